/*
 * Shows a bottom sheet that previews one dialog in an embedded ChatActivity, with a row of icon
 * buttons for dialog actions below it. The constructor builds an ActionBarLayout holding the
 * preview, fills the action row from the dialog's current state and registers for global theme
 * notifications; onDismiss undoes those registrations and empties the layout. Each button carries
 * its slot in a fixed nine-slot action table as its tag, and onActionClicked maps that tag back to
 * a helper that opens, pins, marks read, mutes, favorites, hides, categorizes, clears or deletes
 * the dialog, then dismisses the sheet. A static reference to the showing sheet lets dismissActive
 * close it from elsewhere.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.DialogFlagsManager;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.MediaBrowserActivity;
import org.telegram.ui.MediaFeedActivity;
import org.telegram.ui.MediaGalleryActivity;
import org.telegram.ui.MediaListActivity;
import org.telegram.ui.PhotoViewer;

public class DialogActionsSheet extends BottomSheet implements ActionBarLayout.ActionBarLayoutDelegate, DialogInterface.OnDismissListener, NotificationCenter.NotificationCenterDelegate {

    /**
     * Host fragment: confirmation alerts, the mute alert and the category picker are shown through
     * it, and openDialog presents the full chat on it rather than inside the sheet.
     */
    private BaseFragment parentFragment;
    private long dialogId;
    /**
     * Folder the dialog lives in; canPinDialog reads this folder's dialog list, and whether it is
     * 0 decides which pin limit applies.
     */
    private int folderId;

    /**
     * List handed to the embedded layout's init; dispatchKeyEvent reads its last entry to route
     * volume keys.
     */
    private ArrayList<BaseFragment> fragmentStack;
    /**
     * Preview chat shown inside the sheet; openDialog reads its start message id so the full chat
     * opens at the same message.
     */
    private ChatActivity chatActivity;
    /**
     * Sheet background, tinted with the dialog background color by multiply and stretched over the
     * whole container in onDraw.
     */
    private Drawable shadowDrawable;
    /**
     * Hosts the preview chat above the action row; theme notifications, lifecycle callbacks and
     * back presses are forwarded to it.
     */
    private ActionBarLayout actionBarLayout;

    public DialogActionsSheet(Context context, BaseFragment fragment, long did, int fid, Bundle args) {
        super(context, true);
        // Registering as the active sheet first lets dismissActive reach this instance; onDismiss
        // clears it again.
        activeSheet = this;
        folderId = fid;
        dialogId = did;
        parentFragment = fragment;
        setApplyBottomPadding(false);
        setApplyTopPadding(false);
        // mutate gives this sheet its own drawable state, so the color filter below does not tint
        // other users of the same resource.
        shadowDrawable = context.getResources().getDrawable(R.drawable.sheet_shadow).mutate();
        shadowDrawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogBackground"), PorterDuff.Mode.MULTIPLY));
        setOnDismissListener(this);
        containerView = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                shadowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
                shadowDrawable.draw(canvas);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The sheet takes 80% of the height left after the status bar (subtracted on API
                // 21+) plus the top padding, capped at that height; e.g. 2000 px with a 50 px
                // status bar gives min(1560 + padding, 1950).
                int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (Build.VERSION.SDK_INT >= 21) {
                    availableHeight -= AndroidUtilities.statusBarHeight;
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min((int) (availableHeight * 0.8f) + backgroundPaddingTop, availableHeight), MeasureSpec.EXACTLY));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Touches that arrive while the sheet is being dismissed are swallowed instead of
                // reaching the content.
                return !isDismissed() && super.onTouchEvent(event);
            }
        };
        // Needed for onDraw above to run at all, since a FrameLayout skips drawing by default.
        containerView.setWillNotDraw(false);
        containerView.setPadding(backgroundPaddingLeft, backgroundPaddingTop, backgroundPaddingLeft, 0);

        actionBarLayout = new ActionBarLayout(context, true);
        fragmentStack = new ArrayList<>();
        actionBarLayout.init(fragmentStack);
        actionBarLayout.setDelegate(this);
        // The preview is built only from args while every action uses dialogId, so the two
        // describe the same dialog only if the caller passes matching values.
        chatActivity = new ChatActivity(args);
        actionBarLayout.presentFragment(chatActivity, true, true, true, false);
        actionBarLayout.setClipChildren(true);

        // Filled only once here, so labels and icons reflect the dialog's state at construction
        // and are not refreshed while the sheet is open.
        LinearLayout actionsLayout = new LinearLayout(context);
        populateActions(actionsLayout);
        // The action row is three quarters of the raw action bar height; e.g. a raw height of 168
        // gives 126, used both as the row's height and as the chat's bottom margin so the two do
        // not overlap.
        int height = (int) (ActionBar.getCurrentActionBarHeightRaw() * 0.75f);
        containerView.addView(actionBarLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 0, 0, height));
        containerView.addView(actionsLayout, LayoutHelper.createFrameWithGravity(LayoutHelper.MATCH_PARENT, height, Gravity.BOTTOM));

        // Both observers are removed in onDismiss; without that the global center would keep
        // notifying a closed sheet.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.needSetDayNightTheme);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.needApplyCurrentTheme);
    }

    /**
     * Confirm handler for the channel branch's clear-history slot: a megagroup without a public
     * username is passed mode 1 to deleteDialog, any other chat, including a null one, mode 2.
     */
    private void leaveChatConfirmed(TLRPC.Chat chat, DialogInterface dialog, int which) {
        if (chat != null && chat.megagroup && TextUtils.isEmpty(chat.username)) {
            MessagesController.getInstance(currentAccount).deleteDialog(dialogId, 1);
        } else {
            MessagesController.getInstance(currentAccount).deleteDialog(dialogId, 2);
        }
    }

    /**
     * Confirm handler for the channel branch's leave slot: removes the current user from the chat
     * whose id is the negated dialogId, e.g. dialogId -77 gives chat 77, and on tablets also asks
     * open chat screens for this dialog to close.
     */
    private void deleteDialogConfirmed(DialogInterface dialog, int which) {
        MessagesController.getInstance(currentAccount).deleteUserFromChat((int) -dialogId, UserConfig.getInstance(currentAccount).getCurrentUser(), null);
        if (AndroidUtilities.isTablet()) {
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.closeChats, dialogId);
        }
    }

    /**
     * Confirm handler for the non-channel clear (index 3) and delete (index 4) items; index is
     * captured from the click that built the alert. Index 3 only calls deleteDialog with mode 1.
     * Otherwise a chat that ChatObject.isNotInChat reports is deleted with mode 0, any other group
     * removes the client user from it, and a non-group dialog is deleted with mode 0.
     */
    private void handleDeleteOrClear(int index, boolean isChat, TLRPC.Chat chat, boolean showDeleteAndStop, DialogInterface dialog, int which) {
        if (index != 3) {
            if (isChat) {
                if (ChatObject.isNotInChat(chat)) {
                    MessagesController.getInstance(currentAccount).deleteDialog(dialogId, 0);
                } else {
                    MessagesController.getInstance(currentAccount).deleteUserFromChat((int) -dialogId, MessagesController.getInstance(currentAccount).getUser(UserConfig.getInstance(currentAccount).getClientUserId()), null);
                }
            } else {
                MessagesController.getInstance(currentAccount).deleteDialog(dialogId, 0);
            }
            // showDeleteAndStop is true only when the resolved user is a bot, the same case that
            // shows the Delete and stop label.
            if (showDeleteAndStop) {
                MessagesController.getInstance(currentAccount).blockUser((int) dialogId);
            }
            if (AndroidUtilities.isTablet()) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.closeChats, dialogId);
            }
        } else {
            MessagesController.getInstance(currentAccount).deleteDialog(dialogId, 1);
        }
    }

    /**
     * Clears mentions first, then marks the dialog read up to its top message; a dialog missing
     * from the cache is ignored.
     */
    private void markAsRead(TLRPC.Dialog dialog) {
        if (dialog == null) {
            return;
        }
        MessagesController.getInstance(currentAccount).markMentionsAsRead(dialog.id);
        MessagesController.getInstance(currentAccount).markDialogAsRead(dialog.id, dialog.top_message, dialog.top_message, dialog.last_message_date, false, 0L, 0, true, 0);
    }

    private void openDialog() {
        Bundle args = new Bundle();
        // The 64-bit dialogId is split into its low and high 32 bits. When the low half is 0, the
        // high half is passed as the encrypted chat id.
        int lower_id = (int) dialogId;
        int high_id = (int) (dialogId >> 32);
        // A non-zero start id is carried into the full chat, and it is also what triggers the
        // migration check below.
        int message_id = chatActivity.getStartMessageId();
        if (lower_id != 0) {
            // E.g. dialogId -5 gives lower_id -5 and high_id -1 (the shift keeps the sign), so the
            // negative branch yields chat_id 5; dialogId 42 yields user_id 42.
            if (high_id == 1) {
                args.putInt("chat_id", lower_id);
            } else {
                if (lower_id > 0) {
                    args.putInt("user_id", lower_id);
                } else if (lower_id < 0) {
                    if (message_id != 0) {
                        TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat(-lower_id);
                        // When the group points to a channel it migrated to, the old negative id
                        // is stored under migrated_to and chat_id becomes that channel's id.
                        if (chat != null && chat.migrated_to != null) {
                            args.putInt("migrated_to", lower_id);
                            lower_id = -chat.migrated_to.channel_id;
                        }
                    }
                    args.putInt("chat_id", -lower_id);
                }
            }
        } else {
            // E.g. dialogId 7L << 32 gives lower_id 0 and high_id 7, so enc_id is 7.
            args.putInt("enc_id", high_id);
        }
        if (message_id != 0) {
            args.putInt("message_id", message_id);
        }
        // onActionClicked dismisses the sheet right after this, leaving the full chat on the
        // parent fragment.
        parentFragment.presentFragment(new ChatActivity(args));
    }

    /**
     * Flips the favorite flag, then re-sorts the dialogs and posts dialogsNeedReload so lists pick
     * up the new order.
     */
    private void toggleFavorite(long dialogId) {
        if (DialogFlagsManager.getInstance(currentAccount).isFavorite(dialogId)) {
            DialogFlagsManager.getInstance(currentAccount).removeFavorite(dialogId);
        } else {
            DialogFlagsManager.getInstance(currentAccount).addFavorite(dialogId);
        }
        MessagesController.getInstance(currentAccount).sortDialogs(null);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /**
     * Changes the hidden flag only when canAccessHiddenDialogs allows it for the parent fragment;
     * otherwise nothing happens. A toast reports the new state and onHiddenDialogsChanged runs
     * afterwards.
     */
    private void toggleHidden(long dialogId) {
        if (parentFragment.getParentActivity() == null) return;
        if (AndroidUtilities.canAccessHiddenDialogs(parentFragment)) {
            if (DialogFlagsManager.getInstance(currentAccount).isHidden(dialogId)) {
                DialogFlagsManager.getInstance(currentAccount).removeHidden(dialogId);
                Toast.makeText(parentFragment.getParentActivity(), LocaleController.getString("HiddenShowDialog", R.string.HiddenShowDialog), Toast.LENGTH_SHORT).show();
            } else {
                DialogFlagsManager.getInstance(currentAccount).addHidden(dialogId);
                Toast.makeText(parentFragment.getParentActivity(), LocaleController.getString("HiddenHideDialog", R.string.HiddenHideDialog), Toast.LENGTH_SHORT).show();
            }
            AndroidUtilities.onHiddenDialogsChanged(parentFragment);
        }
    }

    /**
     * An unmuted dialog gets the mute alert; a muted one is unmuted right away, provided it is in
     * the dialog cache.
     */
    private void toggleMute(long dialogId) {
        if (parentFragment.getParentActivity() == null) return;
        if (!MessagesController.getInstance(currentAccount).isDialogMuted(dialogId)) {
            parentFragment.showDialog(AlertsCreator.createMuteAlert(parentFragment, dialogId));
        } else {
            TLRPC.Dialog dialog = MessagesController.getInstance(currentAccount).dialogsById.get(dialogId);
            if (dialog != null) {
                enableNotifications(dialog);
            }
        }
    }

    /**
     * Unmutes by writing 0 to the dialog's notify2_ preference, clearing its stored flags and
     * giving it fresh default notify settings, then pushes the settings to the server.
     */
    private void enableNotifications(TLRPC.Dialog dialog) {
        if (dialog == null) {
            return;
        }

        SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(currentAccount).edit();
        editor.putInt("notify2_" + dialog.id, 0);
        MessagesStorage.getInstance(currentAccount).setDialogFlags(dialog.id, 0L);
        editor.commit();
        dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
        NotificationsController.getInstance(currentAccount).updateServerNotificationsSettings(dialog.id);
    }

    private void showCategoryPicker(long dialogId) {
        if (parentFragment.getParentActivity() == null) {
            return;
        }

        ArrayList<DialogCategoryStore.Category> categories = DialogCategoryStore.getInstance(currentAccount).getCategories(false, true, 0, 0L);
        DialogCategoryStore.getInstance(currentAccount).updateUnreadCounts(categories);
        // With no categories only a toast is shown; otherwise the names are listed in the same
        // order as categories, so the picked index selects the matching category in addToCategory.
        if (categories.size() > 0) {
            final ArrayList<CharSequence> categoriesNameList = new ArrayList<>();
            for (DialogCategoryStore.Category category : categories) {
                categoriesNameList.add(category.name);
            }

            BottomSheet.Builder builder = new BottomSheet.Builder(parentFragment.getParentActivity());
            builder.setItems(categoriesNameList.toArray(new CharSequence[0]), (dialog, which) -> addToCategory(categories, dialogId, dialog, which));
            parentFragment.showDialog(builder.create());
        } else {
            Toast.makeText(parentFragment.getParentActivity(), LocaleController.getString("DialogCategoriesEmpty", R.string.DialogCategoriesEmpty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts pinned dialogs from the top of the folder's list, skipping folder entries and
     * stopping at the first unpinned dialog, so it relies on pinned dialogs being sorted first.
     * Ids whose low 32 bits are 0 are counted apart from the rest, and primary picks which count
     * is compared. E.g. with a limit of 5 and 5 ordinary pinned dialogs, canPinDialog(false)
     * returns false and the pin button is left out.
     */
    private boolean canPinDialog(boolean primary) {
        ArrayList<TLRPC.Dialog> dialogs = MessagesController.getInstance(currentAccount).getDialogs(folderId);
        int currentPinnedNum = 0;
        int currentPinnedOtherNum = 0;
        for (int i = 0, size = dialogs.size(); i < size; i++) {
            TLRPC.Dialog dialog = dialogs.get(i);
            if (dialog instanceof TLRPC.TL_dialogFolder) {
                continue;
            }
            int lower_id = (int) dialog.id;
            if (dialog.pinned) {
                if (lower_id == 0) {
                    currentPinnedOtherNum++;
                } else {
                    currentPinnedNum++;
                }
            } else {
                break;
            }
        }
        int maxPinnedNum;
        // Folders other than the main list have their own pin limit.
        if (folderId != 0) {
            maxPinnedNum = MessagesController.getInstance(currentAccount).maxFolderPinnedDialogsCount;
        } else {
            maxPinnedNum = MessagesController.getInstance(currentAccount).maxPinnedDialogsCount;
        }
        if (primary) {
            return currentPinnedOtherNum + 1 <= maxPinnedNum;
        } else {
            return currentPinnedNum + 1 <= maxPinnedNum;
        }
    }

    /**
     * index is the picked row, lined up with categories; nothing changes if the dialog is not
     * cached or already in the category, so repeated picks add no duplicate. The local list is
     * updated first, then the store gets a one-element list.
     */
    private void addToCategory(ArrayList<DialogCategoryStore.Category> categories, long dialogId, DialogInterface dialog, int index) {
        DialogCategoryStore.Category category = categories.get(index);
        if (MessagesController.getInstance(currentAccount).dialogsById.get(dialogId) != null && !category.dialogIds.contains(dialogId)) {
            category.dialogIds.add(dialogId);
            ArrayList<Long> dialogs = new ArrayList<>();
            dialogs.add(dialogId);
            DialogCategoryStore.getInstance(currentAccount).addDialogsToCategory(category, dialogs);
            Toast.makeText(parentFragment.getParentActivity(), LocaleController.getString("DialogCategoriesAdded", R.string.DialogCategoriesAdded), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes whichever sheet is showing; it does nothing when none is showing or it is already
     * being dismissed. Fragments are removed before dismiss so the preview chat goes first.
     */
    public static void dismissActive() {
        if (activeSheet != null && activeSheet.isShowing() && !activeSheet.isDismissed()) {
            activeSheet.actionBarLayout.removeAllFragments();
            activeSheet.dismiss();
        }
    }

    /**
     * Set by the constructor and cleared in onDismiss; only one sheet is tracked, so constructing
     * another replaces the reference.
     */
    private static DialogActionsSheet activeSheet;

    @Override
    protected boolean canDismissWithSwipe() {
        // Returning false turns off swipe dismissal for this sheet.
        return false;
    }

    /**
     * Builds up to nine buttons in a fixed slot order: open, pin, mark read, clear, delete or
     * leave, mute, favorite, categories, hide. Each slot index becomes its button's tag, which
     * onActionClicked maps back to an action, so reordering these arrays needs the same change
     * there.
     */
    private void populateActions(LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        linearLayout.setBackgroundColor(Theme.getColor(Theme.hasChatHeaderColors() ? "chatHeaderColor" : "actionBarDefault"));

        int lower_id = (int) dialogId;
        int high_id = (int) (dialogId >> 32);

        TLRPC.Dialog dialog = MessagesController.getInstance(currentAccount).dialogsById.get(this.dialogId);
        // A dialog missing from the cache leaves the row empty, since its old views were already
        // removed.
        if (dialog == null) return;
        boolean isChannel = DialogObject.isChannel(dialog);
        boolean isFavorite = DialogFlagsManager.getInstance(currentAccount).isFavorite(dialogId);
        boolean isHidden = DialogFlagsManager.getInstance(currentAccount).isHidden(dialogId);
        // Negative low ids are groups and channels; high_id 1 is excluded here, as openDialog also
        // treats it separately.
        final boolean isChat = lower_id < 0 && high_id != 1;
        TLRPC.EncryptedChat encryptedChat = null;
        // A zero low half with a non-zero high half is a secret chat, whose user is looked up
        // through the encrypted chat.
        if (lower_id == 0 && high_id != 0) {
            encryptedChat = MessagesController.getInstance(currentAccount).getEncryptedChat(high_id);
        }
        TLRPC.User user = null;
        if (encryptedChat != null) {
            user = MessagesController.getInstance(currentAccount).getUser(encryptedChat.user_id);
        } else if (!isChat && lower_id > 0 && high_id != 1) {
            user = MessagesController.getInstance(currentAccount).getUser(lower_id);
        }
        final TLRPC.Chat chat = isChat ? MessagesController.getInstance(currentAccount).getChat(-lower_id) : null;
        // Drives both the Delete and stop label and the block in handleDeleteOrClear.
        final boolean showDeleteAndStop = user != null && user.bot;

        CharSequence[] items;
        int[] itemIcons;
        // Slot 1 is null when the dialog is unpinned and the pin limit is reached; null slots get
        // no button but keep their index.
        if (isChannel) {
            items = new CharSequence[]{
                    LocaleController.getString("Open", R.string.Open),
                    (dialog.pinned || canPinDialog(false)) ? (dialog.pinned ? LocaleController.getString("UnpinFromTop", R.string.UnpinFromTop) : LocaleController.getString("PinToTop", R.string.PinToTop)) : null,
                    LocaleController.getString("MarkAsRead", R.string.MarkAsRead),
                    LocaleController.getString("ClearHistory", R.string.ClearHistory),
                    LocaleController.getString("Delete", R.string.Delete),
                    MessagesController.getInstance(currentAccount).isDialogMuted(this.dialogId) ? LocaleController.getString("UnmuteNotifications", R.string.UnmuteNotifications) : LocaleController.getString("MuteNotifications", R.string.MuteNotifications),
                    LocaleController.getString(isFavorite ? "UnFavDialog" : "AddFavDialog", isFavorite ? R.string.UnFavDialog : R.string.AddFavDialog),
                    LocaleController.getString("DialogCategoriesAdd", R.string.DialogCategoriesAdd),
                    LocaleController.getString(isHidden ? "UnHideDialog" : "HideDialog", isHidden ? R.string.UnHideDialog : R.string.HideDialog)
            };
            // Icons line up with the labels by index, so both arrays must keep the same nine
            // slots.
            itemIcons = new int[]{
                    R.drawable.msg_expand,
                    dialog.pinned ? R.drawable.msg_unpin : R.drawable.msg_pin,
                    R.drawable.msg_markread,
                    R.drawable.msg_clear,
                    R.drawable.msg_delete,
                    MessagesController.getInstance(currentAccount).isDialogMuted(this.dialogId) ? R.drawable.msg_unmute : R.drawable.msg_mute,
                    isFavorite ? R.drawable.msg_unfave : R.drawable.msg_fave,
                    R.drawable.msg_category_add,
                    isHidden ? R.drawable.msg_unhide : R.drawable.msg_hide};
            // Channels and supergroups offer leaving instead of deleting
            if (chat != null && chat.megagroup) {
                items[4] = LocaleController.getString("LeaveMegaMenu", R.string.LeaveMegaMenu);
                // Slot 3 says clear history only for a megagroup without a username, matching the
                // alert text onActionClicked picks for that case.
                items[3] = TextUtils.isEmpty(chat.username) ? LocaleController.getString("ClearHistory", R.string.ClearHistory) : LocaleController.getString("ClearHistoryCache", R.string.ClearHistoryCache);
                itemIcons[4] = R.drawable.msg_leave;
            } else {
                items[4] = LocaleController.getString("LeaveChannelMenu", R.string.LeaveChannelMenu);
                items[3] = LocaleController.getString("ClearHistoryCache", R.string.ClearHistoryCache);
                itemIcons[4] = R.drawable.msg_leave;
            }
        } else if (chat != null || user != null) {
            // Secret chats (lower_id 0) are checked against the separate pinned count in
            // canPinDialog.
            items = new CharSequence[]{
                    LocaleController.getString("Open", R.string.Open),
                    (dialog.pinned || canPinDialog(lower_id == 0)) ? (dialog.pinned ? LocaleController.getString("UnpinFromTop", R.string.UnpinFromTop) : LocaleController.getString("PinToTop", R.string.PinToTop)) : null,
                    LocaleController.getString("MarkAsRead", R.string.MarkAsRead),
                    LocaleController.getString("ClearHistory", R.string.ClearHistory),
                    isChat ? LocaleController.getString("DeleteChat", R.string.DeleteChat) : (showDeleteAndStop ? LocaleController.getString("DeleteAndStop", R.string.DeleteAndStop) : LocaleController.getString("Delete", R.string.Delete)),
                    MessagesController.getInstance(currentAccount).isDialogMuted(this.dialogId) ? LocaleController.getString("UnmuteNotifications", R.string.UnmuteNotifications) : LocaleController.getString("MuteNotifications", R.string.MuteNotifications),
                    LocaleController.getString(isFavorite ? "UnFavDialog" : "AddFavDialog", isFavorite ? R.string.UnFavDialog : R.string.AddFavDialog),
                    LocaleController.getString("DialogCategoriesAdd", R.string.DialogCategoriesAdd),
                    LocaleController.getString(isHidden ? "UnHideDialog" : "HideDialog", isHidden ? R.string.UnHideDialog : R.string.HideDialog)
            };
            itemIcons = new int[]{
                    R.drawable.msg_expand,
                    dialog.pinned ? R.drawable.msg_unpin : R.drawable.msg_pin,
                    R.drawable.msg_markread,
                    R.drawable.msg_clear,
                    isChat ? R.drawable.msg_leave : R.drawable.msg_delete,
                    MessagesController.getInstance(currentAccount).isDialogMuted(this.dialogId) ? R.drawable.msg_unmute : R.drawable.msg_mute,
                    isFavorite ? R.drawable.msg_unfave : R.drawable.msg_fave,
                    R.drawable.msg_category_add,
                    isHidden ? R.drawable.msg_unhide : R.drawable.msg_hide};
        } else {
            items = null;
            itemIcons = null;
        }
        if (itemIcons == null) return;
        // Captured now, so the pin button toggles relative to the state at construction.
        final boolean isPinned = dialog.pinned;

        // One listener serves every button; the view's tag tells them apart.
        View.OnClickListener onClickListener = view -> onActionClicked(isChannel, isPinned, dialog, chat, isChat, showDeleteAndStop, view);
        for (int i = 0; i < items.length; i++) {
            // Skipping null keeps i as the tag, so indexes stay stable even when the pin button is
            // missing.
            if (items[i] == null) continue;
            ActionBarMenuItem cell = new ActionBarMenuItem(parentFragment.getParentActivity(), null, Theme.getColor(Theme.hasChatHeaderColors() ? "chatHeaderIconsColor" : "actionBarDefaultIcon"), Theme.getColor(Theme.hasChatHeaderColors() ? "chatHeaderIconsColor" : "actionBarDefaultIcon"));
            cell.setTag(i);
            cell.setIcon(itemIcons[i]);
            cell.setOnClickListener(onClickListener);
            linearLayout.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, 1f));
        }
    }

    private void onActionClicked(boolean isChannel, boolean isPinned, TLRPC.Dialog dialog, TLRPC.Chat chat, boolean isChat, boolean showDeleteAndStop, View view) {
        // Clicks are ignored once the user has navigated deeper inside the sheet (more than one
        // fragment) or the host activity is gone.
        if (view.getTag() == null || parentFragment.getParentActivity() == null || actionBarLayout.fragmentsStack.size() != 1) {
            return;
        }
        int i = (Integer) view.getTag();

        // Both branches share slots 0 to 2 and 5 to 8; they differ only in the alert text and
        // confirm handler for slots 3 and 4.
        if (isChannel) {
            if (i == 0) {
                openDialog();
            } else if (i == 1) {
                MessagesController.getInstance(currentAccount).pinDialog(dialogId, !isPinned, null, 0L);
            } else if (i == 2) {
                markAsRead(dialog);
            } else if (i == 6) {
                toggleFavorite(dialogId);
            } else if (i == 7) {
                showCategoryPicker(dialogId);
            } else if (i == 8) {
                toggleHidden(dialogId);
            } else if (i == 5) {
                toggleMute(dialogId);
            } else if (i == 3 || i == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(parentFragment.getParentActivity());
                builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                // For channels, the clear slot confirms through leaveChatConfirmed and the leave
                // slot through deleteDialogConfirmed.
                if (i == 3) {
                    if (chat != null && chat.megagroup) {
                        if (TextUtils.isEmpty(chat.username)) {
                            builder.setMessage(LocaleController.getString("AreYouSureClearHistory", R.string.AreYouSureClearHistory));
                        } else {
                            builder.setMessage(LocaleController.getString("AreYouSureClearHistoryGroup", R.string.AreYouSureClearHistoryGroup));
                        }
                    } else {
                        builder.setMessage(LocaleController.getString("AreYouSureClearHistoryChannel", R.string.AreYouSureClearHistoryChannel));
                    }
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (di, i1) -> leaveChatConfirmed(chat, di, i1));
                } else {
                    if (chat != null && chat.megagroup) {
                        builder.setMessage(LocaleController.getString("MegaLeaveAlert", R.string.MegaLeaveAlert));
                    } else {
                        builder.setMessage(LocaleController.getString("ChannelLeaveAlert", R.string.ChannelLeaveAlert));
                    }
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (di, i1) -> deleteDialogConfirmed(di, i1));
                }
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                parentFragment.showDialog(builder.create());
            }
        } else {
            if (i == 0) {
                openDialog();
            } else if (i == 1) {
                MessagesController.getInstance(currentAccount).pinDialog(dialogId, !isPinned, null, 0L);
            } else if (i == 2) {
                markAsRead(dialog);
            } else if (i == 6) {
                toggleFavorite(dialogId);
            } else if (i == 7) {
                showCategoryPicker(dialogId);
            } else if (i == 8) {
                toggleHidden(dialogId);
            } else if (i == 5) {
                toggleMute(dialogId);
            } else if (i == 3 || i == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(parentFragment.getParentActivity());
                builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                if (i == 3) {
                    builder.setMessage(LocaleController.getString("AreYouSureClearHistory", R.string.AreYouSureClearHistory));
                } else {
                    if (isChat) {
                        builder.setMessage(LocaleController.getString("AreYouSureDeleteAndExit", R.string.AreYouSureDeleteAndExit));
                    } else {
                        builder.setMessage(LocaleController.getString("AreYouSureDeleteThisChat", R.string.AreYouSureDeleteThisChat));
                    }
                }
                // i is captured so handleDeleteOrClear can tell clear (3) from delete (4).
                builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (di, which) -> handleDeleteOrClear(i, isChat, chat, showDeleteAndStop, di, which));
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                parentFragment.showDialog(builder.create());
            }
        }
        // The sheet closes after every accepted click; alerts were shown on the parent fragment,
        // not on this sheet.
        dismiss();
    }

    @Override
    public void onRebuildAllFragments(ActionBarLayout layout, boolean oldFragment) {
        // The same flag is passed for both arguments of the rebuild.
        actionBarLayout.rebuildAllFragmentViews(oldFragment, oldFragment);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.needSetDayNightTheme) {
            // args[0] is the theme, args[1] the start flag and args[3] the progress; args[2] is
            // not read. Forwarding keeps the embedded layout's colors in step with the app.
            Theme.ThemeInfo colorDrawable = (Theme.ThemeInfo) args[0];
            boolean start = (Boolean) args[1];
            int progress = (Integer) args[3];
            actionBarLayout.animateThemedValues(colorDrawable, progress, start, false);
        } else if (id == NotificationCenter.needApplyCurrentTheme) {
            Theme.ThemeInfo themeDescription = Theme.getCurrentTheme(currentAccount);
            // Skipped while Theme.skipThemeReload is set.
            if (!Theme.skipThemeReload) {
                actionBarLayout.applyThemedValues(themeDescription, -1, false, false, true);
            }
        }
    }

    @Override
    public boolean needPresentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation, ActionBarLayout actionBarLayout) {
        // Returning true lets the preview open any fragment inside the sheet's own layout.
        return true;
    }

    @Override
    public boolean needAddFragmentToStack(BaseFragment fragment, ActionBarLayout actionBarLayout) {
        return true;
    }

    @Override
    public boolean onPreIme() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only first presses of the volume keys, while the photo viewer is not visible, go to the
        // top fragment; a listed type that handles the key consumes it, and anything else falls
        // through to the default handling.
        if (!fragmentStack.isEmpty() && (!PhotoViewer.hasInstance() || !PhotoViewer.getInstance().isVisible()) && event.getRepeatCount() == 0 &&
                (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN))) {
            BaseFragment lastFragment = fragmentStack.get(fragmentStack.size() - 1);
            if (lastFragment instanceof ChatActivity) {
                if (((ChatActivity) lastFragment).onVolumeKeyDown()) return true;
            } else if (lastFragment instanceof MediaFeedActivity) {
                if (((MediaFeedActivity) lastFragment).onVolumeKeyDown()) return true;
            } else if (lastFragment instanceof MediaListActivity) {
                if (((MediaListActivity) lastFragment).onVolumeKeyDown()) return true;
            } else if (lastFragment instanceof MediaGalleryActivity) {
                if (((MediaGalleryActivity) lastFragment).onVolumeKeyDown()) return true;
            } else if (lastFragment instanceof MediaBrowserActivity) {
                if (((MediaBrowserActivity) lastFragment).onVolumeKeyDown()) return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean needCloseLastFragment(ActionBarLayout layout) {
        // Closing the last remaining fragment also dismisses the whole sheet.
        if (layout.fragmentsStack.size() <= 1) {
            dismiss();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The photo viewer closes first. Otherwise the first fragment in the stack is asked; if it
        // returns true, a single fragment means the sheet is dismissed, else the layout pops its
        // top fragment.
        if (PhotoViewer.getInstance().isVisible()) {
            PhotoViewer.getInstance().closePhoto(true, false);
        } else if (actionBarLayout.fragmentsStack.size() > 0) {
            if (actionBarLayout.fragmentsStack.get(0).onBackPressed()) {
                if (actionBarLayout.fragmentsStack.size() == 1) {
                    super.onBackPressed();
                } else {
                    actionBarLayout.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Undoes the constructor's setup: the static reference, both observers and the fragments.
        activeSheet = null;
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.needSetDayNightTheme);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.needApplyCurrentTheme);
        actionBarLayout.removeAllFragments();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout's fragments resume and pause together with the sheet's dialog.
        actionBarLayout.onResume();
    }

    @Override
    protected void onStop() {
        actionBarLayout.onPause();
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
        // When the chatPreviewVibrate setting is on, a 50 ms vibration follows showing the sheet,
        // using VibrationEffect on API 26 and up and the older call below it. Failures are only
        // logged, so the sheet stays shown.
        if (TelegraphSettings.chatPreviewVibrate) {
            try {
                Vibrator v = (Vibrator) ApplicationLoader.applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(50);
                    }
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
    }
}
