/*
 * Lays out a 72dp rounded avatar centered at the bottom of a header fixed at 136dp tall and draws
 * the theme's shared shadow drawable over it. The shadow is drawn after the children, centered on
 * the avatar and sized by its height, so it tracks the avatar's laid-out position.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;

import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.utils.DrawableUtils;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;

public class CommunityAvatarLayout extends FrameLayout implements ThemedColorKeys {

    public final BackupImageView avatarImage;

    public CommunityAvatarLayout(Context context) {
        super(context);

        avatarImage = new BackupImageView(context);
        avatarImage.setRoundRadius(AndroidUtilities.dp(20));
        // 136dp total height minus 72dp avatar minus 28dp bottom margin leaves 36dp above the
        // avatar.
        addView(avatarImage, LayoutHelper.createFrameMargins(72, 72, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 28));
    }

    @Override
    public void dispatchDraw(Canvas c) {
        // Children are drawn first so the shadow lands on top of the avatar.
        super.dispatchDraw(c);

        Drawable shadowDrawable = Theme.shadowDrawable;
        DrawableUtils.drawCentered(
            c, shadowDrawable,
            avatarImage.getLeft() + avatarImage.getWidth() / 2f,
            avatarImage.getTop() + avatarImage.getHeight() / 2f,
            avatarImage.getHeight()
        );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded; the layout is always exactly 136dp tall.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(136), View.MeasureSpec.EXACTLY));
    }

    @Override
    public void updateColors() {

    }

    @Override
    public void addColorKeys(HashSet keys) {

    }
}
