package org.telegram.ui.Wallet;

/**
 * Marker interface.
 */
public interface WalletMarker {
}
