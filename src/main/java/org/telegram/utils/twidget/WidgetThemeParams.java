/*
 * Builds the JSON theme description sent to widgets from the app's current theme colors and text
 * metrics, plus an int hash over the same inputs so callers can detect when a rebuild is needed.
 * buildParams picks the background through pickBackgroundColor, turns each color into #rrggbb by
 * blending it over that background with toHexColor, and appends fontParams. The local named light
 * holds the isDark result, and when it is true colorScheme is "dark". On any exception,
 * buildParams falls back to JSON holding only colorScheme.
 */
package org.telegram.utils.twidget;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.MessageLayoutMetrics;

public abstract class WidgetThemeParams {

    /**
     * Order matters: index 0 is read as background and indices 1 to 4 as text, hint, link and
     * accent, so both arrays must keep the same layout.
     */
    public static final int[] lightColorKeys = new int[]{Theme.key_background, Theme.key_text, Theme.key_hint, Theme.key_link, Theme.key_accent};
    public static final int[] darkColorKeys = new int[]{Theme.key_darkBackground, Theme.key_darkText, Theme.key_darkHint, Theme.key_darkLink, Theme.key_darkAccent};
    public static final int[] darkAccentKeys = new int[]{Theme.key_gradient1, Theme.key_gradient2, Theme.key_gradient3};

    /**
     * Folds each input with a multiplier of 31 on top of a seed of 1 or 0 from isDark, letting int
     * overflow wrap. It covers the colors, font size, text size and side padding that buildParams
     * reads.
     */
    public static int themeHash(boolean dark, ResourcesProvider resourcesProvider) {
        boolean light = resourcesProvider != null ? resourcesProvider.isDark() : Theme.getCurrentTheme().isDark();
        int i = light ? 1 : 0;
        int[] keys = dark ? darkColorKeys : lightColorKeys;
        for (int key : keys) i = i * 31 + Theme.getColor(key, resourcesProvider);
        if (dark) {
            for (int key : darkAccentKeys) {
                i = i * 31 + (resourcesProvider != null ? resourcesProvider.getCurrentColor(key) : Theme.getCurrentColor(key));
            }
        }
        i = i * 31 + Theme.getColor(Theme.key_button, resourcesProvider);
        i = i * 31 + Theme.getColor(Theme.key_buttonText, resourcesProvider);
        i = i * 31 + Theme.getColor(Theme.key_destructive, resourcesProvider);
        i = i * 31 + SharedConfig.fontSize;
        Paint paint = Theme.messageTextPaint;
        // floatToIntBits makes fractional text size changes alter the hash. A null paint
        // contributes 0.
        i = i * 31 + (paint != null ? Float.floatToIntBits(paint.getTextSize()) : 0);
        i = i * 31 + MessageLayoutMetrics.getSidePadding();
        return i;
    }

    public static String buildParams(boolean dark, ResourcesProvider resourcesProvider) {
        boolean light = resourcesProvider != null ? resourcesProvider.isDark() : Theme.getCurrentTheme().isDark();
        int[] keys = dark ? darkColorKeys : lightColorKeys;
        try {
            // The background is blended over black or white according to the isDark result, and
            // that result is the backdrop for every other color below.
            int baseBg = light ? Color.BLACK : Color.WHITE;
            int bg = pickBackgroundColor(dark, resourcesProvider);
            baseBg = Theme.blendOver(baseBg, bg);
            int text = Theme.getColor(keys[1], resourcesProvider);
            int hint = Theme.getColor(keys[2], resourcesProvider);
            int link = Theme.getColor(keys[3], resourcesProvider);
            int button = Theme.getColor(keys[4], resourcesProvider);
            int buttonBg = Theme.getColor(Theme.key_button, resourcesProvider);
            int buttonText = Theme.getColor(Theme.key_buttonText, resourcesProvider);

            // The secondary background is the accent at 10% alpha over the base.
            int secondaryBg = Theme.blendOver(baseBg, Theme.multAlpha(0.1f, button));
            JSONObject theme = new JSONObject();
            theme.put("bg_color", toHexColor(baseBg, baseBg));
            theme.put("text_color", toHexColor(text, baseBg));
            theme.put("hint_color", toHexColor(hint, baseBg));
            theme.put("link_color", toHexColor(link, baseBg));
            theme.put("button_color", toHexColor(buttonBg, baseBg));
            // Button text is blended over the button color rather than the page background, since
            // that is what it sits on.
            theme.put("button_text_color", toHexColor(buttonText, buttonBg));
            theme.put("secondary_bg_color", toHexColor(secondaryBg, baseBg));
            theme.put("accent_text_color", toHexColor(button, baseBg));
            theme.put("subtitle_text_color", toHexColor(hint, baseBg));
            theme.put("destructive_text_color", toHexColor(Theme.getColor(Theme.key_destructive, resourcesProvider), baseBg));
            theme.put("section_bg_color", toHexColor(baseBg, baseBg));
            theme.put("section_header_text_color", toHexColor(button, baseBg));
            theme.put("section_separator_color", toHexColor(Theme.multAlpha(0.12f, text), baseBg));
            theme.put("header_bg_color", toHexColor(secondaryBg, baseBg));
            theme.put("bottom_bar_bg_color", toHexColor(secondaryBg, baseBg));

            JSONObject mainButton = new JSONObject();
            mainButton.put("text", toHexColor(button, baseBg));

            JSONObject root = new JSONObject();
            // The scheme comes from the theme's isDark, not from the dark argument.
            root.put("colorScheme", light ? "dark" : "light");
            root.put("params", theme);
            root.put("button", mainButton);
            root.put("text", fontParams());
            return root.toString();
        } catch (Exception e) {
            FileLog.e(e);
        }
        return "{\"colorScheme\":\"" + (light ? "dark" : "light") + "\"}";
    }


    /**
     * Returns the plain background in light mode, and also in dark mode when the first gradient
     * color is 0. Otherwise it averages the RGB of the background with each non-zero gradient
     * color and keeps the background's alpha. For example, bg (20,20,20) with gradients (100,0,0),
     * (0,100,0) and 0 gives count 3 and the result (40,40,6), using integer division.
     */
    public static int pickBackgroundColor(boolean dark, ResourcesProvider resourcesProvider) {
        int key = dark ? darkColorKeys[0] : lightColorKeys[0];
        int bg = Theme.getColor(key, resourcesProvider);
        if (!dark) return bg;
        boolean dynamic = resourcesProvider != null ?
                resourcesProvider.getCurrentColor(darkAccentKeys[0]) != 0 :
                Theme.getCurrentColor(darkAccentKeys[0]) != 0;
        if (!dynamic) return bg;

        int r = Color.red(bg);
        int g = Color.green(bg);
        int b = Color.blue(bg);
        int count = 1;
        for (int accentKey : darkAccentKeys) {
            int color = resourcesProvider != null ?
                    resourcesProvider.getCurrentColor(accentKey) :
                    Theme.getCurrentColor(accentKey);
            if (color == 0) continue;
            r += Color.red(color);
            g += Color.green(color);
            b += Color.blue(color);
            count++;
        }
        return Color.argb(Color.alpha(bg), r / count, g / count, b / count);
    }

    /**
     * Blends the color over the background and prints only RGB in lowercase, so alpha is dropped;
     * for example, opaque red gives "#ff0000". Locale.US keeps the digits ASCII.
     */
    public static String toHexColor(int color, int background) {
        int argb = Theme.blendOver(background, color);
        return String.format(Locale.US, "#%02x%02x%02x",
                Color.red(argb), Color.green(argb), Color.blue(argb));
    }


    public static JSONObject fontParams() throws JSONException {
        JSONObject fontParams = new JSONObject();
        fontParams.put("fontSize", SharedConfig.fontSize);
        Paint paint = Theme.messageTextPaint;
        if (paint != null && paint.getTextSize() > 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
            // The line-height ratio is clamped to 1..3 and rounded to two decimals. For example,
            // 21 / 16 = 1.3125, which becomes 131 / 100.0 = 1.31.
            float ratio = Math.max(1.0f, Math.min(3.0f, lineHeight / paint.getTextSize()));
            fontParams.put("lineHeight", Math.round(ratio * 100f) / 100.0);
        }
        // Side padding is converted from pixels by density, so 30 px at density 3 gives "8px
        // 10px".
        fontParams.put("padding", "8px " + Math.round(MessageLayoutMetrics.getSidePadding() / AndroidUtilities.density) + "px");
        return fontParams;
    }
}
