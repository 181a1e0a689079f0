/*
 * Send button whose schedule mode comes from the given ArticleView; it counts as open when that
 * view's schedule is open or when the base button reports open.
 */
package app.attach;

import android.content.Context;

import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.Components.ChatActivityEnterView;

public final class ScheduledSendButton extends ChatActivityEnterView.SendButton {

    public final ArticleView articleView;

    public ScheduledSendButton(ArticleView articleView, Context context, int mode, h7 provider) {
        super(context, mode, provider, true);
        this.articleView = articleView;
    }

    @Override public final boolean isInScheduleMode() {
        return articleView.isScheduleMode();
    }

    @Override public final boolean isOpen() {
        // The check short-circuits, so the superclass is not consulted while scheduleOpen is true.
        return (articleView.scheduleOpen) || super.isOpen();
    }
}
