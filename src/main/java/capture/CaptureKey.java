/*
 * Takes long, boolean and float values through its three mix methods.
 */
package capture;

public interface CaptureKey {
    void mixLong(long value);

    void mixBoolean(boolean value);

    void mixFloat(float value);
}
