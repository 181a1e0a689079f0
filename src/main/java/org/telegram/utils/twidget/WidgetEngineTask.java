/*
 * WidgetSession posts this with a mode number to run one piece of session work. Mode 0 hands the
 * newest rendered frame and safe-area report to the session's view. Mode 1 reacts to the engine
 * process dying, with a bounded number of restarts. Modes 2 and 3 reschedule a frame, and mode 3
 * also flags animation. Any other mode sends a fallback tick when one is due. State is shared
 * through WidgetSession fields, and the frame handoff fields are guarded by its lock.
 */
package org.telegram.utils.twidget;

import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.Components.WidgetHostView;

public final class WidgetEngineTask implements Runnable {

    public final int mode;
    public final WidgetSession engine;


    public WidgetEngineTask(WidgetSession engine, int mode) {
        this.mode = mode;
        this.engine = engine;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final WidgetSession self = engine;
                WidgetFrame out = null;
                JSONObject safeArea = null;
                synchronized (self.lock) {
                    // Taking and clearing the frame, the safe-area report and renderPosted
                    // together under the lock delivers each produced frame at most once.
                    out = self.currentRender;
                    self.currentRender = null;
                    safeArea = self.safeAreaJson;
                    self.safeAreaJson = null;
                    self.renderPosted = false;
                }
                if (self.destroyed) {
                    if (out != null) {
                        // A destroyed session still releases the frame's recording.
                        out.content.discardRecording();
                    }
                    return;
                }
                // A frame whose width differs from startCount by more than one is dropped as
                // stale; 5 against 7 is dropped, 6 against 7 is kept.
                if (out != null && self.startCount != 0 && Math.abs(out.width - self.startCount) > 1) {
                    out.content.discardRecording();
                    out = null;
                    self.hasFocus = false;
                }
                if (out != null) {
                    // The frame becomes pendingRender before onFrame is called on the current
                    // view.
                    self.pendingRender = out;
                    self.hasFocus = false;
                    final WidgetView t = self.lastTouch;
                    if (t != null) {
                        t.onFrame(self);
                    }
                }
                if (safeArea != null) {
                    final WidgetView t = self.lastTouch;
                    if (t != null && t.host != null) {
                        final String dead = safeArea.optString("dead");
                        if (!TextUtils.isEmpty(dead)) {
                            WidgetMessageData entry = WidgetCache.findEntry(t);
                            // lineHeight remembers the launchCount already counted, so repeated
                            // reports from one launch raise lineCount only once.
                            if (entry != null && entry.lineHeight != t.launchCount) {
                                entry.lineHeight = t.launchCount;
                                entry.lineCount++;
                                entry.isPressed = true;
                                FileLog.d("widget " + t.name + " stopped (" + entry.lineCount + "): " + dead);
                                WidgetCache.unloadEntry(entry);
                                WidgetCache.runPendingTasks();
                            }
                        }
                    }
                    // A loaded report with a cached frame redraws through onFrame. Otherwise the
                    // host view is rebound and refreshed, but only when markFrameShown returns
                    // true.
                    if (t != null && safeArea.optBoolean("loaded") && t.cachedFrame != null && t.session != null) {
                        t.onFrame(t.session);
                    } else if (t != null && t.markFrameShown() && t.holder != null) {
                        WidgetHostView view = t.holder.view;
                        view.rebind();
                        view.refresh();
                    }
                }
                return;
            }
            case 1: {
                final WidgetSession self = engine;
                if (self.destroyed) {
                    return;
                }
                final long sessionId = self.sessionId;
                // A zero sessionId means this death was already handled, so the steps below run
                // once per session.
                if (sessionId == 0) {
                    return;
                }
                self.sessionId = 0;
                self.stopped.set(false);
                self.lastContent = "Widget engine stopped";
                final WidgetView t = self.lastTouch;
                if (t != null) {
                    long now = SystemClock.elapsedRealtime();
                    // The restart counter resets after a quiet minute: a death 61 s after
                    // lastUpdateTime starts a new window with pendingCount at 0.
                    if (now - t.lastUpdateTime > 60000L) {
                        t.lastUpdateTime = now;
                        t.pendingCount = 0;
                    }
                    // At most two automatic restarts per minute
                    boolean restart = t.loading && t.pendingCount++ < 2;
                    t.destroy();
                    if (t.host != null) {
                        WidgetMessageData entry = WidgetCache.findEntry(t);
                        FileLog.d("widget " + t.name + ": engine process died" + (restart ? ", restarting" : ""));
                        if (restart && entry != null) {
                            WidgetHostView cell = entry.secondaryView;
                            // An attached host cell with content is restarted by stopping and then
                            // starting it; without a host, the view reloads itself.
                            if (cell != null && cell.attached && cell.content != null) {
                                cell.stopWidget();
                                cell.startWidget();
                            }
                        }
                    } else if (restart) {
                        t.load();
                    }
                    if (!restart) {
                        t.onError("Widget engine stopped");
                    }
                }
                return;
            }
            case 2: {
                final WidgetSession self = engine;
                self.scheduleFrame();
                return;
            }
            case 3: {
                final WidgetSession self = engine;
                self.hasAnimation.set(true);
                self.scheduleFrame();
                return;
            }
        }
        final WidgetSession self = engine;
        final long sessionId = self.sessionId;
        final long now = System.nanoTime();
        // Frame interval in nanoseconds; the refresh rate counts as at least 30 Hz
        final long safeInterval = (long) (1.0E9 / Math.max(30.0f, AndroidUtilities.screenRefreshRate));
        // Any unmet condition reschedules instead. For example, at 60 Hz the interval is
        // 16,666,666 ns, and a tick needs 15,000,000 ns since the last one. compareAndSet is
        // checked last, so stopped is set only when a tick is actually sent.
        if (self.destroyed || sessionId == 0 || !self.fontLoaded || !self.hasTouch.get() || now - self.lastFrameNanos < (safeInterval * 9) / 10 || !self.stopped.compareAndSet(false, true)) {
            self.scheduleFrame();
        } else {
            self.hasTouch.set(false);
            self.lastFrameNanos = now;
            long handle = sessionId;
            WidgetEngineManager man = self.engineManager;
            float ms = (now - self.startNanos) / 1.0E6f;
            // The tick is addressed with the stub's own handle and marks the frame as touched,
            // with no animation or frame request.
            WidgetEngineCallbackStub sess = (WidgetEngineCallbackStub) man.sessions.get(handle);
            IRemoteRenderer engine = sess == null ? null : sess.getEngine();
            if (engine != null) {
                try {
                    engine.tick(sess.handle, ms, true, false, false);
                }
                catch (RemoteException ignored) {
                }
            }
        }
    }
}
