// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): events of a shown ad.
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public abstract class AdShowListener {

    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
    }

    public void onOpened() {
    }

    public void onError(String error) {
    }

    public void onClosed() {
    }

    public void onRewarded() {
    }
}
