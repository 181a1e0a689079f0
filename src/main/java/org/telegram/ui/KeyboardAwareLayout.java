package org.telegram.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root of a lock screen: the content (weight 1) above the in-app keyboard. It reports the height
 * of the system keyboard to its delegate whenever that height changes (kind 1 hidden accounts,
 * 2 hidden section, 3 lock chats).
 */
public class KeyboardAwareLayout extends LinearLayout {

    public interface Delegate {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    public final Object owner;
    public final View content;
    public final int kind;
    private Delegate delegate;
    /**
     * No real height is ever -1, so the first layout always reports one.
     */
    private int keyboardHeight = -1;
    private final Rect rect = new Rect();

    public KeyboardAwareLayout(Object owner, Context context, View content, int kind) {
        super(context);
        this.owner = owner;
        this.content = content;
        this.kind = kind;
        setOrientation(VERTICAL);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View root = getRootView();
        getWindowVisibleDisplayFrame(rect);
        // The part of the root below the visible frame is taken as the keyboard, clamped at 0. For
        // example, a root 2000 high with the frame ending at 1200 gives 800.
        int height = Math.max(0, root.getHeight() - rect.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (delegate != null) {
                // The call is posted rather than made inside the layout pass. The lambda reads the
                // field when it runs, so it sees the latest height.
                post(() -> delegate.onKeyboardHeightChanged(keyboardHeight));
            }
        }
    }
}
