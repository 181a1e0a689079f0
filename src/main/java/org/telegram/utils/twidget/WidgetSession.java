/*
 * Per-widget session state shared between a background start thread, the main thread and engine
 * callbacks, which is why most fields are volatile or atomic. start runs off the main thread: it
 * merges the current safe area into the content JSON, asks the engine manager to create an engine,
 * and posts onCreated to the main thread. onCreated stores the session id and forwards width,
 * theme or safe-area changes made in between. Until sessionId is set, setContent and
 * setInteractive only record their values locally. enqueueRender keeps only the newest frame under
 * lock and posts onFrameRunnable once, and scheduleFrame posts a Choreographer callback when a
 * frame is requested or interaction is active. The destroyed flag is checked at each of these
 * steps.
 */
package org.telegram.utils.twidget;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.Trace;
import android.view.Choreographer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.WidgetsConfig;

public final class WidgetSession {

    /**
     * Bounds for cpuMultiplier; the constructor throws IllegalArgumentException for any value
     * outside 1 to 4.
     */
    private static final int MIN_CPU_MULTIPLIER = 1;
    private static final int MAX_CPU_MULTIPLIER = 4;

    /**
     * Set by initialize the first time it gets past the disabled and low-RAM checks. It is not
     * reset anywhere in this class.
     */
    public static boolean callbackRegistered;

    public final Context appContext;
    /**
     * Main-looper handler used by background code to post onFrameRunnable, onCreated and the error
     * task.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final WidgetSandboxBackend sandboxBackend = new WidgetSandboxBackend(this);
    public final WidgetEngineManager engineManager = WidgetEngineManager.instance;
    public volatile QueryRateLimiter renderState = new QueryRateLimiter(null);
    public volatile boolean darkTheme;
    public volatile String contentJson = "{}";
    /**
     * Zero means no engine yet. While it is zero, scheduleFrame returns early and setContent and
     * setInteractive skip the remote call. onCreated sets it.
     */
    public volatile long sessionId;
    public volatile int lastHeight;
    /**
     * Holds the state passed to setInteractive. scheduleFrame needs it for the touch, scroll and
     * animation case, and start passes it to createEngine.
     */
    public volatile boolean fontLoaded;
    public volatile boolean interactive;
    public volatile boolean rendering;
    /**
     * Checked by enqueueRender under lock and by scheduleFrame, setContent, setInteractive,
     * onCreated and start, so work arriving after destruction is dropped or handed back.
     */
    public volatile boolean destroyed;
    public volatile boolean resumed;
    public volatile boolean visible;
    public final long startNanos = System.nanoTime();
    public final AtomicBoolean frameRequested = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final AtomicBoolean hasTouch = new AtomicBoolean();
    public final AtomicBoolean hasScroll = new AtomicBoolean();
    public final AtomicBoolean hasAnimation = new AtomicBoolean();
    /**
     * Guards currentRender and renderPosted inside enqueueRender.
     */
    public final Object lock = new Object();
    public final String widgetId;
    public String colorScheme;
    public final WidgetEngineTask onFrameRunnable = new WidgetEngineTask(this, 0);
    public final WidgetEngineTask onResizeRunnable  = new WidgetEngineTask(this, 2);
    public final int cpuMultiplier;
    public final String locale;
    public final String settings;
    public final WidgetEngineTask onRenderRunnable = new WidgetEngineTask(this, 3);
    public WidgetFrame pendingRender;
    /**
     * Newest frame waiting for the main thread. A frame replaced here has its recording discarded
     * before the new one is stored.
     */
    public WidgetFrame currentRender;
    public final WidgetFrameCallback frameCallback = new WidgetFrameCallback(this);
    public final WidgetEngineTask onErrorRunnable = new WidgetEngineTask(this, 4);
    public final float density;
    public String lastContent;
    public WidgetView lastTouch;
    public WidgetView lastScroll;
    /**
     * While true, enqueueRender only swaps currentRender and posts nothing more.
     */
    public boolean renderPosted;
    public volatile String contentSafeArea;
    public JSONObject safeAreaJson;
    /**
     * Width in pixels. start fills it only while it is zero, and onCreated sends it to the engine
     * if it differs from the width the engine was created with.
     */
    public int startCount;
    /**
     * frameCallbackPending keeps scheduleFrame from posting a second Choreographer callback while
     * one is still outstanding.
     */
    public boolean frameCallbackPending, frameScheduled;
    public long lastFrameNanos;
    public boolean hasFocus;
    /** Widget state reported by the engine (signal 4): loaded, rendered, its height against the view's. */
    public volatile boolean loaded;
    public volatile boolean anchorBottom;
    public volatile boolean rendered;
    public volatile boolean heightKnown;
    public volatile boolean heightConfirmed;
    public volatile int viewHeight;
    /** The widget asked to be hidden (signal 7 with 0); alpha is the opacity it asked for. */
    public final AtomicBoolean hidden = new AtomicBoolean();
    public volatile float alpha = 1f;
    /** The gesture axes the widget takes (signal 3), so the view's parent leaves them to it. */
    public volatile boolean gestureX, gestureY, gestureHold;

    /**
     * Checks cpuMultiplier first, so a bad value throws before the context is read. colorScheme
     * must be non-null because it is dereferenced here. density is cached so pixel widths can
     * later be divided into the units sent to the engine.
     */
    public WidgetSession(Context context, String widgetId, String colorScheme, int cpuMultiplier, String locale, String settings) {
        new JSONObject();
        if (cpuMultiplier < MIN_CPU_MULTIPLIER || cpuMultiplier > MAX_CPU_MULTIPLIER) {
            throw new IllegalArgumentException("CPU multiplier must be " + MIN_CPU_MULTIPLIER + ".." + MAX_CPU_MULTIPLIER);
        }
        this.appContext = context.getApplicationContext();
        this.widgetId = widgetId;
        this.colorScheme = colorScheme;
        colorScheme.contains("\"dark\"");
        this.cpuMultiplier = cpuMultiplier;
        // A null locale or settings fall back to defaults so the engine always receives a non-null
        // value.
        this.locale = locale == null ? "en-US" : locale;
        this.settings = settings == null ? "{}" : settings;
        // For example, a 1080 px width at density 3 is sent to the engine as 360.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns true at the first activated account whose client is activated and whose widget
     * config is disabled. With no accounts, or none matching, it returns false.
     */
    public static boolean isWidgetsDisabled() {
        for (int i = 0; i < AccountConstants.getActivatedAccountsCount(); i++) {
            final int account = AccountConstants.getActivatedAccountByIndex(i);
            if (UserConfig.getInstance(account).isClientActivated() && WidgetsConfig.getInstance(account).disabled) return true;
        }
        return false;
    }

    /**
     * Order matters here: the disabled and low-RAM checks return before anything is bound or
     * registered. The manager setup runs under its lock and keeps the first application context it
     * was given. A failure in that block is logged and does not stop the start task from being
     * queued.
     */
    public static void initialize(Context context) {
        if (isWidgetsDisabled()) return;
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.isLowRamDevice()) return;
        try {
            final WidgetEngineManager manager = WidgetEngineManager.instance;
            synchronized (manager.lock) {
                if (manager.context == null) {
                    manager.context = context.getApplicationContext();
                }
                // keepWarm is set before isBindingNeeded is evaluated, so the binding decision
                // already sees it.
                manager.keepWarm = true;
                manager.updateBinding(manager.isBindingNeeded());
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        // The start task is queued at most once per process.
        if (callbackRegistered) return;
        callbackRegistered = true;
        final WidgetQueueStarter task = new WidgetQueueStarter(context);
        task.onConfirm();
    }

    /**
     * Takes ownership of content: it is released here if the session is destroyed, or later when a
     * newer render replaces it.
     */
    public final void enqueueRender(RecordingTarget content, WidgetLayer[] layers, double time, int width, int height, float nextPredictionNanos, float recordMs, int content_size, int density, int scheme, TextLayoutList textLayout) {
        // darkTheme is read once before locking, so the frame records the theme as it was at
        // enqueue time.
        final boolean dark = darkTheme;
        synchronized (lock) {
            if (destroyed) { content.discardRecording(); return; }
            final WidgetFrame prev = currentRender;
            // Only the newest render is kept; an unconsumed older one is released so its recording
            // does not leak.
            if (prev != null) prev.content.discardRecording();
            // The frame also records interactive at this moment, so later changes to it do not
            // alter an already queued frame.
            currentRender = new WidgetFrame(content, layers, time, width, height, nextPredictionNanos, recordMs, content_size, density, scheme, textLayout, dark, interactive);
            // Only one onFrameRunnable sits in the main queue: for example, three renders before
            // it runs leave the third frame in currentRender and cause a single post.
            if (!renderPosted) { renderPosted = true; mainHandler.post(onFrameRunnable); }
        }
        // lastHeight and rendering are written after the lock is released, so a reader can see the
        // new frame slightly before these fields change.
        lastHeight = height;
        rendering = true;
    }

    /**
     * && binds tighter than ||, so a frame is posted if frameRequested is set, or if fontLoaded is
     * true and any of touch, scroll or animation is active. For example, frameRequested alone
     * posts a frame even when fontLoaded is false. Choreographer.getInstance needs a looper on the
     * calling thread.
     */
    public final void scheduleFrame() {
        if (destroyed || sessionId == 0 || frameCallbackPending || stopped.get()) return;
        if (frameRequested.get() || fontLoaded && (hasTouch.get() || hasScroll.get() || hasAnimation.get())) {
            frameCallbackPending = true;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * Null and unchanged values are ignored, which avoids repeated remote calls for the same
     * insets. The value is stored even before a session exists, so start and onCreated can pick it
     * up later.
     */
    public final void setContent(String contentSafeArea) {
        if (destroyed || contentSafeArea == null) return;
        if (contentSafeArea.equals(this.contentSafeArea)) return;
        this.contentSafeArea = contentSafeArea;
        final long id = sessionId;
        if (id != 0) {
            final WidgetEngineManager manager = engineManager;
            final byte[] bytes = contentSafeArea.getBytes(StandardCharsets.UTF_8);
            // The stub is looked up by the current id on every call; if it is missing or has no
            // engine, the value stays stored locally only.
            final WidgetEngineCallbackStub handle = (WidgetEngineCallbackStub) manager.sessions.get(id);
            final IRemoteRenderer service = handle == null ? null : handle.getEngine();
            if (service != null) {
                try {
                    service.setSafeArea(handle.handle, bytes);
                } catch (RemoteException e) {
                    // remote call failed; the update is dropped
                }
            }
        }
    }

    /**
     * Uses the same guard-then-forward pattern as setContent, but stores the state in fontLoaded
     * and sends it through setVisible.
     */
    public final void setInteractive(boolean state) {
        if (destroyed || fontLoaded == state) return;
        fontLoaded = state;
        final long id = sessionId;
        if (id != 0) {
            final WidgetEngineCallbackStub handle = (WidgetEngineCallbackStub) engineManager.sessions.get(id);
            final IRemoteRenderer service = handle == null ? null : handle.getEngine();
            if (service != null) {
                try {
                    service.setVisible(handle.handle, state);
                } catch (RemoteException e) {
                    // remote call failed; the update is dropped
                }
            }
        }
        // Turning it on can unblock the touch, scroll or animation case in scheduleFrame, so a
        // frame is requested right away.
        if (state) scheduleFrame();
    }

    /**
     * Main thread, once the engine made the sandbox: the session takes its id, or gives the sandbox
     * back when it was destroyed meanwhile; what changed since the start is sent on.
     */
    public final void onCreated(long id, int startWidth, String startColorScheme, String startSafeArea) {
        if (destroyed) {
            // The engine id is handed back for destruction on the executor rather than on the main
            // thread.
            WidgetExecutors.executor.execute(() -> engineManager.destroyEngine(id));
            return;
        }
        sessionId = id;
        final WidgetEngineCallbackStub handle = engineManager.sessions.get(id);
        final IRemoteRenderer engine = handle == null ? null : handle.getEngine();
        if (engine != null) {
            try {
                // For example, if startCount is 1200 and the engine was created with 1080 at
                // density 3, setWidth receives 400.
                if (startCount > 0 && startCount != startWidth) {
                    engine.setWidth(handle.handle, startCount / density);
                }
                // The theme and safe area are resent only if they differ from what start passed
                // into createEngine.
                if (colorScheme != null && !colorScheme.equals(startColorScheme)) {
                    engine.setTheme(handle.handle, colorScheme.getBytes(StandardCharsets.UTF_8));
                }
                if (contentSafeArea != null && !contentSafeArea.equals(startSafeArea)) {
                    engine.setSafeArea(handle.handle, contentSafeArea.getBytes(StandardCharsets.UTF_8));
                }
            } catch (RemoteException e) {
                // remote call failed; the update is dropped
            }
        }
        // sessionId is now non-zero, so scheduleFrame can actually post a frame.
        scheduleFrame();
    }

    public final void start(int widgetWidth) throws RemoteException, InterruptedException, JSONException {
        // createEngine blocks, so calling this from the UI thread is rejected outright.
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Start WidgetSandboxSession off UI");
        if (isWidgetsDisabled()) throw new IllegalStateException("Widgets are disabled by the app config");
        // Only the first call records the width; later starts keep the original value for the
        // comparison in onCreated.
        if (startCount == 0) startCount = widgetWidth;
        Trace.beginSection("WidgetSandbox:Create");
        try {
            long id = 0;
            try {
                // A session destroyed before creation returns without making an engine; the
                // finally still closes the trace section.
                if (destroyed) return;
                String currentText = contentSafeArea;
                String payload = contentJson;
                // Both strings must parse as JSON objects. The safe area is nested under
                // "contentSafeArea", and a parse error goes to the catch below like any other
                // failure.
                if (currentText != null) {
                    JSONObject payLoad = new JSONObject(payload);
                    payload = payLoad.put("contentSafeArea", new JSONObject(currentText)).toString();
                }
                id = engineManager.createEngine(
                        appContext,
                        widgetId,
                        colorScheme,
                        widgetWidth / density,
                        density,
                        cpuMultiplier,
                        locale,
                        settings,
                        payload,
                        LocaleController.getString(R.string.WidgetStopped, null),
                        fontLoaded,
                        sandboxBackend
                );
                final long createdId = id;
                // currentText is the safe area actually sent, so onCreated resends only if it
                // changed in the meantime.
                mainHandler.post(() -> onCreated(createdId, widgetWidth, colorScheme, currentText));
            } catch (Exception ex) {
                // A non-zero id means createEngine returned before the failure, so that engine is
                // destroyed off the caller's thread. The error is also posted to the main thread
                // and then rethrown to the caller.
                if (id != 0) { final long failedId = id; WidgetExecutors.executor.execute(() -> engineManager.destroyEngine(failedId)); }
                mainHandler.post(new WidgetTask2(this, ex, 5));
                throw ex;
            }
        } finally {
            Trace.endSection();
        }
    }
}
