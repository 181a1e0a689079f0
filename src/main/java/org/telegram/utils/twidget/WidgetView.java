/*
 * Drives one embedded widget. It keeps the widget's data, context, colour scheme, width, insets
 * and visibility, starts a WidgetSession in load, and passes later changes, touches, scrolls and
 * request answers to the remote renderer that the session's engine manager finds by session id.
 * Each forwarding method sends nothing when there is no session, when it is destroyed, or when its
 * id is 0, and it drops RemoteException. onFrame reacts to a new pending render by relaying out or
 * redrawing the holder's view and recording size and theme for the message. destroy keeps the best
 * frame in cachedFrame, so getFrame still has something to return, and clears session so load can
 * start again.
 */
package org.telegram.utils.twidget;

import factories.LinearLayoutFactory;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Choreographer;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.MessageStoreTask;
import org.telegram.ui.Components.WidgetHolder;
import org.telegram.ui.Components.WidgetHostView;
import org.telegram.ui.WidgetHostHandler;

public final class WidgetView {
    public final Context context;
    public final String name;
    public final String widgetKey;
    public String dataJson = "{}";
    public String contextJson = "{}";
    public boolean darkTheme;
    public String colorScheme;
    public final int kind;
    public WidgetHostHandler host;
    public WidgetHolder holder;
    public WidgetSession session;
    /**
     * Frame kept from a destroyed or earlier session. getFrame and onFrame prefer it over a new
     * render while the new session is not visible.
     */
    public WidgetFrame cachedFrame;
    /**
     * Width of the last render accepted by onFrame.
     */
    public int lastFrameId;
    public boolean lastDarkTheme;
    public int lastHeight;
    public boolean visible;
    public boolean hidden;
    public boolean loading;
    public int pendingCount;
    /**
     * Incremented by each load that creates a session. markFrameShown copies it into handledLaunch
     * so that a ready frame is reported once per launch.
     */
    public int launchCount;
    public int handledLaunch;
    /**
     * Current width in pixels, set by setWidth. Frames are matched against it, and load passes it
     * to the new session.
     */
    public int scale;
    public long lastUpdateTime;
    public String language;
    public String settingsJson;
    /**
     * Volatile because setInsets writes it under the object lock on any thread, while
     * DeferredInsets and load read it on other threads.
     */
    public volatile String insetsJson;
    public boolean hasInsets;
    public boolean insetsPositive;
    public boolean needsReset;

    public WidgetView(Context context, String name, String widgetKey) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.widgetKey = widgetKey;
        this.darkTheme = false;
        this.kind = 1;
    }

    /**
     * Only the current session's callbacks count. A late call from a session that destroy has
     * already dropped is ignored.
     */
    public final void onFrame(WidgetSession session) {
        if (session != this.session) {
            return;
        }
        WidgetFrame pendingRender = session.pendingRender;
        if (pendingRender == null) {
            return;
        }
        // While an older cached frame is on show and the new session is not yet visible, the
        // cached frame stays and the new render waits.
        if (this.cachedFrame != null && !session.visible) {
            return;
        }
        // Accepting the new render drops the cached frame, so getFrame returns the session's
        // render from now on.
        this.cachedFrame = null;
        int newFrameId = pendingRender.width;
        this.lastFrameId = newFrameId;
        boolean newDarkTheme = pendingRender.darkTheme;
        boolean themeChanged = newDarkTheme != this.lastDarkTheme;
        this.lastDarkTheme = newDarkTheme;
        // Height is clamped to at least 1, so a zero or negative height still counts as a size and
        // never yields a zero height.
        int newHeight = Math.max(1, pendingRender.height);
        boolean needRelayoutViews = newHeight != this.lastHeight;
        this.lastHeight = newHeight;
        WidgetHolder holder = this.holder;
        if (holder != null) {
            WidgetHostView view = holder.view;
            if (needRelayoutViews) {
                view.relayout();
            }
            view.redraw();
        }
        // Changes in height or theme are recorded for the message only when a host is attached and
        // the view's message entry can be found.
        if ((needRelayoutViews || themeChanged) && this.host != null) {
            WidgetMessageData entry = WidgetCache.findEntry(this);
            if (entry != null && this.lastHeight > 0) {
                int px = WidgetCache.pxToDp(newFrameId);
                // The height is stored in dp and clamped to 50..600. For example, 800 dp becomes
                // 600 and 30 dp becomes 50.
                int newDesiredHeightDp = Math.min(600, WidgetCache.pxToDp(this.lastHeight));
                newDesiredHeightDp = Math.max(50, newDesiredHeightDp);
                boolean darkTheme = this.lastDarkTheme;
                // Only incoming entries with no stored height and a positive width are remembered.
                // A write to message storage is queued on its storage thread only when addRecent
                // accepts the size for that cache key.
                if (px > 0 && entry.height == 0 && !entry.isOutgoing) {
                    RecentEntries widthCache = WidgetCache.getWidthCache(entry.getCacheKey());
                    if (widthCache.addRecent(px, newDesiredHeightDp, darkTheme)) {
                        MessagesStorage messageStore = MessagesStorage.getInstance(entry.accountId);
                        messageStore.getStorageQueue().postRunnable(new MessageStoreTask(messageStore, entry.chatId, entry.ownerId, px, newDesiredHeightDp, (darkTheme ? 1 : 0), 1));
                    }
                }
                WidgetHostView primaryView = entry.primaryView;
                if (primaryView != null) {
                    primaryView.reportStatus("frame off screen");
                }
            }
        }
        // Once the first shown frame of this launch is reported, the view is laid out and redrawn.
        // If this call already relaid out the view above, it returns instead.
        if (!markFrameShown()) {
            return;
        }
        if (needRelayoutViews) {
            return;
        }
        WidgetHolder currentHolder = this.holder;
        if (currentHolder != null) {
            WidgetHostView view = currentHolder.view;
            view.relayout();
            view.redraw();
        }
    }

    public final void load() {
        // A second load before destroy does nothing. Because loading is set before the session
        // check, a load with a live session only flags a frame and keeps loading true.
        if (loading) return;
        if (WidgetSession.isWidgetsDisabled()) return;
        loading = true;

        WidgetSession session = this.session;
        if (session != null) {
            session.frameScheduled = true;
            return;
        }

        // An explicit colour scheme wins. Otherwise the scheme text is built from darkTheme as
        // dark or light. Language and settings are passed only on this branch.
        if (colorScheme != null || language != null || settingsJson != null) {
            session = new WidgetSession(context, widgetKey, colorScheme != null ? colorScheme : LinearLayoutFactory.join(new StringBuilder("{\"colorScheme\":\""), darkTheme ? "dark" : "light", "\"}"), kind, language, settingsJson);
        } else {
            String defaultColorScheme = LinearLayoutFactory.join(new StringBuilder("{\"colorScheme\":\""), darkTheme ? "dark" : "light", "\"}");
            session = new WidgetSession(context, widgetKey, defaultColorScheme, kind, null, null);
        }

        // Data and context go to the session as one object. Only the context part seeds the query
        // rate limiter. If the text does not parse, for example because dataJson is not valid
        // JSON, the limiter starts with null.
        String content = "{\"data\":" + dataJson + ",\"context\":" + contextJson + "}";
        if (content != null) {
            session.contentJson = content;
            try {
                JSONObject obj = new JSONObject(content);
                session.renderState = new QueryRateLimiter(obj.optJSONObject("context"));
            } catch (Exception e) {
                session.renderState = new QueryRateLimiter(null);
            }
        }
        // Applies the insets known now. Later changes reach the session through DeferredInsets.
        session.setContent(insetsJson);
        session.lastTouch = this;
        session.lastScroll = this;
        boolean capturedVisible = visible;
        boolean capturedHidden = hidden;
        // A session takes input only while the view is visible and not hidden, the same rule
        // setVisible applies later.
        session.setInteractive(capturedVisible && !capturedHidden);

        this.session = session;
        launchCount++;
        int capturedStartCount = scale;
        // Starts the session on the widget executor with the width captured now, so a later
        // setWidth does not change this start.
        WidgetExecutors.executor.execute(new org.telegram.utils.twidget.DeferredCall(session, capturedStartCount));
    }

    /**
     * Posted by setInsets to the UI thread. It reads insetsJson when it runs, so the newest insets
     * win, and it does nothing if the session is gone by then.
     */
    private class DeferredInsets implements Runnable {
        public void run() {
            WidgetSession current = WidgetView.this.session;
            if (current != null) {
                current.setContent(insetsJson);
            }
        }
    }

    /**
     * Answers a widget request. The rate limiter's pending flags are cleared even when the session
     * can no longer be reached.
     */
    public final void sendResult(int mode, long fileId, String uri) {
        WidgetSession session = this.session;
        if (session == null) {
            return;
        }
        QueryRateLimiter renderState = session.renderState;
        boolean noMessageData = (mode == 0);
        synchronized (renderState) {
            // Only a mode 0 answer to a pending wallet request stamps lastTextRequest with the
            // current elapsed time.
            if (renderState.pendingWallet && noMessageData) {
                renderState.lastTextRequest = SystemClock.elapsedRealtime();
            }
            renderState.pendingWallet = false;
            renderState.pending = false;
        }
        long sessionId = session.sessionId;
        if (!session.destroyed && sessionId != 0L) {
            WidgetEngineManager engineManager = session.engineManager;
            // A null uri is sent as null bytes; otherwise it is sent as its UTF-8 bytes.
            byte[] bytes = uri == null ? null : uri.getBytes(StandardCharsets.UTF_8);
            WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) engineManager.sessions.get(sessionId);
            IRemoteRenderer engine = connection != null ? connection.getEngine() : null;
            if (engine != null) {
                try {
                    engine.answerRequest(connection.handle, fileId, mode, bytes);
                } catch (RemoteException ignored) {}
            }
        }
    }

    /**
     * Asks the engine to repaint unless a request is already outstanding (hasFocus) or a fully
     * ready render of the right width already exists.
     */
    public final void requestFrame() {
        WidgetSession session = this.session;
        if (session == null) {
            return;
        }
        if (session.destroyed || session.sessionId == 0L) {
            return;
        }
        if (session.hasFocus) {
            return;
        }
        WidgetFrame render = session.pendingRender;
        if (render != null) {
            int startCount = session.startCount;
            // A ready render is reused when its width is within 1 of the session width; for
            // example, width 400 with session width 401 matches, and 403 does not.
            if (startCount == 0 || Math.abs(render.width - startCount) <= 1) {
                if (render.allReady()) {
                    return;
                }
            }
        }
        // The flag is set before the remote call, so repeated calls do not stack repaints even
        // when the engine lookup fails.
        session.hasFocus = true;
        WidgetEngineManager engineManager = session.engineManager;
        long sessionId = session.sessionId;
        WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) engineManager.sessions.get(sessionId);
        IRemoteRenderer engine;
        if (connection == null) {
            engine = null;
        } else {
            engine = connection.getEngine();
        }
        if (engine != null) {
            try {
                engine.repaint(connection.handle);
            } catch (RemoteException ignored) {}
        }
    }

    /**
     * The session's render wins when there is no cached frame or the session is visible. Otherwise
     * a cached frame within 1 pixel of the current width wins: with scale 400, a cached width of
     * 399 is returned. Failing that, the render is returned, then the cached frame, which may be
     * null.
     */
    public final WidgetFrame getFrame() {
        WidgetFrame newFrame;
        WidgetSession session = this.session;
        if (session == null) {
            newFrame = null;
        } else {
            newFrame = session.pendingRender;
        }
        if (newFrame != null) {
            if (this.cachedFrame == null) {
                return newFrame;
            }
            if (session.visible) {
                return newFrame;
            }
        }
        if (this.cachedFrame != null && Math.abs(scale - this.cachedFrame.width) <= 1) {
            return this.cachedFrame;
        }
        if (newFrame != null) {
            return newFrame;
        }
        return this.cachedFrame;
    }

    /**
     * Forwards a hover or scroll event with its position and drop handle to the engine.
     */
    public final void dispatchScroll(float scrollX, float scrollY, int action, int dropHandle) {
        WidgetSession session = this.session;
        if (session == null) {
            return;
        }
        long sessionId = session.sessionId;
        if (!session.destroyed && sessionId != 0L) {
            WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) session.engineManager.sessions.get(sessionId);
            IRemoteRenderer engine = connection == null ? null : connection.getEngine();
            if (engine != null) {
                try {
                    engine.hover(connection.handle, action, scrollX, scrollY, dropHandle);
                } catch (RemoteException ignored) {}
            }
        }
    }

    // Reports a ready frame only once per launch of the session.
    public final boolean markFrameShown() {
        if (handledLaunch == launchCount) {
            return false;
        }
        WidgetSession session = this.session;
        if (session == null) {
            return false;
        }
        WidgetFrame render = session.pendingRender;
        if (render == null) {
            return false;
        }
        // A render counts as shown only when it is interactive or the session has resumed.
        if (!render.interactive && !session.resumed) {
            return false;
        }
        // Recorded before the cache work, so a re-entrant call in the same launch returns false.
        handledLaunch = launchCount;
        if (host != null) {
            // Pending cache tasks run first so that findEntry sees the current entries. The entry
            // is then unloaded because its view now has a live frame.
            WidgetCache.runPendingTasks();
            WidgetMessageData entry = WidgetCache.findEntry(this);
            if (entry != null) {
                WidgetCache.unloadEntry(entry);
            }
        }
        return true;
    }

    /**
     * The widget reports a change of one of its areas to the view that shows it.
     */
    public final void onAreaUpdate(String area, JSONObject values) {
        WidgetHolder holder = this.holder;
        if (holder != null) {
            holder.view.onAreaUpdate(area, values);
        }
    }

    public final void onError(String error) {
        WidgetHostHandler host = this.host;
        // Errors are logged only for views with a host. The holder is redrawn either way.
        if (host != null) {
            FileLog.e("widget " + name + ": " + error);
        }
        WidgetHolder holder = this.holder;
        if (holder != null) {
            holder.view.redraw();
        }
    }

    /**
     * Merges one value under key into the JSON stored for the message's cache key, then hands the
     * merged settings to every view showing a message with that key.
     */
    public final void saveStorage(String key, JSONObject dataJson) {
        if (host == null) {
            return;
        }
        WidgetMessageData entry = WidgetCache.findEntry(this);
        if (entry == null) {
            return;
        }
        String cacheKey = entry.getCacheKey();
        JSONObject json = (JSONObject) WidgetCache.localJsonByKey.get(cacheKey);
        if (json == null) {
            json = new JSONObject();
        }
        // A failed put leaves the object unchanged, and the object is still stored back.
        try {
            json.put(key, dataJson);
        } catch (Exception ignored) {}
        WidgetCache.localJsonByKey.put(cacheKey, json);

        // The new language and settings are only stored on the other views. A session reads them
        // when load next creates one.
        for (WidgetMessageData other : (Collection<WidgetMessageData>) WidgetCache.entries.values()) {
            WidgetView renderer = other.renderer;
            if (renderer != null && cacheKey.equals(other.getCacheKey())) {
                WidgetView view = other.renderer;
                String language = null;
                try {
                    // If the locale lookup throws, language stays null.
                    language = LocaleController.getInstance().getSystemLocale().toLanguageTag();
                } catch (Exception ignored) {}
                String contextStr = json.toString();
                view.language = language;
                view.settingsJson = contextStr;
            }
        }

        // Saves of the local key are grouped. Each one pushes the save runnable one second further
        // out, so a burst of saves runs it once, one second after the last.
        if ("local".equals(key)) {
            WidgetCache.pendingSaves.put(cacheKey, entry);
            Runnable queue = WidgetCache.recentPreviews;
            AndroidUtilities.cancelRunOnUIThread(queue);
            AndroidUtilities.runOnUIThreadDelayed(1000L, queue);
        }
    }

    public final void setData(String json) {
        // Null or unchanged data is ignored. New data is kept even without a live session, so the
        // next load sends it.
        if (json == null || json.equals(dataJson)) return;
        this.dataJson = json;
        WidgetSession session = this.session;
        if (session == null) {
            return;
        }
        long sessionId = session.sessionId;
        if (session.destroyed || sessionId == 0L) {
            return;
        }
        WidgetEngineManager engineManager = session.engineManager;
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) engineManager.sessions.get(sessionId);
        IRemoteRenderer engine;
        if (connection == null) {
            engine = null;
        } else {
            engine = connection.getEngine();
        }
        if (engine != null) {
            try {
                engine.setData(connection.handle, bytes);
            } catch (RemoteException ignored) {}
        }
    }

    public final synchronized void setInsets(float height, float cornerRadius, boolean force) {
        boolean hasPositive = height > 0;
        // A call goes through when it is forced, when no forced insets are recorded, or when the
        // height changes between zero and positive. hasInsets records only forced calls, so only a
        // forced call makes later same-sign calls skip.
        if (force || !this.hasInsets || hasPositive != insetsPositive) {
            this.hasInsets = force;
            insetsPositive = hasPositive;
            // Locale.US keeps the decimal point a dot. For example, height 12.5 and radius 8 give
            // bottom 12.50 and cornerRight 8.00.
            String json = String.format(Locale.US, "{\"top\":0,\"right\":0,\"bottom\":%.2f,\"left\":0,\"cornerLeft\":0,\"cornerRight\":%.2f}", height, cornerRadius);
            // Equal insets are not posted again. A change is applied on the UI thread through
            // DeferredInsets.
            if (!json.equals(insetsJson)) {
                this.insetsJson = json;
                WidgetView.DeferredInsets task = new WidgetView.DeferredInsets();
                AndroidUtilities.runOnUIThread(task);
            }
        }
    }

    public final void setColorScheme(String scheme) {
        if (scheme == null || scheme.equals(colorScheme)) return;
        this.colorScheme = scheme;
        // darkTheme follows whether the scheme text contains the quoted word dark, so a later load
        // that builds a default scheme uses the same theme.
        this.darkTheme = scheme.contains("\"dark\"");
        WidgetSession session = this.session;
        // The engine is told only when the live session's scheme differs from the new one.
        if (session != null && !session.destroyed && !scheme.equals(session.colorScheme)) {
            session.colorScheme = scheme;
            scheme.contains("\"dark\"");
            long sessionId = session.sessionId;
            if (sessionId != 0L) {
                WidgetEngineManager engineManager = session.engineManager;
                byte[] bytes = scheme.getBytes(StandardCharsets.UTF_8);
                WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) engineManager.sessions.get(sessionId);
                IRemoteRenderer engine;
                if (connection == null) {
                    engine = null;
                } else {
                    engine = connection.getEngine();
                }
                if (engine != null) {
                    try {
                        engine.setTheme(connection.handle, bytes);
                    } catch (RemoteException ignored) {}
                }
            }
        }
    }

    public final void setVisible(boolean flag) {
        this.visible = flag;
        WidgetSession session = this.session;
        if (session != null) {
            // Keeps the session's interactive state in line with visible and not hidden.
            session.setInteractive(flag && !this.hidden);
        }
    }

    public final void setWidth(int scale) {
        // Zero, negative or unchanged widths are ignored.
        if (scale <= 0) return;
        if (scale == this.scale) return;
        this.scale = scale;
        WidgetSession session = this.session;
        if (session != null) {
            if (scale > 0 && scale != session.startCount && !session.destroyed) {
                session.startCount = scale;
                long sessionId = session.sessionId;
                if (sessionId != 0L) {
                    WidgetEngineManager engineManager = session.engineManager;
                    // The engine takes the width in dp. For example, 1080 pixels at density 2.75
                    // gives about 392.7.
                    float widthDp = (float) scale / session.density;
                    WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) engineManager.sessions.get(sessionId);
                    IRemoteRenderer engine;
                    if (connection == null) {
                        engine = null;
                    } else {
                        engine = connection.getEngine();
                    }
                    if (engine != null) {
                        try {
                            engine.setWidth(connection.handle, widthDp);
                        } catch (RemoteException ignored) {}
                    }
                }
            }
        }
    }

    public final void dispatchTouch(int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) {
        WidgetSession session = this.session;
        if (session == null) {
            return;
        }
        // For touch action 0 on a session whose font has loaded, the query allowance grows by one
        // and its window restarts.
        if (action == 0) {
            if (session.fontLoaded) {
                QueryRateLimiter renderState = session.renderState;
                synchronized (renderState) {
                    renderState.maxQueries++;
                    renderState.windowStart = SystemClock.elapsedRealtime();
                }
            }
        }
        long sessionId = session.sessionId;
        if (!session.destroyed && sessionId != 0L) {
            WidgetEngineCallbackStub connection = (WidgetEngineCallbackStub) session.engineManager.sessions.get(sessionId);
            IRemoteRenderer engine = connection == null ? null : connection.getEngine();
            if (engine != null) {
                try {
                    engine.touch(connection.handle, action, x, y, seq, hasSeq, editing, key, mod);
                } catch (RemoteException ignored) {}
            }
        }
    }

    public final void destroy() {
        loading = false;
        if (this.session == null) {
            return;
        }
        // The frame getFrame would return now is kept as cachedFrame before the session goes, so
        // the view can still draw it afterwards.
        WidgetFrame lastFrame = getFrame();
        if (lastFrame != null) {
            this.cachedFrame = lastFrame;
        }
        WidgetSession session = this.session;
        if (!session.destroyed) {
            session.destroyed = true;
            session.lastTouch = null;
            // Pending frame, resize and error callbacks are removed so they cannot run against a
            // destroyed session.
            session.mainHandler.removeCallbacks(session.onFrameRunnable);
            session.mainHandler.removeCallbacks(session.onResizeRunnable);
            session.mainHandler.removeCallbacks(session.onErrorRunnable);
            if (session.frameCallbackPending) {
                Choreographer.getInstance().removeFrameCallback(session.frameCallback);
            }
            session.frameCallbackPending = false;
            // The current render's recording is discarded under the session lock, the same lock
            // that guards currentRender.
            synchronized (session.lock) {
                WidgetFrame nextRender = session.currentRender;
                if (nextRender != null) {
                    nextRender.content.discardRecording();
                }
                session.currentRender = null;
                session.safeAreaJson = null;
            }
            long sessionId = session.sessionId;
            // The id is zeroed before the engine is destroyed, so forwarding methods stop calling
            // into it. The destroy call uses the captured id on the executor.
            session.sessionId = 0L;
            if (sessionId != 0L) {
                WidgetExecutors.executor.execute(() -> session.engineManager.destroyEngine(sessionId));
            }
        }
        this.session = null;
        // A pending reset is consumed once. It syncs active requests only when a host is attached.
        if (needsReset) {
            needsReset = false;
            if (host != null) {
                WidgetCache.syncActiveRequests();
            }
        }
    }
}
