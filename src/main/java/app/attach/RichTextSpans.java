/*
 * Converts between Instant View rich-text trees and Android spannable text in both directions, and
 * offers range queries and edits on the resulting spans. appendRichText walks the tree
 * recursively. It ORs style bits down to the leaves, puts one TextStyleSpan on each styled leaf,
 * and lays link, date, emoji, math, button and diff spans over whatever range their children
 * appended. toRichText goes the other way: it cuts the text at span transitions, records each
 * run's spans in a DateSpanHolder, and lets buildRichText rebuild a leaf wrapped in style, link
 * and date nodes. Both directions use the same style bits, listed in STYLE_FLAGS and kept by the
 * 0x1c11f mask.
 */
package app.attach;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.EmojiSpan;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AnimatedEmojiDrawable;
import org.telegram.ui.Components.AnimatedEmojiSpan;
import org.telegram.ui.Components.ChangedTextSpan;
import org.telegram.ui.Components.FormattedDateSpan;
import org.telegram.ui.Components.MonospaceSpan;
import org.telegram.ui.Components.TextStyleParams;
import org.telegram.ui.Components.TextStyleSpan;
import org.telegram.ui.Components.URLSpanReplacement;

/**
 * Rich-text (Instant View) &lt;-&gt; Spannable bridge. Converts a
 * {@link org.telegram.tgnet.tl.TL_iv.RichText} tree to an Editable with the TG native spans
 * (TextStyleSpan, URLSpanReplacement, FormattedDateSpan, AnimatedEmojiSpan, ChangedTextSpan,
 * BitmapSpan, ButtonSpan) and back.
 */
public abstract class RichTextSpans {

    /**
     * Converts an Instant View {@link TL_iv.RichText} tree into a Spannable.
     * Native TG spans are used (TextStyleSpan for formatting, URLSpanReplacement for
     * links, FormattedDateSpan for dates, AnimatedEmojiSpan for custom emoji).
     *
     * @param text          rich text tree
     * @param block         enclosing block; decides whether style spans use header styling
     * @param showButtonSpans true to install {@link ButtonSpan} where a textButton has a
     *                        supported type; false for row-local editing surfaces
     */
    public static SpannableStringBuilder toSpannable(TL_iv.RichText text, TL_iv.PageBlock block,
                                                       boolean showButtonSpans) {
        // A fresh builder with flags 0, so only style nodes inside the tree add style bits.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendRichText(builder, text, 0, block, showButtonSpans);
        return builder;
    }

    /**
     * Appends the visible text of one node and its subtree, then spans what was appended. It
     * records builder.length() before recursing, so each span covers exactly the characters its
     * children produced, whatever their kind.
     */
    public static void appendRichText(SpannableStringBuilder builder, TL_iv.RichText text, int flags, TL_iv.PageBlock block, boolean showButtonSpans) {
        // Null and textEmpty append nothing, so callers' length checks see no growth and set no
        // span.
        if (text == null || text instanceof TL_iv.textEmpty) {
            return;
        }
        if (text instanceof TL_iv.textConcat) {
            // Children are appended in order and inherit the same flags, so a concat adds no
            // styling of its own.
            for (TL_iv.RichText child : ((TL_iv.textConcat) text).texts) {
                appendRichText(builder, child, flags, block, showButtonSpans);
            }
            return;
        }
        if (text instanceof TL_iv.textDiff) {
            TL_iv.textDiff diff = (TL_iv.textDiff) text;
            boolean newBlank = RichTextSpans.isBlank(diff.text);
            boolean oldBlank = RichTextSpans.isBlank(diff.old_text);
            // Both diff branches span from this offset to the end of whatever the chosen side
            // appended.
            int start = builder.length();
            if (newBlank) {
                // removed text: show the old text with the removed style
                appendRichText(builder, diff.old_text, flags, block, showButtonSpans);
                // A blank old side can still append nothing, for example an empty math source, so
                // the span is skipped rather than set on an empty range.
                if (builder.length() > start) {
                    TextStyleParams params = new TextStyleParams(0);
                    params.flags = 8192;
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every span here, so text
                    // typed at a span's edges does not extend it.
                    builder.setSpan(new TextStyleSpan(params, 0), start, builder.length(), 33);
                }
                return;
            }
            appendRichText(builder, diff.text, flags, block, showButtonSpans);
            // When the old side is blank, the new text gets a TextStyleSpan with bit 4096. When
            // both sides have content, the new text gets a ChangedTextSpan instead, and the old
            // text is not shown.
            if (oldBlank) {
                if (builder.length() > start) {
                    TextStyleParams params = new TextStyleParams(0);
                    params.flags = 4096;
                    builder.setSpan(new TextStyleSpan(params, 0), start, builder.length(), 33);
                }
            } else if (builder.length() > start) {
                builder.setSpan(new ChangedTextSpan(), start, builder.length(), 33);
            }
            return;
        }
        if (text instanceof TL_iv.textPlain) {
            appendPlainText(builder, ((TL_iv.textPlain) text).text, flags, block);
            return;
        }
        if (text instanceof TL_iv.textCustomEmoji) {
            TL_iv.textCustomEmoji customEmoji = (TL_iv.textCustomEmoji) text;
            // A null or empty alt is replaced by a fixed fallback string, so the emoji span always
            // covers at least one character.
            String alt = customEmoji.alt != null && !customEmoji.alt.isEmpty() ? customEmoji.alt : "\ud83d\ude00";
            int start = builder.length();
            builder.append(alt);
            AnimatedEmojiSpan span = new AnimatedEmojiSpan(customEmoji.document_id, null);
            span.cacheType = AnimatedEmojiDrawable.getCacheTypeForEnterView();
            builder.setSpan(span, start, builder.length(), 33);
            // Custom emoji bypass appendPlainText, so the inherited style bits need their own span
            // here.
            if (flags != 0) {
                builder.setSpan(createStyleSpan(flags, block), start, builder.length(), 33);
            }
            return;
        }
        if (text instanceof TL_iv.textMath) {
            int start = builder.length();
            // A one-space placeholder carries the math bitmap; getPlainText reports textMath as
            // the same single space, so offsets agree.
            builder.append(" ");
            TL_iv.textMath math = (TL_iv.textMath) text;
            BitmapSpan mathSpan = BitmapSpan.create(Theme.getColor(null, Theme.key_textColor, false), math.source, AndroidUtilities.dp(SharedConfig.fontSize + 4));
            if (mathSpan != null) {
                builder.setSpan(mathSpan, start, builder.length(), 33);
            } else {
                // If no bitmap could be made, the raw source replaces the placeholder. A null or
                // empty source shrinks the builder back to start, which the next check guards
                // against.
                builder.replace(start, builder.length(), math.source != null ? math.source : "");
            }
            if (builder.length() > start && flags != 0) {
                builder.setSpan(createStyleSpan(flags, block), start, builder.length(), 33);
            }
            return;
        }
        if (text instanceof TL_iv.textUrl) {
            TL_iv.textUrl url = (TL_iv.textUrl) text;
            int start = builder.length();
            appendRichText(builder, url.text, flags, block, showButtonSpans);
            // The link is set only when the child text is non-empty and the URL is non-null;
            // otherwise the text stays, unlinked.
            if (builder.length() > start && url.url != null) {
                builder.setSpan(RichTextSpans.createUrlSpan(url.url), start, builder.length(), 33);
            }
            return;
        }
        if (text instanceof TL_iv.textButton) {
            TL_iv.textButton button = (TL_iv.textButton) text;
            int start = builder.length();
            appendRichText(builder, button.text, flags, block, showButtonSpans);
            // Without showButtonSpans, with empty text or with an unsupported type, the button's
            // text remains as ordinary text.
            if (showButtonSpans && builder.length() > start && ButtonSpan.isSupportedType(button.type)) {
                builder.setSpan(new ButtonSpan(button), start, builder.length(), 33);
            }
            return;
        }
        if (text instanceof TL_iv.textDate) {
            TL_iv.textDate date = (TL_iv.textDate) text;
            int start = builder.length();
            appendRichText(builder, date.text, flags, block, showButtonSpans);
            if (builder.length() > start) {
                // The displayed label is whatever the date's children rendered, captured before
                // the span is created.
                String label = builder.subSequence(start, builder.length()).toString();
                TLRPC.TL_messageEntityFormattedDate formattedDate = new TLRPC.TL_messageEntityFormattedDate();
                formattedDate.flags = date.flags;
                formattedDate.date = date.date;
                // applyFlags is called only after both flags and date are copied from the node.
                formattedDate.applyFlags();
                TextStyleParams params = new TextStyleParams(0);
                params.flags |= 0x80;
                builder.setSpan(new FormattedDateSpan(label, params, formattedDate), start, builder.length(), 33);
            }
            return;
        }

        // Style wrappers only add a bit and recurse into their single child. For example,
        // textBold(textItalic("x")) reaches the leaf with flags 1|2 = 3 and gets one
        // TextStyleSpan.
        int styleFlag = 0;
        if (text instanceof TL_iv.textBold) {
            styleFlag = 1;
        } else if (text instanceof TL_iv.textItalic) {
            styleFlag = 2;
        } else if (text instanceof TL_iv.textUnderline) {
            styleFlag = 16;
        } else if (text instanceof TL_iv.textStrike) {
            styleFlag = 8;
        } else if (text instanceof TL_iv.textFixed) {
            styleFlag = 4;
        } else if (text instanceof TL_iv.textSpoiler) {
            styleFlag = 256;
        } else if (text instanceof TL_iv.textSubscript) {
            styleFlag = 16384;
        } else if (text instanceof TL_iv.textSuperscript) {
            styleFlag = 32768;
        } else if (text instanceof TL_iv.textMarked) {
            styleFlag = 65536;
        }
        if (styleFlag != 0) {
            appendRichText(builder, text.text, flags | styleFlag, block, showButtonSpans);
            return;
        }
        // Any other node kind falls back to its flattened plain text under the current flags.
        appendPlainText(builder, RichTextSpans.getPlainText(text), flags, block);
    }

    /**
     * Appends nothing for null or empty text; otherwise it adds at most one style span, and only
     * when flags is non-zero.
     */
    public static void appendPlainText(SpannableStringBuilder builder, String text, int flags, TL_iv.PageBlock block) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        if (flags != 0) {
            builder.setSpan(createStyleSpan(flags, block), start, builder.length(), 33);
        }
    }

    /**
     * Skips empty ranges and zero flags. setStyle relies on this to drop the pieces of a split
     * span that end up empty or unstyled.
     */
    public static void applyBlockSpan(Spannable text, int start, int end, int flags, TL_iv.PageBlock block) {
        if (start < end && flags != 0) {
            text.setSpan(createStyleSpan(flags, block), start, end, 33);
        }
    }

    /**
     * Returns how many emoji spans the text holds when it consists of emoji only,
     * otherwise 0.
     */
    public static int getEmojiOnlyCount(CharSequence text) {
        if (!(text instanceof Spanned) || text.length() == 0) {
            return 0;
        }
        Spanned spanned = (Spanned) text;
        ArrayList<Object> emojiSpans = new ArrayList<>();
        // Custom emoji spans are counted first. A plain EmojiSpan counts only when no custom emoji
        // span has exactly the same start and end, so one emoji drawn by both is counted once.
        AnimatedEmojiSpan[] animatedSpans = spanned.getSpans(0, text.length(), AnimatedEmojiSpan.class);
        for (AnimatedEmojiSpan span : animatedSpans) {
            emojiSpans.add(span);
        }
        EmojiSpan[] plainEmojiSpans = spanned.getSpans(0, text.length(), EmojiSpan.class);
        for (EmojiSpan emojiSpan : plainEmojiSpans) {
            int start = spanned.getSpanStart(emojiSpan);
            int end = spanned.getSpanEnd(emojiSpan);
            boolean covered = false;
            for (AnimatedEmojiSpan span : animatedSpans) {
                if (spanned.getSpanStart(span) == start && spanned.getSpanEnd(span) == end) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                emojiSpans.add(emojiSpan);
            }
        }
        if (emojiSpans.isEmpty()) {
            return 0;
        }
        // Every character must lie inside some emoji span. For example, two emoji with a space
        // between them return 0, while two adjacent emoji return 2.
        for (int index = 0; index < text.length(); index++) {
            boolean inside = false;
            for (Object span : emojiSpans) {
                if (spanned.getSpanStart(span) <= index && spanned.getSpanEnd(span) > index) {
                    inside = true;
                    break;
                }
            }
            if (!inside) {
                return 0;
            }
        }
        return emojiSpans.size();
    }

    /**
     * ORs the flags of every TextStyleSpan overlapping the range, so the result is the union, not
     * what the whole range shares.
     */
    public static int getStyleFlags(Spanned text, int start, int end) {
        TextStyleSpan[] spans = text.getSpans(start, end, TextStyleSpan.class);
        int flags = 0;
        for (TextStyleSpan span : spans) {
            int spanFlags = span.style.flags;
            // A span carrying bit 0x200 is also reported as 0x100, which buildRichText turns into
            // textSpoiler.
            if ((spanFlags & 0x200) != 0) {
                spanFlags |= 0x100;
            }
            flags |= spanFlags;
        }
        // 0x1c11f is the OR of the nine STYLE_FLAGS values, so link and other span bits are
        // dropped.
        return flags & 0x1c11f;
    }

    /**
     * Converts the editor Spannable back to an Instant View {@link TL_iv.RichText} tree.
     * Emits textConcat of leaf nodes: plain text / custom emoji / math / urls / dates,
     * wrapped by style flags. Buttons are emitted as the {@link ButtonSpan#button} they carry.
     */
    public static TL_iv.RichText toRichText(CharSequence editable) {
        // A null or empty input becomes textEmpty. Input without spans becomes one textPlain
        // holding the whole string.
        int length = editable == null ? 0 : editable.length();
        if (length == 0) {
            return new TL_iv.textEmpty();
        }
        if (!(editable instanceof Spanned)) {
            TL_iv.textPlain plain = new TL_iv.textPlain();
            plain.text = editable.toString();
            return plain;
        }
        Spanned spanned = (Spanned) editable;
        ArrayList<TL_iv.RichText> parts = new ArrayList<>();
        int position = 0;
        int partStart = 0;
        DateSpanHolder previous = null;

        while (position < length) {
            // Each step covers a run with no CharacterStyle transition inside. nextSpanTransition
            // returns length when none remains, so the loop always advances.
            int next = spanned.nextSpanTransition(position, length, CharacterStyle.class);
            DateSpanHolder current = new DateSpanHolder();
            // The DateSpanHolder fields are used as follows: type holds the style bits, label the
            // URL, span the date span, timestamp the custom emoji document id, text the math
            // source, and block the button span.
            current.type = RichTextSpans.getStyleFlags(spanned, position, next);

            MonospaceSpan[] monospaceSpans = spanned.getSpans(position, next, MonospaceSpan.class);
            if (monospaceSpans.length > 0) {
                current.type |= 4;
            }
            URLSpanReplacement[] urlSpans = spanned.getSpans(position, next, URLSpanReplacement.class);
            if (urlSpans.length > 0) {
                // Only the first span of each kind found in the run is kept; further overlapping
                // ones are ignored.
                current.label = urlSpans[0].getURL();
            }
            FormattedDateSpan[] dateSpans = spanned.getSpans(position, next, FormattedDateSpan.class);
            if (dateSpans.length > 0) {
                current.span = dateSpans[0];
            }
            AnimatedEmojiSpan[] emojiSpans = spanned.getSpans(position, next, AnimatedEmojiSpan.class);
            if (emojiSpans.length > 0) {
                current.timestamp = emojiSpans[0].getDocumentId();
            }
            BitmapSpan[] mathSpans = spanned.getSpans(position, next, BitmapSpan.class);
            if (mathSpans.length > 0) {
                current.text = mathSpans[0].text;
            }
            ButtonSpan[] buttonSpans = spanned.getSpans(position, next, ButtonSpan.class);
            if (buttonSpans.length > 0) {
                current.block = buttonSpans[0];
            }

            // When either run has a button span, a cut is made only where the button span object
            // changes, so all runs under one button merge into one part. Otherwise runs merge only
            // when neither has emoji or math and both share flags, an equal URL and the same date
            // span object, so every emoji or math run becomes its own part.
            if (previous != null && ((previous.block != null || current.block != null)
                    ? previous.block != current.block
                    : !(previous.timestamp == 0L && current.timestamp == 0L
                    && previous.text == null && current.text == null
                    && previous.type == current.type
                    && (previous.label == null ? current.label == null
                    : previous.label.equals(current.label))
                    && previous.span == current.span))) {
                // The closed part uses previous's spans. For example, "ab" with bold only on "a"
                // is cut at 1 into textBold(textPlain "a") and textPlain "b".
                parts.add(buildRichText(editable.subSequence(partStart, position).toString(), previous));
                partStart = position;
            }
            previous = current;
            position = next;
        }
        // The final run is never closed inside the loop, so it is flushed here.
        parts.add(buildRichText(editable.subSequence(partStart, length).toString(), previous != null ? previous : new DateSpanHolder()));
        // A single part is returned directly instead of inside a one-element textConcat.
        if (parts.size() == 1) {
            return parts.get(0);
        }
        TL_iv.textConcat concat = new TL_iv.textConcat();
        concat.texts = parts;
        return concat;
    }

    /**
     * Clamps both bounds into the text. An empty range or a null editable returns false before
     * aux_2.y is called.
     */
    public static boolean isFormattedDate(Editable editable, int start, int end) {
        int length = editable == null ? 0 : editable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from >= to || !com.google.android.gms.measurement.internal.aux_2.y(editable)) {
            return false;
        }
        while (from < to) {
            // Checks each segment between date span transitions; any segment without a
            // FormattedDateSpan makes the whole range false.
            int next = editable.nextSpanTransition(from, to, FormattedDateSpan.class);
            if (editable.getSpans(from, next, FormattedDateSpan.class).length == 0) {
                return false;
            }
            from = next;
        }
        return true;
    }

    /**
     * Works like isFormattedDate, but the check is for URLSpanReplacement covering the whole
     * clamped range.
     */
    public static boolean isLinked(Editable editable, int start, int end) {
        int length = editable == null ? 0 : editable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from >= to || !com.google.android.gms.measurement.internal.aux_2.y(editable)) {
            return false;
        }
        while (from < to) {
            int next = editable.nextSpanTransition(from, to, URLSpanReplacement.class);
            if (editable.getSpans(from, next, URLSpanReplacement.class).length == 0) {
                return false;
            }
            from = next;
        }
        return true;
    }

    /**
     * Returns true when every part of the range carries the given style flag.
     */
    public static boolean hasStyle(CharSequence text, int start, int end, int flag) {
        int length = text == null ? 0 : text.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from >= to || !(text instanceof Spanned)) {
            return false;
        }
        Spanned spanned = (Spanned) text;
        while (from < to) {
            // Between two TextStyleSpan transitions the set of covering spans stays the same, so
            // checking one segment at a time tests every character.
            int next = spanned.nextSpanTransition(from, to, TextStyleSpan.class);
            if ((getStyleFlags(spanned, from, next) & flag) == 0) {
                return false;
            }
            from = next;
        }
        return true;
    }

    /**
     * Rebuilds one part of toRichText from the spans recorded for its run.
     */
    public static TL_iv.RichText buildRichText(String plainText, DateSpanHolder spanHolder) {
        // A button part returns the stored button node unchanged, ignoring plainText and any other
        // spans in the run.
        if (spanHolder.block != null) {
            return spanHolder.block.button;
        }
        // A math part returns only its source; style, link and date spans on that run are dropped.
        if (spanHolder.text != null) {
            TL_iv.textMath m = new TL_iv.textMath();
            m.source = spanHolder.text;
            return m;
        }
        TL_iv.RichText leaf;
        if (spanHolder.timestamp != 0) {
            TL_iv.textCustomEmoji em = new TL_iv.textCustomEmoji();
            em.document_id = spanHolder.timestamp;
            em.alt = plainText != null ? plainText : "";
            leaf = em;
        } else {
            TL_iv.textPlain plain = new TL_iv.textPlain();
            plain.text = plainText;
            leaf = plain;
        }
        // Wrappers are applied inside out in a fixed order, with date outermost. For example,
        // flags 3 with a URL yield textUrl(textItalic(textBold(textPlain))).
        int styleFlags = spanHolder.type;
        if ((styleFlags & 1) != 0) {
            TL_iv.textBold bold = new TL_iv.textBold();
            bold.text = leaf;
            leaf = bold;
        }
        if ((styleFlags & 2) != 0) {
            TL_iv.textItalic italic = new TL_iv.textItalic();
            italic.text = leaf;
            leaf = italic;
        }
        if ((styleFlags & 16) != 0) {
            TL_iv.textUnderline u = new TL_iv.textUnderline();
            u.text = leaf;
            leaf = u;
        }
        if ((styleFlags & 8) != 0) {
            TL_iv.textStrike st = new TL_iv.textStrike();
            st.text = leaf;
            leaf = st;
        }
        if ((styleFlags & 4) != 0) {
            TL_iv.textFixed f = new TL_iv.textFixed();
            f.text = leaf;
            leaf = f;
        }
        if ((styleFlags & 0x100) != 0) {
            TL_iv.textSpoiler sp = new TL_iv.textSpoiler();
            sp.text = leaf;
            leaf = sp;
        }
        if ((styleFlags & 0x4000) != 0) {
            TL_iv.textSubscript sub = new TL_iv.textSubscript();
            sub.text = leaf;
            leaf = sub;
        }
        if ((styleFlags & 0x8000) != 0) {
            TL_iv.textSuperscript sup = new TL_iv.textSuperscript();
            sup.text = leaf;
            leaf = sup;
        }
        if ((styleFlags & 0x10000) != 0) {
            TL_iv.textMarked mk = new TL_iv.textMarked();
            mk.text = leaf;
            leaf = mk;
        }
        if (spanHolder.label != null) {
            TL_iv.textUrl u = new TL_iv.textUrl();
            u.text = leaf;
            u.url = spanHolder.label;
            leaf = u;
        }
        // All date fields are copied back from the span's entity, not from the displayed label.
        if (spanHolder.span != null) {
            TLRPC.TL_messageEntityFormattedDate e = spanHolder.span.entity;
            TL_iv.textDate td = new TL_iv.textDate();
            td.text = leaf;
            td.flags = e.flags;
            td.relative = e.relative;
            td.short_time = e.short_time;
            td.long_time = e.long_time;
            td.short_date = e.short_date;
            td.long_date = e.long_date;
            td.day_of_week = e.day_of_week;
            td.date = e.date;
            leaf = td;
        }
        return leaf;
    }

    /**
     * Custom emoji are never blank. Math is blank only with a null or empty source, and a diff
     * only when both sides are blank. Other wrappers are judged by their child.
     */
    public static boolean isBlank(TL_iv.RichText text) {
        if (text == null || text instanceof TL_iv.textEmpty) {
            return true;
        }
        if (text instanceof TL_iv.textPlain) {
            String plain = ((TL_iv.textPlain) text).text;
            return plain == null || plain.isEmpty();
        }
        if (text instanceof TL_iv.textCustomEmoji) {
            return false;
        }
        if (text instanceof TL_iv.textMath) {
            String source = ((TL_iv.textMath) text).source;
            return source == null || source.isEmpty();
        }
        if (text instanceof TL_iv.textConcat) {
            for (TL_iv.RichText child : ((TL_iv.textConcat) text).texts) {
                if (!isBlank(child)) {
                    return false;
                }
            }
            return true;
        }
        if (text instanceof TL_iv.textDiff) {
            TL_iv.textDiff diff = (TL_iv.textDiff) text;
            return isBlank(diff.text) && isBlank(diff.old_text);
        }
        return isBlank(text.text);
    }

    /**
     * Flattens a tree to the text appendRichText would show. Math counts as one space, and a diff
     * shows its old text only when the new text is blank.
     */
    public static String getPlainText(TL_iv.RichText text) {
        if (text == null || text instanceof TL_iv.textEmpty) {
            return "";
        }
        if (text instanceof TL_iv.textPlain) {
            String plain = ((TL_iv.textPlain) text).text;
            return plain != null ? plain : "";
        }
        if (text instanceof TL_iv.textCustomEmoji) {
            String alt = ((TL_iv.textCustomEmoji) text).alt;
            return alt != null ? alt : "";
        }
        if (text instanceof TL_iv.textMath) {
            return " ";
        }
        if (text instanceof TL_iv.textConcat) {
            StringBuilder result = new StringBuilder();
            for (TL_iv.RichText child : ((TL_iv.textConcat) text).texts) {
                result.append(RichTextSpans.getPlainText(child));
            }
            return result.toString();
        }
        if (text instanceof TL_iv.textDiff) {
            TL_iv.textDiff diff = (TL_iv.textDiff) text;
            String plainText = RichTextSpans.getPlainText(diff.text);
            return RichTextSpans.isBlank(diff.text) ? RichTextSpans.getPlainText(diff.old_text) : plainText;
        }
        return RichTextSpans.getPlainText(text.text);
    }

    public static void removeDateSpans(Editable editable, int start, int end) {
        int length = editable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from < to) {
            // Whole date spans overlapping the range are removed, including their parts outside
            // it; unlike URL spans, they are not split.
            FormattedDateSpan[] spans = editable.getSpans(from, to, FormattedDateSpan.class);
            for (FormattedDateSpan span : spans) {
                editable.removeSpan(span);
            }
        }
    }

    public static void removeUrlSpans(Editable editable, int start, int end) {
        int length = editable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from < to) {
            URLSpanReplacement[] spans = editable.getSpans(from, to, URLSpanReplacement.class);
            // Each link overlapping the range is removed. New link spans with the same URL are
            // then set on any part before from or after to, so only the range itself loses its
            // link.
            for (URLSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                editable.removeSpan(span);
                // keep the link on the parts outside the range
                if (spanStart < from) {
                    editable.setSpan(createUrlSpan(span.getURL()), spanStart, from, 33);
                }
                if (spanEnd > to) {
                    editable.setSpan(createUrlSpan(span.getURL()), to, spanEnd, 33);
                }
            }
        }
    }

    /**
     * Adds or removes a style flag on the range, splitting the style spans that cross it.
     */
    public static void setStyle(Spannable text, int start, int end, int flag, boolean enable, TL_iv.PageBlock block) {
        int length = text.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(0, Math.min(end, length));
        if (from < to) {
            // Every style span crossing the range is split in three: the part before from and the
            // part after to keep their old flags, and the middle part gets the flag added or
            // cleared.
            TextStyleSpan[] spans = text.getSpans(from, to, TextStyleSpan.class);
            for (TextStyleSpan span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                int spanFlags = span.style.flags;
                text.removeSpan(span);
                // The new spans take their header styling from the given block, not from the
                // removed span.
                applyBlockSpan(text, spanStart, from, spanFlags, block);
                applyBlockSpan(text, to, spanEnd, spanFlags, block);
                // For example, bold over [0,10] with italic enabled on [3,6] becomes bold [0,3],
                // bold|italic [3,6] and bold [6,10]. If clearing the flag leaves 0, applyBlockSpan
                // sets no middle span.
                applyBlockSpan(text, Math.max(spanStart, from), Math.min(spanEnd, to), enable ? spanFlags | flag : ~flag & spanFlags, block);
            }
            if (enable) {
                // style the parts that had no style span yet
                while (from < to) {
                    int next = text.nextSpanTransition(from, to, TextStyleSpan.class);
                    // Only segments with no style bits get a new span carrying just the flag;
                    // segments already styled were handled by the split above.
                    if (getStyleFlags(text, from, next) == 0) {
                        applyBlockSpan(text, from, next, flag, block);
                    }
                    from = next;
                }
            }
        }
    }

    /**
     * The nine style bits, in the order getAppliedStyles tests them; their OR is the 0x1c11f mask.
     */
    public static final int[] STYLE_FLAGS = {1, 2, 16, 8, 4, 256, 16384, 32768, 65536};

    public static TextStyleSpan createStyleSpan(int flags, TL_iv.PageBlock owner) {
        TextStyleParams params = new TextStyleParams(0);
        params.flags = flags;
        // Header styling is on only when the owner is one of these title, header or heading
        // blocks; a null owner gives false.
        params.isHeader = owner instanceof TL_iv.pageBlockTitle
                || owner instanceof TL_iv.pageBlockSubheader
                || owner instanceof TL_iv.pageBlockHeader
                || owner instanceof TL_iv.pageBlockHeading1
                || owner instanceof TL_iv.pageBlockHeading2
                || owner instanceof TL_iv.pageBlockHeading3
                || owner instanceof TL_iv.pageBlockHeading4
                || owner instanceof TL_iv.pageBlockHeading5
                || owner instanceof TL_iv.pageBlockHeading6;
        return new TextStyleSpan(params, 0);
    }

    /**
     * Returns the style flags that cover the whole range.
     */
    public static int getAppliedStyles(int start, int end, CharSequence text) {
        int result = 0;
        // The bound 9 equals STYLE_FLAGS.length, so each bit is tested once with hasStyle over the
        // whole range.
        for (int index = 0; index < 9; index++) {
            int flag = STYLE_FLAGS[index];
            if (hasStyle(text, start, end, flag)) {
                result |= flag;
            }
        }
        return result;
    }

    /**
     * Every link span created here carries a TextStyleSpan-style params object with bit 1024.
     */
    public static URLSpanReplacement createUrlSpan(String url) {
        TextStyleParams params = new TextStyleParams(0);
        params.flags = 1024;
        return new URLSpanReplacement(url, params);
    }

}
