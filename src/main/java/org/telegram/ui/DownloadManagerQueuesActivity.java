/*
 * Shows the download queues as a reorderable list, with an optional info row at the top and a
 * floating add button. updateRows reloads the queues from DownloadQueueManager, fills queueById
 * and defaultQueueId, and recomputes the row indices that the adapter uses to map positions to
 * queue indices. A long-press drag swaps entries in the local queues list and sets orderChanged.
 * saveQueueOrder then sends the new id order to the manager before opening another screen, before
 * a removal, and on destroy. NotificationCenter events either reload every row or update one
 * queue's progress, and scrolling down slides the add button out of view.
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
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.DownloadQueueCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;

public class DownloadManagerQueuesActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Draws only the circular button; clicks and the hide animation go to addButtonContainer,
     * which wraps it.
     */
    private ImageView addImageView;
    private FrameLayout addButtonContainer;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Target state of the add button. animateAddButton compares against it to skip repeat
     * requests, and the layout listener in onConfigurationChanged reapplies it.
     */
    private boolean buttonHidden;
    /**
     * Stays false until the first onScrolled call, so that call only records the position and
     * never hides the button.
     */
    private boolean hasScrolled;
    /**
     * Position and top offset of the first visible row at the last scroll callback, used to tell
     * scroll direction.
     */
    private int lastFirstVisiblePosition;
    private int lastFirstVisibleTop;

    /**
     * Toggled by action bar item 0 and starts false, so the info row is hidden at first.
     */
    private boolean infoRowVisible;
    private QueueAdapter adapter;
    private RecyclerListView listView;
    /**
     * startRow is inclusive and endRow exclusive; both are -1 when there are no queues, and
     * infoRow is -1 when the info row is hidden.
     */
    private int startRow;
    private int endRow;
    private int infoRow;

    /**
     * Example: info row shown with three queues gives infoRow 0, startRow 1, endRow 4, itemCount
     * 4.
     */
    private int itemCount;
    private int defaultQueueId;
    /**
     * Queues in display order. updateRows replaces the list wholesale and swapElements reorders it
     * in place.
     */
    private ArrayList<DownloadQueueManager.QueueConfig> queues = new ArrayList<>();
    /**
     * Holds the same objects as queues, keyed by id, so a progress written here shows in the row
     * on the next rebind.
     */
    private SparseArray<DownloadQueueManager.QueueConfig> queueById = new SparseArray<>();

    /**
     * Set by a drag that really moved a row and cleared by saveQueueOrder, so the order is written
     * only when it differs.
     */
    private boolean orderChanged;

    /**
     * Converts an adapter position to an index in queues, for example position 3 with startRow 1
     * gives index 2. It is only meaningful for startRow <= position < endRow.
     */
    private int queueIndexForPosition(int position) {
        return position - startRow;
    }

    /**
     * Returns early when the button is already in the requested state, so repeated scroll
     * callbacks do not restart the animation. Hiding moves the container 100dp down, and
     * clickability changes at once rather than when the animation ends.
     */
    private void animateAddButton(boolean hide) {
        if (buttonHidden == hide) {
            return;
        }
        buttonHidden = hide;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(addButtonContainer, View.TRANSLATION_Y, buttonHidden ? AndroidUtilities.dp(100.0F) : 0));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        addButtonContainer.setClickable(!hide);
        animatorSet.start();
    }

    /**
     * Ignores disabled views and any position outside the queue rows, such as the info row. Any
     * pending drag order is saved before DownloadManagerActivity opens with the chosen queue_id.
     */
    private void onItemClick3(View view, int position) {
        if (!view.isEnabled()) {
            return;
        }

        if (position >= startRow && position < endRow && getParentActivity() != null) {
            saveQueueOrder();

            Bundle bundle = new Bundle();
            bundle.putInt("queue_id", queues.get(queueIndexForPosition(position)).id);
            presentFragment(new DownloadManagerActivity(bundle), true);
        }
    }

    private void onAddButtonClick(View view) {
        // At 50 queues or more the tap does nothing.
        if (queues.size() >= 50) {
            return;
        }

        DownloadQueueManager.createQueue();

        // Reloads the list from the manager so that the new queue shows up, and refreshes the
        // adapter.
        updateRows(true, true);
        listView.smoothScrollToPosition(endRow);
    }

    private void saveQueueOrder() {
        if (!orderChanged) {
            return;
        }
        // Cleared before the write, so a second call with no new drag sends nothing.
        orderChanged = false;

        // Ids in the current display order; for example, after dragging queue 3 to the top of 1,
        // 2, 3 this sends [3, 1, 2].
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < queues.size(); i++) {
            order.add(queues.get(i).id);
        }
        DownloadQueueManager.updateOrdering(order);
    }

    /**
     * With updateQueues false, only the row indices are recomputed from the current list. With
     * notifyAdapter false, the caller sends its own finer notification, as the info toggle does to
     * animate row 0.
     */
    private void updateRows(boolean updateQueues, boolean notifyAdapter) {
        if (updateQueues) {
            queues = DownloadQueueManager.getAllQueues();
            int queueId = TelegraphSettings.downloadManagerDefault;
            for (DownloadQueueManager.QueueConfig queue : queues) {
                // defaultQueueId changes only when the stored default is among the loaded queues;
                // otherwise it keeps its previous value.
                if (queue.id == queueId) {
                    defaultQueueId = queueId;
                }
                queueById.put(queue.id, queue);
                // Asks the per-account manager to refresh each queue's count; results arrive later
                // through notifications.
                DownloadQueueManager.getInstance(currentAccount).scheduleCountUpdate(queue.id);
            }
        }
        itemCount = 0;
        if (infoRowVisible) {
            infoRow = itemCount++;
        } else {
            infoRow = -1;
        }
        // Queue rows follow the info row when it is shown, so startRow is 0 or 1.
        if (!queues.isEmpty()) {
            startRow = itemCount;
            endRow = itemCount + queues.size();
            itemCount += queues.size();
        } else {
            endRow = startRow = -1;
        }
        if (adapter != null && notifyAdapter) {
            adapter.notifyDataSetChanged();
            // After a full refresh, brings the add button back in case scrolling had hidden it.
            animateAddButton(false);
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        actionBar.setTitle(LocaleController.getString("DownloadManagerQueues", R.string.DownloadManagerQueues));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener() {
            @Override
            public void onItemClick(int action) {
                // -1 is the back button and 0 is the info item added to the menu below.
                if (action == -1) {
                    finishFragment();
                } else if (action == 0) {
                    if (infoRowVisible) {
                        infoRowVisible = false;
                        // The info row is always position 0, so recomputing indices without a
                        // reload and notifying a single removal or insertion at 0 animates the
                        // change.
                        updateRows(false, false);
                        adapter.notifyItemRemoved(0);
                    } else {
                        infoRowVisible = true;
                        updateRows(false, false);
                        adapter.notifyItemInserted(0);

                        // Scrolls up so that the newly inserted info row is visible.
                        listView.smoothScrollToPosition(0);
                    }
                    animateAddButton(false);
                }
            }
        });


        actionBar.createMenu().addItem(0, R.drawable.profile_info, LocaleController.getString("Info", R.string.Info));

        adapter = new QueueAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setFocusable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setGlowColor(Theme.getColor("actionBarDefault"));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // -1 for both sizes means match parent.
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((view, position) -> onItemClick3(view, position));
        // Long-press drag reordering is handled by TouchHelperCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(listView);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean dragging;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 1 is RecyclerView's dragging state. The flag marks a finger-driven scroll as
                // opposed to a fling or settle.
                if (newState == 1) {
                    dragging = true;
                } else {
                    dragging = false;
                }
            }

            // With the same first row as before, direction comes from its top offset, and a change
            // of 1px or less is ignored. With a different first row, direction comes from the
            // positions. Scrolling down always hides the button; scrolling up shows it only while
            // the finger is dragging. Example: the first row stays at position 2 while its top
            // goes from -40 to -55, so goingDown is true, the change of 15 is over 1, and the
            // button hides.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (addButtonContainer != null && addButtonContainer.getVisibility() != View.GONE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    final View topChild = recyclerView.getChildAt(0);
                    final int firstViewTop = topChild != null ? topChild.getTop() : 0;
                    boolean goingDown;
                    boolean changed = true;
                    if (lastFirstVisiblePosition == firstVisibleItem) {
                        goingDown = firstViewTop < lastFirstVisibleTop;
                        changed = Math.abs(lastFirstVisibleTop - firstViewTop) > 1;
                    } else {
                        goingDown = firstVisibleItem > lastFirstVisiblePosition;
                    }
                    if (changed && hasScrolled && (goingDown || !goingDown && dragging)) {
                        animateAddButton(goingDown);
                    }
                    lastFirstVisiblePosition = firstVisibleItem;
                    lastFirstVisibleTop = firstViewTop;
                    hasScrolled = true;
                }
            }
        });


        addButtonContainer = new FrameLayout(context);
        // The container is 76x70dp on API 21 and above (56+20, 56+14) and 80x74dp below. It sits
        // at the bottom right, or bottom left in RTL, with a 4dp margin on that edge.
        frameLayout.addView(addButtonContainer, LayoutHelper.createFrame((Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 20, (Build.VERSION.SDK_INT >= 21 ? 56 : 60) + 14, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, LocaleController.isRTL ? 4 : 0, 0, LocaleController.isRTL ? 0 : 4, 0));
        addButtonContainer.setOnClickListener(v -> onAddButtonClick(v));

        addImageView = new ImageView(context);
        addImageView.setScaleType(ImageView.ScaleType.CENTER);
        Drawable drawable = Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor("chats_actionBackground"), Theme.getColor("chats_actionPressedBackground"));
        // Before API 21 there is no elevation, so a tinted shadow drawable is combined behind the
        // circle. From API 21 the shadow comes from translationZ and the oval outline set below.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable shadowDrawable = context.getResources().getDrawable(R.drawable.floating_shadow).mutate();
            shadowDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY));
            CombinedDrawable combinedDrawable = new CombinedDrawable(shadowDrawable, drawable, 0, 0);
            combinedDrawable.setIconSize(AndroidUtilities.dp(56), AndroidUtilities.dp(56));
            drawable = combinedDrawable;
        }
        addImageView.setBackgroundDrawable(drawable);
        addImageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY));
        addImageView.setImageResource(R.drawable.add_contact_new);
        addButtonContainer.setContentDescription(LocaleController.getString("Add", R.string.Add));
        if (Build.VERSION.SDK_INT >= 21) {
            StateListAnimator animator = new StateListAnimator();
            // Pressed raises Z from 2dp to 4dp, and any other state lowers it back to 2dp.
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(addImageView, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[0], ObjectAnimator.ofFloat(addImageView, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            addImageView.setStateListAnimator(animator);
            addImageView.setOutlineProvider(new ViewOutlineProvider() {
                @SuppressLint("NewApi")
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
        }
        // The button is 56dp on API 21 and above and 60dp below, with room for the shadow
        // drawable, and has 10dp side margins inside the container.
        addButtonContainer.addView(addImageView, LayoutHelper.createFrame(Build.VERSION.SDK_INT >= 21 ? 56 : 60, Build.VERSION.SDK_INT >= 21 ? 56 : 60, Gravity.LEFT | Gravity.TOP, 10, 0, 10, 0));

        return fragmentView;
    }

    /**
     * Reads the fragment's queues and row indices directly. View type 0 is a queue cell and type 1
     * is the info row.
     */
    private class QueueAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public QueueAdapter(Context context) {
            this.context = context;
        }

        /**
         * which matches the item order in the settings dialog built in onCreateViewHolder. 0 opens
         * the queue settings. 1 stores the queue as default in both the static field and persisted
         * settings, then rebinds every row so the default mark moves.
         */
        private void onSettingsDialogClick(DownloadQueueManager.QueueConfig queue, DialogInterface dialog, int which) {
            if (which == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("queue_id", queue.id);
                presentFragment(new DownloadQueueSettingsActivity(bundle));
            } else if (which == 1) {
                TelegraphSettings.putInt2("download_manager_default", TelegraphSettings.downloadManagerDefault = queue.id);
                defaultQueueId = queue.id;
                adapter.notifyDataSetChanged();
            }
        }

        private void onRemoveDialogClick(DownloadQueueManager.QueueConfig queue, DialogInterface dialog, int which) {
            // When the default queue is removed, the default falls back to queue 1 before the
            // manager deletes it. The rows are not reloaded here; that happens only when
            // updateRows runs.
            if (queue.id == defaultQueueId) {
                TelegraphSettings.downloadManagerDefault = 1;
                TelegraphSettings.putInt2("download_manager_default", 1);
                defaultQueueId = 1;
                adapter.notifyDataSetChanged();
            }

            DownloadQueueManager.deleteQueue(queue.id);
        }

        private void onRemoveClick(View view) {
            // Saves any dragged order before the removal so that the manager works from the order
            // on screen.
            saveQueueOrder();

            // The clicked view is a child of the row's DownloadQueueCell, which supplies the bound
            // queue.
            DownloadQueueManager.QueueConfig queue = ((DownloadQueueCell) view.getParent()).getQueue();
            // queue 1 is the built-in queue and cannot be removed
            if (queue.id == 1) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            builder.setMessage(LocaleController.getString("DownloadManagerQueueRemove", R.string.DownloadManagerQueueRemove));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) ->
                    onRemoveDialogClick(queue, dialog, which));
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            showDialog(builder.create());
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public long getItemId(int i) {
            // Queue rows use the queue id. The info row uses Integer.MIN_VALUE, and any other
            // position uses the position itself.
            if (i >= startRow && i < endRow) {
                return queues.get(queueIndexForPosition(i)).id;
            }
            return i == infoRow ? Integer.MIN_VALUE : i;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    DownloadQueueCell cell = new DownloadQueueCell(context);
                    view = cell;
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));

                    // The default queue opens its settings directly. Any other queue gets a
                    // two-item dialog whose indices onSettingsDialogClick handles.
                    cell.setOnSettingsClick(v -> {
                        saveQueueOrder();

                        DownloadQueueManager.QueueConfig queue = ((DownloadQueueCell) v.getParent()).getQueue();
                        if (queue.id == defaultQueueId) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("queue_id", queue.id);
                            presentFragment(new DownloadQueueSettingsActivity(bundle));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                            builder.setTitle(queue.name);
                            builder.setItems(new CharSequence[] {
                                    LocaleController.getString("DownloadManagerQueueSetting", R.string.DownloadManagerQueueSetting),
                                    LocaleController.getString("DownloadManagerQueueDefault", R.string.DownloadManagerQueueDefault)
                            }, (dialog, which) -> onSettingsDialogClick(queue, dialog, which));
                            showDialog(builder.create());
                        }
                    });

                    cell.setOnRemoveClick(v -> onRemoveClick(v));
                    break;
                case 1:
                default:
                    // The info text is set once when the cell is created, so onBindViewHolder has
                    // nothing to bind for type 1.
                    TextInfoCell cell2 = new TextInfoCell(context);
                    view = cell2;
                    cell2.setText(LocaleController.getString("DownloadManagerQueuesInfo", R.string.DownloadManagerQueuesInfo));
                    cell2.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
                    break;
            }
            // Every row spans the full list width and sizes its height to its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    ((DownloadQueueCell) holder.itemView).setQueue(queues.get(queueIndexForPosition(position)), queueIndexForPosition(position) < queues.size() - 1);

                    // Queue 1 gets no remove button, matching the early return in onRemoveClick.
                    if (queues.get(queueIndexForPosition(position)).id == 1) {
                        ((DownloadQueueCell) holder.itemView).setRemovable(false);
                    } else {
                        ((DownloadQueueCell) holder.itemView).setRemovable(true);
                    }

                    // Exactly the row whose id equals defaultQueueId is marked default.
                    if (defaultQueueId == queues.get(queueIndexForPosition(position)).id) {
                        ((DownloadQueueCell) holder.itemView).setDefault(true);
                    } else {
                        ((DownloadQueueCell) holder.itemView).setDefault(false);
                    }

                    break;
            }
        }

        /**
         * Both arguments are adapter positions and are converted through startRow. For example,
         * with startRow 1, moving from 1 to 2 swaps queues[0] and queues[1]. A move onto the same
         * position changes nothing and leaves orderChanged alone.
         */
        public void swapElements(int fromIndex, int toIndex) {
            if (fromIndex != toIndex) {
                orderChanged = true;
            }

            int fromQueueIndex = queueIndexForPosition(fromIndex);
            int toQueueIndex = queueIndexForPosition(toIndex);

            DownloadQueueManager.QueueConfig queue = queues.get(fromQueueIndex);
            queues.set(fromQueueIndex, queues.get(toQueueIndex));
            queues.set(toQueueIndex, queue);

            // Tells the list to animate the move without rebinding the other rows.
            notifyItemMoved(fromIndex, toIndex);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions that are neither queue rows nor the info row fall back to type 0.
            if (position >= startRow && position < endRow) {
                return 0;
            }
            if (position == infoRow) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Either list event reloads every queue and refreshes the whole adapter.
        if (id == NotificationCenter.downloadQueuesUpdated || id == NotificationCenter.downloadQueuesReloadNeeded) {
            updateRows(true, true);
        } else if (id == NotificationCenter.downloadQueueProgressChanged) {
            // args[0] is the queue id and args[1] the progress. Ids that were never loaded into
            // queueById are ignored.
            int queueId = (int)(Integer)args[0];
            int progress = (int)(Integer)args[1];
            if (queueById.get(queueId) != null) {
                queueById.get(queueId).progress = progress;
                if (adapter != null) {
                    // Rebinds every row, since only the shared queue object changed and its
                    // position is not looked up.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[] {DownloadQueueCell.class}, null, null, null, "windowBackgroundWhite"));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "actionBarDefault"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"));

        themeDescriptions.add(new ThemeDescription(addImageView, ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, "chats_actionIcon"));
        themeDescriptions.add(new ThemeDescription(addImageView, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "chats_actionBackground"));
        themeDescriptions.add(new ThemeDescription(addImageView, ThemeDescription.FLAG_BACKGROUNDFILTER | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, null, null, null, null, "chats_actionPressedBackground"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] {View.class}, Theme.dividerPaint, null, null, "divider"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[] {TextInfoCell.class}, null, null, null, "windowBackgroundGrayShadow"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] {TextInfoCell.class}, new String[] {"textView"}, null, null, null, "windowBackgroundWhiteGrayText4"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { DownloadQueueCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { DownloadQueueCell.class}, new String[]{"valueTextView"}, null, null, null, "windowBackgroundWhiteGrayText2"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_IMAGECOLOR, new Class[] {DownloadQueueCell.class}, new String[]{"textView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_USEBACKGROUNDDRAWABLE | ThemeDescription.FLAG_DRAWABLESELECTEDSTATE, new Class[] {DownloadQueueCell.class}, new String[] {"settingsButton", "removeButton"}, null, null, null, "listSelectorSDK21"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] {DownloadQueueCell.class}, new String[] {"settingsButton", "removeButton"}, null, null, null, "windowBackgroundWhiteGrayIcon"));

        return themeDescriptions;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (addButtonContainer  != null) {
            // After the next layout, this reapplies the hidden or shown translation and
            // clickability, then removes itself so it runs only once.
            addButtonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addButtonContainer.setTranslationY(buttonHidden ? AndroidUtilities.dp(100) : 0);
                    addButtonContainer.setClickable(!buttonHidden);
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
        // List events come from the global NotificationCenter and progress from the per-account
        // one, and onFragmentDestroy mirrors this. updateRows runs before any view exists, so
        // adapter is still null and only the data and indices are built.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.downloadQueuesReloadNeeded);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.downloadQueuesUpdated);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueProgressChanged);
        updateRows(true, true);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.downloadQueuesReloadNeeded);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.downloadQueuesUpdated);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueProgressChanged);

        // Saves any dragged order that no navigation or removal has already written.
        saveQueueOrder();
        super.onFragmentDestroy();
    }

    /**
     * Enables long-press drag of queue rows only, with no swipe.
     */
    public class TouchHelperCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the pressed look that onSelectedChanged set when the drag began.
            viewHolder.itemView.setPressed(false);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only queue rows can be dragged, and only vertically; the swipe flags are 0, so
            // onSwiped is never reached.
            if (viewHolder.getItemViewType() != 0) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Refuses moves between different view types, so the info row cannot be displaced.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, pending click runnables are cancelled so the long press does not
            // also count as a tap, and the row shows as pressed.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                listView.cancelClickRunnables(false);
                viewHolder.itemView.setPressed(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    }
}
