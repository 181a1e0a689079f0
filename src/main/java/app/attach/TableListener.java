package app.attach;

/**
 * The host a table view reports its selection to.
 */
public interface TableListener {
}
