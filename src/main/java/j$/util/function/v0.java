package j$.util.function;

/**
 * Two predicates combined: kind 0 holds when both hold (the second is tested only if the first
 * holds), any other kind when either does.
 */
public final class v0 implements Predicate {
    public final Predicate a;
    public final Predicate b;
    public final int c;

    public v0(Predicate first, Predicate second, int kind) {
        this.a = first;
        this.b = second;
        this.c = kind;
    }

    @Override
    public boolean test(Object t) {
        // Any kind other than 0 means "or"; both operators stop once the first predicate decides.
        if (c == 0) {
            return a.test(t) && b.test(t);
        }
        return a.test(t) || b.test(t);
    }
}
