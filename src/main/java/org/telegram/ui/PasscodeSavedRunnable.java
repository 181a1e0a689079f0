/*
 * Ends the flow after a lock passcode was stored for one of three settings screens. With flag
 * false the owner screen just closes. With flag true the owner is replaced by a fresh screen of
 * its own class in mode 0, carrying the owner's type field. Kinds 10 and 11 pick their screens and
 * every other kind takes the lock chats branch, so owner must be of the class that matches kind.
 */
package org.telegram.ui;

/**
 * Runs after a new lock passcode was stored: the first passcode opens the settings list in place
 * of the setup screen, a changed one just closes the setup screen. kind 10 hidden accounts, 11
 * hidden section, 12 lock chats.
 */
public final class PasscodeSavedRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final boolean flag;

    public PasscodeSavedRunnable(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        org.telegram.ui.ActionBar.BaseFragment fragment = (org.telegram.ui.ActionBar.BaseFragment) owner;
        if (!flag) {
            fragment.finishFragment();
        } else if (kind == 10) {
            fragment.presentFragment(new TSettingsHiddenAccountsActivity(0, ((TSettingsHiddenAccountsActivity) owner).lockType), true);
        } else if (kind == 11) {
            fragment.presentFragment(new TSettingsHiddenSectionActivity(0, ((TSettingsHiddenSectionActivity) owner).passcodeType), true);
        } else {
            fragment.presentFragment(new TSettingsLockChatsActivity(0, ((TSettingsLockChatsActivity) owner).inputType), true);
        }
    }
}
