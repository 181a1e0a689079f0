/*
 * Mutable record for one TLObject request: its attempts, start time, error text and cancelled and
 * completed flags.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;

public class PendingRequest {
    public TLObject request;
    public int attempts;
    public long startTime;
    public String errorText;
    public boolean isCancelled, isCompleted;
}
