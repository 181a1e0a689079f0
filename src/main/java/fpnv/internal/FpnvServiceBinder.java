package fpnv.internal;

/**
 * The value the verification client reads before it makes the service interface.
 */
public final class FpnvServiceBinder {
    /**
     * Has no state; only its identity can be compared or locked on.
     */
    public static final Object value = new Object();
}
