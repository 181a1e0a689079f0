/*
 * Shows the local camera preview as a small rounded tile in the top-right corner of the PiP
 * window. start sets up a WebRTC texture view and registers an extra local sink with the call
 * service; stop removes the sink and releases the renderer, and update does nothing outside that
 * span. Frames are rendered as soon as the sink receives them. Their size and arrival time pass
 * through volatile fields to update on the UI thread, which resizes the tile to the frame aspect.
 * update then fades the tile in or out depending on whether the camera is on and a frame arrived
 * within the last second.
 */
package org.telegram.ui.Components.voip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.ui.Components.EaseInterpolators;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

@SuppressLint("ViewConstructor")
final class CallPipSelfView extends ViewGroup {

    /**
     * The tile aims at 10% of the parent's area, with neither side above 42% of the matching
     * parent side; a 3:4 aspect is used until a frame size is known.
     */
    private static final float AREA_FRACTION = 0.1f;
    private static final float MAX_SIDE_FRACTION = 0.42f;
    private static final float DEFAULT_ASPECT = 3f / 4f;
    /**
     * A gap longer than this between frames counts as a stall: an update during it hides the tile,
     * and the first frame after it posts an update.
     */
    private static final long STALL_MS = 1000;

    private final int margin = AndroidUtilities.dp(6);
    private final int radius = AndroidUtilities.dp(6);
    private final FrameLayout frame;
    private final VoIPTextureView textureView;

    private float frameAspect;
    private boolean started;
    private boolean shown;
    private boolean mirror = true;

    /**
     * Written in the sink callback and read by update, which runs on the UI thread, hence
     * volatile.
     */
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long lastFrameTime;
    /**
     * Set while postedUpdate is queued, so a burst of frames after a stall posts it only once;
     * cleared by runPostedUpdate and stop.
     */
    private volatile boolean updatePosted;

    private final Runnable postedUpdate = new CallPipSelfViewRunnable(this, 0);

    private final VideoSink frameSink = new VideoSink() {
        @Override
        public void onFrame(VideoFrame frame) {
            // frames resumed after a stall: schedule a visibility update
            boolean revive = SystemClock.elapsedRealtime() - lastFrameTime > STALL_MS;
            lastFrameTime = SystemClock.elapsedRealtime();
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            textureView.renderer.onFrame(frame);
            if (revive && !updatePosted) {
                updatePosted = true;
                AndroidUtilities.runOnUIThread(postedUpdate);
            }
        }
    };

    public CallPipSelfView(@NonNull Context context) {
        super(context);

        frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF1B1F23);
        frame.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        frame.setClipToOutline(true);
        frame.setElevation(AndroidUtilities.dp(2));

        textureView = new VoIPTextureView(context, false, true, false, false);
        textureView.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        textureView.renderer.setEnableHardwareScaler(true);
        textureView.renderer.setMirror(true);
        textureView.scaleType = VoIPTextureView.SCALE_TYPE_FILL;
        if (textureView.backgroundView != null) {
            textureView.backgroundView.setVisibility(GONE);
        }
        frame.addView(textureView);
        // The tile starts in the same state the hide animation ends in, so the first
        // setShown(true) animates it in from 60% scale and zero alpha.
        frame.setAlpha(0f);
        frame.setScaleX(0.6f);
        frame.setScaleY(0.6f);
        frame.setVisibility(INVISIBLE);
        addView(frame);
    }

    public static boolean isCameraOn(@Nullable VoIPService service) {
        return service != null
            && service.getVideoState(false) == 2
            && !service.isScreencast();
    }

    /**
     * The flag is cleared before updating so a frame arriving during this update can post again.
     */
    void runPostedUpdate() {
        updatePosted = false;
        update();
    }

    void hideFrame() {
        frame.setVisibility(INVISIBLE);
    }

    private void setShown(boolean value) {
        // Repeated calls with the same value are ignored, so an animation already heading to that
        // state is not restarted. On a change the running animation is cancelled and the new one
        // starts from the current alpha and scale.
        if (shown == value) {
            return;
        }
        shown = value;
        frame.animate().cancel();
        if (value) {
            frame.setVisibility(VISIBLE);
            frame.animate()
                .alpha(1f)
                .scaleX(1f).scaleY(1f)
                .setDuration(220)
                .setInterpolator(EaseInterpolators.EASE_OUT)
                .withEndAction(null)
                .start();
        } else {
            frame.animate()
                .alpha(0f)
                .scaleX(0.6f).scaleY(0.6f)
                .setDuration(180)
                .setInterpolator(EaseInterpolators.EASE_IN)
                .withEndAction(new CallPipSelfViewRunnable(this, 1))
                .start();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The tile sits margin pixels in from the right and top edges; fh holds the measured width
        // here. The pivot at its top-right corner makes the show and hide scaling grow out of and
        // shrink into that corner.
        int fw = r - l;
        int fh = frame.getMeasuredWidth();
        int fhHeight = frame.getMeasuredHeight();
        int right = fw - margin;
        int top = margin;
        frame.layout(right - fh, top, right, top + fhHeight);
        frame.setPivotX(fh);
        frame.setPivotY(0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        // Example: a 400x400 parent with a 3:4 aspect gives a height of sqrt(0.1*400*400/0.75) ≈
        // 146 and a width ≈ 110. The 168 px caps are not reached, so fitScale is 1 and the tile is
        // 110x146, about 10% of the area; fitScale never enlarges.
        float aspect = frameAspect > 0 ? frameAspect : DEFAULT_ASPECT;
        float desiredHeight = (float) Math.sqrt(AREA_FRACTION * parentWidth * parentHeight / aspect);
        float desiredWidth = aspect * desiredHeight;
        float fitScale = Math.min(
            MAX_SIDE_FRACTION * parentWidth / Math.max(1, desiredWidth),
            MAX_SIDE_FRACTION * parentHeight / Math.max(1, desiredHeight)
        );
        fitScale = Math.min(1f, fitScale);

        // Both sides are kept at least 1 px so an empty parent still yields a valid exact spec.
        int fw = Math.max(1, Math.round(desiredWidth * fitScale));
        int fhHeight = Math.max(1, Math.round(desiredHeight * fitScale));
        frame.measure(
            MeasureSpec.makeMeasureSpec(fw, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(fhHeight, MeasureSpec.EXACTLY)
        );
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // The renderer is initialised with the capturer's EGL context before the sink is
        // registered, so the first delivered frame finds it ready.
        textureView.renderer.init(
            VideoCapturerDevice.getEglBase().getEglBaseContext(),
            null
        );
        VoIPService service = VoIPService.getSharedInstance();
        if (service != null) {
            service.addExtraLocalSink(frameSink);
        }
        update();
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        VoIPService service = VoIPService.getSharedInstance();
        if (service != null) {
            service.removeExtraLocalSink(frameSink);
        }
        // Any queued update is dropped and the flag reset so a later start can post again; the
        // renderer is released only after the sink has been removed.
        AndroidUtilities.cancelRunOnUIThread(postedUpdate);
        updatePosted = false;
        textureView.renderer.release();
    }

    public void update() {
        if (!started) {
            return;
        }
        VoIPService service = VoIPService.getSharedInstance();
        boolean cameraOn = isCameraOn(service);
        boolean hasFrames = SystemClock.elapsedRealtime() - lastFrameTime < STALL_MS;
        // Mirroring follows the front camera and is applied only when that changes.
        if (service != null && mirror != service.isFrontFaceCamera()) {
            mirror = service.isFrontFaceCamera();
            textureView.renderer.setMirror(mirror);
        }
        int w = frameWidth;
        int h = frameHeight;
        float aspect = w > 0 && h > 0 ? (float) w / h : 0f;
        // A relayout is requested only when the latest frame's aspect differs from the current one
        // by more than 0.01, so small jitter does not remeasure on every update.
        if (aspect > 0 && Math.abs(aspect - frameAspect) > 0.01f) {
            frameAspect = aspect;
            requestLayout();
        }
        setShown(cameraOn && hasFrames);
    }
}
