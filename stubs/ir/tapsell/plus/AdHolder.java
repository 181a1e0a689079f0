// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): the views a native ad fills.
package ir.tapsell.plus;

import android.view.ViewGroup;

public class AdHolder {

    public final ViewGroup container;

    public AdHolder(ViewGroup container) {
        this.container = container;
    }
}
