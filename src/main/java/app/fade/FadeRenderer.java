/*
 * Contract the drawable delegates to: updateBounds prepares cached content, drawTo paints it from
 * the canvas origin, reset drops the cache.
 */
package app.fade;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FadeRenderer {
	public abstract void updateBounds(Rect bounds, RectF visibleRect);
	public abstract void reset();
	public abstract void setAlpha(float alpha);

	public abstract void drawTo(Canvas canvas);

	public abstract boolean isCached();
}
