package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLObject;

/** A view that draws one image through an ImageReceiver over its whole size. */
public class BackupImageView extends View {

    protected final ImageReceiver imageReceiver = new ImageReceiver(this);

    public BackupImageView(Context context) {
        super(context);
    }

    public void setRoundRadius(int radius) {
        imageReceiver.setRoundRadius(radius);
        invalidate();
    }

    public void setForUserOrChat(TLObject peer, Drawable avatarDrawable) {
        imageReceiver.setForUserOrChat(peer, avatarDrawable);
    }

    /** Shows drawable in place of an image. */
    public void setImageDrawable(Drawable drawable) {
        imageReceiver.setImage(null, null, drawable, null, null, 0);
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attach and detach are passed on to the receiver. These two calls must stay
        // paired.
        imageReceiver.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageReceiver.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Coordinates are set on every draw, so the image follows size changes without a layout
        // hook.
        imageReceiver.setImageCoords(0, 0, getWidth(), getHeight());
        imageReceiver.draw(canvas);
    }
}
