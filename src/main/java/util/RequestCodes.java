/*
 * Holds one static counter; the private constructor prevents instances.
 */
package util;

// Shared counters of the program: the request code that the next device
// credential prompt of the wallet uses (22336..22399, cycling).
public final class RequestCodes {
    public static int nextRequestCode = 22336;

    private RequestCodes() {
    }
}
