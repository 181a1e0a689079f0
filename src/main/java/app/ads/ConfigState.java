/*
 * Static holder for two counters that start at zero and a shared raw list, all mutable and global
 * to the process.
 */
package app.ads;

import java.util.ArrayList;

public abstract class ConfigState {

    public static int loadedCount = 0;

    public static int pendingCount = 0;

    public static final ArrayList registry = new ArrayList<>();
}
