/*
 * Shows the settings list for a special contact's notification LED color, vibration and sound, and
 * writes choices into TelegraphSettings fields and stored preferences. onFragmentCreate numbers
 * five rows. createView builds the action bar, the list and the adapter, and wires listeners that
 * hold this fragment; the static handlers then compare positions against those row fields. Tapping
 * the LED row opens a color picker, the vibration row a five-choice sheet, and the sound row the
 * system ringtone picker, whose result comes back through onActivityResultFragment with the row
 * position as request code. A long press offers Copy link and Reset, and onMenuAction either
 * copies the link or clears that row's preferences.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.PickerDialog;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.LayoutHelper;

public class TelegraphSettingsSpecialContactActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public SpecialContactAdapter adapter;

    /**
     * Next free row index; onFragmentCreate leaves it at 5.
     */
    public int rowCount = 0;
    private int specialContactSectionRow;
    private int specialLedRow;
    private int specialVibrateRow;
    private int specialSoundRow;
    private int specialContactSectionRow2;

    public TelegraphSettingsSpecialContactActivity() {
        super(null);
    }

    @Override
    public final boolean onFragmentCreate() {
        // Rows are numbered in order from 0: section 0, LED 1, vibrate 2, sound 3, closing section
        // 4. specialSoundRow doubles as the ringtone picker's request code, so its value must stay
        // the same between starting the picker and receiving the result.
        specialContactSectionRow = rowCount++;
        specialLedRow = rowCount++;
        specialVibrateRow = rowCount++;
        specialSoundRow = rowCount++;
        specialContactSectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }

    @Override
    public final View createView(Context context) {
        // The action bar gets a back icon, a title, a subtitle and one reset item with id 0; the
        // menu listener holds this fragment.
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.SpecialContactSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 12));
        simpleActionBar.createMenu().addItemWithWidth(0, R.drawable.ic_reset, AndroidUtilities.dp(48), LocaleController.getString(R.string.ResetTelegraphSection, null));

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));

        // The adapter is kept in a public field so that the static handlers and the activity
        // result can rebind rows.
        listView.setAdapter(adapter = new SpecialContactAdapter(this, context));
        listView.setOnItemClickListener(new ItemClickListener2(this, 5));
        listView.setOnItemLongClickListener(new RowLongClickListener(this, 6));

        return fragmentView;
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        // Each entry pairs cell classes, and where given a named child view, with a theme color
        // key; TextColorCell, used here in place of TextCheckCell, gets only its text color.
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, TextValueCell.class, TextColorCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlueHeader));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextColorCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));

        return themeDescriptions;
    }

    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // adapter is null before createView; rebinding all rows when this screen is shown again
        // displays values changed while another screen or dialog was on top.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the picker being cancelled, leaves settings
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // name stays null when the picker returns no URI, which is how a silent choice comes
            // back, or when no Ringtone can be made for the URI. The system default notification
            // URI gets the localized default label in place of its reported title, and the
            // Ringtone is only queried for its title and then stopped.
            String name = null;
            if (ringtone != null) {
                Ringtone rng = RingtoneManager.getRingtone(getParentActivity(), ringtone);
                if (rng != null) {
                    if (ringtone.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                        name = LocaleController.getString(R.string.SoundDefault, null);
                    } else {
                        name = rng.getTitle(getParentActivity());
                    }
                    rng.stop();
                }
            }

            // Only the sound row starts an activity for result, with its own position as request
            // code. When a name is found, both the display name and the URI string are stored;
            // otherwise both keys are set to "NoSound", the marker that onRowClick treats as no
            // current sound.
            if (requestCode == specialSoundRow) {
                if (name != null) {
                    TelegraphSettings.specialContactSound = name;
                    TelegraphSettings.putString2("special_contact_sound", name);
                    TelegraphSettings.specialContactSoundPath = ringtone.toString();
                    TelegraphSettings.putString2("special_contact_sound_path", TelegraphSettings.specialContactSoundPath);
                } else {
                    TelegraphSettings.specialContactSound = "NoSound";
                    TelegraphSettings.putString2("special_contact_sound", "NoSound");
                    TelegraphSettings.specialContactSoundPath = "NoSound";
                    TelegraphSettings.putString2("special_contact_sound_path", "NoSound");
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when the long press is handled. The LED, vibrate and sound rows (links 1401,
     * 1402, 1403) get a bottom sheet with Copy link and Reset; section rows return false.
     */
    public static boolean onLongClickRow(TelegraphSettingsSpecialContactActivity activity, View view, int position) {
        if (!view.isEnabled()) return false;

        int linkId = 0;
        boolean isDialogCell = false;
        if (position == activity.specialLedRow) { linkId = 1401; isDialogCell = true; }
        else if (position == activity.specialVibrateRow) { linkId = 1402; isDialogCell = true; }
        else if (position == activity.specialSoundRow) { linkId = 1403; isDialogCell = true; }

        if (isDialogCell) {
            BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);

            // Index 0 is Copy link and index 1 is Reset, which setItemColorKey below draws in red.
            // The listener receives the link id, the row position and this fragment.
            String[] items = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
            int[] icons = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
            ChatLinkMenuListener listener = new ChatLinkMenuListener(linkId, position, 15, activity);

            popupWindow.items = items; popupWindow.itemIcons = icons; popupWindow.onClickListener = listener;

            activity.showDialog(popupWindow);
            popupWindow.setItemColorKey(1,Theme.key_windowBackgroundWhiteRedText2, Theme.key_actionBarDefaultSubmenuBackground);
            return true;
        } else if (linkId > 0) {
            DialogHelper.getDefault().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));

            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder pattern = new StringBuilder();
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", pattern), activity.resourceProvider).show();
            return true;
        }

        return false;
    }

    /**
     * Disabled views are ignored. Nothing is written to settings in this method: LED and vibration
     * clicks go to PickerCallback and SortTypeChoiceListener, and the chosen sound comes back
     * through onActivityResultFragment.
     */
    public static void onRowClick(TelegraphSettingsSpecialContactActivity activity, View view, int position) {
        if (!view.isEnabled()) return;


        if (position == activity.specialLedRow) {
            // The picker needs the parent activity as its context, so the LED row does nothing
            // while the fragment is detached.
            if (activity.getParentActivity() == null) return;
            activity.showDialog(PickerDialog.create(activity.getParentActivity(), 0, 0, 101, new PickerCallback(activity, position, 28), null));
        } else if (position == activity.specialVibrateRow) {
            BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);

            // The five labels appear in this order under the Vibrate header, and clicks on them
            // are handled by SortTypeChoiceListener.
            CharSequence[] items = new CharSequence[]{
                    LocaleController.getString(R.string.VibrationDisabled, null),
                    LocaleController.getString(R.string.VibrationDefault, null),
                    LocaleController.getString(R.string.Short, null), LocaleController.getString(R.string.Long, null),
                    LocaleController.getString(R.string.OnlyIfSilent, null)
            };

            AlertDialogFactory.setHeader(null, R.string.Vibrate, popupWindow, popupWindow, false);
            SortTypeChoiceListener listener = new SortTypeChoiceListener(activity, 17);
            popupWindow.items = items; popupWindow.onClickListener = listener;
            activity.showDialog(popupWindow);
        } else if (position == activity.specialSoundRow) {
            try {
                // Type 2 is RingtoneManager.TYPE_NOTIFICATION, so the picker lists notification
                // sounds and offers a Default entry that stands for the default notification
                // sound.
                Intent tmpIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 2);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(2));
                // The picker's current selection comes from the stored path. A null path falls
                // back to the system default's path. "NoSound" leaves the selection null, so
                // silence is preselected. A path equal to the default's path maps back to
                // DEFAULT_NOTIFICATION_URI, and any other string is parsed as a URI. For example,
                // after a reset the path is null, so the Default entry is preselected.
                Uri currentSound = null;
                String defaultPath = null;
                Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                if (defaultUri != null) defaultPath = defaultUri.getPath();
                String defaultPathPref = TelegraphSettings.specialContactSoundPath;
                if (defaultPathPref == null) defaultPathPref = defaultPath;
                if (defaultPathPref != null && !defaultPathPref.equals("NoSound")) {
                    currentSound = defaultPathPref.equals(defaultPath) ? defaultUri : Uri.parse(defaultPathPref);
                }

                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentSound);
                // The row position is passed as request code, which onActivityResultFragment
                // compares with specialSoundRow; if the picker fails to start, the error is only
                // logged.
                activity.startActivityForResult(tmpIntent, position);
            } catch (Exception e) {
                FileLog.e(e);
            }
        }

        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(true);
        }
    }

    /**
     * actionId 0 copies the link for id and shows a copy bulletin without changing settings. Any
     * other action removes the row's stored keys and restores the in-memory fields: the LED color
     * to 0xFF00FF00, vibration to 0, and both sound name and path to null. onRowClick then treats
     * a null path as the default notification sound.
     */
    public static void onMenuAction(TelegraphSettingsSpecialContactActivity activity, int id, int position, int actionId) {
        if (actionId == 0) {
            DialogHelper.getDefault().getClass();
            AndroidUtilities.addToClipboard(DialogHelper.getLink(id));

            BulletinFactory builder = BulletinFactory.of(activity);
            StringBuilder pattern = new StringBuilder();
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, id, null, " ", pattern), activity.resourceProvider).show();
            return;
        }

        if (position == activity.specialLedRow) {
            TelegraphSettings.removePreference("special_contact_led");
            TelegraphSettings.specialContactLed = 0xFF00FF00;
        } else if (position == activity.specialVibrateRow) {
            TelegraphSettings.removePreference("special_contact_vibrate");
            TelegraphSettings.specialContactVibrate = 0;
        } else if (position == activity.specialSoundRow) {
            TelegraphSettings.removePreference("special_contact_sound");
            TelegraphSettings.specialContactSound = null;
            TelegraphSettings.removePreference("special_contact_sound_path");
            TelegraphSettings.specialContactSoundPath = null;
        }

        // Only the reset row is rebound.
        activity.adapter.notifyItemChanged(position);
    }

    // Row position getters
    public static int getSpecialContactSectionRow(TelegraphSettingsSpecialContactActivity activity) { return activity.specialContactSectionRow; }
    /**
     * These static getters expose the private row indices to code outside this class; they are
     * valid only after onFragmentCreate.
     */
    public static int getSpecialLedRow(TelegraphSettingsSpecialContactActivity activity) { return activity.specialLedRow; }
    public static int getSpecialVibrateRow(TelegraphSettingsSpecialContactActivity activity) { return activity.specialVibrateRow; }
    public static int getSpecialSoundRow(TelegraphSettingsSpecialContactActivity activity) { return activity.specialSoundRow; }
    public static int getSpecialContactSectionRow2(TelegraphSettingsSpecialContactActivity activity) { return activity.specialContactSectionRow2; }
}
