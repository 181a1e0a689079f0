/*
 * Holds the settings for one camera session. Only the context and the preview view are fixed at
 * construction. Every other field is assigned later by callers and starts at its default, null or
 * zero, except enabled, which starts true.
 */
package app.camera;

import android.content.Context;
import android.view.TextureView;

import java.io.File;

import org.telegram.ui.Components.CameraOverlay;
import org.telegram.ui.Components.CameraTextureView;
import org.telegram.ui.Components.RecordControl;

public final class CameraConfig {

    public final Context context;

    public final TextureView textureView;

    public File outputFile;

    public Facing facing;

    public CaptureMode captureMode;

    public Quality quality;

    public FrameRate frameRate;

    public int orientation;

    public boolean enabled = true;

    public RecordControl recordControl;

    public DownloadSink sink;

    public CameraOverlay overlay;

    public CameraConfig(Context context, CameraTextureView textureView) {
        this.context = context;
        this.textureView = textureView;
    }
}
