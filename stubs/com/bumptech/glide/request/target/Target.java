// Stand-in for Glide's Target (com.github.bumptech.glide:glide, not served here), under the short method
// names the tree implements it by: a getSize, c removeCallback, d onLoadStarted, e getRequest,
// f onLoadFailed, g onResourceReady, i setRequest, j onLoadCleared.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.transition.Transition;

public interface Target {
    void a(SingleRequest request);

    void c(SingleRequest request);

    void d(Drawable placeholder);

    Request e();

    void f(Drawable errorDrawable);

    void g(Object resource, Transition transition);

    void i(Request request);

    void j(Drawable placeholder);

    void onStart();

    void onStop();

    void onDestroy();
}
