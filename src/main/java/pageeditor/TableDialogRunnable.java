/*
 * Defers opening one of two table dialogs, picked by kind, and hands on the stored context, h7
 * value, table options and flag.
 */
package pageeditor;

import android.content.Context;

import org.telegram.ui.ActionBar.h7;

public final class TableDialogRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final h7 actionBar;
    public final TableOptions options;
    public final boolean flag;

    public TableDialogRunnable(Context context, h7 actionBar, TableOptions options, boolean flag, int kind) {
        this.kind = kind;
        this.context = context;
        this.actionBar = actionBar;
        this.options = options;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Kind 0 opens the edit dialog; every other value opens the setup dialog, so an unexpected
        // kind still shows a dialog.
        switch (kind) {
            case 0: {
                TableOptions options = this.options;
                boolean flag = this.flag;
                TableDialogs.showEditDialog(context, actionBar, options, flag);
                break;
            }
            default: {
                TableOptions options = this.options;
                boolean flag = this.flag;
                TableDialogs.showSetupDialog(context, actionBar, options, flag);
            }
        }
    }
}
