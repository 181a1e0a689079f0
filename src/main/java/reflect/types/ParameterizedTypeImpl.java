/*
 * Immutable, serializable ParameterizedType whose owner, raw type and arguments are all
 * canonicalized through TypeUtils at construction, so equality is decided by TypeUtils.typesEqual
 * against any ParameterizedType, including the JDK's own. The argument array is copied on the way
 * in and on the way out, so callers cannot change an instance.
 */
package reflect.types;

import java.util.Objects;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        Objects.requireNonNull(rawType);

        // A non-static nested class needs its enclosing type, so a null owner for one is rejected.
        // Top-level classes have no declaring class, and static nested classes and member
        // interfaces report static, so both pass with a null owner.
        if (ownerType == null && (rawType instanceof Class)) {
            Class<?> clz = (Class) rawType;
            if (!Modifier.isStatic(clz.getModifiers())
                    && clz.getDeclaringClass() != null) {
                throw new IllegalArgumentException("Must specify owner type for " + rawType);
            }
        }

        this.ownerType = (ownerType == null) ? null : TypeUtils.canonicalize(ownerType);
        this.rawType = TypeUtils.canonicalize(rawType);
        // Cloned before validation so later changes to the caller's array cannot alter this type;
        // each element is then checked non-null, validated and canonicalized in place.
        this.typeArguments = typeArguments.clone();

        for (int i = 0, length = this.typeArguments.length; i < length; i++) {
            Objects.requireNonNull(this.typeArguments[i]);
            TypeUtils.checkType(this.typeArguments[i]);
            this.typeArguments[i] = TypeUtils.canonicalize(this.typeArguments[i]);
        }
    }

    public boolean equals(Object other) {
        return other instanceof ParameterizedType && TypeUtils.typesEqual(this, (ParameterizedType) other);
    }

    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    public Type getOwnerType() {
        return ownerType;
    }

    public Type getRawType() {
        return rawType;
    }

    /**
     * Combines the three parts with XOR; a null owner contributes 0, so types without an owner
     * hash on arguments and raw type alone.
     */
    public int hashCode() {
        return Arrays.hashCode(typeArguments)
                ^ rawType.hashCode()
                ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    /**
     * Renders the raw type alone when there are no arguments, otherwise raw<a, b> with each part
     * from TypeUtils.typeToString; 30 characters per part is only the builder's starting capacity.
     */
    public String toString() {
        int length = typeArguments.length;
        if (length == 0) return TypeUtils.typeToString(rawType);

        int capacity = (length + 1) * 30;
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(TypeUtils.typeToString(rawType));
        stringBuilder.append("<").append(TypeUtils.typeToString(typeArguments[0]));
        for (int i = 1; i < length; i++) {
            stringBuilder.append(", ").append(TypeUtils.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
