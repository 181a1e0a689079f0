package org.telegram.messenger;

import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

/**
 * Sends the account's own messages to the server: texts, and files uploaded part by part and
 * then sent as documents. The server's answer comes back as updates, handled like pushed ones.
 */
public class SendMessagesHelper extends BaseController {
    private static final int UPLOAD_PART_SIZE = 512 * 1024;
    private static final SendMessagesHelper[] instances = new SendMessagesHelper[UserConfig.MAX_ACCOUNT_COUNT];

    public static SendMessagesHelper getInstance(int num) {
        SendMessagesHelper localInstance = instances[num];
        if (localInstance == null) {
            synchronized (SendMessagesHelper.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new SendMessagesHelper(num);
                }
            }
        }
        return localInstance;
    }

    public SendMessagesHelper(int num) {
        super(num);
    }

    /** The peer of a dialog: the own dialog is "self", positive ids users, negative ids chats. */
    public TLRPC.InputPeer getInputPeer(long dialogId) {
        TLRPC.InputPeer peer;
        if (dialogId == getUserConfig().getClientUserId()) {
            peer = new TLRPC.TL_inputPeerSelf();
        } else if (dialogId > 0) {
            peer = new TLRPC.TL_inputPeerUser();
            peer.user_id = (int) dialogId;
            TLRPC.User user = getMessagesController().getUser(dialogId);
            if (user != null) {
                peer.access_hash = user.access_hash;
            }
        } else {
            peer = new TLRPC.TL_inputPeerChat();
            peer.chat_id = (int) -dialogId;
        }
        return peer;
    }

    /**
     * Sends the text to the dialog, as a reply to replyToMsg when given, with the entities'
     * formatting. The arguments after entities are not used by this build's callers (null).
     */
    public void sendMessage(String message, long peer, MessageObject replyToMsg, MessageObject replyToTopMsg, Object webPage, boolean searchLinks,
                            ArrayList<TLRPC.MessageEntity> entities, Object replyMarkup, HashMap<String, String> params, boolean notify, int scheduleDate) {
        TLRPC.TL_messages_sendMessage req = new TLRPC.TL_messages_sendMessage();
        req.peer = getInputPeer(peer);
        req.message = message;
        req.random_id = Utilities.random.nextLong();
        req.reply_to_msg_id = replyToMsg != null ? replyToMsg.getId() : 0;
        if (entities != null) {
            req.entities = entities;
        }
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
            if (response instanceof TLRPC.Updates) {
                getMessagesController().processUpdates((TLRPC.Updates) response);
            } else if (error != null) {
                FileLog.e("sendMessage: " + error.text);
            }
        });
    }

    /**
     * Uploads each file and sends it to the dialog as a document with its file name, one after
     * another, off the UI thread. caption goes with the first file.
     */
    public static void prepareSendingDocuments(AccountInstance accountInstance, ArrayList<String> paths, ArrayList<String> originalPaths, ArrayList<?> uris,
                                               String caption, String mime, long dialogId, MessageObject replyToMsg, MessageObject replyToTopMsg,
                                               Object inputContent, MessageObject editingMessageObject, boolean notify, int scheduleDate) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        SendMessagesHelper helper = getInstance(accountInstance.getCurrentAccount());
        Utilities.stageQueue.postRunnable(() -> {
            for (int a = 0; a < paths.size(); a++) {
                helper.sendDocument(new File(paths.get(a)), mime, a == 0 ? caption : null, dialogId, replyToMsg != null ? replyToMsg.getId() : 0);
            }
        });
    }

    private void sendDocument(File file, String mime, String caption, long dialogId, int replyToMsgId) {
        long fileId = Utilities.random.nextLong();
        int parts = (int) Math.max(1, (file.length() + UPLOAD_PART_SIZE - 1) / UPLOAD_PART_SIZE);
        uploadPart(file, fileId, 0, parts, () -> {
            TLRPC.TL_inputMediaUploadedDocument media = new TLRPC.TL_inputMediaUploadedDocument();
            TLRPC.TL_inputFile inputFile = new TLRPC.TL_inputFile();
            inputFile.id = fileId;
            inputFile.parts = parts;
            inputFile.name = file.getName();
            media.file = inputFile;
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = mime != null ? mime : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            media.mime_type = type != null ? type : "application/octet-stream";
            TLRPC.TL_documentAttributeFilename attribute = new TLRPC.TL_documentAttributeFilename();
            attribute.file_name = file.getName();
            media.attributes.add(attribute);
            TLRPC.TL_messages_sendMedia req = new TLRPC.TL_messages_sendMedia();
            req.peer = getInputPeer(dialogId);
            req.media = media;
            req.message = caption != null ? caption : "";
            req.random_id = Utilities.random.nextLong();
            req.reply_to_msg_id = replyToMsgId;
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                if (response instanceof TLRPC.Updates) {
                    getMessagesController().processUpdates((TLRPC.Updates) response);
                } else if (error != null) {
                    FileLog.e("sendMedia: " + error.text);
                    showSendError(error.text);
                }
            });
        });
    }

    /**
     * Sends part `part`, read from the file only now, and, when the server took it, the next; after
     * the last, done runs. A part that the server refuses ends the sending, and the user is told.
     */
    private void uploadPart(File file, long fileId, int part, int parts, Runnable done) {
        if (part >= parts) {
            done.run();
            return;
        }
        TLRPC.TL_upload_saveFilePart req = new TLRPC.TL_upload_saveFilePart();
        req.file_id = fileId;
        req.file_part = part;
        try {
            req.bytes = FileLoader.readPart(file, (long) part * UPLOAD_PART_SIZE, UPLOAD_PART_SIZE);
        } catch (Exception e) {
            FileLog.e(e);
            return;
        }
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
            if (error == null) {
                uploadPart(file, fileId, part + 1, parts, done);
            } else {
                FileLog.e("saveFilePart: " + error.text);
                showSendError(error.text);
            }
        });
    }

    /** Tells the user that the document was not sent, with the server's error. */
    private static void showSendError(String text) {
        AndroidUtilities.runOnUIThread(() -> Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString(R.string.ErrorOccurred, null) + "\n" + text, Toast.LENGTH_SHORT).show());
    }
}
