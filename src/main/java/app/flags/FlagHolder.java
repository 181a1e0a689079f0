/*
 * A final class that wraps one public mutable boolean, which is false until it is set.
 */
package app.flags;

public final class FlagHolder {
    public boolean enabled;
}
