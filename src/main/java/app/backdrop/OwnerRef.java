package app.backdrop;

/**
 * Reference to the [ChatScreenState] that owns the emoji panel.
 */
public final class OwnerRef {
    /**
     * Never reassigned after construction.
     */
    public final ChatScreenState owner;

    public OwnerRef(ChatScreenState owner) {
        this.owner = owner;
    }
}
