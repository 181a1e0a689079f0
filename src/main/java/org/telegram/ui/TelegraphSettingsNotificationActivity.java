/*
 * Shows a seven-row list of notification options: five switch rows backed by static boolean fields
 * in TelegraphSettings, plus two section rows. Row indices are fixed in onFragmentCreate before
 * createView attaches the adapter and the click handlers. A tap flips a flag and saves it. For
 * every flag except popup read, it also asks the notifications controller to reload its settings.
 * A long press opens a sheet that either copies the setting's link or resets the setting through
 * onDialogItemClick, which follows the same reload rule.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsNotificationActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public NotificationAdapter adapter;

    /**
     * After onFragmentCreate runs it holds 7, covering indices 0 to 6.
     */
    public int rowCount = 0;

    /**
     * Two section rows bracket five setting rows; only the setting rows respond to taps and long
     * presses.
     */
    private int notificationSectionRow;
    private int invertRow;
    private int inlineDirectReplayRow;
    private int directReplayRow;
    private int directReadRow;
    private int popupReadRow;
    private int notificationSectionRow2;

    public TelegraphSettingsNotificationActivity() {
        super(null);
    }

    @Override
    public boolean onFragmentCreate() {
        // The assignment order is the list order: notificationSectionRow gets 0, invertRow 1, and
        // so on up to notificationSectionRow2 at 6. Every handler compares positions against these
        // fields.
        notificationSectionRow = rowCount++;
        invertRow = rowCount++;
        inlineDirectReplayRow = rowCount++;
        directReplayRow = rowCount++;
        directReadRow = rowCount++;
        popupReadRow = rowCount++;
        notificationSectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.NotificationSection, null));
        // Menu clicks go to SectionResetMenuListener along with this fragment and the number 9;
        // the item added next uses id 0.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 9));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1, -1, 51));

        listView.setAdapter(adapter = new NotificationAdapter(this, context));
        // Both listeners delegate to the static handlers and pass this fragment, so those handlers
        // can reach its private row indices, its adapter and its notifications controller.
        listView.setOnItemClickListener((view, position) -> handleItemClick(this, view, position));
        listView.setOnItemLongClickListener((view, position) -> handleItemLongClick(this, view, position));
        return fragmentView;
    }

    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();

        // The first entry colors the background of both cell types; the later entries target the
        // child views named by the strings.
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, TextCheckCell.class}, null, null, null, Theme.key_cellBackground));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsCellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        // checkBox is listed twice so the switch gets both its unchecked and its checked track
        // color.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        return themeDescriptions;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        // Rebinds every row so values changed elsewhere are shown. The adapter is null until
        // createView has run, hence the check.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public static int getNotificationSectionRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.notificationSectionRow;
    }

    public static int getInvertRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.invertRow;
    }

    public static int getInlineDirectReplayRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.inlineDirectReplayRow;
    }

    public static int getDirectReplayRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.directReplayRow;
    }

    public static int getDirectReadRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.directReadRow;
    }

    public static int getPopupReadRow(TelegraphSettingsNotificationActivity fragment) {
        return fragment.popupReadRow;
    }

    public static int getNotificationSectionRow2(TelegraphSettingsNotificationActivity fragment) {
        return fragment.notificationSectionRow2;
    }

    /**
     * Taps on disabled rows are ignored. For the five switch rows, the flag is flipped in memory,
     * saved under its key and then shown on the cell.
     */
    public static void handleItemClick(TelegraphSettingsNotificationActivity fragment, View view, int position) {
        if (!view.isEnabled()) return;
        boolean checked = false;
        if (position == fragment.invertRow) {
            checked = (TelegraphSettings.notificationsInvert = !TelegraphSettings.notificationsInvert);
            TelegraphSettings.putBoolean2("notifications_invert", checked);
            // The reload follows the write so the controller reads the new value. popupReadRow is
            // the only switch row that skips this call.
            fragment.getNotificationsController().reloadNotificationSettings();
        } else if (position == fragment.inlineDirectReplayRow) {
            checked = (TelegraphSettings.notificationsInlineDirectReply = !TelegraphSettings.notificationsInlineDirectReply);
            TelegraphSettings.putBoolean2("notifications_inline_direct_reply", checked);
            fragment.getNotificationsController().reloadNotificationSettings();
        } else if (position == fragment.directReplayRow) {
            checked = (TelegraphSettings.notificationsDirectReply = !TelegraphSettings.notificationsDirectReply);
            TelegraphSettings.putBoolean2("notifications_direct_reply", checked);
            fragment.getNotificationsController().reloadNotificationSettings();
        } else if (position == fragment.directReadRow) {
            checked = (TelegraphSettings.notificationsDirectRead = !TelegraphSettings.notificationsDirectRead);
            TelegraphSettings.putBoolean2("notifications_direct_read", checked);
            fragment.getNotificationsController().reloadNotificationSettings();
        } else if (position == fragment.popupReadRow) {
            checked = (TelegraphSettings.notificationsPopupRead = !TelegraphSettings.notificationsPopupRead);
            TelegraphSettings.putBoolean2("notifications_popup_read", checked);
        }
        // Positions outside the five switch rows leave checked false. The switch is updated in
        // place only when the tapped view is a TextCheckCell.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(checked);
        }
    }

    /**
     * Returns true, consuming the long press, only for the five setting rows on an enabled view.
     */
    public static boolean handleItemLongClick(TelegraphSettingsNotificationActivity fragment, View view, int position) {
        if (view.isEnabled()) {
            int linkCopied = 0;
            boolean hasLink = false;
            if (position == fragment.invertRow) {
                hasLink = true;
                // Each id is passed both to getSettingLink and to LinkTextBuilder, so each setting
                // row has its own id.
                linkCopied = 1001;
            } else if (position == fragment.inlineDirectReplayRow) {
                hasLink = true;
                linkCopied = 1002;
            } else if (position == fragment.directReplayRow) {
                hasLink = true;
                linkCopied = 1003;
            } else if (position == fragment.directReadRow) {
                hasLink = true;
                linkCopied = 1004;
            } else if (position == fragment.popupReadRow) {
                hasLink = true;
                linkCopied = 1005;
            }
            if (hasLink) {
                // The id is copied into an effectively final local so the lambda below can capture
                // it.
                int linkId = linkCopied;
                BottomSheet popupWindow = AlertDialogFactory.createSheet(fragment.getParentActivity(), false, false, null);
                popupWindow.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, (dialog, which) -> onDialogItemClick(fragment, linkId, position, which));
                fragment.showDialog(popupWindow);
                // Entry 1, Reset, gets its text and icon colors after the sheet has been shown.
                popupWindow.setItemColorKey(1, Theme.key_resetItemText, Theme.key_resetItemIcon);
                return true;
            } else if (linkCopied > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(linkCopied));
                BulletinFactory.of(fragment).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkCopied, null, " ", new StringBuilder()), fragment.resourceProvider).show();
                return true;
            }
        }
        return false;
    }

    // Item 0 copies the setting's link; any other item resets the setting to its default.
    public static void onDialogItemClick(TelegraphSettingsNotificationActivity fragment, int id, int row, int which) {
        // For any which other than 0, the stored key is removed and a fixed value is written: true
        // for invert and the three direct reply or read flags, and false for popup read.
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(id));
            BulletinFactory.of(fragment).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, id, null, " ", new StringBuilder()), fragment.resourceProvider).show();
        } else {
            if (row == fragment.invertRow) {
                TelegraphSettings.removePreference("notifications_invert");
                TelegraphSettings.notificationsInvert = true;
                // Reloading after a reset matches the tap path, so the controller sees the
                // restored value.
                fragment.getNotificationsController().reloadNotificationSettings();
            } else if (row == fragment.inlineDirectReplayRow) {
                TelegraphSettings.removePreference("notifications_inline_direct_reply");
                TelegraphSettings.notificationsInlineDirectReply = true;
                fragment.getNotificationsController().reloadNotificationSettings();
            } else if (row == fragment.directReplayRow) {
                TelegraphSettings.removePreference("notifications_direct_reply");
                TelegraphSettings.notificationsDirectReply = true;
                fragment.getNotificationsController().reloadNotificationSettings();
            } else if (row == fragment.directReadRow) {
                TelegraphSettings.removePreference("notifications_direct_read");
                TelegraphSettings.notificationsDirectRead = true;
                fragment.getNotificationsController().reloadNotificationSettings();
            } else if (row == fragment.popupReadRow) {
                TelegraphSettings.removePreference("notifications_popup_read");
                TelegraphSettings.notificationsPopupRead = false;
            }
            // Only the affected row is rebound, which redraws its switch with the restored value.
            fragment.adapter.notifyItemChanged(row);
        }
    }

}
