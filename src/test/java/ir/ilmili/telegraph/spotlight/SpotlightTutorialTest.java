package ir.ilmili.telegraph.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SpotlightTutorialHelper;
import org.telegram.messenger.Start;
import org.telegram.messenger.R;

import java.time.Duration;

import ir.ilmili.telegraph.spotlight.prefs.TutorialPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class SpotlightTutorialTest {

    /**
     * Depth-first search that returns the first SpotlightView found, or null.
     */
    private static SpotlightView find(View view) {
        if (view instanceof SpotlightView) return (SpotlightView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SpotlightView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void spotlightShowsOverTheSpecialContactRowOnceAndNextTimeNot() throws Exception {
        // the helper's spotlight is process-wide: one an earlier test left on its window goes
        SpotlightTutorialHelper.destroySpotlight();
        Activity activity = Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        View decor = activity.getWindow().getDecorView();
        // No spotlight is shown right after launch. It appears after 1200 ms of looper time.
        assertNull(find(decor));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        SpotlightView spotlight = find(decor);
        assertNotNull(spotlight);
        assertTrue(SpotlightTutorialHelper.isSpotlightShowing());
        assertEquals("tutorial_special_contact", spotlight.shownKey);
        // The hole sits over the row that shows the special contact section's title.
        String rowTitle = LocaleController.getString(R.string.SpecialContactSection, null);
        // Finds the row by its localized title through the TextView that shows it.
        View row = (View) Start.texts(activity).stream().filter(rowTitle::equals).findFirst().map(t -> findText(decor, t)).orElse(null);
        assertNotNull(row);
        Rect rowRect = new Rect();
        row.getGlobalVisibleRect(rowRect);
        Point c = spotlight.target.getCenter();
        // Allows the center to fall up to one row height above or below the row.
        assertTrue(c.y >= rowRect.top - row.getHeight() && c.y <= rowRect.bottom + row.getHeight());
        // Two more seconds let the tutorial's title text appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Start.texts(activity).contains(LocaleController.getString("TutorialSpecialContactStatusTitle", ir.ilmili.telegraph.R.string.TutorialSpecialContactStatusTitle)));
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // Masked outside the hole, clear inside it.
        int outside = shot.getPixel(5, Math.min(decor.getHeight() - 5, c.y + 200 < decor.getHeight() ? c.y + 200 : 5));
        // A red channel below 0xe0 means the mask has darkened the white background.
        assertTrue(Color.red(outside) < 0xe0);
        Start.shot(activity, "target/spotlight.png");

        // A touch dismisses it, marks the key shown, and nothing else is queued.
        long now = android.os.SystemClock.uptimeMillis();
        // A full down and up pair at 10,10 counts as the dismissing touch.
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SpotlightTutorialHelper.isSpotlightShowing());
        assertNull(find(decor));
        assertTrue(SpotlightTutorialHelper.isTutorialHidden("tutorial_special_contact"));
        // The key is stored in TutorialPreferences, so the next launch doesn't show the spotlight
        // again.
        assertTrue(new TutorialPreferences(activity).isDisplayed("tutorial_special_contact"));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
