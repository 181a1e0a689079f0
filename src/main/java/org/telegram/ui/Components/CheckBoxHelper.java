/*
 * Static helpers for CheckableView.Delegate whose bodies do nothing: setChecked and setProgress
 * ignore their arguments, and getTitle always returns null.
 */
package org.telegram.ui.Components;

// Default implementations for CheckableView.Delegate
public final class CheckBoxHelper {
    public static void setChecked(CheckableView.Delegate delegate, boolean checked) {
    }

    public static String getTitle(CheckableView.Delegate delegate) {
        return null;
    }

    public static void setProgress(CheckableView.Delegate delegate, float progress) {

    }
}
