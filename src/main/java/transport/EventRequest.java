package transport;

import priorities.Priority;

/**
 * Which events to send: those of one backend at one priority, with the backend's extra payload.
 */
public final class EventRequest {
    public final String backendName;
    public final Priority priority;
    public final byte[] payload;

    public EventRequest(String backendName, Priority priority, byte[] payload) {
        this.backendName = backendName;
        this.priority = priority;
        // No field is checked here; only the builder rejects a missing name or priority.
        this.payload = payload;
    }
}
