/*
 * Throws IllegalArgumentException when the condition is false, with the message turned to text, so
 * a null message becomes "null".
 */
package app.checks;

/** Argument checks. */
public final class ArgumentChecks {

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
