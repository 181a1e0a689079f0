package org.telegram.messenger.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the camera preview view (org.telegram.messenger.camera.CameraView): the camera is a
 * device that is not here. Its frames come from an image file named in the run with the system
 * property camera.image (for example -Dcamera.image=src/test/resources/qr.png); with none, or a
 * file that does not load, it has no frames. The image shows where the preview would be.
 */
public class CameraView extends FrameLayout {
    public final TextureView textureView;
    public final ImageView previewView;
    public final CameraSessionWrapper cameraSession = new CameraSessionWrapper();
    public final Bitmap frame;
    public boolean destroyed;

    public CameraView(Context context, boolean frontface) {
        super(context);
        String path = System.getProperty("camera.image");
        frame = path != null && !path.isEmpty() ? load(path) : null;
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewView.setImageBitmap(frame);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Bitmap load(String path) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public CameraSessionWrapper getCameraSession() {
        return destroyed ? null : cameraSession;
    }

    /** The next preview frame, a copy of the image; null when there is no image or the camera is closed. */
    public Bitmap getFrame() {
        return frame != null && !destroyed ? frame.copy(Bitmap.Config.ARGB_8888, false) : null;
    }

    /** No render node for a live blur: the preview is not drawn by a hardware camera stream here. */
    public Object getBlurRenderNode() {
        return null;
    }

    public void focusToPoint(int x, int y) {
    }

    public void destroy(boolean async, Runnable beforeDestroyRunnable) {
        destroyed = true;
        if (beforeDestroyRunnable != null) {
            beforeDestroyRunnable.run();
        }
    }
}
