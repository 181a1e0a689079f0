/*
 * Handles the server's reply to a key-registration request for a dApp session. On success it
 * passes the returned challenge to WalletConfirmer.submitProof on the global queue. With it go the
 * wallet, session, key pair, permissions and auth request captured at construction. On failure it
 * sends the formatted error to the result callback with a null result.
 */
package org.telegram.ui.Wallet;

import org.json.JSONArray;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Components.Premium.boosts.ConnectResultCallback;

public final class KeyRegistrationCallback implements ResponseCallback {
	public final WalletConfirmer client;
	public final ConnectResultCallback resultCallback;
	public final RecoveryPhrase tonWallet;
	public final TL_wallet.tonConnectSession session;
	public final String publicKey;
	public final byte[] secretKey;
	public final JSONArray permissions;
	public final TLRPC.TL_urlAuthResultRequest request;

	public KeyRegistrationCallback(WalletConfirmer client, ConnectResultCallback resultCallback, RecoveryPhrase tonWallet, TL_wallet.tonConnectSession session, String publicKey, byte[] privateKey, JSONArray permissions, TLRPC.TL_urlAuthResultRequest request) {
		this.client = client;
		this.resultCallback = resultCallback;
		this.tonWallet = tonWallet;
		this.session = session;
		this.publicKey = publicKey;
		this.secretKey = privateKey;
		this.permissions = permissions;
		this.request = request;
	}

	@Override
	public final void run(Object keySeedResp, Object error) {
		var client = this.client;
		var cb = resultCallback;
		var tonWallet = this.tonWallet;
		var session = this.session;
		var publicKey = this.publicKey;
		var privateKey = this.secretKey;
		var permissions = this.permissions;
		var request = this.request;

		var keySeedResponse = (TL_wallet.tonConnectChallenge) keySeedResp;
		var err = (TLRPC.TL_error) error;

		// Both checks are needed: a missing response with no error is still treated as a failure,
		// and formatError then receives a null error.
		if (err == null && keySeedResponse != null) {
			// Posting moves submitProof onto the global queue instead of the thread that delivered
			// the response; the result reaches cb from there.
			Utilities.globalQueue.postRunnable(() -> client.submitProof(tonWallet, session, publicKey, privateKey, permissions, request, keySeedResponse, cb));
		} else {
			// "registerKey" names the failed step in the message passed to the callback.
			cb.onComplete(null, WalletConfirmer.formatError(err, "registerKey"));
		}
	}
}
