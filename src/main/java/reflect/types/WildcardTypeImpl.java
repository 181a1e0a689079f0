/*
 * Immutable, serializable WildcardType that stores one upper bound and at most one lower bound,
 * canonicalized through TypeUtils. A lower bound forces the upper bound to Object, which covers
 * the forms ?, ? extends X and ? super X. Equality goes through TypeUtils.typesEqual against any
 * WildcardType.
 */
package reflect.types;

import java.util.Objects;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType, Serializable {

    public final Type lowerBound;
    public final Type upperBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // Null arrays fail with NullPointerException on these length reads; any shape other than
        // one upper bound and zero or one lower bound is rejected by TypeUtils.checkArgument.
        TypeUtils.checkArgument(lowerBounds.length <= 1);
        TypeUtils.checkArgument(upperBounds.length == 1);

        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            TypeUtils.checkType(lowerBounds[0]);
            // With a lower bound, the upper bound passed in must be exactly Object.class.
            TypeUtils.checkArgument(upperBounds[0] == Object.class);
            this.lowerBound = TypeUtils.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;

        } else {
            Objects.requireNonNull(upperBounds[0]);
            TypeUtils.checkType(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = TypeUtils.canonicalize(upperBounds[0]);
        }
    }

    public boolean equals(Object other) {
        return other instanceof WildcardType && TypeUtils.typesEqual(this, (WildcardType) other);
    }

    public Type[] getLowerBounds() {
        // Returns the shared empty array when there is no lower bound and a new one-element array
        // otherwise.
        if (lowerBound != null) {
            return new Type[] { lowerBound };
        } else {
            return TypeUtils.EMPTY_TYPE_ARRAY;
        }
    }

    public Type[] getUpperBounds() {
        return new Type[] { upperBound };
    }

    public int hashCode() {
        // Hashes each bound as 31 plus its hash, counts a missing lower bound as 1, and XORs the
        // two parts.
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
    }

    /**
     * Upper bound Number with no lower bound prints ? extends followed by Number's name, lower
     * bound Integer prints ? super followed by Integer's name, and an Object upper bound alone
     * prints ?.
     */
    public String toString() {
        if (lowerBound != null) {
            return "? super " + TypeUtils.typeToString(lowerBound);
        } else if (upperBound == Object.class) {
            return "?";
        } else {
            return "? extends " + TypeUtils.typeToString(upperBound);
        }
    }
}
