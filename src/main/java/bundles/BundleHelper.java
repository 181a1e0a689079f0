package bundles;

/**
 * The value a bundle-delivering binder reads before it decodes a bundle.
 */
public final class BundleHelper {
    public static final Object value = new Object();
}
