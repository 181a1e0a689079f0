/*
 * Flash options for capture: none, torch, or screen-based.
 */
package app.camera;

public enum FlashMode {
    NONE,
    TORCH,
    SCREEN
}
