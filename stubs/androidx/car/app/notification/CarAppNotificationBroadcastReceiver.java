package androidx.car.app.notification;

import android.content.Intent;

import androidx.car.app.IStartCarApp;

// Stand-in for the car app library's CarAppNotificationBroadcastReceiver (androidx.car.app:app). No car host is
// connected here, so the intent is not sent anywhere.
public class CarAppNotificationBroadcastReceiver {
    public static Object a(IStartCarApp startCarApp, Intent intent) {
        return null;
    }
}
