package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.jobs.AdapterJob;

// Stand-in for the privacy sandbox ad services adapter (androidx.privacysandbox.ads:ads-adservices-java): the
// ad services do not run here, so the job never completes the future; the tag names it.
public class CoroutineAdapterKt {
    public static Object a(AdapterJob job, Object tag, CallbackToFutureAdapter.Completer completer) {
        return tag;
    }
}
