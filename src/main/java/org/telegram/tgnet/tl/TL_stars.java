package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// Stars and star gifts.
public class TL_stars {

    /**
     * Both gift kinds carry these fields; a field that is never set keeps its Java default (0 or
     * null).
     */
    public static abstract class StarGift extends TLObject {
        public int flags;
        public long id;
        public String title;
        public TLRPC.Document sticker;
        public long stars;
        public String slug;
        /**
         * Starts empty, not null, so it can be iterated without a check.
         */
        public ArrayList<StarGiftAttribute> attributes = new ArrayList<>();

        /**
         * Callers get the gift's sticker through this, so the same call works for every StarGift
         * kind.
         */
        public TLRPC.Document getDocument() {
            return sticker;
        }
    }

    public static class TL_starGift extends StarGift {
    }

    public static class TL_starGiftUnique extends StarGift {
    }

    public static abstract class StarGiftAttribute extends TLObject {
        public String name;
    }

    public static class starGiftAttributeBackdrop extends StarGiftAttribute {
        public int backdrop_id;
        public int center_color;
        public int edge_color;
        public int pattern_color;
        public int text_color;
    }

    public static class starGiftAttributePattern extends StarGiftAttribute {
        public TLRPC.Document document;
    }

    public static class starGiftUpgradePreview extends TLObject {
        public ArrayList<StarGiftAttribute> sample_attributes = new ArrayList<>();
    }

    public static class SavedStarGift extends TLObject {
        public int flags;
        public StarGift gift;
        public int msg_id;
        public long saved_id;
        public int date;
    }

    /**
     * The two subclasses add no fields, so only the class tells them apart.
     */
    public static abstract class InputSavedStarGift extends TLObject {
        public int msg_id;
        public long saved_id;
        public TLRPC.InputPeer peer;
    }

    public static class TL_inputSavedStarGiftUser extends InputSavedStarGift {
    }

    public static class TL_inputSavedStarGiftChat extends InputSavedStarGift {
    }

    public static class TL_StarGiftAuctionAcquiredGift extends TLObject {
        public int flags;
        public TLRPC.Peer peer;
        public int date;
    }

    public static class TL_starGiftCollection extends TLObject {
        public int flags;
        public int collection_id;
        public String title;
    }

    /**
     * Answers with TLRPC.Bool.
     */
    public static class deleteStarGiftCollection extends TLMethod<TLRPC.Bool> {
        public TLRPC.InputPeer peer;
        public int collection_id;
    }

    /**
     * The answer type is a plain TLObject, so the caller must cast it; offset is a string.
     */
    public static class getResaleStarGifts extends TLMethod<TLObject> {
        public int flags;
        public String offset;
        public int limit;
    }
}
