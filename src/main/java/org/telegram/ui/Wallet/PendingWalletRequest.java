/*
 * Holds one incoming wallet request decoded from a pending connect message, plus mutable status
 * flags and a timeout task. The constructor copies the message id, expiry and trace id from the
 * raw request. It reads the id, method and error fields from the parsed JSON message and keeps its
 * own copy of the payload bytes.
 */
package org.telegram.ui.Wallet;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.tgnet.tl.TL_wallet;

public final class PendingWalletRequest {
	public final TL_wallet.tonConnectSession session;
	public final int messageId;
	public final int expiresAt;
	public final String traceId;
	public final String requestId;
	public final String method;
	public final int errorCode;
	public final String errorMessage;
	public final TonTransactionBatch transaction;
	public final String data;
	public final String origin;
	public final byte[] payload;
	public boolean sent, done, confirmed, cancelled, failed;
	public Runnable timeoutTask;

	public PendingWalletRequest(TL_wallet.tonConnectPending pending, TL_wallet.tonConnectRequest request, JSONObject message, String origin, byte[] payload) throws JSONException {
		session = pending.session;
		messageId = request.msg_id;
		expiresAt = request.expires;
		request.body.clone();
		traceId = request.trace_id;
		// getString throws JSONException when "id" is absent, so construction fails; the other
		// fields use opt calls and fall back to defaults.
		requestId = message.getString("id");
		method = message.optString("method");
		// -1 stands for no error; transaction and data are parsed only then, so an error reply
		// leaves both null.
		errorCode = message.optInt("errorCode", -1);
		errorMessage = message.optString("errorMessage", null);
		transaction = errorCode < 0 && message.has("transaction") ? new TonTransactionBatch(message.getJSONObject("transaction")) : null;
		data = errorCode < 0 && message.has("data") ? message.getJSONObject("data").toString() : null;
		this.origin = origin;
		// The copy keeps later changes to the caller's array from reaching this request; a null
		// payload throws here.
		this.payload = payload.clone();
	}
}
