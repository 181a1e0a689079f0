package com.bytedance.sdk.component.xi.nf;

// Stand-in for the Pangle SDK's thread pool class no (com.pangle internal): an executor service (type only).
import java.util.concurrent.AbstractExecutorService;

public abstract class no extends AbstractExecutorService {
}
