package com.google.common.util.concurrent;

// Stand-in for Guava's executor wrapper h0_2 (com.google.guava:guava, shrunk name): an executor service that wraps the delegate a.
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;

public abstract class h0_2 extends AbstractExecutorService {
    public ExecutorService a;
}
