/*
 * A whole server in memory for tests, with one instance per account slot: load fills the maps and
 * lists from a JSON file, answer picks a handler by the request's type, and those handlers and
 * push read and change that shared state under the instance's lock.
 */
package org.telegram.tgnet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.tgnet.tl.TL_toncenter;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Wallet.WalletEngine;
import org.telegram.ui.Wallet.WalletNative;

/*
 * Stands in for the messenger server and the native network library behind ConnectionsManager.
 * It answers each request from its own in-memory state, answers requests it does not know with
 * TL_error 400 INPUT_METHOD_INVALID (as the server does for an unknown method), and pushes updates.
 *
 * State is loaded from the JSON file named by the system property `server.file` (or load(...)):
 * {
 *   "self_id": 1,                        // the signed-in user
 *   "time_offset": 0,                    // seconds the server clock is ahead of the local one
 *   "users":    [{"id": 2, "first_name": "Ann", "last_name": "", "username": "ann", "phone": "100",
 *                 "bot": false, "contact": true, "mutual_contact": true, "photo_id": 0,
 *                 "status": "online" | "offline" | "recently", "expires": 0}],
 *   "chats":    [{"id": 10, "title": "Team", "username": "", "channel": false, "megagroup": false,
 *                 "creator": false, "participants": [1, 2]}],
 *   "dialogs":  [{"peer": {"user_id": 2}, "top_message": 5, "unread_count": 0, "pinned": false,
 *                 "folder_id": 0}],                       // peer: user_id, chat_id or channel_id
 *   "messages": [{"id": 5, "peer": {"user_id": 2}, "from_id": {"user_id": 2}, "date": 1700000000,
 *                 "message": "hi", "out": false, "reply_to_msg_id": 0}],
 *                 // a message may carry a widget: "widget": {"widget_id": 1, "width": 0, "height": 0,
 *                 //   "source": {...the widget's source...}, "chat_data": {...}, "public_data": {...},
 *                 //   "public_data_hash": 0, "can_query": false, "background_query": false}
 *                 // (messages.getWidgetPublicData answers with the message's widget public data)
 *   "contacts": [2],                     // user ids in the contact list
 *   "group_calls": [{"chat_id": 10, "id": 100, "title": "", "rtmp_stream": false,
 *                 "participants": [{"user_id": 2, "muted": false, "can_self_unmute": true, "video": "endpoint",
 *                                   "presentation": "", "speaking": false}]}],   // phone.getGroupCall answers by chat
 *   "communities": [{"chat_id": 50, "chats": [10, 11], "members_can_add_chats": true}],
 *                 // a community is a chat of "chats" that groups the chats listed; messages.getFullChat
 *                 // of it answers them as the full chat's linked_peers (with the chats)
 *   "updates":  [{"_": "updateUserName", "user_id": 2, "first_name": "A", "last_name": "B", "username": "b"},
 *                {"_": "updateUserPhone", "user_id": 2, "phone": "200"},
 *                {"_": "updateUserPhoto", "user_id": 2, "photo_id": 7, "date": 0},   // photo_id 0: removed
 *                {"_": "updateUserStatus", "user_id": 2, "status": "online", "expires": 0},
 *                {"_": "updatePeerBlocked", "user_id": 2, "blocked": true}]
 * }
 * Sent messages and documents (messages.sendMessage, upload.saveFilePart + messages.sendMedia) are
 * added to the state (an empty part is refused, FILE_PART_EMPTY); messages.uploadMedia makes an uploaded file a photo or document (kept, not sent);
 * messages.readHistory clears a dialog's unread count; messages.getDialogs and
 * contacts.getContacts answer from "dialogs" and "contacts"; contacts.resolveUsername finds a user by username.
 * "wallet": {"address": "EQ...48 chars", "balance": 5000000000,    // nano units; the account's wallet
 *            "fee": {"base": 5000000, "per_byte": 1000},          // a transfer's fee: base + per byte of comment
 *            "transactions": [{"id": "t1", "date": 1700000000, "amount": 2000000000, "incoming": true,
 *                              "peer": "EQ...", "comment": "", "fee": 0}],    // any order; answered newest first
 *            "nfts": [{"address": "EQ...", "name": "Cap", "gift": {"slug": "cap-1", "sticker": "gifts/cap.png"}}],
 *                     // the wallet's collectibles (a gift NFT); "sticker", optional: the gift's picture, a PNG file
 *                     // (relative to the server file's folder) that is handed on as the gift's sticker document
 *            "card": {"stickers": [{"nft_address": "EQ...", "x": 10, "y": 20, "w": 30, "h": 30, "rotation": 0}],
 *                     "bg_nft_address": null}}
 * wallet.getWalletState and wallet.getCard answer from "wallet"; wallet.getTransactions pages its
 * transactions and wallet.getNfts its collectibles (offset: the count already given); toncenter.performApiRequest /api/v2/estimateFee
 * answers the fee as JSON (with "nft", of sending that one of the wallet's collectibles); wallet.sendTransfer takes a transfer signed by WalletNative (the key that
 * signs first is the wallet's), takes amount and fee off the balance and adds the transaction;
 * wallet.setCardStickers sets the card's stickers from the wallet's collectibles.
 * users.getFullUser answers a known user's full info; the signed-in user's carries the wallet card.
 * "updates" are pushed once after loading (they reach the client when it listens). Every account
 * uses the same file. Pushed updates change the state too.
 */
public class ServerStandIn {

    private static final ServerStandIn[] instances = new ServerStandIn[32];

    private final int account;
    public int selfId;
    private long timeOffsetMillis;
    public final LinkedHashMap<Integer, TLRPC.User> users = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, TLRPC.Chat> chats = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, ArrayList<Integer>> chatParticipants = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, ArrayList<Integer>> communities = new LinkedHashMap<>();
    public final ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>();
    public final ArrayList<TLRPC.Message> messages = new ArrayList<>();
    public final ArrayList<Integer> contacts = new ArrayList<>();
    // Group calls by chat id, with their participants.
    public final HashMap<Integer, org.telegram.tgnet.tl.TL_phone.groupCall> groupCalls = new HashMap<>();
    // Files being uploaded (file id -> bytes so far) and the bytes of documents sent.
    private final HashMap<Long, ByteArrayOutputStream> uploads = new HashMap<>();
    public final HashMap<Long, byte[]> documentBytes = new HashMap<>();
    private int pts;
    // The wallet of "wallet" (null when the file has none).
    public TL_wallet.TL_walletState wallet;
    public long walletBaseFee;
    public long walletByteFee;
    public byte[] walletPublicKey;
    public final ArrayList<TL_wallet.walletTransaction> walletTransactions = new ArrayList<>();
    public final LinkedHashMap<String, TL_wallet.nftItem> walletNfts = new LinkedHashMap<>();
    public TL_wallet.card walletCard;

    public static synchronized ServerStandIn getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new ServerStandIn(account);
            String path = System.getProperty("server.file");
            if (path != null && !path.isEmpty()) {
                instances[account].load(new File(path));
            }
        }
        return instances[account];
    }

    private ServerStandIn(int account) {
        this.account = account;
    }

    long getTimeDifferenceMillis() {
        return timeOffsetMillis;
    }

    // Replaces the state with the one in the file, then pushes the file's updates.
    public synchronized void load(File file) {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            users.clear();
            chats.clear();
            chatParticipants.clear();
            dialogs.clear();
            messages.clear();
            contacts.clear();
            loadWallet(root.optJSONObject("wallet"), file.getAbsoluteFile().getParentFile());
            groupCalls.clear();
            communities.clear();
            selfId = root.optInt("self_id");
            timeOffsetMillis = root.optLong("time_offset") * 1000L;
            JSONArray a = root.optJSONArray("users");
            for (int i = 0; a != null && i < a.length(); i++) {
                TLRPC.User u = userFromJson(a.getJSONObject(i));
                users.put(u.id, u);
            }
            a = root.optJSONArray("chats");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                TLRPC.Chat c = o.optBoolean("channel") || o.optBoolean("megagroup") ? new TLRPC.TL_channel() : new TLRPC.TL_chat();
                c.id = o.getInt("id");
                c.title = o.optString("title");
                c.username = o.optString("username", null);
                c.megagroup = o.optBoolean("megagroup");
                c.broadcast = o.optBoolean("channel") && !c.megagroup;
                c.creator = o.optBoolean("creator");
                c.photo = new TLRPC.TL_chatPhotoEmpty();
                ArrayList<Integer> members = new ArrayList<>();
                JSONArray p = o.optJSONArray("participants");
                for (int j = 0; p != null && j < p.length(); j++) {
                    members.add(p.getInt(j));
                }
                c.participants_count = members.size();
                chats.put(c.id, c);
                chatParticipants.put(c.id, members);
            }
            a = root.optJSONArray("communities");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                int chatId = o.getInt("chat_id");
                ArrayList<Integer> linked = new ArrayList<>();
                JSONArray p = o.optJSONArray("chats");
                for (int j = 0; p != null && j < p.length(); j++) {
                    linked.add(p.getInt(j));
                }
                communities.put(chatId, linked);
                TLRPC.Chat c = chats.get(chatId);
                if (c != null) {
                    c.default_banned_rights = new TLRPC.TL_chatBannedRights();
                    c.default_banned_rights.manage_linked_peers = !o.optBoolean("members_can_add_chats", true);
                }
            }
            a = root.optJSONArray("group_calls");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                org.telegram.tgnet.tl.TL_phone.groupCall gc = new org.telegram.tgnet.tl.TL_phone.groupCall();
                gc.call = new org.telegram.tgnet.tl.TL_phone.TL_groupCall();
                gc.call.id = o.optLong("id");
                gc.call.title = o.optString("title", null);
                gc.call.rtmp_stream = o.optBoolean("rtmp_stream");
                JSONArray p = o.optJSONArray("participants");
                for (int j = 0; p != null && j < p.length(); j++) {
                    JSONObject po = p.getJSONObject(j);
                    TLRPC.TL_groupCallParticipant part = new TLRPC.TL_groupCallParticipant();
                    part.peer = new TLRPC.TL_peerUser();
                    part.peer.user_id = po.getInt("user_id");
                    part.self = part.peer.user_id == selfId;
                    part.muted = po.optBoolean("muted");
                    part.can_self_unmute = po.optBoolean("can_self_unmute", !part.muted);
                    part.source = j + 1;
                    if (!po.optString("video").isEmpty()) {
                        part.video = new TLRPC.TL_groupCallParticipantVideo();
                        part.video.endpoint = po.optString("video");
                    }
                    if (!po.optString("presentation").isEmpty()) {
                        part.presentation = new TLRPC.TL_groupCallParticipantVideo();
                        part.presentation.endpoint = po.optString("presentation");
                    }
                    if (po.optBoolean("speaking")) {
                        part.amplitude = 1f;
                        part.lastSpeakTime = System.currentTimeMillis();
                    }
                    gc.participants.add(part);
                }
                gc.call.participants_count = gc.participants.size();
                groupCalls.put(o.getInt("chat_id"), gc);
            }
            a = root.optJSONArray("messages");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                TLRPC.Message m = new TLRPC.TL_message();
                m.id = o.getInt("id");
                m.peer_id = peerFromJson(o.getJSONObject("peer"));
                if (o.has("from_id")) {
                    m.from_id = peerFromJson(o.getJSONObject("from_id"));
                }
                m.date = o.optInt("date");
                m.message = o.optString("message");
                m.out = o.optBoolean("out");
                m.dialog_id = dialogId(m.peer_id);
                if (o.optInt("reply_to_msg_id") != 0) {
                    m.reply_to = new TLRPC.TL_messageReplyHeader();
                    m.reply_to.reply_to_msg_id = o.optInt("reply_to_msg_id");
                }
                if (o.has("widget")) {
                    m.media = widgetFromJson(o.getJSONObject("widget"));
                }
                messages.add(m);
            }
            a = root.optJSONArray("dialogs");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                TLRPC.Dialog d = new TLRPC.TL_dialog();
                d.peer = peerFromJson(o.getJSONObject("peer"));
                d.id = dialogId(d.peer);
                d.top_message = o.optInt("top_message");
                d.unread_count = o.optInt("unread_count");
                d.pinned = o.optBoolean("pinned");
                d.folder_id = o.optInt("folder_id");
                for (TLRPC.Message m : messages) {
                    if (m.dialog_id == d.id && m.id == d.top_message) {
                        d.last_message_date = m.date;
                    }
                }
                dialogs.add(d);
            }
            a = root.optJSONArray("contacts");
            for (int i = 0; a != null && i < a.length(); i++) {
                contacts.add(a.getInt(i));
            }
            a = root.optJSONArray("updates");
            for (int i = 0; a != null && i < a.length(); i++) {
                TLRPC.Update update = updateFromJson(a.getJSONObject(i));
                if (update != null) {
                    push(update);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot load server file " + file, e);
        }
    }

    // Applies an update to the state and pushes it to the client.
    public synchronized void push(TLRPC.Update update) {
        apply(update);
        TLRPC.TL_updates updates = new TLRPC.TL_updates();
        updates.updates.add(update);
        updates.date = ConnectionsManager.getInstance(account).getCurrentTime();
        int uid = updateUserId(update);
        if (users.containsKey(uid)) {
            updates.users.add(users.get(uid));
        }
        ConnectionsManager.getInstance(account).onUpdatesReceived(updates);
    }

    // Pushes an update written as in the file's "updates".
    public void pushJson(String json) {
        try {
            TLRPC.Update update = updateFromJson(new JSONObject(json));
            if (update == null) {
                throw new IllegalArgumentException("unknown update " + json);
            }
            push(update);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // The answer to one request: a TLObject, or a TL_error.
    public synchronized TLObject answer(TLObject request) {
        if (request instanceof org.telegram.tgnet.tl.TL_phone.getGroupCall) {
            TLRPC.InputPeer peer = ((org.telegram.tgnet.tl.TL_phone.getGroupCall) request).peer;
            int chatId = peer == null ? 0 : peer.chat_id != 0 ? peer.chat_id : peer.channel_id;
            org.telegram.tgnet.tl.TL_phone.groupCall gc = groupCalls.get(chatId);
            if (gc == null) {
                return error(400, "GROUPCALL_INVALID");
            }
            org.telegram.tgnet.tl.TL_phone.groupCall res = new org.telegram.tgnet.tl.TL_phone.groupCall();
            res.call = gc.call;
            res.participants.addAll(gc.participants);
            for (TLRPC.GroupCallParticipant part : gc.participants) {
                TLRPC.User u = users.get(part.peer.user_id);
                if (u != null) {
                    res.users.add(u);
                }
            }
            if (chats.get(chatId) != null) {
                res.chats.add(chats.get(chatId));
            }
            return res;
        } else if (request instanceof TLRPC.TL_messages_getWidgetPublicData) {
            return widgetPublicData((TLRPC.TL_messages_getWidgetPublicData) request);
        } else if (request instanceof TLRPC.TL_messages_search) {
            return search((TLRPC.TL_messages_search) request);
        } else if (request instanceof TLRPC.TL_messages_getFullChat) {
            int chatId = ((TLRPC.TL_messages_getFullChat) request).chat_id;
            TLRPC.Chat chat = chats.get(chatId);
            if (chat == null || chat instanceof TLRPC.TL_channel) {
                return error(400, "CHAT_ID_INVALID");
            }
            TLRPC.TL_messages_chatFull res = new TLRPC.TL_messages_chatFull();
            TLRPC.TL_chatFull full = new TLRPC.TL_chatFull();
            full.id = chatId;
            full.participants = new TLRPC.TL_chatParticipants();
            full.participants.chat_id = chatId;
            for (int uid : chatParticipants.get(chatId)) {
                TLRPC.TL_chatParticipant p = new TLRPC.TL_chatParticipant();
                p.user_id = uid;
                full.participants.participants.add(p);
                addUser(res.users, uid);
            }
            full.participants_count = full.participants.participants.size();
            if (communities.containsKey(chatId)) {
                full.linked_peers = new ArrayList<>();
                for (int linkedId : communities.get(chatId)) {
                    TLRPC.Chat linked = chats.get(linkedId);
                    if (linked == null) {
                        continue;
                    }
                    org.telegram.tgnet.tl.TL_communities.CommunityPeer peer = new org.telegram.tgnet.tl.TL_communities.CommunityPeer();
                    peer.peer = linked instanceof TLRPC.TL_channel ? new TLRPC.TL_peerChannel() : new TLRPC.TL_peerChat();
                    if (linked instanceof TLRPC.TL_channel) {
                        peer.peer.channel_id = linkedId;
                    } else {
                        peer.peer.chat_id = linkedId;
                    }
                    full.linked_peers.add(peer);
                    res.chats.add(linked);
                }
            }
            res.full_chat = full;
            res.chats.add(chat);
            return res;
        } else if (request instanceof TLRPC.TL_channels_getParticipants) {
            TLRPC.TL_channels_getParticipants req = (TLRPC.TL_channels_getParticipants) request;
            // The request's filter is never read: every member comes back in list order as a plain
            // participant, while the real channels.getParticipants applies its filter (recent,
            // admins, search and so on).
            TLRPC.Chat chat = req.channel == null ? null : chats.get(req.channel.channel_id);
            if (!(chat instanceof TLRPC.TL_channel)) {
                return error(400, "CHANNEL_INVALID");
            }
            TLRPC.TL_channels_channelParticipants res = new TLRPC.TL_channels_channelParticipants();
            ArrayList<Integer> members = chatParticipants.get(chat.id);
            res.count = members.size();
            int limit = req.limit > 0 ? req.limit : members.size();
            for (int i = Math.max(req.offset, 0); i < members.size() && res.participants.size() < limit; i++) {
                TLRPC.TL_channelParticipant p = new TLRPC.TL_channelParticipant();
                p.peer = new TLRPC.TL_peerUser();
                p.peer.user_id = members.get(i);
                res.participants.add(p);
                addUser(res.users, members.get(i));
            }
            return res;
        } else if (request instanceof TLRPC.TL_messages_getDialogs) {
            return getDialogs((TLRPC.TL_messages_getDialogs) request);
        } else if (request instanceof TLRPC.TL_users_getFullUser) {
            // The full user; the signed-in user's carries the wallet card.
            TLRPC.InputUser in = ((TLRPC.TL_users_getFullUser) request).id;
            int uid = in != null ? in.user_id : 0;
            if (users.get(uid) == null) {
                return error(400, "USER_ID_INVALID");
            }
            TLRPC.TL_users_userFull res = new TLRPC.TL_users_userFull();
            res.full_user = new TLRPC.TL_userFull();
            res.full_user.id = uid;
            res.full_user.user = users.get(uid);
            res.full_user.wallet_card = uid == selfId ? walletCard : null;
            addUser(res.users, uid);
            return res;
        } else if (request instanceof TLRPC.TL_contacts_resolveUsername) {
            // A username names a user of the state; any other is not taken.
            String username = ((TLRPC.TL_contacts_resolveUsername) request).username;
            // Only users are searched here, while the real contacts.resolveUsername also resolves
            // the usernames of public chats and channels.
            for (TLRPC.User u : users.values()) {
                if (u.username != null && u.username.equalsIgnoreCase(username)) {
                    TLRPC.TL_contacts_resolvedPeer res = new TLRPC.TL_contacts_resolvedPeer();
                    res.peer = new TLRPC.TL_peerUser();
                    res.peer.user_id = u.id;
                    res.users.add(u);
                    return res;
                }
            }
            return error(400, "USERNAME_NOT_OCCUPIED");
        } else if (request instanceof TLRPC.TL_contacts_getContacts) {
            // The request's hash is ignored and the full list is always sent, whereas the real
            // server can answer contacts.contactsNotModified when the hash matches.
            TLRPC.TL_contacts_contacts res = new TLRPC.TL_contacts_contacts();
            for (int uid : contacts) {
                TLRPC.User u = users.get(uid);
                if (u == null) {
                    continue;
                }
                TLRPC.TL_contact c = new TLRPC.TL_contact();
                c.user_id = uid;
                c.mutual = u.mutual_contact;
                res.contacts.add(c);
                res.users.add(u);
            }
            res.saved_count = res.contacts.size();
            return res;
        } else if (request instanceof TLRPC.TL_messages_sendMessage) {
            TLRPC.TL_messages_sendMessage req = (TLRPC.TL_messages_sendMessage) request;
            if (req.message == null || req.message.trim().isEmpty()) {
                return error(400, "MESSAGE_EMPTY");
            }
            return send(req.peer, req.message, null, req.random_id, req.reply_to_msg_id);
        } else if (request instanceof TLRPC.TL_upload_saveFilePart) {
            TLRPC.TL_upload_saveFilePart req = (TLRPC.TL_upload_saveFilePart) request;
            if (req.bytes == null || req.bytes.length == 0) {
                return error(400, "FILE_PART_EMPTY");
            }
            ByteArrayOutputStream data = uploads.get(req.file_id);
            // Parts are appended in the order they arrive, and file_part only matters when it is
            // 0, where it restarts the buffer; the real server places each part by its index.
            if (req.file_part == 0 || data == null) {
                data = new ByteArrayOutputStream();
                uploads.put(req.file_id, data);
            }
            data.write(req.bytes, 0, req.bytes.length);
            return new TLRPC.TL_boolTrue();
        } else if (request instanceof TLRPC.TL_messages_sendMedia) {
            TLRPC.TL_messages_sendMedia req = (TLRPC.TL_messages_sendMedia) request;
            // Only a newly uploaded document is accepted, while the real messages.sendMedia also
            // takes uploaded photos, existing media and other input media.
            if (!(req.media instanceof TLRPC.TL_inputMediaUploadedDocument) || req.media.file == null) {
                return error(400, "MEDIA_INVALID");
            }
            ByteArrayOutputStream data = uploads.remove(req.media.file.id);
            if (data == null) {
                return error(400, "FILE_PARTS_INVALID");
            }
            return send(req.peer, req.message == null ? "" : req.message, uploadedDocument(req.media, ConnectionsManager.getInstance(account).getCurrentTime(), data), req.random_id, req.reply_to_msg_id);
        } else if (request instanceof TLRPC.TL_messages_uploadMedia) {
            // An uploaded file made into a photo or document, not sent to any chat.
            TLRPC.TL_messages_uploadMedia req = (TLRPC.TL_messages_uploadMedia) request;
            if (req.media == null || req.media.file == null) {
                return error(400, "MEDIA_INVALID");
            }
            ByteArrayOutputStream data = uploads.remove(req.media.file.id);
            if (data == null) {
                return error(400, "FILE_PARTS_INVALID");
            }
            int date = ConnectionsManager.getInstance(account).getCurrentTime();
            if (req.media instanceof TLRPC.TL_inputMediaUploadedPhoto) {
                TLRPC.TL_photo photo = new TLRPC.TL_photo();
                photo.id = req.media.file.id;
                photo.date = date;
                photo.dc_id = 1;
                documentBytes.put(photo.id, data.toByteArray());
                TLRPC.TL_messageMediaPhoto media = new TLRPC.TL_messageMediaPhoto();
                media.photo = photo;
                return media;
            }
            return uploadedDocument(req.media, date, data);
        } else if (request instanceof TLRPC.TL_messages_readHistory) {
            TLRPC.TL_messages_readHistory req = (TLRPC.TL_messages_readHistory) request;
            // max_id is not read and the dialog's whole unread count is cleared, while the real
            // messages.readHistory marks as read only the messages up to max_id.
            long did = req.peer == null ? Long.MIN_VALUE : inputDialogId(req.peer);
            if (did == Long.MIN_VALUE) {
                return error(400, "PEER_ID_INVALID");
            }
            for (TLRPC.Dialog d : dialogs) {
                if (d.id == did) {
                    d.unread_count = 0;
                }
            }
            TLRPC.TL_messages_affectedMessages res = new TLRPC.TL_messages_affectedMessages();
            res.pts = ++pts;
            res.pts_count = 1;
            return res;
        }
        if (request instanceof TL_wallet.getWalletState || request instanceof TL_wallet.getTransactions || request instanceof TL_wallet.getNfts
                || request instanceof TL_wallet.sendTransfer || request instanceof TL_wallet.getCard
                || request instanceof TL_wallet.setCardStickers || request instanceof TL_toncenter.performApiRequest) {
            return walletAnswer(request);
        }
        return error(400, "INPUT_METHOD_INVALID");
    }

    private void loadWallet(JSONObject o, File folder) throws org.json.JSONException {
        wallet = null;
        walletPublicKey = null;
        walletTransactions.clear();
        walletNfts.clear();
        walletCard = null;
        if (o == null) {
            return;
        }
        wallet = new TL_wallet.TL_walletState();
        wallet.address = o.getString("address");
        wallet.balance = o.optLong("balance");
        JSONObject fee = o.optJSONObject("fee");
        walletBaseFee = fee == null ? 0 : fee.optLong("base");
        walletByteFee = fee == null ? 0 : fee.optLong("per_byte");
        JSONArray a = o.optJSONArray("transactions");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject t = a.getJSONObject(i);
            TL_wallet.walletTransaction tx = new TL_wallet.walletTransaction();
            tx.id = t.getString("id");
            tx.tx_hash = t.optString("hash", tx.id);
            tx.date = t.optInt("date");
            tx.amount = t.optLong("amount");
            tx.fee = t.optLong("fee");
            tx.incoming = t.optBoolean("incoming");
            tx.comment = t.optString("comment", null);
            tx.address = wallet.address;
            if (t.has("peer")) {
                tx.peer = new TL_wallet.walletTransactionPeerAddress();
                tx.peer.address = t.getString("peer");
            }
            walletTransactions.add(tx);
        }
        walletTransactions.sort((x, y) -> Integer.compare(y.date, x.date));
        a = o.optJSONArray("nfts");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject n = a.getJSONObject(i);
            TL_wallet.nftItem item = new TL_wallet.nftItem();
            item.address = n.getString("address");
            item.name = n.optString("name");
            JSONObject gift = n.optJSONObject("gift");
            if (gift != null) {
                item.gift = new TL_stars.TL_starGiftUnique();
                item.gift.title = item.name;
                item.gift.slug = gift.optString("slug", null);
                if (gift.has("sticker")) {
                    // the sticker document, loaded from its picture file as from the path it was sent from
                    File picture = new File(folder, gift.getString("sticker"));
                    item.gift.sticker = new TLRPC.TL_document();
                    item.gift.sticker.id = picture.getAbsolutePath().hashCode();
                    item.gift.sticker.dc_id = 1;
                    item.gift.sticker.file_name = picture.getName();
                    item.gift.sticker.localPath = picture.getPath();
                }
            }
            walletNfts.put(item.address, item);
        }
        walletCard = new TL_wallet.card();
        walletCard.address = wallet.address;
        JSONObject card = o.optJSONObject("card");
        if (card != null) {
            TL_wallet.setCardStickers set = new TL_wallet.setCardStickers();
            set.bg_nft_address = card.optString("bg_nft_address", null);
            a = card.optJSONArray("stickers");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject c = a.getJSONObject(i);
                TL_wallet.inputWalletCardSticker sticker = new TL_wallet.inputWalletCardSticker();
                sticker.nft_address = c.getString("nft_address");
                sticker.coordinates = new TL_stories.TL_mediaAreaCoordinates();
                sticker.coordinates.x = c.optDouble("x");
                sticker.coordinates.y = c.optDouble("y");
                sticker.coordinates.w = c.optDouble("w");
                sticker.coordinates.h = c.optDouble("h");
                sticker.coordinates.rotation = c.optDouble("rotation");
                set.stickers.add(sticker);
            }
            TLObject res = setCard(set);
            if (res instanceof TLRPC.TL_error) {
                throw new IllegalArgumentException("wallet card: " + ((TLRPC.TL_error) res).text);
            }
        }
    }

    // A wallet address as the TON API takes it: 48 characters of URL-safe base64.
    private static boolean isWalletAddress(String address) {
        return address != null && address.matches("[A-Za-z0-9_-]{48}");
    }

    private long transferFee(String comment) {
        return walletBaseFee + walletByteFee * (comment == null ? 0 : comment.getBytes(StandardCharsets.UTF_8).length);
    }

    private TLObject walletAnswer(TLObject request) {
        if (wallet == null) {
            return error(400, "WALLET_NOT_FOUND");
        }
        if (request instanceof TL_wallet.getWalletState) {
            TL_wallet.TL_walletState res = new TL_wallet.TL_walletState();
            res.address = wallet.address;
            res.balance = wallet.balance;
            return res;
        } else if (request instanceof TL_wallet.getTransactions) {
            TL_wallet.getTransactions req = (TL_wallet.getTransactions) request;
            int offset = pageOffset(req.offset);
            if (offset < 0) {
                return error(400, "OFFSET_INVALID");
            }
            int limit = req.limit > 0 ? req.limit : 10;
            TL_wallet.walletTransactions res = new TL_wallet.walletTransactions();
            int i = offset;
            for (; i < walletTransactions.size() && res.transactions.size() < limit; i++) {
                TL_wallet.walletTransaction tx = walletTransactions.get(i);
                if (tx.incoming ? req.inbound : req.outbound) {
                    res.transactions.add(tx);
                }
            }
            res.next_offset = i < walletTransactions.size() ? String.valueOf(i) : "";
            return res;
        } else if (request instanceof TL_toncenter.performApiRequest) {
            TL_toncenter.performApiRequest req = (TL_toncenter.performApiRequest) request;
            if (!"/api/v2/estimateFee".equals(req.endpoint)) {
                return error(400, "ENDPOINT_INVALID");
            }
            android.net.Uri query = android.net.Uri.parse("?" + (req.query == null ? "" : req.query));
            TLRPC.TL_dataJSON res = new TLRPC.TL_dataJSON();
            try {
                JSONObject json = new JSONObject();
                String nft = query.getQueryParameter("nft");
                if (!isWalletAddress(query.getQueryParameter("address"))) {
                    json.put("ok", false).put("error", "ADDRESS_INVALID");
                } else if (nft != null && !walletNfts.containsKey(nft)) {
                    json.put("ok", false).put("error", "NFT_INVALID");
                } else {
                    json.put("ok", true).put("result", new JSONObject().put("fee", transferFee(query.getQueryParameter("comment"))));
                }
                res.data = json.toString();
            } catch (org.json.JSONException e) {
                return error(500, "INTERNAL");
            }
            return res;
        } else if (request instanceof TL_wallet.sendTransfer) {
            TL_wallet.sendTransfer req = (TL_wallet.sendTransfer) request;
            if (!isWalletAddress(req.to)) {
                return error(400, "ADDRESS_INVALID");
            }
            byte[] message = req.payload == null ? null : WalletNative.open(req.payload);
            if (message == null || !java.util.Arrays.equals(message, WalletEngine.transferMessage(req.to, req.amount, req.comment))) {
                return error(400, "SIGNATURE_INVALID");
            }
            byte[] key = WalletNative.signer(req.payload);
            if (walletPublicKey != null && !java.util.Arrays.equals(walletPublicKey, key)) {
                return error(403, "SIGNATURE_INVALID");
            }
            long fee = transferFee(req.comment);
            if (req.amount <= 0 || wallet.balance < req.amount + fee) {
                return error(400, "BALANCE_TOO_LOW");
            }
            walletPublicKey = key;
            wallet.balance -= req.amount + fee;
            TL_wallet.walletTransaction tx = new TL_wallet.walletTransaction();
            tx.id = "out" + (walletTransactions.size() + 1);
            tx.tx_hash = Long.toHexString(java.util.Arrays.hashCode(req.payload) & 0xffffffffL) + tx.id;
            tx.date = ConnectionsManager.getInstance(account).getCurrentTime();
            tx.amount = -req.amount;
            tx.fee = fee;
            tx.comment = req.comment;
            tx.address = wallet.address;
            tx.peer = new TL_wallet.walletTransactionPeerAddress();
            tx.peer.address = req.to;
            walletTransactions.add(0, tx);
            return tx;
        } else if (request instanceof TL_wallet.getCard) {
            return walletCard;
        } else if (request instanceof TL_wallet.getNfts) {
            TL_wallet.getNfts req = (TL_wallet.getNfts) request;
            ArrayList<TL_wallet.nftItem> all = new ArrayList<>(walletNfts.values());
            int offset = pageOffset(req.offset);
            if (offset < 0) {
                return error(400, "OFFSET_INVALID");
            }
            TL_wallet.nftItems res = new TL_wallet.nftItems();
            int end = Math.min(all.size(), offset + (req.limit > 0 ? req.limit : 20));
            res.items.addAll(all.subList(Math.min(offset, end), end));
            res.next_offset = end < all.size() ? String.valueOf(end) : "";
            return res;
        } else {
            return setCard((TL_wallet.setCardStickers) request);
        }
    }

    // An uploaded file made a document (its name as an attribute), kept with its bytes.
    private TLRPC.TL_messageMediaDocument uploadedDocument(TLRPC.InputMedia input, int date, ByteArrayOutputStream data) {
        TLRPC.TL_document document = new TLRPC.TL_document();
        document.id = input.file.id;
        document.date = date;
        document.mime_type = input.mime_type;
        document.size = data.size();
        document.dc_id = 1;
        document.attributes.addAll(input.attributes);
        if (input.file.name != null) {
            TLRPC.TL_documentAttributeFilename name = new TLRPC.TL_documentAttributeFilename();
            name.file_name = input.file.name;
            document.attributes.add(name);
        }
        documentBytes.put(document.id, data.toByteArray());
        TLRPC.TL_messageMediaDocument media = new TLRPC.TL_messageMediaDocument();
        media.document = document;
        return media;
    }

    // A page's offset (the count already given; none is 0); -1 when it is not a count.
    private static int pageOffset(String offset) {
        try {
            return offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Sets the card's stickers (each one of the wallet's collectibles, once) and background.
    private TLObject setCard(TL_wallet.setCardStickers req) {
        TL_wallet.card card = new TL_wallet.card();
        card.address = wallet.address;
        card.balance = wallet.balance;
        HashSet<String> seen = new HashSet<>();
        for (TL_wallet.inputWalletCardSticker input : req.stickers) {
            TL_wallet.nftItem item = walletNfts.get(input.nft_address);
            if (item == null || !seen.add(input.nft_address) || input.coordinates == null) {
                return error(400, "NFT_INVALID");
            }
            TL_wallet.cardSticker sticker = new TL_wallet.cardSticker();
            sticker.address = wallet.address;
            sticker.nft_address = item.address;
            sticker.nft = item;
            sticker.coordinates = input.coordinates;
            card.stickers.add(sticker);
        }
        if (req.bg_nft_address != null) {
            if (!seen.contains(req.bg_nft_address)) {
                return error(400, "NFT_INVALID");
            }
            card.bg_nft_item = walletNfts.get(req.bg_nft_address);
        }
        walletCard = card;
        return card;
    }

    // Dialogs of a folder, newest top message first, from offset_date down.
    private TLObject getDialogs(TLRPC.TL_messages_getDialogs req) {
        ArrayList<TLRPC.Dialog> list = new ArrayList<>();
        for (TLRPC.Dialog d : dialogs) {
            // Only folder_id and offset_date narrow the list: offset_id, offset_peer,
            // exclude_pinned and hash are ignored. The real server pages by offset_date, offset_id
            // and offset_peer together.
            if (d.folder_id == req.folder_id && (req.offset_date <= 0 || d.last_message_date < req.offset_date)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> Integer.compare(b.last_message_date, a.last_message_date));
        // The answer is always messages.dialogs, even when the limit cuts the list short, whereas
        // the real server answers messages.dialogsSlice for an incomplete list.
        TLRPC.TL_messages_dialogs res = new TLRPC.TL_messages_dialogs();
        res.count = list.size();
        int limit = req.limit > 0 ? req.limit : 100;
        HashSet<Integer> seenUsers = new HashSet<>();
        for (int i = 0; i < list.size() && res.dialogs.size() < limit; i++) {
            TLRPC.Dialog d = list.get(i);
            res.dialogs.add(d);
            for (TLRPC.Message m : messages) {
                if (m.dialog_id == d.id && m.id == d.top_message) {
                    res.messages.add(m);
                    if (m.from_id != null && m.from_id.user_id != 0 && seenUsers.add(m.from_id.user_id)) {
                        addUser(res.users, m.from_id.user_id);
                    }
                }
            }
            if (d.id > 0) {
                if (seenUsers.add((int) d.id)) {
                    addUser(res.users, (int) d.id);
                }
            } else if (chats.containsKey((int) -d.id)) {
                res.chats.add(chats.get((int) -d.id));
            }
        }
        return res;
    }

    // Adds an outgoing message to the state and answers with its updates.
    private TLObject send(TLRPC.InputPeer inputPeer, String text, TLRPC.MessageMedia media, long randomId, int replyToMsgId) {
        long did = inputPeer == null ? Long.MIN_VALUE : inputDialogId(inputPeer);
        if (did == Long.MIN_VALUE) {
            return error(400, "PEER_ID_INVALID");
        }
        // A new id is one past the largest id among all messages, channels included, so messages 5
        // and 8 lead to 9 in any dialog. On the real server each channel numbers its messages
        // separately.
        TLRPC.TL_message m = new TLRPC.TL_message();
        for (TLRPC.Message old : messages) {
            m.id = Math.max(m.id, old.id);
        }
        m.id++;
        m.out = true;
        m.from_id = new TLRPC.TL_peerUser();
        m.from_id.user_id = selfId;
        if (did > 0) {
            m.peer_id = new TLRPC.TL_peerUser();
            m.peer_id.user_id = (int) did;
        } else if (chats.get((int) -did) instanceof TLRPC.TL_channel) {
            m.peer_id = new TLRPC.TL_peerChannel();
            m.peer_id.channel_id = (int) -did;
        } else {
            m.peer_id = new TLRPC.TL_peerChat();
            m.peer_id.chat_id = (int) -did;
        }
        m.dialog_id = did;
        m.date = ConnectionsManager.getInstance(account).getCurrentTime();
        m.message = text;
        m.media = media;
        m.random_id = randomId;
        if (replyToMsgId != 0) {
            m.reply_to = new TLRPC.TL_messageReplyHeader();
            m.reply_to.reply_to_msg_id = replyToMsgId;
        }
        messages.add(m);
        TLRPC.Dialog dialog = null;
        for (TLRPC.Dialog d : dialogs) {
            if (d.id == did) {
                dialog = d;
            }
        }
        if (dialog == null) {
            dialog = new TLRPC.TL_dialog();
            dialog.id = did;
            dialog.peer = m.peer_id;
            dialogs.add(dialog);
        }
        dialog.top_message = m.id;
        dialog.last_message_date = m.date;

        TLRPC.TL_updates updates = new TLRPC.TL_updates();
        TLRPC.TL_updateMessageID idUpdate = new TLRPC.TL_updateMessageID();
        idUpdate.id = m.id;
        idUpdate.random_id = randomId;
        updates.updates.add(idUpdate);
        // Channel messages also arrive as updateNewMessage with the single account-wide pts, while
        // the real server sends updateNewChannelMessage with that channel's own pts.
        TLRPC.TL_updateNewMessage newMessage = new TLRPC.TL_updateNewMessage();
        newMessage.message = m;
        newMessage.pts = ++pts;
        newMessage.pts_count = 1;
        updates.updates.add(newMessage);
        updates.date = m.date;
        addUser(updates.users, selfId);
        if (did > 0 && did != selfId) {
            addUser(updates.users, (int) did);
        } else if (did < 0) {
            updates.chats.add(chats.get((int) -did));
        }
        return updates;
    }

    private TLObject search(TLRPC.TL_messages_search req) {
        long did = req.peer == null || req.peer instanceof TLRPC.TL_inputPeerEmpty ? 0 : inputDialogId(req.peer);
        if (did == Long.MIN_VALUE) {
            return error(400, "PEER_ID_INVALID");
        }
        // The request's filter and from_id are not read: only the dialog, the text, offset_id,
        // add_offset and the dates narrow the result, whereas the real messages.search also
        // filters by media kind and sender.
        String q = req.q == null ? "" : req.q.toLowerCase(Locale.ROOT);
        int limit = req.limit > 0 ? req.limit : 100;
        ArrayList<TLRPC.Message> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TLRPC.Message m = messages.get(i);
            if (did != 0 && m.dialog_id != did) {
                continue;
            }
            if (!q.isEmpty() && (m.message == null || !m.message.toLowerCase(Locale.ROOT).contains(q))) {
                continue;
            }
            if (req.offset_id > 0 && m.id >= req.offset_id || req.min_date > 0 && m.date < req.min_date || req.max_date > 0 && m.date > req.max_date) {
                continue;
            }
            found.add(m);
        }
        found.sort((a, b) -> Integer.compare(b.id, a.id));
        // The answer is always messages.messages, with count set to all found, even when the page
        // holds fewer. The real server answers messages.messagesSlice or messages.channelMessages
        // in those cases.
        TLRPC.TL_messages_messages res = new TLRPC.TL_messages_messages();
        HashSet<Integer> seenUsers = new HashSet<>();
        HashSet<Integer> seenChats = new HashSet<>();
        for (int i = Math.max(req.add_offset, 0); i < found.size() && res.messages.size() < limit; i++) {
            TLRPC.Message m = found.get(i);
            res.messages.add(m);
            for (TLRPC.Peer p : new TLRPC.Peer[]{m.peer_id, m.from_id}) {
                if (p == null) {
                    continue;
                }
                if (p.user_id != 0 && seenUsers.add(p.user_id)) {
                    addUser(res.users, p.user_id);
                }
                int cid = p.chat_id != 0 ? p.chat_id : p.channel_id;
                if (cid != 0 && seenChats.add(cid) && chats.containsKey(cid)) {
                    res.chats.add(chats.get(cid));
                }
            }
        }
        res.count = found.size();
        return res;
    }

    private void addUser(ArrayList<TLRPC.User> list, int uid) {
        TLRPC.User u = users.get(uid);
        if (u != null) {
            list.add(u);
        }
    }

    private void apply(TLRPC.Update update) {
        TLRPC.User u = users.get(updateUserId(update));
        if (u == null) {
            return;
        }
        // The client holds the user objects it was answered with; as over the wire, a change
        // reaches it only through the update, so the server's copy is changed, not the client's.
        u = copyUser(u);
        users.put(u.id, u);
        if (update instanceof TLRPC.TL_updateUserName) {
            TLRPC.TL_updateUserName up = (TLRPC.TL_updateUserName) update;
            u.first_name = up.first_name;
            u.last_name = up.last_name;
            u.username = up.username;
        } else if (update instanceof TLRPC.TL_updateUserPhone) {
            u.phone = ((TLRPC.TL_updateUserPhone) update).phone;
        } else if (update instanceof TLRPC.TL_updateUserPhoto) {
            u.photo = ((TLRPC.TL_updateUserPhoto) update).photo;
        } else if (update instanceof TLRPC.TL_updateUserStatus) {
            u.status = ((TLRPC.TL_updateUserStatus) update).status;
        }
    }

    private static TLRPC.User copyUser(TLRPC.User u) {
        TLRPC.User c = new TLRPC.TL_user();
        c.id = u.id;
        c.access_hash = u.access_hash;
        c.first_name = u.first_name;
        c.last_name = u.last_name;
        c.username = u.username;
        c.phone = u.phone;
        c.photo = u.photo;
        c.status = u.status;
        c.flags = u.flags;
        c.self = u.self;
        c.contact = u.contact;
        c.mutual_contact = u.mutual_contact;
        c.bot = u.bot;
        c.bot_can_edit = u.bot_can_edit;
        c.premium = u.premium;
        return c;
    }

    private static int updateUserId(TLRPC.Update update) {
        if (update instanceof TLRPC.TL_updateUserName) {
            return ((TLRPC.TL_updateUserName) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserPhone) {
            return ((TLRPC.TL_updateUserPhone) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserPhoto) {
            return ((TLRPC.TL_updateUserPhoto) update).user_id;
        } else if (update instanceof TLRPC.TL_updateUserStatus) {
            return ((TLRPC.TL_updateUserStatus) update).user_id;
        } else if (update instanceof TLRPC.TL_updatePeerBlocked) {
            TLRPC.Peer p = ((TLRPC.TL_updatePeerBlocked) update).peer_id;
            return p == null ? 0 : p.user_id;
        }
        return 0;
    }

    private TLRPC.Update updateFromJson(JSONObject o) {
        String type = o.optString("_");
        int uid = o.optInt("user_id");
        switch (type) {
            case "updateUserName": {
                TLRPC.TL_updateUserName u = new TLRPC.TL_updateUserName();
                u.user_id = uid;
                u.first_name = o.optString("first_name");
                u.last_name = o.optString("last_name");
                u.username = o.optString("username", null);
                return u;
            }
            case "updateUserPhone": {
                TLRPC.TL_updateUserPhone u = new TLRPC.TL_updateUserPhone();
                u.user_id = uid;
                u.phone = o.optString("phone");
                return u;
            }
            case "updateUserPhoto": {
                TLRPC.TL_updateUserPhoto u = new TLRPC.TL_updateUserPhoto();
                u.user_id = uid;
                u.date = o.optInt("date", ConnectionsManager.getInstance(account).getCurrentTime());
                u.photo = photoFromId(o.optLong("photo_id"));
                return u;
            }
            case "updateUserStatus": {
                TLRPC.TL_updateUserStatus u = new TLRPC.TL_updateUserStatus();
                u.user_id = uid;
                u.status = statusFromJson(o);
                return u;
            }
            case "updatePeerBlocked": {
                TLRPC.TL_updatePeerBlocked u = new TLRPC.TL_updatePeerBlocked();
                u.peer_id = new TLRPC.TL_peerUser();
                u.peer_id.user_id = uid;
                u.blocked = o.optBoolean("blocked", true);
                return u;
            }
        }
        return null;
    }

    private static TLRPC.UserProfilePhoto photoFromId(long photoId) {
        if (photoId == 0) {
            return new TLRPC.TL_userProfilePhotoEmpty();
        }
        TLRPC.TL_userProfilePhoto photo = new TLRPC.TL_userProfilePhoto();
        photo.photo_id = photoId;
        photo.dc_id = 1;
        photo.photo_small = new TLRPC.TL_fileLocationToBeDeprecated();
        photo.photo_small.dc_id = 1;
        photo.photo_small.volume_id = photoId;
        photo.photo_small.local_id = 1;
        photo.photo_big = new TLRPC.TL_fileLocationToBeDeprecated();
        photo.photo_big.dc_id = 1;
        photo.photo_big.volume_id = photoId;
        photo.photo_big.local_id = 2;
        return photo;
    }

    private static TLRPC.UserStatus statusFromJson(JSONObject o) {
        TLRPC.UserStatus status;
        switch (o.optString("status")) {
            case "online":
                status = new TLRPC.TL_userStatusOnline();
                break;
            case "offline":
                status = new TLRPC.TL_userStatusOffline();
                break;
            case "recently":
                status = new TLRPC.TL_userStatusRecently();
                break;
            default:
                status = new TLRPC.TL_userStatusEmpty();
        }
        status.expires = o.optInt("expires");
        return status;
    }

    private TLRPC.User userFromJson(JSONObject o) throws org.json.JSONException {
        TLRPC.User u = new TLRPC.TL_user();
        u.id = o.getInt("id");
        u.first_name = o.optString("first_name");
        u.last_name = o.optString("last_name");
        u.username = o.optString("username", null);
        u.phone = o.optString("phone", null);
        u.bot = o.optBoolean("bot");
        u.contact = o.optBoolean("contact");
        u.mutual_contact = o.optBoolean("mutual_contact");
        u.self = u.id == selfId;
        // The access hash is made from the id (user 2 gets 62), whereas the real server hands out
        // an opaque access hash that cannot be derived from the id.
        u.access_hash = u.id * 31L;
        u.photo = photoFromId(o.optLong("photo_id"));
        u.status = statusFromJson(o);
        return u;
    }

    private static TLRPC.Peer peerFromJson(JSONObject o) {
        TLRPC.Peer p;
        if (o.has("chat_id")) {
            p = new TLRPC.TL_peerChat();
            p.chat_id = o.optInt("chat_id");
        } else if (o.has("channel_id")) {
            p = new TLRPC.TL_peerChannel();
            p.channel_id = o.optInt("channel_id");
        } else {
            p = new TLRPC.TL_peerUser();
            p.user_id = o.optInt("user_id");
        }
        return p;
    }

    // Dialog ids as the client counts them: users positive, chats and channels negative.
    static long dialogId(TLRPC.Peer p) {
        if (p.user_id != 0) {
            return p.user_id;
        }
        return -(long) (p.chat_id != 0 ? p.chat_id : p.channel_id);
    }

    private long inputDialogId(TLRPC.InputPeer p) {
        if (p instanceof TLRPC.TL_inputPeerSelf) {
            return selfId;
        } else if (p.user_id != 0) {
            return users.containsKey(p.user_id) ? p.user_id : Long.MIN_VALUE;
        }
        int cid = p.chat_id != 0 ? p.chat_id : p.channel_id;
        return chats.containsKey(cid) ? -(long) cid : Long.MIN_VALUE;
    }

    private static TLRPC.TL_error error(int code, String text) {
        TLRPC.TL_error e = new TLRPC.TL_error();
        e.code = code;
        e.text = text;
        return e;
    }

    // The public data of a message's widget, polled by the client: not modified while its hash is the
    // client's; clients poll again after period seconds.
    private TLObject widgetPublicData(TLRPC.TL_messages_getWidgetPublicData req) {
        long did = inputDialogId(req.peer);
        for (TLRPC.Message m : messages) {
            if (m.dialog_id == did && m.id == req.msg_id && m.media instanceof TLRPC.TL_messageMediaWidget) {
                TLRPC.TL_messageMediaWidget widget = (TLRPC.TL_messageMediaWidget) m.media;
                TLRPC.messages_WidgetPublicData res;
                if (req.hash != 0 && req.hash == widget.public_data_hash) {
                    res = new TLRPC.TL_messages_widgetPublicDataNotModified();
                } else {
                    TLRPC.TL_messages_widgetPublicData data = new TLRPC.TL_messages_widgetPublicData();
                    data.data = widget.public_data;
                    data.hash = widget.public_data_hash;
                    res = data;
                }
                res.period = 30;
                return res;
            }
        }
        return error(400, "MESSAGE_ID_INVALID");
    }

    // A message's widget: its source is sent zlib-compressed, as the server does; data as JSON text.
    private static TLRPC.TL_messageMediaWidget widgetFromJson(JSONObject o) {
        TLRPC.TL_messageMediaWidget media = new TLRPC.TL_messageMediaWidget();
        media.widget_id = o.optLong("widget_id");
        media.width = o.optInt("width");
        media.height = o.optInt("height");
        media.can_query = o.optBoolean("can_query");
        media.background_query = o.optBoolean("background_query");
        media.is_copy = o.optBoolean("is_copy");
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(String.valueOf(o.opt("source")).getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        media.payload = out.toByteArray();
        media.chat_data = o.has("chat_data") ? String.valueOf(o.opt("chat_data")) : null;
        media.public_data = o.has("public_data") ? String.valueOf(o.opt("public_data")) : null;
        media.public_data_hash = o.optLong("public_data_hash");
        return media;
    }
}
