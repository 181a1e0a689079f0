/*
 * Singleton comparator that casts both arguments to StringUtils.ThemeAux and returns
 * StringUtils.compareThemeAuxes; other argument types throw ClassCastException.
 */
package org.telegram.messenger;

import java.util.Comparator;

public final class ThemeAuxComparator implements Comparator {
    public final static ThemeAuxComparator INSTANCE = new ThemeAuxComparator();

    private ThemeAuxComparator() {
        // do not create
    }

    @Override
    public final int compare(Object object, Object object1) {
        return StringUtils.compareThemeAuxes((StringUtils.ThemeAux) object, (StringUtils.ThemeAux) object1);
    }
}
