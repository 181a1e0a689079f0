/*
 * Orders dialogs by handing each pair to compareDialogsPrimary on the MessagesController supplied
 * at construction, so each comparator is bound to one controller.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class DialogComparator implements Comparator<TLRPC.Dialog> {
    public final MessagesController controller;

    public DialogComparator(MessagesController c) {
        controller = c;
    }

    @Override
    public int compare(TLRPC.Dialog d1, TLRPC.Dialog d2) {
        return controller.compareDialogsPrimary(d1, d2);
    }
}
