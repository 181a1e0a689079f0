/*
 * Click handler that starts a wallet login from a sheet. It ignores taps while loading, shows
 * loading and disables the buttons. It then either opens a connect session for the bot's dapp and
 * passes the proof request on to SessionRequestCallback, or runs a DismissCallback. Results flow
 * through a ResultDispatcher or straight to a LoginCompletionHandler built from the same views.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LoginContext;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.Premium.boosts.ResultDispatcher;
import org.telegram.ui.LoginCompletionHandler;
import org.telegram.ui.Stories.recorder.ActionButton;

public final class WalletLoginClickListener implements View.OnClickListener {
    public final ActionButton loadingView;
    public final ActionButton enabledView;
    public final ImageView imageView;
    public final WalletSheet dialog;
    public final ResourcesProvider resourcesProvider;
    public final LoginContext provider;
    public final boolean useTonConnect;
    public final WalletController walletData;
    public final TLRPC.TL_urlAuthResultRequest loginRequest;
    public final TL_wallet.inputTonConnectOauthSession[] sessions;
    public final LoginResultListener onResult;

    public WalletLoginClickListener(ActionButton loadingView, ActionButton enabledView, ImageView imageView, WalletSheet dialog, ResourcesProvider resourcesProvider, LoginContext provider, boolean useTonConnect, WalletController walletData, TLRPC.TL_urlAuthResultRequest loginRequest, TL_wallet.inputTonConnectOauthSession[] sessions, LoginResultListener onResult) {
        this.loadingView = loadingView;
        this.enabledView = enabledView;
        this.imageView = imageView;
        this.dialog = dialog;
        this.resourcesProvider = resourcesProvider;
        this.provider = provider;
        this.useTonConnect = useTonConnect;
        this.walletData = walletData;
        this.loginRequest = loginRequest;
        this.sessions = sessions;
        this.onResult = onResult;
    }

    @Override
    public void onClick(View v) {
        WalletController walletData = this.walletData;
        final WalletConfirmer confirmer = walletData.confirmer;
        final ActionButton loading_view = this.loadingView;
        // A tap while the loading view is busy is dropped, so repeated taps during a login start
        // no second request.
        if (loading_view.isLoading()) {
            return;
        }

        loading_view.setLoading(true);
        final ActionButton enabled_view = this.enabledView;
        enabled_view.setEnabled(false);
        final ImageView imageView = this.imageView;
        imageView.setEnabled(false);
        // The handler is built before branching, so both paths report to the same handler, which
        // gets the three views and the sheet.
        final LoginCompletionHandler postOperation = new LoginCompletionHandler(loading_view, enabled_view, imageView, dialog, resourcesProvider, provider, 4);

        if (useTonConnect) {
            String address = walletData.getAddress();
            byte[] stateInit = walletData.getStateInit();
            // The state-init bytes are cloned so this request holds its own copy.
            if (stateInit != null) {
                stateInit = stateInit.clone();
            }
            ResultDispatcher callback = new ResultDispatcher(sessions, postOperation, 10);

            final TLRPC.TL_urlAuthResultRequest request = loginRequest;
            // Every field needed later must be present: request_wallet set, a bot, a domain and
            // client id, flag bits 512 and 1024, plus the wallet address and state init. Otherwise
            // the error goes to the dispatcher and nothing is sent.
            if (!request.request_wallet || request.bot == null || TextUtils.isEmpty(request.domain) || !TLObject.hasFlag(request.flags, 512) ||
                    !TLObject.hasFlag(request.flags, 1024) || TextUtils.isEmpty(request.tc_client_id) || address == null ||
                    stateInit == null) {
                callback.deliver(null, "Missing wallet login request data");
                return;
            }

            JSONArray requestItems;
            try {
                // Asks for the address and for a proof whose payload binds bot id, client id and
                // session id; for example, bot 42, client "abc" and session "s1" give
                // "tc-login:42:abc:s1".
                requestItems = new JSONArray()
                        .put(new JSONObject().put("name", "ton_addr"))
                        .put(new JSONObject().put("name", "ton_proof").put("payload", "tc-login:" + request.bot.id + ":" + request.tc_client_id + ":" + request.tc_session_id));
            } catch (JSONException e) {
                callback.deliver(null, WalletConfirmer.formatError("prepare OAuth request", e));
                return;
            }

            TL_wallet.tonConnectCreateSession req = new TL_wallet.tonConnectCreateSession();
            req.dapp_client_id = request.tc_client_id;
            // The manifest URL is derived from the request domain over HTTPS.
            req.manifest_url = "https://" + request.domain + "/tonconnect-manifest.json";
            // The session reply is handled by SessionRequestCallback in mode 3, which receives the
            // dispatcher, request, address, state init and JSON items.
            confirmer.connectionsManager.sendRequestTyped(req, new androidx.arch.core.executor.aux_2(7),
                    new SessionRequestCallback(confirmer, callback, request, address, stateInit, requestItems, 3));
            return;
        }

        // Without the connect flow, a DismissCallback in mode 6 runs with the result listener and
        // the completion handler.
        AndroidUtilities.runTask(new DismissCallback(confirmer, onResult, postOperation, 6));
    }
}
