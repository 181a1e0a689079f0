/*
 * Builds a fixed-height chat-list row that shows one AdBanner: a 32dp circular icon on the leading
 * side, a title and body block, a counter-style label and a recommendation badge on the trailing
 * side, a background image and a bottom divider. The constructor creates and places every child
 * once, using LocaleController.isRTL to mirror margins and alignment rules. bind then fills those
 * children from a banner and switches the label between a narrow numeric badge and a wider text
 * tag depending on the kind of ad. The ad field holds the banner last bound; bind compares against
 * it to skip repeat work, and onClick reads it to post the banner's info.
 */
package org.telegram.advertisement.graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

import imaging.AdImageLoader;
import app.ads3.AdBanner;
import org.telegram.ui.Components.LayoutHelper;
import app.ads2.NoOpTarget;

public final class AdItemView extends RelativeLayout implements View.OnClickListener {

    public final TextView bodyView;
    public final TextView labelView;
    private final ImageView backgroundView;
    public final ImageView iconView;
    public final ImageView recommendedView;
    public final TextView titleView;
    public final View divider;
    /**
     * Banner shown by the row; only bind assigns it and onClick reads it, so it stays null until
     * the first bind.
     */
    public AdBanner ad;

    public AdItemView(Context context) {
        super(context);
        // Read once here; a direction change after construction does not re-mirror the layout
        // params already created.
        boolean rtl = LocaleController.isRTL;
        backgroundView = new ImageView(getContext());
        backgroundView.setAdjustViewBounds(true);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values; adjustViewBounds keeps the
        // background's aspect ratio while it fills the row's width, centred vertically and
        // horizontally.
        addView(backgroundView, LayoutHelper.createRelative(-1, -2, RelativeLayout.CENTER_IN_PARENT));

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is inset 11dp beyond TelegraphSettings.extraPadding. The text block below starts at
        // extraPadding + 67, which leaves room for the 32dp icon and a gap after it.
        int paddingStart = TelegraphSettings.extraPadding + 11;
        // Only one side margin is set, chosen by direction: in LTR the left margin is extraPadding
        // + 11 and the right margin is 0, in RTL the reverse, and the next rule pins the icon to
        // that same side.
        RelativeLayout.LayoutParams linearLayout = LayoutHelper.createRelative(32, 32, rtl ? 0 : paddingStart, 0, rtl ? paddingStart : 0, 0, RelativeLayout.CENTER_VERTICAL);
        linearLayout.addRule(rtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        addView(iconView, linearLayout);

        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(getContext());
        titleView.setSingleLine();
        titleView.setGravity(rtl ? Gravity.RIGHT :  Gravity.LEFT);
        titleView.setTextColor(Theme.getColor(null,Theme.key_chats_name,false));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(AndroidUtilities.defaultTypeface());
        l.addView(titleView, LayoutHelper.createLinear(-1, -2, 0, 0, 0, 0));

        bodyView = new TextView(getContext());
        bodyView.setSingleLine();
        bodyView.setTextColor(Theme.getColor(null,Theme.key_chats_message,false));
        bodyView.setGravity(rtl ? Gravity.RIGHT :  Gravity.LEFT);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bodyView.setTypeface(AndroidUtilities.defaultTypeface());
        l.addView(bodyView, LayoutHelper.createLinear(-1, -2));

        // With the icon at extraPadding + 11 and 32dp wide, starting the text at extraPadding + 67
        // leaves a 24dp gap (67 - 11 - 32).
        paddingStart = TelegraphSettings.extraPadding + 67;
        // Reserves 38dp on the trailing side, the edge where the label and badge are pinned, and
        // aligns the block to that edge so it spans between the two margins.
        RelativeLayout.LayoutParams l1 = LayoutHelper.createRelative(-1, -2, rtl ? 38 : paddingStart, 0, rtl ? paddingStart : 38, 0, RelativeLayout.CENTER_VERTICAL);
        l1.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(l, l1);

        labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        labelView.setGravity(Gravity.CENTER);
        // Starts in the numeric badge form; bind rewrites the text, width and top margin for
        // app-branded rows.
        labelView.setText(LocaleController.formatStringSimple("%d", 1));
        labelView.setTextColor(Theme.getColor(null,Theme.key_chats_unreadCounterText,false));
        labelView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(12), Theme.getColor(null,Theme.key_chats_unreadCounter,false)));
        labelView.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
        labelView.setMinWidth(AndroidUtilities.dp(23));
        paddingStart = 19;
        // A 23x23dp label placed 19dp from the trailing edge and 22dp from the top.
        l1 = LayoutHelper.createRelative(23, 23, rtl ? paddingStart : 0, 22, rtl ? 0 : paddingStart, 0, RelativeLayout.ALIGN_PARENT_TOP);
        l1.addRule(LocaleController.isRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(labelView, l1);
        recommendedView = new ImageView(getContext());
        recommendedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        recommendedView.setAdjustViewBounds(true);
        // Caps the badge at a quarter of the physical screen width in pixels, e.g. 270px on a
        // 1080px-wide display, so with adjustViewBounds a wide label image scales down instead of
        // growing past that.
        recommendedView.setMaxWidth((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.25));
        recommendedView.setImageResource(R.drawable.recomended);
        // An 80x20dp badge pinned to the top trailing corner, the same edge as the counter label.
        l1 = LayoutHelper.createRelative(80, 20, RelativeLayout.ALIGN_PARENT_TOP);
        l1.addRule(LocaleController.isRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(recommendedView, l1);

       divider = new View(getContext());
        divider.setBackgroundColor(Theme.getColor(null,Theme.key_divider,false));
        // Indented by leftBaseline on the leading side only, and sitting on the bottom edge of the
        // row.
        l1 = LayoutHelper.createRelative(-1, 1, rtl ? 0 : AndroidUtilities.leftBaseline, 0, rtl ? AndroidUtilities.leftBaseline : 0, 0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Overrides the height with a raw value of 1, so the divider is one pixel tall whatever
        // the screen density.
        l1.height = 1;
        addView(divider, l1);

    }

    /**
     * The simulate flag only hides the label, and it applies even when the same banner is bound
     * again.
     */
    public final void bind(AdBanner ad, boolean simulate) {
        if(simulate){
            labelView.setVisibility(GONE);
        }
        // Reference comparison: rebinding the same AdBanner instance leaves all text, images and
        // layout untouched, while a distinct instance with equal data is rebuilt in full.
        if (this.ad != ad) {
            this.ad = ad;
            setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
            String title;
            String body;
            // A code of 0 gives a plain banner with its own title and text; any other code turns
            // the row into an app-branded entry, where codes 2 and 3 choose the video body text
            // and every other non-zero code the interstitial text.
            int opt = this.ad.getGoogleAdOrZero();
            // Checked before the code, so an interstitial banner always gets the interstitial
            // body, even when its code is 2 or 3.
            if(this.ad.isInterstitial()){
                recommendedView.setVisibility(GONE);
                title = LocaleController.getString(R.string.AppName, null);
                body = LocaleController.getString(R.string.AdvertisementInterstitial, null);
                // Each branch sets both the label's width and its top margin (wrap-content and
                // 14.5dp here, 23dp and 22.5dp for plain banners); a row reused for another kind
                // of ad would otherwise keep the previous shape.
                LayoutParams l = (LayoutParams) labelView.getLayoutParams();
                l.width=LayoutParams.WRAP_CONTENT;
                l.topMargin = AndroidUtilities.dp(14.5f);
                labelView.setLayoutParams(l);
                labelView.setText("Sponsored");
            }
            else if (opt == 0) {
                // Only plain banners show the recommendation badge; both other branches hide it.
                recommendedView.setVisibility(VISIBLE);
                title = this.ad.getTitle();
                body = this.ad.getText();
                LayoutParams l = (LayoutParams) labelView.getLayoutParams();
                l.width=AndroidUtilities.dp(23);
                l.topMargin = AndroidUtilities.dp(22.5f);
                labelView.setLayoutParams(l);
                labelView.setText(LocaleController.formatStringSimple("%d", 1));
            } else {
                recommendedView.setVisibility(GONE);
                title = LocaleController.getString(R.string.AppName, null);
                if (opt == 2 || opt == 3) {
                    body = LocaleController.getString(R.string.AdvertisementVideo, null);
                } else {
                    body = LocaleController.getString(R.string.AdvertisementInterstitial, null);
                }
                LayoutParams l = (LayoutParams) labelView.getLayoutParams();
                l.width=LayoutParams.WRAP_CONTENT;
                l.topMargin = AndroidUtilities.dp(14.5f);
                labelView.setLayoutParams(l);
                labelView.setText("Sponsored");
            }
            // Emoji are replaced using each view's own font metrics, so inline emoji match the
            // 15dp title and the 14dp body.
            titleView.setText(Emoji.replaceEmoji(title, titleView.getPaint().getFontMetricsInt(), true));
            bodyView.setText(Emoji.replaceEmoji(body, bodyView.getPaint().getFontMetricsInt(), true));
            // A 32dp oval filled with the banner's parsed colour is shown at once and also passed
            // to the loaders, so an ad without an avatar shows just the coloured circle.
            ShapeDrawable color = new ShapeDrawable(new OvalShape());
            color.setIntrinsicHeight(AndroidUtilities.dp(32));
            color.setIntrinsicWidth(AndroidUtilities.dp(32));
            color.getPaint().setColor(this.ad.parseColor());
            iconView.setImageDrawable(color);
            if (!TextUtils.isEmpty(this.ad.getAvatar())) {
                // The literal avatar value "default", in any letter case, loads the bundled
                // launcher drawable instead of passing the value to loadAvatar.
                if ("default".equalsIgnoreCase(this.ad.getAvatar())) {
                    AdImageLoader.loadResource(this.iconView, R.drawable.ic_launcher_dr, color);
                } else {
                    AdImageLoader.loadAvatar(this.iconView, this.ad.getAvatar(), color);
                }
            }
            if (!TextUtils.isEmpty(this.ad.getBack())) {
                // Background and badge images are loaded only when their fields are non-empty,
                // with no placeholder drawable.
                AdImageLoader.loadImage(this.backgroundView, this.ad.getBack(), null);
            }
            if (!TextUtils.isEmpty(this.ad.getLabel())) {
                AdImageLoader.loadImage(this.recommendedView, this.ad.getLabel(), null);
            }
            if (!TextUtils.isEmpty(this.ad.getLand())) {
                // prefetch the "land" image without showing it
                Glide.with(ApplicationLoader.applicationContext).load(this.ad.getLand()).into(new NoOpTarget());
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The typeface is re-read on every attach, so a change in what defaultTypeface returns
        // takes effect on the next attach.
        titleView.setTypeface(AndroidUtilities.defaultTypeface());
        bodyView.setTypeface(AndroidUtilities.defaultTypeface());
        labelView.setTypeface(AndroidUtilities.defaultTypeface());
    }

    @Override
    public final void onClick(View v) {
        // Only the badge reacts; it posts adInfoClicked with the bound banner's info to global
        // NotificationCenter observers.
        if (v == this.recommendedView) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.adInfoClicked, this.ad.getInfo());
        }
    }

    @Override
    public final void onMeasure(int width, int height) {
        // The width spec passes through unchanged, while the height is forced to exactly 51dp
        // whatever the parent allows or the children need.
        super.onMeasure(width, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(51), MeasureSpec.EXACTLY));
    }
}
