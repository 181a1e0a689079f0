/*
 * Builds one screen for locking chats, used in three modes. Mode 0 shows a RecyclerListView of
 * lock settings. Mode 1 sets a new passcode in two stages: processNext stores the first entry, and
 * processDone checks the second entry against it and saves the result. Mode 2 checks an entered
 * passcode against the stored one. Input can be four digits, free text or a drawn pattern. The
 * stored key is the hex SHA-256 of a 16-byte random salt, then the passcode's UTF-8 bytes, then
 * the same salt again; it is kept in TelegraphSettings and written by
 * getDialogsController().saveLockKeyPrefs().
 */
package org.telegram.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.media3.common.util.com6_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import ir.ilmili.telegraph.patternview.PatternView;
import org.telegram.ui.Components.LayoutHelper;
import misc.NoActionModeCallback;
import misc.RoundOutlineProvider;
import pattern.PatternDisplayMode;
import recycler.ListLayoutManager;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.messenger.NotificationSubscription;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.support.fingerprint.FingerprintManagerCompat;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.ActionBarMenuSubItem;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.SimpleActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.KeyboardContainerView;
import org.telegram.ui.Components.PasscodeSwitcherView;
import org.telegram.ui.Components.PasswordHintView;
import org.telegram.ui.Components.ProgressArcView;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ViewAnimator;

/**
 * Listens only for NotificationCenter.settingsUpdated, and only while in mode 0; onFragmentCreate
 * and onFragmentDestroy manage that subscription.
 */
public class TSettingsLockChatsActivity extends BaseFragment implements NotificationCenterDelegate {
    /**
     * Overflow menu item created only in mode 1; processNext hides it once the first entry is
     * taken, so the input type cannot change during confirmation.
     */
    public ActionBarMenuItem switchMenuButton;
    public boolean pendingKeyboard;
    /**
     * Holds the runnable that updateFields schedules 3000 ms later in text mode; it is kept so the
     * pending call stays reachable.
     */
    public com6_2 delayedRunnable;
    /**
     * Intro animation, hidden when a hardware keyboard is present or the display is at least as
     * wide as it is tall; onConfigurationChanged applies the same rule again.
     */
    public RLottieImageView lottieView;
    /**
     * Created only in mode 0, so it is null on the passcode screens; onResume and
     * didReceivedNotification check it for null before use.
     */
    public LockChatsAdapter adapter;
    /**
     * Non-null only in mode 0 after onFragmentCreate; it is removed before being replaced and
     * again on destroy, so the fragment never registers twice.
     */
    public NotificationSubscription notificationSubscription;
    public TextView titleText;
    /**
     * Shows notices above the input; processNext puts the reinstall notice here, and updateFields
     * clears it in mode 2 and in stage 0.
     */
    public PasscodeSwitcherView passcodeSwitcher;
    public PasswordHintView passwordHint;
    /**
     * Text-mode input; every mismatch and error path also clears it, whatever the mode, so stale
     * text never carries over.
     */
    public EditTextBoldCursor passwordField;
    /**
     * Digit input; createView sets it up with four digit fields, and many paths walk
     * codeInput.digitFields to clear or focus them.
     */
    public CodeInputView codeInput;
    private int hintRow;
    /**
     * Starts hidden; processDone reveals it when the second digit or text entry in mode 1 differs
     * from firstEntry.
     */
    public TextView errorText;
    public ImageView passwordToggle;
    /**
     * On-screen number pad, 230 dp tall; setCustomKeyboardVisible slides it out of view by the
     * same 230 dp.
     */
    public KeyboardContainerView keyboardContainer;
    public FrameLayout nextButton;
    @Keep
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;
    /**
     * Row indices are set by updateRows in a fixed order; a value of -1 means the row is absent
     * and matches no list position.
     */
    private int lockChatsChangePasscodeRow;
    private int lockChatsDisablePasscodeRow;
    private int lockChatsFingerprintRow;
    private int lockChatsPatternHiddenRow;
    private int lockChatsPatternHideErrorRow;
    private int lockChatsPatternSizeRow;
    private int lockChatsPatternVibrateRow;
    private int lockChatsTextEnableRow;
    /**
     * Wraps nextButton; its Y offset is 0 when the button is shown and 70 dp when it is hidden.
     */
    public ViewAnimator buttonAnimator;
    public ProgressArcView nextProgress;
    /**
     * The next-button animation that is currently running; setNextButtonVisible cancels it before
     * starting a new one, so two fades never overlap.
     */
    public ValueAnimator animator;
    /**
     * 0 while the first entry of a new passcode is taken, 1 during confirmation; createView starts
     * mode 1 at 0 and mode 2 at 1.
     */
    public int stage;
    /**
     * First entry from processNext: the pattern string for patterns, otherwise the digits or text.
     * processDone compares the second entry with it and hashes this value when saving.
     */
    public String firstEntry;
    private int shadow1Row;
    public int rowCount;
    public PatternView patternView;
    private int utyanRow;
    public LinearLayout patternButtons;
    public TextView backButton;
    public TextView confirmButton;
    /**
     * Grid size for the pattern being set. A value of 1 or less means TelegraphSettings.lockChatsPatternSize is
     * used.
     */
    public int tempPatternSize;
    public ActionBarMenuItem patternMenuButton;
    /**
     * Reset action for the digit fields. processDone removes any pending copy from codeInput
     * before posting a fresh step after a mismatch.
     */
    public final SectionRunnable resetRunnable = new SectionRunnable(this, 1);
    /**
     * 0 is the settings list, 1 sets a new passcode, 2 verifies the stored one; the value is fixed
     * for the fragment's life.
     */
    public final int mode;
    /**
     * 0 for digits, 1 for text, 2 for a pattern. In mode 2 the is*Mode checks read
     * TelegraphSettings.lockChatsKeyType instead, while processDone reads this field;
     * createFragment passes the stored type so the two agree.
     */
    public int inputType;

    /**
     * Passes null arguments to BaseFragment; all configuration comes from mode and inputType.
     */
    public TSettingsLockChatsActivity(int mode, int inputType) {
        super(null);
        this.mode = mode;
        this.inputType = inputType;
    }

    /**
     * Static accessors like this one let code that only holds an activity reference read private
     * row indices and action bars.
     */
    public static int getLockChatsChangePasscodeRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsChangePasscodeRow;
    }

    public static int getLockChatsDisablePasscodeRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsDisablePasscodeRow;
    }

    public static int getLockChatsPatternSizeRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsPatternSizeRow;
    }

    public static int getShadow1Row(TSettingsLockChatsActivity activity) {
        return activity.shadow1Row;
    }

    /**
     * getSimpleActionBar, simpleActionBarOf, readSimpleActionBar and peekSimpleActionBar all
     * return the same simpleActionBar field; actionBarOf and readActionBar both return actionBar.
     */
    public static SimpleActionBar getSimpleActionBar(TSettingsLockChatsActivity activity) {
        return activity.simpleActionBar;
    }

    public static ActionBar actionBarOf(TSettingsLockChatsActivity activity) {
        return activity.actionBar;
    }

    public static SimpleActionBar simpleActionBarOf(TSettingsLockChatsActivity activity) {
        return activity.simpleActionBar;
    }

    public static SimpleActionBar readSimpleActionBar(TSettingsLockChatsActivity activity) {
        return activity.simpleActionBar;
    }

    public static ActionBar readActionBar(TSettingsLockChatsActivity activity) {
        return activity.actionBar;
    }

    /**
     * When a lock key exists, the user must first verify it in mode 2, using the stored key type.
     * With no key it returns TSettingsSectionActivity(20) instead of this class.
     */
    public static BaseFragment createFragment() {
        if (!TelegraphSettings.lockChatsKey.isEmpty()) {
            return new TSettingsLockChatsActivity(2, TelegraphSettings.lockChatsKeyType);
        }
        return new TSettingsSectionActivity(20);
    }

    /**
     * Maps the pressed row to a setting id. Rows marked resettable open a sheet with Copy link and
     * Reset. The disable and change rows copy their link at once. Any other row, or a disabled
     * view, returns false so the long press is not consumed. Example: the pattern size row gives
     * 1809, which is resettable, so the sheet is shown and the method returns true.
     */
    public static boolean handleItemLongClick(TSettingsLockChatsActivity activity, View view, int position) {
        if (view.isEnabled()) {
            int settingId;
            boolean resettable;
            if (position == activity.lockChatsDisablePasscodeRow) {
                settingId = 1801;
                resettable = false;
            } else if (position == activity.lockChatsChangePasscodeRow) {
                settingId = 1803;
                resettable = false;
            } else if (position == activity.lockChatsTextEnableRow) {
                settingId = 1804;
                resettable = true;
            } else if (position == activity.lockChatsFingerprintRow) {
                settingId = 1805;
                resettable = true;
            } else if (position == activity.lockChatsPatternVibrateRow) {
                settingId = 1806;
                resettable = true;
            } else if (position == activity.lockChatsPatternHiddenRow) {
                settingId = 1807;
                resettable = true;
            } else if (position == activity.lockChatsPatternHideErrorRow) {
                settingId = 1808;
                resettable = true;
            } else if (position == activity.lockChatsPatternSizeRow) {
                settingId = 1809;
                resettable = true;
            } else {
                settingId = 0;
                resettable = false;
            }
            if (resettable) {
                BottomSheet menuSheet = AlertDialogFactory.createSheet(activity.getParentActivity(), false,
                        false, null);
                String[] items = {LocaleController.getString(R.string.CopyLink, null),
                        LocaleController.getString(R.string.Reset, null)};
                // Icons line up by index with items: the link icon for Copy link, the reset icon
                // for Reset.
                int[] icons = {R.drawable.msg_link, R.drawable.ic_reset};
                ChatLinkMenuListener chatLinkMenuListener = new ChatLinkMenuListener(settingId, position, 2, activity);
                ActionBarPopupWindow.setItems(menuSheet, items);
                ActionBarPopupWindow.setItemIcons(menuSheet, icons);
                ActionBarPopupWindow.setItemListener(menuSheet, chatLinkMenuListener);
                activity.showDialog(menuSheet);
                // Index 1 is the Reset entry in items, so only that entry is tinted red.
                menuSheet.setItemColorKey(1, Theme.keyDialogTextRed, Theme.keyDialogRedIcon);
                return true;
            }
            // Reached only for the disable and change rows: their link is copied to the clipboard
            // and a bulletin confirms the copy.
            if (settingId > 0) {
                DialogHelper.getInstance().getClass();
                AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(settingId));
                BulletinFactory alertBuilder = BulletinFactory.of(activity);
                StringBuilder sb = new StringBuilder();
                alertBuilder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, settingId, null, " ", sb),
                        activity.resourceProvider).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Toggle rows flip a static flag in TelegraphSettings and save it under its preference key
     * with putBoolean2. The disable row asks for confirmation, the change row opens a mode 1
     * screen, and the size row opens a slider. Nothing happens when the view is disabled.
     */
    public static void handleItemClick(TSettingsLockChatsActivity activity, View view, int position) {
        if (view.isEnabled()) {
            // Stays false for rows that are not toggles; the TextCheckCell update at the end reads
            // it.
            boolean checked = false;
            if (position == activity.lockChatsDisablePasscodeRow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParentActivity());
                builder.dialog.title = LocaleController.getString(R.string.LockChatsDisable, null);
                builder.dialog.message = LocaleController.getString(R.string.AreYouSure, null);
                builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                // The positive action runs in a TSettingsListener that holds this activity; the
                // same listener type is also used as the slider callback, the pattern listener and
                // the long-click listener.
                builder.setPositiveButton(LocaleController.getString(R.string.DisablePasscodeTurnOff, null),
                        new TSettingsListener(activity));
                AlertDialog dialog = builder.dialog;
                dialog.show();
                ((TextView) dialog.getButton(-1)).setTextColor(Theme.getColor(null, Theme.keyDialogTextRed, false));
            } else if (position == activity.lockChatsChangePasscodeRow) {
                // Opens a mode 1 screen with this fragment's inputType, so a change starts in the
                // same input kind this fragment was created with.
                activity.presentFragment(new TSettingsLockChatsActivity(1, activity.inputType));
            } else if (position == activity.lockChatsTextEnableRow) {
                checked = !TelegraphSettings.lockChatsTextEnable;
                TelegraphSettings.lockChatsTextEnable = checked;
                TelegraphSettings.putBoolean2("lock_chats_text_enable", checked);
            } else if (position == activity.lockChatsFingerprintRow) {
                checked = !TelegraphSettings.lockChatsKeyUseFingerprint;
                TelegraphSettings.lockChatsKeyUseFingerprint = checked;
                TelegraphSettings.putBoolean2("lock_chats_key_use_fingerprint", checked);
            } else if (position == activity.lockChatsPatternVibrateRow) {
                checked = !TelegraphSettings.lockChatsPatternVibrate;
                TelegraphSettings.lockChatsPatternVibrate = checked;
                TelegraphSettings.putBoolean2("lock_chats_pattern_vibrate", checked);
            } else if (position == activity.lockChatsPatternHiddenRow) {
                checked = !TelegraphSettings.lockChatsPatternHidden;
                TelegraphSettings.lockChatsPatternHidden = checked;
                TelegraphSettings.putBoolean2("lock_chats_pattern_hidden", checked);
            } else if (position == activity.lockChatsPatternHideErrorRow) {
                checked = !TelegraphSettings.lockChatsPatternHideError;
                TelegraphSettings.lockChatsPatternHideError = checked;
                TelegraphSettings.putBoolean2("lock_chats_pattern_hide_error", checked);
            } else if (position == activity.lockChatsPatternSizeRow) {
                // The slider runs from 2 to 5 and starts at the current size; the chosen value
                // arrives through the TSettingsListener.
                DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                        LocaleController.getString(R.string.PatternSize, null), 2, 5, TelegraphSettings.lockChatsPatternSize,
                        new TSettingsListener(activity));
            }
            // Only a TextCheckCell view is updated; other row types ignore checked.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(checked);
            }
        }
    }

    /**
     * which 0 copies the setting link, the same way handleItemLongClick does. Any other value
     * resets the row: the stored preference is removed and the in-memory value goes back to its
     * default. The defaults are false for every flag except vibration, which is true, and 3 for
     * the pattern size.
     */
    public static void onSettingMenuItemClick(TSettingsLockChatsActivity activity, int settingId, int position, int which) {
        if (which == 0) {
            DialogHelper.getInstance().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(settingId));
            BulletinFactory alertBuilder = BulletinFactory.of(activity);
            StringBuilder sb = new StringBuilder();
            alertBuilder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, settingId, null, " ", sb),
                    activity.resourceProvider).show();
            return;
        }
        if (position == activity.lockChatsTextEnableRow) {
            TelegraphSettings.removePreference("lock_chats_text_enable");
            TelegraphSettings.lockChatsTextEnable = false;
        } else if (position == activity.lockChatsFingerprintRow) {
            TelegraphSettings.removePreference("lock_chats_key_use_fingerprint");
            TelegraphSettings.lockChatsKeyUseFingerprint = false;
        } else if (position == activity.lockChatsPatternVibrateRow) {
            TelegraphSettings.removePreference("lock_chats_pattern_vibrate");
            TelegraphSettings.lockChatsPatternVibrate = true;
        } else if (position == activity.lockChatsPatternHiddenRow) {
            TelegraphSettings.removePreference("lock_chats_pattern_hidden");
            TelegraphSettings.lockChatsPatternHidden = false;
        } else if (position == activity.lockChatsPatternHideErrorRow) {
            TelegraphSettings.removePreference("lock_chats_pattern_hide_error");
            TelegraphSettings.lockChatsPatternHideError = false;
        } else if (position == activity.lockChatsPatternSizeRow) {
            // With a pattern key in place, the size is not written here. A mode 1 pattern screen
            // opens with tempPatternSize 3, and processDone stores that size only after the new
            // pattern is confirmed, so the saved size and the saved pattern stay consistent.
            if (!TelegraphSettings.lockChatsKey.isEmpty() && TelegraphSettings.lockChatsKeyType == 2) {
                TSettingsLockChatsActivity fragment = new TSettingsLockChatsActivity(1, 2);
                fragment.tempPatternSize = 3;
                activity.presentFragment(fragment);
            } else {
                TelegraphSettings.removePreference("lock_chats_pattern_size");
                TelegraphSettings.lockChatsPatternSize = 3;
            }
        }
        // Redraws only the row that was reset; the list is not rebuilt.
        activity.adapter.notifyItemChanged(position);
    }

    /**
     * Clearing lockChatsKey and saving turns the lock off; createFragment will then stop asking
     * for verification. The loop recolors only the first HeaderCell2 it finds among the visible
     * children, then the screen closes.
     */
    public static void disablePasscode(TSettingsLockChatsActivity activity) {
        TelegraphSettings.lockChatsKey = "";
        activity.getDialogsController().getClass();
        activity.getDialogsController().saveLockKeyPrefs();
        int childCount = activity.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.listView.getChildAt(i);
            if (childAt instanceof HeaderCell2) {
                ((HeaderCell2) childAt).setTextColor(Theme.getColor(null, Theme.keyHeaderText, false));
                break;
            }
        }
        activity.finishFragment();
    }

    public static int getUtyanRow(TSettingsLockChatsActivity activity) {
        return activity.utyanRow;
    }

    public static int getHintRow(TSettingsLockChatsActivity activity) {
        return activity.hintRow;
    }

    public static SimpleActionBar peekSimpleActionBar(TSettingsLockChatsActivity activity) {
        return activity.simpleActionBar;
    }

    public static int getLockChatsFingerprintRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsFingerprintRow;
    }

    public static int getLockChatsTextEnableRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsTextEnableRow;
    }

    public static int getLockChatsPatternVibrateRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsPatternVibrateRow;
    }

    public static int getLockChatsPatternHiddenRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsPatternHiddenRow;
    }

    public static int getLockChatsPatternHideErrorRow(TSettingsLockChatsActivity activity) {
        return activity.lockChatsPatternHideErrorRow;
    }

    /**
     * In text and pattern mode the runnable runs at once. In digit mode each field starts its own
     * effect 75 ms after the one before, and the runnable runs 350 ms after the last start.
     * Example: with 4 fields the effects start at 0, 75, 150 and 225 ms, and the runnable runs at
     * 4*75+350 = 650 ms.
     */
    public final void animateSuccess(Runnable runnable) {
        if (!isDigitMode()) {
            runnable.run();
            return;
        }
        CodeInputView codeInput = this.codeInput;
        CodeDigitField[] digitFields = codeInput.digitFields;
        for (int i = 0; i < digitFields.length; i++) {
            CodeDigitField codeDigitField = digitFields[i];
            codeDigitField.postDelayed(new ViewRunnable(codeDigitField, 3), i * 75L);
        }
        codeInput.postDelayed(new RunnableWrapper(this, runnable, 24), digitFields.length * 75L + 350L);
    }

    /**
     * Returns true when str hashes to lockChatsKey. An empty salt array selects the legacy path;
     * otherwise the salted SHA-256 is rebuilt and its hex form compared with the stored string.
     * The salt must hold at least 16 bytes; a shorter one makes arraycopy throw, and the exception
     * is logged and gives false.
     */
    public final boolean checkPasscode(String str) {
        if (TelegraphSettings.lockChatsKeySaltBytes.length == 0) {
            // Without a salt the stored hash is a plain MD5; on success it is replaced by a salted SHA-256 hash.
            boolean equals = Utilities.MD5(str).equals(TelegraphSettings.lockChatsKey);
            if (equals) {
                try {
                    // A fresh random 16-byte salt replaces the empty one, so the passcode just
                    // matched is rehashed in the salted format.
                    TelegraphSettings.lockChatsKeySaltBytes = new byte[16];
                    Utilities.random.nextBytes(TelegraphSettings.lockChatsKeySaltBytes);
                    byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
                    // The buffer is the salt, then the passcode bytes, then the salt again.
                    // Example: "1234" is 4 bytes, so the buffer is 36 bytes, with the passcode at
                    // indices 16 to 19 and the second salt at 20 to 35.
                    int length = bytes.length + 32;
                    byte[] bArr = new byte[length];
                    System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, 0, 16);
                    System.arraycopy(bytes, 0, bArr, 16, bytes.length);
                    System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, bytes.length + 16, 16);
                    TelegraphSettings.lockChatsKey = Utilities.bytesToHex(Utilities.computeSHA256(bArr, 0, length));
                    byte[] salt = TelegraphSettings.lockChatsKeySaltBytes;
                    String saltString;
                    // Flag 0 is Base64.DEFAULT. The Base64 string is what gets persisted, and
                    // decoding it back makes lockChatsKeySaltBytes match the stored string.
                    if (salt.length > 0) {
                        saltString = Base64.encodeToString(salt, 0);
                    } else {
                        saltString = "";
                    }
                    TelegraphSettings.lockChatsKeySalt = saltString;
                    if (!saltString.isEmpty()) {
                        TelegraphSettings.lockChatsKeySaltBytes = Base64.decode(TelegraphSettings.lockChatsKeySalt, 0);
                    } else {
                        TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
                    }
                    // Writes the new hash and salt; without this the upgrade would last only until
                    // the process ends.
                    getDialogsController().getClass();
                    getDialogsController().saveLockKeyPrefs();
                    return equals;
                } catch (Exception e) {
                    FileLog.e(e);
                    return equals;
                }
            }
            return equals;
        }
        try {
            // Hash input is salt + passcode + salt.
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            int length = bytes.length + 32;
            byte[] bArr = new byte[length];
            System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, 0, 16);
            System.arraycopy(bytes, 0, bArr, 16, bytes.length);
            System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, bytes.length + 16, 16);
            String hash = Utilities.bytesToHex(Utilities.computeSHA256(bArr, 0, length));
            return TelegraphSettings.lockChatsKey.equals(hash);
        } catch (Exception e) {
            FileLog.e(e);
            return false;
        }
    }

    /**
     * True only on a phone, in portrait (width less than height), in digit mode, outside the
     * settings list. Then the built-in number pad replaces the system keyboard.
     */
    public final boolean isCustomKeyboardVisible() {
        if (isDigitMode() && this.mode != 0 && !AndroidUtilities.isTablet()) {
            Point displaySize = AndroidUtilities.displaySize;
            if (displaySize.x < displaySize.y && !AndroidUtilities.isTablet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mode 1 follows the input type chosen for the new passcode; mode 2 follows the type of the
     * stored key; mode 0 matches none of the three checks.
     */
    public final boolean isTextMode() {
        return (this.mode == 1 && this.inputType == 1) || (this.mode == 2 && TelegraphSettings.lockChatsKeyType == 1);
    }

    public final boolean isPatternMode() {
        return (this.mode == 1 && this.inputType == 2) || (this.mode == 2 && TelegraphSettings.lockChatsKeyType == 2);
    }

    public final boolean isDigitMode() {
        return (this.mode == 1 && this.inputType == 0) || (this.mode == 2 && TelegraphSettings.lockChatsKeyType == 0);
    }

    /**
     * Does nothing once the fragment is detached. A haptic failure is ignored so the visual error
     * still plays. Digits and text also shake: amplitude 10 for the digit row, 4 for the text box.
     * Patterns only switch to the Wrong display.
     */
    public final void onPasscodeError() {
        if (getParentActivity() == null) {
            return;
        }
        try {
            this.fragmentView.performHapticFeedback(3, 2);
        } catch (Exception unused) {
        }
        if (isDigitMode()) {
            for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                codeDigitField.animateErrorProgress(1.0f);
            }
        } else if (isPatternMode()) {
            this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
        } else {
            this.passwordHint.animateError(1.0f);
        }
        if (!isPatternMode()) {
            ViewGroup shakeTarget = isDigitMode() ? this.codeInput : this.passwordHint;
            // SectionRunnable 4 is handed to shakeView to run after the shake.
            AndroidUtilities.shakeView(isDigitMode() ? 10.0f : 4.0f, shakeTarget, new SectionRunnable(this, 4));
        }
    }

    /**
     * Runs on the confirm or done action. In mode 1 it checks the second entry against firstEntry
     * and saves a new salted hash; in mode 2 it enforces the retry lockout, then verifies the
     * entry with checkPasscode. Each failure clears the inputs and calls onPasscodeError; each
     * success clears focus, hides keyboards and runs animateSuccess.
     */
    public final void processDone() {
        // Empty text or a pattern of fewer than 2 points is rejected before any comparison. The
        // digit count is not checked here; processNext checks it.
        if (isTextMode() && this.passwordField.getText().length() == 0
                || isPatternMode() && this.patternView.getPattern().size() < 2) {
            onPasscodeError();
            return;
        }
        String code;
        // In pattern mode code ends up as the password field text; the pattern itself is read
        // straight from patternView below.
        if (isDigitMode()) {
            code = this.codeInput.getCode();
        } else {
            code = this.passwordField.getText().toString();
        }
        // Mode 1 reaches here during confirmation, so firstEntry must already have been set by
        // processNext.
        if (this.mode == 1) {
            if (this.inputType == 2) {
                // On a pattern mismatch the screen stays in stage 1: a bulletin explains it, the
                // title vibrates and the pattern shows as Wrong, so the user can draw it again.
                if (!this.firstEntry.equals(this.patternView.getPatternString())) {
                    BulletinFactory alertDialogBuilder = BulletinFactory.of(this);
                    alertDialogBuilder.createErrorBulletin(LocaleController.getString(R.string.PatternDoNotMatch, null), null).show();
                    AndroidUtilities.vibrateView(this.titleText);
                    this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                        codeDigitField.setText("");
                    }
                    this.passwordField.setText("");
                    return;
                }
            } else if (!this.firstEntry.equals(code)) {
                AndroidUtilities.updateViewVisibilityAnimated(this.errorText, true);
                for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                    codeDigitField.setText("");
                }
                if (isDigitMode()) {
                    this.codeInput.digitFields[0].requestFocus();
                }
                this.passwordField.setText("");
                onPasscodeError();
                this.codeInput.removeCallbacks(this.resetRunnable);
                this.codeInput.post(new SectionRunnable(this, 2));
                return;
            }
            // Read before lockChatsKey is overwritten, so PasscodeSavedRunnable can tell a
            // first-time setup (true) from a change (false).
            final boolean isEmpty = TelegraphSettings.lockChatsKey.isEmpty();
            try {
                // Each save draws a new salt, so the same passcode gives a different stored hash
                // every time it is set.
                TelegraphSettings.lockChatsKeySaltBytes = new byte[16];
                Utilities.random.nextBytes(TelegraphSettings.lockChatsKeySaltBytes);
                byte[] bytes = this.firstEntry.getBytes(StandardCharsets.UTF_8);
                int length = bytes.length + 32;
                byte[] bArr = new byte[length];
                System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, 0, 16);
                System.arraycopy(bytes, 0, bArr, 16, bytes.length);
                System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bArr, bytes.length + 16, 16);
                TelegraphSettings.lockChatsKey = Utilities.bytesToHex(Utilities.computeSHA256(bArr, 0, length));
                String saltString = "";
                byte[] salt = TelegraphSettings.lockChatsKeySaltBytes;
                if (salt.length > 0) {
                    saltString = Base64.encodeToString(salt, 0);
                }
                TelegraphSettings.lockChatsKeySalt = saltString;
                if (!saltString.isEmpty()) {
                    TelegraphSettings.lockChatsKeySaltBytes = Base64.decode(TelegraphSettings.lockChatsKeySalt, 0);
                } else {
                    TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            // Records the input kind, so later mode 2 screens from createFragment open with the
            // matching input.
            TelegraphSettings.lockChatsKeyType = this.inputType;
            // Only a value above 1 is applied, as the tempPatternSize field documents; the reset
            // flow passes 3 here.
            if (this.tempPatternSize > 1) {
                TelegraphSettings.lockChatsPatternSize = this.tempPatternSize;
            }
            getDialogsController().getClass();
            getDialogsController().saveLockKeyPrefs();
            this.passwordField.clearFocus();
            AndroidUtilities.hideKeyboard(this.passwordField);
            for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                codeDigitField.clearFocus();
                AndroidUtilities.hideKeyboard(codeDigitField);
            }
            // Detaches the number pad from any field before the success animation, so key presses
            // cannot reach a field that is being torn down.
            this.keyboardContainer.setEditText(null);
            animateSuccess(new PasscodeSavedRunnable(12, this, isEmpty));
            return;
        }
        if (this.mode == 2) {
            long lockRemaining = SharedConfig.passcodeRetryInMs;
            if (lockRemaining > 0L) {
                // Rounds the remaining lockout up to whole seconds, at least 1. Example: 2500 ms
                // gives ceil(2.5) = 3 seconds; 1 ms gives 1.
                int seconds = Math.max(1, (int) Math.ceil(lockRemaining / 1000.0));
                BulletinFactory.of(this)
                        .createErrorBulletin(LocaleController.formatString(null, null, R.string.TooManyTries,
                                LocaleController.formatPluralString(seconds, "Seconds")), null).show();
                for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                    codeDigitField.setText("");
                }
                this.passwordField.setText("");
                if (isDigitMode()) {
                    this.codeInput.digitFields[0].requestFocus();
                }
                onPasscodeError();
                return;
            }
            if (this.inputType == 2) {
                PatternView patternView = this.patternView;
                // A pattern is accepted when either its plain string or its Persian-locale string
                // matches, so both digit renderings of the same drawing verify.
                if (!checkPasscode(patternView.getPatternString())
                        && !checkPasscode(patternView.getLocalizedPatternString(new Locale("fa")))) {
                    // Wrong entries are reported to SharedConfig. A correct entry resets
                    // badAttempts to 0 below.
                    SharedConfig.increaseBadPasscodeTries();
                    this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    this.passwordField.setText("");
                    for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                        codeDigitField.setText("");
                    }
                    onPasscodeError();
                    return;
                }
            } else if (!checkPasscode(code)) {
                SharedConfig.increaseBadPasscodeTries();
                this.passwordField.setText("");
                for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                    codeDigitField.setText("");
                }
                if (isDigitMode()) {
                    this.codeInput.digitFields[0].requestFocus();
                }
                onPasscodeError();
                return;
            }
            // A correct entry clears the failure counter and saves the config, so the lockout
            // count starts again from zero.
            SharedConfig.badPasscodeTries = 0;
            SharedConfig.saveConfig();
            this.passwordField.clearFocus();
            AndroidUtilities.hideKeyboard(this.passwordField);
            for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                codeDigitField.clearFocus();
                AndroidUtilities.hideKeyboard(codeDigitField);
            }
            this.keyboardContainer.setEditText(null);
            // SectionRunnable 3 runs once the success animation has finished.
            animateSuccess(new SectionRunnable(this, 3));
        }
    }

    /**
     * Ends the first stage of mode 1. The entry must be valid: text not empty, exactly 4 digits,
     * or a pattern of at least 2 points. Then the menu items are hidden, the entry is stored in
     * firstEntry, the inputs are cleared and stage becomes 1.
     */
    public final void processNext() {
        if (this.inputType == 1 && this.passwordField.getText().length() == 0
                || this.inputType == 0 && this.codeInput.getCode().length() != 4
                || this.inputType == 2 && this.patternView.getPattern().size() < 2) {
            onPasscodeError();
            return;
        }
        ActionBarMenuItem actionBarMenuButton = this.switchMenuButton;
        if (actionBarMenuButton != null) {
            actionBarMenuButton.setVisibility(View.GONE);
        }
        ActionBarMenuItem actionBarMenuButton2 = this.patternMenuButton;
        if (actionBarMenuButton2 != null) {
            actionBarMenuButton2.setVisibility(View.GONE);
        }
        this.passcodeSwitcher.setText(AndroidUtilities.replaceTags(LocaleController.getString(R.string.PasscodeReinstallNotice, null)));
        if (this.inputType == 2) {
            this.titleText.setText(LocaleController.getString(R.string.PatternReEnter, null));
            this.firstEntry = this.patternView.getPatternString();
            this.patternView.clearPattern();
            // stage changes only at the end of this method, so on the first call it is still 0 and
            // the button reads Cancel.
            if (this.stage == 1) {
                this.backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                this.backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        } else {
            this.titleText.setText(LocaleController.getString(R.string.ConfirmCreatePasscode, null));
            this.firstEntry = isDigitMode() ? this.codeInput.getCode() : this.passwordField.getText().toString();
            this.passwordField.setText("");
            // Restores the masked password input type for the confirmation entry, whatever the
            // toggle did to the first entry.
            this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                codeDigitField.setText("");
            }
        }
        focusInput();
        this.stage = 1;
    }

    /**
     * z shows or hides the number pad; z2 animates the change. Showing it hides the system
     * keyboard and requests adjust-nothing; hiding it requests adjust-resize again. Without
     * animation, visibility, alpha and a 230 dp offset are set directly and the layout is redone.
     * With animation, a 150 ms animator drives listener kind 0; it is not stored in animator, so
     * it is never cancelled there.
     */
    public final void setCustomKeyboardVisible(boolean z, boolean z2) {
        if (z) {
            AndroidUtilities.hideKeyboard(this.fragmentView);
            AndroidUtilities.requestAdjustNothing(getParentActivity(), this.classGuid);
        } else {
            AndroidUtilities.requestAdjustResize(getParentActivity(), this.classGuid);
        }
        if (!z2) {
            this.keyboardContainer.setVisibility(z ? View.VISIBLE : View.GONE);
            this.keyboardContainer.setAlpha(z ? 1.0f : 0.0f);
            this.keyboardContainer.setTranslationY(z ? 0.0f : AndroidUtilities.dp(230.0f));
            this.fragmentView.requestLayout();
            return;
        }
        ValueAnimator valueAnimatorDuration = ValueAnimator.ofFloat(z ? 0.0f : 1.0f, z ? 1.0f : 0.0f).setDuration(150L);
        valueAnimatorDuration.setInterpolator(z ? EaseInterpolators.EASE_OUT : EaseInterpolators.EASE_IN);
        valueAnimatorDuration.addUpdateListener(new AnimationUpdateListener(this, 0));
        valueAnimatorDuration.addListener(new AnimationEndListener(this, z, 0));
        valueAnimatorDuration.start();
    }

    /**
     * z shows or hides the next button; z2 animates the change. Without animation, offset, alpha
     * and visibility are set at once. With animation, a 150 ms fade runs, decelerating when
     * showing and accelerating when hiding, and is kept in animator so the next call can cancel
     * it.
     */
    public final void setNextButtonVisible(boolean z, boolean z2) {
        Animator runningAnimator = this.animator;
        if (runningAnimator != null) {
            runningAnimator.cancel();
            this.animator = null;
        }
        if (!z2) {
            this.buttonAnimator.setOffsetY(z ? 0.0f : AndroidUtilities.dp(70.0f));
            this.nextButton.setAlpha(z ? 1.0f : 0.0f);
            this.nextButton.setVisibility(z ? View.VISIBLE : View.GONE);
            return;
        }
        ValueAnimator valueAnimatorDuration = ValueAnimator.ofFloat(z ? 0.0f : 1.0f, z ? 1.0f : 0.0f).setDuration(150L);
        valueAnimatorDuration.setInterpolator(z ? AndroidUtilities.decelerateInterpolator : AndroidUtilities.accelerateInterpolator);
        valueAnimatorDuration.addUpdateListener(new AnimationUpdateListener(this, 1));
        valueAnimatorDuration.addListener(new AnimationEndListener(this, z, 1));
        valueAnimatorDuration.start();
        this.animator = valueAnimatorDuration;
    }

    /**
     * Digit mode focuses the first field and opens the system keyboard only when the number pad is
     * not shown. Text mode focuses the password field with the keyboard. Pattern mode hides any
     * keyboard, since drawing needs none.
     */
    public final void focusInput() {
        if (isDigitMode()) {
            this.codeInput.digitFields[0].requestFocus();
            if (!isCustomKeyboardVisible()) {
                AndroidUtilities.showKeyboard(this.codeInput.digitFields[0]);
            }
            return;
        }
        if (isTextMode()) {
            this.passwordField.requestFocus();
            AndroidUtilities.showKeyboard(this.passwordField);
        } else if (isPatternMode()) {
            AndroidUtilities.hideKeyboard(this.fragmentView);
        }
    }

    public final void updateFields() {
        // In mode 2 or stage 0 the target text is empty; otherwise it is the current text.
        // Example: in stage 1 of mode 1 the current text always equals itself, so animated is
        // false. In mode 2 animated is true only while the switcher still shows non-empty text.
        String currentText = (this.mode == 2 || this.stage == 0) ? "" : this.passcodeSwitcher.getCurrentView().getText().toString();
        boolean animated = !this.passcodeSwitcher.getCurrentView().getText().equals(currentText)
                && !TextUtils.isEmpty(this.passcodeSwitcher.getCurrentView().getText());
        if (this.mode == 2) {
            this.passcodeSwitcher.setTextAnimated("", animated, false);
        } else if (this.stage == 0) {
            this.passcodeSwitcher.setTextAnimated("", animated, false);
        }
        // Exactly one input is shown for each mode. Pattern mode also shows the back and confirm
        // buttons, except in mode 2, where a drawn pattern is checked without them.
        if (isDigitMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(this.codeInput, true, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.passwordHint, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternView, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternButtons, false, 1.0f, true, animated);
        } else if (isTextMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(this.codeInput, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.passwordHint, true, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternView, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternButtons, false, 1.0f, true, animated);
        } else if (isPatternMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(this.codeInput, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.passwordHint, false, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternView, true, 1.0f, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(this.patternButtons, this.mode != 2, 1.0f, true, animated);
            if (this.stage == 1) {
                this.backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                this.backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        }
        boolean zIsTextMode = isTextMode();
        // Text mode shows the next button through the delayed runnable after 3000 ms. In the else
        // branch zIsTextMode is false, so for digits and patterns the button is hidden at once.
        if (zIsTextMode) {
            com6_2 delayedRunnable = new com6_2(this, zIsTextMode, animated, 8);
            this.delayedRunnable = delayedRunnable;
            AndroidUtilities.runOnUIThread(delayedRunnable, 3000L);
        } else {
            setNextButtonVisible(zIsTextMode, animated);
        }
        setCustomKeyboardVisible(isCustomKeyboardVisible(), animated);
        focusInput();
    }

    /**
     * Assigns row indices in display order, counting up from 0. Example with a fingerprint: utyan
     * 0, hint 1, disable 2, change 3, fingerprint 4, text 5, shadow 6, vibrate 7, hidden 8, hide
     * error 9, size 10, so rowCount is 11. Without one, every row after change moves down by one
     * and rowCount is 10.
     */
    public final void updateRows() {
        this.rowCount = 0;
        this.utyanRow = this.rowCount++;
        this.hintRow = this.rowCount++;
        this.lockChatsDisablePasscodeRow = this.rowCount++;
        this.lockChatsChangePasscodeRow = this.rowCount++;
        try {
            if (FingerprintManagerCompat.from(ApplicationLoader.applicationContext).isHardwareDetected()
                    && AndroidUtilities.isFingerprintEnrolled()) {
                // The fingerprint row exists only when hardware is detected and
                // AndroidUtilities.isFingerprintEnrolled() is true. Otherwise the row is
                // -1, which no list position equals.
                this.lockChatsFingerprintRow = this.rowCount++;
            } else {
                this.lockChatsFingerprintRow = -1;
            }
        } catch (Throwable th) {
            FileLog.e(th);
            this.lockChatsFingerprintRow = -1;
        }
        this.lockChatsTextEnableRow = this.rowCount++;
        this.shadow1Row = this.rowCount++;
        this.lockChatsPatternVibrateRow = this.rowCount++;
        this.lockChatsPatternHiddenRow = this.rowCount++;
        this.lockChatsPatternHideErrorRow = this.rowCount++;
        this.lockChatsPatternSizeRow = this.rowCount++;
    }

    @Override
    public final View createView(Context context) {
        // The same back listener serves whichever action bar this fragment uses;
        // useSimpleActionBar picks the simple one only in mode 0.
        ActionBarMenuListener backCallback = new ActionBarMenuListener(this, 27);
        SimpleActionBar simpleActionBar = this.simpleActionBar;
        if (simpleActionBar != null) {
            simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
            this.simpleActionBar.setActionBarMenuOnItemClick(backCallback);
        } else {
            this.actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            this.actionBar.setAllowOverlayTitle(false);
            this.actionBar.setActionBarMenuOnItemClick(backCallback);
        }
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout contentLayout;
        // Modes 1 and 2 wrap the content in a ScrollView; fillViewport makes the inner frame at
        // least as tall as the visible area.
        if (this.mode == 0) {
            contentLayout = frameLayout;
        } else {
            ScrollView scrollView = new ScrollView(context);
            contentLayout = scrollView;
            scrollView.addView(frameLayout, LayoutHelper.createFrame(-1, -2.0f));
            scrollView.setFillViewport(true);
        }
        // The keyboard-aware root becomes fragmentView, with the content above and the number pad
        // below it.
        KeyboardAwareLayout keyboardAwareLayout = new KeyboardAwareLayout(this, context, contentLayout, 3);
        keyboardAwareLayout.setDelegate(new KeyboardHeightDelegate(this, 4));
        this.fragmentView = keyboardAwareLayout;
        keyboardAwareLayout.addView(contentLayout, LayoutHelper.createLinear(1.0f, -1, 0));
        KeyboardContainerView keyboardContainerView = new KeyboardContainerView(context);
        this.keyboardContainer = keyboardContainerView;
        // 0 and 8 are View.VISIBLE and View.GONE.
        keyboardContainerView.setVisibility(isCustomKeyboardVisible() ? 0 : 8);
        keyboardAwareLayout.addView(this.keyboardContainer, LayoutHelper.createFrame(-1, 230));
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1 || mode == 2) {
                ActionBar actionBar = this.actionBar;
                if (actionBar != null) {
                    actionBar.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
                    this.actionBar.setBackButtonImage(R.drawable.ic_ab_back);
                    this.actionBar.setTitleColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false), false);
                    this.actionBar.setSubtitleColor(Theme.getColor(null, Theme.keySubtitle, false), false);
                    this.actionBar.setCastShadows(false);
                    ActionBarMenu menu = this.actionBar.getActionBarMenu();
                    ActionBarMenuSubItem switchSubItem;
                    // Mode 1 adds a pattern item with id 2 and an overflow item holding a
                    // switch-to-password entry with id 1. Mode 2 adds none, so
                    // PasscodeMenuClickListener receives a null sub-item.
                    if (mode == 1) {
                        this.patternMenuButton = menu.addItem(2, R.drawable.msg_pattern,
                                LocaleController.getString(R.string.PatternPasscode, null));
                        this.switchMenuButton = menu.addItem(0, R.drawable.ic_ab_other);
                        switchSubItem = this.switchMenuButton.addSubItem(1, R.drawable.msg_permissions,
                                LocaleController.getString(R.string.PasscodeSwitchToPassword, null));
                    } else {
                        this.patternMenuButton = null;
                        switchSubItem = null;
                    }
                    this.actionBar.setActionBarMenuOnItemClick(new PasscodeMenuClickListener(this, switchSubItem, 5));
                }
                ViewGroup inputContainer = new FrameLayout(context);
                ViewGroup contentColumn = TextViewFactory.createLinearLayout(context, 1, 1);
                frameLayout.addView(contentColumn, LayoutHelper.createFrame(-1.0f, -1));
                this.lottieView = new RLottieImageView(context);
                this.lottieView.setFocusable(false);
                this.lottieView.setAnimation(R.raw.tsv_setup_intro, 120, 120);
                this.lottieView.setAutoRepeat(false);
                this.lottieView.playAnimation();
                this.lottieView.setVisibility((AndroidUtilities.isHardwareKeyboard() || AndroidUtilities.displaySize.x >= AndroidUtilities.displaySize.y) ? 8 : 0);
                contentColumn.addView(this.lottieView, LayoutHelper.createLinear(120, 120, 1));
                TextView textView = new TextView(context);
                this.titleText = textView;
                textView.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                this.titleText.setTypeface(AndroidUtilities.getBoldTypeface());
                // The title depends on mode, on whether a key already exists, and on inputType.
                // Mode 2 picks between pattern and passcode wording with inputType as well.
                if (mode == 1) {
                    if (!TelegraphSettings.lockChatsKey.isEmpty()) {
                        if (this.inputType == 2) {
                            this.titleText.setText(LocaleController.getString(R.string.PatternEnterNew, null));
                        } else {
                            this.titleText.setText(LocaleController.getString(R.string.EnterNewPasscode, null));
                        }
                    } else if (this.inputType == 2) {
                        this.titleText.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                    } else {
                        this.titleText.setText(LocaleController.getString(R.string.CreatePasscode, null));
                    }
                } else if (this.inputType == 2) {
                    this.titleText.setText(LocaleController.getString(R.string.PatternEnterCurrent, null));
                } else {
                    this.titleText.setText(LocaleController.getString(R.string.EnterYourPasscode, null));
                }
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                this.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                contentColumn.addView(this.titleText, LayoutHelper.createLinear(-2, -2, 1, 0, 16, 0, 0));
                PasscodeSwitcherView passcodeSwitcherView = new PasscodeSwitcherView(context);
                this.passcodeSwitcher = passcodeSwitcherView;
                passcodeSwitcherView.setFactory(new SwitcherViewFactory(context, 5));
                this.passcodeSwitcher.setInAnimation(context, R.anim.alpha_in);
                this.passcodeSwitcher.setOutAnimation(context, R.anim.alpha_out);
                contentColumn.addView(this.passcodeSwitcher, LayoutHelper.createLinear(-2, -2, 1, 20, 8, 20, 0));
                TextView textView2 = new TextView(context);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView2.setTextColor(Theme.getColor(null, Theme.keyLink, false));
                textView2.setPadding(AndroidUtilities.dp(32.0f), 0, AndroidUtilities.dp(32.0f), 0);
                // 16 is CENTER_VERTICAL; it is combined with LEFT (3) in text mode and
                // CENTER_HORIZONTAL (1) otherwise.
                textView2.setGravity(16 | (isTextMode() ? 3 : 1));
                textView2.setOnClickListener(new ContextClickListener(context, 3));
                // The forgot-passcode link appears only in mode 2, where a stored passcode is
                // being asked for.
                textView2.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
                textView2.setText(LocaleController.getString(R.string.ForgotPasscode, null));
                frameLayout.addView(textView2, LayoutHelper.createFrame(-1, 56.0f, 81, 0.0f, 0.0f, 0.0f, 16.0f));
                ViewAnimator.attach(textView2);
                TextView textView3 = new TextView(context);
                this.errorText = textView3;
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                this.errorText.setTextColor(Theme.getColor(null, Theme.keyRedText, false));
                this.errorText.setText(LocaleController.getString(R.string.PasscodesDoNotMatchTryAgain, null));
                this.errorText.setPadding(0, AndroidUtilities.dp(12.0f), 0, AndroidUtilities.dp(12.0f));
                AndroidUtilities.updateViewVisibilityAnimated(this.errorText, false, 1.0f, true, false);
                frameLayout.addView(this.errorText, LayoutHelper.createFrame(-2, -2.0f, 81, 0.0f, 0.0f, 0.0f, 16.0f));
                PasswordHintView passwordHintView = new PasswordHintView(context, null);
                this.passwordHint = passwordHintView;
                passwordHintView.setText(LocaleController.getString(R.string.EnterPassword, null));
                EditTextBoldCursor editTextBoldCursor = new EditTextBoldCursor(context);
                this.passwordField = editTextBoldCursor;
                editTextBoldCursor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                this.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                this.passwordField.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                this.passwordField.setBackground(null);
                this.passwordField.setMaxLines(1);
                this.passwordField.setLines(1);
                this.passwordField.setGravity(LocaleController.isRTL ? 5 : 3);
                this.passwordField.setSingleLine(true);
                // Mode 1 starts the first stage, and the keyboard action reads Next. Mode 2 starts
                // directly at stage 1, and the action reads Done.
                if (mode == 1) {
                    this.stage = 0;
                    this.passwordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    this.stage = 1;
                    this.passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.passwordField.setTypeface(Typeface.DEFAULT);
                this.passwordField.setCursorColor(Theme.getColor(null, Theme.keyInputCursor, false));
                this.passwordField.setCursorSize(AndroidUtilities.dp(20.0f));
                this.passwordField.setCursorWidth(1.5f);
                int padding = AndroidUtilities.dp(16.0f);
                this.passwordField.setPadding(padding, padding, padding, padding);
                this.passwordField.setOnFocusChangeListener(new FieldFocusListener(this, 16));
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(this.passwordField, LayoutHelper.createLinear(1.0f, 0, -2));
                ImageView imageView = new ImageView(context);
                this.passwordToggle = imageView;
                imageView.setImageResource(R.drawable.msg_message);
                this.passwordToggle.setColorFilter(Theme.getColor(null, Theme.keyIcon, false));
                this.passwordToggle.setBackground(Theme.createSelectorDrawable(getThemedColor(Theme.keyListRipple), 1, -1));
                // The visibility toggle is shown only while the first entry of a new passcode is
                // typed.
                AndroidUtilities.updateViewVisibilityAnimated(this.passwordToggle, mode == 1 && this.stage == 0, 0.1f, true, false);
                // The text watcher and the toggle's click listener both get this same
                // AtomicBoolean, so both see one shared flag.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                this.passwordField.addTextChangedListener(new ToggleTextWatcher(this, atomicBoolean, 4));
                this.passwordToggle.setOnClickListener(new ToggleClickListener(this, atomicBoolean, 6));
                linearLayout.addView(this.passwordToggle, LayoutHelper.createLinear(24.0f, 24.0f, 0, 0.0f, 0.0f, 14.0f, 0.0f));
                this.passwordHint.addView(linearLayout, LayoutHelper.createFrame(-2.0f, -1));
                inputContainer.addView(this.passwordHint, LayoutHelper.createLinear(-1, -2, 1, 32, 0, 32, 0));
                this.passwordField.setOnEditorActionListener(new EditorActionListener(this, 19));
                this.passwordField.addTextChangedListener(new PasscodeTextWatcher(this, 0));
                this.passwordField.setCustomSelectionActionModeCallback(new NoActionModeCallback(6));
                this.codeInput = new CodeInputView(5, context, this);
                this.codeInput.setNumbersCount(4, 10);
                for (CodeDigitField codeDigitField : this.codeInput.digitFields) {
                    // When the number pad replaces the system keyboard, focusing a digit field
                    // must not open the system keyboard.
                    codeDigitField.setShowSoftInputOnFocusCompat(!isCustomKeyboardVisible());
                    codeDigitField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    codeDigitField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    codeDigitField.addTextChangedListener(new PasscodeTextWatcher(this, 1));
                    codeDigitField.setOnFocusChangeListener(new FocusListener(this, codeDigitField, 4));
                }
                inputContainer.addView(this.codeInput, LayoutHelper.createFrame(-2, -2.0f, 1, 40.0f, 10.0f, 40.0f, 0.0f));
                contentColumn.addView(inputContainer, LayoutHelper.createLinear(-1, -2, 1, 0, 32, 0, 72));
                int color = Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false);
                // A tempPatternSize above 1 overrides the stored grid size; otherwise the stored
                // size is used. Example: the reset flow sets 3, so a 3 by 3 grid is drawn whatever
                // size is stored.
                int patternSize = this.tempPatternSize;
                if (patternSize <= 1) {
                    patternSize = TelegraphSettings.lockChatsPatternSize;
                }
                PatternView patternView = new PatternView(context, color, color, color, patternSize, patternSize);
                this.patternView = patternView;
                // Vibration, hidden drawing and hidden errors follow the settings toggled in mode
                // 0.
                patternView.setTactileFeedbackEnabled(TelegraphSettings.lockChatsPatternVibrate);
                this.patternView.setInStealthMode(TelegraphSettings.lockChatsPatternHidden);
                this.patternView.setInErrorStealthMode(TelegraphSettings.lockChatsPatternHideError);
                this.patternView.setOnPatternDetectedListener(new TSettingsListener(this));
                inputContainer.addView(this.patternView, LayoutHelper.createFrame(-1, -1.0f, 17, 40.0f, 90.0f, 40.0f, 80.0f));
                // The pattern view and its buttons start hidden; updateFields reveals them in
                // pattern mode.
                this.patternView.setVisibility(View.GONE);
                LinearLayout linearLayout2 = new LinearLayout(context);
                this.patternButtons = linearLayout2;
                linearLayout2.setOrientation(0);
                inputContainer.addView(this.patternButtons, LayoutHelper.createFrame(-1, 40.0f, 81, 40.0f, 0.0f, 40.0f, 30.0f));
                this.patternButtons.setVisibility(View.GONE);
                TextView textView4 = new TextView(context);
                this.backButton = textView4;
                textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                this.backButton.setGravity(Gravity.CENTER_HORIZONTAL);
                this.backButton.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                this.backButton.setBackground(Theme.createRoundDrawable(AndroidUtilities.dp(4.0f), Theme.getColor(null, Theme.keyWindowBackgroundGray, false)));
                this.backButton.setOnClickListener(new ClickListener(this, 0));
                TextView textView5 = TextViewFactory.addAndCreateTextView(this.patternButtons, this.backButton,
                        LayoutHelper.createLinear(-1, -1, 3, 0, 0, 5, 0, 1.0f), context);
                this.confirmButton = textView5;
                textView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                this.confirmButton.setGravity(Gravity.CENTER_HORIZONTAL);
                this.confirmButton.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
                this.confirmButton.setBackground(Theme.createRoundDrawable(AndroidUtilities.dp(4.0f), Theme.getColor(null, Theme.keyWindowBackgroundGray, false)));
                this.confirmButton.setText(LocaleController.getString(R.string.PatternConfirm, null));
                this.confirmButton.setOnClickListener(new ClickListener(this, 1));
                this.patternButtons.addView(this.confirmButton, LayoutHelper.createLinear(-1, -1, 5, 5, 0, 0, 0, 1.0f));
                if (mode == 1) {
                    frameLayout.setTag(Integer.valueOf(Theme.keyWindowBackgroundWhite));
                }
                this.nextButton = new FrameLayout(context);
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(this.nextProgress, "translationZ", new float[]{AndroidUtilities.dp(2.0f), AndroidUtilities.dp(4.0f)}).setDuration(200L));
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this.nextProgress, "translationZ", new float[]{AndroidUtilities.dp(4.0f), AndroidUtilities.dp(2.0f)}).setDuration(200L));
                this.nextButton.setStateListAnimator(stateListAnimator);
                this.nextButton.setOutlineProvider(new RoundOutlineProvider(27));
                FrameLayout frameLayout3 = this.nextButton;
                // buttonAnimator moves nextButton vertically; setNextButtonVisible drives it.
                this.buttonAnimator = new ViewAnimator(frameLayout3);
                frameLayout.addView(this.nextButton, LayoutHelper.createFrame(56, 56.0f, 85, 0.0f, 0.0f, 24.0f, 16.0f));
                this.nextButton.setOnClickListener(new ClickListener(this, 2));
                ProgressArcView progressArcView = new ProgressArcView(context);
                this.nextProgress = progressArcView;
                progressArcView.setTransformType(1);
                this.nextProgress.setProgress(0.0f);
                this.nextProgress.setColor(Theme.getColor(null, Theme.keyFloatingProgress, false));
                this.nextProgress.setDrawBackground(false);
                this.nextButton.setContentDescription(LocaleController.getString(R.string.Next, null));
                this.nextButton.addView(this.nextProgress, LayoutHelper.createFrame(56.0f, 56));
                android.graphics.drawable.Drawable circleDrawable = Theme.createCircleDrawable(AndroidUtilities.dp(56.0f), Theme.getColor(null, Theme.keyFloatingBackground, false), Theme.getColor(null, Theme.keyFloatingBackgroundPressed, false));
                this.nextButton.setBackground(circleDrawable);
                // Runs only after every input view exists, because it changes the visibility of
                // all of them.
                updateFields();
            }
        } else {
            // Mode 0 builds the settings list under the simple action bar, with a reset menu item
            // of id 0 that uses the ic_reset icon.
            setHasOwnBackground(true);
            this.simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
            this.simpleActionBar.setSubtitle(LocaleController.getString(R.string.LockChatsSection, null));
            this.simpleActionBar.createMenu().addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));
            frameLayout.setTag(Integer.valueOf(Theme.keyWindowBackgroundGray));
            RecyclerListView recyclerListView = new RecyclerListView(context);
            this.listView = recyclerListView;
            recyclerListView.setSections();
            this.listView.setSectionsDrawBackground(true);
            ListLayoutManager listLayoutManager = new ListLayoutManager(context, 1, 14, false);
            this.layoutManager = listLayoutManager;
            this.listView.setLayoutManager(listLayoutManager);
            this.listView.setVerticalScrollBarEnabled(false);
            // With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows in
            // place without animation.
            this.listView.setItemAnimator(null);
            this.listView.setLayoutAnimation(null);
            frameLayout.addView(this.listView, LayoutHelper.createFrame(-1.0f, -1));
            LockChatsAdapter lockChatsAdapter = new LockChatsAdapter(this, context);
            this.adapter = lockChatsAdapter;
            this.listView.setAdapter(lockChatsAdapter);
            this.listView.setOnItemClickListener(new ItemClickListener(this, 21));
            this.listView.setOnItemLongClickListener(new TSettingsListener(this));
        }
        return this.fragmentView;
    }

    @Override
    public final void didReceivedNotification(int id, int account, Object... args) {
        // Reacts only in mode 0, and only when settingsUpdated comes with no arguments or with
        // true as its first argument; then the rows are rebuilt, since the fingerprint row may
        // appear or vanish.
        if (id == NotificationCenter.settingsUpdated && (args.length == 0 || (Boolean) args[0]) && this.mode == 0) {
            updateRows();
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return this.listView;
    }

    @Override
    public final ArrayList getThemeDescriptions() {
        // The pattern view's description uses this delegate as its theme-change callback.
        ThemeUpdateDelegate themeUpdateDelegate = new ThemeUpdateDelegate(this, 3);
        ArrayList arrayList = new ArrayList<>();
        // Window and action bar entries are added only for the passcode modes. The entries after
        // this block are added in every mode, so some refer to views that are null in the current
        // mode.
        if (this.mode != 0) {
            arrayList.add(new SettingsThemeDescription(this.fragmentView, 262145, null, null, null, null, Theme.keyWindowBackgroundWhite));
            arrayList.add(new SettingsThemeDescription(this.fragmentView, 262145, null, null, null, null, Theme.keyWindowBackgroundGray));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 1, null, null, null, null, Theme.keyActionBarDefault));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 64, null, null, null, null, Theme.keyActionBarDefaultIcon));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 128, null, null, null, null, Theme.keyActionBarActionModeDefault));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 256, null, null, null, null, Theme.keyActionBarDefaultSubmenuBackground));
            arrayList.add(new SettingsThemeDescription(this.actionBar, Integer.MIN_VALUE, null, null, null, null, Theme.keyActionBarDefaultSelector));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 1073741824, null, null, null, null, Theme.keyActionBarDefaultTitle));
            arrayList.add(new SettingsThemeDescription(this.actionBar, 1073741832, null, null, null, null, Theme.keyActionBarDefaultSubtitle));
        }
        arrayList.add(new SettingsThemeDescription(this.listView, 16, new Class[]{TextCheckCell.class, HeaderCell2.class, TextSettingsCell.class}, null, null, null, Theme.keyWindowBackgroundWhite));
        arrayList.add(new SettingsThemeDescription(this.titleText, 4, null, null, null, null, Theme.keyRedText));
        arrayList.add(new SettingsThemeDescription(this.passwordField, 4, null, null, null, null, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.passwordField, 32, null, null, null, null, Theme.keyInputUnderline));
        arrayList.add(new SettingsThemeDescription(this.passwordField, 65568, null, null, null, null, Theme.keyInputCursor));
        arrayList.add(new SettingsThemeDescription(this.listView, 32, new Class[]{HeaderCell.class}, null, null, null, Theme.keyHeaderTitle));
        arrayList.add(new SettingsThemeDescription(this.patternView, 0, null, null, null, themeUpdateDelegate, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.backButton, 32, null, null, null, null, Theme.keyWindowBackgroundGray));
        arrayList.add(new SettingsThemeDescription(this.backButton, 4, null, null, null, null, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.confirmButton, 32, null, null, null, null, Theme.keyWindowBackgroundGray));
        arrayList.add(new SettingsThemeDescription(this.confirmButton, 4, null, null, null, null, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.keyValueText));
        arrayList.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.keySwitchOn));
        arrayList.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.keySwitchOff));
        arrayList.add(new SettingsThemeDescription(this.listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.keyWindowBackgroundWhiteBlackText));
        arrayList.add(new SettingsThemeDescription(this.listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.keyHeaderText));
        arrayList.add(new SettingsThemeDescription(this.listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.keyHeaderValue));
        return arrayList;
    }

    @Override
    public final boolean hasForceLightStatusBar() {
        return this.mode != 0;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return this.mode == 0;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setCustomKeyboardVisible(isCustomKeyboardVisible(), false);
        if (this.lottieView != null) {
            this.lottieView.setVisibility((AndroidUtilities.isHardwareKeyboard() || AndroidUtilities.displaySize.x >= AndroidUtilities.displaySize.y) ? 8 : 0);
        }
        CodeInputViewBase codeInput = this.codeInput;
        if (codeInput != null) {
            CodeDigitField[] digitFields = codeInput.digitFields;
            if (digitFields != null) {
                for (CodeDigitField codeDigitField : digitFields) {
                    codeDigitField.setShowSoftInputOnFocusCompat(!isCustomKeyboardVisible());
                }
            }
        }
    }

    @Override
    public final boolean onFragmentCreate() {
        super.onFragmentCreate();
        updateRows();
        if (this.notificationSubscription != null) {
            this.notificationSubscription.removeAll();
            this.notificationSubscription = null;
        }
        if (this.mode == 0) {
            NotificationCenter notificationCenter = NotificationCenter.getGlobalInstance();
            NotificationSubscription notificationSubscription = new NotificationSubscription(notificationCenter, this);
            notificationSubscription.add(NotificationCenter.settingsUpdated);
            this.notificationSubscription = notificationSubscription;
        }
        return true;
    }

    @Override
    public final void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (this.notificationSubscription != null) {
            this.notificationSubscription.removeAll();
            this.notificationSubscription = null;
        }
        AndroidUtilities.removeAdjustResize(getParentActivity(), this.classGuid);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AndroidUtilities.requestAdjustResize(getParentActivity(), this.classGuid);
    }

    @Override
    public final void onResume() {
        super.onResume();
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (this.mode != 0 && !isCustomKeyboardVisible()) {
            AndroidUtilities.runOnUIThread(new SectionRunnable(this, 0), 200L);
        }
        AndroidUtilities.requestAltFocusable(getParentActivity(), this.classGuid);
        if (isCustomKeyboardVisible()) {
            AndroidUtilities.hideKeyboard(this.fragmentView);
            AndroidUtilities.requestAdjustNothing(getParentActivity(), this.classGuid);
        }
    }

    @Override
    public final void onTransitionAnimationEnd(boolean z, boolean z2) {
        if (z && this.mode != 0) {
            focusInput();
        }
    }

    @Override
    public final boolean useSimpleActionBar() {
        return this.mode == 0;
    }
}
