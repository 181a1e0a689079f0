/*
 * Renders a path, filled with one colour and scaled by scaleX and scaleY, into a fresh square
 * bitmap of BackdropView.pathBitmapSize on whatever thread runs the task. It then posts the
 * result, with the view and listener, to the UI thread through an IndexedRunnable.
 */
package app.backdrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.bots.IndexedRunnable;

public final class PathRenderTask implements Runnable {
    public final int color;
    public final BitmapResultListener listener;
    public final Path path;
    public final float scaleX;
    public final float scaleY;
    public final BackdropView view;

    public PathRenderTask(BackdropView view, float scaleX, float scaleY, int color, Path path, BitmapResultListener listener) {
        this.view = view;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.color = color;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void run() {
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        int color = this.color;
        Path path = this.path;
        Bitmap bitmap = null;
        try {
            int size = BackdropView.pathBitmapSize;
            Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // The scale applies before drawing, so path coordinates are multiplied by scaleX and
            // scaleY, and anything beyond the square is cut off.
            canvas.scale(scaleX, scaleY);
            Paint paint = new Paint(1);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            createBitmap.prepareToDraw();
            bitmap = createBitmap;
        } catch (Throwable e) {
            FileLog.e(e);
        }
        AndroidUtilities.runOnUIThread(new IndexedRunnable(this.view, this.listener, bitmap, 17));
    }
}
