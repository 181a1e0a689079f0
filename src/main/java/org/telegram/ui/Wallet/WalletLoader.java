/*
 * Holds a RecoveryPhrase and related data for a WalletController, which processes the phrase on
 * disposal.
 */
package org.telegram.ui.Wallet;

public final class WalletLoader {

    public final WalletController walletStore;
    public RecoveryPhrase stream;
    public String title;
    public byte[] payload;

    public WalletLoader(WalletController walletStore) {
        this.walletStore = walletStore;
    }

    public final void disposeBuffer() {
        final RecoveryPhrase stream = this.stream;
        // Cleared first so the loader drops the stream; the finally block closes it even if
        // processChannel throws.
        this.stream = null;
        try {
            walletStore.processChannel(stream, false, new BufferCloseCallback(this, 0));
        } finally {
            stream.close();
        }
    }
}
