package androidx.media3.exoplayer.video;

import java.util.concurrent.Executor;

/** Executor that hands each runnable to the component selected by {@code kind}. */
public final class DirectExecutor implements Executor {
  public final int kind;

  @Override
  public final void execute(Runnable runnable) {
    // Only 0 routes to DefaultVideoSink; every other value, including negatives, falls through to
    // PlaybackVideoGraphWrapper.
    switch (this.kind) {
      case 0:
        DefaultVideoSink.executeDirectly(runnable);
        return;
      default:
        PlaybackVideoGraphWrapper.executeDirectly(runnable);
        return;
    }
  }

  public DirectExecutor(int kind) {
    this.kind = kind;
  }
}
