package org.telegram.ui.Components;

import android.widget.Toast;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Short notes (bulletins) shown over a fragment: the text, shown briefly at the bottom.
 */
public final class AlertDialogBuilder {
    public final BaseFragment fragment;
    public CharSequence text;

    private AlertDialogBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static AlertDialogBuilder of(BaseFragment fragment) {
        return new AlertDialogBuilder(fragment);
    }

    // The icon (a raw animation) is not drawn here; the text is.
    public AlertDialogBuilder createBulletin(int iconRes, int iconSize, CharSequence text) {
        this.text = text;
        return this;
    }

    public void show() {
        if (fragment.getParentActivity() != null && text != null) {
            Toast.makeText(fragment.getParentActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
