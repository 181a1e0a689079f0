package fpnv.internal;

import com.google.android.gms.common.Feature;

/**
 * The Play services features the verification API needs (none that this build knows of).
 */
public final class FpnvFeatures {
    /**
     * A zero-length array, so code that iterates it finds no required feature.
     */
    public static final Feature[] ALL_FEATURES = new Feature[0];
}
