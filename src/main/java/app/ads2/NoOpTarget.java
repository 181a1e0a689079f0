/*
 * Glide target whose every callback does nothing, so loaded resources, placeholders and lifecycle
 * events are all dropped. It stores no request: e always returns null and i discards the request
 * it is handed.
 */
package app.ads2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public final class NoOpTarget implements Target {
    @Override
    public final void a(SingleRequest singleRequest) {
    }

    @Override
    public final void c(SingleRequest singleRequest) {
    }

    @Override
    public final void d(Drawable drawable) {
    }

    @Override
    public final Request e() {
        return null;
    }

    @Override
    public final void f(Drawable drawable) {
    }

    @Override
    public final void g(Object obj, Transition transition) {
        // The cast is the only work done here; a result that is not a Drawable throws
        // ClassCastException.
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public final void i(Request request) {
    }

    @Override
    public final void j(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
