package transport;

/**
 * Makes request builders.
 */
public final class RequestFactory {
    public static EventRequestBuilder newBuilder() {
        // Each call returns a fresh builder with every field null.
        return new EventRequestBuilder();
    }
}
