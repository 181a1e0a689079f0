package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for Play services' TaskUtil (com.google.android.gms:play-services-base): completes a task
// with the result when the status is a success, else with an ApiException of the status.
public final class TaskUtil {

    public static <T> void setResultOrApiException(Status status, T result, TaskCompletionSource<T> source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }

    // The same, with the metadata that came with the result (kept by the library; unused here).
    public static <T> void setResultOrApiException(Status status, T result, TaskCompletionSource<T> source, com.google.android.gms.common.api.ApiMetadata metadata) {
        setResultOrApiException(status, result, source);
    }
}
