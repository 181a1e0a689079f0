/*
 * Builds list items for wallet transactions and tells the list how to create, bind and diff their
 * rows. Each item holds a wrapped copy of the transaction plus the name resolver, with the peer's
 * short name precomputed into the text. Identity checks unwrap copies back to their source, so
 * items built separately from the same transaction still count as the same row.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class TransactionCell$Factory extends UItem$UItemFactory<TransactionCell> {
    static { setup(new TransactionCell$Factory()); }

    public static UItem of(TL_wallet.walletTransaction transaction, ShortNameResolver shortNameResolver) {
        UItem item = UItem.ofFactory(TransactionCell$Factory.class);
        // the wrapper keeps the original, so sourceOf() can recover it later
        TL_wallet.walletTransaction copy = new WalletTransactionWrapper(transaction);
        copy.set(transaction);
        copy.id = transaction.id;
        copy.random_id = transaction.random_id;
        copy.gasless = transaction.gasless;
        copy.gaslessMessageBodyHash = transaction.gaslessMessageBodyHash;
        copy.normalMessageBodyHash = transaction.normalMessageBodyHash;
        copy.nft = transaction.nft;
        item.object = copy;
        item.extra = shortNameResolver;
        // With no peer the text stays null and the resolver is not consulted.
        item.text = transaction.peer == null ? null : shortNameResolver.getShortName(transaction.peer.address);
        return item;
    }

    @Override
    public TransactionCell createView(Context context, RecyclerListView listView, int currentAccount, int type, ResourcesProvider resourcesProvider) {
        return new TransactionCell(context, currentAccount, resourcesProvider);
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        TransactionCell cell = (TransactionCell) view;
        cell.bind((TL_wallet.walletTransaction) item.object, (ShortNameResolver) item.extra, divider);
    }

    @Override
    public boolean equals(UItem a, UItem b) {
        if (!(a.object instanceof TL_wallet.walletTransaction) || !(b.object instanceof TL_wallet.walletTransaction)) {
            return false;
        }
        TL_wallet.walletTransaction wa = (TL_wallet.walletTransaction) a.object;
        TL_wallet.walletTransaction wb = (TL_wallet.walletTransaction) b.object;
        // Two rows are the same item when their unwrapped sources are one object or the
        // transactions match by WalletController, compared both as given and unwrapped.
        return sameTransaction(wa, wb);
    }

    @Override
    public boolean contentsEquals(UItem a, UItem b) {
        if (!(a.object instanceof TL_wallet.walletTransaction) || !(b.object instanceof TL_wallet.walletTransaction)) {
            return false;
        }
        TL_wallet.walletTransaction wa = (TL_wallet.walletTransaction) a.object;
        TL_wallet.walletTransaction wb = (TL_wallet.walletTransaction) b.object;
        // Content is judged by the copies' own equals without unwrapping, so a row that matches by
        // identity may still be reported as changed.
        return wa.equals(wb);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    public static boolean sameTransaction(TL_wallet.walletTransaction a, TL_wallet.walletTransaction b) {
        TL_wallet.walletTransaction sourceA = sourceOf(a), sourceB = sourceOf(b);
        // Reference equality of the sources is checked first; matchesTransaction is tried on the
        // given objects and then on the sources, stopping at the first true.
        return sourceA == sourceB || WalletController.matchesTransaction(a, b)
            || WalletController.matchesTransaction(sourceA, sourceB);
    }

    public static TL_wallet.walletTransaction sourceOf(TL_wallet.walletTransaction transaction) {
        // Non-wrapped transactions are returned as they are, so plain and wrapped values can be
        // passed alike.
        return transaction instanceof WalletTransactionWrapper ? ((WalletTransactionWrapper) transaction).transaction : transaction;
    }
}
