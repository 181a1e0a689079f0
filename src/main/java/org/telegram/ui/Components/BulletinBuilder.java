/*
 * Collects a note's text for a fragment and shows it as a short toast in the fragment's activity.
 * createBulletin stores the text and returns the builder, so show can follow in a chain.
 */
package org.telegram.ui.Components;

import android.widget.Toast;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Short notes (bulletins) shown over a fragment: the text, shown briefly at the bottom.
 */
public final class BulletinBuilder {
    public final BaseFragment fragment;
    public CharSequence text;

    private BulletinBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static BulletinBuilder of(BaseFragment fragment) {
        return new BulletinBuilder(fragment);
    }

    // The icon (a raw animation) is not drawn here; the text is.
    public BulletinBuilder createBulletin(int iconRes, int iconSize, CharSequence text) {
        this.text = text;
        return this;
    }

    // The error's text is shown as the note; the flag is taken and not used here.
    public void showForError(org.telegram.tgnet.TLRPC.TL_error error, boolean flag) {
        // A null error is ignored.
        if (error != null) {
            this.text = error.text;
            show();
        }
    }

    public void show() {
        // Nothing shows when the fragment has no activity or no text was set.
        if (fragment.getParentActivity() != null && text != null) {
            Toast.makeText(fragment.getParentActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
