package org.telegram.utils.twidget;

import java.util.ArrayList;

/**
 * One visual line of selectable text while it is collected: its characters, their x positions,
 * and its vertical extent and right edge.
 */
public final class TextLineBuilder {
    public final StringBuilder text = new StringBuilder();
    public final ArrayList positions = new ArrayList();
    /**
     * Starts at the extremes, so the first character's top and bottom replace these values.
     */
    public float top = Float.MAX_VALUE;
    public float bottom = -Float.MAX_VALUE;
    public float right;
}
