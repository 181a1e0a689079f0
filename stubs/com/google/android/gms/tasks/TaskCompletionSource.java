package com.google.android.gms.tasks;

// Stand-in for Play services tasks' TaskCompletionSource (com.google.android.gms:play-services-tasks):
// completes once, with a result or an exception; a second completion throws as the library's does.
public class TaskCompletionSource<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    /**
     * Unlike Play services, this task never completes or runs listeners when a result or exception
     * is set.
     */
    private final Task<TResult> task = new Task<TResult>() {
    };

    // The task this source completes.
    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public synchronized boolean trySetResult(TResult value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean trySetException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
