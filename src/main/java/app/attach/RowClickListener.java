package app.attach;

/**
 * Told when a row of the editor page is tapped.
 */
public interface RowClickListener {
}
