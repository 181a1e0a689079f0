package org.telegram.messenger.camera;

/**
 * Stand-in for the camera session of the device's camera (org.telegram.messenger.camera): there is
 * no camera device here; it only keeps the flash mode asked for.
 */
public class CameraSessionWrapper {
    public String flashMode = "off";

    public void setCurrentFlashMode(String mode) {
        flashMode = mode;
    }
}
