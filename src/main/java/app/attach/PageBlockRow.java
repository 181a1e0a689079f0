/*
 * Holds one page block together with its per-row layout, selection and editing state. Each row
 * gets an id either from the caller or from the static counter nextId. isVisible requires both a
 * positive level and the visible flag.
 */
package app.attach;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_iv;

public final class PageBlockRow {
    /**
     * Shared counter for generated ids; the first generated id is 1.
     */
    public static long nextId = 1;

    public final ArrayList spans = new ArrayList();
    public final ArrayList links = new ArrayList();
    public ArrayList children;
    public boolean collapsed;
    public int depth;
    public boolean dirty;
    public int endOffset;
    public boolean expanded;
    public boolean hovered;

    public final long id;
    public boolean locked;
    public boolean measured;
    public TL_iv.PageBlock block;
    public int level;
    public long stableKey;
    public boolean highlighted;
    public boolean visible;
    public boolean selected;
    public MediaUploadState upload;
    public int startOffset;

    public PageBlockRow(TL_iv.PageBlock block, int level, int depth) {
        // Takes the current counter value, then advances it: the first row gets id 1 and the next
        // gets 2.
        this(block, level, depth, nextId++);
    }

    public PageBlockRow(TL_iv.PageBlock block, int level, int depth, long id) {
        this.block = block;
        this.level = level;
        this.depth = depth;
        this.id = id;
    }

    /**
     * A row with level 0 or below is never visible, whatever visible holds.
     */
    public final boolean isVisible() {
        return level > 0 && visible;
    }

    public final boolean hasLevel() {
        return level > 0;
    }

    public final boolean hasDepth() {
        return depth > 0;
    }
}
