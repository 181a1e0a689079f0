/*
 * Parses a JSON transaction request into an immutable list of TransferMessage entries and their
 * total amount. It rejects an empty batch, more than 255 messages, a negative valid_until or a sum
 * that overflows a long. toStringArray then flattens each message into five strings in a fixed
 * order.
 */
package org.telegram.ui.Wallet;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TonTransactionBatch {
    public final long validUntil;
    public final long totalAmount;
    public final List messages;

    public TonTransactionBatch(JSONObject json) throws JSONException {
        // A missing valid_until defaults to 0, which passes the check below.
        this.validUntil = json.optLong("valid_until", 0);
        {
            // A missing or non-array messages field throws JSONException here.
            var jsonMessages = json.getJSONArray("messages");
            if (jsonMessages.length() == 0 || jsonMessages.length() > 255 || this.validUntil < 0) {
                throw new JSONException("Invalid transaction");
            }
            var messages = new ArrayList<TransferMessage>();
            long totalAmount = 0;
            for (int i = 0; i < jsonMessages.length(); i++) {
                var message = new TransferMessage(jsonMessages.getJSONObject(i));
                var oldTotal = totalAmount;
                totalAmount += message.amount;
                // overflow: both operands share a sign that the sum does not
                if ((oldTotal ^ message.amount) >= 0 && (oldTotal ^ totalAmount) < 0) {
                    // For example, Long.MAX_VALUE plus 1 wraps to a negative sum, so the whole
                    // batch is rejected instead of reporting a wrong total.
                    throw new ArithmeticException();
                }
                messages.add(message);
            }
            this.totalAmount = totalAmount;
            this.messages = Collections.unmodifiableList(messages);
        }
    }

    public String[] toStringArray() {
        // Five slots per message: address, amount in decimal, payload, stateInit, and 1 or 0 for
        // bounceable; two messages fill ten entries.
        var result = new String[messages.size() * 5];
        for (var i = 0; i < messages.size(); i++) {
            var message = (TransferMessage) messages.get(i);
            result[i * 5] = message.address;
            result[i * 5 + 1] = Long.toString(message.amount);
            result[i * 5 + 2] = message.payload;
            result[i * 5 + 3] = message.stateInit;
            result[i * 5 + 4] = message.bounceable ? "1" : "0";
        }
        return result;
    }
}
