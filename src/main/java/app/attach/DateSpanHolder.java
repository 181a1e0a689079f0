package app.attach;

import org.telegram.ui.Components.FormattedDateSpan;

/**Data holder
 * used to hold information about a formatted date span*/
public final class DateSpanHolder {
    /**
     * Kind of the formatted date span.
     */
    public int type;
    public String text;
    public String label;
    public FormattedDateSpan span;
    public long timestamp;
    public ButtonSpan block;
}
