package org.telegram.ui.Cells;

// Told when the content of one of a view's parts has changed.
public interface ContentChangedCallback {

    /**
     * Called with the index of the part whose content has changed.
     */
    void onContentChanged(int index);
}
