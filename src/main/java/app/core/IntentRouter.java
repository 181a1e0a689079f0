package app.core;

import android.content.Intent;

/**
 * Takes an intent to where it is handled.
 */
public interface IntentRouter {
    void route(Intent intent);
}
