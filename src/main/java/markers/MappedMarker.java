package markers;

/**
 * Marks a class that maps a Java collection type for Kotlin callers; it adds no behavior.
 */
public interface MappedMarker extends Marker {}
