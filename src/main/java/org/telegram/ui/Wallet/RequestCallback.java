/*
 * Response callback shared by two flows; the constructor used sets mode, and run casts the untyped
 * fields back to match. Mode 0 handles the server's answer to claiming a ton-connect request. It
 * wipes the payload bytes, then on success acts according to the request method. On failure it
 * marks the request stale for certain errors and reports the error to the session. Mode 1 handles
 * a widget query answer: when the server rejects the input type, it flags the account in
 * WidgetCache and sends the query again.
 */
package org.telegram.ui.Wallet;

import java.util.Arrays;

import org.json.JSONObject;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;

/**
 * Mode is fixed by the constructor used and selects how the untyped fields are cast in run.
 */
public final class RequestCallback implements ResponseCallback {
    public final Object context;
	public final byte[] payload;
	public final Object request;
	public final Object session;
	/**
	 * In mode 0, userDeclined makes the reply carry code 300 instead of acting on the request. In
	 * mode 1, it forwards the answer without any resend.
	 */
	public final boolean userDeclined;
	public final Object callback;
    public final int mode;

    public RequestCallback(WalletConfirmer context, byte[] payload, PendingWalletRequest request, ReplyCallback session, boolean userDeclined, RecoveryPhrase callback) {
        mode = 0;
        this.context = context;
        this.payload = payload;
        this.request = request;
        this.session = session;
        this.userDeclined = userDeclined;
        this.callback = callback;
    }

    public RequestCallback(boolean userDeclined, org.telegram.utils.twidget.WidgetMessageData account, TLRPC.WidgetQueryType query, byte[] payload, int[] plural, org.telegram.utils.twidget.WidgetQueryCallback callback) {
        mode = 1;
        this.userDeclined = userDeclined;
        context = account;
        request = query;
        this.payload = payload;
        session = plural;
        this.callback = callback;
    }

    @Override
    public void run(Object res, Object err) {
        switch (mode) {
            case 0: {
                WalletConfirmer confirmer = (WalletConfirmer) context;
                byte[] payloadCopy = payload;
                PendingWalletRequest req = (PendingWalletRequest) request;
                ReplyCallback ownerSession = (ReplyCallback) session;
                boolean decline = userDeclined;
                RecoveryPhrase tonConnect = (RecoveryPhrase) callback;
                TLRPC.Bool res2 = (TLRPC.Bool) res;
                TLRPC.TL_error err2 = (TLRPC.TL_error) err;
                // The payload bytes are zeroed as soon as the claim answer arrives, whatever the
                // outcome, so they are not kept past this point.
                if (payloadCopy != null) {
                    Arrays.fill(payloadCopy, (byte) 0);
                }
                // Success needs both no error and a boolTrue result. claimed is set before any
                // reply is sent.
                if (err2 == null && res2 instanceof TLRPC.TL_boolTrue) {
                    req.claimed = true;
                    // A negative errorCode is taken to mean that no preset error exists. If the
                    // code is not negative, or the user declined, the reply carries the error: 300
                    // with a decline message, or else the request's own code and message.
                    if (!decline && req.errorCode < 0) {
                        // A disconnect request is answered with an empty JSON object, code -1 and
                        // no error text.
                        if ("disconnect".equals(req.method)) {
                            confirmer.sendReply(req, tonConnect, new JSONObject(), -1, null, ownerSession);
                        } else if ("signData".equals(req.method)) {
                            // signData is checked again for expiry or a change of wallet, and only
                            // then is a ConfirmTask posted to the global queue.
                            if (!confirmer.isRequestAlive(req) || confirmer.hasWalletChanged(req)) {
                                confirmer.sendReply(req, tonConnect, null, 0, "Request expired or wallet changed", ownerSession);
                            } else {
                                Utilities.globalQueue.postRunnable(new ConfirmTask(confirmer, tonConnect, req, ownerSession, 9));
                            }
                        } else if ("signMessage".equals(req.method)) {
                            WalletEngine telegramWallet = confirmer.wallet.engine;
                            if (telegramWallet == null || !confirmer.isRequestAlive(req) || confirmer.hasWalletChanged(req)) {
                                confirmer.sendReply(req, tonConnect, null, 0, "Wallet unavailable or request expired", ownerSession);
                            } else {
                                // The signing tag joins "ton-connect:", the connection id and the
                                // request id. For example, ids 7 and 42 give "ton-connect:7:42".
                                telegramWallet.signMessage(tonConnect, req.payload, "ton-connect:" + req.connection.id + ":" + req.requestId, new WalletInfoTask2(confirmer, req, tonConnect, ownerSession, 8));
                            }
                        } else {
                            confirmer.processRequest(req, tonConnect, ownerSession);
                        }
                    } else {
                        confirmer.sendReply(req, tonConnect, null, decline ? 300 : req.errorCode, decline ? "User declined the request" : req.errorMessage, ownerSession);
                    }
                } else {
                    // These three server errors mark the request stale. Every failure, including a
                    // false result with no error, is reported through errorFrom with the
                    // "claimRequest" label.
                    if (err2 != null && ("TONCONNECT_REQUEST_ALREADY_CLAIMED".equals(err2.text) || "TONCONNECT_REQUEST_EXPIRED".equals(err2.text) || "TONCONNECT_REQUEST_NOT_FOUND".equals(err2.text))) {
                        req.stale = true;
                    }
                    ownerSession.onReply(WalletConfirmer.errorFrom(err2, "claimRequest"));
                }
                break;
            }
            case 1: {
                boolean decline = userDeclined;
                org.telegram.utils.twidget.WidgetMessageData account2 = (org.telegram.utils.twidget.WidgetMessageData) context;
                TLRPC.WidgetQueryType query2 = (TLRPC.WidgetQueryType) request;
                byte[] payloadCopy2 = payload;
                int[] plural2 = (int[]) session;
                org.telegram.utils.twidget.WidgetQueryCallback ownerCallback = (org.telegram.utils.twidget.WidgetQueryCallback) callback;
                TLRPC.TL_messages_botWidgetQueryAnswer result2 = (TLRPC.TL_messages_botWidgetQueryAnswer) res;
                TLRPC.TL_error error2 = (TLRPC.TL_error) err;
                // The answer is forwarded unchanged when the user declined, when there is no error
                // or error text, or when the text has neither INPUT_* prefix. Only those two
                // prefixes lead to the resend.
                if (decline || error2 == null || error2.text == null || (!error2.text.startsWith("INPUT_METHOD_INVALID") && !error2.text.startsWith("INPUT_CONSTRUCTOR_INVALID"))) {
                    ownerCallback.onAnswer(result2, error2);
                } else {
                    // The account is flagged in unsupportedTypes before the same query, payload,
                    // counts and callback are passed to sendWidgetQuery again.
                    org.telegram.utils.twidget.WidgetCache.unsupportedTypes.put(account2.accountId, true);
                    org.telegram.utils.twidget.WidgetCache.sendWidgetQuery(account2, query2, payloadCopy2, plural2, ownerCallback);
                }
                break;
            }
        }
    }
}
