/*
 * Turns TON Connect sessions into list items whose object is the session, and binds each into a
 * DappSessionView, leaving all display work to bindSession.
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

public class WalletTonConnectSessionsFragment$TONConnectionCell$Factory extends UItem$UItemFactory<DappSessionView> {
    static { setup(new WalletTonConnectSessionsFragment$TONConnectionCell$Factory()); }

    public static UItem of(TL_wallet.tonConnectSession session) {
        UItem item = UItem.ofFactory(WalletTonConnectSessionsFragment$TONConnectionCell$Factory.class);
        item.object = session;
        return item;
    }

    @Override
    public DappSessionView createView(Context context, RecyclerListView recyclerListView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        return new DappSessionView(context, resourcesProvider);
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        DappSessionView sessionView = (DappSessionView) view;
        // The cast expects every item of this factory to come from of(), which stores a
        // tonConnectSession.
        sessionView.bindSession((TL_wallet.tonConnectSession) item.object);
    }
}
