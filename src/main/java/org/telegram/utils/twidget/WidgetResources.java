/*
 * Index-based lookups of images, canvas bitmaps and font paints, each addressed by an int.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Paint;

public interface WidgetResources {

    Bitmap image(int index);

    Bitmap canvasBitmap(int index);

    Paint font(int index);
}
