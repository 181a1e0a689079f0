/*
 * Routes one asynchronous result to the handler picked by an integer kind: first and second carry
 * the context objects each case casts to, and result is cast to the type that case expects. The
 * cases cover gift form, gift and preview loading, boost prices, backdrop bitmaps, web icons and
 * link picking, community checks, bot web view callbacks, permission requests, TON Connect
 * sessions and several wallet flows. Any kind outside 0 to 22 falls to the default gift query
 * response. A kind paired with the wrong objects fails with a ClassCastException at that case's
 * casts.
 */
package org.telegram.ui.Wallet;

import android.graphics.Bitmap;

import java.io.File;

import app.backdrop.BackdropView;
import app.backdrop.BitmapResultListener;
import giftdata.GiftOption;
import giftdata.GiftQuery;
import gifts.ChatActivityHost;
import gifts.GiftClickListener;
import gifts.GiftFormLoader;
import gifts.GiftHolder;
import gifts.GiftListHelper;
import gifts.GiftPreviewView;
import gifts.GiftSelection;
import gifts.GiftTask;
import gifts.LoadedForm;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.ConnectTask;
import org.telegram.ui.Components.Premium.boosts.BoostCell;
import org.telegram.ui.ErrorCallback;
import org.telegram.ui.Stories.recorder.CounterButton;
import org.telegram.ui.bots.BotWebViewController;
import org.telegram.ui.bots.BotsRunnable;
import org.telegram.ui.bots.FeatureRowView;
import org.telegram.ui.bots.PermissionRequester;
import org.telegram.ui.community.CommunityCheckController;
import org.telegram.ui.community.CommunitySheet;
import org.telegram.ui.web.PermissionResultCallback;
import org.telegram.ui.web.WebIconLoader;
import org.telegram.ui.web.WebIconRequest;
import org.telegram.ui.web.WebLink;
import org.telegram.ui.web.WebPickerFragment;
import org.telegram.ui.web.WebSearchFragment;

public final class CallbackDispatcher implements ResultCallback {
    /**
     * Chooses the case in onResult; only the values 0 to 22 have their own cases.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(Object f, Object s, int kind) {
        this.kind = kind;
        this.first = f;
        this.second = s;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 22: {
                GiftFormLoader owner = (GiftFormLoader) first;
                GiftOption source = (GiftOption) second;
                TLRPC.TL_payments_paymentFormStarGift gift = (TLRPC.TL_payments_paymentFormStarGift) result;
                // The progress indicator stops only if this option is still the pending one, so a
                // late reply for another option leaves a newer load's indicator running.
                if (owner.progress != null && source == owner.pendingOption) {
                    owner.progress.end();
                }
                // The loading mark is cleared even when no form arrived; only a non-null form is
                // cached and triggers update(true).
                owner.loadingOptions.remove(source);
                if (gift != null) {
                    owner.loadedForms.put(source, new LoadedForm(source, gift));
                    owner.update(true);
                }
                return;
            }
            case 21: {
                GiftListHelper tapListener = (GiftListHelper) first;
                GiftSelection item = (GiftSelection) second;
                TL_stars.StarGift gift = (TL_stars.StarGift) result;
                // The item gets the gift before the list refresh, so the refresh sees it.
                item.setGift(gift, true);
                tapListener.refresh(true);
                return;
            }
            case 20:
                ChatActivityHost.onSavedGiftLoaded((ChatActivityHost) first, (ActionBarDialog) second, (TL_stars.SavedStarGift) result);
                return;
            case 19: {
                ChatActivityHost host = (ChatActivityHost) first;
                String text = (String) second;
                TL_stars.starGiftUpgradePreview preview = (TL_stars.starGiftUpgradePreview) result;
                GiftPreviewView started = host.previewView;
                FeatureRowView[] features = host.featureRows;
                CounterButton button = host.actionButton;
                // A null preview leaves the host unchanged and not shown.
                if (preview != null) {
                    started.setPreviewingAttributes(preview.sample_attributes);
                    host.switchToPage(1, false, null);
                    started.showPage(1,
                        LocaleController.getString(R.string.Gift2LearnMoreTitle, null),
                        LocaleController.formatString(null, null, R.string.Gift2LearnMoreText, text), null);
                    features[0].setText(LocaleController.getString(R.string.Gift2UpgradeFeature1TextLearn, null));
                    features[1].setText(LocaleController.getString(R.string.Gift2UpgradeFeature2TextLearn, null));
                    features[2].setText(LocaleController.getString(R.string.Gift2UpgradeFeature3TextLearn, null));
                    // 8 is View.GONE, so both views are removed from the layout while the
                    // learn-more page is shown.
                    host.secondaryView.setVisibility(8);
                    host.infoView.setVisibility(8);
                    button.setFilled(true);
                    button.setText(LocaleController.getString(R.string.OK, null), false);
                    button.setSubText(null, false);
                    button.setOnClickListener(new GiftClickListener(host, 7));
                    host.show();
                }
                return;
            }
            case 18:
                ChatActivityHost.applyBoostPrice((ChatActivityHost) first, (BoostCell[]) second, (Long) result);
                return;
            case 17: {
                BackdropView backdrop = (BackdropView) first;
                BitmapResultListener listener = (BitmapResultListener) second;
                Bitmap b = (Bitmap) result;
                // A bitmap that arrives after the listener was released, or after it already holds
                // one, is dropped.
                if (!listener.released && listener.bitmap == null) {
                    backdrop.onBitmapReady(listener, b);
                }
                return;
            }
            case 16: {
                WebIconLoader owner = (WebIconLoader) first;
                WebIconRequest item = (WebIconRequest) second;
                Bitmap bitmap = (Bitmap) result;
                // The view-side work is posted to the UI thread rather than run inside this
                // callback.
                AndroidUtilities.runOnUiThread(new BotsRunnable(owner, item, bitmap, 7));
                return;
            }
            case 15: {
                WebPickerFragment webFragment = (WebPickerFragment) first;
                WebSearchFragment[] webFragments = (WebSearchFragment[]) second;
                WebLink webResult = (WebLink) result;
                // The search screen closes first; then an onPicked callback, when set, gets the
                // link after the picker closes, or else the link's URL opens in the browser.
                webFragments[0].finishFragment();
                ResultCallback callback = webFragment.onPicked;
                if (callback != null) {
                    webFragment.finishFragment();
                    callback.onResult(webResult);
                } else {
                    Browser.openUrl(webFragment.getContext(), webResult.url);
                }
                return;
            }
            case 14: {
                CommunitySheet sheet = (CommunitySheet) first;
                TLRPC.Chat chat = (TLRPC.Chat) second;
                Boolean permission = (Boolean) result;
                // The sheet's selectedState is read when the result arrives, not when the request
                // was made.
                sheet.applyChatResult(chat, sheet.selectedState, permission);
                return;
            }
            case 13: {
                CommunityCheckController o = (CommunityCheckController) first;
                String avatarId = (String) second;
                Boolean available = (Boolean) result;
                o.onIdResult(avatarId, available);
                return;
            }
            case 12: {
                CommunityCheckController o = (CommunityCheckController) first;
                TLRPC.Chat chat = (TLRPC.Chat) second;
                Boolean available = (Boolean) result;
                // Only the chat's id is passed on with the result.
                o.onChatResult(chat.id, available);
                return;
            }
            case 11: {
                BotWebViewController owner = (BotWebViewController) first;
                String key = (String) second;
                String s = (String) result;
                owner.container.webView.onCallbackResult(key, s, false);
                return;
            }
            case 10: {
                ConnectTask task = (ConnectTask) second;
                ((File[]) first)[0] = (File) result;
                task.run();
                return;
            }
            case 9: {
                Runnable runnable = (Runnable) second;
                PermissionRequester requester = (PermissionRequester) first;
                int[] permissions = (int[]) result;
                boolean granted = false;
                // Any entry equal to 0, PackageManager.PERMISSION_GRANTED, counts as granted; an
                // empty array leaves granted false.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i] == 0) {
                        granted = true;
                    }
                }
                requester.granted = granted;
                // Here checked mirrors granted, so a refusal leaves the requester unchecked.
                requester.checked = granted;
                requester.updateState();
                // Listeners run after updateState so they see the new flags; the optional runnable
                // runs last.
                for (Runnable listener : requester.listeners) {
                    listener.run();
                }
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 8: {
                PermissionResultCallback callback = (PermissionResultCallback) second;
                PermissionRequester requester = (PermissionRequester) first;
                int[] permissions = (int[]) result;
                boolean granted = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i] == 0) {
                        granted = true;
                    }
                }
                // This path marks the requester granted and checked whatever the array held; the
                // actual outcome reaches the callback only as its second argument.
                requester.granted = true;
                requester.checked = true;
                requester.updateState();
                for (Runnable listener : requester.listeners) {
                    listener.run();
                }
                callback.onResult(Boolean.TRUE, granted);
                return;
            }
            case 7:
                TonConnectSessions.handleSessionResult((TonConnectSessions) first, (TL_wallet.tonConnectSession) second, (ResultCallback) result);
                return;
            case 6: {
                SearchHost host = (SearchHost) first;
                ResultCallback callback = (ResultCallback) second;
                String error = (String) result;
                // The caller's callback sees the error first; on success, unless the host is
                // closing, every WalletListFragment on the back stack reloads before the host
                // closes.
                callback.onResult(error);
                if (error == null && !host.closing) {
                    if (host.getParentLayout() != null) {
                        for (var fragment : host.getParentLayout().getFragmentStack()) {
                            if (fragment instanceof WalletListFragment) {
                                ((WalletListFragment) fragment).reloadWallet();
                            }
                        }
                    }
                    host.finishFragment();
                }
                return;
            }
            case 5: {
                BaseFragment fragment = (WalletFragment) first;
                BaseFragment previousFragment = (BaseFragment) second;
                String error = (String) result;
                if (error != null) {
                    // An error keeps the fragment open; on success it closes, and a
                    // WalletActionTask of kind 2 runs 300 ms later on the UI thread only when the
                    // previous fragment is a wallet list.
                    BulletinBuilder.of(fragment).showError(error, false);
                } else {
                    fragment.finishFragment();
                    if (previousFragment instanceof WalletListFragment) {
                        AndroidUtilities.runOnUiThreadDelayed(300L, new WalletActionTask(previousFragment, 2));
                    }
                }
                return;
            }
            case 4: {
                AddressFormatter formatter = (AddressFormatter) first;
                WalletController callback = (WalletController) second;
                String error = (String) result;
                // The button stops loading for both outcomes before the error is shown or the
                // screen closes and the controller reloads.
                formatter.actionButton.setLoading(false);
                if (error != null) {
                    BulletinBuilder.of(formatter).showError(error, false);
                } else {
                    formatter.finishFragment();
                    callback.reload();
                }
                return;
            }
            case 3: {
                WalletListFragment limits = (WalletListFragment) first;
                WalletController callback = (WalletController) second;
                String error = (String) result;
                limits.actionButton.setLoading(false);
                // NO_LOCAL_BACKUP, matched case-insensitively, opens an AddressFormatter seeded
                // with the controller's wallet data instead of an error; a null error opens a
                // SearchHost instead.
                if ("NO_LOCAL_BACKUP".equalsIgnoreCase(error)) {
                    var formatter = new AddressFormatter();
                    formatter.walletData = callback.getWalletData();
                    limits.presentFragment(formatter);
                } else if (error != null) {
                    BulletinBuilder.of(limits).showError(error, false);
                } else {
                    limits.presentFragment(new SearchHost());
                }
                return;
            }
            case 2: {
                RecoveryPhrase transferChannel = (RecoveryPhrase) first;
                WalletCallback walletCallback = (WalletCallback) second;
                String message = (String) result;
                // The RecoveryPhrase is closed before the callback sees the message, whether it
                // reports success or failure.
                transferChannel.close();
                walletCallback.onResult(message);
                return;
            }
            case 1: {
                RecoveryPhrase transferChannel = (RecoveryPhrase) first;
                WalletCallback walletCallback = (WalletCallback) second;
                String message = (String) result;
                // Handled exactly as kind 2.
                transferChannel.close();
                walletCallback.onResult(message);
                return;
            }
            case 0: {
                WalletConfirmer confirmer = (WalletConfirmer) first;
                ErrorCallback errorCallback = (ErrorCallback) second;
                String message = (String) result;
                // The confirming flag is cleared before reporting, and the message goes as the
                // second argument with null as the first.
                confirmer.confirming = false;
                errorCallback.onComplete(null, message);
                return;
            }
            default: {
                ResponseCallback callback = (ResponseCallback) first;
                GiftHolder[] holders = (GiftHolder[]) second;
                // The holders are wrapped in a GiftTask of kind 9 and passed along with the query
                // result.
                callback.onResponse((GiftQuery) result, new GiftTask(holders, 9));
            }
        }
    }
}
