/*
 * Shows a group call that is an RTMP stream in picture-in-picture, either in a floating window
 * drawn by PipEglRenderer or in a system PiP view, by registering one FrameFanout as an extra
 * remote video sink on the call service. A single static instance follows the call: update()
 * creates or releases it and its PipSession, and call state and stream notifications rebind the
 * sink to the first stream. The fanout copies each frame to whichever floating and system sinks
 * are set and records frame size and arrival time, which drive the content size and the stall
 * checks. When frames stop, a UI-thread timer feeds a still avatar frame to the floating renderer,
 * while the system view fades its video out to show an avatar behind it.
 */
package org.telegram.ui.Components.voip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;

import java.nio.ByteBuffer;
import java.util.List;

import pip.PipSessions;
import pip.PipContent;
import pip.PipTextureView;
import pip.PipSession;
import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AnimationHelper;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.GroupCall;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.VideoParticipant;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.SeekSpeedDrawable;
import org.telegram.ui.GroupCallActivity;
import org.telegram.ui.LaunchActivity;
import org.webrtc.JavaI420Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

// picture in picture for rtmp stream calls
public class RtmpStreamPipContent implements PipContent, NotificationCenterDelegate {

    private static final int PRIORITY = 10;
    // without a frame for this long the stream counts as stalled
    private static final long STALL_MS = 5000L;
    // grace period for the first frame after the video was attached
    private static final long NO_FRAMES_MS = 700L;
    /**
     * The one live content object; update() clears it when the stream call ends, and obtain()
     * lazily recreates it.
     */
    @Nullable
    private static RtmpStreamPipContent instance;
    /**
     * Registered with the call service as the sink, so the floating and system outputs can come
     * and go without re-registering with the service.
     */
    private final FrameFanout fanout = new FrameFanout();
    private final int account;
    @Nullable
    private PipSession session;
    @Nullable
    private PipEglRenderer floatingRenderer;
    @Nullable
    private StreamSystemView systemView;
    @Nullable
    private StallPlaceholder stallPlaceholder;
    /**
     * Participant and presentation flag of the stream the fanout is currently registered for; a
     * null participant means no sink is registered.
     */
    @Nullable
    private TLRPC.GroupCallParticipant boundParticipant;
    private boolean boundPresentation;
    /**
     * Elapsed-realtime moment the floating renderer was attached, passed to isShowingVideo so that
     * only frames arriving after it count.
     */
    private long floatingStartTime;
    /**
     * Reschedules itself every 500 ms until floatingRenderer becomes null, pushing the placeholder
     * frame into the renderer whenever isShowingVideo reports no recent video; the placeholder is
     * built only on first need.
     */
    private final Runnable stallTick = new Runnable() {
        @Override
        public void run() {
            final PipEglRenderer renderer = floatingRenderer;
            if (renderer == null) {
                return;
            }
            if (!fanout.isShowingVideo(floatingStartTime)) {
                if (stallPlaceholder == null) {
                    stallPlaceholder = new StallPlaceholder();
                }
                stallPlaceholder.drawInto(renderer);
            }
            AndroidUtilities.runOnUIThreadDelayed(500L, this);
        }
    };

    /**
     * Registers for call notifications for the given account; release() removes both observers
     * again.
     */
    private RtmpStreamPipContent(int account) {
        this.account = account;
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.callStateChanged);
        NotificationCenter.getInstance(account).addObserver(this, NotificationCenter.callStreamsChanged);
    }

    /**
     * Binds the fanout to the first stream only while at least one output sink is set, so with no
     * sink the wanted participant is null and any existing binding is dropped. An unchanged
     * participant and flag return early; otherwise the old sink is removed before the new one is
     * added, so at most one registration exists. If addExtraRemoteSink returns false, the bound
     * fields stay cleared and a later call retries.
     */
    private void bindStream() {
        VoIPService call = VoIPService.getSharedInstance();
        GroupCall groupCall = getStreamCall();
        final boolean fanoutConnected = fanout.floating != null || fanout.system != null;
        TLRPC.GroupCallParticipant participant = null;
        boolean presentation = false;
        if (fanoutConnected && groupCall != null && !groupCall.streams.isEmpty()) {
            VideoParticipant stream = groupCall.streams.get(0);
            participant = stream.participant;
            presentation = stream.presentation;
        }
        if (participant == boundParticipant && presentation == boundPresentation) {
            return;
        }
        unbindStream();
        if (participant != null && call != null && call.addExtraRemoteSink(participant, presentation, fanout)) {
            boundParticipant = participant;
            boundPresentation = presentation;
            log("bound " + (presentation ? participant.presentationEndpoint : participant.videoEndpoint));
        }
    }

    /**
     * boundPresentation is not cleared here; bindStream compares it only together with the
     * participant.
     */
    private void unbindStream() {
        if (boundParticipant != null) {
            VoIPService call = VoIPService.getSharedInstance();
            if (call != null) {
                call.removeExtraRemoteSink(boundParticipant, boundPresentation, fanout);
            }
            boundParticipant = null;
        }
    }

    public static boolean isFloating() {
        return instance != null && instance.session != null && instance.session.isFloating();
    }

    // the call sheet takes over from the floating window
    public static void onSheetShown() {
        if (instance != null && instance.session != null && instance.session.isFloating()) {
            instance.closeFloatingForSheet();
        }
    }

    /**
     * Detaches the renderer from the fanout before closing, so no frame reaches it while the close
     * runs; the renderer and camera are released in the session callback, and bindStream then
     * drops the sink if the system view is also gone.
     */
    private void closeFloatingForSheet() {
        if (session == null) {
            return;
        }
        final PipEglRenderer renderer = floatingRenderer;
        floatingRenderer = null;
        fanout.floating = null;
        session.closeFloating(camera -> {
            if (renderer != null) {
                renderer.release();
            }
            if (camera != null) {
                camera.release();
            }
            bindStream();
        });
        notifyVisibility();
    }

    // keeps the pip session in line with the current stream call
    public static void update() {
        // With no stream call the instance is detached before being released, so that a call
        // reaching update() during release sees no instance.
        final GroupCall groupCall = getStreamCall();
        if (groupCall == null) {
            if (instance != null) {
                RtmpStreamPipContent current = instance;
                instance = null;
                current.release();
            }
            return;
        }
        // Order matters: the session must exist before bindStream and session.update(), which
        // dereferences it.
        instance = obtain();
        instance.ensureSession();
        instance.bindStream();
        instance.session.update();
    }

    // opens the floating window for the stream
    public static boolean openFloating(@NonNull Activity screen) {
        if (getStreamCall() == null) {
            return false;
        }
        final RtmpStreamPipContent content = obtain();
        content.ensureSession();
        final PipSession session = content.session;
        // Any nonzero session state means a window is already open or changing, so no second
        // window is opened and the result only reports whether it is floating.
        if (session.state != 0) {
            return session.isFloating();
        }
        final PipTextureView primary = session.openFloating(screen, null, true);
        if (primary == null) {
            return false;
        }
        // The renderer must be set on the fanout before bindStream, which binds only when a sink
        // is present.
        content.floatingRenderer = new PipEglRenderer(primary);
        content.fanout.floating = content.floatingRenderer;
        content.bindStream();
        // The call sheet is dismissed because the floating window now shows the stream.
        content.startStallWatch();
        if (GroupCallActivity.groupCallInstance != null) {
            GroupCallActivity.groupCallInstance.dismiss();
        }
        notifyVisibility();
        return true;
    }

    /**
     * A session that is no longer active is replaced rather than reused.
     */
    private void ensureSession() {
        if (session == null || !session.isActive()) {
            session = PipSessions.getInstance().createSession(this);
        }
    }

    private static void sendVisibilityEvent() {
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.pipVisibilityChanged);
    }

    /**
     * Posts to the UI thread so callers on any thread can trigger the visibility notification.
     */
    private static void notifyVisibility() {
        AndroidUtilities.runOnUIThread(RtmpStreamPipContent::sendVisibilityEvent);
    }

    /**
     * The session field is nulled before release so that callbacks raised during release see no
     * session.
     */
    private void release() {
        NotificationCenter.getInstance(account).removeObserver(this, NotificationCenter.callStateChanged);
        NotificationCenter.getInstance(account).removeObserver(this, NotificationCenter.callStreamsChanged);
        if (session != null) {
            final PipSession current = session;
            session = null;
            current.release();
        }
        releaseRenderers();
    }

    /**
     * Cancels the stall timer first so it cannot push a placeholder frame into a renderer being
     * released.
     */
    private void releaseRenderers() {
        AndroidUtilities.cancelRunOnUIThread(stallTick);
        if (stallPlaceholder != null) {
            stallPlaceholder.release();
            stallPlaceholder = null;
        }
        fanout.floating = null;
        fanout.system = null;
        if (floatingRenderer != null) {
            floatingRenderer.release();
            floatingRenderer = null;
        }
        unbindStream();
    }

    private void startStallWatch() {
        floatingStartTime = SystemClock.elapsedRealtime();
        AndroidUtilities.cancelRunOnUIThread(stallTick);
        AndroidUtilities.runOnUIThreadDelayed(NO_FRAMES_MS, stallTick);
    }

    // hides the call sheet while the system pip shows the stream
    private static void setSheetHidden(boolean hidden) {
        // The decor view is only made invisible, not dismissed, so the sheet can reappear with its
        // state when the PiP exits.
        if (GroupCallActivity.groupCallInstance == null
                || GroupCallActivity.groupCallInstance.getWindow() == null) {
            return;
        }
        GroupCallActivity.groupCallInstance.getWindow().getDecorView().setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns the first stream's aspect, or 0 when there is none, which callers treat as unknown.
     */
    private static float getParticipantAspect() {
        GroupCall groupCall = getStreamCall();
        if (groupCall != null && !groupCall.streams.isEmpty()) {
            return groupCall.streams.get(0).aspect;
        }
        return 0;
    }

    @Override
    public void releaseSystemView(@NonNull View view) {
        // The sheet is shown again only when the released view is the active one; another view's
        // release leaves it hidden.
        if (view == systemView) {
            setSheetHidden(false);
        }
        detachSystemView(view);
        ((StreamSystemView) view).release();
    }

    @Override
    public void onSystemEnter(@NonNull View view) {
        // The texture view's renderer becomes the system sink before bindStream, which needs a
        // sink to bind the stream.
        systemView = (StreamSystemView) view;
        systemView.start();
        fanout.system = systemView.textureView.renderer;
        bindStream();
    }

    @Override
    public void onSystemExit(@NonNull View view) {
        // undoes onSystemEntered()
        setSheetHidden(false);
        detachSystemView(view);
    }

    @Override
    public void onSystemEntered(@NonNull View view) {
        setSheetHidden(true);
    }

    /**
     * Stops only the active view and then rebinds, which unbinds the stream when no floating
     * renderer is left.
     */
    private void detachSystemView(@NonNull View view) {
        if (view == systemView) {
            systemView.stop();
            systemView = null;
            fanout.system = null;
            bindStream();
        }
    }

    @Override
    public View createSystemView(@NonNull Context context) {
        return new StreamSystemView(context);
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    @Override
    public int getContentWidth() {
        // Real frame size wins; otherwise an aspect of 1.5 gives 1500 by 1000 with the height
        // method, and no aspect gives 16 by 9.
        if (fanout.frameWidth > 0) {
            return fanout.frameWidth;
        }
        float aspect = getParticipantAspect();
        return aspect > 0 ? Math.round(aspect * 1000) : 16;
    }

    @Override
    public int getContentHeight() {
        if (fanout.frameHeight > 0) {
            return fanout.frameHeight;
        }
        // without frames, fall back to the participant's aspect ratio or 16:9
        float aspect = getParticipantAspect();
        return aspect > 0 ? 1000 : 9;
    }

    @Override
    public void onDismissed() {
        // The session is dropped without release here, since the dismissed session ends itself;
        // the update posted afterwards makes a new one if the stream call still runs.
        session = null;
        if (systemView != null) {
            setSheetHidden(false);
        }
        releaseRenderers();
        notifyVisibility();
        AndroidUtilities.runOnUIThread(RtmpStreamPipContent::update);
    }

    @Override
    public void getPrimaryVideoRect(@NonNull Rect outRect) {
        // An empty rect: the content reports no on-screen video area to animate from.
        outRect.setEmpty();
    }

    @Override
    public boolean isPrimaryVisible() {
        return GroupCallActivity.groupCallInstance != null
                && GroupCallActivity.groupCallUiVisible
                && GroupCallActivity.groupCallInstance.isRtmpStream();
    }

    @Override
    public void releasePrimary(@NonNull PipTextureView primary) {
        // The surface handed over from the primary view becomes the floating renderer, and the
        // stall timer restarts from this moment.
        floatingRenderer = new PipEglRenderer(primary);
        fanout.floating = floatingRenderer;
        bindStream();
        startStallWatch();
    }

    @Override
    public void restorePrimary(@NonNull SurfaceTexture surface) {
        // The renderer is detached and the stream rebound before the renderer and surface are
        // released, so no frame is drawn into a released surface.
        PipEglRenderer renderer = floatingRenderer;
        floatingRenderer = null;
        fanout.floating = null;
        bindStream();
        if (renderer != null) {
            renderer.release();
        }
        surface.release();
    }

    @Override
    public void onExpandRequested() {
        VoIPService call = VoIPService.getSharedInstance();
        LaunchActivity activity = LaunchActivity.instance;
        // With a live stream call and activity, the sheet is created if absent and the floating
        // window closes in its favour.
        if (call != null && activity != null && getStreamCall() != null) {
            if (GroupCallActivity.groupCallInstance == null) {
                GroupCallActivity.create(activity, AccountInstance.getInstance(call.getAccount()), null, null, false, null);
            }
            closeFloatingForSheet();
            return;
        }
        // no activity to open the call sheet in
        if (session != null) {
            session.expand();
        }
    }

    @Override
    public boolean resumesWithApp() {
        return false;
    }

    @Override
    public boolean needsPipOutsideApp() {
        return getStreamCall() != null;
    }

    @Override
    public boolean canEnterWithoutUi() {
        return false;
    }

    @Override
    public boolean isOverlayAllowed() {
        return true;
    }

    @Override
    public void cancelRewind() {
    }

    @Override
    public void drawFloatingOverlay(@NonNull Canvas canvas, int width, int height) {
    }

    @Override
    @Nullable
    public View getFloatingView() {
        return null;
    }

    @Override
    @Nullable
    public Player getMediaSessionPlayer() {
        return null;
    }

    @Override
    public void getSystemActions(@NonNull List actions, int state) {
    }

    @Override
    public boolean isRewinding() {
        return false;
    }

    @Override
    public void onSystemAction(int action) {
    }

    @Override
    public boolean startRewind(boolean forward, float x, @NonNull SeekSpeedDrawable drawable) {
        return false;
    }

    @Override
    public void updateRewind(float x) {
    }

    @Override
    public float getBufferedProgress() {
        return 0.0F;
    }

    @Override
    public long getCurrentPosition() {
        return 0L;
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public boolean hasPlaybackControls() {
        return false;
    }

    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {
    }

    @Override
    public void seekTo(long position) {
    }

    // forwards frames to the floating and system sinks, tracking frame size and activity
    public final class FrameFanout implements VideoSink {
        /**
         * Both sinks are volatile because onFrame reads them on the video thread while the UI
         * thread sets and clears them.
         */
        @Nullable
        volatile VideoSink system;
        @Nullable
        volatile VideoSink floating;
        volatile int frameWidth;
        volatile int frameHeight;
        /**
         * Zero until the first frame, so the first frame always counts as stalled and triggers a
         * size update.
         */
        volatile long lastFrameTime;
        /**
         * Posted to the UI thread after a size change or a resumed stream, so the session
         * recomputes its window size and the system view re-checks whether video is showing.
         */
        private final Runnable onSizeChanged = () -> {
            if (session != null) {
                session.update();
            }
            if (systemView != null) {
                systemView.update();
            }
        };

        private FrameFanout() {
        }

        /**
         * Before any frame after startTime, video counts as shown only within NO_FRAMES_MS of it;
         * afterwards, while the last frame is under STALL_MS old. With start at 1000 and no
         * frames, 1500 gives true and 1800 false; with a frame at 2000, 6500 gives true and 7100
         * false.
         */
        public boolean isShowingVideo(long startTime) {
            long now = SystemClock.elapsedRealtime();
            return lastFrameTime < startTime
                    ? (now - startTime) < NO_FRAMES_MS
                    : (now - lastFrameTime) < STALL_MS;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            long now = SystemClock.elapsedRealtime();
            // A gap over STALL_MS also fires the size callback even at the same size, so views
            // that switched to the placeholder check again.
            boolean stalled = (now - lastFrameTime) > STALL_MS;
            lastFrameTime = now;
            int rotatedWidth = videoFrame.getRotatedWidth();
            int rotatedHeight = videoFrame.getRotatedHeight();
            if (rotatedWidth != frameWidth || rotatedHeight != frameHeight || stalled) {
                frameWidth = rotatedWidth;
                frameHeight = rotatedHeight;
                AndroidUtilities.runOnUIThread(onSizeChanged);
            }
            // Each sink is read once into a local so a concurrent clear between the null check and
            // the call cannot cause a null dereference.
            VideoSink system = this.system;
            VideoSink floating = this.floating;
            if (floating != null) {
                floating.onFrame(videoFrame);
            }
            if (system != null) {
                system.onFrame(videoFrame);
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Stream or call changes may change the first stream, so the binding and the system view's
        // video state are refreshed.
        if (id == NotificationCenter.callStateChanged
                || id == NotificationCenter.callStreamsChanged) {
            bindStream();
            if (systemView != null) {
                systemView.update();
            }
        }
    }

    @SuppressLint("ViewConstructor")
    public final class StreamSystemView extends FrameLayout {
        final VoIPTextureView textureView;
        private final CallPipAvatarView avatarView;
        /**
         * Used as the start time for isShowingVideo, so the grace period for the first frame runs
         * from the view's creation.
         */
        private final long createdAt = SystemClock.elapsedRealtime();
        /**
         * Polls every 500 ms while started, since a stall produces no frame to trigger an update.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                update();
                if (started) {
                    AndroidUtilities.runOnUIThreadDelayed(500L, this);
                }
            }
        };
        private boolean started;
        /**
         * Starts true to match the texture's initial full opacity, so the first update only
         * animates when video is missing.
         */
        private boolean videoShown = true;

        public StreamSystemView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            avatarView = new CallPipAvatarView(context);
            addView(avatarView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            textureView = new VoIPTextureView(context, false, false, false, false);
            textureView.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            textureView.scaleType = VoIPTextureView.SCALE_TYPE_FILL;
            textureView.renderer.setRotateTextureWithScreen(true);
            // The renderer shares the capturer's EGL context, which the texture view needs before
            // frames can be drawn.
            textureView.renderer.init(VideoCapturerDevice.getEglBase().getEglBaseContext(), null);
            if (textureView.backgroundView != null) {
                textureView.backgroundView.setVisibility(GONE);
            }
            addView(textureView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            GroupCall groupCall = getStreamCall();
            VoIPService call = VoIPService.getSharedInstance();
            if (groupCall != null && call != null && call.getChat() != null) {
                avatarView.setPeer(call.getAccount(), call.getChat());
            }
        }

        /**
         * The started check keeps repeated calls from queuing a second tick chain; update still
         * runs every time.
         */
        public void start() {
            if (!started) {
                started = true;
                AndroidUtilities.runOnUIThreadDelayed(500L, tick);
            }
            update();
        }

        public void stop() {
            started = false;
            AndroidUtilities.cancelRunOnUIThread(tick);
        }

        /**
         * Stops the tick before releasing the renderer so a pending tick cannot touch it
         * afterwards.
         */
        public void release() {
            stop();
            textureView.renderer.release();
        }

        public void update() {
            setVideoShown(fanout.isShowingVideo(createdAt));
        }

        /**
         * Skips unchanged states so a running fade is not restarted every tick; the 200 ms alpha
         * animation goes to 1 or 0.
         */
        private void setVideoShown(boolean show) {
            if (videoShown == show) {
                return;
            }
            videoShown = show;
            textureView.animate().cancel();
            AnimationHelper.animateAlpha(textureView.animate(), show ? 1 : 0, 200);
        }
    }

    @Nullable
    private static GroupCall getStreamCall() {
        VoIPService call = VoIPService.getSharedInstance();
        GroupCall groupCall = call != null ? call.groupCall : null;
        boolean isStream = call != null && groupCall != null && groupCall.info != null && groupCall.info.rtmp_stream;
        return isStream && !call.isHangingUp()
                ? groupCall : null;
    }

    @NonNull
    private static RtmpStreamPipContent obtain() {
        // The account comes from the running call service, falling back to the selected account
        // when there is none.
        if (instance == null) {
            VoIPService callService = VoIPService.getSharedInstance();
            instance = new RtmpStreamPipContent(callService != null ? callService.getAccount() : UserConfig.selectedAccount);
        }
        return instance;
    }

    private static void log(String text) {
        if (BuildVars.LOGS_ENABLED) {
            FileLog.d("rtmp pip: " + text);
        }
    }

    // still frame with the chat avatar, shown while the stream has no video
    public static final class StallPlaceholder {
        /**
         * A 640 by 360 canvas with the 120 pixel avatar at 260 and 120 puts its centre at 320 and
         * 180, the middle of the frame.
         */
        private static final int WIDTH = 640;
        private static final int HEIGHT = 360;
        private final ImageReceiver imageReceiver = new ImageReceiver();
        @Nullable
        private VideoFrame frame;

        public StallPlaceholder() {
            final VoIPService call = VoIPService.getSharedInstance();
            TLRPC.Chat chat = call != null ? call.getChat() : null;
            final AvatarDrawable avatarDrawable = new AvatarDrawable();
            if (chat != null) {
                avatarDrawable.setInfo(call.getAccount(), chat);
                imageReceiver.setCurrentAccount(call.getAccount());
            }
            imageReceiver.setRoundRadius(60);
            imageReceiver.setDelegate((receiver, set, thumb, memCache) -> onImageReceiverUpdate(receiver, set, thumb, memCache));
            imageReceiver.onAttachedToWindow();
            imageReceiver.setImage(chat != null ? ImageLocation.getForChat(chat, 1) : null, "100_100", avatarDrawable, null, chat, 0);
            rebuild();
        }

        /**
         * Draws the background and avatar into a bitmap, converts it to a new frame, then releases
         * the previous frame, so frame always holds the latest drawing.
         */
        private void rebuild() {
            final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF1B1F23);
            imageReceiver.setImageCoords(260, 120, 120, 120);
            imageReceiver.draw(canvas);
            // Rotation 0 and timestamp 0: the frame is a still image that is sent again and again.
            final VideoFrame stalledFrame = new VideoFrame(toI420(bitmap), 0, 0);
            bitmap.recycle();
            if (frame != null) {
                frame.release();
            }
            frame = stalledFrame;
        }

        /**
         * Converts ARGB pixels to I420 with integer fixed-point maths, ignoring alpha; luma is
         * written for every pixel, while chroma takes the top-left pixel of each 2 by 2 block
         * instead of an average. A white pixel gives luma ((220 times 255 plus 128) shifted right
         * by 8) plus 16, that is 235, and both chroma values 128.
         */
        private static JavaI420Buffer toI420(@NonNull Bitmap bitmap) {
            final int width = bitmap.getWidth(), height = bitmap.getHeight();
            final int[] px = new int[width * height];
            bitmap.getPixels(px, 0, width, 0, 0, width, height);
            final JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
            final ByteBuffer y = buffer.getDataY(), u = buffer.getDataU(), v = buffer.getDataV();
            final int strideY = buffer.getStrideY(), strideU = buffer.getStrideU(), strideV = buffer.getStrideV();
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // The pixel array is packed at the bitmap width, while the planes use their
                    // own strides, which may be wider.
                    final int i = row * width + col;
                    int r = (px[i] >> 16) & 0xFF, g = (px[i] >> 8) & 0xFF, b = px[i] & 0xFF;
                    int lumin = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    y.put(row * strideY + col, (byte) lumin);
                    if ((row & 1) == 0 && (col & 1) == 0) {
                        int cb = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                        int cr = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                        u.put((row >> 1) * strideU + (col >> 1), (byte) cb);
                        v.put((row >> 1) * strideV + (col >> 1), (byte) cr);
                    }
                }
            }
            return buffer;
        }

        private void onImageReceiverUpdate(ImageReceiver receiver, boolean set, boolean thumb, boolean memCache) {
            // redraw once the image itself, not a thumb, is set
            if (set && !thumb) {
                rebuild();
            }
        }

        /**
         * Sends the current frame if one exists; a placeholder released earlier sends nothing.
         */
        public void drawInto(@NonNull VideoSink sink) {
            final VideoFrame stalledFrame = frame;
            if (stalledFrame != null) {
                sink.onFrame(stalledFrame);
            }
        }

        /**
         * Detaching the image receiver stops its loading callbacks, so no rebuild runs after the
         * frame is released.
         */
        public void release() {
            imageReceiver.onDetachedFromWindow();
            if (frame != null) {
                frame.release();
                frame = null;
            }
        }
    }
}
