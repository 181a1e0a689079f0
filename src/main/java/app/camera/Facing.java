/*
 * Which camera a session uses, the front one or the back one.
 */
package app.camera;

public enum Facing {
    FRONT,
    BACK
}
