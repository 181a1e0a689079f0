/*
 * Sends one automatic text reply per private chat for an account while auto answer is on. Incoming
 * batches enter through onMessagesReceived, which schedules each message on a Handler one second
 * apart. Each scheduled call checks the setting again and loads the reply text from the account's
 * "telegraph_user" preferences. It replies only to users who are not bots, have not been answered
 * yet and are not the dialog selected in DialogFlagsManager. Answered dialogs are kept in memory
 * per instance until allowAutoAnswerAgain or cleanup clears them, and getAnswerText rebuilds the
 * same stored reply with its saved formatting.
 */
package org.telegram.messenger;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.SparseArray;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

public class AutoAnswerManager extends BaseController {

    /**
     * One manager per account number, created lazily by getInstance. The second lookup inside the
     * lock stops two threads that both missed from creating two managers for the same number.
     */
    private static volatile SparseArray<AutoAnswerManager> instances = new SparseArray<>();

    /**
     * Dialog IDs that already got a reply. It is checked before sending, so each dialog is
     * answered at most once until allowAutoAnswerAgain or cleanup removes it. It lives only in
     * memory, so a new instance starts empty.
     */
    private ArrayList<Long> answeredUserIds = new ArrayList<>();

    // Constructor
    public AutoAnswerManager(int instance) {
        super(instance);
    }

    public static AutoAnswerManager getInstance(int num) {
        AutoAnswerManager localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (AutoAnswerManager.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    instances.put(num, localInstance = new AutoAnswerManager(num));
                }
            }
        }
        return localInstance;
    }

    /**
     * Drops the cached manager for an account, so a later getInstance call builds a new one with
     * an empty answered list.
     */
    public static void removeInstance(int num) {
        synchronized (AutoAnswerManager.class) {
            instances.remove(num);
        }
    }

    /**
     * Forgets every answered dialog, so the next message from any of them is answered again.
     */
    public void cleanup() {
        answeredUserIds.clear();
    }


    public void onMessagesReceived(ArrayList <MessageObject> messages) {
        if (TelegraphUserSettings.forAccount(currentAccount).autoAnswerEnabled) {
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    MessageObject msg = messages.get(i);
                    // Messages are spread one second apart by their position; in a batch of three,
                    // replies are tried at 0, 1000 and 2000 ms.
                    int delay = 1000 * i;
                    // The no-argument Handler binds to the calling thread's Looper, so this must
                    // run on a thread that has one, and the delayed work runs on that same thread.
                    new Handler().postDelayed(() -> onIncomingMessage(msg), delay);
                }
            }
        }
    }

    private void onIncomingMessage(MessageObject msg) {
        sendAutoAnswer(msg);
    }

    private void sendAutoAnswer(final MessageObject msg) {
        SharedPreferences sp = AndroidUtilities.getAccountPreferences("telegraph_user", 0, currentAccount);
        // An unset preference falls back to the localized AutoAnswerMessage string, but a stored
        // empty string is kept and, through the length check below, stops all replies.
        String autoAnswerMessage = sp.getString("auto_answer_text",
                LocaleController.getString("AutoAnswerMessage", R.string.AutoAnswerMessage));

        // The enabled flag is checked again because several seconds can pass between scheduling
        // and this call.
        if (TelegraphUserSettings.forAccount(currentAccount).autoAnswerEnabled && autoAnswerMessage.length() > 0) {
            long dialogId = msg.getDialogId();
            TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(dialogId);
            // Only positive dialog IDs with a user known to MessagesController are answered; every
            // other dialog is ignored.
            if (dialogId > 0 && user != null) {
                try {
                    if (!user.bot && !answeredUserIds.contains(dialogId) &&
                            DialogFlagsManager.getInstance(currentAccount).selectedDialogId != dialogId) {
                        sendReply(autoAnswerMessage, dialogId, msg);
                        // The dialog is recorded only after sendReply returns, so if sending
                        // throws, it stays unanswered and the next incoming message tries again.
                        answeredUserIds.add(dialogId);
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        }
    }

    private void sendReply(String msg,  long did, MessageObject msgObj) {
        // The original message is passed so the answer goes out as a reply to it, and afterwards
        // that message is marked as read.
        SendMessagesHelper.getInstance(currentAccount).sendMessage(msg,did, msgObj, null, null, true,
                null, null,  null,true, 0);
        MessagesController.getInstance(currentAccount).markMessageAsRead(msgObj);
    }

    public void allowAutoAnswerAgain(long dialogId) {
        // dialogId is a long, which cannot widen to int, so it boxes to Long and calls
        // remove(Object); this removes the entry rather than an index.
        answeredUserIds.remove(dialogId);
    }

    /**
     * The stored answer ("auto_answer_text", or the default answer) with the formatting kept as
     * hex-serialized entities under "auto_answer_entities" put back as spans.
     */
    public android.text.Editable getAnswerText() {
        SharedPreferences sp = AndroidUtilities.getAccountPreferences("telegraph_user", 0, currentAccount);
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(sp.getString("auto_answer_text",
                LocaleController.getString("AutoAnswerMessage", R.string.AutoAnswerMessage)));
        String hex = sp.getString("auto_answer_entities", null);
        // With no stored entities, or with an odd-length hex string that cannot be split into byte
        // pairs, the plain text is returned.
        if (hex == null || hex.length() % 2 != 0) {
            return text;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each pair of hex digits becomes one byte, so a string of length 2n gives n
                // bytes.
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            org.telegram.tgnet.SerializedData data = new org.telegram.tgnet.SerializedData(bytes);
            // The first int32 is the constructor ID that TLdeserialize uses to choose the type. A
            // null result leaves the text unstyled.
            TLRPC.TL_graph_messageEntities entities = TLRPC.TL_graph_messageEntities.TLdeserialize(data, data.readInt32(false), false);
            if (entities == null) {
                return text;
            }
            for (TLRPC.MessageEntity entity : entities.entities) {
                int start = entity.offset;
                int end = entity.offset + entity.length;
                // Entities that fall outside the current text are skipped. For example, offset 3
                // with length 4 on a 5-character answer gives end 7, which is greater than 5.
                if (start < 0 || end > text.length() || start >= end) {
                    continue;
                }
                Object span = null;
                if (entity instanceof TLRPC.TL_messageEntityBold) {
                    span = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD);
                } else if (entity instanceof TLRPC.TL_messageEntityItalic) {
                    span = new android.text.style.StyleSpan(android.graphics.Typeface.ITALIC);
                } else if (entity instanceof TLRPC.TL_messageEntityCode) {
                    span = new android.text.style.TypefaceSpan("monospace");
                } else if (entity instanceof TLRPC.TL_messageEntityTextUrl) {
                    span = new android.text.style.URLSpan(entity.url);
                }
                if (span != null) {
                    text.setSpan(span, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and the text is returned with the spans that were set
            // before the failure.
            FileLog.e(e);
        }
        return text;
    }
}
