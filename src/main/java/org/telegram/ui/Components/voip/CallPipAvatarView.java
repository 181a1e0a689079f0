/*
 * Draws the call peer's avatar for the PiP window over a dimmed copy of the peer's picture, with
 * voice blobs around it that grow with speaking volume. setPeer loads both images, and setSpeaking
 * sets the target amplitude and the speaking flag. onDraw eases the drawn amplitude and speaking
 * progress toward those targets and keeps redrawing itself until they settle.
 */
package org.telegram.ui.Components.voip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BlobDrawable;

final class CallPipAvatarView extends View {

    /**
     * Unit size in which the blob radii are given; onDraw scales the blobs from it to the avatar
     * size.
     */
    private static final float REFERENCE_SIZE = 100f;
    private static final float AMPLITUDE_SCALE = 15f;

    private final ImageReceiver avatarImage = new ImageReceiver(this);
    private final ImageReceiver backgroundImage = new ImageReceiver(this);
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();
    private final BlobDrawable tinyWave = new BlobDrawable(9);
    private final BlobDrawable bigWave = new BlobDrawable(12);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    private float amplitude;
    /**
     * setSpeaking keeps targetAmplitude in 0..1; amplitude and speakingProgress are the eased
     * values onDraw actually draws with.
     */
    private float targetAmplitude;
    private float speakingProgress;
    private boolean speaking;
    /**
     * Zero means no animation is running, so the next frame uses a fixed 16 ms step.
     */
    private long lastFrameTime;

    public CallPipAvatarView(Context context) {
        super(context);
        dimPaint.setColor(0x80000000);
        wavePaint.setColor(Theme.getColor(null, Theme.key_callPipWave, false));

        tinyWave.minRadius = 48f;
        tinyWave.maxRadius = 58.999996f;
        bigWave.minRadius = 51f;
        bigWave.maxRadius = 61f;
        tinyWave.generateBlob();
        bigWave.generateBlob();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both ImageReceivers are told of attach and detach together with the view.
        avatarImage.onAttachedToWindow();
        backgroundImage.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        avatarImage.onDetachedFromWindow();
        backgroundImage.onDetachedFromWindow();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        backgroundImage.setImageCoords(0, 0, w, h);
        backgroundImage.draw(canvas);
        canvas.drawRect(0, 0, w, h, dimPaint);

        long now = SystemClock.uptimeMillis();
        // Elapsed time is capped at 48 ms so a long pause does not snap the values. Each step
        // closes dt/120 of the amplitude gap (16 ms closes about 13%) and dt/200 of the speaking
        // gap.
        long dt = lastFrameTime == 0 ? 16 : Math.min(48, now - lastFrameTime);
        lastFrameTime = now;
        amplitude += (targetAmplitude - amplitude) * Math.min(1f, dt / 120f);
        speakingProgress += ((speaking ? 1f : 0f) - speakingProgress) * Math.min(1f, dt / 200f);

        float cx = w / 2f;
        // Example: a 300x200 view gives an avatar 84 px wide centred at (150, 92), slightly above
        // the middle.
        float cy = h / 2f - Math.min(w, h) * 0.04f;
        float avatarSize = Math.min(w, h) * 0.42f;

        if (speakingProgress > 0.01f) {
            bigWave.update(amplitude, 1.0f);
            tinyWave.update(amplitude, 1.0f);
            // Blob radii of roughly 48 to 61 reference units become pixels via avatarSize/100,
            // enlarged by up to 80% at full amplitude.
            float waveScale = (1f + amplitude * 0.8f) * avatarSize / REFERENCE_SIZE;
            canvas.save();
            canvas.translate(cx, cy);
            canvas.scale(waveScale, waveScale);
            wavePaint.setAlpha((int) (76 * speakingProgress));
            bigWave.draw(0, 0, canvas, wavePaint);
            wavePaint.setAlpha((int) (110 * speakingProgress));
            tinyWave.draw(0, 0, canvas, wavePaint);
            canvas.restore();
        }

        // The avatar swells by up to 20% around its centre, in proportion to speaking progress.
        float avatarScale = 1f + amplitude * 0.2f * speakingProgress;
        float left = cx - avatarSize / 2f;
        float top = cy - avatarSize / 2f;
        avatarImage.setRoundRadius((int) (avatarSize / 2f));
        avatarImage.setImageCoords(left, top, avatarSize, avatarSize);
        canvas.save();
        canvas.scale(avatarScale, avatarScale, cx, cy);
        avatarImage.draw(canvas);
        canvas.restore();

        // The view keeps invalidating itself while speaking is visible or the amplitude has not
        // settled. Once idle, lastFrameTime is reset so a later change does not see a long gap.
        boolean animating = speakingProgress > 0.01f
            || Math.abs(targetAmplitude - amplitude) > 0.005f;
        if (animating) {
            invalidate();
        } else {
            lastFrameTime = 0;
        }
    }

    public void setPeer(int account, TLObject peer) {
        avatarDrawable.setInfo(account, peer);
        avatarImage.setForUserOrChat(peer, avatarDrawable);
        ImageLocation location = null;
        if (peer instanceof TLRPC.User) {
            location = ImageLocation.getForUser((TLRPC.User) peer, 1);
        } else if (peer instanceof TLRPC.Chat) {
            location = ImageLocation.getForChat((TLRPC.Chat) peer, 1);
        }
        backgroundImage.setImage(
            location, "50_50_b",
            new ColorDrawable(Theme.getColor(null, Theme.key_callPipBackground, false)),
            null, peer, 0
        );
        invalidate();
    }

    public void setSpeaking(boolean speaking, float amplitude) {
        this.speaking = speaking;
        // The raw amplitude is scaled by 15/80 and clamped to 0..1; for example 2.0 gives 0.375,
        // and anything from about 5.33 up gives 1.
        this.targetAmplitude = Math.min(1f, Math.max(0f, amplitude * AMPLITUDE_SCALE / 80f));
        invalidate();
    }
}
