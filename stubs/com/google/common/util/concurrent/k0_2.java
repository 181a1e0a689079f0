package com.google.common.util.concurrent;

// Stand-in for Guava's settable future under its shrunk name k0_2 (com.google.guava:guava): it takes
// the outcome of another future when that one completes.
public class k0_2<V> extends ResultFuture<V> {

    public boolean setFuture(ListenableFuture<? extends V> future) {
        future.addListener(() -> {
            try {
                set(future.get());
            } catch (java.util.concurrent.ExecutionException e) {
                setException(e.getCause());
            } catch (Exception e) {
                setException(e);
            }
        }, Runnable::run);
        // Always true here; Guava returns false when this future is already complete.
        return true;
    }
}
