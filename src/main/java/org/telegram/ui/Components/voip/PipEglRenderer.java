/*
 * Draws WebRTC video frames into a texture view through its own EglRenderer, which shares the
 * capture EGL context. The constructor installs a surface listener that attaches the renderer when
 * a surface appears, updates the aspect ratio on resize and releases the EGL surface on destroy.
 * onFrame() forwards frames until release(), and once released, later surfaces are no longer
 * attached.
 */
package org.telegram.ui.Components.voip;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

import org.telegram.messenger.voip.VideoCapturerDevice;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public final class PipEglRenderer implements VideoSink {

	@NonNull
	private final EglRenderer renderer;
	@Nullable
	private SurfaceTexture surface;
	private boolean released;

	public PipEglRenderer(@NonNull pip.PipTextureView textureView) {
		renderer = new EglRenderer("pip-egl");

		renderer.init(VideoCapturerDevice.getEglBase().getEglBaseContext(), EglBase.CONFIG_PLAIN, new GlRectDrawer());
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int w, int h) {
				attach(st, w, h);
			}

			@Override
			public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int w, int h) {
				setLayout(w, h);
			}

			@Override
			public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
				// Releasing is synchronous: the latch blocks this thread until the renderer thread
				// has dropped the EGL surface, so the texture is not freed while it is still being
				// drawn. Returning true then lets the view release the SurfaceTexture.
				if (surface == st) {
					surface = null;
					CountDownLatch latch = new CountDownLatch(1);
					renderer.releaseEglSurface(latch::countDown);
					ThreadUtils.awaitUninterruptibly(latch);
				}
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
			}
		});

		// If the view already has a surface, its available callback will not fire again, so attach
		// now, but only when the view's listener field is also set.
		SurfaceTexture st = textureView.getSurfaceTexture();
		if (st != null && textureView.listener != null) {
			attach(st, textureView.getWidth(), textureView.getHeight());
		}
	}

	private void attach(@NonNull SurfaceTexture st, int w, int h) {
		// Ignores a repeated surface and any surface arriving after release().
		if (released || surface == st) return;
		surface = st;
		setLayout(w, h);
		renderer.createEglSurface(st);
	}

	private void setLayout(int w, int h) {
		// For example, 640 by 360 gives a ratio of about 1.78; zero or negative sizes are skipped
		// so no invalid ratio is set.
		if (w > 0 && h > 0) {
			renderer.setLayoutAspectRatio(w / (float) h);
		}
	}

	@Override
	public void onFrame(VideoFrame frame) {
		if (!released) renderer.onFrame(frame);
	}

	public void release() {
		if (released) return;
		released = true;
		renderer.release();
		// Clearing the surface means a later destroy callback does not match, so releaseEglSurface
		// is not called on the released renderer.
		surface = null;
	}
}
