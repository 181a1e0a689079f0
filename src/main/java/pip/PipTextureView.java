/*
 * A TextureView that remembers the last surface texture listener set on it, so that listener can
 * be read back from a public field.
 */
package pip;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * The texture view a session hands to its content for the floating window; the content draws its
 * video into it. listener is the surface listener the content set.
 */
public class PipTextureView extends TextureView {
    public SurfaceTexture texture;
    public SurfaceTextureListener listener;

    public PipTextureView(Context context) {
        super(context);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // The field is stored before super is called, so it matches the listener the view uses.
        this.listener = listener;
        super.setSurfaceTextureListener(listener);
    }
}
