/*
 * Draws an inline image inside text and, while a shared StickerCardHost is animating, crossfades
 * that image with a solid-colour overlay drawn in the same bounds. The host holds all of the
 * animation state: released, animating, progress, scale, the overlay and its colour, and cardRect.
 * The span fills in cardRect at progress 0 from its text position and the host's layout margins.
 * Each call to draw reads the host's fields afresh, so whatever drives the animation only has to
 * update them and redraw the text. The span keeps no animation state of its own beyond the alpha
 * it sets.
 */
package org.telegram.ui.Wallet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import org.telegram.ui.Components.DrawableSpan;

/**
 * Span whose drawable is crossfaded with a solid overlay while its card animates, and which draws
 * nothing once the card is released.
 */
public final class CardAnimationSpan extends DrawableSpan {

    /**
     * Shared with whatever drives the animation. The span only reads it, except for cardRect and
     * the lazily created overlayDrawable, which it writes.
     */
    public final StickerCardHost card;

    public CardAnimationSpan(StickerCardHost card, int i) {
        super(i, 0);
        this.card = card;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        StickerCardHost stickerCardHost = this.card;
        FrameLayout.LayoutParams layoutParams = stickerCardHost.layoutParams;
        // A released card draws nothing at all, not even the plain drawable.
        if (stickerCardHost.released) return;
        // Alpha is reset each frame so a fade left by an earlier frame never leaks into the
        // non-animating path.
        setAlpha(1f);
        if (stickerCardHost.animating) {
            // Progress is clamped to 0..1, so values outside that range act as the nearest end.
            float f2 = Math.max(0f, Math.min(1f, stickerCardHost.progress));
            // At progress 0 the on-screen card rectangle is recorded, scaled and offset by the
            // layout margins, to serve as the animation's start position.
            if (f2 == 0f) {
                float f3 = drawable.getIntrinsicWidth() * stickerCardHost.scale;
                float f4 = drawable.getIntrinsicHeight() * stickerCardHost.scale;
                // f is the span's x offset in the line, scaled with the card and shifted by the
                // left margin. For example, f 10, scale 2 and leftMargin 5 give a left edge of 25.
                float f5 = (f * stickerCardHost.scale) + layoutParams.leftMargin;
                // Vertically the card is centred in contentView rather than on the text line. A
                // contentView height of 200, a scaled height of 40 and a topMargin of 8 give a top
                // of 100 - 20 + 8 = 88.
                float f6 = (stickerCardHost.contentView.getHeight() / 2f) - (f4 / 2f) + layoutParams.topMargin;
                stickerCardHost.cardRect.set(f5, f6, f3 + f5, f4 + f6);
            }

            // Until fully shown, the overlay is drawn in place of the span's drawable and fades out
            if (f2 < 1f) {
                if (stickerCardHost.overlayDrawable == null) {
                    // The overlay is created lazily at the drawable's intrinsic size and reused on
                    // later frames.
                    stickerCardHost.overlayDrawable = new CardOverlayDrawable(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Runs only on the frame that creates the overlay. Later frames reuse the same
                    // instance and skip this call.
                    stickerCardHost.invalidateOverlay();
                }
                Drawable originalDrawable = drawable;
                Rect originalDrawableBounds = drawable.getBounds();
                stickerCardHost.overlayDrawable.setBounds(originalDrawableBounds);
                // The colour is read again on every frame, so a change to overlayColor shows while
                // the overlay is still visible.
                stickerCardHost.overlayDrawable.color = stickerCardHost.overlayColor.get();
                // The span's drawable field is swapped for one draw call and restored right after,
                // so super.draw paints the overlay in the same place and size.
                drawable = stickerCardHost.overlayDrawable;
                // Tint is turned off so the overlay keeps its own colour instead of the span tint.
                tintEnabled = false;

                // The overlay fades out as progress rises; at progress 0.25 it is drawn at alpha
                // 0.75.
                setAlpha(1f - f2);
                super.draw(canvas, charSequence, i, i2, f, i3, i4, i5, paint);

                // Both fields are restored before the second draw, so the real drawable is painted
                // with tint for the fade-in and on later non-animating frames.
                drawable = originalDrawable;
                tintEnabled = true;
            }

            // The real drawable fades in with the inverse alpha, so at any progress the two alphas
            // add up to 1.
            setAlpha(f2);
            // At progress 0 the real drawable would be fully transparent, so drawing it is
            // skipped.
            if (f2 == 0f) {
                return;
            }
        }

        // Reached when not animating, at alpha 1, or when progress is above 0, at alpha equal to
        // progress. At progress 1 the overlay step is skipped, so this is a plain draw at full
        // opacity.
        super.draw(canvas, charSequence, i, i2, f, i3, i4, i5, paint);
    }
}
