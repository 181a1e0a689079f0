package org.telegram.ui.Components.Crop;

// What the photo crop screen (not in this tree) keeps of its dialog: whether one is showing.
public class CropDialogHost {
    /**
     * A plain flag: nothing in this class sets or clears it.
     */
    public boolean dialogShown;
}
