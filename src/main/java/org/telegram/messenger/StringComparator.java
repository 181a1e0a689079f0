/*
 * Singleton String comparator that passes each pair to StringUtils.compareStrings. INSTANCE is its
 * only instance.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class StringComparator implements Comparator<String> {
    public static final StringComparator INSTANCE = new StringComparator();

    private StringComparator() {}

    @Override
    public int compare(String a, String b) {
        return StringUtils.compareStrings(a, b);
    }
}
