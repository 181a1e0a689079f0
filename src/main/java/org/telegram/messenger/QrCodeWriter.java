/*
 * Turns text into a square QR bitmap. ZXing's Encoder builds the module matrix, and the drawing is
 * done here. The side is the smaller of width and height, split into cells for the modules plus a
 * margin on each side. Ordinary modules are drawn as rounded rectangles. The three finder patterns
 * are skipped in that pass and drawn again as a stroked ring with a filled centre. A centred block
 * of cells is left clear for the logo. Each call writes logoSize as a side effect.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Map;

/**
 * The app's QR code painter: the modules of the text's code (ZXing's encoder) as rounded squares
 * on a transparent bitmap, the three finder squares as rounded rings, and an empty square in the
 * middle where a logo is drawn (logoSize pixels on a side, when a logo is given).
 */
public class QrCodeWriter {
    /** Colour of the modules when set; otherwise moduleColor. */
    public ColorDrawable drawable;
    /** Side of the cleared logo square of the last code, in pixels (0 without a logo). */
    public int logoSize;

    /**
     * radiusFactor 0..1 rounds the modules (1: circles); backgroundColor fills the bitmap first (0:
     * transparent); moduleColor paints the modules (-1: white, tinted when drawn).
     */
    public Bitmap encode(String text, int width, int height, Map<EncodeHintType, ?> hints, Bitmap logo, float radiusFactor, int backgroundColor, int moduleColor) throws WriterException {
        // Defaults are the lowest error correction and a 4-cell margin, and the hints can override
        // both.
        ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
        int margin = 4;
        if (hints != null) {
            // The instanceof check ignores an error-correction hint of any other type, such as a
            // string.
            if (hints.get(EncodeHintType.ERROR_CORRECTION) instanceof ErrorCorrectionLevel) {
                level = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            }
            if (hints.get(EncodeHintType.MARGIN) != null) {
                // Any object works as the margin hint if its toString parses as an int. Otherwise
                // parseInt throws.
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        ByteMatrix matrix = Encoder.encode(text, level, hints).getMatrix();
        int modules = matrix.getWidth();
        int side = Math.min(width, height);
        // Cell size in pixels: a 25-module code with margin 4 drawn in 330 px gives 330 / 33 = 10.
        float cell = side / (float) (modules + margin * 2);
        float origin = margin * cell;
        // The bitmap is side by side, so a non-square request still yields a square.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // A background of 0 skips the fill, and the new ARGB bitmap stays transparent.
        if (backgroundColor != 0) {
            bitmap.eraseColor(backgroundColor);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(drawable != null ? drawable.getColor() : moduleColor);
        // Reset on every call, so a call without a logo reports 0.
        logoSize = 0;
        int logoCells = 0;
        if (logo != null) {
            // About a quarter of the modules, made odd by |1 so the block centres exactly. For 25
            // modules, 6|1 gives 7 cells.
            logoCells = (modules / 4) | 1;
            logoSize = Math.round(logoCells * cell);
        }
        // For 25 modules and 7 logo cells, (25-7)/2 = 9, so cells 9 to 15 stay clear. Without a
        // logo, logoCells is 0 and the range test below never matches.
        int logoStart = (modules - logoCells) / 2;
        RectF r = new RectF();
        // radiusFactor is clamped only here, and the finder corners below use the raw value.
        float radius = cell / 2f * Math.max(0f, Math.min(1f, radiusFactor));
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                // Finder cells are skipped here because they are drawn again as whole shapes
                // below.
                if (matrix.get(x, y) != 1 || isFinder(modules, x, y)) {
                    continue;
                }
                // Dark modules under the logo square are dropped.
                if (logoCells > 0 && x >= logoStart && x < logoStart + logoCells && y >= logoStart && y < logoStart + logoCells) {
                    continue;
                }
                // Cell (x,y) starts x cells after origin: with a cell of 10 and an origin of 40,
                // x=2 spans 60 to 70.
                r.set(origin + x * cell, origin + y * cell, origin + (x + 1) * cell, origin + (y + 1) * cell);
                canvas.drawRoundRect(r, radius, radius, paint);
            }
        }
        // Finder squares: a 7-cell ring and a 3-cell centre, rounded.
        int[][] corners = {{0, 0}, {modules - 7, 0}, {0, modules - 7}};
        // The copy keeps the colour and anti-aliasing. A stroke one cell wide draws the ring.
        Paint ring = new Paint(paint);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(cell);
        for (int[] c : corners) {
            float left = origin + c[0] * cell;
            float top = origin + c[1] * cell;
            // The stroke is centred on the path, so the path is inset half a cell to keep the ring
            // inside cells 0 to 6.
            r.set(left + cell / 2f, top + cell / 2f, left + 6.5f * cell, top + 6.5f * cell);
            canvas.drawRoundRect(r, cell * 2f * radiusFactor, cell * 2f * radiusFactor, ring);
            // The centre fills cells 2 to 4, which leaves a one-cell gap inside the ring.
            r.set(left + 2 * cell, top + 2 * cell, left + 5 * cell, top + 5 * cell);
            canvas.drawRoundRect(r, cell * radiusFactor, cell * radiusFactor, paint);
        }
        if (logo != null) {
            r.set(origin + logoStart * cell, origin + logoStart * cell, origin + (logoStart + logoCells) * cell, origin + (logoStart + logoCells) * cell);
            // The logo is scaled into the cleared square, and FILTER_BITMAP_FLAG smooths the
            // scaling.
            canvas.drawBitmap(logo, null, r, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return bitmap;
    }

    private static boolean isFinder(int modules, int x, int y) {
        // Three 7x7 corner blocks (top-left, top-right and bottom-left), with none at the
        // bottom-right.
        return x < 7 && y < 7 || x >= modules - 7 && y < 7 || x < 7 && y >= modules - 7;
    }
}
