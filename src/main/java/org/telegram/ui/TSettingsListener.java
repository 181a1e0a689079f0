package org.telegram.ui;

import android.content.DialogInterface;
import android.view.View;

import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Components.RecyclerListView;

import ir.ilmili.telegraph.patternview.PatternView;

/**
 * Listener of the lock screens (hidden section, hidden accounts, lock chats). As a dialog listener, the positive
 * button of the disable dialog (which -1) turns the passcode off and any other value is the
 * pattern size picked; a text is the hidden section's fake name; a drawn pattern is checked on the
 * verify screen; a long press goes to the screen's long-press handler.
 */
public final class TSettingsListener implements DialogInterface.OnClickListener, DialogHelper.TextCallback,
        PatternView.OnPatternDetectedListener, RecyclerListView.OnItemLongClickListener {

    public final Object owner;

    public TSettingsListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The owner's class picks the screen. Anything that is neither a lock-chats nor a
        // hidden-section screen is cast to the hidden-accounts screen, so any other owner type
        // throws.
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            // BUTTON_POSITIVE is -1. A list index is never negative, so the disable button and a
            // picked size cannot be confused.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                TSettingsLockChatsActivity.disablePasscode(a);
                return;
            }
            // The picked list index is stored unchanged; nothing maps it to another value first.
            TelegraphSettings.lockChatsPatternSize = which;
            TelegraphSettings.putInt2("lock_chats_pattern_size", which);
            // The adapter can be null before the screen's view exists. The setting still changes,
            // and only the row refresh is skipped.
            if (a.adapter != null) {
                a.adapter.notifyItemChanged(TSettingsLockChatsActivity.getLockChatsPatternSizeRow(a));
            }
        } else if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                TSettingsHiddenSectionActivity.resetSection(a);
                return;
            }
            TelegraphSettings.hiddenPatternSize = which;
            TelegraphSettings.putInt2("hidden_pattern_size", which);
            if (a.adapter != null) {
                a.adapter.notifyItemChanged(TSettingsHiddenSectionActivity.getHiddenPatternSizeRow(a));
            }
        } else {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                TSettingsHiddenAccountsActivity.resetHiddenAccounts(a);
                return;
            }
            TelegraphSettings.hiddenAccountsPatternSize = which;
            TelegraphSettings.putInt2("hidden_accounts_pattern_size", which);
            if (a.listAdapter != null) {
                a.listAdapter.notifyItemChanged(TSettingsHiddenAccountsActivity.getPatternSizeRow(a));
            }
        }
    }

    @Override
    public void onTextEntered(String text) {
        // Only the hidden-section screen passes this listener as a text callback; any other owner
        // throws here.
        TSettingsHiddenSectionActivity.saveFakeName((TSettingsHiddenSectionActivity) owner, text);
    }

    @Override
    public void onPatternDetected() {
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            // Only mode 2, the verify screen, acts on a finished pattern. In every other mode a
            // drawn pattern does nothing here.
            if (a.mode == 2) {
                a.processDone();
            }
        } else if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            if (a.mode == 2) {
                a.submitInput();
            }
        } else {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            if (a.mode == 2) {
                a.onSubmit();
            }
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The returned value tells the list whether the long press was consumed.
        if (owner instanceof TSettingsLockChatsActivity) {
            return TSettingsLockChatsActivity.handleItemLongClick((TSettingsLockChatsActivity) owner, view, position);
        }
        if (owner instanceof TSettingsHiddenSectionActivity) {
            return TSettingsHiddenSectionActivity.onRowLongClicked((TSettingsHiddenSectionActivity) owner, view, position);
        }
        return TSettingsHiddenAccountsActivity.onItemLongClick((TSettingsHiddenAccountsActivity) owner, view, position);
    }
}
