package com.bumptech.glide.load.engine.executor;

// Stand-in for Glide's GlideExecutor (com.github.bumptech.glide:glide): an executor service (type only).
import java.util.concurrent.AbstractExecutorService;

public abstract class GlideExecutor extends AbstractExecutorService {
}
