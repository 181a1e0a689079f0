package binding;

/**
 * Binds content to its owner.
 */
public class ContentBinder {
    public Object owner;
}
