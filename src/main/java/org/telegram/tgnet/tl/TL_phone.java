package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// Calls and group calls.
public class TL_phone {

    public static abstract class PhoneCall extends TLObject {
        public long id;
        public long access_hash;
        public int date;
    }

    public static class TL_inputGroupCall extends TLObject {
        public long id;
        public long access_hash;
    }

    public static class checkGroupCall extends TLMethod<TLObject> {
        public TL_inputGroupCall call;
        /**
         * Boxed Integers in a list that starts empty.
         */
        public ArrayList<Integer> sources = new ArrayList<>();
    }

    public static class exportGroupCallInvite extends TLMethod<TLObject> {
        public TL_inputGroupCall call;
    }

    public static class saveCallDebug extends TLMethod<TLRPC.Bool> {
        public TLObject peer;
        public String debug;
    }

    public static class groupParticipants extends TLObject {
        public int count;
        public ArrayList<TLRPC.GroupCallParticipant> participants = new ArrayList<>();
        public String next_offset;
        public ArrayList<TLRPC.Chat> chats = new ArrayList<>();
        public ArrayList<TLRPC.User> users = new ArrayList<>();
        public int version;
    }

    public static class TL_groupCallStreamChannel extends TLObject {
        public int channel;
        public int scale;
        /**
         * Held in a long because millisecond timestamps overflow an int.
         */
        public long last_timestamp_ms;
    }

    public static class groupCallStreamChannels extends TLObject {
        public ArrayList<TL_groupCallStreamChannel> channels = new ArrayList<>();
    }

    // A group call of a chat: its id, title, size and whether it is a live (RTMP) stream.
    public static class TL_groupCall extends TLObject {
        public long id;
        public long access_hash;
        public String title;
        public int participants_count;
        public boolean rtmp_stream;
        /**
         * Starts true on each new instance; the other booleans here start false.
         */
        public boolean can_start_video = true;
        public int version;
    }

    // The group call of a chat, with its first participants.
    public static class getGroupCall extends TLMethod<groupCall> {
        public TLRPC.InputPeer peer;
        /**
         * Left unset, this is 0.
         */
        public int limit;
    }

    public static class groupCall extends TLObject {
        public TL_groupCall call;
        public ArrayList<TLRPC.GroupCallParticipant> participants = new ArrayList<>();
        public ArrayList<TLRPC.Chat> chats = new ArrayList<>();
        public ArrayList<TLRPC.User> users = new ArrayList<>();
    }
}
