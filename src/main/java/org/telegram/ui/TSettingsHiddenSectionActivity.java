/*
 * Hidden-section screen with three behaviours chosen by the mode field: mode 0 lists the
 * hidden-section settings as rows whose positions initRows assigns, mode 1 asks for a new key
 * twice and stores its salted SHA-256 hash, and mode 2 checks an entered key against the stored
 * hash. The key can be a numeric code, a text password or a drawn pattern; isCodeMode,
 * isPasswordMode and isPatternMode pick the active kind from passcodeType in mode 1 and from the
 * stored key type in mode 2. createView builds either the list or all the input widgets, and
 * updateInputVisibility, animateInputPanel and focusInput then show the active input and either
 * the in-app keypad or the system keyboard. Entries flow from the widgets to submitInput, which in
 * mode 1 needs applyNewPasscode to have saved the first entry in firstEntry. All settings are read
 * and written through static fields and preference keys of TelegraphSettings, which the rest of
 * the app shares.
 */
package org.telegram.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import misc.NoActionModeCallback;
import misc.RoundOutlineProvider;
import org.telegram.ui.Components.LayoutHelper;
import recycler.ListLayoutManager;
import pattern.PatternDisplayMode;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.support.fingerprint.FingerprintManagerCompat;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Fragment that is also a NotificationCenter delegate; only the settings list in mode 0
 * subscribes, to passcodeUpdated, so the list can rebuild its rows when the key changes elsewhere.
 */
public class TSettingsHiddenSectionActivity extends org.telegram.ui.ActionBar.BaseFragment implements org.telegram.messenger.NotificationCenter.NotificationCenterDelegate {

    /**
     * Posted and removed on codeInput; submitInput calls removeCallbacks with this same instance,
     * which only works because it is one final object rather than a new runnable per call.
     */
    public final SectionRunnable resetRunnable = new SectionRunnable(this, 4);
    /**
     * 0 shows the settings list, 1 sets a new key that is entered twice, 2 asks for the current
     * key. Fixed at construction; layout, lifecycle and action bar choices all branch on it.
     */
    public final int mode;
    /**
     * Overflow menu item created only in mode 1; applyNewPasscode hides it so the key type cannot
     * be switched while the second entry is typed.
     */
    public org.telegram.ui.ActionBar.ActionBarMenuItem passcodeMenuItem;
    public org.telegram.ui.Components.PasscodeSwitcherView messageSwitcher;
    /**
     * Non-null only in mode 0, from onFragmentCreate until onFragmentDestroy removes all its
     * registrations.
     */
    public org.telegram.messenger.NotificationSubscription notificationObserver;
    /**
     * In-app keypad panel below the content; created in every mode, but shown only when
     * shouldShowIntroAnimation returns true.
     */
    public org.telegram.ui.Components.KeyboardContainerView inputPanel;
    public FrameLayout nextButton;
    /**
     * Numeric digit input; its digitFields array is walked by the shake, clear and focus code
     * throughout, so it must exist in modes 1 and 2 even when another key kind is active.
     */
    public CodeInputView codeInput;
    public EditTextBoldCursor passwordField;
    public TextView titleView;
    public TextView backButton;
    public boolean passcodeVerified;
    public LinearLayout confirmRow;
    public TextView confirmButton;
    public ir.ilmili.telegraph.patternview.PatternView patternView;
    /**
     * Grid size for a pattern being set up. A value of 1 or less means unset: createView then uses
     * the stored hiddenPatternSize and submitInput leaves the stored size alone. The pattern-size
     * reset sets it to 3 before opening the setup screen.
     */
    public int patternSize;
    public ImageView showPasswordButton;
    public TextView mismatchView;
    public org.telegram.ui.Components.PasswordHintView passwordHint;
    /**
     * Key kind for mode 1: 0 numeric code, 1 text password, 2 pattern, as tested by isCodeMode,
     * isPasswordMode and isPatternMode. newInstance passes the stored type here for mode 2, so the
     * value read by submitInput agrees with the stored one.
     */
    public int passcodeType;
    public RLottieImageView introAnimation;
    public org.telegram.ui.Components.ViewAnimator nextButtonHelper;
    /**
     * Running show/hide animation of the next button; animateNextButton cancels it before starting
     * another so two animators never drive the same properties.
     */
    public ValueAnimator currentAnimator;
    /**
     * 0 while the first entry of a new key is typed, 1 after applyNewPasscode stored it or when
     * verifying in mode 2. It decides the IME action, the show-password button and the Back or
     * Cancel label of the pattern buttons.
     */
    public int inputStage;
    /**
     * First entry of a new key, set by applyNewPasscode. submitInput compares the second entry
     * with it and hashes this value, so it must be set before submitInput runs in mode 1.
     */
    public String firstEntry;
    private RecyclerListView listView;
    /**
     * Pattern menu item of mode 1; null in mode 2 and hidden by applyNewPasscode.
     */
    public org.telegram.ui.ActionBar.ActionBarMenuItem reinstallMenuItem;
    public org.telegram.ui.Components.ProgressArcView nextIcon;
    /**
     * Last runnable posted by updateInputVisibility with a 3000 ms delay in password mode.
     */
    public androidx.media3.common.util.com6_2 hideKeyboardRunnable;
    /**
     * Number of list rows from initRows: 21 when the fingerprint row is present, 20 otherwise.
     */
    public int rowCount;
    public SettingsAdapter adapter;
    /**
     * Row positions are assigned by initRows; the click and long-click handlers compare the
     * adapter position against them one after another, so each position belongs to exactly one
     * row.
     */
    private int hiddenDisablePasscodeRow;
    private int hiddenChangePasscodeRow;
    private int hiddenAccessTypeRow;
    private int hiddenFakeNameRow;
    private int hiddenVibrateRow;
    private int hiddenSoundRow;
    private int hiddenLedRow;
    private int hiddenWithoutPasswordRow;
    private int hiddenShowNotificationRow;
    private int hintRow;
    /**
     * -1 when the device has no usable fingerprint; no adapter position equals -1, so that row's
     * branches are never taken.
     */
    private int hiddenFingerprintRow;
    private int hiddenPatternVibrateRow;
    private int hiddenPatternHiddenRow;
    private int hiddenPatternHideErrorRow;
    private int hiddenPatternSizeRow;
    private int hiddenShowInForwardRow;
    private int shadow1Row;
    private int shadow2Row;
    private int hiddenPasscodeModeRow;
    private int hiddenAccessTypeInfoRow;
    private int utyanRow;
    @Keep
    private LinearLayoutManager layoutManager;

    /**
     * Passes null arguments to BaseFragment. patternSize stays 0, meaning unset, unless a caller
     * assigns it before the fragment is presented, as the pattern-size reset does.
     */
    public TSettingsHiddenSectionActivity(int mode, int passcodeType) {
        super(null);
        this.mode = mode;
        this.passcodeType = passcodeType;
    }

    /**
     * Static accessors expose the private row positions and action bars to code outside the
     * instance; they read the fields as they are at call time, so values are only meaningful after
     * initRows has run.
     */
    public static int getHiddenPatternVibrateRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenPatternVibrateRow;
    }

    public static int getHiddenPatternHiddenRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenPatternHiddenRow;
    }

    public static int getHiddenPatternHideErrorRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenPatternHideErrorRow;
    }

    public static int getHiddenShowInForwardRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenShowInForwardRow;
    }

    public static int getHiddenShowNotificationRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenShowNotificationRow;
    }

    public static int getHiddenChangePasscodeRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenChangePasscodeRow;
    }

    /**
     * getSimpleActionBarOne, Two, Three and Four all return the same simpleActionBar field, and
     * getActionBar and getActionBarTwo both return actionBar.
     */
    public static org.telegram.ui.ActionBar.SimpleActionBar getSimpleActionBarOne(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.simpleActionBar;
    }

    public static int getHiddenDisablePasscodeRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenDisablePasscodeRow;
    }

    public static int getHiddenPatternSizeRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenPatternSizeRow;
    }

    public static int getHiddenAccessTypeRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenAccessTypeRow;
    }

    public static int getHiddenFakeNameRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenFakeNameRow;
    }

    public static int getHiddenVibrateRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenVibrateRow;
    }

    public static int getHiddenSoundRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenSoundRow;
    }

    public static int getHiddenLedRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenLedRow;
    }

    public static int getShadow1Row(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.shadow1Row;
    }

    public static int getShadow2Row(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.shadow2Row;
    }

    public static org.telegram.ui.ActionBar.ActionBar getActionBar(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.actionBar;
    }

    public static org.telegram.ui.ActionBar.SimpleActionBar getSimpleActionBarTwo(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.simpleActionBar;
    }

    public static org.telegram.ui.ActionBar.SimpleActionBar getSimpleActionBarFour(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.simpleActionBar;
    }

    public static org.telegram.ui.ActionBar.ActionBar getActionBarTwo(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.actionBar;
    }

    /**
     * Entry point for the hidden section. A non-empty hiddenKey means a key is stored, so the key
     * prompt (mode 2) opens with the stored key type; otherwise TSettingsSectionActivity is
     * created with the argument 21.
     */
    public static org.telegram.ui.ActionBar.BaseFragment newInstance() {
        if (!org.telegram.messenger.TelegraphSettings.hiddenKey.isEmpty()) {
            return new TSettingsHiddenSectionActivity(2, org.telegram.messenger.TelegraphSettings.hiddenKeyType);
        }
        return new TSettingsSectionActivity(21);
    }

    /**
     * Handles a choice in the long-press sheet of a resettable row. Item 0 copies the link built
     * from linkId and shows a copy bulletin; any other item resets the row's setting by removing
     * its preference key and restoring the in-memory default, then redraws only that row.
     */
    public static void onLongClickMenuItem(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity, int linkId, int row, int item) {
        if (item == 0) {
            DialogHelper.getInstance();
            // DialogHelper.getInstance is called before the static getLink, and the same link id
            // feeds both the clipboard text and the LinkCopied bulletin text.
            org.telegram.messenger.AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));
            org.telegram.ui.Components.BulletinFactory my = org.telegram.ui.Components.BulletinFactory.of(tSettingsHiddenSectionActivity);
            StringBuilder sb = new StringBuilder();
            my.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", sb), tSettingsHiddenSectionActivity.resourceProvider).show();
            return;
        }
        // Defaults restored below: fingerprint on, access mode 0, no fake name, without-password
        // off, passcode mode off, pattern vibration on, pattern visible, errors shown, size 3,
        // forward display off, notification on, vibrate 0 and no sound.
        if (row == tSettingsHiddenSectionActivity.hiddenFingerprintRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_key_use_fingerprint");
            org.telegram.messenger.TelegraphSettings.hiddenKeyUseFingerprint = true;
        } else if (row == tSettingsHiddenSectionActivity.hiddenAccessTypeRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_access_mode");
            org.telegram.messenger.TelegraphSettings.hiddenAccessMode = 0;
        } else if (row == tSettingsHiddenSectionActivity.hiddenFakeNameRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_fake_name");
            org.telegram.messenger.TelegraphSettings.hiddenFakeName = null;
        } else if (row == tSettingsHiddenSectionActivity.hiddenWithoutPasswordRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_without_password");
            org.telegram.messenger.TelegraphSettings.hiddenWithoutPassword = false;
        } else if (row == tSettingsHiddenSectionActivity.hiddenPasscodeModeRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_passcode_mode");
            org.telegram.messenger.TelegraphSettings.hiddenPasscodeMode = false;
        } else if (row == tSettingsHiddenSectionActivity.hiddenPatternVibrateRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_pattern_vibrate");
            org.telegram.messenger.TelegraphSettings.hiddenPatternVibrate = true;
        } else if (row == tSettingsHiddenSectionActivity.hiddenPatternHiddenRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_pattern_hidden");
            org.telegram.messenger.TelegraphSettings.hiddenPatternHidden = false;
        } else if (row == tSettingsHiddenSectionActivity.hiddenPatternHideErrorRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_pattern_hide_error");
            org.telegram.messenger.TelegraphSettings.hiddenPatternHideError = false;
        } else if (row == tSettingsHiddenSectionActivity.hiddenPatternSizeRow) {
            // Only a stored pattern key (type 2) opens the setup screen; the new size is written
            // by submitInput only after the redrawn pattern is confirmed, so backing out keeps
            // both the old size and the old pattern. With a code or password key the size
            // preference is just dropped.
            if (!org.telegram.messenger.TelegraphSettings.hiddenKey.isEmpty() && org.telegram.messenger.TelegraphSettings.hiddenKeyType == 2) {
                // An existing pattern must be redrawn at the default size
                TSettingsHiddenSectionActivity setupActivity = new TSettingsHiddenSectionActivity(1, 2);
                setupActivity.patternSize = 3;
                tSettingsHiddenSectionActivity.presentFragment(setupActivity);
            } else {
                org.telegram.messenger.TelegraphSettings.removePreference("hidden_pattern_size");
                org.telegram.messenger.TelegraphSettings.hiddenPatternSize = 3;
            }
        } else if (row == tSettingsHiddenSectionActivity.hiddenShowInForwardRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_show_in_forward");
            org.telegram.messenger.TelegraphSettings.hiddenShowInForward = false;
            // The dialog list is refreshed after the forward-visibility flag changes, just as the
            // toggle in onRowClicked does.
            tSettingsHiddenSectionActivity.getMessagesController().refreshDialogs(null);
        } else if (row == tSettingsHiddenSectionActivity.hiddenShowNotificationRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_show_notification");
            org.telegram.messenger.TelegraphSettings.hiddenShowNotification = true;
            // Notification settings are reloaded after the flag changes, as the toggle in
            // onRowClicked does.
            tSettingsHiddenSectionActivity.getNotificationsController().reloadNotificationSettings();
        } else if (row == tSettingsHiddenSectionActivity.hiddenVibrateRow) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_vibrate");
            org.telegram.messenger.TelegraphSettings.hiddenVibrate = 0;
        } else if (row == tSettingsHiddenSectionActivity.hiddenSoundRow) {
            // Title and path are cleared together; with a null path the ringtone picker later
            // receives no existing selection.
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_sound");
            org.telegram.messenger.TelegraphSettings.hiddenSound = null;
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_sound_path");
            org.telegram.messenger.TelegraphSettings.hiddenSoundPath = null;
        } else if (row == tSettingsHiddenSectionActivity.hiddenLedRow) {
            // The reset for this row removes the multi_account_start_active_count preference and
            // sets that field to 10.
            org.telegram.messenger.TelegraphSettings.removePreference("multi_account_start_active_count");
            org.telegram.messenger.TelegraphSettings.multiAccountStartActiveCount = 10;
        }
        // Redraws only the affected row; if the row matched no branch it is still refreshed, with
        // nothing changed.
        tSettingsHiddenSectionActivity.adapter.notifyItemChanged(row);
    }

    /**
     * Click handler for list rows. Boolean rows flip their TelegraphSettings field, persist it
     * under its preference key and keep the new value in z; other rows open a confirmation,
     * picker, text input or the setup screen. Clicks on disabled views are ignored.
     */
    public static void onRowClicked(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity, View view, int i) {
        if (!view.isEnabled()) {
            return;
        }
        boolean z = false;
        if (i == tSettingsHiddenSectionActivity.hiddenDisablePasscodeRow) {
            // Disable asks for confirmation first; TSettingsListener receives the positive button,
            // and nothing changes on Cancel because that button has no listener.
            AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(tSettingsHiddenSectionActivity.getParentActivity());
            String title = LocaleController.getString(R.string.HiddenSectionDisable, null);
            org.telegram.ui.ActionBar.AlertDialog show = alertDialog$Builder.dialog;
            show.title = title;
            show.message = LocaleController.getString(R.string.AreYouSure, null);
            alertDialog$Builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            alertDialog$Builder.setPositiveButton(LocaleController.getString(R.string.DisablePasscodeTurnOff, null), new TSettingsListener(tSettingsHiddenSectionActivity));
            show.show();
            ((TextView) show.getButton(-1)).setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.redHeaderText, false));
        } else if (i == tSettingsHiddenSectionActivity.hiddenChangePasscodeRow) {
            // Change opens the setup screen (mode 1) with the current key type; the stored hash is
            // replaced only once the new key is confirmed there.
            tSettingsHiddenSectionActivity.presentFragment(new TSettingsHiddenSectionActivity(1, tSettingsHiddenSectionActivity.passcodeType));
        } else if (i == tSettingsHiddenSectionActivity.hiddenWithoutPasswordRow) {
            // Each toggle reads the field, stores its negation in memory and under its preference
            // key, and keeps it in z so the check cell is updated at the end.
            boolean z2 = !org.telegram.messenger.TelegraphSettings.hiddenWithoutPassword;
            org.telegram.messenger.TelegraphSettings.hiddenWithoutPassword = z2;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_without_password", z2);
            z = z2;
        } else if (i == tSettingsHiddenSectionActivity.hiddenFingerprintRow) {
            boolean z3 = !org.telegram.messenger.TelegraphSettings.hiddenKeyUseFingerprint;
            org.telegram.messenger.TelegraphSettings.hiddenKeyUseFingerprint = z3;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_key_use_fingerprint", z3);
            z = z3;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternVibrateRow) {
            boolean z4 = !org.telegram.messenger.TelegraphSettings.hiddenPatternVibrate;
            org.telegram.messenger.TelegraphSettings.hiddenPatternVibrate = z4;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_pattern_vibrate", z4);
            z = z4;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternHiddenRow) {
            boolean z5 = !org.telegram.messenger.TelegraphSettings.hiddenPatternHidden;
            org.telegram.messenger.TelegraphSettings.hiddenPatternHidden = z5;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_pattern_hidden", z5);
            z = z5;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternHideErrorRow) {
            boolean z6 = !org.telegram.messenger.TelegraphSettings.hiddenPatternHideError;
            org.telegram.messenger.TelegraphSettings.hiddenPatternHideError = z6;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_pattern_hide_error", z6);
            z = z6;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternSizeRow) {
            // Slider dialog for the pattern size from 2 to 5, starting at the stored size;
            // TSettingsListener receives the result.
            DialogHelper.showSliderDialog(tSettingsHiddenSectionActivity, tSettingsHiddenSectionActivity.getParentActivity(), LocaleController.getString(R.string.PatternSize, null), 2, 5, org.telegram.messenger.TelegraphSettings.hiddenPatternSize, new TSettingsListener(tSettingsHiddenSectionActivity));
        } else if (i == tSettingsHiddenSectionActivity.hiddenPasscodeModeRow) {
            boolean z7 = !org.telegram.messenger.TelegraphSettings.hiddenPasscodeMode;
            org.telegram.messenger.TelegraphSettings.hiddenPasscodeMode = z7;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_passcode_mode", z7);
            z = z7;
        } else if (i == tSettingsHiddenSectionActivity.hiddenShowInForwardRow) {
            boolean z8 = !org.telegram.messenger.TelegraphSettings.hiddenShowInForward;
            org.telegram.messenger.TelegraphSettings.hiddenShowInForward = z8;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_show_in_forward", z8);
            // Changing forward visibility reloads the dialog list.
            tSettingsHiddenSectionActivity.getMessagesController().refreshDialogs(null);
            z = z8;
        } else if (i == tSettingsHiddenSectionActivity.hiddenShowNotificationRow) {
            boolean z9 = !org.telegram.messenger.TelegraphSettings.hiddenShowNotification;
            org.telegram.messenger.TelegraphSettings.hiddenShowNotification = z9;
            org.telegram.messenger.TelegraphSettings.putBoolean2("hidden_show_notification", z9);
            // Changing notification visibility reloads the notification settings.
            tSettingsHiddenSectionActivity.getNotificationsController().reloadNotificationSettings();
            z = z9;
        } else if (i == tSettingsHiddenSectionActivity.hiddenAccessTypeRow) {
            // Access mode is chosen from four options in a bottom sheet, where index n shows the
            // label HiddenAccessMode n and the current hiddenAccessMode is preselected;
            // ChoiceClickListener with tag 0 receives the choice.
            BottomSheet createPopup = org.telegram.messenger.AlertDialogFactory.createSheet(tSettingsHiddenSectionActivity.getParentActivity(), false, false, null);
            org.telegram.messenger.AlertDialogFactory.setHeader(null, R.string.HiddenAccessMode, createPopup, createPopup, false);
            CharSequence[] charSequenceArr = new CharSequence[4];
            charSequenceArr[0] = LocaleController.getString(R.string.HiddenAccessMode0, null);
            charSequenceArr[1] = LocaleController.getString(R.string.HiddenAccessMode1, null);
            charSequenceArr[2] = LocaleController.getString(R.string.HiddenAccessMode2, null);
            charSequenceArr[3] = LocaleController.getString(R.string.HiddenAccessMode3, null);
            int i2 = org.telegram.messenger.TelegraphSettings.hiddenAccessMode;
            ChoiceClickListener choiceListener = new ChoiceClickListener(tSettingsHiddenSectionActivity, 0);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setItems(createPopup, charSequenceArr);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setSelectedIndex(createPopup, i2);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setItemListener(createPopup, choiceListener);
            tSettingsHiddenSectionActivity.showDialog(createPopup);
        } else if (i == tSettingsHiddenSectionActivity.hiddenFakeNameRow) {
            String str = org.telegram.messenger.TelegraphSettings.hiddenFakeName;
            // A null fake name is offered as an empty string; the text dialog's result reaches
            // TSettingsListener.
            DialogHelper.showTextInput(tSettingsHiddenSectionActivity, tSettingsHiddenSectionActivity.getParentActivity(), LocaleController.getString(R.string.HiddenSectionFakeName, null), str == null ? "" : str, false, 25, new TSettingsListener(tSettingsHiddenSectionActivity));
        } else if (i == tSettingsHiddenSectionActivity.hiddenVibrateRow) {
            AlertDialog.Builder alertDialog$Builder2 = new AlertDialog.Builder(tSettingsHiddenSectionActivity.getParentActivity());
            String title = LocaleController.getString(R.string.Vibrate, null);
            org.telegram.ui.ActionBar.AlertDialog dialog = alertDialog$Builder2.dialog;
            dialog.title = title;
            // Five vibration options in a fixed order, from disabled to only-if-silent, handled by
            // ChoiceClickListener with tag 1.
            alertDialog$Builder2.setItems(new CharSequence[]{LocaleController.getString(R.string.VibrationDisabled, null), LocaleController.getString(R.string.VibrationDefault, null), LocaleController.getString(R.string.Short, null), LocaleController.getString(R.string.Long, null), LocaleController.getString(R.string.OnlyIfSilent, null)}, new ChoiceClickListener(tSettingsHiddenSectionActivity, 1));
            alertDialog$Builder2.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            tSettingsHiddenSectionActivity.showDialog(dialog);
        } else if (i == tSettingsHiddenSectionActivity.hiddenSoundRow) {
            try {
                // Standard Android ringtone picker; type 2 is RingtoneManager.TYPE_NOTIFICATION,
                // and the default entry points at the default notification sound.
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                Uri defaultUri = RingtoneManager.getDefaultUri(2);
                intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", defaultUri);
                Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                // The preselected entry comes from hiddenSoundPath: null or NoSound gives no
                // existing URI, a path equal to the default notification URI's path reuses that
                // URI, and anything else is parsed as a URI string.
                String path = uri != null ? uri.getPath() : null;
                Uri uri2 = null;
                String str2 = org.telegram.messenger.TelegraphSettings.hiddenSoundPath;
                if (str2 != null && !str2.equals("NoSound")) {
                    uri2 = org.telegram.messenger.TelegraphSettings.hiddenSoundPath.equals(path) ? uri : Uri.parse(org.telegram.messenger.TelegraphSettings.hiddenSoundPath);
                }
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri2);
                // The row position is the request code, which onActivityResultFragment compares
                // with hiddenSoundRow; a failure to start the picker is logged and the click does
                // nothing else.
                tSettingsHiddenSectionActivity.startActivityForResult(intent, i);
            } catch (Exception e) {
                FileLog.e(e);
            }
        } else if (i == tSettingsHiddenSectionActivity.hiddenLedRow) {
            // Number picker from 0 to 100, with PickerCallback bound to this row position.
            tSettingsHiddenSectionActivity.showDialog(org.telegram.ui.Components.PickerDialog.create(tSettingsHiddenSectionActivity.getParentActivity(), 0L, 0, 100, new PickerCallback(tSettingsHiddenSectionActivity, i, 27), null));
        }
        // Rows that opened a dialog leave z false; only check cells are updated, so each switch
        // shows the value just stored.
        if (view instanceof org.telegram.ui.Cells.TextCheckCell) {
            ((org.telegram.ui.Cells.TextCheckCell) view).setChecked(z);
        }
    }

    /**
     * Stores the fake name from the text dialog: null or empty input clears both the preference
     * and the field, any other text is saved. The row is redrawn in both cases.
     */
    public static void saveFakeName(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity, String str) {
        if (TextUtils.isEmpty(str)) {
            org.telegram.messenger.TelegraphSettings.removePreference("hidden_fake_name");
            org.telegram.messenger.TelegraphSettings.hiddenFakeName = null;
        } else {
            org.telegram.messenger.TelegraphSettings.hiddenFakeName = str;
            org.telegram.messenger.TelegraphSettings.putString2("hidden_fake_name", str);
        }
        tSettingsHiddenSectionActivity.adapter.notifyItemChanged(tSettingsHiddenSectionActivity.hiddenFakeNameRow);
    }

    /**
     * Long-press handler. Each configurable row maps to its own link id for DialogHelper.getLink.
     * Resettable rows (z true) get a copy/reset sheet, the disable and change rows copy their link
     * at once, and any other row returns false so the press is not consumed.
     */
    public static boolean onRowLongClicked(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity, View view, int i) {
        if (!view.isEnabled()) {
            return false;
        }
        int i2 = 0;
        boolean z = true;
        // Disable and change have link ids but nothing to reset, so z is cleared for them.
        if (i == tSettingsHiddenSectionActivity.hiddenDisablePasscodeRow) {
            i2 = 1901;
            z = false;
        } else if (i == tSettingsHiddenSectionActivity.hiddenChangePasscodeRow) {
            i2 = 1903;
            z = false;
        } else if (i == tSettingsHiddenSectionActivity.hiddenAccessTypeRow) {
            i2 = 1904;
        } else if (i == tSettingsHiddenSectionActivity.hiddenWithoutPasswordRow) {
            i2 = 1905;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPasscodeModeRow) {
            i2 = 1906;
        } else if (i == tSettingsHiddenSectionActivity.hiddenFingerprintRow) {
            i2 = 1907;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternVibrateRow) {
            i2 = 1908;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternHiddenRow) {
            i2 = 1909;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternHideErrorRow) {
            i2 = 1910;
        } else if (i == tSettingsHiddenSectionActivity.hiddenPatternSizeRow) {
            i2 = 1911;
        } else if (i == tSettingsHiddenSectionActivity.hiddenShowInForwardRow) {
            i2 = 1912;
        } else if (i == tSettingsHiddenSectionActivity.hiddenShowNotificationRow) {
            i2 = 1913;
        } else if (i == tSettingsHiddenSectionActivity.hiddenVibrateRow) {
            i2 = 1914;
        } else if (i == tSettingsHiddenSectionActivity.hiddenSoundRow) {
            i2 = 1915;
        } else if (i == tSettingsHiddenSectionActivity.hiddenLedRow) {
            i2 = 1916;
        } else if (i == tSettingsHiddenSectionActivity.hiddenFakeNameRow) {
            i2 = 1917;
        } else {
            z = false;
        }
        if (z) {
            // Resettable rows get a menu with "copy link" and "reset"
            BottomSheet createPopup = org.telegram.messenger.AlertDialogFactory.createSheet(tSettingsHiddenSectionActivity.getParentActivity(), false, false, null);
            CharSequence[] charSequenceArr = new CharSequence[2];
            charSequenceArr[0] = LocaleController.getString(R.string.CopyLink, null);
            charSequenceArr[1] = LocaleController.getString(R.string.Reset, null);
            int[] icons = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
            // ChatLinkMenuListener is given the link id, the row position and this fragment, the
            // same values onLongClickMenuItem takes.
            ChatLinkMenuListener menuListener = new ChatLinkMenuListener(i2, i, 1, tSettingsHiddenSectionActivity);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setItems(createPopup, charSequenceArr);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setItemIcons(createPopup, icons);
            org.telegram.ui.ActionBar.ActionBarPopupWindow.setItemListener(createPopup, menuListener);
            tSettingsHiddenSectionActivity.showDialog(createPopup);
            // Item index 1, the reset entry, is coloured red after the sheet is shown.
            createPopup.setItemColorKey(1, org.telegram.ui.ActionBar.Theme.redHeaderText, org.telegram.ui.ActionBar.Theme.redCheckCell);
            return true;
        } else if (i2 <= 0) {
            return false;
        } else {
            DialogHelper.getInstance();
            org.telegram.messenger.AndroidUtilities.addToClipboard(DialogHelper.getLink(i2));
            org.telegram.ui.Components.BulletinFactory my = org.telegram.ui.Components.BulletinFactory.of(tSettingsHiddenSectionActivity);
            StringBuilder sb = new StringBuilder();
            my.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, i2, null, " ", sb), tSettingsHiddenSectionActivity.resourceProvider).show();
            return true;
        }
    }

    /**
     * Clears the stored key and saves the key preferences, so newInstance opens
     * TSettingsSectionActivity on the next visit. Then the first HeaderCell2 among the currently
     * attached list children is tinted red and the screen closes.
     */
    public static void resetSection(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        org.telegram.messenger.TelegraphSettings.hiddenKey = "";
        tSettingsHiddenSectionActivity.getDialogsController().saveHiddenKeyPrefs();
        // Only views attached to the list are scanned; the loop stops at the first header found.
        int childCount = tSettingsHiddenSectionActivity.listView.getChildCount();
        int i = 0;
        while (true) {
            if (i >= childCount) {
                break;
            }
            View childAt = tSettingsHiddenSectionActivity.listView.getChildAt(i);
            if (childAt instanceof org.telegram.ui.Cells.HeaderCell2) {
                ((org.telegram.ui.Cells.HeaderCell2) childAt).setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.redText, false));
                break;
            }
            i++;
        }
        tSettingsHiddenSectionActivity.finishFragment();
    }

    public static int getUtyanRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.utyanRow;
    }

    public static int getHintRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hintRow;
    }

    public static int getHiddenAccessTypeInfoRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenAccessTypeInfoRow;
    }

    public static org.telegram.ui.ActionBar.SimpleActionBar getSimpleActionBarThree(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.simpleActionBar;
    }

    public static int getHiddenFingerprintRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenFingerprintRow;
    }

    public static int getHiddenWithoutPasswordRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenWithoutPasswordRow;
    }

    public static int getHiddenPasscodeModeRow(TSettingsHiddenSectionActivity tSettingsHiddenSectionActivity) {
        return tSettingsHiddenSectionActivity.hiddenPasscodeModeRow;
    }

    /**
     * Runs the action at once unless the code input is active. Otherwise each digit field gets a
     * ViewRunnable with tag 2, 75 ms after the previous one, and the action runs 350 ms after the
     * last. With four fields: 0, 75, 150 and 225 ms, then the action at 4 * 75 + 350 = 650 ms.
     */
    public final void runAfterShake(Runnable runnable) {
        if (!isCodeMode()) {
            runnable.run();
            return;
        }
        int i = 0;
        while (true) {
            CodeDigitField[] codeDigitFieldArr = codeInput.digitFields;
            if (i < codeDigitFieldArr.length) {
                CodeDigitField field = codeDigitFieldArr[i];
                field.postDelayed(new ViewRunnable(field, 2), i * 75L);
                i++;
            } else {
                codeInput.postDelayed(new RunnableWrapper(this, runnable, 23), codeDigitFieldArr.length * 75L + 350L);
                return;
            }
        }
    }

    /**
     * Compares an entry with the stored key. Without a stored salt the key is compared as an MD5
     * hex string; with one it is the hex SHA-256 of salt, UTF-8 entry, salt. A four-digit code
     * gives a 36-byte buffer: salt at 0 to 15, digits at 16 to 19, salt at 20 to 35.
     */
    public final boolean checkPasscode(String str) {
        if (org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes.length == 0) {
            // Legacy unsalted MD5 hash: on a match it is replaced by a salted SHA-256 hash
            boolean equals = Utilities.MD5(str).equals(org.telegram.messenger.TelegraphSettings.hiddenKey);
            if (equals) {
                try {
                    // A new 16-byte salt from Utilities.random; the buffer layout is the same as
                    // in the salted branch below, so the converted hash matches on the next call.
                    org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = new byte[16];
                    Utilities.random.nextBytes(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes);
                    byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
                    byte[] bArr = new byte[bytes.length + 32];
                    System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr, 0, 16);
                    System.arraycopy(bytes, 0, bArr, 16, bytes.length);
                    System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr, bytes.length + 16, 16);
                    org.telegram.messenger.TelegraphSettings.hiddenKey = Utilities.bytesToHex(Utilities.computeSHA256(bArr, 0, bArr.length));
                    // The salt is stored as Base64 and decoded back into hiddenKeySaltBytes, so
                    // the bytes in memory are those that will be read from the saved string. With
                    // 16 salt bytes the empty branch is not reached.
                    org.telegram.messenger.TelegraphSettings.hiddenKeySalt = org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes.length > 0 ? Base64.encodeToString(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0) : "";
                    if (!org.telegram.messenger.TelegraphSettings.hiddenKeySalt.isEmpty()) {
                        org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = Base64.decode(org.telegram.messenger.TelegraphSettings.hiddenKeySalt, 0);
                    } else {
                        org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = new byte[0];
                    }
                    // Saved only after a match; an exception during conversion is logged and the
                    // match result is still returned.
                    getDialogsController().saveHiddenKeyPrefs();
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            return equals;
        }
        try {
            // The stored salt must hold at least 16 bytes for both copies; any exception is logged
            // and counted as a wrong key.
            byte[] bytes2 = str.getBytes(StandardCharsets.UTF_8);
            byte[] bArr2 = new byte[bytes2.length + 32];
            System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr2, 0, 16);
            System.arraycopy(bytes2, 0, bArr2, 16, bytes2.length);
            System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr2, bytes2.length + 16, 16);
            return org.telegram.messenger.TelegraphSettings.hiddenKey.equals(Utilities.bytesToHex(Utilities.computeSHA256(bArr2, 0, bArr2.length)));
        } catch (Exception e2) {
            FileLog.e(e2);
            return false;
        }
    }

    /**
     * A custom in-app keyboard is used only for numeric-code entry in mode 1 or 2, in portrait,
     * outside split screen, and only when AndroidUtilities.isTablet() returns false.
     */
    public final boolean shouldShowIntroAnimation() {
        if (isCodeMode() && mode != 0 && !org.telegram.messenger.AndroidUtilities.isTablet()) {
            Point displaySize = org.telegram.messenger.AndroidUtilities.displaySize;
            // Width below height on the display size counts as portrait.
            if (displaySize.x < displaySize.y && !org.telegram.messenger.AndroidUtilities.isInMultiwindow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mode 1 uses passcodeType from the constructor and mode 2 the stored hiddenKeyType; in mode 0
     * this and the two checks below all return false.
     */
    public final boolean isPasswordMode() {
        int i = mode;
        if (i == 1 && passcodeType == 1) {
            return true;
        }
        return i == 2 && org.telegram.messenger.TelegraphSettings.hiddenKeyType == 1;
    }

    /**
     * Type 2 is the pattern, decided the same way as isPasswordMode.
     */
    public final boolean isPatternMode() {
        int i = mode;
        if (i == 1 && passcodeType == 2) {
            return true;
        }
        return i == 2 && org.telegram.messenger.TelegraphSettings.hiddenKeyType == 2;
    }

    /**
     * Type 0 is the numeric code; false in mode 0, so runAfterShake there runs its action at once.
     */
    public final boolean isCodeMode() {
        int i = mode;
        if (i == 1 && passcodeType == 0) {
            return true;
        }
        return i == 2 && org.telegram.messenger.TelegraphSettings.hiddenKeyType == 0;
    }

    /**
     * Signals a wrong entry while attached to an activity: haptic feedback with failures ignored,
     * an error look on the active input, and for code or password a shake of strength 10 or 4 with
     * SectionRunnable tag 1 run at the end. A pattern is not shaken, only switched to the Wrong
     * display mode.
     */
    public final void shakeInput() {
        if (getParentActivity() != null) {
            try {
                fragmentView.performHapticFeedback(3, 2);
            } catch (Exception unused) {
            }
            if (isCodeMode()) {
                for (CodeDigitField digitAlpha : codeInput.digitFields) {
                    digitAlpha.animateErrorProgress(1.0f);
                }
            } else if (isPatternMode()) {
                patternView.setDisplayMode(PatternDisplayMode.Wrong);
            } else {
                passwordHint.animateError(1.0f);
            }
            if (!isPatternMode()) {
                ViewGroup shakeTarget = isCodeMode() ? codeInput : passwordHint;
                org.telegram.messenger.AndroidUtilities.shakeView(isCodeMode() ? 10.0f : 4.0f, shakeTarget, new SectionRunnable(this, 1));
            }
        }
    }

    /**
     * Handles the next or done action. An empty password or a pattern of fewer than two points is
     * rejected with a shake. Mode 1 checks the entry against firstEntry and stores the new key;
     * mode 2 checks it against the stored key.
     */
    public final void submitInput() {
        if ((isPasswordMode() && passwordField.getText().length() == 0) || (isPatternMode() && patternView.getPattern().size() < 2)) {
            shakeInput();
            return;
        }
        // For code mode the entry is the digits; otherwise it is the password text, which pattern
        // mode does not use.
        String code = isCodeMode() ? codeInput.getCode() : passwordField.getText().toString();
        String saltString = "";
        if (mode == 1) {
            if (passcodeType == 2) {
                // Pattern confirmation compares pattern strings; on mismatch an error bulletin
                // appears, the title vibrates, the pattern is shown as Wrong and both text inputs
                // are cleared.
                if (!firstEntry.equals(patternView.getPatternString())) {
                    org.telegram.ui.Components.BulletinFactory create = org.telegram.ui.Components.BulletinFactory.of(this);
                    create.createErrorBulletin(LocaleController.getString(R.string.PatternDoNotMatch, null), null).show();
                    org.telegram.messenger.AndroidUtilities.vibrateView(titleView);
                    patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    for (CodeDigitField text : codeInput.digitFields) {
                        text.setText("");
                    }
                    passwordField.setText("");
                    return;
                }
            } else if (!firstEntry.equals(code)) {
                org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(mismatchView, true);
                for (CodeDigitField text2 : codeInput.digitFields) {
                    text2.setText("");
                }
                if (isCodeMode()) {
                    codeInput.digitFields[0].requestFocus();
                }
                passwordField.setText("");
                shakeInput();
                codeInput.removeCallbacks(resetRunnable);
                codeInput.post(new SectionRunnable(this, 2));
                return;
            }
            // Whether a key existed before this save is captured before hiddenKey is overwritten,
            // and handed to PasscodeSavedRunnable.
            boolean isEmpty = org.telegram.messenger.TelegraphSettings.hiddenKey.isEmpty();
            try {
                org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = new byte[16];
                Utilities.random.nextBytes(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes);
                // The hash covers firstEntry, which holds the pattern string, digits or password
                // depending on the type; salt layout and Base64 round trip are the same as in
                // checkPasscode, so the new key verifies there.
                byte[] bytes = firstEntry.getBytes(StandardCharsets.UTF_8);
                byte[] bArr = new byte[bytes.length + 32];
                System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr, 0, 16);
                System.arraycopy(bytes, 0, bArr, 16, bytes.length);
                System.arraycopy(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0, bArr, bytes.length + 16, 16);
                org.telegram.messenger.TelegraphSettings.hiddenKey = Utilities.bytesToHex(Utilities.computeSHA256(bArr, 0, bArr.length));
                if (org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes.length > 0) {
                    saltString = Base64.encodeToString(org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes, 0);
                }
                org.telegram.messenger.TelegraphSettings.hiddenKeySalt = saltString;
                if (!saltString.isEmpty()) {
                    org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = Base64.decode(org.telegram.messenger.TelegraphSettings.hiddenKeySalt, 0);
                } else {
                    org.telegram.messenger.TelegraphSettings.hiddenKeySaltBytes = new byte[0];
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            // Key type and, when set, the pattern size are saved together with the hash in a
            // single saveHiddenKeyPrefs call.
            org.telegram.messenger.TelegraphSettings.hiddenKeyType = this.passcodeType;
            int passcodeType4 = this.patternSize;
            if (passcodeType4 > 1) {
                org.telegram.messenger.TelegraphSettings.hiddenPatternSize = passcodeType4;
            }
            getDialogsController().saveHiddenKeyPrefs();
            // Focus and keyboards are released on every input and the keypad is detached from its
            // field before the completion runs after the digit animation.
            passwordField.clearFocus();
            org.telegram.messenger.AndroidUtilities.hideKeyboard(passwordField);
            for (CodeDigitField codeDigitField : codeInput.digitFields) {
                codeDigitField.clearFocus();
                org.telegram.messenger.AndroidUtilities.hideKeyboard(codeDigitField);
            }
            inputPanel.setEditText(null);
            runAfterShake(new PasscodeSavedRunnable(11, this, isEmpty));
            return;
        }
        if (mode == 2) {
            // While SharedConfig reports a retry delay, entries are refused. The seconds shown
            // round up with a minimum of 1: 1500 ms gives 2, 200 ms gives 1.
            long lockTimeRemaining = org.telegram.messenger.SharedConfig.passcodeRetryInMs;
            if (lockTimeRemaining > 0L) {
                int max = Math.max(1, (int) Math.ceil(lockTimeRemaining / 1000.0));
                org.telegram.ui.Components.BulletinFactory.of(this).createErrorBulletin(LocaleController.formatString(null, null, R.string.TooManyTries, LocaleController.formatPluralString(max, "Seconds")), null).show();
                for (CodeDigitField text3 : codeInput.digitFields) {
                    text3.setText("");
                }
                passwordField.setText("");
                if (isCodeMode()) {
                    codeInput.digitFields[0].requestFocus();
                }
                shakeInput();
                return;
            }
            // A pattern is accepted when either its plain pattern string or its string for the fa
            // locale matches the stored key.
            if (passcodeType == 2) {
                ir.ilmili.telegraph.patternview.PatternView patternView2 = patternView;
                if (!checkPasscode(patternView2.getPatternString()) && !checkPasscode(patternView2.getLocalizedPatternString(new Locale("fa")))) {
                    // Each wrong entry goes through SharedConfig.increaseBadPasscodeTries before
                    // the inputs are cleared.
                    org.telegram.messenger.SharedConfig.increaseBadPasscodeTries();
                    patternView.setDisplayMode(PatternDisplayMode.Wrong);
                    passwordField.setText("");
                    for (CodeDigitField text5 : codeInput.digitFields) {
                        text5.setText("");
                    }
                    shakeInput();
                    return;
                }
            } else if (!checkPasscode(code)) {
                org.telegram.messenger.SharedConfig.increaseBadPasscodeTries();
                passwordField.setText("");
                for (CodeDigitField text4 : codeInput.digitFields) {
                    text4.setText("");
                }
                if (isCodeMode()) {
                    codeInput.digitFields[0].requestFocus();
                }
                shakeInput();
                return;
            }
            // A correct entry resets the bad-tries counter and saves the config; SectionRunnable
            // tag 3 then runs after runAfterShake's delay.
            org.telegram.messenger.SharedConfig.badPasscodeTries = 0;
            org.telegram.messenger.SharedConfig.saveConfig();
            passwordField.clearFocus();
            org.telegram.messenger.AndroidUtilities.hideKeyboard(passwordField);
            for (CodeDigitField codeDigitField2 : codeInput.digitFields) {
                codeDigitField2.clearFocus();
                org.telegram.messenger.AndroidUtilities.hideKeyboard(codeDigitField2);
            }
            inputPanel.setEditText(null);
            runAfterShake(new SectionRunnable(this, 3));
        }
    }

    /**
     * Builds the screen for the current mode. Every mode gets a KeyboardAwareLayout holding the
     * content and the keypad panel below it. Mode 0 adds the settings list; modes 1 and 2 wrap the
     * content in a fill-viewport ScrollView and create all three inputs at once, with
     * updateInputVisibility at the end showing only the active one.
     */
    @Override
    public final View createView(Context context) {
        ActionBarMenuListener createActionBarMenuOnItemClick = new ActionBarMenuListener(this, 26);
        // Mode 0 uses the simple action bar, as useSimpleActionBar returns true there, and other
        // modes the regular one; both send menu clicks to ActionBarMenuListener tag 26.
        org.telegram.ui.ActionBar.SimpleActionBar simpleActionBar = this.simpleActionBar;
        if (simpleActionBar != null) {
            simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
            this.simpleActionBar.setActionBarMenuOnItemClick(createActionBarMenuOnItemClick);
        } else {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            actionBar.setAllowOverlayTitle(false);
            actionBar.setActionBarMenuOnItemClick(createActionBarMenuOnItemClick);
        }
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout contentView;
        if (mode == 0) {
            contentView = frameLayout;
        } else {
            ScrollView scrollView = new ScrollView(context);
            contentView = scrollView;
            scrollView.addView(frameLayout, LayoutHelper.createFrame(-1, -2.0f));
            scrollView.setFillViewport(true);
        }
        KeyboardAwareLayout createLinear = new KeyboardAwareLayout(this, context, contentView, 2);
        // KeyboardHeightDelegate tag 3 receives keyboard height changes from this layout.
        createLinear.setDelegate(new KeyboardHeightDelegate(this, 3));
        fragmentView = createLinear;
        createLinear.addView(contentView, LayoutHelper.createLinearWeight(1.0f, -1, 0));
        inputPanel = new org.telegram.ui.Components.KeyboardContainerView(context);
        inputPanel.setVisibility(shouldShowIntroAnimation() ? 0 : 8);
        // The keypad panel is 230 dp high, the same distance animateInputPanel moves it down when
        // hiding it without animation.
        createLinear.addView(inputPanel, LayoutHelper.createLinear(-1, 230));
        if (mode != 0) {
            if (mode == 1 || mode == 2) {
                if (actionBar != null) {
                    actionBar.setBackgroundColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.windowBackground, false));
                    actionBar.setBackButtonImage(R.drawable.ic_ab_back);
                    actionBar.setTitleColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.primaryText, false), false);
                    actionBar.setSubtitleColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.actionBarSubtitle, false), false);
                    actionBar.setCastShadows(false);
                    org.telegram.ui.ActionBar.ActionBarMenu menu3 = actionBar.createMenu();
                    org.telegram.ui.ActionBar.ActionBarMenuSubItem menu;
                    // Only mode 1 offers switching the key type: item 2 for the pattern and
                    // sub-item 1 for the password under item 0. Mode 2 still installs
                    // PasscodeMenuClickListener, with a null sub-item.
                    if (mode == 1) {
                        this.reinstallMenuItem = menu3.addItem(2, R.drawable.msg_pattern, LocaleController.getString(R.string.PatternPasscode, null));
                        this.passcodeMenuItem = menu3.addItem(0, R.drawable.ic_ab_other);
                        menu = this.passcodeMenuItem.addSubItem(1, R.drawable.msg_permissions, LocaleController.getString(R.string.PasscodeSwitchToPassword, null));
                    } else {
                        this.reinstallMenuItem = null;
                        menu = null;
                    }
                    actionBar.setActionBarMenuOnItemClick(new PasscodeMenuClickListener(this, menu, 4));
                }
                FrameLayout frameLayout3 = new FrameLayout(context);
                ViewGroup frameLayout2 = TextViewFactory.createLinearLayout(context, 1, 1);
                frameLayout.addView(frameLayout2, LayoutHelper.createFrame(-1.0f, -1));
                introAnimation = new RLottieImageView(context);
                introAnimation.setFocusable(false);
                introAnimation.setAnimation(R.raw.tsv_setup_intro, 120, 120);
                introAnimation.setAutoRepeat(false);
                introAnimation.playAnimation();
                View view = introAnimation;
                Point point;
                int i;
                // The intro animation shows only on phones in portrait; onConfigurationChanged
                // applies the same rule after rotation.
                if (!org.telegram.messenger.AndroidUtilities.isTablet() && (point = org.telegram.messenger.AndroidUtilities.displaySize).x < point.y) {
                    i = 0;
                } else {
                    i = 8;
                }
                view.setVisibility(i);
                frameLayout2.addView(introAnimation, LayoutHelper.createFrameGravity(120, 120, 1));
                titleView = new TextView(context);
                int primaryText = org.telegram.ui.ActionBar.Theme.primaryText;
                titleView.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, primaryText, false));
                titleView.setTypeface(org.telegram.messenger.AndroidUtilities.getBoldTypeface());
                // The title depends on mode, key type and whether a key exists: replacing a key
                // asks for a new one, a first key asks to create one, and mode 2 asks for the
                // current key.
                if (mode == 1) {
                    if (!org.telegram.messenger.TelegraphSettings.hiddenKey.isEmpty()) {
                        if (passcodeType == 2) {
                            titleView.setText(LocaleController.getString(R.string.PatternEnterNew, null));
                        } else {
                            titleView.setText(LocaleController.getString(R.string.EnterNewPasscode, null));
                        }
                    } else if (passcodeType == 2) {
                        titleView.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                    } else {
                        titleView.setText(LocaleController.getString(R.string.CreatePasscode, null));
                    }
                } else if (passcodeType == 2) {
                    titleView.setText(LocaleController.getString(R.string.PatternEnterCurrent, null));
                } else {
                    titleView.setText(LocaleController.getString(R.string.EnterYourPasscode, null));
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                frameLayout2.addView(titleView, LayoutHelper.createFrameGravityMargins(-2, -2, 1, 0, 16, 0, 0));
                messageSwitcher = new org.telegram.ui.Components.PasscodeSwitcherView(context);
                messageSwitcher.setFactory(new SwitcherViewFactory(context, 4));
                messageSwitcher.setInAnimation(context, R.anim.alpha_in);
                messageSwitcher.setOutAnimation(context, R.anim.alpha_out);
                frameLayout2.addView(messageSwitcher, LayoutHelper.createFrameGravityMargins(-2, -2, 1, 20, 8, 20, 0));
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.linkText, false));
                textView.setPadding(org.telegram.messenger.AndroidUtilities.dp(32.0f), 0, org.telegram.messenger.AndroidUtilities.dp(32.0f), 0);
                // Left-aligned in password mode and centred otherwise, both vertically centred;
                // shown only when verifying in mode 2.
                textView.setGravity((isPasswordMode() ? 3 : 1) | 16);
                textView.setOnClickListener(new ContextClickListener(context, 2));
                textView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
                textView.setText(LocaleController.getString(R.string.ForgotPasscode, null));
                frameLayout.addView(textView, LayoutHelper.createFrameMargins(-1, 56.0f, 81, 0.0f, 0.0f, 0.0f, 16.0f));
                org.telegram.ui.Components.ViewAnimator.attach(textView);
                mismatchView = new TextView(context);
                mismatchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                mismatchView.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.errorText, false));
                mismatchView.setText(LocaleController.getString(R.string.PasscodesDoNotMatchTryAgain, null));
                mismatchView.setPadding(0, org.telegram.messenger.AndroidUtilities.dp(12.0f), 0, org.telegram.messenger.AndroidUtilities.dp(12.0f));
                // Starts hidden; submitInput reveals it on a confirmation mismatch.
                org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(mismatchView, false, 1.0f, true, false);
                frameLayout.addView(mismatchView, LayoutHelper.createFrameMargins(-2, -2.0f, 81, 0.0f, 0.0f, 0.0f, 16.0f));
                passwordHint = new org.telegram.ui.Components.PasswordHintView(context, null);
                passwordHint.setText(LocaleController.getString(R.string.EnterPassword, null));
                passwordField = new EditTextBoldCursor(context);
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                passwordField.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, primaryText, false));
                passwordField.setBackground(null);
                passwordField.setMaxLines(1);
                passwordField.setLines(1);
                passwordField.setGravity(LocaleController.isRTL ? 5 : 3);
                passwordField.setSingleLine(true);
                // Mode 1 starts at stage 0 with Next as the IME action because a second entry
                // follows; mode 2 starts at stage 1 with Done.
                if (mode == 1) {
                    inputStage = 0;
                    passwordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    inputStage = 1;
                    passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordField.setTypeface(Typeface.DEFAULT);
                passwordField.setCursorColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.cursor, false));
                passwordField.setCursorSize(org.telegram.messenger.AndroidUtilities.dp(20.0f));
                passwordField.setCursorWidth(1.5f);
                int dp = org.telegram.messenger.AndroidUtilities.dp(16.0f);
                passwordField.setPadding(dp, dp, dp, dp);
                passwordField.setOnFocusChangeListener(new FieldFocusListener(this, 15));
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(passwordField, LayoutHelper.createLinearWeight(1.0f, 0, -2));
                showPasswordButton = new ImageView(context);
                showPasswordButton.setImageResource(R.drawable.msg_message);
                showPasswordButton.setColorFilter(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.iconColor, false));
                showPasswordButton.setBackground(org.telegram.ui.ActionBar.Theme.createSelectorDrawable(getThemedColor(org.telegram.ui.ActionBar.Theme.rippleColor), 1, -1));
                // The show-password button starts visible only while the first entry of a new key
                // is typed.
                org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(showPasswordButton, mode == 1 && inputStage == 0, 0.1f, true, false);
                // One AtomicBoolean is shared by the text watcher and the show-password click
                // listener so both see the same toggle state.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                passwordField.addTextChangedListener(new ToggleTextWatcher(this, atomicBoolean, 3));
                showPasswordButton.setOnClickListener(new ToggleClickListener(this, atomicBoolean, 5));
                linearLayout.addView(showPasswordButton, LayoutHelper.createLinearMargins(24.0f, 24.0f, 0, 0.0f, 0.0f, 14.0f, 0.0f));
                passwordHint.addView(linearLayout, LayoutHelper.createFrame(-2.0f, -1));
                frameLayout3.addView(passwordHint, LayoutHelper.createFrameGravityMargins(-1, -2, 1, 32, 0, 32, 0));
                // The IME action and text changes of the password field go to EditorActionListener
                // tag 18 and PasscodeTextWatcher tag 0; PasscodeTextWatcher tag 1 is used for the
                // digits.
                passwordField.setOnEditorActionListener(new EditorActionListener(this, 18));
                passwordField.addTextChangedListener(new PasscodeTextWatcher(this, 0));
                passwordField.setCustomSelectionActionModeCallback(new NoActionModeCallback(5));
                // Code input set up for 4 digits; with the keypad in use the system keyboard is
                // kept from opening on focus.
                codeInput = new CodeInputView(4, context, this);
                codeInput.setNumbersCount(4, 10);
                for (CodeDigitField codeDigitField : codeInput.digitFields) {
                    codeDigitField.setShowSoftInputOnFocusCompat(!shouldShowIntroAnimation());
                    codeDigitField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    codeDigitField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    codeDigitField.addTextChangedListener(new PasscodeTextWatcher(this, 1));
                    codeDigitField.setOnFocusChangeListener(new FocusListener(this, codeDigitField, 3));
                }
                frameLayout3.addView(codeInput, LayoutHelper.createFrameMargins(-2, -2.0f, 1, 40.0f, 10.0f, 40.0f, 0.0f));
                frameLayout2.addView(frameLayout3, LayoutHelper.createFrameGravityMargins(-1, -2, 1, 0, 32, 0, 72));
                int textColorKey = org.telegram.ui.ActionBar.Theme.primaryText;
                int color = org.telegram.ui.ActionBar.Theme.getColor(null, textColorKey, false);
                // A pattern being set up uses its own size when above 1, otherwise the stored
                // size; the value is passed as both of the last two arguments.
                int i2 = patternSize;
                if (i2 <= 1) {
                    i2 = org.telegram.messenger.TelegraphSettings.hiddenPatternSize;
                }
                patternView = new ir.ilmili.telegraph.patternview.PatternView(context, color, color, color, i2, i2);
                // Vibration, stealth and error stealth follow the stored pattern toggles; detected
                // patterns go to TSettingsListener.
                patternView.setTactileFeedbackEnabled(org.telegram.messenger.TelegraphSettings.hiddenPatternVibrate);
                patternView.setInStealthMode(org.telegram.messenger.TelegraphSettings.hiddenPatternHidden);
                patternView.setInErrorStealthMode(org.telegram.messenger.TelegraphSettings.hiddenPatternHideError);
                patternView.setOnPatternDetectedListener(new TSettingsListener(this));
                frameLayout3.addView(patternView, LayoutHelper.createFrameMargins(-1, -1.0f, 17, 40.0f, 90.0f, 40.0f, 80.0f));
                patternView.setVisibility(View.GONE);
                // Holds the Back or Cancel button and the Confirm button for patterns; hidden
                // until updateInputVisibility shows it for pattern setup.
                confirmRow = new LinearLayout(context);
                confirmRow.setOrientation(0);
                frameLayout3.addView(confirmRow, LayoutHelper.createFrameMargins(-1, 40.0f, 81, 40.0f, 0.0f, 40.0f, 30.0f));
                confirmRow.setVisibility(View.GONE);
                backButton = new TextView(context);
                backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                backButton.setGravity(Gravity.CENTER_HORIZONTAL);
                backButton.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, textColorKey, false));
                int sectionBackground = org.telegram.ui.ActionBar.Theme.sectionBackground;
                backButton.setBackground(org.telegram.ui.ActionBar.Theme.createRoundRect(org.telegram.messenger.AndroidUtilities.dp(4.0f), org.telegram.ui.ActionBar.Theme.getColor(null, sectionBackground, false)));
                backButton.setOnClickListener(new ClickListener(this, 0));
                confirmButton = TextViewFactory.addAndCreateTextView(confirmRow, backButton, LayoutHelper.createLinearWeightMargins(-1, -1, 3, 0, 0, 5, 0, 1.0f), context);
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                confirmButton.setGravity(Gravity.CENTER_HORIZONTAL);
                confirmButton.setTextColor(org.telegram.ui.ActionBar.Theme.getColor(null, textColorKey, false));
                confirmButton.setBackground(org.telegram.ui.ActionBar.Theme.createRoundRect(org.telegram.messenger.AndroidUtilities.dp(4.0f), org.telegram.ui.ActionBar.Theme.getColor(null, sectionBackground, false)));
                confirmButton.setText(LocaleController.getString(R.string.PatternConfirm, null));
                confirmButton.setOnClickListener(new ClickListener(this, 1));
                confirmRow.addView(confirmButton, LayoutHelper.createLinearWeightMargins(-1, -1, 5, 5, 0, 0, 0, 1.0f));
                if (mode == 1) {
                    frameLayout.setTag(Integer.valueOf(org.telegram.ui.ActionBar.Theme.windowBackground));
                }
                // Circular 56 dp next button whose pressed state animates translationZ between 2
                // and 4 dp over 200 ms; ClickListener tag 2 handles taps.
                nextButton = new FrameLayout(context);
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(nextIcon, "translationZ", new float[]{org.telegram.messenger.AndroidUtilities.dp(2.0f), org.telegram.messenger.AndroidUtilities.dp(4.0f)}).setDuration(200L));
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(nextIcon, "translationZ", new float[]{org.telegram.messenger.AndroidUtilities.dp(4.0f), org.telegram.messenger.AndroidUtilities.dp(2.0f)}).setDuration(200L));
                nextButton.setStateListAnimator(stateListAnimator);
                nextButton.setOutlineProvider(new RoundOutlineProvider(26));
                nextButtonHelper = new org.telegram.ui.Components.ViewAnimator(nextButton);
                frameLayout.addView(nextButton, LayoutHelper.createFrameMargins(56, 56.0f, 85, 0.0f, 0.0f, 24.0f, 16.0f));
                nextButton.setOnClickListener(new ClickListener(this, 2));
                nextIcon = new org.telegram.ui.Components.ProgressArcView(context);
                nextIcon.setTransformType(1);
                nextIcon.setProgress(0.0f);
                nextIcon.setColor(org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.nextButtonIcon, false));
                nextIcon.setDrawBackground(false);
                nextButton.setContentDescription(LocaleController.getString(R.string.Next, null));
                nextButton.addView(nextIcon, LayoutHelper.createFrame(56.0f, 56));
                int dp2 = org.telegram.messenger.AndroidUtilities.dp(56.0f);
                int color2 = org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.nextButtonBackground, false);
                int color3 = org.telegram.ui.ActionBar.Theme.getColor(null, org.telegram.ui.ActionBar.Theme.nextButtonPressed, false);
                nextButton.setBackground(org.telegram.ui.ActionBar.Theme.createCircleRipple(dp2, color2, color3));
                // Must run after every input view exists, since it touches all of them.
                updateInputVisibility();
            }
        } else {
            // Mode 0: the list draws its own background and the simple action bar gets a reset
            // item with id 0.
            setHasOwnBackground(true);
            simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
            simpleActionBar.setSubtitle(LocaleController.getString(R.string.HiddenSection, null));
            simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, org.telegram.messenger.AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));
            frameLayout.setTag(Integer.valueOf(org.telegram.ui.ActionBar.Theme.sectionBackground));
            listView = new RecyclerListView(context);
            listView.setSections();
            listView.setSectionsDrawBackground(true);
            ListLayoutManager listLayoutManager = new ListLayoutManager(context, 1, 13, false);
            this.layoutManager = listLayoutManager;
            listView.setLayoutManager(listLayoutManager);
            listView.setVerticalScrollBarEnabled(false);
            // Item animations are turned off; rows change through notifyItemChanged and
            // notifyDataSetChanged.
            listView.setItemAnimator(null);
            listView.setLayoutAnimation(null);
            frameLayout.addView(listView, LayoutHelper.createFrame(-1.0f, -1));
            // The adapter reads the row positions and rowCount that initRows set in
            // onFragmentCreate.
            adapter = new SettingsAdapter(this, context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this, 20));
            listView.setOnItemLongClickListener(new TSettingsListener(this));
        }
        return fragmentView;
    }

    /**
     * Takes the first entry of a new key. The entry must be non-empty for passwords, exactly 4
     * characters for codes and at least 2 points for patterns, otherwise the input shakes. It
     * hides the type menu items, shows the reinstall notice, stores the entry in firstEntry,
     * clears the inputs and moves to stage 1.
     */
    public final void applyNewPasscode() {
        if ((passcodeType == 1 && passwordField.getText().length() == 0) || ((passcodeType == 0 && codeInput.getCode().length() != 4) || (passcodeType == 2 && patternView.getPattern().size() < 2))) {
            shakeInput();
            return;
        }
        View view = passcodeMenuItem;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = reinstallMenuItem;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        messageSwitcher.setText(org.telegram.messenger.AndroidUtilities.replaceTags(LocaleController.getString(R.string.PasscodeReinstallNotice, null)));
        if (passcodeType == 2) {
            titleView.setText(LocaleController.getString(R.string.PatternReEnter, null));
            firstEntry = patternView.getPatternString();
            patternView.clearPattern();
            // Reads the stage from before this call, since inputStage is only set to 1 at the end.
            if (inputStage == 1) {
                backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        } else {
            titleView.setText(LocaleController.getString(R.string.ConfirmCreatePasscode, null));
            // The first entry is the digits in code mode and the password text otherwise; both
            // inputs are then emptied for the second entry.
            firstEntry = isCodeMode() ? codeInput.getCode() : passwordField.getText().toString();
            passwordField.setText("");
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            for (CodeDigitField editText : codeInput.digitFields) {
                editText.setText("");
            }
        }
        focusInput();
        inputStage = 1;
    }

    /**
     * Rebuilds the row positions and refreshes the list when passcodeUpdated arrives in mode 0
     * with no arguments or a true first argument.
     */
    @Override
    public final void didReceivedNotification(int i, int i2, Object... objArr) {
        if (i == org.telegram.messenger.NotificationCenter.passcodeUpdated && (objArr.length == 0 || ((Boolean) objArr[0]).booleanValue()) && mode == 0) {
            initRows();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows (z) or hides the in-app keypad, animated when z2. Showing hides the system keyboard
     * and requests adjust-nothing; hiding requests adjust-resize. Without animation the panel
     * becomes visible at alpha 1, or gone at alpha 0 moved down 230 dp; with animation a 150 ms
     * animator runs 0 to 1 or 1 to 0, applied by AnimationUpdateListener and AnimationEndListener
     * with tag 0.
     */
    public final void animateInputPanel(boolean z, boolean z2) {
        if (z) {
            org.telegram.messenger.AndroidUtilities.hideKeyboard(fragmentView);
            org.telegram.messenger.AndroidUtilities.requestAdjustNothing(getParentActivity(), classGuid);
        } else {
            org.telegram.messenger.AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
        }
        float f = 1.0f;
        if (!z2) {
            inputPanel.setVisibility(z ? View.VISIBLE : View.GONE);
            inputPanel.setAlpha(z ? 1.0f : 0.0f);
            inputPanel.setTranslationY(z ? 0.0f : (float) org.telegram.messenger.AndroidUtilities.dp(230.0f));
            fragmentView.requestLayout();
            return;
        }
        float[] fArr = new float[2];
        fArr[0] = !z ? 1.0f : 0.0f;
        if (!z) {
            f = 0.0f;
        }
        fArr[1] = f;
        ValueAnimator addListener = ValueAnimator.ofFloat(fArr).setDuration(150L);
        addListener.setInterpolator(z ? org.telegram.ui.Components.EaseInterpolators.EASE_OUT : org.telegram.ui.Components.EaseInterpolators.EASE_IN);
        addListener.addUpdateListener(new AnimationUpdateListener(this, 0));
        addListener.addListener(new AnimationEndListener(this, z, 0));
        addListener.start();
    }

    /**
     * Same scheme for the next button, with tag 1. Any running animation is cancelled first;
     * without animation the button sits at offset 0 or 70 dp below, visible or gone; with
     * animation a 150 ms decelerating (show) or accelerating (hide) animator is kept in
     * currentAnimator.
     */
    public final void animateNextButton(boolean z, boolean z2) {
        Animator valueAnimator = currentAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            currentAnimator = null;
        }
        float f = 1.0f;
        if (!z2) {
            nextButtonHelper.setOffsetY(z ? 0.0f : (float) org.telegram.messenger.AndroidUtilities.dp(70.0f));
            nextButton.setAlpha(z ? 1.0f : 0.0f);
            nextButton.setVisibility(z ? View.VISIBLE : View.GONE);
            return;
        }
        float[] fArr = new float[2];
        fArr[0] = !z ? 1.0f : 0.0f;
        if (!z) {
            f = 0.0f;
        }
        fArr[1] = f;
        ValueAnimator listener = ValueAnimator.ofFloat(fArr).setDuration(150L);
        listener.setInterpolator(z ? org.telegram.messenger.AndroidUtilities.decelerateInterpolator : org.telegram.messenger.AndroidUtilities.accelerateInterpolator);
        listener.addUpdateListener(new AnimationUpdateListener(this, 1));
        listener.addListener(new AnimationEndListener(this, z, 1));
        listener.start();
        currentAnimator = listener;
    }

    /**
     * Focuses the active input: the first digit, opening the system keyboard only when the keypad
     * is not used; the password field with the keyboard; or, for a pattern, hides the keyboard.
     */
    public final void focusInput() {
        if (isCodeMode()) {
            codeInput.digitFields[0].requestFocus();
            if (!shouldShowIntroAnimation()) {
                org.telegram.messenger.AndroidUtilities.showKeyboard(codeInput.digitFields[0]);
                return;
            }
            return;
        }
        if (isPasswordMode()) {
            passwordField.requestFocus();
            org.telegram.messenger.AndroidUtilities.showKeyboard(passwordField);
        } else if (isPatternMode()) {
            org.telegram.messenger.AndroidUtilities.hideKeyboard(fragmentView);
        }
    }

    /**
     * Returns null outside mode 0, where no list is created.
     */
    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    /**
     * Background and action bar colours are registered only for the input modes; the remaining
     * entries reference both list and input views, one group of which is null in any given mode.
     * The pattern view's colour is reapplied through ThemeUpdateDelegate tag 2.
     */
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ThemeUpdateDelegate createThemeDelegate = new ThemeUpdateDelegate(this, 2);
        ArrayList<ThemeDescription> arrayList = new ArrayList<>();
        if (mode != 0) {
            arrayList.add(new ThemeDescription(fragmentView, 262145, null, null, null, null, org.telegram.ui.ActionBar.Theme.windowBackground));
            arrayList.add(new ThemeDescription(fragmentView, 262145, null, null, null, null, org.telegram.ui.ActionBar.Theme.sectionBackground));
            arrayList.add(new ThemeDescription(actionBar, 1, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarIcon));
            arrayList.add(new ThemeDescription(actionBar, 64, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSelector));
            arrayList.add(new ThemeDescription(actionBar, 128, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSubmenuBackground));
            arrayList.add(new ThemeDescription(actionBar, 256, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSubmenuItem));
            arrayList.add(new ThemeDescription(actionBar, Integer.MIN_VALUE, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSubmenuItemIcon));
            arrayList.add(new ThemeDescription(actionBar, 1073741824, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSubmenuSelector));
            arrayList.add(new ThemeDescription(actionBar, 1073741832, null, null, null, null, org.telegram.ui.ActionBar.Theme.actionBarSubmenuSeparator));
        }
        arrayList.add(new ThemeDescription(listView, 16, new Class[]{org.telegram.ui.Cells.TextCheckCell.class, org.telegram.ui.Cells.HeaderCell2.class, org.telegram.ui.Cells.TextValueCell.class, org.telegram.ui.Cells.TextSettingsCell.class, TextColorCell.class}, null, null, null, org.telegram.ui.ActionBar.Theme.windowBackground));
        arrayList.add(new ThemeDescription(titleView, 4, null, null, null, null, org.telegram.ui.ActionBar.Theme.errorText));
        arrayList.add(new ThemeDescription(passwordField, 4, null, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(passwordField, 32, null, null, null, null, org.telegram.ui.ActionBar.Theme.hintText));
        arrayList.add(new ThemeDescription(passwordField, 65568, null, null, null, null, org.telegram.ui.ActionBar.Theme.cursor));
        arrayList.add(new ThemeDescription(listView, 32, new Class[]{org.telegram.ui.Cells.HeaderCell.class}, null, null, null, org.telegram.ui.ActionBar.Theme.headerText));
        arrayList.add(new ThemeDescription(patternView, 0, null, null, null, createThemeDelegate, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(backButton, 32, null, null, null, null, org.telegram.ui.ActionBar.Theme.sectionBackground));
        arrayList.add(new ThemeDescription(backButton, 4, null, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(confirmButton, 32, null, null, null, null, org.telegram.ui.ActionBar.Theme.sectionBackground));
        arrayList.add(new ThemeDescription(confirmButton, 4, null, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"textView"}, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, org.telegram.ui.ActionBar.Theme.secondaryValueText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, org.telegram.ui.ActionBar.Theme.switchThumb));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, org.telegram.ui.ActionBar.Theme.switchTrack));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{TextColorCell.class}, new String[]{"textView"}, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(listView, 262144, new Class[]{org.telegram.ui.Cells.HeaderCell2.class}, new String[]{"textView"}, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(listView, 262144, new Class[]{org.telegram.ui.Cells.HeaderCell2.class}, new String[]{"textView"}, null, null, null, org.telegram.ui.ActionBar.Theme.redText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, org.telegram.ui.ActionBar.Theme.valueText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextValueCell.class}, new String[]{"textView"}, null, null, null, org.telegram.ui.ActionBar.Theme.primaryText));
        arrayList.add(new ThemeDescription(listView, 0, new Class[]{org.telegram.ui.Cells.TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, org.telegram.ui.ActionBar.Theme.secondaryValueText));
        return arrayList;
    }

    /**
     * Chooses the visible input for the current mode and stage. The message switcher is cleared in
     * mode 2 or at stage 0, animated only when that clears non-empty text. Example: mode 2 with a
     * message showing gives z true; mode 1 at stage 1 compares the text with itself and gives z
     * false. The same z decides whether the visibility changes animate.
     */
    public final void updateInputVisibility() {
        boolean z;
        int i = mode;
        String charSequence = "";
        if (!(i == 2 || inputStage == 0)) {
            charSequence = messageSwitcher.getCurrentView().getText().toString();
        }
        org.telegram.ui.Components.PasscodeSwitcherView passcodeSwitcherView = messageSwitcher;
        if (!passcodeSwitcherView.getCurrentView().getText().equals(charSequence)) {
            z = !TextUtils.isEmpty(messageSwitcher.getCurrentView().getText());
        } else {
            z = false;
        }
        if (i == 2) {
            messageSwitcher.setTextAnimated("", z, false);
        } else if (inputStage == 0) {
            messageSwitcher.setTextAnimated("", z, false);
        }
        // Exactly one of code input, password hint and pattern view is shown; the confirm row
        // appears only for pattern setup, that is, a mode other than 2.
        if (isCodeMode()) {
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(codeInput, true, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(passwordHint, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(patternView, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(confirmRow, false, 1.0f, true, z);
        } else if (isPasswordMode()) {
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(codeInput, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(passwordHint, true, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(patternView, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(confirmRow, false, 1.0f, true, z);
        } else if (isPatternMode()) {
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(codeInput, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(passwordHint, false, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(patternView, true, 1.0f, true, z);
            org.telegram.messenger.AndroidUtilities.updateViewVisibilityAnimated(confirmRow, i != 2, 1.0f, true, z);
            if (inputStage == 1) {
                backButton.setText(LocaleController.getString(R.string.Back, null));
            } else {
                backButton.setText(LocaleController.getString(R.string.Cancel, null));
            }
        }
        // Password mode posts the com6_2 runnable after 3000 ms and keeps it in
        // hideKeyboardRunnable; the other modes hide the next button, since isPasswordMode is
        // false there.
        boolean isPasswordMode = isPasswordMode();
        if (isPasswordMode) {
            androidx.media3.common.util.com6_2 hideKeyboardRunnable = new androidx.media3.common.util.com6_2(this, isPasswordMode, z, 7);
            this.hideKeyboardRunnable = hideKeyboardRunnable;
            org.telegram.messenger.AndroidUtilities.runOnUIThread(hideKeyboardRunnable, 3000L);
        } else {
            animateNextButton(isPasswordMode, z);
        }
        // Last, the keypad is shown or hidden for the current orientation and focus moves to the
        // active input.
        animateInputPanel(shouldShowIntroAnimation(), z);
        focusInput();
    }

    /**
     * The input modes force a light status bar; the list in mode 0 does not.
     */
    @Override
    public boolean hasForceLightStatusBar() {
        return mode != 0;
    }

    /**
     * Assigns consecutive row positions. The fixed rows come first: utyan 0, hint 1, disable 2,
     * change 3, leaving rowCount at 4.
     */
    public final void initRows() {
        int i2 = 0 + 1;
        this.utyanRow = 0;
        int i3 = i2 + 1;
        this.hintRow = i2;
        this.hiddenDisablePasscodeRow = i3;
        int i4 = i3 + 1;
        this.rowCount = i4 + 1;
        this.hiddenChangePasscodeRow = i4;
        try {
            // The fingerprint row exists only with detected hardware and an enrolled fingerprint;
            // any error is logged and the row left out with -1.
            if (FingerprintManagerCompat.from(org.telegram.messenger.ApplicationLoader.applicationContext).isHardwareDetected() && org.telegram.messenger.AndroidUtilities.isFingerprintEnrolled()) {
                this.hiddenFingerprintRow = this.rowCount;
                this.rowCount++;
            } else {
                this.hiddenFingerprintRow = -1;
            }
        } catch (Throwable th) {
            FileLog.e(th);
            this.hiddenFingerprintRow = -1;
        }
        // The remaining rows follow from the next free position. With the fingerprint row at 4
        // they start at 5: access type 5, info 6, fake name 7 and so on up to sound 19 and LED 20,
        // so rowCount is 21; without it every position is one lower and rowCount is 20.
        int i5 = this.rowCount;
        this.hiddenAccessTypeRow = i5;
        this.hiddenAccessTypeInfoRow = i5 + 1;
        this.hiddenFakeNameRow = i5 + 2;
        this.hiddenWithoutPasswordRow = i5 + 3;
        this.hiddenPasscodeModeRow = i5 + 4;
        this.hiddenShowInForwardRow = i5 + 5;
        this.shadow1Row = i5 + 6;
        this.hiddenPatternVibrateRow = i5 + 7;
        this.hiddenPatternHiddenRow = i5 + 8;
        this.hiddenPatternHideErrorRow = i5 + 9;
        this.hiddenPatternSizeRow = i5 + 10;
        this.shadow2Row = i5 + 11;
        this.hiddenShowNotificationRow = i5 + 12;
        this.hiddenVibrateRow = i5 + 13;
        this.hiddenSoundRow = i5 + 14;
        this.rowCount = i5 + 16;
        this.hiddenLedRow = i5 + 15;
    }

    /**
     * Only the list screen supports edge-to-edge.
     */
    @Override
    public boolean isSupportEdgeToEdge() {
        return mode == 0;
    }

    /**
     * Handles the ringtone picker result; -1 is Activity.RESULT_OK and other results are ignored.
     * A URI with a ringtone stores its title, or the localized default label for the default
     * notification URI, plus the URI string; no URI, or no ringtone for it, stores NoSound in both
     * fields. The list is refreshed afterwards.
     */
    @Override
    public void onActivityResultFragment(int i, int i2, Intent intent) {
        if (i2 == -1) {
            Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
            String str2 = null;
            if (uri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(getParentActivity(), uri);
                if (ringtone != null) {
                    if (uri.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                        str2 = LocaleController.getString(R.string.SoundDefault, null);
                    } else {
                        str2 = ringtone.getTitle(getParentActivity());
                    }
                    // The Ringtone object is only needed for its title and is stopped right away.
                    ringtone.stop();
                }
            }
            if (i == hiddenSoundRow) {
                if (str2 != null) {
                    org.telegram.messenger.TelegraphSettings.hiddenSound = str2;
                    org.telegram.messenger.TelegraphSettings.putString2("hidden_sound", str2);
                    org.telegram.messenger.TelegraphSettings.hiddenSoundPath = uri.toString();
                    org.telegram.messenger.TelegraphSettings.putString2("hidden_sound_path", org.telegram.messenger.TelegraphSettings.hiddenSoundPath);
                } else {
                    org.telegram.messenger.TelegraphSettings.hiddenSound = "NoSound";
                    org.telegram.messenger.TelegraphSettings.putString2("hidden_sound", "NoSound");
                    org.telegram.messenger.TelegraphSettings.hiddenSoundPath = "NoSound";
                    org.telegram.messenger.TelegraphSettings.putString2("hidden_sound_path", "NoSound");
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After rotation or resize the keypad decision is recomputed without animation, the intro
     * animation follows the phone-portrait rule, and the digit fields are told again whether to
     * open the system keyboard on focus. The null checks cover mode 0, where those views are not
     * created.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean showCustomKeyboard = shouldShowIntroAnimation();
        animateInputPanel(showCustomKeyboard, false);
        View view = introAnimation;
        if (view != null) {
            Point point;
            int visibility;
            if (!org.telegram.messenger.AndroidUtilities.isTablet() && (point = org.telegram.messenger.AndroidUtilities.displaySize).x < point.y) {
                visibility = 0;
            } else {
                visibility = 8;
            }
            view.setVisibility(visibility);
        }
        CodeInputViewBase container = codeInput;
        if (container != null) {
            CodeDigitField[] digits = container.digitFields;
            if (digits != null) {
                for (CodeDigitField digit : digits) {
                    digit.setShowSoftInputOnFocusCompat(!shouldShowIntroAnimation());
                }
            }
        }
    }

    /**
     * Computes row positions before the view is built, removes any earlier subscription so the
     * fragment is never registered twice, and in mode 0 subscribes to passcodeUpdated on the
     * global NotificationCenter.
     */
    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        initRows();
        if (notificationObserver != null) {
            notificationObserver.removeAll();
            notificationObserver = null;
        }
        if (mode == 0) {
            org.telegram.messenger.NotificationCenter globalInstance = org.telegram.messenger.NotificationCenter.getGlobalInstance();
            org.telegram.messenger.NotificationSubscription notificationSubscription = new org.telegram.messenger.NotificationSubscription(globalInstance, this);
            notificationSubscription.add(org.telegram.messenger.NotificationCenter.passcodeUpdated);
            notificationObserver = notificationSubscription;
        }
        return true;
    }

    /**
     * Unsubscribes and removes the soft-input adjust mode registered under this classGuid.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (notificationObserver != null) {
            notificationObserver.removeAll();
            notificationObserver = null;
        }
        org.telegram.messenger.AndroidUtilities.removeAdjustResize(getParentActivity(), classGuid);
    }

    @Override
    public boolean useSimpleActionBar() {
        return mode == 0;
    }

    /**
     * Requests adjust-resize on pause, undoing the adjust-nothing that the keypad may have
     * requested.
     */
    @Override
    public void onPause() {
        super.onPause();
        org.telegram.messenger.AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);
    }

    /**
     * Refreshes the list in case settings changed meanwhile. In the input modes without the
     * keypad, SectionRunnable tag 0 is posted after 200 ms; with the keypad, the system keyboard
     * is hidden and adjust-nothing requested again, reversing onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mode != 0) {
            if (!shouldShowIntroAnimation()) {
                org.telegram.messenger.AndroidUtilities.runOnUIThread(new SectionRunnable(this, 0), 200L);
            }
        }
        org.telegram.messenger.AndroidUtilities.requestAltFocusable(getParentActivity(), classGuid);
        if (shouldShowIntroAnimation()) {
            org.telegram.messenger.AndroidUtilities.hideKeyboard(fragmentView);
            org.telegram.messenger.AndroidUtilities.requestAdjustNothing(getParentActivity(), classGuid);
        }
    }

    /**
     * Focuses the active input once a transition ends with its first argument true; mode 0 has no
     * input to focus.
     */
    @Override
    public void onTransitionAnimationEnd(boolean z, boolean z2) {
        if (!z) {
            return;
        }
        if (mode != 0) {
            focusInput();
        }
    }
}
