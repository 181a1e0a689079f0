package fpnv.internal;

/**
 * The client key the verification client is built with.
 */
public final class ClientKey {
}
