/*
 * Builds rows for locally stored wallets, each showing a formatted title and a subtitle with the
 * balance or a loading placeholder, optionally followed by when the wallet was last used. Binding
 * reads the text, balance, lastUsed and dimmed values stored on the item and lowers the whole row
 * to half opacity when dimmed is set.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.LoadingSpan;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class WalletKeysBackupFragment$LocalWalletCell$Factory extends UItem$UItemFactory<WalletAccountRowView> {
    static { setup(new WalletKeysBackupFragment$LocalWalletCell$Factory()); }

    public static UItem of(String text, long balance, int lastUsed, boolean dimmed) {
        UItem item = UItem.ofFactory(WalletKeysBackupFragment$LocalWalletCell$Factory.class);
        item.text = text;
        item.balance = balance;
        item.lastUsed = lastUsed;
        item.dimmed = dimmed;
        return item;
    }

    @Override
    public WalletAccountRowView createView(Context context, RecyclerListView listView, int currentAccount, int type, ResourcesProvider resourcesProvider) {
        return new WalletAccountRowView(context, resourcesProvider);
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        WalletAccountRowView accountRowView = (WalletAccountRowView) view;
        // item.text must be non-null here, since toString() is called on it.
        String text = item.text.toString();
        long balance = item.balance;
        int lastUsed = item.lastUsed;
        boolean dimmed = item.dimmed;
        TextView subtitleView = accountRowView.subtitleView;
        TextView titleView = accountRowView.titleView;
        titleView.setText(WalletTextUtils.formatTitle(text));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // a negative balance means it is still loading
        if (balance < 0L) {
            builder.append(LocaleController.getString(R.string.Loading, null));
            int size = AndroidUtilities.dp(35.0F);
            // The loading span covers the whole placeholder text and is sized to 35 dp.
            builder.setSpan(new LoadingSpan(subtitleView, size), 0, builder.length(), 33);
        } else {
            builder.append(WalletController.formatAmount(balance, false));
        }
        // When lastUsed is positive, the balance text is placed into the
        // WalletPreviousWalletLastUsed format together with the formatted date, and builder is
        // replaced by the result; zero or a negative value skips the date.
        if (lastUsed > 0) {
            CharSequence sequence = LocaleController.formatSpannable(null, null, R.string.WalletPreviousWalletLastUsed, builder, LocaleController.formatDate(lastUsed));
            builder = new SpannableStringBuilder(sequence);
        }
        subtitleView.setText(builder);
        // Title, subtitle and icon share one alpha, 0.5 when dimmed and 1 otherwise, so a recycled
        // row always gets its opacity reset.
        titleView.setAlpha(dimmed ? 0.5F : 1.0F);
        subtitleView.setAlpha(dimmed ? 0.5F : 1.0F);
        accountRowView.iconView.setAlpha(dimmed ? 0.5F : 1.0F);
    }
}
