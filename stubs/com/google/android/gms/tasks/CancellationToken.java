package com.google.android.gms.tasks;

// Stand-in for Play services tasks' CancellationToken (com.google.android.gms:play-services-tasks).
public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();
}
