package app.attach;

/**
 * Hears the scrolling of the list a spoiler layer is drawn over.
 */
public interface ScrollListener {
}
