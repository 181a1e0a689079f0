/*
 * Builds the wallet's main screen for one account: a header with the sticker card, the balance and
 * a send button, a list of transfers and gift rows below it, and the full-screen card view laid
 * over everything. onFragmentCreate subscribes to four wallet notifications, asks the per-account
 * WalletController for its state, starts a history load and loads the collectibles.
 * onFragmentDestroy removes those observers, cancels a pending tray hide and releases the card
 * view. Balance notifications rewrite the balance text. History and collectible notifications
 * rebuild the list through fillItems, and scrolling near the end of the list pulls the next
 * history page.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import host.WalletHost;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.ScreenViews;
import org.telegram.ui.Components.UItem;

import java.util.ArrayList;

/**
 * The wallet's main screen: the wallet card with the stickers laid on it (the card view over the
 * whole screen lays them), the balance that the server gives for the wallet, a button to send,
 * and the history of transfers (TransactionCell rows; a learn row while there are none).
 * trayProgress is how far the tray of gifts is out (0 hidden); trayHideTask hides it.
 */
public class WalletActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Per-account controller shared with other wallet screens; it is set in onFragmentCreate, and
     * createView, fillItems and the notification handler all expect that to have run first.
     */
    public WalletController wallet;
    public UItemListView listView;
    public WalletBalanceView balanceView;
    public TextView sendButton;
    public CollectiblesLoader collectibles;
    public StickerCardHost card;
    public WalletCardView cardView;
    public float trayProgress;
    /**
     * One final instance, so the hide posted by scheduleTrayHide is the same object that
     * onFragmentDestroy cancels.
     */
    public final TrayHideTask trayHideTask = new TrayHideTask(this);

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        wallet = WalletController.getInstance(currentAccount);
        collectibles = new CollectiblesLoader(currentAccount);
        NotificationCenter center = NotificationCenter.getInstance(currentAccount);
        // Each observer added here is removed with the same id in onFragmentDestroy; the two lists
        // must stay in step.
        center.addObserver(this, NotificationCenter.walletStateChanged);
        center.addObserver(this, NotificationCenter.walletUpdated);
        center.addObserver(this, NotificationCenter.walletTransactionsUpdated);
        center.addObserver(this, NotificationCenter.walletCollectiblesUpdated);
        wallet.loadState();
        TransactionListController history = wallet.getHistory();
        // The first page, or, when the history is loaded already, its newest transactions again.
        if (history.transactions.isEmpty()) {
            history.loadNewer();
        } else {
            history.loadOlder();
        }
        collectibles.load(true);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter center = NotificationCenter.getInstance(currentAccount);
        center.removeObserver(this, NotificationCenter.walletStateChanged);
        center.removeObserver(this, NotificationCenter.walletUpdated);
        center.removeObserver(this, NotificationCenter.walletTransactionsUpdated);
        center.removeObserver(this, NotificationCenter.walletCollectiblesUpdated);
        // Drops a hide that is still waiting, so it cannot run after the screen is gone.
        AndroidUtilities.cancelRunOnUIThread(trayHideTask);
        // cardView is null when createView never ran.
        if (cardView != null) {
            cardView.release();
        }
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        ScreenViews.actionBar(this, LocaleController.getString(R.string.Wallet));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = frameLayout;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The header and list fill this column; cardView is added to the same frame last, so it
        // draws above both.
        frameLayout.addView(content, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        header.setPadding(0, AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16));
        content.addView(header, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        card = new StickerCardHost(context);
        header.addView(card, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 16, 0, 16, 16));
        // The card view is only created here; it is attached to the frame at the end of
        // createView.
        cardView = new WalletCardView(this, card, new WalletHost(this), null);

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
        // Opens the transfer screen with no address, so that screen puts the focus in its address
        // field.
        sendButton.setOnClickListener(v -> presentFragment(new WalletAddressFragment()));
        header.addView(sendButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44, Gravity.CENTER_HORIZONTAL, 21, 0, 21, 0));

        // fillItems is handed over as the source the adapter fills its rows from each time it
        // updates.
        listView = new UItemListView(context, currentAccount, classGuid, false, this::fillItems, null, null, getResourceProvider());
        // Height 0 with weight 1 gives the list all the height the header leaves.
        content.addView(listView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));
        listView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                // The next page when the end of the list shows (loadNewer stops at the last page).
                if (wallet.getHistory().newerRequestId < 0 && listView.layoutManager.findLastVisibleItemPosition() >= listView.adapter.getItemCount() - 2) {
                    // The newerRequestId < 0 check keeps a run of scroll events from starting a
                    // second load while one holds a request id; with 20 rows, the load starts once
                    // row 18 is the last visible.
                    wallet.getHistory().loadNewer();
                }
            }
        });
        // updateBalance does nothing while balanceView is null, so the balance loaded before the
        // view existed must be written here.
        updateBalance();
        // First fill of the rows from whatever history the shared controller already holds.
        listView.adapter.update(false);
        frameLayout.addView(cardView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        return fragmentView;
    }

    /** (Re)starts the countdown after which the tray of gifts hides itself. */
    public static void scheduleTrayHide(WalletActivity fragment, long delay) {
        AndroidUtilities.cancelRunOnUIThread(fragment.trayHideTask);
        AndroidUtilities.runOnUIThread(fragment.trayHideTask, delay);
    }

    /** A tap on a sticker on the card: the gift's name and address. */
    public void openGift(TL_wallet.nftItem item) {
        // A dialog needs the parent activity, so nothing is shown while the fragment is detached.
        if (item == null || getParentActivity() == null) {
            return;
        }
        showDialog(new AlertDialog.Builder(getParentActivity(), getResourceProvider())
                .setTitle(item.name)
                .setMessage(item.address)
                .setPositiveButton(LocaleController.getString(R.string.OK), null)
                .create());
    }

    /**
     * Rows come in a fixed order: the learn row only while the merged history is empty, then
     * transactions in mergedTransactions order, then gift rows.
     */
    public void fillItems(Object list, Object adapter) {
        ArrayList<UItem> items = (ArrayList<UItem>) list;
        TransactionListController history = wallet.getHistory();
        if (history.mergedTransactions.isEmpty()) {
            items.add(WalletActivity$LearnCell$Factory.of(R.drawable.menu_gram_24, LocaleController.getString(R.string.WalletNoTransactions), LocaleController.getString(R.string.WalletNoTransactionsInfo)));
        }
        for (Object tx : history.mergedTransactions) {
            // Every entry in mergedTransactions is cast to walletTransaction; any other type
            // throws ClassCastException here.
            items.add(TransactionCell$Factory.of((TL_wallet.walletTransaction) tx, history.peerCache));
        }
        // then the gifts among the collectibles, which can go on the card as stickers
        for (TL_wallet.nftItem nft : collectibles.items) {
            // Collectibles without a gift get no row.
            if (nft.gift != null) {
                items.add(WalletGiftCell$Factory.of(nft, cardView));
            }
        }
    }

    public void updateBalance() {
        if (balanceView != null) {
            // The amount is shortened as by formatAmount(…, false): 1500000000 nano units give
            // "1.5", which goes into the WalletCoin string.
            balanceView.setText(LocaleController.formatString(null, R.string.WalletCoin, WalletController.formatAmount(wallet.getBalance(), false)));
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // The account argument is not checked, because the observers were added on this account's
        // NotificationCenter only.
        if (id == NotificationCenter.walletStateChanged || id == NotificationCenter.walletUpdated) {
            updateBalance();
        } else if ((id == NotificationCenter.walletTransactionsUpdated || id == NotificationCenter.walletCollectiblesUpdated) && listView != null) {
            // Only collectible updates change the card; both kinds rebuild the list. Before
            // createView (listView null), nothing is rebuilt, and createView fills the list
            // itself.
            if (id == NotificationCenter.walletCollectiblesUpdated) {
                cardView.applyTransactions(collectibles);
            }
            listView.adapter.update(true);
        }
    }
}
