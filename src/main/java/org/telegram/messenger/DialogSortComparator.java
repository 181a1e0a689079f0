/*
 * Orders dialogs by handing each pair to compareDialogsSecondary on the MessagesController
 * supplied at construction, so each comparator is bound to one controller.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class DialogSortComparator implements Comparator<TLRPC.Dialog> {
    public final MessagesController controller;

    public DialogSortComparator(MessagesController c) {
        controller = c;
    }

    @Override
    public int compare(TLRPC.Dialog d1, TLRPC.Dialog d2) {
        return controller.compareDialogsSecondary(d1, d2);
    }
}
