package ads2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.telegram.messenger.R;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * Builds and themes the native ad view shown inside the message list. The constructor inflates the
 * message layout and registers the headline, body, media, icon, star rating, store and
 * call-to-action views with the NativeAdView so the ads SDK can fill them. applyTheme reads colors
 * fresh on each call, so it can be run again after a theme change. Text uses the message text
 * color, and the sponsored label and button use the accent color.
 */
public final class NativeMessageAdHolder {
  public final NativeAdView adView;

  public NativeMessageAdHolder(Context context) {
    this.adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_message, null);
    this.adView.setHeadlineView(this.adView.findViewById(R.id.native_ad_title));
    this.adView.setBodyView(this.adView.findViewById(R.id.native_ad_body));
    // Cast because setMediaView takes a MediaView, while the other setters accept any View.
    this.adView.setMediaView((MediaView) adView.findViewById(R.id.native_ad_media));
    this.adView.setIconView(adView.findViewById(R.id.native_ad_icon));
    this.adView.setStarRatingView(adView.findViewById(R.id.native_ad_stars));
    this.adView.setStoreView(adView.findViewById(R.id.native_ad_store));
    this.adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_view));
  }

  public final void applyTheme() {
    NativeAdView nativeAdView = this.adView;
    // A missing view or wrong type stops theming silently at that point, leaving the later views
    // unthemed.
    try {
      TextView titleText = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
      titleText.setTextColor(Theme.getColor(null, Theme.key_adMessageText, false));
      ((TextView) nativeAdView.findViewById(R.id.native_ad_body)).setTextColor(Theme.getColor(null, Theme.key_adMessageText, false));
      ((TextView) nativeAdView.findViewById(R.id.native_ad_store)).setTextColor(Theme.getColor(null, Theme.key_adMessageText, false));
      TextView sponsoredText = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored);
      sponsoredText.setTextColor(Theme.getColor(null, Theme.key_adMessageAccent, false));
      Drawable sponsoredBackground = sponsoredText.getBackground();
      if (sponsoredBackground instanceof GradientDrawable) {
        ((GradientDrawable) sponsoredBackground).setStroke(AndroidUtilities.dp(1.0f), Theme.getColor(null, Theme.key_adMessageAccent, false));
      }
      sponsoredText.invalidate();
      TextView ctaText = (TextView) nativeAdView.findViewById(R.id.native_ad_cta_view);
      ctaText.setTextColor(Theme.getColor(null, Theme.key_adMessageAccent, false));
      Drawable ctaBackground = ctaText.getBackground();
      if (ctaBackground instanceof GradientDrawable) {
        ((GradientDrawable) ctaBackground).setStroke(AndroidUtilities.dp(1.0f), Theme.getColor(null, Theme.key_adMessageAccent, false));
      }
      ctaText.invalidate();
    } catch (Exception ignored) {
    }
  }
}
