package org.telegram.ui.Wallet;

/**
 * Tags of the views that WalletCardView puts on the card's front face.
 */
public final class CardTags {
    /** The layer behind everything on the front face that draws the selected gift's pattern. */
    public static final String FRONT_LAYER = "wallet_card_front_layer";
}
