package org.telegram.messenger;

// A camera update of a map.
public interface me {
}
