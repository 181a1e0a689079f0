/*
 * Shows a compact native ad card at a fixed height: a loading placeholder and a
 * NativeAdCardHolder's ad view share one vertically centred slot, and setAd picks which is
 * visible. Binding covers only headline, body, icon and call-to-action; when the ad has no icon, a
 * text fallback drawn on the holder's icon background takes the icon's place.
 * rightFragmentOpenedProgress is stored here and causes a redraw when it changes.
 */
package ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.telegram.messenger.PasscodeManager;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LoadingProgressView;

import ads2.NativeAdCardHolder;

import layout.LayoutHelper;

public final class NativeAdBannerView extends FrameLayout {
    public final LoadingProgressView placeholderView;
    public final NativeAdCardHolder adViewHolder;

    public float rightFragmentOpenedProgress;

    public NativeAdBannerView(Context context) {
        super(context);
        // Clears the skip-drawing flag so the draw pass calls onDraw for this FrameLayout.
        setWillNotDraw(false);

        placeholderView = new LoadingProgressView(context, null);
        placeholderView.setIsAdvertisement(true);
        placeholderView.setIsSingleCell(true);
        placeholderView.setViewType(1);
        addView(placeholderView, LayoutHelper.createFrame(-1, 56, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        // The ad view is added after the placeholder in the same slot, so it draws above it when
        // both are visible.
        adViewHolder = new NativeAdCardHolder(context);
        addView(adViewHolder.adView, LayoutHelper.createFrame(-1, 56, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 76dp when PasscodeManager.useLargeLayout is set and 72dp
        // otherwise, whatever the parent offers; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(PasscodeManager.useLargeLayout ? 76.0F : 72.0F), MeasureSpec.EXACTLY));
    }

    /**
     * Null shows the placeholder; a NativeAd is bound and shown; any other object changes nothing.
     */
    public void setAd(Object nativeAd) {
        View placeholderView = this.placeholderView;
        NativeAdCardHolder adViewHolder = this.adViewHolder;

        if (nativeAd == null) {
            placeholderView.setVisibility(View.VISIBLE);
            adViewHolder.adView.setVisibility(View.GONE);
        } else if (nativeAd instanceof NativeAd) {
            placeholderView.setVisibility(View.GONE);
            adViewHolder.adView.setVisibility(View.VISIBLE);

            NativeAd ad = (NativeAd) nativeAd;
            NativeAdView adView = adViewHolder.adView;
            // Only four asset views are registered; this card binds no media, store or rating
            // view.
            adView.setHeadlineView(adView.findViewById(R.id.native_ad_title));
            adView.setBodyView(adView.findViewById(R.id.native_ad_body));
            adView.setIconView(adView.findViewById(R.id.native_ad_icon));
            adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_view));

            View headlineView = adView.getHeadlineView();
            if (headlineView instanceof TextView) {
                ((TextView) headlineView).setText(ad.getHeadline());
            }

            View bodyView = adView.getBodyView();
            if (bodyView instanceof TextView) {
                if (ad.getBody() == null) {
                    // Missing body text uses INVISIBLE rather than GONE, so the body keeps its
                    // reserved space in the card.
                    bodyView.setVisibility(View.INVISIBLE);
                } else {
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) bodyView).setText(ad.getBody());
                }
            }

            View iconView = adView.getIconView();
            if (iconView instanceof ImageView) {
                // Fallback text shown in place of the icon; it is looked up only when the icon
                // slot is an ImageView.
                TextView iconText = (TextView) adView.findViewById(R.id.native_ad_icon_text);

                if (ad.getIcon() == null) {
                    // Without an icon, the fallback text gets the theme text colour and the
                    // holder's iconBackground, and the image is cleared so an icon from a
                    // previously bound ad does not remain.
                    iconText.setVisibility(View.VISIBLE);
                    iconText.setTextColor(Theme.getThemeColor(null, Theme.textColorKey, false));
                    iconText.setBackground(adViewHolder.iconBackground);
                    ((ImageView) iconView).setImageDrawable(null);
                } else {
                    // With an icon, the fallback is hidden and the icon's drawable fills the slot.
                    iconText.setVisibility(View.GONE);
                    ((ImageView) iconView).setImageDrawable(ad.getIcon().getDrawable());

                }
            }

            View callToActionView = adView.getCallToActionView();
            if (callToActionView instanceof TextView) {
                // Call-to-action is hidden when the ad has none and shown again for ads that have
                // one, since the view is reused.
                if (ad.getCallToAction() == null) {
                    callToActionView.setVisibility(View.GONE);
                } else {
                    callToActionView.setVisibility(View.VISIBLE);
                    ((TextView) callToActionView).setText(ad.getCallToAction());
                }
            }

            // Attached last, once the registered asset views hold this ad's content.
            adView.setNativeAd(ad);
        }
    }

    /**
     * Invalidates only on a real change, so repeated equal values cause no redraw; e.g. 0.5
     * followed by 0.5 redraws once.
     */
    public void setRightFragmentOpenedProgress(float progress) {
        if (this.rightFragmentOpenedProgress != progress) {
            this.rightFragmentOpenedProgress = progress;
            invalidate();
        }
    }
}
