/*
 * Mutable holder for a line list, a text buffer and a float min, max and total; min and max start
 * at opposite float extremes.
 */
package org.telegram.utils.twidget;

import java.util.ArrayList;

public final class TextLineStats {

    public float minValue = Float.MAX_VALUE;
    public final ArrayList lines = new ArrayList();
    public float maxValue = -Float.MAX_VALUE;
    public float total;
    public final StringBuilder text = new StringBuilder();

}
