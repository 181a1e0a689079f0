package org.telegram.utils.twidget;

/**
 * Selectable text of one group: its text, bounds, where each line starts, each line's top and the
 * x position of each character (one more than the line's characters).
 */
public final class ParsedLayout {
    public final String text;
    public final int left;
    public final int top;
    public final int width;
    /**
     * Index into text of each line's first character, in line order.
     */
    public final int[] lineStarts;
    public final int[] lineTops;
    /**
     * One array per line, one entry more than the line's characters. For example, a 3-character
     * line has 4 x positions, and the last is its right edge.
     */
    public final float[][] linePositions;

    public ParsedLayout(String text, int left, int top, int width, int[] lineStarts, int[] lineTops, float[][] linePositions) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.width = width;
        this.lineStarts = lineStarts;
        this.lineTops = lineTops;
        this.linePositions = linePositions;
    }
}
