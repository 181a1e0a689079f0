// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): answer of an ad request.
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public abstract class AdRequestCallback {

    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void response(String responseId) {
    }

    public void error(String message) {
    }
}
