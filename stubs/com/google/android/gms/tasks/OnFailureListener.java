package com.google.android.gms.tasks;

// Stand-in for Play services tasks' OnFailureListener (com.google.android.gms:play-services-tasks).
public interface OnFailureListener {
    void onFailure(Exception e);
}
