package androidx.constraintlayout.motion.widget;

// Stand-in for ConstraintLayout's ViewTransition (androidx.constraintlayout:constraintlayout): its
// short-named step over the views; no motion layout runs here, so it does nothing.
public class ViewTransition {

    public static void a(ViewTransition transition, android.view.View[] views) {
    }
}
