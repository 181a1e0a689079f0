/*
 * Packs a target object, two long values and a kind code into a Runnable so the work can be posted
 * and run later, for example on another thread. run() casts target to the type that kind expects,
 * so a target of the wrong class throws ClassCastException only when the task runs. Kinds 0 and 1
 * pass the longs to static helpers. Kind 2 cancels a pending load, 3 stores a range on a list
 * page, and 4 completes a finishing recording. Every other kind handles a capture callback for a
 * recording session.
 */
package app.callbacks;

import rendering.RenderResources;

import android.content.Context;

import androidx.collection.LongSparseArray;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.PendingLoad;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.web.WebListPage;
import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.RecorderCallbackTask;
import org.telegram.utils.recorder.audio.RecorderState;
import org.telegram.utils.recorder.audio.RecordingSegment;

// Runs one of several deferred actions, selected by kind, on the target with two long arguments.
public final class DispatchTask implements Runnable
{
    public final Object target;
    /**
     * The meaning of the two longs depends on kind: lookup parts for kind 2, range bounds for kind
     * 3, times for kind 4, and a generation number and sample count for other kinds.
     */
    public final long first;
    public final long second;
    public final int kind;

    public DispatchTask(Object target, long first, long second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                InMobiSdk.a((Context) target, this.first, this.second);
                return;

            case 1:
                PreCacheHelper.b((PreCacheHelper) target, this.first, this.second);
                return;

            case 2:
            {
                AccountHolder holder = (AccountHolder) target;
                LongSparseArray pendingById = holder.pendingById;
                HashMap pendingByKey = holder.pendingByKey;
                // A zero first means the load is looked up by id second in pendingById; a nonzero
                // first builds a composite key, e.g. second 42 and first 7 give "42_7".
                if (first != 0) {
                    String key = second + "_" + first;
                    PendingLoad storyListPhotoId = (PendingLoad) pendingByKey.get(key);
                    if (storyListPhotoId != null) {
                        // The load is cancelled, then dropped from its list and its map, so a
                        // repeat of the same task finds nothing and does nothing.
                        holder.cancelLoad(storyListPhotoId);
                        holder.keyedPendingList.remove(storyListPhotoId);
                        pendingByKey.remove(key);
                    }
                } else {
                    PendingLoad storyListPhotoId = (PendingLoad) pendingById.get(second);
                    if (storyListPhotoId != null) {
                        holder.cancelLoad(storyListPhotoId);
                        holder.pendingList.remove(storyListPhotoId);
                        pendingById.remove(second);
                    }
                }
                return;
            }

            case 3:
            {
                WebListPage page = (WebListPage) target;
                page.startValue = first;
                page.endValue = second;
                UItemListView listView = page.listView;
                // The new bounds are stored even when the list is not shown; the adapter is
                // refreshed only when the list exists, has an adapter and is attached to a window.
                if (listView != null && listView.adapter != null && listView.isAttachedToWindow()) {
                    page.listView.adapter.update(true);
                }
                return;
            }

            case 4:
            {
                AudioRecordingSession session = (AudioRecordingSession) target;
                // Anything other than FINISHING ignores the task.
                if (session.state == RecorderState.FINISHING)
                {
                    // The time difference is scaled to samples, e.g. first 3500 and second 1000
                    // give 2500 * 48000 / 1000 = 120000. trimEnd is that count converted back
                    // through samplesToMs, so the trim spans the whole input.
                    long duration = first - second;
                    session.inputSamples = duration * 48000 / 1000;
                    session.trimStart = 0;
                    session.trimEnd = AudioRecordingSession.samplesToMs(session.inputSamples);
                    session.completeRecording();
                }
                return;
            }

            default:
            {
                RenderResources resources = (RenderResources) target;
                AudioRecordingSession session = (AudioRecordingSession) resources.recorder;
                // A callback whose first differs from the session's current generationCounter is
                // stale and is ignored entirely.
                if (first == session.generationCounter) {
                    // Sample totals are updated and the pending stop task is removed before the
                    // state checks, so every branch below sees the new inputSamples.
                    session.captureEngine = null;
                    session.inputSamples += second;
                    session.pausedSamples = 0;
                    session.mainHandler.removeCallbacks(session.stopTask);
                    // The checks run in order: released, error, pending finish, pausing. A session
                    // in any other state gets only the updates above.
                    if (session.state == RecorderState.RELEASED) {
                        session.releaseResources();
                        session.shutdownExecutors();
                        session.logSummary("cancelled");
                    } else if (session.state == RecorderState.ERROR) {
                        session.releaseResources();
                        session.shutdownExecutors();
                    } else if (session.finishRequested) {
                        session.finishRequested = false;
                        session.completeRecording();
                    } else if (session.state == RecorderState.PAUSING) {
                        final RecordingSegment output = session.currentOutput;
                        // Pausing needs a current output segment; without one the session is
                        // failed through onFatalError.
                        if (output == null) {
                            session.onFatalError(new IllegalStateException("Output generation is missing"));
                        } else {
                            final long durationMs = session.getDurationMs();
                            session.trimStart = 0;
                            session.trimEnd = durationMs;
                            // The trim is set to the full duration before the segment is handed to
                            // the IO executor.
                            session.ioExecutor.execute(new RecorderCallbackTask(session, output));
                        }
                    }
                }
                return;
            }
        }
    }
}
