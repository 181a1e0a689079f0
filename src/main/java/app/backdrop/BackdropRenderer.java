/*
 * Draws translucent backdrop decorations onto a Canvas, using shared static paints, matrices and
 * bitmaps. drawRoundedBackdrop builds one alpha-only sweep gradient per tuning preset on first
 * use. It then renders a border and two offset white slivers into a small bitmap, cached by
 * preset, radius and size, and draws that bitmap as a nine-patch scaled to the bounds.
 * drawTopStrip and drawShaderRect lay the lazily built 1×64 fading bitmap over the top of the
 * bounds, either stretched directly or through a clamped shader under a rounded rectangle. The
 * scratch objects and shader matrices are static and change on each call, so calls must not
 * overlap.
 */
package app.backdrop;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;

public abstract class BackdropRenderer {
    /**
     * Paint for drawTopStrip; flag 2 is Paint.FILTER_BITMAP_FLAG, so the stretched gradient is
     * filtered, while flag 3 on shaderPaint adds anti-aliasing.
     */
    public static final Paint fillPaint = new Paint(2);
    public static final Paint shaderPaint = new Paint(3);
    /**
     * Nine-patch bitmaps keyed by the long built in drawRoundedBackdrop; entries are never
     * evicted, and the map is cleared only when the gradients are first built.
     */
    public static final HashMap bitmapCache = new HashMap();
    /**
     * -1 until the first drawRoundedBackdrop on API 29 or later builds sweepGradients, then 1 for
     * good.
     */
    public static int cachedIndex = -1;
    public static final RectF tmpRect = new RectF();
    public static final Matrix tmpMatrix = new Matrix();
    public static Bitmap gradientBitmap = null;
    public static BitmapShader shader = null;

    /**
     * One alpha-only border gradient for each of Tuning.presets[0..3], so presetIndex must be 0 to
     * 3.
     */
    public static final SweepGradient[] sweepGradients = new SweepGradient[4];
    public static final Paint patchPaint = new Paint(2);
    public static final Rect tmpSrcRect = new Rect();
    public static final RectF tmpDstRect = new RectF();
    /**
     * Nine-patch slice edges: xStops and yStops are in bitmap pixels, xCoords and yCoords are on
     * the target canvas, and entries 0..columns and 0..rows are used.
     */
    public static final int[] xStops = new int[4];
    public static final int[] yStops = new int[4];
    public static final float[] xCoords = new float[4];
    public static final float[] yCoords = new float[4];

    /**
     * Returns false without drawing below API 29; otherwise returns true, including when it skips
     * because alpha is at most 0.004 or the inset bounds are under 1px. cornerRadius and bounds
     * are in pixels, while preset entries 0, 2, 4 and 8 are dp.
     */
    public static boolean drawRoundedBackdrop(float cornerRadius, float alpha, int presetIndex, Canvas canvas, RectF bounds) {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        if (alpha <= 0.004f) {
            return true;
        }
        // The sweep gradients for the border are built once and reused.
        if (cachedIndex != 1) {
            cachedIndex = 1;
            bitmapCache.clear();
            for (int j = 0; j < 4; j++) {
                float[] gradientPreset = Tuning.presets[j];
                float power = gradientPreset[6];
                int[] colors = new int[73];
                float[] positions = new float[73];
                for (int step = 0; step < 73; step++) {
                    // Each of the 73 stops spans 5 degrees, so stop 72 repeats angle 360 and
                    // closes the ring at position 1.0.
                    double radians = Math.toRadians((double) (step * 5));
                    float falloff = (float) Math.pow(Math.abs(Math.cos(radians)), power);
                    float sin = (float) Math.sin(radians);
                    float edgePercent = gradientPreset[12];
                    // Angles with a positive sine use preset[12] as edge percentage, the rest
                    // preset[11].
                    if (sin < 0.0f) {
                        edgePercent = gradientPreset[11];
                    }
                    float edgeAlpha = edgePercent / 100.0f;
                    // Alpha blends from preset[5] percent where |cos| is 1 (angles 0 and 180) to
                    // the edge percent where cos is 0, shaped by preset[6]; RGB stays 0. Example:
                    // 60 and 20 percent, power 1, at 60 degrees give (0.6-0.2)*0.5+0.2=0.4, so
                    // alpha (int)(102+0.5)=102.
                    colors[step] = ((int) ((Math.max(0.0f, Math.min(1.0f, ((gradientPreset[5] / 100.0f) - edgeAlpha) * falloff + edgeAlpha)) * 255.0f) + 0.5f)) << 24;
                    positions[step] = ((float) step) / 72.0f;
                }
                sweepGradients[j] = new SweepGradient(0.0f, 0.0f, colors, positions);
            }
        }
        float[] preset = Tuning.presets[presetIndex];
        // The drawn area is the bounds shrunk by preset[8] dp on every side.
        float inset = AndroidUtilities.dpToPx(preset[8]);
        float left = bounds.left + inset;
        float top = bounds.top + inset;
        float right = bounds.right - inset;
        float bottom = bounds.bottom - inset;
        float width = right - left;
        float height = bottom - top;
        if (!(width < 1.0f) && !(height < 1.0f)) {
            // The radius loses the inset so the curve follows the outer corner, and it is capped
            // at half the shorter side.
            float radius = Math.min(Math.max(0.0f, cornerRadius - inset), Math.min(width, height) / 2.0f);
            float strokeWidth = AndroidUtilities.dpToPx(preset[4]);
            float shadowOffset = Math.max(AndroidUtilities.dpToPx(preset[0]), AndroidUtilities.dpToPx(preset[2]));
            // Transparent margin big enough for the stroke, which is drawn outward, plus 2px.
            int padding = ((int) Math.ceil((double) strokeWidth)) + 2;
            // Corner slice size: radius plus the larger sliver offset, so every curved or offset
            // pixel stays out of the stretched middle.
            int edgeSize = ((int) Math.ceil((double) (shadowOffset + radius))) + 1;
            int patchWidth = Math.round(width);
            int patchHeight = Math.round(height);
            // A side at least 2*edgeSize+2 long is rendered at just that length, leaving a 2px
            // middle band to stretch. Example: radius 12 and offset 4 give edgeSize 17 and 36px,
            // so a 300px width is drawn from a 36px patch whose middle grows to 266px.
            int ninePatchSize = (edgeSize * 2) + 2;
            boolean stretchX = patchWidth >= ninePatchSize;
            boolean stretchY = patchHeight >= ninePatchSize;
            if (stretchX) {
                patchWidth = ninePatchSize;
            }
            if (stretchY) {
                patchHeight = ninePatchSize;
            }
            // The radius is keyed in quarter pixels, e.g. 12.3 becomes 49.
            int radiusKey = Math.round(4.0f * radius);
            HashMap cache = bitmapCache;
            // The cache key packs the preset index, the radius and the bitmap size.
            long partialKey = ((((long) presetIndex) << 56) ^ (((long) radiusKey) << 32)) ^ (((long) patchWidth) << 16);
            long heightKey = (long) patchHeight;
            Bitmap bitmap = (Bitmap) cache.get(partialKey ^ heightKey);
            if (bitmap == null) {
                float[] bitmapPreset = Tuning.presets[presetIndex];
                // The bitmap holds the patch plus padding on each side.
                bitmap = Bitmap.createBitmap(patchWidth + (padding * 2), patchHeight + (padding * 2), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                RectF innerRect = new RectF((float) padding, (float) padding, (float) (patchWidth + padding), (float) (patchHeight + padding));
                float borderWidth = AndroidUtilities.dpToPx(bitmapPreset[4]);
                if (borderWidth > 0.05f) {
                    Matrix matrix = new Matrix();
                    // Scaling x by width/height stretches the angle mapping to the rectangle's
                    // aspect, and the translation centres it; this changes the shared gradient of
                    // this preset.
                    matrix.setScale(innerRect.width() / Math.max(1.0f, innerRect.height()), 1.0f);
                    matrix.postTranslate(innerRect.centerX(), innerRect.centerY());
                    Shader gradient = sweepGradients[presetIndex];
                    gradient.setLocalMatrix(matrix);
                    Paint borderPaint = new Paint(1);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(borderWidth);
                    borderPaint.setShader(gradient);
                    RectF borderRect = new RectF(innerRect);
                    // Growing the rect by half the stroke and raising the radius to match puts the
                    // stroke wholly outside innerRect, meeting it on the inside.
                    borderRect.inset(-borderWidth / 2.0f, -borderWidth / 2.0f);
                    float borderRadius = radius + (borderWidth / 2.0f);
                    bitmapCanvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);
                }
                Paint shadowPaint = new Paint(1);
                shadowPaint.setColor(-1);
                Path path = new Path();
                Path clipPath = new Path();
                RectF offsetRect = new RectF();
                // Pass 0 shifts down by preset[0] dp at preset[1] percent alpha, pass 1 up by
                // preset[2] dp at preset[3] percent; a pass is skipped at alpha 0.004 or less or
                // an offset under 0.1px.
                for (int pass = 0; pass < 2; pass++) {
                    float offset = pass == 0 ? AndroidUtilities.dpToPx(bitmapPreset[0]) : -AndroidUtilities.dpToPx(bitmapPreset[2]);
                    float shadowAlpha = (pass == 0 ? bitmapPreset[1] : bitmapPreset[3]) / 100.0f;
                    if (!(shadowAlpha <= 0.004f)) {
                        if (!(Math.abs(offset) < 0.1f)) {
                            path.rewind();
                            path.addRoundRect(innerRect, radius, radius, Path.Direction.CW);
                            offsetRect.set(innerRect);
                            offsetRect.offset(0.0f, offset);
                            clipPath.rewind();
                            clipPath.addRoundRect(offsetRect, radius, radius, Path.Direction.CW);
                            bitmapCanvas.save();
                            // Clipping out the shape shifted by offset leaves a white band of that
                            // height inside the top edge for a downward shift, or the bottom edge
                            // for an upward one.
                            CanvasEffects.clipOutPath(bitmapCanvas, clipPath);
                            shadowPaint.setAlpha(Math.round(Math.min(1.0f, shadowAlpha) * 255.0f));
                            bitmapCanvas.drawPath(path, shadowPaint);
                            bitmapCanvas.restore();
                        }
                    }
                }
                // Prepares the finished bitmap for drawing before it is cached for later calls.
                bitmap.prepareToDraw();
                cache.put(partialKey ^ heightKey, bitmap);
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // A side that isn't stretched is one slice, mapping the whole bitmap onto the padded
            // bounds with scaling.
            int columns = stretchX ? 3 : 1;
            int rows = stretchY ? 3 : 1;
            xStops[0] = 0;
            xCoords[0] = left - ((float) padding);
            if (stretchX) {
                // Outer slices stay 1:1: padding+edgeSize source pixels map to the padding plus
                // edgeSize canvas pixels at each inset edge.
                xStops[1] = padding + edgeSize;
                xStops[2] = (bitmapWidth - padding) - edgeSize;
                xCoords[1] = left + ((float) edgeSize);
                xCoords[2] = right - ((float) edgeSize);
            }
            // The closing stop is entry 1 or 3, at the bitmap edge and at right plus padding.
            xStops[columns] = bitmapWidth;
            xCoords[columns] = ((float) padding) + right;
            yStops[0] = 0;
            yCoords[0] = top - ((float) padding);
            if (stretchY) {
                yStops[1] = padding + edgeSize;
                yStops[2] = (bitmapHeight - padding) - edgeSize;
                yCoords[1] = top + ((float) edgeSize);
                yCoords[2] = bottom - ((float) edgeSize);
            }
            yStops[rows] = bitmapHeight;
            yCoords[rows] = ((float) padding) + bottom;
            // Truncated, so alpha 0.5 gives 127.
            patchPaint.setAlpha((int) (Math.min(1.0f, alpha) * 255.0f));
            // Draw the cached bitmap as a nine-patch stretched over the bounds.
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    tmpSrcRect.set(xStops[column], yStops[row], xStops[column + 1], yStops[row + 1]);
                    tmpDstRect.set(xCoords[column], yCoords[row], xCoords[column + 1], yCoords[row + 1]);
                    canvas.drawBitmap(bitmap, tmpSrcRect, tmpDstRect, patchPaint);
                }
            }
            return true;
        }
        // Inset bounds under 1px wide or high draw nothing but still report handled.
        return true;
    }

    /**
     * Stretches the gradient bitmap over the top min(height, 40dp) of bounds. Alpha is clamped to
     * 0..1 and scaled by 0.3125, so alpha 1 gives paint alpha 79, which multiplies the bitmap's
     * own alpha of 64 down to 1.
     */
    public static void drawTopStrip(Canvas canvas, RectF bounds, float alpha) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = Math.min(bounds.height(), AndroidUtilities.dp(40.0f)) + top;
        RectF dst = tmpRect;
        dst.set(left, top, right, bottom);
        fillPaint.setAlpha((int) (Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f * 0.3125f));
        canvas.drawBitmap(getGradientBitmap(), (Rect) null, dst, fillPaint);
    }

    /**
     * Gives the same fade as drawTopStrip but fills a rounded rectangle over the full bounds. The
     * shader maps the bitmap onto the top min(height, 40dp), and CLAMP repeats its faintest last
     * row below that.
     */
    public static void drawShaderRect(Canvas canvas, RectF bounds, float radius, float alpha) {
        Bitmap bitmap = getGradientBitmap();
        // The shader wraps the cached gradient bitmap, so it is built once and only its matrix
        // changes per call.
        if (shader == null) {
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader = bitmapShader;
            shaderPaint.setShader(bitmapShader);
        }
        Matrix matrix = tmpMatrix;
        matrix.setScale(bounds.width() / ((float) bitmap.getWidth()), Math.min(bounds.height(), AndroidUtilities.dp(40.0f)) / ((float) bitmap.getHeight()));
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        shaderPaint.setAlpha((int) (Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f * 0.3125f));
        canvas.drawRoundRect(bounds, radius, radius, shaderPaint);
    }

    /**
     * Lazily builds and keeps a 1×64 white column: row i gets alpha (int)((1-(i+0.5)/64)*64+0.5),
     * falling from 64 at row 0 to 1 at row 63.
     */
    public static Bitmap getGradientBitmap() {
        if (gradientBitmap == null) {
            int[] pixels = new int[64];
            for (int i = 0; i < 64; i++) {
                pixels[i] = (((int) (((1.0f - ((((float) i) + 0.5f) / 64.0f)) * 64.0f) + 0.5f)) << 24) | 16777215;
            }
            gradientBitmap = Bitmap.createBitmap(pixels, 1, 64, Bitmap.Config.ARGB_8888);
        }
        return gradientBitmap;
    }
}
