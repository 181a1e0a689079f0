/*
 * Pairs one long with one context object and implements five callback interfaces, each casting the
 * context to the type it needs. The long serves as a bandwidth-sample eviction reference with a
 * Clock, the next request time written for an event request's transport context row, the key a
 * story text is submitted under, the key paired with a loaded thumbnail bitmap, and the value
 * reported when a stream-channel request completes. Both constructors store the same two fields
 * and differ only in argument order.
 */
package androidx.media3.exoplayer.upstream.experimental;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.media3.common.util.Clock;

import events.EventRequest;

import java.util.Deque;
import java.util.Iterator;

import mosaic.BoundsChangeListener;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BitmapHolder;
import org.telegram.messenger.ImageLoadListener;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.PeerUtil;
import org.telegram.messenger.TextCallback;
import org.telegram.messenger.voip.NativeInstance;
import org.telegram.tgnet.RequestDelegateTimestamp;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.ui.Stories.HardwareLayers;
import org.telegram.ui.Stories.loadingDisappearing;
import org.telegram.ui.Stories.recorder.RecorderCallback;
import org.telegram.ui.Stories.recorder.RecorderController;
import org.telegram.ui.ThumbnailCallback;

import storage.DatabaseFunction;

import transition.TransitionHost;

public final class aux_2 implements SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction, DatabaseFunction, ImageLoadListener, RequestDelegateTimestamp, TextCallback {
    /**
     * Long carried into every callback: the next request time in apply, the eviction reference in
     * shouldEvictSample, the key paired with the bitmap in didSetImage, and the first argument to
     * onRequestTimeComplete.
     */
    public final long timestampMs;
    public final Object context;

    public aux_2(long j, Object obj) {
        this.timestampMs = j;
        this.context = obj;
    }

    @Override
    public void onResult(String str) {
        RecorderController recorder = (RecorderController) this.context;
        long j = this.timestampMs;
        // Submits the received text under the stored long, with a RecorderCallback of kind 2 built
        // on the same controller.
        recorder.owner.getStoryController().submit(j, str, new RecorderCallback(recorder, 2));
    }

    @Override
    public Object apply(Object obj) {
        // Selection arguments in placeholder order: backend name, then priority as an integer
        // string.
        String[] strArr = new String[2];
        EventRequest eventRequest = (EventRequest) this.context;
        long j = this.timestampMs;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(j));
        String str = eventRequest.backendName;
        BoundsChangeListener mosaicAnimationListener = eventRequest.priority;
        strArr[0] = str;
        int priority = TransitionHost.toInt(mosaicAnimationListener);
        strArr[1] = String.valueOf(priority);
        // Update first; only when no row matched (a result of 0) is a new row inserted that also
        // carries the backend name and priority, so a later call for the same pair updates that
        // row instead of inserting.
        if (sQLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", strArr) >= 1) {
            // The function result is null on both paths; callers get no row count or row id.
            return null;
        }
        contentValues.put("backend_name", str);
        int priority2 = TransitionHost.toInt(mosaicAnimationListener);
        contentValues.put("priority", Integer.valueOf(priority2));
        sQLiteDatabase.insert("transport_contexts", null, contentValues);
        return null;
    }

    @Override // org.telegram.messenger.ImageLoadListener
    public void onAnimationReady(ImageReceiver imageReceiver) {
    }

    @Override // org.telegram.messenger.ImageLoadListener
    public void didSetImage(ImageReceiver imageReceiver, boolean z, boolean z2, boolean z3) {
        ThumbnailCallback callback = (ThumbnailCallback) this.context;
        BitmapHolder bitmapSafe = imageReceiver.getBitmapSafe();
        // Runs only when the first flag is true and a bitmap holder exists; otherwise the callback
        // is not called for this event.
        if (z && bitmapSafe != null) {
            Bitmap bitmap = bitmapSafe.bitmap;
            // Falls back to the drawable's bitmap when the holder has none; if the drawable is not
            // a BitmapDrawable, the pair carries a null bitmap.
            if (bitmap == null) {
                Drawable drawable = bitmapSafe.drawable;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            callback.onComplete(new Pair(Long.valueOf(this.timestampMs), bitmap));
        }
    }

    @Override // org.telegram.messenger.ImageLoadListener
    public void didSetDrawable(Drawable drawable, int i) {
    }

    @Override // org.telegram.tgnet.RequestDelegateTimestamp
    public void run(TLObject tLObject, TLRPC.TL_error tL_error, long j) {
        // Stays 0 on error or when no channels come back, and is then reported as 0 to
        // onRequestTimeComplete.
        long j2 = 0;
        loadingDisappearing loadingdisappearing = (loadingDisappearing) this.context;
        long j3 = this.timestampMs;
        if (tL_error == null) {
            // A missing or released native instance returns before onRequestTimeComplete, so no
            // completion is reported in that case.
            if (loadingdisappearing.nativeInstance == null || loadingdisappearing.released) {
                return;
            }
            TL_phone.groupCallStreamChannels groupcallstreamchannels = (TL_phone.groupCallStreamChannels) tLObject;
            if (groupcallstreamchannels.channels.isEmpty()) {
                j2 = 0;
            } else {
                j2 = groupcallstreamchannels.channels.get(0).last_timestamp_ms;
            }
            if (groupcallstreamchannels.channels.isEmpty()) {
                // An empty channel list posts HardwareLayers of kind 5 to the UI thread.
                AndroidUtilities.runOnUIThread(new HardwareLayers(loadingdisappearing, 5));
            }
            // The participant is built once, on the first successful reply that has channels;
            // later replies only refresh the reported timestamp.
            if (loadingdisappearing.participant == null && !groupcallstreamchannels.channels.isEmpty()) {
                loadingdisappearing.participant = new TLRPC.TL_groupCallParticipant();
                loadingdisappearing.participant.peer = AccountHolder.getInstance(loadingdisappearing.currentAccount).getPeer(loadingdisappearing.dialogId);
                loadingdisappearing.participant.video = new TLRPC.TL_groupCallParticipantVideo();
                TLRPC.TL_groupCallParticipantVideoSourceGroup tL_groupCallParticipantVideoSourceGroup = new TLRPC.TL_groupCallParticipantVideoSourceGroup();
                tL_groupCallParticipantVideoSourceGroup.semantics = "SIM";
                Iterator<TL_phone.TL_groupCallStreamChannel> it = groupcallstreamchannels.channels.iterator();
                while (it.hasNext()) {
                    // Every channel id becomes a source in one SIM group; channels 1 and 2 give
                    // sources [1, 2].
                    tL_groupCallParticipantVideoSourceGroup.sources.add(Integer.valueOf(it.next().channel));
                }
                loadingdisappearing.participant.video.source_groups.add(tL_groupCallParticipantVideoSourceGroup);
                loadingdisappearing.participant.video.endpoint = "unified";
                TLRPC.GroupCallParticipant groupCallParticipant = loadingdisappearing.participant;
                // Copies the endpoint so the participant's videoEndpoint also reads unified.
                groupCallParticipant.videoEndpoint = groupCallParticipant.video.endpoint;
                NativeInstance nativeInstance = loadingdisappearing.nativeInstance;
                NativeInstance.SsrcGroup[] groups = loadingDisappearing.createSsrcGroups(groupCallParticipant.video);
                loadingdisappearing.applySourceGroups(groups);
                // Registers incoming video under the same unified endpoint and the source groups
                // just applied, routed to the stored video sink and tagged with the peer id.
                nativeInstance.addIncomingVideoOutput(2, "unified", groups, loadingdisappearing.videoSink, PeerUtil.getPeerId(loadingdisappearing.participant.peer));
            }
        }
        // Reached after an error as well, so the native side still gets a completion, with 0 as
        // the second value.
        NativeInstance nativeInstance2 = loadingdisappearing.nativeInstance;
        if (nativeInstance2 != null) {
            nativeInstance2.onRequestTimeComplete(j3, j2);
        }
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        Clock clock = (Clock) this.context;
        // The decision is delegated with the stored long and clock; the deque holds the current
        // samples.
        return SlidingWeightedAverageBandwidthStatistic.a(this.timestampMs, clock, deque);
    }

    /**
     * Same two fields with the arguments swapped, context first.
     */
    public aux_2(Object obj, long j) {
        this.context = obj;
        this.timestampMs = j;
    }
}
