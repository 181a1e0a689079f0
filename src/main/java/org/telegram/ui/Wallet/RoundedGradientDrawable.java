/*
 * Fills its bounds with a vertical two-colour gradient, clipped to a rectangle whose top corners
 * are rounded by 24dp and whose bottom corners are square. Path and shader are rebuilt in
 * onBoundsChange and draw only replays them, so nothing is drawn until bounds are set.
 */
package org.telegram.ui.Wallet;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;

public final class RoundedGradientDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Path path = new Path();
	public final RectF bounds = new RectF();
	/**
	 * x,y radius pairs for top-left, top-right, bottom-right and bottom-left, in the order
	 * Path.addRoundRect expects.
	 */
	public final float[] corner_radii = new float[]{
			AndroidUtilities.dp(24.0f), AndroidUtilities.dp(24.0f), AndroidUtilities.dp(24.0f), AndroidUtilities.dp(24.0f), 0.0f, 0.0f, 0.0f, 0.0f
	};

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawPath(this.path, this.paint);
	}

	@Override
	public final void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		RectF rectF = this.bounds;
		rectF.set(rect);
		Path path = this.path;
		path.reset();
		path.addRoundRect(rectF, this.corner_radii, Path.Direction.CW);
		// The first colour holds to 15% of the height, blends to the second by 53%, and CLAMP
		// keeps the second below that; on a 200px height, pure first colour ends at 30px and pure
		// second starts at 106px.
		this.paint.setShader(new LinearGradient(0.0f, rect.top, 0.0f, rect.bottom, new int[]{-16216082, -12207881}, new float[]{0.15f, 0.53f}, Shader.TileMode.CLAMP));
	}

	@Override
	public final void setAlpha(int i) {
		this.paint.setAlpha(i);
		invalidateSelf();
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		this.paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override 
	public final int getOpacity() {
		// -3 is PixelFormat.TRANSLUCENT, since the corners are transparent and alpha can change.
		return -3;
	}
}
