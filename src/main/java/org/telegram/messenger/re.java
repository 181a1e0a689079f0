package org.telegram.messenger;

// A map view of a maps implementation.
public interface re {
}
