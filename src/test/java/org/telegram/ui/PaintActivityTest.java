/*
 * Checks, under Robolectric with native graphics, that a stroke drawn by touch over a solid-colour
 * bitmap ends up in the PNG the paint screen saves. The test launches the launcher activity and
 * pushes a PaintActivity whose callback stores the resulting PhotoEntry. It finds the
 * PhotoPaintView by walking the window's view tree, sends a down, move and up gesture across it,
 * taps Save, then decodes the saved file and compares pixels. Each touch is followed by an idle,
 * so every event is handled before the next is sent.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.Start;
import org.telegram.ui.Components.Paint.Views.PhotoPaintView;

import java.io.File;
import java.nio.file.Files;

/** The paint screen draws a stroke over an image and saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {

    /**
     * Opaque colour the source bitmap is filled with; the pixels off the stroke are compared
     * against it, so it has to differ from PhotoPaintView.STROKE_COLOR.
     */
    private static final int BLUE = 0xff2040c0;

    private static void touch(LaunchActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the last argument is the meta state;
        // the coordinates are window coordinates because the event goes through the activity's
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event is handed back to the pool once dispatch returns; Start.idle then runs
        // whatever the gesture posted to the main looper.
        event.recycle();
        Start.idle();
    }

    /**
     * Depth-first search in child order; returns the first PhotoPaintView found, or null when none
     * is attached, which the assertion below turns into a failure.
     */
    private static PhotoPaintView find(View view) {
        if (view instanceof PhotoPaintView) return (PhotoPaintView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PhotoPaintView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aStrokeDrawnOverTheImageIsInTheSavedImage() throws Exception {
        LaunchActivity activity = (LaunchActivity) Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(BLUE);
        // A one-slot array lets the lambda, which can only capture effectively final locals, hand
        // the entry back to the test.
        MediaController.PhotoEntry[] saved = new MediaController.PhotoEntry[1];
        activity.presentFragment(new PaintActivity(image, null, "caption", entry -> saved[0] = entry));
        Start.idle();

        // a horizontal stroke through the middle of the drawing area, which the image fills across
        PhotoPaintView paintView = find(activity.getWindow().getDecorView());
        assertNotNull(paintView);
        int[] at = new int[2];
        paintView.getLocationInWindow(at);
        // Halving the height after removing a 48dp band gives the middle of the area above that
        // band; for example, with a 1000px view and dp(48) at 96px, y is the view's top plus 452.
        float y = at[1] + (paintView.getHeight() - AndroidUtilities.dp(48)) / 2f;
        // The stroke runs from a quarter to three quarters of the width at one height, so the
        // centre of the 300x200 image lies on it while (150,20) and (20,100) stay clear of it.
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + paintView.getWidth() * 0.25f, y);
        touch(activity, MotionEvent.ACTION_MOVE, at[0] + paintView.getWidth() * 0.5f, y);
        touch(activity, MotionEvent.ACTION_UP, at[0] + paintView.getWidth() * 0.75f, y);

        // Start.tap returns false when nothing shows the text, so a missing Save button fails
        // here.
        assertTrue(Start.tap(activity, "Save"));
        Start.idle();
        assertNotNull(saved[0]);
        assertEquals("caption", saved[0].caption);
        assertTrue(new File(saved[0].thumbPath).exists());
        byte[] png = Files.readAllBytes(new File(saved[0].paintPath).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved image keeps the source width, so pixel coordinates map one to one: the centre
        // carries the stroke colour, and points near the top and left edges keep the fill.
        assertEquals(300, result.getWidth());
        assertEquals(PhotoPaintView.STROKE_COLOR, result.getPixel(150, 100));
        assertEquals(BLUE, result.getPixel(150, 20));
        assertEquals(BLUE, result.getPixel(20, 100));
        // the screen closed after handing the image on
        assertFalse(activity.actionBarLayout.getLastFragment() instanceof PaintActivity);
    }
}
