/*
 * Replays the binary command records of a DisplayList onto an Android Canvas: filled and stroked
 * rectangles and ovals, text, bitmaps, gradients, vector paths, box shadows, clip and transform
 * groups, filter layers and backdrop effects. drawCommands reads each record's header into the
 * shared fields bounds, radii, clipBounds, roundedClip and rectClip, then a switch on the kind
 * byte consumes the rest of the record. The helpers buildClipPath, drawBounds and addBoundsPath
 * read those same fields, so they give correct results only after the current header has been
 * parsed. Nesting state lives in a QrBuffer: the current target canvas, the current matrix, a
 * matrix stack, a filter layer stack and a count of pending saves, which compositeLayer and the
 * end of drawCommands unwind. Paints, paths, rects and arrays are reused from one command and one
 * call to the next.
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
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

import app.core.EffectParams;
import app.qrcode.QrBuffer;
import app.io.DataReader;
import org.json.JSONArray;

/**
 * Every field is public and mutable because WidgetEffects.drawBackdropEffect receives this
 * instance along with its scratch objects.
 */
public final class VectorCommandRenderer {

    /**
     * Bits of the flags taken from the marker's upper 24 bits; bit value 1 means the record
     * carries bounds.
     */
    private static final int ROUND_CLIP_FLAG = 1 << 1;
    private static final int RECT_CLIP_FLAG = 1 << 2;
    /**
     * Eight floats, an x and a y radius for each corner, in the layout Path.addRoundRect and
     * Canvas round-rect calls expect.
     */
    private static final int ROUND_RADIUS_COUNT = 8;
    /**
     * Caps passed to DataReader.readLength for path segment count, path float count and gradient
     * stop count.
     */
    private static final int MAX_PATH_ITEMS = 1 << 20;
    private static final int MAX_PATH_WORDS = 6 << 20;
    private static final int MAX_GRADIENT_STOPS = 4096;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public final Path clipPath = new Path();
    public final Path blurPath = new Path();
    public final RectF tempRect = new RectF();
    public final RectF shapeBounds = new RectF();
    /**
     * Per-corner radii adjusted by a spread, written by addBoundsPath so the shared radii stay
     * untouched.
     */
    public final float[] cornerRadiiScratch = new float[ROUND_RADIUS_COUNT];
    /**
     * Holds the small float groups read by gradient, shadow and transform records and by
     * readShader, which needs seven of its eight slots.
     */
    public final float[] scratch = new float[ROUND_RADIUS_COUNT];
    public final Matrix transform = new Matrix();
    /**
     * Keyed by the converted blur radius; the whole map is cleared once it holds 32 filters.
     */
    public final HashMap<Float, BlurMaskFilter> blurFilterCache = new HashMap<>();
    /**
     * Maps a font Paint from the resources to a private copy, so the color and shader set per text
     * record never change the source; cleared completely at 64 entries.
     */
    public final IdentityHashMap<Paint, Paint> paintCache = new IdentityHashMap<>();
    public final float[] matrixValues = new float[9];
    public final RectF bounds = new RectF();
    public final RectF clipBounds = new RectF();
    public final float[] radii = new float[ROUND_RADIUS_COUNT];
    /**
     * Starts at 64 floats and grows in readPath to at least the path's float count, doubling when
     * that is larger.
     */
    public float[] pathPoints = new float[ROUND_RADIUS_COUNT * 8];
    /**
     * Set from the flags of each record and read by the helper methods for that same record.
     */
    public boolean roundedClip;
    public boolean rectClip;

    public VectorCommandRenderer() {
        // The stroke paint keeps STROKE style for its whole life; each stroke command only resets
        // color, width, cap, join, miter, shader and dash.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 把输入的 DisplayList 渲染到 canvas 上.
     */
    public void draw(Canvas canvas, DisplayList displayList, WidgetRenderResources resources, float density) {
        // On API 31 and later, a hardware-accelerated canvas and a flagged display list get the
        // whole list drawn into one offscreen layer; -1 marks that no layer was saved.
        final int saveCount = Build.VERSION.SDK_INT >= 31 && canvas.isHardwareAccelerated() && displayList.flagged
                ? canvas.saveLayer(null, null)
                : -1;
        // Draws all maxCount records and permits backdrop effects at this top level.
        drawCommands(canvas, displayList, displayList.maxCount, resources, density, true);
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Reads exactly count records from the start of the display list; allowBackdrop gates kind 17.
     * Each record must consume its full payload, or the next marker is read from the wrong offset.
     */
    public void drawCommands(Canvas canvas, DisplayList displayList, int count, WidgetRenderResources resources, float density, boolean allowBackdrop) {
        // From the casts below, slotA is the current target canvas, slotB the accumulated matrix,
        // slotC the saved matrices and slotD the filter layers; count tracks saves pushed by kinds
        // 9 and 12.
        final QrBuffer builder = new QrBuffer(canvas);
        final ArrayList<Matrix> matrixStack = (ArrayList<Matrix>) builder.slotC;
        Matrix currentMatrix = (Matrix) builder.slotB;
        final ArrayList<WidgetFilterState> layerStack = (ArrayList<WidgetFilterState>) builder.slotD;
        final DataReader reader = new DataReader(displayList);
        for (int i = 0; i < count; i++) {
            // Read again on every record because kind 15 and compositeLayer swap slotA between the
            // caller's canvas and offscreen canvases.
            final Canvas currentCanvas = (Canvas) builder.slotA;
            // Low byte is the command kind and the rest are flags; for example marker 0x0307 gives
            // kind 7 with flags 3, meaning bounds and eight corner radii follow.
            final int marker = reader.readInt();
            final int kind = marker & 0xFF;
            final int flags = marker >>> 8;
            final RectF bounds = this.bounds;
            if ((flags & 1) != 0) {
                final float left = reader.readFloat();
                final float top = reader.readFloat();
                // Bounds are stored as left, top, width, height; 10, 20, 30, 40 becomes the rect
                // 10, 20, 40, 60.
                bounds.set(left, top, left + reader.readFloat(), top + reader.readFloat());
            } else bounds.setEmpty();
            roundedClip = (flags & ROUND_CLIP_FLAG) != 0;
            final float[] radii = this.radii;
            // Header fields follow a fixed order: bounds, then radii, then the clip rect.
            if (roundedClip) reader.readFloats(ROUND_RADIUS_COUNT, radii);
            rectClip = (flags & RECT_CLIP_FLAG) != 0;
            final RectF clipBounds = this.clipBounds;
            // clipBounds keeps its old values when the flag is clear, but it is only read while
            // rectClip is true.
            if (rectClip) {
                final float left = reader.readFloat();
                final float top = reader.readFloat();
                final float width = reader.readFloat();
                final float height = reader.readFloat();
                clipBounds.set(left, top, left + width, top + height);
            }
            final RectF shapeBounds = this.shapeBounds;
            final float[] matrixValues = this.matrixValues;
            final float[] scratch = this.scratch;
            final Paint strokePaint = this.strokePaint;
            final Path clipPath = this.clipPath;
            final Paint fillPaint = this.fillPaint;
            final RectF tempRect = this.tempRect;
            switch (kind) {
                case 0: {
                    final int color = reader.readInt();
                    // A solid fill honours only the clip rect here; corner rounding is handled by
                    // drawBounds itself.
                    if (rectClip) {
                        currentCanvas.save();
                        currentCanvas.clipRect(clipBounds);
                    }
                    setSolidColor(fillPaint, color);
                    drawBounds(currentCanvas, fillPaint);
                    if (rectClip) currentCanvas.restore();
                    break;
                }
                // Cap, join and dash are reset because kind 11 leaves other settings on the shared
                // stroke paint.
                case 1: {
                    strokePaint.setColor(reader.readInt());
                    strokePaint.setStrokeWidth(reader.readFloat());
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    strokePaint.setPathEffect(null);
                    drawBounds(currentCanvas, strokePaint);
                    break;
                }
                case 2:
                    setSolidColor(fillPaint, reader.readInt());
                    currentCanvas.drawOval(bounds, fillPaint);
                    break;
                case 3: {
                    final int color = reader.readInt();
                    final float width = reader.readFloat();
                    tempRect.set(bounds);
                    // Insetting by half the stroke width keeps the stroke inside bounds; width 4
                    // on 0..100 draws the oval at 2..98, whose stroke covers 0..100.
                    tempRect.inset(width / 2, width / 2);
                    strokePaint.setColor(color);
                    strokePaint.setStrokeWidth(width);
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    strokePaint.setPathEffect(null);
                    currentCanvas.drawOval(tempRect, strokePaint);
                    break;
                }
                case 4: {
                    final int color = reader.readInt();
                    final int font = reader.readInt();
                    final float x = reader.readFloat();
                    final float y = reader.readFloat();
                    final int stringIndex = reader.readInt();
                    final String[] strings = displayList.strings;
                    // An out-of-range string index makes the whole list invalid instead of drawing
                    // nothing.
                    if (stringIndex < 0 || stringIndex >= strings.length) throw DisplayList.invalidFormat();
                    String text = strings[stringIndex];
                    if (text == null) {
                        // 字符串按需从缓冲区解码并缓存
                        text = new String(displayList.buffer.array(), displayList.offsets[stringIndex],
                                displayList.lengths[stringIndex], StandardCharsets.UTF_8);
                        strings[stringIndex] = text;
                    }
                    final Paint source = resources.deviceFont(font);
                    Paint devicePaint;
                    if (source == null) {
                        devicePaint = null;
                    } else {
                        devicePaint = paintCache.get(source);
                        if (devicePaint == null) {
                            // The cache is emptied entirely rather than evicting one entry, so at
                            // most 64 copies are held.
                            if (paintCache.size() >= 0x40) paintCache.clear();
                            devicePaint = new Paint(source);
                            paintCache.put(source, devicePaint);
                        }
                    }
                    // A font id the resources cannot resolve skips the text, with the record
                    // already fully read.
                    if (devicePaint == null) break;
                    devicePaint.setColor(color);
                    devicePaint.setShader(null);
                    currentCanvas.save();
                    // Text is drawn in device pixels: the canvas is scaled by 1/density and the
                    // coordinates multiplied by density, so with density 2 a text at x 10 is drawn
                    // at 20 under a 0.5 scale and lands at 10 again.
                    final float scaleValue = 1.0f / density;
                    currentCanvas.scale(scaleValue, scaleValue);
                    currentCanvas.drawText(text, x * density, y * density, devicePaint);
                    currentCanvas.restore();
                    break;
                }
                case 5: {
                    // A non-zero first int selects a resource canvas bitmap, zero a resource
                    // image.
                    final boolean canvasSource = reader.readInt() != 0;
                    final int ref = reader.readInt();
                    final Bitmap bitmap = canvasSource ? resources.canvas(ref) : resources.image(ref);
                    if (bitmap == null) break;
                    currentCanvas.save();
                    if (rectClip) currentCanvas.clipRect(clipBounds);
                    // The rounded clip follows the clip rect when one is present, otherwise the
                    // bounds.
                    if (roundedClip) {
                        buildClipPath(
                                rectClip ? clipBounds : bounds,
                                clipPath
                        );
                        currentCanvas.clipPath(clipPath);
                    }
                    // A null source rect stretches the whole bitmap to the bounds.
                    currentCanvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
                    currentCanvas.restore();
                    break;
                }
                // Gradient records share one layout: x0, y0 and two values a, b, used as the end
                // point for linear, the x and y radii for radial, and a as an angle in degrees for
                // sweep.
                case 6:
                case 7:
                case 8: {
                    reader.readFloats(4, scratch);
                    final float x0 = scratch[0];
                    final float y0 = scratch[1];
                    final float a = scratch[2];
                    final float b = scratch[3];
                    final int stopCount = reader.readLength(MAX_GRADIENT_STOPS, 2);
                    // With no stops nothing is drawn, and no save has happened yet so none is
                    // needed.
                    if (stopCount == 0) break;
                    // A single stop is padded to two equal colors at positions 0 and 1, which
                    // readColorsAndOffsets completes.
                    final int shaderColorCount = Math.max(2, stopCount);
                    final int[] colors = new int[shaderColorCount];
                    final float[] positions = stopCount == 1 ? new float[]{0.0f, 1.0f} : new float[stopCount];
                    readColorsAndOffsets(reader, stopCount, colors, positions);
                    currentCanvas.save();
                    if (rectClip) currentCanvas.clipRect(clipBounds);
                    buildClipPath(bounds, clipPath);
                    currentCanvas.clipPath(clipPath);
                    // Opaque black keeps the paint alpha from scaling the shader's colors.
                    fillPaint.setColor(0xFF000000);
                    // Linear gradients with more than 16 colors are drawn as rotated strips, one
                    // per pair of stops, each with a two-color shader.
                    if (kind == 6 && shaderColorCount > 16) {
                        final double deltaX = a - x0;
                        final double deltaY = b - y0;
                        // Zero axis length cannot be drawn, so the save is undone and the record
                        // ends.
                        final float length = (float) Math.hypot(deltaX, deltaY);
                        if (length <= 0.0f) {
                            currentCanvas.restore();
                            break;
                        }
                        // Rotating makes the gradient axis the x axis; from (0,0) to (0,50) gives
                        // 90 degrees and length 50, so stop position 0.2 maps to x 10.
                        currentCanvas.translate(x0, y0);
                        currentCanvas.rotate((float) Math.toDegrees(Math.atan2(deltaY, deltaX)));
                        final int segmentCount = positions.length - 1;
                        int firstColor = colors[0];
                        fillPaint.setShader(null);
                        fillPaint.setColor(firstColor);
                        // Everything before the first stop takes the first color; the fixed
                        // extents are cut back by the clip path set above.
                        currentCanvas.drawRect(-8000.0f, -8000.0f, positions[0] * length, 8000.0f, fillPaint);
                        for (int segment = 0; segment < segmentCount; ++segment) {
                            final float startX = positions[segment] * length;
                            final float endX = positions[segment + 1] * length;
                            // Zero-width or reversed segments are skipped; equal end colors need
                            // no shader.
                            if (endX <= startX) continue;
                            final int startColor = colors[segment];
                            if (startColor == colors[segment + 1]) {
                                fillPaint.setShader(null);
                                fillPaint.setColor(startColor);
                            } else {
                                fillPaint.setColor(0xFF000000);
                                fillPaint.setShader(
                                        new LinearGradient(
                                                startX,
                                                0.0f,
                                                endX,
                                                0.0f,
                                                colors[segment],
                                                colors[segment + 1],
                                                Shader.TileMode.CLAMP
                                        )
                                );
                            }
                            currentCanvas.drawRect(startX, -8000.0f, endX, 8000.0f, fillPaint);
                        }
                        // Everything after the last stop takes the last color.
                        firstColor = colors[positions.length - 1];
                        fillPaint.setShader(null);
                        fillPaint.setColor(firstColor);
                        currentCanvas.drawRect(positions[positions.length - 1] * length, -8000.0f, 8000.0f, 8000.0f, fillPaint);
                        fillPaint.setShader(null);
                        currentCanvas.restore();
                        break;
                    }
                    if (kind == 6) {
                        fillPaint.setShader(new LinearGradient(x0, y0, a, b, colors, positions, Shader.TileMode.CLAMP));
                    } else if (kind == 7) {
                        // The radial shader is a circle of radius a; scaling the canvas vertically
                        // by b/a around the center makes it an ellipse, so a 40 and b 20 scale y
                        // by 0.5. The 0.01 floor keeps RadialGradient from receiving a zero
                        // radius.
                        final float radiusX = Math.max(a, 0.01f);
                        final float radiusY = Math.max(b, 0.01f);
                        fillPaint.setShader(new RadialGradient(x0, y0, radiusX, colors, positions, Shader.TileMode.CLAMP));
                        currentCanvas.translate(x0, y0);
                        currentCanvas.scale(1.0f, radiusY / radiusX);
                        currentCanvas.translate(-x0, -y0);
                    } else {
                        fillPaint.setShader(new SweepGradient(x0, y0, colors, positions));
                        // Rotating by a minus 90 degrees around the center; a of 90 leaves the
                        // sweep start unrotated.
                        currentCanvas.rotate(a - 90.0f, x0, y0);
                    }
                    // The oversized rectangle covers the area left by the transforms above, and
                    // the clip path limits what is painted.
                    currentCanvas.drawRect(bounds.left - 4000.0f, bounds.top - 4000.0f, bounds.right + 4000.0f, bounds.bottom + 4000.0f, fillPaint);
                    fillPaint.setShader(null);
                    currentCanvas.restore();
                    break;
                }
                case 9: {
                    // Opens a clip group: the save and a copy of the current matrix are pushed and
                    // counted, then the clip comes from an encoded path or from the bounds with
                    // their radii.
                    final boolean path = reader.readInt() != 0;
                    currentCanvas.save();
                    matrixStack.add(new Matrix(currentMatrix));
                    builder.count++;
                    if (path) readPath(reader, clipPath);
                    else buildClipPath(bounds, clipPath);
                    currentCanvas.clipPath(clipPath);
                    break;
                }
                case 10:
                case 13:
                    // Kinds 10 and 13 both close a group, and a close with no counted save is
                    // ignored.
                    if (builder.count > 0) builder.restoreCanvas();
                    break;
                case 11: {
                    // A zero first int means no path follows, so nothing more is read for this
                    // record.
                    if (reader.readInt() == 0) break;
                    final Path compositePath = fillPath;
                    readPath(reader, compositePath);
                    // Bit 1 of fill means a fill description follows, bit 2 a stroke description.
                    final int fill = reader.readInt();
                    int fillColor = 0;
                    Shader fillShader = null;
                    if ((fill & 1) != 0) {
                        final int shaderType = reader.readInt();
                        // Shader type 0 means a solid color; any other type is passed to
                        // readShader.
                        if (shaderType == 0) fillColor = reader.readInt();
                        else fillShader = readShader(reader, shaderType);
                    }
                    final boolean stroke = (fill & 2) != 0;
                    int strokeColor = 0;
                    Shader strokeShader = null;
                    float strokeWidth = 0.0f;
                    int lineCap = 0;
                    int lineJoin = 0;
                    float miterLimit = 4.0f;
                    float[] intervals = null;
                    float phase = 0.0f;
                    if (stroke) {
                        strokeColor = reader.readInt();
                        final int strokeShaderType = reader.readInt();
                        strokeShader = strokeShaderType == 0 ? null : readShader(reader, strokeShaderType);
                        strokeWidth = reader.readFloat();
                        lineCap = reader.readInt();
                        lineJoin = reader.readInt();
                        miterLimit = reader.readFloat();
                        // Up to 1024 dash intervals may follow.
                        final int dashCount = reader.readLength(1024, 1);
                        if (dashCount > 0) {
                            intervals = new float[dashCount];
                            reader.readFloats(dashCount, intervals);
                        }
                        phase = reader.readFloat();
                    }
                    // A fill shader takes priority over the solid color, and a fully transparent
                    // fill color draws nothing.
                    if (fillShader != null) {
                        fillPaint.setColor(0xFF000000);
                        fillPaint.setShader(fillShader);
                        currentCanvas.drawPath(compositePath, fillPaint);
                        fillPaint.setShader(null);
                    } else if (fill != 0 && fillColor >>> 24 != 0) {
                        setSolidColor(fillPaint, fillColor);
                        currentCanvas.drawPath(compositePath, fillPaint);
                    }
                    // Stroke fields were read in full even when the stroke is then skipped for
                    // zero width or a transparent color with no shader, keeping the stream
                    // aligned.
                    if (strokeWidth <= 0.0f) strokeShader = null;
                    if (!stroke || ((strokeColor >>> 24) == 0 && strokeShader == null) || strokeWidth <= 0.0f) {
                        break;
                    }
                    // With a shader the color is opaque black so paint alpha does not dim it.
                    strokePaint.setColor(strokeShader == null ? strokeColor : 0xFF000000);
                    strokePaint.setShader(strokeShader);
                    strokePaint.setStrokeWidth(strokeWidth);
                    // Codes 1 and 2 select round and square caps or round and bevel joins; any
                    // other code falls back to butt and miter.
                    strokePaint.setStrokeCap(lineCap == 1 ? Paint.Cap.ROUND : lineCap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
                    strokePaint.setStrokeJoin(lineJoin == 1 ? Paint.Join.ROUND : lineJoin == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
                    strokePaint.setStrokeMiter(miterLimit);
                    strokePaint.setPathEffect(null);
                    if (intervals != null && intervals.length != 0) {
                        // An odd interval count is repeated once to make it even, so 5, 3, 2
                        // becomes 5, 3, 2, 5, 3, 2; negatives become zero and an all-zero total
                        // leaves a plain stroke.
                        final int intervalCount = intervals.length % 2 == 1 ? intervals.length * 2 : intervals.length;
                        final float[] dashIntervals = new float[intervalCount];
                        float total = 0.0f;
                        for (int index = 0; index < intervalCount; ++index) {
                            dashIntervals[index] = Math.max(0.0f, intervals[index % intervals.length]);
                            total += dashIntervals[index];
                        }
                        if (total > 0.0f) strokePaint.setPathEffect(new DashPathEffect(dashIntervals, phase));
                    }
                    currentCanvas.drawPath(compositePath, strokePaint);
                    // The shared stroke paint is left without dash or shader for the next record.
                    strokePaint.setPathEffect(null);
                    strokePaint.setShader(null);
                    break;
                }
                case 12: {
                    // Six affine values are placed column-wise into a row-major 3x3 matrix, so 1,
                    // 0, 0, 1, 10, 20 becomes a translation by 10 and 20.
                    reader.readFloats(6, scratch);
                    final float alpha = reader.readFloat();
                    final boolean clipContents = reader.readInt() != 0;
                    matrixValues[0] = scratch[0];
                    matrixValues[1] = scratch[2];
                    matrixValues[2] = scratch[4];
                    matrixValues[3] = scratch[1];
                    matrixValues[4] = scratch[3];
                    matrixValues[5] = scratch[5];
                    matrixValues[6] = 0.0f;
                    matrixValues[7] = 0.0f;
                    matrixValues[8] = 1.0f;
                    final Matrix layerTransform = this.transform;
                    layerTransform.setValues(matrixValues);
                    // Alpha of 1 or more, or NaN, or clipped contents only needs a plain save;
                    // otherwise the group draws into an alpha layer.
                    if (!(alpha < 1.0f) || clipContents) {
                        currentCanvas.save();
                    } else {
                        // Alpha is clamped to 0..1 and scaled, so 0.5 gives Math.round(127.5) =
                        // 128.
                        final int alphaInt = Math.round(
                                Math.max(
                                        0.0f,
                                        Math.min(
                                                1.0f,
                                                alpha
                                        )
                                ) * 255.0f
                        );
                        if (bounds.isEmpty()) {
                            currentCanvas.saveLayerAlpha(null, alphaInt);
                        } else {
                            // The layer rect is the bounds mapped through the group transform and
                            // outset by one unit on each side.
                            layerTransform.mapRect(tempRect, bounds);
                            tempRect.inset(-1.0f, -1.0f);
                            currentCanvas.saveLayerAlpha(
                                    tempRect,
                                    alphaInt
                            );
                        }
                    }
                    // The saved matrix copy and count let a later close return to this level;
                    // currentMatrix follows the accumulated transform for the software filter path
                    // of kind 15.
                    matrixStack.add(new Matrix(currentMatrix));
                    builder.count++;
                    currentCanvas.concat(layerTransform);
                    currentMatrix.preConcat(layerTransform);
                    // An empty clip rect makes everything drawn inside the group invisible until
                    // it is closed.
                    if (clipContents) currentCanvas.clipRect(0, 0, 0, 0);
                    break;
                }
                // Box shadow: color, then dx, dy, blur radius and spread, then an inset flag.
                case 14: {
                    final int color = reader.readInt();
                    reader.readFloats(4, scratch);
                    final boolean inset = reader.readInt() != 0;
                    final float dx = scratch[0];
                    final float dy = scratch[1];
                    final float radius = Math.max(scratch[2], 0.0f);
                    final float spread = scratch[3];
                    shapeBounds.set(bounds);
                    // Empty bounds and fully transparent colors draw nothing, and below API 28 a
                    // shadow that would need a blur filter is skipped.
                    if (shapeBounds.isEmpty() || color >>> 24 == 0 || Build.VERSION.SDK_INT < 28 && radius / 2.0f * density > 0.5f) {
                        break;
                    }
                    final Paint blurPaint = this.blurPaint;
                    blurPaint.setColor(color);
                    // Radius 4 at density 2 gives 4, which is above 0.5, so a blur filter is used.
                    final float blurRadius = radius / 2.0f * density;
                    BlurMaskFilter filter = null;
                    if (blurRadius > 0.5f) {
                        // 把 sigma 换算回 BlurMaskFilter 使用的半径
                        final float scaledRadius = (blurRadius - 0.5f) / 0.57735f / density;
                        filter = blurFilterCache.get(scaledRadius);
                        if (filter == null) {
                            if (blurFilterCache.size() >= 32) blurFilterCache.clear();
                            filter = new BlurMaskFilter(scaledRadius, BlurMaskFilter.Blur.NORMAL);
                            blurFilterCache.put(scaledRadius, filter);
                        }
                    }
                    blurPaint.setMaskFilter(filter);
                    // commonRadius becomes 0 without rounding, the shared value when all eight
                    // radii match, and -1 when they differ.
                    float commonRadius = -1.0f;
                    if (roundedClip) {
                        commonRadius = radii[0];
                        for (int index = 1; index < ROUND_RADIUS_COUNT; ++index) {
                            if (radii[index] != commonRadius) {
                                commonRadius = -1.0f;
                                break;
                            }
                        }
                    } else commonRadius = 0.0f;
                    // Inset shadows and shapes with differing corner radii are drawn through a
                    // path; uniform outset shadows take the faster rect branch below.
                    if (inset || commonRadius < 0.0f) {
                        final Path path = blurPath;
                        path.rewind();
                        if (inset) {
                            // The outer rect must cover the blur and offset; spread 2, radius 4,
                            // dx 3 and dy 0 give an extent of 2 + 6 + 3 + 0 + 2 = 13, and even-odd
                            // filling turns the inner shape into a hole.
                            final float extent = Math.abs(spread) + radius * 1.5f + Math.abs(dx) + Math.abs(dy) + 2.0f;
                            tempRect.set(shapeBounds.left - extent, shapeBounds.top - extent, shapeBounds.right + extent, shapeBounds.bottom + extent);
                            path.addRect(tempRect, Path.Direction.CW);
                            tempRect.set(shapeBounds.left + spread, shapeBounds.top + spread, shapeBounds.right - spread, shapeBounds.bottom - spread);
                            if (!tempRect.isEmpty()) addBoundsPath(path, tempRect, -spread);
                            path.setFillType(Path.FillType.EVEN_ODD);
                        } else {
                            // An outset shadow grows the rect by spread and, when rounded, each
                            // corner radius by the same amount.
                            tempRect.set(shapeBounds.left - spread, shapeBounds.top - spread, shapeBounds.right + spread, shapeBounds.bottom + spread);
                            addBoundsPath(
                                    path,
                                    tempRect,
                                    roundedClip ? spread : 0.0f
                            );
                        }
                        // The shadow shape moves by dx, dy while the clip below stays at the
                        // original bounds.
                        path.offset(dx, dy);
                        currentCanvas.save();
                        buildClipPath(
                                bounds,
                                clipPath
                        );
                        // Inset shadows are clipped to the shape and outset ones clipped out of
                        // it, using clipOutPath on API 26 and later and a DIFFERENCE clip before
                        // that.
                        if (inset) currentCanvas.clipPath(clipPath);
                        else if (Build.VERSION.SDK_INT >= 26) currentCanvas.clipOutPath(clipPath);
                        else currentCanvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        currentCanvas.drawPath(path, blurPaint);
                        currentCanvas.restore();
                        blurPaint.setMaskFilter(null);
                        break;
                    }
                    // The shadow rect is grown by spread and shifted by the offset.
                    tempRect.set(
                            shapeBounds.left - spread + dx,
                            shapeBounds.top - spread + dy,
                            shapeBounds.right + spread + dx,
                            shapeBounds.bottom + spread + dy
                    );
                    // The corner radius grows by spread and stops at zero; radius 8 with spread
                    // -10 gives a plain rectangle.
                    final float radiusValue = roundedClip ? Math.max(commonRadius + spread, 0.0f) : 0.0f;
                    currentCanvas.save();
                    // A zero common radius clips out the plain bounds rect, otherwise the rounded
                    // clip path.
                    if (commonRadius == 0.0f) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            currentCanvas.clipOutRect(shapeBounds);
                        } else {
                            currentCanvas.clipRect(shapeBounds, Region.Op.DIFFERENCE);
                        }
                    } else {
                        buildClipPath(bounds, clipPath);
                        if (Build.VERSION.SDK_INT >= 26) {
                            currentCanvas.clipOutPath(clipPath);
                        } else {
                            currentCanvas.clipPath(clipPath, Region.Op.DIFFERENCE);
                        }
                    }
                    if (radiusValue > 0.0f) {
                        currentCanvas.drawRoundRect(tempRect, radiusValue, radiusValue, blurPaint);
                    } else {
                        currentCanvas.drawRect(tempRect, blurPaint);
                    }
                    currentCanvas.restore();
                    blurPaint.setMaskFilter(null);
                    break;
                }
                case 15: {
                    // Opens a filter layer: the current canvas and save count are recorded so
                    // compositeLayer can return to them, and the layer is pushed even when no
                    // effect applies.
                    final EffectParams params = readGradientData(reader);
                    final WidgetFilterState filter = new WidgetFilterState();
                    filter.canvas = (Canvas) builder.slotA;
                    filter.mode = builder.count;
                    layerStack.add(filter);
                    if (((int[]) params.types).length != 0) {
                        shapeBounds.set(bounds);
                        if (!shapeBounds.isEmpty()) {
                            float leftSpread = 0.0f;
                            float rightSpread = 0.0f;
                            float topSpread = 0.0f;
                            float bottomSpread = 0.0f;
                            // Bounds grow to hold the effects: type 0 adds three times its radius
                            // on every side cumulatively, while type 9 takes the larger of the
                            // current spread and 1.5 times the radius shifted by its offset, so
                            // radius 4 with dx 2 gives left 4 and right 8.
                            for (int index = 0; index < ((int[]) params.types).length; ++index) {
                                final float radius = Math.max(0.0f, ((float[]) params.radii)[index]);
                                final int colorFilterCode = ((int[]) params.types)[index];
                                if (colorFilterCode == 0) {
                                    leftSpread += radius * 3.0f;
                                    rightSpread += radius * 3.0f;
                                    topSpread += radius * 3.0f;
                                    bottomSpread += radius * 3.0f;
                                } else if (colorFilterCode == 9) {
                                    final float dx = ((float[]) params.offsetsX)[index];
                                    final float dy = ((float[]) params.offsetsY)[index];
                                    final float scale = radius * 1.5f;
                                    leftSpread = Math.max(leftSpread, scale - dx);
                                    rightSpread = Math.max(rightSpread, scale + dx);
                                    topSpread = Math.max(topSpread, scale - dy);
                                    bottomSpread = Math.max(bottomSpread, scale + dy);
                                }
                            }
                            shapeBounds.set(
                                    shapeBounds.left - leftSpread,
                                    shapeBounds.top - topSpread,
                                    shapeBounds.right + rightSpread,
                                    shapeBounds.bottom + bottomSpread
                            );
                            // On API 31 hardware canvases WidgetEffects builds the target; count
                            // restarts at 0 so saves inside the layer are unwound separately from
                            // outer ones.
                            if (Build.VERSION.SDK_INT >= 31 && ((Canvas) builder.slotA).isHardwareAccelerated()) {
                                final Canvas filterCanvas = WidgetEffects.createFilterCanvas(
                                        filter, shapeBounds, params, density
                                );
                                if (filterCanvas != null) {
                                    builder.slotA = filterCanvas;
                                    builder.count = 0;
                                }
                            } else {
                                // The bitmap path runs only when the matrix has no skew or
                                // rotation terms; otherwise the layer gets no target and drawing
                                // continues on the current canvas.
                                currentMatrix.getValues(matrixValues);
                                if (matrixValues[1] == 0.0f
                                        && matrixValues[3] == 0.0f) {
                                    // The pixel scale is the absolute x scale times density and is
                                    // handed to the native filter.
                                    final float scale = Math.abs(matrixValues[0]) * density;
                                    final Matrix filterMatrix = filter.matrix;
                                    filterMatrix.set(currentMatrix);
                                    filterMatrix.postScale(density, density);
                                    // The expanded bounds are mapped to device pixels and rounded
                                    // outward, so 10.3..50.7 gives left 10 and width 41.
                                    filterMatrix.mapRect(tempRect, shapeBounds);
                                    final int filterLeft = (int) Math.floor(tempRect.left);
                                    final int filterTop = (int) Math.floor(tempRect.top);
                                    final int filterWidth = (int) Math.ceil(tempRect.right) - filterLeft;
                                    final int filterHeight = (int) Math.ceil(tempRect.bottom) - filterTop;
                                    if (filterWidth > 0
                                            && filterHeight > 0
                                            && ((long) filterWidth * (long) filterHeight) <= 4_194_304L * 4L) {
                                        filter.bitmap = Bitmap.createBitmap(filterWidth, filterHeight, Bitmap.Config.ARGB_8888);
                                        filter.offsetX = filterLeft;
                                        filter.offsetY = filterTop;
                                        filter.scale = scale;
                                        filter.params = params;
                                        final Canvas filterCanvas = new Canvas(filter.bitmap);
                                        // Translating by the bitmap origin and then applying the
                                        // device matrix makes the same drawing coordinates land
                                        // inside the bitmap.
                                        filterCanvas.translate(-filterLeft, -filterTop);
                                        filterCanvas.concat(filterMatrix);
                                        builder.slotA = filterCanvas;
                                        builder.count = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 16:
                    // Ends the innermost filter layer; a stray end with no open layer is ignored.
                    if (!layerStack.isEmpty()) compositeLayer(builder, density);
                    break;
                case 17: {
                    // The effect payload is read even when the backdrop is skipped so the next
                    // record stays aligned.
                    final EffectParams params = readGradientData(reader);
                    if (allowBackdrop && Build.VERSION.SDK_INT >= 31 && currentCanvas.isHardwareAccelerated()) {
                        // Copies of bounds and radii are passed because later records overwrite
                        // the shared fields.
                        WidgetEffects.drawBackdropEffect(
                                this,
                                builder,
                                displayList,
                                i,
                                params,
                                new RectF(bounds),
                                roundedClip ? radii.clone() : null,
                                resources,
                                density
                        );
                    }
                    break;
                }
                default:
                    // Any kind outside 0..17 rejects the whole list.
                    throw DisplayList.invalidFormat();
            }
        }
        while (!layerStack.isEmpty()) compositeLayer(builder, density);
        while (builder.count > 0) builder.restoreCanvas();
    }

    /**
     * Closes a filter layer: saves are unwound through restoreCanvas down to the layer's recorded
     * count, or to 0 when the layer has its own target, whose saves start at 0. A node target is
     * drawn back by WidgetEffects and a bitmap target is filtered natively in place and drawn onto
     * the saved canvas. The save count is then reset to the layer's recorded value.
     */
    public void compositeLayer(QrBuffer builder, float density) {
        final WidgetFilterState layer = (WidgetFilterState) androidx.media3.common.util.nul_2.h(1, (ArrayList) builder.slotD);
        while (builder.count > (layer.node == null && layer.bitmap == null ? layer.mode : 0)) {
            builder.restoreCanvas();
        }
        if (layer.node != null) {
            WidgetEffects.drawFilterNode(layer, density);
            builder.slotA = layer.canvas;
        } else if (layer.bitmap != null) {
            final EffectParams params = layer.params;
            WidgetClientNative.filterPixels(
                    layer.bitmap,
                    (int[]) params.types,
                    (float[]) params.radii,
                    (float[]) params.offsetsX,
                    (float[]) params.offsetsY,
                    (int[]) params.colors,
                    layer.scale
            );
            builder.slotA = layer.canvas;
            final Matrix inverse = new Matrix();
            // The bitmap holds device pixels at the stored offset, so it is drawn under the
            // inverse of the device matrix; if that matrix cannot be inverted the filtered bitmap
            // is not drawn.
            if (layer.matrix.invert(inverse)) {
                ((Canvas) builder.slotA).save();
                ((Canvas) builder.slotA).concat(inverse);
                ((Canvas) builder.slotA).drawBitmap(layer.bitmap, layer.offsetX, layer.offsetY, bitmapPaint);
                ((Canvas) builder.slotA).restore();
            }
        }
        builder.count = layer.mode;
    }

    /**
     * Rewinds output and adds the rect, with the record's corner radii when roundedClip is set.
     */
    public void buildClipPath(RectF bounds, Path output) {
        final float[] radius = roundedClip ? radii : null;
        output.rewind();
        if (radius == null) output.addRect(bounds, Path.Direction.CW);
        else output.addRoundRect(bounds, radius, Path.Direction.CW);
    }

    /**
     * Chooses the cheapest draw for the current record: a plain rect when there is no rounding or
     * all radii are zero, a round rect when all eight radii match, and a path for mixed radii.
     */
    public void drawBounds(Canvas canvas, Paint paint) {
        final boolean round = roundedClip;
        float uniformRadius = 0.0f;
        if (round) {
            uniformRadius = radii[0];
            for (int i = 1; i < ROUND_RADIUS_COUNT; ++i) {
                if (radii[i] != uniformRadius) {
                    uniformRadius = -1.0f;
                    break;
                }
            }
        }
        final RectF rect = bounds;
        if (uniformRadius == 0.0f) canvas.drawRect(rect, paint);
        else if (uniformRadius > 0.0f) canvas.drawRoundRect(rect, uniformRadius, uniformRadius, paint);
        else {
            final Path path = fillPath;
            buildClipPath(rect, path);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Adds spread to each corner radius, stopping at zero, so a shadow grown by spread keeps
     * proportionate corners.
     */
    public void addBoundsPath(Path output, RectF rect, float spread) {
        if (!roundedClip) {
            output.addRect(rect, Path.Direction.CW);
            return;
        }
        for (int i = 0; i < ROUND_RADIUS_COUNT; i++) {
            cornerRadiiScratch[i] = Math.max(radii[i] + spread, 0.0f);
        }
        output.addRoundRect(rect, cornerRadiiScratch, Path.Direction.CW);
    }

    /**
     * Reads a segment count and a float count, one opcode byte per segment padded to a multiple of
     * 4, the floats, and finally a fill-type int. Five segments take (5 + 3) >> 2 = 2 words, or 8
     * bytes, and must fit before the list's indexOffset.
     */
    public void readPath(DataReader reader, Path output) {
        output.rewind();
        final int segmentCount = reader.readLength(MAX_PATH_ITEMS, 0);
        final int wordCount = reader.readLength(MAX_PATH_WORDS, 1);
        final int packedOffset = reader.position;
        // 每段一个字节的操作码, 按 4 字节对齐打包, 坐标 float 紧随其后
        final long packedBytes = (long) segmentCount + 3 >> 2;
        final DisplayList source = (DisplayList) reader.data;
        if ((long) packedBytes * 4L > (long) source.indexOffset - packedOffset) throw DisplayList.invalidFormat();
        reader.position = (int) packedBytes * 4 + packedOffset;
        var raw = source.buffer;
        // pathPoints is only grown, never shrunk, so later paths reuse the larger array.
        if (pathPoints.length < wordCount) pathPoints = new float[Math.max(wordCount, pathPoints.length * 2)];
        reader.readFloats(wordCount, pathPoints);
        var index = 0;
        for (var i = 0; i < segmentCount; ++i) {
            var opcode = raw.get(packedOffset + i) & 0xFF;
            // Cubic takes 6 floats, quad 4, close none, and move, line and any other opcode 2, so
            // an unrecognised opcode consumes two floats and draws nothing.
            final var nextIndex = index + (
                    opcode == 3 ? 6
                    : opcode == 2 ? 4
                    : opcode == 4 ? 0
                    : 2
            );
            // Drawing stops at the first segment whose floats would run past wordCount; the reader
            // is already past every float, so the fill type is still read correctly.
            if (nextIndex > wordCount) break;
            switch (opcode) {
                case 0:
                    output.moveTo(pathPoints[index], pathPoints[index + 1]);
                    break;
                case 1:
                    output.lineTo(pathPoints[index], pathPoints[index + 1]);
                    break;
                case 2:
                    output.quadTo(pathPoints[index], pathPoints[index + 1], pathPoints[index + 2], pathPoints[index + 3]);
                    break;
                case 3:
                    output.cubicTo(
                            pathPoints[index], pathPoints[index + 1],
                            pathPoints[index + 2], pathPoints[index + 3],
                            pathPoints[index + 4], pathPoints[index + 5]
                    );
                    break;
                case 4:
                    output.close();
                    break;
            }
            index = nextIndex;
        }
        output.setFillType(reader.readInt() != 0 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
    }

    /**
     * Consumes seven floats and a stop list; mode 1 builds a linear gradient, any other mode a
     * radial one. Fewer than two stops return null after the stops are read, so callers see no
     * shader with the stream still aligned.
     */
    public Shader readShader(DataReader reader, int mode) {
        final float[] scratch = this.scratch;
        reader.readFloats(7, scratch);
        final float x0 = scratch[0];
        final float y0 = scratch[1];
        final float x1 = scratch[2];
        final float y1 = scratch[3];
        final float radius = scratch[4];
        final int stopCount = reader.readLength(MAX_GRADIENT_STOPS, 2);
        final int[] colors = new int[Math.max(2, stopCount)];
        final float[] positions = stopCount == 1 ? new float[]{0.0f, 1.0f} : new float[Math.max(stopCount, 2)];
        readColorsAndOffsets(reader, stopCount, colors, positions);
        if (stopCount < 2) return null;
        return mode == 1 ? new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
                : new RadialGradient(x0, y0, Math.max(radius, 0.01f), colors, positions, Shader.TileMode.CLAMP);
    }

    /**
     * Reads up to 64 effect entries of five fields each, in the order type, radius, x offset, y
     * offset and color.
     */
    public static EffectParams readGradientData(DataReader reader) {
        final int stopCount = reader.readLength(64, 5);
        final EffectParams params = new EffectParams();
        params.types = new int[stopCount];
        params.colors = new int[stopCount];
        params.radii = new float[stopCount];
        params.offsetsX = new float[stopCount];
        params.offsetsY = new float[stopCount];
        for (int i = 0; i < stopCount; i++) {
            ((int[]) params.types)[i] = reader.readInt();
            ((float[]) params.radii)[i] = reader.readFloat();
            ((float[]) params.offsetsX)[i] = reader.readFloat();
            ((float[]) params.offsetsY)[i] = reader.readFloat();
            ((int[]) params.colors)[i] = reader.readInt();
        }
        return params;
    }

    /**
     * Positions are clamped to 0..1 and written only for two or more stops, since a single-stop
     * caller supplies 0 and 1 itself.
     */
    public static void readColorsAndOffsets(DataReader reader, int count, int[] colors, float[] positions) {
        for (int i = 0; i < count; i++) {
            final float position = Math.max(0.0f, Math.min(1.0f, reader.readFloat()));
            colors[i] = reader.readInt();
            if (count > 1) positions[i] = position;
        }
        // 只有一个颜色时补成两端同色
        if (count == 1) colors[1] = colors[0];
    }

    /**
     * Each output slot starts from the matching fallback, or 0 past its end, and is replaced by
     * the JSON number at that index when one exists; optDouble keeps that default for non-numeric
     * entries.
     */
    public static void fillFloatsFromJson(JSONArray values, float[] output, int count, float... fallback) {
        for (int index = 0; index < count; ++index) {
            var value = index < fallback.length ? fallback[index] : 0.0f;
            if (values != null && index < values.length()) {
                value = (float) values.optDouble(index, value);
            }
            output[index] = value;
        }
    }

    /**
     * The shader is cleared first because a shader left on a shared paint would take the place of
     * the solid color.
     */
    public static void setSolidColor(Paint paint, int color) {
        paint.setShader(null);
        paint.setColor(color);
    }
}
