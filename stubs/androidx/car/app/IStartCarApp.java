package androidx.car.app;

// Stand-in for the car app library's IStartCarApp (androidx.car.app:app): the binder a car host starts the app through.
public interface IStartCarApp {
}
