/*
 * Holds one shared zero-length Feature array for any place that needs an empty feature list.
 */
package components;

import com.google.android.gms.common.Feature;

/**
 * Shared constants of the optional-module components: no optional features.
 */
public final class ComponentConstants {
    public static final Feature[] EMPTY_FEATURES = new Feature[0];
}
