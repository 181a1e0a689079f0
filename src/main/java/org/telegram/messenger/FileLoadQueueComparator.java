/*
 * Provides one shared Comparator that orders FileLoadOperation.FileLoadRequest objects by
 * delegating to FileLoadOperation.compareFileLoadRequests. The private constructor leaves INSTANCE
 * as the only instance.
 */
package org.telegram.messenger;

public final class FileLoadQueueComparator implements java.util.Comparator {

    public static final FileLoadQueueComparator INSTANCE = new FileLoadQueueComparator();

    private FileLoadQueueComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return FileLoadOperation.compareFileLoadRequests(
                (FileLoadOperation.FileLoadRequest) o1,
                (FileLoadOperation.FileLoadRequest) o2
        );
    }
}
