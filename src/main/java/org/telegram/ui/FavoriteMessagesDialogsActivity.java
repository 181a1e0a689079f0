/*
 * Shows the account's dialogs that contain favorite messages as a paged list, 50 rows at a time,
 * fetched through FavoritesController. Rows are kept twice: an ordered list that the adapter
 * indexes and a map by dialog id for lookups from notifications, and every change updates both. A
 * request starts in onFragmentCreate, and later ones start on any scroll. Each result arrives as a
 * FAVORITES_LOADED notification and is appended. Other notifications remove rows, clear unread
 * counts or adjust message counts, or set needReload, which onResume turns into a reset from
 * offset zero. A bottom banner and an ad dialog are driven from lifecycle callbacks.
 */
package org.telegram.ui;

import ads.core.manager.AdManager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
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

import org.telegram.advertisement.standard.StandardAdView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.FavoritesController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.DialogInfoCell;
import org.telegram.ui.Cells.LoadingCell;
import org.telegram.ui.Components.AdRequestDialog;
import org.telegram.ui.Components.ChatInfoPopup;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Invariant: favoriteDialogs and dialogsById always hold the same FavoriteDialog objects. Any code
 * that adds or removes a row must touch both, or later lookups and adapter positions fall out of
 * step.
 */
public class FavoriteMessagesDialogsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Display order of the rows. Adapter positions index straight into this list, and the loading
     * row sits at index size().
     */
    public ArrayList<FavoritesController.FavoriteDialog> favoriteDialogs = new ArrayList<>();
    /**
     * Same objects as favoriteDialogs, keyed by dialogId, so notifications can find a row without
     * scanning the list.
     */
    private LongSparseArray<FavoritesController.FavoriteDialog> dialogsById = new LongSparseArray<>();

    private FavoriteMessagesDialogAdapter adapter;
    private RecyclerListView listView;
    private EmptyTextProgressView emptyView;

    /**
     * Number of rows received since the last reset, and so the start index of the next page
     * request.
     */
    private int offset;

    /**
     * True while a page request from this screen is pending. It blocks duplicate requests, decides
     * whether FAVORITES_LOADED results are accepted, and adds the trailing loading row to the
     * adapter.
     */
    private boolean loading;
    /**
     * Taken from the third FAVORITES_LOADED argument. Once true, scrolling stops requesting pages
     * until onResume resets it.
     */
    private boolean endReached;
    /**
     * Set when a notification cannot be applied to the loaded rows. It is consumed in onResume by
     * a full reload.
     */
    private boolean needReload;

    private StandardAdView adView;

    /**
     * Created at most once per fragment, in onResume. While it reports a ready ad, leaving the
     * screen shows it instead.
     */
    private AdRequestDialog adDialog;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("FavoriteMessages", R.string.FavoriteMessages));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener() {
            @Override
            public void onItemClick(final int id) {
                // -1 is the back button. It follows the same rule as onBackPressed: if an ad is
                // ready, the ad is shown and the fragment stays open.
                if (id == -1) {

                    if (adDialog != null && adDialog.isAdReady()) {
                        adDialog.show();
                        return;
                    }

                    finishFragment();
                } else if (id == 0) {
                    presentFragment(new TelegraphSettingsFavoriteMessagesActivity());
                } else if (id == 1) {
                    // The item labelled with the show-all string opens FavoriteMessagesActivity
                    // with dialog id 0L instead of a specific dialog's id.
                    presentFragment(new FavoriteMessagesActivity(0L));
                }
            }
        });

        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(1, R.drawable.msg_chat, LocaleController.getString("FavoriteMessagesShowAll", R.string.FavoriteMessagesShowAll));
        menu.addItem(0, R.drawable.msg_settings, LocaleController.getString("Settings", R.string.Settings));

        adapter = new FavoriteMessagesDialogAdapter();

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        emptyView = new EmptyTextProgressView(context);
        emptyView.setShowAtCenter(true);
        emptyView.showTextView();
        emptyView.setText(LocaleController.getString("FavoriteMessagesEmpty", R.string.FavoriteMessagesEmpty));
        // -1 is match-parent, so the empty text fills the frame behind the list.
        frameLayout.addView(emptyView, LayoutHelper.createFrame(-1, -1.0f));

        listView = new RecyclerListView(context);
        // The empty view appears only when the adapter count is zero. While a request is pending
        // the loading row keeps the count at one or more, so the empty text stays hidden until the
        // first page arrives empty.
        listView.setEmptyView(emptyView);
        listView.setVerticalScrollbarPosition(LocaleController.isRTL ? RecyclerListView.SCROLLBAR_POSITION_LEFT : RecyclerListView.SCROLLBAR_POSITION_RIGHT);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll event, in any direction and at any position, asks for the next
                // page. Only the loading and endReached flags prevent repeat requests.
                if (!loading && !endReached) {
                    loading = true;
                    FavoritesController.getInstance(currentAccount).requestFavoriteDialogs(offset, 50, classGuid);
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrameWithGravity(-1, -1, Gravity.LEFT | Gravity.TOP));

        listView.setOnItemClickListener((view, i, x, y) -> openDialog(view, i, x, y));

        listView.setOnItemLongClickListener((view, position) -> showDeleteDialog(view, position));

        adView = new StandardAdView(getParentActivity());
        adView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        adView.setShowOnLoad(true);
        // The banner is 54 high and overlays the list's bottom edge. The listener reserves the
        // same height as a bottom margin only while an ad is shown, so the last rows stay visible.
        adView.setListener(hasAd -> setAdBottomMargin(hasAd));
        // The height of 54 here matches the dp(54) margin set in setAdBottomMargin. The two must
        // change together.
        frameLayout.addView(adView, LayoutHelper.createFrameWithGravity(-1, 54, Gravity.LEFT | Gravity.BOTTOM));

        return fragmentView;
    }

    private void openDialog(View view, int i, float x, float y) {
        // A tap on a cell's avatar is handled first. If the cell reports that it handled the
        // click, through the adapter's onClick delegate, no dialog is opened.
        if (view instanceof DialogInfoCell) {
            DialogInfoCell cell = (DialogInfoCell) view;
            if (cell.checkAvatarHit(x, y) && cell.handleAvatarClick())
                return;
        }
        // The position equal to the list size is the loading row, and it has no dialog behind it.
        if (i >= favoriteDialogs.size())
            return;
        presentFragment(new FavoriteMessagesActivity(favoriteDialogs.get(i).dialogId));
    }

    private boolean showDeleteDialog(View view, final int position) {
        // The loading row returns false, so the long press is not consumed there.
        if (position >= favoriteDialogs.size())
            return false;
        // The dialog id is captured now, because rows may shift or vanish while the confirmation
        // is open; the position would no longer be valid.
        final long dialogId = favoriteDialogs.get(position).dialogId;
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setTitle(LocaleController.getString("FavoriteMessagesDialogDeleteAll", R.string.FavoriteMessagesDialogDeleteAll));
        builder.setMessage(LocaleController.getString("AreYouSure", R.string.AreYouSure));
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialogInterface, i1) -> deleteDialog(dialogId, dialogInterface, i1));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
        return true;
    }

    /**
     * Asks the controller to delete every favorite of the dialog, then drops the row locally if it
     * is still loaded. If a favoriteDialogDeleted notification for the same id follows, its null
     * check makes that second removal a no-op.
     */
    private void deleteDialog(long did, DialogInterface dialogInterface, int i) {
        FavoritesController.getInstance(currentAccount).deleteDialogFavorites(did);
        if (dialogsById.get(did) != null) {
            favoriteDialogs.remove(dialogsById.get(did));
            dialogsById.remove(did);
            adapter.notifyDataSetChanged();
        }
    }

    private void setAdBottomMargin(boolean hasAd) {
        // Assumes the list is already laid out inside the FrameLayout. The ad listener is only
        // attached after the list is added in createView.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        if (hasAd)
            layoutParams.bottomMargin = AndroidUtilities.dp(54);
        else
            layoutParams.bottomMargin = 0;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Rebinds cells already on screen in place, without notifying the adapter. The theme delegate
     * uses it through refreshCells so avatar colours follow a theme change.
     */
    private void updateVisibleCells() {
        int count = listView.getChildCount();
        for (int a = 0; a < count; a++) {
            View child = listView.getChildAt(a);
            if (child instanceof DialogInfoCell) {
                ((DialogInfoCell) child).update(0);
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Arguments are the page of dialogs, the classGuid of the requester and an end-of-data
        // flag.
        if (id == NotificationCenter.FAVORITES_LOADED) {
            // Results requested by another screen carry another classGuid and are ignored.
            if ((int) args[1] != classGuid)
                return;
            // A page is accepted only while this screen has a request pending. This way a page
            // that arrives after a reset or an extra delivery is not appended a second time.
            if (!loading)
                return;
            ArrayList<FavoritesController.FavoriteDialog> dialogs = (ArrayList<FavoritesController.FavoriteDialog>) args[0];
            // offset moves past the received rows. With 50 rows from offset 0, the next request
            // starts at 50.
            offset += dialogs.size();
            for (int i = 0; i < dialogs.size(); i++) {
                FavoritesController.FavoriteDialog dlg = dialogs.get(i);
                dialogsById.put(dlg.dialogId, dlg);
                favoriteDialogs.add(dlg);
            }
            loading = false;
            endReached = (boolean) args[2];
            // The view may not exist yet, because the first request is sent from onFragmentCreate
            // before createView. In that case the adapter is refreshed once it is attached.
            if (listView != null)
                adapter.notifyDataSetChanged();
        } else if (id == NotificationCenter.favoriteDialogDeleted) {
            // With no arguments, every dialog's favorites were deleted, so both collections are
            // emptied.
            if (args.length < 1) {
                dialogsById.clear();
                favoriteDialogs.clear();
                if (listView != null)
                    adapter.notifyDataSetChanged();
            } else {
                long did = (long) args[0];
                FavoritesController.FavoriteDialog dialog = dialogsById.get(did);
                if (dialog != null) {
                    dialogsById.remove(did);
                    favoriteDialogs.remove(dialog);
                    if (listView != null)
                        adapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.favoriteDialogsRead) {
            // With no arguments, all dialogs were read, so every loaded row's unread count is set
            // to zero.
            if (args.length < 1) {
                for (int a = 0; a < dialogsById.size(); a++) {
                    dialogsById.valueAt(a).showCount = 0;
                }
                if (listView != null)
                    adapter.notifyDataSetChanged();
            } else {
                long did = (long) args[0];
                FavoritesController.FavoriteDialog dialog = dialogsById.get(did);
                if (dialog != null) {
                    dialog.showCount = 0;
                    if (listView != null)
                        adapter.notifyDataSetChanged();
                }
            }
        } else if (id == NotificationCenter.FAVORITES_REMOVED) {
            // Arguments are the dialog id and the list of removed message ids. Only the size of
            // the id list is used.
            long did = (long) args[0];
            FavoritesController.FavoriteDialog dialog = dialogsById.get(did);
            if (dialog != null) {
                ArrayList<Integer> mids = (ArrayList<Integer>) args[1];
                // The count drops by the number of removed ids. For example, 5 favorites minus 2
                // removed ids leaves 3, and the row stays. Only a result of exactly 0 removes the
                // row.
                dialog.messageCount -= mids.size();
                if (dialog.messageCount == 0) {
                    dialogsById.remove(did);
                    favoriteDialogs.remove(dialog);
                }
                if (listView != null)
                    adapter.notifyDataSetChanged();
            }
        } else if (id == NotificationCenter.FAVORITE_MESSAGE_CHANGED) {
            MessageObject msg = (MessageObject) args[0];
            // A new or changed favorite raises the count of a loaded dialog by one. A dialog that
            // is not loaded may be new or on an unfetched page, so the whole list is reloaded on
            // the next resume.
            FavoritesController.FavoriteDialog dialog = dialogsById.get(msg.getDialogId());
            if (dialog != null) {
                dialog.messageCount++;
                if (listView != null)
                    adapter.notifyDataSetChanged();
            } else {
                needReload = true;
            }
        } else if (id == NotificationCenter.favoriteMessagesUpdated) {
            needReload = true;
        }
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // Avatar colour entries have no view of their own. They rely on this delegate to redraw
        // the visible cells after the colour changes.
        ThemeDescription.ThemeDescriptionDelegate cellDelegate = this::refreshCells;

        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "actionBarDefault"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SEARCH, null, null, null, null, "actionBarDefaultSearch"));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SEARCHPLACEHOLDER, null, null, null, null, "actionBarDefaultSearchPlaceholder"));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.dividerPaint, null, null, "divider"));

        themeDescriptions.add(new ThemeDescription(emptyView, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "emptyListPlaceholder"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"endImageView"}, null, null, null, "windowBackgroundWhiteGrayIcon"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, "checkboxSquareUnchecked"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, "checkboxSquareDisabled"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, "checkboxSquareBackground"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, null, null, null, "checkboxSquareCheck"));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"nameTextView"}, null, null, null, "windowBackgroundWhiteBlackText"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{DialogInfoCell.class}, new String[]{"infoTextView"}, null, null, null, "windowBackgroundWhiteGrayText"));
        // A null view with only a delegate: these keys trigger refreshCells rather than
        // recolouring a specific view.
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundRed"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundOrange"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundViolet"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundGreen"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundCyan"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundBlue"));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, cellDelegate, "avatar_backgroundPink"));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{LoadingCell.class}, new String[]{"progressBar"}, null, null, null, "progressCircle"));

        // The banner exists only after createView, so it is added only when present.
        if (adView != null)
            themeDescriptions.add(new ThemeDescription(adView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"));

        return themeDescriptions;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false keeps the fragment open while the ready ad is shown. Otherwise the
        // default back handling proceeds.
        if (adDialog != null && adDialog.isAdReady()) {
            adDialog.show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.FAVORITES_LOADED);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.favoriteDialogDeleted);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.FAVORITES_REMOVED);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.FAVORITE_MESSAGE_CHANGED);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.favoriteDialogsRead);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.favoriteMessagesUpdated);
        // loading is set before the request so the reply passes the check in
        // didReceivedNotification and the loading row is shown from the start.
        loading = true;
        FavoritesController.getInstance(currentAccount).requestFavoriteDialogs(0, 50, classGuid);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // The banner is released before the observers are removed. Both are safe to skip when
        // createView never ran, because adView is null-checked.
        if (adView != null)
            adView.destroyAd();
        // Each observer added in onFragmentCreate is removed here. Leaving one behind would keep
        // delivering notifications to a destroyed fragment.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.FAVORITES_LOADED);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.favoriteDialogDeleted);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.FAVORITES_REMOVED);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.FAVORITE_MESSAGE_CHANGED);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.favoriteDialogsRead);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.favoriteMessagesUpdated);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pauseAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
            adView.resumeAd();

        // Full reset. Both collections are cleared, the paging state returns to offset 0 with
        // endReached false, and loading is set before the request, so the list shows only the
        // loading row until the first page arrives.
        if (needReload) {
            needReload = false;
            endReached = false;
            offset = 0;
            loading = true;
            favoriteDialogs.clear();
            dialogsById.clear();
            adapter.notifyDataSetChanged();
            FavoritesController.getInstance(currentAccount).requestFavoriteDialogs(0, 50, classGuid);
        }

        // The ad dialog is built once, only when AdManager reports placement 128 enabled and the
        // count for key 1000 is exactly 1, or in debug builds. Its callback marks key 1000 as
        // shown, and requestAd starts loading it so isAdReady can later turn true.
        if (adDialog == null && AdManager.isPlacementEnabled(128)) {
            if (AdManager.getCount(1000, currentAccount) == 1 || BuildVars.DEBUG_VERSION) {
                adDialog = new AdRequestDialog(getParentActivity(), 1, false, false, 1000, result -> {
                    AdManager.markShown(1000);
                });
                adDialog.requestAd();
            }
        }
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // The banner loads only after the opening animation finishes, and it is destroyed as soon
        // as a closing animation starts, in onTransitionAnimationStart.
        if (isOpen) {
            if (adView != null)
                adView.loadAd(currentAccount, 130);
        }
        super.onTransitionAnimationEnd(isOpen, backward);
    }

    @Override
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        if (adView != null && !isOpen) {
            adView.destroyAd();
        }
        super.onTransitionAnimationStart(isOpen, backward);
    }

    /**
     * Rows are the favorite dialogs in order, followed by one loading row while a request is
     * pending. The adapter also acts as the avatar click delegate for its cells.
     */
    public class FavoriteMessagesDialogAdapter extends RecyclerListView.SelectionAdapter implements DialogInfoCell.AvatarClickDelegate {

        @Override
        public int getItemCount() {
            // For example, 50 loaded dialogs with a request pending give 51 items, and position 50
            // is the LoadingCell.
            return favoriteDialogs.size() + (loading ? 1 : 0);
        }

        @Override
        public BaseFragment getParentFragment() {
            return FavoriteMessagesDialogsActivity.this;
        }

        @Override
        public boolean onClick(long dialogId, boolean isUser, PhotoViewer.PhotoViewerProvider parent, TLRPC.FileLocation loc) {
            // Avatar taps follow the user or group setting. With 1, the photo opens only if a
            // location was given; with 2, the profile or chat popup opens. Any other value, or a
            // missing photo location, returns false to report the click as not handled.
            if (isUser) {
                int res = TelegraphSettings.userAvatarOpen;
                if (res == 1) {
                    if (loc != null) {
                        PhotoViewer.getInstance().setParentActivity(getParentActivity());
                        PhotoViewer.getInstance().openPhoto(loc, parent);
                        return true;
                    }
                } else if (res == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id", dialogId);
                    ProfileActivity fragment = new ProfileActivity(bundle);
                    presentFragment(fragment);
                    return true;
                }
            } else {
                int res = TelegraphSettings.groupAvatarOpen;
                if (res == 1) {
                    if (loc != null) {
                        PhotoViewer.getInstance().setParentActivity(getParentActivity());
                        PhotoViewer.getInstance().openPhoto(loc, parent);
                        return true;
                    }
                } else if (res == 2) {
                    ChatInfoPopup fragment = new ChatInfoPopup(FavoriteMessagesDialogsActivity.this, dialogId);
                    fragment.show();
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getItemViewType(int i) {
            // Only the position right after the last dialog is the loading row, and it exists only
            // while getItemCount includes it.
            if (i == favoriteDialogs.size())
                return 1;
            return 0;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is enabled, including the loading row. openDialog and showDeleteDialog
            // guard against its position themselves.
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = new DialogInfoCell(getParentActivity(), 5, 0) {
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            // On API 21 and above, the ripple hotspot follows the finger on press
                            // and move, so the selector background spreads from the touch point.
                            if (Build.VERSION.SDK_INT >= 21) {
                                if (getBackground() != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                                    getBackground().setHotspot(event.getX(), event.getY());
                                }
                            }
                            return super.onTouchEvent(event);
                        }
                    };
                    view.setBackgroundDrawable(Theme.getSelectorDrawable(false));
                    ((DialogInfoCell) view).setOnAvatarClickListener(this);
                    break;
                case 1:
                    view = new LoadingCell(getParentActivity());
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case 0:
                    // User dialogs are looked up as users. Other dialogs are looked up as chats by
                    // the negated id: for example, dialog id -123 becomes getChat(123). setData
                    // also receives the plural count text and the unread count, and it draws a
                    // divider on every row except the last.
                    FavoritesController.FavoriteDialog dialog = favoriteDialogs.get(position);
                    TLObject object;
                    if (DialogObject.isUserDialog(dialog.dialogId))
                        object = MessagesController.getInstance(currentAccount).getUser(dialog.dialogId);
                    else
                        object = MessagesController.getInstance(currentAccount).getChat(-dialog.dialogId);

                    ((DialogInfoCell) viewHolder.itemView).setData(object, null, LocaleController.formatPluralString("FavoriteMessagesDialogCount", R.string.FavoriteMessagesDialogCount, dialog.messageCount), 0, null, dialog.showCount, position != favoriteDialogs.size() - 1);
                    break;
            }
        }
    }

    /**
     * Public entry point used as the theme delegate. It only redraws the visible cells.
     */
    public void refreshCells() {
        updateVisibleCells();
    }
}
