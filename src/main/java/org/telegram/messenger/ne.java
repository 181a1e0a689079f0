package org.telegram.messenger;

// Options of a circle on a map.
public interface ne {
}
