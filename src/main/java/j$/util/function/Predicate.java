/*
 * Declares the j$ Predicate interface. test is its one abstract method, and the defaults and, or
 * and negate return new v0 or w0 objects built around this predicate.
 */
package j$.util.function;

public interface Predicate<T> {
    default Predicate<T> and(Predicate<? super T> predicate) {
        if (predicate != null) {
            // and and or both build a v0, told apart by the last argument, 0 or 1. A null argument
            // throws NullPointerException before anything is built.
            return new v0(this, predicate, 0);
        }
        throw new NullPointerException();
    }

    default Predicate<T> negate() {
        return new w0(this);
    }

    default Predicate<T> or(Predicate<? super T> predicate) {
        if (predicate != null) {
            return new v0(this, predicate, 1);
        }
        throw new NullPointerException();
    }

    boolean test(T t);
}
