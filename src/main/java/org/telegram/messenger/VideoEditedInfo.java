package org.telegram.messenger;

/**
 * What an editor did to a photo or video; here only the entities (stickers, text, ...) that the
 * paint view hands back with a painted image.
 */
public class VideoEditedInfo {

    /**
     * Only the entity's kind is kept here: type and subType.
     */
    public static class MediaEntity {
        // 0 is a sticker; bit 0 of subType marks a masked one
        public byte type;
        public byte subType;
    }
}
