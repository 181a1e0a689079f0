package ads2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.telegram.messenger.R;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;

/**
 * Builds and themes the view for a native ad card. The constructor inflates a left- or
 * right-aligned layout depending on locale direction. It registers the title, body, icon and
 * call-to-action views with the NativeAdView so the ads SDK can bind ad assets to them. It also
 * creates a circular icon background 52dp wide in the theme's ad icon color. applyTheme reads the
 * theme colors fresh on each call, so it can be run again after a theme change.
 */
public final class NativeAdCardHolder {
  public final NativeAdView adView;
  public final ShapeDrawable iconBackground;

  public NativeAdCardHolder(Context context) {
    this.adView = (NativeAdView) LayoutInflater.from(context).inflate(LocaleController.isRTL ? R.layout.native_ad_right : R.layout.native_ad_left, null);
    this.adView.setHeadlineView(adView.findViewById(R.id.native_ad_title));
    this.adView.setBodyView(adView.findViewById(R.id.native_ad_body));
    this.adView.setIconView(adView.findViewById(R.id.native_ad_icon));
    this.adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_view));
    // applyTheme recolors this circle's paint in place, so anyone holding the drawable keeps a
    // single instance.
    this.iconBackground = Theme.createCircle(AndroidUtilities.dp(52.0f), Theme.getColor(null, Theme.key_adIconBackground, false));
  }

  public final void applyTheme() {
    NativeAdView nativeAdView = this.adView;
    iconBackground.getPaint().setColor(Theme.getColor(null, Theme.key_adIconBackground, false));
    // A missing view or failed cast stops theming silently at that point; views after it keep
    // their old colors.
    try {
      TextView titleText = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
      titleText.setTextColor(Theme.getColor(null, Theme.key_adTitle, false));
      ((TextView) nativeAdView.findViewById(R.id.native_ad_body)).setTextColor(Theme.getColor(null, Theme.key_adBody, false));
      TextView sponsoredText = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored);
      sponsoredText.setTextColor(Theme.getColor(null, Theme.key_adTitle, false));
      Drawable sponsoredBackground = sponsoredText.getBackground();
      // A stroke is restyled only when the layout's background is a GradientDrawable; other
      // backgrounds keep their own look.
      if (sponsoredBackground instanceof GradientDrawable) {
        ((GradientDrawable) sponsoredBackground).setStroke(AndroidUtilities.dp(1.0f), Theme.getColor(null, Theme.key_adTitle, false));
      }
      // The call-to-action gets a 2dp border in the button color and a fill from the button
      // background color, both applied to its background drawable.
      TextView ctaText = (TextView) nativeAdView.findViewById(R.id.native_ad_cta_view);
      ctaText.setTextColor(Theme.getColor(null, Theme.key_adButton, false));
      Drawable ctaBackground = ctaText.getBackground();
      if (ctaBackground instanceof GradientDrawable) {
        ((GradientDrawable) ctaBackground).setStroke(AndroidUtilities.dp(2.0f), Theme.getColor(null, Theme.key_adButton, false));
        ((GradientDrawable) ctaBackground).setColor(Theme.getColor(null, Theme.key_adButtonBackground, false));
      }
      // Invalidated so the changed background is drawn again.
      ctaText.invalidate();
      ((TextView) nativeAdView.findViewById(R.id.native_ad_icon_text)).setTextColor(Theme.getColor(null, Theme.key_adIconText, false));
      ((ImageView) nativeAdView.findViewById(R.id.native_ad_icon)).invalidate();
    } catch (Exception ignored) {
    }
  }
}
