package app.delegates;

import com.inmobi.media.Ll;
import com.inmobi.media.N4;
import com.inmobi.media.Zi;
import com.inmobi.media.vl;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Set-based predicate whose kind selects the test. Kind 0 casts its argument to vl, and any other
 * kind casts it to N4.
 */
public final class FilterPredicate implements Function1 {
    public final int kind;
    public final Set items;

    public FilterPredicate(Set set, int i) {
        this.kind = i;
        this.items = set;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A mismatched argument type throws ClassCastException rather than returning
                // false.
                return Boolean.valueOf(Ll.a(this.items, (vl) obj));
            default:
                return Boolean.valueOf(Zi.a(this.items, (N4) obj));
        }
    }
}
