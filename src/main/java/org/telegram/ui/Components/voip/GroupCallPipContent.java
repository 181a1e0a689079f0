/*
 * Shows the active group call in the system picture-in-picture window as a grid of the
 * participants' videos, or one avatar tile while none is available. The static update() keeps a
 * single instance and its PipSession in step with the VoIP service's group call and, until the
 * window is entered, plans the window's aspect from the call's videos. Once entered, MosaicView
 * reconciles Tile children with the call's videos on a 250 ms tick, partitions them with
 * MediaHelper.computeMosaicLayout and animates each tile between rects kept as fractions of the
 * container. Each video Tile attaches an extra remote sink to its participant's stream, takes its
 * aspect from the frames and shows the avatar when frames stop coming. The window's content size
 * follows the mosaic's containerAspect, or the planned aspect before a mosaic exists, against a
 * fixed height of 1000.
 */
package org.telegram.ui.Components.voip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.GroupCall;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.VideoParticipant;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.GroupCallBubble;
import org.telegram.ui.Components.SeekSpeedDrawable;
import org.telegram.ui.GroupCallActivity;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import app.media.trim.MediaHelper;
import app.mosaic.MosaicLayout;
import pip.PipSessions;
import pip.PipContent;
import pip.PipTextureView;
import pip.PipSession;
import pip.PipSystemAction;

/**
 * Group call shown in the system picture-in-picture window as a mosaic of the participants'
 * videos, or a single avatar tile while no video is available.
 */
public class GroupCallPipContent implements PipContent {

    /**
     * Key of the placeholder tile made when the call has no video to show; findTile compares keys
     * with TextUtils.equals.
     */
    private static final String AVATAR_KEY = "avatar";
    /**
     * Returned by getPriority to the PiP session machinery.
     */
    private static final int PRIORITY = 10;
    /** Aspect bounds passed to the partition. */
    private static final float MIN_ASPECT = 0.45f;
    private static final float MAX_ASPECT = 2.35f;
    /** A presentation weighs the partition as much as two participants. */
    private static final float PRESENTATION_CROP_WEIGHT = 2f;

    /** The single active instance; null when there is no group call. */
    private static GroupCallPipContent instance;

    /** The PiP session; released when the call ends. */
    private PipSession session;
    /**
     * The mosaic shown in the system window, while it exists. Its container aspect sizes
     * the window.
     */
    @Nullable
    private MosaicView mosaic;
    /** The video composition the planned aspect was computed for. */
    @Nullable
    private String plannedSignature;
    /**
     * Starts square; planAspect replaces it when the video composition changes, and onSystemExit
     * copies the last mosaic's aspect into it.
     */
    private float plannedAspect = 1f;

    /**
     * True only between onSystemEnter and the mosaic being dropped by releaseSystemView or
     * onSystemExit.
     */
    public static boolean isInSystemPip() {
        return instance != null && instance.mosaic != null;
    }

    /**
     * Null when there is no VoIP service or the service has no group call.
     */
    @Nullable
    private static GroupCall getCall() {
        VoIPService vs = VoIPService.getSharedInstance();
        return vs != null ? vs.groupCall : null;
    }

    /** Starts/stops the PiP session to match whether a group call exists. */
    public static void update() {
        // The stream content is updated on every call, before any of the checks below.
        RtmpStreamPipContent.update();
        VoIPService vs = VoIPService.getSharedInstance();
        GroupCall call = vs != null ? vs.groupCall : null;
        // A call that is hanging up counts as no call. The static field is cleared before
        // release(), so anything reading instance during the release already sees null.
        if (vs == null || call == null || vs.isHangingUp()) {
            GroupCallPipContent was = instance;
            instance = null;
            if (was != null) {
                was.release();
            }
            return;
        }
        // The same instance survives across update calls for as long as a call exists.
        if (instance == null) {
            instance = new GroupCallPipContent();
        }
        // A new session is made when there is none (onDismissed drops it) or the old one stopped
        // being active; the bubble state is pushed to it at once.
        if (instance.session == null || !instance.session.isActive()) {
            instance.session = PipSessions.getInstance().createSession(instance);
            onBubbleChanged();
        }
        // planAspect returns early while a mosaic is shown, so only the pre-entry plan is
        // refreshed here before the session update.
        instance.planAspect();
        instance.session.update();
    }

    /**
     * The field is nulled before the session is released, so this path releases a session at most
     * once.
     */
    private void release() {
        PipSession session = this.session;
        if (session != null) {
            this.session = null;
            session.release();
        }
    }

    @Override
    public boolean isOverlayAllowed() {
        return true;
    }

    /**
     * False once the call is destroyed or hanging up, and for calls whose info marks an rtmp
     * stream; a call with no info yet counts as not a stream.
     */
    @Override
    public boolean needsPipOutsideApp() {
        VoIPService vs = VoIPService.getSharedInstance();
        GroupCall call = vs != null ? getCall() : null;
        return vs != null && call != null && !vs.isHangingUp() && !call.isDestroyed()
                && (call.info == null || !call.info.rtmp_stream);
    }

    /**
     * The call screen counts as visible only while its instance exists and its UI flag is set.
     */
    @Override
    public boolean isPrimaryVisible() {
        return GroupCallActivity.groupCallInstance != null && GroupCallActivity.groupCallUiVisible;
    }

    /**
     * The cast relies on systemView coming from createSystemView. The call screen is paused and
     * its decor view hidden, then the mosaic starts, building its tiles at once, and the bubble is
     * refreshed.
     */
    @Override
    public void onSystemEnter(@NonNull View systemView) {
        CallPipActions.onSystemEnter();
        mosaic = (MosaicView) systemView;
        GroupCallActivity groupCallInstance = GroupCallActivity.groupCallInstance;
        if (groupCallInstance != null) {
            groupCallInstance.onPause();
            if (groupCallInstance.getWindow() != null) {
                // hide the call's screen while the call lives in the window
                groupCallInstance.getWindow().getDecorView().setVisibility(View.INVISIBLE);
            }
        }
        mosaic.start();
        GroupCallBubble.updateBubble(systemView.getContext());
    }

    @Override
    public void onSystemEntered(@NonNull View systemView) {}

    /**
     * The view is stopped either way, but the mosaic reference is dropped only if it is this view,
     * so releasing a stale view leaves a newer one in place.
     */
    @Override
    public void releaseSystemView(@NonNull View systemView) {
        ((MosaicView) systemView).stop();
        if (mosaic == systemView) {
            mosaic = null;
        }
    }

    /**
     * Reverses onSystemEnter: the mosaic stops, its aspect is kept for the next entry, and the
     * call screen is shown and resumed.
     */
    @Override
    public void onSystemExit(@NonNull View systemView) {
        CallPipActions.onSystemExit();
        ((MosaicView) systemView).stop();
        if (mosaic == systemView) {
            plannedAspect = mosaic.containerAspect; // size the next entry close to the last one
            mosaic = null;
        }
        GroupCallActivity groupCallInstance = GroupCallActivity.groupCallInstance;
        if (groupCallInstance != null) {
            if (groupCallInstance.getWindow() != null) {
                groupCallInstance.getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
            groupCallInstance.onResume();
        }
        GroupCallBubble.updateBubble(systemView.getContext());
    }

    /**
     * Nothing is handed off; getPrimaryVideoRect reports an empty rect.
     */
    @Override
    public void releasePrimary(@NonNull PipTextureView handoff) {}

    /**
     * A texture handed back is not reused by this content and is released.
     */
    @Override
    public void restorePrimary(@NonNull SurfaceTexture texture) {
        texture.release();
    }

    @Override
    public void onExpandRequested() {}

    /**
     * The session is forgotten without being released here; the posted update then finds no
     * session and creates a new one if a call still exists.
     */
    @Override
    public void onDismissed() {
        session = null;
        Dialog groupCallInstance = GroupCallActivity.groupCallInstance;
        if (groupCallInstance != null) {
            if (groupCallInstance.getWindow() != null) {
                groupCallInstance.getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        }
        AndroidUtilities.runOnUIThread(GroupCallPipContent::update);
    }

    /** Pushes the in-app bubble state to the active PiP session. */
    public static void onBubbleChanged() {
        if (instance == null || instance.session == null || !instance.session.isActive()) return;
        GroupCallBubble bubble = GroupCallBubble.instance;
        PipSession controller = instance.session;
        // Mode is 1 while an in-app bubble exists and 0 otherwise; primaryActive and overlay
        // follow the bubble's presence and its minimized flag.
        int mode = bubble != null ? 1 : 0;
        boolean minimized = bubble != null && bubble.minimized;
        // While the session state is 3 nothing is pushed; while it is 2 the new mode goes to
        // pendingState rather than state.
        if (controller.state != 3) {
            controller.primaryActive = mode != 0;
            controller.overlay = minimized;
            if (controller.state == 2) {
                controller.pendingState = mode;
            } else {
                controller.state = mode;
            }
            controller.host.requestUpdate();
        }
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    @Override
    public boolean canEnterWithoutUi() {
        return true;
    }

    /**
     * Reports that the content never completes.
     */
    public boolean isCompleted() {
        return false;
    }

    @Override
    public View createSystemView(@NonNull Context context) {
        return new MosaicView(context);
    }

    @Override
    public int getContentWidth() {
        // The aspect scaled against the fixed height of 1000, e.g. an aspect of 1.5 gives 1500 by
        // 1000 and 0.45 gives 450 by 1000.
        return Math.round(getAspect() * 1000f);
    }

    @Override
    public int getContentHeight() {
        return 1000;
    }

    @Override
    public void getPrimaryVideoRect(@NonNull Rect out) {
        // The call has no primary video region inside the app.
        out.setEmpty();
    }

    @Override
    public boolean hasPlaybackControls() {
        // The controls come from getSystemActions rather than a timeline.
        return true;
    }

    @Override
    public boolean resumesWithApp() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        // A call is reported as always playing, with no duration, position or buffer; play, pause,
        // seek and rewind below do nothing.
        return true;
    }

    @Override
    public boolean isRewinding() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public float getBufferedProgress() {
        return 0;
    }

    @Override
    public void play() {}

    @Override
    public void pause() {}

    @Override
    public void seekTo(long ms) {}

    @Override
    public boolean startRewind(boolean backwards, float speed, @NonNull SeekSpeedDrawable icon) {
        // Rewind is refused, so updateRewind and cancelRewind have nothing to act on.
        return false;
    }

    @Override
    public void updateRewind(float speed) {}

    @Override
    public void cancelRewind() {}

    @Override
    public void getSystemActions(@NonNull List<PipSystemAction> actions, int widthDp) {
        // The actions are built by CallPipActions for the given window width, with the same flag
        // passed to perform in onSystemAction.
        CallPipActions.build(actions, widthDp, true);
    }

    @Override
    public void onSystemAction(int actionId) {
        CallPipActions.perform(actionId, true);
        // refresh after the action's state changes settle
        AndroidUtilities.runOnUIThreadDelayed(300, GroupCallPipContent::update);
    }

    @Nullable
    @Override
    public Player getMediaSessionPlayer() {
        // No media session player is offered for a call.
        return null;
    }

    @Nullable
    @Override
    public View getFloatingView() {
        // No floating view; drawFloatingOverlay draws nothing.
        return null;
    }

    @Override
    public void drawFloatingOverlay(@NonNull Canvas canvas, int width, int height) {}

    /** The aspect the PiP window currently matches — the live mosaic's, or the plan */
    private float getAspect() {
        return mosaic != null ? mosaic.containerAspect : plannedAspect;
    }

    /* ---- video enumeration ---- */

    /**
     * Whether {@code participant} is a call member we can render video for — the judgment
     * shared by aspect planning and tile reconciliation.
     */
    private static boolean isVideoPresent(@NonNull GroupCall call, @NonNull VideoParticipant participant, long selfId) {
        if (participant == call.self || participant.participant == null || participant.participant.self) {
            return false;
        }
        // The peer ID of the participant's peer, compared with selfId and used to look it up in
        // the call.
        long peerId = MessageObject.getPeerId(participant.participant.peer);
        return peerId != selfId
                && call.participantsByPeerId.get(peerId) != null
                && (participant.presentation ? participant.participant.presentation : participant.participant.video) != null
                && keyOf(participant) != null;
    }

    /** The call's videos to show, the pinned fullscreen one first. */
    private static ArrayList<VideoParticipant> collectVideos(@NonNull GroupCall call, long selfId) {
        // The list keeps the call's participant order after the pinned entry.
        ArrayList<VideoParticipant> out = new ArrayList<>();
        GroupCallActivity groupCallInstance = GroupCallActivity.groupCallInstance;
        // The fullscreen participant of the open call screen, if there is one; it still has to
        // pass isVideoPresent.
        VideoParticipant pinned = groupCallInstance != null ? groupCallInstance.getFullscreenVideoParticipant() : null;
        if (pinned != null && isVideoPresent(call, pinned, selfId)) {
            out.add(pinned);
        }
        for (int i = 0; i < call.participants.size(); i++) {
            VideoParticipant participant = call.participants.get(i);
            // An identity comparison, so the pinned entry is not added a second time.
            if (participant != pinned && isVideoPresent(call, participant, selfId)) {
                out.add(participant);
            }
        }
        return out;
    }

    /** The most recently speaking active speaker other than {@code selfId}, or 0. */
    private static long pickSpeaker(@NonNull GroupCall call, long selfId) {
        long speakerId = 0;
        long lastSpeakTime = 0;
        for (int i = 0; i < call.activeSpeakers.size(); i++) {
            TLRPC.GroupCallParticipant participant = call.activeSpeakers.valueAt(i);
            long peerId = call.activeSpeakers.keyAt(i);
            if (participant != null && peerId != selfId && (speakerId == 0 || participant.lastSpeakTime > lastSpeakTime)) {
                lastSpeakTime = participant.lastSpeakTime;
                speakerId = peerId;
            }
        }
        return speakerId;
    }

    /**
     * Picks the {@link #plannedAspect} the window is sized for while no mosaic is shown,
     * recomputed only when the composition in {@link #plannedSignature} changes.
     */
    private void planAspect() {
        // While a mosaic is shown its containerAspect drives the window, so no plan is needed.
        if (mosaic != null) {
            return;
        }
        VoIPService vs = VoIPService.getSharedInstance();
        GroupCall call = getCall();
        if (vs == null || call == null) {
            return;
        }
        ArrayList<VideoParticipant> videos = collectVideos(call, vs.getSelfId());
        // At least one slot: with no videos the plan is for a single tile whose aspect stays 0,
        // i.e. unknown, with weight 1.
        float[] aspects = new float[Math.max(1, videos.size())];
        float[] weights = new float[aspects.length];
        Arrays.fill(weights, 1f);
        StringBuilder signature = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            VideoParticipant participant = videos.get(i);
            // unknown dimensions are passed as zero
            aspects[i] = participant.aspect > 0 ? participant.aspect : 0f;
            weights[i] = participant.presentation ? PRESENTATION_CROP_WEIGHT : 1f;
            // Aspects enter the signature at two decimals, e.g. 1.777 is written as 178, so
            // smaller jitter does not trigger a new plan.
            signature.append(keyOf(participant)).append(':').append(Math.round(aspects[i] * 100)).append(';');
        }
        String planned = signature.toString();
        // An unchanged composition keeps plannedAspect, including a value copied from the last
        // mosaic in onSystemExit.
        if (planned.equals(plannedSignature)) {
            return;
        }
        plannedSignature = planned;
        // No preferred cells and a container aspect of 0, the value relayout passes to free the
        // partition from the current aspect.
        plannedAspect = MediaHelper.computeMosaicLayout(aspects, weights, MIN_ASPECT, MAX_ASPECT, null, 0f).ratio;
    }

    @Nullable
    private static String keyOf(@NonNull VideoParticipant participant) {
        // The endpoint of the presentation or the camera stream, as the participant entry says;
        // null when that endpoint is absent, which isVideoPresent rejects.
        return participant.presentation
                ? participant.participant.presentationEndpoint
                : participant.participant.videoEndpoint;
    }

    /* ---- the live mosaic ---- */

    public final class MosaicView extends ViewGroup {

        /**
         * Laid out over the whole container and drawn above the tiles, with the mic and status
         * views, by getChildDrawingOrder.
         */
        private final CallPipSelfView selfView;
        /**
         * Tiles in the current partition, reordered to the partition's order on each relayout.
         */
        private final ArrayList<Tile> tiles = new ArrayList<>();
        /** Tiles animating out of the mosaic; still drawn until they finish */
        private final ArrayList<Tile> removing = new ArrayList<>();
        /** Video tiles waiting for their dimensions before they may join the partition */
        private final ArrayList<Tile> pending = new ArrayList<>();
        /**
         * The mic icon at the top left, switched between muted and unmuted on each update.
         */
        private final ImageView micView;
        /**
         * The connection status line at the top centre, hidden while the call is connected.
         */
        private final TextView statusView;
        /**
         * Space between neighbouring tiles; layoutTile takes half of it from each inner edge.
         */
        private final int gap = AndroidUtilities.dp(2);
        /**
         * Kept across updates so tiles without video can keep the last speaker while they are
         * still in the call.
         */
        private long lastSpeakerId;
        /**
         * The last CallPipActions state key seen; a change makes updateOverlays refresh the
         * session so the window's actions follow.
         */
        private long lastActionsKey;
        /** Driven 0 → 1 by a layout animation; tiles are lerped as (from, to) rects at this */
        private float progress = 1f;
        @Nullable
        private ValueAnimator animator;
        /** A layout made for the planned size is waiting for the window to match it */
        private boolean animationPending;
        /**
         * Scheduled when a layout waits for the window to resize and cancelled whenever that wait
         * is cleared.
         */
        private final Runnable startPendingAnimation = new MosaicViewRunnable(this, 1);
        /**
         * Cached child drawing order; null means it is rebuilt on the next draw, and every change
         * to the children or the tile lists resets it.
         */
        @Nullable
        private int[] drawingOrder;
        /**
         * Guards start and stop against repeats and makes queued ticks and updates do nothing
         * after stop.
         */
        private boolean started;
        /**
         * Reschedules itself every TICK_MS while started; stop cancels it, and the started check
         * ends a run that was already queued.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                update(false);
                AndroidUtilities.runOnUIThreadDelayed(TICK_MS, this);
            }
        };

        private static final long ANIMATION_MS = 420;
        /** How long a fresh video tile waits for its dimensions before joining the partition */
        private static final long NEW_VIDEO_TIMEOUT_MS = 2000;
        /** An aspect drift beyond this re-partitions the tiles */
        private static final float ASPECT_EPSILON = 0.1f;
        private static final long TICK_MS = 250;
        /** Window size checks are skipped this long after entering */
        private static final long ENTER_GRACE_MS = 1000;
        /** How long a layout made for the planned size waits on the window to match it */
        private static final long WINDOW_RESIZE_TIMEOUT_MS = 500;

        /**
         * Set by start; isWindowInPip ignores the window shape for ENTER_GRACE_MS after it.
         */
        private long startTime;
        /**
         * Width over height that the mosaic wants the window to have; starts from the plan and
         * changes only in relayout, when a partition's ratio differs from it.
         */
        float containerAspect;

        public MosaicView(Context context) {
            super(context);
            // Child drawing order is customised so tiles draw beneath the overlays whatever the
            // order they were added in.
            setBackgroundColor(Color.BLACK);
            setChildrenDrawingOrderEnabled(true);
            containerAspect = plannedAspect;
            micView = new ImageView(context);
            micView.setScaleType(ImageView.ScaleType.CENTER);
            micView.setColorFilter(Color.WHITE);
            // A 28 dp translucent black circle behind the mic icon.
            micView.setBackground(Theme.createCircleDrawable(AndroidUtilities.dp(28), 0x66000000));
            addView(micView);
            statusView = new TextView(context);
            statusView.setTextColor(0xB3FFFFFF);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            statusView.setSingleLine();
            statusView.setGravity(Gravity.CENTER_HORIZONTAL);
            statusView.setShadowLayer(AndroidUtilities.dp(2), 0, 0, 0x80000000);
            // Hidden until updateOverlays finds the call not connected.
            statusView.setVisibility(GONE);
            addView(statusView);
            selfView = new CallPipSelfView(context);
            addView(selfView);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Texture sizes depend on the container size, so they are redone on every size change.
            updateTextureSizes();
            if (animationPending && w > 0 && h > 0 && matchesAspect(w, h)) {
                // the window settled on the planned size: play the deferred layout
                post(startPendingAnimation);
            } else if (!animationPending) {
                // With no layout waiting on the window, a follow-up runnable is posted after each
                // size change.
                post(new MosaicViewRunnable(this, 0));
            }
        }

        /** Whether a size is within the tolerance of the container aspect. */
        private boolean matchesAspect(int w, int h) {
            // Tolerance is 0.06 in log terms, about 6% either way: with containerAspect 1.5, a
            // 1550 by 1000 window (log 0.033) matches and 1600 by 1000 (log 0.065) does not.
            // Callers only pass positive sizes.
            return Math.abs(Math.log((float) w / h / containerAspect)) < 0.06;
        }

        /** Whether the activity is in multi-window mode and the enter grace period is over. */
        private boolean isWindowInPip() {
            // Multi-window mode is taken as being in the PiP window, and only after the first
            // second, so the shape the window has while entering is not acted on.
            Activity activity = AndroidUtilities.findActivity(getContext());
            return activity != null
                    && AndroidUtilities.isInMultiWindowMode(activity)
                    && SystemClock.elapsedRealtime() - startTime > ENTER_GRACE_MS;
        }

        /** Re-partitions when the measured frame drifts from the aspect the layout was built for. */
        void checkWindowFit() {
            // Uses the same 6% tolerance as matchesAspect, but against the aspect the last layout
            // assumed. It waits while a layout is pending on a resize, before any layout exists
            // and during the enter grace period.
            int w = getWidth();
            int h = getHeight();
            if (started && !animationPending && w > 0 && h > 0 && !tiles.isEmpty() && layoutContainerAspect > 0
                    && isWindowInPip()
                    && Math.abs(Math.log((float) w / h / layoutContainerAspect)) > 0.06) {
                // An animated relayout; inside relayout the fit branch partitions for the window's
                // own shape when the container aspect is unchanged.
                relayout(true);
            }
        }

        /** Updates the mic icon, the self view and the connection status text. */
        private void updateOverlays(@NonNull VoIPService vs) {
            boolean muted = vs.isMicMute();
            // Read again on each tick, so a mute made elsewhere shows within TICK_MS.
            micView.setImageResource(muted ? R.drawable.msg_voice_muted : R.drawable.msg_voice_unmuted);
            selfView.update();
            long actionsKey = CallPipActions.stateKey();
            if (actionsKey != lastActionsKey) {
                lastActionsKey = actionsKey;
                if (session != null) {
                    session.update(); // the window's actions must reflect the new state
                }
            }
            int callState = vs.getCallState();
            // Call state 5 shows the reconnecting text, any state other than 3 shows the
            // connecting text, and state 3 hides the line.
            if (callState == 5) {
                statusView.setText(LocaleController.getString(R.string.VoipReconnecting, null));
                statusView.setVisibility(VISIBLE);
            } else if (callState != 3) {
                statusView.setText(LocaleController.getString(R.string.VoipConnecting, null));
                statusView.setVisibility(VISIBLE);
            } else {
                statusView.setVisibility(GONE);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The container takes the size it is given; tiles are measured later in layoutTile,
            // not here.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            micView.measure(
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(28), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(28), MeasureSpec.EXACTLY));
            statusView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - AndroidUtilities.dp(64)), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            selfView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // The mic sits 6 dp from the top left corner, the status line is centred 8 dp from the
            // top, and the self view covers the whole container.
            micView.layout(AndroidUtilities.dp(6), AndroidUtilities.dp(6), AndroidUtilities.dp(6) + micView.getMeasuredWidth(), AndroidUtilities.dp(6) + micView.getMeasuredHeight());
            int statusW = statusView.getMeasuredWidth();
            int statusLeft = (r - l - statusW) / 2;
            statusView.layout(statusLeft, AndroidUtilities.dp(8), statusLeft + statusW, AndroidUtilities.dp(8) + statusView.getMeasuredHeight());
            selfView.layout(0, 0, r - l, b - t);
            // Tiles are placed at the current animation progress, so a layout pass during an
            // animation keeps them where they are drawn.
            layoutTiles();
        }

        @Override
        public int getChildDrawingOrder(int childCount, int i) {
            // Pending tiles draw first, then removing ones, then partition tiles, then the other
            // children. E.g. children [mic, status, self, A, B] with tiles [B, A] give the order
            // 4, 3, 0, 1, 2.
            if (drawingOrder == null || drawingOrder.length != childCount) {
                drawingOrder = new int[childCount];
                int pos = 0;
                for (Tile tile : pending) { // pending tiles at the bottom
                    int index = indexOfChild(tile);
                    // Listed tiles that are no longer children are skipped, and pos never passes
                    // childCount.
                    if (index >= 0 && pos < childCount) {
                        drawingOrder[pos++] = index;
                    }
                }
                for (Tile tile : removing) {
                    int index = indexOfChild(tile);
                    if (index >= 0 && pos < childCount) {
                        drawingOrder[pos++] = index;
                    }
                }
                for (Tile tile : tiles) {
                    int index = indexOfChild(tile);
                    if (index >= 0 && pos < childCount) {
                        drawingOrder[pos++] = index;
                    }
                }
                for (int k = 0; k < childCount && pos < childCount; k++) {
                    if (!(getChildAt(k) instanceof Tile)) {
                        drawingOrder[pos++] = k;
                    }
                }
                // E.g. a Tile child in none of the three lists is not counted by the last loop, so
                // pos falls short and the natural order is used.
                if (pos != childCount) { // the lists disagree with the children: use the natural order
                    for (int k = 0; k < childCount; k++) {
                        drawingOrder[k] = k;
                    }
                }
            }
            return drawingOrder[i];
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            // Any change to the children invalidates the cached order, as does onViewRemoved
            // below.
            drawingOrder = null;
        }

        @Override
        public void onViewRemoved(View child) {
            super.onViewRemoved(child);
            drawingOrder = null;
        }

        public void start() {
            if (started) {
                return;
            }
            // The start time starts the enter grace period, and taking the actions key now keeps
            // the first update from refreshing the session for no change.
            started = true;
            startTime = SystemClock.elapsedRealtime();
            VoIPService.getSharedInstance();
            lastActionsKey = CallPipActions.stateKey();
            selfView.start();
            // The first update is instant: tiles join the partition at once and the layout is set
            // without animation.
            update(true);
            AndroidUtilities.runOnUIThreadDelayed(TICK_MS, tick);
        }

        public void stop() {
            if (!started) {
                return;
            }
            started = false;
            // A tick already queued is cancelled, and started is false before any other teardown.
            AndroidUtilities.cancelRunOnUIThread(tick);
            selfView.stop();
            animationPending = false;
            AndroidUtilities.cancelRunOnUIThread(startPendingAnimation);
            if (animator != null) {
                animator.removeAllListeners(); // teardown is not an animation end
                animator.cancel();
                animator = null;
            }
            // Tiles in all three lists are released, unsubscribing their sinks and releasing their
            // renderers, and removed; progress returns to 1 for a later start.
            for (Tile tile : tiles) {
                tile.release();
                removeView(tile);
            }
            for (Tile tile : removing) {
                tile.release();
                removeView(tile);
            }
            for (Tile tile : pending) {
                tile.release();
                removeView(tile);
            }
            tiles.clear();
            removing.clear();
            pending.clear();
            progress = 1f;
        }

        /**
         * Reconciles the tiles with the call's participants: retires tiles whose video
         * left, adds tiles for joining videos, lets them find their dimensions — on arrival
         * when known, after a timeout otherwise — and re-partitions when the composition
         * changes.
         */
        public void update(boolean instant) {
            // Returns when not started, so a late tick or onVideoChanged after stop changes
            // nothing.
            if (!started) {
                return;
            }
            VoIPService vs = VoIPService.getSharedInstance();
            GroupCall call = getCall();
            if (vs == null || call == null) {
                return;
            }
            long selfId = vs.getSelfId();
            long now = SystemClock.elapsedRealtime();
            updateOverlays(vs);

            // Insertion order keeps the pinned video first; a repeated key would keep its first
            // position with the later participant.
            LinkedHashMap<String, VideoParticipant> videos = new LinkedHashMap<>();
            for (VideoParticipant vp : collectVideos(call, selfId)) {
                videos.put(keyOf(vp), vp);
            }

            boolean changed = false;
            boolean hasVideos = !videos.isEmpty();

            // Walked backwards so removals keep the indexes valid. With videos, only video tiles
            // whose key is gone leave; with none, every video tile leaves and an avatar tile
            // stays.
            for (int i = tiles.size() - 1; i >= 0; i--) {
                Tile tile = tiles.get(i);
                // video tiles leave when their video is gone
                boolean leaves = hasVideos
                        ? (!tile.isAvatar() && !videos.containsKey(tile.key))
                        : !tile.isAvatar();
                if (leaves) {
                    tiles.remove(i);
                    // The sink is detached at once, while the tile stays in removing so it can
                    // shrink out.
                    tile.unsubscribe();
                    removing.add(tile);
                    changed = true;
                }
            }
            // Pending tiles whose video left are dropped without animation; they were never shown,
            // their alpha still being 0.
            for (int i = pending.size() - 1; i >= 0; i--) {
                Tile tile = pending.get(i);
                if (!videos.containsKey(tile.key)) {
                    pending.remove(i);
                    tile.release();
                    removeView(tile);
                    drawingOrder = null;
                }
            }
            // After the loop above, any tile left is an avatar, so a new avatar tile is added only
            // when there is none.
            if (!hasVideos) {
                if (tiles.isEmpty()) {
                    addTile(new Tile(getContext(), AVATAR_KEY, null));
                    changed = true;
                }
            } else {
                // A video already in tiles or pending keeps its tile and only gets the fresh
                // participant entry.
                for (VideoParticipant vp : videos.values()) {
                    String key = keyOf(vp);
                    Tile tile = findTile(tiles, key);
                    if (tile == null) {
                        tile = findTile(pending, key);
                    }
                    if (tile == null) {
                        tile = new Tile(getContext(), key, vp);
                        // Instant updates, as on start, put new tiles straight into the partition;
                        // otherwise they wait in pending.
                        if (instant) {
                            addTile(tile);
                            changed = true;
                        } else {
                            // hidden until it joins the partition
                            tile.pendingSince = now;
                            tile.setAlpha(0f);
                            pending.add(tile);
                            addView(tile);
                        }
                    } else {
                        tile.video = vp;
                    }
                }
            }
            // A pending tile joins once it has an aspect from frames or the renderer, metadata not
            // counting here, or after NEW_VIDEO_TIMEOUT_MS; e.g. pending since 1000 with no
            // frames, it joins on the first tick at or after 3000. The i-- offsets the removal.
            for (int i = 0; i < pending.size(); i++) {
                Tile tile = pending.get(i);
                tile.updateAspect(false);
                if (tile.aspect > 0 || now - tile.pendingSince >= NEW_VIDEO_TIMEOUT_MS) {
                    pending.remove(i);
                    i--;
                    tiles.add(tile);
                    drawingOrder = null;
                    changed = true;
                }
            }
            if (hasVideos) {
                // once a video tile is present, the avatar tile leaves
                boolean hasVideoTile = false;
                // The avatar stays while every new video is still pending, so the window is not
                // left empty.
                for (Tile tile : tiles) {
                    hasVideoTile |= !tile.isAvatar();
                }
                for (int i = tiles.size() - 1; i >= 0 && hasVideoTile; i--) {
                    Tile tile = tiles.get(i);
                    if (tile.isAvatar()) {
                        tiles.remove(i);
                        removing.add(tile);
                        changed = true;
                    }
                }
            }

            // the partition picks up dimensions as they arrive
            boolean dimensionsChanged = false;
            boolean measuring = false;
            for (Tile tile : tiles) {
                // Tiles in the partition may take the participant metadata as their aspect while
                // no frame size is known.
                tile.updateAspect(true);
                // A change is a flip between known and unknown, or a drift beyond ASPECT_EPSILON
                // in log terms: 1.33 to 1.78 (log 0.29) re-partitions, 1.33 to 1.40 (log 0.05)
                // does not.
                dimensionsChanged |= (tile.layoutAspect > 0) != (tile.aspect > 0)
                        || (tile.aspect > 0 && Math.abs(Math.log(tile.aspect / tile.layoutAspect)) > ASPECT_EPSILON);
                // a fresh video tile still waiting for its dimensions
                measuring |= tile.aspect <= 0 && !tile.isAvatar() && now - tile.createdAt < NEW_VIDEO_TIMEOUT_MS;
            }
            // dimension changes alone wait until no fresh tile is still measuring
            if (dimensionsChanged && !measuring || changed || instant) {
                relayout(!instant);
            }

            // the shown peer for tiles without video: the active speaker, else the last one
            // still in the call, else the chat
            long speaker = pickSpeaker(call, selfId);
            // A current speaker is remembered; without one, the first video tile's peer becomes
            // the fallback.
            if (speaker != 0) {
                lastSpeakerId = speaker;
            } else if (hasVideos && !tiles.isEmpty() && tiles.get(0).video != null) {
                lastSpeakerId = MessageObject.getPeerId(tiles.get(0).video.participant.peer);
            }
            // The remembered speaker is used only while still in the call; otherwise the chat is
            // shown through its negated ID, or 0 when there is no chat.
            if (speaker == 0 && lastSpeakerId != 0 && call.participantsByPeerId.get(lastSpeakerId) != null) {
                speaker = lastSpeakerId;
            } else if (speaker == 0) {
                TLRPC.Chat chat = vs.getChat();
                speaker = chat != null ? -chat.id : 0;
            }
            // Only partition tiles are updated; pending ones stay hidden until they join.
            for (Tile tile : tiles) {
                tile.updateState(vs, call, now, speaker);
            }
        }

        private void addTile(Tile tile) {
            tiles.add(tile);
            // Added to both the partition and the children; it gets its rect on the next relayout.
            addView(tile);
        }

        @Nullable
        private Tile findTile(ArrayList<Tile> list, @Nullable String key) {
            // TextUtils.equals also matches two null keys.
            for (Tile tile : list) {
                if (TextUtils.equals(tile.key, key)) {
                    return tile;
                }
            }
            return null;
        }

        void runPendingAnimation() {
            // Acts only if the layout is still waiting, so a late timeout after an earlier start
            // does nothing.
            if (animationPending) {
                startAnimation();
                post(new MosaicViewRunnable(this, 0));
            }
        }

        /**
         * Re-partitions the tiles and animates them from their current rects to the new
         * ones; removed tiles keep their place and shrink out. A partition whose aspect
         * differs from the container's resizes the window.
         */
        private void relayout(boolean animated) {
            // Inputs are built in the current tile order, the order that preferred indexes,
            // result.sizes and result.order refer to.
            int n = tiles.size();
            float[] aspects = new float[n];
            float[] weights = new float[n];
            int[] preferred = new int[n];
            boolean calibrated = false;
            for (int i = 0; i < n; i++) {
                Tile tile = tiles.get(i);
                aspects[i] = tile.aspect;
                weights[i] = tile.video != null && tile.video.presentation ? PRESENTATION_CROP_WEIGHT : 1f;
                // already placed tiles prefer to keep their cells
                preferred[i] = tile.hasLayout ? i : -1;
                // Set when a placed tile that had no aspect now has one; the partition is then
                // free to change the container's aspect.
                calibrated |= tile.hasLayout && tile.layoutAspect <= 0 && aspects[i] > 0;
            }
            // a placed tile that just got its dimensions frees the partition from the current aspect
            MosaicLayout result = MediaHelper.computeMosaicLayout(
                    aspects, weights, MIN_ASPECT, MAX_ASPECT, preferred,
                    calibrated ? 0f : containerAspect);
            int w = getWidth();
            int h = getHeight();
            // The partition kept the container aspect while the window's actual shape is off by
            // more than 6% and past the grace period. E.g. containerAspect 1.0 in a 1200 by 800
            // window partitions again at exactly 1.5.
            boolean fit = Math.abs(result.ratio - containerAspect) <= 0.001f
                    && w > 0 && h > 0 && !matchesAspect(w, h) && isWindowInPip();
            if (fit) {
                float windowAspect = (float) w / h;
                // the window's shape disagrees with the container: partition for the window itself
                result = MediaHelper.computeMosaicLayout(
                        aspects, weights, windowAspect, windowAspect, preferred, 0f);
            }
            // checkWindowFit compares the measured frame with this value.
            layoutContainerAspect = result.ratio;
            if (BuildVars.LOGS_ENABLED) {
                FileLog.d("group call pip: mosaic " + Arrays.toString(aspects)
                        + (fit ? " in the window" : "") + " -> " + result);
            }

            // capture where everything is now
            for (Tile tile : tiles) {
                // Starting from the drawn state at the current progress lets an interrupted
                // animation carry on from where the tiles are.
                tile.captureFrom(progress);
            }
            for (Tile tile : removing) {
                tile.captureFrom(progress);
                System.arraycopy(tile.fromRect, 0, tile.toRect, 0, 4); // keep its place, shrink out
                tile.toShown = 0f;
            }
            // set the targets; tiles without a layout start at their target
            ArrayList<Tile> newOrder = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                Tile tile = tiles.get(i);
                // result.sizes holds four fractions per tile, in input order.
                System.arraycopy(result.sizes, i * 4, tile.toRect, 0, 4);
                tile.toShown = 1f;
                // Recorded so update can tell later whether the aspect drifted from what this
                // layout assumed.
                tile.layoutAspect = aspects[i];
                // New tiles, and every tile in a non-animated layout, start at their target;
                // animated new tiles fade and grow in from fromShown 0.
                if (!tile.hasLayout || !animated) {
                    System.arraycopy(tile.toRect, 0, tile.fromRect, 0, 4);
                    tile.fromShown = animated ? 0f : 1f;
                    tile.hasLayout = true;
                }
            }
            // result.order indexes into the list as it was partitioned, so tiles is rebuilt from
            // it after the targets are set.
            for (int index : result.order) {
                newOrder.add(tiles.get(index));
            }
            tiles.clear();
            tiles.addAll(newOrder);
            drawingOrder = null; // tile order must track the partition's order
            // The container aspect changes only when the partition did not fit the window itself
            // and its ratio differs, and the session is then told the window aspect changed.
            boolean fitAnimation = !fit && Math.abs(result.ratio - containerAspect) > 0.001f;
            if (fitAnimation) {
                containerAspect = result.ratio;
                if (session != null) {
                    session.update(); // the window aspect changed
                }
            }
            updateTextureSizes(); // the targets just changed

            if (animator != null) {
                animator.removeAllListeners(); // replaced, not ended
                animator.cancel();
                animator = null;
            }
            animationPending = false;
            AndroidUtilities.cancelRunOnUIThread(startPendingAnimation);
            // progress 0 makes layoutTiles below draw every tile at its from state.
            if (animated) {
                progress = 0f;
                // wait for the window to resize to the new aspect before animating
                if (fitAnimation && getWidth() > 0 && getHeight() > 0 && !matchesAspect(getWidth(), getHeight())) {
                    animationPending = true;
                    AndroidUtilities.runOnUIThreadDelayed(WINDOW_RESIZE_TIMEOUT_MS, startPendingAnimation);
                } else {
                    startAnimation();
                }
            } else {
                // Without animation, removed tiles are dropped at once.
                progress = 1f;
                finishRemoving();
            }
            layoutTiles();
        }

        private void startAnimation() {
            // Starting clears any wait on the window, so the timeout cannot start it a second
            // time.
            animationPending = false;
            AndroidUtilities.cancelRunOnUIThread(startPendingAnimation);
            // The previous animator loses its listeners before cancel, so its end handler cannot
            // finish removing tiles mid-transition.
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ANIMATION_MS);
            animator.setInterpolator(EaseInterpolators.DEFAULT);
            // Each frame relays out every tile at the eased progress, which runs 0 to 1 over
            // ANIMATION_MS.
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                layoutTiles();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    progress = 1f;
                    finishRemoving();
                    layoutTiles(); // snap to the exact targets
                }
            });
            animator.start();
        }

        private void finishRemoving() {
            for (Tile tile : removing) {
                // Removed tiles were unsubscribed when they left; here their renderers are
                // released and the views removed.
                tile.release();
                removeView(tile);
            }
            removing.clear();
            drawingOrder = null;
        }

        private void layoutTiles() {
            int width = getWidth();
            int height = getHeight();
            // No layout before the container has a size; onSizeChanged and relayout call it again
            // later.
            if (width == 0 || height == 0) {
                return;
            }
            float half = gap / 2f;
            // Removing tiles are placed too, so they shrink out from their old place.
            for (Tile tile : removing) {
                layoutTile(tile, width, height, half);
            }
            for (Tile tile : tiles) {
                layoutTile(tile, width, height, half);
            }
            invalidate();
        }

        /**
         * E.g. a 300 by 200 container with a 2 px gap: rect [0, 0, 0.5, 1] gives 0..149 across,
         * while its neighbour [0.5, 0, 1, 1] starts at 151; outer edges take no gap.
         */
        private void layoutTile(Tile tile, int width, int height, float half) {
            float[] rect = tile.currentRect;
            tile.getRect(progress, rect);
            // gaps are only for the interior of the stack
            int left = Math.round(rect[0] * width + (rect[0] > 1e-3f ? half : 0));
            int top = Math.round(rect[1] * height + (rect[1] > 1e-3f ? half : 0));
            int right = Math.round(rect[2] * width - (rect[2] < 1 - 1e-3f ? half : 0));
            int bottom = Math.round(rect[3] * height - (rect[3] < 1 - 1e-3f ? half : 0));
            // At least 1 px, so a tile at zero size is still measured and laid out.
            int tileWidth = Math.max(1, right - left);
            int tileHeight = Math.max(1, bottom - top);
            // Measuring only on a size change or a requested layout keeps animation frames with
            // unchanged sizes cheap.
            if (tile.getMeasuredWidth() != tileWidth || tile.getMeasuredHeight() != tileHeight || tile.isLayoutRequested()) {
                tile.measure(
                        MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
            }
            tile.layout(left, top, left + tileWidth, top + tileHeight);
            // Alpha follows the shown fraction, and scale goes from 0.8 at 0 to 0.9 at 0.5 and 1
            // at 1.
            float shown = tile.getShown(progress);
            tile.setAlpha(shown);
            float scale = 0.8f + 0.2f * shown; // grows from its own center
            tile.setScaleX(scale);
            tile.setScaleY(scale);
        }

        /** The aspect the last built layout assumes the frame has */
        private float layoutContainerAspect;

        /** Sizes each tile's texture to its target rect */
        private void updateTextureSizes() {
            // Textures are sized for the targets, not the current rects, so they need no resize
            // during the animation; gaps are not subtracted.
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            for (Tile tile : tiles) {
                tile.setTargetSize(
                        Math.round((tile.toRect[2] - tile.toRect[0]) * width),
                        Math.round((tile.toRect[3] - tile.toRect[1]) * height));
            }
        }
    }

    /**
     * One participant tile: a video texture under an avatar that is hidden while the video
     * is shown.
     */
    public final class Tile extends ViewGroup {

        /**
         * A fresh, unpaused video keeps its texture in view this long while waiting for its first
         * frame.
         */
        private static final long FIRST_FRAME_WAIT_MS = 1200;
        /** No frame for this long means a stalled stream */
        private static final long STALL_MS = 1500;

        /**
         * The stream endpoint, or AVATAR_KEY for the placeholder; matched against the call's video
         * keys on each update.
         */
        final String key;
        @Nullable
        private final VoIPTextureView textureView;
        private final CallPipAvatarView avatarView;
        private final TextView nameView;
        @Nullable
        VideoParticipant video;
        /**
         * Non-null while the frame sink is attached; subscribedPresentation remembers which of the
         * two streams it was attached to, so removal uses the same pair.
         */
        @Nullable
        private TLRPC.GroupCallParticipant subscribedParticipant;
        private boolean subscribedPresentation;
        /**
         * The peer shown in the avatar and name; it starts at 0, so the first non-zero peer is
         * always loaded.
         */
        private long shownPeerId;
        private boolean speaking;
        /**
         * Fraction of the speaking border's opacity, eased in dispatchDraw.
         */
        private float speakingProgress;
        /**
         * Size the texture is measured at, larger than the tile when cropping to the video's
         * aspect.
         */
        private int textureWidth;
        private int textureHeight;
        private int targetWidth;
        private int targetHeight;
        /**
         * 0 when the border animation is idle; the first frame after that counts as 16 ms.
         */
        private long lastDrawTime;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF borderRect = new RectF();
        /**
         * Set when the tile enters pending; it joins after NEW_VIDEO_TIMEOUT_MS even without
         * dimensions.
         */
        long pendingSince;
        /**
         * Counted from construction for FIRST_FRAME_WAIT_MS and for the measuring check in update.
         */
        final long createdAt = SystemClock.elapsedRealtime();
        private boolean videoShown = false;
        /** The video's aspect, zero until known */
        float aspect = 0f;
        /** The aspect the current layout assumed — drifting from aspect builds a new one */
        float layoutAspect = 0;
        /** Whether this tile was placed by a layout */
        boolean hasLayout;

        /* Layout rects as fractions of the container: left, top, right, bottom */
        final float[] fromRect = new float[4];
        final float[] toRect = new float[4];
        final float[] currentRect = new float[4];
        /** Visibility animated between these: 1 shown, 0 gone */
        float fromShown;
        float toShown;

        /** The latest frame's rotated dimensions */
        private volatile int frameWidth;
        private volatile int frameHeight;
        /** Watched for stalls; written from the frame sink's thread */
        private volatile long lastFrameTime;

        /**
         * The avatar and name are added after the texture and so drawn over it; the avatar is
         * hidden while video shows. The tile subscribes to its stream at once, and a failed
         * subscription is retried in updateState.
         */
        public Tile(Context context, @Nullable String key, VideoParticipant video) {
            super(context);
            this.key = key;
            this.video = video;
            setBackgroundColor(0xFF1B1F23);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(4));
                }
            });
            // Clips the texture and avatar to the 4 dp rounded outline, which also crops an
            // oversized texture.
            setClipToOutline(true);

            if (video != null) {
                textureView = new VoIPTextureView(context, false, false, false, false);
                textureView.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                textureView.renderer.setEnableHardwareScaler(true);
                textureView.scaleType = VoIPTextureView.SCALE_TYPE_FIT;
                // The renderer's callbacks are handed to the UI thread before they touch the tile.
                textureView.renderer.init(VideoCapturerDevice.getEglBase().getEglBaseContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                        AndroidUtilities.runOnUIThread(new GroupCallTileRunnable(Tile.this, 0));
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        AndroidUtilities.runOnUIThread(new GroupCallTileRunnable(Tile.this, 1));
                    }
                });
                if (textureView.backgroundView != null) {
                    // The texture view's own background view is hidden, so the tile's dark
                    // background shows around the video.
                    textureView.backgroundView.setVisibility(GONE);
                }
                addView(textureView);
            } else {
                textureView = null;
            }

            avatarView = new CallPipAvatarView(context);
            addView(avatarView);
            nameView = new TextView(context);
            nameView.setTextColor(0xFFFFFFFF);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            nameView.setShadowLayer(AndroidUtilities.dp(2), 0, 0, 0x80000000);
            addView(nameView);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(AndroidUtilities.dp(2));
            // The border is drawn with the theme's stroke colour at a 2 dp width.
            borderPaint.setColor(Theme.getColor(null, Theme.strokeColorKey, false));
            setWillNotDraw(false);
            subscribe();
        }

        public boolean isAvatar() {
            return textureView == null;
        }

        /**
         * Fractions of the frame produced at animation progress {@code t}.
         *
         * @param out [left, top, right, bottom]
         */
        public void getRect(float t, float[] out) {
            // Linear interpolation per edge; e.g. a left edge moving from 0 to 0.5 is 0.2 at t
            // 0.4.
            for (int i = 0; i < 4; i++) {
                float from = fromRect[i];
                out[i] = (toRect[i] - from) * t + from;
            }
        }

        public float getShown(float t) {
            float from = fromShown;
            return (toShown - from) * t + from;
        }

        /** Snapshot of the current animated state, taken before the target changes */
        public void captureFrom(float t) {
            // Writing into fromRect in place is sound, since each edge reads only its own index
            // before it is overwritten.
            getRect(t, fromRect);
            fromShown = getShown(t);
        }

        /** Sizes the texture to cover the target size at the video's aspect. */
        public void setTargetSize(int width, int height) {
            // E.g. a 300 by 200 target with an aspect of 1.0: 1.5 exceeds 1.0, so the texture
            // becomes 300 by 300 and covers the tile, cropped vertically. With no known aspect the
            // texture takes the target size.
            targetWidth = width;
            targetHeight = height;
            width = Math.max(1, width);
            height = Math.max(1, height);
            if (aspect > 0) {
                if ((float) width / height > aspect) {
                    height = Math.round(width / aspect);
                } else {
                    width = Math.round(height * aspect);
                }
            }
            if (width == textureWidth && height == textureHeight) {
                return;
            }
            textureWidth = width;
            textureHeight = height;
            // Only a real change requests a layout.
            requestLayout(); // onMeasure applies it
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            avatarView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            nameView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - AndroidUtilities.dp(12)), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (textureView != null) {
                // the texture's own size was fixed at setTargetSize
                int childWidth = textureWidth > 0 ? textureWidth : width;
                int childHeight = textureHeight > 0 ? textureHeight : height;
                if (textureView.getMeasuredWidth() != childWidth
                        || textureView.getMeasuredHeight() != childHeight
                        || textureView.isLayoutRequested()) {
                    textureView.measure(
                            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
            }
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            avatarView.layout(0, 0, width, height);
            if (textureView != null) {
                int childWidth = textureView.getMeasuredWidth();
                int childHeight = textureView.getMeasuredHeight();
                int childLeft = (width - childWidth) / 2;
                int childTop = (height - childHeight) / 2;
                textureView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                // scale the centered texture to fill the tile
                float fit = Math.max((float) width / childWidth, (float) height / childHeight);
                textureView.setScaleX(fit);
                textureView.setScaleY(fit);
            }
            // the name shows only on tiles large enough for it
            boolean wide = width >= AndroidUtilities.dp(72) && height >= AndroidUtilities.dp(48);
            nameView.setVisibility(wide ? VISIBLE : GONE);
            int nameTop = height - AndroidUtilities.dp(6) - nameView.getMeasuredHeight();
            nameView.layout(AndroidUtilities.dp(6), nameTop, AndroidUtilities.dp(6) + nameView.getMeasuredWidth(), nameTop + nameView.getMeasuredHeight());
            // The rounded clip is rebuilt for the new size.
            invalidateOutline();
        }

        public void updateState(@NonNull VoIPService vs, @NonNull GroupCall call, long now, long speakerId) {
            // Retries a subscription that failed before.
            if (subscribedParticipant == null) {
                subscribe();
            }
            // Streaming means the first frame was rendered and a frame came in within STALL_MS.
            boolean streaming = textureView != null
                    && subscribedParticipant != null
                    && textureView.renderer.isFirstFrameRendered()
                    && now - lastFrameTime < STALL_MS;
            // a fresh, unpaused video stays shown for a while before its first frame
            boolean waiting = textureView != null
                    && subscribedParticipant != null
                    && !textureView.renderer.isFirstFrameRendered()
                    && video != null
                    && !isStreamPaused(video)
                    && now - createdAt < FIRST_FRAME_WAIT_MS;
            setVideoShown(streaming || waiting);

            // Video tiles show their own participant; the avatar tile shows the speaker chosen by
            // the mosaic.
            long peerId = video != null ? MessageObject.getPeerId(video.participant.peer) : speakerId;
            if (peerId != shownPeerId) {
                shownPeerId = peerId;
                showPeer(vs.getAccount(), peerId);
            }
            TLRPC.GroupCallParticipant participant = call.participantsByPeerId.get(peerId);
            // Speaking needs the peer in the call and among the active speakers; its amplitude
            // drives the avatar's speaking display.
            boolean nowSpeaking = participant != null && call.activeSpeakers.get(peerId, null) != null;
            avatarView.setSpeaking(nowSpeaking, nowSpeaking ? participant.amplitude : 0);
            if (speaking != nowSpeaking) {
                speaking = nowSpeaking;
                invalidate();
            }
        }

        private void subscribe() {
            VoIPService vs = VoIPService.getSharedInstance();
            if (video == null || textureView == null || subscribedParticipant != null || vs == null) {
                return;
            }
            // Only a successful attach records the subscription; on failure it stays null and
            // updateState tries again.
            if (vs.addExtraRemoteSink(video.participant, video.presentation, frameSink)) {
                subscribedParticipant = video.participant;
                subscribedPresentation = video.presentation;
            }
        }

        public void unsubscribe() {
            VoIPService vs = VoIPService.getSharedInstance();
            if (subscribedParticipant != null && vs != null) {
                // Removes with the pair recorded at subscribe time, not the current video, which
                // update may have replaced.
                vs.removeExtraRemoteSink(subscribedParticipant, subscribedPresentation, frameSink);
            }
            subscribedParticipant = null;
        }

        /** Records the frame time and dimensions and forwards frames to the renderer. */
        private final VideoSink frameSink = new VideoSink() {
            @Override
            public void onFrame(VideoFrame frame) {
                // Each frame's arrival time feeds the stall check and its rotated size feeds
                // updateAspect before the frame reaches the renderer.
                lastFrameTime = SystemClock.elapsedRealtime();
                frameWidth = frame.getRotatedWidth();
                frameHeight = frame.getRotatedHeight();
                if (textureView != null) {
                    textureView.renderer.onFrame(frame);
                }
            }
        };

        /** Draws the speaking border over the content, fading it in and out. */
        @Override
        public void dispatchDraw(@NonNull Canvas canvas) {
            super.dispatchDraw(canvas);
            long now = SystemClock.uptimeMillis();
            // Elapsed time capped at 48 ms; each frame moves a fraction dt/150 of the remaining
            // distance, e.g. 16 ms covers about 11%.
            long dt = lastDrawTime == 0 ? 16 : Math.min(48, now - lastDrawTime);
            lastDrawTime = now;
            // The border shows only when speaking and the video is shown; the avatar has its own
            // speaking display.
            float target = speaking && videoShown ? 1 : 0;
            speakingProgress += (target - speakingProgress) * Math.min(1f, dt / 150f);
            if (speakingProgress > 0.01f) {
                float inset = borderPaint.getStrokeWidth() / 2f;
                borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
                borderPaint.setAlpha((int) (speakingProgress * 255));
                canvas.drawRoundRect(borderRect, AndroidUtilities.dp(4), AndroidUtilities.dp(4), borderPaint);
            }
            if (Math.abs(target - speakingProgress) > 0.01f) {
                invalidate();
            } else {
                speakingProgress = target; // settled: stop animating
                lastDrawTime = 0;
            }
        }

        final void onVideoChanged() {
            // Only tiles still in the partition or pending trigger a non-instant update of the
            // mosaic.
            if (mosaic != null && (mosaic.tiles.contains(this) || mosaic.pending.contains(this))) {
                mosaic.update(false); // released/removed tiles must stay out of the surviving mosaic
            }
        }

        /**
         * Reads the aspect from received frames, then from the renderer; with
         * {@code useMetadata} an unknown aspect may be taken from the participant's metadata.
         */
        public void updateAspect(boolean useMetadata) {
            // Frame sizes from the sink come first, then the renderer's rotated size once a frame
            // was rendered; a known aspect is never reset to 0.
            if (frameWidth > 0 && frameHeight > 0) {
                aspect = (float) frameWidth / frameHeight;
            } else if (textureView != null && textureView.renderer.isFirstFrameRendered()
                    && textureView.renderer.rotatedFrameWidth > 0 && textureView.renderer.rotatedFrameHeight > 0) {
                aspect = (float) textureView.renderer.rotatedFrameWidth / textureView.renderer.rotatedFrameHeight;
            } else if (useMetadata && aspect <= 0 && video != null && video.aspect > 0) {
                aspect = video.aspect;
            }
        }

        private boolean isStreamPaused(@NonNull VideoParticipant info) {
            TLRPC.TL_groupCallParticipantVideo videoDesc = info.presentation ? info.participant.presentation : info.participant.video;
            // A missing descriptor counts as paused.
            return videoDesc == null || videoDesc.paused;
        }

        private void setVideoShown(boolean shown) {
            if (videoShown == shown) {
                return;
            }
            videoShown = shown;
            // The texture stays in place; showing video only hides the avatar above it.
            avatarView.setVisibility(shown ? GONE : VISIBLE);
            if (BuildVars.LOGS_ENABLED && textureView != null) {
                long sinceFrame = lastFrameTime == 0 ? -1 : SystemClock.elapsedRealtime() - lastFrameTime;
                FileLog.d("group call pip: " + key + (shown ? " video" : " avatar")
                        + ", last frame " + sinceFrame + " ms ago"
                        + ", subscribed " + (subscribedParticipant != null)
                        + ", rendered " + textureView.renderer.isFirstFrameRendered());
            }
            invalidate();
        }

        private void showPeer(int account, long peerId) {
            MessagesController accountHolder = MessagesController.getInstance(account);
            TLObject object;
            String name;
            // User peers are looked up directly; other peers as chats by their negated ID, an
            // unknown chat giving an empty name.
            if (DialogObject.isUserDialog(peerId)) {
                object = accountHolder.getUser(peerId);
                name = UserObject.getUserName((TLRPC.User) object);
            } else {
                object = accountHolder.getChat(-peerId);
                name = object != null ? ((TLRPC.Chat) object).title : "";
            }
            avatarView.setPeer(account, object);
            nameView.setText(name);
        }

        public void release() {
            // The sink is detached before the renderer is released.
            unsubscribe();
            if (textureView != null) {
                textureView.renderer.release();
            }
        }
    }
}
