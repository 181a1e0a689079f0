/*
 * Draws the fade with Paint shaders at a fifth of the bounds size and scales it up by five, which
 * also works on software canvases. drawTo rebuilds the shaders when its parent dirty flag is set
 * or the bounds size differs from the cached one; updateBounds does nothing. With maskEffect, an
 * offscreen layer is filled with the opaque start colour and the effect region is drawn over it. A
 * white gradient with DST_IN then fades that content out, and the edge gradient goes on top.
 */
package app.fade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class PaintFadeRenderer extends FadeRenderer {
	public final EdgeFadeDrawable parent;

	public final Paint paint = new Paint(), mask = new Paint(Paint.ANTI_ALIAS_FLAG), edge = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final boolean maskEffect;

	/**
	 * reset sets cachedWidth to -1, which no real width matches, forcing a rebuild on the next
	 * draw.
	 */
	public int cachedWidth = -1, cachedHeight = -1;

	public PaintFadeRenderer(EdgeFadeDrawable parent, boolean maskEffect) {
		this.parent = parent;

		this.maskEffect = maskEffect;

		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public final void updateBounds(Rect bounds, RectF visibleRect) {}

	@Override
	public final void reset() {
		cachedWidth = -1;
	}

	@Override
	public void setAlpha(float alpha) {
		paint.setAlpha(Math.round(alpha * 0xFF));
	}

	@Override
	public final void drawTo(Canvas canvas) {
		final Rect bounds = parent.getBounds();
		final int boundsW = bounds.width(), boundsH = bounds.height();

		// The fade is drawn at a fifth of the size and scaled up
		final float s = 5F;
		// Rounding up covers the far edge: a width of 101 gives 21, which spans 105 pixels once
		// scaled.
		final int paddedW = (int) Math.ceil(boundsW / s), paddedH = (int) Math.ceil(boundsH / s);

		if ((maskEffect ? parent.startDirty : parent.endDirty) || cachedWidth != boundsW || cachedHeight != boundsH) {
			float angle = parent.side == EdgeSide.TOP || parent.side == EdgeSide.BOTTOM ? boundsH : boundsW;
			final int count = 5;

			if (maskEffect) {
				mask.setShader(EdgeFadeDrawable.createGradient(parent, parent.startSpec, angle, 0, Color.WHITE, count));
				edge.setShader(EdgeFadeDrawable.createGradient(parent, parent.endSpec, angle, 0, parent.startColor, count));
			} else {
				edge.setShader(EdgeFadeDrawable.createGradient(parent, parent.spec, angle, 0, parent.endColor, count));
			}

			cachedWidth = boundsW;
			cachedHeight = boundsH;

			if (maskEffect) parent.startDirty = false;
			else parent.endDirty = false;
		}

		canvas.save();
		canvas.scale(s, s);

		// Drawing through a layer with paint applies the renderer's alpha once to the composited
		// result.
		final int save = canvas.saveLayer(0, 0, paddedW, paddedH, paint);

		if (maskEffect) {
			canvas.drawColor(Color.BLACK | (parent.startColor & 0x00FFFFFF));

			canvas.save();
			// Undoes the fivefold scale so the effect is drawn at full size, with its region's
			// top-left moved to the origin.
			canvas.scale(0.2F, 0.2F);

			final float startX = bounds.left + parent.spoilerStack, startY = bounds.top + parent.spoilersSuppressed;
			final float endX = bounds.right + parent.spoilerStack, endY = bounds.bottom + parent.spoilersSuppressed;

			canvas.translate(-startX, -startY);
			parent.effect.drawRegion(canvas, startX, startY, endX, endY);
			canvas.restore();

			canvas.drawRect(0, 0, paddedW, paddedH, mask);
		}

		canvas.drawRect(0, 0, paddedW, paddedH, edge);

		canvas.restoreToCount(save);
		canvas.restore();
	}

	@Override
	public final boolean isCached() {
		return false;
	}
}
