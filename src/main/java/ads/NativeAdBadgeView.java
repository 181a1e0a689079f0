/*
 * Lays out a native ad row with a round "AD" badge pinned bottom-left and, to its right, a
 * StyledFrameLayout container that holds a loading placeholder and a NativeMessageAdHolder's ad
 * view in the same slot. setAd decides which of the two is shown: null shows the placeholder,
 * while a NativeAd hides it, fills the holder's headline, body, media, icon, rating, store and
 * call-to-action views, and then attaches the ad. The container uses StyledFrameLayout variant 0,
 * which caps its width at 530dp and paints the theme background behind its children.
 */
package ads;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads2.NativeMessageAdHolder;

import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.R;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LoadingProgressView;

public final class NativeAdBadgeView extends FrameLayout {
    /**
     * Circle 42dp across, matching the badge's 42x42 frame, filled with the theme's ad icon
     * background colour.
     */
    public final ShapeDrawable badgeBackground = Theme.createCircle(AndroidUtilities.dp(42.0F), Theme.getColor(null, Theme.key_adIconBackground, false));

    public final LoadingProgressView placeholderView;
    public final StyledFrameLayout adContainer;
    public final NativeMessageAdHolder adViewHolder;
    public final TextView badgeText;

    public NativeAdBadgeView(Context context) {
        super(context);

        badgeText = new TextView(context);
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setText("AD");
        badgeText.setTextColor(Theme.getColor(null, Theme.textColorKey, false));
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        badgeText.setBackground(badgeBackground);
        // The badge sits 5dp from the left and bottom, so it spans 5 to 47dp horizontally; the
        // container's 48dp left margin below starts just past it.
        addView(badgeText, LayoutHelper.createFrame(42, 42.0F, Gravity.LEFT | Gravity.BOTTOM, 5.0F, 0.0F, 0.0F, 5.0F));

        adContainer = new StyledFrameLayout(context, 0);
        // FrameLayout skips onDraw by default; clearing willNotDraw lets variant 0's onDraw paint
        // the theme background.
        adContainer.setWillNotDraw(false);
        addView(adContainer, LayoutHelper.createFrame(-1, -2.0F, Gravity.LEFT | Gravity.TOP,
                48.0F, 2.0F, 30.0F, 2.0F));

        placeholderView = new LoadingProgressView(context, null);
        placeholderView.setIsAdvertisement(true);
        placeholderView.setIsSingleCell(true);
        placeholderView.setViewType(2);
        placeholderView.setAdvertisementHeight(240);
        adContainer.addView(placeholderView, LayoutHelper.createFrame(-1, -2.0F, Gravity.LEFT | Gravity.TOP, 10.0F, 12.0F, 4.0F, 10.0F));

        // Placeholder and ad view are both children of the container with identical params;
        // visibility in setAd, not removal, chooses between them.
        adViewHolder = new NativeMessageAdHolder(context);
        LayoutParams lp = LayoutHelper.createFrame(-1, -2.0F, Gravity.LEFT | Gravity.TOP, 10.0F, 12.0F, 4.0F, 10.0F);
        adContainer.addView(adViewHolder.adView, lp);
    }

    /**
     * Takes Object so the raw cached ad can be passed in; a value that is neither null nor a
     * NativeAd leaves both views as they were.
     */
    public void setAd(Object ad) {
        LoadingProgressView placeholderView = this.placeholderView;
        NativeMessageAdHolder adViewHolder = this.adViewHolder;

        // Null means no ad yet: the placeholder is shown and the ad view is taken out of layout
        // with GONE.
        if (ad == null) {
            placeholderView.setVisibility(View.VISIBLE);
            adViewHolder.adView.setVisibility(View.GONE);
        } else if (ad instanceof NativeAd) {
            placeholderView.setVisibility(View.GONE);
            adViewHolder.adView.setVisibility(View.VISIBLE);

            NativeAd nativeAd = (NativeAd) ad;
            NativeAdView adView = adViewHolder.adView;
            // Each asset view is found by id and registered on the NativeAdView, then read back
            // through its getter; a missing id yields null, which each instanceof or null check
            // below skips.
            adView.setHeadlineView(adView.findViewById(R.id.native_ad_title));
            adView.setBodyView(adView.findViewById(R.id.native_ad_body));
            adView.setMediaView((MediaView) adView.findViewById(R.id.native_ad_media));
            adView.setIconView(adView.findViewById(R.id.native_ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.native_ad_stars));
            adView.setStoreView(adView.findViewById(R.id.native_ad_store));
            adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_view));

            View headlineView = adView.getHeadlineView();
            if (headlineView instanceof TextView) {
                ((TextView) headlineView).setText(nativeAd.getHeadline());
            }

            View bodyView = adView.getBodyView();
            if (bodyView instanceof TextView) {
                // The views are reused across binds, so visibility is reset both ways: no body
                // hides the view, and a later ad with a body shows it again.
                if (nativeAd.getBody() == null) {
                    bodyView.setVisibility(View.GONE);
                } else {
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) bodyView).setText(nativeAd.getBody());
                }
            }

            View storeView = adView.getStoreView();
            if (storeView instanceof TextView) {
                // The store line is hidden when the store string is null or zero-length.
                if (nativeAd.getStore() == null || TextUtils.isEmpty(nativeAd.getStore())) {
                    storeView.setVisibility(View.GONE);
                } else {
                    storeView.setVisibility(View.VISIBLE);
                    ((TextView) storeView).setText(nativeAd.getStore());
                }
            }

            View starRatingView = adView.getStarRatingView();
            if (starRatingView instanceof RatingBar) {
                // A rating of null or exactly 0.0 hides the stars; e.g. 4.5 is passed to setRating
                // unchanged.
                if (nativeAd.getStarRating() == null || nativeAd.getStarRating().floatValue() == 0.0f) {
                    starRatingView.setVisibility(View.GONE);
                } else {
                    starRatingView.setVisibility(View.VISIBLE);
                    ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
                }
            }

            View callToActionView = adView.getCallToActionView();
            // Call-to-action text is set as returned, with no visibility change.
            if (callToActionView instanceof TextView) {
                ((TextView) callToActionView).setText(nativeAd.getCallToAction());
            }

            MediaView mediaView = adView.getMediaView();
            if (mediaView != null) {
                // CENTER_CROP fills the media frame by cropping overflow rather than leaving empty
                // bands.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.setMediaContent(nativeAd.getMediaContent());
            }

            View iconView = adView.getIconView();
            if (iconView instanceof ImageView) {
                // The icon view is hidden when the ad has no icon; otherwise the icon's drawable
                // is shown directly.
                if (nativeAd.getIcon() == null) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
                }
            }

            // Attaching the ad comes last, after every asset view is registered and filled.
            adView.setNativeAd(nativeAd);
        }
    }
}
