/*
 * Glide request listener that hides the owning AdDialog's loading bar once a request finishes, on
 * success in b or on failure in h. Both return false, so Glide still passes the result or error on
 * to the target. A null callback makes both calls do nothing.
 */
package app.ads2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import app.attach.AdLoadCallback;

import org.telegram.advertisement.graph.AdDialog;

public final class ImageLoadListener implements RequestListener {

    public final AdLoadCallback callback;

    public ImageLoadListener(AdLoadCallback adLoadCallback) {
        this.callback = adLoadCallback;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean b(Object obj) {
        Drawable drawable = (Drawable) obj;
        AdLoadCallback adLoadCallback = this.callback;
        if (adLoadCallback == null) {
            return false;
        }
        ((AdDialog) adLoadCallback.owner).loadingBar.setVisibility(8);
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean h(GlideException e) {
        AdLoadCallback adLoadCallback = this.callback;
        if (adLoadCallback == null) {
            return false;
        }
        ((AdDialog) adLoadCallback.owner).loadingBar.setVisibility(8);
        return false;
    }
}
