/*
 * One click listener shared by several wallet screens, where kind decides how the untyped target
 * is cast and used: dismissing a dialog or sheet, opening a fixed web page in the system browser,
 * running a runnable, replaying a badge animation, flipping a toggle, or focusing an input and
 * showing the keyboard. The target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.browser.Browser;

public final class SwitchClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((WalletCardDialog) target).dismiss();
                break;
            case 1:
                Browser.openUrlInSystemBrowser((Context) target, "https://fragment.com/");
                break;
            case 2:
                ((InfoSheet) target).dismiss();
                break;
            case 3:
                ((Runnable) target).run();
                break;
            case 4:
                BadgeView badge = (BadgeView) target;
                // The animation restarts from the start only when the badge is unlocked, ready and
                // not already playing, so repeated taps never cut off a running play.
                if (!badge.locked && badge.ready && !badge.animationView.isPlaying()) {
                    badge.animationView.setProgress(0.0f);
                    badge.animationView.playAnimation();
                }
                break;
            case 5:
                ToggleItem holder = (ToggleItem) target;
                holder.setChecked(!holder.checked);
                break;
            case 6:
                org.telegram.ui.Cells.ToggleCell cell = (org.telegram.ui.Cells.ToggleCell) target;
                cell.setChecked(!cell.isChecked(), true);
                break;
            default:
                View anchor = ((WalletContext) target).inputView;
                anchor.requestFocus();
                AndroidUtilities.showKeyboard(anchor);
                break;
        }
    }
}
