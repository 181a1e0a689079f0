/*
 * A list and grid cell for wallet items. The constructor builds a rounded image at the start and a
 * vertical column with a medium-weight title and a smaller subtitle. setGrid switches between that
 * row layout and a full-cell image with the text column hidden. onMeasure fixes the height at 58
 * dp in row mode or 112 dp in grid mode, and onDraw recolors an optional icon and background when
 * the theme icon color changes, then draws a bottom divider mirrored for right-to-left. Static
 * helpers look up an NFT attribute and pick the NFT's image source.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.WebLocationHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.Components.BackupImageView;
import layout.LayoutHelper;

public final class WalletItemView extends FrameLayout implements ThemedColorKeys {

    /**
     * onDraw recolors the icon and background only when both are set.
     */
    public Drawable icon;
    /**
     * Holds the last icon color applied, so onDraw rebuilds the filters only when the theme color
     * changes.
     */
    public int lastColor;
    public final TextView subtitleView;
    public final TextView titleView;
    public final BackupImageView image;
    public final ResourcesProvider resourcesProvider;
    public ShapeDrawable background;
    public boolean showDivider;
    public boolean grid;

    public WalletItemView(Context context, ResourcesProvider resourcesProvider2) {
        super(context);
        this.resourcesProvider = resourcesProvider2;
        // A FrameLayout skips onDraw by default; this call is needed for the divider and icon
        // recoloring.
        setWillNotDraw(false);
        BackupImageView image2 = new BackupImageView(context);
        this.image = image2;
        image2.setRoundRadius(AndroidUtilities.dp(8.0f));
        // In row mode the image is 46 dp square, vertically centered at the start with a 15 dp
        // inset. The text column starts at 71 dp, which is 15 plus 46 plus a 10 dp gap.
        addView(image2, LayoutHelper.createFrame(46, 46.0f, 19, 15.0f, 0.0f, 0.0f, 0.0f));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(16);
        // The column fills the cell, leaving 71 dp at the start for the image and 20 dp at the
        // end.
        addView(linearLayout, LayoutHelper.createFrame(-1, -1.0f, 119, 71.0f, 0.0f, 20.0f, 0.0f));
        TextView textView = new TextView(context);
        this.titleView = textView;
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setGravity(16);
        textView.setTextSize(1, 16.0f);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf", true));
        linearLayout.addView(textView, LayoutHelper.createLinear(-1, 20));
        TextView textView2 = new TextView(context);
        this.subtitleView = textView2;
        textView2.setSingleLine(true);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setIncludeFontPadding(false);
        textView2.setGravity(16);
        textView2.setTextSize(1, 14.0f);
        linearLayout.addView(textView2, LayoutHelper.createLinearWithMargins(-1, 18, 0.0f, 2.0f, 0.0f, 0.0f));
        updateColors();
    }

    public static void applyGrid(WalletItemView walletItemView, boolean z) {
        walletItemView.setGrid(z);
    }

    /**
     * Returns the value of the first attribute whose trait_type equals the key, or null when none
     * match or the list is empty. TextUtils.equals also treats two nulls as equal.
     */
    public static String findAttributeValue(TL_wallet.nftItem nftitem, String str) {
        TL_wallet.nftAttribute nftattribute;
        Iterator<TL_wallet.nftAttribute> it = nftitem.attributes.iterator();
        do {
            if (!it.hasNext()) {
                return null;
            }
            nftattribute = it.next();
        } while (!TextUtils.equals(nftattribute.trait_type, str));
        return nftattribute.value;
    }

    public static ImageLocation getImageLocation(TL_wallet.nftItem nftitem, boolean z) {
        TLRPC.WebDocument webDocument;
        // With z true the small image is preferred. Otherwise, or if the small image is missing,
        // the full image is tried first and the small one is the fallback; for example, z false
        // with only image_small set yields image_small.
        if (!z || (webDocument = nftitem.image_small) == null) {
            webDocument = nftitem.image;
            if (webDocument == null) {
                webDocument = nftitem.image_small;
            }
        }
        // Null when the item has neither image.
        if (webDocument == null) {
            return null;
        }
        return ImageLocation.getForWebFile(WebLocationHelper.toWebFile(webDocument));
    }

    private void setGrid(boolean z) {
        // The guard skips calls that repeat the current mode, so the layout params are not reset
        // and no relayout is triggered.
        if (this.grid != z) {
            this.grid = z;
            BackupImageView backupImageView = this.image;
            // Grid mode makes the image fill the cell with small margins and an 11 dp radius. Row
            // mode restores the 46 dp layout used by the constructor.
            backupImageView.setLayoutParams(z ? LayoutHelper.createFrame(-1, -1.0f, 119, 3.33f, 4.0f, 3.33f, 4.0f) : LayoutHelper.createFrame(46, 46.0f, 19, 15.0f, 0.0f, 0.0f, 0.0f));
            backupImageView.setRoundRadius(AndroidUtilities.dp(z ? 11.0f : 8.0f));
            ((View) this.titleView.getParent()).setVisibility(z ? 8 : 0);
        }
    }

    @Override
    public void addColorKeys(HashSet hashSet) {
        // Declares the two theme keys that updateColors reads.
        hashSet.add(Theme.keyTitleText);
        hashSet.add(Theme.keySubtitleText);
    }

    @Override
    public void onDraw(Canvas canvas) {
        WalletItemView.super.onDraw(canvas);
        if (this.icon != null && this.background != null) {
            int J0 = Theme.getColor(Theme.keyIconColor, this.resourcesProvider);
            // Checking the color on every draw picks up theme changes. The background gets the
            // same color with its alpha scaled by 0.1.
            if (J0 != this.lastColor) {
                this.lastColor = J0;
                this.icon.setColorFilter(new PorterDuffColorFilter(J0, PorterDuff.Mode.SRC_IN));
                Theme.setDrawableColor(this.background, Theme.multAlpha(0.1f, J0));
                BackupImageView backupImageView = this.image;
                if (backupImageView != null) {
                    backupImageView.invalidate();
                }
            }
        }
        if (this.showDivider) {
            // The divider is a 1 px strip along the bottom edge. In left-to-right it runs from 71
            // dp to the right edge, and in right-to-left from 0 to the width minus 71 dp, so it
            // never runs under the image.
            canvas.drawRect((float) (LocaleController.isRTL ? 0 : AndroidUtilities.dp(71.0f)), (float) (getHeight() - 1), (float) (getWidth() - (LocaleController.isRTL ? AndroidUtilities.dp(71.0f) : 0)), (float) getHeight(), Theme.dividerPaint);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Both specs use exact mode (1073741824 is MeasureSpec.EXACTLY). The width passes through
        // unchanged and the height is fixed by mode, so children cannot change the cell height.
        WalletItemView.super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i), 1073741824), View.MeasureSpec.makeMeasureSpec((int) AndroidUtilities.dp(this.grid ? 112.0f : 58.0f), 1073741824));
    }

    @Override
    public void updateColors() {
        // The background is transparent, and only the two text colors follow the theme here; the
        // icon is recolored in onDraw.
        setBackgroundColor(0);
        this.titleView.setTextColor(Theme.getColor(Theme.keyTitleText, this.resourcesProvider));
        this.subtitleView.setTextColor(Theme.getColor(Theme.keySubtitleText, this.resourcesProvider));
    }
}
