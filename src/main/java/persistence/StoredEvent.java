/*
 * Ties a row id from the events table to the request it was read for and its data. queryEvents
 * builds these, and joinIds reads their ids.
 */
package persistence;

import transport.EventData;
import transport.EventRequest;

/**
 * A stored event: its row id, the request it belongs to and its data.
 */
public final class StoredEvent {
    public final long eventId;
    public final EventRequest request;
    public final EventData data;

    public StoredEvent(long eventId, EventRequest request, EventData data) {
        this.eventId = eventId;
        this.request = request;
        this.data = data;
    }
}
