/*
 * Immutable pair of a metadata key and its value, both strings.
 */
package persistence;

/**
 * One metadata entry of a stored event.
 */
public final class MetadataEntry {
    public final String key;
    public final String value;

    public MetadataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
