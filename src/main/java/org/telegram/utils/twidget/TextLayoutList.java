/*
 * Converts a JSON array of positioned text items into ParsedLayouts for StaticTextLayout. Each
 * item is an array read by index: 0 group id, 1 to 4 x, y, width and height, 6 font id, 7 letter
 * spacing, 8 word spacing, 9 text, and 10 an optional six-number matrix. Consecutive items with
 * one group id become one layout. Within a group, items join the current line when their vertical
 * centre falls inside it, each character gets an x position measured with the font's Paint or
 * spread evenly, and all coordinates are then shifted so the group's floored left and top become
 * zero. parse returns null when nothing usable is found.
 */
package org.telegram.utils.twidget;

import android.graphics.Paint;
import android.text.TextPaint;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class TextLayoutList {
    /**
     * Shared by every StaticTextLayout as the paint handed to the Layout constructor.
     */
    public static final TextPaint measurePaint = new TextPaint();
    /**
     * Holds one ParsedLayout for each group that produced text, in input order.
     */
    public final ArrayList lines;

    public TextLayoutList(ArrayList arrayList) {
        this.lines = arrayList;
    }

    /**
     * scale multiplies every coordinate, size, spacing and matrix translation, but not the matrix
     * scale factors; engine maps a font id to a Paint and may return null. A malformed string, or
     * an entry that is not an array, throws JSONException.
     */
    public static TextLayoutList parse(String json, java.util.function.Function<Integer, Paint> engine, float scale) throws JSONException {
        JSONArray array = new JSONArray(json);
        if (array.length() != 0) {
            ArrayList list = new ArrayList<>();
            int groupEnd;
            for (int index = 0; index < array.length(); index = groupEnd) {
                int group = array.getJSONArray(index).optInt(0);
                // Consecutive items with the same group id form one layout
                for (groupEnd = index; groupEnd < array.length() && array.getJSONArray(groupEnd).optInt(0) == group; groupEnd++) {}
                ArrayList textLines = new ArrayList<>();
                // Scratch buffer for per-character widths, reused across items and only grown when
                // a text is longer.
                float[] widths = new float[64];
                float minLeft = Float.MAX_VALUE;
                // -3.4028235E38F is -Float.MAX_VALUE, the starting value for the maxima.
                float maxRight = -3.4028235E38F;
                float maxBottom = -3.4028235E38F;
                TextLineBuilder line = null;
                float minTop = Float.MAX_VALUE;
                for (; index < groupEnd; index++) {
                    JSONArray item = array.getJSONArray(index);
                    float x = (float) item.optDouble(1) * scale;
                    float y = (float) item.optDouble(2) * scale;
                    float width = (float) item.optDouble(3) * scale;
                    float height = (float) item.optDouble(4) * scale;
                    float letterSpacing = (float) item.optDouble(7) * scale;
                    float wordSpacing = (float) item.optDouble(8) * scale;
                    String text = item.optString(9);
                    if (!text.isEmpty()) {
                        JSONArray matrix = item.optJSONArray(10);
                        float scaleX;
                        // Only a pure scale + translate matrix is applied
                        if (matrix != null && matrix.length() == 6 && Math.abs(matrix.optDouble(1)) < 0.0001
                                && Math.abs(matrix.optDouble(2)) < 0.0001 && matrix.optDouble(0) > 0.0
                                && matrix.optDouble(3) > 0.0) {
                            // Entries 0 and 3 scale x and y, and 4 and 5 translate. With scale 2,
                            // a raw x of 4 and matrix {1.5,0,0,1,10,0}, x becomes 8 and then 10*2
                            // + 1.5*8 = 32.
                            scaleX = (float) matrix.optDouble(0);
                            float scaleY = (float) matrix.optDouble(3);
                            x = (float) matrix.optDouble(4) * scale + scaleX * x;
                            y = (float) matrix.optDouble(5) * scale + scaleY * y;
                            width *= scaleX;
                            height *= scaleY;
                            letterSpacing *= scaleX;
                            wordSpacing *= scaleX;
                        } else {
                            scaleX = 1.0F;
                        }
                        // Only the first empty item after some text ends the line; further empty
                        // items find line null and add nothing.
                        if (width <= 0.0F && height <= 0.0F) {
                            // An empty item acts as a line break
                            if (line != null) {
                                line.text.append('\n');
                                line.positions.add(Float.valueOf(line.right));
                                line = null;
                            }
                        } else {
                            // The item's vertical centre decides membership: it joins the current
                            // line only if it lies within the line's top and bottom, inclusive.
                            float centerY = height / 2.0F + y;
                            sameLine: {
                                if (line != null) {
                                    StringBuilder lineText = line.text;
                                    if (!(centerY < line.top) && !(centerY > line.bottom)) {
                                        // A horizontal gap of more than one unit with no
                                        // whitespace on either side gets a synthetic space at the
                                        // line's right edge; with right 50 and x 53 a space is
                                        // added.
                                        if (x - line.right > 1.0F && (lineText.length() <= 0
                                                || !Character.isWhitespace(lineText.charAt(lineText.length() - 1)))
                                                && !Character.isWhitespace(text.charAt(0))) {
                                            lineText.append(' ');
                                            line.positions.add(Float.valueOf(line.right));
                                        }
                                        break sameLine;
                                    }
                                }
                                // Before a new line begins, a space is added to the previous line
                                // unless it is empty or already ends in whitespace, so the joined
                                // text keeps words apart.
                                if (line != null) {
                                    StringBuilder lineText = line.text;
                                    if (lineText.length() > 0
                                            && (lineText.length() <= 0 || !Character.isWhitespace(lineText.charAt(lineText.length() - 1)))) {
                                        lineText.append(' ');
                                        line.positions.add(Float.valueOf(line.right));
                                    }
                                }
                                line = new TextLineBuilder();
                                textLines.add(line);
                            }
                            line.top = Math.min(line.top, y);
                            float bottom = line.bottom;
                            float itemBottom = y + height;
                            line.bottom = Math.max(bottom, itemBottom);
                            int fontId = item.optInt(6);
                            Paint paint = engine.apply(fontId);
                            if (widths.length < text.length()) {
                                widths = new float[text.length()];
                            }
                            if (paint != null) {
                                // Fills widths with one entry per UTF-16 unit of text, which the
                                // loop below reads by the same index.
                                paint.getTextWidths(text, widths);
                            }
                            float position = x;
                            for (int c = 0; c < text.length(); c++) {
                                line.text.append(text.charAt(c));
                                line.positions.add(Float.valueOf(position));
                                if (paint == null) {
                                    // With no Paint the item's width is shared evenly: width 30,
                                    // three characters and x 10 give positions 10, 20 and 30, and
                                    // the right edge becomes 40.
                                    position = (c + 1) * width / text.length() + x;
                                } else {
                                    // Letter spacing is skipped after a low surrogate so a
                                    // surrogate pair gets it once, and word spacing is added after
                                    // a space or a no-break space.
                                    position = widths[c] * scaleX + (Character.isLowSurrogate(text.charAt(c)) ? 0.0F : letterSpacing) + position;
                                    if (text.charAt(c) == ' ' || text.charAt(c) == '\u00a0') {
                                        position += wordSpacing;
                                    }
                                }
                            }
                            // The line ends at whichever is further right: the measured end of the
                            // text or the item's declared box.
                            line.right = Math.max(position, x + width);
                            minLeft = Math.min(minLeft, x);
                            minTop = Math.min(minTop, y);
                            maxRight = Math.max(maxRight, line.right);
                            maxBottom = Math.max(maxBottom, itemBottom);
                        }
                    }
                }
                ParsedLayout layout;
                // A group whose items are all empty or have no text yields no layout and is
                // dropped.
                if (textLines.isEmpty()) {
                    layout = null;
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Both arrays get an extra final slot: lineStarts ends with the total text
                    // length and lineTops with the group's bottom.
                    int[] lineStarts = new int[textLines.size() + 1];
                    int[] lineTops = new int[textLines.size() + 1];
                    float[][] linePositions = new float[textLines.size()][];
                    // Flooring the group's left and top gives integer origins; every position and
                    // line top below is made relative to them.
                    int left = (int) Math.floor(minLeft);
                    int top = (int) Math.floor(minTop);
                    for (int lineIndex = 0; lineIndex < textLines.size(); lineIndex++) {
                        TextLineBuilder current = (TextLineBuilder) textLines.get(lineIndex);
                        lineStarts[lineIndex] = builder.length();
                        StringBuilder currentText = current.text;
                        ArrayList currentPositions = current.positions;
                        builder.append(currentText);
                        lineTops[lineIndex] = Math.round(current.top) - top;
                        float[] positions = new float[currentPositions.size() + 1];
                        for (int k = 0; k < currentPositions.size(); k++) {
                            positions[k] = (Float) currentPositions.get(k) - left;
                        }
                        // Each appended character, including inserted spaces and newlines, added
                        // one position, so each array holds one x per character plus this right
                        // edge, the size StaticTextLayout expects.
                        positions[currentPositions.size()] = current.right - left;
                        linePositions[lineIndex] = positions;
                    }
                    lineStarts[textLines.size()] = builder.length();
                    lineTops[textLines.size()] = Math.round(maxBottom) - top;
                    // Line tops never go upwards
                    for (int lineIndex = 1; lineIndex < textLines.size(); lineIndex++) {
                        // For example, tops {0,20,15} become {0,20,20}; the final bottom entry is
                        // not part of this pass.
                        lineTops[lineIndex] = Math.max(lineTops[lineIndex - 1], lineTops[lineIndex]);
                    }
                    String layoutText = builder.toString();
                    // Width runs from the floored left to the ceiling of the rightmost edge; with
                    // left 3 and maxRight 120.2 it is 118.
                    int layoutWidth = (int) Math.ceil(maxRight) - left;
                    int layoutHeight = lineTops[textLines.size()];
                    layout = new ParsedLayout(layoutText, left, top, layoutWidth, lineStarts, lineTops, linePositions);
                }
                if (layout != null) {
                    list.add(layout);
                }
            }
            // Also reached with null when the JSON array is empty.
            if (!list.isEmpty()) {
                return new TextLayoutList(list);
            }
        }
        return null;
    }
}
