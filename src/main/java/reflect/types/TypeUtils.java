package reflect.types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Objects;

/**
 * Checks, text forms and comparisons of the reflected types that ParameterizedTypeImpl and
 * WildcardTypeImpl hold.
 */
public final class TypeUtils {
    /**
     * Shared zero-length array for types with no arguments or bounds.
     */
    public static final Type[] EMPTY_TYPE_ARRAY = new Type[0];

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    // A primitive class cannot be a type argument or a bound.
    public static void checkType(Type type) {
        // Non-Class types and non-primitive classes pass; int.class throws
        // IllegalArgumentException.
        checkArgument(!(type instanceof Class) || !((Class<?>) type).isPrimitive());
    }

    // The type as one of this package's implementations where it has one, so that equals and
    // hashCode work across implementations.
    public static Type canonicalize(Type type) {
        // Only other ParameterizedType and WildcardType implementations are copied; this package's
        // own, and classes, arrays and type variables, come back unchanged.
        if (type instanceof ParameterizedType && !(type instanceof ParameterizedTypeImpl)) {
            ParameterizedType p = (ParameterizedType) type;
            return new ParameterizedTypeImpl(p.getOwnerType(), p.getRawType(), p.getActualTypeArguments());
        }
        if (type instanceof WildcardType && !(type instanceof WildcardTypeImpl)) {
            WildcardType w = (WildcardType) type;
            return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
        }
        return type;
    }

    public static String typeToString(Type type) {
        // For classes this is getName, so String[] prints as "[Ljava.lang.String;".
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    public static boolean typesEqual(Type a, Type b) {
        // Two nulls are equal; a null against a non-null is false, since no instanceof check below
        // matches null.
        if (a == b) {
            return true;
        }
        if (a instanceof Class) {
            // A Class never equals a ParameterizedType, even one with no arguments.
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // The owner is compared null-safely; the arguments use their own equals, not
            // typesEqual.
            return Objects.equals(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(pa.getActualTypeArguments(), pb.getActualTypeArguments());
        }
        if (a instanceof GenericArrayType) {
            // Component types are compared recursively, so nested generic arrays work.
            return b instanceof GenericArrayType
                    && typesEqual(((GenericArrayType) a).getGenericComponentType(), ((GenericArrayType) b).getGenericComponentType());
        }
        if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) {
                return false;
            }
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds()) && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }
        if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) {
                return false;
            }
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            // The same declaring class or method instance and the same name.
            return va.getGenericDeclaration() == vb.getGenericDeclaration() && va.getName().equals(vb.getName());
        }
        // Other Type implementations are equal only as the same instance.
        return false;
    }
}
