/*
 * A bottom sheet that shows the names in MessagesController.filterIcons as a four-column grid of
 * icons and reports the tapped name to an optional listener before dismissing itself. The
 * anonymous container measures itself to the grid's height, capped at the screen height. It pads
 * the list top so that a tall grid starts lower down, and it draws a rounded background whose top
 * follows scrollOffset. updateScrollOffset recomputes that offset after each layout and scroll.
 * Drawing, touch interception and item selection all read the same offset, so taps above the grid
 * dismiss the sheet instead of selecting. The entry equal to selectedName is bound with its check
 * box set.
 */
package org.telegram.ui.Components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;

public class IconPickerSheet extends BottomSheet {

    /**
     * Compared with TextUtils.equals when binding, so a null value leaves every cell unchecked.
     */
    private String selectedName;
    private RecyclerListView iconList;
    private IconAdapter adapter;
    private OnIconSelectedListener listener;
    /**
     * Pixels from the container top to the first grid row minus 8dp, or 0 once the first row is
     * scrolled away; background position, touch dismissal and item selection all depend on it.
     */
    private int scrollOffset;

    public interface OnIconSelectedListener {
        void onIconSelected(String name);
    }

    public IconPickerSheet(Context context, String selected) {
        super(context, true);

        // mutate() gives this sheet its own drawable state, so the color filter below does not
        // tint other users of the same resource.
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow_round).mutate();
        shadowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogBackground"), PorterDuff.Mode.MULTIPLY));

        selectedName = selected;
        // With isFullscreen false, onMeasure adds status-bar top padding and onDraw shifts by the
        // status-bar height on API 21 and above.
        isFullscreen = false;

        containerView = new SizeNotifierFrameLayout(context, false) {
            private RectF rect = new RectF();
            // Set in onMeasure when the content is at least as tall as the given height; only then
            // does onDraw flatten the corners and paint the status-bar strip.
            private boolean fillsScreen;
            // Raised around the setPadding calls in onMeasure so that requestLayout is swallowed
            // and measuring does not schedule another layout pass.
            private boolean suppressLayout = false;

            @Override
            protected void onDraw(Canvas canvas) {
                // top places the drag handle 6dp below the offset, while startTop puts the
                // background 13dp above it, with the shadow padding lying above that.
                int top = scrollOffset - backgroundPaddingTop + AndroidUtilities.dp(6);
                int startTop = scrollOffset - backgroundPaddingTop - AndroidUtilities.dp(13);
                int bottom = getMeasuredHeight() + AndroidUtilities.dp(30) + backgroundPaddingTop;

                float toMove = 1f;
                int stripHeight = 0;
                if (!isFullscreen && Build.VERSION.SDK_INT >= 21) {
                    startTop += AndroidUtilities.statusBarHeight;
                    top += AndroidUtilities.statusBarHeight;
                    bottom -= AndroidUtilities.statusBarHeight;

                    // Example with statusBarHeight 24px and startTop + backgroundPaddingTop = 40:
                    // shift = min(24, 48 - 40) = 8, radDiff = min(1, 16 / 24) ≈ 0.67, and toMove ≈
                    // 0.33, so the corners are a third of their full radius.
                    if (fillsScreen) {
                        float radDiff = 1f;
                        if (startTop + backgroundPaddingTop < AndroidUtilities.statusBarHeight * 2) {
                            int shift = Math.min(AndroidUtilities.statusBarHeight, AndroidUtilities.statusBarHeight * 2 - startTop - backgroundPaddingTop);
                            startTop -= shift;
                            bottom += shift;
                            radDiff = Math.min(1f, shift * 2 / (float) AndroidUtilities.statusBarHeight);
                            toMove = 1f - radDiff;
                        }
                        // When the sheet reaches under the status bar, stripHeight is the height
                        // of the darker strip painted behind it.
                        if (startTop + backgroundPaddingTop < AndroidUtilities.statusBarHeight) {
                            // Example with statusBarHeight 24px and startTop +
                            // backgroundPaddingTop = 10: stripHeight = min(24, 14) = 14px.
                            stripHeight = Math.min(AndroidUtilities.statusBarHeight, AndroidUtilities.statusBarHeight - startTop - backgroundPaddingTop);
                        }
                    }
                }

                shadowDrawable.setBounds(0, startTop, getMeasuredWidth(), bottom);
                shadowDrawable.draw(canvas);

                // A 24dp rounded rect with radius 12dp × toMove covers the shadow's own corners,
                // so the corners flatten as the sheet approaches the status bar and are square at
                // toMove 0.
                if (toMove != 1f) {
                    Theme.sheetPaint.setColor(Theme.getColor("dialogBackground"));
                    rect.set(backgroundPaddingLeft, backgroundPaddingTop + startTop, getMeasuredWidth() - backgroundPaddingLeft, backgroundPaddingTop + startTop + AndroidUtilities.dp(24));
                    canvas.drawRoundRect(rect, AndroidUtilities.dp(12) * toMove, AndroidUtilities.dp(12) * toMove, Theme.sheetPaint);
                }

                int w = AndroidUtilities.dp(36);
                // A 36dp × 4dp rounded handle, centered horizontally and positioned by top.
                rect.set((getMeasuredWidth() - w) / 2, top, (getMeasuredWidth() + w) / 2, top + AndroidUtilities.dp(4));
                Theme.sheetPaint.setColor(Theme.getColor("key_sheet_scrollUp"));
                canvas.drawRoundRect(rect, AndroidUtilities.dp(2), AndroidUtilities.dp(2), Theme.sheetPaint);

                if (stripHeight > 0) {
                    int wColor = Theme.getColor("dialogBackground");
                    // Each color channel of the dialog background is scaled to 80% at full
                    // opacity, giving a darker shade for the strip.
                    int color = Color.argb(255, (int) (Color.red(wColor) * .8f), (int) (Color.green(wColor) * .8f), (int) (Color.blue(wColor) * .8f));
                    Theme.sheetPaint.setColor(color);
                    canvas.drawRect(backgroundPaddingLeft, AndroidUtilities.statusBarHeight - stripHeight, getMeasuredWidth() - backgroundPaddingLeft, AndroidUtilities.statusBarHeight, Theme.sheetPaint);
                }
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press above the grid top minus 30dp dismisses the sheet and is consumed;
                    // while scrollOffset is 0 this never happens.
                    if (scrollOffset != 0 && ev.getY() < scrollOffset - AndroidUtilities.dp(30)) {
                        dismiss();
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();

                int heightSize = b - t;
                setBottomClip(0);

                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();
                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    // -1 is FrameLayout's unspecified gravity, treated here as top-left.
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    // 0x07 and 0x70 are Gravity's horizontal and vertical masks; horizontal
                    // gravity is used without resolving start or end for layout direction.
                    final int absoluteGravity = gravity & 0x07;
                    final int verticalGravity = gravity & 0x70;

                    switch (absoluteGravity & 7) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            // Right-aligned children are also inset by backgroundPaddingLeft,
                            // beyond the container padding.
                            childLeft = r - l - width - lp.rightMargin - getPaddingRight() - backgroundPaddingLeft;
                            break;
                        default:
                            childLeft = lp.leftMargin + getPaddingLeft();
                            break;
                    }

                    switch (verticalGravity) {
                        case Gravity.TOP:
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        case Gravity.CENTER_VERTICAL:
                            childTop = (heightSize - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = heightSize - height - lp.bottomMargin;
                            break;
                        default:
                            // A child with no vertical gravity bits ignores the top padding and
                            // uses only its margin.
                            childTop = lp.topMargin;
                            break;
                    }

                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }

                // Child tops have just changed, so listeners are notified and scrollOffset is
                // recomputed before the next draw.
                notifyHeightChanged();
                IconPickerSheet.this.updateScrollOffset();
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int totalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                if (Build.VERSION.SDK_INT >= 21 && !isFullscreen) {
                    suppressLayout = true;
                    // On API 21 and above, the status-bar height becomes top padding so the
                    // content stays below the status bar; suppressLayout keeps setPadding from
                    // requesting a layout mid-measure.
                    setPadding(backgroundPaddingLeft, AndroidUtilities.statusBarHeight, backgroundPaddingLeft, 0);
                    suppressLayout = false;
                }

                int availableHeight = totalHeight - getPaddingTop();
                int count = adapter.getItemCount();
                // At least three rows are assumed even for few icons. Example: 10 icons give
                // ceil(2.5) = 3 rows, so contentSize = 48dp + 210dp + backgroundPaddingTop.
                int rows = Math.max(3, (int) Math.ceil(count / 4f));
                int contentSize = AndroidUtilities.dp(48) + rows * AndroidUtilities.dp(70) + backgroundPaddingTop;
                // Leave the upper part of the screen empty when the grid does not fit
                int padding = contentSize < availableHeight ? 0 : availableHeight - (availableHeight / 5 * 3);
                padding += AndroidUtilities.dp(8);

                // Padding is reset only when it differs, again with layout requests suppressed, to
                // avoid a loop of measure and layout.
                if (iconList.getPaddingTop() != padding) {
                    suppressLayout = true;
                    iconList.setPadding(0, padding, 0, AndroidUtilities.dp(48));
                    suppressLayout = false;
                }

                // The comparison uses totalHeight, not availableHeight, and the container is
                // measured at exactly the smaller of the content and the given height.
                fillsScreen = contentSize >= totalHeight;
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.min(contentSize, totalHeight), MeasureSpec.EXACTLY));
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Once the sheet reports it is dismissed, touches on the container are no longer
                // consumed.
                return !isDismissed() && super.onTouchEvent(e);
            }

            @Override
            public void requestLayout() {
                if (suppressLayout) {
                    return;
                }
                super.requestLayout();
            }
        };
        containerView.setWillNotDraw(false);
        // Only horizontal padding is set here; onMeasure supplies the top padding.
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        iconList = new RecyclerListView(context) {
            @Override
            protected boolean allowSelectChildAtPosition(float x, float y) {
                // Touches above the grid top, shifted by the status-bar height on API 21 and
                // above, select nothing; the container intercepts presses in that band to dismiss.
                return y >= scrollOffset + (Build.VERSION.SDK_INT >= 21 ? AndroidUtilities.statusBarHeight : 0);
            }
        };
        iconList.setTag(13);
        iconList.setPadding(0, 0, 0, AndroidUtilities.dp(48));
        // With clipping off, rows stay drawn while scrolling through the top padding area above
        // the grid.
        iconList.setClipToPadding(false);
        iconList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        iconList.setHorizontalScrollBarEnabled(false);
        iconList.setVerticalScrollBarEnabled(false);
        iconList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerListView.Holder holder = (RecyclerListView.Holder) parent.getChildViewHolder(view);
                if (holder != null) {
                    // The column comes from the adapter position modulo 4. The outer columns get
                    // no outer inset and every inner edge gets 4dp; for example, position 7 is
                    // column 3, with 4dp left and 0 right. A position of -1 gives col -1, so it
                    // gets 4dp on both sides.
                    int col = holder.getAdapterPosition() % 4;
                    outRect.left = col == 0 ? 0 : AndroidUtilities.dp(4);
                    outRect.right = col == 3 ? 0 : AndroidUtilities.dp(4);
                } else {
                    outRect.left = AndroidUtilities.dp(4);
                    outRect.right = AndroidUtilities.dp(4);
                }
            }
        });
        containerView.addView(iconList, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        adapter = new IconAdapter(context);
        iconList.setAdapter(adapter);
        iconList.setGlowColor(Theme.getColor("dialogScrollGlow"));
        iconList.setOnItemClickListener((view, position) -> onIconClicked(view, position));
        // Each scroll moves the first row, so the offset, glow and background are updated
        // together.
        iconList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollOffset();
            }
        });
    }

    @SuppressLint("NewApi")
    private void updateScrollOffset() {
        int top = 0;
        if (iconList.getChildCount() > 0) {
            View child = iconList.getChildAt(0);
            RecyclerListView.Holder holder = (RecyclerListView.Holder) iconList.findContainingViewHolder(child);

            // The offset is non-zero only while the adapter's first item is the first attached
            // child and sits more than 8dp below the list top. Example: a child top of 408px with
            // 8dp = 8px gives 400.
            int newOffset = child.getTop() - AndroidUtilities.dp(8);
            if (newOffset > 0 && holder != null && holder.getAdapterPosition() == 0) {
                top = newOffset;
            }
        }

        // The glow is repositioned and the container redrawn only when the value actually changes.
        if (scrollOffset != top) {
            scrollOffset = top;
            iconList.setTopGlowOffset(top);
            containerView.invalidate();
        }
    }

    private void onIconClicked(View view, int pos) {
        // Negative positions, such as RecyclerView's -1 for no position, are ignored without
        // dismissing.
        if (pos < 0) {
            return;
        }

        if (listener != null) {
            listener.onIconSelected(adapter.getItem(pos));
        }
        // The sheet closes whether or not a listener is set.
        dismiss();
    }

    @Override
    protected boolean canDismissWithSwipe() {
        return false;
    }

    public void setListener(OnIconSelectedListener l) {
        listener = l;
    }

    /**
     * A cell with a 56dp icon on a gray circle and a check box overlapping its lower part; the
     * check progress both shrinks the icon and fades in a colored circle behind it.
     */
    private static class IconCell extends FrameLayout {

        private ImageView imageView;
        private CheckBox2 checkBox;

        public IconCell(Context context) {
            super(context);

            // Needed so onDraw runs for this FrameLayout; it draws the colored circle before the
            // children.
            setWillNotDraw(false);

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogIcon"), PorterDuff.Mode.MULTIPLY));
            imageView.setBackground(Theme.createCircleDrawable(AndroidUtilities.dp(56), Theme.getColor("dialogBackgroundGray")));
            addView(imageView, LayoutHelper.createFrame(56, 56, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 7, 0, 0));

            checkBox = new CheckBox2(context, 21);
            checkBox.setColor("dialogRoundCheckBox", "dialogBackground", "dialogRoundCheckBoxCheck");
            checkBox.setDrawUnchecked(false);
            checkBox.setDrawBackgroundAsArc(4);
            // Every progress change of the check box rescales the icon.
            checkBox.setProgressDelegate(progress -> updateIconScale(progress));
            addView(checkBox, LayoutHelper.createFrame(24, 24, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 19, 42, 0, 0));
        }

        private void updateIconScale(float progress) {
            // Scale follows the check box's current progress rather than the passed value; at
            // progress 1 the icon is drawn at 0.857 of its size.
            float scale = 1f - checkBox.getProgress() * 0.143f;
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }

        public void setIconChecked(int resId, boolean checked) {
            imageView.setImageResource(resId);
            checkBox.setChecked(checked, false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int cx = imageView.getLeft() + imageView.getMeasuredWidth() / 2;
            int cy = imageView.getTop() + imageView.getMeasuredHeight() / 2;
            Theme.checkCirclePaint.setColor(Theme.getColor("dialogRoundCheckBox"));
            Theme.checkCirclePaint.setAlpha((int) (checkBox.getProgress() * 255));
            // A 28dp radius matches the 56dp icon background, and alpha grows from 0 to 255 with
            // the check progress.
            canvas.drawCircle(cx, cy, AndroidUtilities.dp(28), Theme.checkCirclePaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to exactly 70dp, overriding the 100dp from the layout params
            // and matching the row height that the sheet's onMeasure assumes.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(70), MeasureSpec.EXACTLY));
        }
    }

    private class IconAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public IconAdapter(Context context) {
            this.context = context;
        }

        public String getItem(int pos) {
            // Positions index filterIcons directly, so an out-of-range position throws.
            return MessagesController.filterIcons[pos];
        }

        @Override
        public int getItemCount() {
            return MessagesController.filterIcons.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    IconCell cell = (IconCell) holder.itemView;
                    String item = getItem(position);
                    // Names without an entry in filterIconResources fall back to the
                    // filters_custom drawable.
                    Integer res = MessagesController.filterIconResources.get(item);
                    cell.setIconChecked(res == null ? R.drawable.filters_custom : res, TextUtils.equals(item, selectedName));
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One cell type serves every position, because getItemViewType always returns 0.
            View view = new IconCell(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(100)));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every cell is reported as selectable; allowSelectChildAtPosition alone limits
            // selection by touch position.
            return true;
        }
    }
}
