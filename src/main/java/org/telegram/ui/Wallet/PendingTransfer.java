/*
 * Groups a transfer request, its payload and an optional RecoveryPhrase, which close() releases
 * when present, for use in try-with-resources.
 */
package org.telegram.ui.Wallet;

import org.telegram.tgnet.tl.TL_wallet;

public final class PendingTransfer implements AutoCloseable {
    public TL_wallet.sendTransfer transfer;
    public byte[] payload;
    public RecoveryPhrase resource;

    @Override
    public void close() {
        if (resource != null) {
            resource.close();
        }
    }
}
