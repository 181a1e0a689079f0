// Stand-in for androidx.lifecycle's DefaultLifecycleObserver default bodies (the library's
// compiled helper, called as con_2.a..f): each does nothing, as the defaults do.
package androidx.lifecycle;

public final class con_2 {

    public static void a(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void b(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void c(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void d(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void e(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void f(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }
}
