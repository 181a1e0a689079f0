package j$.util.function;

/**
 * This package's Predicate as a java.util.function.Predicate (the reverse of Predicate$VivifiedWrapper).
 */
public final class x0 implements java.util.function.Predicate {
    public final Predicate a;

    private x0(Predicate predicate) {
        this.a = predicate;
    }

    public static java.util.function.Predicate a(Predicate predicate) {
        // null maps to null.
        if (predicate == null) {
            return null;
        }
        // A wrapper is unwrapped to the java.util predicate it holds instead of being wrapped
        // again.
        return predicate instanceof Predicate$VivifiedWrapper ? ((Predicate$VivifiedWrapper) predicate).a : new x0(predicate);
    }

    @Override
    public boolean test(Object t) {
        return a.test(t);
    }
}
