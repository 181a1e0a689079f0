package org.telegram.ui.Components;

// The styles a TextStyleSpan draws, as flags: 1 bold, 2 italic, 4 monospace, 8 strikethrough, 16 underline.
public class TextStyleParams {

    /**
     * Flags combine, so 3 is bold italic and 24 is strikethrough with underline.
     */
    public int flags;
    // Drawn at heading size (the text of a title or heading block).
    public boolean isHeader;

    public TextStyleParams(int flags) {
        this.flags = flags;
    }
}
