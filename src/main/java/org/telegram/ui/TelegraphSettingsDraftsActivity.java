/*
 * Shows the drafts held by DraftStore as a reorderable list with an optional info row, separator
 * rows, an empty placeholder and a floating add button. updateRows copies the drafts into a local
 * list and computes the row indexes, and the adapter reads those indexes to choose and bind each
 * row. So any change to the local list must be followed by updateRows before the adapter is
 * notified. A tap either hands the draft to the selection listener or opens a copy/edit/delete
 * sheet. Dragging reorders the local list, and that order is written back to the store only when
 * the fragment is destroyed.
 */
package org.telegram.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.DraftStore;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.Cells.EmptyTextCell;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.DraftCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;

public class TelegraphSettingsDraftsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Assigned in createView, so it is still null when onFragmentCreate first calls updateRows;
     * every use outside the view code checks for that.
     */
    private DraftsAdapter adapter;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private RecyclerListView listView;
    private ImageView floatingButton;
    private FrameLayout floatingContainer;
    /**
     * Target state of the add button; setFloatingHidden compares against it so that repeated calls
     * do not restart the slide animation.
     */
    private boolean floatingHidden;
    /**
     * Top offset of the first visible child at the last scroll callback, compared with the new
     * offset to find the scroll direction.
     */
    private int previousTop = 0;
    private int previousFirstVisiblePosition = 0;
    /**
     * Stays false until the first onScrolled has recorded a baseline, so that first callback never
     * hides or shows the button.
     */
    private boolean scrollBaselineSet = false;

    public interface OnDraftSelectedListener {
        void onDraftSelected(DraftStore.Draft draft);
    }

    /**
     * When null the screen manages drafts and a tap opens the options sheet; when set the screen
     * picks a draft and closes on tap.
     */
    private OnDraftSelectedListener selectionListener;

    /**
     * Local copy of the store's drafts; drag reordering swaps entries here in place, and the new
     * order reaches the store only through saveDraftOrder.
     */
    private ArrayList<DraftStore.Draft> drafts = new ArrayList<>();

    /**
     * Row indexes are rebuilt by updateRows, and -1 marks a row that is absent; endRow is
     * exclusive, so draft rows are startRow up to endRow - 1.
     */
    private int infoRow;
    private int startRow;
    private int endRow;
    private int rowCount;
    private int emptyRow;
    private int startSeparatorRow;
    private int endSeparatorRow;
    /**
     * Set by swapElements when an item actually moves, so saveDraftOrder skips the store write if
     * nothing was dragged.
     */
    private boolean orderChanged;

    // 1 = a draft is being added, 2 = a draft is being edited
    private int pendingAction;
    /**
     * Toggled by action bar item 0; it starts false, so the info row is hidden until the user asks
     * for it.
     */
    private boolean showInfo;

    public TelegraphSettingsDraftsActivity(OnDraftSelectedListener listener) {
        super();
        selectionListener = listener;
    }

    /**
     * Labels and icons are listed in the same order as the cases in onDraftOptionSelected (0 copy,
     * 1 edit, 2 delete), so both must change together; index 2 is the delete entry, which is
     * tinted red after the sheet is shown.
     */
    private void showDraftOptions(DraftStore.Draft draft) {
        BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
        builder.setItems(new CharSequence[]{
                LocaleController.getString("Copy", R.string.Copy),
                LocaleController.getString("Edit", R.string.Edit),
                LocaleController.getString("Delete", R.string.Delete)
        }, new int[]{R.drawable.msg_copy, R.drawable.msg_edit, R.drawable.msg_delete}, (dialog, which) -> {
            TelegraphSettingsDraftsActivity.this.onDraftOptionSelected(draft, dialog, which);
        });
        BottomSheet sheet = builder.create();
        showDialog(sheet);
        sheet.setItemColor(2, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
    }

    /**
     * Slides the container 100dp down rather than changing its visibility; clickability is
     * switched at once, not at the end of the 300ms animation, so a hidden button stops taking
     * taps straight away.
     */
    private void setFloatingHidden(boolean hidden) {
        if (floatingHidden == hidden) {
            return;
        }

        floatingHidden = hidden;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(floatingContainer, View.TRANSLATION_Y, floatingHidden ? AndroidUtilities.dp(100) : 0));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        floatingContainer.setClickable(!floatingHidden);
        animatorSet.start();
    }

    /**
     * Editing sets pendingAction to 2 so that onResume only rebinds rows. Deleting removes the
     * draft from both the store and the local list, then updates rows without reloading from the
     * store.
     */
    private void onDraftOptionSelected(DraftStore.Draft draft, DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                AndroidUtilities.addToClipboard(draft.value);
                break;
            case 1:
                pendingAction = 2;
                presentFragment(new DraftEditorActivity(draft));
                break;
            case 2:
                DraftStore.getInstance().deleteDraft(draft);
                drafts.remove(draft);
                updateRows(false, true);
                break;
        }
    }

    /**
     * Positions outside startRow..endRow-1 are ignored; with no drafts both bounds are -1, so no
     * tap matches. Example: with the info row hidden, startRow is 1, and tapping position 3
     * selects drafts.get(2).
     */
    private void onDraftClick(View view, int position) {
        if (position >= startRow && position < endRow) {
            if (selectionListener != null) {
                selectionListener.onDraftSelected(drafts.get(position - startRow));
                finishFragment();
            } else {
                showDraftOptions(drafts.get(position - startRow));
            }
        }
    }

    /**
     * pendingAction 1 makes onResume reload from the store and scroll to the end of the list once
     * the editor returns.
     */
    private void onAddClick(View view) {
        pendingAction = 1;
        presentFragment(new DraftEditorActivity(null));
    }

    /**
     * Only view type 0 (draft rows) may be dragged, and only vertically; swipe flags are 0, so
     * onSwiped is never used.
     */
    public class TouchHelperCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() != 0) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // A draft can only trade places with another draft, never with a separator, info or
            // empty row; each accepted step swaps the two adapter positions immediately.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            // Pending click runnables are cancelled when a drag starts, so the long press that
            // began the drag does not also count as a tap; the pressed look is cleared again in
            // clearView.
            if (state != ItemTouchHelper.ACTION_STATE_IDLE) {
                listView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }
            super.onSelectedChanged(viewHolder, state);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setPressed(false);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Called only from onFragmentDestroy; the flag is cleared before the store write, so the order
     * is saved at most once per change.
     */
    private void saveDraftOrder() {
        if (!orderChanged) {
            return;
        }
        orderChanged = false;
        DraftStore.getInstance().updateOrdering(drafts);
    }

    /**
     * The parameter named drafts shadows the field, which is reached as this.drafts; when true the
     * list is reloaded from the store first. Example: info shown with 3 drafts gives info 0,
     * separator 1, drafts 2 to 4 (endRow 5), end separator 5, rowCount 6. With no drafts and no
     * info it gives separator 0, empty 1, end separator 2, rowCount 3.
     */
    private void updateRows(boolean drafts, boolean notify) {
        if (drafts) {
            this.drafts.clear();
            this.drafts.addAll(DraftStore.getInstance().getDrafts());
        }
        rowCount = 0;
        if (showInfo) {
            infoRow = rowCount++;
        } else {
            infoRow = -1;
        }
        startSeparatorRow = rowCount++;
        if (!this.drafts.isEmpty()) {
            startRow = rowCount;
            endRow = startRow + this.drafts.size();
            rowCount += this.drafts.size();
            endSeparatorRow = rowCount++;
            emptyRow = -1;
        } else {
            startRow = -1;
            endRow = -1;
            emptyRow = rowCount;
            rowCount++;
            endSeparatorRow = rowCount;
            rowCount++;
        }
        // A full notify also brings the add button back, since the list contents may no longer be
        // scrolled.
        if (adapter != null && notify) {
            adapter.notifyDataSetChanged();
            setFloatingHidden(false);
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        if (selectionListener == null) {
            actionBar.setTitle(LocaleController.getString("TelegraphSettings", R.string.TelegraphSettings));
            actionBar.setSubtitle(LocaleController.getString("DraftsSection", R.string.DraftsSection));
        } else {
            actionBar.setTitle(LocaleController.getString("DraftsSelect", R.string.DraftsSelect));
        }

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == 0) {
                    // The rows are recomputed without a full notify so that only row 0 is animated
                    // in or out; when shown, the info row is always at index 0.
                    if (showInfo) {
                        showInfo = false;
                        updateRows(false, false);
                        adapter.notifyItemRemoved(0);
                    } else {
                        showInfo = true;
                        updateRows(false, false);
                        adapter.notifyItemInserted(0);
                        listView.smoothScrollToPosition(0);
                    }
                    setFloatingHidden(false);
                }
            }
        });

        actionBar.createMenu().addItem(0, R.drawable.profile_info, LocaleController.getString("Info", R.string.Info));

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setGlowColor(Theme.getColor("actionBarDefault"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) listView.getItemAnimator();
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1f));
        listView.setAdapter(adapter = new DraftsAdapter(context));
        listView.setOnItemClickListener((view, position) -> {
            TelegraphSettingsDraftsActivity.this.onDraftClick(view, position);
        });
        // Attaches the drag behaviour of TouchHelperCallback; it calls back into
        // adapter.swapElements.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(new TouchHelperCallback());
        itemTouchhelper.attachToRecyclerView(listView);

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean userScrolling;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True only while a finger is dragging the list, not during a fling or while idle.
                userScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }

            // Hides the add button while scrolling down and shows it again when the user scrolls up
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (floatingContainer == null || floatingContainer.getVisibility() == View.GONE) {
                    return;
                }
                // When the first visible item is the same as before, direction comes from the
                // change in its top offset, and changes of 1px or less are ignored. Example:
                // previousTop -20, top -35 gives delta 15, so the list is going down. When the
                // first visible position grows, it is always a downward move.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View topChild = recyclerView.getChildAt(0);
                int top = topChild != null ? topChild.getTop() : 0;
                boolean goingDown = false;
                boolean changed = true;
                if (previousFirstVisiblePosition == firstVisibleItemPosition) {
                    int topDelta = previousTop - top;
                    goingDown = top < previousTop;
                    changed = Math.abs(topDelta) > 1;
                } else {
                    if (firstVisibleItemPosition > previousFirstVisiblePosition) {
                        changed = true;
                        goingDown = true;
                    }
                }
                if (changed && scrollBaselineSet) {
                    // Hiding happens on any downward move, but showing happens only when the user
                    // is dragging upward, so a fling upward does not bring the button back.
                    if (goingDown || !goingDown && userScrolling) {
                        setFloatingHidden(goingDown);
                    }
                }
                previousFirstVisiblePosition = firstVisibleItemPosition;
                previousTop = top;
                scrollBaselineSet = true;
            }
        });

        floatingContainer = new FrameLayout(context);
        // The container is the button plus margin: 76 by 70dp on API 21 and later, 80 by 74dp
        // before that, where the button is larger. It sits at the bottom corner on the trailing
        // side for the layout direction, 4dp from that edge.
        frameLayout.addView(floatingContainer, LayoutHelper.createFrame((Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 20, (Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 14, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, LocaleController.isRTL ? 4 : 0, 0, LocaleController.isRTL ? 0 : 4, 0));
        floatingContainer.setOnClickListener(view -> {
            TelegraphSettingsDraftsActivity.this.onAddClick(view);
        });

        floatingButton = new ImageView(context);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER);

        Drawable drawable = Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor("chats_actionBackground"), Theme.getColor("chats_actionPressedBackground"));
        // Before API 21 there is no elevation shadow, so a shadow drawable is combined behind the
        // 56dp circle instead.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        floatingButton.setBackgroundDrawable(drawable);
        floatingButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY));
        floatingButton.setImageResource(R.drawable.add_contact_new);
        floatingContainer.setContentDescription(LocaleController.getString("Add", R.string.Add));
        // On API 21 and later, pressing raises translationZ from 2dp to 4dp and releasing drops it
        // back; the oval outline makes the elevation shadow follow the circle.
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(floatingButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(floatingButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            floatingButton.setStateListAnimator(animator);
            floatingButton.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        // The button sits 10dp in from each side of its container, which is what the extra
        // container width leaves room for.
        floatingContainer.addView(floatingButton, LayoutHelper.createFrame(Build.VERSION.SDK_INT >= 21 ? 56 : 60, Build.VERSION.SDK_INT >= 21 ? 56 : 60, Gravity.LEFT | Gravity.TOP, 10, 0, 10, 0));

        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Only rebinds the visible rows; it neither reloads the local list nor recomputes row
        // indexes.
        if (id == NotificationCenter.draftsUpdated) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the list cells, action bar and add button to theme color keys; the string arrays name
     * fields inside the listed cell classes whose colors are updated.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[]{DraftCell.class, EmptyTextCell.class}, null, null, null, "windowBackgroundWhite"));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "avatar_backgroundActionBarBlue"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_GLOWCOLOR, null, null, null, null, "avatar_backgroundActionBarBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "avatar_actionBarIconBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "avatar_actionBarSelectorBlue"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUBACKGROUND, null, null, null, null, "actionBarDefaultSubmenuBackground"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUITEM, null, null, null, null, "actionBarDefaultSubmenuItem"));

        themeDescriptions.add(new ThemeDescription(floatingButton, ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, "chats_actionIcon"));
        themeDescriptions.add(new ThemeDescription(floatingButton, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "chats_actionBackground"));
        themeDescriptions.add(new ThemeDescription(floatingButton, ThemeDescription.FLAG_BACKGROUNDFILTER | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, null, null, null, null, "chats_actionPressedBackground"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTSELECTOR, null, null, null, null, "listSelectorSDK21"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{ShadowCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[]{TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{EmptyTextCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteGrayText5"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DraftCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DraftCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteGrayText2"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_IMAGECOLOR, new Class[]{DraftCell.class}, new String[]{"imageView"}, null, null, null, "files_folderIcon"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CHECKTAG | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, new Class[]{DraftCell.class}, new String[]{"optionsButton"}, null, null, null, "listSelectorSDK21"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DraftCell.class}, new String[]{"optionsButton"}, null, null, null, "windowBackgroundWhiteGrayIcon"));

        return themeDescriptions;
    }

    /**
     * After a configuration change the container is laid out again; a one-shot layout listener
     * reapplies the hidden or shown offset and clickability, then removes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatingContainer != null) {
            floatingContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    floatingContainer.setTranslationY(floatingHidden ? AndroidUtilities.dp(100) : 0);
                    floatingContainer.setClickable(!floatingHidden);
                    if (floatingContainer != null) {
                        floatingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Registers for draft updates and loads the drafts; the adapter does not exist yet, so nothing
     * is notified here.
     */
    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.draftsUpdated);
        updateRows(true, true);
        return super.onFragmentCreate();
    }

    /**
     * Persists a changed drag order only here, when the screen closes.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.draftsUpdated);
        saveDraftOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingAction 1 (added) reloads the drafts and scrolls to endRow, the separator just
        // after the last draft. Any other value rebinds without reloading, and it is reset so
        // returning from other screens does nothing.
        if (pendingAction > 0) {
            if (pendingAction == 1) {
                updateRows(true, true);
                if (endRow >= 0) {
                    listView.smoothScrollToPosition(endRow);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
            pendingAction = 0;
        }
    }

    /**
     * View types: 0 draft, 1 shadow separator, 2 info text, 3 empty placeholder, as chosen by
     * getItemViewType from the row indexes.
     */
    private class DraftsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public DraftsAdapter(Context context) {
            this.context = context;
        }

        /**
         * The options view's parent is cast to DraftCell, so the callback relies on the options
         * button being a direct child of the cell.
         */
        private void onOptionsClick(View view) {
            TelegraphSettingsDraftsActivity.this.showDraftOptions(((DraftCell) view.getParent()).getDraft());
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Only draft rows are clickable; separators, info and empty rows are not.
            return position >= startRow && position < endRow;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = new ShadowCell(context);
                    break;
                case 2:
                    view = new TextInfoCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                case 0:
                    DraftCell draftCell = new DraftCell(context, true);
                    draftCell.setOnOptionsClick(v -> {
                        onOptionsClick(v);
                    });
                    view = draftCell;
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                default:
                    view = new EmptyTextCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;

            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 2: {
                    TextInfoCell cell = (TextInfoCell) holder.itemView;
                    if (position == infoRow) {
                        cell.setText(LocaleController.getString("DraftsInfo", R.string.DraftsInfo));
                    }
                    break;
                }
                case 0: {
                    // The draft index is the row index minus startRow; the second argument is
                    // false only for the last draft row, endRow - 1.
                    DraftStore.Draft draft = drafts.get(position - startRow);
                    DraftCell cell = (DraftCell) holder.itemView;
                    cell.setDraft(draft, position != endRow - 1);
                    break;
                }
                case 3: {
                    EmptyTextCell cell = (EmptyTextCell) holder.itemView;
                    if (position == emptyRow) {
                        cell.setText(LocaleController.getString("ListEmpty", R.string.ListEmpty));
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            // The draft range is checked first, so a draft row never gets confused with a
            // separator index.
            if (i >= startRow && i < endRow) {
                return 0;
            } else if (i == startSeparatorRow || i == endSeparatorRow) {
                return 1;
            } else if (i == infoRow) {
                return 2;
            } else if (i == emptyRow) {
                return 3;
            }
            return 0;
        }

        /**
         * Converts adapter positions to list indexes, swaps the two drafts, then converts back to
         * notify the move. Example: startRow 2, from 3 to 4 swaps drafts[1] and drafts[2] and
         * notifies a move from 3 to 4.
         */
        public void swapElements(int from, int to) {
            if (from != to) {
                orderChanged = true;
            }
            from -= startRow;
            to -= startRow;
            DraftStore.Draft fromDraft = drafts.get(from);
            drafts.set(from, drafts.get(to));
            drafts.set(to, fromDraft);
            notifyItemMoved(from += startRow, to += startRow);
        }
    }
}
