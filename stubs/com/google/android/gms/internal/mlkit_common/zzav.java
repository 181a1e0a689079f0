package com.google.android.gms.internal.mlkit_common;

// Stand-in for ML Kit common's internal executor zzav (com.google.mlkit:common): an executor service (type only).
import java.util.concurrent.AbstractExecutorService;

public abstract class zzav extends AbstractExecutorService {
}
