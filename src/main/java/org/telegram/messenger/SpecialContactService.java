/*
 * A sticky service with no binding. Creating it initialises the application, and when it is
 * destroyed it broadcasts "org.telegram.start.special", but only while the
 * special_contacts_service preference is on.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class SpecialContactService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ApplicationLoader.postInitApplication();
    }

    @Override
    public void onDestroy() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Activity.MODE_PRIVATE);
        // With the preference off, nothing is sent when the service ends.
        if (preferences.getBoolean("special_contacts_service", false)) {
            sendBroadcast(new Intent("org.telegram.start.special"));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
