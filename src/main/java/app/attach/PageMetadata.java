/*
 * Holds a page's title, url, loaded flag, items and an optional untyped attribute map; both
 * lookups treat a null map as empty.
 */
package app.attach;

import java.util.ArrayList;
import java.util.HashMap;

public final class PageMetadata {
    public String title;
    public String url;
    public HashMap attributes;
    public boolean loaded;

    public final ArrayList items = new ArrayList<>();

    public final boolean hasAttribute(String name) {
        HashMap attributes = this.attributes;
        return attributes != null && attributes.containsKey(name);
    }

    public final String getAttribute(String name) {
        HashMap attributes = this.attributes;
        if (attributes == null) {
            return null;
        }
        // A non-String value under that name makes this cast throw.
        return (String) attributes.get(name);
    }
}
