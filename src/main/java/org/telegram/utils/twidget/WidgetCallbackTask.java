/*
 * Delivers one engine payload for a session. Mode 0 parses an area update for the scroll listener;
 * every other mode forwards the raw string as a widget message to the holder's view.
 */
package org.telegram.utils.twidget;

import org.json.JSONObject;
import org.telegram.ui.Components.WidgetHolder;

public final class WidgetCallbackTask implements Runnable {

    public final int mode;
    public final WidgetSession engine;
    public final String payload;


    public WidgetCallbackTask(int mode, String payload, WidgetSession engine) {
        this.mode = mode;
        this.engine = engine;
        this.payload = payload;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final WidgetSession self = engine;
                String data = payload;
                if (self.lastScroll == null) {
                    return;
                }
                try {
                    // Malformed JSON is swallowed, and a missing "values" object becomes an empty
                    // one, so the listener never receives null values.
                    JSONObject parsed = new JSONObject(data);
                    String variant = parsed.optString("area");
                    JSONObject w = parsed.optJSONObject("values");
                    self.lastScroll.onAreaUpdate(variant, w == null ? new JSONObject() : w);
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                final WidgetSession self = engine;
                String data = payload;
                if (self.destroyed) {
                    return;
                }
                final WidgetView t = self.lastTouch;
                if (t == null || t.holder == null) {
                    return;
                }
                WidgetHolder p = t.holder;
                // Messages pass when events are enabled, or otherwise only while the holder is
                // both shown and focused.
                if (!p.eventsEnabled && (!p.shown || !p.focused)) {
                    return;
                }
                p.view.onWidgetMessage(data);
                return;
            }
        }
    }
}
