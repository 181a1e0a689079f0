package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

// Stand-in for media3's ListenerSet (androidx.media3:media3-common): the event types only.
public class ListenerSet {

    public interface Event<T> {
        void invoke(T listener);
    }

    public interface IterationFinishedEvent<T> {
        void invoke(T listener, FlagSet eventFlags);
    }
}
