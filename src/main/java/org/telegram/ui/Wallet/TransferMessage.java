package org.telegram.ui.Wallet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of a TON Connect transfer request: recipient address, amount in nano units (a
 * decimal string in the request), and the optional payload and state init (base64 cells). A
 * user-friendly address that starts with "U" asks for a non-bounceable message.
 */
public final class TransferMessage {
    public final String address;
    public final long amount;
    public final String payload;
    public final String stateInit;
    public final boolean bounceable;
    // The payload as the message body (null without one); attachment is the text comment that a
    // body can carry, which this build does not decode from the cell.
    public final String body;
    public final String attachment;

    public TransferMessage(JSONObject json) throws JSONException {
        address = json.getString("address");
        try {
            // A non-numeric amount, or one beyond the long range, becomes a JSONException.
            amount = Long.parseLong(json.getString("amount"));
        } catch (NumberFormatException e) {
            throw new JSONException("Invalid amount");
        }
        // Negative amounts are rejected; zero passes.
        if (amount < 0) {
            throw new JSONException("Invalid amount");
        }
        // A missing payload or state init is null, not an empty string.
        payload = json.optString("payload", null);
        stateInit = json.optString("stateInit", null);
        // Only a leading "U" clears the flag; every other address form counts as bounceable.
        bounceable = !address.startsWith("U");
        body = payload;
        attachment = null;
    }
}
