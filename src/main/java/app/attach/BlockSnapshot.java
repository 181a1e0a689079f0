package app.attach;

import java.util.ArrayList;

/**
 * Stored state of a single block.
 */
public final class BlockSnapshot {
    public final long id;
    public final byte[] bytes;
    public final ArrayList children;
    public final int depth;
    public final int parentIndex;
    public final boolean visible;
    public final boolean locked;
    public final boolean selected;
    public final MediaUploadState upload;
    public final ArrayList links;

    public BlockSnapshot(long id, byte[] data, int d, int repeat, boolean col,
                         boolean sel, boolean lk, MediaUploadState tg,
                         ArrayList kids, ArrayList linkList) {
        this.id = id;
        bytes = data;
        depth = d;
        parentIndex = repeat;
        visible = col;
        locked = lk;
        selected = sel;
        upload = tg;
        children = kids;
        links = linkList;
    }
}
