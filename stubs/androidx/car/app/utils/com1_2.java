package androidx.car.app.utils;

/*
 * Stand-in for a string and math helper class of a library build (obfuscated name com1_2 under
 * androidx.car.app.utils), called members only.
 */
public final class com1_2 {
    private com1_2() {
    }

    // a + b + c
    public static String g(String a, String b, String c) {
        return a + b + c;
    }

    // Appends the tail of value from start, then gives the whole text.
    public static String l(StringBuilder sb, String value, int start) {
        return sb.append(value.substring(start)).toString();
    }

    // d - a * b / c: a value falling from d by b over c steps, at step a
    public static float b(float a, float b, float c, float d) {
        return d - a * b / c;
    }

    // d - (a - b) * c
    public static float D(float a, float b, float c, float d) {
        return d - (a - b) * c;
    }

    // Appends value and then end, then gives the whole text.
    public static String k(StringBuilder sb, String value, char end) {
        return sb.append(value).append(end).toString();
    }

    // (a * b + c) / d
    public static float z(float a, float b, float c, float d) {
        return (a * b + c) / d;
    }
}
