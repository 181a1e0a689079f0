/*
 * Runs the app under Robolectric from the command line and provides the helpers that the other
 * tests use to launch activities, drain the main looper, read what shows and tap it. start()
 * builds an Intent from system properties and launches an activity, following every activity it
 * starts, or a service, or both. It then plays the taps in order, pausing after each and moving to
 * any activity started. At the end it prints the texts on top and writes a PNG. Work posted to the
 * main looper runs here only through idle, await and pause, so callers drain it after any step
 * that posts. top() decides what counts as on top for every reading and tapping helper.
 */
package org.telegram.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the program under Robolectric the way Android does, the Application
 * first (Robolectric makes the manifest's one), then the launcher activity or what the command
 * line names; then taps on texts that show, in order; prints the texts that show and writes a
 * PNG of the window. Run apart from the tests (README):
 * <pre>mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=CLASS]
 *   [-Dstart.service=CLASS] [-Dstart.action=ACTION] [-Dstart.data=URI] [-Dstart.extras=k=v,k=long:N]
 *   [-Dstart.taps="Text one|key:MENU|Text two"] [-Dstart.shot=target/start.png] [-Dserver.file=FILE]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        // Each option is a system property with an empty default, and empty means not given.
        String name = System.getProperty("start.activity", "");
        String action = System.getProperty("start.action", "");
        String data = System.getProperty("start.data", "");
        String extras = System.getProperty("start.extras", "");
        if (!action.isEmpty()) intent.setAction(action);
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        // Pairs are split at the first "=", so a value may itself hold "="; a pair without "="
        // gets an empty value.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (value.startsWith("long:")) intent.putExtra(kv[0], Long.parseLong(value.substring(5))); // a typed extra: key=long:2
            else intent.putExtra(kv[0], value);
        }
        String service = System.getProperty("start.service", "");
        // a service alone, or the named activity first and then the service (as a call over the app)
        Activity activity = service.isEmpty() || !name.isEmpty() ? launch(name.isEmpty() ? launcher() : name, intent) : null;
        if (!service.isEmpty()) {
            Intent command = new Intent(intent).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), service));
            // The service is created and then started once with flags 0 and start id 1.
            Service started = Robolectric.buildService(Class.forName(service).asSubclass(Service.class), command).create().startCommand(0, 1).get();
            idle();
            // Reports whether the service stopped itself during that start.
            System.out.println("service " + service + (shadowOf(started).isStoppedBySelf() ? " stopped itself" : " started"));
            // With only a service there is no window, so taps and the screenshot are skipped.
            if (activity == null) return;
        }
        String taps = System.getProperty("start.taps", "");
        // Taps are split at "|", so a text that contains "|" cannot be tapped.
        for (String text : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            if (text.equals("key:HOME")) { // the home key leaves the app
                // Delivers the activity's user-leaving callback, as pressing home does.
                new android.app.Instrumentation().callActivityOnUserLeaving(activity);
                System.out.println("pressed: " + text);
            } else if (text.startsWith("key:")) { // a hardware key to the window on top, as key:MENU opens the side menu
                int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + text.substring(4));
                // Down and then up, both sent to the window on top, as a real key press arrives.
                top(activity).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                top(activity).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
                System.out.println("pressed: " + text);
            } else {
                System.out.println(tap(activity, text) ? "tapped: " + text : "no such text: " + text);
            }
            pause();
            // The next tap looks in any activity that the last step started.
            activity = follow(activity);
        }
        pause();
        System.out.println("activity " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println(text);
        }
        shot(activity, System.getProperty("start.shot", "target/start.png"));
    }

    /** The launcher activity that the manifest names. */
    public static String launcher() {
        // Asks the package manager for this package's MAIN/LAUNCHER activity and takes the first
        // match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        // An activity-alias gives its target's class, since only a real class can be built.
        return info.targetActivity != null ? info.targetActivity : info.name;
    }

    /** Starts the activity, then each activity that it starts in turn (a trampoline hands on). */
    public static Activity launch(String name, Intent intent) throws Exception {
        // The component is set on the intent, so the activity receives the intent it would get
        // from the system.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        idle();
        return follow(activity);
    }

    public static Activity follow(Activity activity) throws Exception {
        // getNextStartedActivity removes the start it returns, so each start is followed once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component is not followed and the current activity is returned.
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        System.out.println("started " + next.getComponent().getClassName() + " " + next);
        // The process is not really restarted in the test JVM, so the settings are reloaded by
        // hand from what was stored.
        if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
            // the program ended its process to start anew: the new one loads the stored settings (ApplicationLoader)
            org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
            TelegraphSettings.loadSettings(null, true);
        }
        // an activity-alias (a launcher icon) starts its target
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        // Recursion through launch: a chain of activities ends at the first one that starts
        // nothing.
        return launch(info.targetActivity != null ? info.targetActivity : info.name, next);
    }

    public static void idle() {
        // Runs every task due now on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // The check comes before idle, so a condition that already holds returns without
            // running the looper; each round sleeps 20 ms, giving background threads time to post.
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** A person's moment between steps: the server's answers arrive and timers run. */
    public static void pause() throws InterruptedException {
        // The real sleep lets background threads deliver; idleFor then moves the looper's clock
        // one second on, running the timers that fall due.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The window on top: the latest popup menu or dialog that shows, else the activity's. */
    public static View top(Activity activity) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed can still be the latest one, hence the isShowing check.
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without a window falls through to the activity's window.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** The texts that show on top, in drawing order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(top(activity), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Depth-first and parent before children, so the texts follow the order of the view tree.
        if (view instanceof TextView && shown((TextView) view) != null) {
            out.add(shown((TextView) view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A text view's text, else "[its hint]" while it is empty (a tap on it focuses the field). */
    private static String shown(TextView view) {
        CharSequence text = view.getText(), hint = view.getHint();
        // Text wins; an empty field with hint "Search" gives "[Search]", and a field with neither
        // gives null and is left out.
        return text != null && text.length() > 0 ? text.toString() : hint != null ? "[" + hint + "]" : null;
    }

    /**
     * Taps the middle of the first shown view whose text is the given one (else an icon whose
     * description it is), as a finger would.
     */
    public static boolean tap(Activity activity, String text) {
        // In picture-in-picture the text names a system action rather than a view.
        if (activity.isInPictureInPictureMode()) {
            return pressSystemButton(activity, text);
        }
        View root = top(activity);
        // A view with that shown text is preferred; only then is a view with that content
        // description used.
        View found = find(root, text) != null ? find(root, text) : described(root, text);
        // a list lays out only the rows on screen: it is scrolled on until the text shows; else work in the
        // background (a progress dialog) is waited for
        for (int i = 0; found == null && i < 40 && (scrollOn(root) || waited()); i++) {
            idle();
            root = top(activity);
            found = find(root, text) != null ? find(root, text) : described(root, text);
        }
        if (found == null) {
            return false;
        }
        // scrolled into view first, as a person scrolls to what they tap
        found.requestRectangleOnScreen(new android.graphics.Rect(0, 0, found.getWidth(), found.getHeight()), true);
        idle();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        found.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // The centre of the view in root coordinates: a view 200 wide at window x 100, in a root
        // at x 0, is tapped at x 200.
        float x = at[0] - rootAt[0] + found.getWidth() / 2f;
        float y = at[1] - rootAt[1] + found.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and are 50 ms apart, which makes a short tap rather than
        // a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events are sent to the root, so the views route them as they would a finger's touch.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        idle();
        return true;
    }

    private static boolean waited() {
        try {
            Thread.sleep(100);
            return true;
        } catch (InterruptedException e) {
            // An interrupted sleep ends tap's retry loop.
            return false;
        }
    }

    /** In picture-in-picture the system window shows the app's actions as buttons: the one so titled is pressed. */
    private static boolean pressSystemButton(Activity activity, String text) {
        // The first action with that title has its intent sent; an intent that was cancelled
        // counts as not pressed.
        for (pip.PipSystemAction action : pip.PipSessions.getInstance().systemActions) {
            if (text.contentEquals(action.title)) {
                try {
                    pip.PipSessions.createActionIntent(activity, action.id).send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    return false;
                }
                idle();
                return true;
            }
        }
        return false;
    }

    /** Scrolls the first shown list that can go further down by half its height. */
    private static boolean scrollOn(View view) {
        if (!view.isShown()) {
            return false;
        }
        // Only RecyclerViews are scrolled; Math.max keeps the step at least 1 pixel, since a
        // height of 1 halves to 0.
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first list that moves ends the search, so one list scrolls per call.
                if (scrollOn(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static View described(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares against any CharSequence description, spans included.
        if (view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = described(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Compares the shown text exactly, so "[hint]" finds an empty field by its hint.
        if (view instanceof TextView && text.equals(shown((TextView) view))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void shot(Activity activity, String path) throws Exception {
        View view = top(activity);
        // A view that has not been laid out is measured and laid out at 480 by 800 before it is
        // drawn; a laid-out view keeps its size.
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 makes no difference.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
