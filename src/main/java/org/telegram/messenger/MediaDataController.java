package org.telegram.messenger;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

/**
 * Turns the formatting of a typed text into message entities.
 */
public class MediaDataController extends BaseController {
    private static final MediaDataController[] instances = new MediaDataController[UserConfig.MAX_ACCOUNT_COUNT];

    public static MediaDataController getInstance(int num) {
        // The unlocked read is the fast path; the second check under the class lock stops two
        // threads from each creating an instance for the same account. num must be within 0 to
        // MAX_ACCOUNT_COUNT - 1.
        MediaDataController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (MediaDataController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new MediaDataController(num);
                }
            }
        }
        return localInstance;
    }

    public MediaDataController(int num) {
        super(num);
    }

    /**
     * Bold and italic style spans, monospace typeface spans and links of message[0] become
     * entities at the same offsets; allowStrike is accepted for callers that also format
     * strike-through, which has no entity here.
     */
    public ArrayList<TLRPC.MessageEntity> getEntities(CharSequence[] message, boolean allowStrike) {
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        // A null array, a null first element or text without spans all give an empty list, never
        // null.
        if (message == null || message[0] == null || !(message[0] instanceof Spanned)) {
            return entities;
        }
        Spanned spanned = (Spanned) message[0];
        for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
            TLRPC.MessageEntity entity = null;
            if (span instanceof StyleSpan) {
                int style = ((StyleSpan) span).getStyle();
                // A bold italic span has both bits set and gives two entities over the same range.
                // These are added here directly, so entity stays null and the check below skips
                // them.
                if ((style & Typeface.BOLD) != 0) {
                    addEntity(entities, new TLRPC.TL_messageEntityBold(), spanned, span);
                }
                if ((style & Typeface.ITALIC) != 0) {
                    addEntity(entities, new TLRPC.TL_messageEntityItalic(), spanned, span);
                }
            } else if (span instanceof TypefaceSpan && "monospace".equals(((TypefaceSpan) span).getFamily())) {
                entity = new TLRPC.TL_messageEntityCode();
            } else if (span instanceof URLSpan) {
                entity = new TLRPC.TL_messageEntityTextUrl();
                entity.url = ((URLSpan) span).getURL();
            }
            if (entity != null) {
                addEntity(entities, entity, spanned, span);
            }
        }
        return entities;
    }

    private static void addEntity(ArrayList<TLRPC.MessageEntity> entities, TLRPC.MessageEntity entity, Spanned spanned, Object span) {
        entity.offset = spanned.getSpanStart(span);
        // Length is end minus start: a span over 3 to 8 gives offset 3, length 5. Spans with no
        // length are dropped.
        entity.length = spanned.getSpanEnd(span) - entity.offset;
        if (entity.length > 0) {
            entities.add(entity);
        }
    }

    /** Called when dialogs are hidden or locked; this controller keeps no per-dialog data to drop. */
    public void cleanup() {
    }

    /** Folds id into a running 64-bit hash (xorshift, then add). */
    public static long calcHash(long hash, long id) {
        // With hash 0 the shifts leave 0, so the first id becomes the hash unchanged. The result
        // depends on the order ids are folded in, and the sum wraps on overflow.
        hash ^= hash >>> 21;
        hash ^= hash << 35;
        hash ^= hash >>> 4;
        return hash + id;
    }
}
