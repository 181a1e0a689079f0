/*
 * Supplies static informational rows: each item carries an icon resource, a title and a subtitle,
 * and binding pushes those three into a WalletInfoView. The rows are marked as shadow rows and are
 * not clickable.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;

import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class WalletActivity$LearnCell$Factory extends UItem$UItemFactory<WalletInfoView> {
    static { setup(new WalletActivity$LearnCell$Factory()); }

    /**
     * Only the icon, text and subtext fields are filled, and bindView reads back exactly these.
     */
    public static UItem of(int icon, CharSequence title, CharSequence subtitle) {
        UItem item = UItem.ofFactory(WalletActivity$LearnCell$Factory.class);
        item.iconResId = icon;
        item.text = title;
        item.subtext = subtitle;
        return item;
    }

    @Override
    public WalletInfoView createView(Context context, RecyclerListView recyclerListView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        return new WalletInfoView(context, resourcesProvider);
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        WalletInfoView infoView = (WalletInfoView) view;
        infoView.setContent(item.iconResId, item.text, item.subtext);
    }

    @Override
    public boolean isShadow() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
