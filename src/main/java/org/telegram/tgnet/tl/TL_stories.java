package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// Stories, boosts and prepaid giveaways.
public class TL_stories {

    /**
     * Position, size, rotation and radius of a media area, all doubles. WalletCardSticker uses it
     * to place a sticker on the card.
     */
    public static abstract class MediaAreaCoordinates extends TLObject {
        public int flags;
        public double x;
        public double y;
        public double w;
        public double h;
        public double rotation;
        public double radius;
    }

    public static class TL_mediaAreaCoordinates extends MediaAreaCoordinates {
    }

    /**
     * Common fields of both giveaway kinds; the stars kind adds a stars amount and a boosts count.
     */
    public static abstract class PrepaidGiveaway extends TLObject {
        public long id;
        public int quantity;
        public int date;
    }

    public static class TL_prepaidGiveaway extends PrepaidGiveaway {
    }

    public static class TL_prepaidStarsGiveaway extends PrepaidGiveaway {
        public long stars;
        public int boosts;
    }

    public static class TL_myBoost extends TLObject {
        public int flags;
        public int slot;
        public TLRPC.Peer peer;
        public int date;
        public int expires;
        /**
         * Declared as Object, so readers must check its type before using it.
         */
        public Object payload;
    }

    public static class TL_premium_boostsStatus extends TLObject {
        public int flags;
        public int level;
        public int boosts;
    }

    public static class TL_storyAlbum extends TLObject {
        public int album_id;
        public String title;
    }

    public static class TL_albums extends TLObject {
        /**
         * Starts empty, so an answer with no albums still gives an empty list.
         */
        public ArrayList<TL_storyAlbum> albums = new ArrayList<>();
    }
}
