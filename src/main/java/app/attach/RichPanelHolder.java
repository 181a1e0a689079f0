/*
 * Holds an InstantPageView as the row click listener; no methods are shown.
 */
package app.attach;

public final class RichPanelHolder implements RowClickListener {
    public final InstantPageView panel;

    public RichPanelHolder(InstantPageView panel) {
        this.panel = panel;
    }
}
