/*
 * Presents a ParsedLayout as an android.text.Layout, answering line, offset and coordinate queries
 * from its precomputed line starts, line tops and per-character x positions. Both draw methods do
 * nothing, so the layout serves hit-testing, cursor placement and selection paths, not painting.
 * Direction is always left-to-right, and there is no padding, ellipsis or tab. lineStarts and
 * lineTops have one more entry than there are lines, and each line's positions array holds one x
 * per character plus the line's right edge; the lookups below rely on those sizes.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;

public final class StaticTextLayout extends Layout {
    public final ParsedLayout source;

    public final void draw(Canvas canvas) {
    }

    public final void draw(Canvas canvas, Path path, Paint paint, int cursorOffset) {
    }

    public final Directions getLineDirections(int line) {
        return null;
    }

    public final int getBottomPadding() {
        return 0;
    }

    public final int getEllipsisCount(int line) {
        return 0;
    }

    public final int getEllipsisStart(int line) {
        return 0;
    }

    public final int getLineCount() {
        return this.source.linePositions.length;
    }

    public final int getLineDescent(int line) {
        return 0;
    }

    public final boolean getLineContainsTab(int line) {
        return false;
    }

    public final int getParagraphDirection(int line) {
        return 1;
    }

    public final int getTopPadding() {
        return 0;
    }

    public final boolean isRtlCharAt(int offset) {
        return false;
    }

    public StaticTextLayout(ParsedLayout parsedLayout) {
        // Layout rejects a negative width, so the width is forced to at least 1 even when the
        // parsed width is 0 or negative.
        super(parsedLayout.text, TextLayoutList.measurePaint, Math.max(1, parsedLayout.width), Alignment.ALIGN_NORMAL, 1.0f, 0.0f);
        this.source = parsedLayout;
    }

    public final int getLineForOffset(int offset) {
        for (int line = 0; line < this.source.linePositions.length; line++) {
            if (offset < this.source.lineStarts[line+1]) {
                return line;
            }
        }
        return this.source.linePositions.length - 1;
    }

    public final float getLineWidth(int line) {
        return getLineRight(line) - getLineLeft(line);
    }

    public final float getLineLeft(int line) {
        // Out-of-range line numbers are clamped to the first or last line instead of throwing.
        return this.source.linePositions[Math.max(0, Math.min(line, this.source.linePositions.length - 1))][0];
    }

    public final float getLineRight(int line) {
        // The last entry of a line's positions is its right edge, not the x of a character.
        float[] positions = this.source.linePositions[Math.max(0, Math.min(line, this.source.linePositions.length - 1))];
        return positions[positions.length - 1];
    }

    public final float getLineMax(int line) {
        return getLineRight(line);
    }

    public final float getSecondaryHorizontal(int offset) {
        return getPrimaryHorizontal(offset);
    }

    public final int getLineStart(int line) {
        // The clamp allows line == lineCount because lineStarts has an extra entry, so
        // getLineStart(lineCount) returns the text length as Layout expects.
        return this.source.lineStarts[Math.max(0, Math.min(line, this.source.linePositions.length))];
    }

    public final int getLineTop(int line) {
        // As with line starts, the extra entry makes getLineTop(lineCount) the bottom of the last
        // line, which getSelectionPath uses for the last rectangle.
        return this.source.lineTops[Math.max(0, Math.min(line, this.source.linePositions.length))];
    }

    public final float getPrimaryHorizontal(int offset) {
        int lineForOffset = getLineForOffset(offset);
        float[] positions = this.source.linePositions[lineForOffset];
        // The offset within the line indexes positions directly; an offset past the line's
        // characters is clamped to the right edge.
        return positions[Math.max(0, Math.min(offset - this.source.lineStarts[lineForOffset], positions.length - 1))];
    }

    /**
     * Picks the character boundary nearest to horiz by checking each character's midpoint. With
     * positions {0,10,20} and horiz 12, the first midpoint 5 is passed, giving 1, while the second
     * midpoint 15 is not, so the result is the line start plus 1.
     */
    public final int getOffsetForHorizontal(int line, float horiz) {
        line = Math.max(0, Math.min(line, this.source.linePositions.length - 1));
        float[] positions = this.source.linePositions[line];
        int lineLength = this.source.lineStarts[line + 1] - this.source.lineStarts[line];
        int index = 0;
        int result = 0;
        while (index <= lineLength) {
            if (index < positions.length) {
                if (index < lineLength && horiz >= (positions[index] + positions[index + 1]) / 2.0f) {
                    result = index + 1;
                }
            }
            index++;
        }
        // Past the end of a wrapped line, stay before its trailing whitespace
        if (result == lineLength && lineLength > 0 && line < this.source.linePositions.length - 1 && Character.isWhitespace(this.source.text.charAt((this.source.lineStarts[line] + lineLength) - 1))) {
            result--;
        }
        return this.source.lineStarts[line] + result;
    }

    /**
     * Builds one rectangle per covered line, spanning from that line's top to the next line's top;
     * the first line starts at the x of the smaller offset, the last ends at the x of the larger,
     * and the lines between span their full width.
     */
    public final void getSelectionPath(int start, int end, Path path) {
        path.reset();
        if (start != end) {
            int from;
            if (end < start) {
                from = end;
                end = start;
                start = from;
            } else {
                from = start;
            }
            int lineForOffset = getLineForOffset(start);
            int lineForOffset2 = getLineForOffset(end);
            // start is reused from here on as the line counter; the smaller offset was kept in
            // from.
            start = lineForOffset;
            while (start <= lineForOffset2) {
                float primaryHorizontal = start == lineForOffset ? getPrimaryHorizontal(from) : getLineLeft(start);
                float primaryHorizontal2 = start == lineForOffset2 ? getPrimaryHorizontal(end) : getLineRight(start);
                // Rectangles of zero or negative width, such as when both offsets give the same x,
                // are skipped.
                if (primaryHorizontal2 > primaryHorizontal) {
                    path.addRect(primaryHorizontal, (float) getLineTop(start), primaryHorizontal2, (float) getLineTop(start + 1), Path.Direction.CW);
                }
                start++;
            }
        }
    }
}
