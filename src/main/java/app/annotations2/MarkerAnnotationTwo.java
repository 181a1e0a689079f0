/*
 * Marker annotation with no elements; with no retention given, it keeps class retention.
 */
package app.annotations2;

public @interface MarkerAnnotationTwo {}
