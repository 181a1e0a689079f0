package org.telegram.tgnet.tl;

import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// Rich pages (instant view): blocks, rich texts, lists and tables, as the page editor uses them.
public class TL_iv {

    // Objects of this file are written field by field (TLFields).
    public static abstract class IvObject extends TLObject {
        /**
         * Every subclass is stored by reflection, so its public non-static, non-transient field
         * names are its format. For example, textPlain writes: the constructor id, RichText.text,
         * textPlain.text, texts, then url.
         */
        @Override
        public void serializeToStream(AbstractSerializedData stream) {
            TLFields.write(stream, this);
        }
    }

    /**
     * Every text type inherits these three fields even when it leaves them unset. They are still
     * written, a null as a T_NULL tag.
     */
    public static abstract class RichText extends IvObject {
        public RichText text;
        public ArrayList<RichText> texts = new ArrayList<>();
        public String url;

        /**
         * Returns null both for an unknown id when exception is false and for a known id that is
         * not a RichText.
         */
        public static RichText TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TLObject o = TLFields.read(stream, constructor, exception);
            return o instanceof RichText ? (RichText) o : null;
        }
    }

    public static class textEmpty extends RichText {
    }

    public static class textPlain extends RichText {
        /**
         * This hides RichText.text. Both are stored, the parent's first because its depth is
         * lower, and on read each takes only a value of its own type.
         */
        public String text;
    }

    public static class textBold extends RichText {
    }

    public static class textItalic extends RichText {
    }

    public static class textUnderline extends RichText {
    }

    public static class textStrike extends RichText {
    }

    public static class textFixed extends RichText {
    }

    public static class textUrl extends RichText {
    }

    public static class textSpoiler extends RichText {
    }

    public static class textSubscript extends RichText {
    }

    public static class textSuperscript extends RichText {
    }

    public static class textMarked extends RichText {
    }

    public static class textConcat extends RichText {
    }

    public static class textMath extends RichText {
        public String source;
    }

    public static class textCustomEmoji extends RichText {
        public long document_id;
        public String alt;
    }

    // A date shown in the reader's format; flags say which parts show.
    public static class textDate extends RichText {
        public int flags;
        public int date;
        public boolean relative;
        public boolean short_time;
        public boolean long_time;
        public boolean short_date;
        public boolean long_date;
        public boolean day_of_week;
    }

    // A change shown against the old text.
    public static class textDiff extends RichText {
        public RichText old_text;
    }

    public static class textButton extends RichText {
        public TL_keyboard.InlineButtonType type;
        public TL_keyboard.RichButtonStyle style;
    }

    public static class PageCaption extends IvObject {
        public RichText text;
        public RichText credit;
    }

    public static abstract class PageBlock extends IvObject {
        public RichText text;
        public PageCaption caption;

        /**
         * Returns null both for an unknown id when exception is false and for a known id that is
         * not a PageBlock.
         */
        public static PageBlock TLdeserialize(AbstractSerializedData stream, int constructor, boolean exception) {
            TLObject o = TLFields.read(stream, constructor, exception);
            return o instanceof PageBlock ? (PageBlock) o : null;
        }
    }

    public static class pageBlockTitle extends PageBlock {
    }

    public static class pageBlockSubtitle extends PageBlock {
    }

    public static class pageBlockHeader extends PageBlock {
    }

    public static class pageBlockSubheader extends PageBlock {
    }

    public static class pageBlockHeading1 extends PageBlock {
    }

    public static class pageBlockHeading2 extends PageBlock {
    }

    public static class pageBlockHeading3 extends PageBlock {
    }

    public static class pageBlockHeading4 extends PageBlock {
    }

    public static class pageBlockHeading5 extends PageBlock {
    }

    public static class pageBlockHeading6 extends PageBlock {
    }

    public static class pageBlockParagraph extends PageBlock {
    }

    public static class pageBlockPreformatted extends PageBlock {
        public String language;
    }

    public static class pageBlockMath extends PageBlock {
        public String source;
    }

    public static class pageBlockBlockquote extends PageBlock {
        /**
         * This hides PageBlock.caption, a PageCaption. Both are stored, the parent's first.
         */
        public RichText caption;
        public boolean collapsed;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    /**
     * This has the same fields as pageBlockBlockquote but a different id, since ids come from
     * class names.
     */
    public static class pageBlockBlockquoteBlocks extends PageBlock {
        public RichText caption;
        public boolean collapsed;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class pageBlockPullquote extends PageBlock {
        public RichText caption;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class pageBlockEmbedPost extends PageBlock {
        public String url;
        public int date;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class pageBlockEmbed extends PageBlock {
        public int flags;
        public String url;
        public String html;
        public int w;
        public int h;
    }

    public static class pageBlockDetails extends PageBlock {
        public boolean open;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
        public RichText title;
    }

    public static class pageBlockCover extends PageBlock {
        public PageBlock cover;
    }

    public static class pageBlockCollage extends PageBlock {
        public ArrayList<PageBlock> items = new ArrayList<>();
    }

    public static class pageBlockSlideshow extends PageBlock {
        public ArrayList<PageBlock> items = new ArrayList<>();
    }

    public static class pageBlockDocument extends PageBlock {
        public long document_id;
    }

    public static class pageBlockAudio extends PageBlock {
        public long audio_id;
    }

    public static class pageBlockMap extends PageBlock {
        public TLRPC.GeoPoint geo;
        public int zoom;
        public int w;
        public int h;
    }

    public static class pageBlockRelatedArticles extends PageBlock {
        public RichText title;
    }

    public static class pageBlockButtonRow extends PageBlock {
        public ArrayList<TL_keyboard.PageButton> buttons = new ArrayList<>();
        /**
         * Element types are not checked on read, so these lists hold whatever the stream had.
         */
        public ArrayList<pageTableCell> cells = new ArrayList<>();
    }

    public static abstract class PageListItem extends IvObject {
    }

    public static class TL_pageListItemText extends PageListItem {
        public RichText text;
    }

    public static class TL_pageListItemBlocks extends PageListItem {
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static abstract class PageListOrderedItem extends IvObject {
    }

    public static class TL_pageListOrderedItemText extends PageListOrderedItem {
        public RichText text;
    }

    public static class TL_pageListOrderedItemBlocks extends PageListOrderedItem {
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }

    public static class pageBlockList extends PageBlock {
        public ArrayList<PageListItem> items = new ArrayList<>();
    }

    public static class pageBlockOrderedList extends PageBlock {
        public ArrayList<PageListOrderedItem> items = new ArrayList<>();
    }

    public static class pageTableCell extends IvObject {
        public int flags;
        public boolean header;
        public RichText text;
        /**
         * colspan and rowspan start at 0 when not stored or stored as null.
         */
        public int colspan;
        public int rowspan;
    }

    public static class pageTableRow extends IvObject {
        public ArrayList<pageTableCell> cells = new ArrayList<>();
    }

    public static class pageBlockTable extends PageBlock {
        public int flags;
        public boolean bordered;
        public boolean compact;
        public RichText title;
        public ArrayList<pageTableRow> rows = new ArrayList<>();
    }

    public static class TL_page extends IvObject {
        public int flags;
        public String url;
        public ArrayList<PageBlock> blocks = new ArrayList<>();
        /**
         * Documents are TLRPC objects, stored field by field here too and read back through the
         * TLRPC classes in the registry.
         */
        public ArrayList<TLRPC.Document> documents = new ArrayList<>();
    }

    // A message written as page blocks.
    public static class RichMessage extends IvObject {
        /**
         * Read back through TLFields.read, since this file's classes are registered.
         */
        public ArrayList<PageBlock> blocks = new ArrayList<>();
    }
}
