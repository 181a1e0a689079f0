package org.telegram.tgnet.tl;


// Buttons of bot keyboards and of rich pages.
public class TL_keyboard {

    /**
     * Being nested in TL_keyboard and extending IvObject, these are written by reflection and
     * registered for reading. Only the three concrete subclasses can be read.
     */
    public static abstract class InlineButtonType extends TL_iv.IvObject {
        public String url;
        public String copy_text;
        public long user_id;
    }

    public static class TL_inlineButtonTypeUrl extends InlineButtonType {
    }

    public static class TL_inlineButtonTypeCopy extends InlineButtonType {
    }

    public static class TL_inlineButtonTypeUserProfile extends InlineButtonType {
    }

    /**
     * Not abstract, so this class itself is registered and instantiated on read.
     */
    public static class RichButtonStyle extends TL_iv.IvObject {
        public int flags;
        public boolean bg_primary;
        public boolean bg_danger;
        public boolean bg_success;
        public boolean link;
    }

    public static class PageButton extends TL_iv.IvObject {
        public TL_iv.RichText text;
        public InlineButtonType type;
        public RichButtonStyle style;
    }

    public static abstract class KeyboardButtonProto extends TL_iv.IvObject {
        public String text;
    }

    public static class KeyboardInlineButton extends KeyboardButtonProto {
        public InlineButtonType type;
        public RichButtonStyle style;
    }
}
