package com.google.android.gms.tasks;

// Stand-in for Play services tasks' Task (com.google.android.gms:play-services-tasks): the type only.
public abstract class Task<TResult> {
}
