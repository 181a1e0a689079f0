package androidx.fragment.app.strictmode;

// Stand-in for the fragment library's FragmentStrictMode (androidx.fragment:fragment): its policy and
// the short-named calls that hand a violation to the policy's listener (a) or throw it (b).
public final class FragmentStrictMode {

    public static final class Policy {
        public interface OnViolationListener {
            void onViolation(Violation violation);
        }

        public OnViolationListener listener;
    }

    public static void a(Policy policy, Violation violation) {
        if (policy.listener != null) {
            policy.listener.onViolation(violation);
        }
    }

    public static void b(String fragmentName, Violation violation) {
        throw violation;
    }
}
