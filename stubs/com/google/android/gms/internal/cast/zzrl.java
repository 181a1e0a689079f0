package com.google.android.gms.internal.cast;

// Stand-in for Play services cast's internal executor zzrl (com.google.android.gms:play-services-cast): an executor service (type only).
import java.util.concurrent.AbstractExecutorService;

public abstract class zzrl extends AbstractExecutorService {
}
