/*
 * Fills the host's outline with a frame's bitmap, then paints a tint over it. draw casts the
 * frame's source to BitmapSource and rebuilds the BitmapShader only when the bitmap's identity
 * changes, which it tracks with a weak reference. When the host's shadowColor has nonzero alpha,
 * it draws the host background first. It then paints the outline through the frame's matrix,
 * shifted by the host offset. The shader, paints and matrix are kept between calls and changed on
 * each draw.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.ref.WeakReference;

import org.telegram.ui.ActionBar.l7;

import frame.BitmapSource;
import frame.PathFrame;

/**
 * ContentLayer that fills the outline with the frame's bitmap through a
 * shader, then overlays the tint color.
 */
public final class BitmapLayer extends ContentLayer {

    public final ContentProvider host;
    public android.graphics.BitmapShader shader;
    public final android.graphics.Paint bitmapPaint;
    public final android.graphics.Paint tintPaint;
    public final android.graphics.Matrix shaderMatrix;
    /**
     * The weak reference lets the layer compare bitmap identity without keeping the bitmap alive.
     * If the first bitmap is null, it equals the empty reference, so no rebuild happens and the
     * shader stays null.
     */
    public WeakReference<Bitmap> lastBitmapRef = new WeakReference<>(null);

    public BitmapLayer(ContentProvider host) {
        this.host = host;
        bitmapPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        tintPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        shaderMatrix = new android.graphics.Matrix();
        bitmapPaint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas, PathFrame src) {
        // The cast throws ClassCastException when the frame's source is not a BitmapSource.
        BitmapSource bitmapSource = (BitmapSource) ContentProvider.sourceOf(src);
        final ContentProvider host = this.host;
        int alpha = host.getAlpha();
        Bitmap bitmap = bitmapSource.bitmap;

        // Rebuild shader only when bitmap changes.
        boolean bitmapChanged = bitmap != lastBitmapRef.get();
        // This is an identity check only. A bitmap recycled under the same reference does not
        // trigger a rebuild, so the draw guard below checks isRecycled again.
        if (bitmapChanged) {
            lastBitmapRef = new WeakReference<>(bitmap);
            android.graphics.Paint paint = bitmapPaint;
            if (bitmap != null && !bitmap.isRecycled()) {
            	shader = new android.graphics.BitmapShader(
                        bitmap,
                        android.graphics.Shader.TileMode.CLAMP,
                        android.graphics.Shader.TileMode.CLAMP);
            	paint.setShader(shader);
            } else {
            	shader = null;
                paint.setShader(null);
            }
        }

        /* solid shadow color */
        boolean hasOwnShadowColor = Color.alpha(host.shadowColor) > 0;
        if (hasOwnShadowColor) {
        	host.background.drawBackground(canvas, 0);
        }

        android.graphics.BitmapShader s = shader;
        // Unlike ShadowLayer there is no early return at alpha 0: the background and tint steps
        // still run.
        if (s != null && bitmap != null && !bitmap.isRecycled() && alpha > 0) {
            // Apply per-frame bitmap transform.
            shaderMatrix.set(bitmapSource.matrix);
            // The translation is applied after the frame matrix, so an offsetX of 10 samples the
            // image 10 px further left on the canvas.
            shaderMatrix.postTranslate(
                    -host.offsetX, -host.offsetY);
            s.setLocalMatrix(shaderMatrix);
            bitmapPaint.setAlpha(alpha);
            host.outline.drawOutline(canvas, bitmapPaint);
        }
        
        /* tint color */
    	int mix = l7.Q1(alpha / 255f, host.tintColor);
        if (Color.alpha(mix) > 0) {
        	tintPaint.setColor(mix);
        	host.outline.drawOutline(canvas, tintPaint);
        }
    }
}
