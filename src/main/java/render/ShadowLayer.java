/*
 * Draws a frame's content clipped to the host's outline, with an optional drop shadow before it
 * and a tint after it. Nothing is drawn when the host alpha is 0, and the shadow is drawn only at
 * full alpha. For partial alpha, the content and tint go into one saveLayerAlpha layer over the
 * outline bounds so they fade together. The content is clipped to outline.outlinePath and
 * translated by the negative host offset.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;

import org.telegram.ui.ActionBar.l7;

import frame.PathFrame;

/**
 * {@link ContentLayer} that draws the frame's content clipped to the outline,
 * then overlays the tint color.
 */
public final class ShadowLayer extends ContentLayer {

    public final ContentProvider host;
    public final android.graphics.Paint fillPaint;
    public final android.graphics.Paint shadowPaint;

    public ShadowLayer(ContentProvider host) {
        this.host = host;
        fillPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // The fill stays transparent, so the outline shape itself adds no colour; the visible
        // result comes from the shadow layer set in draw.
        shadowPaint.setColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    public void draw(Canvas canvas, PathFrame childFrame) {
        final ContentProvider host = this.host;
        OutlinePainter outline = host.outline;
        int alpha = host.getAlpha();
        if (0 == alpha) return;
        
        // Tint color scaled by the current alpha.
    	int mix = l7.Q1(alpha / 255f, host.tintColor);
        boolean hasOwnShadowColor = Color.alpha(host.shadowColor) > 0;
        // Partial alpha skips the shadow altogether, rather than fading it.
        if (hasOwnShadowColor && alpha == 0xFF) {
        	float alphaColor = host.shadowAlpha;
        	if (alphaColor > 0) {
        		float blur = host.shadowBlur;
        		float offset_dy = host.shadowOffsetY;
        		int normalHot = l7.Q1(alphaColor, host.shadowColor);
        		android.graphics.Paint paint = shadowPaint;
                // setShadowLayer persists on the paint and is set again before every shadow draw.
                paint.setShadowLayer(blur, 0, offset_dy, normalHot);
                outline.drawShadowOutline(canvas, paint, host.outlineRadius);
        	}
        }
        
        android.graphics.Rect bounds = outline.bounds;
        float gdx = host.offsetX, gdy = host.offsetY;
        float l = bounds.left + gdx, t = bounds.top + gdy;
        float r = bounds.right + gdx, b = bounds.bottom + gdy;
        boolean drawComposite = alpha != 0xFF;
        if (drawComposite) {
        	// The layer covers the unshifted outline bounds, which is where the content ends up
        	// after the translation below.
        	canvas.saveLayerAlpha(
        			bounds.left, bounds.top, bounds.right, bounds.bottom,
                    alpha);
        }
        canvas.save();
        canvas.clipPath(outline.outlinePath);
        // Shift so the content is drawn at its offset position.
        canvas.translate(bounds.left, bounds.top);
        canvas.translate(-l, -t);
        childFrame.drawContent(canvas, l, t, r, b);
        canvas.restore();

        // The tint is drawn after the clip is restored but inside the composite layer, so it fades
        // with the content.
        if (Color.alpha(mix) > 0) {
        	android.graphics.Paint paint = fillPaint;
        	paint.setColor(mix);
        	outline.drawOutline(canvas, paint);
        }
        // This restore balances saveLayerAlpha; the clip save was restored earlier.
        if (drawComposite) canvas.restore();
    }
}
