package app.binder;

/**
 * Marker interface without members.
 */
public interface AdMarker {

}
