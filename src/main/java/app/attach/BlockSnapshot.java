/*
 * Stored state of one block, kept in public final fields set once by the constructor. The byte
 * array and both lists are stored exactly as passed, so changes made through the caller's
 * references show up here.
 */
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

    /**
     * The parameters put selected before locked, unlike the field order, so callers must keep that
     * argument order when building a snapshot.
     */
    public BlockSnapshot(long id, byte[] bytes, int depth, int parentIndex, boolean visible,
                         boolean selected, boolean locked, MediaUploadState upload,
                         ArrayList children, ArrayList links) {
        this.id = id;
        this.bytes = bytes;
        this.depth = depth;
        this.parentIndex = parentIndex;
        this.visible = visible;
        this.locked = locked;
        this.selected = selected;
        this.upload = upload;
        this.children = children;
        this.links = links;
    }
}
