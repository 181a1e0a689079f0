/*
 * Empty abstract base type with no members; it adds no state or behaviour to its subclasses.
 */
package org.telegram.ui.Wallet;

public abstract class WalletBase {}
