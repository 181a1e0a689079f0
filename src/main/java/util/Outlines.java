package util;

public final class Outlines {
    /** sb with prefix and value (the text "null" for a null value) appended, as a string. */
    public static String appendAndBuild(StringBuilder sb, String prefix, String value) {
        // Appends to the caller's builder, so sb keeps the added text afterwards.
        return sb.append(prefix).append(value).toString();
    }

    /** (a - b) * c + d */
    public static float subMulAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
