package org.telegram.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.NavigationLayout;

/**
 * Points the user at a row of the screen just opened: the row is the value of that screen's int
 * field named rowField, and its listView scrolls there once the screen is laid out.
 */
public class TutorialHelper {

    public static void highlight(NavigationLayout layout, String rowField) {
        // With no layout there is no screen to look at, and nothing is scheduled.
        if (layout == null) {
            return;
        }
        // The 300 ms delay lets the new screen become the last fragment and be laid out before it
        // is read.
        AndroidUtilities.runOnUIThread(() -> {
            BaseFragment fragment = layout.getLastFragment();
            if (fragment == null) {
                return;
            }
            try {
                // getDeclaredField sees only fields declared in the fragment's own class, not
                // inherited ones. A missing field throws and is only logged.
                Field row = fragment.getClass().getDeclaredField(rowField);
                Field list = fragment.getClass().getDeclaredField("listView");
                row.setAccessible(true);
                list.setAccessible(true);
                RecyclerView listView = (RecyclerView) list.get(fragment);
                if (listView != null) {
                    // The row number is read when the scroll runs, so the screen must have set it
                    // by then.
                    listView.smoothScrollToPosition(row.getInt(fragment));
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }, 300);
    }
}
