package org.telegram.ui;

// A merged helper of the program's own (its other jobs are added by their callers' owners).
public final class LocaleFormatter {

    private LocaleFormatter() {
    }

    /** d - a * b * c, e.g. 1 - (1 - t)^3, an ease-out curve. */
    public static float subtractProduct(float a, float b, float c, float d) {
        return d - a * b * c;
    }
}
