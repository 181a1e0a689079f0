package org.telegram.tgnet;

import java.util.ArrayList;

// The TL types of the messenger API, with the fields and the serialization that the tree uses.
// Constructor ids are this program's own; objects are written as constructor id + fields.
public class TLRPC {

    /**
     * Comes before every list: the magic, then the element count, then each element with its own
     * constructor id.
     */
    public static final int VECTOR = 0x1cb5c415;

    /**
     * Same shape as the static TLdeserialize methods, so readVector can take
     * PhotoSize::TLdeserialize and the like.
     */
    interface Reader<T> {
        T read(AbstractSerializedData stream, int constructor, boolean exception);
    }

    /**
     * Neither the list nor any element may be null. An empty list takes 8 bytes: the magic and a
     * zero count.
     */
    static <T extends TLObject> void writeVector(AbstractSerializedData stream, ArrayList<T> list) {
        stream.writeInt32(VECTOR);
        stream.writeInt32(list.size());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).serializeToStream(stream);
        }
    }

    /**
     * Appends to list, so items already in it stay. With exception false, a wrong magic leaves
     * list untouched with those 4 bytes consumed. A null element stops the read, keeping earlier
     * items and leaving the rest of the vector unread. A zero or negative count reads nothing
     * more.
     */
    static <T> void readVector(AbstractSerializedData stream, boolean exception, ArrayList<T> list, Reader<T> reader) {
        int magic = stream.readInt32(exception);
        if (magic != VECTOR) {
            if (exception) {
                throw new RuntimeException(String.format("wrong Vector magic, got %x", magic));
            }
            return;
        }
        int count = stream.readInt32(exception);
        for (int i = 0; i < count; i++) {
            // Each element carries its own constructor id, which is read here and passed to the
            // reader.
            T object = reader.read(stream, stream.readInt32(exception), exception);
            if (object == null) {
                return;
            }
            list.add(object);
        }
    }

    /**
     * With exception false this returns quietly and the caller hands back null, leaving the stream
     * just past the constructor id.
     */
    static void unknown(int constructor, String type, boolean exception) {
        if (exception) {
            throw new RuntimeException(String.format("can't parse magic %x in %s", constructor, type));
        }
    }

    /**
     * No null check: a null object throws NullPointerException.
     */
    static void writeObject(AbstractSerializedData stream, TLObject object) {
        object.serializeToStream(stream);
    }

    // ---- basic types ----

    // A JSON document carried as a string (answers of the TON API pass-through).
    public static class TL_dataJSON extends TLObject {
        /**
         * Like every type here without its own readParams and serializeToStream, this reads
         * nothing and writes nothing, not even a constructor id. getObjectSize gives 0.
         */
        public String data;
    }

    /**
     * Written as id, code and text. A null text is written as an empty string and reads back as
     * "", never null.
     */
    public static class TL_error extends TLObject {
        public static final int constructor = 0x7a010001;

        public int code;
        public String text;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            code = stream.readInt32(exception);
            text = stream.readString(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(code);
            stream.writeString(text);
        }
    }

    /**
     * The two values carry no fields. Each is just its 4-byte constructor id, and nothing follows
     * the id when reading.
     */
    public static abstract class Bool extends TLObject {
    }

    public static class TL_boolTrue extends Bool {
        public static final int constructor = 0x7a010002;

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static class TL_boolFalse extends Bool {
        public static final int constructor = 0x7a010003;

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    // ---- peers ----

    public static abstract class Peer extends TLObject {
        /**
         * Only the field matching the subclass is read or written; the other two stay 0.
         */
        public int user_id;
        public int chat_id;
        public int channel_id;

        /**
         * The caller reads the constructor id and passes it in; this reads the fields. An unknown
         * id gives null when exception is false.
         */
        public static Peer TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Peer result = null;
            switch (constructor) {
                case TL_peerUser.constructor:
                    result = new TL_peerUser();
                    break;
                case TL_peerChat.constructor:
                    result = new TL_peerChat();
                    break;
                case TL_peerChannel.constructor:
                    result = new TL_peerChannel();
                    break;
            }
            if (result == null) {
                unknown(constructor, "Peer", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_peerUser extends Peer {
        public static final int constructor = 0x7a010010;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            user_id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // 8 bytes in all: the id, then user_id.
            stream.writeInt32(user_id);
        }
    }

    public static class TL_peerChat extends Peer {
        public static final int constructor = 0x7a010011;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            chat_id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(chat_id);
        }
    }

    public static class TL_peerChannel extends Peer {
        public static final int constructor = 0x7a010012;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            channel_id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(channel_id);
        }
    }

    public static abstract class InputPeer extends TLObject {
        public int user_id;
        public int chat_id;
        public int channel_id;
        public long access_hash;
    }

    public static class TL_inputPeerSelf extends InputPeer {
    }

    public static class TL_inputPeerUser extends InputPeer {
    }

    public static class TL_inputPeerChat extends InputPeer {
    }

    public static class TL_inputPeerChannel extends InputPeer {
    }

    public static class TL_inputPeerEmpty extends InputPeer {
    }

    public static abstract class InputUser extends TLObject {
        public int user_id;
        public long access_hash;
    }

    public static class TL_inputUser extends InputUser {
    }

    public static class TL_inputUserEmpty extends InputUser {
    }

    public static class TL_peerSettings extends TLObject {
        public int flags;
        public boolean add_contact;
        public boolean block_contact;
    }

    public static class TL_peerNotifySettings extends TLObject {
        public int flags;
    }

    // ---- files and photos ----

    public static abstract class FileLocation extends TLObject {
        public int dc_id;
        public long volume_id;
        public int local_id;
        public long secret;
        /**
         * TL_fileLocationToBeDeprecated carries only dc_id, volume_id and local_id. secret and
         * file_reference come back 0 and null after a round trip.
         */
        public byte[] file_reference;

        /**
         * Only one constructor id is known; any other is treated as unknown.
         */
        public static FileLocation TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            FileLocation result = null;
            if (constructor == TL_fileLocationToBeDeprecated.constructor) {
                result = new TL_fileLocationToBeDeprecated();
            }
            if (result == null) {
                unknown(constructor, "FileLocation", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_fileLocationToBeDeprecated extends FileLocation {
        public static final int constructor = 0x7a010020;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            dc_id = stream.readInt32(exception);
            volume_id = stream.readInt64(exception);
            local_id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // 20 bytes: id 4, dc_id 4, volume_id 8, local_id 4.
            stream.writeInt32(dc_id);
            stream.writeInt64(volume_id);
            stream.writeInt32(local_id);
        }
    }

    public static abstract class UserProfilePhoto extends TLObject {
        public int flags;
        public long photo_id;
        public int dc_id;
        public FileLocation photo_small;
        public FileLocation photo_big;

        public static UserProfilePhoto TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            UserProfilePhoto result = null;
            switch (constructor) {
                case TL_userProfilePhoto.constructor:
                    result = new TL_userProfilePhoto();
                    break;
                case TL_userProfilePhotoEmpty.constructor:
                    result = new TL_userProfilePhotoEmpty();
                    break;
            }
            if (result == null) {
                unknown(constructor, "UserProfilePhoto", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_userProfilePhoto extends UserProfilePhoto {
        public static final int constructor = 0x7a010021;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Bit 4 means photo_small follows and bit 8 means photo_big follows, each as a
            // FileLocation with its own id.
            flags = stream.readInt32(exception);
            photo_id = stream.readInt64(exception);
            dc_id = stream.readInt32(exception);
            if ((flags & 4) != 0) {
                photo_small = FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
            if ((flags & 8) != 0) {
                photo_big = FileLocation.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // Both bits are set from the fields before writing, so a stale flag never makes the
            // reader expect an absent object. Other bits pass through, and the flags field itself
            // is changed.
            flags = photo_small != null ? (flags | 4) : (flags & ~4);
            flags = photo_big != null ? (flags | 8) : (flags & ~8);
            stream.writeInt32(flags);
            stream.writeInt64(photo_id);
            stream.writeInt32(dc_id);
            // Order must match readParams, small before big. With both set the object takes 20 +
            // 20 + 20 = 60 bytes; with neither, 20.
            if (photo_small != null) {
                photo_small.serializeToStream(stream);
            }
            if (photo_big != null) {
                photo_big.serializeToStream(stream);
            }
        }
    }

    /**
     * Just the 4-byte id. readParams stays the base no-op, so photo_id and the rest keep their
     * defaults.
     */
    public static class TL_userProfilePhotoEmpty extends UserProfilePhoto {
        public static final int constructor = 0x7a010022;

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
        }
    }

    public static abstract class ChatPhoto extends TLObject {
        public long photo_id;
        public int dc_id;
        public FileLocation photo_small;
        public FileLocation photo_big;
    }

    public static class TL_chatPhoto extends ChatPhoto {
    }

    public static class TL_chatPhotoEmpty extends ChatPhoto {
    }

    public static abstract class PhotoSize extends TLObject {
        public String type;
        public int w;
        public int h;
        public int size;
        public byte[] bytes;

        public static PhotoSize TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            PhotoSize result = null;
            switch (constructor) {
                case TL_photoSize.constructor:
                    result = new TL_photoSize();
                    break;
                case TL_photoPathSize.constructor:
                    result = new TL_photoPathSize();
                    break;
            }
            if (result == null) {
                unknown(constructor, "PhotoSize", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_photoSize extends PhotoSize {
        public static final int constructor = 0x7a010023;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // bytes is not carried by this form.
            type = stream.readString(exception);
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
            size = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // With type "s": 4 + 4 (length byte, one char, 2 padding) + 12 = 20 bytes.
            stream.writeString(type);
            stream.writeInt32(w);
            stream.writeInt32(h);
            stream.writeInt32(size);
        }
    }

    // A thumbnail given as an SVG path, encoded in bytes.
    public static class TL_photoPathSize extends PhotoSize {
        public static final int constructor = 0x7a010024;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            type = stream.readString(exception);
            // A null bytes that was written reads back as an empty array.
            bytes = stream.readByteArray(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeString(type);
            stream.writeByteArray(bytes);
        }
    }

    public static abstract class Photo extends TLObject {
        public int flags;
        public long id;
        public long access_hash;
        public byte[] file_reference;
        public int date;
        public int dc_id;
        /**
         * Starts empty. readVector appends, so reading into a used object adds to the old sizes.
         */
        public ArrayList<PhotoSize> sizes = new ArrayList<>();

        public static Photo TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Photo result = null;
            switch (constructor) {
                case TL_photo.constructor:
                    result = new TL_photo();
                    break;
                case TL_photoEmpty.constructor:
                    result = new TL_photoEmpty();
                    break;
            }
            if (result == null) {
                unknown(constructor, "Photo", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_photo extends Photo {
        public static final int constructor = 0x7a010025;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // flags and file_reference are not carried by this form.
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            dc_id = stream.readInt32(exception);
            readVector(stream, exception, sizes, PhotoSize::TLdeserialize);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(dc_id);
            // With no sizes: 4 + 8 + 8 + 4 + 4 + 8 = 36 bytes.
            writeVector(stream, sizes);
        }
    }

    public static class TL_photoEmpty extends Photo {
        public static final int constructor = 0x7a010026;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Only id; every other field keeps its default.
            id = stream.readInt64(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
        }
    }

    public static abstract class DocumentAttribute extends TLObject {
        public int flags;
        public int w;
        public int h;
        public double duration;
        public String file_name;
        public boolean supports_streaming;

        public static DocumentAttribute TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            DocumentAttribute result = null;
            switch (constructor) {
                case TL_documentAttributeImageSize.constructor:
                    result = new TL_documentAttributeImageSize();
                    break;
                case TL_documentAttributeFilename.constructor:
                    result = new TL_documentAttributeFilename();
                    break;
                case TL_documentAttributeVideo.constructor:
                    result = new TL_documentAttributeVideo();
                    break;
            }
            if (result == null) {
                unknown(constructor, "DocumentAttribute", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_documentAttributeImageSize extends DocumentAttribute {
        public static final int constructor = 0x7a010027;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(w);
            stream.writeInt32(h);
        }
    }

    public static class TL_documentAttributeFilename extends DocumentAttribute {
        public static final int constructor = 0x7a010028;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            file_name = stream.readString(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeString(file_name);
        }
    }

    public static class TL_documentAttributeVideo extends DocumentAttribute {
        public static final int constructor = 0x7a010029;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            // Bit 2 is the only flag read into a field; the other bits are kept as read.
            supports_streaming = (flags & 2) != 0;
            duration = stream.readDouble(exception);
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // supports_streaming decides bit 2 on every write, and the other bits are written as
            // they are. 24 bytes in all: id, flags, 8-byte duration, w, h.
            flags = supports_streaming ? (flags | 2) : (flags & ~2);
            stream.writeInt32(flags);
            stream.writeDouble(duration);
            stream.writeInt32(w);
            stream.writeInt32(h);
        }
    }

    public static abstract class Document extends TLObject {
        public int flags;
        public long id;
        public long access_hash;
        public byte[] file_reference;
        public int user_id;
        public int date;
        public String file_name;
        public String mime_type;
        public long size;
        public ArrayList<PhotoSize> thumbs = new ArrayList<>();
        public int version;
        public int dc_id;
        public byte[] key;
        public byte[] iv;
        public ArrayList<DocumentAttribute> attributes = new ArrayList<>();
        public String localPath;

        public static Document TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Document result = null;
            switch (constructor) {
                case TL_document.constructor:
                    result = new TL_document();
                    break;
                case TL_documentEmpty.constructor:
                    result = new TL_documentEmpty();
                    break;
            }
            if (result == null) {
                unknown(constructor, "Document", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_document extends Document {
        public static final int constructor = 0x7a01002a;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Carried: id, access_hash, date, mime_type, size, dc_id, thumbs and attributes.
            // flags, file_reference, user_id, file_name, version, key, iv and localPath are not
            // written, so they are lost on a round trip.
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            // A null mime_type is written as "" and reads back as "".
            mime_type = stream.readString(exception);
            // size is 64 bits on the wire.
            size = stream.readInt64(exception);
            dc_id = stream.readInt32(exception);
            readVector(stream, exception, thumbs, PhotoSize::TLdeserialize);
            readVector(stream, exception, attributes, DocumentAttribute::TLdeserialize);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeString(mime_type);
            stream.writeInt64(size);
            stream.writeInt32(dc_id);
            writeVector(stream, thumbs);
            // thumbs and attributes may be empty but must hold no null elements.
            writeVector(stream, attributes);
        }
    }

    public static class TL_documentEmpty extends Document {
        public static final int constructor = 0x7a01002b;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // 12 bytes: the id, then this id.
            id = stream.readInt64(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt64(id);
        }
    }

    public static abstract class InputFile extends TLObject {
        public long id;
        public int parts;
        public String name;
    }

    public static class TL_inputFile extends InputFile {
    }

    public static class TL_inputFileBig extends InputFile {
    }

    public static class TL_secureFile extends TLObject {
        public long id;
        public long access_hash;
        public long size;
        public int dc_id;
        public int date;
        public byte[] secret;
    }

    public static abstract class WebDocument extends TLObject {
        public String url;
        public long access_hash;
        public int size;
        public String mime_type;
        public ArrayList<DocumentAttribute> attributes = new ArrayList<>();
    }

    public static abstract class GeoPoint extends TLObject {
        /**
         * Named _long because long is a Java keyword.
         */
        public double _long;
        public double lat;
        public long access_hash;
    }

    public static class TL_geoPoint extends GeoPoint {
    }

    public static class TL_geoPointEmpty extends GeoPoint {
    }

    // ---- users and chats ----

    public static abstract class UserStatus extends TLObject {
        public int expires;
    }

    public static class TL_userStatusOnline extends UserStatus {
    }

    public static class TL_userStatusOffline extends UserStatus {
    }

    public static class TL_userStatusRecently extends UserStatus {
    }

    public static class TL_userStatusEmpty extends UserStatus {
    }

    public static abstract class User extends TLObject {
        public int id;
        public long access_hash;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
        public UserProfilePhoto photo;
        public UserStatus status;
        public int flags;
        public boolean self;
        public boolean contact;
        public boolean mutual_contact;
        public boolean bot;
        public boolean bot_can_edit;
        public boolean premium;
    }

    public static class TL_user extends User {
    }

    public static class TL_userEmpty extends User {
    }

    public static class UserFull extends TLObject {
        public int flags;
        public int id;
        public User user;
        public boolean blocked;
        public TL_peerSettings settings;
        public TL_peerNotifySettings notify_settings;
        public org.telegram.tgnet.tl.TL_wallet.card wallet_card;
    }

    public static class TL_userFull extends UserFull {
    }

    public static class TL_users_getFullUser extends TLMethod<TL_users_userFull> {
        public InputUser id;
    }

    public static class TL_users_userFull extends TLObject {
        public UserFull full_user;
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_chatBannedRights extends TLObject {
        public int flags;
        public int until_date;
        public boolean manage_linked_peers;
    }

    public static class TL_chatAdminRights extends TLObject {
        public int flags;
    }

    public static abstract class Chat extends TLObject {
        public int flags;
        public int id;
        public long access_hash;
        public String title;
        public String username;
        public ChatPhoto photo;
        public int participants_count;
        public int date;
        public int version;
        public boolean creator;
        public boolean left;
        public boolean kicked;
        public boolean deactivated;
        public boolean broadcast;
        public boolean megagroup;
        public InputChannel migrated_to;
        public TL_chatAdminRights admin_rights;
        public TL_chatBannedRights default_banned_rights;
    }

    public static class TL_chat extends Chat {
    }

    public static class TL_channel extends Chat {
    }

    public static abstract class InputChannel extends TLObject {
        public int channel_id;
        public long access_hash;
    }

    public static class TL_inputChannel extends InputChannel {
    }

    public static class TL_inputChannelEmpty extends InputChannel {
    }

    public static abstract class EncryptedChat extends TLObject {
        public int id;
        public long access_hash;
        public int date;
        public int user_id;
    }

    public static class TL_contact extends TLObject {
        public int user_id;
        public boolean mutual;
    }

    public static class TL_topPeer extends TLObject {
        public Peer peer;
    }

    public static class TL_contacts_found extends TLObject {
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_chatInviteImporter extends TLObject {
        public int flags;
        public int user_id;
        public int date;
    }

    public static class TL_readParticipantDate extends TLObject {
        public int user_id;
        public int date;
    }

    public static class TL_help_country extends TLObject {
        public int flags;
        public boolean hidden;
        public String iso2;
        public String name;
    }

    public static abstract class ChatParticipant extends TLObject {
        public int user_id;
        public int date;
    }

    public static class TL_chatParticipant extends ChatParticipant {
    }

    public static class TL_chatParticipants extends TLObject {
        public int chat_id;
        public ArrayList<ChatParticipant> participants = new ArrayList<>();
        public int version;
    }

    public static abstract class ChatFull extends TLObject {
        public int flags;
        public int id;
        public TL_chatParticipants participants;
        public int participants_count;
        // a community's chats
        public ArrayList<org.telegram.tgnet.tl.TL_communities.CommunityPeer> linked_peers;
    }

    public static class TL_chatFull extends ChatFull {
    }

    public static class TL_messages_chatFull extends TLObject {
        public ChatFull full_chat;
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static abstract class ChannelParticipant extends TLObject {
        public Peer peer;
        public int date;
    }

    public static class TL_channelParticipant extends ChannelParticipant {
    }

    public static class TL_channels_channelParticipants extends TLObject {
        public int count;
        public ArrayList<ChannelParticipant> participants = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    // ---- dialogs ----

    public static abstract class Dialog extends TLObject {
        public int flags;
        public boolean pinned;
        public Peer peer;
        public int top_message;
        public int unread_count;
        public int unread_mentions_count;
        public TL_peerNotifySettings notify_settings;
        public int folder_id;
        public long id;
        public int last_message_date;
    }

    public static class TL_dialog extends Dialog {
    }

    public static class TL_dialogFolder extends Dialog {
    }

    public static class TL_forumTopic extends TLObject {
        public int flags;
        public int id;
        public int date;
        public String title;
        public int top_message;
        public int unread_count;
    }

    // ---- messages ----

    public static abstract class MessageEntity extends TLObject {
        public int offset;
        public int length;
        public String url;
        public String language;
        public long document_id;

        public static MessageEntity TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            MessageEntity result = null;
            switch (constructor) {
                case TL_messageEntityBold.constructor:
                    result = new TL_messageEntityBold();
                    break;
                case TL_messageEntityItalic.constructor:
                    result = new TL_messageEntityItalic();
                    break;
                case TL_messageEntityCode.constructor:
                    result = new TL_messageEntityCode();
                    break;
                case TL_messageEntityTextUrl.constructor:
                    result = new TL_messageEntityTextUrl();
                    break;
                case TL_messageEntityFormattedDate.constructor:
                    result = new TL_messageEntityFormattedDate();
                    break;
            }
            if (result == null) {
                unknown(constructor, "MessageEntity", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    // Entities of offset + length; subclasses add their own fields.
    static abstract class SimpleEntity extends MessageEntity {
        /**
         * The concrete constructor id, written first by serializeToStream. readParams does not
         * read it, since the caller has already consumed it.
         */
        abstract int id();

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Subclasses call super first, then read their own fields; the write order must match.
            offset = stream.readInt32(exception);
            length = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(id());
            stream.writeInt32(offset);
            // A plain entity takes 12 bytes: id, offset, length.
            stream.writeInt32(length);
        }
    }

    public static class TL_messageEntityBold extends SimpleEntity {
        public static final int constructor = 0x7a010030;

        int id() {
            return constructor;
        }
    }

    public static class TL_messageEntityItalic extends SimpleEntity {
        public static final int constructor = 0x7a010031;

        int id() {
            return constructor;
        }
    }

    public static class TL_messageEntityCode extends SimpleEntity {
        public static final int constructor = 0x7a010032;

        int id() {
            return constructor;
        }
    }

    public static class TL_messageEntityTextUrl extends SimpleEntity {
        public static final int constructor = 0x7a010033;

        int id() {
            return constructor;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            super.readParams(stream, exception);
            // With url "ab": 12 + 4 = 16 bytes.
            url = stream.readString(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            super.serializeToStream(stream);
            stream.writeString(url);
        }
    }

    // A date shown in the reader's format; flags say which parts show.
    public static class TL_messageEntityFormattedDate extends SimpleEntity {
        public static final int constructor = 0x7a010034;

        public int flags;
        public boolean relative;
        public boolean short_time;
        public boolean long_time;
        public boolean short_date;
        public boolean long_date;
        public boolean day_of_week;
        public int date;

        int id() {
            return constructor;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            super.readParams(stream, exception);
            // applyFlags runs right after flags is read, so the booleans match the bits before
            // date is read.
            flags = stream.readInt32(exception);
            applyFlags();
            date = stream.readInt32(exception);
        }

        // Sets the parts shown from flags.
        public void applyFlags() {
            // Call after setting flags directly, because serializeToStream rebuilds flags from
            // these booleans.
            relative = (flags & 1) != 0;
            short_time = (flags & 2) != 0;
            long_time = (flags & 4) != 0;
            short_date = (flags & 8) != 0;
            long_date = (flags & 16) != 0;
            day_of_week = (flags & 32) != 0;
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            super.serializeToStream(stream);
            // Rebuilt from the six booleans only, so any other bit read in is dropped. For
            // example, relative plus short_date gives 1 | 8 = 9.
            flags = (relative ? 1 : 0) | (short_time ? 2 : 0) | (long_time ? 4 : 0) | (short_date ? 8 : 0) | (long_date ? 16 : 0) | (day_of_week ? 32 : 0);
            stream.writeInt32(flags);
            stream.writeInt32(date);
        }
    }

    // The entity list of a text, stored as one object.
    public static class TL_graph_messageEntities extends TLObject {
        public static final int constructor = 0x7a010035;

        public ArrayList<MessageEntity> entities = new ArrayList<>();

        /**
         * Accepts only its own constructor id; anything else gives null, or throws when exception
         * is true.
         */
        public static TL_graph_messageEntities TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            if (constructor != TL_graph_messageEntities.constructor) {
                unknown(constructor, "TL_graph_messageEntities", exception);
                return null;
            }
            TL_graph_messageEntities result = new TL_graph_messageEntities();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            readVector(stream, exception, entities, MessageEntity::TLdeserialize);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // With no entities: 12 bytes, being id, vector magic and a count of 0.
            writeVector(stream, entities);
        }
    }

    public static class TL_textWithEntities extends TLObject {
        public String text;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
    }

    public static class TL_messageReplyHeader extends TLObject {
        public static final int constructor = 0x7a010036;

        public int flags;
        public int reply_to_msg_id;
        public Peer reply_to_peer_id;
        public long reply_to_random_id;

        public static TL_messageReplyHeader TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            if (constructor != TL_messageReplyHeader.constructor) {
                unknown(constructor, "MessageReplyHeader", exception);
                return null;
            }
            TL_messageReplyHeader result = new TL_messageReplyHeader();
            result.readParams(stream, exception);
            return result;
        }

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            flags = stream.readInt32(exception);
            reply_to_msg_id = stream.readInt32(exception);
            // Bit 1 means a Peer with its own id follows.
            if ((flags & 1) != 0) {
                reply_to_peer_id = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
            reply_to_random_id = stream.readInt64(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // Bit 1 is set from reply_to_peer_id before writing, and other bits pass through.
            // Without a peer the header takes 20 bytes; with a user peer, 28.
            flags = reply_to_peer_id != null ? (flags | 1) : (flags & ~1);
            stream.writeInt32(flags);
            stream.writeInt32(reply_to_msg_id);
            if (reply_to_peer_id != null) {
                reply_to_peer_id.serializeToStream(stream);
            }
            stream.writeInt64(reply_to_random_id);
        }
    }

    public static abstract class MessageMedia extends TLObject {
        public int flags;
        public Photo photo;
        public Document document;
        public GeoPoint geo;
        public String title;
        public String first_name;
        public String last_name;
        public int user_id;
        public WebPage webpage;

        /**
         * Only these three kinds are parsed; any other id counts as unknown.
         */
        public static MessageMedia TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            MessageMedia result = null;
            switch (constructor) {
                case TL_messageMediaEmpty.constructor:
                    result = new TL_messageMediaEmpty();
                    break;
                case TL_messageMediaPhoto.constructor:
                    result = new TL_messageMediaPhoto();
                    break;
                case TL_messageMediaDocument.constructor:
                    result = new TL_messageMediaDocument();
                    break;
            }
            if (result == null) {
                unknown(constructor, "MessageMedia", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_messageMediaEmpty extends MessageMedia {
        public static final int constructor = 0x7a010040;

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            // Just the 4-byte id.
            stream.writeInt32(constructor);
        }
    }

    public static class TL_messageMediaPhoto extends MessageMedia {
        public static final int constructor = 0x7a010041;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // With exception false and an unknown photo id, photo is left null.
            photo = Photo.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // photo must be set before writing.
            photo.serializeToStream(stream);
        }
    }

    public static class TL_messageMediaDocument extends MessageMedia {
        public static final int constructor = 0x7a010042;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            document = Document.TLdeserialize(stream, stream.readInt32(exception), exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // document must be set before writing.
            document.serializeToStream(stream);
        }
    }

    // A bot's widget inside a message.
    public static class TL_messageMediaWidget extends MessageMedia {
        public long widget_id;
        public int width;
        public int height;
        public boolean can_query;
        public boolean background_query;
        public boolean is_copy;
        public byte[] payload;
        public String chat_data;
        public String public_data;
        public long public_data_hash;
    }

    public static abstract class MessageExtendedMedia extends TLObject {
        public MessageMedia media;
    }

    public static abstract class MessageAction extends TLObject {
        public String message;
    }

    // A transfer of grams (wallet currency) shown in the chat.
    public static class TL_messageActionGramTransfer extends MessageAction {
        public long amount;
        public String peer_address;
        public String comment;
        public byte[] comment_encrypted;
        public boolean comment_encrypted_preparing;
    }

    public static abstract class Message extends TLObject {
        public int flags;
        public int id;
        public Peer from_id;
        public Peer peer_id;
        public int date;
        public String message;
        public MessageMedia media;
        public MessageAction action;
        public TL_messageReplyHeader reply_to;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public int views;
        public int forwards;
        public boolean out;
        public boolean mentioned;
        public boolean post;
        public boolean pinned;
        public boolean unread;
        public int send_state;
        /**
         * Starts as "", and null is written as "", so readAttachPath reads back "" rather than
         * null.
         */
        public String attachPath = "";
        public long dialog_id;
        public long random_id;
        public int ttl;
        public Message replyMessage;
        public boolean scheduled;
        public int stickerVerified;
        public int type;

        // Reads the attach path stored after the body; a message from the current user is outgoing.
        public void readAttachPath(AbstractSerializedData stream, long currentUserId) {
            // Call after readParams: this reads the string TL_message writes after its body, and
            // does nothing when no bytes remain.
            if (stream.remaining() > 0) {
                // Reads with exception false, so this never throws.
                attachPath = stream.readString(false);
            }
            // Only ever sets out, never clears it; a currentUserId of 0 skips the check.
            if (currentUserId != 0 && from_id != null && from_id.user_id == currentUserId) {
                out = true;
            }
        }

        /**
         * The attach path after a TL_message body is not read here. readAttachPath must follow, or
         * the next read starts at that string.
         */
        public static Message TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            Message result = null;
            if (constructor == TL_message.constructor) {
                result = new TL_message();
            } else if (constructor == TL_messageEmpty.constructor) {
                result = new TL_messageEmpty();
            }
            if (result == null) {
                unknown(constructor, "Message", exception);
            } else {
                result.readParams(stream, exception);
            }
            return result;
        }
    }

    public static class TL_message extends Message {
        public static final int constructor = 0x7a010050;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Flag bits: 2 out, 8 reply_to, 16 mentioned, 128 entities, 256 from_id, 512 media,
            // 16384 (1 << 14) post, 16777216 (1 << 24) pinned.
            flags = stream.readInt32(exception);
            out = (flags & 2) != 0;
            mentioned = (flags & 16) != 0;
            post = (flags & 16384) != 0;
            pinned = (flags & 16777216) != 0;
            id = stream.readInt32(exception);
            if ((flags & 256) != 0) {
                from_id = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
            peer_id = Peer.TLdeserialize(stream, stream.readInt32(exception), exception);
            if ((flags & 8) != 0) {
                reply_to = TL_messageReplyHeader.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
            date = stream.readInt32(exception);
            message = stream.readString(exception);
            if ((flags & 512) != 0) {
                media = MessageMedia.TLdeserialize(stream, stream.readInt32(exception), exception);
            }
            // Without bit 128, entities is left as it was, which is empty for a new object.
            if ((flags & 128) != 0) {
                readVector(stream, exception, entities, MessageEntity::TLdeserialize);
            }
            views = stream.readInt32(exception);
            forwards = stream.readInt32(exception);
            // send_state, dialog_id and random_id are written too, so they survive a round trip.
            // unread, ttl, scheduled and the other local fields do not.
            send_state = stream.readInt32(exception);
            dialog_id = stream.readInt64(exception);
            random_id = stream.readInt64(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            // Every presence bit is rebuilt from the fields before writing, so writer and reader
            // agree. Bits not listed pass through, and the flags field itself is changed.
            flags = out ? (flags | 2) : (flags & ~2);
            flags = mentioned ? (flags | 16) : (flags & ~16);
            flags = post ? (flags | 16384) : (flags & ~16384);
            flags = pinned ? (flags | 16777216) : (flags & ~16777216);
            flags = from_id != null ? (flags | 256) : (flags & ~256);
            flags = reply_to != null ? (flags | 8) : (flags & ~8);
            flags = media != null ? (flags | 512) : (flags & ~512);
            // A null or empty entities list clears bit 128 and writes no vector.
            flags = entities != null && !entities.isEmpty() ? (flags | 128) : (flags & ~128);
            stream.writeInt32(flags);
            stream.writeInt32(id);
            if (from_id != null) {
                from_id.serializeToStream(stream);
            }
            // peer_id must be set, since it is the one object always written.
            peer_id.serializeToStream(stream);
            if (reply_to != null) {
                reply_to.serializeToStream(stream);
            }
            stream.writeInt32(date);
            stream.writeString(message);
            if (media != null) {
                media.serializeToStream(stream);
            }
            if ((flags & 128) != 0) {
                writeVector(stream, entities);
            }
            // With nothing optional, an empty text and an empty attach path, a message takes 60
            // bytes.
            stream.writeInt32(views);
            stream.writeInt32(forwards);
            stream.writeInt32(send_state);
            stream.writeInt64(dialog_id);
            stream.writeInt64(random_id);
            // The local attach path follows the body; readAttachPath reads it back.
            stream.writeString(attachPath == null ? "" : attachPath);
        }
    }

    public static class TL_messageEmpty extends Message {
        public static final int constructor = 0x7a010051;

        @Override
        public void readParams(AbstractSerializedData stream, boolean exception) {
            // Only id; no attach path follows a TL_messageEmpty.
            id = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            stream.writeInt32(constructor);
            stream.writeInt32(id);
        }
    }

    public static abstract class messages_Messages extends TLObject {
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public int flags;
        public int count;
    }

    public static class TL_messages_messages extends messages_Messages {
    }

    public static class TL_messages_messagesSlice extends messages_Messages {
    }

    public static abstract class MessagesFilter extends TLObject {
    }

    public static class TL_inputMessagesFilterEmpty extends MessagesFilter {
    }

    public static class TL_sponsoredMessage extends TLObject {
        public int flags;
        public byte[] random_id;
        public String url;
        public String title;
        public String message;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public Photo photo;
        public MessageMedia media;
    }

    public static class TL_exportedNoPaidMessagesToken extends TLObject {
        public String token;
        public String url;
        public int expires;
    }

    public static abstract class PollAnswer extends TLObject {
        public TL_textWithEntities text;
        public byte[] option;
    }

    public static abstract class TodoItem extends TLObject {
        public int id;
        public TL_textWithEntities title;
    }

    public static abstract class ReactionCount extends TLObject {
        public int flags;
        public int count;
    }

    // ---- updates ----

    public static abstract class Update extends TLObject {
    }

    public static class TL_updateUserName extends Update {
        public int user_id;
        public String first_name;
        public String last_name;
        public String username;
    }

    public static class TL_updateUserPhone extends Update {
        public int user_id;
        public String phone;
    }

    public static class TL_updateUserPhoto extends Update {
        public int user_id;
        public int date;
        public UserProfilePhoto photo;
        public boolean previous;
    }

    public static class TL_updateUserStatus extends Update {
        public int user_id;
        public UserStatus status;
    }

    public static class TL_updatePeerBlocked extends Update {
        public Peer peer_id;
        public boolean blocked;
    }

    public static class TL_updatePeerSettings extends Update {
        public Peer peer;
        public TL_peerSettings settings;
    }

    public static class TL_updateReadHistoryOutbox extends Update {
        public Peer peer;
    }

    public static class TL_updateGroupCallParticipants extends Update {
        public ArrayList<GroupCallParticipant> participants = new ArrayList<>();
        public int version;
    }

    // The id the server gave to a message sent with random_id.
    public static class TL_updateMessageID extends Update {
        public int id;
        public long random_id;
    }

    public static class TL_updateNewMessage extends Update {
        public Message message;
        public int pts;
        public int pts_count;
    }

    public static abstract class Updates extends TLObject {
        public ArrayList<Update> updates = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public int date;
    }

    public static class TL_updates extends Updates {
    }

    // ---- group calls ----

    public static class TL_groupCallParticipantVideoSourceGroup extends TLObject {
        public String semantics;
        public ArrayList<Integer> sources = new ArrayList<>();
    }

    public static class TL_groupCallParticipantVideo extends TLObject {
        public int flags;
        public boolean paused;
        public String endpoint;
        public ArrayList<TL_groupCallParticipantVideoSourceGroup> source_groups = new ArrayList<>();
    }

    public static abstract class GroupCallParticipant extends TLObject {
        public int flags;
        public boolean left;
        public boolean self;
        public boolean muted;
        public boolean can_self_unmute;
        public Peer peer;
        public int date;
        public int source;
        public long raise_hand_rating;
        public TL_groupCallParticipantVideo video;
        public TL_groupCallParticipantVideo presentation;
        public long lastSpeakTime;
        public float amplitude;
        public String videoEndpoint;
        public String presentationEndpoint;
        public int participant;
        public boolean aspect;
    }

    public static class TL_groupCallParticipant extends GroupCallParticipant {
    }

    // ---- stickers, themes, wallpapers, pages ----

    public static abstract class InputStickerSet extends TLObject {
        public long id;
        public long access_hash;
        public String short_name;
    }

    public static class TL_inputStickerSetShortName extends InputStickerSet {
    }

    public static class TL_inputStickerSetID extends InputStickerSet {
    }

    public static abstract class StickerSet extends TLObject {
        public int flags;
        public long id;
        public long access_hash;
        public String title;
        public String short_name;
        public int count;
        public int hash;
        public boolean masks;
    }

    public static class TL_stickerSet extends StickerSet {
    }

    public static abstract class StickerSetCovered extends TLObject {
        public StickerSet set;
        public Document cover;
    }

    public static class TL_stickerPack extends TLObject {
        public String emoticon;
        public ArrayList<Long> documents = new ArrayList<>();
    }

    public static class TL_messages_stickerSet extends TLObject {
        public StickerSet set;
        public ArrayList<TL_stickerPack> packs = new ArrayList<>();
        public ArrayList<Document> documents = new ArrayList<>();
    }

    public static class TL_messages_foundStickerSets extends TLObject {
        public long hash;
    }

    public static abstract class WallPaper extends TLObject {
        public long id;
        public int flags;
        public boolean pattern;
        public String slug;
        public Document document;
    }

    public static class TL_wallPaper extends WallPaper {
    }

    public static abstract class ThemeSettings extends TLObject {
        public int flags;
        public WallPaper wallpaper;
    }

    public static class TL_themeSettings extends ThemeSettings {
    }

    public static class TL_theme extends TLObject {
        public int flags;
        public long id;
        public long access_hash;
        public String slug;
        public String title;
        public Document document;
        public ArrayList<ThemeSettings> settings = new ArrayList<>();
    }

    public static abstract class ShareTheme extends TLObject {
    }

    public static class TL_shareThemeBackdropOption extends ShareTheme {
        public long backdrop_id;
        public String name;
        public int center_color;
        public int edge_color;
        public int pattern_color;
        public int text_color;
    }

    public static abstract class WebPage extends TLObject {
        public int flags;
        public long id;
        public String url;
        public String type;
        public String title;
        public String description;
        public Photo photo;
        public Document document;
        public Object cached_page;
    }

    public static class TL_webPage extends WebPage {
    }

    public static class TL_messages_webPage extends TLObject {
        public WebPage webpage;
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_attachMenuBot extends TLObject {
        public int flags;
        public long bot_id;
        public String short_name;
    }

    public static class BotInlineResult extends TLObject {
        public int flags;
        public String id;
        public String type;
        public String title;
        public String description;
        public String url;
        public long query_id;
        public BotInlineMessage send_message;
    }

    public static abstract class BotInlineMessage extends TLObject {
        public int flags;
        public String message;
    }

    public static class TL_botInlineMessageWidget extends BotInlineMessage {
        public long widget_id;
        public int width;
        public int height;
        public byte[] payload;
        public String chat_data;
        public String public_data;
        public long public_data_hash;
    }

    public static class TL_urlAuthResultRequest extends TLObject {
        public int flags;
        public boolean request_wallet;
        public User bot;
        public String domain;
        public String tc_client_id;
        public String tc_session_id;
    }

    // ---- widgets ----

    public static abstract class WidgetQueryType extends TLObject {
    }

    public static class TL_widgetQueryTypeData extends WidgetQueryType {
        public boolean with_wallet;
        public byte[] data;
    }

    public static abstract class messages_WidgetPublicData extends TLObject {
        public int period;
    }

    public static class TL_messages_widgetPublicData extends messages_WidgetPublicData {
        public String data;
        public long hash;
    }

    public static class TL_messages_widgetPublicDataNotModified extends messages_WidgetPublicData {
    }

    public static class TL_messages_botWidgetQueryAnswer extends TLObject {
        public String result;
    }

    // ---- passwords, payments, giveaways ----

    public static abstract class InputCheckPasswordSRP extends TLObject {
        public byte[] A;
    }

    public static class TL_inputCheckPasswordSRP extends InputCheckPasswordSRP {
    }

    public static class TL_inputCheckPasswordEmpty extends InputCheckPasswordSRP {
    }

    public static abstract class InputStorePaymentPurpose extends TLObject {
        public int flags;
        public boolean only_new_subscribers;
        public boolean winners_are_visible;
        public InputPeer boost_peer;
        public ArrayList<InputPeer> additional_peers = new ArrayList<>();
        public ArrayList<String> countries_iso2 = new ArrayList<>();
        public String prize_description;
        public long random_id;
        public int until_date;
        public String currency;
        public long amount;
        public long stars;
        public int users;
    }

    public static class TL_inputStorePaymentPremiumGiveaway extends InputStorePaymentPurpose {
    }

    public static class TL_inputStorePaymentStarsGiveaway extends InputStorePaymentPurpose {
    }

    public static abstract class InputInvoice extends TLObject {
    }

    public static class TL_inputInvoiceStarGiftTransfer extends InputInvoice {
    }

    public static class TL_payments_paymentFormStarGift extends TLObject {
    }

    public static class TL_payments_checkedGiftCode extends TLObject {
        public int flags;
        public Peer from_id;
        public int date;
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    // ---- channel participants ----

    public static abstract class ChannelParticipantsFilter extends TLObject {
    }

    public static class TL_channelParticipantsRecent extends ChannelParticipantsFilter {
    }

    // ---- requests ----

    public static class TL_messages_search extends TLMethod<messages_Messages> {
        public int flags;
        public InputPeer peer;
        public String q;
        public InputPeer from_id;
        public MessagesFilter filter;
        public int min_date;
        public int max_date;
        public int offset_id;
        public int add_offset;
        public int limit;
        public long hash;
    }

    public static class TL_messages_getFullChat extends TLMethod<TLObject> {
        public int chat_id;
    }

    public static class TL_messages_editChatTitle extends TLMethod<TLObject> {
        public int chat_id;
        public String title;
    }

    public static class TL_messages_editChatDefaultBannedRights extends TLMethod<TLObject> {
        public int chat_id;
        public TL_chatBannedRights banned_rights;
    }

    public static class TL_channels_getParticipants extends TLMethod<TLObject> {
        public InputChannel channel;
        public ChannelParticipantsFilter filter;
        public int offset;
        public int limit;
        public long hash;
    }

    public static class TL_messages_searchStickerSets extends TLMethod<TL_messages_foundStickerSets> {
        public int flags;
        public String q;
        public long hash;
    }

    public static class TL_messages_hideChatJoinRequest extends TLMethod<Updates> {
        public int flags;
        public InputPeer peer;
        public InputUser user_id;
    }

    public static abstract class InputMedia extends TLObject {
        public int flags;
        public boolean force_file;
        public InputFile file;
        public InputFile thumb;
        public String mime_type;
        public ArrayList<DocumentAttribute> attributes = new ArrayList<>();
    }

    public static class TL_inputMediaUploadedDocument extends InputMedia {
    }

    public static class TL_inputMediaUploadedPhoto extends InputMedia {
    }

    public static class TL_messages_sendMessage extends TLMethod<Updates> {
        public InputPeer peer;
        public String message;
        public long random_id;
        public int reply_to_msg_id;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
    }

    public static class TL_messages_sendMedia extends TLMethod<Updates> {
        public InputPeer peer;
        public InputMedia media;
        public String message;
        public long random_id;
        public int reply_to_msg_id;
    }

    // One part of a file being uploaded; parts are numbered from 0.
    public static class TL_upload_saveFilePart extends TLMethod<Bool> {
        public long file_id;
        public int file_part;
        public byte[] bytes;
    }

    public static class TL_messages_readHistory extends TLMethod<TL_messages_affectedMessages> {
        public InputPeer peer;
        public int max_id;
    }

    public static class TL_messages_affectedMessages extends TLObject {
        public int pts;
        public int pts_count;
    }

    public static class TL_messages_getDialogs extends TLMethod<messages_Dialogs> {
        public int folder_id;
        public int offset_date;
        public int offset_id;
        public InputPeer offset_peer;
        public int limit;
    }

    public static abstract class messages_Dialogs extends TLObject {
        public ArrayList<Dialog> dialogs = new ArrayList<>();
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public int count;
    }

    public static class TL_messages_dialogs extends messages_Dialogs {
    }

    public static class TL_contacts_getContacts extends TLMethod<TL_contacts_contacts> {
        public long hash;
    }

    public static class TL_contacts_contacts extends TLObject {
        public ArrayList<TL_contact> contacts = new ArrayList<>();
        public int saved_count;
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_contacts_resolveUsername extends TLMethod<TL_contacts_resolvedPeer> {
        public String username;
    }

    public static class TL_contacts_resolvedPeer extends TLObject {
        public Peer peer;
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_messages_uploadMedia extends TLMethod<MessageMedia> {
        public InputPeer peer;
        public InputMedia media;
    }

    public static class TL_payments_launchPrepaidGiveaway extends TLMethod<Updates> {
        public InputPeer peer;
        public long giveaway_id;
        public InputStorePaymentPurpose purpose;
    }

    public static class TL_messages_composeRichMessageWithAI extends TLMethod<TLObject> {
        public int flags;
        public TL_textWithEntities text;
        public Object tone;
    }

    public static class TL_messages_getWidgetPublicData extends TLMethod<messages_WidgetPublicData> {
        public InputPeer peer;
        public int msg_id;
        public long hash;
    }

    /**
     * TL_messages_getBotWidgetQueryAnswer_layer233 extends this with nothing added, so an
     * instanceof check on this class matches both.
     */
    public static class TL_messages_getBotWidgetQueryAnswer extends TLMethod<TL_messages_botWidgetQueryAnswer> {
        public InputPeer peer;
        public int msg_id;
        public WidgetQueryType query_type;
        public byte[] data;
    }

    // The same request for servers of an older layer.
    public static class TL_messages_getBotWidgetQueryAnswer_layer233 extends TL_messages_getBotWidgetQueryAnswer {
    }
}
