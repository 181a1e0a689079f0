/*
 * BitmapDrawable that also carries an integer index, set at construction and read back through
 * getIndex.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class IndexedBitmapDrawable extends BitmapDrawable {
    private int index;

    public IndexedBitmapDrawable(Bitmap bitmap, boolean filtered, int index) {
        super(bitmap);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
