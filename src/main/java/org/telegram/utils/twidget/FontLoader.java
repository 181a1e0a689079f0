/*
 * Supplies typefaces through a TypefaceLoader whose font is chosen by an integer type. It also has
 * two small platform helpers: one returns the camera zoom-ratio range key, and one casts an object
 * to AudioRecordingConfiguration.
 */
package org.telegram.utils.twidget;

import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioRecordingConfiguration;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.LocaleFormatter;

public final class FontLoader implements graphics.TypefaceLoader {

    /**
     * Fixed at construction, and load() reads it on every call, so one instance always resolves to
     * the same font choice.
     */
    public final int type;
    public FontLoader(int type) {
        this.type = type;
    }

    @Override
    public Typeface load() {
        // Types 23, 24 and 26 to 28 load custom asset fonts from AndroidUtilities.customFontFiles
        // at indices 11 to 15. Type 25 loads fonts/rmediumitalic.ttf through
        // AndroidUtilities.getTypeface. Every other value, including 0, falls through to index 16.
        switch (type) {
            case 23:
                return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[11]);
            case 24:
                return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[12]);
            case 25:
                return AndroidUtilities.getTypeface("fonts/rmediumitalic.ttf", false);
            case 26:
                return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[13]);
            case 27:
                return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[14]);
            case 28:
                return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[15]);
        }
        return LocaleFormatter.loadTypeface(new StringBuilder("asset://fonts/custom/"), AndroidUtilities.customFontFiles[16]);
    }

    public static CameraCharacteristics.Key getZoomRatioRange() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    /**
     * This is a plain cast: a non-null object of any other type throws ClassCastException, and
     * null comes back as null.
     */
    public static AudioRecordingConfiguration asRecordingConfiguration(Object obj) {
        return (AudioRecordingConfiguration) obj;
    }
}
