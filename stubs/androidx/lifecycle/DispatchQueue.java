package androidx.lifecycle;

// Stand-in for the lifecycle library's DispatchQueue (androidx.lifecycle:lifecycle-common): its
// short-named dispatch (a), which runs the task.
public final class DispatchQueue {

    public static void a(DispatchQueue queue, Runnable runnable) {
        runnable.run();
    }
}
