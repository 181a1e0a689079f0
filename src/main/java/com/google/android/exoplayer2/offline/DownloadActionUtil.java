package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Utility methods for {@link DownloadAction}.
 */
public class DownloadActionUtil {

    private DownloadActionUtil() {
    }

    /**
     * Merges the queued actions into at most one remove action followed by one download action.
     * Call mergeActions only if the queue is not empty. Returns the action located at the head.
     */
    public static DownloadAction mergeActions(ArrayDeque<DownloadAction> actions) {
        // Stream keys from download actions since the last remove action; cleared once any action
        // asks for all keys.
        HashSet<StreamKey> keys = new HashSet<>();
        DownloadAction firstAction = actions.peek();
        Assertions.checkNotNull(firstAction);
        DownloadAction removeAction = null;
        DownloadAction downloadAction = null;
        boolean downloadAllKeys = false;
        while (!actions.isEmpty()) {
            downloadAction = actions.remove();
            // Every queued action must share the first action's type and media, otherwise the
            // merge fails.
            Assertions.checkState(downloadAction.type.equals(firstAction.type));
            Assertions.checkState(downloadAction.isSameMedia(firstAction));
            // A remove action cancels all earlier downloads, so only downloads after the last
            // remove are kept.
            if (downloadAction.isRemoveAction) {
                //Preceding actions can be forgotten.
                keys.clear();
                removeAction = downloadAction;
                downloadAllKeys = false;
                downloadAction = null;
                continue;
            }
            // Once an action with no keys is seen, later keys are ignored so the merged key list
            // stays empty, meaning "everything".
            if (!downloadAllKeys) {
                if (downloadAction.keys.isEmpty()) {
                    // An action without keys downloads everything.
                    downloadAllKeys = true;
                    keys.clear();
                    continue;
                }
                keys.addAll(downloadAction.keys);
            }
        }

        // The remove is queued first so it runs before the merged download, e.g. [dl{a}, rm,
        // dl{b}] becomes [rm, dl{b}].
        if (removeAction != null) {
            actions.add(removeAction);
        }
        if (downloadAction != null) {
            // The merged download takes uri, cache key and data from the last download action,
            // with the union of keys.
            actions.add(DownloadAction.createDownloadAction(
                    downloadAction.type,
                    downloadAction.uri,
                    new ArrayList<>(keys),
                    downloadAction.customCacheKey,
                    downloadAction.data));
        }
        // Returns the header of ArrayDeque.
        DownloadAction head = actions.peek();
        Assertions.checkNotNull(head);
        return head;
    }

}
