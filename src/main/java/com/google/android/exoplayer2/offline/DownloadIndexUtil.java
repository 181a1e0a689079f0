package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;

/**
 * Provides utility methods for DownloadIndex.
 */
public final class DownloadIndexUtil {

    /**
     * A provider which provides unique {@code String} id which is generated from {@code
     * DownloadAction} .
     */
    public interface DownloadIdProvider {

        /**
         * Returns id which is unique and stable.
         *
         * @param action Instance of {@code DownloadAction} from which the id is generated.
         */
        String getId(DownloadAction action);
    }

    private DownloadIndexUtil() {
    }

    /**
     * Adds the action to the {@link DownloadIndex}.
     *
     * @param downloadIndex An instance of a {@link DownloadIndex}.
     * @param id            The id of the action.
     * @param action        The action to be added.
     */
    public static void addAction(
            DownloadIndex downloadIndex, String id, DownloadAction action) {
        // A null id falls back to the action's own id; an existing state with that id is merged
        // rather than replaced.
        DownloadState downloadState = downloadIndex.getDownloadState(id == null ? action.id : id);
        downloadIndex.putDownloadState(downloadState == null
                ? convert(action) : merge(downloadState, action));
    }

    private static DownloadState convert(DownloadAction action) {
        long currentTimeMs = System.currentTimeMillis();
        // A new state starts as queued, or as removing for a remove action; progress and total
        // size are unknown (-1) until a download reports them.
        int state = action.isRemoveAction ? DownloadState.STATE_REMOVING : DownloadState.STATE_QUEUED;
        DownloadState downloadState =
                new DownloadState(
                        /* id = */ action.id,
                        /* type = */ action.type,
                        /* uri = */ action.uri,
                        /* cacheKey = */ action.customCacheKey,
                        /* state = */ state,
                        /* percentDownloaded = */ -1.0F,
                        /* downloadedBytes = */ 0,
                        /* totalBytes = */ -1L,
                        /* failureReason = */ 0,
                        /* stopFlags = */ 0,
                        /* startTimeMs = */ currentTimeMs,
                        /* updateTimeMs = */ currentTimeMs,
                        /* streamKeys = */ action.keys.toArray(new StreamKey[0]),
                        /* customMetadata = */ action.data);
        return downloadState;
    }

    private static DownloadState merge(DownloadState downloadState, DownloadAction action) {
        // Merging actions of different types is rejected.
        Assertions.checkArgument(action.type.equals(downloadState.type));

        int state;
        // A remove always wins. A download arriving while a remove is pending, or already
        // restarting, turns into a restart. A stopped download stays stopped, and anything else is
        // queued.
        if (action.isRemoveAction) {
            state = DownloadState.STATE_REMOVING;
        } else if (downloadState.state == DownloadState.STATE_REMOVING
                || downloadState.state == DownloadState.STATE_RESTARTING) {
            state = DownloadState.STATE_RESTARTING;
        } else if (downloadState.state == DownloadState.STATE_STOPPED) {
            state = DownloadState.STATE_STOPPED;
        } else {
            state = DownloadState.STATE_QUEUED;
        }

        // Keys are unioned, so a merge never drops keys the stored state already had; order is not
        // kept. A download with no keys (download everything), or one merged into a stored download
        // with none, leaves no keys; the empty keys of a remove or a removing state mean nothing.
        HashSet<StreamKey> mergedKeys = new HashSet<>(action.keys);
        Collections.addAll(mergedKeys, downloadState.streamKeys);
        StreamKey[] keys = mergedKeys.toArray(new StreamKey[0]);
        if (!action.isRemoveAction && (action.keys.isEmpty()
                || (downloadState.streamKeys.length == 0 && downloadState.state != DownloadState.STATE_REMOVING))) {
            keys = new StreamKey[0];
        }

        // Progress and total size reset to unknown because the key set may have changed;
        // downloaded bytes, failure, stop flags and timestamps carry over.
        return new DownloadState(
                /* id = */ downloadState.id,
                /* type = */ downloadState.type,
                /* uri = */ action.uri,
                /* cacheKey = */ action.customCacheKey,
                /* state = */ state,
                /* percentDownloaded = */ -1.0F,
                /* downloadedBytes = */ downloadState.downloadedBytes,
                /* totalBytes = */ -1L,
                /* failureReason = */ downloadState.failureReason,
                /* stopFlags = */ downloadState.stopFlags,
                /* startTimeMs = */ downloadState.startTimeMs,
                /* updateTimeMs = */ downloadState.updateTimeMs,
                /* streamKeys = */ keys,
                /* customMetadata = */ action.data);
    }

    /**
     * Converts all actions in the ActionFile to {@link DownloadState} and adds it to the
     * DownloadIndex.
     *
     * @param actionFile     An {@link ActionFile} to be updated.
     * @param downloadIndex  An instance of a {@link DownloadIndex}.
     * @param downloadIdProvider An instance of a {@link DownloadIdProvider}.
     *                           If it is `null`, {@link DownloadAction#id} will be used as id.
     * @throws IOException If an error occurs reading data.
     */
    public static void upgradeActionFile(
            ActionFile actionFile, DownloadIndex downloadIndex, DownloadIdProvider downloadIdProvider)
            throws IOException {
        if (downloadIdProvider == null) {
            // Without a provider, each action's own id is used as its index key.
            downloadIdProvider = action -> action.id;
        }

        // Actions sharing an id are merged in file order, so later actions decide the final state.
        for (DownloadAction action : actionFile.load()) {
            String id = downloadIdProvider.getId(action);

            addAction(downloadIndex, id, action);
        }
    }
}
