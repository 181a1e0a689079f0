/*
 * Marker interface with no methods; the Firebase analytics bridge implements it.
 */
package app.analytics;

public interface EventLogger
{}
