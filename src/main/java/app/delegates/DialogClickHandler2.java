/*
 * Dialog click listener whose behaviour is picked by an action code fixed at construction. Codes
 * 0, 1 and 2 forward the JsResult target, the dialog and the pressed button index to three
 * different static methods on ij. Any other code treats the target as an EmojiPage and, only for
 * button index 0, opens a second confirmation dialog.
 */
package app.delegates;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.google.android.gms.measurement.internal.aux_2;
import com.inmobi.media.ij;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.Stories.recorder.EmojiPage;
import org.telegram.ui.Stories.recorder.EmojiPageClickListener;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickHandler2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object target = this.target;
        // The target is cast inside each branch, so the object passed to the constructor must
        // match the action code or a ClassCastException is thrown here.
        if (action == 0) {
            ij.a((JsResult) target, dialogInterface, which);
        } else if (action == 1) {
            ij.b((JsResult) target, dialogInterface, which);
        } else if (action == 2) {
            ij.c((JsResult) target, dialogInterface, which);
        } else if (which == 0) {
            EmojiPage page = (EmojiPage) target;
            AlertDialog.Builder builder = new AlertDialog.Builder(page.view.getContext());
            builder.dialog.title = LocaleController.getString(R.string.AppName, null);
            builder.dialog.message = LocaleController.getString(R.string.FavEmojisClearAlert, null);
            // Confirming passes the same page on to EmojiPageClickListener with action code 1.
            builder.setPositiveButton(LocaleController.getString(R.string.ClearButton, null).toUpperCase(), new EmojiPageClickListener(page, 1));
            aux_2.t(null, R.string.Cancel, builder, null);
        }
    }
}
