/*
 * Shows a rounded, press-scaled card row for a transfer peer in one of three forms: a Telegram
 * user with avatar and name, a bare wallet address with a placeholder icon, or nothing at all.
 * bindUser picks the form and passes the address to WalletSubtitleView. onMeasure measures the
 * content container wide enough for the full address text, then scales it down from its top-left
 * corner to the width the parent allows. onLayout centres the scaled content vertically, and
 * getContentBottom reports where its visual bottom edge lies.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.ui.Components.LayoutHelper;
import helpers.PressScaleAnimator;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeColor;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.PressedColorShapeDrawable;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CombinedDrawable;
// Named here so that javac reads only its signatures while it is left out of the build.
import org.telegram.ui.Wallet.WalletActionClickListener;

public final class WalletPeerView extends FrameLayout {

    public final BackupImageView avatarView;
    /**
     * Reused across bindUser calls; setInfo refreshes it for each new user before it is handed to
     * avatarView.
     */
    public final AvatarDrawable avatarDrawable = new AvatarDrawable();
    public final FrameLayout contentContainer;
    public final TextView nameView;

    public final WalletSubtitleView addressView;
    public final ImageView helpIcon;

    public TLRPC.User user;
    public String address;
    public final ResourcesProvider resourcesProvider;
    /**
     * Created on the first address-only bind and kept for later binds, so its theme colour binding
     * is registered only once.
     */
    public ShapeDrawable placeholderDrawable;

    /**
     * The two runnables and the value 2 go only to WalletActionClickListener, which handles clicks
     * on the whole row.
     */
    public WalletPeerView(Context context, Runnable runnable, Runnable runnable2, ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;

        contentContainer = new FrameLayout(context);
        contentContainer.setDuplicateParentStateEnabled(true);
        // A zero pivot makes the scale set in onMeasure shrink the content towards its top-left
        // corner, which onLayout and getContentBottom both rely on.
        contentContainer.setPivotX(0);
        contentContainer.setPivotY(0);
        addView(contentContainer, LayoutHelper.createFrame(-1, -1));

        int background = Theme.getColor(Theme.key_cardBackground, resourcesProvider);
        int strokeColor = Theme.getColor(Theme.key_cardBackground, resourcesProvider);
        PressedColorShapeDrawable bg = Theme.createRoundRectSelector(background, Theme.blendOver(strokeColor, Theme.getColor(Theme.key_cardHighlight, resourcesProvider)), AndroidUtilities.dp(32), AndroidUtilities.dp(32));
        ThemeColor bgDesc = ThemeDescription.color(Theme.key_cardBackground);
        ThemeColor strokeDesc = ThemeDescription.blend(Theme.key_cardBackground, Theme.key_cardHighlight);
        contentContainer.setBackground(bg);
        ThemeDescription.bindBackground(contentContainer, bg, bgDesc, strokeDesc, resourcesProvider);

        PressScaleAnimator.apply(this, 0.02f, 1.2f);

        avatarView = new BackupImageView(context);
        avatarView.setRoundRadius(AndroidUtilities.dp(18));
        contentContainer.addView(avatarView, LayoutHelper.createFrame(34, 34.f, Gravity.LEFT | Gravity.CENTER_VERTICAL, 15, 0, 0, 0));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ThemeDescription.setTextColor(nameView, Theme.key_cardTitle, resourcesProvider);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTypeface(AndroidUtilities.getBoldTypeface());
        contentContainer.addView(nameView, LayoutHelper.createFrame(-1, -2.0f, Gravity.LEFT | Gravity.TOP, 60, 7.f, 52, 0));

        addressView = new WalletSubtitleView(this, context);
        contentContainer.addView(addressView, LayoutHelper.createFrame(-1, -2.0f, Gravity.LEFT | Gravity.TOP, 60, 26.f, 52, 0));

        helpIcon = new ImageView(context);
        helpIcon.setImageResource(R.drawable.msg2_help);
        ThemeDescription.setImageTint(helpIcon, Theme.key_cardIcon, resourcesProvider, PorterDuff.Mode.SRC_IN);
        helpIcon.setScaleType(ImageView.ScaleType.CENTER);
        helpIcon.setScaleX(.9f);
        helpIcon.setScaleY(.9f);
        contentContainer.addView(helpIcon, LayoutHelper.createFrame(24, 24f, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 14, 0));

        setOnClickListener(new WalletActionClickListener(this, resourcesProvider, runnable, runnable2, 2));
    }

    public final void bindUser(String address, TLRPC.User user) {
        // animated is true only when the user id changes, with a null user counting as id 0. For
        // example, going from user 5 to no user gives 5 != 0, so the address change animates,
        // while rebinding the same user does not.
        boolean animated = (this.user != null ? this.user.id : 0) != (user != null ? user.id : 0);
        this.user = user;
        this.address = address;
        // Every branch below sets clickability again, so this first value is always replaced.
        setClickable(!TextUtils.isEmpty(address));

        if (this.user != null) {
            setClickable(true);
            setVisibility(View.VISIBLE);

            avatarDrawable.setInfo(this.user);
            avatarView.setForUserOrChat(this.user, avatarDrawable);
            nameView.setText(UserObject.getUserName(this.user));

            // The help icon is shown only when both a user and a non-empty address are present.
            if (!TextUtils.isEmpty(address)) {
                addressView.setAddress(address, animated);
                helpIcon.setVisibility(View.VISIBLE);
            } else {
                addressView.setAddress(null, animated);
                helpIcon.setVisibility(View.GONE);
            }
        } else
        if (!TextUtils.isEmpty(address)) {
            setClickable(false);
            setVisibility(View.VISIBLE);

            if (placeholderDrawable == null) {
                placeholderDrawable = Theme.createCircleDrawable(AndroidUtilities.dp(34), Color.WHITE);
                ThemeDescription.setDrawableColor(avatarView, placeholderDrawable, Theme.key_avatarPlaceholder, resourcesProvider, PorterDuff.Mode.SRC_IN);
            }
            // mutate gives this drawable its own state, so changes made through the
            // CombinedDrawable do not reach other users of the same resource.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.menu_gram_24).mutate();
            avatarView.setImageDrawable(new CombinedDrawable(placeholderDrawable, drawable, 0, 0));
            nameView.setText(LocaleController.getString(R.string.WalletGramWalletAddress, null));
            addressView.setAddress(address, animated);
            helpIcon.setVisibility(View.GONE);
        } else {
            // With neither a user nor an address, the row is hidden and the address is cleared
            // with animation.
            setClickable(false);
            setVisibility(View.GONE);
            addressView.setAddress(null, true);
        }
    }

    /**
     * With pivotY at 0 this is the container's y plus its height times the scale. For example, y
     * 10, height 100 and scale 0.8 give 10 + 0 + 100 × 0.8 = 90.
     */
    public float getContentBottom() {
        final FrameLayout cc = contentContainer;
        float b = cc.getY() + cc.getPivotY();
        b += (cc.getHeight() - cc.getPivotY()) * cc.getScaleY();
        return b;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final float myHeight = getMeasuredHeight();
        FrameLayout cc = contentContainer;
        // The container is laid out at its unscaled height, but because it is scaled from the top
        // it only covers height × scale on screen, so that scaled height is what gets centred. For
        // example, row height 100, content height 100 and scale 0.8 give a top of round(20 / 2) =
        // 10.
        final int hw = Math.round((myHeight - cc.getMeasuredHeight() * cc.getScaleY()) / 2.0f);
        cc.layout(0, hw, cc.getMeasuredWidth(), hw + cc.getMeasuredHeight());
    }

    @Override
    public final void onMeasure(int wMS, int hMS) {
        super.onMeasure(wMS, hMS);
        final int expectedWidth;
        {
            WalletSubtitleView addressView = this.addressView;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addressView.getLayoutParams();
            final int lParams = layoutParams.leftMargin + layoutParams.rightMargin;
            // This is the width the full address needs: the text width rounded up, one spare
            // pixel, and the left and right margins of addressView.
            expectedWidth = (int) Math.ceil(addressView.getTextWidth()) + 1 + lParams;
        }
        // The row asks for at least that width, but resolveSize keeps it within the parent's spec.
        setMeasuredDimension(View.resolveSize(Math.max(getMeasuredWidth(), expectedWidth), wMS), getMeasuredHeight());
        // The content is measured at its full width and scaled down to fit.
        final int myInnerWidth = Math.max(getMeasuredWidth(), expectedWidth);
        // For example, if the parent allows 300 px and the address needs 346 px, the row is 300
        // wide, the content is measured at 346 and scaled by 300 / 346 ≈ 0.87. When the address
        // fits, inner width equals measured width and the scale stays 1.
        final float scale = getMeasuredWidth() / (float) myInnerWidth;
        wMS = View.MeasureSpec.makeMeasureSpec(myInnerWidth, View.MeasureSpec.EXACTLY);
        hMS = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);

        final FrameLayout cc = contentContainer;
        // This exact measurement replaces the one made by super.onMeasure, and onLayout lays the
        // container out with it.
        cc.measure(wMS, hMS);
        cc.setScaleX(scale);
        cc.setScaleY(scale);
    }
}
