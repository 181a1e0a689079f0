/*
 * Shows recorded contact changes, either as one summary row per contact or as individual change
 * entries for all contacts or for the one contact given by the "uid" argument. Pages of 50 rows
 * are requested from the contact-changes controller with this fragment's classGuid. Results arrive
 * later through NotificationCenter, where they are appended to the lists and the adapter is
 * refreshed. The loading, loadedCount and endReached fields are shared by the scroll listener,
 * reset and the notification handler to drive offset paging and the trailing loading row. Menu
 * actions, taps and long presses delete data or open other screens, and lifecycle callbacks drive
 * a banner ad and an ad dialog.
 */
package org.telegram.ui;

import ads.core.manager.AdManager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Date;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.advertisement.standard.StandardAdView;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ContactChangeManager;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.ActionBarMenuSubItem;
import org.telegram.ui.Cells.DialogInfoCell;
import org.telegram.ui.Cells.LoadingCell;
import org.telegram.ui.Components.AdRequestDialog;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Listens to NotificationCenter for loaded, added and deleted changes, and ignores load results
 * whose guid is not this instance's classGuid, so several stacked instances of this screen do not
 * mix their data.
 */
public class ContactChangesActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Contact id taken from the "uid" argument in onFragmentCreate; 0 means the screen covers all
     * contacts, and any other value limits it to that contact's changes.
     */
    private long uid;
    private EmptyTextProgressView emptyView;
    private ContactChangesAdapter adapter;
    /**
     * Individual change entries, shown whenever isGlobalMode() is false; new entries are inserted
     * at index 0 so the newest appear first.
     */
    private ArrayList<ContactChangeManager.ContactChange> userChanges = new ArrayList<>();
    /**
     * Index of userChanges keyed by change id, used to find an entry when a single-change deletion
     * notification arrives; it must be kept in step with userChanges on every add and remove.
     */
    private SparseArray<ContactChangeManager.ContactChange> userChangesById = new SparseArray<>();

    /**
     * Per-contact summary rows, shown only in global mode (uid 0 and showAllChanges off).
     */
    private ArrayList<ContactChangeManager.ContactSummary> changeGroups = new ArrayList<>();
    /**
     * Index of changeGroups keyed by contact uid, so an added or deleted change can update the
     * matching summary without scanning the list.
     */
    private LongSparseArray<ContactChangeManager.ContactSummary> changeGroupsById = new LongSparseArray<>();

    private ActionBarMenuItem filterItem;
    private ActionBarMenuSubItem toggleItem;

    /**
     * Index of the chosen row in the filter sheet, 0 meaning all types; getFilterFlag turns it
     * into the type bit sent with each request.
     */
    private int filterType;

    private RecyclerListView listView;

    private StandardAdView adView;

    /**
     * Set from the last flag of each load notification; once true, scrolling no longer requests
     * further pages.
     */
    private boolean endReached;
    /**
     * Offset for the next page request; it counts every row received, including rows skipped by
     * the hidden-dialog check, so the offset stays aligned with the controller's data even when
     * fewer rows are shown.
     */
    private int loadedCount;
    /**
     * True while a page request is outstanding; it blocks duplicate requests from the scroll
     * listener and adds the LoadingCell row at the end of the list.
     */
    private boolean loading;

    /**
     * Chooses, when uid is 0, between individual changes of all contacts (true) and per-contact
     * summaries (false); its start value comes from the default show type setting.
     */
    private boolean showAllChanges;

    /**
     * Set when data may be stale (a summary with unseen changes was opened, or a
     * contactChangesUpdated notification arrived); onBecomeFullyVisible consumes it and reloads
     * the first page.
     */
    private boolean needsReload;

    private AdRequestDialog adRequestDialog;

    public ContactChangesActivity(Bundle args) {
        super(args);
    }

    /**
     * Empties both lists and their indexes and restarts paging from offset 0. Passing true marks a
     * request as in flight, so a loading row shows and the next result starts a fresh list; false
     * just clears the screen without expecting data.
     */
    private void reset(boolean homeReload) {
        endReached = false;
        loading = homeReload;
        loadedCount = 0;
        userChanges.clear();
        userChangesById.clear();
        changeGroups.clear();
        changeGroupsById.clear();
        adapter.notifyDataSetChanged();
    }

    private int getFilterFlag() {
        // Filter index n (n > 0) selects the change-type flag 2^(n-1); 0 means no filter
        int filterFlag = 0;
        if (filterType > 0) {
            filterFlag = (int) Math.pow( 2, filterType - 1);
        }
        return filterFlag;
    }

    /**
     * Global mode lists one summary row per contact; every other case lists individual change
     * entries.
     */
    private boolean isGlobalMode() {
        return uid == 0 && !showAllChanges;
    }

    /**
     * Tap handler: a hit on the avatar that the cell handles takes priority; otherwise a summary
     * row opens a new instance of this screen for that contact, and a change row opens the
     * contact's profile.
     */
    private void onItemClick(View view, int position, float x, float y) {
        if (!view.isEnabled()) {
            return;
        }
        if (view instanceof DialogInfoCell) {
            // The position checks keep taps on the trailing loading row, whose index equals the
            // list size, from reading past the list.
            if (position > -1) {
                DialogInfoCell cell = (DialogInfoCell) view;
                if (cell.checkAvatarHit(x, y) && cell.handleAvatarClick()) {
                    return;
                }
                if (isGlobalMode() && position < changeGroups.size()) {
                    ContactChangeManager.ContactSummary userChangeGroup = changeGroups.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", userChangeGroup.uid);
                    presentFragment(new ContactChangesActivity(bundle));
                    // A positive shownCount on the summary makes this screen reload when it
                    // becomes visible again, so the count shown here can refresh after the user
                    // has viewed the contact's changes.
                    if (userChangeGroup.shownCount > 0) {
                        needsReload = true;
                    }
                } else if (position < userChanges.size()) {
                    ContactChangeManager.ContactChange userChange = userChanges.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id", userChange.uid);
                    presentFragment(new ProfileActivity(bundle));
                }
            }
        }
    }

    /**
     * Asks the controller to delete all of one contact's changes and removes that contact's
     * summary row at once, without waiting for a notification; the dialog arguments are unused.
     */
    private void deleteChange(ContactChangeManager.ContactSummary changeGroup, DialogInterface dialogInterface, int which) {
        getContactChangesController().requestDeleteUser(changeGroup.uid);
        changeGroupsById.remove(changeGroup.uid);
        changeGroups.remove(changeGroup);
        if (listView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the controller to delete a single change and drops it from the list and its id index
     * right away so the row disappears immediately.
     */
    private void deleteUserChange(ContactChangeManager.ContactChange change, DialogInterface dialogInterface, int which) {
        getContactChangesController().requestDeleteChange(change.id, change.uid);
        userChangesById.remove(change.id);
        userChanges.remove(change);
        if (listView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the long-press sheet for a change row: which 0 opens this screen filtered to that
     * contact, 1 opens the profile, and any other index asks for confirmation before deleting the
     * change.
     */
    private void onUserItemClick(ContactChangeManager.ContactChange change, DialogInterface dialogInterface, int which) {
        if (which == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", change.uid);
            presentFragment(new ContactChangesActivity(bundle));
        } else if (which == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", change.uid);
            presentFragment(new ProfileActivity(bundle));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.setTitle(LocaleController.getString("ContactChangesDelete", R.string.ContactChangesDelete));
            builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
            builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialogInterface1, i) -> deleteUserChange(change, dialogInterface1, i));
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface1, i) -> {
                dialogInterface1.dismiss();
            });
            showDialog(builder.create());
        }
    }

    /**
     * Long-press handler: returns true for a DialogInfoCell at a valid position so the press is
     * consumed. A summary row asks whether to delete all of that contact's changes; a change row
     * opens an action sheet.
     */
    private boolean onItemLongClick(View view, int position) {
        if (!view.isEnabled()) {
            return false;
        }
        if (view instanceof DialogInfoCell) {
            if (position > -1) {
                if (isGlobalMode() && position < changeGroups.size()) {
                    ContactChangeManager.ContactSummary userChangeGroup = changeGroups.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("ContactChangesUserDeleteAll", R.string.ContactChangesUserDeleteAll));
                    builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
                    builder.setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialogInterface, i) -> deleteChange(userChangeGroup, dialogInterface, i));
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                    showDialog(builder.create());
                } else if (position < userChanges.size()) {
                    ContactChangeManager.ContactChange userChange = userChanges.get(position);
                    TLRPC.User user = getMessagesController().getUser(userChange.uid);
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(UserObject.getUserName(user));
                    // The first item is only built when uid is 0, because in single-contact mode
                    // the user is already looking at that contact's changes.
                    builder.setItems(new CharSequence[]{uid == 0 ? LocaleController.getString("ShowUserChanges", R.string.ShowUserChanges) : null, LocaleController.getString("ShowUserProfile", R.string.ShowUserProfile), LocaleController.getString("Delete", R.string.Delete)}, (dialogInterface, i) -> onUserItemClick(userChange, dialogInterface, i));
                    BottomSheet bottomSheet = builder.create();
                    showDialog(bottomSheet);

                    // Colors the delete action red; the index passed depends on whether uid is 0.
                    bottomSheet.setItemColor(uid != 0 ? 1 : 2, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("ContactChanges", R.string.ContactChanges));
        ActionBarMenu menu = actionBar.createMenu();
        // Menu ids used below: -1 is back, 1 opens the filter, 2 deletes all, 3 opens settings and
        // 4 toggles between summaries and all changes.
        filterItem = menu.addItem(1, R.drawable.ic_filter_list);
        ActionBarMenuItem optionsItem = menu.addItem(0, R.drawable.ic_ab_other);
        optionsItem.addSubItem(2, R.drawable.msg_delete, LocaleController.getString("ContactChangesDeleteAll", R.string.ContactChangesDeleteAll));
        optionsItem.addSubItem(3, R.drawable.menu_settings, LocaleController.getString("ContactChangesSettings", R.string.ContactChangesSettings));
        // The show-all toggle only exists when the screen covers all contacts; updateTitle touches
        // toggleItem only in that same uid == 0 case.
        if (uid == 0) {
            toggleItem = optionsItem.addSubItem(4, R.drawable.ic_list, TelegraphSettings.contactChangesDefaultShowType == 0 ? LocaleController.getString("ContactChangesShowAll", R.string.ContactChangesShowAll) : LocaleController.getString("ContactChangesShowUsers", R.string.ContactChangesShowUsers));
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {

            // Deletes either the current contact's changes or every change, then clears the screen
            // without starting a reload, because there is nothing left to fetch.
            private void clearAll(DialogInterface dialogInterface, int i) {
                if (uid != 0) {
                    getContactChangesController().requestDeleteUser((int) uid);
                } else {
                    getContactChangesController().requestDeleteAll();
                }
                reset(false);
            }

            // Stores the chosen filter index and reloads from offset 0 with the new type flag,
            // using the all-contacts or single-contact request that matches uid.
            private void applyFilter(DialogInterface dialogInterface, int i) {
                filterType = i;
                reset(true);
                if (uid == 0) {
                    getContactChangesController().requestTypedChanges(0, 50, getFilterFlag(), classGuid);
                } else {
                    getContactChangesController().requestUserChanges((int) uid, 0, 50, getFilterFlag(), classGuid);
                }
            }

            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    // If an ad dialog has been prepared and is ready, showing it takes the place
                    // of leaving the screen.
                    if (null != adRequestDialog && adRequestDialog.isAdReady()) {
                        adRequestDialog.show();
                    } else {
                        finishFragment();
                    }
                } else if (id == 3) {
                    presentFragment(new TelegraphSettingsContactChangesActivity());
                } else if (id == 4) {
                    // Switching modes changes which list the adapter reads, so the lists are
                    // cleared and the first page for the new mode is requested before the title
                    // and menu text are updated.
                    showAllChanges = !showAllChanges;
                    if (showAllChanges) {
                        reset(true);
                        getContactChangesController().requestTypedChanges(0, 50, getFilterFlag(), classGuid);
                    } else {
                        reset(true);
                        getContactChangesController().requestContactSummaries(0, 50, classGuid);
                    }
                    updateTitle();
                } else if (id == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("ContactChangesDeleteAll", R.string.ContactChangesDeleteAll));
                    builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
                    builder.setPositiveButton(LocaleController.getString("Clear", R.string.Clear), (dialogInterface, i) -> clearAll(dialogInterface, i));
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                    showDialog(builder.create());
                } else if (id == 1) {
                    // Summaries are not filtered by type, so the filter sheet is not offered in
                    // global mode.
                    if (getParentActivity() == null || isGlobalMode()) {
                        return;
                    }

                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("ContactChangesFilter", R.string.ContactChangesFilter));
                    // Row order matters: getFilterFlag maps row n to bit 2^(n-1), so the rows must
                    // follow the bit order of the change types (photo 1, photo removal 2, phone 4,
                    // name 8, username 16, block 32, unblock 64).
                    builder.setSingleChoiceItems(new CharSequence[]{
                            LocaleController.getString("ContactChangesAll", R.string.ContactChangesAll),
                            LocaleController.getString("ContactChangesPhoto", R.string.ContactChangesPhoto),
                            LocaleController.getString("ContactChangesPhotoRemove", R.string.ContactChangesPhotoRemove),
                            LocaleController.getString("ContactChangesPhone", R.string.ContactChangesPhone),
                            LocaleController.getString("ContactChangesName", R.string.ContactChangesName),
                            LocaleController.getString("ContactChangesUsername", R.string.ContactChangesUsername),
                            LocaleController.getString("ContactChangesBlock", R.string.ContactChangesBlock),
                            LocaleController.getString("ContactChangesUnblock", R.string.ContactChangesUnblock)
                    }, filterType, (dialogInterface, i) -> applyFilter(dialogInterface, i));

                    builder.setApplyTopPadding(false);
                    showDialog(builder.create());
                }
            }
        });

        adapter = new ContactChangesAdapter();

        fragmentView = new FrameLayout(context);
        emptyView = new EmptyTextProgressView(context);
        emptyView.setShowAtCenter(true);
        emptyView.showTextView();
        emptyView.setText(LocaleController.getString("ContactChangesEmpty", R.string.ContactChangesEmpty));
        ((FrameLayout) fragmentView).addView(emptyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, -1.0f));

        listView = new RecyclerListView(context);
        // The empty view shows the "no changes" text whenever the adapter reports no items.
        listView.setEmptyView(emptyView);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter = new ContactChangesAdapter());
        listView.setVerticalScrollbarPosition(LocaleController.isRTL ? View.SCROLLBAR_POSITION_LEFT : View.SCROLLBAR_POSITION_RIGHT);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll movement asks for the next page at offset loadedCount unless a
                // request is already pending or the end was reached; setting loading first stops
                // the many onScrolled calls of one gesture from sending duplicate requests.
                if (!loading && !endReached) {
                    loading = true;
                    // The request mirrors the current mode: summaries or all typed changes when
                    // uid is 0, or the one contact's changes otherwise.
                    if (uid == 0) {
                        if (showAllChanges) {
                            getContactChangesController().requestTypedChanges(loadedCount, 50, getFilterFlag(), classGuid);
                        } else {
                            getContactChangesController().requestContactSummaries(loadedCount, 50, classGuid);
                        }
                    } else {
                        getContactChangesController().requestUserChanges((int) uid, loadedCount, 50, getFilterFlag(), classGuid);
                    }
                }
            }
        });
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
        listView.setOnItemClickListener((view, position, x, y) -> onItemClick(view, position, x, y));
        listView.setOnItemLongClickListener((view, position) -> onItemLongClick(view, position));

        updateTitle();

        adView = new StandardAdView(getParentActivity());
        adView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        adView.setShowOnLoad(true);
        // The list's bottom margin follows whether the ad is shown, so the 54dp banner never
        // covers the last rows.
        adView.setListener((adShown) -> setListBottomMargin(adShown));
        ((FrameLayout) fragmentView).addView(adView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 54, Gravity.LEFT | Gravity.BOTTOM));

        return fragmentView;
    }

    /**
     * 54dp matches the height given to the ad view, so the list ends exactly at the banner's top
     * edge.
     */
    private void setListBottomMargin(boolean visible) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        if (visible) {
            layoutParams.bottomMargin = AndroidUtilities.dp(54);
        } else {
            layoutParams.bottomMargin = 0;
        }
        listView.setLayoutParams(layoutParams);

    }

    /**
     * Asks every visible cell to redraw, used when theme colors change; cells recycled later take
     * the new colors when they are bound again.
     */
    private void updateVisibleCells() {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            if (child instanceof DialogInfoCell) {
                ((DialogInfoCell) child).update(0);
            }
        }
    }

    /**
     * Sets the subtitle, toggle text and filter visibility for the current mode: a single contact
     * shows its name with the filter, all-changes mode shows the filter with a toggle back to
     * users, and summary mode hides the filter.
     */
    private void updateTitle() {
        if (uid != 0) {
            TLRPC.User user = getMessagesController().getUser(uid);
            actionBar.setSubtitle(UserObject.getUserName(user));
            filterItem.setVisibility(View.VISIBLE);
        } else {
            if (showAllChanges) {
                actionBar.setSubtitle(LocaleController.getString("ContactChangesShowAll", R.string.ContactChangesShowAll));
                toggleItem.setText(LocaleController.getString("ContactChangesShowUsers", R.string.ContactChangesShowUsers));
                filterItem.setVisibility(View.VISIBLE);
            } else {
                actionBar.setSubtitle(null);
                toggleItem.setText(LocaleController.getString("ContactChangesShowAll", R.string.ContactChangesShowAll));
                filterItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.contactChangeSummariesLoaded) {
            int guid = (Integer) args[1];
            if (guid != classGuid) {
                return;
            }
            // Summary pages are only accepted while a request is pending; a result with
            // loadedCount 0 is a first page and replaces whatever the lists held.
            if (loading) {
                if (loadedCount == 0) {
                    changeGroups.clear();
                    changeGroupsById.clear();
                }
                ArrayList<ContactChangeManager.ContactSummary> changeGroupArrayList = (ArrayList<ContactChangeManager.ContactSummary>) args[0];
                // The offset grows by the full page size before filtering, keeping the next
                // request aligned even when some rows are skipped.
                loadedCount += changeGroupArrayList.size();
                for (int i = 0; i < changeGroupArrayList.size(); i++) {
                    ContactChangeManager.ContactSummary changeGroup = changeGroupArrayList.get(i);
                    // Keeps a row only when the contact's hidden state matches the current hidden
                    // mode: hidden contacts show only in hidden mode and visible contacts only
                    // outside it. For example, a hidden contact with hiddenMode off fails the
                    // first clause and is skipped.
                    if ((!getDialogsController().isHidden(changeGroup.uid) || getDialogsController().hiddenMode)
                            && (getDialogsController().isHidden(changeGroup.uid) || !getDialogsController().hiddenMode)) {
                        changeGroupsById.put(changeGroup.uid, changeGroup);
                        changeGroups.add(changeGroup);
                    }
                }
                loading = false;
                endReached = (Boolean) args[2];

                if (listView != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.contactChangesLoaded) {
            // A four-argument result is for one contact (user id, list, guid, end flag); the
            // three-argument form (list, guid, end flag) carries changes of all contacts.
            if (args.length == 4) {
                long userId = ((Number) args[0]).longValue();
                int guid = (Integer) args[2];
                // The user id check drops results meant for another contact's screen that happens
                // to share this guid.
                if (guid != classGuid || userId != uid) {
                    return;
                }
                if (loadedCount == 0) {
                    userChanges.clear();
                    userChangesById.clear();
                }
                ArrayList<ContactChangeManager.ContactChange> changeEntryArrayList = (ArrayList<ContactChangeManager.ContactChange>) args[1];
                loadedCount += changeEntryArrayList.size();

                for (int i = 0; i < changeEntryArrayList.size(); i++) {
                    ContactChangeManager.ContactChange changeEntry = changeEntryArrayList.get(i);
                    if ((!getDialogsController().isHidden(changeEntry.uid) || getDialogsController().hiddenMode)
                            && (getDialogsController().isHidden(changeEntry.uid) || !getDialogsController().hiddenMode)) {
                        userChangesById.put(changeEntry.id, changeEntry);
                        userChanges.add(changeEntry);
                    }
                }
                loading = false;
                endReached = (Boolean) args[3];
                if (listView != null) {
                    adapter.notifyDataSetChanged();
                }
                // After a contact's changes are displayed, the controller is asked via
                // requestHideUserChanges for that contact.
                getContactChangesController().requestHideUserChanges((int) userId);
            } else {
                int guid = (Integer) args[1];
                if (guid != classGuid) {
                    return;
                }
                if (loadedCount == 0) {
                    userChanges.clear();
                    userChangesById.clear();
                }
                ArrayList<ContactChangeManager.ContactChange> changeEntryArrayList = (ArrayList<ContactChangeManager.ContactChange>) args[0];
                loadedCount += changeEntryArrayList.size();

                for (int i = 0; i < changeEntryArrayList.size(); i++) {
                    ContactChangeManager.ContactChange changeEntry = changeEntryArrayList.get(i);
                    if ((!getDialogsController().isHidden(changeEntry.uid) || getDialogsController().hiddenMode)
                            && (getDialogsController().isHidden(changeEntry.uid) || !getDialogsController().hiddenMode)) {
                        userChangesById.put(changeEntry.id, changeEntry);
                        userChanges.add(changeEntry);
                    }
                }

                loading = false;
                endReached = (Boolean) args[2];
                if (listView != null) {
                    adapter.notifyDataSetChanged();
                }
                // After the all-contacts list is displayed, the controller is asked via
                // requestHideAllChanges.
                getContactChangesController().requestHideAllChanges();
            }
        } else if (id == NotificationCenter.contactChangeAdded) {
            // A new change arrives as its fields in order: change id, contact id, type, date, old
            // data, new data and photo locations; contacts outside the current hidden mode are
            // ignored, as in the loaders.
            Long userId = ((Number) args[1]).longValue();
            if ((getDialogsController().isHidden(userId) && !getDialogsController().hiddenMode)
                    || (!getDialogsController().isHidden(userId) && getDialogsController().hiddenMode)) {
                return;
            }
            // In global mode the change only updates the contact's summary: an unknown contact
            // gets a new summary with count 1 at the top, and a known one has both its counts
            // increased.
            if (isGlobalMode()) {
                ContactChangeManager.ContactSummary userChangeGroup = changeGroupsById.get(userId);
                if (userChangeGroup == null) {
                    userChangeGroup = new ContactChangeManager.ContactSummary(userId.intValue(), 1, 1);
                    changeGroupsById.put(userId, userChangeGroup);
                    changeGroups.add(0, userChangeGroup);
                    // Inserting a row at the top shifts the remaining data by one, so the paging
                    // offset is raised to avoid fetching a row twice.
                    loadedCount++;
                } else {
                    userChangeGroup.changeCount++;
                    userChangeGroup.shownCount++;
                }
            } else {
                // A change row is added only when the screen shows all changes or this exact
                // contact; the hide request afterwards matches the list that now shows it.
                if (showAllChanges || uid == userId) {
                    ContactChangeManager.ContactChange userChange = new ContactChangeManager.ContactChange((Integer) args[0], (Integer) args[1], (Integer) args[2], (Long) args[3], (String) args[4], (String) args[5], (ContactChangeManager.PhotoLocations) args[6]);
                    userChangesById.put(userChange.id, userChange);
                    userChanges.add(0, userChange);
                    loadedCount++;
                    if (showAllChanges) {
                        getContactChangesController().requestHideAllChanges();
                    } else {
                        getContactChangesController().requestHideUserChanges(userId.intValue());
                    }
                }
            }
            if (listView != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (id == NotificationCenter.contactChangesDeleted) {
            // Deletions are only applied here while another fragment sits above this one; the top
            // fragment's own delete handlers update its lists directly.
            if (isLastFragment()) {
                return;
            }
            // One argument means a single contact's changes were deleted; any other shape means
            // everything was deleted, so the screen is cleared.
            if (args.length == 1) {
                Long userId = ((Number) args[0]).longValue();
                // In all-changes mode a contact's entries are spread through the list, so it is
                // reloaded from the start instead of removing rows one by one.
                if (showAllChanges) {
                    reset(true);
                    getContactChangesController().requestTypedChanges(0, 50, getFilterFlag(), classGuid);
                } else {
                    ContactChangeManager.ContactSummary userChangeGroup = changeGroupsById.get(userId);
                    if (userChangeGroup != null) {
                        changeGroups.remove(userChangeGroup);
                        changeGroupsById.remove(userId);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                reset(false);
            }
        } else if (id == NotificationCenter.contactChangeDeleted) {
            if (isLastFragment()) {
                return;
            }
            Integer changeId = (Integer) args[0];
            Long userId = ((Number) args[1]).longValue();

            // A single deleted change is removed from the change list in all-changes mode;
            // otherwise the contact's summary count drops by one and the row disappears when it
            // falls below 1.
            if (showAllChanges) {
                ContactChangeManager.ContactChange userChange = userChangesById.get(changeId);
                if (userChange != null) {
                    userChanges.remove(userChange);
                    userChangesById.remove(changeId);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ContactChangeManager.ContactSummary userChangeGroup = changeGroupsById.get(userId);
                if (userChangeGroup != null) {
                    userChangeGroup.changeCount--;
                    if (userChangeGroup.changeCount < 1) {
                        changeGroups.remove(userChangeGroup);
                        changeGroupsById.remove(userId);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.contactChangesUpdated) {
            // Only marks the data as stale; the reload happens in onBecomeFullyVisible so a hidden
            // screen does not fetch in the background.
            needsReload = true;
        }
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ThemeDescription.ThemeDescriptionDelegate themeColorProvider = this::updateVisibleCells;
        ArrayList<ThemeDescription> arrayList = new ArrayList<>();

        arrayList.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarDefault));
        arrayList.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, Theme.key_actionBarDefault));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, Theme.key_actionBarDefaultIcon));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, Theme.key_actionBarDefaultTitle));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_actionBarDefaultSelector));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SEARCH, null, null, null, null, Theme.key_actionBarDefaultSearch));
        arrayList.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SEARCHPLACEHOLDER, null, null, null, null, Theme.key_actionBarDefaultSearchPlaceholder));

        arrayList.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));

        arrayList.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, Theme.key_divider));

        arrayList.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, Theme.key_emptyListPlaceholder));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"endImageView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayIcon));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, Theme.key_checkboxSquareUnchecked));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, Theme.key_checkboxSquareDisabled));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, Theme.key_checkboxSquareBackground));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, Theme.key_checkboxSquareCheck));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"nameTextView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"infoTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText));

        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundRed));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundOrange));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundViolet));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundGreen));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundCyan));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundBlue));
        arrayList.add(new ThemeDescription(null, 0, null, null, null, themeColorProvider, Theme.key_avatar_backgroundPink));

        arrayList.add(new ThemeDescription(listView, 0, new Class[]{LoadingCell.class}, new String[]{"progressBar"}, null, null, null, Theme.key_progressCircle));

        if (null != adView) {
            arrayList.add(new ThemeDescription(adView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));
        }

        return arrayList;
    }

    @Override
    public boolean onBackPressed() {
        if (null != adRequestDialog && adRequestDialog.isAdReady()) {
            adRequestDialog.show();
            return false;
        }

        return true;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();

        if (needsReload) {
            needsReload = false;
            reset(true);
            if (uid == 0) {
                if (showAllChanges) {
                    getContactChangesController().requestTypedChanges(0, 50, getFilterFlag(), classGuid);
                } else {
                    getContactChangesController().requestContactSummaries(0, 50, classGuid);
                }
            } else {
                getContactChangesController().requestUserChanges((int) uid, 0, 50, getFilterFlag(), classGuid);
            }
            updateTitle();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        uid = arguments.getLong("uid", 0);
        super.onFragmentCreate();
        // Each observer added here is removed in onFragmentDestroy; the two lists must stay in
        // step or notifications could reach a destroyed fragment.
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangeSummariesLoaded);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangesUpdated);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangeAdded);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangesLoaded);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangesCountLoaded);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangesHidden);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangeDeleted);
        getNotificationCenter().addObserver(this, NotificationCenter.contactChangesDeleted);

        filterType = 0;
        showAllChanges = TelegraphSettings.contactChangesDefaultShowType == 1;
        // The first request is pending from the start, so the list shows its loading row until the
        // first page arrives.
        loading = true;
        if (uid != 0) {
            getContactChangesController().requestUserChanges((int) uid, 0, 50, getFilterFlag(), classGuid);
        } else if (showAllChanges) {
            getContactChangesController().requestTypedChanges(0, 50, getFilterFlag(), classGuid);
        } else {
            getContactChangesController().requestContactSummaries(0, 50, classGuid);
        }

        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (null != adView) {
            adView.destroyAd();
        }
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangeSummariesLoaded);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangesUpdated);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangeAdded);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangesLoaded);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangesCountLoaded);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangesHidden);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangeDeleted);
        getNotificationCenter().removeObserver(this, NotificationCenter.contactChangesDeleted);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != adView) {
            adView.pauseAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != adView) {
            adView.resumeAd();
        }

        if (null == adRequestDialog
                && AdManager.isPlacementEnabled(256)
                && (AdManager.getCount(1000, currentAccount) == 1 || BuildVars.DEBUG_VERSION)) {
            // The callback records through AdManager that the ad was shown.
            adRequestDialog = new AdRequestDialog(getParentActivity(), 1, false, false, 1000, (dialog) -> {
                AdManager.markShown(1000);
            });
            adRequestDialog.requestAd();
        }
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        if (isOpen) {
            if (null != adView) {
                adView.loadAd(currentAccount, 140);
            }
        }

        super.onTransitionAnimationEnd(isOpen, backward);
    }

    @Override
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        if (null != adView && !isOpen) {
            adView.destroyAd();
        }

        super.onTransitionAnimationStart(isOpen, backward);
    }

    /**
     * Lets other code ask this screen to redraw its visible cells.
     */
    public void refreshCells() {
        updateVisibleCells();
    }


    /**
     * Serves either summary rows or change rows depending on isGlobalMode(), followed by one
     * LoadingCell row while a request is pending; it also handles avatar presses on its cells.
     */
    public class ContactChangesAdapter extends RecyclerListView.SelectionAdapter implements DialogInfoCell.AvatarClickDelegate {

        @Override
        public int getItemCount() {
            // Example: 12 summaries with a request pending give 13 items, the last one being the
            // loading row.
            return (isGlobalMode() ? changeGroups : userChanges).size() + (loading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int i) {
            // The index just past the current list is the loading row (type 0); other rows are
            // summaries (type 1) in global mode and change entries (type 2) otherwise.
            if (i == (isGlobalMode() ? changeGroups : userChanges).size()) {
                return 0;
            } else if (isGlobalMode()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public BaseFragment getParentFragment() {
            return ContactChangesActivity.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A summary row shows the contact, its change count, an optional mutual-contact icon,
            // the shownCount as its counter and a divider on every row except the last.
            if (holder.getItemViewType() == 1) {
                ContactChangeManager.ContactSummary userChangeGroup = changeGroups.get(position);
                TLRPC.User user = getMessagesController().getUser(userChangeGroup.uid);
                DialogInfoCell changeCell = (DialogInfoCell) holder.itemView;
                changeCell.setData(getMessagesController().getUser(userChangeGroup.uid), null, LocaleController.formatString("ContactChangesUserCount", R.string.ContactChangesUserCount, userChangeGroup.changeCount), user != null && user.mutual_contact && TelegraphSettings.separateMutualContacts ? R.drawable.menu_groups : 0, null, userChangeGroup.shownCount, position != changeGroups.size() - 1);
            } else if (holder.getItemViewType() == 2) {
                DialogInfoCell changeCell = (DialogInfoCell) holder.itemView;
                ContactChangeManager.ContactChange userChange = userChanges.get(position);
                TLRPC.User user = getMessagesController().getUser(userChange.uid);
                String subInfoText = null;
                // Cells are recycled, so the size is reset to 1 on every bind and raised to 2 only
                // for types that add a second text line.
                changeCell.setIsBig(1);

                String infoText;
                // The change type is stored as a single bit flag
                switch (userChange.type) {
                    case 1: {
                        infoText = LocaleController.getString("UserAvatarAdd", R.string.UserAvatarAdd);
                        break;
                    }
                    case 2: {
                        // When oldData equals "1" (case-insensitive) the first label is chosen,
                        // otherwise the second.
                        infoText = "1".equalsIgnoreCase(userChange.oldData) ?
                                LocaleController.getString("UserAvatarRemove", R.string.UserAvatarRemove) :
                                LocaleController.getString("UserAvatarClear", R.string.UserAvatarClear);
                        break;
                    }
                    case 8: {
                        infoText = LocaleController.getString("NameChange", R.string.NameChange);
                        subInfoText = LocaleController.formatString("ContactChangesTo", R.string.ContactChangesTo, userChange.oldData == null ? "" : userChange.oldData, userChange.newData == null ? "" : userChange.newData);
                        changeCell.setIsBig(2);
                        break;
                    }
                    case 4: {
                        infoText = LocaleController.getString("UserPhoneChange", R.string.UserPhoneChange);
                        // Both numbers get a leading "+" so PhoneFormat formats them as
                        // international numbers; a null value becomes just "+".
                        subInfoText = LocaleController.formatString("ContactChangesTo", R.string.ContactChangesTo, PhoneFormat.getInstance().format("+" + (userChange.oldData == null ? "" : userChange.oldData)), PhoneFormat.getInstance().format("+" + (userChange.newData == null ? "" : userChange.newData)));
                        changeCell.setIsBig(2);
                        break;
                    }
                    case 16: {
                        infoText = LocaleController.getString("UsernameChange", R.string.UsernameChange);
                        subInfoText = LocaleController.formatString("ContactChangesTo", R.string.ContactChangesTo, userChange.oldData == null ? "" : userChange.oldData, userChange.newData == null ? "" : userChange.newData);
                        changeCell.setIsBig(2);
                        break;
                    }
                    case 32: {
                        infoText = LocaleController.getString("UserBlock", R.string.UserBlock);
                        break;
                    }
                    case 64: {
                        infoText = LocaleController.getString("UserUnblock", R.string.UserUnblock);
                        break;
                    }
                    case 128: {
                        infoText = "1".equalsIgnoreCase(userChange.oldData) ?
                                LocaleController.getString("ContactAdd", R.string.ContactAdd) :
                                LocaleController.getString("ContactRemove", R.string.ContactRemove);
                        break;
                    }
                    default: {
                        infoText = "";
                        break;
                    }
                }

                // The stored date is in seconds; multiplying as long avoids int overflow, since
                // any value above about 2.1 million seconds times 1000 exceeds the int range.
                infoText += "\n" + LocaleController.formatString("formatDateAtTime", R.string.formatDateAtTime,
                        LocaleController.getInstance().formatterYear.format(new Date(userChange.date * (long) 1000)),
                        LocaleController.getInstance().formatterDay.format(new Date(userChange.date * (long) 1000)));

                changeCell.setData(user, null, infoText + (subInfoText != null ? "\n" + subInfoText : ""), user != null && user.mutual_contact && TelegraphSettings.separateMutualContacts ? R.drawable.menu_groups : 0, userChange.photo, 0, true);
            }
        }

        @Override
        public boolean onClick(long uid, boolean isLongClick, PhotoViewer.PhotoViewerProvider provider, TLRPC.FileLocation location) {
            if (isLongClick && location != null) {
                PhotoViewer.getInstance().setParentActivity(getParentActivity());
                PhotoViewer.getInstance().openPhoto(location, provider);
                return true;
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = null;
            switch (i) {
                case 1:
                case 2: {

                    // Both row types share DialogInfoCell; on API 21 and later the touch point is
                    // passed to the background drawable so its press effect starts where the
                    // finger is.
                    view = new DialogInfoCell(getParentActivity(), 5, 0) {
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            if (Build.VERSION.SDK_INT >= 21 && getBackground() != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                                getBackground().setHotspot(event.getX(), event.getY());
                            }
                            return super.onTouchEvent(event);
                        }
                    };
                    view.setBackgroundDrawable(Theme.getSelectorDrawable(false));
                    ((DialogInfoCell) view).setOnAvatarClickListener(this);
                    break;
                }
                case 0: {
                    view = new LoadingCell(getParentActivity());
                    break;
                }
            }

            // Rows fill the list width and size their height to their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }
    }
}
