/*
 * Packs an owner object, a payload and two long values into a Runnable so that one of several
 * deferred calls can be posted and run later, with kind choosing the call. run() casts owner and
 * payload to the types its branch expects, so the constructor arguments must match the kind. Kinds
 * 0 and 1 report decoder initialization to the audio or video event dispatcher. Kinds 2 to 4 hand
 * the values to a scheduler, a group-call message handler and a member updater. Kind 5 opens a
 * forum topic, 6 updates a story caption, 7 reports download progress, and any other kind passes a
 * result callback to the chat host.
 */
package androidx.media3.exoplayer.audio;

import android.content.Context;

import androidx.car.app.utils.StringBuilders;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import chat.ChatActivityHost;

import com.inmobi.media.CallbackScheduler;

import app.camera.DownloadController2;
import app.camera.DownloadSink;
import app.camera.DownloadTask;

import java.io.File;
import java.util.HashSet;

import navigation.NavigationHelper;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.DialogKeyFactory;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.voip.GroupCallMessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Components.FileDownloadCallback;
import org.telegram.ui.Components.GroupMemberUpdater;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.Stories.StoryCaptionUpdater;
import org.telegram.ui.TopicFragment;

import spanWrapper.ContextCallbackHolder;

public final class AudioDispatchRunnable implements Runnable {
    // Selects which deferred call run() performs.
    public final int kind;
    /**
     * Long arguments whose meaning depends on kind: for kinds 0 and 1 they are the two long values
     * of the decoder-initialized notification, for kind 5 the chat and topic ids, and for kind 7
     * the two progress values given to onFileProgress.
     */
    public final long first;
    public final long second;
    /**
     * Argument object cast per kind, for example the decoder name String for kinds 0 and 1 or the
     * DownloadTask for kind 7.
     */
    public final Object payload;
    /**
     * Receiver of the deferred call, also cast according to kind.
     */
    public final Object owner;

    /**
     * The two general constructors differ only in parameter order; both store the same five fields
     * unchanged.
     */
    public AudioDispatchRunnable(Object obj, Object obj2, long j, long j2, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = j;
        this.second = j2;
        this.payload = obj2;
    }

    public AudioDispatchRunnable(Object obj, long j, long j2, Object obj2, int i) {
        this.kind = i;
        this.first = j;
        this.second = j2;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            long first = this.first;
            long second = this.second;
            AudioRendererEventListener.EventDispatcher.notifyDecoderInitialized((AudioRendererEventListener.EventDispatcher) this.owner, (String) this.payload, first, second);
        } else if (i == 1) {
            VideoRendererEventListener.EventDispatcher.notifyDecoderInitialized((VideoRendererEventListener.EventDispatcher) this.owner, (String) this.payload, this.first, this.second);
        } else if (i == 2) {
            CallbackScheduler.schedule((Context) this.owner, this.first, this.second, (ContextCallbackHolder) this.payload);
        } else if (i == 3) {
            GroupCallMessagesController.handleMessageData((GroupCallMessagesController) this.owner, this.first, this.second, (byte[]) this.payload);
        } else if (i == 4) {
            long first = this.first;
            long second = this.second;
            ((GroupMemberUpdater) this.owner).update(first, second, (HashSet) this.payload);
        } else if (i != 5) {
            if (i == 6) {
                ((StoryCaptionUpdater) this.owner).updateStoryCaption(this.first, (TLRPC.TL_textWithEntities) this.payload, this.second);
            } else if (i != 7) {
                ChatActivityHost chatActivityHost = (ChatActivityHost) this.owner;
                ChatActivityHost.storeCallback(this.first, this.second, (ResultCallback) this.payload, chatActivityHost);
            } else {
                DownloadController2 downloadController2 = (DownloadController2) this.owner;
                DownloadTask downloadTask = (DownloadTask) this.payload;
                long first = this.first;
                long second = this.second;
                // The lock is held only to read the task's cancelled and finished flags; a task in
                // either state gets no progress report, and the callback runs after the lock is
                // released.
                synchronized (downloadController2.lock) {
                    if (downloadTask.cancelled || downloadTask.finished) {
                        return;
                    }
                }
                // The sink must be a FileDownloadCallback, otherwise the cast below throws
                // ClassCastException.
                DownloadSink sink = downloadController2.sink;
                long id = downloadTask.id;
                File file = downloadTask.file;
                ((FileDownloadCallback) sink).onFileProgress(id, file, first, second);
            }
        } else {
            TLRPC.TL_forumTopic topicById;
            LaunchActivity launchActivity = (LaunchActivity) this.owner;
            long chatId = this.first;
            long topicId = this.second;
            TopicFragment topicFragment = (TopicFragment) this.payload;
            String label = LaunchActivity.staticLabel;
            // The topic lookup feeds only the debug log line; its result does not decide whether
            // the fragment is presented.
            topicById = AccountHolder.getInstance(launchActivity.host).topics.findTopic(chatId, topicId);
            StringBuilder message = StringBuilders.concat(chatId, "LaunchActivity openForum after load ", " ");
            message.append(topicId);
            message.append(" TL_forumTopic ");
            message.append(topicById);
            FileLog.d(message.toString());
            // Navigation happens only when the activity's main container exists; otherwise the log
            // line is the only effect.
            if (launchActivity.mainContainer != null) {
                // The dialog key is built from the negated chat id together with the topic id
                // before the fragment is presented.
                NavigationHelper.apply(topicFragment, DialogKeyFactory.create(-chatId, topicId));
                ((ActionBarLayout) launchActivity.getActionBarLayout()).presentFragment(topicFragment);
            }
        }
    }

    /**
     * Dedicated constructor for kind 6, taking the caption payload between the two long values in
     * the same order that updateStoryCaption later receives them.
     */
    public AudioDispatchRunnable(StoryCaptionUpdater owner, long first, TLRPC.TL_textWithEntities payload, long second) {
        this.kind = 6;
        this.owner = owner;
        this.first = first;
        this.payload = payload;
        this.second = second;
    }
}
