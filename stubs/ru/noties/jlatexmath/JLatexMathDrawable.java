// Stand-in for the Android wrapper of JLaTeXMath (ru.noties:jlatexmath-android, not served): a drawable of a
// formula laid out by org.scilab.forge:jlatexmath, painted off screen and copied onto the canvas.
package ru.noties.jlatexmath;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class JLatexMathDrawable extends Drawable {

    private final TeXIcon icon;
    private Bitmap picture;

    private JLatexMathDrawable(TeXIcon icon) {
        this.icon = icon;
    }

    public static Builder builder(String latex) {
        return new Builder(latex);
    }

    public TeXIcon icon() {
        return icon;
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIconWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIconHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (picture == null) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            icon.setForeground(Color.BLACK);
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        Rect bounds = getBounds();
        canvas.drawBitmap(picture, bounds.left, bounds.top, null);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static final class Builder {
        private final String latex;
        private float textSize;

        Builder(String latex) {
            this.latex = latex;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public JLatexMathDrawable build() {
            TeXIcon icon = new TeXFormula(latex).createTeXIcon(TeXConstants.STYLE_DISPLAY, textSize);
            return new JLatexMathDrawable(icon);
        }
    }
}
