package androidx.fragment.app.strictmode;

// Stand-in for the fragment library's strict-mode Violation (androidx.fragment:fragment).
public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}
