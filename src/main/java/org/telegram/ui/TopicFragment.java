package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The chat screen of the full program, which this tree does not hold: a plain screen that keeps
 * its arguments (dialog_id) and the item picked in it.
 */
public class TopicFragment extends BaseFragment {
    /**
     * The value stays -1 until selectItem is called.
     */
    public int selectedPosition = -1;

    public TopicFragment(Bundle args) {
        super(args);
    }

    public static TopicFragment of(long dialogId) {
        Bundle args = new Bundle();
        args.putLong("dialog_id", dialogId);
        return new TopicFragment(args);
    }

    @Override
    public View createView(Context context) {
        // The view is kept in fragmentView so that later redraws can reach it.
        return fragmentView = new FrameLayout(context);
    }

    public void selectItem(int position) {
        selectedPosition = position;
    }

    // A native ad loaded for the item at position
    public static void _access$79800(TopicFragment fragment, int position) {
        // Before createView has run there is no view, and the call does nothing.
        if (fragment.fragmentView != null) {
            fragment.fragmentView.invalidate();
        }
    }
}
