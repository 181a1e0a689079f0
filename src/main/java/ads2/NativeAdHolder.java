/*
 * Builds the view for a native ad from a layout chosen by text direction and registers its
 * headline, body, icon and call-to-action views with the NativeAdView. The Mobile Ads SDK uses
 * these registered views to track impressions and clicks. applyTheme recolors those views and the
 * rounded background from the current theme; calling it again picks up changed theme colors.
 */
package ads2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

public final class NativeAdHolder {
    /**
     * Root of the inflated layout; it has no parent because inflate is given null.
     */
    public final NativeAdView nativeAdView;
    /**
     * Rounded rectangle with a 40dp corner radius in the window background color; applyTheme
     * updates its paint in place.
     */
    public final ShapeDrawable backgroundDrawable;
    // The ad bound to the view, destroyed when the view lets it go.
    public com.google.android.gms.ads.nativead.NativeAd ad;

    public NativeAdHolder(Context context) {
        // The mirrored layout is picked from LocaleController.isRTL at construction; a later
        // direction change does not re-inflate it.
        nativeAdView = (NativeAdView) LayoutInflater.from(context)
                .inflate(LocaleController.isRTL ? R.layout.native_top_ad_right : R.layout.native_top_ad_left, null);
        // Only these four views are registered; the sponsored label and icon text are just
        // recolored in applyTheme.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.native_ad_title));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.native_ad_body));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.native_ad_icon));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ad_cta_view));
        backgroundDrawable = Theme.createRoundRectDrawable(AndroidUtilities.dp(40.0f), Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
    }

    public final void applyTheme() {
        NativeAdView adView = nativeAdView;
        backgroundDrawable.getPaint().setColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
        // Any failure, such as a missing view or one of another class, ends the recoloring at that
        // step and is ignored, leaving the remaining views in their old colors.
        try {
            ((TextView) adView.findViewById(R.id.native_ad_title)).setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlackText, false));
            ((TextView) adView.findViewById(R.id.native_ad_body)).setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteGrayText, false));
            ((TextView) adView.findViewById(R.id.native_ad_sponsored)).setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlackText, false));
            TextView cta = adView.findViewById(R.id.native_ad_cta_view);
            cta.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlueHeader, false));
            Drawable bg = cta.getBackground();
            // The call-to-action background is restyled only when it is a GradientDrawable: a 2dp
            // stroke in the header color over the window background color.
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setStroke(AndroidUtilities.dp(2.0f), Theme.getColor(null, Theme.key_windowBackgroundWhiteBlueHeader, false));
                ((GradientDrawable) bg).setColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
            }
            cta.invalidate();
            ((TextView) adView.findViewById(R.id.native_ad_icon_text)).setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlueHeader, false));
            ((ImageView) adView.findViewById(R.id.native_ad_icon)).invalidate();
        } catch (Exception ignore) {
        }
    }
}
