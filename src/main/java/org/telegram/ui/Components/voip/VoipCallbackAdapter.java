/*
 * Lets one object serve as a callback for five unrelated interfaces by forwarding each call to a
 * static method, with owner cast to the type that method needs. Only the interfaces that match the
 * owner's runtime type work on a given instance; calling any other throws ClassCastException.
 */
package org.telegram.ui.Components.voip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.ImageReceiverListener;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.Components.DrawableUpdateListener;
import org.webrtc.GlGenericDrawer;

public final class VoipCallbackAdapter implements RateCallLayout.StarContainer.AllStarsProvider, ImageReceiverListener, GlGenericDrawer.TextureCallback, DrawableUpdateListener, ActionBarCallback {
    /**
     * Held as Object because its needed type depends on the callback in use: RateCallLayout,
     * RtmpStreamPipContent.StallPlaceholder, Activity or GroupCallMiniTextureView.
     */
    public final Object owner;
    
    public VoipCallbackAdapter(Object owner) {
        this.owner = owner;
    }

    @Override
    public RateCallLayout.StarContainer[] getAllStartsViews() {
        return RateCallLayout.collectStarViews((RateCallLayout) owner);
    }


    @Override
    public void onImageReady(ImageReceiver imageReceiver) {

    }

    @Override
    public void onDrawableUpdated(Drawable drawable, int i) {

    }

    @Override
    public void onImageSet(ImageReceiver imageReceiver, boolean z, boolean z2, boolean z3) {
        // All three flags pass through unchanged and in order, so their meaning is whatever the
        // handler gives them.
        RtmpStreamPipContent.StallPlaceholder.onImageSet((RtmpStreamPipContent.StallPlaceholder)owner, imageReceiver, z, z2, z3);
    }
    
    @Override public void onClick(ActionBarDialog dialog, int number) {
        // The dialog and number pass straight through; owner must be an Activity here.
        VoIPHelper.onActivityDialogClick((Activity) owner, dialog, number);
    }

    @Override
    public void run(Bitmap bitmap, int rotation) {
        // The bitmap and its rotation are forwarded unchanged to the GroupCallMiniTextureView held
        // as owner.
        GroupCallMiniTextureView.onFrameCaptured((GroupCallMiniTextureView)owner, bitmap, rotation);
    }
}
