package app.attach;

import java.util.ArrayList;

/**
 * Stored state of a single block.
 */
public final class BlockSnapshot {
    public final long blockId;
    public final byte[] blockData;
    public final ArrayList children;
    public final int depth;
    public final int repeatCount;
    public final boolean collapsed;
    public final boolean locked;
    public final boolean selected;
    public final BlockTag tag;
    public final ArrayList links;

    public BlockSnapshot(long id, byte[] data, int d, int repeat, boolean col,
                         boolean lk, boolean sel, BlockTag tg,
                         ArrayList kids, ArrayList linkList) {
        blockId = id;
        blockData = data;
        depth = d;
        repeatCount = repeat;
        collapsed = col;
        locked = lk;
        selected = sel;
        tag = tg;
        children = kids;
        links = linkList;
    }
}
