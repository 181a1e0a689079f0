package org.telegram.ui.ActionBar;

import java.util.HashSet;

// A view that reads theme colours: it names the keys it reads, and updateColors() reads them again.
public interface ThemedColorKeys {
    /**
     * Adds to the caller's set; a key named twice is kept once.
     */
    void addColorKeys(HashSet<Integer> colorKeys);

    void updateColors();
}
