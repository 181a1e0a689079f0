/*
 * Binds a message to a shared widget entry in WidgetCache and borrows a renderer for that entry
 * only while attached to a window. Attaching starts the renderer; detaching or switching to
 * another message stops it and hands it back. While a renderer is held, this view registers itself
 * on the entry, measures its height through WidgetCache, draws the renderer's latest frame and
 * forwards touches in dp. The remaining public methods are called from the widget side to
 * relayout, redraw, rebind, log status or record messages and area values.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesStorage;
import org.telegram.tgnet.TLRPC;
import org.telegram.utils.twidget.WidgetCache;
import org.telegram.utils.twidget.WidgetFrame;
import org.telegram.utils.twidget.WidgetLayer;
import org.telegram.utils.twidget.WidgetMessageData;
import org.telegram.utils.twidget.WidgetTask2;
import org.telegram.utils.twidget.WidgetView;

/**
 * The view that shows the widget of a message: it takes the widget from WidgetCache, sizes itself
 * from the widget's height, draws the widget's latest frame and hands touches to it.
 */
public class WidgetHostView extends View {

    /**
     * Mirrors window attachment, so setMessage starts a renderer only while the view is attached.
     */
    public boolean attached;
    /** The widget's key in WidgetCache while this view shows one. */
    public String content;
    public int order;
    public WidgetView widget;
    public String lastMessage;
    public final JSONObject areas = new JSONObject();
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WidgetHostView(Context context) {
        super(context);
        placeholderPaint.setColor(0x10000000);
    }

    /** Shows the widget of a message (its media is a widget) of the account. */
    public void setMessage(int account, TLRPC.Message message) {
        String key = "tg-widget:" + WidgetCache.makeKey(account, message.id, message.dialog_id);
        WidgetMessageData entry = WidgetCache.entries.get(key);
        if (entry == null) {
            entry = new WidgetMessageData(key, account, message.dialog_id, message.id, message.id,
                    (TLRPC.TL_messageMediaWidget) message.media, message.out);
            // putIfAbsent lets only one caller create the entry for a key, and only that caller
            // posts the load task; any other caller uses the entry that won.
            WidgetMessageData previous = WidgetCache.entries.putIfAbsent(key, entry);
            if (previous == null) {
                // The widget's stored local state and heights are read first; the widget starts after.
                MessagesStorage storage = MessagesStorage.getInstance(account);
                storage.getStorageQueue().postRunnable(new WidgetTask2(storage, entry));
            } else {
                entry = previous;
            }
        }
        // The same message again keeps the running renderer. A new key stops the old renderer
        // before switching and starts the new one only if attached.
        if (!key.equals(content)) {
            stopWidget();
            content = key;
            if (attached) {
                startWidget();
            }
        }
    }

    public void startWidget() {
        if (widget != null || content == null) {
            return;
        }
        WidgetView renderer = WidgetCache.acquireView(content);
        WidgetMessageData entry = WidgetCache.entries.get(content);
        // With no renderer or entry available, nothing is held and widget stays null, so a later
        // attach or rebind can try again.
        if (renderer == null || entry == null) {
            return;
        }
        widget = renderer;
        renderer.holder = new WidgetHolder(this);
        renderer.holder.shown = true;
        entry.primaryView = this;
        entry.secondaryView = this;
        // Before the first layout the width is 0; onSizeChanged passes it on once it is known.
        if (getWidth() > 0) {
            renderer.setWidth(getWidth());
        }
        renderer.setVisible(true);
        WidgetCache.onViewAttached(renderer);
        requestLayout();
    }

    public void stopWidget() {
        WidgetView renderer = widget;
        if (renderer == null) {
            return;
        }
        widget = null;
        renderer.setVisible(false);
        renderer.holder = null;
        WidgetMessageData entry = WidgetCache.entries.get(content);
        if (entry != null) {
            // Only references that still point here are cleared, so another view that took over
            // the entry keeps its place.
            if (entry.primaryView == this) {
                entry.primaryView = null;
            }
            if (entry.secondaryView == this) {
                entry.secondaryView = null;
            }
        }
        WidgetCache.onViewDetached(renderer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startWidget();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopWidget();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from WidgetCache.computeWidth for the current key, the held renderer
        // (possibly null) and the offered width; with no key the view collapses to 0.
        int height = content == null ? 0 : WidgetCache.computeWidth(content, widget, width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (widget != null) {
            widget.setWidth(w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        WidgetFrame frame = widget == null ? null : widget.getFrame();
        if (frame == null) {
            // Until a frame exists, a faint rounded placeholder with 12dp corners fills the view.
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), AndroidUtilities.dp(12), AndroidUtilities.dp(12), placeholderPaint);
            return;
        }
        frame.content.draw(canvas, 1f);
        // Layers are drawn in list order after the base content, so later layers cover earlier
        // ones.
        for (WidgetLayer layer : frame.layers) {
            layer.content.draw(canvas, 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (widget == null) {
            return false;
        }
        // The widget works in dp.
        float density = AndroidUtilities.density;
        // Pixels are divided by density: at density 3, x = 300 px reaches the widget as 100.
        widget.dispatchTouch(event.getActionMasked(), event.getX() / density, event.getY() / density,
                event.getPointerId(event.getActionIndex()), true, false, 0, 0);
        return true;
    }

    public int getWidgetWidth() {
        return getWidth();
    }

    public void relayout() {
        requestLayout();
    }

    public void redraw() {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void rebind() {
        // Stopping first hands back the current renderer, so startWidget, which does nothing while
        // one is held, can acquire one afresh.
        stopWidget();
        startWidget();
    }

    public void requestRelayout(String reason) {
        requestLayout();
    }

    public void reportStatus(String status) {
        FileLog.d("widget " + content + ": " + status);
    }

    public void onWidgetMessage(String data) {
        lastMessage = data;
    }

    public void onAreaUpdate(String area, JSONObject values) {
        try {
            // Each area's latest values replace the previous ones under the same name; a failing
            // put is ignored and the view still redraws.
            areas.put(area, values);
        } catch (Exception ignored) {
        }
        invalidate();
    }
}
