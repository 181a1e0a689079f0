/*
 * Builds a settings screen for the main menu as a RecyclerListView. Its rows are an optional info
 * note, the title-decoration and icon-style pickers, a reorderable block of quick items, a
 * reorderable block of main items that may sit inside folders, and a show-version switch.
 * rebuildRows loads quick items from MenuOrderStore and main items from GraphDrawerMenuController,
 * then gives each section a row index that MenuAdapter, the click listener and the drag callback
 * use to map positions back to list entries. Visibility toggles and drag reordering only change
 * the in-memory lists and set a dirty flag, and saveChanges writes them back when the fragment is
 * destroyed. Adding, renaming, editing, reparenting and deleting go straight to
 * GraphDrawerMenuController, and new items re-enter the lists through the mainMenuItemAdded
 * notification.
 */
package org.telegram.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MenuOrderStore;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.MenuItemCell;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextDetailCell;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Listens for mainMenuItemAdded only between onFragmentCreate and onFragmentDestroy, so an item
 * added while the screen is open is appended to the local lists without reloading them.
 */
public class TelegraphSettingsMainMenuActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private ImageView fabIcon;
    private FrameLayout fabContainer;
    /**
     * Holds the target state of the last setFabHidden call, not the position of a running
     * animation. setFabHidden uses it to skip repeated calls, and onConfigurationChanged uses it
     * to reapply the offset after a relayout.
     */
    private boolean fabHidden;

    /**
     * One interpolator instance is reused by every show or hide animation of the add button.
     */
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private RecyclerListView listView;
    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Number of rows the adapter reports. It and every row index below are recomputed together by
     * rebuildRows, so they are only consistent with the lists right after that call.
     */
    private int rowCount;
    /**
     * Set to -1 while the info note is hidden. When shown it is row 0, which is why the info
     * toggle inserts or removes position 0.
     */
    private int infoRow;
    private int settingsRow;
    private int settingsSeparatorRow;
    private int iconsStyleRow;
    private int titleDecorationRow;
    private int headerQuickRow;
    private int startQuickRow;
    /**
     * startQuickRow is inclusive and endQuickRow is exclusive. Both are -1 when there are no quick
     * items, so every check of the form position >= start && position < end fails.
     */
    private int endQuickRow;
    private int startSeparatorRow;
    private int middleSeparatorRow;
    private int headerRow;
    private int startRow;
    /**
     * Half-open range of main item rows, like the quick range. With two quick items, three main
     * items and the note hidden, the main rows are 10, 11 and 12, so endRow is 13, which is also
     * versionRow.
     */
    private int endRow;
    private int versionRow;

    /**
     * Order here is the on-screen order of the quick rows. Drags swap entries and taps flip
     * visible on the shared objects, and neither reaches MenuOrderStore until saveChanges.
     */
    private ArrayList<MenuOrderStore.OrderedItem> quickItems = new ArrayList<>();
    /**
     * Main items in display order, shared by the adapter, the click toggles and swapElements. Item
     * objects are mutated in place, and their parent links point at other entries of this list.
     */
    private ArrayList<GraphDrawerMenuController.MainMenuItem> mainItems = new ArrayList<>();
    /**
     * Subset of mainItems whose type is 4, kept in their order. The parent picker lists these
     * after a leading "none" entry, so picker index i selects folderItems.get(i - 1).
     */
    private ArrayList<GraphDrawerMenuController.MainMenuItem> folderItems = new ArrayList<>();

    /**
     * Dirty flags checked by saveChanges. The click toggles set them, and swapElements sets them
     * only when the move changes a position.
     */
    private boolean quickItemsChanged;
    private boolean mainItemsChanged;

    /**
     * Whether the info row is part of the layout. Flipped by the action bar info item before
     * rebuildRows runs.
     */
    private boolean infoShown;

    /**
     * Stays false until the first onScrolled call records a baseline, so the first callback cannot
     * hide or show the button by comparing against the initial zeros.
     */
    private boolean scrollTracked;
    /**
     * Adapter position of the first visible row at the previous scroll callback.
     */
    private int lastFirstVisible;
    /**
     * Top pixel offset of the first child view at the previous scroll callback. It is compared
     * only while the same item stays first.
     */
    private int lastTopOffset;

    /**
     * Lets quick items and main items be reordered by long-press drag inside their own section.
     * Swiping is disabled.
     */
    public class TouchHelperCallback extends ItemTouchHelper.Callback {

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the pressed highlight that onSelectedChanged set when the drag began.
            viewHolder.itemView.setPressed(false);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int viewType = viewHolder.getItemViewType();
            int position = viewHolder.getAdapterPosition();
            // && binds tighter than ||, so main item rows (type 100) are always draggable. Type 3
            // rows qualify only inside the quick range, which keeps the title-decoration and
            // icon-style rows, also type 3, fixed.
            if (viewType == 100 || viewType == 3 && position >= startQuickRow && position < endQuickRow) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
            // Every other row returns zero flags, so headers, separators and setting rows can
            // neither move nor swipe.
            return makeMovementFlags(0, 0);
        }

        /**
         * The callback is never invoked, because getMovementFlags grants no swipe directions.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Refusing targets of another view type keeps a dragged row inside its own section.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            int targetPosition = target.getAdapterPosition();
            // A quick item may land only on another quick row, not on the two type 3 setting rows
            // above the quick header.
            if (source.getItemViewType() == 3 && (targetPosition < startQuickRow || targetPosition >= endQuickRow)) {
                return false;
            }
            // Swaps the two list entries and notifies the move. ItemTouchHelper calls onMove again
            // for each row the drag passes, so a long drag becomes a chain of swaps.
            adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts on long press. The row click listener keeps handling plain taps.
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Cancels pending click callbacks so the long press that starts a drag does not
                // also run as a tap.
                listView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.mainMenuItemAdded);
        // Loads both lists from storage and computes the rows. The adapter does not exist yet, so
        // no adapter notification is sent and the add button is not touched.
        rebuildRows(true, true);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // The observer is removed before saving, so nothing can append to the lists while
        // saveChanges writes them.
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.mainMenuItemAdded);
        // Persists any pending visibility toggles and reordering. Leaving the screen is the only
        // path in this class that calls it.
        saveChanges();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        actionBar.setTitle(LocaleController.getString("TelegraphSettings", R.string.TelegraphSettings));
        actionBar.setSubtitle(LocaleController.getString("MainMenuSection", R.string.MainMenuSection));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button id. 1 and 0 are the info and reset menu items added below.
                if (id == -1) {
                    finishFragment();
                } else if (id == 1) {
                    // Toggles the info note. rebuildRows runs with notifyAdapter false, so only a
                    // single-row insert or remove at position 0 is announced and the list can
                    // animate it.
                    if (infoShown) {
                        infoShown = false;
                        rebuildRows(false, false);
                        adapter.notifyItemRemoved(0);
                    } else {
                        infoShown = true;
                        rebuildRows(false, false);
                        adapter.notifyItemInserted(0);
                        // Scrolls to the top so the newly inserted note at row 0 is visible.
                        listView.smoothScrollToPosition(0);
                    }

                    // The button is shown after either toggle, because the rebuild above skips the
                    // setFabHidden call.
                    setFabHidden(false);
                } else if (id == 0) {
                    // The reset only runs from the positive button of this confirmation dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                    builder.setMessage(LocaleController.getString("ResetTelegraphSectionAlert", R.string.ResetTelegraphSectionAlert));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (DialogInterface dialogInterface, int i) -> {
                        resetMainMenu();
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (DialogInterface dialogInterface, int i) -> dialogInterface.dismiss());
                    showDialog(builder.create());
                }
            }
        });

        // Menu ids must match the branches above: 1 is the info toggle and 0 is the reset.
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(1, R.drawable.profile_info, LocaleController.getString("Info", R.string.Info));
        menu.addItem(0, R.drawable.ic_reset, LocaleController.getString("ResetTelegraphSection", R.string.ResetTelegraphSection));

        fragmentView = new FrameLayout(context);
        FrameLayout fl = (FrameLayout) fragmentView;
        fl.setBackgroundColor(Theme.getColor("windowBackgroundGray"));

        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setGlowColor(Theme.getColor("actionBarDefault"));
        // layoutManager is kept because the scroll listener reads findFirstVisibleItemPosition
        // from it.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        fl.addView(listView, LayoutHelper.createFrame(-1, -1.0f));
        // The adapter is created here, so rebuildRows calls made before createView skip adapter
        // notifications.
        listView.setAdapter(adapter = new MenuAdapter(context));

        // Attaches drag reordering. The allowed moves are decided by the row indices that
        // rebuildRows computes.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new TouchHelperCallback());
        touchHelper.attachToRecyclerView(listView);

        listView.setOnItemClickListener((view, position) -> {
            // Disabled rows, which MenuAdapter.isEnabled limits to headers, separators and the
            // info note, ignore taps.
            if (!view.isEnabled()) {
                return;
            }

            // Stays false except for the version row, and only that row is a TextCheckCell, so the
            // setChecked call below only takes effect there.
            boolean checked = false;

            // Opens a single-choice sheet with four icon styles, preselecting the stored index.
            // The choice is saved at once by onIconsStyleSelected, not deferred to saveChanges.
            if (position == iconsStyleRow) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("MainMenuIconsStyle", R.string.MainMenuIconsStyle));
                CharSequence[] items = new CharSequence[]{
                        LocaleController.getString("MainMenuIconsStyle1", R.string.MainMenuIconsStyle1),
                        LocaleController.getString("MainMenuIconsStyle2", R.string.MainMenuIconsStyle2),
                        LocaleController.getString("MainMenuIconsStyle3", R.string.MainMenuIconsStyle3),
                        LocaleController.getString("MainMenuIconsStyle4", R.string.MainMenuIconsStyle4),
                };
                int selectedId = TelegraphSettings.mainMenuIconsStyle;
                // position is passed along so onIconsStyleSelected can rebind this row to show the
                // new value.
                builder.setSingleChoiceItems(items, selectedId, (dialog, which) -> onIconsStyleSelected(position, dialog, which));
                builder.setApplyTopPadding(false);
                builder.setApplyBottomPadding(false);
                showDialog(builder.create());
                return;
            } else if (position == titleDecorationRow) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("MainMenuTitleDecoration", R.string.MainMenuTitleDecoration));
                CharSequence[] items = new CharSequence[]{
                        LocaleController.getString("MainMenuTitleDecoration1", R.string.MainMenuTitleDecoration1),
                        LocaleController.getString("MainMenuTitleDecoration2", R.string.MainMenuTitleDecoration2),
                        LocaleController.getString("MainMenuTitleDecoration3", R.string.MainMenuTitleDecoration3)
                };
                int selectedId = TelegraphSettings.mainMenuTitleDecoration;
                builder.setSingleChoiceItems(items, selectedId, (dialog, which) -> onTitleDecorationSelected(position, dialog, which));
                builder.setApplyTopPadding(false);
                builder.setApplyBottomPadding(false);
                showDialog(builder.create());
                return;
            }

            // Tapping a main item flips its enabled flag in memory only; the order and flags are
            // written to GraphDrawerMenuController in saveChanges when the screen is destroyed.
            if (position >= startRow && position < endRow) {
                // Converts the adapter position to an index in mainItems. With startRow 10, a tap
                // on row 12 selects mainItems.get(2).
                GraphDrawerMenuController.MainMenuItem p = mainItems.get(position - startRow);
                // The type 0 item named settings_telegraph ignores taps, so it stays enabled.
                if (p.type == 0 && "settings_telegraph".equals(p.name)) {
                    return;
                }
                // A child of a disabled folder cannot be toggled on its own. The folder must be
                // enabled first.
                if (p.parent != null) {
                    if (!p.parent.show) {
                        return;
                    }
                }
                // Flips only the in-memory flag. The tapped item may be a folder, whose state the
                // loop below pushes to its children.
                p.show = !p.show;
                // items inside a folder follow the folder's enabled state
                for (int a = 0, size = mainItems.size(); a < size; a++) {
                    GraphDrawerMenuController.MainMenuItem pi2 = mainItems.get(a);
                    // Children are matched by identity with the tapped object, so only items whose
                    // parent reference is this exact instance follow it.
                    if (pi2.parent != null && pi2.parent == p) {
                        // The settings_telegraph entry keeps its own state even inside a folder
                        // that is being disabled.
                        if (pi2.type != 0 || !"settings_telegraph".equals(pi2.name)) {
                            pi2.show = p.show;
                        }
                    }
                }
                // A full refresh is used because a folder toggle can change any number of child
                // rows.
                adapter.notifyDataSetChanged();
                mainItemsChanged = true;
            } else if (position >= startQuickRow && position < endQuickRow) {
                // Quick items only flip their visible flag. The change is shown as dimmed content
                // in onBindViewHolder and saved later.
                MenuOrderStore.OrderedItem pi = quickItems.get(position - startQuickRow);
                pi.visible = !pi.visible;
                adapter.notifyDataSetChanged();
                quickItemsChanged = true;
            } else if (position == versionRow) {
                // The version switch is the one row in this listener whose value is written to
                // storage immediately, under main_menu_show_version.
                checked = !TelegraphSettings.mainMenuShowVersion;
                TelegraphSettings.mainMenuShowVersion = checked;
                TelegraphSettings.putBoolean2("main_menu_show_version", checked);
                // Announces the change on mainMenuUpdated so views that show the version can
                // update.
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
            }

            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(checked);
            }
        });

        // Long press on the three setting rows opens a sheet to copy a link for that setting or
        // reset it. Other rows return false.
        listView.setOnItemLongClickListener((view, position) -> {
            if (!view.isEnabled()) {
                return false;
            }
            // Link codes 701, 702 and 703 identify the version, icon style and title decoration
            // settings to DialogHelper.getLink.
            int link = 0;
            boolean isSettings = false;
            if (position == versionRow) {
                isSettings = true;
                link = 701;
            } else if (position == iconsStyleRow) {
                isSettings = true;
                link = 702;
            } else if (position == titleDecorationRow) {
                isSettings = true;
                link = 703;
            }

            if (isSettings) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                final int fLink = link;
                // Entry 0 copies the link and entry 1 runs refreshRowSetting for this row. fLink
                // is a final copy so the lambda can capture it.
                builder.setItemsWithIcons(new String[]{LocaleController.getString("CopyLink", R.string.CopyLink), LocaleController.getString("Reset", R.string.Reset)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, (dialog, which) -> onCopyLinkOrReset(fLink, position, dialog, which));
                BottomSheet sheet = builder.create();
                showDialog(sheet);
                // The second entry, the reset, is colored red after the sheet is shown.
                sheet.setItemColor(1, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
                return true;
            }
            if (link > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(link));
                Toast.makeText(getParentActivity(), LocaleController.getString("LinkCopied", R.string.LinkCopied) + " " + link, Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        });

        // Hides the add button while content scrolls down and shows it again only when the user
        // drags it back up.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // True only while a finger drags the list. Flings and programmatic scrolls going up
            // therefore do not bring the button back.
            private boolean userScrolling;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else {
                    userScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hide the add button while scrolling down, show it again when the user scrolls up
                if (fabContainer != null && fabContainer.getVisibility() != View.GONE) {
                    // Hidden or detached button states skip this work, because fabContainer is
                    // null before createView and GONE is checked first.
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    boolean goingDown;
                    boolean changed = true;
                    // The top child's offset tells the scroll direction when the first visible
                    // item has not changed.
                    View topChild = recyclerView.getChildAt(0);
                    int firstViewTop = 0;
                    if (topChild != null) {
                        firstViewTop = topChild.getTop();
                    }
                    // When the same item stays first, the direction comes from its top offset.
                    // Moving from top -10 to -20 gives topDelta 10, so the list is going down and
                    // the button hides.
                    if (lastFirstVisible == firstVisibleItem) {
                        int topDelta = lastTopOffset - firstViewTop;
                        goingDown = firstViewTop < lastTopOffset;
                        // Moves of one pixel or less are treated as jitter and do not change the
                        // button.
                        changed = Math.abs(topDelta) > 1;
                    } else {
                        // When the first visible item changes, a larger index means the content
                        // moved down.
                        goingDown = firstVisibleItem > lastFirstVisible;
                    }
                    // The first callback after creation only records a baseline, because
                    // scrollTracked is still false.
                    if (changed && scrollTracked) {
                        if (goingDown) {
                            setFabHidden(true);
                        } else if (userScrolling) {
                            setFabHidden(false);
                        }
                    }
                    // The baseline is updated on every callback, so each decision compares against
                    // the previous frame.
                    lastFirstVisible = firstVisibleItem;
                    lastTopOffset = firstViewTop;
                    scrollTracked = true;
                }
            }
        });

        fabContainer = new FrameLayout(context);
        // The container is the 56 dp circle plus 20 by 14 dp of margin on API 21 and newer, and 60
        // dp plus the same on older versions where the shadow is part of the drawable. It sits at
        // the bottom corner on the end side, which is the left edge in RTL layouts.
        fl.addView(fabContainer, LayoutHelper.createFrameWithGravity((Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 20, (Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 14, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, LocaleController.isRTL ? 4 : 0, 0, LocaleController.isRTL ? 0 : 4, 0));
        // Tapping the button opens the add-item type picker.
        fabContainer.setOnClickListener(this::showAddItemMenu);

        fabIcon = new ImageView(context);
        fabIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Circle drawable with separate normal and pressed colors taken from the theme.
        Drawable drawable = Theme.createCircleSelectorDrawable(AndroidUtilities.dp(56), Theme.getColor("chats_actionBackground"), Theme.getColor("chats_actionPressedBackground"));
        // Before API 21 there is no elevation, so a tinted shadow image is layered under the
        // circle instead.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        fabIcon.setBackgroundDrawable(drawable);
        fabIcon.setColorFilter(new PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY));
        fabIcon.setImageResource(R.drawable.add_contact_new);
        fabContainer.setContentDescription(LocaleController.getString("Add", R.string.Add));
        // On API 21 and newer the press raises translationZ from 2 dp to 4 dp and back over 200
        // ms, and the oval outline keeps that elevation shadow round.
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(fabIcon, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(fabIcon, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            fabIcon.setStateListAnimator(animator);
            fabIcon.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        // The icon is offset by 10 dp on each side inside its wider container.
        fabContainer.addView(fabIcon, LayoutHelper.createFrameWithGravity(Build.VERSION.SDK_INT >= 21 ? 56 : 60, Build.VERSION.SDK_INT >= 21 ? 56 : 60, Gravity.LEFT | Gravity.TOP, 10, 0, 10, 0));
        return fragmentView;
    }

    /**
     * New items reach this screen only through this notification, after GraphDrawerMenuController.addItem; the
     * add dialogs never touch the lists themselves.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.mainMenuItemAdded) {
            GraphDrawerMenuController.MainMenuItem item = (GraphDrawerMenuController.MainMenuItem) args[0];
            // New folders also join folderItems so they can be chosen as parents right away.
            if (item.type == 4) {
                folderItems.add(item);
            }
            mainItems.add(item);
            // Rows are recomputed without reloading from storage, which keeps unsaved toggles and
            // reordering in the lists.
            rebuildRows(false, true);
            // After the rebuild, endRow equals the version row just below the new last item, so
            // this scroll brings the added item into view.
            listView.smoothScrollToPosition(endRow);
            Toast.makeText(getParentActivity(), LocaleController.getString("MainMenuItemAdded", R.string.MainMenuItemAdded), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fabContainer != null) {
            fabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A relayout can drop the translation set by the animation, so the hidden or
                    // shown offset and clickability are reapplied without animation.
                    fabContainer.setTranslationY(fabHidden ? AndroidUtilities.dp(100) : 0);
                    fabContainer.setClickable(!fabHidden);
                    if (fabContainer != null) {
                        // The listener removes itself after its first layout pass, so it runs once
                        // per configuration change.
                        fabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // Describes every themed color on this screen so a theme change can recolor the views in
        // place.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{TextCheckCell.class, TextDetailCell.class, MenuItemCell.class, HeaderCell.class}, null, null, null, "windowBackgroundWhite"));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "avatar_backgroundActionBarBlue"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "avatar_backgroundActionBarBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "avatar_actionBarIconBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "avatar_actionBarSelectorBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUBACKGROUND, null, null, null, null, "actionBarDefaultSubmenuBackground"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUITEM, null, null, null, null, "actionBarDefaultSubmenuItem"));
        themeDescriptions.add(new ThemeDescription(fabIcon, ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, "chats_actionIcon"));
        themeDescriptions.add(new ThemeDescription(fabIcon, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "chats_actionBackground"));
        themeDescriptions.add(new ThemeDescription(fabIcon, ThemeDescription.FLAG_BACKGROUNDFILTER | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, null, null, null, null, "chats_actionPressedBackground"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlueHeader"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{ShadowCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextDetailCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextDetailCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteValueText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{MenuItemCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{MenuItemCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteGrayText2"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{MenuItemCell.class}, new String[]{"imageView"}, null, null, null, "windowBackgroundWhiteGrayIcon"));
        // Themes the selector background of the settings and remove buttons inside each
        // MenuItemCell, reached by those field names.
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_USEBACKGROUNDDRAWABLE | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, new Class[]{MenuItemCell.class}, new String[]{"settingsButton", "removeButton"}, null, null, null, "listSelectorSDK21"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{MenuItemCell.class}, new String[]{"settingsButton", "removeButton"}, null, null, null, "windowBackgroundWhiteGrayIcon"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteGrayText2"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, "switchTrack"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, "switchTrackChecked"));

        return themeDescriptions;
    }

    /**
     * Handles the long-press sheet: index 0 copies the setting's link and shows it in a toast, and
     * any other index refreshes the row's setting.
     */
    private void onCopyLinkOrReset(int link, int position, DialogInterface dialog, int which) {
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(link));
            Toast.makeText(getParentActivity(), LocaleController.getString("LinkCopied", R.string.LinkCopied) + " " + link, Toast.LENGTH_SHORT).show();
        } else {
            refreshRowSetting(position);
        }
    }

    /**
     * Reloads the row's static field from TelegraphSettings through isBooleanKey or getIntDefault,
     * broadcasts the matching event, and rebinds the row. The version row posts mainMenuUpdated,
     * and both style rows post mainMenuStyleChanged.
     */
    private void refreshRowSetting(int position) {
        if (position == versionRow) {
            TelegraphSettings.mainMenuShowVersion = TelegraphSettings.isBooleanKey("main_menu_show_version");
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        } else if (position == iconsStyleRow) {
            TelegraphSettings.mainMenuIconsStyle = TelegraphSettings.getIntDefault("main_menu_icons_style");
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuStyleChanged);
        } else if (position == titleDecorationRow) {
            TelegraphSettings.mainMenuTitleDecoration = TelegraphSettings.getIntDefault("main_menu_title_decoration");
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuStyleChanged);
        }
        // Runs for every position, including ones that match none of the three rows, in which case
        // only the rebind happens.
        adapter.notifyItemChanged(position);
    }

    /**
     * Resets the controller's menu, the saved quick item order and the main_menu settings section,
     * then loads the settings again so the static fields match what storage now holds.
     */
    private void resetMainMenu() {
        GraphDrawerMenuController.getInstance().resetMenu();
        MenuOrderStore.getInstance().resetDefaults("main_menu_quick_items");
        TelegraphSettings.resetSection("main_menu", false);
        TelegraphSettings.loadSettings("main_menu", false);
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        // Reloads both lists from storage so the screen shows the reset state instead of the old
        // in-memory copies.
        rebuildRows(true, true);
    }

    /**
     * Checks a username with an optional leading @: 5 to 32 characters, no leading or trailing
     * underscore, no leading digit, and only ASCII letters, digits and underscores.
     */
    private boolean isValidUsername(String name) {
        if (name == null) {
            return false;
        }
        // The @ is removed before the length check, so "@abcde" counts as five characters and
        // passes.
        if (name.startsWith("@")) {
            name = name.substring(1);
        }
        // Four characters fail and 32 pass. Example: "ab_cd" has length 5 and is accepted.
        if (name.length() < 5) {
            return false;
        }
        if (name.length() > 32) {
            return false;
        }
        // Rules out names like "_abcde" and "abcde_" before the character scan.
        if (name.startsWith("_") || name.endsWith("_")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Only index 0 is tested for a digit, so "a1234" passes while "1abcd" fails.
            if (i == 0 && ch >= '0' && ch <= '9') {
                return false;
            }
            // Anything outside ASCII letters, digits and underscore fails, including dots, hyphens
            // and non-Latin letters.
            if (!(ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch == '_')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses Android's Patterns.WEB_URL with matches(), so the whole text must be a URL and one
     * embedded inside other words fails.
     */
    private boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Writes only the lists marked dirty. Each flag is cleared before its write, so a second call
     * without new edits does nothing.
     */
    private void saveChanges() {
        if (mainItemsChanged) {
            mainItemsChanged = false;
            GraphDrawerMenuController.getInstance().updateOrdering(mainItems);
        }
        if (quickItemsChanged) {
            quickItemsChanged = false;
            MenuOrderStore.getInstance().saveOrder(quickItems, "main_menu_quick_items");
            // Only the quick item save posts mainMenuUpdated here. The main list goes through
            // GraphDrawerMenuController.updateOrdering.
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuUpdated);
        }
    }

    /**
     * reload re-reads both lists from their stores and rebuilds folderItems. notifyAdapter
     * refreshes the whole list and shows the add button when the adapter exists.
     */
    private void rebuildRows(boolean reload, boolean notifyAdapter) {
        if (reload) {
            quickItems.clear();
            quickItems.addAll(MenuOrderStore.getInstance().loadItems("main_menu_quick_items"));
            mainItems.clear();
            mainItems.addAll(GraphDrawerMenuController.getInstance().loadMenuItems(false));
            // folderItems is rebuilt from the fresh mainItems, so parent links and the folder
            // picker refer to the same objects.
            folderItems.clear();
            for (GraphDrawerMenuController.MainMenuItem item : mainItems) {
                if (item.type == 4) {
                    folderItems.add(item);
                }
            }
        }

        // Rows are handed out in display order from 0. The info note, when shown, takes the first
        // slot and shifts every other index by one.
        rowCount = 0;
        if (infoShown) {
            infoRow = rowCount++;
        } else {
            infoRow = -1;
        }

        // The separator comes before the settings header, so with the note hidden the order is
        // separator 0, header 1, title decoration 2, icon style 3.
        settingsSeparatorRow = rowCount++;
        settingsRow = rowCount++;
        titleDecorationRow = rowCount++;
        iconsStyleRow = rowCount++;

        startSeparatorRow = rowCount++;
        headerQuickRow = rowCount++;
        // An empty quick list keeps its header but no rows, and leaves the range at -1 to -1.
        if (!quickItems.isEmpty()) {
            startQuickRow = rowCount;
            rowCount += quickItems.size();
            endQuickRow = rowCount;
        } else {
            startQuickRow = -1;
            endQuickRow = -1;
        }

        // middleSeparatorRow takes the old endQuickRow value. Example: two quick items at 6 and 7
        // make endQuickRow 8 and the separator row 8.
        middleSeparatorRow = rowCount++;
        headerRow = rowCount++;
        if (!mainItems.isEmpty()) {
            startRow = rowCount;
            rowCount += mainItems.size();
            endRow = rowCount;
        } else {
            startRow = -1;
            endRow = -1;
        }

        // The version row always comes last, so endRow and versionRow are equal whenever main
        // items exist.
        versionRow = rowCount++;

        // Before createView the adapter is null and only the indices are updated.
        if (adapter != null && notifyAdapter) {
            adapter.notifyDataSetChanged();
            setFabHidden(false);
        }
    }

    /**
     * Lists the seven item kinds that can be added. The chosen index is turned into an item type
     * by createItemFromType.
     */
    private void showAddItemMenu(View view) {
        BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
        builder.setTitle(LocaleController.getString("MainMenuItemType", R.string.MainMenuItemType));
        CharSequence[] items = new CharSequence[]{
                LocaleController.getString("MainMenuItem1", R.string.MainMenuItem1),
                LocaleController.getString("MainMenuItem2", R.string.MainMenuItem2),
                LocaleController.getString("MainMenuItem3", R.string.MainMenuItem3),
                LocaleController.getString("MainMenuItem4", R.string.MainMenuItem4),
                LocaleController.getString("MainMenuItem5", R.string.MainMenuItem5),
                LocaleController.getString("MainMenuItem6", R.string.MainMenuItem6),
                LocaleController.getString("MainMenuItem7", R.string.MainMenuItem7)
        };
        // The bottom padding is dropped.
        builder.setItems(items, (DialogInterface dialog, int which) -> addItemFromMenu(dialog, which));
        builder.setApplyBottomPadding(false);
        showDialog(builder.create());
    }

    /**
     * Ignores the dialog and passes only the chosen index on.
     */
    private void addItemFromMenu(DialogInterface dialog, int which) {
        createItemFromType(which);
    }

    /**
     * Maps picker index to item type: 0 becomes 1, 1 becomes 2, 2 becomes 4, 3 becomes 5, 4
     * becomes 6, 5 becomes 7, and 6 becomes 9. The first two are added directly and the rest ask
     * for a name first.
     */
    private void createItemFromType(int which) {
        int c;
        boolean showDialog = false;
        // Index 0 and any index outside 1 to 6 fall to the default type 1.
        switch (which) {
            case 1:
                c = 2;
                break;
            case 2:
                c = 4;
                showDialog = true;
                break;
            case 3:
                c = 5;
                showDialog = true;
                break;
            case 4:
                c = 6;
                showDialog = true;
                break;
            case 5:
                c = 7;
                showDialog = true;
                break;
            case 6:
                c = 9;
                showDialog = true;
                break;
            default:
                c = 1;
                break;
        }
        // The new item is created with the chosen type in c. Its name and data are filled in by
        // the dialogs that follow, when there are any.
        GraphDrawerMenuController.MainMenuItem item = new GraphDrawerMenuController.MainMenuItem(0, "", c, true, null, "");
        // Types 1 and 2 need no input and go straight to addItem. Their rows then appear through
        // the mainMenuItemAdded notification.
        if (showDialog) {
            showNameDialog(item, true);
        } else {
            GraphDrawerMenuController.getInstance().addItem(item);
        }
    }

    /**
     * Asks for an item name. With add true the result goes on to creation, otherwise it renames an
     * existing item.
     */
    private void showNameDialog(GraphDrawerMenuController.MainMenuItem item, boolean add) {
        String value = item.name;
        // The two built-in folder keys are shown as their localized names so the field holds
        // readable text.
        if (item.type == 4) {
            if ("telegraph-folder1".equals(value)) {
                value = LocaleController.getString("MainMenuFolder1", R.string.MainMenuFolder1);
            } else if ("telegraph-folder2".equals(item.name)) {
                value = LocaleController.getString("MainMenuFolder2", R.string.MainMenuFolder2);
            }
        }
        // finalName holds the text first shown in the field, so applyItemName can tell whether the
        // user changed it.
        final String finalName = value;

        LinearLayout linearLayout = new LinearLayout(getParentActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // One-element array so the button lambda can reach the field.
        final EditTextBoldCursor[] field = new EditTextBoldCursor[1];

        field[0] = new EditTextBoldCursor(getParentActivity());
        field[0].setLines(1);
        field[0].setSingleLine();
        field[0].setText(value);
        // Single-line field. The Done action does not submit, only the positive button does.
        field[0].setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        field[0].setInputType(InputType.TYPE_CLASS_TEXT);
        field[0].setHintTextColor(Theme.getColor("windowBackgroundWhiteHintText"));
        field[0].setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        field[0].setBackgroundDrawable(Theme.createEditTextDrawable(getParentActivity(), true));
        field[0].setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        field[0].setCursorSize(AndroidUtilities.dp(20));
        field[0].setCursorWidth(1.5f);
        linearLayout.addView(field[0], LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 20, 10, 20, 10));

        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setTitle(LocaleController.getString("MainMenuItemName", R.string.MainMenuItemName));
        builder.setView(linearLayout);
        // The button label is Add for new items and an upper-case Change when editing.
        builder.setPositiveButton(add ? LocaleController.getString("Add", R.string.Add) : LocaleController.getString("Change", R.string.Change).toUpperCase(), (DialogInterface dialogInterface, int i) -> applyItemName(field[0], add, finalName, item, dialogInterface, i));
        showDialog(builder.create());
    }

    /**
     * Validates the entered name, then either continues creation or saves a rename. Rejected input
     * closes the dialog without a message.
     */
    private void applyItemName(EditTextBoldCursor field, boolean add, String finalName, GraphDrawerMenuController.MainMenuItem item, DialogInterface dialogInterface, int i) {
        if (field.getText() == null) {
            return;
        }
        // When editing, an unchanged name does nothing, so a built-in folder left at its localized
        // label keeps its internal key.
        if (add || !finalName.equals(field.getText().toString())) {
            String newName = field.getText().toString();
            // Names containing a NUL character or a slash are dropped.
            if (newName.contains("\0") || newName.contains("/")) {
                return;
            }
            // Empty names are dropped, so an item is not added without a name.
            if (newName.isEmpty()) {
                return;
            }
            // The name is set on the shared item object before it is added or saved.
            item.name = newName;
            if (add) {
                // Types 5, 6, 7 and 9 need a value as well, so creation continues in
                // showItemEditDialog. Types 2 and 4 are added with just the name.
                if (item.type == 5 || item.type == 6 || item.type == 7 || item.type == 9) {
                    showItemEditDialog(item, true);
                } else {
                    GraphDrawerMenuController.getInstance().addItem(item);
                }
            } else {
                // A rename is saved at once through updateName, and the list is refreshed so the
                // cell shows it.
                GraphDrawerMenuController.getInstance().updateName(item);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks for the value each typed item carries in item.data: a username for type 5, a settings
     * section key for type 6, a URL for type 7, and an installed app variant for type 9. Other
     * types show nothing.
     */
    private void showItemEditDialog(GraphDrawerMenuController.MainMenuItem item, boolean add) {
        String value = item.data;
        // Type 5 shows a text field prefilled with the current data and checks it with
        // isValidUsername in applyItemUsername.
        if (item.type == 5) {
            final String finalName = value;

            LinearLayout linearLayout = new LinearLayout(getParentActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final EditTextBoldCursor[] field = new EditTextBoldCursor[1];

            field[0] = new EditTextBoldCursor(getParentActivity());
            field[0].setLines(1);
            field[0].setSingleLine();
            field[0].setText(value);
            field[0].setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            field[0].setInputType(InputType.TYPE_CLASS_TEXT);
            field[0].setHintTextColor(Theme.getColor("windowBackgroundWhiteHintText"));
            field[0].setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            field[0].setBackgroundDrawable(Theme.createEditTextDrawable(getParentActivity(), true));
            field[0].setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            field[0].setCursorSize(AndroidUtilities.dp(20));
            field[0].setCursorWidth(1.5f);
            linearLayout.addView(field[0], LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 20, 10, 20, 10));

            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("MainMenuItemUsernameOption", R.string.MainMenuItemUsernameOption));
            builder.setView(linearLayout);
            // finalName lets an unchanged value be detected when editing.
            builder.setPositiveButton(add ? LocaleController.getString("Add", R.string.Add) : LocaleController.getString("Change", R.string.Change).toUpperCase(), (DialogInterface dialogInterface, int i) -> applyItemUsername(field[0], add, finalName, item, dialogInterface, i));
            showDialog(builder.create());
        } else if (item.type == 6) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("MainMenuItemType", R.string.MainMenuItemType));
            CharSequence[] items = new CharSequence[]{
                    LocaleController.getString("GeneralSection", R.string.GeneralSection),
                    LocaleController.getString("DialogsSection", R.string.DialogsSection),
                    LocaleController.getString("ChatSection", R.string.ChatSection),
                    LocaleController.getString("ForwardSection", R.string.ForwardSection),
                    LocaleController.getString("HiddenSection", R.string.HiddenSection),
                    LocaleController.getString("HiddenAccounts", R.string.HiddenAccounts),
                    LocaleController.getString("LockChatsSection", R.string.LockChatsSection),
                    LocaleController.getString("MainMenuSection", R.string.MainMenuSection),
                    LocaleController.getString("DraftsSection", R.string.DraftsSection),
                    LocaleController.getString("NotificationSection", R.string.NotificationSection),
                    LocaleController.getString("ToastNotificationSection", R.string.ToastNotificationSection),
                    LocaleController.getString("ContactChangesSection", R.string.ContactChangesSection),
                    LocaleController.getString("FavoriteMessagesSection", R.string.FavoriteMessagesSection),
                    LocaleController.getString("SpecialContactSection", R.string.SpecialContactSection),
                    LocaleController.getString("StorageSection", R.string.StorageSection),
                    LocaleController.getString("MultiAccountSection", R.string.MultiAccountSection),
                    LocaleController.getString("AdBlocker", R.string.AdBlocker),
                    LocaleController.getString("AutoAnswerSection", R.string.AutoAnswerSection)
            };
            // Turns the picked index into the section key stored in item.data, for example index 2
            // becomes "chat" and index 16 becomes "anti_advertise".
            builder.setItems(items, (DialogInterface dialog, int which) -> {
                String value1 = "";
                switch (which) {
                    // default shares the first case, so an index beyond the list stores
                    // "appearance".
                    default:
                    case 0:
                        value1 = "appearance";
                        break;
                    case 1:
                        value1 = "dialogs";
                        break;
                    case 2:
                        value1 = "chat";
                        break;
                    case 3:
                        value1 = "forward";
                        break;
                    case 4:
                        value1 = "hidden";
                        break;
                    case 5:
                        value1 = "hidden_accounts";
                        break;
                    case 6:
                        value1 = "lock_chats";
                        break;
                    case 7:
                        value1 = "main_menu";
                        break;
                    case 8:
                        value1 = "drafts";
                        break;
                    case 9:
                        value1 = "notification";
                        break;
                    case 10:
                        value1 = "toast_notification";
                        break;
                    case 11:
                        value1 = "contact_changes";
                        break;
                    case 12:
                        value1 = "favorite_messages";
                        break;
                    case 13:
                        value1 = "special_contact";
                        break;
                    case 14:
                        value1 = "storage";
                        break;
                    case 15:
                        value1 = "multi_account";
                        break;
                    case 16:
                        value1 = "anti_advertise";
                        break;
                    case 17:
                        value1 = "auto_answer";
                        break;
                }
                item.data = value1;
                if (add) {
                    // Adding hands the item to the controller, and editing saves only the data
                    // through updateItemData.
                    GraphDrawerMenuController.getInstance().addItem(item);
                } else {
                    GraphDrawerMenuController.getInstance().updateItemData(item);
                }
            });
            showDialog(builder.create());
        } else if (item.type == 7) {
            final String finalName = value;

            LinearLayout linearLayout = new LinearLayout(getParentActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final EditTextBoldCursor[] field = new EditTextBoldCursor[1];

            field[0] = new EditTextBoldCursor(getParentActivity());
            field[0].setLines(1);
            field[0].setSingleLine();
            field[0].setText(value);
            field[0].setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            // This input type brings up a keyboard suited to web addresses.
            field[0].setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            field[0].setHintTextColor(Theme.getColor("windowBackgroundWhiteHintText"));
            field[0].setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            field[0].setBackgroundDrawable(Theme.createEditTextDrawable(getParentActivity(), true));
            field[0].setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"));
            field[0].setCursorSize(AndroidUtilities.dp(20));
            field[0].setCursorWidth(1.5f);
            linearLayout.addView(field[0], LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 20, 10, 20, 10));

            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("MainMenuItemLinkOption", R.string.MainMenuItemLinkOption));
            builder.setView(linearLayout);
            builder.setPositiveButton(add ? LocaleController.getString("Add", R.string.Add) : LocaleController.getString("Change", R.string.Change).toUpperCase(), (DialogInterface dialogInterface, int i) -> applyItemLink(field[0], add, finalName, item, dialogInterface, i));
            showDialog(builder.create());
        } else if (item.type == 9) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();

            // The running package name is read so the app does not offer itself.
            PackageManager packageManager = ApplicationLoader.applicationContext.getPackageManager();
            String myPackage = ApplicationLoader.applicationContext.getPackageName();

            try {
                // getPackageInfo throws NameNotFoundException when the package is absent. The
                // catch logs it and the variant is left out.
                PackageInfo info = packageManager.getPackageInfo("ir.ilmili.telegraph", PackageManager.GET_ACTIVITIES);
                if (info != null && !myPackage.equalsIgnoreCase(info.packageName)) {
                    list.add(LocaleController.getString("AppName", R.string.AppName));
                    // The base variant is stored as an empty suffix. The other two use ".second"
                    // and ".third".
                    ids.add("");
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            try {
                PackageInfo info = packageManager.getPackageInfo("ir.ilmili.telegraph.second", PackageManager.GET_ACTIVITIES);
                if (info != null && !myPackage.equalsIgnoreCase(info.packageName)) {
                    list.add(LocaleController.getString("AppNameSecond", R.string.AppNameSecond));
                    ids.add(".second");
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            try {
                PackageInfo info = packageManager.getPackageInfo("ir.ilmili.telegraph.third", PackageManager.GET_ACTIVITIES);
                if (info != null && !myPackage.equalsIgnoreCase(info.packageName)) {
                    list.add(LocaleController.getString("AppNameThird", R.string.AppNameThird));
                    ids.add(".third");
                }
            } catch (Exception e) {
                FileLog.e(e);
            }

            // With at least one other variant installed the user picks one. With none, an alert
            // offers a download instead.
            if (ids.size() > 0) {
                BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("TelegraphsSelect", R.string.TelegraphsSelect));
                // list and ids were filled in step, so the picked index selects the matching
                // suffix.
                CharSequence[] items = list.toArray(new CharSequence[list.size()]);
                builder.setItems(items, (DialogInterface dialog, int which) -> {
                    item.data = ids.get(which);
                    if (add) {
                        GraphDrawerMenuController.getInstance().addItem(item);
                    } else {
                        GraphDrawerMenuController.getInstance().updateItemData(item);
                    }
                });
                builder.setApplyTopPadding(false);
                builder.setApplyBottomPadding(false);
                // This sheet is shown with builder.show() instead of showDialog.
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                builder.setMessage(LocaleController.getString("TelegraphsSelectAlert", R.string.TelegraphsSelectAlert));
                builder.setPositiveButton(LocaleController.getString("TelegraphsDownload", R.string.TelegraphsDownload), (DialogInterface dialog, int which) -> openTelegraphDownload(dialog, which));
                builder.setNegativeButton(LocaleController.getString("Close", R.string.Close), (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });
                // The alert is shown directly and then has the dialog style applied.
                Theme.applyDialogStyle(builder.show());
            }
        }
    }

    /**
     * Stores the icon style index at once in the static field and under main_menu_icons_style,
     * rebinds the row, and posts mainMenuStyleChanged.
     */
    private void onIconsStyleSelected(int position, DialogInterface dialog, int which) {
        TelegraphSettings.mainMenuIconsStyle = which;
        TelegraphSettings.putInt2("main_menu_icons_style", which);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuStyleChanged);
    }

    /**
     * Same as onIconsStyleSelected for the title decoration, stored under
     * main_menu_title_decoration.
     */
    private void onTitleDecorationSelected(int position, DialogInterface dialog, int which) {
        TelegraphSettings.mainMenuTitleDecoration = which;
        TelegraphSettings.putInt2("main_menu_title_decoration", which);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.mainMenuStyleChanged);
    }

    /**
     * Saves a username for a type 5 item if it passes the checks, otherwise shows an error toast.
     */
    private void applyItemUsername(EditTextBoldCursor field, boolean add, String finalName, GraphDrawerMenuController.MainMenuItem item, DialogInterface dialogInterface, int i) {
        // Input is rejected when the text is null, when an edit leaves it unchanged, or when
        // isValidUsername fails, so an unchanged value while editing also shows the error.
        if (field.getText() != null && (add || !finalName.equals(field.getText().toString())) && isValidUsername(field.getText().toString())) {
            item.data = field.getText().toString();
            // The leading @ is removed, so "@abcde" is stored as "abcde".
            if (item.data.startsWith("@")) {
                item.data = item.data.substring(1);
            }
            if (add) {
                GraphDrawerMenuController.getInstance().addItem(item);
            } else {
                GraphDrawerMenuController.getInstance().updateItemData(item);
            }
        } else {
            // The dialog is closed either way. After an error the user has to open it again.
            Toast.makeText(getParentActivity(), LocaleController.getString("MainMenuItemUsernameError", R.string.MainMenuItemUsernameError), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves a URL for a type 7 item if it matches the pattern, otherwise shows the link error
     * toast.
     */
    private void applyItemLink(EditTextBoldCursor field, boolean add, String finalName, GraphDrawerMenuController.MainMenuItem item, DialogInterface dialogInterface, int i) {
        // The stored value is the exact text entered. No scheme is added and the text is not
        // trimmed.
        if (field.getText() != null && (add || !field.getText().toString().equals(finalName)) && isValidUrl(field.getText().toString())) {
            item.data = field.getText().toString();
            if (add) {
                GraphDrawerMenuController.getInstance().addItem(item);
            } else {
                GraphDrawerMenuController.getInstance().updateItemData(item);
            }
        } else {
            Toast.makeText(getParentActivity(), LocaleController.getString("MainMenuItemLinkError", R.string.MainMenuItemLinkError), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both dialog arguments are ignored. The download page is opened for the current account.
     */
    private void openTelegraphDownload(DialogInterface dialog, int which) {
        AndroidUtilities.openTelegraphsDownload(this, currentAccount);
    }

    /**
     * Slides the add button 100 dp down to hide it, or back to 0 to show it, over 300 ms.
     */
    private void setFabHidden(boolean hidden) {
        // Repeated calls with the same state return here, so scroll callbacks do not restart the
        // animation on every frame.
        if (fabHidden == hidden) {
            return;
        }
        fabHidden = hidden;

        AnimatorSet animatorSet = new AnimatorSet();
        // The hide offset is 100 dp, more than the container's height, so the button moves fully
        // below its bottom margin.
        animatorSet.playTogether(ObjectAnimator.ofFloat(fabContainer, View.TRANSLATION_Y, fabHidden ? AndroidUtilities.dp(100) : 0));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        // Clickability changes right away instead of after the animation, so a sliding-away button
        // cannot be tapped.
        fabContainer.setClickable(!hidden);
        animatorSet.start();
    }

    /**
     * Maps row positions to cells using the row indices of the enclosing fragment. It has no data
     * of its own apart from the context.
     */
    private class MenuAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public MenuAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getItemCount() {
            // Reflects the last rebuildRows. Callers change the lists and then call rebuildRows
            // before notifying.
            return rowCount;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // The adapter position is compared with the row indices. Only main items, quick items
            // and the three setting rows accept touches.
            int type = holder.getAdapterPosition();
            return type >= startRow && type < endRow || type >= startQuickRow && type < endQuickRow || type == titleDecorationRow || type == iconsStyleRow || type == versionRow;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // View types: 0 header (also the default), 1 shadow separator, 2 info text, 3 detail
            // row for settings and quick items, 5 check row, 100 main item cell with settings and
            // remove buttons.
            switch (viewType) {
                default:
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 100:
                    final MenuItemCell cell = new MenuItemCell(context);
                    view = cell;

                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));

                    // The settings button's parent is the MenuItemCell, so the item is read from
                    // the cell at click time and stays right after the view is recycled.
                    cell.setOnSettingsClick((View el) -> {
                        MenuItemCell itemCell = (MenuItemCell) el.getParent();

                        BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());

                        // actions holds the action code for each visible option, because the
                        // option set depends on the item type and the sheet reports only an index.
                        ArrayList<Integer> actions = new ArrayList<>();

                        ArrayList<CharSequence> list = new ArrayList<>();
                        ArrayList<Integer> icons = new ArrayList<>();
                        // Folders (type 4) get no set-parent option, so folders cannot be nested.
                        if (itemCell.getItem().type != 4) {
                            list.add(LocaleController.getString("MainMenuSetParent", R.string.MainMenuSetParent));
                            actions.add(Integer.valueOf(0));
                            icons.add(R.drawable.menu_folder);
                        }
                        // Type 0 items offer only set-parent, with no rename, settings or delete.
                        if (itemCell.getItem().type != 0) {
                            list.add(LocaleController.getString("MainMenuItemName", R.string.MainMenuItemName));
                            actions.add(Integer.valueOf(1));
                            icons.add(R.drawable.msg_edit);

                            // Folders can be renamed and deleted but have no settings. Other types
                            // get all four options.
                            if (itemCell.getItem().type != 4) {
                                list.add(LocaleController.getString("MainMenuItemSettings", R.string.MainMenuItemSettings));
                                actions.add(Integer.valueOf(2));
                                icons.add(R.drawable.msg_settings);
                            }

                            list.add(LocaleController.getString("Delete", R.string.Delete));
                            actions.add(Integer.valueOf(3));
                            icons.add(R.drawable.msg_delete);
                        }
                        // Example: a folder shows Name and Delete with actions [1, 3], so picking
                        // index 1 runs action 3.
                        builder.setItemsWithIcons(list.toArray(new CharSequence[list.size()]), ArrayUtils.toPrimitiveArray(icons), (DialogInterface dialog, int which) -> onItemMenuSelected(actions, itemCell, dialog, which));
                        BottomSheet sheet = builder.create();
                        showDialog(sheet);
                        // Delete is always last when present, so its index is actions.size() - 1
                        // and only that entry turns red.
                        if (actions.get(actions.size() - 1) == 3) {
                            sheet.setItemColor(actions.size() - 1, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
                        }
                    });

                    // The remove button asks for confirmation and then removes the item through
                    // confirmRemoveItem.
                    cell.setOnRemoveClick((View el) -> {
                        MenuItemCell itemCell = (MenuItemCell) el.getParent();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                        builder.setMessage(LocaleController.getString("MainMenuRemove", R.string.MainMenuRemove));
                        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (DialogInterface dialogInterface, int i) -> {
                            confirmRemoveItem(itemCell, dialogInterface, i);
                        });
                        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (DialogInterface dialog1, int which) -> dialog1.dismiss());
                        showDialog(builder.create());
                    });
                    break;
                case 1:
                    view = new ShadowCell(context);
                    break;
                case 2:
                    view = new TextInfoCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                case 3:
                    view = new TextDetailCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 5:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerListView.Holder(view);
        }

        /**
         * Looks up the action code for the chosen index and runs it: 0 chooses a parent, 1
         * renames, 2 edits the item's data, and 3 confirms and deletes.
         */
        private void onItemMenuSelected(ArrayList<Integer> actions, MenuItemCell itemCell, DialogInterface dialog, int which) {
            if (actions.get(which) == 0) {
                // Without folders a toast is shown instead of an empty picker.
                if (folderItems.size() > 0) {
                    ArrayList<CharSequence> list = new ArrayList<>();
                    // Entry 0 is "no parent", so each folder's picker index is one more than its
                    // folderItems index.
                    list.add(LocaleController.getString("MainMenuParentNone", R.string.MainMenuParentNone));
                    for (GraphDrawerMenuController.MainMenuItem folder : folderItems) {
                        String folderName = folder.name;
                        // Built-in folder keys are shown as their localized names, and other
                        // folders by their own names.
                        if ("telegraph-folder1".equals(folderName)) {
                            folderName = LocaleController.getString("MainMenuFolder1", R.string.MainMenuFolder1);
                        } else if ("telegraph-folder2".equals(folder.name)) {
                            folderName = LocaleController.getString("MainMenuFolder2", R.string.MainMenuFolder2);
                        }
                        list.add(folderName);
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getParentActivity());
                    builder2.setTitle(LocaleController.getString("MainMenuSetParent", R.string.MainMenuSetParent));
                    builder2.setItems(list.toArray(new CharSequence[list.size()]), (DialogInterface dialog2, int i) -> setItemParent(itemCell, dialog2, i));
                    showDialog(builder2.create());
                } else {
                    Toast.makeText(getParentActivity(), LocaleController.getString("MainMenuNoParent", R.string.MainMenuNoParent), Toast.LENGTH_LONG).show();
                }
            } else if (actions.get(which) == 1) {
                // Renaming goes through showNameDialog with add false, so the result is saved
                // through updateName.
                showNameDialog(itemCell.getItem(), false);
            } else if (actions.get(which) == 2) {
                // With add false the dialog result is saved through updateItemData instead of
                // adding a new item.
                showItemEditDialog(itemCell.getItem(), false);
            } else if (actions.get(which) == 3) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getParentActivity());
                builder1.setTitle(LocaleController.getString("AppName", R.string.AppName));
                builder1.setMessage(LocaleController.getString("MainMenuRemove", R.string.MainMenuRemove));
                builder1.setPositiveButton(LocaleController.getString("OK", R.string.OK), (DialogInterface dialogInterface1, int i2) -> removeItemEntry(itemCell, dialogInterface1, i2));
                builder1.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (DialogInterface dialogInterface1, int i2) -> dialog.dismiss());
                showDialog(builder1.create());
            }
        }

        /**
         * Removes the item from the controller at once, then updates the local lists to match.
         */
        private void removeItemEntry(MenuItemCell itemCell, DialogInterface dialogInterface1, int i2) {
            GraphDrawerMenuController.getInstance().removeItem(itemCell.getItem());
            // For a folder, children are detached by comparing parent ids, and the folder leaves
            // the parent picker.
            if (itemCell.getItem().type == 4) {
                folderItems.remove(itemCell.getItem());
                for (GraphDrawerMenuController.MainMenuItem item : mainItems) {
                    if (item.parent != null) {
                        if (item.parent.id == itemCell.getItem().id) {
                            item.parent = null;
                        }
                    }
                }
            }
            // The item is removed from mainItems, and rows are rebuilt without reloading so other
            // pending edits stay.
            mainItems.remove(itemCell.getItem());
            rebuildRows(false, true);
        }

        /**
         * Runs when the remove button's confirmation is accepted, with the same steps as
         * removeItemEntry.
         */
        private void confirmRemoveItem(MenuItemCell itemCell, DialogInterface dialogInterface, int i) {
            GraphDrawerMenuController.getInstance().removeItem(itemCell.getItem());
            if (itemCell.getItem().type == 4) {
                folderItems.remove(itemCell.getItem());
                for (GraphDrawerMenuController.MainMenuItem item : mainItems) {
                    if (item.parent != null) {
                        if (item.parent.id == itemCell.getItem().id) {
                            item.parent = null;
                        }
                    }
                }
            }
            mainItems.remove(itemCell.getItem());
            rebuildRows(false, true);
        }

        /**
         * Applies the parent picker: index 0 clears the parent, and index i links the item to
         * folderItems.get(i - 1).
         */
        private void setItemParent(MenuItemCell itemCell, DialogInterface dialog2, int i) {
            if (i == 0) {
                itemCell.getItem().parent = null;
            } else {
                itemCell.getItem().parent = folderItems.get(i - 1);
                // A new child takes the folder's enabled state unless it is the type 0
                // settings_telegraph entry, matching the rule of the tap toggle.
                if (itemCell.getItem().type != 0 || !"settings_telegraph".equals(itemCell.getItem().name)) {
                    itemCell.getItem().show = folderItems.get(i - 1).show;
                }
            }
            // The parent change is saved at once through updateParent, unlike tap toggles, which
            // wait for saveChanges.
            GraphDrawerMenuController.getInstance().updateParent(itemCell.getItem());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == settingsRow) {
                        headerCell.setText(LocaleController.getString("SettingsSection", R.string.SettingsSection));
                    } else if (position == headerQuickRow) {
                        headerCell.setText(LocaleController.getString("MainMenuQuickItems", R.string.MainMenuQuickItems));
                    } else if (position == headerRow) {
                        headerCell.setText(LocaleController.getString("MainMenuMainItems", R.string.MainMenuMainItems));
                    }
                    break;
                case 100: {
                    // Main rows are offset by startRow into mainItems, which relies on the indices
                    // from the last rebuildRows.
                    GraphDrawerMenuController.MainMenuItem p = mainItems.get(position - startRow);
                    MenuItemCell cell = (MenuItemCell) holder.itemView;
                    cell.setItem(p, true);
                    break;
                }
                case 2: {
                    TextInfoCell cell = (TextInfoCell) holder.itemView;
                    if (position == infoRow) {
                        cell.setText(LocaleController.getString("MainMenuInfo", R.string.MainMenuInfo));
                    }
                    break;
                }
                case 3: {
                    TextDetailCell textCell = (TextDetailCell) holder.itemView;
                    if (position == iconsStyleRow) {
                        String value = "";
                        switch (TelegraphSettings.mainMenuIconsStyle) {
                            default:
                            case 0:
                                value = LocaleController.getString("MainMenuIconsStyle1", R.string.MainMenuIconsStyle1);
                                break;
                            case 1:
                                value = LocaleController.getString("MainMenuIconsStyle2", R.string.MainMenuIconsStyle2);
                                break;
                            case 2:
                                value = LocaleController.getString("MainMenuIconsStyle3", R.string.MainMenuIconsStyle3);
                                break;
                            case 3:
                                value = LocaleController.getString("MainMenuIconsStyle4", R.string.MainMenuIconsStyle4);
                                break;
                        }
                        textCell.setTextAndValue(LocaleController.getString("MainMenuIconsStyle", R.string.MainMenuIconsStyle), value, false);
                    } else if (position == titleDecorationRow) {
                        String value = "";
                        switch (TelegraphSettings.mainMenuTitleDecoration) {
                            default:
                            case 0:
                                value = LocaleController.getString("MainMenuTitleDecoration1", R.string.MainMenuTitleDecoration1);
                                break;
                            case 1:
                                value = LocaleController.getString("MainMenuTitleDecoration2", R.string.MainMenuTitleDecoration2);
                                break;
                            case 2:
                                value = LocaleController.getString("MainMenuTitleDecoration3", R.string.MainMenuTitleDecoration3);
                                break;
                        }
                        textCell.setTextAndValue(LocaleController.getString("MainPageTitleDecoration", R.string.MainMenuTitleDecoration), value, true);
                    } else {
                        // Type 3 rows other than the two settings are quick items, indexed from
                        // startQuickRow.
                        MenuOrderStore.OrderedItem p = quickItems.get(position - startQuickRow);
                        int resId = 0;
                        // Unknown quick item keys show "-" with icon id 0.
                        String name = "-";
                        switch (p.name) {
                            case "saved_messages":
                                name = LocaleController.getString("SavedMessages", R.string.SavedMessages);
                                resId = R.drawable.msg_cloud;
                                break;
                            case "screen_light":
                                name = LocaleController.getString("ScreenLight", R.string.ScreenLight);
                                resId = R.drawable.screen_light;
                                break;
                            case "night_mode":
                                name = LocaleController.getString("NightMode", R.string.NightMode);
                                resId = R.drawable.night_mode;
                                break;
                            case "turnoff":
                                name = LocaleController.getString("TurnOffTelegraph", R.string.TurnOffTelegraph);
                                resId = R.drawable.turnoff;
                                break;
                            case "add_account":
                                name = LocaleController.getString("AddAccount", R.string.AddAccount);
                                resId = R.drawable.add_new_account;
                                break;
                            case "other_telegraphs":
                                name = LocaleController.getString("TelegraphsSelect", R.string.TelegraphsSelect);
                                resId = R.drawable.telegraph_2_3;
                                break;
                        }
                        textCell.setTextAndIcon(name, resId, true);
                        // Hidden quick items stay listed but are drawn at 40% opacity.
                        if (p.visible) {
                            textCell.setContentAlpha(1.0f);
                        } else {
                            textCell.setContentAlpha(0.4f);
                        }
                    }
                    break;
                }
                case 5: {
                    TextCheckCell checkCell = (TextCheckCell) holder.itemView;
                    if (position == versionRow) {
                        checkCell.setTextAndCheck(LocaleController.getString("MainMenuShowVersion", R.string.MainMenuShowVersion), TelegraphSettings.mainMenuShowVersion, false);
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            // Checks run in order and the row indices do not overlap, so each position matches one
            // branch. A -1 index never equals a real position, and an empty range matches nothing.
            if (i == settingsRow || i == headerRow || i == headerQuickRow) {
                return 0;
            } else if (i == settingsSeparatorRow || i == startSeparatorRow || i == middleSeparatorRow) {
                return 1;
            } else if (i == infoRow) {
                return 2;
            } else if (i == iconsStyleRow || i == titleDecorationRow || i >= startQuickRow && i < endQuickRow) {
                return 3;
            } else if (i == versionRow) {
                return 5;
            } else if (i >= startRow && i < endRow) {
                return 100;
            }
            // Positions that match no index fall back to the header type.
            return 0;
        }

        /**
         * Swaps two entries of whichever list holds fromIndex and reports the move. A target in
         * another section is refused earlier by onMove.
         */
        public void swapElements(int fromIndex, int toIndex) {
            if (fromIndex >= startRow && fromIndex < endRow) {
                // The dirty flag is set only for a real move, so dropping a row back on its own
                // spot saves nothing.
                if (fromIndex != toIndex) {
                    mainItemsChanged = true;
                }
                int from = fromIndex - startRow;
                int to = toIndex - startRow;
                GraphDrawerMenuController.MainMenuItem fromPosition = mainItems.get(from);
                GraphDrawerMenuController.MainMenuItem toPosition = mainItems.get(to);
                mainItems.set(from, toPosition);
                mainItems.set(to, fromPosition);
            } else if (fromIndex >= startQuickRow && fromIndex < endQuickRow) {
                if (fromIndex != toIndex) {
                    quickItemsChanged = true;
                }
                int from = fromIndex - startQuickRow;
                int to = toIndex - startQuickRow;
                MenuOrderStore.OrderedItem fromPosition = quickItems.get(from);
                MenuOrderStore.OrderedItem toPosition = quickItems.get(to);
                quickItems.set(from, toPosition);
                quickItems.set(to, fromPosition);
            }
            // Only the two rows' positions change, so notifyItemMoved keeps the drag animation
            // going instead of rebinding the list.
            notifyItemMoved(fromIndex, toIndex);
        }
    }
}
