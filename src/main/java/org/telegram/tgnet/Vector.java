package org.telegram.tgnet;

import java.util.ArrayList;

// A TL vector answer of objects.
public class Vector extends TLObject {
    /**
     * The list starts empty; elements are whatever the reader produced for each entry.
     */
    public static final int constructor = 0x1cb5c415;

    public ArrayList<Object> objects = new ArrayList<>();
}
