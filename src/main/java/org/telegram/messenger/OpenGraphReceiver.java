/*
 * Forwards intents whose action starts with com.tmessages.openaccount, com.tmessages.opentimeline
 * or com.tmessages.openhashtagsplus to LaunchActivity, copying the action and extras. It finishes
 * itself in every case, including a null intent or action.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.telegram.ui.LaunchActivity;

public class OpenGraphReceiver extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        if (intent.getAction() == null) {
            finish();
            return;
        }

        // Because startsWith is used, actions that carry a suffix after these prefixes are
        // forwarded too.
        if (intent.getAction().startsWith("com.tmessages.openaccount") || intent.getAction().startsWith("com.tmessages.opentimeline") || intent.getAction().startsWith("com.tmessages.openhashtagsplus")) {
            Intent launchIntent = new Intent(this, LaunchActivity.class);
            launchIntent.setAction(intent.getAction());
            launchIntent.putExtras(intent);
            startActivity(launchIntent);

            finish();
        } else {
            finish();
        }
    }
}
