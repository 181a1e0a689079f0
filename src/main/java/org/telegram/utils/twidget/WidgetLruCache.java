/*
 * String-to-float map capped at 8192 entries; with accessOrder true, the least recently used entry
 * is evicted after any insert that passes the cap.
 */
package org.telegram.utils.twidget;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WidgetLruCache extends LinkedHashMap<String, Float> {
    @Override
    public final boolean removeEldestEntry(Map.Entry<String, Float> entry) {
        return size() > 8192;
    }

    public WidgetLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
