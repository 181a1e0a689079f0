/*
 * Creates grid items for NFT gifts and binds them into NftItemView cells tied to an owning card
 * view. Because views are recycled, binding first detaches the view from its previous owner and
 * resets animation state, then attaches it to the new owner. Items count as the same row when
 * their NFT addresses match.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class WalletGiftCell$Factory extends UItem$UItemFactory<NftItemView> {
    static { setup(new WalletGiftCell$Factory()); }

    public static UItem of(TL_wallet.nftItem nft, WalletCardView cardView) {
        UItem item = UItem.ofFactory(WalletGiftCell$Factory.class);
        item.viewType = 1;
        item.object = nft;
        item.extra = cardView;
        return item;
    }

    @Override
    public NftItemView createView(Context context, RecyclerListView recyclerListView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        // Starts at full scale with no state list animator; setWillNotDraw(false) lets the view's
        // onDraw run.
        NftItemView view = new NftItemView(context, currentAccount, resourcesProvider);
        view.scale = 1.f;
        view.setStateListAnimator(null);
        view.setWillNotDraw(false);
        return view;
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        NftItemView itemView = (NftItemView) view;
        // A recycled view may still be listed in the previous card view's cardViews, so it is
        // removed before rebinding.
        if (itemView.owner != null) itemView.owner.cardViews.remove(itemView);
        // Cancelling a running scale animation before forcing scale and alpha back to 1 keeps it
        // from overwriting the reset values.
        if (itemView.scaleAnimator != null) itemView.scaleAnimator.cancel();
        itemView.scale = 1.f;
        itemView.imageView.setAlpha(1.f);
        itemView.item = (TL_wallet.nftItem) item.object;
        itemView.owner = (WalletCardView) item.extra;
        // The nft's gift is wrapped in a fresh SavedStarGift because setGift takes that type.
        TL_stars.SavedStarGift gift = new TL_stars.SavedStarGift();
        gift.gift = itemView.item.gift;
        itemView.setSelectionState(false, true, 0.f);
        itemView.setGift(gift, true, false);
        if (itemView.owner != null) {
            itemView.owner.registerCardView(itemView);
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean equals(UItem a, UItem b) {
        // Two null addresses count as equal here.
        return TextUtils.equals(((TL_wallet.nftItem) a.object).address, ((TL_wallet.nftItem) b.object).address);
    }
}
