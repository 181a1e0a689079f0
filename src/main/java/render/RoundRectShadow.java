/*
 * Draws the outline ring, bottom and top offset shadows, and inner highlight of a rounded
 * rectangle or an arbitrary path. Each layer is drawn as a white mask in an offscreen bitmap, then
 * recoloured with an SRC_IN filter and the layer colour's alpha. prepareParams quantizes radii and
 * offsets into the single static sharedParams, whose key indexes the process-wide bitmapCache.
 * Each caller must read that key before the next call overwrites it. Each instance also remembers
 * the last key and entry per type, so repeated draws with unchanged parameters skip the cache
 * lookup. drawShadow clamps radii and then draws the round-rect layers through drawPatch as
 * stretched nine-patches; drawPathShadow draws one path layer unscaled.
 */
package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import ninepatch.NinePatchBuilder;

/**
 * Shadow and outline renderer using 9-patch or path masking.
 * <p>
 * Uses shared bitmap cache and cached NinePatch per type. Only invalidates
 * when shadow parameters change (radii, offsets, sizes).
 */
public final class RoundRectShadow {

    // --- Types ---

    public static final int TYPE_BOTTOM = 0;
    /**
     * The type constants index the per-type arrays below; TYPE_COUNT sizes them.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_OUTLINE = 2;
    public static final int TYPE_INNER = 3;
    public static final int TYPE_COUNT = 4;

    /**
     * Radii are stored in quarter-pixel steps: 10.3 becomes round(41.2) = 41, which drawPatch
     * turns back into 10.25.
     */
    private static final int PRECISION = 4;

    /**
     * Computes shadow parameters into the shared params instance and returns it.
     */
    public static ShadowParams prepareParams(int type, ShadowConfig config,
            float[] scaledRadii,
            int width, int height) {
        // Every call returns this same object, so the previous call's values are lost.
        ShadowParams params = sharedParams;
        params.type = type;

        for (int i = 0; i < 8; i++) {
            // scaledRadii must hold 8 values: x,y pairs for the top-left, top-right, bottom-right
            // and bottom-left corners, in Path.addRoundRect order.
            params.radii[i] = Math.round(scaledRadii[i] * PRECISION);
        }

        // With the angle fixed at zero, sin is 0 and cos is 1. offsetX therefore always comes out
        // 0, and offsetY equals the signed distance.
        final double shadowAngle = Math.toRadians(0.0f);
        final float angleSin = (float) Math.sin(shadowAngle);
        final float angleCos = (float) Math.cos(shadowAngle);

        if (type == TYPE_INNER) {
            params.offsetX = 0;
            params.offsetY = 0;
            // The width is multiplied by PRECISION twice, so it is stored in 1/16 px steps:
            // innerWidth 1.5 gives 24.
            params.scaledSize = Math.round(config.innerWidth * PRECISION * PRECISION);
            params.extra1 = 0;
            params.extra2 = 0;
            params.extra3 = 0;
            params.extra4 = 0;
            params.extra5 = 0;
        } else if (type == TYPE_OUTLINE) {
            params.offsetX = 0;
            params.offsetY = 0;
            params.scaledSize = Math.round(config.outlineWidth * PRECISION * PRECISION);
            params.extra1 = 0;
            params.extra2 = Math.round(1000.0f);
            params.extra3 = Math.round(1000.0f);
            params.extra4 = Math.round(1000.0f);
            params.extra5 = 0;
        } else {
            // BOTTOM or TOP shadow
            float dist;
            if (type == TYPE_BOTTOM) {
                dist = config.bottomOffset;
            } else {
                // The top shadow uses a negated distance so its offset points upward.
                dist = -config.topOffset;
            }
            // Offsets are rounded to 1/8 px: a distance of 3.3 gives round(26.4) = 26, which
            // becomes 3.25.
            params.offsetX = Math.round(angleSin * dist * 8) / 8.0f;
            params.offsetY = Math.round(angleCos * dist * 8) / 8.0f;
            params.extra1 = 0;
            params.extra2 = 0;
            params.extra3 = 0;
            params.extra4 = 0;
            params.extra5 = 0;
            params.scaledSize = 0;
        }

        // Despite the names, these hold the absolute offsets, not trigonometric values.
        float absAngleSin = Math.abs(params.offsetX);
        float absAngleCos = Math.abs(params.offsetY);

        // Each margin is the larger radius on that side plus the offset, ceiled, plus 1. [0]/[6]
        // are the left x radii, [2]/[4] the right ones, [1]/[3] the top y radii and [5]/[7] the
        // bottom ones. For example, radii of 10.25 with no offset give 12.
        params.left = (int) Math.ceil(Math.max(scaledRadii[0], scaledRadii[6]) + absAngleSin) + 1;
        params.right = (int) Math.ceil(Math.max(scaledRadii[2], scaledRadii[4]) + absAngleSin) + 1;
        params.top = (int) Math.ceil(Math.max(scaledRadii[1], scaledRadii[3]) + absAngleCos) + 1;
        int bottom = (int) Math.ceil(Math.max(scaledRadii[5], scaledRadii[7]) + absAngleCos) + 1;

        // The +2 leaves a 2 px stretchable middle. With left = right = 12 the minimum is 26: a 100
        // px target gets a 26 px patch, while a 20 px target keeps 20 and sets fitsWidth false.
        int minPatchWidth = params.left + params.right + 2;
        int minPatchHeight = params.top + bottom + 2;
        if (width < minPatchWidth) {
            params.width = width;
            params.fitsWidth = false;
        } else {
            params.width = minPatchWidth;
            params.fitsWidth = true;
        }
        if (height < minPatchHeight) {
            params.height = height;
            params.fitsHeight = false;
        } else {
            params.height = minPatchHeight;
            params.fitsHeight = true;
        }

        return params;
    }

    // --- Bitmap Cache (shared across all shadow drawers) ---

    public static final BitmapCache bitmapCache = new BitmapCache(4 * 1024 * 1024, 0);
    public static final ShadowParams sharedParams = new ShadowParams();

    // --- Per-type cached state ---

    public final long[] lastKeys = new long[TYPE_COUNT];
    public final PatchEntry[] entries = new PatchEntry[TYPE_COUNT];
    public final int[] colorKeys = new int[TYPE_COUNT];
    public final PorterDuffColorFilter[] colorFilters = new PorterDuffColorFilter[TYPE_COUNT];

    /**
     * This paint is reused for every draw, and its colour filter and alpha are set again each
     * time.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // Reusable temporaries.
    public final float[] scaledRadii = new float[8];
    public final Rect clipRect = new Rect();

    /** Zero radii passed when preparing path shadow parameters. */
    public static final float[] tmpRadii = new float[8];

    public RoundRectShadow() {
    }

    // --- Drawing ---

    /**
     * Draws all round-rect shadow layers.
     */
    public void drawShadow(Canvas canvas, float sl, float st, float sr, float sb,
            float[] radii, ShadowConfig config, float alpha) {
        float contentWidth = sr - sl;
        float contentHeight = sb - st;
        // Content smaller than 1 px in either dimension draws nothing.
        if (contentWidth < 1 || contentHeight < 1) {
            return;
        }
        if (alpha <= 0) {
            return;
        }

        // Scale radii down so adjacent corners fit within the bounds.
        float containerScale = 1.0f;
        // Each adjacent pair of radii may shrink the shared scale. A 30 px width with radii 20 and
        // 20 gives min(1, 30 / 40) = 0.75, and that scale applies to all eight radii.
        containerScale = clampRadius(containerScale, contentWidth, radii[0] + radii[2]);
        containerScale = clampRadius(containerScale, contentWidth, radii[6] + radii[4]);
        containerScale = clampRadius(containerScale, contentHeight, radii[1] + radii[7]);
        containerScale = clampRadius(containerScale, contentHeight, radii[3] + radii[5]);

        for (int i = 0; i < 8; i++) {
            // Negative radii are clamped to 0 before scaling.
            scaledRadii[i] = Math.max(0, radii[i]) * containerScale;
        }

        // Draw in order: outline, bottom shadow, top shadow, inner highlight
        if (config.hasOutline()) {
            // Later layers paint over earlier ones, so this order sets the stacking.
            drawPatch(canvas, TYPE_OUTLINE, sl, st, sr, sb, config, config.outlineColor, alpha);
        }

        // >>> 24 extracts the alpha byte. A layer is skipped when its offset or width is at most
        // 0.05, or its colour is fully transparent.
        if (config.bottomOffset > 0.05f && (config.bottomColor >>> 24) != 0) {
            drawPatch(canvas, TYPE_BOTTOM, sl, st, sr, sb, config, config.bottomColor, alpha);
        }

        if (config.topOffset > 0.05f && (config.topColor >>> 24) != 0) {
            drawPatch(canvas, TYPE_TOP, sl, st, sr, sb, config, config.topColor, alpha);
        }

        if (config.innerWidth > 0.05f && (config.innerColor >>> 24) != 0) {
            drawPatch(canvas, TYPE_INNER, sl, st, sr, sb, config, config.innerColor, alpha);
        }
    }

    public void drawPatch(Canvas canvas, int type,
            float sl, float st, float sr, float sb,
            ShadowConfig config, int color, float alpha) {
        int roundedWidth = Math.round(sr - sl);
        int roundedHeight = Math.round(sb - st);
        ShadowParams params = prepareParams(
                type, config, scaledRadii, roundedWidth, roundedHeight);

        float outlineWidth = config.outlineWidth;

        long paramsKey = params.key();
        // Get or create cached NinePatch for this type
        PatchEntry entry = entries[type];
        long cachedKey = lastKeys[type];
        // The fast path reuses this instance's last entry when the key matches, and consults the
        // shared cache only on a mismatch.
        if (entry == null || cachedKey != paramsKey) {
            Long key = paramsKey;
            entry = bitmapCache.get(key);
            if (entry == null) {
                // The outline needs room for the ring outside the content: an outlineWidth of 2.5
                // gives ceil(2.5) + 2 = 5 px of padding on each side. Other types need 1.
                int inset = type == TYPE_OUTLINE ? (int) Math.ceil(outlineWidth) + 2 : 1;
                int bmpWidth = params.width + inset * 2;
                int bmpHeight = params.height + inset * 2;

                Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                RectF contentRect = new RectF(inset, inset, inset + params.width, inset + params.height);
                float[] localRadii = new float[8];
                for (int i = 0; i < 8; i++) {
                    localRadii[i] = (float) params.radii[i] / PRECISION;
                }
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.WHITE);

                if (type == TYPE_OUTLINE) {
                    // Outline ring
                    RectF outlineRect = new RectF(contentRect);
                    // The stroke is centred half a width outside the content edge, so it covers
                    // exactly outlineWidth beyond the rect and leaves the content untouched.
                    outlineRect.inset(-outlineWidth / 2, -outlineWidth / 2);
                    float[] outerRadii = new float[8];
                    for (int i = 0; i < 8; i++) {
                        // Square corners stay square; rounded ones grow by half the stroke so the
                        // ring stays concentric.
                        outerRadii[i] = localRadii[i] > 0 ? localRadii[i] + outlineWidth / 2 : 0;
                    }
                    Path outlinePath = new Path();
                    outlinePath.addRoundRect(outlineRect, outerRadii, Path.Direction.CW);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(outlineWidth);
                    p.setAlpha(Math.round(1.0f * 0xFF));
                    bitmapCanvas.drawPath(outlinePath, p);
                } else if (type == TYPE_INNER) {
                    // Inner highlight
                    Path innerOuter = new Path();
                    innerOuter.addRoundRect(contentRect, localRadii, Path.Direction.CW);
                    strokeClipped(bitmapCanvas, innerOuter, config.innerWidth, p);
                } else {
                    // Bottom or top shadow
                    Path clipPath = new Path();
                    clipPath.addRoundRect(contentRect, localRadii, Path.Direction.CW);
                    // Offset in content space
                    Path shadowPath = new Path();
                    // Clipping out the shifted copy and filling the original leaves only the band
                    // the shift uncovers. A positive offsetY of 3 leaves a 3 px band along the top
                    // edge.
                    shadowPath.addRoundRect(contentRect.left + params.offsetX,
                            contentRect.top + params.offsetY,
                            contentRect.right + params.offsetX,
                            contentRect.bottom + params.offsetY,
                            localRadii, Path.Direction.CW);
                    bitmapCanvas.save();
                    // clipOutPath exists from API 26; older versions get the same result through
                    // Region.Op.DIFFERENCE.
                    if (Build.VERSION.SDK_INT >= 26) {
                        bitmapCanvas.clipOutPath(shadowPath);
                    } else {
                        bitmapCanvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
                    }
                    bitmapCanvas.drawPath(clipPath, p);
                    bitmapCanvas.restore();
                }

                bitmap.prepareToDraw();
                // These are the x and y starts of the stretch ranges. When the patch fits, the
                // range starts after the margin plus inset and spans 2 px (left 12 and inset 1
                // give 13..15). Otherwise it is a 1 px column or row at the middle.
                int srcRect = params.fitsWidth ? params.left + inset : params.width / 2 + inset;
                int dstRect = params.fitsHeight ? params.top + inset : params.height / 2 + inset;
                byte[] chunk = NinePatchBuilder.buildChunk(
                        srcRect, srcRect + (params.fitsWidth ? 2 : 1),
                        dstRect, dstRect + (params.fitsHeight ? 2 : 1),
                        0, 0, 0, 0, 1)
                        .array();
                NinePatch patch = new NinePatch(bitmap, chunk, null);
                entry = new PatchEntry(patch, null, inset, bitmap.getByteCount());
                bitmapCache.put(key, entry);
            }
            lastKeys[type] = paramsKey;
            entries[type] = entry;
        }

        int inset = entry.inset;
        // The filter uses the opaque colour, so SRC_IN replaces the white mask's colour while
        // keeping its shape. The colour's own alpha is applied through the paint: alpha 128 at 0.5
        // gives 64.
        int solidColor = color | 0xFF000000;
        // A new filter object is created only when the opaque colour changes for this type.
        if (colorFilters[type] == null || colorKeys[type] != solidColor) {
            colorKeys[type] = solidColor;
            colorFilters[type] = new PorterDuffColorFilter(solidColor, PorterDuff.Mode.SRC_IN);
        }

        paint.setColorFilter(colorFilters[type]);
        paint.setAlpha(Math.round(Color.alpha(color) * Math.min(1.0f, alpha)));
        // The destination is grown by the bitmap's inset so the mask padding lands outside the
        // content rect.
        int s = Math.round(sl) - inset, t = Math.round(st) - inset;
        int r = Math.round(sr) + inset, b = Math.round(sb) + inset;
        Rect dstRect = clipRect;
        dstRect.set(s, t, r, b);
        entry.ninePatch.draw(canvas, dstRect, paint);
    }

    /**
     * Draws a path-based shadow layer from a cached bitmap holding the
     * path-shaped mask.
     */
    public void drawPathShadow(Canvas canvas, int type, Path path, long pathId,
            float sl, float st, float sr, float sb,
            ShadowConfig config, int color, float alpha) {
        int w = Math.round(sr - sl);
        int h = Math.round(sb - st);
        // Zero radii are passed, so only the offsets shape the params; w and h feed the key
        // directly.
        ShadowParams params = prepareParams(type, config, tmpRadii, w, h);

        float outlineWidth = config.outlineWidth;

        long paramsKey = params.key();
        long key = paramsKey;
        // FNV-style prime mixing folds the path id and size into the key. The path geometry itself
        // is not hashed, so a changed path needs a new pathId to get a new mask.
        key = (key ^ pathId) * 1099511628211L;
        key = (key ^ w) * 1099511628211L;
        key = (key ^ h) * 1099511628211L;

        // These slots are shared with drawPatch. Alternating the two methods on the same type
        // forces a cache lookup each time.
        PatchEntry entry = entries[type];
        long cachedKey = lastKeys[type];
        if (entry == null || cachedKey != key) {
            Long ck = key;
            entry = bitmapCache.get(ck);
            if (entry == null) {
                // Create a padded bitmap and draw the path mask into it.
                int padding = type == TYPE_OUTLINE ? (int) Math.ceil(outlineWidth) + 2 : 1;
                int bmpWidth = w + padding * 2;
                int bmpHeight = h + padding * 2;
                Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                // Move the path into bitmap space.
                Path bmpPath = new Path(path);
                // The path is shifted so that (sl, st) lands at (padding, padding) in the bitmap.
                bmpPath.offset(padding - Math.round(sl), padding - Math.round(st));
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.WHITE);
                bitmapCanvas.save();
                if (type == TYPE_OUTLINE) {
                    // Outline: stroke outside the path.
                    RectF clipRect = new RectF(padding, padding,
                            padding + w, padding + h);
                    p.setStyle(Paint.Style.STROKE);
                    // Doubling the stroke and clipping out the path's inside leaves exactly
                    // outlineWidth outside the edge.
                    p.setStrokeWidth(outlineWidth * 2);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setAlpha(Math.round(1.0f * 0xFF));
                    if (Build.VERSION.SDK_INT >= 26) {
                        bitmapCanvas.clipOutPath(bmpPath);
                    } else {
                        bitmapCanvas.clipPath(bmpPath, Region.Op.DIFFERENCE);
                    }
                    bitmapCanvas.drawPath(bmpPath, p);
                } else if (type == TYPE_INNER) {
                    // Inner highlight: stroke inside path.
                    // Clip to the path so the stroke can't bleed outward.
                    strokeClipped(bitmapCanvas, bmpPath, config.innerWidth, p);
                } else {
                    // Bottom/top shadow: fill shape, cut out offset shape.
                    Path shadowPath = new Path(bmpPath);
                    shadowPath.offset(params.offsetX, params.offsetY);
                    if (Build.VERSION.SDK_INT >= 26) {
                        bitmapCanvas.clipOutPath(shadowPath);
                    } else {
                        bitmapCanvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
                    }
                    bitmapCanvas.drawPath(bmpPath, p);
                }
                bitmapCanvas.restore();

                bitmap.prepareToDraw();
                // The entry stores a plain bitmap with no nine-patch, because path masks are drawn
                // at 1:1 and their size is part of the key.
                entry = new PatchEntry(null, bitmap, padding, bitmap.getByteCount());
                bitmapCache.put(ck, entry);
            }
            lastKeys[type] = key;
            entries[type] = entry;
        }

        int patchInset = entry.inset;
        int solidColor = color | 0xFF000000;
        if (colorFilters[type] == null || colorKeys[type] != solidColor) {
            colorKeys[type] = solidColor;
            colorFilters[type] = new PorterDuffColorFilter(solidColor, PorterDuff.Mode.SRC_IN);
        }
        paint.setColorFilter(colorFilters[type]);
        paint.setAlpha(Math.round(Color.alpha(color) * Math.min(1.0f, alpha)));
        // Skip drawing when fully transparent.
        if (paint.getAlpha() <= 0) return;
        // The path bitmap is drawn unscaled, shifted back by its padding.
        canvas.drawBitmap(entry.bitmap,
                Math.round(sl) - patchInset, Math.round(st) - patchInset, paint);
    }

    // --- Path drawing helpers ---

    /**
     * Stroke a path inside its fill area without bleeding outward.
     * Clips to the path and strokes with doubled width, so only the
     * inner half of the stroke remains.
     */
    public static void strokeClipped(Canvas canvas, Path path,
            float strokeWidth, Paint paint) {
        canvas.save();
        canvas.clipPath(path);
        // The caller's paint is left in STROKE style with a doubled width and a ROUND join. Both
        // callers pass a freshly created paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Clamp container scale factor so adjacent corner radii don't exceed dimension.
     */
    public static float clampRadius(float containerScale, float dimension, float adjacentSum) {
        // The scale only ever decreases. A sum that fits within the dimension, or is zero, leaves
        // it unchanged.
        if (adjacentSum > dimension && adjacentSum > 0) {
            return Math.min(containerScale, dimension / adjacentSum);
        }
        return containerScale;
    }
}
