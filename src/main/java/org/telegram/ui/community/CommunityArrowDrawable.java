/*
 * Draws a small round badge with an arrow inside. The outer circle uses the theme's arrow icon
 * color at 7.67dp radius. The inner circle uses the arrow background color at 6.67dp, leaving a
 * 1dp ring. On top sits the settings arrow, rotated 90 degrees, scaled by 0.8 and nudged 0.66dp
 * down. Theme colors are read on every draw. The arrow's color filter is rebuilt only when the
 * icon color changes.
 */
package org.telegram.ui.community;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.messenger.utils.DrawableUtils;
import org.telegram.ui.ActionBar.Theme;

public final class CommunityArrowDrawable extends Drawable {

    /**
     * This alpha is applied to both circle colors through setAlphaComponent and forwarded to the
     * arrow drawable in setAlpha.
     */
    public int alpha = 255;
    /**
     * Caches the last icon color turned into a filter, so draws with an unchanged theme reuse the
     * existing filter.
     */
    public int tintColor;
    public final Drawable arrowDrawable;

    public CommunityArrowDrawable() {
        // mutate() gives this badge its own copy of the arrow drawable state, so its tint and
        // alpha stay on this copy.
        arrowDrawable = ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.settings_arrow).mutate();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();

        int backgroundColor = Theme.getColor(null, Theme.key_arrowBackground, false);
        int iconColor = Theme.getColor(null, Theme.key_arrowIcon, false);
        if (tintColor != iconColor) {
            tintColor = iconColor;
            arrowDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }

        // The radii differ by 1dp, so drawing the background disk over the icon-colored disk
        // leaves only a 1dp ring.
        canvas.drawCircle(cx, cy, AndroidUtilities.dp(7.6666665f), Theme.getFillPaint(ColorUtils.setAlphaComponent(iconColor, alpha)));
        canvas.drawCircle(cx, cy, AndroidUtilities.dp(6.6666665f), Theme.getFillPaint(ColorUtils.setAlphaComponent(backgroundColor, alpha)));
        DrawableUtils.setCenteredBounds(arrowDrawable, cx, cy, 17);
        // The shift comes after save(), so restore() takes it off the caller's canvas.
        canvas.save();
        canvas.translate(0, AndroidUtilities.dp(0.66f));
        // The rotation pivots on the badge center in the already-shifted coordinates, turning the
        // arrow a quarter turn clockwise.
        canvas.rotate(90, cx, cy);
        DrawableUtils.drawScaled(canvas, arrowDrawable, 0.8f);
        canvas.restore();
    }

    @Override
    public void setAlpha(int value) {
        alpha = value;
        arrowDrawable.setAlpha(value);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Both intrinsic sizes are 13.33dp, so the badge reports a square size.
        return AndroidUtilities.dp(13.333333f);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(13.333333f);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }
}
