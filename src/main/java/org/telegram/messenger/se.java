package org.telegram.messenger;

// Options of a marker on a map.
public interface se {
}
