package persistence;

/**
 * One metadata entry of a stored event.
 */
public final class ErrorCallback {
    /**
     * Both fields are stored as given; neither is checked for null.
     */
    public final String key;
    public final String value;

    public ErrorCallback(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
