package errors;

/**
 * A request handler's failure.
 */
public class HandlerException extends Exception {
    /**
     * Keeps only the message; no cause is attached.
     */
    public HandlerException(String message) {
        super(message);
    }
}
