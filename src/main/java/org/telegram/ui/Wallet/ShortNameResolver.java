/*
 * Builds short abbreviations that tell strings apart. buildShortNames groups names by their
 * ellipsized form, stores each name whose group has one member in shortNames, and recurses on
 * every collision with depth + 1. getShortName reads that map and falls back to the name itself.
 * Entries accumulate across calls because shortNames is never cleared.
 */
package org.telegram.ui.Wallet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ShortNameResolver {
    public final HashSet<String> uniqueKeys = new HashSet<>();
    public final HashMap<String, String> shortNames = new HashMap<>();

    public static String ellipsize(int size, String value) {
        // Strings of at most 2*size+1 characters come back unchanged. For size 3, "abcdefg" is
        // returned as is, while "abcdefgh" keeps "abc" plus an ellipsis and passes index 5, the
        // start of its last three characters, to com1_2.l.
        if (value.length() <= size * 2 + 1) {
            return value;
        }
        return androidx.car.app.utils.com1_2.l(new StringBuilder().append(value.substring(0, size)).append("\u2026"), value,
                value.length() - size);
    }

    public final String getShortName(String name) {
        if (name == null) {
            return null;
        }
        String ans = shortNames.get(name);
        if (ans == null) {
            ans = name;
        }
        return ans;
    }

    public final void buildShortNames(int depth, ArrayList<String> names) {
        HashMap<String, ArrayList<String>> strings = new HashMap<>();

        for (String name : names) {
            String short_name = ellipsize(depth, name);
            ArrayList<String> joint = strings.get(short_name);
            if (joint == null) {
                joint = new ArrayList<>();
                strings.put(short_name, joint);
            }
            joint.add(name);
        }

        for (ArrayList<String> names2 : strings.values()) {
            if (names2.size() == 1) {
                var fullname = names2.get(0);
                shortNames.put(
                    fullname, 
                    ellipsize(depth, fullname)
                );
            } else {
                buildShortNames(depth + 1, names2);
            }
        }

    }
}
