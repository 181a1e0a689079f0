package androidx.media3.exoplayer.video;

import java.util.function.Supplier;

/** Supplies the reflectively created default video frame processor factory. */
public final class FrameProcessorFactorySupplier implements Supplier {
    @Override
    public final Object get() {
        // Each call delegates to the reflective factory creator, so whether the result is shared
        // or fresh depends on that method.
        return PlaybackVideoGraphWrapper.ReflectiveDefaultVideoFrameProcessorFactory.create();
    }
}
