/*
 * Renders a LaTeX formula into an alpha-only bitmap sized to the formula. It returns null for a
 * null or empty formula, zero-size output, or any rendering error. The library is initialized
 * lazily, once per process, behind a double-checked volatile flag. When asked, the formula's depth
 * is also read; if that read fails, the error is logged and depth stays 0 rather than discarding
 * the bitmap.
 */
package app.attach;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

import ru.noties.jlatexmath.JLatexMathAndroid;
import ru.noties.jlatexmath.JLatexMathDrawable;

public final class LatexBitmap {
    /**
     * Volatile so that the unlocked first check sees the value written inside the synchronized
     * block.
     */
    public static volatile boolean initialized;
    public final Bitmap bitmap;
    public final int depth;
    public final int height;
    public final int width;

    public LatexBitmap(Bitmap bitmap, int width, int height, int depth) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public static LatexBitmap render(String formula, float textSizePx, boolean extractDepth) {
        if (formula == null || formula.isEmpty()) {
            return null;
        }
        try {
            if (!initialized) {
                synchronized (LatexBitmap.class) {
                    if (!initialized) {
                        JLatexMathAndroid.init(ApplicationLoader.applicationContext);
                        initialized = true;
                    }
                }
            }
            JLatexMathDrawable drawable = JLatexMathDrawable.builder(formula)
                    .textSize(textSizePx)
                    .build();
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            // ALPHA_8 keeps only coverage; the color comes from whatever paint later draws the
            // bitmap.
            Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(buffer));
            int depth = 0;
            if (extractDepth) {
                try {
                    depth = drawable.icon().getIconDepth();
                } catch (Throwable error) {
                    FileLog.e(error);
                }
            }
            return new LatexBitmap(buffer, width, height, depth);
        } catch (Throwable error) {
            FileLog.e(error);
            return null;
        }
    }

}
