/*
 * Adds to BottomSheet only a reference to the hosting view group, fixed at construction and kept
 * in the final container field.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.ViewGroup;

import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ResourcesProvider;

/**
 * A wallet sheet shown over the screen whose view group hosts it (a transaction's details, a
 * login request).
 */
public class WalletSheet extends BottomSheet {
    public final ViewGroup container;

    public WalletSheet(Context context, ViewGroup container, ResourcesProvider resourcesProvider) {
        super(context, false, resourcesProvider);
        this.container = container;
    }
}
