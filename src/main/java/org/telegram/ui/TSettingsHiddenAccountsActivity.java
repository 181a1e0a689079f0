/*
 * Manages the lock that guards hidden accounts, in one of three layouts picked by mode. Mode 0
 * lists the hidden-account options, whose positions come from updateRows. Mode 1 takes a new code,
 * password or pattern twice: onNextStep stores the first entry in firstPin, and onSubmit checks
 * the second against it and saves a salted SHA-256 hash in TelegraphSettings. Mode 2 checks an
 * entry against that hash with checkPasscode. Static helpers let listener and adapter classes
 * outside this type read the row fields and handle clicks, long-clicks and resets;
 * onFragmentCreate must run updateRows before any of them reads a row.
 */
package org.telegram.ui;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import misc.RoundOutlineProvider;
import misc.NoActionModeCallback;
import ir.ilmili.telegraph.patternview.PatternView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.messenger.NotificationChannels;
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
import pattern.PatternDisplayMode;
import recycler.ListLayoutManager;

public class TSettingsHiddenAccountsActivity extends BaseFragment implements NotificationCenterDelegate {

    /**
     * Selects the layout: 0 is the option list, 1 sets or replaces the lock, 2 checks the current
     * lock. It also drives the status bar, edge-to-edge and simple action bar overrides below.
     */
    public final int mode;
    /**
     * Overflow item that offers the switch to password entry; it exists only in mode 1 and stays
     * null otherwise. onNextStep hides it so the lock type cannot change during confirmation.
     */
    public ActionBarMenuItem actionBarMenu;

    public HiddenAccountsAdapter listAdapter;
    private RecyclerListView listView;
    public boolean hasOwnBackground;
    /**
     * Only used for mode 1. In mode 2 the is*Mode checks read TelegraphSettings.hiddenAccountsKeyType
     * instead.
     */
    public int lockType;

    /**
     * Kept as a single instance so onSubmit can pull it from codeInputView's queue with
     * removeCallbacks before posting a new task after a mismatch.
     */
    public final SectionRunnable delayedHideTask = new SectionRunnable(this, 1);
    /**
     * Holds the last runnable that updateViews posted with a 3000 ms delay in password mode.
     */
    public androidx.media3.common.util.com6_2 dimAnimator;

    /**
     * Row positions in the option list, all set by updateRows; fingerprint is -1 when that row is
     * left out, so no adapter position can match it.
     */
    private int hintRow;
    private int hiddenAccountsDisablePasscodeRow;
    private int hiddenAccountsChangePasscodeRow;
    private int hiddenAccountsWithoutPasswordRow;
    private int hiddenAccountsShowNotificationRow;
    private int hiddenAccountsHideOnBackgroundRow;
    private int hiddenAccountsFingerprintRow;
    private int hiddenAccountsPatternVibrateRow;
    private int hiddenAccountsPatternHiddenRow;
    private int hiddenAccountsPatternHideErrorRow;
    private int hiddenAccountsPatternSizeRow;
    private int shadow1Row;
    private int utyanRow;
    /**
     * Number of list items after updateRows: 13 when the fingerprint row is present (positions 0
     * to 12), 12 without it.
     */
    public int rowCount;

    public RLottieImageView introAnimationView;
    public NotificationSubscription notificationSubscription;
    public ActionBarMenuItem secondActionBarMenu;
    /**
     * Four digit fields for the numeric lock; getCode joins them into the value that is hashed or
     * compared.
     */
    public CodeInputView codeInputView;
    public PasscodeSwitcherView codeSwitcher;
    public PasswordHintView passwordHintView;
    public EditTextBoldCursor passwordField;
    public KeyboardContainerView keyboardView;
    public ImageView visibilityButton;
    public ViewAnimator nextButtonHelper;
    public ProgressArcView nextProgressView;
    public FrameLayout nextButton;
    public TextView mismatchView;
    public TextView titleView;
    /**
     * The running next-button animation; animateNextButton cancels it before starting another, so
     * two fades never fight over alpha.
     */
    public ValueAnimator fadeAnimator;

    /**
     * Set only in mode 0, when the list view is created.
     */
    @Keep
    private LinearLayoutManager layoutManager;
    /**
     * 0 while the first value is entered in mode 1, and 1 in the confirmation step and for all of
     * mode 2. updateViews and the pattern back button read it to pick their text.
     */
    public int passcodeStage;

    public PatternView patternView;
    /**
     * First entry captured by onNextStep; onSubmit in mode 1 compares the repeat against it and
     * hashes it, so onNextStep must run first.
     */
    public String firstPin;
    /**
     * Pattern grid size override. Any value above 1 wins over
     * TelegraphSettings.hiddenAccountsPatternSize when the pattern view is built and is saved by
     * onSubmit; the default 0 keeps the stored size.
     */
    public int patternSize;
    public LinearLayout patternButtonsLayout;
    public TextView backButton;
    public TextView confirmButton;

    /**
     * Static accessors like this one let code outside this class read the private row positions;
     * each returns whatever the last updateRows call assigned.
     */
    public static int getShowNotificationRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsShowNotificationRow;
    }

    public static int getHideOnBackgroundRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsHideOnBackgroundRow;
    }

    public static int getChangePasscodeRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsChangePasscodeRow;
    }

    public static int getDisablePasscodeRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsDisablePasscodeRow;
    }

    public static int getPatternSizeRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsPatternSizeRow;
    }

    /**
     * Several of these accessors return the same simpleActionBar or actionBar field under
     * different names.
     */
    public static SimpleActionBar getSimpleActionBar(TSettingsHiddenAccountsActivity act) {
        return act.simpleActionBar;
    }

    public static int getShadow1Row(TSettingsHiddenAccountsActivity act) {
        return act.shadow1Row;
    }

    public static ActionBar getActionBar(TSettingsHiddenAccountsActivity act) {
        return act.actionBar;
    }

    public static SimpleActionBar getSimpleActionBarForTitle(TSettingsHiddenAccountsActivity act) {
        return act.simpleActionBar;
    }

    public static SimpleActionBar getSimpleActionBarForSubtitle(TSettingsHiddenAccountsActivity act) {
        return act.simpleActionBar;
    }

    public static ActionBar getActionBarForMenu(TSettingsHiddenAccountsActivity act) {
        return act.actionBar;
    }

    /**
     * lockType is 0 for digits, 1 for a text password and 2 for a pattern, as the is*Mode checks
     * read it.
     */
    public TSettingsHiddenAccountsActivity(int mode, int lockType) {
        super(null);
        this.mode = mode;
        this.lockType = lockType;
    }

    // The stored hash is SHA-256 over salt + passcode + salt; an empty salt means a legacy MD5 hash,
    // which is upgraded to the salted form on the first successful check.
    public static boolean checkPasscode(String passcode) {
        // An empty salt array selects the unsalted MD5 comparison; any other length selects the
        // salted SHA-256 check below.
        if (TelegraphSettings.hiddenAccountsKeySaltBytes.length == 0) {
            boolean result = Utilities.MD5(passcode).equals(TelegraphSettings.hiddenAccountsKey);
            if (result) {
                try {
                    // A fresh 16-byte salt is created only after the MD5 match succeeds, so a
                    // wrong entry leaves the stored key untouched.
                    TelegraphSettings.hiddenAccountsKeySaltBytes = new byte[16];
                    Utilities.random.nextBytes(TelegraphSettings.hiddenAccountsKeySaltBytes);
                    byte[] passcodeBytes = passcode.getBytes(StandardCharsets.UTF_8);
                    // The buffer holds salt, then passcode bytes, then salt again. For "1234" that
                    // is 4 UTF-8 bytes, so the buffer is 36 bytes and the second salt copy starts
                    // at offset 20.
                    byte[] bytes = new byte[32 + passcodeBytes.length];
                    System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, 0, 16);
                    System.arraycopy(passcodeBytes, 0, bytes, 16, passcodeBytes.length);
                    System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, passcodeBytes.length + 16, 16);
                    TelegraphSettings.hiddenAccountsKey = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                    // The salt is stored as Base64 and decoded back, so the bytes in memory are
                    // the ones a later load of the saved string would give.
                    TelegraphSettings.hiddenAccountsKeySalt = TelegraphSettings.hiddenAccountsKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.hiddenAccountsKeySaltBytes, Base64.DEFAULT) : "";
                    if (!TelegraphSettings.hiddenAccountsKeySalt.isEmpty()) {
                        TelegraphSettings.hiddenAccountsKeySaltBytes = Base64.decode(TelegraphSettings.hiddenAccountsKeySalt, Base64.DEFAULT);
                    } else {
                        TelegraphSettings.hiddenAccountsKeySaltBytes = new byte[0];
                    }
                    // Saves both the new hash and the salt; if anything here throws, the error is
                    // only logged and the check still reports the match.
                    TelegraphSettings.saveHiddenAccountsKey();
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            // Reports the MD5 result, which was computed before the upgrade attempt and does not
            // depend on its outcome.
            return result;
        } else {
            try {
                byte[] passcodeBytes = passcode.getBytes(StandardCharsets.UTF_8);
                byte[] bytes = new byte[32 + passcodeBytes.length];
                // Same layout as the upgrade path. A salt shorter than 16 bytes makes arraycopy
                // throw, which lands in the catch and yields false.
                System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, 0, 16);
                System.arraycopy(passcodeBytes, 0, bytes, 16, passcodeBytes.length);
                System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, passcodeBytes.length + 16, 16);
                String hash = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                // Compares against hex from the same bytesToHex call used when the hash was
                // stored, so both strings are written the same way.
                return TelegraphSettings.hiddenAccountsKey.equals(hash);
            } catch (Exception e) {
                FileLog.e(e);
            }
            // Any failure while hashing counts as a wrong passcode.
            return false;
        }
    }

    /**
     * With no stored key, opens TSettingsSectionActivity with argument 22. Otherwise opens the
     * check screen (mode 2), passing the stored key type as lockType in both branches.
     */
    public static BaseFragment createInstance() {
        if (TelegraphSettings.hiddenAccountsKey.isEmpty()) {
            return new TSettingsSectionActivity(22);
        } else {
            if (TelegraphSettings.hiddenAccountsKeyType == 2) {
                return new TSettingsHiddenAccountsActivity(2, 2);
            } else {
                return new TSettingsHiddenAccountsActivity(2, TelegraphSettings.hiddenAccountsKeyType);
            }
        }
    }

    /**
     * Maps a row to a link code. The disable and change rows copy their link at once. The toggle
     * and size rows open a sheet with Copy Link at index 0 and Reset at index 1, shown in red.
     * onRowConfirmed takes the same code and row and treats which 0 as copy and any other value as
     * reset. Disabled views and rows with no code return false, so the long press is not consumed.
     */
    public static boolean onItemLongClick(TSettingsHiddenAccountsActivity act, View view, int position) {
        if (!view.isEnabled()) {
            return false;
        }
        int code;
        boolean allow;
        if (position == act.hiddenAccountsDisablePasscodeRow) {
            code = 2001;
            allow = false;
        } else if (position == act.hiddenAccountsChangePasscodeRow) {
            code = 2003;
            allow = false;
        } else if (position == act.hiddenAccountsWithoutPasswordRow) {
            code = 2004;
            allow = true;
        } else if (position == act.hiddenAccountsShowNotificationRow) {
            code = 2005;
            allow = true;
        } else if (position == act.hiddenAccountsFingerprintRow) {
            code = 2006;
            allow = true;
        } else if (position == act.hiddenAccountsPatternVibrateRow) {
            code = 2007;
            allow = true;
        } else if (position == act.hiddenAccountsPatternHiddenRow) {
            code = 2008;
            allow = true;
        } else if (position == act.hiddenAccountsPatternHideErrorRow) {
            code = 2009;
            allow = true;
        } else if (position == act.hiddenAccountsPatternSizeRow) {
            code = 2010;
            allow = true;
        } else {
            // Any position not matched above, such as the hint, shadow or top row, ends here
            // without a code.
            if (position != act.hiddenAccountsHideOnBackgroundRow) {
                return false;
            }
            code = 2011;
            allow = true;
        }
        if (allow) {
            BottomSheet popupLayout = AlertDialogFactory.createSheet(act.getParentActivity(), false, false, null);
            String[] items = {LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
            int[] icons = {R.drawable.msg_link, R.drawable.ic_reset};
            ChatLinkMenuListener listener = new ChatLinkMenuListener(code, position, 0, act);
            popupLayout.items = items;
            popupLayout.itemIcons = icons;
            popupLayout.onClickListener = listener;
            act.showDialog(popupLayout);
            popupLayout.setItemColorKey(1, Theme.key_dialogRedText, Theme.key_dialogRedIcon);
            return true;
        } else if (code > 0) {
            DialogHelper.getInstance();
            AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(code));
            // The bulletin text is built from the LinkCopied string together with the same code
            // that went to the clipboard.
            BulletinFactory.of(act).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, code, null, " ", new StringBuilder()), act.resourceProvider).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears only the key string and saves it; salt and key type are left as they were. Because
     * the key is empty, createInstance will treat the lock as not set. Before closing, the first
     * visible HeaderCell2 is turned red.
     */
    public static void resetHiddenAccounts(TSettingsHiddenAccountsActivity act) {
        TelegraphSettings.hiddenAccountsKey = "";
        TelegraphSettings.saveHiddenAccountsKey();
        int count = act.listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = act.listView.getChildAt(i);
            if (child instanceof HeaderCell2) {
                ((HeaderCell2) child).setTextColor(Theme.getColor(null, Theme.key_redText, false));
                break;
            }
        }
        act.finishFragment();
    }

    /**
     * which 0 copies the row's setting link. Any other value resets the row: it removes the stored
     * preference and puts the in-memory field back to its default, which is true for fingerprint
     * and vibrate, false for the other toggles, and 3 for the pattern size.
     */
    public static void onRowConfirmed(TSettingsHiddenAccountsActivity act, int code, int row, int which) {
        if (which == 0) {
            DialogHelper.getInstance();
            AndroidUtilities.addToClipboard(DialogHelper.getSettingLink(code));
            BulletinFactory.of(act).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, code, null, " ", new StringBuilder()), act.resourceProvider).show();
        } else {
            if (row == act.hiddenAccountsFingerprintRow) {
                TelegraphSettings.removePreference("hidden_accounts_key_use_fingerprint");
                TelegraphSettings.hiddenAccountsKeyUseFingerprint = true;
            } else if (row == act.hiddenAccountsWithoutPasswordRow) {
                TelegraphSettings.removePreference("hidden_accounts_without_password");
                TelegraphSettings.hiddenAccountsWithoutPassword = false;
            } else if (row == act.hiddenAccountsShowNotificationRow) {
                TelegraphSettings.removePreference("hidden_accounts_show_notification");
                TelegraphSettings.hiddenAccountsShowNotification = false;
            } else if (row == act.hiddenAccountsHideOnBackgroundRow) {
                TelegraphSettings.removePreference("hidden_accounts_hide_on_back");
                TelegraphSettings.hiddenAccountsHideOnBackground = false;
                // Tells the running LaunchActivity, if there is one, so it re-reads the
                // hide-on-background value now.
                if (LaunchActivity.instance != null) {
                    LaunchActivity.instance.refreshHiddenAccounts();
                }
            } else if (row == act.hiddenAccountsPatternVibrateRow) {
                TelegraphSettings.removePreference("hidden_accounts_pattern_vibrate");
                TelegraphSettings.hiddenAccountsPatternVibrate = true;
            } else if (row == act.hiddenAccountsPatternHiddenRow) {
                TelegraphSettings.removePreference("hidden_accounts_pattern_hidden");
                TelegraphSettings.hiddenAccountsPatternHidden = false;
            } else if (row == act.hiddenAccountsPatternHideErrorRow) {
                TelegraphSettings.removePreference("hidden_accounts_pattern_hide_error");
                TelegraphSettings.hiddenAccountsPatternHideError = false;
            } else if (row == act.hiddenAccountsPatternSizeRow) {
                // Only the size preference is cleared when no pattern lock exists. With a pattern
                // lock, a new pattern must be drawn, and onSubmit writes patternSize 3 into the
                // settings only after that pattern is saved.
                if (!TelegraphSettings.hiddenAccountsKey.isEmpty() && TelegraphSettings.hiddenAccountsKeyType == 2) {
                    // a pattern lock must be redrawn with the default size
                    TSettingsHiddenAccountsActivity a = new TSettingsHiddenAccountsActivity(1, 2);
                    a.patternSize = 3;
                    act.presentFragment(a);
                } else {
                    TelegraphSettings.removePreference("hidden_accounts_pattern_size");
                    TelegraphSettings.hiddenAccountsPatternSize = 3;
                }
            }
            // Rebinds only the changed row so it shows the restored value.
            act.listAdapter.notifyItemChanged(row);
        }
    }

    /**
     * Handles taps on enabled rows. Each toggle flips the static field, persists it under its
     * preference key and leaves the new value in b. The disable row opens a confirmation whose
     * turn-off button goes to TSettingsListener and is colored red. The change row opens mode 1
     * with the current lockType, and the size row opens a slider.
     */
    public static void onRowClick(TSettingsHiddenAccountsActivity act, View view, int position) {
        if (view.isEnabled()) {
            boolean b = false;
            if (position == act.hiddenAccountsDisablePasscodeRow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(act.getParentActivity());
                builder.dialog.title = LocaleController.getString(R.string.HiddenAccountsDisable, null);
                builder.dialog.message = LocaleController.getString(R.string.AreYouSure, null);
                String s = LocaleController.getString(R.string.Cancel, null);
                builder.setNegativeButton(s, null);
                s = LocaleController.getString(R.string.DisablePasscodeTurnOff, null);
                builder.setPositiveButton(s, new TSettingsListener(act));
                AlertDialog dialog = builder.dialog;
                dialog.show();
                ((TextView) dialog.getButton(-1)).setTextColor(Theme.getColor(null, Theme.key_dialogRedText, false));
            } else if (position == act.hiddenAccountsChangePasscodeRow) {
                act.presentFragment(new org.telegram.ui.TSettingsHiddenAccountsActivity(1, act.lockType));
            } else if (position == act.hiddenAccountsWithoutPasswordRow) {
                // The in-memory field and the stored preference are written together so the two
                // cannot drift apart.
                b = !TelegraphSettings.hiddenAccountsWithoutPassword;
                TelegraphSettings.hiddenAccountsWithoutPassword = b;
                TelegraphSettings.putBoolean2("hidden_accounts_without_password", b);
            } else if (position == act.hiddenAccountsShowNotificationRow) {
                b = !TelegraphSettings.hiddenAccountsShowNotification;
                TelegraphSettings.hiddenAccountsShowNotification = b;
                TelegraphSettings.putBoolean2("hidden_accounts_show_notification", b);
                // The notification is rebuilt for this fragment's account right after the flag
                // changes.
                NotificationChannels.getInstance(act.currentAccount).updateHiddenAccountsNotification();
            } else if (position == act.hiddenAccountsHideOnBackgroundRow) {
                b = !TelegraphSettings.hiddenAccountsHideOnBackground;
                TelegraphSettings.hiddenAccountsHideOnBackground = b;
                TelegraphSettings.putBoolean2("hidden_accounts_hide_on_back", b);
                // As on reset, the running LaunchActivity is told to refresh so the new value
                // applies at once.
                if (LaunchActivity.instance != null) {
                    LaunchActivity.instance.refreshHiddenAccounts();
                }
            } else if (position == act.hiddenAccountsFingerprintRow) {
                b = !TelegraphSettings.hiddenAccountsKeyUseFingerprint;
                TelegraphSettings.hiddenAccountsKeyUseFingerprint = b;
                TelegraphSettings.putBoolean2("hidden_accounts_key_use_fingerprint", b);
            } else if (position == act.hiddenAccountsPatternVibrateRow) {
                b = !TelegraphSettings.hiddenAccountsPatternVibrate;
                TelegraphSettings.hiddenAccountsPatternVibrate = b;
                TelegraphSettings.putBoolean2("hidden_accounts_pattern_vibrate", b);
            } else if (position == act.hiddenAccountsPatternHiddenRow) {
                b = !TelegraphSettings.hiddenAccountsPatternHidden;
                TelegraphSettings.hiddenAccountsPatternHidden = b;
                TelegraphSettings.putBoolean2("hidden_accounts_pattern_hidden", b);
            } else if (position == act.hiddenAccountsPatternHideErrorRow) {
                b = !TelegraphSettings.hiddenAccountsPatternHideError;
                TelegraphSettings.hiddenAccountsPatternHideError = b;
                TelegraphSettings.putBoolean2("hidden_accounts_pattern_hide_error", b);
            } else if (position == act.hiddenAccountsPatternSizeRow) {
                // The slider runs from 2 to 5 and starts at the current size; TSettingsListener
                // receives the chosen value.
                DialogHelper.showSliderDialog(act, act.getParentActivity(), LocaleController.getString(R.string.PatternSize, null), 2, 5, TelegraphSettings.hiddenAccountsPatternSize, new TSettingsListener(act));
            }

            // Rows that are not check cells, such as disable, change and size, stop here;
            // otherwise b, still false, would uncheck them.
            if (!(view instanceof TextCheckCell)) {
                return;
            }

            ((TextCheckCell) view).setChecked(b);
        }
    }

    public static int getUtyanRow(TSettingsHiddenAccountsActivity act) {
        return act.utyanRow;
    }

    public static int getHintRow(TSettingsHiddenAccountsActivity act) {
        return act.hintRow;
    }

    public static SimpleActionBar getSimpleActionBarForBack(TSettingsHiddenAccountsActivity act) {
        return act.simpleActionBar;
    }

    public static int getFingerprintRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsFingerprintRow;
    }

    public static int getWithoutPasswordRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsWithoutPasswordRow;
    }

    public static int getPatternVibrateRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsPatternVibrateRow;
    }

    public static int getPatternHiddenRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsPatternHiddenRow;
    }

    public static int getPatternHideErrorRow(TSettingsHiddenAccountsActivity act) {
        return act.hiddenAccountsPatternHideErrorRow;
    }

    /**
     * Reacts only to hiddenAccountsSettingsChanged, and only when there are no args or the first
     * arg is true. Only the list layout (mode 0) then recomputes its rows and reloads the adapter;
     * lock screens ignore it.
     */
    @Override
    public final void didReceivedNotification(int notificationType, int account, Object... args) {
        if (notificationType != NotificationCenter.hiddenAccountsSettingsChanged) {
            return;
        }
        if ((args.length == 0 || (Boolean) args[0])) {
            if (mode != 0) {
                return;
            }
            updateRows();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * In code mode, posts a ViewRunnable to each digit field 75 ms apart and then runs the given
     * runnable 350 ms after the last one. With four fields the posts land at 0, 75, 150 and 225 ms
     * and the runnable at 4*75+350 = 650 ms. Every other mode runs the runnable right away.
     */
    public final void runAfterKeyboardHidden(Runnable runnable) {
        if (!isCodeMode()) {
            runnable.run();
            return;
        }
        for (int i = 0; i < codeInputView.digitFields.length; i++) {
            CodeDigitField view = codeInputView.digitFields[i];
            view.postDelayed(new ViewRunnable(view, 1), i * 75L);
        }
        codeInputView.postDelayed(new RunnableWrapper(this, runnable, 22), codeInputView.digitFields.length * 75L + 350L);
    }

    /**
     * True only for code entry outside mode 0, on a non-tablet, not in multi-window, and with
     * display width smaller than height. When true, the in-app keyboardView replaces the system
     * keyboard.
     */
    public final boolean isLandscapeLayout() {
        return isCodeMode() && mode != 0 && !AndroidUtilities.isTablet() && AndroidUtilities.displaySize.x < AndroidUtilities.displaySize.y && !AndroidUtilities.isInMultiwindow;
    }

    /**
     * Mode 1 reads lockType because the type being created may differ from the stored one; mode 2
     * reads the stored type; mode 0 makes all three checks false.
     */
    public final boolean isPasswordMode() {
        return (mode == 1 && lockType == 1)
                || (mode == 2 && TelegraphSettings.hiddenAccountsKeyType == 1);
    }

    public final boolean isPatternMode() {
        return (mode == 1 && lockType == 2)
                || (mode == 2 && TelegraphSettings.hiddenAccountsKeyType == 2);
    }

    public final boolean isCodeMode() {
        return (mode == 1 && lockType == 0)
                || (mode == 2 && TelegraphSettings.hiddenAccountsKeyType == 0);
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise gives haptic feedback that ignores
     * the global setting, then shows the error state for the active input. Digit fields and the
     * password box are also shaken (amplitude 10 and 4); the pattern only switches to its Wrong
     * display.
     */
    public final void shakeInput() {
        if (getParentActivity() != null) {
            try {
                fragmentView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            } catch (Exception ignored) {
            }
            if (isCodeMode()) {
                for (CodeDigitField v : codeInputView.digitFields) {
                    v.animateErrorProgress(1);
                }
            } else if (isPatternMode()) {
                patternView.setDisplayMode(PatternDisplayMode.Wrong);
            } else {
                passwordHintView.animateError(1);
            }
            if (!isPatternMode())
                AndroidUtilities.shakeView(isCodeMode() ? 10 : 4, isCodeMode() ? codeInputView : passwordHintView, new SectionRunnable(this, 2));
        }
    }

    /**
     * Mode 1 checks that the repeat matches firstPin and then stores a new salted hash. Mode 2
     * checks the entry against the stored hash, with a retry wait and a failure count. Both hide
     * the keyboard and finish through runAfterKeyboardHidden.
     */
    public final void onSubmit() {
        // Rejects an empty password or a pattern of fewer than two points before any comparison;
        // code entry has no length check here.
        if (((isPasswordMode() && passwordField.getText().length() == 0) || (isPatternMode() && patternView.getPattern().size() < 2))) {
            shakeInput();
            return;
        }
        // Outside code mode this reads the text field, so in pattern mode it holds field text that
        // the pattern branches below do not use.
        String password = isCodeMode() ? codeInputView.getCode() : passwordField.getText().toString();
        if (mode == 1) {
            if (lockType == 2) {
                // On a pattern mismatch, shows an error bulletin, vibrates the title and clears
                // the other inputs, but stays in the confirmation step.
                if (!firstPin.equals(patternView.getPatternString())) {
                    BulletinFactory bulletinFactory = BulletinFactory.of(this);
                    bulletinFactory.createErrorBulletin(LocaleController.getString(R.string.PatternDoNotMatch, null), null).show();
                    AndroidUtilities.vibrateView(titleView);
                    patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    for (CodeDigitField codeDigitField : codeInputView.digitFields) {
                        codeDigitField.setText("");
                    }
                    passwordField.setText("");
                    return;
                }
            } else {
                // On a digit or password mismatch, shows the mismatch label, clears and refocuses
                // the input, shakes it, and swaps any pending delayedHideTask for a freshly posted
                // SectionRunnable 3.
                if (!firstPin.equals(password)) {
                    AndroidUtilities.updateViewVisibilityAnimated(mismatchView, true);
                    for (CodeDigitField v : codeInputView.digitFields) {
                        v.setText("");
                    }
                    if (isCodeMode()) {
                        codeInputView.digitFields[0].requestFocus();
                    }
                    passwordField.setText("");
                    shakeInput();
                    codeInputView.removeCallbacks(delayedHideTask);
                    codeInputView.post(new SectionRunnable(this, 3));
                    return;
                }
            }
            // Read before the key is overwritten, so PasscodeSavedRunnable can tell a first-time
            // setup from a change.
            boolean first = TelegraphSettings.hiddenAccountsKey.isEmpty();
            try {
                // A new random salt on every save means the same passcode gives a different stored
                // hash each time.
                TelegraphSettings.hiddenAccountsKeySaltBytes = new byte[16];
                Utilities.random.nextBytes(TelegraphSettings.hiddenAccountsKeySaltBytes);
                byte[] passcodeBytes = firstPin.getBytes(StandardCharsets.UTF_8);
                byte[] bytes = new byte[32 + passcodeBytes.length];
                System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, 0, 16);
                System.arraycopy(passcodeBytes, 0, bytes, 16, passcodeBytes.length);
                System.arraycopy(TelegraphSettings.hiddenAccountsKeySaltBytes, 0, bytes, passcodeBytes.length + 16, 16);
                TelegraphSettings.hiddenAccountsKey = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                TelegraphSettings.hiddenAccountsKeySalt = TelegraphSettings.hiddenAccountsKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.hiddenAccountsKeySaltBytes, Base64.DEFAULT) : "";
                if (!TelegraphSettings.hiddenAccountsKeySalt.isEmpty()) {
                    TelegraphSettings.hiddenAccountsKeySaltBytes = Base64.decode(TelegraphSettings.hiddenAccountsKeySalt, Base64.DEFAULT);
                } else {
                    TelegraphSettings.hiddenAccountsKeySaltBytes = new byte[0];
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            TelegraphSettings.hiddenAccountsKeyType = lockType;
            // Saved only when a size override was set; the default 0 keeps the stored pattern
            // size.
            if (patternSize > 1) {
                TelegraphSettings.hiddenAccountsPatternSize = patternSize;
            }
            TelegraphSettings.saveHiddenAccountsKey();
            passwordField.clearFocus();
            AndroidUtilities.hideKeyboard(passwordField);
            for (CodeDigitField codeDigitField : codeInputView.digitFields) {
                codeDigitField.clearFocus();
                AndroidUtilities.hideKeyboard(codeDigitField);
            }
            // keyboardView is detached from the fields before the delayed finish runs.
            keyboardView.setEditText(null);
            runAfterKeyboardHidden(new PasscodeSavedRunnable(10, this, first));
        } else if (mode == 2) {
            // Blocks while a retry wait is running. The wait is rounded up to whole seconds with a
            // floor of 1: 1500 ms shows 2 seconds, 200 ms shows 1.
            if (SharedConfig.passcodeRetryInMs > 0) {
                int sec = Math.max(1, (int) Math.ceil(SharedConfig.passcodeRetryInMs / 1000.0));
                BulletinFactory.of(this).createErrorBulletin(LocaleController.formatString(null, null, R.string.TooManyTries, LocaleController.formatPluralString(sec, "Seconds")), null).show();
                for (CodeDigitField v : codeInputView.digitFields) {
                    v.setText("");
                }
                passwordField.setText("");
                if (isCodeMode()) {
                    codeInputView.digitFields[0].requestFocus();
                }
                shakeInput();
                return;
            }
            // A failed check raises the shared bad-try count; a success below resets it to 0 and
            // saves the config.
            if (lockType == 2) {
                // a pattern may have been saved with Persian digits
                if (!checkPasscode(patternView.getPatternString()) && !checkPasscode(patternView.getLocalizedPatternString(new Locale("fa")))) {
                    SharedConfig.increaseBadPasscodeTries();
                    patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    passwordField.setText("");
                    for (CodeDigitField field : codeInputView.digitFields) {
                        field.setText("");
                    }
                    shakeInput();
                    return;
                }
            } else if (!checkPasscode(password)) {
                SharedConfig.increaseBadPasscodeTries();
                passwordField.setText("");
                for (CodeDigitField field : codeInputView.digitFields) {
                    field.setText("");
                }
                if (isCodeMode()) {
                    codeInputView.digitFields[0].requestFocus();
                }
                shakeInput();
                return;
            }
            SharedConfig.badPasscodeTries = 0;
            SharedConfig.saveConfig();
            passwordField.clearFocus();
            AndroidUtilities.hideKeyboard(passwordField);
            for (CodeDigitField codeDigitField : codeInputView.digitFields) {
                codeDigitField.clearFocus();
                AndroidUtilities.hideKeyboard(codeDigitField);
            }
            keyboardView.setEditText(null);
            runAfterKeyboardHidden(new SectionRunnable(this, 4));
        }
    }

    /**
     * First-step validation by lockType: a non-empty password, exactly four digits, or at least
     * two pattern points. It then hides both type-switching menu items, keeps the entry in
     * firstPin, clears the input, sets the confirmation title and moves to stage 1.
     */
    public final void onNextStep() {
        if ((lockType == 1 && passwordField.getText().length() == 0)
                || (lockType == 0 && codeInputView.getCode().length() != 4)
                || (lockType == 2 && patternView.getPattern().size() < 2)) {
            shakeInput();
            return;
        }
        if (actionBarMenu != null) {
            actionBarMenu.setVisibility(View.GONE);
        }
        if (secondActionBarMenu != null) {
            secondActionBarMenu.setVisibility(View.GONE);
        }
        codeSwitcher.setText(AndroidUtilities.replaceTags(LocaleController.getString(R.string.PasscodeReinstallNotice, null)));
        if (lockType == 2) {
            titleView.setText(LocaleController.getString(R.string.PatternReEnter, null));
            firstPin = patternView.getPatternString();
            patternView.clearPattern();
            if (passcodeStage == 1) {
                backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        } else {
            titleView.setText(LocaleController.getString(R.string.ConfirmCreatePasscode, null));
            firstPin = isCodeMode() ? codeInputView.getCode() : passwordField.getText().toString();
            passwordField.setText("");
            // The input type is set again so the confirmation field stays masked even after the
            // visibility toggle showed the first entry.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            for (CodeDigitField v : codeInputView.digitFields) v.setText("");
        }
        focusInput();
        passcodeStage = 1;
    }

    /**
     * Showing the in-app keyboard hides the system one and sets adjust-nothing; hiding it goes
     * back to adjust-resize. The animated path fades 0 to 1 (or back) over 150 ms through the
     * listeners. The instant path pushes the view 230 dp down, the same height it was given in
     * createView.
     */
    public final void animateKeyboardView(boolean show, boolean animated) {
        if (show) {
            AndroidUtilities.hideKeyboard(fragmentView);
            AndroidUtilities.requestAdjustNothing(getParentActivity(), classGuid);
        } else {
            AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
        }
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(show ? 0f : 1f, show ? 1f : 0f)
                    .setDuration(150);
            animator.setInterpolator(show ? EaseInterpolators.EASE_OUT : EaseInterpolators.EASE_IN);
            animator.addUpdateListener(new AnimationUpdateListener(this, 0));
            animator.addListener(new AnimationEndListener(this, show, 0));
            animator.start();
        } else {
            keyboardView.setVisibility(show ? View.VISIBLE : View.GONE);
            keyboardView.setAlpha(show ? 1f : 0f);
            keyboardView.setTranslationY(show ? 0 : AndroidUtilities.dp(230));
            fragmentView.requestLayout();
        }
    }

    /**
     * Cancels any running fade first, then fades the button and slides it by up to 70 dp, either
     * over 150 ms or at once.
     */
    public final void animateNextButton(boolean show, boolean animated) {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(show ? 0f : 1f, show ? 1f : 0f)
                    .setDuration(150);
            animator.setInterpolator(show ? AndroidUtilities.decelerateInterpolator : AndroidUtilities.accelerateInterpolator);
            animator.addUpdateListener(new AnimationUpdateListener(this, 1));
            animator.addListener(new AnimationEndListener(this, show, 1));
            animator.start();
            fadeAnimator = animator;
        } else {
            nextButtonHelper.setOffsetY(show ? 0 : AndroidUtilities.dp(70));
            nextButton.setAlpha(show ? 1f : 0f);
            nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In code mode, focuses the first digit and opens the system keyboard only when keyboardView
     * is not shown. Password mode opens it on the text field, and pattern mode hides it.
     */
    public final void focusInput() {
        if (isCodeMode()) {
            codeInputView.digitFields[0].requestFocus();
            if (!isLandscapeLayout()) {
                AndroidUtilities.showKeyboard(codeInputView.digitFields[0]);
            }
        } else if (isPasswordMode()) {
            passwordField.requestFocus();
            AndroidUtilities.showKeyboard(passwordField);
        } else if (isPatternMode()) {
            AndroidUtilities.hideKeyboard(fragmentView);
        }
    }

    /**
     * The switcher is animated only when its current text is non-empty and differs from the
     * target. The target is "" in mode 2 or stage 0, and the current text otherwise, which means
     * no change.
     */
    public final void updateViews() {
        String password = mode == 2 || passcodeStage == 0 ? "" : codeSwitcher.getCurrentView().getText().toString();
        boolean animated = !codeSwitcher.getCurrentView().getText().equals(password) && !TextUtils.isEmpty(codeSwitcher.getCurrentView().getText());
        if (mode == 2) {
            codeSwitcher.setTextAnimated("", animated, false);
        } else if (passcodeStage == 0) {
            codeSwitcher.setTextAnimated("", animated, false);
        }
        // Exactly one of the three inputs becomes visible; the pattern buttons show only while a
        // pattern is being set (mode 1).
        if (isCodeMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(codeInputView, true, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(passwordHintView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternButtonsLayout, false, 1, true, animated);
        } else if (isPasswordMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(codeInputView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(passwordHintView, true, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternButtonsLayout, false, 1, true, animated);
        } else if (isPatternMode()) {
            AndroidUtilities.updateViewVisibilityAnimated(codeInputView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(passwordHintView, false, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternView, true, 1, true, animated);
            AndroidUtilities.updateViewVisibilityAnimated(patternButtonsLayout, mode != 2, 1, true, animated);
            if (passcodeStage == 1) {
                backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        }
        // Password mode posts a delayed runnable and keeps it in dimAnimator. The other modes hide
        // the next button, since isPasswordMode is false in that branch.
        if (isPasswordMode()) {
            AndroidUtilities.runOnUIThread(dimAnimator = new androidx.media3.common.util.com6_2(this, isPasswordMode(), animated, 6), 3000);
        } else {
            animateNextButton(isPasswordMode(), animated);
        }
        animateKeyboardView(isLandscapeLayout(), animated);
        focusInput();
    }

    /**
     * Assigns list positions in display order: top row 0, then hint, disable and change, then
     * fingerprint only when hardware is found and a fingerprint is enrolled. Any Throwable from
     * that check also leaves the row out (-1). The later rows shift down by one when it is
     * missing.
     */
    public final void updateRows() {
        utyanRow = 0;
        rowCount = 1;
        hintRow = rowCount++;
        hiddenAccountsDisablePasscodeRow = rowCount++;
        hiddenAccountsChangePasscodeRow = rowCount++;
        try {
            if (FingerprintManagerCompat.from(ApplicationLoader.applicationContext).isHardwareDetected() && AndroidUtilities.isFingerprintEnrolled()) {
                hiddenAccountsFingerprintRow = rowCount++;
            } else {
                hiddenAccountsFingerprintRow = -1;
            }
        } catch (Throwable e) {
            FileLog.e(e);
            hiddenAccountsFingerprintRow = -1;
        }
        hiddenAccountsWithoutPasswordRow = rowCount++;
        hiddenAccountsShowNotificationRow = rowCount++;
        hiddenAccountsHideOnBackgroundRow = rowCount++;
        shadow1Row = rowCount++;
        hiddenAccountsPatternVibrateRow = rowCount++;
        hiddenAccountsPatternHiddenRow = rowCount++;
        hiddenAccountsPatternHideErrorRow = rowCount++;
        hiddenAccountsPatternSizeRow = rowCount++;
    }

    @Override
    public final View createView(Context context) {
        ActionBarMenuListener listener = new ActionBarMenuListener(this, 25);
        if (simpleActionBar != null) {
            simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
            simpleActionBar.setActionBarMenuOnItemClick(listener);
        } else {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            actionBar.setAllowOverlayTitle(false);
            actionBar.setActionBarMenuOnItemClick(listener);
        }


        FrameLayout frameLayout = new FrameLayout(context);

        FrameLayout contentLayout;
        // In lock modes the frame sits inside a ScrollView with fillViewport, so it stretches to
        // at least the visible height and bottom-aligned views stay at the bottom.
        if (mode != 0) {
            ScrollView scrollView = new ScrollView(context);
            contentLayout = scrollView;
            scrollView.addView(frameLayout, LayoutHelper.createFrame(-1, -2));
            scrollView.setFillViewport(true);
        } else {
            contentLayout = frameLayout;
        }
        KeyboardAwareLayout rootLayout = new KeyboardAwareLayout(this, context, contentLayout, 1);
        rootLayout.setDelegate(new KeyboardHeightDelegate(this, 2));
        fragmentView = rootLayout;

        rootLayout.addView(contentLayout, LayoutHelper.createLinear(1f, -1, 0));

        keyboardView = new KeyboardContainerView(context);
        keyboardView.setVisibility(isLandscapeLayout() ? View.VISIBLE : View.GONE);
        rootLayout.addView(keyboardView, LayoutHelper.createFrame(-1, 230));

        if (mode != 0) {
            if (mode == 1 || mode == 2) {
                if (actionBar != null) {
                    actionBar.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackground, false));
                    actionBar.setBackButtonImage(R.drawable.ic_ab_back);
                    actionBar.setItemsColor(Theme.getColor(null, Theme.key_blackText, false), false);
                    actionBar.setItemsBackgroundColor(Theme.getColor(null, Theme.key_actionBarSelectorWhite, false), false);
                    actionBar.setCastShadows(false);
                    ActionBarMenu menu1 = actionBar.createMenu();
                    ActionBarMenuSubItem another = null;
                    // Only mode 1 gets the pattern switch (item 2) and the overflow with the
                    // switch-to-password entry (item 1). PasscodeMenuClickListener receives that
                    // sub item, which is null in mode 2.
                    if (mode == 1) {
                        secondActionBarMenu = menu1.addItem(2, R.drawable.msg_pattern, LocaleController.getString(R.string.PatternPasscode, null));
                        actionBarMenu = menu1.addItem(0, R.drawable.ic_ab_other);
                        another = actionBarMenu.addSubItem(1, R.drawable.msg_permissions, LocaleController.getString(R.string.PasscodeSwitchToPassword, null));
                    } else {
                        secondActionBarMenu = null;
                    }
                    actionBar.setActionBarMenuOnItemClick(new PasscodeMenuClickListener(this, another, 3));
                }

                ViewGroup contentView = new FrameLayout(context);
                ViewGroup pinLayout = TextViewFactory.createLinearLayout(context, 1, 1);
                frameLayout.addView(pinLayout, LayoutHelper.createFrame(-1, -1));

                introAnimationView = new RLottieImageView(context);
                introAnimationView.setFocusable(false);
                introAnimationView.setAnimation(R.raw.tsv_setup_intro, 120, 120);
                introAnimationView.setAutoRepeat(false);
                introAnimationView.playAnimation();
                // The intro animation shows only on screens that are not small and where width is
                // less than height; onConfigurationChanged repeats the same test.
                introAnimationView.setVisibility(!AndroidUtilities.isSmallScreen() && AndroidUtilities.displaySize.x < AndroidUtilities.displaySize.y ? View.VISIBLE : View.GONE);
                pinLayout.addView(introAnimationView, LayoutHelper.createLinear(120, 120, Gravity.CENTER_HORIZONTAL));

                titleView = new TextView(context);
                int textColor = Theme.getColor(null, Theme.key_blackText, false);
                titleView.setTextColor(textColor);
                titleView.setTypeface(AndroidUtilities.getBoldTypeface());
                // The title depends on the mode, on whether a key already exists (new versus
                // replacement) and on lockType.
                if (mode == 1) {
                    if (!TelegraphSettings.hiddenAccountsKey.isEmpty()) {
                        if (lockType == 2) {
                            titleView.setText(LocaleController.getString(R.string.PatternEnterNew, null));
                        } else {
                            titleView.setText(LocaleController.getString(R.string.EnterNewPasscode, null));
                        }
                    } else {
                        if (lockType == 2) {
                            titleView.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                        } else {
                            titleView.setText(LocaleController.getString(R.string.CreatePasscode, null));
                        }
                    }
                } else {
                    if (lockType == 2) {
                        titleView.setText(LocaleController.getString(R.string.PatternEnterCurrent, null));
                    } else {
                        titleView.setText(LocaleController.getString(R.string.EnterYourPasscode, null));
                    }
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                pinLayout.addView(titleView, LayoutHelper.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));

                codeSwitcher = new PasscodeSwitcherView(context);
                codeSwitcher.setFactory(new SwitcherViewFactory(context, 3));
                codeSwitcher.setInAnimation(context, R.anim.alpha_in);
                codeSwitcher.setOutAnimation(context, R.anim.alpha_out);
                pinLayout.addView(codeSwitcher, LayoutHelper.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 20, 8, 20, 0));

                TextView forgotPasscode = new TextView(context);
                forgotPasscode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                forgotPasscode.setTextColor(Theme.getColor(null, Theme.key_linkText, false));
                forgotPasscode.setPadding(AndroidUtilities.dp(32), 0, AndroidUtilities.dp(32), 0);
                forgotPasscode.setGravity(Gravity.CENTER_VERTICAL | (isPasswordMode() ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
                forgotPasscode.setOnClickListener(new ContextClickListener(context, 1));
                // The forgot-passcode link appears only when checking an existing lock (mode 2).
                forgotPasscode.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
                forgotPasscode.setText(LocaleController.getString(R.string.ForgotPasscode, null));
                frameLayout.addView(forgotPasscode, LayoutHelper.createFrame(-1, 56, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 16));
                ViewAnimator.attach(forgotPasscode);

                mismatchView = new TextView(context);
                mismatchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mismatchView.setTextColor(Theme.getColor(null, Theme.key_grayText, false));
                mismatchView.setText(LocaleController.getString(R.string.PasscodesDoNotMatchTryAgain, null));
                mismatchView.setPadding(0, AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12));
                // Starts hidden without animation; onSubmit reveals it after a mismatch.
                AndroidUtilities.updateViewVisibilityAnimated(mismatchView, false, 1, true, false);
                frameLayout.addView(mismatchView, LayoutHelper.createFrame(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 16));

                passwordHintView = new PasswordHintView(context, null);
                passwordHintView.setText(LocaleController.getString(R.string.EnterPassword, null));
                passwordField = new EditTextBoldCursor(context);
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                passwordField.setTextColor(Theme.getColor(null, Theme.key_blackText, false));
                passwordField.setBackground(null);
                passwordField.setMaxLines(1);
                passwordField.setLines(1);
                passwordField.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
                passwordField.setSingleLine(true);
                // Mode 1 starts at stage 0 with a Next action; mode 2 goes straight to stage 1
                // with a Done action.
                if (mode == 1) {
                    passcodeStage = 0;
                    passwordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    passcodeStage = 1;
                    passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordField.setTypeface(Typeface.DEFAULT);
                passwordField.setCursorColor(Theme.getColor(null, Theme.key_inputCursor, false));
                passwordField.setCursorSize(AndroidUtilities.dp(20));
                passwordField.setCursorWidth(1.5f);
                int tw = AndroidUtilities.dp(16);
                passwordField.setPadding(tw, tw, tw, tw);
                passwordField.setOnFocusChangeListener(new FieldFocusListener(this, 14));

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(passwordField, LayoutHelper.createLinear(1f, 0, -2));

                visibilityButton = new ImageView(context);
                visibilityButton.setImageResource(R.drawable.msg_message);
                visibilityButton.setColorFilter(Theme.getColor(null, Theme.key_grayIcon, false));
                visibilityButton.setBackground(Theme.createSelectorDrawable(getThemedColor(Theme.key_listSelector), 1, -1));
                // The eye button shows only while the first value is entered in mode 1. The
                // AtomicBoolean is shared by the text watcher and the click listener, so both see
                // the same shown or hidden state.
                AndroidUtilities.updateViewVisibilityAnimated(visibilityButton, mode == 1 && passcodeStage == 0, 0.1f, true, false);
                AtomicBoolean visible = new AtomicBoolean(false);
                passwordField.addTextChangedListener(new ToggleTextWatcher(this, visible, 2));
                visibilityButton.setOnClickListener(new ToggleClickListener(this, visible, 4));
                linearLayout.addView(visibilityButton, LayoutHelper.createLinear(24, 24, 0, 0, 0, 14, 0));
                passwordHintView.addView(linearLayout, LayoutHelper.createFrame(-2, -1));
                contentView.addView(passwordHintView, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 32, 0, 32, 0));
                passwordField.setOnEditorActionListener(new EditorActionListener(this, 17));
                passwordField.addTextChangedListener(new PasscodeTextWatcher(this, 0));
                passwordField.setCustomSelectionActionModeCallback(new NoActionModeCallback(4));

                codeInputView = new CodeInputView(3, context, this);
                // Four digit fields, matching the exact length that onNextStep requires.
                codeInputView.setNumbersCount(4, 10);
                for (CodeDigitField field : codeInputView.digitFields) {
                    // The system keyboard is kept off digit focus whenever the in-app keyboardView
                    // is in use.
                    field.setShowSoftInputOnFocusCompat(!isLandscapeLayout());
                    field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    field.addTextChangedListener(new PasscodeTextWatcher(this, 1));
                    field.setOnFocusChangeListener(new FocusListener(this, field, 2));
                }
                contentView.addView(codeInputView, LayoutHelper.createFrame(-2, -2, Gravity.CENTER_HORIZONTAL, 40, 10, 40, 0));
                pinLayout.addView(contentView, LayoutHelper.createLinear(-1, -2, Gravity.CENTER_HORIZONTAL, 0, 32, 0, 72));

                textColor = Theme.getColor(null, Theme.key_blackText, false);
                // The override wins when above 1; otherwise the stored grid size is used, so the
                // grid is square either way.
                int size0 = patternSize > 1 ? patternSize : TelegraphSettings.hiddenAccountsPatternSize;
                patternView = new PatternView(context, textColor, textColor, textColor, size0, size0);
                patternView.setTactileFeedbackEnabled(TelegraphSettings.hiddenAccountsPatternVibrate);
                patternView.setInStealthMode(TelegraphSettings.hiddenAccountsPatternHidden);
                patternView.setInErrorStealthMode(TelegraphSettings.hiddenAccountsPatternHideError);
                patternView.setOnPatternDetectedListener(new TSettingsListener(this));
                contentView.addView(patternView, LayoutHelper.createFrame(-1, -1, Gravity.CENTER, 40, 90, 40, 80 ));
                // The pattern view and its buttons start hidden; updateViews shows them in pattern
                // mode.
                patternView.setVisibility(View.GONE);

                patternButtonsLayout = new LinearLayout(context);
                patternButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentView.addView(patternButtonsLayout, LayoutHelper.createFrame(-1, 40, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 40, 0, 40, 30 ));
                patternButtonsLayout.setVisibility(View.GONE);

                backButton = new TextView(context);
                backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                backButton.setGravity(Gravity.CENTER_HORIZONTAL);
                backButton.setTextColor(Theme.getColor(null, Theme.key_blackText, false));
                backButton.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(4), Theme.getColor(null, Theme.key_windowBackgroundGray, false)));
                backButton.setOnClickListener(new ClickListener(this, 0));

                confirmButton = TextViewFactory.addAndCreateTextView(patternButtonsLayout, backButton, LayoutHelper.createLinear(-1, -1, Gravity.LEFT, 0, 0, 5, 0, 1), context);
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                confirmButton.setGravity(Gravity.CENTER_HORIZONTAL);
                confirmButton.setTextColor(Theme.getColor(null, Theme.key_blackText, false));
                confirmButton.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(4), Theme.getColor(null, Theme.key_windowBackgroundGray, false)));
                confirmButton.setText(LocaleController.getString(R.string.PatternConfirm, null));
                confirmButton.setOnClickListener(new ClickListener(this, 1));
                patternButtonsLayout.addView(confirmButton, LayoutHelper.createLinear(-1, -1, Gravity.RIGHT, 5, 0, 0, 0, 1));

                if (mode == 1) {
                    frameLayout.setTag(Theme.key_windowBackground);
                }

                nextButton = new FrameLayout(context);
                int tw2 = Theme.getColor(null, Theme.key_nextButtonBackground, false);
                int tw3 = Theme.getColor(null, Theme.key_nextButtonPressed, false);

                // The pressed state raises translationZ from 2 to 4 dp over 200 ms, and the
                // default state lowers it back.
                StateListAnimator animator = new StateListAnimator();
                animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(nextProgressView, "translationZ", AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
                animator.addState(new int[]{}, ObjectAnimator.ofFloat(nextProgressView, "translationZ", AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
                nextButton.setStateListAnimator(animator);
                nextButton.setOutlineProvider(new RoundOutlineProvider(25));
                // animateNextButton moves the button through this helper's setOffsetY.
                nextButtonHelper = new ViewAnimator(nextButton);

                frameLayout.addView(nextButton, LayoutHelper.createFrame(56, 56, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 24, 16));
                nextButton.setOnClickListener(new ClickListener(this, 2));

                nextProgressView = new ProgressArcView(context);
                nextProgressView.setTransformType(1);
                nextProgressView.setProgress(0);
                nextProgressView.setColor(Theme.getColor(null, Theme.key_nextButtonIcon, false));
                nextProgressView.setDrawBackground(false);
                nextButton.setContentDescription(LocaleController.getString(R.string.Next, null));
                nextButton.addView(nextProgressView, LayoutHelper.createFrame(56, 56));

                android.graphics.drawable.Drawable circleDrawable = Theme.createCircleSelectorDrawable(AndroidUtilities.dp(56), tw2, tw3);
                nextButton.setBackground(circleDrawable);

                // Runs last, since it touches the switcher, inputs, pattern buttons and next
                // button created above.
                updateViews();
            }
        } else {
            // The list layout uses the simple action bar with a reset item and puts the option
            // list on a gray background.
            setHasOwnBackground(true);
            simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
            simpleActionBar.setSubtitle(LocaleController.getString(R.string.HiddenAccounts, null));
            simpleActionBar.createMenu().addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));
            frameLayout.setTag(Theme.key_windowBackgroundGray);

            listView = new RecyclerListView(context);
            listView.setSections();
            listView.setSectionsDrawBackground(true);
            listView.setLayoutManager(layoutManager = new ListLayoutManager(context, 1, 12, false));
            listView.setVerticalScrollBarEnabled(false);
            // With no item animator, rows rebound by notifyItemChanged update in place without a
            // change animation.
            listView.setItemAnimator(null);
            listView.setLayoutAnimation(null);
            frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1));
            listView.setAdapter(listAdapter = new HiddenAccountsAdapter(this, context));
            listView.setOnItemClickListener(new ItemClickListener(this, 19));
            // The same listener class also serves the disable confirmation, the size slider and
            // pattern detection.
            listView.setOnItemLongClickListener(new TSettingsListener(this));
        }

        return fragmentView;
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final boolean hasForceLightStatusBar() {
        // Lock modes force a light status bar; only the list layout uses edge-to-edge and the
        // simple action bar.
        return mode != 0;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return mode == 0;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return mode == 0;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        animateKeyboardView(isLandscapeLayout(), false);

        if (introAnimationView != null) {
            introAnimationView.setVisibility(!AndroidUtilities.isSmallScreen() && AndroidUtilities.displaySize.x < AndroidUtilities.displaySize.y ? View.VISIBLE : View.GONE);
        }

        CodeInputViewBase codeInputViewBase = codeInputView;
        if (codeInputViewBase != null) {
            CodeDigitField[] fields = codeInputViewBase.digitFields;
            if (fields != null) {
                for (CodeDigitField v : fields) {
                    v.setShowSoftInputOnFocusCompat(!isLandscapeLayout());
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (mode != 0) {
            if (!isLandscapeLayout()) {
                AndroidUtilities.runOnUIThread(new SectionRunnable(this, 0), 200);
            }
        }
        AndroidUtilities.requestAltFocusable(getParentActivity(), classGuid);
        if (isLandscapeLayout()) {
            AndroidUtilities.hideKeyboard(fragmentView);
            AndroidUtilities.requestAdjustNothing(getParentActivity(), classGuid);
        }
    }

    @Override
    public final void onPause() {
        // Gives the activity back adjust-resize while the fragment is paused.
        super.onPause();
        AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
    }

    @Override
    public final ArrayList getThemeDescriptions() {
        ThemeUpdateDelegate callback = new ThemeUpdateDelegate(this, 1);

        ArrayList<SettingsThemeDescription> descriptions = new ArrayList<>();
        if (mode != 0) {
            descriptions.add(new SettingsThemeDescription(fragmentView, 262145, null, null, null, null, Theme.key_windowBackground));
            descriptions.add(new SettingsThemeDescription(fragmentView, 262145, null, null, null, null, Theme.key_windowBackgroundGray));
            descriptions.add(new SettingsThemeDescription(actionBar, 1, null, null, null, null, Theme.key_actionBarBackground));
            descriptions.add(new SettingsThemeDescription(actionBar, 64, null, null, null, null, Theme.key_actionBarIcons));
            descriptions.add(new SettingsThemeDescription(actionBar, 128, null, null, null, null, Theme.key_actionBarTitle));
            descriptions.add(new SettingsThemeDescription(actionBar, 256, null, null, null, null, Theme.key_actionBarSelector));
            descriptions.add(new SettingsThemeDescription(actionBar, Integer.MIN_VALUE, null, null, null, null, Theme.key_actionBarSubmenuBackground));
            descriptions.add(new SettingsThemeDescription(actionBar, 1073741824, null, null, null, null, Theme.key_actionBarSubmenuItem));
            descriptions.add(new SettingsThemeDescription(actionBar, 1073741832, null, null, null, null, Theme.key_actionBarSubmenuItemIcon));
        }
        descriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextCheckCell.class, HeaderCell2.class, TextSettingsCell.class}, null, null, null, Theme.key_windowBackground));

        descriptions.add(new SettingsThemeDescription(titleView, 4, null, null, null, null, Theme.key_grayText));

        descriptions.add(new SettingsThemeDescription(passwordField, 4, null, null, null, null, Theme.key_blackText));
        descriptions.add(new SettingsThemeDescription(passwordField, 32, null, null, null, null, Theme.key_inputField));
        descriptions.add(new SettingsThemeDescription(passwordField, 65568, null, null, null, null, Theme.key_inputCursor));

        descriptions.add(new SettingsThemeDescription(listView, 32, new Class[]{HeaderCell.class}, null, null, null, Theme.key_sectionText));

        // The pattern view gets the callback so its colors can be reapplied when the theme
        // changes.
        descriptions.add(new SettingsThemeDescription(patternView, 0, null, null, null, callback, Theme.key_blackText));
        descriptions.add(new SettingsThemeDescription(backButton, 32, null, null, null, null, Theme.key_windowBackgroundGray));
        descriptions.add(new SettingsThemeDescription(backButton, 4, null, null, null, null, Theme.key_blackText));
        descriptions.add(new SettingsThemeDescription(confirmButton, 32, null, null, null, null, Theme.key_windowBackgroundGray));
        descriptions.add(new SettingsThemeDescription(confirmButton, 4, null, null, null, null, Theme.key_blackText));

        descriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_blackText));
        descriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_subtitleText));
        descriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        descriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        descriptions.add(new SettingsThemeDescription(listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_blackText));
        descriptions.add(new SettingsThemeDescription(listView, 262144, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_redText));
        descriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_valueText));

        return descriptions;
    }

    @Override
    public final boolean onFragmentCreate() {
        super.onFragmentCreate();

        updateRows();

        if (notificationSubscription != null) {
            notificationSubscription.removeAll();
            notificationSubscription = null;
        }
        if (mode == 0) {
            notificationSubscription = new NotificationSubscription(NotificationCenter.getGlobalInstance(), this);
            notificationSubscription.add(NotificationCenter.hiddenAccountsSettingsChanged);
        }
        return true;
    }

    @Override
    public final void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (notificationSubscription != null) {
            notificationSubscription.removeAll();
            notificationSubscription = null;
        }
        AndroidUtilities.removeAdjustResize(getParentActivity(), classGuid);
    }

    @Override
    public final void onTransitionAnimationEnd(boolean last, boolean hitBack) {
        if (last && mode != 0) {
            focusInput();
        }
    }
}
