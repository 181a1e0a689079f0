package org.telegram.messenger;

import java.io.Serializable;

/** A list row tapped: the row's item, its view, its position and where it was touched. */
public interface ItemActionCallback {
    /**
     * position is a boxed Number, and x and y are typed Serializable, so callers pass boxed
     * values.
     */
    void onAction(Object item, Object view, Number position, Serializable x, Serializable y);
}
