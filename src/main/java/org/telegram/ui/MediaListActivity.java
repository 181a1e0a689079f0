package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Stand-in for the full program's screen of a chat's list of shared media: its content is not in this tree; only
 * the member that the chat preview sheet calls.
 */
public class MediaListActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        fragmentView = new FrameLayout(context);
        return fragmentView;
    }

    // Volume keys are not taken (nothing plays here).
    public boolean onVolumeKeyDown() {
        return false;
    }
}
