package com.google.common.util.concurrent;

// Stand-in for Guava's SettableFuture (com.google.guava:guava; only listenablefuture is on the class
// path): a future that a producer sets.
public class SettableFuture<V> extends ResultFuture<V> {

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }
}
