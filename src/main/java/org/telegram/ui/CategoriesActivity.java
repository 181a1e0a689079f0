/*
 * Shows the user's dialog categories as a reorderable list, lets the user create, edit and delete
 * categories and add or remove chats in them, and picks a tapped category as the current chat
 * filter. updateRows loads or refreshes the categories list and recomputes the row indices (info
 * row, two separators, the category range) that getItemViewType, onBindViewHolder, the click
 * handler and the drag callback all read, so any change to categories must be followed by
 * updateRows before the adapter is refreshed. Drag reordering swaps entries in categories and sets
 * categoriesChanged, and the new order is written back once in onFragmentDestroy. Notifications
 * registered in onFragmentCreate trigger rebuilds unless the list is animating, and an ad dialog
 * requested in onResume can take over back navigation.
 */
package org.telegram.ui;

import ads.core.manager.AdManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.CategoryCell;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Components.AdRequestDialog;
import org.telegram.ui.Components.CategoryEditAlert;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * With readOnly set, tapping a category does nothing and the settings menu item is not added.
 */
public class CategoriesActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Created at most once, in onResume; while it exists and reports an ad ready, both back paths
     * show it instead of closing the screen.
     */
    private AdRequestDialog adRequestDialog;

    private ImageView addButton;
    private FrameLayout addButtonContainer;
    /**
     * Backs the category rows: adapter position p maps to index p - startRow. updateRows replaces
     * this reference rather than editing the old list when reset or filter is set.
     */
    public ArrayList<DialogCategoryStore.Category> categories = new ArrayList<>();
    private CategoriesAdapter adapter;
    private RecyclerListView listView;
    private EmptyTextProgressView emptyView;
    /**
     * Snapshot of the previous onScrolled call (first visible position and its top offset),
     * compared with the current one to find the scroll direction.
     */
    private int lastFirstVisiblePosition;
    private int lastTopOffset;
    private boolean readOnly;

    /**
     * False until the first onScrolled call, so the first call, which compares against the initial
     * zeros, never animates the add button.
     */
    private boolean hasScrolled;
    /**
     * Target state of the last add-button animation; onConfigurationChanged reapplies it after a
     * layout pass.
     */
    private boolean isButtonHidden;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Row layout indices set by updateRows; startRow, endRow and endSeparatorRow are -1 when there
     * are no categories, and infoRow is -1 while the info row is collapsed. endRow is exclusive.
     */
    private int startRow;
    private int endRow;
    private int infoRow;
    private int startSeparatorRow;
    private int endSeparatorRow;
    /**
     * Set by swapElements when a drag really moves a category; saveCategoriesIfChanged clears it
     * after persisting the order.
     */
    private boolean categoriesChanged;

    private boolean infoExpanded;

    /**
     * Total rows reported by the adapter; always at least 1 because the top separator row is
     * counted even with no categories.
     */
    private int itemCount;

    public CategoriesActivity(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Copies the category's boxed ids into a long[] because the Bundle takes a primitive array.
     * With type 1 those ids are passed as exceptDialogs, so the picker leaves out chats already in
     * the category; any other type shows the picker with no exclusion. The picker's selection is
     * routed to onDialogsSelected for this category.
     */
    private void showDialogPicker(DialogCategoryStore.Category c, int type) {
        long[] exceptDialogIds;
        ArrayList<Long> ids = c.dialogIds;
        exceptDialogIds = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            exceptDialogIds[i] = ids.get(i);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("onlySelect", true);
        bundle.putBoolean("multiSelect", true);
        if (type == 1)
            bundle.putLongArray("exceptDialogs", exceptDialogIds);
        DialogsActivity dialogsActivity = new DialogsActivity(bundle);
        dialogsActivity.setDelegate((fragment, dids, message, param) -> onDialogsSelected(c, fragment, dids, message, param));
        presentFragment(dialogsActivity);
    }

    /**
     * The early return keeps repeated calls with the same state, which onScrolled makes on every
     * frame, from restarting the animation. Hiding slides the container 100 dp down over 300 ms;
     * clickability changes at once, so a button that is sliding away can no longer be tapped.
     */
    private void animateButtonVisibility(boolean hide) {
        if (isButtonHidden == hide) return;
        isButtonHidden = hide;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(addButtonContainer, View.TRANSLATION_Y, isButtonHidden ? AndroidUtilities.dp(100) : 0));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        addButtonContainer.setClickable(!hide);
        animatorSet.start();
    }

    /**
     * Only ids still present in the messages controller's dialogsById and not already in the
     * category are added to the local list, so duplicates are skipped; the controller call
     * receives the whole selection. updateRows with filter set refreshes unread counts and the
     * adapter before the picker is closed.
     */
    private void onDialogsSelected(DialogCategoryStore.Category c, DialogsActivity fragment, ArrayList<Long> dids, CharSequence message, boolean param) {
        for (long l : dids) {
            if (getMessagesController().dialogsById.get(l) != null) {
                if (!c.dialogIds.contains(l)) {
                    c.dialogIds.add(l);
                }
            }
        }

        getCategoriesController().addDialogsToCategory(c, dids);
        updateRows(false, true, true);

        fragment.finishFragment();
    }

    /**
     * Only rows in [startRow, endRow) react. The chosen category becomes the messages controller's
     * current category, the filter is rebuilt, categoriesUpdated is posted so listeners redraw,
     * and the id is kept both in the TelegraphSettings field and its stored value before the
     * screen closes.
     */
    private void onItemClick2(View view, int position) {
        if (!view.isEnabled() || readOnly)
            return;
        if (position >= startRow && position < endRow) {
            getMessagesController().currentCategory = categories.get(position - startRow);
            getMessagesController().updateCategoryFilter(null);
            getNotificationCenter().postNotificationName(NotificationCenter.categoriesUpdated);
            TelegraphSettings.putInt2("categories_last_open", TelegraphSettings.categoriesLastOpen = getMessagesController().currentCategory.id);
            finishFragment();
        }
    }

    /**
     * Type 0 opens the picker without excluding any chats.
     */
    private void openCategory(DialogCategoryStore.Category category) {
        showDialogPicker(category, 0);
    }

    /**
     * Save listener for a newly created category: it is appended to the list and, 500 ms later on
     * the UI thread, the chat picker opens for it so chats can be added straight away.
     */
    private void addCategory(DialogCategoryStore.Category category) {
        categories.add(category);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        AndroidUtilities.runOnUIThread(() -> openCategory(category), 500);
    }

    /**
     * Clearing the flag before the write means a second call without a new drag does not save
     * again.
     */
    private void saveCategoriesIfChanged() {
        if (!categoriesChanged) return;
        categoriesChanged = false;
        getCategoriesController().updateCategoryOrder(categories);
    }

    /**
     * Builds the action bar menu, the list with drag support and a scroll listener, and the
     * floating add button, then calls updateRows with reset set so the list is first loaded from
     * the categories controller.
     */
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);

        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("DialogCategories", R.string.DialogCategories));
        AndroidUtilities.runOnUIThread(() -> Theme.createCommonResources(context, false));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is handled as back: if the ad dialog exists and has an ad ready it is
                // shown and the screen stays open, otherwise the fragment closes.
                if (id == -1) {
                    if (adRequestDialog != null && adRequestDialog.isAdReady()) {
                        adRequestDialog.show();
                    } else {
                        finishFragment();
                    }
                } else if (id == 0) {
                    // The info row always sits at position 0, so toggling it only inserts or
                    // removes item 0 and the other rows animate, which is why updateRows is told
                    // not to refresh the whole adapter. Example with three categories: collapsed
                    // rows are separator 0, categories 1-3, separator 4, count 5; expanded they
                    // are info 0, separator 1, categories 2-4, separator 5, count 6.
                    if (infoExpanded) {
                        infoExpanded = false;
                        updateRows(false, false, false);
                        adapter.notifyItemRemoved(0);
                    } else {
                        infoExpanded = true;
                        updateRows(false, false, false);
                        adapter.notifyItemInserted(0);
                        listView.smoothScrollToPosition(0);
                    }
                    // The add button is brought back after either toggle in case scrolling had
                    // hidden it.
                    animateButtonVisibility(false);
                } else if (id == 1) {
                    presentFragment(new TelegraphSettingsDialogsActivity());
                    TutorialHelper.highlight(getParentLayout(), "categoriesSectionRow");
                }
            }
        });
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(0, R.drawable.profile_info, LocaleController.getString("Info", R.string.Info));

        if (!readOnly) {
            menu.addItem(1, R.drawable.msg_settings, LocaleController.getString("Settings", R.string.Settings));
        }

        adapter = new CategoriesAdapter();

        FrameLayout layout = new FrameLayout(context);
        fragmentView = layout;

        layout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));

        emptyView = new EmptyTextProgressView(context);
        emptyView.setShowAtCenter(true);
        emptyView.showTextView();
        emptyView.setText(LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty));

        layout.addView(emptyView, LayoutHelper.createFrame(
                -1,
                -1.0f));

        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        listView.setGlowColor(Theme.getColor("actionBarDefault"));
        LinearLayoutManager manager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        listView.setVerticalScrollbarPosition(LocaleController.isRTL ?
                RecyclerListView.SCROLLBAR_POSITION_LEFT : RecyclerListView.SCROLLBAR_POSITION_RIGHT);
        // The list decides from the adapter's item count when to show the centred empty text
        // instead of rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        layout.addView(listView, LayoutHelper.createFrame(
                -1,
                -1, Gravity.TOP | Gravity.LEFT));
        listView.setOnItemClickListener((view, position) -> onItemClick2(view, position));

        // TouchHelperCallback supplies long-press vertical dragging for category rows; swiping is
        // disabled there.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(listView);

        // Hides the add button when the list scrolls down and shows it again when it scrolls up,
        // but only while the user's finger is dragging the list, not during a fling.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean isDragging;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True only in the dragging state; settling after a fling and idle both clear it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing to animate when the button container does not exist yet or is GONE.
                if (addButtonContainer == null || addButtonContainer.getVisibility() == View.GONE)
                    return;
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                boolean goingDown = false;
                boolean changed = true;
                View topChild = recyclerView.getChildAt(0);
                int firstViewTop = 0;
                if (topChild != null) {
                    firstViewTop = topChild.getTop();
                }
                // Same first row as last time: compare its top offset. Example: previous top -10,
                // now -30 gives topDelta 20, so goingDown is true and changed is true; a move of 1
                // px or less leaves changed false and nothing animates. A different first row
                // decides the direction by comparing positions alone.
                if (lastFirstVisiblePosition == firstVisibleItem) {
                    int topDelta = lastTopOffset - firstViewTop;
                    goingDown = firstViewTop < lastTopOffset;
                    changed = Math.abs(topDelta) > 1;
                } else {
                    goingDown = (firstVisibleItem > lastFirstVisiblePosition);
                }
                // Downward scroll always hides; upward scroll shows only when isDragging is true.
                if (changed && hasScrolled && (goingDown || (!goingDown && isDragging))) {
                    animateButtonVisibility(goingDown);
                }
                // Stored on every call, animated or not, so the next call compares against the
                // latest position.
                lastFirstVisiblePosition = firstVisibleItem;
                lastTopOffset = firstViewTop;
                hasScrolled = true;
            }
        });

        // The container is 20 dp wider and 14 dp taller than the button (56 dp on API 21+, 60 dp
        // below) so it holds the button's 10 dp left and right margins; it sits at the bottom end,
        // mirrored for right-to-left layouts with a 4 dp side margin.
        addButtonContainer = new FrameLayout(context);
        layout.addView(addButtonContainer, LayoutHelper.createFrame(
                Build.VERSION.SDK_INT >= 21 ? 56 + 20 : 60 + 20,
                Build.VERSION.SDK_INT >= 21 ? 56 + 14 : 60 + 14,
                (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM,
                LocaleController.isRTL ? 4 : 0,
                0, LocaleController.isRTL ? 0 : 4, 0));
        addButtonContainer.setOnClickListener(v -> {
            // New categories are capped at 50; at the cap a toast shows the limit, which
            // formatString inserts into the message. Below the cap a new Category object goes to
            // the edit alert, and only the alert's save adds it through addCategory.
            if (categories.size() < 50) {
                DialogCategoryStore.Category c = new DialogCategoryStore.Category(
                        -1, "", new ArrayList<>(),
                        0, false);
                CategoryEditAlert alert = new CategoryEditAlert(getParentActivity(), c);
                alert.setOnSaveListener(this::addCategory);
                showDialog(alert);
            } else {
                Toast.makeText(getParentActivity(),
                        LocaleController.formatString("DialogCategoriesFull", R.string.DialogCategoriesFull, 50),
                        Toast.LENGTH_LONG).show();
            }
        });

        addButton = new ImageView(context);
        addButton.setScaleType(ImageView.ScaleType.CENTER);
        Drawable drawable = Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor("chats_actionBackground"), Theme.getColor("chats_actionPressedBackground"));
        // Below API 21 there is no view elevation, so a black-tinted shadow drawable is combined
        // under the 56 dp circle to draw the shadow.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        addButton.setBackgroundDrawable(drawable);
        addButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY));
        addButton.setImageResource(R.drawable.add_contact_new);
        addButtonContainer.setContentDescription(LocaleController.getString("Add", R.string.Add));
        // On API 21+ the pressed state raises translationZ from 2 to 4 dp and release brings it
        // back, and the oval outline makes the elevation shadow round to match the circular
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(addButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(addButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            addButton.setStateListAnimator(animator);
            addButton.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        addButtonContainer.addView(addButton, LayoutHelper.createFrame(Build.VERSION.SDK_INT >= 21 ? 56 : 60, Build.VERSION.SDK_INT >= 21 ? 56 : 60, Gravity.LEFT | Gravity.TOP, 10, 0, 10, 0));

        // reset=true reads the categories from the controller; filter=true then refreshes their
        // unread counts.
        updateRows(true, true, true);

        return fragmentView;
    }

    /**
     * All three notifications rebuild the rows, but not while the list is animating, so a drag or
     * item animation is not cut off; updates skipped this way are not queued for later. For
     * categoriesNeedReload the first argument must be a Boolean and becomes updateRows' reset
     * flag, so true reloads the list from the controller.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.categoriesUpdated) {
            if (listView == null || listView.isAnimating())
                return;
            updateRows(false, true, true);
        } else if (id == NotificationCenter.dialogsUpdated) {
            if (listView == null || listView.isAnimating())
                return;
            updateRows(false, true, true);
        } else if (id == NotificationCenter.categoriesNeedReload) {
            if (listView != null && !listView.isAnimating()) {
                updateRows((Boolean) args[0], true, true);
            }
        }
    }

    /**
     * Pairs the views, cell classes and named child fields of the cells with theme colour keys so
     * a theme change can recolour this screen; the string arrays give field names inside
     * CategoryCell and TextInfoCell.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LIST_BACKGROUND, new Class[]{CategoryCell.class}, null, null, null, "windowBackgroundWhite"));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LIST_GLOW, null, null, null, null, "actionBarDefault"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ICON, null, null, null, null, "actionBarDefaultIcon"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLE, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTOR, null, null, null, null, "actionBarDefaultSelector"));

        themeDescriptions.add(new ThemeDescription(addButton, ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, "chats_actionIcon"));
        themeDescriptions.add(new ThemeDescription(addButton, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "chats_actionBackground"));
        themeDescriptions.add(new ThemeDescription(addButton, ThemeDescription.FLAG_BACKGROUNDFILTER | ThemeDescription.FLAG_DRAWABLE_PRESSED, null, null, null, null, "chats_actionPressedBackground"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LIST_SELECTOR, null, null, null, null, "listSelectorSDK21"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"));

        themeDescriptions.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "emptyListPlaceholder"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{ShadowCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{CategoryCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{CategoryCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteGrayText2"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{CategoryCell.class}, new String[]{"imageView"}, null, null, null, "windowBackgroundWhiteGrayIcon"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR_STATE | ThemeDescription.FLAG_DRAWABLE_PRESSED, new Class[]{CategoryCell.class}, new String[]{"settingsButton", "removeButton"}, null, null, null, "listSelectorSDK21"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{CategoryCell.class}, new String[]{"settingsButton", "removeButton"}, null, null, null, "windowBackgroundWhiteGrayIcon"));

        return themeDescriptions;
    }

    /**
     * Drag reordering for the list: only category rows move, only vertically, and nothing can be
     * swiped away.
     */
    public class TouchHelperCallback extends ItemTouchHelper.Callback {

        public static final float ALPHA_FULL = 1.0f;

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Separator and info rows (view types 1 and 2) get no movement flags, so they can
            // neither be dragged nor swiped.
            if (viewHolder.getItemViewType() != 0) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setPressed(false);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Moves are refused unless TelegraphSettings.categoriesSortType is 0, and a category
            // cannot be dropped onto a separator or the info row, which keeps every swap inside
            // [startRow, endRow).
            if (TelegraphSettings.categoriesSortType != 0 || source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, pending click runnables are cancelled so the long press does not
            // also open the category, and the row shows pressed until clearView resets it.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                listView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Draws the rows laid out by updateRows: itemCount and the row index fields decide what each
     * position shows, and categories supplies the data for category rows.
     */
    public class CategoriesAdapter extends RecyclerListView.SelectionAdapter {

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is enabled, including separators and info; onItemClick2 ignores any
            // position outside the category range.
            return true;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    CategoryCell cell = new CategoryCell(getParentActivity());
                    view = cell;
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    cell.setOnSettingsClick((cell1) -> {
                        CategoryCell cateCell = ((CategoryCell)cell1.getParent());
                        BottomSheet.Builder bottomSheet = new BottomSheet.Builder(getParentActivity());
                        // Action index maps to the order of the labels: 0 edit, 1 add chats, 2
                        // remove chats.
                        bottomSheet.setItems(new String[]{ LocaleController.getString("DialogCategoriesEdit", R.string.DialogCategoriesEdit),
                                LocaleController.getString("DialogCategoriesAddDialog", R.string.DialogCategoriesAddDialog),
                                LocaleController.getString("DialogCategoriesRemoveDialog", R.string.DialogCategoriesRemoveDialog) },
                                new int[] { R.drawable.msg_edit, R.drawable.msg_chat_add, R.drawable.msg_chat_remove }, (dialog, which) -> {
                                    if (which == 0) {
                                        CategoryEditAlert alert = new CategoryEditAlert(getParentActivity(), cateCell.getCategory());
                                        // After saving only the adapter is refreshed; the row
                                        // shows the same Category object that was given to the
                                        // alert.
                                        alert.setOnSaveListener(category1 -> {
                                            if (adapter != null)
                                                adapter.notifyDataSetChanged();
                                        });
                                        showDialog(alert);
                                    } else if (which == 1) {
                                        DialogCategoryStore.Category c = cateCell.getCategory();
                                        BottomSheet.Builder addTypeSelector = new BottomSheet.Builder(getParentActivity());
                                        addTypeSelector.setTitle(LocaleController.getString("DialogCategoriesShowType", R.string.DialogCategoriesShowType));
                                        // The chosen item index is passed as the picker type:
                                        // index 0 shows all chats, index 1 excludes the category's
                                        // current chats.
                                        addTypeSelector.setItems(new CharSequence[] { LocaleController.getString("DialogCategoriesShowAll", R.string.DialogCategoriesShowAll),
                                                LocaleController.getString("DialogCategoriesShowUnCategorized", R.string.DialogCategoriesShowUnCategorized) },
                                                (dialog1, type) -> showDialogPicker(c, type));
                                        addTypeSelector.setApplyTopPadding(false);
                                        addTypeSelector.setApplyBottomPadding(false);
                                        showDialog(addTypeSelector.create());
                                    } else if (which == 2) {
                                        // The removal picker is limited through onlyDialogs to the
                                        // chats already in this category.
                                        long[] dialogIds;
                                        ArrayList<Long> ids = cateCell.getCategory().dialogIds;
                                        dialogIds = new long[ids.size()];
                                        for (int i = 0; i < ids.size(); i++) {
                                            dialogIds[i] = ids.get(i);
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("onlySelect", true);
                                        bundle.putBoolean("multiSelect", true);
                                        bundle.putLongArray("onlyDialogs", dialogIds);
                                        DialogsActivity dialogsActivity = new DialogsActivity(bundle);
                                        dialogsActivity.setDelegate((fragment, dids, message, param) -> {
                                            // Long.valueOf makes the call remove(Object), removing
                                            // the id by value; passing the primitive long would
                                            // not compile against remove(int) and never removes by
                                            // position.
                                            for (long l : dids) {
                                                if (getMessagesController().dialogsById.get(l) != null) {
                                                    cateCell.getCategory().dialogIds.remove(Long.valueOf(l));
                                                }
                                            }

                                            getCategoriesController().removeDialogsFromCategory(cateCell.getCategory(), dids);
                                            updateRows(false, true, true);

                                            fragment.finishFragment();
                                        });
                                        presentFragment(dialogsActivity);
                                    }
                                });
                        showDialog(bottomSheet.create());
                    });
                    cell.setOnRemoveClick((cell1) -> {
                        CategoryCell c = ((CategoryCell)cell1.getParent());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                        builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
                        // Deleting removes the category from the controller and, by object, from
                        // the local list, then rebuilds rows without reloading from the
                        // controller.
                        builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialog, i) -> {
                            getCategoriesController().deleteCategory(c.getCategory().id);
                            categories.remove(c.getCategory());
                            updateRows(false, true, true);
                        });
                        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, i) -> dialog.dismiss());
                        showDialog(builder.create());
                    });
                    break;
                case 1:
                    view = new ShadowCell(getParentActivity());
                    break;
                // Any unknown view type is built as an info cell, the same as type 2.
                default:
                case 2:
                    view = new TextInfoCell(getParentActivity());
                    view.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    break;
            }
            // Every row is full width with content height, whatever its type.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    // The second argument is true for every category row except the last one
                    // (position endRow - 1).
                    DialogCategoryStore.Category c = categories.get(position - startRow);
                    CategoryCell cell = (CategoryCell) holder.itemView;
                    cell.setCategory(c, position != endRow - 1);
                    break;
                }
                case 2: {
                    TextInfoCell cell = (TextInfoCell) holder.itemView;
                    // Only the info row gets text; other type 2 rows are left as created.
                    if (position == infoRow) {
                        cell.setText(LocaleController.getString("DialogCategoriesListInfo", R.string.DialogCategoriesListInfo));
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= startRow && position < endRow) {
                return 0;
            } else if (position == startSeparatorRow || position == endSeparatorRow) {
                return 1;
            } else if (position == infoRow) {
                return 2;
            }
            return 0;
        }

        /**
         * ItemTouchHelper reports each step of a drag as a move between neighbouring positions, so
         * a long drag becomes a chain of swaps. Example with startRow 1: moving from 2 to 3 swaps
         * categories[1] and categories[2] and reports the move at adapter positions 2 and 3. The
         * row count stays the same, so no index fields change.
         */
        public void swapElements(int fromIndex, int toIndex) {
            if (fromIndex != toIndex) {
                categoriesChanged = true;
            }
            fromIndex -= startRow;
            toIndex -= startRow;
            DialogCategoryStore.Category fromChat = categories.get(fromIndex);
            categories.set(fromIndex, categories.get(toIndex));
            categories.set(toIndex, fromChat);
            notifyItemMoved(fromIndex + startRow, toIndex + startRow);
        }
    }

    /**
     * reset replaces the list with a fresh copy from the categories controller; filter passes it
     * through updateUnreadCounts and keeps the returned list. The layout is then rebuilt in order:
     * optional info row, top separator, one row per category, end separator. With no categories
     * only the top separator (and the info row if expanded) remains, and the category indices are
     * set to -1. updateAdapter=false lets callers make finer notify calls of their own.
     */
    public void updateRows(boolean reset, boolean filter, boolean updateAdapter) {
        if (reset)
            categories = getCategoriesController().getCategories(false, true, 0, 0);
        if (filter)
            categories = getCategoriesController().updateUnreadCounts(categories);

        itemCount = 0;
        if (infoExpanded) infoRow = itemCount++;
        else infoRow = -1;
        startSeparatorRow = itemCount++;
        if (!categories.isEmpty()) {
            startRow = itemCount;
            itemCount += categories.size();
            endRow = itemCount;
            endSeparatorRow = itemCount++;
        } else {
            startRow = -1;
            endRow = -1;
            endSeparatorRow = -1;
        }
        if (adapter != null && updateAdapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        if (adRequestDialog != null && adRequestDialog.isAdReady()) {
            adRequestDialog.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (addButtonContainer != null) {
            addButtonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addButtonContainer.setTranslationY(isButtonHidden ? AndroidUtilities.dp(100) : 0);
                    addButtonContainer.setClickable(!isButtonHidden);
                    if (addButtonContainer != null) {
                        addButtonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        getNotificationCenter().addObserver(this, NotificationCenter.categoriesUpdated);
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsUpdated);
        getNotificationCenter().addObserver(this, NotificationCenter.categoriesNeedReload);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.categoriesUpdated);
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsUpdated);
        getNotificationCenter().removeObserver(this, NotificationCenter.categoriesNeedReload);
        saveCategoriesIfChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adRequestDialog == null
                && AdManager.isPlacementEnabled(4)
                && (AdManager.getCount(1000, currentAccount) == 1 || BuildVars.DEBUG_VERSION)) {
            adRequestDialog = new AdRequestDialog(getParentActivity(), 1, false, false, 1000, is_finish -> AdManager.markShown(1000));
            adRequestDialog.requestAd();
        }
    }
}
