package org.telegram.ui.Components;

/**
 * Ties a widget to the view that shows it; widget messages reach the view while events are
 * enabled, or while it is shown and focused.
 */
public final class WidgetHolder {
    public final WidgetHostView view;
    /**
     * All three start false. The host sets shown when it starts the widget.
     */
    public boolean eventsEnabled;
    public boolean shown;
    public boolean focused;

    public WidgetHolder(WidgetHostView view) {
        this.view = view;
    }
}
