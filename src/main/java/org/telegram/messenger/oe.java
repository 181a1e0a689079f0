package org.telegram.messenger;

// Bounds on a map.
public interface oe {
}
