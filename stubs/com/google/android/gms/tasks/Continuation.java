package com.google.android.gms.tasks;

// Stand-in for Play services tasks' Continuation (com.google.android.gms:play-services-tasks).
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
