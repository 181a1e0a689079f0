package ir.ilmili.telegraph.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which spotlight tutorials (by usage id) have been shown and dismissed.
 */
public final class TutorialPreferences {
    public final SharedPreferences preferences;

    public TutorialPreferences(Context context) {
        preferences = context.getSharedPreferences("spotlight_tutorials", Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) {
        // A null id never counts as shown, and an id never marked reads false.
        return id != null && preferences.getBoolean(id, false);
    }

    public void setDisplayed(String id) {
        if (id != null) {
            // apply() writes in the background, but isDisplayed sees the new value at once.
            preferences.edit().putBoolean(id, true).apply();
        }
    }
}
