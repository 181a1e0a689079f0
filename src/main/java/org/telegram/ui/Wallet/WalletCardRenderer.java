/*
 * Draws a 336 by 205 wallet card onto a Canvas, with lighting that follows two tilt angles.
 * setTilt turns the tilt into a normalized light vector, a half vector, a sweep angle and a light
 * angle. It then rotates the shared sweep gradients and rebuilds the face's specular gradient.
 * drawCard paints the colored base, rim, texture and shade layers; drawCardFace, drawFacets and
 * drawParticles add the face icon, edge facets and sparkles from the same lighting state. Static
 * texture bitmaps are loaded by a constructor while still null and then shared by all instances;
 * the constructor ends with setTilt, so drawing has every gradient it reads.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.LruCache;

import androidx.core.graphics.ColorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.BlendModeProvider;
import org.telegram.messenger.DispatchQueue;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.R;
import org.telegram.ui.BlendModeDefaults;
import org.telegram.ui.FloatProducts;

public final class WalletCardRenderer {

    /**
     * Card size in canvas units; every shape here uses these units, and the literal center 168,
     * 102.5 used by the sweep gradients and particle angles is half of them.
     */
    private static final float CARD_W = 336f;
    private static final float CARD_H = 205f;

// ── LRU icon cache ────────────────────────────────────────────────────────

    public static final LruCache<Integer, Bitmap[]> iconCache = new LruCache<>(2);

// ── Shared state ──────────────────────────────────────────────────────────

    public static volatile boolean initialized;
    public static final AtomicBoolean assetsLoading = new AtomicBoolean();
    /**
     * setIcon posts icon loads here when a set is not yet cached.
     */
    public static final DispatchQueue assetQueue = new DispatchQueue("walletCardAssets", true, 10);
    /**
     * Nine-entry color ramp used when a surface has no highlight colors: entry 0 fills the
     * background and entries 1 to 8 tint the eight face bitmaps.
     */
    public static final int[] palette = {
        0xFF006EDB, 0xFF0072DF, 0xFF0076E3, 0xFF007AE6,
        0xFF007EE8, 0xFF0081ED, 0xFF0084F1, 0xFF0087F4, 0xFF008AF5
};
    /**
     * Seven textures, indexed as named in the constructor: 0 finish_light, 1 finish_dark, 2
     * groove_along, 3 groove_across, 4 qr_brush_light, 5 qr_brush_dark, 6 grain; an entry stays
     * null if it failed to load.
     */
    public static Bitmap[] cardAssets;
    /**
     * Two sets of eight face layers; drawCard picks the set by whether highlight colors are in
     * use, and the second index matches the ramp entry that tints it.
     */
    public static Bitmap[][] faceBitmaps;

    /**
     * Shared by all draw methods, so each one resets shader, alpha and color filter after use;
     * later draws would otherwise inherit them.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final Runnable invalidateCallback;
    public final Context context;
    public final RectF cardBounds = new RectF(0, 0, CARD_W, CARD_H);
    public final RectF tempRect = new RectF();
    /**
     * A 420-unit square centred on the card centre (168, 102.5); its half-width of 210 exceeds the
     * card's half-diagonal of about 196.8, so the rotated face layers in drawCard still cover the
     * whole card.
     */
    public final RectF bleedRect = new RectF(-42, -107.5f, CARD_W + 42, CARD_H + 107.5f);
    /**
     * A 48 by 36 area at y 74 to 110, placed marginEnd units in from the card's right edge; the
     * icon, QR brush and specular sheen are drawn inside it.
     */
    public final RectF faceBounds;

    public final SweepGradient rimGradient;
    public final SweepGradient edgeGradient;
    public final SweepGradient[] shadeGradients = new SweepGradient[2];
    public ComposeShader glossShader;
    public final Shader[] glossShaders = new Shader[2];
    public final Shader[] shadeShaders = new Shader[2];
    /**
     * hasAngles lets setTilt skip work when the angles are unchanged; flipped negates the facet
     * normal's z term in drawFacets.
     */
    public boolean flipped, hasAngles;
    /**
     * Per-surface cache keyed by the primary color, secondary color and highlight flag; drawCard
     * rebuilds the ramp, face filters and average color only when one of the three changes.
     */
    public final int[][] cachedColorRamps = new int[2][];
    public final boolean[] cachedHighlight = new boolean[2];
    public final PorterDuffColorFilter[][] faceFilters = new PorterDuffColorFilter[2][8];
    public final int[] cachedPrimary = {0, 0};
    public final int[] cachedSecondary = {0, 0};
    /**
     * Per-surface normalized linear average of the two surface colors, used as the rim tint when
     * highlight colors are active.
     */
    public final int[] averageColors = new int[2];
    /**
     * Filled by setIconBitmaps: the mask, then eight light and eight dark frames that drawCardFace
     * crossfades by light angle.
     */
    public Bitmap iconMask;
    public final Bitmap[] iconLightBitmaps = new Bitmap[8];
    public final Bitmap[] iconDarkBitmaps = new Bitmap[8];
    /**
     * Both in radians: sweepAngle rotates the face layers and places the sparkle halos; lightAngle
     * rotates the gradients and selects icon frames.
     */
    public float sweepAngle, lightAngle;
    /**
     * Unit light vector and half vector from setTilt; before the first setTilt they point straight
     * along z.
     */
    public float lightVecX, lightVecY, lightVecZ = 1f;
    public float halfVecX, halfVecY, halfVecZ = 1f;
    /**
     * Outputs of drawCard: the surface primary and secondary colors, blended by transition
     * progress.
     */
    public int backgroundColor = 0xFF2368D5, accentColor = 0xFF278FF7;
    /**
     * 76 outline points (4 corners times 19 steps) stored as interleaved x, y pairs; unitCircle
     * keeps each point's unit direction from its corner center.
     */
    public final float[] edgeX = new float[76 * 2];
    public final float[] unitCircle = new float[76 * 2];
    public final float[] innerPoints = new float[76 * 2];
    public final float[] outerPoints = new float[76 * 2];
    public final float[] ridgeNormalX = new float[76];
    public final float[] ridgeNormalY = new float[76];
    /**
     * Holds 0 to 75 in order, so drawFacets visits every edge of the ring.
     */
    public final int[] ridgeIndices = new int[76];
    public final Path outlinePath = new Path(), clipPath = new Path(), facetPath = new Path(), circlePath = new Path();
    public final SweepGradient sheenGradient;
    public ComposeShader sheenShader;
    public SweepGradient specularGradient;
    /**
     * Twenty-two sparkles, each holding x, y, half-size and a unit normal (x, y, z).
     */
    public final float[][] particles = new float[22][6];
    /**
     * 64 steps plus one closing stop; index 64 repeats index 0's angle, so the sweep has no seam.
     */
    public final int[] sheenColors = new int[64 + 1];
    /**
     * drawFacets draws nothing while this is zero.
     */
    public float strokeScale;
    /**
     * lastTintColor and cardTint remember the colors behind tintFilter and cardTintFilter, so a
     * new filter is made only when the color changes.
     */
    public int lastTintColor;
    public PorterDuffColorFilter tintFilter;
    public int cardTint;
    public PorterDuffColorFilter cardTintFilter;
    public float tiltX, tiltY;
    public int iconResId;

    /**
     * Scales a 0 to 1 fraction (clamped) into the alpha byte; for example 0.5 gives round(127.5) =
     * 128.
     */
    public static int withAlphaFraction(float alpha, int color) {
        return ColorUtils.setAlphaComponent(color, Math.round(clamp01(alpha) * 255f));
    }

    public static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Per channel, firstWeight times the first color plus secondWeight times the second plus
     * addition times 255, capped at 255; the result is always opaque. Example: reds 200 and 100,
     * weights 0.5 and 0.5, addition 0.1 give 100 + 50 + 25.5 = 175.5, rounded to 176.
     */
    public static int blendColors(float firstWeight, int firstColor, int secondColor, float secondWeight, float addition) {
        float addend = addition * 255f;
        int red = Math.min(255, Math.round(Color.red(firstColor) * firstWeight + Color.red(secondColor) * secondWeight + addend));
        int green = Math.min(255, Math.round(Color.green(firstColor) * firstWeight + Color.green(secondColor) * secondWeight + addend));
        int blue = Math.min(255, Math.round(Color.blue(firstColor) * firstWeight + Color.blue(secondColor) * secondWeight + addend));
        return Color.rgb(red, green, blue);
    }

    /**
     * sRGB decode of one 0 to 255 channel to linear light: 255 gives 1.0, and 10 (0.039, under the
     * 0.04045 knee) gives about 0.00304 from the linear segment.
     */
    public static float toLinear(int component) {
        float value = component / 255f;
        return value <= 0.04045f ? value / 12.92f : (float) Math.pow((value + 0.055f) / 1.055f, 2.4);
    }

    /**
     * Only the two packaged icon ids are supported; any other id throws. The set is decoded from
     * assets on the calling thread and cached only after all 17 bitmaps decode; any missing or
     * undecodable file throws, so a partial set is never cached.
     */
    public static Bitmap[] loadWalletIcons(int iconResId, Context context) {
        Bitmap[] cached = iconCache.get(iconResId);
        if (cached != null) {
            return cached;
        }
        String iconName = iconResId == R.drawable.wallet_card_qr ? "qr"
                : iconResId == R.drawable.wallet_card_info ? "info" : null;
        if (iconName == null) {
            throw new IllegalArgumentException("Missing packaged wallet icon: " + iconResId);
        }
        Bitmap[] result = new Bitmap[17];
        for (int index = 0; index < result.length; index++) {
            // Index 0 is the mask, 1 to 8 are light_0 to light_7 and 9 to 16 are dark_0 to dark_7;
            // for example index 10 reads dark_1.
            String suffix = index == 0 ? "mask"
                    : index <= 8 ? "light_" + (index - 1) : "dark_" + (index - 9);
            try (InputStream stream = context.getAssets().open("wallet_card_2d/icon_" + iconName + "_" + suffix + ".webp")) {
                result[index] = BitmapFactory.decodeStream(stream);
                if (result[index] == null) {
                    throw new IllegalStateException("Invalid wallet icon texture");
                }
                result[index].prepareToDraw();
            } catch (IOException exception) {
                throw new IllegalStateException("Missing wallet icon texture", exception);
            }
        }
        iconCache.put(iconResId, result);
        return result;
    }

    /**
     * Scales the whole bitmap into bounds at the given alpha and restores alpha to 255, but keeps
     * the caller's shader, color filter and blend mode; drawCardFace relies on this to tint the
     * icon mask.
     */
    public final void drawBitmapAlpha(Canvas canvas, Bitmap bitmap, RectF bounds, int alpha) {
        if (bitmap == null) return;
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, bounds, paint);
        paint.setAlpha(255);
    }

    /**
     * Lights each of the 76 rim edges as a quad between innerPoints and outerPoints, with a
     * Lambert diffuse term and a specular term (exponent 24) taken from setTilt's vectors. Returns
     * early when strokeScale is zero or both tilts are within about 0.57 degrees of flat (sine
     * under 0.01).
     */
    public final void drawFacets(Canvas canvas, float[] backdropArgb) {
        if (strokeScale == 0f || Math.abs(Math.sin(Math.toRadians(tiltX))) < 0.01f && Math.abs(Math.sin(Math.toRadians(tiltY))) < 0.01f) {
            return;
        }
        int primary = WalletColors.pickBackgroundColor(0xFF088FEE, backdropArgb);
        int secondary = WalletColors.pickBackgroundColor(0xFF16ABF9, backdropArgb);
        paint.setShader(null);
        paint.setAlpha(255);
        // The ring's base fill is the primary color scaled by 0.825; the secondary weight is zero.
        paint.setColor(blendColors(0.82500005f, primary, secondary, 0f, 0f));
        outlinePath.rewind();
        outlinePath.moveTo(outerPoints[0], outerPoints[1]);
        for (int index = 1; index < 76; index++) {
            outlinePath.lineTo(outerPoints[index * 2], outerPoints[index * 2 + 1]);
        }
        outlinePath.close();
        canvas.drawPath(outlinePath, paint);
        strokePaint.setShader(null);
        strokePaint.setAlpha(255);
        strokePaint.setStrokeWidth(strokeScale * 0.6f);
        for (int edge : ridgeIndices) {
            // The modulo wraps edge 75 to point 0, which closes the ring.
            int next = (edge + 1) % 76;
            float similarity = (unitCircle[edge * 2] + unitCircle[next * 2]) * 0.5f;
            float ridge = (unitCircle[edge * 2 + 1] + unitCircle[next * 2 + 1]) * 0.5f;
            // The normal averages the unit directions of the edge's two endpoints and adds a z of
            // 0.12 before normalizing. Example: both directions (1, 0) give (1, 0, 0.12) divided
            // by sqrt(1.0144), about (0.993, 0, 0.119).
            float normalLength = 1f / (float) Math.sqrt(ridge * ridge + similarity * similarity + 0.0144f);
            float normalX = similarity * normalLength;
            float normalY = ridge * normalLength;
            float normalZ = flipped ? -0.12f * normalLength : 0.12f * normalLength;
            float diffuse = clamp01(normalX * lightVecX + normalY * lightVecY + normalZ * lightVecZ);
            float specularDot = clamp01(normalX * halfVecX + normalY * halfVecY + normalZ * halfVecZ);
            float specular = (float) Math.pow(specularDot, 24.0);
            float fill = androidx.core.app.nul_2.y(diffuse, 0.38f, 0.36f, 1.5f);
            // The glint adds at most 0.15 times 255 to each channel through blendColors.
            float glint = specular * 0.1f * 1.5f;
            int color = blendColors(fill, primary, secondary, 0.089999996f, glint);
            paint.setColor(color);
            strokePaint.setColor(color);
            outlinePath.rewind();
            outlinePath.moveTo(innerPoints[edge * 2], innerPoints[edge * 2 + 1]);
            outlinePath.lineTo(innerPoints[next * 2], innerPoints[next * 2 + 1]);
            outlinePath.lineTo(outerPoints[next * 2], outerPoints[next * 2 + 1]);
            outlinePath.lineTo(outerPoints[edge * 2], outerPoints[edge * 2 + 1]);
            outlinePath.close();
            strokePaint.setStrokeWidth(strokeScale * 0.6f);
            canvas.drawPath(outlinePath, paint);
            canvas.drawPath(outlinePath, strokePaint);
            // The outer edge line uses the same recipe scaled by 0.75, so it reads as a darker
            // crease.
            strokePaint.setColor(blendColors(fill * 0.75f, primary, secondary, 0.067499995f, glint * 0.75f));
            strokePaint.setStrokeWidth(strokeScale * 0.7f);
            canvas.drawLine(
                    outerPoints[edge * 2], outerPoints[edge * 2 + 1],
                    outerPoints[next * 2], outerPoints[next * 2 + 1],
                    strokePaint
            );
        }
    }

    /**
     * Clips to the face's 8-unit rounded rect, then layers the specular sweep, the two QR brush
     * textures at alphas 55 and 95, the sheen, the icon shadow and crossfaded icon frames, and a
     * light-facing rim stroke. specularGradient comes from setTilt, so this must not run before
     * the constructor's setTilt call.
     */
    public final void drawCardFace(Canvas canvas) {
        int save = canvas.save();
        clipPath.rewind();
        clipPath.addRoundRect(faceBounds, 8f, 8f, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // Specular highlight gradient
        paint.setShader(specularGradient);
        canvas.drawRect(faceBounds, paint);
        paint.setShader(null);

        drawBitmapAlpha(canvas, cardAssets[4], faceBounds, 55);
        drawBitmapAlpha(canvas, cardAssets[5], faceBounds, 95);
        if (sheenShader != null) {
            paint.setShader(sheenShader);
            paint.setAlpha(95);
            canvas.drawRect(faceBounds, paint);
            paint.setShader(null);
            paint.setAlpha(255);
        }

        // Icon
        if (iconMask != null) {
            // Brightens the icon shadow as the card tilts to negative X. At tiltX 0 the input is
            // 0, so surface is 0 and shadowAlpha is round((0.1 + 0.35 × 0.495) × 255) = 70; at
            // full surface it reaches round(0.595 × 255) = 152.
            float surface = smoothstep(0.05f, 0.42f, -(float) Math.sin(Math.toRadians(tiltX)));
            float surfaceShine = 0.35f + surface * 0.65f;
            // SRC_IN paints the mask's coverage a solid dark color, so the mask draws as a shadow.
            paint.setColorFilter(new PorterDuffColorFilter(0xFF24313C, PorterDuff.Mode.SRC_IN));
            int shadowAlpha = Math.round((0.1f + surfaceShine * 0.495f) * 255f);
            drawBitmapAlpha(canvas, iconMask, faceBounds, shadowAlpha);
            paint.setColorFilter(null);
            // Wraps lightAngle into 0 to 1 turns (the second modulo fixes Java's negative
            // remainders), then spreads it over 8 frames. Example: minus pi/8 gives 0.9375 turns,
            // which is 7.5, so frames 7 and 0 each get half weight.
            float angle = (float) ((lightAngle / (Math.PI * 2.0) % 1.0 + 1.0) % 1.0 * 8.0);
            int floor = (int) angle;
            float fraction = angle - floor;
            for (int index = 0; index < 2; index++) {
                float blend = index == 0 ? 1f - fraction : fraction;
                int frame = (floor + index) % 8;
                // Dark frames peak at alpha 204 and light frames at 248; the two weights sum to 1.
                drawBitmapAlpha(canvas, iconDarkBitmaps[frame], faceBounds, Math.round(204f * blend));
                drawBitmapAlpha(canvas, iconLightBitmaps[frame], faceBounds, Math.round(blend * 248f));
            }
        }

        // The stroke gradient runs along the light direction offset by 0.7 radians, over ±24 by
        // ±18 units around the face center, from translucent dark to bright.
        float axisX = (float) Math.cos(lightAngle - 0.7);
        float axisY = (float) Math.sin(lightAngle - 0.7);
        float centerX = faceBounds.centerX();
        float centerY = faceBounds.centerY();

        LinearGradient lightShader = new LinearGradient(
                centerX - axisX * 24f, centerY - axisY * 18f,
                centerX + axisX * 24f, centerY + axisY * 18f,
                new int[]{0x6C101926, 0x0FFFFFFF, 0xA6FFFFFF},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP
        );
        strokePaint.setShader(lightShader);
        strokePaint.setStrokeWidth(0.7f);
        // Insets by half the 0.7 stroke width so the stroke stays inside the clip; the radius of
        // 7.65 is the clip's 8 minus 0.35.
        tempRect.set(faceBounds);
        tempRect.inset(0.35f, 0.35f);
        canvas.drawRoundRect(tempRect, 7.65f, 7.65f, strokePaint);
        canvas.restoreToCount(save);
    }

    /**
     * Draws each sparkle as a four-point star whose alpha is the product of a facet highlight and
     * a halo/core intensity. Sparkles centered in the face are skipped. With excludeFace, so is
     * any sparkle whose horizontal span overlaps x 298 to 328.
     */
    public final void drawParticles(Canvas canvas, boolean excludeFace) {
        paint.setShader(null);
        paint.setColor(0xFFFFFFFF);
        for (float[] particle : particles) {
            float px = particle[0], py = particle[1];
            if (faceBounds.contains(px, py)) continue;

            if (excludeFace && particle[0] + particle[2] >= 298f && particle[0] - particle[2] <= 328f) {
                continue;
            }

            // Sparkle: halo from the sweep angle and a core following the light angle
            double angle = Math.atan2(particle[1] - 102.5f, particle[0] - 168f);
            // The halo uses the sparkle's angle around the card center against sweepAngle, with a
            // steeper exponent (5) on the side facing away from it.
            double halo = Math.cos(angle - sweepAngle);
            double haloPow = halo >= 0 ? 3.081664098613251 : 5.0;
            float halo01 = smoothstep(0.25f, 0.85f, (float) Math.pow(Math.abs(halo), haloPow));
            // The core term is (1 + (sin d / 0.64)²)^-2, which reaches 1 when the sparkle angle is
            // aligned with or opposite to lightAngle.
            float core01 = smoothstep(0.12f, 0.85f, (float) Math.pow(Math.pow(Math.sin(angle - lightAngle) / 0.64, 2.0) + 1.0, -2.0));

            // Per-facet specular highlight
            float facetNx = particle[3], facetNy = particle[4], facetNz = particle[5];
            float diffuse = Math.max(0f, facetNx * lightVecX + facetNy * lightVecY + facetNz * lightVecZ);
            float facetSpec = (float) Math.pow(Math.max(0f, facetNx * halfVecX + facetNy * halfVecY + facetNz * halfVecZ), 10.0);
            // highlight stays within 0.16 to 0.96, so a sparkle at full intensity with no facet
            // light still draws at round(0.16 × 255) = 41.
            float highlight = lerp(0.16f, 0.96f, diffuse * facetSpec);

            // Screen-style union of core and halo: either one at 1 makes intensity 1.
            float intensity = 1f - (1f - core01) * (1f - halo01);
            paint.setAlpha(Math.round(highlight * (intensity * 255f)));
            // The star's arms reach size in four directions and pinch to 0.15 × size between them.
            float px2 = particle[0], py2 = particle[1], size = particle[2], tip = size * 0.15f;
            facetPath.rewind();
            facetPath.moveTo(px2 - size, py2); // left
            facetPath.lineTo(px2 - tip, py2 - tip);
            facetPath.lineTo(px2, py2 - size); // top
            facetPath.lineTo(px2 + tip, py2 - tip);
            facetPath.lineTo(px2 + size, py2); // right
            facetPath.lineTo(px2 + tip, py2 + tip);
            facetPath.lineTo(px2, py2 + size); // bottom
            facetPath.lineTo(px2 - tip, py2 + tip);
            facetPath.close();
            canvas.drawPath(facetPath, paint);
        }
        paint.setAlpha(255);
    }

    /**
     * Paints one surface, or two when blend is given, each as a ramp-colored fill plus eight
     * tinted face layers rotated by sweepAngle. Surface 1 is revealed through a circle or faded by
     * blend[8]. Then come the rim, textures and shade overlays. blend index 8 is progress and 9
     * picks circle (below 0.5) or fade (above 0.5); surface s reads its colors from 4s+10 and
     * 4s+11. A non-null blend needs at least ten entries, since 8 and 9 are always read.
     */
    public final void drawCard(Canvas canvas, float[] blend) {
        boolean useHighlight;
        for (int surface = 0; surface < (blend != null ? 2 : 1); surface++) {
            int primary = 0xFF2368D5;
            int secondary = 0xFF278FF7;
            if (blend != null) {
                int offset = surface * 4 + 10;
                if (blend.length >= 18 && blend[offset] >= 0f) {
                    primary = WalletColors.mixTextColor(0xFF088FEE, (int) blend[offset], (int) blend[offset + 1]);
                    secondary = WalletColors.mixTextColor(0xFF16ABF9, (int) blend[offset], (int) blend[offset + 1]);
                } else {
                    primary = WalletColors.applyBackdropTint(0xFF2368D5, surface * 3, blend);
                    secondary = WalletColors.applyBackdropTint(0xFF278FF7, surface * 3, blend);
                }
            }
            // A surface uses highlight colors only when blend has all 18 entries and that
            // surface's first color slot is non-negative.
            useHighlight = blend != null && blend.length >= 18 && blend[surface * 4 + 10] >= 0f;
            if (cachedColorRamps[surface] == null || cachedPrimary[surface] != primary || cachedSecondary[surface] != secondary || cachedHighlight[surface] != useHighlight) {
                cachedPrimary[surface] = primary;
                cachedSecondary[surface] = secondary;
                cachedHighlight[surface] = useHighlight;
                int[] newRamp;
                if (!useHighlight) {
                    newRamp = palette;
                } else {
                    // The highlight ramp runs from the primary color (entry 0) to the secondary
                    // (entry 8). Each endpoint is darkened to 0.73 in linear light and re-encoded
                    // to sRGB. Shifting by 16 - 8 × channel picks red, green, then blue.
                    float[] top = new float[3];
                    float[] bottom = new float[3];
                    for (int channel = 0; channel < 3; channel++) {
                        float linear = toLinear((primary >> (16 - channel * 8)) & 0xFF);
                        linear *= 0.73f;
                        top[channel] = linear <= 0.0031308f ? linear * 12.92f : 1.055f * (float) Math.pow(linear, 1.0f / 2.4f) - 0.055f;
                        linear = toLinear((secondary >> (16 - channel * 8)) & 0xFF);
                        linear *= 0.73f;
                        bottom[channel] = linear <= 0.0031308f ? linear * 12.92f : 1.055f * (float) Math.pow(linear, 1.0f / 2.4f) - 0.055f;
                    }
                    // Lines from here to the tonemap scalar use only literals, so tonemap has the
                    // same value on every rebuild.
                    float neutral = lerp(0.061f, 0.356f, smoothstep(-0.45f, 0.72f, 0f));
                    float readable = (float) Math.pow(0.9757, lerp(3.6f, 1.25f, 0.1066f)) * 0.2556f + neutral;
                    readable = (float) Math.pow(0.571, lerp(5f, 1.5f, 0.1066f)) * 0.1133f + readable;
                    readable = (float) Math.pow(0.72, lerp(18f, 3.5f, 0.1066f)) * 2.5191f + readable;
                    float streak = androidx.core.app.nul_2.y((float) Math.pow(0.68, lerp(34f, 5.5f, 0.1066f)), 0.7832f, readable, 0.82f);
                    float exposure = lerp(0.92f, 0.6f, 0.1066f) * streak * 1.1f * 1.45f;
                    float tonemap = 1.02925f * ((lerp(0.91f, 1.06f, 0.825f) * exposure + 0.136598f) * 1.0760401f);
                    newRamp = new int[9];
                    for (int index = 0; index <= 8; index++) {
                        float detail = index / 8f;
                        int out = 0xFF000000;
                        for (int channel = 0; channel < 3; channel++) {
                            float color = androidx.core.app.nul_2.y(detail, 0.2f, 0.8f, lerp(top[channel], bottom[channel], detail));
                            color = color <= 0.04045f ? (color / 12.92f) : (float) Math.pow((color + 0.055f) / 1.055f, 2.4);
                            color = androidx.core.app.nul_2.C(tonemap, 1.3f, 1.765f, color);
                            // The mapped value is clamped to 0 to 1, then moved 65% toward the
                            // clamped linear color and encoded with exponent 1/2.2 into a 0 to 255
                            // channel.
                            float mapped = clamp01(androidx.core.app.nul_2.y(color, 2.51f, 0.03f, color) / ((2.43f * color + 0.59f) * color + 0.14f));
                            out |= Math.round((float) Math.pow(lerp(mapped, clamp01(color), 0.65f), 0.45454543828964233) * 255f) << (16 - channel * 8);
                        }
                        newRamp[index] = out;
                    }
                }

                cachedColorRamps[surface] = newRamp;
                // Ramp entries 1 to 8 become SRC_IN filters that recolor the eight face bitmaps;
                // entry 0 stays the flat background fill.
                for (int index = 0; index < 8; index++) {
                    faceFilters[surface][index] = new PorterDuffColorFilter(cachedColorRamps[surface][index + 1], PorterDuff.Mode.SRC_IN);
                }

                // Normalized linear average of the two surface colors
                float linearR = (toLinear(Color.red(primary)) + toLinear(Color.red(secondary))) * 0.5f;
                float linearG = (toLinear(Color.green(primary)) + toLinear(Color.green(secondary))) * 0.5f;
                float linearB = (toLinear(Color.blue(primary)) + toLinear(Color.blue(secondary))) * 0.5f;
                // Dividing by the brightest channel makes the brightest channel full scale, and
                // the square root roughly re-encodes. Example: linear (0.1, 0.2, 0.4) becomes
                // (0.25, 0.5, 1), then (128, 180, 255). The 1e-6 floor avoids dividing by zero for
                // black.
                float peak = Math.max(1e-6f, Math.max(linearR, Math.max(linearG, linearB)));
                averageColors[surface] = Color.rgb(
                        Math.round((float) Math.sqrt(linearR / peak) * 255f),
                        Math.round((float) Math.sqrt(linearG / peak) * 255f),
                        Math.round((float) Math.sqrt(linearB / peak) * 255f)
                );
            }

            // Surface 0 is skipped once progress reaches 1, and surface 1 while progress is at or
            // below 0.
            if (blend == null || !(surface == 0 && blend[8] >= 1f) && !(surface == 1 && blend[8] <= 0f)) {
                int save = canvas.save();
                // Circle reveal: surface 1 is clipped to a circle at (blend[6] × 336, blend[7] ×
                // 205) with radius progress × 336 × 1.2; progress 0.5 gives radius 201.6.
                if (surface == 1 && blend[9] < 0.5f && blend[8] < 1f) {
                    circlePath.rewind();
                    circlePath.addCircle(blend[6] * CARD_W, blend[7] * CARD_H, blend[8] * CARD_W * 1.2f, Path.Direction.CW);
                    canvas.clipPath(circlePath);
                }
                canvas.rotate((float) Math.toDegrees(sweepAngle), 0.5f * CARD_W, 0.5f * CARD_H);
                int faceAlpha = surface == 1 && blend[9] > 0.5f ? Math.round(blend[8] * 255f) : 255;
                // An offscreen layer is used only for a partial fade; at full alpha the layers
                // draw straight to the canvas.
                int layer = faceAlpha < 255 ? canvas.saveLayerAlpha(bleedRect, faceAlpha) : -1;
                paint.setShader(null);
                paint.setColorFilter(null);
                paint.setColor(cachedColorRamps[surface][0]);
                canvas.drawRect(bleedRect, paint);
                for (int index = 0; index < 8; index++) {
                    if (faceBitmaps[useHighlight ? 1 : 0][index] != null) {
                        paint.setColorFilter(faceFilters[surface][index]);
                        canvas.drawBitmap(faceBitmaps[useHighlight ? 1 : 0][index], null, bleedRect, paint);
                    }
                }
                paint.setColorFilter(null);
                if (layer != -1) {
                    canvas.restoreToCount(layer);
                }
                paint.setAlpha(255);
                canvas.restoreToCount(save);
            }
        }

        // Mixes the surfaces' primary and secondary colors by progress; for example blend[8] =
        // 0.25 keeps 75% of surface 0.
        backgroundColor = blend == null ? cachedPrimary[0] : ColorUtils.blendARGB(cachedPrimary[0], cachedPrimary[1], blend[8]);
        accentColor = blend == null ? cachedSecondary[0] : ColorUtils.blendARGB(cachedSecondary[0], cachedSecondary[1], blend[8]);
        useHighlight = blend != null && blend.length >= 18 && blend[10] >= 0f;
        boolean hasB = blend != null && blend.length >= 18 && blend[14] >= 0f;
        float progress = blend != null && blend.length >= 18 ? clamp01(blend[8]) : 0f;
        // A surface without highlight colors contributes the fixed 0xFF54ACFF to the rim tint
        // instead of its average color.
        int tintColor = ColorUtils.blendARGB(useHighlight ? averageColors[0] : 0xFF54ACFF, hasB ? averageColors[1] : 0xFF54ACFF, progress);
        if (tintFilter == null || lastTintColor != tintColor) {
            lastTintColor = tintColor;
            tintFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        float tint = lerp(useHighlight ? 0.18f : 0.25f, hasB ? 0.18f : 0.25f, progress);
        float rim = 0.72f + clamp01(lightVecZ) * 0.28f;
        blendPaint.setColorFilter(tintFilter);
        blendPaint.setShader(rimGradient);
        // Dividing by 0.25 makes a 0.25 tint give full rim alpha. Example: tint 0.18 with rim 1
        // gives round(255 × 0.72) = 184; rim ranges from 0.72 to 1 as lightVecZ goes from 0 to 1.
        blendPaint.setAlpha(Math.round(rim * 255f * tint / 0.25f));
        canvas.drawRect(cardBounds, blendPaint);
        blendPaint.setColorFilter(null);
        blendPaint.setShader(null);

        // Card texture overlays; blend mode path on API 29+, alpha-blended bitmaps otherwise
        paint.setShader(null);
        // Paint.setBlendMode needs API 29. The grain-based gloss path also needs glossShader,
        // which exists only if the grain texture loaded; otherwise the finish textures and the
        // per-surface gloss shaders are used.
        if (Build.VERSION.SDK_INT >= 29 && glossShader != null) {
            paint.setBlendMode(BlendModeProvider.textureMode());
            drawBitmapAlpha(canvas, cardAssets[6], cardBounds, Math.round(9.817499f));
            paint.setShader(glossShader);
            paint.setAlpha(Math.round(53.55f));
            canvas.drawRect(cardBounds, paint);
            paint.setShader(null);
            paint.setAlpha(255);
            paint.setBlendMode(BlendModeDefaults.restoreMode());
        } else {
            drawBitmapAlpha(canvas, cardAssets[0], cardBounds, 5);
            drawBitmapAlpha(canvas, cardAssets[1], cardBounds, 5);
            for (Shader gloss : glossShaders) {
                if (gloss != null) {
                    paint.setShader(gloss);
                    paint.setAlpha(25);
                    canvas.drawRect(cardBounds, paint);
                }
            }
            paint.setShader(null);
            paint.setAlpha(255);
        }

        // Card tint overlay
        int boosted = blend == null ? 0xFF3995FF
                : Color.rgb(Math.min(255, Math.round(Color.red(accentColor) * 1.12f)),
                Math.min(255, Math.round(Color.green(accentColor) * 1.12f)),
                Math.min(255, Math.round(Color.blue(accentColor) * 1.12f)));
        if (cardTintFilter == null || cardTint != boosted) {
            cardTint = boosted;
            cardTintFilter = new PorterDuffColorFilter(boosted, PorterDuff.Mode.SRC_IN);
        }
        blendPaint.setColorFilter(cardTintFilter);
        for (Shader shade : shadeShaders) {
            if (shade != null) {
                blendPaint.setShader(shade);
                // blendPaint keeps its SCREEN transfer mode from the constructor, so these shade
                // layers only lighten.
                blendPaint.setAlpha(Math.round(41.055f));
                canvas.drawRect(cardBounds, blendPaint);
            }
        }
        blendPaint.setShader(null);
        blendPaint.setColorFilter(null);
        blendPaint.setAlpha(255);
    }

    /**
     * Expects the 17-entry layout from loadWalletIcons: index 0 mask, 1 to 8 light frames, 9 to 16
     * dark frames.
     */
    public final void setIconBitmaps(Bitmap[] bitmaps) {
        iconMask = bitmaps[0];
        System.arraycopy(bitmaps, 1, iconLightBitmaps, 0, 8);
        System.arraycopy(bitmaps, 9, iconDarkBitmaps, 0, 8);
    }

    /**
     * A cached set applies at once; otherwise a WalletTask is posted to assetQueue and the current
     * icon bitmaps stay until it runs. iconResId changes right away, so a repeated call with the
     * same id posts nothing.
     */
    public final void setIcon(int drawableRes) {
        if (drawableRes == iconResId) return;
        iconResId = drawableRes;
        Bitmap[] bitmaps = iconCache.get(drawableRes);
        if (bitmaps != null) {
            setIconBitmaps(bitmaps);
        } else {
            assetQueue.postRunnable(new WalletTask(this, drawableRes, 3));
        }
    }

    /**
     * The view direction (cosX sinY, sinX, cosX cosY) is unit length. The light is 0.83 of it plus
     * 0.175 × (cosY, 0, -sinY), normalized, and the half vector is light plus view, normalized. At
     * zero tilt this gives light (0.2063, 0, 0.9785) and half (0.1037, 0, 0.9946). Since halfVecX
     * is then 0.103713, lightAngle is 0 when flat.
     */
    public final void setTilt(float tiltDegreesX, float tiltDegreesY) {
        if (hasAngles && tiltX == tiltDegreesX && tiltY == tiltDegreesY) {
            return;
        }

        hasAngles = true;
        tiltX = tiltDegreesX;
        tiltY = tiltDegreesY;
        double radX = Math.toRadians(tiltDegreesX);
        double radY = Math.toRadians(tiltDegreesY);
        float sinYCosX = (float) (Math.cos(radX) * Math.sin(radY));
        float sinX = (float) Math.sin(radX);
        float cosYCosX = (float) (Math.cos(radX) * Math.cos(radY));
        lightVecX = (float) (0.83 * sinYCosX + 0.175 * Math.cos(radY));
        lightVecY = 0.83f * sinX;
        lightVecZ = (float) (0.83 * cosYCosX - 0.175 * Math.sin(radY));
        float length = (float) Math.sqrt(lightVecX * lightVecX + lightVecY * lightVecY + lightVecZ * lightVecZ);
        lightVecX /= length;
        lightVecY /= length;
        lightVecZ /= length;
        halfVecX = lightVecX + sinYCosX;
        halfVecY = lightVecY + sinX;
        halfVecZ = lightVecZ + cosYCosX;
        length = (float) Math.sqrt(halfVecX * halfVecX + halfVecY * halfVecY + halfVecZ * halfVecZ);
        halfVecX /= length;
        halfVecY /= length;
        halfVecZ /= length;

        // Degrees to radians; at zero tilt this is 1.72 degrees, about 0.030 radians.
        sweepAngle = (float) Math.toRadians(tiltDegreesY * 2f + 1.72 - tiltDegreesX * 1.25);
        lightAngle = 4f * halfVecY - 2f * (halfVecX - 0.103713065f);
        // Rotates every card-centered sweep gradient by the light angle around the card center.
        matrix.setRotate((float) Math.toDegrees(lightAngle), 0.5f * CARD_W, 0.5f * CARD_H);
        rimGradient.setLocalMatrix(matrix);
        edgeGradient.setLocalMatrix(matrix);
        for (SweepGradient shade : shadeGradients) {
            if (shade != null) shade.setLocalMatrix(matrix);
        }

        float cosX = (float) Math.cos(radX);
        float sinXF = (float) Math.sin(radX);
        float cosY = (float) Math.cos(radY);
        float negSinY = -(float) Math.sin(radY);
        float sunrise = negSinY * cosYCosX + -cosY * sinYCosX;
        float surface = FloatProducts.mulAdd(sinXF, cosY, cosYCosX, -sinXF * negSinY * sinYCosX - cosX * sinX);
        float glance = androidx.core.app.nul_2.v(cosX, cosY, cosYCosX, negSinY * cosX * sinYCosX - sinXF * sinX);
        float face = lerp(0.061f, 0.356f, smoothstep(-0.45f, 0.72f, surface));
        face = (float) Math.pow(Math.max(0.0, 0.9757 * glance + 0.2191 * surface), 3.365) * 0.2556f + face;
        face = (float) Math.pow(Math.max(0.0, 0.571 * glance + surface * 0.821), 4.65) * 0.1133f + face;
        face = (float) Math.pow(Math.max(0.0, glance * 0.72 + (0.46 * surface + -sunrise * 0.52)), 16.55) * 2.5191f + face;
        float streak = (float) Math.pow(Math.max(0.0, glance * 0.68 + (0.12 * surface + sunrise * 0.72)), 31.15) * 0.7832f;
        // The combined lobe brightness is shifted and scaled into 0 to 1. That value drives the
        // sheen intensity (0.25 to 2.2) and the floor of the glow (0.315 to 0.42).
        float sheen = clamp01((streak + face - 0.12f) / 1.8f);
        float intensity = lerp(0.25f, 2.2f, sheen);
        float saturation = lerp(0.9f, 1.2f, sheen) * 0.35f;
        for (int index = 0; index < sheenColors.length; index++) {
            // |cos| peaks at indices 0, 32 and 64, and its 22nd power makes a narrow bright band
            // there. At index 16 it is 0, leaving 4.32 × intensity before the light-facing scale.
            double ridge = Math.abs(Math.cos(index * Math.PI * 2 / 64.0));
            double strength = (Math.pow(ridge, 22.0) * 13.0 + (ridge * 0.65 * ridge + (0.4 * ridge * ridge + 0.72) * intensity)) * 6.0;
            strength = (clamp01(lightVecZ) * 0.35 + 0.65) * strength;
            // strength / (1 + strength) compresses any strength into 0 to 1 before lifting the
            // glow from the saturation floor toward 1; the small red and green reductions tint the
            // sheen slightly blue.
            float glow = lerp(saturation, 1f, (float) Math.pow(strength / (1.0 + strength), 0.9545454545454545));
            sheenColors[index] = Color.rgb(
                    Math.round(0.992f * glow * 255f),
                    Math.round(0.996f * glow * 255f),
                    Math.round(glow * 255f)
            );
        }
        // Rebuilt on each tilt change and rotated by lightAngle around the face center;
        // sheenGradient gets the same rotation.
        specularGradient = new SweepGradient(faceBounds.centerX(), faceBounds.centerY(), sheenColors, null);
        matrix.setRotate((float) Math.toDegrees(lightAngle), faceBounds.centerX(), faceBounds.centerY());
        specularGradient.setLocalMatrix(matrix);
        sheenGradient.setLocalMatrix(matrix);
    }

    /**
     * Not clamped: values outside 0 to 1 extrapolate.
     */
    public static float lerp(float from, float to, float value) {
        return from + (to - from) * value;
    }

    /**
     * Cubic ease of the clamped fraction; for example smoothstep(0.05, 0.42, 0.235) gives fraction
     * 0.5 and result 0.5.
     */
    public static float smoothstep(float min, float max, float value) {
        float fraction = clamp01((value - min) / (max - min));
        return fraction * fraction * (3f - 2f * fraction);
    }

    /**
     * Order matters: the outline table and faceBounds come first, then the static textures. The
     * gradients and shaders come next and need the textures, then the particles and face sheen,
     * then the icon, which throws for an unsupported id. setTilt runs last because it rotates
     * every gradient built before it.
     */
    public WalletCardRenderer(Context context, int icon, int marginEnd, Runnable invalidate) {
        this.invalidateCallback = invalidate;
        this.context = context;

        // Rounded-corner outline points and their unit directions
        float r = 25.2f;
        // Corners in screen coordinates, with y down: 0 top-right (-90 to 0 degrees), 1
        // bottom-right, 2 bottom-left, 3 top-left. Each covers 90 degrees in 19 points 5 degrees
        // apart; 179.63126 is 205 minus 25.368736.
        for (int corner = 0; corner < 4; corner++) {
            float cx = corner < 2 ? CARD_W - r : r;
            float cy = (corner == 0 || corner == 3) ? 25.368736f : 179.63126f;
            for (int step = 0; step <= 18; step++) {
                double angle = Math.toRadians(corner * 90 - 90 + step * 5);
                float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
                int idx = (corner * 19 + step) * 2;
                ridgeIndices[corner * 19 + step] = corner * 19 + step;
                edgeX[idx] = androidx.car.app.utils.com1_2.z(dx, 25.2f, cx, CARD_W);
                edgeX[idx + 1] = androidx.car.app.utils.com1_2.z(25.368736f, dy, cy, CARD_H);
                unitCircle[idx] = dx;
                unitCircle[idx + 1] = dy;
            }
        }
        // Example: marginEnd 16 places the face from x 272 to 320.
        faceBounds = new RectF(CARD_W - marginEnd - 48f, 74f, CARD_W - marginEnd, 110f);

        // A failed texture is logged and left null; later code checks the entries it needs before
        // building shaders from them.
        if (cardAssets == null) {
            String[] names = {"finish_light", "finish_dark", "groove_along", "groove_across", "qr_brush_light", "qr_brush_dark", "grain"};
            cardAssets = new Bitmap[names.length];
            for (int i = 0; i < names.length; i++) {
                try (InputStream is = context.getAssets().open("wallet_card_2d/" + names[i] + ".webp")) {
                    cardAssets[i] = BitmapFactory.decodeStream(is);
                    if (cardAssets[i] != null) cardAssets[i].prepareToDraw();
                } catch (Exception ex) {
                    FileLog.e(ex);
                }
            }
        }
        if (faceBitmaps == null) {
            Bitmap[][] loaded = new Bitmap[2][8];
            for (int surface = 0; surface < 2; surface++) {
                for (int rank = 0; rank < 8; rank++) {
                    try (InputStream is = context.getAssets().open("wallet_card_2d/face_" + surface + "_" + rank + ".webp")) {
                        loaded[surface][rank] = BitmapFactory.decodeStream(is);
                        if (loaded[surface][rank] != null) loaded[surface][rank].prepareToDraw();
                    } catch (Exception ex) {
                        FileLog.e(ex);
                    }
                }
            }
            // The shared field is set only after all sixteen face layers have been tried.
            faceBitmaps = loaded;
        }

        // Rim and edge sweep gradients around the card center
        int[] domeColors = new int[129];
        int[] highlightColors = new int[129];
        for (int seg = 0; seg <= 128; seg++) {
            double a = seg * Math.PI * 2 / 128.0;
            // The dome alpha peaks at 64 at 0 and 180 degrees; at 90 degrees it is (1 +
            // (1/0.64)²)^-2, about 0.085, giving alpha 5.
            float dome = (float) Math.pow(1.0 + Math.pow(Math.sin(a) / 0.64, 2), -2.0);
            int domeAlpha = Math.round(dome * 64f);
            domeColors[seg] = Color.argb(domeAlpha, 255, 255, 255);

            double cosA = Math.cos(a), sinA = Math.sin(a) / 2.0;
            // Halving the sine squashes the direction vertically before measuring how horizontal
            // it is. At 45 degrees |cos| is 0.894, above 0.88, so highlight is 1; at 90 degrees it
            // is 0. The edge highlight therefore sits at the left and right.
            float edge = (float) Math.abs(Math.cos(Math.atan2(sinA, cosA)));
            float highlight = smoothstep(0.18f, 0.88f, edge);
            int edgeAlpha = Math.round(highlight * 255f);
            highlightColors[seg] = Color.argb(edgeAlpha, 255, 255, 255);
        }
        // 129 stops with the last at a full turn, matching the first, so the sweeps have no seam.
        rimGradient = new SweepGradient(168f, 102.5f, domeColors, null);
        edgeGradient = new SweepGradient(168f, 102.5f, highlightColors, null);

        if (cardAssets[6] != null) {
            BitmapShader scanlines = new BitmapShader(cardAssets[6], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            matrix.setScale(CARD_W / cardAssets[6].getWidth(), CARD_H / cardAssets[6].getHeight());
            scanlines.setLocalMatrix(matrix);
            // DST_IN keeps the grain only where the edge gradient is opaque, so grain shows near
            // the sides.
            glossShader = new ComposeShader(scanlines, edgeGradient, PorterDuff.Mode.DST_IN);
        }

        for (int surface = 0; surface < 2; surface++) {
            if (cardAssets[surface] != null) {
                BitmapShader shader = new BitmapShader(cardAssets[surface], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                matrix.setScale(CARD_W / cardAssets[surface].getWidth(), CARD_H / cardAssets[surface].getHeight());
                shader.setLocalMatrix(matrix);
                glossShaders[surface] = new ComposeShader(shader, edgeGradient, PorterDuff.Mode.DST_IN);
            }
            if (cardAssets[surface + 2] != null) {
                BitmapShader shader = new BitmapShader(cardAssets[surface + 2], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                matrix.setScale(CARD_W / cardAssets[surface + 2].getWidth(), CARD_H / cardAssets[surface + 2].getHeight());
                shader.setLocalMatrix(matrix);
                int[] brushColors = new int[129];
                for (int seg = 0; seg <= 128; seg++) {
                    double a = seg * Math.PI * 2 / 128.0;
                    double cosA = Math.cos(a), sinA = Math.sin(a) / 2.0;
                    float edge = (float) Math.abs(Math.cos(Math.atan2(sinA, cosA)));
                    float visible = smoothstep((float) Math.cos(1.350884841043611), (float) Math.cos(0.3782477554922111), edge);
                    float axis = edge * edge;
                    // The two groove textures get complementary masks: surface 0 uses edge squared
                    // and surface 1 uses one minus it, both gated by the visibility ramp.
                    int brushAlpha = withAlphaFraction(visible * ((surface != 0) ? (1f - axis) : axis), 0xFFFFFFFF);
                    brushColors[seg] = brushAlpha;
                }
                shadeGradients[surface] = new SweepGradient(168f, 102.5f, brushColors, null);
                shadeShaders[surface] = new ComposeShader(shader, shadeGradients[surface], PorterDuff.Mode.DST_IN);
            }
        }
        // SCREEN makes every blendPaint draw (rim and shades) lighten the card.
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        strokePaint.setStyle(Paint.Style.STROKE);

        // Precompute particle motes spread across the card
        Random random = new Random(24560118926758988L);
        for (int particle = 0; particle < particles.length; particle++) {
            float bestX = -1, bestY = -1, bestDistance = -1f;
            for (int attempt = 0; attempt < (particle == 0 ? 1 : 32); attempt++) {
                float x = random.nextFloat() * CARD_W;
                float y = random.nextFloat() * CARD_H;
                float closest = Float.MAX_VALUE;
                for (int other = 0; other < particle; other++) {
                    float dx = Math.abs(x - particles[other][0]);
                    float dy = Math.abs(y - particles[other][1]);
                    float wrapX = Math.min(dx, CARD_W - dx);
                    float wrapY = Math.min(dy, CARD_H - dy);
                    closest = Math.min(closest, wrapX * wrapX + wrapY * wrapY);
                }
                if (closest > bestDistance) {
                    bestDistance = closest;
                    bestX = x;
                    bestY = y;
                }
            }
            particles[particle][0] = bestX;
            particles[particle][1] = bestY;
            // Half-size ranges from 336/512, about 0.66, up to nearly 7 × 0.656, about 4.59.
            particles[particle][2] = (1f + random.nextFloat() * 6f) * CARD_W / 512f;
            double angle = random.nextFloat() * Math.PI * 2;
            float tilt = 0.05f + 0.45f * random.nextFloat();
            // (cos × t, sin × t, 1) divided by sqrt(t² + 1) is a unit normal leaning up to about
            // 27 degrees; t = 0.5 gives z 0.894.
            float psi = 1f / (float) Math.sqrt(tilt * tilt + 1f);
            particles[particle][3] = (float) Math.cos(angle) * tilt * psi;
            particles[particle][4] = (float) Math.sin(angle) * tilt * psi;
            particles[particle][5] = psi;
        }

        // Sheen sweep for the QR brush overlay
        int[] specularColors = new int[64 + 1];
        for (int seg = 0; seg <= 64; seg++) {
            double a = seg * Math.PI * 2 / 64.0;
            float fiber = (float) Math.pow(Math.abs(Math.cos(a)), 8.0);
            // Alpha is 255 where the fibers align (0 and 180 degrees) and drops to round(0.12 ×
            // 255) = 31 across them.
            specularColors[seg] = withAlphaFraction(0.12f + 0.88f * fiber, 0xFFFFFFFF);
        }
        sheenGradient = new SweepGradient(faceBounds.centerX(), faceBounds.centerY(), specularColors, null);
        if (cardAssets[4] != null) {
            BitmapShader qrMask = new BitmapShader(cardAssets[4], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            matrix.setScale(faceBounds.width() / cardAssets[4].getWidth(), faceBounds.height() / cardAssets[4].getHeight());
            // Fits the QR brush texture into faceBounds, so the sheen shows only through that
            // texture.
            matrix.postTranslate(faceBounds.left, faceBounds.top);
            qrMask.setLocalMatrix(matrix);
            sheenShader = new ComposeShader(qrMask, sheenGradient, PorterDuff.Mode.DST_IN);
        }
        setIconBitmaps(loadWalletIcons(icon, context));
        // Recording the id makes a later setIcon with the same id a no-op.
        iconResId = icon;
        // hasAngles is still false here, so this call computes the lighting state and creates
        // specularGradient for drawCardFace.
        setTilt(0f, 0f);
        initialized = true;
    }
}
