/*
 * Lays a full-screen tinted overlay window over everything to darken the display, driven by four
 * intent actions. Start adds the view or refreshes it and fades it in, update re-reads the colour
 * and size, pause fades it out, and stop ends the service, whose onDestroy also fades out. The
 * colour comes from the "telegraph" preferences and defaults to black at alpha 51 of 255. The
 * window takes no focus and no touches, so input passes through to the apps below.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

public class ScreenLightService extends Service {

    WindowManager windowManager;
    View mLayout;
    /**
     * The last fade-out started by hideLayout, kept so that a later start can cancel it.
     */
    ViewPropertyAnimator layoutAnimator;
    private WindowManager.LayoutParams layoutParams;
    private AccessibilityManager mAccessibilityManager;

    /**
     * The view is created only once, at alpha 0, so that start can fade it in. If the window
     * manager rejects it, mLayout is cleared and the next start builds a new one.
     */
    private void addLayout() {
        mAccessibilityManager.isEnabled();

        updateLayoutParams();
        if (mLayout == null) {
            SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Activity.MODE_PRIVATE);
            mLayout = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mLayout.setLayoutParams(layoutParams);
            mLayout.setBackgroundColor(Color.argb(preferences.getInt("screen_light_a", 51), preferences.getInt("screen_light_r", 0), preferences.getInt("screen_light_g", 0), preferences.getInt("screen_light_b", 0)));
            mLayout.setAlpha(0);
        }
        try {
            windowManager.addView(mLayout, layoutParams);
        } catch (Exception e) {
            FileLog.e(e);
            mLayout = null;
        }
    }

    /**
     * Fades the overlay to transparent over 250 ms, handing the service to the end listener.
     */
    private void hideLayout() {
        if (mLayout != null) {
            layoutAnimator = mLayout.animate().alpha(0.0f)
                    .setDuration(250).setListener(new HideViewOnAnimationEnd(this));
            layoutAnimator.start();
        }
    }

    /**
     * Rebuilds the window parameters on every call and re-applies the preference colour to an
     * existing view, so an update picks up changed settings.
     */
    private void updateLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        mAccessibilityManager.isEnabled();
        // The window type depends on the API level: APPLICATION_OVERLAY from 26, SYSTEM_ALERT on
        // 25, and TOAST below.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == 25) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // A square as wide as the longest side covers the screen in either orientation. For
        // example, a 1080 by 2340 display gives 2340 plus displayPadding for both width and
        // height.
        int max = Math.max(point.x, point.y) + AndroidUtilities.displayPadding;
        layoutParams.width = max;
        layoutParams.height = max;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (Build.VERSION.SDK_INT > 18) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER;

        if (mLayout != null) {
            SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Activity.MODE_PRIVATE);
            mLayout.setBackgroundColor(Color.argb(preferences.getInt("screen_light_a", 51), preferences.getInt("screen_light_r", 0), preferences.getInt("screen_light_g", 0), preferences.getInt("screen_light_b", 0)));
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mAccessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLayout();
    }

    /**
     * Actions other than the four below, and any exception, fall through to a sticky return.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent == null || intent.getAction() == null) {
                return START_STICKY;
            }
            switch (intent.getAction()) {
                case "org.telegram.screenlight.start": {
                    boolean update = false;
                    // A pending fade-out is cancelled and the view jumps to full alpha. Without
                    // one, the view fades in over 250 ms. layoutAnimator is never cleared, so
                    // after any pause every later start takes the jump path.
                    if (layoutAnimator != null) {
                        layoutAnimator.cancel();
                        update = true;
                    }
                    if (mLayout == null) {
                        addLayout();
                    } else {
                        updateLayoutParams();
                        windowManager.updateViewLayout(mLayout, layoutParams);
                    }

                    if (update) {
                        mLayout.setAlpha(1.0f);
                    } else {
                        mLayout.animate().alpha(1.0f).setDuration(250).start();
                    }
                    break;
                }
                // onDestroy then fades the overlay out.
                case "org.telegram.screenlight.stop":
                    stopSelf();
                    break;
                case "org.telegram.screenlight.update": {
                    mAccessibilityManager.isEnabled();
                    try {
                        // Errors are logged, for example when no overlay view exists yet.
                        updateLayoutParams();
                        windowManager.updateViewLayout(mLayout, layoutParams);
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                    break;
                }
                case "org.telegram.screenlight.pause":
                    hideLayout();
                    break;
            }
        } catch (Exception e) {

        }
        return START_STICKY;
    }
}
