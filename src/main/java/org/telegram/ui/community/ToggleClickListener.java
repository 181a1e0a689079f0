/*
 * Click listener that sets the fragment's expander state. A mode of 0 collapses it and any other
 * mode expands it, both through setExpanded with a second argument of true.
 */
package org.telegram.ui.community;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    public final int mode;
    public final CommunityFragment owner;

    public ToggleClickListener(CommunityFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View unused) {

        switch (mode) {

            case 0: {

                owner.expander.setExpanded(false, true);
            } break;
            // Every mode value other than 0, including negatives, takes this branch.
            default: {

                owner.expander.setExpanded(true, true);
            }
        }
    }
}
