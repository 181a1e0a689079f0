/*
 * Adapts a platform java.util.function.Predicate to the j$ Predicate interface by holding it in
 * field a and forwarding test to it. The and, or and negate calls are built by the wrapped
 * predicate, and each result is passed back through convert.
 */
package j$.util.function;

public final class Predicate$VivifiedWrapper implements Predicate {
    public final java.util.function.Predicate a;

    private Predicate$VivifiedWrapper(java.util.function.Predicate predicate) {
        this.a = predicate;
    }

    public static Predicate convert(java.util.function.Predicate predicate) {
        if (predicate == null) {
            return null;
        }
        // Null input gives null rather than a wrapper. An x0 instance is unwrapped to its field a
        // instead of being wrapped again.
        return predicate instanceof x0 ? ((x0) predicate).a : new Predicate$VivifiedWrapper(predicate);
    }

    @Override // j$.util.function.Predicate
    public final Predicate and(Predicate predicate) {
        return convert(this.a.and(x0.a(predicate)));
    }

    public final boolean equals(Object obj) {
        // Equality compares the wrapped predicates, so wrappers around equal platform predicates
        // are equal. hashCode below also uses a, which keeps the two consistent.
        return this.a.equals(obj instanceof Predicate$VivifiedWrapper ? ((Predicate$VivifiedWrapper) obj).a : obj);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override // j$.util.function.Predicate
    public final Predicate negate() {
        return convert(this.a.negate());
    }

    @Override // j$.util.function.Predicate
    public final Predicate or(Predicate predicate) {
        return convert(this.a.or(x0.a(predicate)));
    }

    @Override // j$.util.function.Predicate
    public final boolean test(Object obj) {
        return this.a.test(obj);
    }
}
