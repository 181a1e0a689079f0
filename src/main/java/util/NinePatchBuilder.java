package util;

// Shared counters of the program (obfuscated holder name): the request code that the next device
// credential prompt of the wallet uses (22336..22399, cycling).
public final class NinePatchBuilder {
    public static int nextRequestCode = 22336;

    /**
     * Never instantiated; only the static counter is used.
     */
    private NinePatchBuilder() {
    }
}
