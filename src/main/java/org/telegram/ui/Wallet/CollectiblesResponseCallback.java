/*
 * Handles a response for one of two owners chosen by kind. With kind 0 the owner is a
 * CollectiblesLoader: a page of NFT items is merged into the loader's list by address and paging
 * state is updated. Once the last page is in, settled transactions whose NFT is gone are pruned. A
 * failure records an error message instead, and notifyUpdate runs after either outcome. Any other
 * kind passes the reset flag and error to CommunitySheet.onToggleResult.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;

import java.util.ArrayList;

import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.community.CommunitySheet;

public final class CollectiblesResponseCallback implements ResponseCallback {
   public final int kind;
   public final Object owner;
   public final boolean reset;

   public CollectiblesResponseCallback(int kind, Object owner, boolean reset) {
      this.kind = kind;
      this.owner = owner;
      this.reset = reset;
   }

   @Override
   public final void run(Object response, Object error) {
      switch (this.kind) {
         case 0:
            CollectiblesLoader loader = (CollectiblesLoader)this.owner;
            TL_wallet.nftItems nftItems = (TL_wallet.nftItems)response;
            TLRPC.TL_error tlError = (TLRPC.TL_error)error;
            ArrayList items = loader.items;
            ArrayList transactions = loader.transactions;
            // Request state is cleared before either outcome, so a new load can start.
            loader.requestId = -1;
            loader.loading = false;
            loader.loadingMore = false;
            boolean resetItems = this.reset;
            if (nftItems != null) {
               // A reset load starts from an empty list; otherwise the page adds to what is there.
               if (resetItems) {
                  items.clear();
               }

               ArrayList received = nftItems.items;
               int receivedCount = received.size();

               // An item whose address matches an existing one replaces it in place, and others
               // are appended: existing [A, B] plus received [B2, C] gives [A, B2, C].
               for (int i = 0; i < receivedCount; i++) {
                  TL_wallet.nftItem item = (TL_wallet.nftItem)received.get(i);
                  boolean replaced = false;
                  int j = 0;

                  while (true) {
                     if (j >= items.size()) {
                        if (!replaced) {
                           items.add(item);
                        }
                        break;
                     }

                     if (WalletController.addressesEqual(((TL_wallet.nftItem)items.get(j)).address, item.address)) {
                        items.set(j, item);
                        replaced = true;
                        break;
                     }

                     j++;
                  }
               }

               String nextOffset = nftItems.next_offset;
               boolean endReached;
               // An empty or null next offset means there are no further pages.
               endReached = TextUtils.isEmpty(nextOffset);
               loader.endReached = endReached;
               loader.nextOffset = nextOffset;
               loader.loaded = true;
               if (endReached) {
                  // Walks backward so removals do not shift entries not yet visited. Only
                  // transactions that are neither pending nor failed, and whose NFT is absent from
                  // items, are removed.
                  for (int k = transactions.size() - 1; k >= 0; k--) {
                     TL_wallet.walletTransaction transaction = (TL_wallet.walletTransaction)transactions.get(k);
                     boolean pending = transaction.pending;
                     if (!pending && !transaction.failed && !loader.hasItem(transaction.nft.address)) {
                        transactions.remove(k);
                     }
                  }
               }

               loader.onItemsChanged();
            } else {
               // A failed reset load also clears loaded and endReached.
               if (resetItems) {
                  loader.endReached = false;
                  loader.loaded = false;
               }

               String message;
               if (tlError == null) {
                  message = "Could not load collectibles";
               } else {
                  message = tlError.text;
               }

               loader.error = message;
            }

            loader.notifyUpdate();
            break;
         default:
            CommunitySheet.onToggleResult((CommunitySheet)this.owner, this.reset, (TLRPC.TL_error)error);
      }
   }
}
