package fpnv.internal;

/**
 * The value the phone-number verification binder reads before it decodes a reply's parcelables.
 */
public final class RenderResources {
    /**
     * Has no state; only its identity can be compared or locked on.
     */
    public static final Object value = new Object();
}
