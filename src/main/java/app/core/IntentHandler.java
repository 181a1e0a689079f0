package app.core;

import android.content.Intent;

/**
 * Handles one intent.
 */
public interface IntentHandler {
    void handle(Intent intent);
}
