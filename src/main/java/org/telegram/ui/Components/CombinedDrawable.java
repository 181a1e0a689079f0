package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// A background with an icon centred on it, the icon moved by the given offsets.
public class CombinedDrawable extends Drawable {

    private final Drawable background;
    private final Drawable icon;
    private final int left;
    private final int top;
    /**
     * 0 means the icon's intrinsic size is used in that dimension.
     */
    private int iconWidth;
    private int iconHeight;

    public CombinedDrawable(Drawable background, Drawable icon, int leftOffset, int topOffset) {
        this.background = background;
        this.icon = icon;
        this.left = leftOffset;
        this.top = topOffset;
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (icon != null) {
            int w = iconWidth != 0 ? iconWidth : icon.getIntrinsicWidth();
            int h = iconHeight != 0 ? iconHeight : icon.getIntrinsicHeight();
            // The icon is centred, then moved by the offsets. Bounds 100 wide, icon 24 and left 4
            // give x = 50 - 12 + 4 = 42.
            int x = bounds.centerX() - w / 2 + left;
            int y = bounds.centerY() - h / 2 + top;
            icon.setBounds(x, y, x + w, y + h);
            icon.draw(canvas);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The background's result is kept first so that the icon's setState is still called; a
        // short-circuit would skip it.
        boolean changed = background != null && background.setState(state);
        return (icon != null && icon.setState(state)) || changed;
    }

    @Override
    public boolean isStateful() {
        return (background != null && background.isStateful()) || (icon != null && icon.isStateful());
    }

    @Override
    public int getIntrinsicWidth() {
        // With a background, its size rules. Otherwise the set icon size is used, which stays 0
        // until setIconSize is called.
        return background != null ? background.getIntrinsicWidth() : iconWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return background != null ? background.getIntrinsicHeight() : iconHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) background.setAlpha(alpha);
        if (icon != null) icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the icon takes the filter, so the background keeps its own colours.
        if (icon != null) icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
