/*
 * Checked exception that carries only a message and adds no fields.
 */
package org.telegram.ui.Wallet;

public final class WalletException extends Exception {
    public WalletException(String message) {
        super(message);
    }
}
