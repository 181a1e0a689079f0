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

    /** As appendString, and returns the whole text built so far. */
    public static String appendAndBuild(int res, String key, String suffix, StringBuilder builder) {
        appendString(res, key, suffix, builder);
        return builder.toString();
    }
}
