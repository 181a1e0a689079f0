// Stand-in for Google Mobile Ads' MediaView (ad network SDK, not rebuilt): an empty frame, as no
// native ad ever fills.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; the SDK renders it.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }

    public void setImageScaleType(android.widget.ImageView.ScaleType scaleType) {
    }
}
