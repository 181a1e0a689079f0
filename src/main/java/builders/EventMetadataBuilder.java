package builders;

import java.util.HashMap;

import transport.EventData;

/**
 * Builds an EventData: the fields of the one it came from plus metadata entries.
 */
public final class EventMetadataBuilder {
    public byte[] payload;
    public final HashMap<String, String> metadata = new HashMap<>();

    public EventMetadataBuilder addMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public EventData build() {
        return new EventData(payload, metadata);
    }
}
