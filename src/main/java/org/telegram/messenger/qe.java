package org.telegram.messenger;

// A map style.
public interface qe {
}
