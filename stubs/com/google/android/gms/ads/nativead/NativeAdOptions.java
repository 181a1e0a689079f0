// Stand-in for Google Mobile Ads' NativeAdOptions (ad network SDK, not rebuilt).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {

        public Builder setMediaAspectRatio(int ratio) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        /**
         * Options are not kept.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
