/*
 * Texture view for a BadgeView that renders into a square buffer 3.5 times the smaller side of the
 * view. Each surface callback resizes the buffer to that square before the base class sees the
 * size. Release is delegated to the host only while this view is still the host's current texture,
 * and touches are ignored while the host has them locked.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import render.RenderTextureView;

public final class WalletTextureView extends RenderTextureView {
	public final BadgeView host;

	public WalletTextureView(BadgeView badgeView, Context context) {
		super(context, 1, 4);
		this.host = badgeView;
	}

	@Override 
	public final void releaseIfCurrent() {
		BadgeView badgeView = this.host;
		// The identity check stops a replaced texture view from releasing the texture of the one
		// that succeeded it.
		if (badgeView.textureView == this) {
			BadgeView.releaseTexture(badgeView);
		}
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// A 100×80 view gives a 280×280 buffer; the base class is told that square size, not the
		// view size.
		int round = Math.round(Math.min(width, height) * 3.5f);
		surfaceTexture.setDefaultBufferSize(round, round);
		super.onSurfaceTextureAvailable(surfaceTexture, round, round);
	}

	@Override 
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		int round = Math.round(Math.min(width, height) * 3.5f);
		surfaceTexture.setDefaultBufferSize(round, round);
		// The base class's stored surface size is updated directly, without calling super.
		this.surfaceWidth = round;
		this.surfaceHeight = round;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		int round = Math.round(Math.min(getWidth(), getHeight()) * 3.5f);
		// Skipped while the view has zero width or height, which would yield a zero-sized buffer.
		if (round > 0) {
			surfaceTexture.setDefaultBufferSize(round, round);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		return !this.host.touchLocked && super.onTouchEvent(ev);
	}
}
