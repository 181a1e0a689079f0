/*
 * Three capture quality levels, declared from highest to lowest.
 */
package app.camera;

public enum Quality {
    HIGH,
    MEDIUM,
    LOW
}
