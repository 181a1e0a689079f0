package app.backdrop;

import android.net.Uri;

import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.i70;
import org.telegram.messenger.zg;

/** {@link i70} callback that opens a URL or reports a QR code saved to the gallery, depending on its type. */
public final class ActionCallback implements i70 {
    public final int t;
    public final ChatScreenState owner;
    public ActionCallback(ChatScreenState owner, int typeId) { this.t = typeId; this.owner = owner; }

    /**
     * Type 0 expects a String URL; any other type expects a Uri and only shows a toast, and only
     * while the screen is alive.
     */
    @Override public void a(Object o) {
        switch (t) {
            case 0: { String url = (String) o; if (owner.getParentActivity() != null) { Browser.openUrl(owner.getParentActivity(), url); } break; }
            default: { Uri uri = (Uri) o; if (owner.backdrop != null && !owner.isFinished) { owner.backdrop.showToast(R.drawable.msg_download, zg.N0(R.string.QrSavedToGallery, null), null); } break; }
        }
    }
}
