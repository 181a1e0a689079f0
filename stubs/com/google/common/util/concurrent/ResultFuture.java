package com.google.common.util.concurrent;

import java.util.concurrent.CompletableFuture;

// Stand-in for Guava's settable future under its shrunk name ResultFuture (com.google.guava:guava):
// a future that a producer completes with a value or an error.
public class ResultFuture<V> extends CompletableFuture<V> {

    public boolean set(V value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
