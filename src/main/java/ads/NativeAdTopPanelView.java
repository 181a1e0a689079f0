/*
 * Shows a single native ad in a top panel. The constructor builds an ads2.NativeAdHolder and adds
 * its NativeAdView. applyFonts restyles the holder's text views, and setAd fills those views from
 * a NativeAd and registers them with the ad view. The same holder and views serve every ad set on
 * this panel, so setAd sets each view's visibility and content again on every call instead of
 * relying on what an earlier ad left.
 */
package ads;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;


import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.R;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * FrameLayout wrapper around one ads2.NativeAdHolder; the holder's NativeAdView is the only child
 * added here.
 */
public final class NativeAdTopPanelView extends FrameLayout {

    public final ads2.NativeAdHolder adHolder;

    public NativeAdTopPanelView(Context context) {
        super(context);
        // Turns drawing on for this layout, which a ViewGroup skips by default, so its onDraw
        // runs.
        setWillNotDraw(false);
        // The holder is created before addView, since its nativeAdView is the child being added.
        adHolder = new ads2.NativeAdHolder(context);
        // Full width, wrap-content height, top-left gravity (51 = TOP|LEFT) with an 8dp bottom
        // margin.
        addView(adHolder.nativeAdView, LayoutHelper.createFrame(-1, -2.0f, 51, 0.0f, 0.0f, 0.0f, 8.0f));
    }

    /**
     * Reapplies theme colours and fonts to the title, body, sponsored label and call-to-action
     * text.
     */
    public final void applyFonts() {
        // The holder's own theming runs first; the typefaces below are set after it.
        adHolder.applyTheme();

        View adView = adHolder.nativeAdView;
        // Any lookup or cast failure leaves the remaining fonts unchanged; the exception is
        // swallowed.
        try {
            // tf starts as the platform default, so the body always gets a non-null typeface.
            Typeface tf = Typeface.DEFAULT;
            // Falls back to the platform default when the theme has no regular typeface yet.
            if (tf == null) tf = Typeface.DEFAULT;
            // Title, sponsored label and button get the bold typeface; only the body uses tf.
            TextView titleText = adView.findViewById(R.id.native_ad_title);
            titleText.setTypeface(AndroidUtilities.getBoldTypeface());
            TextView bodyText = adView.findViewById(R.id.native_ad_body);
            bodyText.setTypeface(tf);
            TextView sponsoredText = adView.findViewById(R.id.native_ad_sponsored);
            sponsoredText.setTypeface(AndroidUtilities.getBoldTypeface());
            TextView ctaText = adView.findViewById(R.id.native_ad_cta_view);
            ctaText.setTypeface(AndroidUtilities.getBoldTypeface());
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds a NativeAd to the holder's view; any other object, including null, is ignored.
     */
    public void setAd(Object ad) {
        if (ad instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) ad;
            ads2.NativeAdHolder holder = adHolder;
            // The holder keeps a reference to the ad now bound, replacing any earlier one.
            holder.ad = nativeAd;
            NativeAdView nativeAdView = holder.nativeAdView;

            // Asset views must be registered before they are read back below and before
            // setNativeAd, so the SDK knows which views carry the assets.
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.native_ad_title));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.native_ad_body));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.native_ad_icon));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ad_cta_view));

            // Each asset view is read back through its getter and type-checked, so a layout whose
            // view has another class is skipped instead of failing a cast.
            View headlineView = nativeAdView.getHeadlineView();
            if (headlineView instanceof TextView) {
                ((TextView) headlineView).setText(nativeAd.getHeadline());
            }

            View bodyView = nativeAdView.getBodyView();
            if (bodyView instanceof TextView) {
                // A missing body keeps its space (INVISIBLE) so the layout does not shift.
                if (nativeAd.getBody() == null) {
                    bodyView.setVisibility(View.INVISIBLE);
                } else {
                    // VISIBLE is set again because an earlier ad on the same views may have hidden
                    // the body.
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) bodyView).setText(nativeAd.getBody());
                }
            }

            View iconView = nativeAdView.getIconView();
            if (iconView instanceof ImageView) {
                TextView iconText = nativeAdView.findViewById(R.id.native_ad_icon_text);
                // Without an icon, a themed text badge is shown in its place and any previous
                // drawable is cleared, so a recycled view does not keep an old icon.
                if (nativeAd.getIcon() == null) {
                    iconText.setVisibility(View.VISIBLE);
                    // The badge text takes the blue header colour, read without a resources
                    // provider, over the holder's background drawable.
                    iconText.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlueHeader, false));
                    iconText.setBackground(holder.backgroundDrawable);
                    ((ImageView) iconView).setImageDrawable(null);
                } else {
                    // With an icon, the badge is hidden (GONE, taking no space) and the icon's
                    // drawable is shown instead.
                    iconText.setVisibility(View.GONE);
                    ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
                }
            }

            View cta = nativeAdView.getCallToActionView();
            if (cta instanceof TextView) {
                if (nativeAd.getCallToAction() == null) {
                    // A missing call to action removes the button entirely (GONE), unlike the
                    // body.
                    cta.setVisibility(View.GONE);
                } else {
                    // VISIBLE is set again because an earlier ad without a call to action may have
                    // removed the button.
                    cta.setVisibility(View.VISIBLE);
                    ((TextView) cta).setText(nativeAd.getCallToAction());
                }
            }

            // Called last, after every asset view is filled in.
            nativeAdView.setNativeAd(nativeAd);
        }
    }
}
