package androidx.car.app.hardware.common;

// Stand-in for the car app library's CarResultStub (androidx.car.app:app): its short-named listener
// call; no car sends results here, so it does nothing.
public final class CarResultStub {

    public static void k0(java.util.Map.Entry listenerEntry, Object result) {
    }
}
