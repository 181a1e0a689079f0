package org.telegram.ui.Wallet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BindingCallbacks;
import org.telegram.ui.Components.BindingOptions;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.UItem;

import java.util.ArrayList;

/**
 * The wallet's main screen: the balance that the server gives for the wallet, a button to send,
 * and the history of transfers (TransactionCell rows; a learn row while there are none).
 */
public class WalletActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    public AmountFormatter wallet;
    public BindingOptions listView;
    public WalletBalanceView balanceView;
    public TextView sendButton;

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        wallet = AmountFormatter.getInstance(currentAccount);
        NotificationCenter center = NotificationCenter.getInstance(currentAccount);
        center.addObserver(this, NotificationCenter.walletStateChanged);
        center.addObserver(this, NotificationCenter.walletUpdated);
        center.addObserver(this, NotificationCenter.walletTransactionsUpdated);
        wallet.loadState();
        TransactionListController history = wallet.getHistory();
        // The first page, or, when the history is loaded already, its newest transactions again.
        if (history.transactions.isEmpty()) {
            history.loadNewer();
        } else {
            history.loadOlder();
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter center = NotificationCenter.getInstance(currentAccount);
        center.removeObserver(this, NotificationCenter.walletStateChanged);
        center.removeObserver(this, NotificationCenter.walletUpdated);
        center.removeObserver(this, NotificationCenter.walletTransactionsUpdated);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.Wallet));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = frameLayout;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        header.setPadding(0, AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16));
        frameLayout.addView(header, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP));

        TextView balanceTitle = new TextView(context);
        balanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        balanceTitle.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        balanceTitle.setText(LocaleController.getString(R.string.WalletBalance));
        header.addView(balanceTitle, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        balanceView = new WalletBalanceView(context, false, true, true, false, false);
        balanceView.setTextSize(AndroidUtilities.dp(32));
        balanceView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        header.addView(balanceView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 4, 0, 12));

        sendButton = new TextView(context);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(0xffffffff);
        sendButton.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(8), Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader)));
        sendButton.setText(LocaleController.getString(R.string.WalletSend));
        sendButton.setOnClickListener(v -> presentFragment(new WalletAddressFragment()));
        header.addView(sendButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44, Gravity.CENTER_HORIZONTAL, 21, 0, 21, 0));

        listView = new BindingOptions(context, currentAccount, classGuid, false, this::fillItems, null, null, getResourceProvider());
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 160, 0, 0));
        listView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                // The next page when the end of the list shows (loadNewer stops at the last page).
                if (wallet.getHistory().newerRequestId < 0 && listView.layoutManager.findLastVisibleItemPosition() >= listView.adapter.getItemCount() - 2) {
                    wallet.getHistory().loadNewer();
                }
            }
        });
        updateBalance();
        listView.adapter.update(false);
        return fragmentView;
    }

    public void fillItems(Object list, Object adapter) {
        ArrayList<UItem> items = (ArrayList<UItem>) list;
        TransactionListController history = wallet.getHistory();
        if (history.mergedTransactions.isEmpty()) {
            items.add(WalletActivity$LearnCell$Factory.of(R.drawable.menu_gram_24, LocaleController.getString(R.string.WalletNoTransactions), LocaleController.getString(R.string.WalletNoTransactionsInfo)));
            return;
        }
        for (Object tx : history.mergedTransactions) {
            items.add(TransactionCell$Factory.of((TL_wallet.walletTransaction) tx, history.peerCache));
        }
    }

    public void updateBalance() {
        if (balanceView != null) {
            balanceView.setText(LocaleController.formatString(null, R.string.WalletCoin, AmountFormatter.formatAmount(wallet.getBalance(), false)));
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.walletStateChanged || id == NotificationCenter.walletUpdated) {
            updateBalance();
        } else if (id == NotificationCenter.walletTransactionsUpdated && listView != null) {
            listView.adapter.update(true);
        }
    }
}
