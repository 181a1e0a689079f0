/*
 * Runnable that carries a context, a resources provider and an integer selector, so a wallet info
 * screen can be posted and opened later. Selector 0 calls WalletListFragment.showInfo with the
 * stored pair; any other value builds and shows a new InfoSheet with them.
 */
package org.telegram.ui.Wallet;

import android.content.Context;

import org.telegram.ui.ActionBar.ResourcesProvider;

public final class DeferredAction implements Runnable {
    public final int action;
    public final Context context;
    public final ResourcesProvider resourcesProvider;

    public DeferredAction(Context context, ResourcesProvider sharedResources, int action) {
        this.action = action;
        this.context = context;
        this.resourcesProvider = sharedResources;
    }

    @Override
    public final void run() {
        Context context = this.context;
        ResourcesProvider sharedResources = this.resourcesProvider;
        switch (this.action) {
            case 0:
                WalletListFragment.showInfo(context, sharedResources);
                return;
            default:
                new components.InfoSheet(context, sharedResources).show();
                return;
        }
    }
}
