/*
 * Reacts to size changes for one of two owners, chosen by kind. Kind 0 only casts the target to
 * ArticleEditorSheet. Any other kind re-offsets a bot sheet layout when the reported height
 * exceeds 20dp.
 */
package app.attach;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.ui.Components.SizeNotifierDelegate;
import org.telegram.ui.bots.BotSheet;
import org.telegram.ui.bots.BotSheetLayout;

public final class SizeChangeListener implements SizeNotifierDelegate {
    public final NotificationCenterDelegate target;
    public final int kind;
    public SizeChangeListener(NotificationCenterDelegate notificationCenterDelegate, int i) {
        this.kind = i;
        this.target = notificationCenterDelegate;
    }

    @Override public final void onSizeChanged(int height, boolean isWidthGreater) {
        switch (kind) {
            case 0:
                ((ArticleEditorSheet)this.target).getClass();
                break;
            default:
                BotSheetLayout layout = ((BotSheet) this.target).layout;
                if (height > AndroidUtilities.dp(20))
                    layout.setOffset(layout.getTopActionBarOffsetY() + -layout.getOffsetY());
                break;
        }
    }
}
