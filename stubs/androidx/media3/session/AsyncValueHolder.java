package androidx.media3.session;

// Stand-in for the value mapper type that media3 session's futures take (androidx.media3:media3-session).
public final class AsyncValueHolder {

    public interface ValueMapper {
        Object apply(Object value);
    }

    public interface ValueSupplier {
        Object get();
    }
}
