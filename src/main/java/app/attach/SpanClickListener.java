package app.attach;

/**
 * Told when the user picks something inside an editor block.
 */
public interface SpanClickListener {
}
