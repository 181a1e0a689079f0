package com.google.android.gms.tasks;

// Stand-in for Play services tasks' CancellationTokenSource (com.google.android.gms:play-services-tasks):
// a token that reports cancellation once cancel() is called.
public class CancellationTokenSource {
    private volatile boolean cancelled;
    private final CancellationToken token = new CancellationToken() {
        @Override
        public boolean isCancellationRequested() {
            return cancelled;
        }
    };

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        cancelled = true;
    }
}
