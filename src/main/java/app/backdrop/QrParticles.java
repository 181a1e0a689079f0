/*
 * Animates a QR code on an Android Canvas in three ways: a cell-by-cell reveal, a dissolve driven
 * by a spring curve, and a morph from one code to another that throws the old cells off as
 * particles. buildQrData encodes text into a QrGrid that holds the rendered bitmap with a sprite
 * strip below it, a per-module filled map and seeded noise. buildParticleGrid later adds per-cell
 * centres, delays and coordinates to that grid. setQrData installs a grid and resets timing. draw
 * is then called once per frame: it advances progress, picks a branch from state, progress and
 * particleData, batches cells into quads for Canvas.drawVertices, and finally steps and paints the
 * shared particle pool.
 */
package app.backdrop;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import factories.LinearLayoutFactory;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.GridUtils;
import org.telegram.messenger.QrCodeWriter;
import org.telegram.messenger.PasscodeManager;
import org.telegram.ui.LocaleFormatter;
import org.telegram.ui.TextViewFactory;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

public final class QrParticles {
    /**
     * Shared sprite strip built lazily by getStripeBitmap and reused by every instance and every
     * grid.
     */
    public static Bitmap stripeBitmap;
    /**
     * Fraction of the dissolve, in steps of 0.001, at which dampedWave(p * 0.467) first reaches
     * 0.8. Past it, draw may bend the curve toward 1 with a Hermite segment.
     */
    public static final float fadeEnd;
    /**
     * Fraction at which the same curve first reaches 0.5. When Tuning.values[53] is set, draw maps
     * the first part of a dissolve onto 0 to fadeStart.
     */
    public static final float fadeStart;
    /**
     * Indexed by y * modules + x of the outgoing grid. Marks cells that have already burst into
     * particles, so each cell bursts at most once during a morph.
     */
    public boolean[] usedCells;
    /**
     * Wall-clock millisecond stamps. Zero means not yet started, and draw stamps them on the first
     * frame that needs them.
     */
    public long dissolveStartTime;
    public long lastFrameTime;
    public long startTime;
    /**
     * Applied to bitmapPaint at the start of every draw. It affects the full-bitmap and per-cell
     * bitmap draws, but not the vertex batches, which use shaderPaintA and shaderPaintB, nor the
     * particles, which use particlePaint.
     */
    public PorterDuffColorFilter colorFilter;
    /**
     * Tint for quads and particles. Quads take only its RGB through getRgb and set their own
     * alpha.
     */
    public int color = Color.BLACK;
    /**
     * Particle pool stored as parallel arrays with room for 2400 entries. Entries 0 to
     * particleCount - 1 are live, and spawning simply stops when the pool is full.
     */
    public final float[] particleX = new float[2400];
    public final float[] particleY = new float[2400];
    public final float[] velocityX = new float[2400];
    public final float[] velocityY = new float[2400];
    public final float[] particleSize = new float[2400];
    /**
     * Lifetime in seconds; the particle is removed once its age reaches this value.
     */
    public final float[] lifeSpan = new float[2400];
    /**
     * Seconds since the particle started moving. A negative value is a start delay, during which
     * the particle is drawn as a still, solid cell.
     */
    public final float[] particleAge = new float[2400];
    public final float[] rotation = new float[2400];
    public final float[] rotationSpeed = new float[2400];
    /**
     * NaN tags particles spawned by a morph burst, which get different drag, fade and shrink. A
     * value of 1 tags the other particles.
     */
    public final float[] particleAlpha = new float[2400];
    /**
     * 0 is a plain rounded square, 1 a square with a white glint, 2 a white sparkle circle with a
     * halo.
     */
    public final byte[] particleType = new byte[2400];
    public int particleCount;
    /**
     * Quad batches. The X arrays hold interleaved x,y positions and the Y arrays hold interleaved
     * texture coordinates, 8 floats per quad, with 4 colours per quad. Set 1 holds outgoing or
     * body quads; set 2 holds incoming, sparkle or logo quads.
     */
    public float[] vertexX1;
    public float[] vertexX2;
    /**
     * Shared index table of six entries per quad, forming two triangles; both vertex sets use it.
     */
    public short[] vertexIndices;
    public float[] vertexY1;
    public float[] vertexY2;
    public int[] vertexColors1;
    public int[] vertexColors2;
    /**
     * Centre of the square drawn last. It is the origin for particle spread and for the state 1
     * scale.
     */
    public float centerX;
    public float centerY;
    /**
     * True while a dissolve runs. It keeps the dissolve branch going after pressProgress drops
     * back below 0.
     */
    public boolean dissolving;
    /**
     * Negative means not pressed. Any value of 0 or above starts a dissolve while in state 2.
     */
    public float pressProgress = -1;
    public QrGrid qrData;
    /**
     * Outgoing grid for a morph, or the source of particles in state 1. Null means there is no
     * transition.
     */
    public QrGrid particleData;
    /**
     * Bitmaps whose shaders are currently set on shaderPaintA and shaderPaintB, so a BitmapShader
     * is rebuilt only when the grid bitmap changes.
     */
    public Bitmap shaderBitmapA;
    public Bitmap shaderBitmapB;
    /**
     * Animation position from 0 to 1. At 1 every state shows the plain bitmap.
     */
    public float progress = 1;
    /**
     * 2 runs the reveal and the dissolve, and 1 runs the burst from particleData. Any other value
     * with particleData set and progress below 1 runs the morph.
     */
    public int state = 0;
    /**
     * Spawns the state 1 particles on the next frame; it is cleared as soon as they are spawned.
     */
    public boolean needsInit;
    /**
     * When non-empty, non-sparkle particles turn toward white as they leave it, and burst
     * particles well above its top slow down and fade.
     */
    public final RectF bounds = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    public final Random random = new Random();
    public final Paint shaderPaintA = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint shaderPaintB = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    // Underdamped spring step response, scaled slightly and clamped to 1.
    public static float dampedWave(float t) {
        // Damped frequency ω0 · sqrt(1 − ζ²), with damping ratio ζ = 0.9 and ω0 ≈ 10.134; the
        // decay rate 9.1208 equals ζ · ω0. At t = 0 the bracket is 1, so the result starts at 0.
        // The 1.02 factor lets it hit the clamp at 1 in finite time instead of only approaching
        // it.
        double w = Math.sqrt(0.18999999999999995) * 10.134169850289656;
        double decay = Math.exp(-9.120752865260691 * t);
        double s = 1.0 - (Math.sin(w * t) * (0.9 / Math.sqrt(0.18999999999999995)) + Math.cos(w * t)) * decay;
        return (float) Math.min(1.0, s * 1.02);
    }

    static {
        // Scans t from 0 to 1 in steps of 0.001 over the same 0.467 time window that draw uses,
        // keeping the first t where the curve reaches 0.5 and then 0.8. If the curve never reaches
        // a level, the default 0.5 or 0.8 stays.
        float s = 0.5f, e = 0.8f;
        for (int i = 0; i <= 1000; i++) {
            if (dampedWave((float) i / 1000 * 0.467f) >= s) {
                s = (float) i / 1000;
                break;
            }
        }
        for (int i = 0; i <= 1000; i++) {
            if (dampedWave((float) i / 1000 * 0.467f) >= e) {
                e = (float) i / 1000;
                break;
            }
        }
        fadeStart = s;
        fadeEnd = e;
    }

    /**
     * Builds one 384 × 48 strip of eight 48-pixel tiles, each a white rounded square inset by 1.5
     * px, with a corner radius that depends on the tile index. drawQrFrame picks tiles 0 to 7 as
     * cells reveal, and uses tile 0 for the empty-cell dots. Being synchronized on the class,
     * concurrent first calls build the strip once.
     */
    public static synchronized Bitmap getStripeBitmap() {
        if (stripeBitmap == null) {
            stripeBitmap = Bitmap.createBitmap(384, 48, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(stripeBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(0xFFFFFFFF);
            RectF r = new RectF();
            for (int i = 0; i < 8; i++) {
                // Corner factor for tile i; multiplied by 22.5 px it gives the radius of a 45 px
                // square.
                float radius = androidx.car.app.utils.com1_2.b(i, 0.7f, 7.0f, 1.0f);
                r.set(i * 48 + 1.5f, 1.5f, (i + 1) * 48 - 1.5f, 46.5f);
                c.drawRoundRect(r, 22.5f * radius, 22.5f * radius, p);
            }
        }
        return stripeBitmap;
    }

    /**
     * sRGB encoding of a linear value: linear below 0.0031308, otherwise 1.055 · x^(1/2.4) −
     * 0.055. Negative input stays negative here, and toColorByte clamps it.
     */
    public static float linearToGamma(float x) {
        if (x <= 0.0031308f) {
            return 12.92f * x;
        } else {
            return 1.055f * (float) Math.pow(x, 0.4166666567325592) - 0.055f;
        }
    }

    /**
     * Scales 0–1 to a byte with rounding and clamping; for example 0.5 gives 128 and 1.2 gives
     * 255.
     */
    public static int toColorByte(float x) {
        return Math.max(0, Math.min(255, Math.round(x * 255.0f)));
    }

    /**
     * Inverse of linearToGamma: turns an sRGB-encoded 0–1 value into linear light, for example 0.5
     * into about 0.214.
     */
    public static float srgbToLinear(float x) {
        if (x <= 0.04045f) {
            return x / 12.92f;
        } else {
            return (float) Math.pow((x + 0.055f) / 1.055f, 2.4000000953674316);
        }
    }

    /**
     * Mixes two ARGB colours by t in Oklab. Each colour is decoded to linear RGB, taken through
     * the linear-to-LMS matrix and a cube root, and the three channels are combined with t through
     * LinearLayoutFactory.interpolate. The result is then cubed, taken back through the inverse
     * matrix and re-encoded. Alpha is mixed linearly in byte space and truncated. A t at or beyond
     * either end returns that input colour unchanged and skips the conversion.
     */
    public static int blendOklab(float t, int c1, int c2) {
        if (t <= 0.0f) {
            return c1;
        }
        if (t >= 1.0f) {
            return c2;
        }
        float r1 = srgbToLinear((float)Color.red(c1) / 255.0f);
        float g1 = srgbToLinear((float)Color.green(c1) / 255.0f);
        float b1 = srgbToLinear((float)Color.blue(c1) / 255.0f);
        float r2 = srgbToLinear((float)Color.red(c2) / 255.0f);
        float g2 = srgbToLinear((float)Color.green(c2) / 255.0f);
        float b2 = srgbToLinear((float)Color.blue(c2) / 255.0f);
        float l1_1 = (float) Math.cbrt(0.41222146f * r1 + 0.53633255f * g1 + 0.051445995f * b1);
        float m1_1 = (float) Math.cbrt(0.2119035f * r1 + 0.6806995f * g1 + 0.10739696f * b1);
        float s1_1 = (float) Math.cbrt(0.08830246f * r1 + 0.28171885f * g1 + 0.6299787f * b1);
        float l1_2 = (float) Math.cbrt(0.41222146f * r2 + 0.53633255f * g2 + 0.051445995f * b2);
        float m1_2 = (float) Math.cbrt(0.2119035f * r2 + 0.6806995f * g2 + 0.10739696f * b2);
        float s1_2 = (float) Math.cbrt(0.08830246f * r2 + 0.28171885f * g2 + 0.6299787f * b2);
        float l = LinearLayoutFactory.interpolate(l1_2, l1_1, t, l1_1);
        float m = LinearLayoutFactory.interpolate(m1_2, m1_1, t, m1_1);
        float s = LinearLayoutFactory.interpolate(s1_2, s1_1, t, s1_1);
        float l3 = l * l * l;
        float m3 = m * m * m;
        float s3 = s * s * s;
        float r_lin = 4.0767417f * l3 - 3.3077116f * m3 + 0.23096994f * s3;
        float g_lin = -1.268438f * l3 + 2.6097574f * m3 - 0.34131938f * s3;
        float b_lin = -0.0041960864f * l3 - 0.7034186f * m3 + 1.7076147f * s3;
        float alpha = (Color.alpha(c2) - Color.alpha(c1)) * t + (float) Color.alpha(c1);
        // Channels that leave the 0–1 range after the inverse matrix are clamped one by one in
        // toColorByte.
        return Color.argb((int)alpha, toColorByte(linearToGamma(r_lin)), toColorByte(linearToGamma(g_lin)), toColorByte(linearToGamma(b_lin)));
    }

    /**
     * Overshooting ease: a cubic ease-out reaches 1.08 at t = 0.6, then a smoothstep brings it
     * down to exactly 1 at t = 1. For example, t = 0.3 gives 1.08 × (1 − 0.125) = 0.945. Input
     * outside 0–1 returns the end values.
     */
    public static float easeOutBack(float t) {
        if (t <= 0.0f) {
            return 0.0f;
        }
        if (t >= 1.0f) {
            return 1.0f;
        }
        float o = 1.08f;
        if (t < 0.6f) {
            float x = t / 0.6f;
            return o * (1.0f - (1.0f - x) * (1.0f - x) * (1.0f - x));
        }
        float x = (t - 0.6f) / 0.4f;
        return o - 0.08f * x * x * (3.0f - 2.0f * x);
    }

    /**
     * True inside one of the three 7 × 7 finder corners: top-left, top-right or bottom-left. With
     * 21 modules, x = 15, y = 3 lies in the top-right one.
     */
    public static boolean isNotFinderCell(QrGrid q, int x, int y) {
        return x < 7 && y < 7 || x >= q.modules - 7 && y < 7 || x < 7 && y >= q.modules - 7;
    }

    /**
     * Fills the per-cell arrays of q once; a non-null centersX means this is already done. A
     * counting pass sizes the arrays to the cells outside the logo square. A second pass, in the
     * same row-major order, writes each cell's centre in bitmap pixels, its filled flag, its x and
     * y in slots 0 and 1 of a four-int record, and a reveal delay.
     */
    public static void buildParticleGrid(QrGrid q) {
        if (q.centersX != null) return;
        q.count = 0;
        for (int y = 0; y < q.modules; y++) {
            for (int x = 0; x < q.modules; x++) {
                if (x >= q.logoStart && x < q.logoEnd && y >= q.logoStart && y < q.logoEnd) continue;
                q.count++;
            }
        }
        q.centersX = new float[q.count];
        q.centersY = new float[q.count];
        q.delays = new float[q.count];
        q.cellFilled = new boolean[q.count];
        q.coords = new int[q.count * 4];
        int idx = 0;
        // maxD is the centre-to-corner distance, √2 × centre, so dist runs from 0 in the middle to
        // 1 at a corner. With 21 modules, centre = 10 and cell (0, 0) gives 14.14 / 14.14 = 1.
        float center = (q.modules - 1) / 2.0f, maxD = 1.4142f * center;
        for (int y = 0; y < q.modules; y++) {
            for (int x = 0; x < q.modules; x++) {
                if (x >= q.logoStart && x < q.logoEnd && y >= q.logoStart && y < q.logoEnd) continue;
                int i = y * q.modules + x;
                float dist = (float) Math.hypot((float)x - center, (float)y - center) / maxD;
                float jitter = q.noise[i] * 3.17f;
                // Keeps only the fractional part, which spreads the noise over 0–1 again; for
                // example 0.5 × 3.17 = 1.585 becomes 0.585.
                jitter -= (float) Math.floor(jitter);
                boolean keep = isNotFinderCell(q, x, y);
                q.centersX[idx] = q.padding + (x + 0.5f) * q.cellSize;
                q.centersY[idx] = com.applovin.impl.adview.com2_2.b(y, 0.5f, q.cellSize, q.padding);
                // Finder cells get 0.425 × distance, so they lead the reveal; the corner cell (0,
                // 0) starts at 0.425. Other cells get 0.5 × distance plus up to 0.06 of jitter.
                q.delays[idx] = keep ? dist * 0.5f * 0.85f : dist * 0.5f + jitter * 0.06f;
                q.cellFilled[idx] = q.filled[i];
                q.coords[idx * 4] = x;
                q.coords[idx * 4 + 1] = y;
                idx++;
            }
        }
    }

    /**
     * Grows all seven arrays together, and only when the current ones hold fewer than total quads.
     * It then refills the index table so that quad i uses vertices 4i to 4i+3 as triangles (0, 1,
     * 2) and (0, 2, 3). Old contents are dropped on growth, so callers fill the buffers after
     * calling this.
     */
    public final void ensureBuffers(int total) {
        if (vertexX1 == null || vertexX1.length < total * 8) {
            vertexX1 = new float[total * 8];
            vertexY1 = new float[total * 8];
            vertexColors1 = new int[total * 4];
            vertexX2 = new float[total * 8];
            vertexY2 = new float[total * 8];
            vertexColors2 = new int[total * 4];
            vertexIndices = new short[total * 6];
            for (int i = 0; i < total; i++) {
                int v = i * 4;
                int idx = i * 6;
                vertexIndices[idx] = (short) v;
                vertexIndices[idx + 1] = (short)(v + 1);
                vertexIndices[idx + 2] = (short)(v + 2);
                vertexIndices[idx + 3] = (short) v;
                vertexIndices[idx + 4] = (short)(v + 2);
                vertexIndices[idx + 5] = (short)(v + 3);
            }
        }
    }

    /**
     * Writes quad idx into a vertex set. Positions go clockwise from (x0, y0) into vx, the
     * matching texture coordinates (u0, v0) to (u1, v1) go into vy, and the one ARGB value red
     * goes onto all four corners. Texture coordinates are in grid-bitmap pixels, the space in
     * which the BitmapShader samples its bitmap.
     */
    public static void addQuad(float[] vx, float[] vy, int[] vc, int idx, float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1, int red) {
        int vi = idx * 8;
        vx[vi] = x0;
        vx[vi + 1] = y0;
        vx[vi + 2] = x1;
        vx[vi + 3] = y0;
        vx[vi + 4] = x1;
        vx[vi + 5] = y1;
        vx[vi + 6] = x0;
        vx[vi + 7] = y1;
        vy[vi] = u0;
        vy[vi + 1] = v0;
        vy[vi + 2] = u1;
        vy[vi + 3] = v0;
        vy[vi + 4] = u1;
        vy[vi + 5] = v1;
        vy[vi + 6] = u0;
        vy[vi + 7] = v1;
        int ci = idx * 4;
        vc[ci] = vc[ci + 1] = vc[ci + 2] = vc[ci + 3] = red;
    }

    /**
     * Colour without its alpha byte, ready for a caller to OR in its own alpha; 0x80112233 gives
     * 0x112233.
     */
    public final int getRgb() {
        return color & 0xFFFFFF;
    }

    /**
     * Sweep front for the morph, built with this grid's module count and compared in draw against
     * per-cell thresholds in modules. The factor 1 − (0.45e + 0.55)e², with e = 1 − t, runs from 0
     * at t = 0 to 1 at t = 1: fast at first, slowing to zero speed at the end. For example, t =
     * 0.5 gives 1 − 0.775 × 0.25 ≈ 0.806.
     */
    public static float getEdgeOffset(QrGrid q, float t) {
        float e = 1.0f - t;
        return com.applovin.impl.adview.com2_2.b(q.modules, 6.0f, 1.0f - (e * 0.45f + 0.55f) * (e * e), -1.5f);
    }

    /**
     * Renders text as a QR bitmap and derives the grid model from it, returning null if any step
     * throws. The module count comes from zxing's Encoder with the same error-correction level and
     * hints. Each module is sampled at three points along its centre row, at −0.3, 0 and +0.3 cell
     * widths, and counts as filled when any sample has alpha above 40.
     */
    public static QrGrid buildQrData(String text, int targetSize, ErrorCorrectionLevel correctionLevel, float mc, ColorDrawable modColor) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, correctionLevel);
            hints.put(EncodeHintType.MARGIN, 0);
            QrCodeWriter writer = new QrCodeWriter();
            if (modColor != null) {
                writer.drawable = modColor;
            }
            QrGrid q = new QrGrid();
            Bitmap bmp = writer.encode(text, targetSize, targetSize, hints, null, mc, 0, -1);
            q.size = bmp.getWidth();
            q.modules = Encoder.encode(text, correctionLevel, hints).getMatrix().getWidth();
            q.cellSize = (q.size - q.padding * 2.0f) / q.modules;
            q.filled = new boolean[q.modules * q.modules];
            q.noise = new float[q.filled.length];
            // Seeding with the text's hash gives the same noise, and so the same reveal and morph
            // pattern, every time a given text is built.
            Random rng = new Random(text.hashCode());
            for (int y = 0; y < q.modules; y++) {
                for (int x = 0; x < q.modules; x++) {
                    int px = (int)(q.padding + (x + 0.5f) * q.cellSize);
                    int py = (int) com.applovin.impl.adview.com2_2.b(y, 0.5f, q.cellSize, q.padding);
                    boolean filled = false;
                    for (int s = -1; s <= 1; s++) {
                        int dx = (int)(s * q.cellSize * 0.3f);
                        // Clamped to the bitmap so the side samples of edge cells stay in range.
                        int sx = Math.max(0, Math.min(q.size - 1, px + dx));
                        if (Color.alpha(bmp.getPixel(sx, py)) > 40) {
                            filled = true;
                            break;
                        }
                    }
                    q.filled[y * q.modules + x] = filled;
                    q.noise[y * q.modules + x] = rng.nextFloat();
                }
            }
            Bitmap stripe = getStripeBitmap();
            // The strip goes 2 px below the code in one combined bitmap, so quads can sample
            // either the code or a sprite tile through a single BitmapShader.
            q.stripeOffset = q.size + 2;
            q.bitmap = Bitmap.createBitmap(Math.max(q.size, stripe.getWidth()), q.stripeOffset + stripe.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(q.bitmap);
            c.drawBitmap(bmp, 0, 0, null);
            c.drawBitmap(stripe, 0, q.stripeOffset, null);
            // The encoder bitmap is not needed once it has been copied into q.bitmap.
            bmp.recycle();
            q.bitmap.prepareToDraw();
            // Limits full-bitmap draws to the code region and leaves out the strip below.
            q.srcRect.set(0, 0, q.size, q.size);
            q.logoSize = writer.logoSize;
            // Logo hole in whole modules, padded by one module on each side and centred. With 25
            // modules and a 5-module logo, logoCells = 7, logoStart = 9 and logoEnd = 16.
            int logoCells = Math.round(q.logoSize / q.cellSize) + 2;
            q.logoStart = (q.modules - logoCells) / 2;
            q.logoEnd = q.logoStart + logoCells;
            return q;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts a reveal of d: state 2, progress 0 and zeroed timers, so the next draw stamps the
     * start time. Clearing particleData drops any pending morph or burst source.
     */
    public final void setQrData(QrGrid d) {
        qrData = d;
        particleData = null;
        state = 2;
        progress = 0.0f;
        startTime = dissolveStartTime = 0;
        dissolving = false;
    }

    /**
     * Advances and paints one frame into the square at (x, y) with side size. The branch depends
     * on state, progress and particleData: reveal, state 1 burst, plain bitmap, or morph from
     * particleData to qrData. Particles are stepped and painted after every branch, even once
     * progress has reached 1, so they finish flying after the code has settled.
     */
    public final void draw(Canvas canvas, float x, float y, float size) {
        long now = System.currentTimeMillis();
        // Frame step in seconds: 16 ms on the first frame, capped at 50 ms so a stall does not
        // make particles jump.
        float dt = lastFrameTime == 0 ? 0.016f : Math.min(0.05f, (now - lastFrameTime) / 1000.0f);
        lastFrameTime = now;
        // lastFrameTime is stamped before this return; particles are neither stepped nor drawn
        // while qrData is null.
        if (qrData == null) {
            return;
        }
        // On hardware-accelerated canvases, an unfinished state 2 reveal jumps straight to
        // progress 1 and any dissolve is cancelled. The exception is SDK 29 or higher with
        // performance class 2.
        if (state == 2 && progress < 1.0f && canvas.isHardwareAccelerated() && (Build.VERSION.SDK_INT < 29 || PasscodeManager.getPerformanceClass() != 2)) {
            if (startTime == 0) {
                startTime = now;
            }
            progress = 1.0f;
            dissolving = false;
        }
        // The reveal runs 380 ms; the state 1 burst and the morph run 450 ms.
        long duration = state != 2 ? 450 : 380;
        if (progress < 1.0f && startTime == 0) {
            startTime = now;
        }
        // Dissolve: progress follows a timed spring curve rather than linear time. Once started,
        // dissolving keeps this branch active after the press ends.
        if (state == 2 && (pressProgress >= 0 || dissolving)) {
            if (dissolveStartTime == 0) {
                dissolveStartTime = now;
            }
            dissolving = true;
            float elapsed = (float)(now - dissolveStartTime);
            // Raw fraction of the dissolve. Tuning.values[51] is its length in ms, with a floor of
            // 100.
            float p = Math.min(1, elapsed / Math.max(100, Tuning.values[51]));
            float excessP = Tuning.values[53] / 100.0f;
            if (excessP > 0.01f) {
                // Two-part remap split at excessP: the first part covers 0 to fadeStart and the
                // rest fadeStart to 1. For example, with excessP = 0.5, p = 0.25 becomes 0.5 ×
                // fadeStart. The remap is skipped when Tuning.values[53] is 1 or less.
                p = (p < excessP) ? (p * fadeStart / excessP) : (fadeStart + (p - excessP) * (1.0f - fadeStart) / Math.max(0.01f, 1.0f - excessP));
            }
            float dampedP = dampedWave(p * 0.467f);
            float stretchFactor = Tuning.values[52];
            // Past fadeEnd, the curve is blended by Tuning.values[52] toward a cubic Hermite
            // segment. That segment starts at the curve's value and slope at fadeEnd and lands on
            // 1 with zero slope at p = 1, so the tail ends exactly on time.
            if (stretchFactor > 0 && p > fadeEnd) {
                float rBase = dampedWave(fadeEnd * 0.467f);
                // The slope is a forward difference over 0.002, scaled by the remaining span
                // because the Hermite basis runs on t2 from 0 to 1. The tangent is capped at three
                // times the remaining rise.
                float dRate = (dampedWave((fadeEnd + 0.002f) * 0.467f) - rBase) / 0.002f, rem = 1.0f - fadeEnd;
                float r02 = Math.min(dRate * rem, (1.0f - rBase) * 3.0f);
                float t2 = (p - fadeEnd) / rem, t22 = t2 * t2, t23 = t22 * t2;
                float h00 = 2 * t23 - 3 * t22 + 1, h10 = t23 - 2 * t22 + t2, h01 = -2 * t23 + 3 * t22, h11 = t23 - t22;
                float hermite = h00 * rBase + h10 * r02 + h01 * 1.0f + h11 * 0.0f;
                dampedP += (hermite - dampedP) * stretchFactor;
            }
            // Taking the max keeps progress from going backwards; reaching p = 1 forces it to 1.
            progress = Math.max(progress, (p >= 1) ? 1 : Math.min(1, dampedP));
            if (progress >= 1) {
                dissolving = false;
            }
        } else if (progress < 1.0f) {
            progress = Math.min(1.0f, (float)(now - startTime) / duration);
        }
        bitmapPaint.setColorFilter(colorFilter);
        float halfSize = size / 2;
        centerX = x + halfSize;
        centerY = y + halfSize;
        if (state == 2 && progress < 1.0f) {
            drawQrFrame(canvas, qrData, x, y, size, progress);
        } else if (state == 1 && particleData != null && progress < 1.0f) {
            // One-time spawn for state 1. Each filled cell outside the logo has a 60% chance of
            // becoming a particle at its centre in view pixels. Its upward speed is 1000–1900
            // dp/s, tilted by up to ±18°, plus an outward push that grows with its horizontal
            // distance from the centre.
            if (needsInit) {
                needsInit = false;
                float pScale = size / particleData.size;
                spawn:
                for (int y2 = 0; y2 < particleData.modules; y2++) {
                    for (int x2 = 0; x2 < particleData.modules; x2++) {
                        if (particleData.filled[y2 * particleData.modules + x2] && (x2 < particleData.logoStart || x2 >= particleData.logoEnd || y2 < particleData.logoStart || y2 >= particleData.logoEnd)) {
                            if (random.nextFloat() < 0.4f) {
                                continue;
                            }
                            // Pool full: stop spawning for the rest of the grid.
                            int i = particleCount < 2400 ? particleCount++ : -1;
                            if (i < 0) {
                                break spawn;
                            }
                            float px = AlertDialogFactory.cellToScreen(x2 + 0.5f, particleData.cellSize, particleData.padding, pScale, x);
                            float py = y + (particleData.padding + (y2 + 0.5f) * particleData.cellSize) * pScale;
                            float horizontalDistance = px - centerX;
                            float absHorizontal = Math.max(1.0f, Math.abs(horizontalDistance));
                            float base = AndroidUtilities.dp(1000.0f);
                            float speed = base + random.nextFloat() * AndroidUtilities.dp(900.0f);
                            float swirlAngle = (float) Math.toRadians((random.nextFloat() - 0.5f) * 36.0f);
                            particleType[i] = (byte)(random.nextFloat() < 0.12f ? 1 : 0);
                            particleX[i] = px;
                            particleY[i] = py;
                            float pSize = particleData.cellSize * pScale;
                            particleSize[i] = pSize * (0.7f + random.nextFloat() * 0.6f);
                            // The outward push is up to 18% of the speed, scaled by |dx| / (size /
                            // 2) and capped at 1, so edge cells get the full amount.
                            velocityX[i] = (float) Math.sin(swirlAngle) * speed + Math.min(1.0f, absHorizontal / ((float) size * 0.5f)) * Math.signum(horizontalDistance) * speed * 0.18f;
                            velocityY[i] = -(float) Math.cos(swirlAngle) * speed;
                            lifeSpan[i] = TextViewFactory.randomRange(random, 0.06f, 0.24f);
                            // A negative age delays the start by row; meanwhile the update loop
                            // draws the particle as a still, solid cell.
                            particleAge[i] = -GridUtils.rowDelay(particleData.modules, 1, y2, 4) * 0.018f;
                            rotation[i] = random.nextFloat() * 90.0f;
                            rotationSpeed[i] = (random.nextFloat() - 0.5f) * 720.0f;
                            particleAlpha[i] = 1.0f;
                        }
                    }
                }
            }
            // Scale over progress 0 to 0.92: it rises from 0.92 to 1.04 by an ease-out at 45% of
            // that range, then settles to 1 by a smoothstep.
            float sProg = Math.max(0.0f, progress / 0.92f);
            if (sProg > 0.0f) {
                float scale = (sProg >= 1.0f) ? 1.0f : (sProg < 0.45f) ? (0.92f + 0.12f * (1.0f - (1.0f - sProg / 0.45f) * (1.0f - sProg / 0.45f))) : (1.04f - 0.04f * ((sProg - 0.45f) / 0.55f) * ((sProg - 0.45f) / 0.55f) * (3.0f - 2.0f * ((sProg - 0.45f) / 0.55f)));
                canvas.save();
                canvas.scale(scale, scale, centerX, centerY);
                // In state 1, drawQrFrame takes its per-cell pop-in path, with sProg as its
                // progress.
                drawQrFrame(canvas, qrData, x, y, size, sProg);
                canvas.restore();
            }
        } else if (progress >= 1.0f || particleData == null) {
            dstRect.set(x, y, x + size, y + size);
            canvas.drawBitmap(qrData.bitmap, qrData.srcRect, dstRect, bitmapPaint);
        } else {
            // Morph from particleData (old) to qrData (new). A front from getEdgeOffset sweeps up
            // from the bottom row: old cells it passes burst into particles, old cells just ahead
            // of it lift and wobble, and new cells pop in behind it. Old and new cells go into
            // separate vertex sets, each with its own shader.
            QrGrid oldQ = particleData, newQ = qrData;
            buildParticleGrid(oldQ);
            float oldG = oldQ.padding;
            buildParticleGrid(newQ);
            Rect newSrc = newQ.srcRect;
            float newG = newQ.padding;
            // Both vertex sets are sized for the larger grid, since each can hold one quad per
            // cell.
            ensureBuffers(Math.max(oldQ.count, newQ.count));
            if (shaderBitmapA != oldQ.bitmap) {
                shaderPaintA.setShader(new BitmapShader(oldQ.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                shaderBitmapA = oldQ.bitmap;
            }
            if (shaderBitmapB != newQ.bitmap) {
                shaderPaintB.setShader(new BitmapShader(newQ.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                shaderBitmapB = newQ.bitmap;
            }
            float v1 = getEdgeOffset(oldQ, progress), v2 = getEdgeOffset(newQ, progress);
            float oldScale = size / oldQ.size, newScale = size / newQ.size;
            int c1 = 0;
            for (int idx = 0; idx < oldQ.count; idx++) {
                if (!oldQ.cellFilled[idx]) {
                    continue;
                }
                int base = idx * 4;
                int cx = oldQ.coords[base], cy = oldQ.coords[base + 1];
                int ci = cy * oldQ.modules + cx;
                // Rows are counted from the bottom, so the bottom row goes first, and the noise
                // adds up to 3.2 rows of stagger. With 25 modules, cy = 24 and noise 0.5, the cell
                // bursts once v1 passes 1.6.
                float threshold = (float)(oldQ.modules - 1 - cy) + oldQ.noise[ci] * 3.2f;
                if (v1 > threshold) {
                    // A cell bursts only on the first frame past its threshold; after that it is
                    // just skipped.
                    if (!usedCells[ci]) {
                        usedCells[ci] = true;
                        float cellY = oldG + (cy + 0.5f) * oldQ.cellSize;
                        float csx = AlertDialogFactory.cellToScreen(cx + 0.5f, oldQ.cellSize, oldG, oldScale, x);
                        float csy = y + cellY * oldScale;
                        float cPs = oldQ.cellSize * oldScale;
                        float dx = csx - centerX, dy = csy - centerY;
                        float len = Math.max(1, (float) Math.hypot(dx, dy));
                        float nx = dx / len, ny = dy / len;
                        float r = random.nextFloat();
                        float clusterChance = .12f;
                        // Cluster size: a 12% chance of 2 particles, the first of them a large
                        // chunk 1.25 to 1.7 cells wide; a 58% chance of 3; otherwise 5. Only
                        // particles after the first may become sparkles.
                        int count = (r < clusterChance) ? 2 : (r < 0.7f) ? 3 : 5;
                        for (int n = 0; n < count; n++) {
                            int i = particleCount < 2400 ? particleCount++ : -1;
                            if (i < 0) {
                                break;
                            }
                            float sparkleRoll = random.nextFloat();
                            boolean sparkle = n > 0 && sparkleRoll < .3f;
                            particleType[i] = (byte)(sparkle ? 2 : random.nextFloat() < .14f ? 1 : 0);
                            particleX[i] = csx + (random.nextFloat() - 0.5f) * cPs * 0.5f;
                            particleY[i] = csy + (random.nextFloat() - 0.5f) * cPs * 0.5f;
                            if (sparkle) {
                                particleSize[i] = AndroidUtilities.dpf(0.9f + random.nextFloat() * .9f);
                            } else if (n != 0 || r >= clusterChance) {
                                particleSize[i] = cPs * (.3f + random.nextFloat() * .55f);
                            } else {
                                particleSize[i] = cPs * (1.25f+ random.nextFloat() * .45f);
                            }
                            float pSpeed = AndroidUtilities.dp(110f) + random.nextFloat() * AndroidUtilities.dp(150f),
                                  spread = TextViewFactory.randomRange(random, .35f, .45f);
                            // Horizontal speed runs along the outward direction from the square's
                            // centre, scaled by spread, plus up to ±45 dp/s of noise.
                            velocityX[i] = nx * pSpeed * spread + (random.nextFloat() - 0.5f) * AndroidUtilities.dp(90f);
                            velocityY[i] = androidx.car.app.utils.com1_2.D(1.0f, spread, pSpeed, ny * pSpeed * spread) - AndroidUtilities.dp(30f);
                            lifeSpan[i] = TextViewFactory.randomRange(random, .2f, .3f);
                            particleAge[i] = 0.0f;
                            rotation[i] = random.nextFloat() * 90.0f;
                            rotationSpeed[i] = (random.nextFloat() - 0.5f) * 720.0f;
                            // NaN marks a burst particle for the update loop's separate physics,
                            // fade and shrink.
                            particleAlpha[i] = Float.NaN;
                        }
                    }
                    // Burst cells are never drawn as quads again.
                    continue;
                }
                // stable rises from 0 to 1 over the last 2.2 modules before the front arrives. It
                // sets a lift of up to 1.5 dp and a sine wobble of up to 1.4 dp.
                float stable = 1.0f - Math.min(1.0f, (threshold - v1) / 2.2f);
                // The wobble phase differs per cell through cy · 7 + cx · 13 and moves with
                // progress.
                float ox = stable > 0 ? AndroidUtilities.dpf(1.4f) * (float) Math.sin((cy * 7 + cx * 13) + progress * 60.0f) * stable : 0.0f;
                float oy = -stable * AndroidUtilities.dpf(1.5f);
                float cellGridX = oldG + cx * oldQ.cellSize, cellGridY = oldG + cy * oldQ.cellSize;
                float x0 = cellGridX, y0 = cellGridY, x1 = cellGridX + oldQ.cellSize, y1 = cellGridY + oldQ.cellSize;
                float A = LinearLayoutFactory.mulAdd(x0, oldScale, x, ox), B = LinearLayoutFactory.mulAdd(y0, oldScale, y, oy),
                      C = LinearLayoutFactory.mulAdd(x1, oldScale, x, ox), D = LinearLayoutFactory.mulAdd(y1, oldScale, y, oy);
                addQuad(vertexX1, vertexY1, vertexColors1, c1++, A, B, C, D, x0, y0, x1, y1, ((int)androidx.core.app.nul_2.A(stable, 0.25f, 1.0f, 255.0f)<<24) | getRgb());
            }
            // e2 stays 1 only if every new filled cell is fully shown this frame; e4 counts the
            // new quads.
            int e2 = 1, e4 = 0;
            for (int idx = 0; idx < newQ.count; idx++) {
                if (!newQ.cellFilled[idx]) {
                    continue;
                }
                int base = idx * 4;
                int cx = newQ.coords[base], cy = newQ.coords[base + 1];
                int ci = cy * newQ.modules + cx;
                // Threshold for a new cell, built from its row counted from the bottom, its noise
                // and a constant offset.
                float thr = LinearLayoutFactory.mulAdd(newQ.noise[ci], 3.2f, newQ.modules - 1 - cy, 1.6f);
                if (v2 <= thr) {
                    e2 = 0;
                    continue;
                }
                // appear runs from 0 to 1 over the 2.4 modules after the front passes the
                // threshold.
                float appear = Math.min(1, (v2 - thr) / 2.4f);
                float cellGridX = newG + cx * newQ.cellSize, cellGridY = newG + cy * newQ.cellSize;
                float x0 = cellGridX, y0 = cellGridY, x1 = cellGridX + newQ.cellSize, y1 = cellGridY + newQ.cellSize;
                float f = appear - 1;
                // Pop scale with f = appear − 1: appear = 0 gives f = −1, so 2.2 − 3.2 + 1 = 0 and
                // s = 0.35. appear = 1 gives s = 1, and values in between bulge above 1 (f = −0.3
                // gives about 1.07).
                float s = (f * 2.2f * f + (f * 3.2f * f * f + 1.0f)) * 0.65f + 0.35f;
                // Cells still popping get a centred quad of size s, with alpha min(1, 2.5 ×
                // appear) that is full by appear = 0.4. Settled cells get the exact cell quad at
                // full opacity.
                if (appear < 1 && (appear <= 0.4f || Math.abs(s - 1.0f) >= 0.01f)) {
                    float cx2 = x + (x0 + x1) * 0.5f * newScale, cy2 = y + (y0 + y1) * 0.5f * newScale;
                    float half = androidx.core.app.nul_2.C(newQ.cellSize, 0.5f, newScale, s);
                    addQuad(vertexX2, vertexY2, vertexColors2, e4++, cx2 - half, cy2 - half, cx2 + half, cy2 + half, x0, y0, x1, y1, ((int)(Math.min(1.0f, appear * 2.5f) * 255.0f)<<24) | getRgb());
                    e2 = 0;
                    continue;
                }
                addQuad(vertexX2, vertexY2, vertexColors2, e4++, x + x0 * newScale, y + y0 * newScale, x + x1 * newScale, y + y1 * newScale, x0, y0, x1, y1, 0xFF000000 | getRgb());
            }
            // No old quads left and every new cell settled: finish the morph and show the plain
            // bitmap this frame.
            if (c1 == 0 && e2 == 1) {
                progress = 1.0f;
                dstRect.set(x, y, x + size, y + size);
                canvas.drawBitmap(newQ.bitmap, newSrc, dstRect, bitmapPaint);
            } else {
                // Old cells are drawn first, so new cells land on top.
                if (c1 > 0) {
                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, c1 * 8, vertexX1, 0, vertexY1, 0, vertexColors1, 0, vertexIndices, 0, c1 * 6, shaderPaintA);
                }
                if (e4 > 0) {
                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, e4 * 8, vertexX2, 0, vertexY2, 0, vertexColors2, 0, vertexIndices, 0, e4 * 6, shaderPaintB);
                }
                float cpy = newScale;
                float oy = newG, cs = newQ.cellSize;
                // The logo area of the new code is drawn from its bitmap through a clip, because
                // the cell quads never cover it.
                float ca = androidx.core.app.nul_2.y(newQ.logoStart, cs, oy, cpy), cb = androidx.core.app.nul_2.y(newQ.logoEnd, cs, oy, cpy);
                canvas.save();
                canvas.clipRect(x + ca, y + ca, x + cb, y + cb);
                dstRect.set(x, y, x + size, y + size);
                canvas.drawBitmap(newQ.bitmap, newSrc, dstRect, bitmapPaint);
                canvas.restore();
            }
        }
        // Steps and paints every live particle. Walking backwards lets an expired particle be
        // replaced by the last one, which this loop has already handled this frame, so the pool
        // stays packed and no particle is skipped.
        for (int idx = particleCount - 1; idx >= 0; idx--) {
            particleAge[idx] += dt;
            if (particleAge[idx] >= lifeSpan[idx]) {
                particleCount--;
                particleX[idx] = particleX[particleCount];
                particleY[idx] = particleY[particleCount];
                velocityX[idx] = velocityX[particleCount];
                velocityY[idx] = velocityY[particleCount];
                particleSize[idx] = particleSize[particleCount];
                lifeSpan[idx] = lifeSpan[particleCount];
                particleAge[idx] = particleAge[particleCount];
                rotation[idx] = rotation[particleCount];
                rotationSpeed[idx] = rotationSpeed[particleCount];
                particleAlpha[idx] = particleAlpha[particleCount];
                particleType[idx] = particleType[particleCount];
                continue;
            }
            // c is true for burst particles.
            boolean c = Float.isNaN(particleAlpha[idx]);
            if (!c && particleAge[idx] < 0.0f) {
                // Waiting particle: drawn in place as a solid cell until its delay runs out
                particlePaint.setColor(color);
                particlePaint.setAlpha(255);
                float s = particleSize[idx];
                dstRect.set(particleX[idx] - s / 2, particleY[idx] - s / 2, particleX[idx] + s / 2, particleY[idx] + s / 2);
                canvas.drawRoundRect(dstRect, s * 0.3f, s * 0.3f, particlePaint);
                continue;
            }
            if (!c) {
                // Spawned particles: drag of 6.5 per second (dt = 0.016 keeps 0.896 of the speed)
                // plus 260 dp/s² of acceleration toward negative y, which is up the screen.
                float f = Math.max(0.0f, 1.0f - dt * 6.5f);
                velocityX[idx] *= f;
                velocityY[idx] = velocityY[idx] * f - AndroidUtilities.dp(260f) * dt;
            } else {
                // Burst particles get a weak 20 dp/s² upward pull plus drag. Once more than 56 dp
                // above bounds.top, their vertical speed drops by 15% each frame.
                velocityY[idx] -= AndroidUtilities.dp(20f) * dt;
                velocityX[idx] = androidx.core.app.nul_2.A(dt, 2.4f, 1.0f, velocityX[idx]);
                velocityY[idx] = androidx.core.app.nul_2.A(dt, 3.0f, 1.0f, velocityY[idx]);
                if (!bounds.isEmpty()) {
                    float sAbove = bounds.top - AndroidUtilities.dp(56f) - particleY[idx];
                    if (sAbove > 0.0f) {
                        velocityY[idx] *= 0.85f;
                    }
                }
            }
            particleX[idx] += velocityX[idx] * dt;
            particleY[idx] += velocityY[idx] * dt;
            rotation[idx] += rotationSpeed[idx] * dt;
            // Life fraction from 0 to 1.
            float t = particleAge[idx] / lifeSpan[idx];
            // Spawned particles stay opaque for the first 35% of their life, then fade. Burst
            // particles fade in over the first 8% (t = 0.04 gives 0.5), then fade out.
            float alpha = !c ? (t < 0.35f ? 1.0f : AlertDialogFactory.fadeOut(t, 0.35f, 0.65f, 1.0f)) : (t < 0.08f ? t / 0.08f : AlertDialogFactory.fadeOut(t, 0.08f, 0.92f, 1.0f));
            // Burst particles also fade to nothing over 24 dp once they are more than 56 dp above
            // bounds.top.
            if (c && !bounds.isEmpty()) {
                float a = bounds.top - AndroidUtilities.dp(56f) - particleY[idx];
                if (a > 0.0f) {
                    alpha *= Math.max(0.0f, 1.0f - a / AndroidUtilities.dp(24f));
                }
            }
            // Shrinks by 1 − (1 − t)²: spawned particles end 35% smaller and burst particles 85%
            // smaller, and t = 0.5 applies 0.75 of that.
            float s = particleSize[idx] * (1.0f - (1.0f - (1.0f - t) * (1.0f - t)) * (!c ? 0.35f : 0.85f));
            // Sparkle: a white dot at 90% alpha with a faint 2.6× halo at 22%; here s is a radius,
            // not a width.
            if (particleType[idx] == 2) {
                particlePaint.setColor(0xFFFFFFFF);
                particlePaint.setAlpha((int)(alpha * 255.0f * 0.9f));
                canvas.drawCircle(particleX[idx], particleY[idx], s, particlePaint);
                particlePaint.setAlpha((int)(alpha * 255.0f * 0.22f));
                canvas.drawCircle(particleX[idx], particleY[idx], s * 2.6f, particlePaint);
            } else {
                float f = 0.0f;
                if (!bounds.isEmpty()) {
                    // Distance outside bounds on either axis; the colour shifts toward white in
                    // Oklab over the first 36 dp.
                    float l = Math.max(bounds.left - particleX[idx], Math.max(0.0f, particleX[idx] - bounds.right));
                    float t2 = Math.max(bounds.top - particleY[idx], Math.max(0.0f, particleY[idx] - bounds.bottom));
                    f = Math.min(1.0f, Math.max(l, t2) / AndroidUtilities.dp(36f));
                }
                particlePaint.setColor(f > 0.0f ? blendOklab(f, color, 0xFFFFFFFF) : color);
                particlePaint.setAlpha((int)(alpha * 255.0f));
                canvas.save();
                canvas.rotate(rotation[idx], particleX[idx], particleY[idx]);
                dstRect.set(particleX[idx] - s / 2, particleY[idx] - s / 2, particleX[idx] + s / 2, particleY[idx] + s / 2);
                canvas.drawRoundRect(dstRect, s * 0.3f, s * 0.3f, particlePaint);
                // Glint overlay: sin(min(1, 1.6t) · π) peaks at t = 0.3125 and is 0 from t = 0.625
                // on, scaled to 200/255 of the particle's alpha.
                if (particleType[idx] == 1) {
                    float f2 = (float) Math.sin(Math.min(1.0f, t * 1.6f) * Math.PI);
                    particlePaint.setColor(0xFFFFFFFF);
                    particlePaint.setAlpha((int)(alpha * 200.0f * f2));
                    canvas.drawRoundRect(dstRect, s * 0.3f, s * 0.3f, particlePaint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws q at reveal position prog into the square at (x, y) with side size. In state 2, every
     * cell goes into one drawVertices batch that samples q.bitmap. Filled cells grow through the
     * strip's tiles and then crossfade into their real pixels, empty cells show a shrinking dot,
     * and the logo cells fade out. Once everything has settled it draws the plain bitmap. In other
     * states, each filled cell pops in as its own bitmap draw and the finder corners scale in as
     * whole clipped blocks.
     */
    public final void drawQrFrame(Canvas canvas, QrGrid q, float x, float y, float size, float prog) {
        if (state == 2) {
            buildParticleGrid(q);
            float g = q.padding;
            // Room for one body quad and one sparkle quad per cell plus one quad per module. This
            // covers the logo quads and the later copy of the body quads into vertexX2.
            int total = q.count * 2 + q.modules * q.modules;
            ensureBuffers(total);
            if (shaderBitmapB != q.bitmap) {
                shaderPaintB.setShader(new BitmapShader(q.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                shaderBitmapB = q.bitmap;
            }
            // stable fades the whole reveal in over the first 10% of prog.
            float scale = size / q.size, stable = Math.min(1, Math.max(0, prog) / 0.1f);
            int bodyC = 0, sparkleC = 0;
            boolean allShown = true;
            float half = q.cellSize * 0.5f;
            float tileW = 48f, tileH = 48f;
            for (int idx = 0; idx < q.count; idx++) {
                // Each cell's local time runs through its own window, 0.434 long and starting at
                // its delay, clamped to 0–1.
                float raw = (prog - q.delays[idx]) / 0.434f;
                if (raw < 0.0f) {
                    raw = 0.0f;
                } else if (raw > 1.0f) {
                    raw = 1.0f;
                }
                // The second half is a cubic ease-out, 1 − (2 − 2 · raw)³ / 2, reaching 1 at raw =
                // 1; raw = 0.75 gives 0.9375.
                float rev = raw < 0.5f ? androidx.core.app.nul_2.C(raw, 4.0f, raw, raw) : (1 - (-2 * raw + 2) * (-2 * raw + 2) * (-2 * raw + 2) * .5f);
                float cellGridX = x + q.centersX[idx] * scale;
                float cellGridY = y + q.centersY[idx] * scale;
                if (q.cellFilled[idx]) {
                    float flash = 0.0f;
                    // flash runs from 0 to 1 over the last quarter of rev, crossfading the sprite
                    // into the real cell.
                    if (rev > 0.75f) {
                        flash = 4 * (rev - 0.75f);
                    }
                    if (flash < 1.0f) {
                        allShown = false;
                        float r = androidx.core.app.nul_2.y(rev, 0.8f, 0.2f, half * scale);
                        // Tile index from rev, rounded and capped at 7; rev = 0.5 gives tile 4.
                        int spriteX = Math.min(7, (int)(rev * 7 + .5f));
                        float alpha = stable * (1.0f - flash);
                        if (alpha > 0.004f) {
                            addQuad(vertexX1, vertexY1, vertexColors1, bodyC++, cellGridX - r, cellGridY - r, cellGridX + r, cellGridY + r, spriteX * tileW, q.stripeOffset, spriteX * tileW + tileW, q.stripeOffset + tileH, ((int)(alpha * 255.0f)<<24) | getRgb());
                        }
                    }
                    if (flash > 0.0f) {
                        int i4 = idx * 4;
                        float cellX = q.coords[i4] * q.cellSize + g;
                        float cellY = q.coords[i4 + 1] * q.cellSize + g;
                        float nextX = cellX + q.cellSize, nextY = cellY + q.cellSize;
                        // Samples the cell's own region of the bitmap, so a finished cell matches
                        // the final image.
                        addQuad(vertexX2, vertexY2, vertexColors2, sparkleC++, cellX * scale + x, cellY * scale + y, nextX * scale + x, nextY * scale + y, cellX, cellY, nextX, nextY, ((int)(stable * 255.0f)<<24) | getRgb());
                    }
                } else {
                    // Empty cells: a dot from tile 0 whose half-size is 20% of half a cell at rev
                    // = 0 and shrinks to nothing as rev reaches 1.
                    float shade = (1.0f - rev) * 0.2f;
                    if (rev < 1) {
                        allShown = false;
                    }
                    float fill = 0.9f * stable * (rev < 0.7f ? 1.0f : AlertDialogFactory.fadeOut(rev, 0.7f, 0.3f, 1.0f));
                    if (shade > 0.01f && fill > 0.004f) {
                        float size2 = half * scale * shade;
                        addQuad(vertexX1, vertexY1, vertexColors1, bodyC++, cellGridX - size2, cellGridY - size2, cellGridX + size2, cellGridY + size2, 0, q.stripeOffset, 48, q.stripeOffset + tileH, ((int)(fill * 255.0f)<<24) | getRgb());
                    }
                }
            }
            // ring runs from 0 to 1 while prog goes from 0.05 to 0.5, and the logo cells fade with
            // it.
            float ring = Math.max(0.0f, Math.min(1.0f, (prog - 0.05f) / 0.45f));
            float logoFlat = 1.0f;
            float logoAlpha = 1.0f - ring;
            logoAlpha = LocaleFormatter.subtractProduct(logoAlpha, logoAlpha, logoAlpha, logoFlat);
            if (logoAlpha > 0.0f) {
                for (int yy = q.logoStart; yy < q.logoEnd; yy++) {
                    for (int xx = q.logoStart; xx < q.logoEnd; xx++) {
                        if (q.filled[yy * q.modules + xx]) {
                            float x0 = q.padding + xx * q.cellSize, y0 = q.padding + yy * q.cellSize;
                            addQuad(vertexX2, vertexY2, vertexColors2, sparkleC++, x + x0 * scale, y + y0 * scale, x + (x0 + q.cellSize) * scale, y + (y0 + q.cellSize) * scale, x0, y0, x0 + q.cellSize, y0 + q.cellSize, ((int)(stable * 255.0f * logoAlpha)<<24) | getRgb());
                        }
                    }
                }
            }
            // allShown requires every filled cell past its flash and every empty cell at rev = 1.
            if (allShown && stable >= 1.0f) {
                dstRect.set(x, y, x + size, y + size);
                canvas.drawBitmap(q.bitmap, q.srcRect, dstRect, bitmapPaint);
            } else {
                if (bodyC > 0) {
                    // Appends the body quads after the sparkle and logo quads so that one call
                    // draws them all, with the body on top. Because vertexIndices is shared, the
                    // quad numbers must run without gaps.
                    System.arraycopy(vertexX1, 0, vertexX2, sparkleC * 8, bodyC * 8);
                    System.arraycopy(vertexY1, 0, vertexY2, sparkleC * 8, bodyC * 8);
                    System.arraycopy(vertexColors1, 0, vertexColors2, sparkleC * 4, bodyC * 4);
                }
                if (sparkleC + bodyC > 0) {
                    canvas.drawVertices(Canvas.VertexMode.TRIANGLES, (sparkleC + bodyC) * 8, vertexX2, 0, vertexY2, 0, vertexColors2, 0, vertexIndices, 0, (sparkleC + bodyC) * 6, shaderPaintB);
                }
            }
            return;
        }
        // Pop-in path: each filled cell that is neither a finder cell nor a logo cell is drawn
        // from its own pixel rectangle of q.bitmap, scaled about its centre.
        float scale = size / q.size, pad = q.padding, center = (q.modules - 1) / 2.0f, maxDist = 1.4142f * center;
        for (int cy = 0; cy < q.modules; cy++) {
            for (int cx = 0; cx < q.modules; cx++) {
                int ci = cy * q.modules + cx;
                if (!q.filled[ci] || isNotFinderCell(q, cx, cy)) {
                    continue;
                }
                float dist = androidx.media3.common.util.nul_2.a((float) Math.hypot((float)cx - center, (float)cy - center), maxDist, 0.52f, 0.05f);
                // A cell starts after a delay based on its distance from the centre plus up to
                // 0.06 of noise, and lasts 0.367 of prog.
                float el = (prog - (q.noise[ci] * 0.06f + dist)) / 0.367f;
                if (el <= 0.0f) {
                    continue;
                }
                float alpha = el >= 1.0f ? 1.0f : LocaleFormatter.subtractProduct(1.0f - el, 1.0f - el, 1.0f - el, 1.0f);
                // This path runs only when state is not 2, so the scale is easeOutBack(el),
                // overshooting to 1.08, and alpha is min(1, 6 · el), which is full by el ≈ 0.167.
                float scl = state == 2 ? 0.6f * alpha + 0.4f : easeOutBack(el);
                if (state != 2) {
                    alpha = Math.min(1.0f, el * 6.0f);
                }
                if (cx >= q.logoStart && cx < q.logoEnd && cy >= q.logoStart && cy < q.logoEnd) {
                    continue;
                }
                float x0f = pad + cx * q.cellSize, y0f = pad + cy * q.cellSize, x1f = pad + (cx + 1) * q.cellSize, y1f = pad + (cy + 1) * q.cellSize;
                // Rounded outward to whole pixels so the source rectangle covers the entire cell.
                int x0 = (int) x0f, y0 = (int) y0f, x1 = (int) Math.ceil(x1f), y1 = (int) Math.ceil(y1f);
                this.srcRect.set(x0, y0, x1, y1);
                float centerXc = androidx.media3.common.util.nul_2.a(x0 + x1, 2.0f, scale, x), centerYc = androidx.media3.common.util.nul_2.a(y0 + y1, 2.0f, scale, y);
                float hw = (x1 - x0) / 2.0f * scale * scl, hh = (y1 - y0) / 2.0f * scale * scl;
                this.dstRect.set(centerXc - hw, centerYc - hh, centerXc + hw, centerYc + hh);
                bitmapPaint.setAlpha((int)(255.0f * alpha));
                canvas.drawBitmap(q.bitmap, this.srcRect, this.dstRect, bitmapPaint);
                // Reset so later draws with bitmapPaint start opaque.
                bitmapPaint.setAlpha(255);
            }
        }
        float stableScale = size / q.size;
        // The three finder corners (top-left, top-right, bottom-left) each scale in about their
        // own centre with easeOutBack over the first 0.32 of prog.
        for (int i = 0; i < 3; i++) {
            int fx = i == 1 ? q.modules - 7 : 0;
            int fy = i == 2 ? q.modules - 7 : 0;
            float el = prog / 0.32f;
            if (el <= 0.0f) {
                continue;
            }
            float left = AlertDialogFactory.cellToScreen(fx, q.cellSize, q.padding, stableScale, x);
            float top = AlertDialogFactory.cellToScreen(fy, q.cellSize, q.padding, stableScale, y);
            float right = AlertDialogFactory.cellToScreen(fx + 7, q.cellSize, q.padding, stableScale, x);
            float bottom = AlertDialogFactory.cellToScreen(fy + 7, q.cellSize, q.padding, stableScale, y);
            float sc = easeOutBack(el);
            canvas.save();
            canvas.scale(sc, sc, (left + right) / 2, (top + bottom) / 2);
            // Clipping to the 7 × 7 block plus 1 px keeps the full-bitmap draw to just this
            // finder.
            canvas.clipRect(left - 1.0f, top - 1.0f, right + 1.0f, bottom + 1.0f);
            dstRect.set(x, y, x + size, y + size);
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(q.bitmap, q.srcRect, dstRect, bitmapPaint);
            canvas.restore();
        }
        bitmapPaint.setAlpha(255);
    }
}
