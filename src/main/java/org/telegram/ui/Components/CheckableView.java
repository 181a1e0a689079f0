package org.telegram.ui.Components;

// A view that shows a checked state; its Delegate does the work, CheckBoxHelper holds the defaults.
public interface CheckableView {

    /**
     * Implemented by the owner of the state; this interface keeps none itself.
     */
    interface Delegate {
        void setChecked(boolean checked);

        String getTitle();

        void setProgress(float progress);
    }
}
