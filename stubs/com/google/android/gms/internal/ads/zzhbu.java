package com.google.android.gms.internal.ads;

// Stand-in for Play services ads' internal executor zzhbu (com.google.android.gms:play-services-ads): an executor service (type only).
import java.util.concurrent.AbstractExecutorService;

public abstract class zzhbu extends AbstractExecutorService {
}
