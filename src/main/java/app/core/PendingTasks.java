/*
 * The ArrayMap is untyped, so its keys and tasks are plain Objects and need casts when read.
 */
package app.core;

import androidx.collection.ArrayMap;

/**
 * The pending tasks by key; a key is removed when its task completes.
 */
public final class PendingTasks {
    public final ArrayMap cache = new ArrayMap();
}
