/*
 * Keeps one controller per account in a static SparseArray, created the first time getInstance is
 * called. Screens read the balance and address from state, ask for a state reload with loadState,
 * and hear of changes through the walletStateChanged and walletUpdated notifications. sendTransfer
 * signs with the recovery phrase saved on the device through WalletEngine and lowers the cached
 * balance at once. It also keeps the sent transaction in requestTransactions, with a
 * RetryScheduler that reloads history through loadOlder. The static helpers format nano amounts,
 * match two copies of one transaction by id or by direction plus hash, and index list positions
 * under those keys.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.tl.TL_wallet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.TreeSet;

/**
 * The wallet of one account: its engine, its state and balance as the server last gave them, its
 * transaction history, the transfers sent from here that the history does not show yet, and the
 * amount formatting the screens use. Amounts are in nano units (1 = 10^-9 of the coin).
 */
public final class WalletController {

    /**
     * Read and written only inside the synchronized getInstance.
     */
    public static final SparseArray<WalletController> instances = new SparseArray<>();

    public final int currentAccount;
    public final WalletEngine engine;
    // Transfers sent from this device that the loaded history does not hold yet.
    public final ArrayList<TL_wallet.walletTransaction> requestTransactions = new ArrayList<>();
    // Polls the history for each of them until it shows up (keyed by the transaction object).
    public final HashMap<Object, RetryScheduler> retrySchedulers = new HashMap<>();
    public final TransactionListController history;

    /**
     * Null until the server's state arrives; getBalance gives 0 then.
     */
    public TL_wallet.WalletState state;
    /**
     * Set when sendTransfer lowers the balance locally, with stateTime recording when.
     */
    public boolean stateCarried;
    public long stateTime;
    /**
     * -1 means no request id; loadState sends a request only while this is negative.
     */
    public int stateRequestId = -1;
    public int balanceRequestId = -1;
    public int updatesRequestId = -1;
    public Boolean hasBalance;
    public String balanceUrl;

    public static synchronized WalletController getInstance(int account) {
        // Because the method is synchronized, two threads asking first for the same account still
        // get one shared instance.
        WalletController wallet = instances.get(account);
        if (wallet == null) {
            wallet = new WalletController(account);
            instances.put(account, wallet);
        }
        return wallet;
    }

    public static WalletController forAccount(int account) {
        return getInstance(account);
    }

    private WalletController(int account) {
        currentAccount = account;
        engine = new WalletEngine(account);
        history = new TransactionListController(this);
    }

    public TransactionListController getHistory() {
        return history;
    }

    public String getAddress() {
        // Only a TL_walletState carries an address; a null state or any other kind gives null.
        return state instanceof TL_wallet.TL_walletState ? ((TL_wallet.TL_walletState) state).address : null;
    }

    public long getBalance() {
        return state == null ? 0 : state.balance;
    }

    // Asks the server for the wallet's state; the answer lands in WalletStateCallback.
    public void loadState() {
        // While a request id is held, further calls send nothing.
        if (stateRequestId >= 0) {
            return;
        }
        stateRequestId = ConnectionsManager.getInstance(currentAccount).sendRequestTyped(new TL_wallet.getWalletState(),
                new androidx.arch.core.executor.aux_2(7), new WalletStateCallback(this, 1));
    }

    public void refreshState() {
        // Nothing is reloaded; observers only re-render, e.g. WalletAddressFragment re-checks the
        // fee against the balance.
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.walletStateChanged, this);
    }

    public void refreshBalance() {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.walletUpdated, this);
    }

    /**
     * The fee preview of a transfer: answers (pending walletTransaction with its fee, null) or
     * (null, error text). Returns the task; WalletActions cancels it.
     */
    public EmulateSendTask emulateSend(String to, long amount, String comment, byte[] payload, ResponseCallback callback) {
        EmulateSendTask task = new EmulateSendTask(this, to, amount, comment, payload, callback);
        // The task is started before it is returned, so the caller can keep it to cancel it.
        task.run();
        return task;
    }

    // The recovery phrase saved on this device for the account, or null when there is none.
    public RecoveryPhrase openChannel() {
        String words = getPreferences().getString("words", null);
        // "a b  c " gives three words after trimming and splitting on runs of whitespace; a
        // missing or empty entry gives null.
        return TextUtils.isEmpty(words) ? null : new RecoveryPhrase(words.trim().split("\\s+"));
    }

    public SharedPreferences getPreferences() {
        // One preferences file per account, named "wallet" followed by the account number.
        return ApplicationLoader.applicationContext.getSharedPreferences("wallet" + currentAccount, Context.MODE_PRIVATE);
    }

    /**
     * Signs and sends a transfer. The server's transaction is kept as pending at the top of the
     * history until a reload of the history shows it; the balance drops by amount and fee at once.
     * Answers (transaction, null) or (null, error text).
     */
    public void sendTransfer(String to, long amount, String comment, ResponseCallback callback) {
        RecoveryPhrase channel = openChannel();
        if (channel == null) {
            // Without a saved phrase, the error is answered at once and nothing is sent.
            callback.run(null, "WALLET_NOT_FOUND");
            return;
        }
        try (PendingTransfer transfer = new PendingTransfer()) {
            transfer.resource = channel;
            engine.sendTransfer(channel, to, amount, comment, (response, error) -> {
                if (response instanceof TL_wallet.walletTransaction) {
                    TL_wallet.walletTransaction tx = (TL_wallet.walletTransaction) response;
                    requestTransactions.add(tx);
                    if (state != null) {
                        // Example: a balance of 3000000000, less an amount of 1000000000 and a fee
                        // of 10000000, leaves 1990000000. With no state loaded, the balance is
                        // left as it is.
                        state.balance -= amount + tx.fee;
                        stateCarried = true;
                        stateTime = System.currentTimeMillis();
                    }
                    // The scheduler reloads the history through loadOlder; running is set before
                    // the first scheduleNext.
                    RetryScheduler scheduler = new RetryScheduler(currentAccount, to, s -> history.loadOlder());
                    retrySchedulers.put(tx, scheduler);
                    scheduler.running = true;
                    scheduler.scheduleNext();
                    history.mergeTransactions();
                    history.registerNotifications();
                    refreshBalance();
                }
                // Runs for success and for failure, after the local updates, so the caller already
                // sees the lowered balance.
                callback.run(response, error);
            });
        }
    }

    // "1.5" for 1500000000; full keeps all nine decimals.
    public static String formatAmount(long amount, boolean full) {
        // The long is read as a value with 9 decimals. 1500000000 becomes 1.500000000 and then
        // "1.5"; with full, it stays "1.500000000".
        BigDecimal value = BigDecimal.valueOf(amount, 9);
        if (!full) {
            value = value.stripTrailingZeros();
            if (value.scale() < 0) {
                // Stripping 10000000000 gives 1E+1 with scale -1; setScale(0) turns it back into
                // "10".
                value = value.setScale(0);
            }
        }
        return value.toPlainString();
    }

    public static String formatNumber(long amount, boolean full) {
        return formatAmount(amount, full);
    }

    public static void log(String message) {
        FileLog.d("wallet: " + message);
    }

    public static void logError(String message) {
        FileLog.e("wallet: " + message);
    }

    public static boolean addressesEqual(String a, String b) {
        // Compared ignoring case; an empty or null first address never matches, so two nulls are
        // not equal.
        return !TextUtils.isEmpty(a) && a.equalsIgnoreCase(b);
    }

    public static boolean isSameHash(String a, String b) {
        return !TextUtils.isEmpty(a) && a.equalsIgnoreCase(b);
    }

    // One transaction in two copies: the same id, or the same direction and hash.
    public static boolean isSameTransaction(TL_wallet.walletTransaction a, TL_wallet.walletTransaction b) {
        if (a == null || b == null) {
            return false;
        }
        if (!TextUtils.isEmpty(a.id) && TextUtils.equals(a.id, b.id)) {
            return true;
        }
        // The direction must match. Hashes match only field to field (tx_hash with tx_hash,
        // messageHash with messageHash), and an empty hash on a never matches.
        return a.incoming == b.incoming && (isSameHash(a.tx_hash, b.tx_hash) || isSameHash(a.messageHash, b.messageHash));
    }

    public static boolean matchesTransaction(TL_wallet.walletTransaction a, TL_wallet.walletTransaction b) {
        return isSameTransaction(a, b);
    }

    // The keys a transaction is found by, besides itself: its id and its hashes.
    public static ArrayList<String> getTransactionKeys(TL_wallet.walletTransaction tx) {
        ArrayList<String> keys = new ArrayList<>();
        if (!TextUtils.isEmpty(tx.id)) {
            keys.add("id:" + tx.id);
        }
        if (!TextUtils.isEmpty(tx.tx_hash)) {
            // Lowercased so that key lookups agree with the case-blind isSameHash; the direction
            // prefix keeps an incoming and an outgoing transaction with the same hash apart, e.g.
            // "out:ab12".
            keys.add((tx.incoming ? "in:" : "out:") + tx.tx_hash.toLowerCase());
        }
        if (!TextUtils.isEmpty(tx.messageHash)) {
            keys.add((tx.incoming ? "in:" : "out:") + tx.messageHash.toLowerCase());
        }
        return keys;
    }

    // Adds (or removes) the list position of a transaction under the transaction and its keys.
    public static void indexTransaction(IdentityHashMap identityIndex, HashMap keyIndex, int position, TL_wallet.walletTransaction tx, boolean add) {
        // The identity map is keyed by the object itself, so only that very instance is found
        // there, while copies are found through the key map.
        indexPosition(identityIndex, tx, position, add);
        for (String key : getTransactionKeys(tx)) {
            indexPosition(keyIndex, key, position, add);
        }
    }

    private static void indexPosition(java.util.Map map, Object key, int position, boolean add) {
        // Each key maps to a sorted TreeSet, so a position is held once. Removing from a key that
        // has no set does nothing, and a set emptied by removal stays in the map.
        TreeSet<Integer> positions = (TreeSet<Integer>) map.get(key);
        if (add) {
            if (positions == null) {
                positions = new TreeSet<>();
                map.put(key, positions);
            }
            positions.add(position);
        } else if (positions != null) {
            positions.remove(position);
        }
    }
}
