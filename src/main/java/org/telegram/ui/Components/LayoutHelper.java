package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

// Layout params in dp; -1 and -2 stand for MATCH_PARENT and WRAP_CONTENT.
public class LayoutHelper {

    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    private static int size(float size) {
        // Negative values pass through as MATCH_PARENT or WRAP_CONTENT; all others are dp. For
        // example, size(48) is 144px at density 3, and size(-2) stays -2. 0 stays 0, which with a
        // weight lets LinearLayout share the space.
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    /**
     * Margins are always dp and skip size(), so -1 and -2 keep no special meaning there.
     */
    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity) {
        return new FrameLayout.LayoutParams(size(width), size(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    /**
     * Fills the parent on both axes.
     */
    public static FrameLayout.LayoutParams createMatchParent() {
        return createFrame(MATCH_PARENT, MATCH_PARENT);
    }

    /**
     * Like createFrame, but with a float width, so fractional dp widths survive until conversion.
     */
    public static FrameLayout.LayoutParams createFrameSized(float width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }

    /**
     * These overloads differ only in which side is float; the int side is widened.
     */
    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    public static FrameLayout.LayoutParams createFrame(float width, int height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(size(width), size(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(size(width), size(height), weight);
    }

    /**
     * Weight comes first to tell this apart from createLinear(int, int, float).
     */
    public static LinearLayout.LayoutParams createLinear(float weight, int width, int height) {
        return new LinearLayout.LayoutParams(size(width), size(height), weight);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height), weight);
        // params.gravity places the child within its parent, not the child's own content.
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(float width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(width), size(height));
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The int margins are widened to float, giving the same params as the float overload.
        return createLinear((float) width, (float) height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin, float weight) {
        LinearLayout.LayoutParams params = createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
        params.weight = weight;
        return params;
    }

    // Params for the child of a ScrollView.
    public static FrameLayout.LayoutParams createScroll(int width, int height, int gravity) {
        // Same as createFrame(width, height, gravity); a ScrollView is a FrameLayout, so it takes
        // these params.
        return new FrameLayout.LayoutParams(size(width), size(height), gravity);
    }

    // Other names callers use for the same params.

    public static FrameLayout.LayoutParams createFrameWithGravity(int width, int height, int gravity) {
        return createFrame(width, height, gravity);
    }

    public static FrameLayout.LayoutParams createFrameWithGravity(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static FrameLayout.LayoutParams createFrameMargins(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /**
     * Returns LinearLayout params; use this only inside a LinearLayout parent.
     */
    public static LinearLayout.LayoutParams createFrameGravity(int width, int height, int gravity) {
        return createLinear(width, height, gravity);
    }

    /**
     * Also returns LinearLayout params, for a LinearLayout parent only.
     */
    public static LinearLayout.LayoutParams createFrameGravityMargins(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinearWithMargins(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinearWeight(float weight, int width, int height) {
        return createLinear(weight, width, height);
    }

    public static LinearLayout.LayoutParams createLinearMargins(float width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinearWeightMargins(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin, float weight) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin, weight);
    }

    public static android.widget.RelativeLayout.LayoutParams createRelative(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int alignRule) {
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(size(width), size(height));
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        // A negative alignRule adds no rule. 0 is a valid verb (LEFT_OF), so pass -1 for none.
        if (alignRule >= 0) {
            params.addRule(alignRule);
        }
        return params;
    }

    public static android.widget.RelativeLayout.LayoutParams createRelative(int width, int height, int alignRule) {
        // All margins are 0.
        return createRelative(width, height, 0, 0, 0, 0, alignRule);
    }
}
