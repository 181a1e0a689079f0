/*
 * Draws the fade as one rectangle filled with the parent's end-colour gradient, recorded into a
 * RenderNode and replayed on each draw. updateBounds records only when the parent's endDirty flag
 * is set or no recording exists, then clears the flag; reset discards the recording, so the next
 * updateBounds rebuilds it.
 */
package app.fade;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.support.v4.media.session.f;

public final class DisplayListFadeRenderer extends FadeRenderer {
	public final EdgeFadeDrawable parent;
	public final RenderNode renderNode;
	public final Paint paint;

	public DisplayListFadeRenderer(EdgeFadeDrawable parent) {
		this.parent = parent;

		renderNode = f.n();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public final void updateBounds(Rect bounds, RectF visibleRect) {
		if (!parent.endDirty && renderNode.hasDisplayList()) return;

		final int boundsW = bounds.width(), boundsH = bounds.height();

		float angle = parent.side == EdgeSide.TOP || parent.side == EdgeSide.BOTTOM ? boundsH : boundsW;
		// A step count of 1 keeps the gradient positions at full size, matching the full-size
		// rectangle recorded below.
		paint.setShader(EdgeFadeDrawable.createGradient(parent, parent.spec, angle, 0, parent.endColor, 1));

		renderNode.setPosition(0, 0, boundsW, boundsH);
		final Canvas c = renderNode.beginRecording();
		c.drawRect(0, 0, boundsW, boundsH, paint);
		renderNode.endRecording();

		paint.setShader(null);

		parent.endDirty = false;
	}

	@Override
	public final void reset() {
		renderNode.discardDisplayList();
	}

	@Override
	public void setAlpha(float alpha) {
		renderNode.setAlpha(alpha);
	}

	@Override
	public final void drawTo(Canvas canvas) {
		canvas.drawRenderNode(renderNode);
	}

	@Override
	public final boolean isCached() {
		return renderNode.hasDisplayList();
	}
}
