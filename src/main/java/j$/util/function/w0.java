package j$.util.function;

/**
 * The negation of a predicate.
 */
public final class w0 implements Predicate {
    public final Predicate a;

    public w0(Predicate predicate) {
        this.a = predicate;
    }

    @Override
    public boolean test(Object t) {
        // The predicate is kept as given, so test throws if it is null.
        return !a.test(t);
    }
}
