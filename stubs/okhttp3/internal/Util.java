package okhttp3.internal;

// Stand-in for OkHttp's internal Util (com.squareup.okhttp3:okhttp, shrunk names): the empty byte array (a).
public final class Util {
    public static final byte[] a = new byte[0];
}
