package transport;

import java.util.HashMap;
import java.util.Map;

import builders.EventMetadataBuilder;

/**
 * A logged event: its payload and its metadata (name to value).
 */
public final class EventData {
    public final byte[] payload;
    public final Map<String, String> metadata;

    public EventData(byte[] payload, Map<String, String> metadata) {
        this.payload = payload;
        // Copied so later changes to the caller's map don't reach this event; a null map throws.
        this.metadata = new HashMap<>(metadata);
    }

    public EventMetadataBuilder toBuilder() {
        EventMetadataBuilder builder = new EventMetadataBuilder();
        // The payload array is shared with the builder, not copied.
        builder.payload = payload;
        builder.metadata.putAll(metadata);
        return builder;
    }
}
