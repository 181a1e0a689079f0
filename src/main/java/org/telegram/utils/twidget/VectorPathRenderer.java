/*
 * Interprets an int array of encoded drawing commands onto an Android Canvas. The caller sets
 * commands, cursor, canvas and bitmap, then calls readCommand once per command; it consumes that
 * command's words, advances cursor and stores the decoded path, matrix, paint, text and bitmap
 * parameters in fields. draw then reads those fields to render, either directly, inside an alpha
 * or blend layer, or through an offscreen pass for shadows. Floats travel as raw int bits, and a
 * bad count or path throws DisplayList.invalidFormat.
 */
package org.telegram.utils.twidget;


import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;

import androidx.core.app.nul_2;

import java.nio.charset.StandardCharsets;

public final class VectorPathRenderer {

    /**
     * Compared with canvasBitmapId so a draw whose source is this renderer's own bitmap can be
     * told apart.
     */
    public final int ownId;
    /**
     * Reset and reused by every draw call; fillPaint serves only the solid-fill fast path in
     * readCommand.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint layerPaint = new Paint();
    /**
     * Uses CLEAR mode, set in the constructor, so clear commands make their path area transparent.
     */
    public final Paint clearPaint = new Paint();
    public final Path path = new Path();
    public final Path clipPath = new Path();
    public final Matrix matrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public final float[] gradientCoords = new float[6];
    public final float[] bitmapRect = new float[8];
    public final RectF dstRect = new RectF();
    public final Rect srcRect = new Rect();

    public int[] commands;
    public int cursor;
    public Bitmap bitmap;

    public int commandType;
    public int fillColor, shadowColor, blendModeIndex;
    public int gradientType, strokeCap, strokeJoin;
    public float alpha, shadowDx, shadowDy, shadowRadius;
    public float textX, textY, textScaleX, textBaseline;
    public float strokeWidth, strokeMiter, dashPhase;

    public int[] gradientColors;
    public float[] gradientPositions;
    public float[] dashArray;
    public String text;
    public int fontId;
    public boolean hasStroke;

    public int canvasBitmapId, imageId;
    public boolean filterBitmap;

    public int pendingId = -1;
    public Canvas canvas;
    public Bitmap cacheBitmap;
    public int layerCount;

    /**
     * Pre-API-29 blend table indexed by blendModeIndex; slot 0 is null, meaning the paint's
     * default compositing.
     */
    public static final PorterDuff.Mode[] BLEND_MODES = {
            null,
            PorterDuff.Mode.SRC_IN, PorterDuff.Mode.SRC_OUT, PorterDuff.Mode.SRC_ATOP,
            PorterDuff.Mode.DST_OVER, PorterDuff.Mode.DST_IN, PorterDuff.Mode.DST_OUT, PorterDuff.Mode.DST_ATOP,
            PorterDuff.Mode.ADD, PorterDuff.Mode.SRC, PorterDuff.Mode.XOR,
            PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.OVERLAY,
            PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN,
    };

    public VectorPathRenderer(int ownId) {
        this.ownId = ownId;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    // MARK: - Command Reading

    public final float readFloat() {
        // Reinterprets the next word's bits as a float rather than converting its integer value.
        return Float.intBitsToFloat(commands[cursor++]);
    }

    private int readCount() {
        // The count may not exceed the words left after it, which bounds arrays allocated from it.
        final int n = commands[cursor++];
        if (n < 0 || n > commands.length - cursor) throw DisplayList.invalidFormat();
        return n;
    }

    private int readByteCount() {
        final int n = commands[cursor++];
        // Bytes are packed four per word, rounded up (5 bytes need 2 words); the long sum avoids
        // overflow near Integer.MAX_VALUE.
        if (n < 0 || ((n + 3L) >> 2) > commands.length - cursor) throw DisplayList.invalidFormat();
        return n;
    }

    public final void readCommand(WidgetResources resources) {
        int[] cmds = commands;

        // The first word picks the command; erase and bitmap updates return early, skipping the
        // clip, state and drawing steps below.
        commandType = cmds[cursor++];

        if (commandType == DisplayList.COMMAND_ERASE) {
            // Clears the whole bitmap to transparent, ignoring any clip or matrix.
            bitmap.eraseColor(0);
            return;
        }

        if (commandType == DisplayList.COMMAND_BITMAP_UPDATE) {
            final int x = (int) readFloat(), y = (int) readFloat(),
                    w = cmds[cursor++], h = cmds[cursor++];
            final int dataLen = readByteCount();
            // pixel data follows the header directly
            final int dataStart = cursor;
            // The pixel words are skipped even when the update is rejected, so the next command
            // still starts at the right word.
            cursor += (dataLen + 3) >> 2;
            // Pixels are applied only when the byte count is exactly w*h*4; the long product keeps
            // large sizes from overflowing.
            if (w > 0 && h > 0 && dataLen == (long) w * h * 4) {
                // The rectangle is cut to the bitmap: x = -2, w = 10 on a 5-pixel-wide bitmap
                // gives fx = 0, tx = 5, dw = 5.
                final int fx = Math.max(0, x), fy = Math.max(0, y);
                final int tx = Math.min(bitmap.getWidth(), x + w), ty = Math.min(bitmap.getHeight(), y + h);
                if (tx > fx && ty > fy) {
                    final int dw = tx - fx, dh = ty - fy;
                    final int[] pix = new int[dw * dh];
                    for (int row = fy; row < ty; row++) {
                        for (int cx = fx; cx < tx; cx++) {
                            // cx - x is the column inside the source rectangle, so columns cut off
                            // on the left are skipped.
                            final int argb = cmds[cx - x + nul_2.b(row, y, w, dataStart)];
                            // swap the red and blue channels
                            pix[(cx - fx) + (row - fy) * dw] =
                                    (argb & 0xFF00FF00) | ((argb >>> 16) & 0xFF) | ((argb & 0xFF) << 16);
                        }
                    }
                    bitmap.setPixels(pix, 0, dw, fx, fy, dw, dh);
                }
            }
            return;
        }

        // Clip paths are intersected one by one inside a single save, undone at the end of the
        // method; each path is followed by a fill-type word.
        int clipCount = readCount();
        if (clipCount > 0) {
            canvas.save();
            for (int i = 0; i < clipCount; i++) {
                readPath(clipPath, false);
                clipPath.setFillType((cmds[cursor++] != 0) ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
                canvas.clipPath(clipPath);
            }
        }

        if (commandType == DisplayList.COMMAND_FILL || commandType == DisplayList.COMMAND_STROKE
                || commandType == DisplayList.COMMAND_CLEAR) {
            // Only these three types carry a path; text and bitmap draws go straight to the
            // fill-type slot.
            readPath(path, commandType == DisplayList.COMMAND_CLEAR);
        }

        // Clear reads nothing past its path and fill-type word, so matrix, alpha and paint state
        // keep their earlier values.
        if (commandType == DisplayList.COMMAND_CLEAR) {
            cursor++;
            canvas.drawPath(path, clearPaint);
        } else {
            if (commandType == DisplayList.COMMAND_FILL || commandType == DisplayList.COMMAND_STROKE) {
                // Clear commands also carry this fill-type slot; they skip it in their own branch
                // above.
                path.setFillType((cmds[cursor] != 0) ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
            }
            // Text and bitmap commands also have this slot; for them it is skipped unused.
            cursor++;

            // The six affine values arrive as scale x, skew y, skew x, scale y, translate x,
            // translate y and go into Matrix's row-major slots; draw sets the last row.
            matrixValues[0] = readFloat();
            matrixValues[3] = readFloat();
            matrixValues[1] = readFloat();
            matrixValues[4] = readFloat();
            matrixValues[2] = readFloat();
            matrixValues[5] = readFloat();

            alpha = Math.max(0f, Math.min(1f, readFloat()));
            blendModeIndex = cmds[cursor++];

            boolean hasShadow = cmds[cursor++] != 0;
            // Reset on every command so an earlier shadow is not reused; 0 also means no shadow
            // pass below.
            shadowColor = 0;
            if (hasShadow) {
                shadowColor = cmds[cursor++];
                shadowDx = readFloat();
                shadowDy = readFloat();
                shadowRadius = readFloat();
            }

            if (commandType == DisplayList.COMMAND_FILL || commandType == DisplayList.COMMAND_STROKE
                    || commandType == DisplayList.COMMAND_TEXT) {
                // Type 0 is a solid color; any other type reads six coordinates and a stop list
                // for applyFill.
                gradientType = cmds[cursor++];
                gradientColors = null;
                gradientPositions = null;
                fillColor = 0;

                if (gradientType == 0) {
                    fillColor = cmds[cursor++];
                } else {
                    for (int i = 0; i < 6; i++) gradientCoords[i] = readFloat();

                    int stopCount = readCount();
                    // With zero stops gradientColors stays null, so applyFill falls back to
                    // fillColor, which is 0 here, a transparent fill.
                    if (stopCount != 0) {
                        // A single stop is widened to two equal colors spanning 0 to 1, since
                        // Android gradients need at least two colors.
                        int[] colors = new int[Math.max(2, stopCount)];
                        float[] positions = new float[stopCount == 1 ? 2 : stopCount];
                        for (int i = 0; i < stopCount; i++) {
                            positions[i] = Math.max(0f, Math.min(1f, readFloat()));
                            colors[i] = cmds[cursor++];
                        }
                        if (stopCount == 1) {
                            colors[1] = colors[0];
                            positions[0] = 0f;
                            positions[1] = 1f;
                        }
                        gradientColors = colors;
                        gradientPositions = positions;
                    }
                }
            }

            hasStroke = false;
            if (commandType == DisplayList.COMMAND_TEXT) {
                fontId = cmds[cursor++];
                int textLen = readByteCount();
                byte[] textBytes = new byte[textLen];
                for (int i = 0; i < textLen; i++) {
                    // Bytes are unpacked little-endian within each word: byte 5 is bits 8 to 15 of
                    // the second word.
                    textBytes[i] = (byte) (cmds[cursor + (i >> 2)] >>> ((i & 3) * 8));
                }
                cursor += (textLen + 3) >> 2;
                this.text = new String(textBytes, StandardCharsets.UTF_8);
                textX = readFloat();
                textY = readFloat();
                textScaleX = readFloat();
                textBaseline = readFloat();
                hasStroke = cmds[cursor++] != 0;
            }

            // Stroke data follows for stroke commands and for text whose stroke flag is set.
            if (commandType == DisplayList.COMMAND_STROKE || hasStroke) {
                strokeWidth = readFloat();
                strokeCap = cmds[cursor++];
                strokeJoin = cmds[cursor++];
                strokeMiter = readFloat();
                int n = readCount();
                dashArray = null;
                if (n > 0) {
                    dashArray = new float[n];
                    for (int i = 0; i < n; i++) dashArray[i] = readFloat();
                }
                dashPhase = readFloat();
            }

            if (commandType == DisplayList.COMMAND_DRAW_BITMAP) {
                canvasBitmapId = cmds[cursor++];
                imageId = cmds[cursor++];
                // Source x, y, width, height, then destination x, y, width, height.
                for (int i = 0; i < 8; i++) bitmapRect[i] = readFloat();
                filterBitmap = cmds[cursor++] != 0;
            }

            // An opaque solid fill with default blending is drawn straight in canvas coordinates
            // with fillPaint, skipping the matrix, which a solid color does not need.
            if (commandType == DisplayList.COMMAND_FILL && gradientType == 0
                    && alpha == 1f && blendModeIndex == 0 && shadowColor == 0) {
                fillPaint.setColor(fillColor);
                canvas.drawPath(path, fillPaint);
            } else if (shadowColor != 0) {
                // The shadow pass renders the command into a full-size scratch bitmap, then draws
                // shadow and content together in one layer.
                Bitmap sb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                draw(new Canvas(sb), resources);

                Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Half the radius minus 0.5 is scaled to a blur sigma: radius 4 gives b = 2 and
                // sigma about 2.6; radii of 1 or less get no blur.
                float b = shadowRadius / 2f;
                if (b > 0.5f) {
                    final float sigma = (b - 0.5f) / 0.57735f;
                    maskPaint.setMaskFilter(new BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL));
                }

                int[] off = new int[2];
                // Blurring grows the mask's bounds, so extractAlpha reports its offset relative to
                // sb, which is added when the shadow is drawn.
                Bitmap shadow = sb.extractAlpha(maskPaint, off);

                layerPaint.reset();
                // Alpha 0.5 becomes 128; the layer applies alpha and blend mode once to shadow and
                // content combined.
                layerPaint.setAlpha(Math.round(alpha * 255));
                setBlendMode(layerPaint, blendModeIndex);
                canvas.saveLayer(null, layerPaint);

                Paint shadowP = new Paint(Paint.ANTI_ALIAS_FLAG);
                shadowP.setColor(shadowColor);
                // The alpha mask is painted in shadowColor, shifted by the shadow offset, beneath
                // the content drawn next.
                canvas.drawBitmap(shadow, off[0] + shadowDx, off[1] + shadowDy, shadowP);

                canvas.drawBitmap(sb, 0, 0, null);
                canvas.restore();

                shadow.recycle();
                sb.recycle();
            } else if (alpha < 1f || blendModeIndex != 0) {
                layerPaint.reset();
                layerPaint.setAlpha(Math.round(alpha * 255));
                setBlendMode(layerPaint, blendModeIndex);
                canvas.saveLayer(null, layerPaint);
                draw(canvas, resources);
                canvas.restore();
            } else {
                draw(canvas, resources);
            }
        }

        if (clipCount > 0) canvas.restore();
    }

    public final void readPath(Path target, boolean evenOdd) {
        target.rewind();
        int[] cmds = commands;
        int verbCount = cmds[cursor++];
        int pointCount = cmds[cursor++];
        // Layout is verb count, point count, the verb words, then the point words as float
        // coordinates; the long sum keeps the bound check from overflowing.
        if (verbCount < 0 || pointCount < 0 || (long) verbCount + pointCount > cmds.length - cursor) {
            throw DisplayList.invalidFormat();
        }

        int verbIdx = cursor;
        int pointIdx = cursor + verbCount;
        final int pointEnd = pointIdx + pointCount;

        // Each verb checks that enough coordinates remain before reading: moves and lines take 2,
        // quads 4, cubics 6, close none, and other verb values are ignored.
        for (int i = 0; i < verbCount; i++, verbIdx++) {
            switch (cmds[verbIdx]) {
                case 0:
                    if (pointIdx + 2 > pointEnd) throw DisplayList.invalidFormat();
                    target.moveTo(Float.intBitsToFloat(cmds[pointIdx]),
                            Float.intBitsToFloat(cmds[pointIdx + 1]));
                    pointIdx += 2;
                    break;
                case 1:
                    if (pointIdx + 2 > pointEnd) throw DisplayList.invalidFormat();
                    target.lineTo(Float.intBitsToFloat(cmds[pointIdx]),
                            Float.intBitsToFloat(cmds[pointIdx + 1]));
                    pointIdx += 2;
                    break;
                case 2:
                    if (pointIdx + 4 > pointEnd) throw DisplayList.invalidFormat();
                    target.quadTo(Float.intBitsToFloat(cmds[pointIdx]),
                            Float.intBitsToFloat(cmds[pointIdx + 1]),
                            Float.intBitsToFloat(cmds[pointIdx + 2]),
                            Float.intBitsToFloat(cmds[pointIdx + 3]));
                    pointIdx += 4;
                    break;
                case 3:
                    if (pointIdx + 6 > pointEnd) throw DisplayList.invalidFormat();
                    target.cubicTo(Float.intBitsToFloat(cmds[pointIdx]),
                            Float.intBitsToFloat(cmds[pointIdx + 1]),
                            Float.intBitsToFloat(cmds[pointIdx + 2]),
                            Float.intBitsToFloat(cmds[pointIdx + 3]),
                            Float.intBitsToFloat(cmds[pointIdx + 4]),
                            Float.intBitsToFloat(cmds[pointIdx + 5]));
                    pointIdx += 6;
                    break;
                case 4:
                    target.close();
                    break;
            }
        }
        // The cursor skips both arrays whole, even when fewer points were consumed.
        cursor += verbCount + pointCount;
        if (evenOdd) target.setFillType(Path.FillType.WINDING);
    }

    // MARK: - Drawing

    public final void draw(Canvas canvas, WidgetResources resources) {
        // The bottom row is fixed to 0, 0, 1 so the matrix stays affine.
        matrixValues[6] = 0f; matrixValues[7] = 0f; matrixValues[8] = 1f;
        matrix.setValues(matrixValues);

        // Reset clears the shader, style and path effect left by the previous command.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.save();

        switch (commandType) {
            case DisplayList.COMMAND_FILL:
            case DisplayList.COMMAND_STROKE: {
                // The path is moved into the matrix's local space and the canvas then takes the
                // matrix, so geometry lands where it was while stroke width, dashes and gradient
                // coordinates are measured in local units; a matrix that cannot be inverted draws
                // nothing.
                Matrix inv = inverseMatrix;
                if (matrix.invert(inv)) {
                    path.transform(inv);
                    canvas.concat(matrix);
                    applyFill(paint);
                    if (commandType == DisplayList.COMMAND_STROKE) {
                        paint.setStyle(Paint.Style.STROKE);
                        applyStroke(paint);
                    }
                    canvas.drawPath(path, paint);
                }
                break;
            }
            case DisplayList.COMMAND_TEXT: {
                // Without a font for fontId the text is not drawn.
                Paint fp = resources.font(fontId);
                if (fp != null) {
                    // Copied so the font paint is not changed by the shader and stroke settings.
                    Paint tp = new Paint(fp);
                    canvas.concat(matrix);
                    canvas.translate(textX, textY);
                    canvas.scale(textScaleX, 1f);
                    tp.setShader(null);
                    applyFill(tp);
                    if (hasStroke) {
                        tp.setStyle(Paint.Style.STROKE);
                        applyStroke(tp);
                    }
                    canvas.drawText(text, textBaseline, 0, tp);
                }
                break;
            }
            case DisplayList.COMMAND_DRAW_BITMAP: {
                Bitmap src;
                boolean dispose = false;
                // A nonzero canvasBitmapId selects a canvas bitmap; otherwise imageId selects an
                // image.
                if (canvasBitmapId != 0) {
                    src = (canvasBitmapId == ownId) ? bitmap : resources.canvasBitmap(canvasBitmapId);
                    dispose = (canvasBitmapId == ownId);
                } else {
                    src = resources.image(imageId);
                }
                if (src != null) {
                    // The renderer's own bitmap is drawn from a copy, which is recycled
                    // afterwards; if copying fails, the original is used.
                    Bitmap copy = dispose ? src.copy(Bitmap.Config.ARGB_8888, false) : null;
                    if (copy != null) src = copy;
                    canvas.concat(matrix);
                    paint.setFilterBitmap(filterBitmap);
                    float x = bitmapRect[4], y = bitmapRect[5];
                    dstRect.set(x, y, x + bitmapRect[6], y + bitmapRect[7]);
                    // A negative source width means the whole bitmap is the source.
                    if (bitmapRect[2] < 0f) {
                        canvas.drawBitmap(src, null, dstRect, paint);
                    } else {
                        // Source bounds are truncated to ints: x 1.7 with width 2.5 gives left 1
                        // and right 4.
                        srcRect.set((int) bitmapRect[0], (int) bitmapRect[1],
                                (int) (bitmapRect[0] + bitmapRect[2]),
                                (int) (bitmapRect[1] + bitmapRect[3]));
                        canvas.drawBitmap(src, srcRect, dstRect, paint);
                    }
                    if (copy != null) copy.recycle();
                }
                break;
            }
        }
        canvas.restore();
    }

    public static void setBlendMode(Paint paint, int index) {
        // From API 29 the work is handed to BlendModes; older versions use the PorterDuff table,
        // where 0 or an out-of-range index removes the xfermode.
        if (Build.VERSION.SDK_INT >= 29) {
            BlendModes.setBlendMode(paint, index);
        } else {
            PorterDuff.Mode mode = (index > 0 && index < BLEND_MODES.length) ? BLEND_MODES[index] : null;
            paint.setXfermode((mode == null) ? null : new PorterDuffXfermode(mode));
        }
    }

    // MARK: - Paint Configuration

    public final void applyFill(Paint p) {
        // A gradient type with no stops falls through to the solid-color branch.
        if (gradientType != 0 && gradientColors != null) {
            int[] colors = gradientColors;
            float[] positions = gradientPositions;
            // Opaque black keeps the paint's alpha at full so it does not fade the shader.
            p.setColor(0xFF000000);

            if (gradientType == 1) {
                p.setShader(new LinearGradient(
                        gradientCoords[0], gradientCoords[1], gradientCoords[2], gradientCoords[3],
                        colors, positions, Shader.TileMode.CLAMP));
            } else if (gradientType == 2) {
                // Coordinate 2 is the inner radius, 3 and 4 the center and 5 the outer radius.
                float r0 = gradientCoords[2];
                // Keeps the radius positive, which RadialGradient requires.
                float r1 = Math.max(gradientCoords[5], 0.01f);
                float[] adjusted = positions;
                // stops are remapped when the gradient has an inner radius
                if (r0 > 0f && r0 < r1) {
                    // The gradient starts at the center, so stops are squeezed into [r0/r1, 1]:
                    // with r0 10 and r1 40, t = 0.5 maps to 0.625.
                    adjusted = new float[positions.length];
                    float base = r0 / r1;
                    for (int i = 0; i < positions.length; i++) {
                        float t = positions[i];
                        adjusted[i] = (1f - base) * t + base;
                    }
                }
                p.setShader(new RadialGradient(gradientCoords[3], gradientCoords[4], r1,
                        colors, adjusted, Shader.TileMode.CLAMP));
            } else {
                // Any type other than 1 and 2 is a sweep around coordinates 1 and 2, its start
                // rotated by coordinate 0, given in radians.
                SweepGradient sw = new SweepGradient(gradientCoords[1], gradientCoords[2],
                        colors, positions);
                Matrix m = new Matrix();
                m.setRotate((float) Math.toDegrees(gradientCoords[0]),
                        gradientCoords[1], gradientCoords[2]);
                sw.setLocalMatrix(m);
                p.setShader(sw);
            }
        } else {
            p.setShader(null);
            p.setColor(fillColor);
        }
    }

    public final void applyStroke(Paint p) {
        p.setStrokeWidth(strokeWidth);
        // Cap 1 is round, 2 square and anything else butt; joins map 1 to round, 2 to bevel and
        // others to miter.
        p.setStrokeCap(strokeCap == 1 ? Paint.Cap.ROUND : strokeCap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
        p.setStrokeJoin(strokeJoin == 1 ? Paint.Join.ROUND : strokeJoin == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
        p.setStrokeMiter(strokeMiter);
        p.setPathEffect(null);
        if (dashArray != null) {
            int n = dashArray.length;
            // An odd-length pattern is repeated to an even length, as DashPathEffect needs: 4, 2,
            // 1 becomes 4, 2, 1, 4, 2, 1.
            if ((n % 2) == 1) n *= 2;
            float[] d = new float[n];
            float sum = 0f;
            for (int i = 0; i < n; i++) {
                d[i] = Math.max(0f, dashArray[i % dashArray.length]);
                sum += d[i];
            }
            // Negative entries count as 0, and a pattern summing to 0 adds no dash effect.
            if (sum > 0f) p.setPathEffect(new DashPathEffect(d, dashPhase));
        }
    }
}
