/*
 * Paints a gradient fade along one edge of its bounds, handing the work to a FadeRenderer chosen
 * by API level and by whether the overlay setting is enabled. Colour, alpha, spec and bounds
 * changes set startDirty or endDirty. The renderers read these flags to decide when to rebuild
 * their shaders or recordings, and clear them afterwards. updateBounds must run before draw for a
 * display-list renderer to have content.
 */
package app.fade;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import render.EmptyAdListener;
import render.RenderResources;

import frame.ColorSet;
import frame.OverlayPathFrame;
import frame.PathFrame;

import org.telegram.messenger.utils.e_2;
import org.telegram.ui.ActionBar.Theme;

public final class EdgeFadeDrawable extends RenderResources {
	public EdgeSide side = EdgeSide.TOP;
	/**
	 * spec drives the single-gradient renderers; startSpec shapes the white mask and endSpec the
	 * coloured edge in the masking paint renderer.
	 */
	public EdgeSpec spec, startSpec, endSpec;
	public final FadeRenderer overlayRenderer, fallbackRenderer;
	public final PathFrame effect;
	public final EdgePathFrame effectOverlay;
	public FadeRenderer renderer;
	public ColorSet colors;
	public int startColor, endColor, startAlpha, endAlpha;
	/**
	 * startDirty is consumed by the masking paint renderer, endDirty by the display-list and plain
	 * paint renderers.
	 */
	public boolean startDirty = true, endDirty = true;
	public final RectF scratchRect = new RectF();

	{
		startSpec = endSpec = spec = EdgeSpec.DEFAULT;
		startAlpha = endAlpha = 0xFF;
	}
	
	public EdgeFadeDrawable(PathFrame effect) {
		this.effect = effect;
		effectOverlay = effect instanceof EdgePathFrame ? (EdgePathFrame) effect : null;

		// An OverlayPathFrame effect gets one renderer for both slots, so updateConfig switches
		// only on its first call.
		final FadeMode m = effect instanceof OverlayPathFrame ? FadeMode.OVERLAY_ONLY : FadeMode.DEFAULT;
		
		if (m == FadeMode.OVERLAY_ONLY) {
			overlayRenderer = fallbackRenderer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new DisplayListFadeRenderer(this) : new PaintFadeRenderer(this, false);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				overlayRenderer = new Api33FadeRenderer(this);
				fallbackRenderer = new DisplayListFadeRenderer(this);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				overlayRenderer = new Api31FadeRenderer(this);
				fallbackRenderer = new DisplayListFadeRenderer(this);
			} else {
				overlayRenderer = new PaintFadeRenderer(this, true);
				fallbackRenderer = new PaintFadeRenderer(this, false);
			}
		}
		
		// Runs here so renderer is set before any draw, bounds or alpha call dereferences it.
		updateConfig(resourcesTheme);
	}

	public static LinearGradient createGradient(EdgeFadeDrawable drawable, EdgeSpec spec, float angle, float offset, int shadowColor, int stepCount) {
		final int shadowH = spec == null ? -1 : spec.height;
		final GradientAlignment alignment = spec == null ? GradientAlignment.START : spec.alignment;

		float minY = 0;
		float h = angle - minY;

		// Example: side TOP, angle 100, offset 0, height 30, CENTER, stepCount 1 gives covered
		// 100, sFade 30, delta 70, s 35, then p0 = 100 - 35 = 65 and p1 = 65 - 30 = 35, so the
		// fade spans y 35 to 65.
		float covered = Math.max(0, h - offset);
		float sFade = shadowH == -1 ? covered : Math.min(shadowH, covered);

		float delta = covered - sFade;
		float s = alignment == GradientAlignment.END ? delta : alignment == GradientAlignment.CENTER ? delta * 0.5F : 0;

		// Positions are divided by the step count so the gradient fits a canvas drawn at reduced size
		final float step = 1F / stepCount;

		final boolean front = drawable.side == EdgeSide.TOP || drawable.side == EdgeSide.LEFT;
		final float edgePos = front ? h : minY;

		final float offsetS = front ? -s : s;

		final float p0 = (edgePos + offsetS) * step;
		
		final float sign = front ? -1 : 1;
		// The 0.001 floor keeps the two endpoints apart when sFade is zero, as happens once offset
		// reaches angle.
		final float p1 = p0 + (Math.max(sFade * step, 0.001F) * sign);

		final int[] colors = new int[8];
		e_2.a(e_2.i, shadowColor, colors);

		Shader.TileMode mode = Shader.TileMode.CLAMP;

		if (drawable.side == EdgeSide.TOP || drawable.side == EdgeSide.BOTTOM) return new LinearGradient(0, p1, 0, p0, colors, null, mode);
		else return new LinearGradient(p1, 0, p0, 0, colors, null, mode);
	}

	/**
	 * Floors value to the grid line at or below it, measured from origin: value 18.5, origin 2,
	 * grid 5 gives offset 16.5, floored to 15, result 17; gridSize must not be zero.
	 */
	public static float snapToGrid(float value, int origin, int gridSize) {
		float offset = value - origin;
		float snappedOffset = (float) Math.floor(offset / gridSize) * gridSize;
		return origin + snappedOffset;
	}
	
	@Override
	public final void updateColors() {
		// Without a ColorSet the colours stay as they were, but both flags are still set.
		if (colors != null) {
			startColor = Theme.Q1(startAlpha / 255F, colors.color);
			endColor = Theme.Q1(endAlpha / 255F, colors.color);
		}
		
		startDirty = true;
		endDirty = true;
	}

	@Override
	public final void updateBounds() {
		final Rect bounds = getBounds();
		
		if (bounds.isEmpty()) {
			renderer.reset();
			return;
		}
		
		final RectF visibleRect = scratchRect;
		visibleRect.set(bounds);

		// Shifted by the inherited spoilerStack and spoilersSuppressed offsets, the same ones
		// PaintFadeRenderer adds when drawing the effect region.
		visibleRect.offset(spoilerStack, spoilersSuppressed);

		renderer.updateBounds(bounds, visibleRect);
	}

	@Override
	public final void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		
		if (bounds.isEmpty() || getAlpha() <= 0) return;

		// Clipping and translating lets each renderer draw from the origin to the bounds size.
		canvas.save();
		canvas.clipRect(bounds);
		canvas.translate(bounds.left, bounds.top);
		
		// Software canvases can only take the paint-based renderer
		if (!canvas.isHardwareAccelerated()) {
			if (renderer instanceof PaintFadeRenderer) renderer.drawTo(canvas);
		} else {
			renderer.drawTo(canvas);
		}
		
		canvas.restore();
	}

	@Override
	public final void onAlphaChanged(int alpha) {
		renderer.setAlpha(alpha / 255F);
		invalidateSelf();
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final boolean isCached() {
		return renderer.isCached();
	}
	
	@Override
	public final void updateConfig(EmptyAdListener resourcesTheme) {
		FadeRenderer newRenderer = resourcesTheme.overlayEnabled ? overlayRenderer : fallbackRenderer;
		
		// On a switch the old renderer's cache is dropped, the current alpha is carried over, and
		// the new renderer's dirty flag is set so it rebuilds.
		if (renderer != newRenderer) {
			if (renderer != null) renderer.reset();
			
			renderer = newRenderer;
			renderer.setAlpha(getAlpha() / 255F);
			
			if (renderer == fallbackRenderer) {
				endDirty = true;
			} else {
				startDirty = true;
			}
			
			invalidateSelf();
		}
	}
	
	@Override
	public final boolean usesDisplayList() {
		return !(renderer instanceof PaintFadeRenderer);
	}

	@Override
	public final void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		
		// Both gradients depend on the bounds size, so both must be rebuilt.
		startDirty = true;
		endDirty = true;
	}
	
	public final void setStartAlpha(int alpha) {
		startAlpha = alpha;

		if (colors != null) startColor = Theme.Q1(alpha / 255F, colors.color);

		startDirty = true;

		invalidateSelf();
	}

	public final void setEndAlpha(int alpha) {
		endAlpha = alpha;

		if (colors != null) endColor = Theme.Q1(alpha / 255F, colors.color);

		endDirty = true;
		
		invalidateSelf();
	}
}
