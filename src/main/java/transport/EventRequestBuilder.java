package transport;

import priorities.Priority;

/**
 * Builds an EventRequest; backendName and priority must be set.
 */
public final class EventRequestBuilder {
    public String backendName;
    public Priority priority;
    public byte[] payload;

    public EventRequest build() {
        // payload is optional and may stay null; the other two are required.
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing backendName or priority");
        }
        return new EventRequest(backendName, priority, payload);
    }
}
