package bundles;

import android.os.Bundle;

/**
 * Takes the bundles a binder callback delivers.
 */
public interface BundleCallback {
    void deliverBundle(Bundle bundle);

    void handleBundle(Bundle bundle);
}
