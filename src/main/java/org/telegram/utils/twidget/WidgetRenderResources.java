/*
 * Index-based lookups of images, canvas bitmaps and font paints, passed along while rendering draw
 * commands.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.graphics.Paint;

public interface WidgetRenderResources {
    Bitmap image(int index);
    Bitmap canvas(int index);
    Paint deviceFont(int index);
}
