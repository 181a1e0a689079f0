package androidx.browser.trusted;

// Stand-in for the browser helper's TrustedWebActivityServiceConnectionPool (androidx.browser:browser):
// its short-named connection step; no trusted web activity service is bound here, so it does nothing.
public final class TrustedWebActivityServiceConnectionPool {

    public static void a(TrustedWebActivityServiceConnectionPool pool, android.net.Uri scope) {
    }
}
