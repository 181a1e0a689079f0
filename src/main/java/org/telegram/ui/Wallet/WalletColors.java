/*
 * OKLab/OKLCh colour maths built on sRGB transfer functions, used to derive tinted colours from
 * gift backdrop colours. Backdrop colours are stored in a float array in four-entry slots from
 * index 10 (center, edge, pattern, text as 24-bit RGB, or −1 when absent). fillBackdropParams
 * writes those slots; adjustForContrast, pickBackdropThereIsNo and applyBackdropTint read them.
 * mixAccentColor and mixTextColor build their results in OKLCh and reduce chroma until the colour
 * fits the sRGB gamut. Two LRU caches memoize results, and the static block computes midColor once
 * as a shared fallback.
 */
package org.telegram.ui.Wallet;

import android.graphics.Color;
import android.util.LruCache;

import androidx.core.app.nul_2;
import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.Utilities;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.ColorSpaceConverter;

import helpers.MathHelper;

public abstract class WalletColors {

    /**
     * Computed once in the static block. adjustForContrast returns it when no backdrop slot is
     * present and uses it as the contrast reference.
     */
    public static final int midColor;

    /**
     * Keyed by the string "elem:center:edge" of mixAccentColor's raw arguments; holds up to 128
     * entries.
     */
    public static final LruCache<String, Integer> colorPairCache = new LruCache<>(128);

    static {
        // Search hues within ±15° of the darkened reference color for a higher in-gamut chroma.
        int defaultCenter = 0xFF0071CC;
        float[] ce = argbToOklch(defaultCenter);
        // Lightness is scaled to about 87.7% of the reference, and every candidate hue is scored
        // by its maximal in-gamut chroma at that lightness.
        float ltFg = ce[0] * 0.876903f;
        float hRad = ce[2];
        float cBest = maxChroma(ltFg, hRad);
        float hBest = hRad;
        for (int step = -15; step <= 15; step++) {
            float h = hRad + (float) Math.toRadians(step);
            float c = maxChroma(ltFg, h);
            // A hue must beat the best so far by more than 0.002, so near ties keep the earlier
            // hue, starting with the reference hue itself.
            if (c > cBest + 0.002f) { cBest = c; hBest = h; }
        }
        // The chosen hue is combined with the reference hue through addScaledDifference with
        // weight 0.723. midColor then takes the largest in-gamut chroma at that hue.
        float hRot = MathHelper.addScaledDifference(hBest, hRad, 0.723f, hRad);
        midColor = oklchToArgb(ltFg, maxChroma(ltFg, hRot), hRot);
    }

    public static final float[] coefficients = {
        0.017513232f,
        0.2844959f,
        1.2347647f,
        0.012535676f,
        0.21663007f,
        0.8356014f,
        0.02682078f,
        0.40080056f,
        2.4040875f,
        0.0032399998f,
        0.171f,
        0.47039998f
    };

    public static final float[] hueStops = new float[] {0.0f, 0.47809f, 1.0f};

    /**
     * The value is clamped to [0,1], sRGB-encoded and rounded to a byte. Example: 0.5 encodes to
     * 1.055 × 0.5^(1/2.4) − 0.055 ≈ 0.735, and 0.735 × 255 + 0.5 truncates to 188.
     */
    public static int toChannelByte(float linearValue) {
        float clamped = Math.max(0f, Math.min(1f, linearValue));
        float encoded = (clamped <= 0.0031308f)
                ? (12.92f * clamped)
                : (1.055f * (float) Math.pow(clamped, 1.0 / 2.4) - 0.055f);
        return Math.max(0, Math.min(255, (int) (encoded * 255f + 0.5f)));
    }

    /**
     * Relative luminance from linearized channels: red at shift 16, green at 8, blue at 0. Alpha
     * is ignored.
     */
    public static float relativeLuminance(int argb) {
        return 0.2126f * channelToLinear(argb, 16)
             + 0.7152f * channelToLinear(argb, 8)
             + 0.0722f * channelToLinear(argb, 0);
    }

    /**
     * Bisection over chroma in [0, 0.5]; 18 halvings leave a step of about 1.9e-6. It returns lo,
     * the largest chroma confirmed in gamut, or 0 if none is. This relies on gamut membership
     * shrinking as chroma grows at fixed L and hue.
     */
    public static float maxChroma(float L, float hRad) {
        float maxC = .5f;
        float lo = 0f, hi = maxC;
        for (int iter = 0; iter < 18; iter++) {
            float c = (lo + hi) / 2f;
            float[] rgb = oklchToLinearRgb(L, c, hRad);
            boolean inGamut = !(rgb[0] < 0) && !(rgb[1] < 0) && !(rgb[2] < 0) && !(rgb[0] > 1) && !(rgb[1] > 1) && !(rgb[2] > 1);
            if (inGamut) {
                lo = c;
            } else {
                hi = c;
            }
        }
        return lo;
    }

    public static float[] colorToPolar(int color) {
        double[] okl = ColorSpaceConverter.oklabToOklch(ColorSpaceConverter.xyzToOklab(ColorSpaceConverter.colorToXyz(color)));
        float[] polar = new float[3];
        polar[0] = (float) okl[0];
        polar[1] = (float) okl[1];
        // The converter's hue is treated as degrees and turned into radians; an undefined (NaN)
        // hue, as for greys, becomes 0.
        polar[2] = Double.isNaN(okl[2]) ? 0f : (float) Math.toRadians(okl[2]);
        return polar;
    }

    public static float srgbToLinear(float value) {
        return value <= 0.04045f ? (value / 12.92f) : (float) Math.pow((value + 0.055f) / 1.055f, 2.4);
    }

    public static float channelToLinear(int color, int shift) {
        return srgbToLinear(((color >> shift) & 0xFF) / 255f);
    }

    /**
     * Returns {hue shift in radians, chroma factor, lightness factor}. Null gives {0, 1, 1}, the
     * same triple that applyBackdropTint treats as no change.
     */
    public static float[] backdropParams(TL_stars.starGiftAttributeBackdrop backdrop) {
        if (backdrop == null) {
            return new float[] {0f, 1f, 1f};
        }
        float[] centerPolar = colorToPolar(ColorUtils.blendARGB(0xFF000000 | backdrop.center_color, 0xFF000000 | backdrop.edge_color, 0.5f));
        float[] bg = colorToPolar(0xFF088FEE);
        float cH = (float) ((Math.toDegrees(centerPolar[2]) + 360.0) % 360.0);
        float delta = cH - 300f;
        // The hue of the center/edge midpoint is wrapped to [0, 360). hueW is a Gaussian bump
        // peaking at 1 at 300°; for example, 338° gives exp(−1) ≈ 0.37.
        float hueW = (float) Math.exp(-Math.pow(delta / 38f, 2.0));
        float chromaRatio = centerPolar[1] * 1.5f / 0.155f;
        float minLt = nul_2.y(hueW, 0.18f, 1f, Math.max(0.15f, Math.min(1f, chromaRatio)));
        float edgeChromaRatio = colorToPolar(backdrop.center_color)[1] * 1.2f / 0.173f;
        // The chroma factor is the smaller of the nul_2.y result and a ratio taken from the center
        // colour's own chroma.
        float maxChroma = Math.min(minLt, edgeChromaRatio);
        // Ramps from 0 at lightness 0.6 to 1 at 0.45 and below; for example, L = 0.5 gives 0.1 /
        // 0.15 ≈ 0.67.
        float chromaW = Math.max(0f, Math.min(1f, (0.6f - centerPolar[0]) / 0.15f));
        float bgMin = Math.max(0.1f, centerPolar[0] - 0.02f);
        // Stays at 1 for light backdrops. For dark ones it moves toward the ratio of the backdrop
        // lightness (floored at 0.1) to the reference lightness, and it drops by up to 0.025 near
        // hue 300°.
        float maxLt = 1f + chromaW * (bgMin / bg[0] - 1f) - hueW * 0.025f;
        return new float[] {
            centerPolar[2] - bg[2],
            maxChroma,
            maxLt
        };
    }

    /**
     * Linear sRGB is mapped to LMS, cube-rooted and mapped to Lab. The result is {L, C, h} with h
     * in radians from atan2, so it lies in (−π, π]. Alpha is ignored.
     */
    public static float[] argbToOklch(int argb) {
        float rr = srgbToLinear(Color.red(argb) / 255f);
        float gg = srgbToLinear(Color.green(argb) / 255f);
        float bb = srgbToLinear(Color.blue(argb) / 255f);
        float ll = (float) Math.cbrt(0.41222146f * rr + 0.53633255f * gg + 0.051445995f * bb);
        float mm = (float) Math.cbrt(0.2119035f * rr + 0.6806995f * gg + 0.10739696f * bb);
        float ss = (float) Math.cbrt(0.08830246f * rr + 0.28171885f * gg + 0.6299787f * bb);
        double lab1 = 1.9779985f * ll - 2.4285922f * mm + 0.4505937f * ss;
        double lab2 = 0.025904037f * ll + 0.78277177f * mm - 0.80867577f * ss;
        float l = 0.21045426f * ll + 0.7936178f * mm - 0.004072047f * ss;
        float c = (float) Math.hypot(lab1, lab2);
        float h = (float) Math.atan2(lab2, lab1);
        return new float[] {l, c, h};
    }

    /**
     * Inverse of argbToOklch without gamma encoding. Components fall outside [0,1] when the colour
     * is out of gamut, which callers test.
     */
    public static float[] oklchToLinearRgb(float l, float c, float hRad) {
        float a = c * (float) Math.cos(hRad);
        float b = c * (float) Math.sin(hRad);
        float l_ = l + 0.39633778f * a + 0.21580376f * b;
        float m_ = l - 0.105561346f * a - 0.06385417f * b;
        float s_ = l - 0.08948418f * a - 1.2914855f * b;
        l_ = l_ * l_ * l_;
        m_ = m_ * m_ * m_;
        s_ = s_ * s_ * s_;
        return new float[] {
            +4.0767417f * l_ - 3.3077116f * m_ + 0.23096994f * s_,
            -1.268438f * l_ + 2.6097574f * m_ - 0.34131938f * s_,
            -0.0041960864f * l_ - 0.7034186f * m_ + 1.7076147f * s_
        };
    }

    public static int oklchToArgb(float l, float c, float hRad) {
        float[] rgb = oklchToLinearRgb(l, c, hRad);
        // Reduce chroma until fits in gamut.
        for (int i = 0; i < 40; i++) {
            boolean ok = true;
            for (float v : rgb) { if (v < -0.001f || v > 1.001f) { ok = false; break; } }
            if (ok) break;
            c *= .95f;
            rgb = oklchToLinearRgb(l, c, hRad);
        }
        return Color.rgb(toChannelByte(rgb[0]), toChannelByte(rgb[1]), toChannelByte(rgb[2]));
    }

    /**
     * Keyed by the mixed colour computed before the lightness search; holds up to 64 entries.
     */
    public static final LruCache<Integer, Integer> tonedCache = new LruCache<>(64);

    public static int adjustForContrast(int gift_attribute_backdrop_id, float[] coeffs) {
        int i = 10 + 4 * gift_attribute_backdrop_id;
        // Slot index is 10 + 4 × id. midColor is returned for a missing or short array, or when
        // the slot's center entry is −1.
        if (coeffs == null || coeffs.length < 18 || coeffs[i] < 0) return midColor;

        int textColor = 0xFF088FEE;
        int pctAdjColor = mixTextColor(textColor, (int) coeffs[i], (int) coeffs[i + 1]);
        Integer cacheKey = pctAdjColor;
        Integer cached = tonedCache.get(cacheKey);
        if (cached != null) return cached;
        int contrastBg = midColor;

        float[] fgOkl = argbToOklch(pctAdjColor);

        float bgLum = relativeLuminance(textColor);
        float fgLum = relativeLuminance(contrastBg);
        // Target contrast ratio between the fixed colour and midColor, in the (L1 + 0.05) / (L2 +
        // 0.05) form.
        float targetRatio = (bgLum + 0.05f) / (fgLum + 0.05f);

        float adj = relativeLuminance(pctAdjColor);
        // Target luminance is the mix's luminance divided by that ratio. For example, adj = 0.2
        // with ratio 2 gives 0.25 / 2 − 0.05 = 0.075. Targets below 0.004 fall back to 30% of adj
        // so the search aim stays positive.
        float adj2 = (adj + 0.05f) / targetRatio - 0.05f;
        if (adj2 < 0.004f) adj2 = adj * 0.3f;
        // Chroma fraction: the mix's chroma over 0.1, clamped to [0,1], so chroma of 0.1 or more
        // uses the full in-gamut chroma at each lightness.
        float origL = fgOkl[1] / .1f;
        float origC = Math.max(0f, Math.min(1f, origL));
        float lo = 0f, hi = 1f;
        // Binary search for the lightness whose luminance reaches the target.
        for (int iter = 0; iter < 18; iter++) {
            float mid = (lo + hi) / 2f;
            int testColor = oklchToArgb(mid, maxChroma(mid, fgOkl[2]) * origC, fgOkl[2]);
            float testLum = relativeLuminance(testColor);

            // The bisection assumes luminance rises with OKLCh lightness at fixed hue and chroma
            // fraction.
            if (testLum < adj2) lo = mid;
            else                 hi = mid;
        }
        float bestL = (lo + hi) / 2f;
        int pctAdjColor2 = oklchToArgb(bestL, maxChroma(bestL, fgOkl[2]) * origC, fgOkl[2]);
        tonedCache.put(cacheKey, pctAdjColor2);

        return pctAdjColor2;
    }

    public static int pickBackdropThereIsNo(int textColor, float[] coeffs) {
        // Absent slots fall back to one of two fixed colours, depending on whether textColor
        // equals the first reference colour.
        int fallback = textColor == 0xFF088FEE ? 0xFF2368D5 : 0xFF278FF7;
        if (coeffs == null || coeffs.length < 18) {
            return fallback;
        }
        int color1 = coeffs[10] < 0 ? fallback : mixAccentColor(textColor, (int) coeffs[10], (int) coeffs[11]);
        int color2 = coeffs[14] < 0 ? fallback : mixAccentColor(textColor, (int) coeffs[14], (int) coeffs[15]);
        // The accent colours from slot 0 (indices 10/11) and slot 1 (indices 14/15) are blended by
        // weight coeffs[8].
        return ColorUtils.blendARGB(color1, color2, coeffs[8]);
    }

    public static int mixAccentColor(int color1, int color2, int color3) {
        String key = color1 + ":" + color2 + ":" + color3;
        Integer cached = colorPairCache.get(key);
        if (cached != null) return cached;

        // Alpha is forced opaque after the cache key is built, so the key uses the raw arguments.
        color2 = 0xFF000000 | color2;
        color3 = 0xFF000000 | color3;

        float[] topOkl = argbToOklch(ColorUtils.blendARGB(color2, color3, 0.7f));
        float[] cOkl = argbToOklch(color2);
        float[] eOkl = argbToOklch(color3);
        float[] elemOkl = argbToOklch(color1);
        float hueW = (float) Math.exp(-Math.pow(((float) ((Math.toDegrees(topOkl[2]) + 360.0) % 360.0) - 300f) / 38f, 2.0));
        float chromaLimit = nul_2.y(hueW, 0.18f, 1f, Math.max(0.15f, Math.min(1f, topOkl[1] * 1.5f / 0.155f)));
        // darkW is 0 when the average center/edge lightness is at least 0.6 and 1 at 0.45 or
        // below.
        float darkW = Math.max(0f, Math.min(1f, (0.6f - (cOkl[0] + eOkl[0]) / 2f) / 0.15f));
        float darkCenterLt = argbToOklch(0xFF088FEE)[0];
        float lightCenterLt = argbToOklch(0xFF16ABF9)[0];
        // Position of the element's lightness between two fixed reference lightnesses: 0 at the
        // first, 1 at the second, clamped to [−2, 3].
        float centerPos = Math.max(-2.0f, Math.min(3.0f, (elemOkl[0] - darkCenterLt) / (lightCenterLt - darkCenterLt)));
        float edgeL = eOkl[0];
        float pairL = MathHelper.addScaledDifference(cOkl[0], edgeL, centerPos, edgeL - 0.02f);
        float elemL = elemOkl[0];
        float targetL = MathHelper.addScaledDifference(pairL, elemL, darkW, elemL) - hueW * 0.025f;
        float elemC = elemOkl[1];
        float targetC = (1f - darkW) * Math.min(chromaLimit * elemC, elemC / 0.173f * (cOkl[1] * 1.2f));
        float chroma = nul_2.v(cOkl[1], 1.1f, darkW, targetC);
        float[] refOkl;
        // For this one element colour, the reference is the even center/edge blend instead of the
        // edge.
        if (color1 == 0xFF16ABF9) {
            refOkl = argbToOklch(ColorUtils.blendARGB(color2, color3, 0.5f));
        } else {
            refOkl = eOkl;
        }
        float finalL = MathHelper.addScaledDifference(refOkl[0], targetL, 0.399f, targetL);
        float finalC = MathHelper.addScaledDifference(refOkl[1], chroma, 0.399f, chroma);
        float topH = topOkl[2];
        // Moves 0.399 of the shortest signed hue difference, using atan2(sin, cos) to wrap it.
        // Example: top 3.0 rad and reference −3.0 rad differ by −6.0, which wraps to 0.283, so
        // targetH ≈ 3.113 instead of swinging through zero.
        float targetH = (float) Math.atan2(Math.sin(refOkl[2] - topH), Math.cos(refOkl[2] - topOkl[2])) * 0.399f + topH;
        float newW = Math.max(0f, Math.min(1f, (topOkl[1] - 0.06f) / 0.055f));
        // newW ramps from 0 to 1 as top chroma goes from 0.06 to 0.115. mixW additionally fades to
        // 0 as chroma goes from 0.125 to 0.14.
        float mixW = (1f - Math.max(0f, Math.min(1f, (topOkl[1] - 0.125f) / 0.015f))) * newW;
        // Gaussian peak around a hue of 70° with width 35°, using the hue wrapped to [0, 360).
        float peak = (float) Math.exp(-Math.pow(((Math.toDegrees(targetH) % 360.0 + 360.0) % 360.0 - 70.0) / 35.0, 2.0));
        // Chroma is boosted by up to 35% × mixW, and the boost is reduced by up to three quarters
        // near the peak hue.
        float boosted = ((1f - 0.75f * peak) * (mixW * 0.35f) + 1f) * finalC;
        float chromaCap = nul_2.A(peak, 0.15f, 1.0f, Math.max(cOkl[1], eOkl[1]) * 1.3f);
        // Only a positive cap that the boosted chroma exceeds pulls it back, through
        // addScaledDifference with weight 0.8.
        float targetC2 = boosted > chromaCap && chromaCap > 0f ? MathHelper.addScaledDifference(chromaCap, boosted, 0.8f, boosted) : boosted;
        // Lightness is lowered by up to 0.025 near the peak hue and clamped to [0.05, 0.97];
        // oklchToArgb then trims chroma to fit the gamut.
        int result = oklchToArgb(Math.max(0.05f, Math.min(0.97f, finalL - peak * 0.025f)), targetC2, targetH);
        colorPairCache.put(key, result);
        return result;
    }

    public static int mixTextColor(int color, int color2, int color3) {
        // The hue comes from the center/edge midpoint. Unlike mixAccentColor, there is no cache
        // and no hue blending or peak handling.
        int topColor = ColorUtils.blendARGB(color2 | 0xFF000000, color3 | 0xFF000000, 0.5f);

        color2 = 0xFF000000 | color2;
        color3 = 0xFF000000 | color3;

        float[] topOkl = argbToOklch(topColor);
        float hueW = (float) Math.exp(-Math.pow(((float) ((Math.toDegrees(topOkl[2]) + 360.0) % 360.0) - 300f) / 38f, 2.0));
        float chromaLimit = nul_2.y(hueW, 0.18f, 1f, Math.max(0.15f, Math.min(1f, topOkl[1] * 1.5f / 0.155f)));
        float[] cOkl = argbToOklch(color2);
        float[] eOkl = argbToOklch(color3);
        float darkW = Math.max(0f, Math.min(1f, (0.6f - (cOkl[0] + eOkl[0]) / 2f) / 0.15f));

        float darkCenterLt = argbToOklch(0xFF088FEE)[0];
        float lightCenterLt = argbToOklch(0xFF16ABF9)[0];
        float[] elemOkl = argbToOklch(color);
        float selfPos = Math.max(-2.0f, Math.min(3.0f, (elemOkl[0] - darkCenterLt) / (lightCenterLt - darkCenterLt)));
        float edgeL = eOkl[0];
        float targetL = MathHelper.addScaledDifference(cOkl[0], edgeL, selfPos, edgeL - 0.02f);
        float elemL = elemOkl[0];
        float refC = cOkl[1] * 1.2f;
        float elemC = elemOkl[1];
        float targetC = (1f - darkW) * Math.min(elemC * chromaLimit, elemC / 0.173f * refC);
        float chroma = nul_2.v(cOkl[1], 1.1f, darkW, targetC);

        int topColor2 = oklchToArgb(
            Math.max(0.05f, Math.min(0.97f, (targetL - elemL) * darkW + elemL + hueW * -0.025f)),
            chroma,
            topOkl[2]
        );

        return topColor2;
    }

    public static void fillBackdropParams(float[] coeffs, int i, TL_stars.starGiftAttributeBackdrop backdrop) {
        // Each backdrop slot takes four entries starting at index 10.
        i = 10 + 4*i;
        coeffs[i    ] = backdrop == null ? -1 : 0xFFFFFF & backdrop.center_color;
        coeffs[i + 1] = backdrop == null ? -1 : 0xFFFFFF & backdrop.edge_color;
        coeffs[i + 2] = backdrop == null ? -1 : 0xFFFFFF & backdrop.pattern_color;
        coeffs[i + 3] = backdrop == null ? -1 : 0xFFFFFF & backdrop.text_color;
    }

    public static int applyBackdropTint(int login_code, int np, float[] coeffs) {
        int base = nul_2.z(np, 3, 4, 10);
        // When the slot at base holds a colour, a set of recognized base RGB values picks slot 0,
        // 1 or 2 and every other colour picks slot 3. The stored colour is returned with the
        // input's alpha.
        if (coeffs.length >= 18 && coeffs[base] >= 0) {
            // Recognized base colors take one of the stored backdrop colors directly.
            int slot = 3;
            int rgb = login_code & 0xFFFFFF;
            if (rgb == 0x0285D4) {
                slot = 2;
            } else if (rgb == 0x0071CC || rgb == 0x088FEE) {
                slot = 1;
            } else if (rgb == 0x229AF0 || rgb == 0x16ABF9) {
                slot = 0;
            }
            return (0xFFFFFF & (int) coeffs[base + slot]) | (Color.alpha(login_code) << 24);
        }

        // The {0, 1, 1} triple leaves the colour unchanged.
        if (coeffs[np] == 0 && coeffs[np + 1] == 1 && coeffs[np + 2] == 1) return login_code;

        double[] de = ColorSpaceConverter.xyzToOklab(ColorSpaceConverter.colorToXyz(login_code));
        double[] de02 = ColorSpaceConverter.oklabToOklch(de);
        double light = de02[0];
        double liveOno = de02[1];

        // Lightness is scaled by coeffs[np+2] but kept at 0.8 or more if it started there. For
        // example, L = 0.9 with factor 0.7 gives 0.8, while L = 0.5 gives 0.35.
        de02[0] = Math.max(light >= .8d ? .8d : 0, light * coeffs[np+2]);
        de02[1] = liveOno * coeffs[np+1];
        // coeffs[np] is a hue shift in radians added to a hue in degrees; a NaN hue counts as 0.
        de02[2] = (Double.isNaN(de02[2]) ? 0.0 : de02[2]) + Math.toDegrees(coeffs[np]);

        double[] array = null;
        for (int co = 0; co < 40; co++) {
            double l = de02[0];
            double c = de02[1];
            double h = de02[2];
            // Polar to Lab with the hue in degrees; a NaN hue gives a = b = 0.
            double[] lch45 = new double[] {
                    l,
                    (Double.isNaN(h) ? 0 : Math.cos(h * Math.PI / 180) * c),
                    (Double.isNaN(h) ? 0 : Math.sin(h * Math.PI / 180) * c),
            };
            // Lab goes to LMS, is cubed, then passes through XYZ to linear sRGB using the
            // converter's matrices.
            double[] xyz65 = ColorSpaceConverter.multiply(ColorSpaceConverter.OKLAB_TO_LMS, lch45);
            for (int e = 0; e < 3; e++) {
                double abs = xyz65[e];
                xyz65[e] = Math.pow(abs, 3.0);
            }
            double[] lms65 = ColorSpaceConverter.multiply(ColorSpaceConverter.LMS_TO_XYZ, xyz65);
            array = ColorSpaceConverter.multiply(ColorSpaceConverter.XYZ_TO_LINEAR_SRGB, lms65);
            if (array[0] >= 0 && array[1] >= 0 && array[2] >= 0 && array[0] <= 1 && array[1] <= 1 && array[2] <= 1) {
                break;
            }
            // The loop runs at least once, so array is set. If no attempt fits after 40 cuts, the
            // last one is used and clamped below.
            de02[1] *= .95;
        }
        double[] new_xyz65 = new double[3];
        for (int e = 0; e < array.length; e++) {
            double ch = array[e];
            double temp;
            // The sRGB curve is applied to the magnitude with the sign kept, so negative
            // components stay negative until clamping.
            if (Math.abs(ch) > 0.0031308) {
                double sign = ch < 0 ? -1 : 1;
                temp = sign * (1.055 * Math.pow(Math.abs(ch), 1 / 2.4) - 0.055);
            } else {
                temp = 12.92 * array[e];
            }
            new_xyz65[e] = temp;
        }

        int color_rgb = Color.rgb(
                (int) Math.round(Utilities.clamp(new_xyz65[0], 1.0, 0.0) * 255),
                (int) Math.round(Utilities.clamp(new_xyz65[1], 1.0, 0.0) * 255),
                (int) Math.round(Utilities.clamp(new_xyz65[2], 1.0, 0.0) * 255)
        );
        color_rgb = ColorUtils.setAlphaComponent(color_rgb, Color.alpha(login_code));

        return color_rgb;
    }
}
