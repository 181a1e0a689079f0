/*
 * Immutable snapshot of the capture settings: which camera, the flash mode and the zoom value.
 */
package app.camera;

public final class CaptureParams {

    public final Facing facing;

    public final FlashMode flashMode;

    public final float zoom;

    public CaptureParams(Facing facing, Facing facing2, FlashMode flashMode, float f) {
        this.facing = facing;
        this.flashMode = flashMode;
        this.zoom = f;
    }
}
