// Stand-in for the Android wrapper of JLaTeXMath (ru.noties:jlatexmath-android, not served): the formulas are
// laid out by org.scilab.forge:jlatexmath, which needs no set-up here.
package ru.noties.jlatexmath;

import android.content.Context;

public final class JLatexMathAndroid {

    private JLatexMathAndroid() {
    }

    public static void init(Context context) {
        // The layout library draws through java.awt; no display is needed for it.
        System.setProperty("java.awt.headless", "true");
    }
}
