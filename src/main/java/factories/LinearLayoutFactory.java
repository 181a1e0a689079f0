package factories;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Static helpers for layouts, strings and float arithmetic.
 */
public final class LinearLayoutFactory {

    public static LinearLayout create(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    // "text" followed by the number, e.g. ("Channels:", 3) -> "Channels:3".
    public static String appendNumber(int number, String text) {
        return text + number;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends to the given builder, so text already in sb stays in front of the result.
     */
    public static String join(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /** (a - b) * t + c: with c = b, the value from b to a at fraction t. */
    public static float interpolate(float a, float b, float t, float c) {
        // Example: a=10, b=4, t=0.5, c=4 gives 6*0.5+4 = 7, halfway from 4 to 10.
        return (a - b) * t + c;
    }

    /** a * b + c + d: a grid coordinate scaled, then moved by an origin and an offset. */
    public static float mulAdd(float a, float b, float c, float d) {
        // Example: a=2, b=30, c=5, d=1 gives 60+5+1 = 66.
        return a * b + c + d;
    }

    // Appends value then suffix to sb and returns its text.
    public static String appendAndToString(long value, String suffix, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
