package org.telegram.messenger.video;

import delegates.AdDelegate;

import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.VideoAdOverlay;

/**
 * Carries the whole ad context into the result callback so the boolean outcome can be handed back
 * with the state it was requested for.
 */
public final class SponsoredMessageCallback implements ResultCallback {
    public final VideoAds.CloseDrawable closeDrawable;
    public final VideoAdOverlay overlay;
    public final AdDelegate callback;
    public final boolean[] flags;
    public final long[] ids;
    public final TLRPC.TL_sponsoredMessage message;
    public final VideoAds ads;
    public final long[] times;
    public final long timestamp;

    public SponsoredMessageCallback(VideoAds ads, VideoAdOverlay overlay, boolean[] flags, VideoAds.CloseDrawable closeDrawable, long[] ids, AdDelegate callback, long[] times, long timestamp, TLRPC.TL_sponsoredMessage message) {
        this.ads = ads;
        this.overlay = overlay;
        this.flags = flags;
        this.closeDrawable = closeDrawable;
        this.ids = ids;
        this.callback = callback;
        this.times = times;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public final void onResult(Object value) {
        TLRPC.TL_sponsoredMessage sponsoredMessage = this.message;
        // The result must be a Boolean; any other type fails the cast here.
        Boolean result = (Boolean) value;
        VideoAds.onSponsoredResult(this.ads, this.overlay, this.flags, this.closeDrawable, this.ids, this.callback, this.times, this.timestamp, sponsoredMessage, result);
    }
}
