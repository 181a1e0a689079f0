/*
 * Joins the two parts with "!" when built and keeps them as given; the constructor does not check
 * them against pattern. Since "!" is outside the pattern's characters, a value built from matching
 * parts holds exactly one "!".
 */
package app.core;

import java.util.regex.Pattern;

/**
 * A stored token entry: its two parts, kept together as "first!second".
 */
public final class StoredToken {
    // What each part may hold.
    public static final Pattern pattern = Pattern.compile("[a-zA-Z0-9-_.~%:]{1,900}");

    public final String first;
    public final String second;
    public final String value;

    public StoredToken(String first, String second) {
        this.first = first;
        this.second = second;
        this.value = first + "!" + second;
    }
}
