/*
 * Every value comes from fields of the shared ArticleView. While the open transition runs, the
 * editor background grows from transitionFromRect to full size as its corners go square. In the
 * same frames, the chat input's background, the input view and its send button fade out while
 * moving to their editor positions. Keys go to the editor first, with Ctrl+S reserved for saving.
 * Touches go through the selection handler, then emoji-panel dismissal and interception. A gesture
 * whose down lands in the bottom input strip sets touchBelowSend, which keeps the rest of that
 * gesture from the editor.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.ComposerFrameLayout;

/**
 * Root layout of the article editor: draws the background that morphs from the chat input during
 * the transition and routes key and touch events to the editor.
 */
public final class EnterViewOverlayView extends ComposerFrameLayout {
    public final ArticleView enterView;
    /**
     * Unused in the code shown.
     */
    private final Path path = new Path();
    public final RectF rect = new RectF();
    public boolean touchBelowSend;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EnterViewOverlayView(ArticleView enterView, Context context) {
        super(context);
        this.enterView = enterView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        ArticleView fragment = this.enterView;
        // Used as scratch space to save and restore the transition drawable's bounds around the
        // draw.
        Rect blur = fragment.tmpRect;
        int color = fragment.getThemedColor(Theme.key_editorBackground);
        // Fades the editor colour in as transitionProgress goes from 0 to 1.
        int alphaColor = Theme.blendAlpha(fragment.transitionProgress, color);
        backgroundPaint.setColor(alphaColor);
        if (fragment.transitionActive && fragment.transitionBackground != null) {
            float left = 0;
            float right = getWidth();
            float top = 0;
            float bottom = getHeight();
            rect.set(left, top, right, bottom);
            int exPad = AndroidUtilities.dp(7);
            // The drawable is drawn 7dp larger on every side; the same inset is undone before the
            // editor fill.
            rect.inset(-exPad, -exPad);
            // The corner radius shrinks from 22dp to 0; at progress 0.5 it is 11dp.
            float br = AndroidUtilities.lerp(AndroidUtilities.dpf(22), 0, fragment.transitionProgress);

            // The result is written back into rect, moving it from the source rect to the expanded
            // full bounds.
            AndroidUtilities.lerpRect(fragment.transitionFromRect, rect, fragment.transitionProgress, rect);
            blur.set(fragment.transitionBackground.getBounds());
            fragment.transitionBackground.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            fragment.transitionBackground.setCornerRadius(br);
            // The alpha falls from 255 to 0; at progress 0.25 it is 191.
            fragment.transitionBackground.setAlpha((int) (255 * (1 - fragment.transitionProgress)));
            fragment.transitionBackground.draw(canvas);
            // Restores the saved bounds so other users of the drawable see them unchanged.
            fragment.transitionBackground.setBounds(blur);

            rect.inset(+exPad, +exPad);
            canvas.drawRoundRect(rect, br, br, backgroundPaint);
            if (fragment.chatEnterView != null) {
                canvas.save();
                // Moves the chat input from enterViewFromPos toward enterViewToPos; the two
                // restores below pop the alpha layer and then this translation.
                canvas.translate(AndroidUtilities.lerpInt(fragment.transitionProgress, fragment.enterViewFromPos[0], fragment.enterViewToPos[0]), AndroidUtilities.lerpInt(fragment.transitionProgress, fragment.enterViewFromPos[1], fragment.enterViewToPos[1]));
                canvas.saveLayerAlpha(0, 0, fragment.chatEnterView.getWidth(), fragment.chatEnterView.getHeight(), (int) (255 * (1 - fragment.transitionProgress)), Canvas.ALL_SAVE_FLAG);
                fragment.chatEnterView.draw(canvas);
                canvas.restore();
                canvas.restore();

                canvas.save();
                float dx = rect.right;
                // The x offsets of each nested container are summed to get the send button's right
                // edge in this view's coordinates.
                dx = AndroidUtilities.lerp(dx, fragment.bottomContainer.getX() + fragment.bottomPanel.getX() + fragment.inputContainer.getX() + fragment.sendButton.getX() + fragment.sendButton.getWidth(), fragment.transitionProgress);
                // Subtracting the container size turns a bottom-right point into the top-left
                // corner to draw from.
                dx -= fragment.chatEnterView.sendButtonContainer.getWidth();
                float dy = rect.bottom;
                dy = AndroidUtilities.lerp(dy, fragment.bottomContainer.getY() + fragment.bottomPanel.getY() + fragment.inputContainer.getY() + fragment.sendButton.getY() + fragment.sendButton.getHeight(), fragment.transitionProgress);
                dy -= fragment.chatEnterView.sendButtonContainer.getHeight();
                canvas.translate(dx, dy);
                // The layer starts 6dp above and left of the origin, so anything drawn just
                // outside the container is not clipped.
                canvas.saveLayerAlpha(-AndroidUtilities.dp(6), -AndroidUtilities.dp(6), fragment.chatEnterView.sendButtonContainer.getWidth(), fragment.chatEnterView.sendButtonContainer.getHeight(), (int) (255 * (1 - fragment.transitionProgress)), Canvas.ALL_SAVE_FLAG);
                fragment.chatEnterView.sendButtonContainer.draw(canvas);
                canvas.restore();
                canvas.restore();
            }

            canvas.save();
            // Children draw last, above the morphing background and the fading chat input.
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Ctrl+S saves the draft.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_S && event.isCtrlPressed()) {
            // Ctrl+S is consumed whether or not the save succeeds; the bulletin only shows when
            // saveDraft returns true.
            if (enterView.saveDraft()) {
                AlertDialogFactory.show(null, R.string.RichEditorDraftSaved, new BulletinBuilder(enterView.rootLayout, enterView.getResourceProvider()), R.raw.contact_check, 36);
            }
            return true;
        }
        // The editor sees every other key before the default dispatch does.
        if (ArticleView.getEditor(enterView).handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ArticleView fragment = this.enterView;
        // When a selection is active and its handler consumes the event, nothing below runs and
        // the event is reported as handled.
        if (!ArticleView.getEditor(fragment).selectionController.isActive() || !ArticleView.getEditor(fragment).selectionTouchHandler.onTouchEvent(ev)) {
            int max;
            // max is the bottom of the editing area: the height minus 60dp minus the tallest of
            // the keyboard, emoji panel and bottom panel. For example, height 2000, 60dp of 150,
            // keyboard 800, emoji 0 and bottom 100 give 950. With search open, the top of the
            // emoji view is used instead.
            if (!fragment.searchOpened || fragment.emojiView == null) {
                max = getHeight() - AndroidUtilities.dp(60) - Math.max(Math.max(fragment.keyboardHeight, fragment.emojiPanelHeight), fragment.bottomPanelHeight);
            } else {
                max = (int) fragment.emojiView.getY();
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A tap above the panels hides the emoji panel, and the event still goes on to the
                // steps below.
                if (fragment.emojiPanelVisible && ev.getY() < max) {
                    fragment.hideEmojiPanel(true);
                }
            }
            // A down event is only offered inside the editing area; all other events always are.
            if (ev.getAction() != MotionEvent.ACTION_DOWN || (ev.getY() > getPaddingTop() + AndroidUtilities.dp(60) && ev.getY() < max)) {
                if (ArticleView.getEditor(fragment).selectionTouchHandler.interceptTouch(ev)) {
                    // After an intercept, the event is turned into a cancel, so the editor and the
                    // children stop tracking the gesture.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Recomputed from the layout alone, so the bottom strip is measured the same way
                // even while search is open.
                max = getHeight() - AndroidUtilities.dp(60) - Math.max(Math.max(fragment.keyboardHeight, fragment.emojiPanelHeight), fragment.bottomPanelHeight);
                if (fragment.inputContainer.getVisibility() == View.VISIBLE && ev.getY() >= max) {
                    // Set only on a down event and kept for the rest of the gesture.
                    touchBelowSend = true;
                } else {
                    touchBelowSend = false;
                }
            }
            // Gestures that started in the bottom strip skip the editor and go straight to the
            // child views.
            if (!touchBelowSend && ArticleView.getEditor(fragment).handleTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }
}
