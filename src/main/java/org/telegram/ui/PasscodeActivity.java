/*
 * Builds one of the passcode screens, chosen by mode, and turns each typed entry into a stored or
 * checked hash. createView lays out either the two-row list (change, turn off) or a title, masked
 * field, error line and Next button. Enter and Next both call onEntry, which reads and clears the
 * field and then branches on mode and stage. A new passcode is kept only after two equal entries,
 * salted with 16 random bytes and written to SharedConfig with its type. A check compares the hash
 * of the entry with SharedConfig.passcodeHash, unless a retry delay is pending.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The app passcode (PasscodeManager). mode 0 lists change and turn off, 1 sets a new passcode in
 * two entries, 2 checks the passcode and then opens the list, 3 only checks it and closes.
 * type 0 is a 4-digit code, 1 a text password. The hash is SHA-256 of salt + passcode + salt with
 * a fresh 16-byte salt, as the lock screens store theirs.
 */
public class PasscodeActivity extends BaseFragment {

    /**
     * mode is fixed per screen; type sets the keyboard and the length rule for new entries, and is
     * passed on to the screens this one opens.
     */
    public final int mode;
    public int type;
    /**
     * Read only in mode 1: 0 waits for the first entry, 1 for the confirmation.
     */
    private int stage;
    /**
     * The first entry of a new passcode, held until the confirmation is compared with it.
     */
    private String firstEntry;
    private TextView titleView;
    private TextView errorView;
    private EditTextBoldCursor passwordField;

    public PasscodeActivity(int mode, int type) {
        super(null);
        this.mode = mode;
        this.type = type;
    }

    /** The check screen when a passcode is set, else the setup of a new one. */
    public static BaseFragment newInstance() {
        // An empty hash means no passcode, the same value the turn-off row writes; setup then
        // starts with the 4-digit type.
        if (SharedConfig.passcodeHash.isEmpty()) {
            return new PasscodeActivity(1, 0);
        }
        return new PasscodeActivity(2, SharedConfig.passcodeType);
    }

    /** SHA-256 of salt + passcode + salt as hex, or null when the salt is shorter than 16 bytes. */
    public static String hash(String passcode, byte[] salt) {
        // Only the first 16 salt bytes are used, at both ends. For passcode "1234" the buffer is
        // 36 bytes: salt at 0–15, the four UTF-8 bytes at 16–19, and salt again at 20–35.
        if (salt == null || salt.length < 16) {
            return null;
        }
        byte[] bytes = passcode.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[bytes.length + 32];
        System.arraycopy(salt, 0, data, 0, 16);
        System.arraycopy(bytes, 0, data, 16, bytes.length);
        System.arraycopy(salt, 0, data, bytes.length + 16, 16);
        return Utilities.bytesToHex(Utilities.computeSHA256(data, 0, data.length));
    }

    /**
     * True only when a hash could be computed and equals the stored one. A missing or short salt
     * yields null and so false, and any exception is logged and counts as a mismatch.
     */
    public static boolean checkPasscode(String passcode) {
        try {
            String hash = hash(passcode, SharedConfig.passcodeSalt);
            return hash != null && hash.equals(SharedConfig.passcodeHash);
        } catch (Exception e) {
            FileLog.e(e);
            return false;
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        actionBar.setTitle(LocaleController.getString(R.string.Passcode, null));
        actionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button; the screen adds no other menu items.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.addView(layout, LayoutHelper.createScroll(-1, -2, Gravity.TOP));
        fragmentView = scrollView;
        // Mode 0 returns early with only the two rows, so titleView, errorView and passwordField
        // stay null; onResume then skips the keyboard because the field is null.
        if (mode == 0) {
            fragmentView.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundGray, false));
            TextSettingsCell changeCell = new TextSettingsCell(context);
            changeCell.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
            changeCell.setText(LocaleController.getString(R.string.ChangePasscode, null), true);
            // Opens setup with this screen's type. After saving, that screen finishes instead of
            // opening a new list, because the hash is no longer empty, which brings the user back
            // here.
            changeCell.setOnClickListener(v -> presentFragment(new PasscodeActivity(1, type)));
            layout.addView(changeCell, LayoutHelper.createLinear(-1, -2));
            TextSettingsCell offCell = new TextSettingsCell(context);
            offCell.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
            offCell.setText(LocaleController.getString(R.string.DisablePasscodeTurnOff, null), false);
            offCell.setTextColor(Theme.getColor(null, Theme.keyRedText, false));
            offCell.setOnClickListener(v -> {
                // Clearing the hash is what turns the passcode off: newInstance and the setup
                // title test for an empty hash. Salt and type are left as stored.
                SharedConfig.passcodeHash = "";
                SharedConfig.saveConfig();
                finishFragment();
            });
            layout.addView(offCell, LayoutHelper.createLinear(-1, -2));
            layout.addView(new ShadowCell(context), LayoutHelper.createLinear(-1, -2));
            return fragmentView;
        }
        fragmentView.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
        // Check modes start at stage 1, so the first-entry path of onEntry never applies to them.
        stage = mode == 1 ? 0 : 1;
        titleView = new TextView(context);
        titleView.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A first passcode and a change get different titles, by the same empty-hash test onEntry
        // uses to choose where to go after saving.
        titleView.setText(LocaleController.getString(mode == 1
                ? (SharedConfig.passcodeHash.isEmpty() ? R.string.CreatePasscode : R.string.EnterNewPasscode)
                : R.string.EnterYourPasscode, null));
        layout.addView(titleView, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 24, 48, 24, 0));

        passwordField = new EditTextBoldCursor(context);
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        passwordField.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
        passwordField.setGravity(Gravity.CENTER_HORIZONTAL);
        passwordField.setSingleLine(true);
        // Type 0 opens a numeric keyboard, but only the length is checked, in onEntry; the
        // transformation masks the text for both types.
        passwordField.setInputType(type == 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true consumes every editor action, so the keyboard does nothing more after
        // onEntry.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            onEntry();
            return true;
        });
        layout.addView(passwordField, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 48, 24, 48, 0));

        errorView = new TextView(context);
        errorView.setTextColor(Theme.getColor(null, Theme.keyRedText, false));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 24, 12, 24, 0));

        TextView nextButton = new TextView(context);
        nextButton.setText(LocaleController.getString(R.string.Next, null));
        nextButton.setTextColor(0xffffffff);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackground(Theme.createRoundDrawable(AndroidUtilities.dp(6.0f), Theme.getColor(null, Theme.keyFloatingBackground, false)));
        nextButton.setOnClickListener(v -> onEntry());
        layout.addView(nextButton, LayoutHelper.createLinear(-1, 48, Gravity.CENTER_HORIZONTAL, 48, 24, 48, 0));
        return fragmentView;
    }

    /** Takes the typed entry: first or second entry of a new passcode, or a check. */
    public void onEntry() {
        // The field is cleared before any branch, so every outcome, success or error, leaves it
        // empty for the next entry.
        String entry = passwordField.getText().toString();
        passwordField.setText("");
        if (mode == 1) {
            if (stage == 0) {
                // A 4-digit code needs exactly four characters, so "123" and "12345" are rejected;
                // a password only needs to be non-empty.
                if (type == 0 ? entry.length() != 4 : entry.isEmpty()) {
                    showError(null);
                    return;
                }
                firstEntry = entry;
                stage = 1;
                errorView.setVisibility(View.GONE);
                titleView.setText(LocaleController.getString(R.string.ConfirmCreatePasscode, null));
                return;
            }
            // A mismatched confirmation starts over from the first entry rather than allowing
            // another try at the confirmation alone.
            if (!entry.equals(firstEntry)) {
                stage = 0;
                firstEntry = null;
                titleView.setText(LocaleController.getString(R.string.EnterNewPasscode, null));
                showError(LocaleController.getString(R.string.PasscodesDoNotMatchTryAgain, null));
                return;
            }
            // Read before the new hash is written, because afterwards it is never empty. It
            // decides between opening the list in place of this screen and closing.
            boolean first = SharedConfig.passcodeHash.isEmpty();
            // A fresh salt on every save, so the same passcode saved twice is stored with a
            // different hash.
            byte[] salt = new byte[16];
            Utilities.random.nextBytes(salt);
            SharedConfig.passcodeSalt = Base64.decode(Base64.encodeToString(salt, 0), 0);
            SharedConfig.passcodeHash = hash(entry, SharedConfig.passcodeSalt);
            SharedConfig.passcodeType = type;
            SharedConfig.saveConfig();
            AndroidUtilities.hideKeyboard(passwordField);
            if (first) {
                presentFragment(new PasscodeActivity(0, type), true);
            } else {
                finishFragment();
            }
            return;
        }
        // While a delay is pending, entries are not checked at all. The delay is shown rounded up
        // to whole seconds: 2500 ms gives 3, and 300 ms gives 1.
        if (SharedConfig.passcodeRetryInMs > 0L) {
            int seconds = Math.max(1, (int) Math.ceil(SharedConfig.passcodeRetryInMs / 1000.0));
            showError(LocaleController.formatString(null, null, R.string.TooManyTries,
                    LocaleController.formatPluralString(seconds, "Seconds")));
            return;
        }
        // A wrong entry is counted through SharedConfig; the counter is reset and saved only after
        // a correct one.
        if (!checkPasscode(entry)) {
            SharedConfig.increaseBadPasscodeTries();
            showError(null);
            return;
        }
        SharedConfig.badPasscodeTries = 0;
        SharedConfig.saveConfig();
        AndroidUtilities.hideKeyboard(passwordField);
        // Mode 2 replaces itself with the list so that back does not return to the check; mode 3
        // just closes.
        if (mode == 2) {
            presentFragment(new PasscodeActivity(0, type), true);
        } else {
            finishFragment();
        }
    }

    /**
     * With null text, only the shake and the haptic feedback signal the error, and any earlier
     * message stays visible. A failure of the haptic call is ignored so that it can't stop the
     * rest.
     */
    private void showError(String text) {
        if (text != null) {
            errorView.setText(text);
            errorView.setVisibility(View.VISIBLE);
        }
        AndroidUtilities.shakeView(10.0f, passwordField, null);
        try {
            fragmentView.performHapticFeedback(3, 2);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (passwordField != null) {
            // The 200 ms delay lets the screen settle. The field and the activity are checked
            // again inside because the fragment may be gone by then.
            AndroidUtilities.runOnUIThread(() -> {
                if (passwordField != null && getParentActivity() != null) {
                    passwordField.requestFocus();
                    AndroidUtilities.showKeyboard(passwordField);
                }
            }, 200L);
        }
    }
}
