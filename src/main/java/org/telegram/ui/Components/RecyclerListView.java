package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;

// A RecyclerView that reports taps and long presses on its rows and shows an empty view.
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Also gets the touch point inside the row.
    public interface OnItemClickListenerExtended {
        void onItemClick(View view, int position, float x, float y);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(View view, int position);
    }

    // An adapter whose rows tell whether they take taps.
    public abstract static class SelectionAdapter extends RecyclerView.Adapter {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /** The user drags the list (or it settles after a drag); a scroll that code starts is not the user's. */
    public boolean scrollingByUser;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListenerExtended onItemClickListenerExtended;
    private OnItemLongClickListener onItemLongClickListener;
    private View emptyView;
    private boolean sections;
    private boolean sectionsDrawBackground;
    private final Paint sectionPaint = new Paint();
    private int glowColor;
    private int topGlowOffset;

    /**
     * Only these three change the item count; moves and item changes keep it, so they are not
     * watched.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerListView(Context context) {
        super(context);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                // This is also -1 for a null child; the check below relies on that before reading
                // child.getX().
                int position = allowSelectChildAtPosition(e.getX(), e.getY()) ? enabledPosition(child) : -1;
                // a tap on a clickable view inside the row (a button) is that view's alone
                if (position < 0 || clickableUnder(child, e.getX() - child.getX(), e.getY() - child.getY())) {
                    return false;
                }
                // The click sound plays even when no listener is set.
                child.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                // Only one listener is called; the extended one wins.
                if (onItemClickListenerExtended != null) {
                    onItemClickListenerExtended.onItemClick(child, position, e.getX() - child.getX(), e.getY() - child.getY());
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(child, position);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = allowSelectChildAtPosition(e.getX(), e.getY()) ? enabledPosition(child) : -1;
                // Haptic feedback happens only when the listener returns true, claiming the press.
                if (position >= 0 && onItemLongClickListener != null && onItemLongClickListener.onItemClick(child, position)) {
                    child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Once the list scrolls, the detector gets no more events. A finger lifted after a
                // drag, or a touch that stops a fling, is therefore not a tap.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    detector.onTouchEvent(e);
                }
                // Returning false means the list never takes the gesture from its rows, which
                // still get their own touches.
                return false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // && binds before ||: the value is true while dragging, or while settling right after a
        // drag. A fling after a drag stays true; a smoothScrollBy from idle settles with false.
        scrollingByUser = state == SCROLL_STATE_DRAGGING || state == SCROLL_STATE_SETTLING && scrollingByUser;
    }

    // Whether a touch at x, y may pick a row; lists with parts that are not rows say no there.
    protected boolean allowSelectChildAtPosition(float x, float y) {
        return true;
    }

    // Whether a shown clickable view inside the group lies under x, y (in the group's coordinates).
    private static boolean clickableUnder(View group, float x, float y) {
        // This runs from the last child, which is drawn on top, down to the first. A non-group has
        // no children, so the loop starts at -1 and finds nothing.
        for (int i = group instanceof ViewGroup ? ((ViewGroup) group).getChildCount() - 1 : -1; i >= 0; i--) {
            View view = ((ViewGroup) group).getChildAt(i);
            if (view.getVisibility() == VISIBLE && x >= view.getX() && x < view.getX() + view.getWidth() && y >= view.getY() && y < view.getY() + view.getHeight()
                    && (view.isClickable() || clickableUnder(view, x - view.getX(), y - view.getY()))) {
                return true;
            }
        }
        return false;
    }

    // The adapter position of a row that takes taps, or -1.
    private int enabledPosition(View child) {
        if (child == null) {
            return -1;
        }
        ViewHolder holder = getChildViewHolder(child);
        // There is no adapter position while layout updates are pending or after a row is removed.
        int position = holder == null ? NO_POSITION : holder.getAdapterPosition();
        if (position == NO_POSITION) {
            return -1;
        }
        Adapter adapter = getAdapter();
        // With other adapters, every row takes taps.
        if (adapter instanceof SelectionAdapter && !((SelectionAdapter) adapter).isEnabled(holder)) {
            return -1;
        }
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListenerExtended listener) {
        onItemClickListenerExtended = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    // Pressed states of rows end; a pending click is dropped.
    public void cancelClickRunnables(boolean uncheck) {
        for (int a = 0, n = getChildCount(); a < n; a++) {
            getChildAt(a).setPressed(false);
        }
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        // A missing adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the list's size in the layout.
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The old adapter is unregistered so a replaced adapter no longer toggles emptiness.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    // Rows are grouped into sections: headers and rows on white, parted by grey gaps and notes.
    public void setSections() {
        sections = true;
    }

    // The list is grey and the rows of its sections get a white background.
    public void setSectionsDrawBackground(boolean draw) {
        sectionsDrawBackground = draw;
        setBackgroundColor(draw ? Theme.getColor(Theme.key_windowBackgroundGray) : 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (sections && sectionsDrawBackground) {
            // The colour is read on each draw so a theme change applies.
            sectionPaint.setColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            for (int a = 0, n = getChildCount(); a < n; a++) {
                View child = getChildAt(a);
                // Grey gaps, notes and rows that paint their own background are left on the grey.
                if (child instanceof ShadowCell || child instanceof TextInfoCell || child.getBackground() != null) {
                    continue;
                }
                // The translation is followed so the white moves with animated rows.
                canvas.drawRect(child.getLeft(), child.getTop() + child.getTranslationY(), child.getRight(), child.getBottom() + child.getTranslationY(), sectionPaint);
            }
        }
        // Backgrounds go down first so the rows draw over them.
        super.dispatchDraw(canvas);
    }

    public void setGlowColor(int color) {
        glowColor = color;
    }

    public void setTopGlowOffset(int offset) {
        topGlowOffset = offset;
    }
}
