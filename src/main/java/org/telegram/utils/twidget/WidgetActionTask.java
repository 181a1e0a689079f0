/*
 * Applies one action from a widget session to the view last touched in it, and does nothing once
 * the session is destroyed or no view has been touched. Kind 13 copies the text to the clipboard.
 * If the platform wants a copy toast and a fragment is on screen, it also shows a bulletin with up
 * to 80 characters of the text. Every other kind reads the text as a flag, where exactly "1" means
 * true, and stores it in the view's needsReset.
 */
package org.telegram.utils.twidget;

import android.text.TextUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.LaunchActivity;

public final class WidgetActionTask implements Runnable {

    public final WidgetSession session;
    public final int kind;
    public final String text;

    public WidgetActionTask(int kind, String text, WidgetSession session) {
        this.session = session;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void run() {
        final WidgetSession s = session;
        int kind = this.kind;
        String text = this.text;
        if (s.destroyed) return;
        WidgetView lastTouch = s.lastTouch;
        if (lastTouch == null) {
            return;
        }
        // kind 13 copies the text to the clipboard; any other kind sets the reset flag
        if (kind == 13) {
            if (lastTouch.host == null || TextUtils.isEmpty(text)) {
                return;
            }
            AndroidUtilities.addToClipboard(text);
            BaseFragment fragment = AndroidUtilities.shouldShowClipboardToast() ? LaunchActivity.getLastFragment() : null;
            if (fragment != null) {
                // Labels longer than 80 characters are cut to their first 80 plus an ellipsis, so
                // a 200-character copy shows 81 characters.
                String label = text.length() > 80 ? text.substring(0, 80) + "\u2026" : text;
                BulletinBuilder.of(fragment)
                        .createBulletin(R.raw.copy, 36, LocaleController.formatString(null, null, R.string.WidgetTextCopied, label))
                        .show();
            }
            return;
        }
        boolean needsReset = "1".equals(text);
        // Comparing first means a repeated flag value causes no resync. Any text other than
        // exactly "1", null included, counts as false. The active requests are resynced only when
        // the view has a host.
        if (lastTouch.needsReset != needsReset) {
            lastTouch.needsReset = needsReset;
            if (lastTouch.host != null) {
                WidgetCache.syncActiveRequests();
            }
        }
    }
}
