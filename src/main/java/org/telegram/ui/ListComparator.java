package org.telegram.ui;

import org.telegram.tgnet.tl.TL_wallet;

import java.util.Comparator;

/**
 * Comparators of the lists, by kind. Kind 18: wallet transactions, newest first, pending ones
 * before confirmed ones of the same date.
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 18:
            default: {
                TL_wallet.walletTransaction x = (TL_wallet.walletTransaction) a;
                TL_wallet.walletTransaction y = (TL_wallet.walletTransaction) b;
                if (x.date != y.date) {
                    return Integer.compare(y.date, x.date);
                }
                return Boolean.compare(y.pending, x.pending);
            }
        }
    }
}
