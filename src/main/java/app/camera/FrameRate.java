/*
 * Supported capture frame rates, each carrying its frames-per-second number.
 */
package app.camera;

public enum FrameRate {
    FPS_30(30),
    FPS_60(60);

    private final int value;

    FrameRate(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
