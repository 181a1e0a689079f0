package org.telegram.tgnet.tl;

import org.telegram.tgnet.AbstractSerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

// Writes and reads the public fields of the tl.* objects in name order. An object is its
// constructor id (the hash of its class name) and then its fields; values carry a type tag.
final class TLFields {

    private static final int T_NULL = 0, T_INT = 1, T_LONG = 2, T_BOOL = 3, T_DOUBLE = 4, T_STRING = 5,
            T_BYTES = 6, T_OBJECT = 7, T_LIST = 8, T_FLOAT = 9;
    private static HashMap<Integer, Class<?>> registry;

    private TLFields() {
    }

    /**
     * The id is the hash of the full class name, so renaming or moving a class gives it a new id,
     * and data written under the old id no longer reads back.
     */
    static int constructorOf(Class<?> c) {
        return c.getName().hashCode();
    }

    /**
     * Built once, on first lookup. Only the nested classes of TL_iv, TL_keyboard and TLRPC are
     * registered; abstract classes are skipped because they cannot be instantiated.
     */
    private static synchronized Class<?> lookup(int constructor) {
        if (registry == null) {
            registry = new HashMap<>();
            for (Class<?> outer : new Class<?>[]{TL_iv.class, TL_keyboard.class, TLRPC.class}) {
                for (Class<?> c : outer.getDeclaredClasses()) {
                    if (TLObject.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                        // If two class names hash alike, the class put later replaces the earlier
                        // one.
                        registry.put(constructorOf(c), c);
                    }
                }
            }
        }
        return registry.get(constructor);
    }

    /**
     * The sorted field list is the stored format. getFields gives no fixed order, so sorting by
     * name is what makes write and read agree. Adding, removing or renaming a field shifts every
     * later value.
     */
    private static Field[] fields(Class<?> c) {
        ArrayList<Field> list = new ArrayList<>();
        for (Field f : c.getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && f.getDeclaringClass() != TLObject.class) {
                list.add(f);
            }
        }
        Field[] result = list.toArray(new Field[0]);
        // Hidden fields (a subclass field of a parent's name) keep the subclass one last.
        Arrays.sort(result, Comparator.comparing(Field::getName).thenComparing(f -> depth(f.getDeclaringClass())));
        return result;
    }

    /**
     * Counts the class and its superclasses; Object alone gives 1.
     */
    private static int depth(Class<?> c) {
        int d = 0;
        while (c != null) {
            d++;
            c = c.getSuperclass();
        }
        return d;
    }

    /**
     * Writes the constructor id, then one tagged value per field in fields() order. Nested
     * TLObjects also go through here, not through their own serializeToStream.
     */
    static void write(AbstractSerializedData stream, TLObject object) {
        stream.writeInt32(constructorOf(object.getClass()));
        try {
            for (Field f : fields(object.getClass())) {
                writeValue(stream, f.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Primitive fields arrive boxed from Field.get, so an int field takes the Integer branch.
     */
    private static void writeValue(AbstractSerializedData stream, Object v) {
        if (v == null) {
            stream.writeInt32(T_NULL);
        } else if (v instanceof Integer) {
            stream.writeInt32(T_INT);
            stream.writeInt32((Integer) v);
        } else if (v instanceof Long) {
            stream.writeInt32(T_LONG);
            stream.writeInt64((Long) v);
        } else if (v instanceof Boolean) {
            stream.writeInt32(T_BOOL);
            stream.writeInt32((Boolean) v ? 1 : 0);
        } else if (v instanceof Double) {
            stream.writeInt32(T_DOUBLE);
            stream.writeDouble((Double) v);
        } else if (v instanceof Float) {
            stream.writeInt32(T_FLOAT);
            // Floats are stored as doubles and narrowed again on read.
            stream.writeDouble((Float) v);
        } else if (v instanceof String) {
            stream.writeInt32(T_STRING);
            stream.writeString((String) v);
        } else if (v instanceof byte[]) {
            stream.writeInt32(T_BYTES);
            stream.writeByteArray((byte[]) v);
        } else if (v instanceof TLObject) {
            stream.writeInt32(T_OBJECT);
            write(stream, (TLObject) v);
        } else if (v instanceof ArrayList) {
            ArrayList<?> list = (ArrayList<?>) v;
            stream.writeInt32(T_LIST);
            stream.writeInt32(list.size());
            for (Object o : list) {
                writeValue(stream, o);
            }
        } else {
            // Values of other kinds (view state) are not kept.
            stream.writeInt32(T_NULL);
        }
    }

    /**
     * For an unknown id this throws when exception is true and returns null otherwise.
     */
    static TLObject read(AbstractSerializedData stream, int constructor, boolean exception) {
        Class<?> c = lookup(constructor);
        if (c == null) {
            if (exception) {
                throw new RuntimeException(String.format("can't parse magic %x", constructor));
            }
            return null;
        }
        try {
            // The class needs a no-argument constructor. Field initializers run first, such as
            // empty lists or a true default, and stored values then overwrite them.
            TLObject object = (TLObject) c.getDeclaredConstructor().newInstance();
            for (Field f : fields(c)) {
                Object v = readValue(stream, exception);
                Class<?> t = f.getType();
                // A null leaves a primitive field at its constructed value. A reference field is
                // set to null, which also clears initialized lists.
                if (v == null) {
                    if (!t.isPrimitive()) {
                        f.set(object, null);
                    }
                } else if (t == float.class) {
                    f.setFloat(object, ((Number) v).floatValue());
                } else if (t.isPrimitive() || t.isInstance(v)) {
                    f.set(object, v);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * T_NULL and any unknown tag both give null.
     */
    private static Object readValue(AbstractSerializedData stream, boolean exception) {
        int tag = stream.readInt32(exception);
        switch (tag) {
            case T_INT:
                return stream.readInt32(exception);
            case T_LONG:
                return stream.readInt64(exception);
            case T_BOOL:
                return stream.readInt32(exception) != 0;
            case T_DOUBLE:
                return stream.readDouble(exception);
            case T_FLOAT:
                return (float) stream.readDouble(exception);
            case T_STRING:
                return stream.readString(exception);
            case T_BYTES:
                return stream.readByteArray(exception);
            case T_OBJECT:
                // A nested object is its tag, then its own constructor id, then its fields.
                return read(stream, stream.readInt32(exception), exception);
            case T_LIST: {
                int count = stream.readInt32(exception);
                ArrayList<Object> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    list.add(readValue(stream, exception));
                }
                return list;
            }
            default:
                return null;
        }
    }
}
