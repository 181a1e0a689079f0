/*
 * Builds the bottom sheets through which a connected app asks the user to sign data or approve a
 * transfer, plus helpers that create a fresh TON Connect session and extract a wallet's state
 * init. Both show methods put a user header, a height-capped scrolling section and a two-button
 * footer into a WalletPagerDialog. Each then hands the dialog and a CooldownTimer to
 * showConnectDialog, which wires dismissal and shows it. The CooldownTimer links the dialog, the
 * cleanup callback and the button-update task used by the click listeners; each show method runs
 * its update task once after the dialog is shown.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Wallet.ButtonFactory;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ColorBinding;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.TintColor;
import org.telegram.ui.Stories.recorder.ActionButton;

import factories.LinearLayoutFactory;
import layouts.LayoutHelper;

public abstract class WalletDialogs {

    /**
     * Static and raw-typed: a single list shared by every caller in the process, holding untyped
     * elements.
     */
    public static final ArrayList activeRequests = new ArrayList<>();


    public static void addUserHeader(Context context,
            LinearLayout root, TLRPC.User dapp, CharSequence title,
            ResourcesProvider resourcesProvider
    ) {
        BackupImageView avatar = new BackupImageView(context);
        // A radius of 38 dp on the 76 dp view makes the avatar a circle.
        avatar.setRoundRadius(AndroidUtilities.dp(38));
        AvatarDrawable avatarDrawable = new AvatarDrawable();
        avatarDrawable.setInfo(dapp);
        avatar.setForUserOrChat(dapp, avatarDrawable);
        root.addView(avatar, LayoutHelper.createLinearGravity(76, 76, Gravity.CENTER_HORIZONTAL, 0, 24, 0, 0));

        // Title
        TextView titleView = WalletConfirmer.createTextView(20, context, title, resourcesProvider);
        titleView.setTypeface(AndroidUtilities.bold());
        root.addView(titleView, LayoutHelper.createLinearMargins(-1, -2, 24, 12, 24, 0));

        String username = UserObject.getUsername(dapp);
        if (!TextUtils.isEmpty(username)) {
            // Subtitle
            root.addView(WalletConfirmer.createSubtitleView(context, "@" + username, resourcesProvider),
                    LayoutHelper.createLinearGravity(-2, -2, Gravity.CENTER_HORIZONTAL, 36, 6, 36, 12));
        } else {
            // With no username, a 12 dp blank view stands in for the subtitle, matching the
            // subtitle's 12 dp bottom margin.
            root.addView(new View(context), LayoutHelper.createLinear(-1, 12));
        }

    }

    /**
     * Shared final step of both request sheets: binds the sheet delegate and the dismiss listener
     * to the same timer, shows the dialog and schedules a task with the timer and dialog 700 ms
     * later.
     */
    public static void showConnectDialog(
            WalletPagerDialog dialog,
            CooldownTimer timer
    ) {

        // A tap outside cannot close the request sheet, so it closes only through paths wired to
        // the timer or the sheet's own controls.
        dialog.setCanDismissWithTouchOutside(false);
        dialog.setDelegate(new org.telegram.ui.SheetDelegate(timer, 3));
        dialog.setOnDismissListener(new DismissHandler(timer, 0));
        dialog.show();
        // The delayed task is posted after show(), so when it runs it sees a dialog that has
        // already been shown.
        AndroidUtilities.runDelayed(700L, new org.telegram.ui.Stories.recorder.DelayedTask(timer, dialog, 16));

    }

    /**
     * Shows a signing request for one JSON item: type "text" displays the text itself in
     * monospace, while any other or missing type shows only a warning that the data is binary.
     * Sign and cancel actions go through the timer-linked listeners.
     */
    public static void showSignDialog(
            Context context,
            int accountId,
            TLRPC.User dapp,
            JSONObject item,
            String appName,
            byte[] appPayload,
            ResourcesProvider resourcesProvider,
            OnceWidgetCallback cleanup
    ) {

        WalletController formatter = WalletController.getInstance(accountId);
        boolean textContent = "text".equals(item.optString("type"));

        WalletPagerDialog dialog = new WalletPagerDialog(context, resourcesProvider);
        dialog.setSheetColor(Theme.getColor(Theme.key_sheetBackground, resourcesProvider));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // Connect header
        addUserHeader(context, root, dapp, LocaleController.formatString(null, null, R.string.WalletAppRequestsSignature, UserObject.getDisplayName(dapp)), resourcesProvider);


        {  // Data
            LinearLayout holder = LinearLayoutFactory.create(LinearLayout.VERTICAL, context);
            holder.setPadding(AndroidUtilities.dp(20), AndroidUtilities.dp(16), AndroidUtilities.dp(20), AndroidUtilities.dp(16));
            ShapeDrawable bg = Theme.createRoundRectDrawable(AndroidUtilities.dp(16), Theme.getColor(Theme.key_cardBackground, resourcesProvider));
            ColorBinding colorKey = ThemeDescription.colorOf(Theme.key_cardBackground);
            holder.setBackground(bg);
            ThemeDescription.bindBackground(holder, bg, colorKey, null, resourcesProvider);

            // The label switches with the content kind: signing-data label in title color with a
            // 12 dp gap for text, binary-data label in warning color with a 4 dp gap otherwise.
            TextView title = WalletConfirmer.createTextView(14, context, LocaleController.getString(textContent ? R.string.WalletSigningData : R.string.WalletBinaryData, null), resourcesProvider);
            title.setGravity(Gravity.LEFT);
            title.setTypeface(AndroidUtilities.bold());
            ThemeDescription.bindTextColor(title, textContent ? Theme.key_titleText : Theme.key_warningText, resourcesProvider);
            holder.addView(title, LayoutHelper.createLinearMargins(-1, -2, 0, 0, 0, textContent ? 12 : 4));

            // In binary mode the payload itself is never displayed; the view shows a warning
            // string at size 16 instead.
            TextView value = WalletConfirmer.createTextView(textContent ? 14 : 16, context, textContent ? item.optString("text") : LocaleController.getString(R.string.WalletBinaryDataWarning, null), resourcesProvider);
            value.setGravity(Gravity.LEFT);
            if (textContent) {
                value.setTypeface(Typeface.MONOSPACE);
            }
            holder.addView(value, LayoutHelper.createLinear(-1, -2));

            // The data box is capped at 320, so long text scrolls inside it instead of pushing the
            // buttons out of view.
            MaxHeightScrollView scroll = new MaxHeightScrollView(context, 320);
            scroll.addView(holder);

            root.addView(scroll, LayoutHelper.createLinearMargins(-1, -2, 12, 4, 12, 0));
        }

        ContentSheet sheet = new ContentSheet(context);
        sheet.getContent().addView(root, LayoutHelper.createFrame(-2.0F, -1));
        dialog.setBody(sheet);

        LinearLayout container = LinearLayoutFactory.create(LinearLayout.VERTICAL, context);

        // The review hint appears only when readable text is being signed.
        if (textContent) {
            // Review warning
            TextView sepText = WalletConfirmer.createTextView(14, context, LocaleController.getString(R.string.WalletReviewSigningData, null), resourcesProvider);
            sepText.setGravity(Gravity.LEFT);
            ThemeDescription.bindTextColor(sepText, Theme.key_hintText, resourcesProvider);
            container.addView(sepText, LayoutHelper.createLinearMargins(-1, -2, 36, 12, 36, 0));
        }


        // Buttons
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16), AndroidUtilities.dp(16));

        ActionButton cancelButton = new ActionButton(context, true, resourcesProvider)
                .setRound().setNeutral();
        cancelButton.setText(LocaleController.getString(R.string.Cancel, null));

        ActionButton signButton = ButtonFactory.createPrimary(context, true, resourcesProvider);
        signButton.setText(LocaleController.getString(R.string.WalletSign, null));

        // Equal weights split the row in half, with 6 dp on each inner side giving a 12 dp gap
        // between buttons.
        buttons.addView(cancelButton, LayoutHelper.createLinearWeight(0, 44, 0, 6, 1.0F, 0));
        buttons.addView(signButton, LayoutHelper.createLinearWeight(0, 44, 6, 0, 1.0F, 0));

        container.addView(buttons);
        dialog.setFooter(container);
        CooldownTimer timer = new CooldownTimer(dialog, cleanup);
        ButtonStateTask updateSignButton = new ButtonStateTask(timer, signButton, cancelButton, 9);
        // The update task is stored on the timer before the listeners are attached and the dialog
        // is shown, so code that reaches it through the timer finds it already set.
        timer.updateTask = updateSignButton;


        // Cancel
        cancelButton.setOnClickListener(new ClickListener(timer, 1));

        // Confirm
        signButton.setOnClickListener(new SendClickListener(accountId, appName, item, dapp, resourcesProvider, signButton, updateSignButton, formatter, timer, dialog, appPayload));

        // The initial button update below runs only after the dialog has been shown.
        showConnectDialog(dialog, timer);

        updateSignButton.run();

    }

    /**
     * Shows a transfer approval sheet: a card with the first message's address and the batch total
     * in coins and fiat, one action row per message, a hint line and decline/confirm buttons.
     * Wallet updates are observed while the sheet is open.
     */
    public static void showTransferDialog(
            Context context,
            int accountId,
            TLRPC.User dapp,
            TonTransactionBatch batch,
            String name,
            byte[] payload,
            ResourcesProvider resourcesProvider,
            OnceWidgetCallback cleanup
    ) {

        WalletController formatter = WalletController.getInstance(accountId);
        // Dialog
        WalletPagerDialog dialog = new WalletPagerDialog(context, resourcesProvider);
        dialog.setSheetColor(Theme.getColor(Theme.key_sheetBackground, resourcesProvider));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // Connect header
        addUserHeader(context, root, dapp, LocaleController.formatString(null, null, R.string.WalletAppRequestsTransfer, UserObject.getDisplayName(dapp)), resourcesProvider);


        // Card
        StickerCardHost card = new StickerCardHost(context, R.drawable.wallet_card_info, 24);
        card.getCardHolderView().setMaxLines(2);
        card.getCardHolderView().setSingleLine(false);

        List<TransferMessage> messages = batch.messages;

        // An empty message list throws IndexOutOfBoundsException here, so a batch needs at least
        // one message.
        card.setCardHolder(AddressFormatter.format(messages.get(0).address));

        // The card shows the batch's stored total; it is not summed from the rows below.
        long amount = batch.totalAmount;
        card.getBalanceView().setText(WalletConfirmer.formatBalance(amount));
        card.getUsdBalanceView().setText(formatter.formatFiat(amount, false));
        root.addView(card, LayoutHelper.createLinear(-1, -2));


        {  // Breakdown
            ViewGroup holder = WalletConfirmer.createSection(context, LocaleController.getString(R.string.WalletActions, null), resourcesProvider);

            // A message with a body and no attachment is labelled a contract call, any other a
            // transfer; amounts are negated as outgoing, so an amount of 5 is formatted from -5.
            for (TransferMessage message : messages) {
                // Row
                holder.addView(WalletConfirmer.createActionRow(context, TintColor.BLUE, R.drawable.mini_gram_24,
                        LocaleController.getString(message.body != null && message.attachment == null ? R.string.WalletContractCall : R.string.WalletTransfer, null),
                        LocaleController.formatString(null, null, R.string.WalletTransferTo, WalletConfirmer.shortAddress(message.address)),
                        WalletConfirmer.formatSignedAmount(-message.amount), message.attachment, resourcesProvider),
                        LayoutHelper.createLinear(-1, -2));
            }

            MaxHeightScrollView scroll = new MaxHeightScrollView(context, 240);
            scroll.addView(holder);
            root.addView(scroll, LayoutHelper.createLinearMargins(-1, -2, 12, 6, 12, 0));
        }

        ContentSheet sheet = new ContentSheet(context);
        sheet.getContent().addView(root, LayoutHelper.createFrame(-2.0F, -1));
        dialog.setBody(sheet);

        LinearLayout container = LinearLayoutFactory.create(LinearLayout.VERTICAL, context);

        // Created with no text; the update runnable fills it in.
        TextView textView = WalletConfirmer.createTextView(14, context, null, resourcesProvider);
        ThemeDescription.bindTextColor(textView, Theme.key_hintText, resourcesProvider);
        container.addView(textView, LayoutHelper.createLinearMargins(-1, -2, 20, 16, 20, 16));

        // Buttons
        LinearLayout options = new LinearLayout(context);
        options.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), AndroidUtilities.dp(16));

        ActionButton cancel = new ActionButton(context, true, resourcesProvider)
                .setRound().setNeutral();
        cancel.setText(LocaleController.getString(R.string.WalletDecline, null));
        options.addView(cancel, LayoutHelper.createLinearWeight(0, 44, 0, 6, 1.0F, 0));

        ActionButton confirm = ButtonFactory.createPrimary(context, true, resourcesProvider);
        confirm.setText(LocaleController.getString(R.string.WalletConfirm, null));
        options.addView(confirm, LayoutHelper.createLinearWeight(0, 44, 6, 0, 1.0F, 0));

        container.addView(options);
        dialog.setFooter(container);

        CooldownTimer timer = new CooldownTimer(dialog, cleanup);
        // The single-element array is mutable state shared by the confirm task, the text updater,
        // the wallet observer and the confirm listener, since each holds the same array reference.
        int[] varHolder = {0};
        ConfirmTask updateSignButton = new ConfirmTask(timer, confirm, varHolder, cancel, 10);
        // Held in a one-element array so the observer built next can reach the updater through
        // that reference.
        Runnable[] updateText = {new com.applovin.impl.mediation.prn_2(timer, varHolder, textView, updateSignButton, formatter, batch, 21)};

        TransferCallback callbackListener = new TransferCallback(varHolder, formatter, batch, updateText);
        NotificationCenter notifier = NotificationCenter.getInstance(accountId);
        // The observer is registered on this account's walletUpdated event, and the same account
        // and listener are handed to the timer's releaseTask below.
        notifier.addObserver(callbackListener, NotificationCenter.walletUpdated);

        timer.releaseTask = new WalletTask(accountId, callbackListener, 2);
        timer.updateTask = updateSignButton;


        // Cancel
        cancel.setOnClickListener(new ClickListener(timer, 0));

        // Confirm
        confirm.setOnClickListener(new RequestClickListener(timer, varHolder, accountId, batch, formatter, confirm, updateSignButton, dialog, resourcesProvider, name, payload, dapp));
        showConnectDialog(dialog, timer);

        // Runs the text updater once to fill the hint line right after the dialog appears.
        updateText[0].run();

    }

    public static TL_wallet.tonConnectSession createSession() {
        TL_wallet.tonConnectSession session = new TL_wallet.tonConnectSession();
        byte[] clientId = new byte[32];
        Utilities.random.nextBytes(clientId);
        // 32 random bytes become a 64-character lowercase hex client id; the nonce is a separate
        // 32 random bytes.
        session.dapp_client_id = Utilities.bytesToHex(clientId).toLowerCase(Locale.ROOT);
        byte[] nonce = session.nonce = new byte[32];
        Utilities.random.nextBytes(nonce);
        return session;
    }

    /**
     * Asks tonConnectCrypto, with a fresh session and an {"account": true} request, for
     * account.walletStateInit and Base64-decodes it. A missing key, bad Base64 or any crypto
     * failure is logged and yields null, so callers must handle null.
     */
    public static byte[] getWalletStateInit(RecoveryPhrase channel, String appName, byte[] payload) {
        try {
            return Base64.decode(WalletEngine.tonConnectCrypto(channel, createSession(), appName, payload, new JSONObject().put("account", true))
                    .getJSONObject("account").getString("walletStateInit"), Base64.NO_WRAP);
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

}
