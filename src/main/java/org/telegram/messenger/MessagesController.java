package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

/**
 * The account's users, chats and dialogs held in memory, the dialog category being shown, and
 * the reloads that settings screens ask for after a change.
 */
public class MessagesController extends BaseController {
    private static final MessagesController[] instances = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * The icons a chat category can take (the icon picker's grid), by name: the drawables of
     * DialogCategoryStore.categoryIcons after its fallback at 0, in that order.
     */
    public static final String[] filterIcons = new String[DialogCategoryStore.categoryIcons.length - 1];
    public static final java.util.HashMap<String, Integer> filterIconResources = new java.util.HashMap<>();

    static {
        for (int a = 1; a < DialogCategoryStore.categoryIcons.length; a++) {
            int res = DialogCategoryStore.categoryIcons[a];
            filterIcons[a - 1] = ApplicationLoader.applicationContext != null ? ApplicationLoader.applicationContext.getResources().getResourceEntryName(res) : "icon" + a;
            filterIconResources.put(filterIcons[a - 1], res);
        }
    }

    private final ConcurrentHashMap<Long, TLRPC.User> users = new ConcurrentHashMap<>(100, 1.0f, 2);
    private final ConcurrentHashMap<Long, TLRPC.Chat> chats = new ConcurrentHashMap<>(100, 1.0f, 2);
    private final ConcurrentHashMap<Long, TLRPC.UserFull> fullUsers = new ConcurrentHashMap<>(10, 1.0f, 2);
    public final LongSparseArray<TLRPC.Dialog> dialogsById = new LongSparseArray<>();
    public final ArrayList<TLRPC.Dialog> allDialogs = new ArrayList<>();
    /** The category the dialog list is filtered by; null shows all dialogs. */
    public DialogCategoryStore.Category currentCategory;
    /** The sponsored (promoted) dialog the server pins to the list; 0 when there is none. */
    public long promoDialogId;

    public boolean isPromoDialog(long dialogId, boolean checkLeft) {
        return promoDialogId != 0 && dialogId == promoDialogId;
    }

    public static MessagesController getInstance(int num) {
        MessagesController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new MessagesController(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesController(int num) {
        super(num);
        ConnectionsManager.getInstance(num).setUpdatesListener((response, error) -> {
            if (response instanceof TLRPC.Updates) {
                processUpdates((TLRPC.Updates) response);
            }
        });
        if (UserConfig.getInstance(num).isClientActivated()) {
            loadDialogs();
        }
    }

    /** Asks the server for the account's newest dialogs and keeps them with their users and chats. */
    public void loadDialogs() {
        TLRPC.TL_messages_getDialogs req = new TLRPC.TL_messages_getDialogs();
        req.offset_peer = new TLRPC.TL_inputPeerEmpty();
        req.limit = 100;
        getConnectionsManager().sendRequest(req, (response, error) -> {
            if (!(response instanceof TLRPC.messages_Dialogs)) {
                return;
            }
            TLRPC.messages_Dialogs res = (TLRPC.messages_Dialogs) response;
            AndroidUtilities.runOnUIThread(() -> {
                putUsers(res.users, false);
                putChats(res.chats, false);
                for (int a = 0; a < res.dialogs.size(); a++) {
                    TLRPC.Dialog dialog = res.dialogs.get(a);
                    TLRPC.Dialog old = dialogsById.get(dialog.id);
                    if (old != null) {
                        allDialogs.remove(old);
                    }
                    allDialogs.add(dialog);
                    dialogsById.put(dialog.id, dialog);
                }
                getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
            });
        });
    }

    /**
     * Updates the server pushed: each goes to the contact-change and special-contact trackers,
     * which compare it with the users held now; the users and chats that came with them are kept
     * afterwards, on the UI thread, behind the trackers' own work there, and new incoming
     * messages are then offered to the automatic answer.
     */
    public void processUpdates(TLRPC.Updates updates) {
        ArrayList<MessageObject> incoming = new ArrayList<>();
        for (int a = 0; a < updates.updates.size(); a++) {
            TLRPC.Update update = updates.updates.get(a);
            if (update instanceof TLRPC.TL_updateNewMessage) {
                TLRPC.Message message = ((TLRPC.TL_updateNewMessage) update).message;
                if (message != null && !message.out) {
                    incoming.add(new MessageObject(currentAccount, message, null, false, true));
                }
            }
            ContactChangeManager.getInstance(currentAccount).processUpdate(update);
            int userId = getUpdateUserId(update);
            if (userId != 0) {
                SpecialContactsManager.getInstance(currentAccount).handleUpdate(userId, update);
            }
        }
        AndroidUtilities.runOnUIThread(() -> {
            putUsers(updates.users, false);
            putChats(updates.chats, false);
            // New incoming messages may get the automatic answer.
            if (!incoming.isEmpty()) {
                AutoAnswerManager.getInstance(currentAccount).onMessagesReceived(incoming);
            }
        });
    }

    private static int getUpdateUserId(TLRPC.Update update) {
        if (update instanceof TLRPC.TL_updateUserStatus) {
            return ((TLRPC.TL_updateUserStatus) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserName) {
            return ((TLRPC.TL_updateUserName) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserPhoto) {
            return ((TLRPC.TL_updateUserPhoto) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserPhone) {
            return ((TLRPC.TL_updateUserPhone) update).user_id;
        } else if (update instanceof TLRPC.TL_updateReadHistoryOutbox) {
            TLRPC.Peer peer = ((TLRPC.TL_updateReadHistoryOutbox) update).peer;
            return peer != null ? peer.user_id : 0;
        }
        return 0;
    }

    public static SharedPreferences getGlobalMainSettings() {
        return AccountHolder.getGlobalPrefs();
    }

    public static SharedPreferences getNotificationsSettings(int account) {
        return AndroidUtilities.getAccountPreferences("Notifications", Context.MODE_PRIVATE, account);
    }

    public TLRPC.User getUser(long id) {
        return users.get(id);
    }

    public TLRPC.UserFull getUserFull(long id) {
        return fullUsers.get(id);
    }

    public void putUserFull(TLRPC.UserFull info, boolean ifExist) {
        if (info != null && (!ifExist || fullUsers.containsKey((long) info.id))) {
            fullUsers.put((long) info.id, info);
        }
    }

    /** Asks the server for a user's full info, keeps it, and hands it to the callback (null on failure). */
    public void loadFullUser(TLRPC.User user, int classGuid, boolean force, java.util.function.Consumer<TLRPC.UserFull> callback) {
        if (user == null || !force && fullUsers.containsKey((long) user.id)) {
            if (callback != null) {
                callback.accept(user == null ? null : fullUsers.get((long) user.id));
            }
            return;
        }
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        req.id = getInputUser(user);
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            TLRPC.UserFull full = null;
            if (response instanceof TLRPC.TL_users_userFull) {
                TLRPC.TL_users_userFull res = (TLRPC.TL_users_userFull) response;
                putUsers(res.users, false);
                full = res.full_user;
                fullUsers.put((long) user.id, full);
            }
            if (callback != null) {
                callback.accept(full);
            }
        }));
    }

    /** How requests name the user: its id and access hash; an empty one for no user. */
    public TLRPC.InputUser getInputUser(TLRPC.User user) {
        if (user == null) {
            return new TLRPC.TL_inputUserEmpty();
        }
        TLRPC.TL_inputUser input = new TLRPC.TL_inputUser();
        input.user_id = user.id;
        input.access_hash = user.access_hash;
        return input;
    }

    public TLRPC.User getUserByUsername(String username) {
        for (TLRPC.User user : users.values()) {
            if (user.username != null && user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    /** Asks the server to rename a chat; onDone runs on the UI thread once it answers. */
    public void changeChatTitle(long chatId, String title, Runnable onDone) {
        TLRPC.TL_messages_editChatTitle req = new TLRPC.TL_messages_editChatTitle();
        req.chat_id = (int) chatId;
        req.title = title;
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
            if (response instanceof TLRPC.Updates) {
                processUpdates((TLRPC.Updates) response);
            }
            if (onDone != null) {
                AndroidUtilities.runOnUIThread(onDone);
            }
        });
    }

    /**
     * Asks the server to set what a chat's members may not do; an error shows over the fragment's
     * window, also when the fragment has closed by then.
     */
    public void setDefaultBannedRole(long chatId, TLRPC.TL_chatBannedRights rights, boolean isChannel, org.telegram.ui.ActionBar.BaseFragment fragment) {
        TLRPC.TL_messages_editChatDefaultBannedRights req = new TLRPC.TL_messages_editChatDefaultBannedRights();
        req.chat_id = (int) chatId;
        req.banned_rights = rights;
        android.app.Activity activity = fragment != null ? fragment.getParentActivity() : null;
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
            if (response instanceof TLRPC.Updates) {
                processUpdates((TLRPC.Updates) response);
            } else if (error != null && activity != null) {
                AndroidUtilities.runOnUIThread(() -> android.widget.Toast.makeText(activity, error.text, android.widget.Toast.LENGTH_SHORT).show());
            }
        });
    }

    public TLRPC.Chat getChat(long id) {
        return chats.get(id);
    }

    public void putUser(TLRPC.User user) {
        if (user != null) {
            users.put((long) user.id, user);
        }
    }

    /** Keeps the users; fromCache users do not replace ones already held. */
    public void putUsers(ArrayList<TLRPC.User> list, boolean fromCache) {
        if (list == null) {
            return;
        }
        for (int a = 0; a < list.size(); a++) {
            TLRPC.User user = list.get(a);
            if (user != null && (!fromCache || !users.containsKey((long) user.id))) {
                putUser(user);
            }
        }
    }

    public void putChats(ArrayList<TLRPC.Chat> list, boolean fromCache) {
        if (list == null) {
            return;
        }
        for (int a = 0; a < list.size(); a++) {
            TLRPC.Chat chat = list.get(a);
            if (chat != null && (!fromCache || !chats.containsKey((long) chat.id))) {
                chats.put((long) chat.id, chat);
            }
        }
    }

    /** The dialog list is drawn again (a setting or the category filter changed), then done runs. */
    public void refreshDialogs(Runnable done) {
        AndroidUtilities.runOnUIThread(() -> {
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
            if (done != null) {
                done.run();
            }
        });
    }

    /** Shows the dialogs of the category (null: all) and redraws the list. */
    public void updateCategoryFilter(Runnable done) {
        refreshDialogs(done);
    }

    /** The chat bars above chats are filled again. */
    public void reloadChatBarDialogs(Runnable done) {
        AndroidUtilities.runOnUIThread(() -> {
            getNotificationCenter().postNotificationName(NotificationCenter.chatBarsDidChange);
            if (done != null) {
                done.run();
            }
        });
    }

    /** A dialog is muted when its notify2_ setting is 2 (always) or 3 (until notifyuntil_, in seconds). */
    public boolean isDialogMuted(long dialogId) {
        SharedPreferences preferences = getNotificationsSettings(currentAccount);
        int mute = preferences.getInt("notify2_" + dialogId, -1);
        if (mute == 2) {
            return true;
        }
        if (mute == 3) {
            return preferences.getInt("notifyuntil_" + dialogId, 0) >= System.currentTimeMillis() / 1000;
        }
        return false;
    }

    /** The category tabs over the dialog list show the category's dialogs anew. */
    public void addDialogsToCategoryTab(int categoryId, ArrayList<Long> dialogIds) {
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated, categoryId);
    }

    public void removeDialogsFromCategoryTab(int categoryId, ArrayList<Long> dialogIds) {
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated, categoryId);
    }

    public void removeCategoryTab(int categoryId) {
        getNotificationCenter().postNotificationName(NotificationCenter.dialogCategoriesUpdated, categoryId);
    }

    /** How many dialogs may be pinned in the main list and in a folder. */
    public int maxPinnedDialogsCount = 5;
    public int maxFolderPinnedDialogsCount = 100;
    /** Secret chats by id; none are made in this build, so the map only answers lookups. */
    private final ConcurrentHashMap<Integer, TLRPC.EncryptedChat> encryptedChats = new ConcurrentHashMap<>(10, 1.0f, 2);
    /** Users the account has blocked. */
    public final ArrayList<Integer> blockedPeers = new ArrayList<>();

    public TLRPC.EncryptedChat getEncryptedChat(int id) {
        return encryptedChats.get(id);
    }

    /** The dialogs of a folder (0: the main list), in list order. */
    public ArrayList<TLRPC.Dialog> getDialogs(int folderId) {
        ArrayList<TLRPC.Dialog> result = new ArrayList<>();
        for (TLRPC.Dialog dialog : allDialogs) {
            if (dialog.folder_id == folderId) {
                result.add(dialog);
            }
        }
        return result;
    }

    public void sortDialogs(Object unused) {
        java.util.Collections.sort(allDialogs, new DialogComparator(this));
    }

    /** Pinned dialogs first, then the newest message first. */
    public int compareDialogsPrimary(TLRPC.Dialog a, TLRPC.Dialog b) {
        if (a.pinned != b.pinned) {
            return a.pinned ? -1 : 1;
        }
        return Integer.compare(b.last_message_date, a.last_message_date);
    }

    /** Pins or unpins the dialog and redraws the list; false when the dialog is not known. */
    public boolean pinDialog(long dialogId, boolean pin, TLRPC.InputPeer peer, long taskId) {
        TLRPC.Dialog dialog = dialogsById.get(dialogId);
        if (dialog == null || dialog.pinned == pin) {
            return dialog != null;
        }
        dialog.pinned = pin;
        sortDialogs(null);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
        return true;
    }

    /**
     * onlyHistory 0 deletes the dialog from the list, 1 clears its history and 2 its cached
     * messages; the dialog stays listed for 1 and 2, with nothing unread.
     */
    public void deleteDialog(long dialogId, int onlyHistory) {
        TLRPC.Dialog dialog = dialogsById.get(dialogId);
        if (dialog == null) {
            return;
        }
        if (onlyHistory == 0) {
            allDialogs.remove(dialog);
            dialogsById.remove(dialogId);
        } else {
            dialog.unread_count = 0;
            dialog.unread_mentions_count = 0;
        }
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /** Removes the user from the chat; for the signed-in user the chat's dialog goes as well. */
    public void deleteUserFromChat(int chatId, TLRPC.User user, TLRPC.ChatFull info) {
        if (user != null && user.id == getUserConfig().getClientUserId()) {
            deleteDialog(-chatId, 0);
        }
    }

    public void blockUser(int userId) {
        if (!blockedPeers.contains(userId)) {
            blockedPeers.add(userId);
        }
    }

    public void markMentionsAsRead(long dialogId) {
        TLRPC.Dialog dialog = dialogsById.get(dialogId);
        if (dialog != null) {
            dialog.unread_mentions_count = 0;
        }
    }

    /** Marks the dialog read up to maxPositiveId: nothing stays unread, and the server is told. */
    public void markDialogAsRead(long dialogId, int maxPositiveId, int maxNegativeId, int maxDate, boolean popup, long threadId, int countDiff, boolean readNow, int scheduledCount) {
        TLRPC.Dialog dialog = dialogsById.get(dialogId);
        if (dialog != null) {
            dialog.unread_count = 0;
        }
        if (maxPositiveId > 0) {
            TLRPC.TL_messages_readHistory req = new TLRPC.TL_messages_readHistory();
            req.peer = SendMessagesHelper.getInstance(currentAccount).getInputPeer(dialogId);
            req.max_id = maxPositiveId;
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, null);
        }
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /** Tells the server the dialog is read up to this message. */
    public void markMessageAsRead(MessageObject message) {
        TLRPC.TL_messages_readHistory req = new TLRPC.TL_messages_readHistory();
        req.peer = SendMessagesHelper.getInstance(currentAccount).getInputPeer(message.getDialogId());
        req.max_id = message.getId();
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, null);
    }
}
