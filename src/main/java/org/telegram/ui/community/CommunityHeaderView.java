/*
 * Builds a fixed-height header with a round avatar, a bold title and a subtitle, all horizontally
 * centered and stacked from the top. After the children draw, the theme's avatar frame is drawn
 * over the avatar. Text colors come from the theme through resourcesProvider. updateColors
 * reapplies them, and addColorKeys reports the two keys it reads.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashSet;

import org.telegram.ui.Components.LayoutHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.utils.DrawableUtils;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;

public final class CommunityHeaderView extends FrameLayout implements ThemedColorKeys {
    
    public final ResourcesProvider resourcesProvider;
    
    public final BackupImageView avatarView;
    
    public final TextView titleView;
    public final TextView subtitleView;
    
    public CommunityHeaderView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        
        this.resourcesProvider = resourcesProvider;
        
        avatarView = new BackupImageView(context);
        avatarView.setRoundRadius(AndroidUtilities.dp(20));
        // Top offsets are absolute within the 218dp height. The avatar spans 36 to 108 (36 + 72),
        // the title starts at 123, 15 below the avatar, and the subtitle starts at 157.
        addView(avatarView, LayoutHelper.createFrame(72, 72, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 36, 0, 0));
        
        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.getBoldTypeface());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, LayoutHelper.createFrame(-1, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 24, 123, 24, 0));
        
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setLineSpacing(AndroidUtilities.dp(2), 1.0f);
        addView(subtitleView, LayoutHelper.createFrame(-1, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 32, 157, 32, 0));
        
        // This call must come last because it writes to titleView and subtitleView, which would
        // still be null any earlier.
        updateColors();
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 218dp whatever the parent offers, while the width spec
        // passes through unchanged, so the fixed child offsets always fit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                AndroidUtilities.dp(218), MeasureSpec.EXACTLY
        ));
    }
    
    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        // The frame is drawn after super so it lands on top of the avatar. It is centered on the
        // avatar's middle and sized to its height, 72dp.
        super.dispatchDraw(canvas);
        
        Drawable drawable = Theme.avatarFrameDrawable;
        DrawableUtils.drawCentered(
                canvas,
                drawable,
                avatarView.getLeft() + avatarView.getWidth() / 2.0f,
                avatarView.getTop() + avatarView.getHeight() / 2.0f,
                avatarView.getHeight()
        );
    }
    
    @Override
    public final void addColorKeys(HashSet<Integer> colorKeys) {
        // These are exactly the two keys updateColors reads, so the two lists must change
        // together.
        colorKeys.add(Theme.key_primaryText);
        colorKeys.add(Theme.key_secondaryText);
    }
    
    @Override
    public final void updateColors() {
        titleView.setTextColor(Theme.getColor(Theme.key_primaryText, resourcesProvider));
        subtitleView.setTextColor(Theme.getColor(Theme.key_secondaryText, resourcesProvider));
    }
    
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    
    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }
    
}
