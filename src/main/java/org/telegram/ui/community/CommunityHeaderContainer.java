/*
 * Overlays bar-colored edge shades on the profile's content view as it is drawn: one across the
 * status bar height at the top, and one across the navigation bar height at the bottom when the
 * bar alpha is above zero. Both take the owner's themed action-bar color each time the content
 * child is drawn, so theme changes show on the next frame.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.utils.EdgeShadowDrawable;
import org.telegram.ui.ActionBar.Theme;

public class CommunityHeaderContainer extends FrameLayout {
    public final CommunityProfileFragment header;

    public final EdgeShadowDrawable topShadow = new EdgeShadowDrawable(2);
    public final EdgeShadowDrawable bottomShadow = new EdgeShadowDrawable(8);

    public CommunityHeaderContainer(
        CommunityProfileFragment header, 
        Context context
    ) {
        super(context);
        this.header = header;
    }

    @Override
    public boolean drawChild(Canvas c, View child, long drawingTime) {
        // Every child is drawn normally; the shades are added only after the content view, so they
        // cover it but not children drawn later.
        boolean v = super.drawChild(c, child, drawingTime);

        // Shade the status bar area and, when present, the navigation bar area over the content
        if (child == CommunityProfileFragment.getContentView(header)) {
            topShadow.setColor(header.getThemedColor(Theme.key_actionBarDefault));
            topShadow.setBounds(0, 0, getWidth(), AndroidUtilities.statusBarHeight);
            topShadow.draw(c);


            float alpha = AndroidUtilities.getBarAlpha(AndroidUtilities.navigationBarHeight);
            // With a zero alpha the bottom shade is skipped; 0.5 maps to 127 of 255.
            if (alpha > 0) {
                bottomShadow.setAlpha((int) (alpha * 255));
                bottomShadow.setColor(header.getThemedColor(Theme.key_actionBarDefault));
                bottomShadow.setBounds(0, getHeight() - AndroidUtilities.navigationBarHeight, getWidth(), getHeight());
                bottomShadow.draw(c);
            }
        }
        return v;
    }
}
