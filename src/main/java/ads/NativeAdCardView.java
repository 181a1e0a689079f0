/*
 * Shows a native ad in a fixed 140dp row with a divider along its bottom edge. The ad view is the
 * TaggedWrapper's value cast to NativeAdView; it starts hidden behind a loading placeholder, and
 * setAd swaps the two and binds headline, body, media and call-to-action. applyTypefaces resets
 * the wrapper and then reapplies fonts to the ad's text views, using the same ids that binding
 * looks up.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.telegram.messenger.R;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LoadingProgressView;

import app.host.TaggedWrapper;

import layout.LayoutHelper;

public final class NativeAdCardView extends FrameLayout {
    public final TaggedWrapper adViewHolder;

    public final LoadingProgressView placeholderView;

    public NativeAdCardView(Context context) {
        super(context);
        // Needed so onDraw runs and paints the bottom divider.
        setWillNotDraw(false);

        placeholderView = new LoadingProgressView(context, null);
        placeholderView.setIsAdvertisement(true);
        placeholderView.setIsSingleCell(true);
        placeholderView.setViewType(2);
        placeholderView.setAdvertisementHeight(124);
        // The placeholder's advertisement height of 124 matches the 124 height given to the ad
        // view below, so swapping them keeps the content height.
        addView(placeholderView, LayoutHelper.createFrameWithMargins(-1, -1.0F, Gravity.CENTER, 12.0F, 0.0F, 12.0F, 0.0F));

        adViewHolder = new TaggedWrapper(context);
        NativeAdView adView = (NativeAdView) adViewHolder.value;
        // The 12 margin goes in the left slot for left-to-right locales and in the right slot when
        // LocaleController.isRtl is true, keeping it on the leading side.
        addView(adView, LayoutHelper.createFrameWithMargins(-1, 124.0F, Gravity.LEFT | Gravity.CENTER_VERTICAL, LocaleController.isRtl ? 0.0F : 12.0F, 0.0F, LocaleController.isRtl ? 12.0F : 0.0F, 0.0F));
        // Starts hidden, so only the placeholder shows until setAd gets a NativeAd.
        adView.setVisibility(View.GONE);
    }

    public final void applyTypefaces() {
        TaggedWrapper adViewHolder = this.adViewHolder;
        // The wrapper's value is read only after reset(), so fonts go onto the view it holds after
        // the reset.
        adViewHolder.reset();

        NativeAdView adView = (NativeAdView) adViewHolder.value;
        // Any exception, such as a missing id making findViewById return null, stops the remaining
        // font assignments without being reported.
        try {
            // Body text falls back to Typeface.DEFAULT when the theme's medium typeface has not
            // been set.
            Typeface bodyTypeface = Theme.mediumTypeface != null
                    ? Theme.mediumTypeface : Typeface.DEFAULT;

            ((TextView) adView.findViewById(R.id.native_ad_title)).setTypeface(AndroidUtilities.getTypeface());
            ((TextView) adView.findViewById(R.id.native_ad_body)).setTypeface(bodyTypeface);
            ((TextView) adView.findViewById(R.id.native_ad_sponsored)).setTypeface(AndroidUtilities.getTypeface());
            ((TextView) adView.findViewById(R.id.native_ad_cta_view)).setTypeface(AndroidUtilities.getTypeface());
        } catch (Exception ignore) { }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The divider is the pixel row at height - 1, running from 72dp to the right padding edge;
        // e.g. at 140dp and density 2 the view is 280px tall, so the line is drawn at y 279.
        canvas.drawLine(AndroidUtilities.dp(72.0F), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.getPaint("paintDivider"));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at exactly 140dp regardless of the parent's spec, leaving room around
        // the 124-high ad view.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(140.0F), MeasureSpec.EXACTLY));
    }

    public void setAd(Object nativeAd) {

        View placeholderView = this.placeholderView;
        TaggedWrapper adViewHolder = this.adViewHolder;

        // Null shows the placeholder, a NativeAd shows and binds the ad view, and other types
        // change nothing.
        if (nativeAd == null) {
            placeholderView.setVisibility(View.VISIBLE);
            ((NativeAdView) adViewHolder.value).setVisibility(View.GONE);
        } else if (nativeAd instanceof NativeAd) {
            placeholderView.setVisibility(View.GONE);
            ((NativeAdView) adViewHolder.value).setVisibility(View.VISIBLE);

            NativeAd ad = (NativeAd) nativeAd;
            NativeAdView adView = (NativeAdView) adViewHolder.value;
            // Registers the four asset views this card uses before reading them back through the
            // getters; no icon, store or rating is bound here.
            adView.setHeadlineView(adView.findViewById(R.id.native_ad_title));
            adView.setBodyView(adView.findViewById(R.id.native_ad_body));
            adView.setMediaView((MediaView) adView.findViewById(R.id.native_ad_media));
            adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_view));

            View headlineView = adView.getHeadlineView();
            if (headlineView instanceof TextView) {
                ((TextView) headlineView).setText(ad.getHeadline());
            }

            View bodyView = adView.getBodyView();
            if (bodyView instanceof TextView) {
                if (ad.getBody() == null) {
                    // Body is GONE when absent and shown again for the next ad that has one, since
                    // the same views are reused across binds.
                    bodyView.setVisibility(View.GONE);
                } else {
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) bodyView).setText(ad.getBody());
                }
            }

            View callToActionView = adView.getCallToActionView();
            // Call-to-action text is set without any visibility change.
            if (callToActionView instanceof TextView) {
                ((TextView) callToActionView).setText(ad.getCallToAction());
            }

            MediaView mediaView = adView.getMediaView();
            if (mediaView != null) {
                // CENTER_CROP fills the media frame by cropping instead of leaving empty bands.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.setMediaContent(ad.getMediaContent());
            }

            // Attached after every registered asset view is filled.
            adView.setNativeAd(ad);
        }
    }
}
