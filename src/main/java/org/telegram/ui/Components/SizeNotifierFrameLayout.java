package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

// A FrameLayout that knows how much of it the soft keyboard covers.
public class SizeNotifierFrameLayout extends FrameLayout {

    private final Rect rect = new Rect();
    private int keyboardHeight;
    private int bottomClip;

    // layoutForKeyboard: the caller lays out for the keyboard itself (kept for its callers).
    public SizeNotifierFrameLayout(Context context, boolean layoutForKeyboard) {
        super(context);
        setWillNotDraw(false);
    }

    // The height the keyboard takes from the bottom of the window.
    public int getKeyboardHeight() {
        View root = getRootView();
        getWindowVisibleDisplayFrame(rect);
        // An all-zero frame would make the whole root height count as keyboard, so it reports 0.
        if (rect.bottom == 0 && rect.top == 0) {
            return 0;
        }
        // For example, a root 2000 px high with a visible bottom at 1400 gives 600. The result is
        // never negative.
        return Math.max(0, root.getHeight() - rect.bottom);
    }

    // Re-reads the keyboard height after a layout change.
    public void notifyHeightChanged() {
        keyboardHeight = getKeyboardHeight();
    }

    // Children are not drawn below getHeight() - clip.
    public void setBottomClip(int clip) {
        // Redraws only when the clip changes.
        if (bottomClip != clip) {
            bottomClip = clip;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only a positive clip cuts the children. Zero or less draws them whole.
        if (bottomClip > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight() - bottomClip);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
