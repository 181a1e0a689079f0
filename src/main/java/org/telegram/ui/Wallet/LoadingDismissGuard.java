/*
 * Blocks dismissal while a loading button is busy: canDismiss overrides the ColorSpaceConverter
 * hook and returns false for as long as loadingView reports that it is loading.
 */
package org.telegram.ui.Wallet;

import org.telegram.ui.ActionBar.ColorSpaceConverter;
import org.telegram.ui.Stories.recorder.ActionButton;

public final class LoadingDismissGuard extends ColorSpaceConverter {

    public final ActionButton loadingView;

    public LoadingDismissGuard(ActionButton loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final boolean canDismiss() {
        return !loadingView.isLoading();
    }
}
