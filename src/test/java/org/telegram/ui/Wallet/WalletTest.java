package org.telegram.ui.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

// a phone's screen: the wallet screen's card, balance and first rows show at once
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class WalletTest {

    // an account of its own, so the wallet state stays out of other tests
    static final int ACCOUNT = 9;
    /**
     * FRIEND is the recipient of the transfer test; CAP and PEN are gift addresses, used as keys
     * in card.stickersByAddress and server.walletNfts.
     */
    static final String FRIEND = "EQBBfriendAddress1111111111111111111111111111111";
    static final String CAP = "EQDDcapNft33333333333333333333333333333333333333";
    static final String PEN = "EQEEpenNft44444444444444444444444444444444444444";

    // The program started, its account's server holding the wallet of server-wallet.json.
    static Activity start() throws Exception {
        // Clearing this first makes the later getInstance(ACCOUNT) calls build a fresh controller,
        // instead of reusing one that an earlier test in the same run left with its balance,
        // history or schedulers.
        WalletController.instances.clear();
        Activity activity = Start.launch(Start.launcher(), new Intent());
        // toURI turns the classpath resource into a File path, so the resource has to be a file on
        // disk rather than an entry in a jar.
        ServerStandIn.getInstance(ACCOUNT).load(new File(WalletTest.class.getResource("/server-wallet.json").toURI()));
        return activity;
    }

    @Test
    public void walletScreenShowsTheBalanceAndHistoryOfTheServersWallet() throws Exception {
        Activity activity = start();
        WalletActivity screen = new WalletActivity();
        screen.setCurrentAccount(ACCOUNT);
        LaunchActivity.instance.presentFragment(screen);
        // The wait needs both the balance text and the income row, so the order checks below run
        // against a list that already holds the history.
        Start.await(() -> "5.25 TON".contentEquals(screen.balanceView.getText()) && Start.texts(activity).contains("+3"));
        List<String> texts = Start.texts(activity);
        // newest first: the coffee payment (sent, with its comment), then the income
        int coffee = texts.indexOf("\u22120.75");
        assertTrue(texts.toString(), coffee >= 0 && coffee < texts.indexOf("+3"));
        assertTrue(texts.toString(), texts.contains("EQBB\u20261111"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("for lunch")));
        // mkdirs creates the output folder so the screenshot write has a place to go; it does
        // nothing if the folder exists.
        new File("target").mkdirs();
        Start.shot(activity, "target/wallet.png");
    }

    @Test
    public void aTransfersFeeIsPreviewedThenTheSignedTransferIsSent() throws Exception {
        Activity activity = start();
        // The words are written to the "wallet9" preferences before loadState, so the controller
        // finds them when it loads.
        ApplicationLoader.applicationContext.getSharedPreferences("wallet" + ACCOUNT, 0).edit()
                .putString("words", "apple river stone cloud").commit();
        WalletController wallet = WalletController.getInstance(ACCOUNT);
        wallet.loadState();
        // 5250000000 is 5.25 TON counted in units of 10^-9, the same balance the first test reads
        // as "5.25 TON".
        Start.await(() -> wallet.getBalance() == 5250000000L);
        WalletAddressFragment fragment = new WalletAddressFragment(ACCOUNT, null);
        LaunchActivity.instance.presentFragment(fragment);
        Start.idle();

        // an address the API refuses: its error shows, and Send stays off
        fragment.addressField.setText("nowhere");
        fragment.amountInput.setText("1.5");
        Start.await(() -> "ADDRESS_INVALID".contentEquals(fragment.feeView.getText()));
        assertFalse(fragment.doneButton.isEnabled());
        // more than the balance: the fee comes, but there is not enough
        fragment.addressField.setText(FRIEND);
        fragment.amountInput.setText("5.25");
        // fee >= 0 only shows that the fee answer came. Since 5.25 plus any fee is more than the
        // 5250000000 balance, Send must stay off.
        Start.await(() -> fragment.fee >= 0);
        assertFalse(fragment.doneButton.isEnabled());

        fragment.amountInput.setText("1.5");
        fragment.memoField.setText("rent");
        // base 0.005 + 4 bytes of comment at 0.000001
        Start.await(() -> "Fee: 0.005004 TON".contentEquals(fragment.feeView.getText()));
        assertTrue(fragment.doneButton.isEnabled());
        Start.tap(activity, "Send");
        Start.await(() -> fragment.sentTransaction != null);

        ServerStandIn server = ServerStandIn.getInstance(ACCOUNT);
        // In units of 10^-9: 5250000000 − 1500000000 (the 1.5 sent) − 5004000 (the 0.005004 fee) =
        // 3744996000 left on the server.
        assertEquals(5250000000L - 1500000000L - 5004000L, server.wallet.balance);
        // Index 0 is read as the newest entry, the transfer just sent. Its amount is negative
        // because it leaves the wallet.
        TL_wallet.walletTransaction sent = server.walletTransactions.get(0);
        assertEquals(-1500000000L, sent.amount);
        assertEquals(FRIEND, sent.peer.address);
        assertEquals("rent", sent.comment);
        // shown at once as pending, until the history brings it
        assertEquals(server.wallet.balance, wallet.getBalance());
        assertTrue(wallet.getHistory().mergedTransactions.contains(fragment.sentTransaction));
    }

    // The history's merge: a pending transfer gives way to the loaded one with its hash; a short
    // page ends the paging; the same id is listed once.
    @Test
    public void historyMergesPendingTransfersAndPages() throws Exception {
        start();
        WalletController wallet = WalletController.getInstance(ACCOUNT);
        TransactionListController history = wallet.getHistory();
        // The pending entry has only a hash and a date, with no id. The merge has to match it to
        // the loaded transaction through tx_hash "H2".
        TL_wallet.walletTransaction pending = new TL_wallet.walletTransaction();
        pending.tx_hash = "H2";
        pending.pending = true;
        pending.date = 2000000000;
        wallet.requestTransactions.add(pending);
        // The scheduler is marked running and tied to the pending entry, so the test can see the
        // merge stop it once the loaded transaction replaces the entry.
        RetryScheduler scheduler = new RetryScheduler(ACCOUNT, FRIEND, s -> { });
        scheduler.running = true;
        wallet.retrySchedulers.put(pending, scheduler);
        history.mergeTransactions();
        // Before any load, the pending entry is listed alone and first.
        assertEquals(pending, history.mergedTransactions.get(0));

        history.loadNewer();
        Start.await(() -> history.transactions.size() == 2);
        assertTrue(history.isLoadingLatest);
        assertEquals("", history.nextOffset);
        // Merging the loaded page removes the pending entry from requestTransactions and stops its
        // scheduler. The list keeps only the two loaded items, newest ("t2") first.
        assertFalse(wallet.requestTransactions.contains(pending));
        assertFalse(scheduler.running);
        assertEquals(2, history.mergedTransactions.size());
        assertEquals("t2", ((TL_wallet.walletTransaction) history.mergedTransactions.get(0)).id);

        // The first transaction is appended a second time. The merge must drop the duplicate by
        // its id, leaving two.
        history.transactions.add(history.transactions.get(0));
        history.mergeTransactions();
        assertEquals(2, history.transactions.size());
        // An empty JSON object has nothing to build a key from, so the key is null.
        assertNull(TransactionListController.buildTransactionKey(new org.json.JSONObject()));
    }

    // A state answer within 30 s of a send keeps the balance that the send lowered (the server may
    // not count it yet); later ones are taken as they come; a failed answer changes nothing.
    @Test
    public void stateAnswersKeepTheBalanceOfARecentSendFor30Seconds() throws Exception {
        start();
        WalletController wallet = WalletController.getInstance(ACCOUNT);
        TL_wallet.TL_walletState sent = new TL_wallet.TL_walletState();
        sent.balance = 100;
        // These three fields mimic the moment just after a send: a lowered balance of 100, marked
        // as carried, stamped now.
        wallet.state = sent;
        wallet.stateCarried = true;
        long sendTime = System.currentTimeMillis();
        wallet.stateTime = sendTime;
        TL_wallet.TL_walletState fresh = new TL_wallet.TL_walletState();
        fresh.balance = 250;
        // The answer comes right after the send, inside 30 s. Its 250 is ignored, and stateTime
        // stays at the send's time, so the window is not pushed forward.
        new WalletStateCallback(wallet, 1).run(fresh, null);
        assertEquals(100, wallet.getBalance());
        assertEquals(sendTime, wallet.stateTime);

        // 31000 ms puts the send 31 s back, one second past the window, so the next answer's 250
        // is taken and the carried flag is cleared.
        wallet.stateTime = System.currentTimeMillis() - 31000;
        TL_wallet.TL_walletState later = new TL_wallet.TL_walletState();
        later.balance = 250;
        new WalletStateCallback(wallet, 1).run(later, null);
        assertEquals(250, wallet.getBalance());
        assertFalse(wallet.stateCarried);

        wallet.stateRequestId = 3;
        // A state answer of null (a failed request) resets stateRequestId from 3 to -1 and leaves
        // the balance at 250.
        new WalletStateCallback(wallet, 1).run(null, null);
        assertEquals(-1, wallet.stateRequestId);
        assertEquals(250, wallet.getBalance());
    }

    // frames (one each 16 ms) and posted delays run on the paused main looper's clock
    static void awaitFrames(BooleanSupplier condition) {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The condition is checked before each 16 ms step. At most 600 steps run, which is 9.6 s
        // of looper time, and then the final assert reports a timeout.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Each call presents a new WalletActivity, so the card it returns reads the card data again
     * rather than reusing a view already shown.
     */
    static WalletCardView openCard() {
        WalletActivity screen = new WalletActivity();
        screen.setCurrentAccount(ACCOUNT);
        LaunchActivity.instance.presentFragment(screen);
        return screen.cardView;
    }

    // The wallet screen of the server's signed-in user (who has seen the first-use hint over the
    // gift cells), its card showing the cap where the server's file puts it, and the list scrolled
    // to the pen's gift cell.
    static WalletCardView cardWithThePenShown(ServerStandIn server) throws Exception {
        // User id 1 is the id whose full user the refused-card test reads back with
        // getUserFull(1).
        UserConfig.getInstance(ACCOUNT).setCurrentUser(1, "1000");
        MessagesController.getInstance(ACCOUNT).putUser(server.users.get(server.selfId));
        // With this flag already set, the first-use hint stays hidden and does not cover the gift
        // cells.
        AccountHolder.getGlobalPrefs().edit().putBoolean("walletcardstickerhint", true).commit();
        WalletCardView card = openCard();
        awaitFrames(() -> card.walletCard != null && card.stickersByAddress.containsKey(CAP) && card.stickersByAddress.get(CAP).isAnimating());
        WalletActivity screen = (WalletActivity) card.parentFragment;
        // The last adapter item is scrolled to, and the wait then lasts until the pen's sticker
        // has a rectangle on screen.
        screen.listView.scrollToPosition(screen.listView.adapter.getItemCount() - 1);
        awaitFrames(() -> card.stickersByAddress.containsKey(PEN) && card.getStickerScreenRect(card.stickersByAddress.get(PEN)) != null);
        return card;
    }

    // The card that the full user brings is shown (the cap at the file's place); the pen, added
    // from its gift cell (the sticker menu's row), is sent once the edit settles, and a card opened
    // after that reads both back at the place that was sent, each drawn with its gift's picture.
    @Test
    public void aWalletCardsStickersAreSetAndReadBack() throws Exception {
        Activity activity = start();
        ServerStandIn server = ServerStandIn.getInstance(ACCOUNT);
        WalletCardView card = cardWithThePenShown(server);
        // The cap's place, read back from its sticker and formatted, must equal the place given in
        // the server's file.
        assertEquals("20.00,30.00,25.00,0.00", WalletCardView.formatCoordinates(card.toCoordinates(card.stickersByAddress.get(CAP))));

        // This runs the task that the sticker menu's row would run, which adds the pen to the
        // card.
        new RunnableTask(card, card.stickersByAddress.get(PEN), 1).run();
        // The edit counts as settled only when the server holds both stickers, no save request is
        // in flight (saveRequestId 0) and no save waits to be sent.
        awaitFrames(() -> server.walletCard.stickers.size() == 2 && card.saveRequestId == 0 && !card.savePending);
        assertEquals(PEN, server.walletCard.stickers.get(1).nft_address);
        String sent = WalletCardView.formatCoordinates(server.walletCard.stickers.get(1).coordinates);

        // A second card, opened after the save, has to read both stickers back from the server.
        WalletCardView again = openCard();
        awaitFrames(() -> again.walletCard != null && again.stickersByAddress.containsKey(PEN) && again.stickersByAddress.get(PEN).isAnimating());
        assertEquals(2, again.walletCard.stickers.size());
        assertEquals(sent, WalletCardView.formatCoordinates(again.toCoordinates(again.stickersByAddress.get(PEN))));
        Start.await(() -> again.stickersByAddress.get(PEN).outlineBitmap != null && again.stickersByAddress.get(CAP).outlineBitmap != null);
        Start.shot(activity, "target/wallet-card.png");
        // the card's sticker layer drew each gift's picture (server-wallet.json's cap and pen PNGs) at its place
        Bitmap drawn = Bitmap.createBitmap(again.stickerLayer.getWidth(), again.stickerLayer.getHeight(), Bitmap.Config.ARGB_8888);
        again.stickerLayer.draw(new Canvas(drawn));
        String[] gifts = {CAP, PEN};
        int[] pictures = {0xe86a2c, 0x2ea05a};
        for (int i = 0; i < gifts.length; i++) {
            NftStickerRenderer sticker = again.stickersByAddress.get(gifts[i]);
            // The pixel is sampled at the point given by the sticker's spinSpring and bounceSpring
            // values.
            int color = drawn.getPixel((int) sticker.spinSpring.value, (int) sticker.bounceSpring.value);
            // to a few steps: the card's sheen lights its stickers
            for (int shift = 0; shift < 24; shift += 8) {
                // Shifts 0, 8 and 16 compare blue, green and red in turn. Each channel may differ
                // by up to 19: for the cap, red 0xe8 (232) accepts 213 to 251.
                assertTrue(gifts[i] + " " + Integer.toHexString(color), Math.abs((color >> shift & 255) - (pictures[i] >> shift & 255)) < 20);
            }
        }
    }

    // A card that the server refuses (the pen left the wallet meanwhile): its error shows, and the
    // full user keeps the card from before the edit.
    @Test
    public void aRefusedCardLeavesTheCardBeforeIt() throws Exception {
        start();
        ServerStandIn server = ServerStandIn.getInstance(ACCOUNT);
        WalletCardView card = cardWithThePenShown(server);
        // The pen leaves the server's wallet after its cell was shown, so the save is refused.
        server.walletNfts.remove(PEN);
        new RunnableTask(card, card.stickersByAddress.get(PEN), 1).run();
        awaitFrames(() -> ShadowToast.getTextOfLatestToast() != null && card.saveRequestId == 0 && !card.savePending);
        // The refusal shows the server's error text in a toast. Both the full user's card and the
        // server's card stay at the single sticker from before the edit.
        assertEquals("NFT_INVALID", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MessagesController.getInstance(ACCOUNT).getUserFull(1).wallet_card.stickers.size());
        assertEquals(1, server.walletCard.stickers.size());
    }
}
