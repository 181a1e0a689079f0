/*
 * Loads a page of stored posts from many channels at once from the local database, as one combined
 * feed. loadMessagesForDialogs picks the channel dialogs on the caller's thread, filtered by the
 * current category and by admin status, and then posts loadMessagesPage to the storage queue. That
 * method reads one page plus one extra row and fills in replied-to messages and the users and
 * chats they refer to. It always ends in prepareMessages, which wraps each message in a
 * MessageObject and passes the result to the UI thread. There, notifyMessagesLoaded registers the
 * users and chats and posts feedMessagesLoaded with the caller's guid, the objects and an
 * end-of-feed flag.
 */
package org.telegram.messenger;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;

public class MessagesLoader extends BaseController {

    /**
     * One loader per account number, created lazily under the class lock by getInstance. The
     * loader keeps no other state, so separate page requests share no data.
     */
    private static volatile SparseArray<MessagesLoader> instances = new SparseArray<>();

    public MessagesLoader(int instance) {
        super(instance);
    }

    public static MessagesLoader getInstance(int num) {
        MessagesLoader localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (MessagesLoader.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    instances.put(num, localInstance = new MessagesLoader(num));
                }
            }
        }
        return localInstance;
    }

    /**
     * Runs on the UI thread. Users and chats are put into MessagesController before the
     * notification so listeners can resolve the authors and channels of the messages they receive.
     */
    private void notifyMessagesLoaded(TLRPC.messages_Messages res, int guid, ArrayList messages, boolean end) {
        getMessagesController().putUsers(res.users, true);
        getMessagesController().putChats(res.chats, true);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.feedMessagesLoaded, guid, messages, end);
    }

    /**
     * Runs on the storage queue thread. The ID-keyed maps let each MessageObject look up senders
     * and chats from this result alone.
     */
    private void prepareMessages(TLRPC.messages_Messages res, int guid, boolean end) {
        final SparseArray<TLRPC.User> usersDict = new SparseArray<>();
        for (int i = 0; i < res.users.size(); i++) {
            TLRPC.User u = res.users.get(i);
            usersDict.put(u.id, u);
        }
        final SparseArray<TLRPC.Chat> chatsDict = new SparseArray<>();
        for (int i = 0; i < res.chats.size(); i++) {
            TLRPC.Chat c = res.chats.get(i);
            chatsDict.put(c.id, c);
        }


        final ArrayList<MessageObject> objects = new ArrayList<>();

        for (int i = 0; i < res.messages.size(); i++) {
            TLRPC.Message message = res.messages.get(i);

            MessageObject messageObject = new MessageObject(currentAccount, message, usersDict, chatsDict, false, true);

            // Each object is marked as a feed message loaded from storage, with display mode 2,
            // before any listener sees it.
            messageObject.setDisplayMode(2);
            messageObject.setFeedMessage(true);
            messageObject.setLoadedFromStorage(true);
            objects.add(messageObject);
        }

        // res and objects are handed to the UI thread here; nothing on the storage side touches
        // them after this point.
        AndroidUtilities.runOnUIThread(() -> notifyMessagesLoaded(res,guid,objects,end));

    }

    /**
     * Drops the cached loader for an account. Work already posted to the storage queue still runs
     * on the old instance, which its runnable captured.
     */
    public static  void removeInstance(int num) {
        synchronized (MessagesLoader.class) {
            instances.remove(num);
        }
    }

    /**
     * Runs on the storage queue. It asks for page + 1 rows starting at offsetValue, and the extra
     * row shows whether more exist. For example, offset 40 with page 20 requests 21 rows; getting
     * 21 back means not the end and the 21st is dropped, while 20 or fewer means the end.
     */
    private void loadMessagesPage(int page, ArrayList dialogsToLoad, int offsetValue, int guid) {

        // The client user ID is passed to readAttachPath for every decoded message and reply.
        int user_id = getUserConfig().clientUserId;
        final TLRPC.messages_Messages res = new TLRPC.TL_messages_messages();

        boolean end = false;

        try {
            ArrayList<Long> replyMessages = new ArrayList<>();
            // Keyed by the plain reply_to_msg_id without channel bits, so every message replying
            // to the same ID is filled in from one loaded row.
            SparseArray<ArrayList<TLRPC.Message>> replyMessageOwners = new SparseArray<>();
            ArrayList<Integer> usersToLoad = new ArrayList<>();
            ArrayList<Integer> chatsToLoad = new ArrayList<>();
            SQLiteCursor cursor;
            SQLiteDatabase db = getMessagesStorage().getDatabase();
            cursor = db.queryFinalized(
                    String.format(Locale.US, "SELECT read_state, data, send_state, mid, date, replydata, media, ttl, mention, imp, forwards FROM messages WHERE uid IN(" + TextUtils.join(",", dialogsToLoad) + ") ORDER BY date DESC, mid DESC LIMIT %d,%d", offsetValue, page + 1));
            while (cursor.next()) {
                NativeByteBuffer data = cursor.byteBufferValue(1);
                if (data != null) {
                    TLRPC.Message message = TLRPC.Message.TLdeserialize(data, data.readInt32(false), false);
                    message.send_state = cursor.intValue(2);
                    message.id = cursor.intValue(3);
                    // A message with a positive ID whose stored send_state is neither 0 nor 3 is
                    // reset to 0. For example, ID 500 with state 1 becomes 0, while ID -5 with
                    // state 1 keeps its state.
                    if (message.id > 0 && message.send_state != 0 && message.send_state != 3) {
                        message.send_state = 0;
                    }
                    message.readAttachPath(data, user_id);
                    data.reuse();
                    // Column 0 holds the read state, which is turned into unread flags on the
                    // message.
                    MessageObject.setUnreadFlags(message, cursor.intValue(0));
                    message.date = cursor.intValue(4);
                    // Views and forwards are copied, from columns 6 and 10, only when flag bit
                    // 0x400 is set.
                    if ((message.flags & 0x400) != 0) {
                        message.views = cursor.intValue(6);
                        message.forwards = cursor.intValue(10);
                    }
                    if (cursor.intValue(8) != 0) {
                        message.mentioned = true;
                    }
                    // Bit 1 of column 9 sets stickerVerified to 0, or else bit 2 sets it to 2.
                    // With imp 3 the first bit wins; with neither bit set, the decoded value
                    // stays.
                    int imp = cursor.intValue(9);
                    if ((imp & 1) != 0) {
                        message.stickerVerified = 0;
                    } else if ((imp & 2) != 0) {
                        message.stickerVerified = 2;
                    }
                    res.messages.add(message);
                    // Collects the user and chat IDs the message refers to, so they can be loaded
                    // in one batch after the loop.
                    MessagesStorage.addUsersAndChatsFromMessage(message, usersToLoad, chatsToLoad);
                    if (message.reply_to != null && (message.reply_to.reply_to_msg_id != 0 || message.reply_to.reply_to_random_id != 0)) {
                        // A reply stored with the message in column 5 is used directly and needs
                        // no second query.
                        if (!cursor.isNull(5)) {
                            data = cursor.byteBufferValue(5);
                            if (data != null) {
                                message.replyMessage = TLRPC.Message.TLdeserialize(data, data.readInt32(false), false);
                                if (message.replyMessage != null) {
                                    message.replyMessage.readAttachPath(data, user_id);
                                }
                                data.reuse();
                                if (message.replyMessage != null) {
                                    MessagesStorage.addUsersAndChatsFromMessage(message.replyMessage, usersToLoad, chatsToLoad);
                                }
                            }
                        }
                        if (message.replyMessage == null) {
                            if (message.reply_to.reply_to_msg_id != 0) {
                                // Builds the key for the second query: the message ID goes in the
                                // low 32 bits and, for a channel, the channel ID goes in the high
                                // 32 bits. For example, ID 77 in channel 1000 gives (1000 << 32) |
                                // 77. The reply's own peer decides the channel when it is present;
                                // otherwise the message's peer does.
                                long messageId = message.reply_to.reply_to_msg_id;
                                if (message.reply_to.reply_to_peer_id != null) {
                                    if (message.reply_to.reply_to_peer_id.channel_id != 0) {
                                        messageId |= ((long) message.reply_to.reply_to_peer_id.channel_id) << 32;
                                    }
                                } else if (message.peer_id.channel_id != 0) {
                                    messageId |= ((long) message.peer_id.channel_id) << 32;
                                }
                                // Each key is queried only once, even if several messages reply to
                                // it.
                                if (!replyMessages.contains(messageId)) {
                                    replyMessages.add(messageId);
                                }

                                ArrayList<TLRPC.Message> messages = replyMessageOwners.get(message.reply_to.reply_to_msg_id);
                                if (messages == null) {
                                    messages = new ArrayList<>();
                                    replyMessageOwners.put(message.reply_to.reply_to_msg_id, messages);
                                }
                                messages.add(message);
                            }
                        }
                    }
                }
            }
            // The first cursor is closed before the reply query opens another one on the same
            // database.
            cursor.dispose();

            if (!replyMessages.isEmpty()) {
                // Fetches every missing reply target in a single query.
                cursor = db.queryFinalized(String.format(Locale.US, "SELECT data, mid, date FROM messages WHERE mid IN(%s)", TextUtils.join(",", replyMessages)));
                while (cursor.next()) {
                    NativeByteBuffer data = cursor.byteBufferValue(0);
                    if (data != null) {
                        TLRPC.Message message = TLRPC.Message.TLdeserialize(data, data.readInt32(false), false);
                        // A row that does not decode still has its buffer released before it is
                        // skipped.
                        if (message == null) {
                            data.reuse();
                            continue;
                        }
                        message.readAttachPath(data, user_id);
                        data.reuse();
                        message.id = cursor.intValue(1);
                        message.date = cursor.intValue(2);
                        MessagesStorage.addUsersAndChatsFromMessage(message, usersToLoad, chatsToLoad);
                        if (replyMessageOwners.size() > 0) {
                            // Every waiting owner of this ID gets the same reply object.
                            ArrayList<TLRPC.Message> replyMessageArray = replyMessageOwners.get(message.id);
                            if (replyMessageArray != null) {
                                for (int a = 0; a < replyMessageArray.size(); a++) {
                                    TLRPC.Message object = replyMessageArray.get(a);
                                    object.replyMessage = message;
                                }
                            }
                        }
                    }
                }
                cursor.dispose();
            }

            // Users and chats are read into res so they travel with the messages to the UI thread.
            if (!usersToLoad.isEmpty()) {
                getMessagesStorage().getUsersInternal(TextUtils.join(",", usersToLoad), res.users);
            }
            if (!chatsToLoad.isEmpty()) {
                getMessagesStorage().getChatsInternal(TextUtils.join(",", chatsToLoad), res.chats);
            }


            // page is the wanted count, so more rows than that means the extra probe row was
            // found.
            end = res.messages.size() <= page;
            if (!end) {
                // removing last message pager element
                res.messages.remove(res.messages.size()-1);
            }

        } catch (Exception e) {
            // On any error the partial result is thrown away, and an empty page with end set to
            // false is delivered.
            res.messages.clear();
            res.chats.clear();
            res.users.clear();
            end = false;
            FileLog.e(e);
        } finally {
            // prepareMessages runs on success and on failure, so the request still gets a
            // notification for its guid when loading fails.
            prepareMessages(res,guid, end);
        }
    }


    /**
     * Runs on the caller's thread to choose dialogs. Only channel dialogs that are not promo,
     * hidden or megagroups are kept. Filter 1 keeps channels where the user is creator or has
     * admin rights, filter 2 keeps the others, and any other value keeps them all.
     */
    public void loadMessagesForDialogs(int offsetValue, int page, int filter, int guid) {
        ArrayList<Long> dialogsToLoad = new ArrayList<>();

        // With no current category every channel qualifies; with a category, the sign of its ID
        // decides how its dialogIds list is used.
        DialogCategoryStore.Category folderToLoad = getMessagesController().currentCategory;

        for (TLRPC.Dialog d : getMessagesController().allDialogs) {
            if (DialogObject.isChannel(d)) {
                if (!(getMessagesController().isPromoDialog(d.id, false) || getDialogsController().isDialogHidden(d.id))) {
                    if (folderToLoad != null) {
                        int typeFlag = folderToLoad.id;
                        boolean includes = folderToLoad.dialogIds.contains(d.id);
                        // A negative category ID makes dialogIds an exclusion list; otherwise it
                        // is an inclusion list. For example, with ID -3 a listed dialog is left
                        // out, while with ID 3 only listed dialogs are kept.
                        if ((typeFlag < 0) ? !includes : includes) {
                            // The chat is looked up by the negated low 32 bits of the dialog ID,
                            // so dialog -1001 looks up chat 1001.
                            int lowerId = (int) d.id;
                            TLRPC.Chat chat = getMessagesController().getChat(-lowerId);
                            if (!chat.megagroup) {
                                if (filter == 1) {
                                    if (chat.admin_rights != null || chat.creator) {
                                        dialogsToLoad.add(d.id);
                                    }
                                } else if (filter == 2) {
                                    if (chat.admin_rights == null && !chat.creator) {
                                        dialogsToLoad.add(d.id);
                                    }
                                } else {
                                    dialogsToLoad.add(d.id);
                                }
                            }
                        }
                    } else {
                        // Applies the same channel filtering as the category branch above, so a
                        // change to one branch has to be made in both.
                        int lowerId = (int) d.id;
                        TLRPC.Chat chat = getMessagesController().getChat(-lowerId);
                        if (!chat.megagroup) {
                            if (filter == 1) {
                                if (chat.admin_rights != null || chat.creator) {
                                    dialogsToLoad.add(d.id);
                                }
                            } else if (filter == 2) {
                                if (chat.admin_rights == null && !chat.creator) {
                                    dialogsToLoad.add(d.id);
                                }
                            } else {
                                dialogsToLoad.add(d.id);
                            }
                        }
                    }
                }
            }
        }
        // The runnable passes page first and offsetValue third, an order different from this
        // method's parameters. The list is built here and then read only on the storage queue.
        getMessagesStorage().getStorageQueue().postRunnable(() -> loadMessagesPage(page, dialogsToLoad, offsetValue, guid));
    }
}
