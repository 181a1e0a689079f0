package org.telegram.messenger;

import android.content.Context;

import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * Builds the option sheets the settings screens show, and the small texts in them.
 */
public class AlertDialogFactory {

    /** A new sheet; the caller fills in its items and shows it. */
    public static BottomSheet createSheet(Context context, boolean needFocus, boolean fullWidth, ResourcesProvider resourcesProvider) {
        BottomSheet sheet = new BottomSheet(context, needFocus, resourcesProvider);
        sheet.setFullWidth(fullWidth);
        return sheet;
    }

    /** Gives the sheet the string res (a pack key may name it) as its title, big or small. */
    public static void setHeader(String key, int res, BottomSheet unused, BottomSheet sheet, boolean big) {
        sheet.setTitle(LocaleController.getString(res, key), big);
    }

    /** Appends the string res and then suffix to builder. */
    public static void appendString(int res, String key, String suffix, StringBuilder builder) {
        builder.append(LocaleController.getString(res, key));
        builder.append(suffix);
    }

    /** The next offset in a flow: offset, then size, then a gap of gapDp. */
    public static int accumulateOffset(float gapDp, int size, int offset) {
        // Only the gap is converted from dp. For example, offset 100, size 40 and gapDp 8 at
        // density 2 give 100 + 40 + 16 = 156.
        return offset + size + AndroidUtilities.dp(gapDp);
    }

    /** As appendString, and returns the whole text built so far. */
    public static String appendAndBuild(int res, String key, String suffix, StringBuilder builder) {
        appendString(res, key, suffix, builder);
        // The builder keeps everything appended, so each call returns a longer text.
        return builder.toString();
    }

    /** d - (t - start) / length: a value that falls from d as t runs on from start. */
    public static float fadeOut(float t, float start, float length, float d) {
        // Not clamped. With d 1, start 0 and length 200, t 100 gives 0.5 and t 300 gives -0.5. A
        // length of 0 divides by zero.
        return d - (t - start) / length;
    }

    /** x + (padding + cell * cellSize) * scale: a grid position on screen. */
    public static float cellToScreen(float cell, float cellSize, float padding, float scale, float x) {
        // For example, x 10, padding 4, cell 2, cellSize 20 and scale 1.5 give 10 + (4 + 40) * 1.5
        // = 76.
        return x + (padding + cell * cellSize) * scale;
    }
}
