/*
 * Builds the fee-preview and transfer requests of one account's wallet and turns their answers
 * into (result, error text) callbacks. Both fee previews go through estimateFee, which sends a
 * toncenter API request and maps its JSON answer to a pending walletTransaction. sendTransfer
 * signs the bytes of transferMessage with the channel's phrase before it sends the request. The
 * account index picks the ConnectionsManager for every request, and the same to, amount and
 * comment feed both the signed message and the request fields.
 */
package org.telegram.ui.Wallet;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_toncenter;
import org.telegram.tgnet.tl.TL_wallet;

import java.nio.charset.StandardCharsets;

/**
 * The wallet engine of one account: the wallet's state, the fee preview of a transfer (asked of the
 * TON API through ConnectionsManager) and the signed transfer itself. Signing is native
 * (WalletNative). Answers come on the main thread as (result, error text).
 */
public final class WalletEngine {

    /**
     * Index of the account whose ConnectionsManager sends every request of this engine.
     */
    public final int currentAccount;

    // The engine's HTTP transport to the TON API; a request that its host fails ends with HostException.
    public static final class HttpTransport {
        public static final class HostException extends Exception {
            public HostException(String message) {
                super(message);
            }
        }
    }

    public WalletEngine(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    // The message a transfer signs: what the server checks against the request.
    public static byte[] transferMessage(String to, long amount, String comment) {
        // Fields are joined by newlines in a fixed order, and a null comment is written as empty:
        // to "A", amount 5, comment null gives the UTF-8 bytes of "transfer\nA\n5\n". Changing
        // this layout changes every signature made from it.
        return ("transfer\n" + to + "\n" + amount + "\n" + (comment == null ? "" : comment)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Asks the TON API what sending amount to the address would cost. Answers a pending
     * walletTransaction that carries the fee, or the error's text. The returned runnable cancels.
     */
    public Runnable emulateSend(String to, long amount, String comment, byte[] payload, ResponseCallback callback) {
        // payload is not passed on, so the preview depends only on the address, amount and
        // comment.
        return estimateFee(to, amount, null, comment, callback);
    }

    // The fee preview of sending one of the wallet's collectibles (nftAddress) to the address.
    public Runnable emulateSendNFT(String to, String nftAddress, String comment, ResponseCallback callback) {
        // An amount of 0 plus the nft query part is what sets a collectible preview apart from a
        // coin preview.
        return estimateFee(to, 0, nftAddress, comment, callback);
    }

    private Runnable estimateFee(String to, long amount, String nftAddress, String comment, ResponseCallback callback) {
        TL_toncenter.performApiRequest req = new TL_toncenter.performApiRequest();
        req.endpoint = "/api/v2/estimateFee";
        // Address and comment are URL-encoded so an '&' or '=' inside them cannot split the query;
        // for to "A", amount 5 and no comment the query is "address=A&amount=5&comment=", with
        // "&nft=..." appended only when nftAddress is given.
        req.query = "address=" + Uri.encode(to) + "&amount=" + amount + "&comment=" + Uri.encode(comment == null ? "" : comment)
                + (nftAddress == null ? "" : "&nft=" + Uri.encode(nftAddress));
        int requestId = ConnectionsManager.getInstance(currentAccount).sendRequestTyped(req, new androidx.arch.core.executor.aux_2(7), (response, error) -> {
            // Only a TL_dataJSON answer is parsed; any other answer reports the TL_error's text,
            // or EMULATION_FAILED when the error is not a TL_error.
            if (response instanceof TLRPC.TL_dataJSON) {
                try {
                    JSONObject json = new JSONObject(((TLRPC.TL_dataJSON) response).data);
                    if (json.optBoolean("ok")) {
                        TL_wallet.walletTransaction tx = new TL_wallet.walletTransaction();
                        tx.address = to;
                        // The preview is an outgoing transfer, so its amount is stored negated:
                        // sending 5 shows as -5.
                        tx.amount = -amount;
                        tx.comment = comment;
                        tx.pending = true;
                        // A missing result object or fee throws here and lands in the catch below
                        // as EMULATION_FAILED.
                        tx.fee = json.getJSONObject("result").getLong("fee");
                        callback.run(tx, null);
                    } else {
                        // An answer with ok false reports its own error field, or EMULATION_FAILED
                        // when the field is absent.
                        callback.run(null, json.optString("error", "EMULATION_FAILED"));
                    }
                } catch (Exception e) {
                    callback.run(null, "EMULATION_FAILED");
                }
            } else {
                callback.run(null, error instanceof TLRPC.TL_error ? ((TLRPC.TL_error) error).text : "EMULATION_FAILED");
            }
        });
        // The request id captured above lets the caller cancel this fee request through the
        // returned runnable.
        return () -> ConnectionsManager.getInstance(currentAccount).cancelRequest(requestId, true);
    }

    /**
     * Signs the transfer with the phrase that the channel holds and sends it. Answers the
     * walletTransaction that the server made, or the error's text.
     */
    public int sendTransfer(RecoveryPhrase channel, String to, long amount, String comment, ResponseCallback callback) {
        // An empty or null address, or an amount of zero or less, fails at once with
        // ADDRESS_INVALID and returns -1 instead of a request id, before the phrase is read.
        if (TextUtils.isEmpty(to) || amount <= 0) {
            callback.run(null, "ADDRESS_INVALID");
            return -1;
        }
        TL_wallet.sendTransfer req = new TL_wallet.sendTransfer();
        req.to = to;
        req.amount = amount;
        req.comment = comment;
        char[] phrase = channel.getPhrase();
        try {
            req.payload = WalletNative.sign(phrase, transferMessage(to, amount, comment));
        } finally {
            // The array returned by getPhrase is zeroed even when signing throws, so no phrase
            // characters are left in it.
            java.util.Arrays.fill(phrase, '\0');
        }
        // Returns the request id; the callback gets the response as it came, with the TL_error's
        // text as the error, or null for any other error.
        return ConnectionsManager.getInstance(currentAccount).sendRequestTyped(req, new androidx.arch.core.executor.aux_2(7), (response, error) ->
                callback.run(response, error instanceof TLRPC.TL_error ? ((TLRPC.TL_error) error).text : null));
    }
}
