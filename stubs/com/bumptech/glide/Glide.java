// Stand-in for Glide's Glide (com.github.bumptech.glide:glide, not served here): the image loader that the
// ad row prefetches its landing picture through; a load reads nothing (see RequestBuilder).
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * A new manager on each call; Glide reuses one per context.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
