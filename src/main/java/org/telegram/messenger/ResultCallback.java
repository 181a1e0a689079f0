package org.telegram.messenger;

// A callback of one value: the result of an operation.
public interface ResultCallback {
    /**
     * The result is an Object; callers cast it to the type they expect.
     */
    void onResult(Object result);
}
