package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The chat screen. Its content is not in this tree: the fragment carries its arguments (user_id,
 * chat_id, message_id, ...) and shows an empty page; the members are the ones other screens call.
 */
public class ChatActivity extends BaseFragment {

    /**
     * Not assigned in this class; it stays null until a caller sets it.
     */
    public String searchingHashtag;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        // An empty page: the screen shows nothing of its own.
        fragmentView = new FrameLayout(context);
        return fragmentView;
    }

    // The message the chat opens at, 0 for the newest.
    public int getStartMessageId() {
        // With no arguments, or no message_id in them, the chat opens at the newest message (0).
        return arguments != null ? arguments.getInt("message_id", 0) : 0;
    }

    // Volume keys are not taken by the chat (nothing plays in it).
    public boolean onVolumeKeyDown() {
        return false;
    }
}
