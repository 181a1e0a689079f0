/*
 * Click handler for an AddressFormatter screen: mode 0 closes the fragment, and any other mode
 * hands the click to the static continue handler with this fragment.
 */
package org.telegram.ui.Wallet;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {

    public final int mode;
    public final AddressFormatter fragment;

    public FragmentClickListener(AddressFormatter fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.finishFragment();
                break;
            default:
                AddressFormatter.onContinueClicked(fragment);
                break;
        }
    }
}
