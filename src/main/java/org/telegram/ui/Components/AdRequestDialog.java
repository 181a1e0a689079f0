package org.telegram.ui.Components;

import android.app.Activity;

// The full-screen ad a screen may show at a placement. No ad network serves this build, so a
// request fills nothing and no ad ever becomes ready to show.
public class AdRequestDialog {

    public interface Callback {
        void onFinish(boolean finished);
    }

    /**
     * Nothing is kept, the callback included, so onFinish is never called.
     */
    public AdRequestDialog(Activity activity, int type, boolean rewarded, boolean silent, int placement, Callback callback) {
    }

    public void requestAd() {
    }

    public boolean isAdReady() {
        return false;
    }

    // Shows the loaded ad; with none loaded there is nothing to show.
    public void show() {
    }
}
