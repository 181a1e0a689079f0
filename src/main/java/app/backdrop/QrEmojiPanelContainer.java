/*
 * Concrete panel that ties the emoji grid to a ChatScreenState. Before each draw it writes clip
 * and anchor values into the screen's badges. It swallows touches while the screen's backdrop is
 * swiped or settling.
 */
package app.backdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public final class QrEmojiPanelContainer extends QrEmojiPanel {
    public final ChatScreenState screen;

    public QrEmojiPanelContainer(ChatScreenState chatScreenState, Context context, int accountId, OwnerRef ownerRef) {
        super(context, accountId, ownerRef);
        screen = chatScreenState;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        ChatScreenState screen = this.screen;
        float panelHeight = getHeight();
        // Distance from the panel's top edge, translation included, to the card's bottom edge. For
        // example, cardBottom 300 with top 200 and translationY 20 gives 80, capped at the panel
        // height.
        float panelTop = screen.cardBottom - (getTop() + getTranslationY());
        float clipFromTop = Math.min(panelHeight, panelTop);
        if (screen.badges != null) {
            screen.badges.anchorY = clipFromTop;
        }
        screen.badgeClipTop = clipFromTop;
        if (screen.badges != null) {
            screen.badges.baseY = screen.cardRight - screen.badges.getLeft();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        ChatScreenState screen = this.screen;
        // While either backdrop offset is above 0.5, every event is consumed. ACTION_UP resets
        // swipeOffset so the backdrop can settle back.
        if (screen.backdrop != null && (screen.backdrop.swipeOffset > 0.5f || screen.backdrop.settleOffset > 0.5f)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                screen.backdrop.swipeOffset = 0f;
                screen.backdrop.invalidate();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
