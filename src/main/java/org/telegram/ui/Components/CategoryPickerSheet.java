/*
 * Shows the account's dialog categories from DialogCategoryStore as a four-column grid in a bottom
 * sheet, with an optional "add" entry (id -3) and "all" entry (id -2) placed first. Position 0 of
 * each adapter is a full-width blank spacer, and how far it sits down the screen decides where the
 * visible sheet begins. updateShadowOffset turns that into scrollOffset, which the container's
 * drawing, the search header's translation, outside-tap dismissal and item selection all read.
 * Typing a query swaps in SearchAdapter, and clearing it swaps CategoryAdapter back. Picking an
 * entry reports it to the delegate and closes the sheet, while the add entry opens an editor and
 * then a multi-select dialog picker.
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

import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DialogCategoryCell;
import org.telegram.ui.DialogsActivity;

/**
 * Bottom sheet that shows the dialog categories in a searchable grid
 * and reports the picked category to its delegate.
 */
public class CategoryPickerSheet extends BottomSheet {

    /**
     * Receives the picked entry. This can be the synthetic "all" entry with id -2, or a category
     * just created through the editor.
     */
    public interface Delegate {
        void onCategorySelected(DialogCategoryStore.Category category);
    }

    private Delegate delegate;
    private BaseFragment parentFragment;
    /**
     * Shared by CategoryAdapter and SearchAdapter. loadCategories fills it, and onCategoryAdded
     * appends to it.
     */
    private ArrayList<DialogCategoryStore.Category> categories = new ArrayList<>();

    private Drawable shadowDrawable;
    private RecyclerListView listView;
    private CategoryAdapter adapter;
    private GridLayoutManager layoutManager;
    private SearchAdapter searchAdapter;
    private EmptyTextProgressView emptyView;
    private FrameLayout searchContainer;
    /**
     * The tag on each shadow view is the state animateShadow checks: null means shown or fading
     * in, and 1 means hidden or fading out.
     */
    private View[] shadowViews = new View[2];
    private AnimatorSet[] shadowAnimators = new AnimatorSet[2];
    private SearchHeader searchHeader;

    /**
     * Pixel distance from the container top to the visible top of the sheet. updateShadowOffset
     * keeps it current, and it drives the background, header and empty-view positions.
     */
    private int scrollOffset;
    /**
     * Scroll position saved when the list switches adapters during search. -1000 means nothing is
     * saved, and search only restores values above 0.
     */
    private int savedScrollOffset;
    /**
     * Read once at construction, so the sheet keeps using that account even if the selection
     * changes later.
     */
    private int currentAccount = UserConfig.selectedAccount;

    private boolean showAddButton;
    private boolean showAllCategory;
    private boolean includeUnread;
    private boolean includeMuted;
    private boolean showSelection;
    /**
     * Passed straight to DialogCategoryStore.getCategories together with includeUnread,
     * includeMuted and dialogId.
     */
    private int filterFlags;
    private long dialogId;

    /**
     * The single child dialog, such as the category editor, that this sheet currently owns. It is
     * cleared when that dialog dismisses itself or is replaced.
     */
    private Dialog currentDialog;

    /**
     * Creates the sheet with a dialog id of 0.
     */
    public CategoryPickerSheet(BaseFragment fragment, Context context,
                               boolean showAddButton, boolean showAllCategory,
                               boolean includeUnread, boolean includeMuted,
                               boolean showSelection, int filterFlags) {
        this(fragment, context, showAddButton, showAllCategory, includeUnread, includeMuted, showSelection, filterFlags, 0);
    }

    /**
     * Builds the views in a fixed order. searchAdapter and the categories exist before the list
     * and its adapter. The list, empty view and shadow line come next. The search container is
     * added last, so it draws over everything below it.
     */
    public CategoryPickerSheet(BaseFragment fragment, Context context,
                               boolean showAddButton, boolean showAllCategory,
                               boolean includeUnread, boolean includeMuted,
                               boolean showSelection, int filterFlags, long dialogId) {
        super(context, true);
        // mutate() gives this sheet its own drawable state, so the background-colour filter does
        // not tint other users of the same resource.
        Drawable shadow = context.getResources().getDrawable(R.drawable.sheet_shadow_round).mutate();
        shadow.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogBackground"), PorterDuff.Mode.MULTIPLY));
        this.shadowDrawable = shadow;

        this.parentFragment = fragment;
        this.showAddButton = showAddButton;
        this.showAllCategory = showAllCategory;
        this.includeUnread = includeUnread;
        this.includeMuted = includeMuted;
        this.filterFlags = filterFlags;
        this.showSelection = showSelection;
        this.dialogId = dialogId;
        // Not fullscreen, so on API 21+ onMeasure pads the container by the status bar height and
        // onDraw shifts the background down by the same amount.
        isFullscreen = false;

        // Created before containerView exists because the container's onMeasure reads
        // searchAdapter.getItemCount() on every pass.
        searchAdapter = new SearchAdapter(context);

        containerView = new SizeNotifierFrameLayout(context, false) {

            private RectF rect = new RectF();
            private boolean contentOverflows;
            private boolean skipRequestLayout = false;

            // Takes the full spec size as this view's own size. Children are measured against the
            // given height, which is forced to EXACTLY while the keyboard is no taller than 20dp
            // and the app is not in multi-window.
            private void onMeasureInternal(int widthMeasureSpec, int heightMeasureSpec) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(widthSize, heightSize);
                if (getKeyboardHeight() <= AndroidUtilities.dp(20) && !AndroidUtilities.isInMultiwindow) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                }
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // y places the drag handle 6dp below the sheet top, and top places the shadow
                // drawable 13dp above it, both offset by backgroundPaddingTop.
                int y = scrollOffset - backgroundPaddingTop + AndroidUtilities.dp(6);
                int top = scrollOffset - backgroundPaddingTop - AndroidUtilities.dp(13);
                int height = getMeasuredHeight() + AndroidUtilities.dp(30) + backgroundPaddingTop;
                int additionalTop = 0;
                int additionalBottom = 0;
                float additionalRad = 1.0f;
                if (!isFullscreen && Build.VERSION.SDK_INT >= 21) {
                    top += AndroidUtilities.statusBarHeight;
                    y += AndroidUtilities.statusBarHeight;
                    height -= AndroidUtilities.statusBarHeight;
                    if (contentOverflows) {
                        // When the sheet top comes within two status-bar heights of the screen
                        // top, the background is stretched upward by up to one status bar height.
                        // For example, with a 24px status bar and top plus padding equal to 30,
                        // additionalTop = min(24, 48-30) = 18 and additionalRad = 1 - min(1,
                        // 36/24) = 0, so the corners are square. With 44 instead, additionalTop =
                        // 4 and additionalRad = 1 - 8/24 ≈ 0.67.
                        additionalTop = top + backgroundPaddingTop < AndroidUtilities.statusBarHeight * 2 ? Math.min(AndroidUtilities.statusBarHeight, AndroidUtilities.statusBarHeight * 2 - top - backgroundPaddingTop) : 0;
                        top -= additionalTop;
                        height += additionalTop;
                        additionalRad = 1.0f - Math.min(1.0f, (additionalTop * 2.0f / AndroidUtilities.statusBarHeight));
                        // Once the background top passes above the status bar, additionalBottom
                        // sets the height of a darker strip painted behind the status bar, capped
                        // at one status bar height.
                        if (top + backgroundPaddingTop < AndroidUtilities.statusBarHeight) {
                            additionalBottom = Math.min(AndroidUtilities.statusBarHeight, AndroidUtilities.statusBarHeight - top - backgroundPaddingTop);
                        }
                    }
                }
                shadowDrawable.setBounds(0, top, getMeasuredWidth(), height);
                shadowDrawable.draw(canvas);
                // Paints a 24dp round rectangle over the drawable's top edge with the corner
                // radius scaled by additionalRad, so the corners flatten as the sheet reaches the
                // top.
                if (additionalRad != 1.0f) {
                    Theme.paint.setColor(Theme.getColor("dialogBackground"));
                    rect.set(backgroundPaddingLeft, backgroundPaddingTop + top, getMeasuredWidth() - backgroundPaddingLeft, backgroundPaddingTop + top + AndroidUtilities.dp(24));
                    canvas.drawRoundRect(rect, AndroidUtilities.dp(12) * additionalRad, AndroidUtilities.dp(12) * additionalRad, Theme.paint);
                }
                // Drag handle, 36dp wide and 4dp tall, centred horizontally.
                int w = AndroidUtilities.dp(36);
                rect.set((getMeasuredWidth() - w) / 2, y, (getMeasuredWidth() + w) / 2, y + AndroidUtilities.dp(4));
                Theme.paint.setColor(Theme.getColor("key_sheet_scrollUp"));
                canvas.drawRoundRect(rect, AndroidUtilities.dp(2), AndroidUtilities.dp(2), Theme.paint);
                if (additionalBottom > 0) {
                    int initialColor = Theme.getColor("dialogBackground");
                    // The status-bar strip is the dialog background colour with each channel
                    // scaled to 80% and full opacity.
                    int newColor = Color.argb(0xff,
                            (int) (Color.red(initialColor) * 0.8f),
                            (int) (Color.green(initialColor) * 0.8f),
                            (int) (Color.blue(initialColor) * 0.8f));
                    Theme.paint.setColor(newColor);
                    canvas.drawRect(backgroundPaddingLeft, AndroidUtilities.statusBarHeight - additionalBottom, getMeasuredWidth() - backgroundPaddingLeft, AndroidUtilities.statusBarHeight, Theme.paint);
                }
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // A press more than 30dp above the visible sheet top dismisses the sheet. This
                // never triggers while scrollOffset is 0, because then the sheet fills the
                // container.
                if (event.getAction() == MotionEvent.ACTION_DOWN && scrollOffset != 0 && event.getY() < scrollOffset - AndroidUtilities.dp(30)) {
                    dismiss();
                    return true;
                }
                return super.onInterceptTouchEvent(event);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();

                setBottomClip(0);

                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

                    int width = child.getMeasuredWidth();
                    int height = child.getMeasuredHeight();
                    int childLeft;
                    int childTop;

                    // A gravity of -1 means none was set, and it is treated as top-left.
                    int gravity = lp.gravity;
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK & Gravity.HORIZONTAL_GRAVITY_MASK;

                    switch (horizontalGravity) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            // Right-aligned children also step in by backgroundPaddingLeft,
                            // matching the side inset set on the container.
                            childLeft = r - l - width - lp.rightMargin - getPaddingRight() - backgroundPaddingLeft;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin + getPaddingLeft();
                    }
                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        case Gravity.BOTTOM:
                            childTop = (b - t - height) - lp.bottomMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }

                // Layout moves the list's children, so scrollOffset and the shadow state are
                // recomputed from their new positions.
                notifyHeightChanged();
                updateShadowOffset();
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Estimates content height as the header plus 103dp rows of four items, with at
                // least three rows. For example, 10 items need ceil(2.5) = 3 rows, giving
                // backgroundPaddingTop + 48dp + 309dp. If that fits, the list starts at the top.
                // Otherwise its top padding is available - available/5*3, so for 1000px available
                // the padding is 400px plus 8dp and about three fifths of the height shows first.
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (Build.VERSION.SDK_INT >= 21 && !isFullscreen) {
                    // setPadding would call requestLayout during measurement. The flag makes the
                    // overridden requestLayout ignore that call.
                    skipRequestLayout = true;
                    setPadding(backgroundPaddingLeft, AndroidUtilities.statusBarHeight, backgroundPaddingLeft, 0);
                    skipRequestLayout = false;
                }
                int availableHeight = height - getPaddingTop();
                // Both counts include the spacer row, and whichever adapter is larger sizes the
                // sheet, so switching between them does not resize it.
                int maxSize = Math.max(searchAdapter.getItemCount(), adapter.getItemCount());
                int contentSize = backgroundPaddingTop + AndroidUtilities.dp(48) + Math.max(3, (int) Math.ceil(maxSize / 4.0f)) * AndroidUtilities.dp(103);
                int paddingTop;
                if (contentSize < availableHeight) {
                    paddingTop = 0;
                } else {
                    paddingTop = availableHeight - availableHeight / 5 * 3;
                }
                paddingTop += AndroidUtilities.dp(8);
                if (listView.getPaddingTop() != paddingTop) {
                    skipRequestLayout = true;
                    listView.setPadding(0, paddingTop, 0, AndroidUtilities.dp(48));
                    skipRequestLayout = false;
                }

                // Read by onDraw to decide whether the background can be stretched under the
                // status bar.
                contentOverflows = contentSize >= height;
                // The container is measured no taller than its estimated content, so short lists
                // give a short sheet.
                onMeasureInternal(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min(contentSize, height), MeasureSpec.EXACTLY));
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Touches are dropped once dismissal has started.
                return !CategoryPickerSheet.this.isDismissed() && super.onTouchEvent(e);
            }

            @Override
            public void requestLayout() {
                if (skipRequestLayout) {
                    return;
                }
                super.requestLayout();
            }
        };
        // Needed so onDraw runs and paints the background, handle and status-bar strip.
        containerView.setWillNotDraw(false);
        containerView.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);

        // Search header
        searchContainer = new FrameLayout(context);
        searchContainer.setBackgroundColor(Theme.getColor("dialogBackground"));
        searchHeader = new SearchHeader(context);
        searchContainer.addView(searchHeader, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        // Load categories
        loadCategories();

        // RecyclerView
        listView = new RecyclerListView(context) {
            @Override
            protected boolean allowSelectChildAtPosition(float x, float y) {
                // Only taps below the visible sheet top plus the 48dp header (and the status bar
                // on API 21+) may select an item. Taps on the transparent area or under the search
                // field are ignored.
                return y >= scrollOffset + AndroidUtilities.dp(48) + (Build.VERSION.SDK_INT >= 21 ? AndroidUtilities.statusBarHeight : 0);
            }
        };
        listView.setTag(13);
        // Only the bottom padding is set here. onMeasure later sets the top padding that pushes
        // the first row down. Turning off clip-to-padding lets items draw inside that padding
        // while scrolling.
        listView.setPadding(0, 0, 0, AndroidUtilities.dp(48));
        listView.setClipToPadding(false);
        layoutManager = new GridLayoutManager(getContext(), 4);
        listView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The spacer at position 0 takes all four columns, and every category takes one.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Rect rect = outRect;
                RecyclerView.ViewHolder holder = (RecyclerListView.Holder) parent.getChildViewHolder(view);
                if (holder != null) {
                    int position = holder.getAdapterPosition();
                    // Items get a 4dp gap on each side, dropped on the left when position % 4 is 0
                    // and on the right when it is 3. A view without a holder gets 4dp on both
                    // sides.
                    int spanIndex = position % 4;
                    rect.left = spanIndex == 0 ? 0 : AndroidUtilities.dp(4);
                    rect.right = spanIndex == 3 ? 0 : AndroidUtilities.dp(4);
                } else {
                    rect.left = AndroidUtilities.dp(4);
                    rect.right = AndroidUtilities.dp(4);
                }
            }
        });

        containerView.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        adapter = new CategoryAdapter(context);
        listView.setAdapter(adapter);
        listView.setGlowColor(Theme.getColor("dialogScrollGlow"));
        listView.setOnItemClickListener((view, position) -> {
            onItemClick(context, view, position);
        });
        // Every scroll recomputes scrollOffset, so the background, header and empty view move with
        // the spacer.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateShadowOffset();
            }
        });

        // Both adapters report 0 items when they have nothing to show, spacer included, and the
        // list then shows this view. Its 52dp top margin keeps it below the header.
        emptyView = new EmptyTextProgressView(context);
        emptyView.setShowAtCenter(true);
        emptyView.showTextView();
        emptyView.setText(LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty));
        listView.setEmptyView(emptyView);
        containerView.addView(emptyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT, 0, 52, 0, 0));

        // A divider just below the 58dp search container. It starts transparent with tag 1, which
        // animateShadow reads as already hidden.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.getShadowHeight(), Gravity.TOP | Gravity.LEFT);
        params.topMargin = AndroidUtilities.dp(58);
        shadowViews[0] = new View(context);
        shadowViews[0].setBackgroundColor(Theme.getColor("dialogShadowLine"));
        shadowViews[0].setAlpha(0.0f);
        shadowViews[0].setTag(1);
        containerView.addView(shadowViews[0], params);

        // Added last so the header draws above the list, the empty view and the divider.
        containerView.addView(searchContainer, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 58, Gravity.TOP | Gravity.LEFT));
    }

    @Override
    protected boolean canDismissWithSwipe() {
        // Swiping is disabled. The sheet closes through back, an outside tap or a selection.
        return false;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Closes any child dialog before the sheet itself handles back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        super.onBackPressed();
    }

    /**
     * Opens DialogsActivity in select-only, multi-select mode. With filterType 1 the category's
     * current dialog ids are passed as exclusions, and any other value shows every dialog. On
     * confirmation, each chosen id found in the account's dialogsById and not already present is
     * appended to category.dialogIds. The whole selection then goes to the store, and the picker
     * finishes.
     */
    private static void openDialogPicker(BaseFragment fragment, DialogCategoryStore.Category category, int filterType) {
        // Open a multi-select dialog picker
        // filterType 1 hides the dialogs that are already in this category
        ArrayList<Long> ids = category.dialogIds;
        long[] exclude = new long[ids.size()];
        for (int i = 0; i < exclude.length; i++) {
            exclude[i] = ids.get(i);
        }
        Bundle args = new Bundle();
        args.putBoolean("onlySelect", true);
        args.putBoolean("multiSelect", true);
        if (filterType == 1) {
            args.putLongArray("exceptDialogs", exclude);
        }
        DialogsActivity dialogsActivity = new DialogsActivity(args);
        dialogsActivity.setDelegate((currentFragment, dids, message, param) -> {
            // The account is read when the selection arrives, not when the picker opens.
            int currentAccount = UserConfig.selectedAccount;
            for (long did : dids) {
                TLRPC.Dialog dialog = MessagesController.getInstance(currentAccount).dialogsById.get(did);
                if (dialog != null) {
                    if (!category.dialogIds.contains(did)) {
                        category.dialogIds.add(did);
                    }
                }
            }
            DialogCategoryStore.getInstance(currentAccount).addDialogsToCategory(category, dids);
            currentFragment.finishFragment();
        });
        fragment.presentFragment(dialogsActivity);
    }

    /**
     * Both synthetic entries are inserted at index 0, with "add" inserted last. When both flags
     * are set the list starts [Add, All, ...store categories].
     */
    private void loadCategories() {
        DialogCategoryStore store = DialogCategoryStore.getInstance(currentAccount);
        categories = store.getCategories(includeUnread, includeMuted, filterFlags, dialogId);
        store.updateUnreadCounts(categories);

        // id -2 is the "all" entry, id -3 the "add" entry
        if (showAllCategory) {
            DialogCategoryStore.Category allCategory = new DialogCategoryStore.Category(-2, LocaleController.getString("DialogCategoriesAll", R.string.DialogCategoriesAll), new ArrayList<>(), 0, false);
            categories.add(0, allCategory);
        }
        if (showAddButton) {
            DialogCategoryStore.Category addCategory = new DialogCategoryStore.Category(-3, LocaleController.getString("Add", R.string.Add), new ArrayList<>(), 0, false);
            categories.add(0, addCategory);
        }
    }

    /**
     * Returns how far the list content is pushed down, as the top padding minus the spacer's top
     * when the spacer is visible with a non-negative top. For example, padding 400 and spacer top
     * 150 give 250. When the spacer is scrolled away the result is the full padding. -1000 means
     * there is no child or holder to measure.
     */
    private int getListScrollOffset() {
        if (listView.getChildCount() == 0) {
            return -1000;
        }
        View child = listView.getChildAt(0);
        RecyclerView.ViewHolder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(child);
        if (holder == null) {
            return -1000;
        }
        int top = listView.getPaddingTop();
        return top - ((holder.getAdapterPosition() == 0 && child.getTop() >= 0) ? child.getTop() : 0);
    }

    /**
     * Looks up the entry in whichever adapter is attached. getItem shifts by one for the spacer,
     * which yields null and is ignored. The add entry (id -3) opens an editor for a new category
     * with id -1. Every other entry, including "all", goes to the delegate, and then the sheet
     * closes.
     */
    private void onItemClick(Context context, View view, int position) {
        if (position < 0) {
            return;
        }
        DialogCategoryStore.Category category;
        if (listView.getAdapter() == adapter) {
            category = adapter.getItem(position);
        } else {
            category = searchAdapter.getItem(position);
        }
        if (category == null) {
            return;
        }
        if (category.id == -3) {
            // Hides the search keyboard before the editor sheet opens on top.
            searchHeader.hideKeyboard();
            DialogCategoryStore.Category newCategory = new DialogCategoryStore.Category(-1, "", new ArrayList<>(), 0, false);
            CategoryEditAlert sheet = new CategoryEditAlert(context, newCategory);
            sheet.setOnSaveListener(blank -> onCategoryAdded(blank));
            showDialog(sheet);
        } else {
            if (delegate != null) {
                delegate.onCategorySelected(category);
            }
            dismiss();
        }
    }

    /**
     * filterType 0 shows the picker without excluding any dialogs.
     */
    private void onCategoryPicked(DialogCategoryStore.Category category) {
        openDialogPicker(parentFragment, category, 0);
    }

    /**
     * Runs when the editor saves. It appends the category and refreshes the grid, schedules the
     * dialog picker 500 ms later, notifies the delegate, closes the editor and dismisses this
     * sheet. By the time the picker opens, dismiss() has already been called.
     */
    private void onCategoryAdded(DialogCategoryStore.Category category) {
        categories.add(category);
        if (adapter != null) adapter.notifyDataSetChanged();
        AndroidUtilities.runOnUIThread(() -> onCategoryPicked(category), 500);
        if (delegate != null) {
            delegate.onCategorySelected(category);
        }
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        dismiss();
    }

    /**
     * Registered by showDialog, so a child dialog that closes on its own no longer counts as open.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        currentDialog = null;
    }

    /**
     * Fades shadow view index in or out over 150 ms. The tag is changed before the animation
     * starts, so repeated calls for the same state return early. A running animation for the same
     * view is cancelled first. The view becomes INVISIBLE only when a fade-out ends normally.
     */
    private void animateShadow(int index, boolean appear) {
        if ((appear && shadowViews[index].getTag() == null) || (!appear && shadowViews[index].getTag() != null)) {
            return;
        }
        shadowViews[index].setTag(appear ? null : 1);
        if (appear) {
            shadowViews[index].setVisibility(View.VISIBLE);
        }
        if (shadowAnimators[index] != null) {
            shadowAnimators[index].cancel();
        }
        shadowAnimators[index] = new AnimatorSet();
        shadowAnimators[index].playTogether(ObjectAnimator.ofFloat(shadowViews[index], View.ALPHA, appear ? 1.0f : 0.0f));
        shadowAnimators[index].setDuration(150);
        shadowAnimators[index].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled older animator must not clear the slot that a newer animator now
                // holds, so each listener acts only if its own animator is still current.
                if (shadowAnimators[index] != null && shadowAnimators[index].equals(animation)) {
                    shadowAnimators[index] = null;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (shadowAnimators[index] != null && shadowAnimators[index].equals(animation)) {
                    if (!appear) {
                        shadowViews[index].setVisibility(View.INVISIBLE);
                    }
                    shadowAnimators[index] = null;
                }
            }
        });
        shadowAnimators[index].start();
    }

    /**
     * Closes any current child dialog, then shows the new one with the dismiss listener attached.
     * Returns the shown dialog, or null if showing it threw.
     */
    private Dialog showDialog(Dialog dialog) {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            currentDialog = dialog;
            currentDialog.setOnDismissListener(this::onDialogDismissed);
            currentDialog.show();
            Theme.applyDialogStyle(currentDialog);
            return currentDialog;
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    /**
     * scrollOffset is the spacer's top minus 8dp while the spacer is first and below that line,
     * and 0 otherwise. For example, with dp(8) = 16 and the spacer at 408px, the offset is 392 and
     * the divider hides. Once the spacer scrolls off, the offset is 0, the header stays at the top
     * and the divider fades in.
     */
    @SuppressLint("NewApi")
    private void updateShadowOffset() {
        // Only show shadow when list is scrolled down
        if (listView.getChildCount() <= 0) {
            // With no children, the offset falls back to 0 so the header sits at the container
            // top.
            if (scrollOffset != 0) {
                listView.setTopGlowOffset(scrollOffset = 0);
                searchContainer.setTranslationY(scrollOffset);
                emptyView.setTranslationY(scrollOffset);
                containerView.invalidate();
            }
            return;
        }
        View child = listView.getChildAt(0);
        RecyclerView.ViewHolder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(child);
        int newOffset = 0;
        int top = child.getTop() - AndroidUtilities.dp(8);
        if (top > 0 && holder != null && holder.getAdapterPosition() == 0) {
            newOffset = top;
        }
        // A spacer exactly 8dp down counts as unscrolled, so the divider stays hidden while the
        // offset is 0.
        if (top >= 0 && holder != null && holder.getAdapterPosition() == 0) {
            animateShadow(0, false);
        } else {
            animateShadow(0, true);
            top = newOffset;
        }
        // Updates the glow offset, translations and background only when the value actually
        // changes.
        if (scrollOffset != top) {
            listView.setTopGlowOffset(scrollOffset = top);
            searchContainer.setTranslationY(scrollOffset);
            emptyView.setTranslationY(scrollOffset);
            containerView.invalidate();
        }
    }

    // --- Search Header ---
    private class SearchHeader extends FrameLayout {
        private View background;
        private CloseProgressDrawable2 clearDrawable;
        private EditTextBoldCursor searchField;
        private ImageView searchIcon;
        private ImageView clearButton;

        /**
         * Builds a rounded 36dp search pill holding a search icon, an edit field and a clear
         * button that stays hidden until there is text.
         */
        public SearchHeader(Context context) {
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
            clearDrawable = new CloseProgressDrawable2();
            clearButton.setImageDrawable(clearDrawable);
            clearDrawable.setSide(AndroidUtilities.dp(7));
            // The clear button starts scaled to 0.1 and fully transparent. afterTextChanged
            // animates it to full size when text appears.
            clearButton.setScaleX(0.1f);
            clearButton.setScaleY(0.1f);
            clearButton.setAlpha(0.0f);
            clearButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogSearchIcon"), PorterDuff.Mode.MULTIPLY));
            addView(clearButton, LayoutHelper.createFrame(36, 36, Gravity.TOP | Gravity.RIGHT, 14, 11, 14, 0));
            clearButton.setOnClickListener(this::onClearClick);

            searchField = new EditTextBoldCursor(context) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // Forward touch events to bottom sheet list
                    MotionEvent e = MotionEvent.obtain(event);
                    // A copy of each touch, in raw screen coordinates adjusted by the container's
                    // translation, is sent to the list before the field handles the event, so
                    // drags that start on the field also scroll the list. The copy is recycled
                    // after use.
                    e.setLocation(e.getRawX(), e.getRawY() - containerView.getTranslationY());
                    listView.dispatchTouchEvent(e);
                    e.recycle();
                    return super.dispatchTouchEvent(event);
                }
            };
            searchField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            searchField.setHintTextColor(Theme.getColor("dialogSearchHint"));
            searchField.setTextColor(Theme.getColor("dialogSearchText"));
            searchField.setBackgroundDrawable(null);
            searchField.setPadding(0, 0, 0, 0);
            searchField.setMaxLines(1);
            searchField.setLines(1);
            searchField.setSingleLine(true);
            // Keeps the keyboard from switching to its fullscreen extract editor and shows a
            // search action key.
            searchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
            searchField.setHint(LocaleController.getString("Search", R.string.Search));
            searchField.setCursorColor(Theme.getColor("featuredStickers_addedIcon"));
            searchField.setCursorSize(AndroidUtilities.dp(20));
            searchField.setCursorWidth(1.5f);
            addView(searchField, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 40, Gravity.TOP | Gravity.LEFT, 54, 9, 46, 0));
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button only animates when its wanted visibility differs from what its
                    // current alpha shows, so typing more characters does not restart the
                    // animation.
                    boolean show = searchField.length() > 0;
                    if (show != (clearButton.getAlpha() != 0.0f)) {
                        clearButton.animate().alpha(show ? 1.0f : 0.0f).setDuration(150).scaleX(show ? 1.0f : 0.1f).scaleY(show ? 1.0f : 0.1f).start();
                    }
                    String query = searchField.getText().toString();
                    // A non-empty query only updates the empty text here. search() switches the
                    // adapter.
                    if (query.length() != 0) {
                        if (emptyView != null) {
                            emptyView.setText(LocaleController.getString("NoResult", R.string.NoResult));
                        }
                    } else {
                        // An empty query restores the category grid, and the content offset
                        // measured just before the swap is reapplied when it is positive.
                        if (listView.getAdapter() != adapter) {
                            int offset = getListScrollOffset();
                            emptyView.setText(LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty));
                            emptyView.showTextView();
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (offset > 0) {
                                layoutManager.scrollToPositionWithOffset(0, -offset);
                            }
                        }
                    }
                    // Runs for every edit, including clearing. search() ignores a query equal to
                    // the previous one.
                    if (searchAdapter != null) {
                        searchAdapter.search(query);
                    }
                }
            });
            searchField.setOnEditorActionListener(this::onEditorAction);
        }

        /**
         * Setting empty text goes through afterTextChanged, which restores the full grid. The
         * keyboard stays open for a new query.
         */
        private void onClearClick(View v) {
            searchField.setText("");
            AndroidUtilities.showKeyboard(searchField);
        }

        /**
         * Hides the keyboard on a search-key release or an enter-key press. Returning false leaves
         * the default editor handling in place.
         */
        private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (event != null && (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ||
                event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                AndroidUtilities.hideKeyboard(searchField);
            }
            return false;
        }

        /**
         * Called before the category editor opens.
         */
        public void hideKeyboard() {
            AndroidUtilities.hideKeyboard(searchField);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    // --- Search Adapter ---
    public class SearchAdapter extends RecyclerListView.SelectionAdapter {
        /**
         * Last query handled. An equal non-null query makes search() return at once.
         */
        private String query;
        private ArrayList<DialogCategoryStore.Category> results = new ArrayList<>();
        private Context context;

        public SearchAdapter(Context ctx) {
            context = ctx;
        }

        /**
         * The spacer is counted only when there are results, so no matches gives 0 items and the
         * empty view appears.
         */
        @Override
        public int getItemCount() {
            int size = results.size();
            return size != 0 ? size + 1 : size;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return holder.getItemViewType() != 1;
        }

        /**
         * Adapter positions are shifted by one because of the spacer, and out-of-range or spacer
         * positions return null.
         */
        public DialogCategoryStore.Category getItem(int position) {
            position--;
            return position >= 0 && position < results.size() ? results.get(position) : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The second argument to setCategory is true for "all" when showSelection is set and
            // the account has no current category, or for any entry whose id matches the current
            // category. The second case applies here even when showSelection is off.
            if (holder.getItemViewType() == 0) {
                DialogCategoryCell cell = (DialogCategoryCell) holder.itemView;
                DialogCategoryStore.Category category = results.get(position - 1);
                cell.setCategory(category,
                    (showSelection && MessagesController.getInstance(currentAccount).currentCategory == null && category.id == -2) ||
                    (MessagesController.getInstance(currentAccount).currentCategory != null && MessagesController.getInstance(currentAccount).currentCategory.id == category.id));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    view = new DialogCategoryCell(context);
                    // Category cells are 100dp tall, and the spacer view is 56dp.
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
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        /**
         * A non-empty query attaches this adapter if needed and saves the grid's offset first. It
         * then keeps, in their original order, the add entry (id -3) always and any other entry
         * whose name contains the query ignoring case. For example, "WO" matches "Work" but not
         * "Family", giving [Add, Work] plus the spacer, 3 items.
         */
        public void search(String text) {
            if (text != null && text.equals(query)) {
                return;
            }
            query = text;
            if (text != null && text.length() != 0) {
                results.clear();
                if (listView.getAdapter() != searchAdapter) {
                    savedScrollOffset = getListScrollOffset();
                    listView.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                }
                ArrayList<DialogCategoryStore.Category> filtered = new ArrayList<>();
                for (DialogCategoryStore.Category cat : categories) {
                    if (cat.id == -3) {
                        filtered.add(cat);
                    } else if (cat.name.toLowerCase().contains(text.toLowerCase())) {
                        filtered.add(cat);
                    }
                }
                boolean becameEmpty = !results.isEmpty() && filtered.isEmpty();
                boolean isEmptyBefore = results.isEmpty() && filtered.isEmpty();
                if (becameEmpty) {
                    savedScrollOffset = getListScrollOffset();
                }
                results = filtered;
                notifyDataSetChanged();
                // A positive saved offset is applied once and then reset to the -1000 sentinel, so
                // later keystrokes keep the current scroll position.
                if (!isEmptyBefore && !becameEmpty && savedScrollOffset > 0) {
                    layoutManager.scrollToPositionWithOffset(0, -savedScrollOffset);
                    savedScrollOffset = -1000;
                }
                emptyView.showTextView();
            } else {
                // An empty or null query drops the results and saves the current offset.
                // afterTextChanged reattaches the main grid.
                results.clear();
                savedScrollOffset = getListScrollOffset();
                notifyDataSetChanged();
            }
        }
    }

    // --- Category Adapter ---
    private class CategoryAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public CategoryAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getItemCount() {
            // Reads categories directly, so an entry appended by onCategoryAdded appears once
            // notifyDataSetChanged runs.
            int size = categories.size();
            return size != 0 ? size + 1 : size;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return holder.getItemViewType() != 1;
        }

        public DialogCategoryStore.Category getItem(int position) {
            position--;
            return position >= 0 && position < categories.size() ? categories.get(position) : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 0) {
                DialogCategoryCell cell = (DialogCategoryCell) holder.itemView;
                DialogCategoryStore.Category category = getItem(position);
                // Here showSelection gates both cases: "all" is marked when the account has no
                // current category, and any other entry is marked when its id matches the current
                // category.
                cell.setCategory(category,
                    showSelection && (MessagesController.getInstance(currentAccount).currentCategory == null && category.id == -2 ||
                    MessagesController.getInstance(currentAccount).currentCategory != null && MessagesController.getInstance(currentAccount).currentCategory.id == category.id));
            }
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
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }
    }
}
