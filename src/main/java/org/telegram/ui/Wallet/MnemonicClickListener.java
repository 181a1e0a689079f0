/*
 * Handles clicks on the mnemonic check screen, and the action code picks the behavior. Action 0
 * closes the fragment. Any other value checks the entered words against the fragment's words at
 * checkIndices and sets an error state on each field. On a full match it marks the fragment
 * checked, calls onChecked, hides the keyboard and runs onSuccess if one is set.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;

public final class MnemonicClickListener implements View.OnClickListener {
    public final int action;
    public final MnemonicCheckFragment fragment;

    public MnemonicClickListener(MnemonicCheckFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final int action = this.action;
        final MnemonicCheckFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.finishFragment();
                break;
            default:
                //checking entered mnemonic
                final int[] indices = fragment.checkIndices;
                final ArrayList<PasteField> fields = fragment.wordFields;
                // Returns if the check has already passed. It also returns when the field count
                // differs from the index count, because the loop pairs field i with indices[i].
                if (fragment.checked || fields.size() != indices.length) return;
                boolean logsEnabled = BuildVars.LOGS_ENABLED;

                for (PasteField f : fields) {
                    // A single blank field stops the whole check before any error state is
                    // changed.
                    if (f.getWord().isEmpty()) return;
                }

                boolean check = true;
                for (int i = 0; i < indices.length; ++i) {
                    PasteField f = fields.get(i);
                    // The comparison ignores case. For example, indices {2, 7} check field 0
                    // against words[2] and field 1 against words[7].
                    boolean c = fragment.words[indices[i]].equalsIgnoreCase(f.getWord());
                    if (!c && f.shakeOnError) {
                        AndroidUtilities.shakeView(f);
                    }
                    f.setError(!c);
                    // check stays true only if every field matched. The loop goes on after a miss
                    // so that each field gets its error flag.
                    check &= c;
                }

                if (check) {
                    fragment.checked = true;
                    fragment.onChecked();
                    AndroidUtilities.hideKeyboard(fragment.fragmentView);

                    if (fragment.onSuccess != null) {
                        fragment.onSuccess.run();
                    }
                }
                break;
        }
    }
}
