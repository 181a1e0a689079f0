package org.telegram.ui;

/**
 * The host that widgets of messages are drawn in (the program's message views); a widget with a
 * host reports its size, stops and storage to the widget cache.
 */
public final class WidgetHostHandler {
    public final int kind;

    public WidgetHostHandler(int kind) {
        this.kind = kind;
    }
}
