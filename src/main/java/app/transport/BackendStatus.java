/*
 * Four constants, OK and three kinds of failure, in declaration order.
 */
package app.transport;

/**
 * Status values a BackendResponse can carry; that class rejects a null status.
 */
public enum BackendStatus {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR,
    INVALID_PAYLOAD
}
