package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

// The message input of a chat, as the rich editor that grows from it uses it: the activity it is shown
// in, where the editor's pickers start their choosers. The chat screen itself is not in this tree.
public class ChatActivityEnterView extends FrameLayout {

    public final Activity activity;

    /**
     * The activity is both the view's context and a kept field, because the pickers need an
     * Activity.
     */
    public ChatActivityEnterView(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
