/*
 * Carries a WebView geolocation permission callback and its origin into a dialog click listener,
 * and on a click hands both, with the dialog and button index, to ij.a for kind 0 or ij.b
 * otherwise.
 */
package app.delegates;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.ij;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final int kind;
    public final String origin;

    public DialogClickHandler(GeolocationPermissions.Callback callback, String str, int i) {
        this.kind = i;
        this.callback = callback;
        this.origin = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ij.a(this.callback, this.origin, dialogInterface, i);
                return;
            default:
                ij.b(this.callback, this.origin, dialogInterface, i);
                return;
        }
    }
}
