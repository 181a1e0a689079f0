/*
 * Shows a full-screen tinted overlay window above other apps, colored from the "telegraph"
 * preferences, and controls it through start, pause, update and stop actions. start adds the
 * overlay, created at alpha 0, and fades it in. pause fades it out, update reapplies size and
 * color, and stop ends the service, whose onDestroy fades the overlay out. The window ignores
 * touches and focus, so the screen below stays usable. Every path relies on the window and
 * accessibility managers fetched in onCreate.
 */
package org.telegram.messenger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class GraphScreenLightService extends Service {

    public WindowManager windowManager;
    public AccessibilityManager accessibilityManager;
    public View overlayView;
    public WindowManager.LayoutParams overlayParams;
    public ViewPropertyAnimator fadeAnimator;

    /**
     * Creates the layout params once and refreshes them on each call. The window type is picked by
     * API level, and the window is sized to the display plus AndroidUtilities.displayPadding so
     * the tint also covers the edges. An existing view is recolored too, which is how update
     * applies new preference values.
     */
    public final void updateOverlayParams() {
        if (overlayParams == null) {
            overlayParams = new WindowManager.LayoutParams();
        }

        accessibilityManager.isEnabled();

        // API 26 and above use TYPE_APPLICATION_OVERLAY, API 25 uses TYPE_SYSTEM_ALERT, and older
        // levels use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else  if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else{
            overlayParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);

        overlayParams.height = point.y + AndroidUtilities.displayPadding;
        overlayParams.width = point.x  + AndroidUtilities.displayPadding;

        // Not touchable and not focusable, so input goes to whatever is below the overlay.
        overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        overlayParams.flags = overlayParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.gravity = Gravity.CENTER;
        if (overlayView != null) {
            SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
            // The default color is argb(51, 0, 0, 0), which is black at 51/255, or 20% opacity.
            overlayView.setBackgroundColor(Color.argb(sharedPreferences.getInt("screen_light_a", 51), sharedPreferences.getInt("screen_light_r", 0), sharedPreferences.getInt("screen_light_g", 0), sharedPreferences.getInt("screen_light_b", 0)));
        }
    }

    /**
     * Fades to alpha 0 over 250 ms and keeps the animator, so a later start can cancel the fade.
     */
    public final void fadeOutOverlay() {
        if (overlayView != null) {
            fadeAnimator = overlayView.animate().alpha(0f).setDuration(250).setListener(new app.spotlight.SpotlightAnimatorListener(this, 1));
            fadeAnimator.start();
        }
    }

    /**
     * The view starts at alpha 0 so the start action can fade it in. A failing addView is only
     * logged.
     */
    public final void addOverlay () {
        accessibilityManager.isEnabled();

        updateOverlayParams();

        if (overlayView == null) {
            SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
            overlayView = new View(this);
            overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlayView.setBackgroundColor(Color.argb(sharedPreferences.getInt("screen_light_a", 51), sharedPreferences.getInt("screen_light_r", 0), sharedPreferences.getInt("screen_light_g", 0), sharedPreferences.getInt("screen_light_b", 0)));
            overlayView.setAlpha(0f);
        }

        try {
            windowManager.addView(overlayView, overlayParams);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration p1) {
        super.onConfigurationChanged(p1);
        try {
            updateOverlayParams();
            windowManager.updateViewLayout(overlayView, overlayParams);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    @Override
    public final IBinder onBind(Intent p1) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        fadeOutOverlay();
    }

    @Override
    public final int onStartCommand(Intent p1, int p2, int p3) {
        try {
            if (p1 != null && p1.getAction() != null) {
                switch (p1.getAction()) {
                    case "org.telegram.screenlight.start": {
                        // animated is true when a fade was running. That fade is cancelled and
                        // alpha jumps straight to 1 instead of animating again.
                        boolean animated = false;
                        if (fadeAnimator != null) {
                            fadeAnimator.cancel();
                            animated = true;
                        }
                        if (overlayView == null) {
                            addOverlay();
                        } else {
                            updateOverlayParams();
                            windowManager.updateViewLayout(overlayView, overlayParams);
                        }
                        if (animated) {
                            overlayView.setAlpha(1f);
                        } else {
                            overlayView.animate().alpha(1f).setDuration(250).start();
                        }
                        break;
                    }
                    case "org.telegram.screenlight.stop":
                        // onDestroy then fades the overlay out.
                        stopSelf();
                        break;
                    case "org.telegram.screenlight.pause":
                        fadeOutOverlay();
                        break;
                    case "org.telegram.screenlight.update":
                        accessibilityManager.isEnabled();
                        try {
                            updateOverlayParams();
                            windowManager.updateViewLayout(overlayView, overlayParams);

                        } catch (Exception e) {
                            FileLog.e(e);
                        }
                        break;
                }
            }
        } catch (Exception e){}

        return START_STICKY;
    }
}
