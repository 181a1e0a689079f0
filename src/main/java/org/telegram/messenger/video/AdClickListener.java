package org.telegram.messenger.video;

import android.view.View;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AdVideoView;

/**
 * Routes a click to the message, its action, or the ad video, by mode.
 */
public final class AdClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public AdClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoAds.onMessageClick((TLRPC.TL_sponsoredMessage) this.target, view);
                return;
            case 1:
                VideoAds.onMessageActionClick((TLRPC.TL_sponsoredMessage) this.target, view);
                return;
            default:
                VideoAds.onVideoClick((AdVideoView) this.target, view);
                return;
        }
    }
}
