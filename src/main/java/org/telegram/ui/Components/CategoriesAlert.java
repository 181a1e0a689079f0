/*
 * Shows dialog categories in a bottom sheet as a four-column grid, with a search field pinned
 * above it. Tapping a category reports it through a listener and closes the sheet. Tapping the
 * "add" entry opens a creation dialog and, after creation, a multi-select chat picker. The
 * categories are loaded once, in the constructor, into a list that both adapters read: the list
 * adapter shows every entry, and the search adapter shows a filtered copy. The list view swaps
 * between the two adapters as the search text becomes empty or non-empty. The first row's position
 * sets scrollOffset, which moves the header, the empty view and the drawn background, and decides
 * when the header's separator line fades in.
 */
package org.telegram.ui.Components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DialogCategoryCell;
import org.telegram.ui.DialogsActivity;

/**
 * The whole view tree is built in the constructor. Because isFullscreen is false, on API 21 and
 * later the container reserves the status bar height at its top.
 */
public class CategoriesAlert extends BottomSheet {

    /**
     * Receives the chosen category, including the synthetic "all" entry and a newly created
     * category. It is never called with the "add" entry itself.
     */
    public interface CategorySelectListener {
        void onCategorySelected(DialogCategoryStore.Category category);
    }

    private SearchHeaderView searchView;
    private FrameLayout topContainer;
    private RecyclerListView listView;
    private CategoriesListAdapter categoriesAdapter;
    private CategoriesSearchAdapter searchAdapter;
    private GridLayoutManager layoutManager;
    private EmptyTextProgressView emptyView;
    private Drawable shadowDrawable;
    /**
     * Only index 0 is created, in the constructor: the separator line under the search header.
     */
    private View[] shadowViews = new View[2];
    private AnimatorSet[] shadowAnimators = new AnimatorSet[2];

    private BaseFragment parentFragment;
    private Dialog alertDialog;

    /**
     * Pixel distance from the top of the container content to the first grid row, or 0 once that
     * row has scrolled under the header. Only updateShadowOffset writes it. onDraw,
     * onInterceptTouchEvent and allowSelectChildAtPosition read it.
     */
    private int scrollOffset;
    /**
     * Offset taken from computeScrollOffset before the adapters are swapped or the results change,
     * so that row 0 can be scrolled back to it. -1000 marks it as already applied.
     */
    private int savedScrollOffset;

    private boolean showAddButton;
    private boolean showAllButton;
    private boolean excludeArchived;
    private boolean excludeMuted;
    private boolean showSelection;
    private int filterType;
    private long filterId;
    /**
     * The source list for both adapters. loadCategories replaces it and onCategoryCreated appends
     * to it, so each search filters its current contents.
     */
    private ArrayList<DialogCategoryStore.Category> categories = new ArrayList<>();

    private CategorySelectListener categoryListener;

    /**
     * Captured at construction. The chat picker's delegate reads UserConfig.selectedAccount again
     * when it is called back.
     */
    private int currentAccount = UserConfig.selectedAccount;

    /**
     * Same as the full constructor with a filterId of 0.
     */
    public CategoriesAlert(BaseFragment fragment, Context context,
                          boolean showAddButton, boolean showAllButton,
                          boolean excludeArchived, boolean excludeMuted,
                          boolean showSelection, int filterType) {
        this(fragment, context, showAddButton, showAllButton, excludeArchived, excludeMuted,
                showSelection, filterType, 0);
    }

    public CategoriesAlert(BaseFragment fragment, Context context,
                          boolean showAddButton, boolean showAllButton,
                          boolean excludeArchived, boolean excludeMuted,
                          boolean showSelection, int filterType, long filterId) {
        super(context, true);

        // mutate() gives this drawable its own state, so the color filter set next does not tint
        // other drawables loaded from the same resource.
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow_round).mutate();
        shadowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogBackground"),
                PorterDuff.Mode.MULTIPLY));

        parentFragment = fragment;
        this.showAddButton = showAddButton;
        this.showAllButton = showAllButton;
        this.excludeArchived = excludeArchived;
        this.excludeMuted = excludeMuted;
        this.filterType = filterType;
        this.showSelection = showSelection;
        this.filterId = filterId;

        // With this false, onMeasure and onDraw add the status bar height on API 21 and later.
        isFullscreen = false;

        // Both adapters must exist before the first measure pass, because onMeasure reads both
        // item counts. The list adapter is created further down, still inside this constructor.
        searchAdapter = new CategoriesSearchAdapter(context);

        // Sizes itself to the computed grid height and lays children out like a FrameLayout. It
        // draws the sheet background so that its top follows scrollOffset.
        containerView = new SizeNotifierFrameLayout(context, false) {

            private RectF rect = new RectF();
            private boolean suppressLayout = false;
            private boolean contentFillsHeight;

            // Measures every visible child against the given specs. When the keyboard is no taller
            // than 20dp and the app is not in multi-window mode, the height is forced to EXACTLY.
            private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(width, height);

                if (getKeyboardHeight() <= AndroidUtilities.dp(20)) {
                    if (!AndroidUtilities.isInMultiwindow) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    }
                }

                int count = getChildCount();
                for (int a = 0; a < count; a++) {
                    View child = getChildAt(a);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // top is the drag handle's y, 6dp below the sheet edge. maxSelectedTop is where
                // the background drawable starts, 13dp above the scroll offset minus the
                // drawable's own top padding.
                int top = scrollOffset - backgroundPaddingTop + AndroidUtilities.dp(6);
                int maxSelectedTop = scrollOffset - backgroundPaddingTop - AndroidUtilities.dp(13);
                int height = getMeasuredHeight() + AndroidUtilities.dp(30) + backgroundPaddingTop;
                float radProgress = 1.0f;
                int statusBarHeight = 0;

                // The container's top padding equals the status bar height here, so every
                // coordinate moves down by that height.
                if (!isFullscreen && Build.VERSION.SDK_INT >= 21) {
                    top += AndroidUtilities.statusBarHeight;
                    maxSelectedTop += AndroidUtilities.statusBarHeight;
                    height -= AndroidUtilities.statusBarHeight;
                    // When the grid is taller than the sheet and the background nears the status
                    // bar, the background grows upward and its corners flatten. With a 24px bar
                    // and maxSelectedTop+backgroundPaddingTop at 42, diff is min(24, 48-42)=6 and
                    // radProgress is 1-12/24=0.5. At 36, diff is 12 and radProgress is 0.
                    if (contentFillsHeight) {
                        if (maxSelectedTop + backgroundPaddingTop < AndroidUtilities.statusBarHeight * 2) {
                            int diff = Math.min(AndroidUtilities.statusBarHeight, AndroidUtilities.statusBarHeight * 2 -
                                    maxSelectedTop - backgroundPaddingTop);
                            maxSelectedTop -= diff;
                            height += diff;
                            radProgress = 1.0f - Math.min(1, 2 * diff / (float) AndroidUtilities.statusBarHeight);
                        }
                        // Once the background edge passes under the status bar, statusBarHeight
                        // becomes the overlap, capped at the full bar height. It sets the height
                        // of the darkened strip drawn below.
                        if (maxSelectedTop + backgroundPaddingTop < AndroidUtilities.statusBarHeight) {
                            statusBarHeight = Math.min(AndroidUtilities.statusBarHeight,
                                    AndroidUtilities.statusBarHeight - maxSelectedTop - backgroundPaddingTop);
                        }
                    }
                }

                shadowDrawable.setBounds(0, maxSelectedTop, getMeasuredWidth(), height);
                shadowDrawable.draw(canvas);

                // Paints a 24dp strip over the top of the background with a 12dp radius scaled by
                // radProgress, so the rounded corners shrink as the sheet reaches the top.
                if (radProgress != 1.0f) {
                    Theme.shapePaint.setColor(Theme.getColor("dialogBackground"));
                    rect.set(backgroundPaddingLeft, backgroundPaddingTop + maxSelectedTop, getMeasuredWidth() -
                            backgroundPaddingLeft, backgroundPaddingTop + maxSelectedTop + AndroidUtilities.dp(24));
                    canvas.drawRoundRect(rect, AndroidUtilities.dp(12) * radProgress,
                            AndroidUtilities.dp(12) * radProgress, Theme.shapePaint);
                }

                // The drag handle: a 36x4dp pill centred horizontally at top.
                int w = AndroidUtilities.dp(36);
                rect.set((getMeasuredWidth() - w) / 2, top, (getMeasuredWidth() + w) / 2, top + AndroidUtilities.dp(4));
                Theme.shapePaint.setColor(Theme.getColor("key_sheet_scrollUp"));
                canvas.drawRoundRect(rect, AndroidUtilities.dp(2), AndroidUtilities.dp(2), Theme.shapePaint);

                if (statusBarHeight > 0) {
                    // Opaque strip with each RGB channel of the dialog background scaled to 80%.
                    // It covers only the overlapped part of the status bar area.
                    int color1 = Theme.getColor("dialogBackground");
                    int color = (Color.argb(0xff, (int) (Color.red(color1) * 0.8f), (int) (Color.green(color1) * 0.8f),
                            (int) (Color.blue(color1) * 0.8f)));
                    Theme.shapePaint.setColor(color);
                    canvas.drawRect(backgroundPaddingLeft, AndroidUtilities.statusBarHeight - statusBarHeight,
                            getMeasuredWidth() - backgroundPaddingLeft, AndroidUtilities.statusBarHeight, Theme.shapePaint);
                }
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // A down touch more than 30dp above the scroll offset, in the space above the
                // sheet, dismisses the sheet and is consumed. A zero offset means the grid already
                // reaches the top, so this check is skipped.
                if (ev.getAction() == MotionEvent.ACTION_DOWN && scrollOffset != 0 && ev.getY() < scrollOffset
                        - AndroidUtilities.dp(30)) {
                    dismiss();
                    return true;
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                // paddingBottom stays 0, so the bottom clip is 0 and the CENTER_VERTICAL and
                // BOTTOM cases ignore padding.
                int count = getChildCount();
                int paddingBottom = 0;
                setBottomClip(paddingBottom);

                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();
                    int childLeft;
                    int childTop;
                    int gravity = lp.gravity;
                    // -1 is the unset gravity of FrameLayout.LayoutParams, treated here as
                    // top-left.
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }
                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK & Gravity.HORIZONTAL_GRAVITY_MASK;
                    switch (horizontalGravity) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            // Right-aligned children are also pulled in by backgroundPaddingLeft,
                            // to match the background's inset.
                            childLeft = r - l - width - lp.rightMargin - getPaddingRight() - backgroundPaddingLeft;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin + getPaddingLeft();
                    }
                    switch (verticalGravity) {
                        case Gravity.TOP:
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b + paddingBottom - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = b + paddingBottom - t - height - lp.bottomMargin;
                            break;
                        // With no vertical gravity bit, only the top margin is used and the top
                        // padding is not added.
                        default:
                            childTop = lp.topMargin;
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }

                // Child positions have just changed, so the scroll offset and the header shadow
                // are recomputed from the first row.
                notifyHeightChanged();
                updateShadowOffset();
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // setPadding would call requestLayout during measure. suppressLayout makes the
                // override below drop that call.
                if (Build.VERSION.SDK_INT >= 21 && !isFullscreen) {
                    suppressLayout = true;
                    setPadding(backgroundPaddingLeft, AndroidUtilities.statusBarHeight, backgroundPaddingLeft, 0);
                    suppressLayout = false;
                }
                int availableHeight = height - getPaddingTop();

                // Uses the larger of the two adapter counts, so a short search result does not
                // shrink the sheet. The rows are ceil(count/4), at least 3. For 14 items that
                // gives 48dp + 4×103dp + backgroundPaddingTop.
                int childCount = Math.max(searchAdapter.getItemCount(), categoriesAdapter.getItemCount());
                int listHeight = AndroidUtilities.dp(48) + Math.max(3, (int) Math.ceil(childCount / 4.0f)) *
                        AndroidUtilities.dp(103) + backgroundPaddingTop;
                // If the grid fits, the list's top padding is 8dp. Otherwise it is 2/5 of the
                // available height plus 8dp, so the sheet opens partway up. With an available
                // height of 1000: 1000 - 1000/5*3 = 400, plus 8dp.
                int listPaddingTop = (listHeight < availableHeight ? 0 : availableHeight - (availableHeight / 5 * 3)) +
                        AndroidUtilities.dp(8);
                // The padding is set only when it changes, with the layout request suppressed, so
                // repeated measure passes don't trigger relayout. The 48dp bottom padding is kept.
                if (listView.getPaddingTop() != listPaddingTop) {
                    suppressLayout = true;
                    listView.setPadding(0, listPaddingTop, 0, AndroidUtilities.dp(48));
                    suppressLayout = false;
                }

                // Read by onDraw to decide whether the background may grow into the status bar.
                contentFillsHeight = listHeight >= height;

                // The container and all its children get an exact height of min(listHeight,
                // height), so a short grid gives a short sheet.
                measureContent(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min(listHeight, height), MeasureSpec.EXACTLY));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // After dismissal, touches fall through unconsumed.
                return !isDismissed() && super.onTouchEvent(event);
            }

            @Override
            public void requestLayout() {
                // Drops layout requests raised by setPadding calls inside onMeasure.
                if (suppressLayout) {
                    return;
                }
                super.requestLayout();
            }

        };

        // ViewGroups skip onDraw unless this flag is cleared. The background and drag handle are
        // drawn there.
        containerView.setWillNotDraw(false);
        // The horizontal inset matches the backgroundPaddingLeft inset used by onDraw and
        // onLayout.
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        // A 58dp header holding the search field. It is added last, so it draws over the list and
        // the separator line.
        topContainer = new FrameLayout(context);
        topContainer.setBackgroundColor(Theme.getColor("dialogBackground"));
        searchView = new SearchHeaderView(context);
        topContainer.addView(searchView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

        // Must run before the adapters are set and measured, since both read categories.
        loadCategories();

        // Taps above the scroll offset plus the 48dp header, and the status bar on API 21 and
        // later, do not select the grid cell under them.
        listView = new RecyclerListView(context) {
            @Override
            protected boolean allowSelectChildAtPosition(float x, float y) {
                return y >= scrollOffset + AndroidUtilities.dp(48) + (Build.VERSION.SDK_INT >= 21 ? AndroidUtilities.statusBarHeight : 0);
            }
        };
        listView.setTag(13);
        listView.setPadding(0, 0, 0, AndroidUtilities.dp(48));
        listView.setClipToPadding(false);
        // Four columns. The span lookup gives position 0, each adapter's 56dp spacer row, the
        // whole row, and every category one cell.
        listView.setLayoutManager(layoutManager = new GridLayoutManager(getContext(), 4));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        // Horizontal insets come from the adapter position modulo 4. A remainder of 0 drops the
        // left 4dp and a remainder of 3 drops the right 4dp. Views without a holder get 4dp on
        // both sides.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerListView.Holder holder = (RecyclerListView.Holder) parent.getChildViewHolder(view);
                if (holder != null) {
                    int pos = holder.getAdapterPosition() % 4;
                    outRect.left = pos == 0 ? 0 : AndroidUtilities.dp(4);
                    outRect.right = pos == 3 ? 0 : AndroidUtilities.dp(4);
                } else {
                    outRect.left = AndroidUtilities.dp(4);
                    outRect.right = AndroidUtilities.dp(4);
                }
            }
        });
        containerView.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
        categoriesAdapter = new CategoriesListAdapter(context);
        listView.setAdapter(categoriesAdapter);
        listView.setGlowColor(Theme.getColor("dialogScrollGlow"));
        // The context is passed on so that the "add" entry can build its creation dialog.
        listView.setOnItemClickListener((view, position) -> onCategoryClicked(context, view, position));
        // Every scroll recomputes the offset, so the header, empty view and background follow the
        // first row.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateShadowOffset();
            }
        });

        // The list shows this whenever its adapter reports zero items. The 52dp top margin keeps
        // it below the header, and updateShadowOffset moves it with the sheet.
        emptyView = new EmptyTextProgressView(context);
        emptyView.setShowAtCenter(true);
        emptyView.showTextView();
        emptyView.setText(LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty));
        listView.setEmptyView(emptyView);
        containerView.addView(emptyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT, 0, 52, 0, 0));

        // The separator sits at 58dp, the bottom edge of the header. It starts transparent with
        // tag 1, which animateShadow treats as hidden.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.getShadowHeight(), Gravity.TOP | Gravity.LEFT);
        frameLayoutParams.topMargin = AndroidUtilities.dp(58);
        shadowViews[0] = new View(context);
        shadowViews[0].setBackgroundColor(Theme.getColor("dialogShadowLine"));
        shadowViews[0].setAlpha(0.0f);
        shadowViews[0].setTag(1);
        containerView.addView(shadowViews[0], frameLayoutParams);

        containerView.addView(topContainer, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 58, Gravity.LEFT | Gravity.TOP));
    }

    /**
     * Fetches and sorts the categories, then inserts the synthetic entries at index 0. If both are
     * enabled, "add" is inserted last and ends up first: [add, all, sorted…].
     */
    private void loadCategories() {
        categories = CategoriesController.getInstance(currentAccount).getCategories(
                excludeArchived, excludeMuted, filterType, filterId);
        categories = CategoriesController.getInstance(currentAccount).sortCategories(categories);
        // id -2 is the "all" entry, id -3 the "add" entry
        if (showAllButton) {
            DialogCategoryStore.Category allCategory = new DialogCategoryStore.Category(-2, LocaleController.getString("DialogCategoriesAll", R.string.DialogCategoriesAll),
                    new ArrayList<>(), 0, false);
            categories.add(0, allCategory);
        }
        if (showAddButton) {
            DialogCategoryStore.Category addCategory = new DialogCategoryStore.Category(-3, LocaleController.getString("Add", R.string.Add),
                    new ArrayList<>(), 0, false);
            categories.add(0, addCategory);
        }
    }

    /**
     * Returns the list's top padding minus the top of row 0 while row 0 is at or below the list
     * top; otherwise it returns the padding itself. With a padding of 400 and row 0 at 300, it
     * returns 100. Callers then scroll row 0 to offset -100, which puts it back at 300. Returns
     * -1000 when no child or holder exists.
     */
    private int computeScrollOffset() {
        if (listView.getChildCount() == 0) {
            return -1000;
        }

        View child = listView.getChildAt(0);
        RecyclerListView.Holder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(child);
        if (holder == null) {
            return -1000;
        }

        int paddingTop = listView.getPaddingTop();
        int offset = 0;
        if (holder.getAdapterPosition() == 0 && child.getTop() >= 0) {
            offset = child.getTop();
        }
        return paddingTop - offset;
    }

    /**
     * Copies the category's dialog ids into an array and opens DialogsActivity in single-purpose,
     * multi-select mode. For action 1, those ids are passed as exceptDialogs. The method uses only
     * its arguments, so the delegate never touches the sheet.
     */
    private static void showChatPicker(BaseFragment fragment, DialogCategoryStore.Category category, int action) {
        int i = category.dialogs.size();
        long[] array;
        array = new long[i];
        for (i = 0; i < array.length; i++) {
            array[i] = category.dialogs.get(i);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("onlySelect", true);
        bundle.putBoolean("multiSelect", true);
        if (action == 1) {
            bundle.putLongArray("exceptDialogs", array);
        }
        DialogsActivity fragment2 = new DialogsActivity(bundle);
        // Adds each picked id that is in dialogsById and not already in the category. The full
        // picked list is still passed to the controller before the picker closes.
        fragment2.setDelegate((fragment22, dids, message, param) -> {
            int account = UserConfig.selectedAccount;
            for (long did : dids) {
                if (MessagesController.getInstance(account).dialogsById.get(did) != null && !category.dialogs.contains(did)) {
                    category.dialogs.add(did);
                }
            }
            CategoriesController.getInstance(account).addDialogs(category, dids);
            fragment22.finishFragment();
        });
        fragment.presentFragment(fragment2);
    }

    private void openChatPicker(DialogCategoryStore.Category category) {
        // Action 0 passes no exceptDialogs, so chats already in the category stay selectable. The
        // delegate skips them when it updates the local list.
        showChatPicker(parentFragment, category, 0);
    }

    /**
     * The new category is appended after the sorted entries. The chat picker is posted 500ms
     * later, so it runs after this method has finished dismissing the creation dialog and the
     * sheet. The listener is told first.
     */
    private void onCategoryCreated(DialogCategoryStore.Category category) {
        categories.add(category);
        if (categoriesAdapter != null) {
            categoriesAdapter.notifyDataSetChanged();
        }
        AndroidUtilities.runOnUIThread(() -> openChatPicker(category), 500);
        if (categoryListener != null) {
            categoryListener.onCategorySelected(category);
        }
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        dismiss();
    }

    /**
     * Negative positions and the spacer at position 0 give no category and are ignored. The lookup
     * goes to whichever adapter is attached, because the positions differ between the full and
     * filtered lists.
     */
    private void onCategoryClicked(Context context, View view, int position) {
        if (position < 0) {
            return;
        }

        DialogCategoryStore.Category category;
        if (listView.getAdapter() == categoriesAdapter) {
            category = categoriesAdapter.getItem(position);
        } else {
            category = searchAdapter.getItem(position);
        }
        if (category == null) {
            return;
        }

        // The "add" entry opens a creation dialog for a new category with id -1 and an empty name.
        // The keyboard is hidden first so the dialog is not covered.
        if (category.id == -3) {
            searchView.hideKeyboard();
            DialogCategoryStore.Category newCategory = new DialogCategoryStore.Category(-1,
                    "", new ArrayList<>(), 0, false);
            CategoryCreateAlert alert = new CategoryCreateAlert(context, newCategory);
            alert.setDelegate(created -> onCategoryCreated(created));
            showDialogSafely(alert);
        } else {
            if (categoryListener != null) {
                categoryListener.onCategorySelected(category);
            }
            dismiss();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Cleared on dismissal so that later cleanup paths don't dismiss the same dialog again.
        alertDialog = null;
    }

    /**
     * Tag null means shown and tag 1 means hidden. The method returns early unless the requested
     * state differs from the tag. Fading in sets VISIBLE first. Fading out sets INVISIBLE only at
     * the end.
     */
    private void animateShadow(int index, boolean show) {
        if (!(show && shadowViews[index].getTag() != null || !show && shadowViews[index].getTag() == null)) {
            return;
        }
        shadowViews[index].setTag(show ? null : 1);
        if (show) {
            shadowViews[index].setVisibility(View.VISIBLE);
        }
        // Cancelling runs the old listener's cancel callback, which nulls the slot. That old
        // animator's end callback then sees null and leaves the view's visibility alone.
        if (shadowAnimators[index] != null) {
            shadowAnimators[index].cancel();
        }
        shadowAnimators[index] = new AnimatorSet();
        shadowAnimators[index].playTogether(
                ObjectAnimator.ofFloat(shadowViews[index], View.ALPHA, show ? 1.0f : 0.0f)
        );
        shadowAnimators[index].setDuration(150);
        shadowAnimators[index].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (shadowAnimators[index] != null && shadowAnimators[index].equals(animation)) {
                    shadowAnimators[index] = null;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check keeps a stale animator's callback from hiding the view or
                // clearing a newer animator.
                if (shadowAnimators[index] != null && shadowAnimators[index].equals(animation)) {
                    if (!show) {
                        shadowViews[index].setVisibility(View.INVISIBLE);
                    }
                    shadowAnimators[index] = null;
                }
            }
        });
        shadowAnimators[index].start();
    }

    /**
     * Keeps at most one child dialog: any previous one is dismissed first. The theme style is
     * applied after show(). Failures are logged and return null instead of throwing.
     */
    private Dialog showDialogSafely(Dialog dialog) {
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            alertDialog = dialog;
            alertDialog.setOnDismissListener(dd -> onDialogDismissed(dd));
            alertDialog.show();
            Theme.applyDialogStyle(alertDialog);
            return alertDialog;
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    @SuppressLint("NewApi")
    private void updateShadowOffset() {
        int newOffset = 0;
        boolean show = false;
        if (listView.getChildCount() <= 0) {
            if (scrollOffset != newOffset) {
                scrollOffset = newOffset;
                listView.setTopGlowOffset(scrollOffset);
                topContainer.setTranslationY(scrollOffset);
                emptyView.setTranslationY(scrollOffset);
                containerView.invalidate();
            }
            return;
        }
        View child = listView.getChildAt(0);
        RecyclerListView.Holder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(child);
        int top = child.getTop() - AndroidUtilities.dp(8);
        if (top > 0 && holder != null && holder.getAdapterPosition() == 0) {
            newOffset = top;
        }
        if (top >= 0 && holder != null && holder.getAdapterPosition() == 0) {
            show = false;
        } else {
            show = true;
            top = newOffset;
        }
        animateShadow(0, show);
        // Work happens only on change: the glow, header and empty view move to the new offset, and
        // the container redraws its background.
        if (scrollOffset != top) {
            scrollOffset = top;
            listView.setTopGlowOffset(scrollOffset);
            topContainer.setTranslationY(scrollOffset);
            emptyView.setTranslationY(scrollOffset);
            containerView.invalidate();
        }
    }

    /**
     * May be null; every call site checks before notifying.
     */
    public void setCategoryListener(CategorySelectListener listener) {
        categoryListener = listener;
    }

    @Override
    protected boolean canDismissWithSwipe() {
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        super.onBackPressed();
    }

    /**
     * The search bar: a rounded 36dp background, a search icon on the left, a clear button on the
     * right, and the edit field between margins of 54dp and 46dp.
     */
    private class SearchHeaderView extends FrameLayout {

        private ImageView clearButton;
        private EditTextBoldCursor searchEditText;
        private CloseProgressDrawable clearDrawable;
        private ImageView searchIcon;
        private View background;

        public SearchHeaderView(Context context) {
            super(context);

            background = new View(context);
            background.setBackgroundDrawable(Theme.createRoundRectDrawable(AndroidUtilities.dp(18), Theme.getColor("dialogSearchBackground")));
            addView(background, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 36, Gravity.TOP | Gravity.LEFT, 14, 11, 14, 0));

            searchIcon = new ImageView(context);
            searchIcon.setScaleType(ImageView.ScaleType.CENTER);
            searchIcon.setImageResource(R.drawable.smiles_inputsearch);
            searchIcon.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogSearchIcon"), PorterDuff.Mode.MULTIPLY));
            addView(searchIcon, LayoutHelper.createFrame(36, 36, Gravity.TOP | Gravity.LEFT, 16, 11, 0, 0));

            clearButton = new ImageView(context);
            clearButton.setScaleType(ImageView.ScaleType.CENTER);
            clearButton.setImageDrawable(clearDrawable = new CloseProgressDrawable());
            clearDrawable.setSide(AndroidUtilities.dp(7));
            // The clear button starts shrunk and transparent. afterTextChanged grows it in once
            // there is text.
            clearButton.setScaleX(0.1f);
            clearButton.setScaleY(0.1f);
            clearButton.setAlpha(0.0f);
            clearButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogSearchIcon"), PorterDuff.Mode.MULTIPLY));
            addView(clearButton, LayoutHelper.createFrame(36, 36, Gravity.TOP | Gravity.RIGHT, 14, 11, 14, 0));
            clearButton.setOnClickListener(view -> onClearClicked(view));

            // The existing note covers forwarding. Both the list and the edit field receive every
            // touch on the field.
            searchEditText = new EditTextBoldCursor(context) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // also hand the touch to the list, shifted by the sheet's translation
                    MotionEvent e = MotionEvent.obtain(event);
                    e.setLocation(e.getRawX(), e.getRawY() - containerView.getTranslationY());
                    listView.dispatchTouchEvent(e);
                    // MotionEvent.obtain returns a pooled copy, so it is recycled after
                    // forwarding. The original event still reaches the edit field unchanged.
                    e.recycle();
                    return super.dispatchTouchEvent(event);
                }
            };
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            searchEditText.setHintTextColor(Theme.getColor("dialogSearchHint"));
            searchEditText.setTextColor(Theme.getColor("dialogSearchText"));
            searchEditText.setBackgroundDrawable(null);
            searchEditText.setPadding(0, 0, 0, 0);
            searchEditText.setMaxLines(1);
            searchEditText.setLines(1);
            searchEditText.setSingleLine(true);
            // The keyboard shows a search action and never switches to the full-screen extract
            // editor.
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            searchEditText.setHint(LocaleController.getString("Search", R.string.Search));
            searchEditText.setCursorColor(Theme.getColor("featuredStickers_addedIcon"));
            searchEditText.setCursorSize(AndroidUtilities.dp(20));
            searchEditText.setCursorWidth(1.5f);
            addView(searchEditText, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 40, Gravity.TOP | Gravity.LEFT, 54, 9, 46, 0));
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear button is treated as visible while its alpha is non-zero,
                    // including mid-animation. It animates only when that state disagrees with
                    // whether there is text.
                    final boolean show = searchEditText.length() > 0;
                    final boolean isClearVisible = clearButton.getAlpha() != 0f;
                    if(show != isClearVisible) {
                        clearButton.animate()
                                .alpha(show ? 1.0f : 0.0f)
                                .setDuration(150)
                                .scaleX(show ? 1.0f : 0.1f)
                                .scaleY(show ? 1.0f : 0.1f)
                                .start();
                    }

                    // Non-empty text switches the empty-state message. Empty text while the search
                    // adapter is attached restores the full list, scrolling row 0 back by the
                    // offset measured on the search list.
                    String text = searchEditText.getText().toString();
                    if(text.length() != 0) {
                        if(emptyView != null) {
                            emptyView.setText(LocaleController.getString("NoResult", R.string.NoResult));
                        }
                    } else {
                        if(listView.getAdapter() != categoriesAdapter) {
                            int top = computeScrollOffset();
                            emptyView.setText(LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty));
                            emptyView.showTextView();
                            listView.setAdapter(categoriesAdapter);
                            categoriesAdapter.notifyDataSetChanged();
                            if(top > 0) {
                                layoutManager.scrollToPositionWithOffset(0, -top);
                            }
                        }
                    }
                    // Always called last. searchItems returns at once if the text has not changed.
                    if (searchAdapter != null) {
                        searchAdapter.searchItems(text);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
            });
            searchEditText.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        }

        /**
         * Emptying the text runs afterTextChanged, which restores the full list. The keyboard
         * stays up for a new query.
         */
        private void onClearClicked(View view) {
            searchEditText.setText("");
            AndroidUtilities.showKeyboard(searchEditText);
        }

        private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Hides the keyboard on a hardware search key release or an enter key press. Returning
            // false leaves the default editor handling in place.
            if(event != null && (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ||
                    event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    AndroidUtilities.hideKeyboard(searchEditText);
            }
            return false;
        }

        public void hideKeyboard() {
            AndroidUtilities.hideKeyboard(searchEditText);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Position 0 is a 56dp spacer that cannot be clicked. The categories start at position 1.
     */
    private class CategoriesListAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public CategoriesListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            int i = categories.size();
            // The spacer is counted only when there are categories, so an empty list reports 0
            // items and the empty view appears. With 5 categories it reports 6.
            return i != 0 ? i + 1 : i;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return holder.getItemViewType() != 1;
        }

        /**
         * Shifts the position by one for the spacer: position 1 returns categories[0]. Position 0
         * or anything past the end returns null.
         */
        public DialogCategoryStore.Category getItem(int i) {
            i--;
            final int count = categories.size();
            if(i < 0 || i >= count) {
                return null;
            }
            return categories.get(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch(viewType) {
                case 0: {
                    view = new DialogCategoryCell(context);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            AndroidUtilities.dp(100)));
                    break;
                }
                case 1:
                default: {
                    view = new View(context);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            AndroidUtilities.dp(56)));
                 break;
                }
            }
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    DialogCategoryCell categoryCell = (DialogCategoryCell) holder.itemView;
                    final DialogCategoryStore.Category category = getItem(position);
                    // A cell is highlighted only when showSelection is set and either no current
                    // category exists and this is the "all" entry, or its id equals the current
                    // category's id.
                    categoryCell.setCategory(category, showSelection &&
                            (MessagesController.getInstance(currentAccount).currentCategory == null && category.id == -2 ||
                                    MessagesController.getInstance(currentAccount).currentCategory != null &&
                                            MessagesController.getInstance(currentAccount).currentCategory.id == category.id)
                    );
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            if (i == 0) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Same layout as the list adapter, but backed by searchResult, which searchItems rebuilds from
     * categories.
     */
    public class CategoriesSearchAdapter extends RecyclerListView.SelectionAdapter {

        /**
         * searchItems does nothing when it gets the same text again.
         */
        private String lastSearchText;
        private Context context;
        private ArrayList<DialogCategoryStore.Category> searchResult = new ArrayList<>();

        public CategoriesSearchAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            final int count = searchResult.size();
            return count != 0 ? count + 1 : count;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return holder.getItemViewType() != 1;
        }

        public DialogCategoryStore.Category getItem(int position) {
            --position;
            if(position >= 0 && position < searchResult.size()) {
                return searchResult.get(position);
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    view = new DialogCategoryCell(context);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(100)));
                    break;
                case 1:
                default:
                    view = new View(context);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(56)));
                    break;
            }
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    DialogCategoryCell categoryCell = (DialogCategoryCell) holder.itemView;
                    // Position 0 is always the spacer, so position-1 indexes the results directly.
                    final DialogCategoryStore.Category category = searchResult.get(position - 1);
                    categoryCell.setCategory(category,
                            showSelection && (
                                    MessagesController.getInstance(currentAccount).currentCategory == null && category.id == -2 ||
                                    MessagesController.getInstance(currentAccount).currentCategory != null && MessagesController.getInstance(currentAccount).currentCategory.id == category.id)
                    );
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            if (i == 0) {
                return 1;
            }
            return 0;
        }

        /**
         * Empty text clears the results and records the offset. Non-empty text first swaps this
         * adapter into the list if needed, recording the offset. It then keeps the "add" entry
         * plus every category whose name contains the text, ignoring case in the default locale.
         */
        public void searchItems(String text) {
            if(text != null && text.equals(lastSearchText)) {
                return;
            }
            lastSearchText = text;
            if(text == null || text.length() == 0) {
                searchResult.clear();
                savedScrollOffset = computeScrollOffset();
                notifyDataSetChanged();
            } else {
                searchResult.clear();
                if(listView.getAdapter() != searchAdapter) {
                    savedScrollOffset = computeScrollOffset();
                    listView.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                }
                ArrayList<DialogCategoryStore.Category> results = new ArrayList<>();
                for(DialogCategoryStore.Category category : categories) {
                    if(category.id == -3) {
                        results.add(category);
                    } else if(category.name.toLowerCase().contains(text.toLowerCase())) {
                        results.add(category);
                    }
                }
                // The scroll is restored only when the new results are non-empty and a positive
                // offset was saved. The offset is then set to -1000 so it is applied once.
                boolean emptyOld = this.searchResult.isEmpty();
                boolean emptyNew = results.isEmpty();
                boolean clear = !emptyOld && emptyNew;
                boolean priorEmpty = emptyOld && emptyNew;
                if(clear) {
                    savedScrollOffset = computeScrollOffset();
                }
                this.searchResult = results;
                notifyDataSetChanged();
                if(!priorEmpty && !clear && savedScrollOffset > 0) {
                    layoutManager.scrollToPositionWithOffset(0, -savedScrollOffset);
                    savedScrollOffset = -1000;
                }
                // Keeps the empty view in text mode, showing the "no result" message set by
                // afterTextChanged.
                emptyView.showTextView();
            }
        }
    }
}
