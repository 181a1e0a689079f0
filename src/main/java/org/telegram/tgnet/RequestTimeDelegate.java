package org.telegram.tgnet;

// Gets the time a request took on the server side.
public interface RequestTimeDelegate {
    void run(long time);
}
