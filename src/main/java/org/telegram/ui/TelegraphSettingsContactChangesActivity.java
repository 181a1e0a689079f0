/*
 * Builds a settings screen for contact-change tracking as a nine-row sectioned list and turns taps
 * on it into changes to the static TelegraphSettings fields. onFragmentCreate numbers the rows,
 * and createView builds the list and wires its click, long-click and reset-menu listeners. The
 * static handlers compare the tapped position with those row numbers to decide what to do. A tap
 * flips the unread-first flag in place or opens a picker for one of the other three settings. A
 * long press offers copying the row's setting link or resetting it, and handleDialogResult applies
 * that choice. The row indices are shared state and must be assigned before any click arrives.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsContactChangesActivity extends BaseFragment {

    /**
     * Created in createView; handleDialogResult calls notifyItemChanged on it, so the reset path
     * needs the view to have been built.
     */
    public ContactChangesAdapter adapter;
    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;

    /**
     * Grows by one per row in onFragmentCreate and ends at 9; each row field below holds an
     * adapter position and reads 0 until that method runs.
     */
    public int rowCount = 0;
    private int contactChangesSectionRow;
    private int contactChangesSectionRow2;
    private int unreadFirstRow;
    private int showTypeRow;
    private int showTypeInfoRow;
    private int changeTypeRow;
    private int changeTypeInfoRow;
    private int contactTypeRow;
    private int contactTypeInfoRow;

    /**
     * Passes null arguments to BaseFragment; the screen reads its values from the static
     * TelegraphSettings fields instead.
     */
    public TelegraphSettingsContactChangesActivity() {
        super(null);
    }

    /**
     * Returns true only when it consumes the long press, which happens just for an enabled view on
     * one of the four setting rows. For example position 4 equals changeTypeRow, so linkId becomes
     * 1303 and a sheet with Copy Link and Reset opens. Headers, info rows and disabled views fall
     * through to false.
     */
    public static boolean handleLongClick(TelegraphSettingsContactChangesActivity telegraphSettingsContactsActivity, View view, int position) {
        if (view.isEnabled()) {
            // Each configurable row has a setting id used for its shareable link
            int linkId = 0;
            boolean showMenu = false;
            if (position == telegraphSettingsContactsActivity.unreadFirstRow) {
                linkId = 1301;
                showMenu = true;
            } else if (position == telegraphSettingsContactsActivity.showTypeRow) {
                linkId = 1302;
                showMenu = true;
            } else if (position == telegraphSettingsContactsActivity.changeTypeRow) {
                linkId = 1303;
                showMenu = true;
            } else if (position == telegraphSettingsContactsActivity.contactTypeRow) {
                linkId = 1304;
                showMenu = true;
            }
            if (showMenu) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(telegraphSettingsContactsActivity.getParentActivity(), false, false, null);
                ChatLinkMenuListener chatLinkMenuListener = new ChatLinkMenuListener(linkId, position, 7, telegraphSettingsContactsActivity);
                actionBarPopupWindow.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, chatLinkMenuListener);
                telegraphSettingsContactsActivity.showDialog(actionBarPopupWindow);
                // Index 1 is the Reset entry in the arrays above, so that entry gets the danger
                // text and icon colors.
                actionBarPopupWindow.setItemColorKey(1, Theme.dangerTextColor, Theme.dangerIconColor);
                return true;
            }
            if (linkId > 0) {
                AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(linkId));
                BulletinFactory.of(telegraphSettingsContactsActivity).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), telegraphSettingsContactsActivity.resourceProvider).show();
                return true;
            }
        }
        return false;
    }
    /**
     * Acts only on enabled views. The unread-first row flips the static flag, saves it under
     * contact_changes_unread_first and posts contactChangesSettingsUpdated so observers reread it.
     * The show-type, change-type and contact-type rows only open a picker here.
     */
    public static void handleItemClick(TelegraphSettingsContactChangesActivity telegraphSettingsContactsActivity, View view, int position) {
        if (view.isEnabled()) {
            boolean newValue = false;
            if (position == telegraphSettingsContactsActivity.unreadFirstRow) {
                newValue = !TelegraphSettings.contactChangesUnreadFirst;
                // The static field is updated before the save and the notification, so anything
                // reacting to the notification reads the new value.
                TelegraphSettings.contactChangesUnreadFirst = newValue;
                TelegraphSettings.putBoolean2("contact_changes_unread_first", newValue);
                telegraphSettingsContactsActivity.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesSettingsUpdated);
            } else if (position == telegraphSettingsContactsActivity.showTypeRow) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(telegraphSettingsContactsActivity.getParentActivity(), false, false, null);
                AlertDialogFactory.setHeader(null, R.string.ContactChangesShowType, actionBarPopupWindow, actionBarPopupWindow, false);
                // The stored show type is passed in with the two labels. The ChoiceDialogListener
                // tag 0 separates this picker from the contact-type one, which uses tag 1.
                actionBarPopupWindow.setItems(new CharSequence[]{
                        LocaleController.getString(R.string.ContactChangesShowType1, null),
                        LocaleController.getString(R.string.ContactChangesShowType2, null)
                }, TelegraphSettings.contactChangesDefaultShowType, new ChoiceDialogListener(telegraphSettingsContactsActivity, 0));
                actionBarPopupWindow.setDimEnabled(false);
                telegraphSettingsContactsActivity.showDialog(actionBarPopupWindow);
            } else if (position == telegraphSettingsContactsActivity.changeTypeRow) {
                // The change type goes to showMaskSelectDialog together with seven labels. The
                // result is reported to a ContactRowClickListener bound to this activity.
                DialogHelper.showMaskSelectDialog(telegraphSettingsContactsActivity, telegraphSettingsContactsActivity.getParentActivity(), LocaleController.getString(R.string.ContactChangesChangeType, null), TelegraphSettings.contactChangesChangeType, new CharSequence[]{
                        LocaleController.getString(R.string.ContactChangesPhoto, null),
                        LocaleController.getString(R.string.ContactChangesPhotoRemove, null),
                        LocaleController.getString(R.string.ContactChangesPhone, null),
                        LocaleController.getString(R.string.ContactChangesName, null),
                        LocaleController.getString(R.string.ContactChangesUsername, null),
                        LocaleController.getString(R.string.ContactChangesBlock, null),
                        LocaleController.getString(R.string.ContactChangesUnblock, null)
                },null, new ContactRowClickListener(telegraphSettingsContactsActivity));
            } else if (position == telegraphSettingsContactsActivity.contactTypeRow) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(telegraphSettingsContactsActivity.getParentActivity(), false, false, null);
                AlertDialogFactory.setHeader(null, R.string.ContactChangesContactType, actionBarPopupWindow, actionBarPopupWindow, false);
                actionBarPopupWindow.setItems(new CharSequence[]{
                        LocaleController.getString(R.string.ContactChangesContactType1, null),
                        LocaleController.getString(R.string.ContactChangesContactType2, null),
                        LocaleController.getString(R.string.ContactChangesContactType3, null),
                        LocaleController.getString(R.string.ContactChangesContactType4, null),
                        LocaleController.getString(R.string.ContactChangesContactType5, null)
                }, TelegraphSettings.contactChangesContactType, new ChoiceDialogListener(telegraphSettingsContactsActivity, 1));
                actionBarPopupWindow.setDimEnabled(false);
                telegraphSettingsContactsActivity.showDialog(actionBarPopupWindow);
            }
            // newValue is set only on the unread-first branch, so a TextCheckCell's switch follows
            // the flag without the row being rebound.
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(newValue);
            }
        }
    }
    /**
     * When which is 0, it copies the link for the setting id in type and shows a LinkCopied
     * bulletin. Any other value resets the setting at position: the stored preference is removed,
     * the in-memory default is restored, and then only that row is redrawn. For example position
     * 1, unreadFirstRow, removes contact_changes_unread_first and sets the flag back to true.
     */
    public static void handleDialogResult(TelegraphSettingsContactChangesActivity telegraphSettingsContactsActivity, int type, int position, int which) {
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(type));
            BulletinFactory.of(telegraphSettingsContactsActivity).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, type, null, " ", new StringBuilder()), telegraphSettingsContactsActivity.resourceProvider).show();
        } else {
            if (position == telegraphSettingsContactsActivity.unreadFirstRow) {
                TelegraphSettings.removePreference("contact_changes_unread_first");
                // The static field is set as well because handleItemClick and the pickers read the
                // static fields, not the stored preference.
                TelegraphSettings.contactChangesUnreadFirst = true;
                telegraphSettingsContactsActivity.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesSettingsUpdated);
            } else if (position == telegraphSettingsContactsActivity.showTypeRow) {
                TelegraphSettings.removePreference("contact_changes_default_show_type");
                TelegraphSettings.contactChangesDefaultShowType = 0;
                telegraphSettingsContactsActivity.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesSettingsUpdated);
            } else if (position == telegraphSettingsContactsActivity.changeTypeRow) {
                TelegraphSettings.removePreference("contact_changes_change_type");
                TelegraphSettings.contactChangesChangeType = 127;
            } else if (position == telegraphSettingsContactsActivity.contactTypeRow) {
                TelegraphSettings.removePreference("contact_changes_contact_type");
                TelegraphSettings.contactChangesContactType = 0;
            }
            // Redraws just the reset row so its switch or value text shows the restored default.
            telegraphSettingsContactsActivity.adapter.notifyItemChanged(position);
        }
    }

    /**
     * The static accessors below give the private row indices to code outside the class; their
     * values hold only after onFragmentCreate has run.
     */
    public static int getContactChangesSectionRow2(TelegraphSettingsContactChangesActivity activity) {
        return activity.contactChangesSectionRow2;
    }

    public static int getContactChangesSectionRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.contactChangesSectionRow;
    }

    public static int getShowTypeInfoRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.showTypeInfoRow;
    }

    public static int getChangeTypeInfoRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.changeTypeInfoRow;
    }

    public static int getContactTypeInfoRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.contactTypeInfoRow;
    }

    public static int getShowTypeRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.showTypeRow;
    }

    public static int getChangeTypeRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.changeTypeRow;
    }

    public static int getContactTypeRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.contactTypeRow;
    }

    public static int getUnreadFirstRow(TelegraphSettingsContactChangesActivity activity) {
        return activity.unreadFirstRow;
    }

    /**
     * Builds a FrameLayout holding a RecyclerListView that fills it. The list is drawn in sections
     * with backgrounds, has no scrollbar and is fed by ContactChangesAdapter. The adapter and the
     * listeners are created here, so handlers that touch the adapter depend on this having run.
     */
    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ContactChangesSection, null));
        // Mode 2 tells SectionResetMenuListener that this is the contact-changes section. Menu item
        // 0 is its section-wide reset.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 2));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));
        fragmentView = new FrameLayout(context);
        ViewGroup frameLayout = (ViewGroup) fragmentView;
        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(adapter = new ContactChangesAdapter(this, context));
        // Taps go through an ItemClickListener tagged 25, while long presses use
        // ContactRowClickListener, the same class that receives the change-type mask result.
        listView.setOnItemClickListener(new ItemClickListener(this, 25));
        listView.setOnItemLongClickListener(new ContactRowClickListener(this));
        return fragmentView;
    }
    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }
    /**
     * Lists theme color keys for the list: the background of the four cell classes, plus the text,
     * value and switch views that are reached inside those cells by field name.
     */
    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescription2 = new ArrayList<>();
        themeDescription2.add(new SettingsThemeDescription(listView, 16, new Class[]{HeaderCell2.class, TextCheckCell.class, TextSettingsCell.class, TextValueCell.class}, null, null, null, Theme.cellBackgroundColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.settingsCellTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.primaryTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.primaryTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueTextColor));
        // checkBox gets two entries, one for the unchecked track color and one for the checked
        // track color.
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.switchTrackColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.switchTrackCheckedColor));
        return themeDescription2;
    }
    @Override
    public boolean useSimpleActionBar() {
        return true;
    }
    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * Rebinds every row when the screen becomes fully visible again, so values changed while it
     * was covered are shown.
     */
    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigns consecutive positions from rowCount starting at 0. The order is
     * contactChangesSectionRow 0, unreadFirstRow 1, showTypeRow 2, showTypeInfoRow 3,
     * changeTypeRow 4, changeTypeInfoRow 5, contactTypeRow 6, contactTypeInfoRow 7 and
     * contactChangesSectionRow2 8, which leaves rowCount at 9. Reordering these lines changes
     * which position every handler treats as which setting.
     */
    @Override
    public boolean onFragmentCreate() {
        contactChangesSectionRow = rowCount++;
        unreadFirstRow = rowCount++;
        showTypeRow = rowCount++;
        showTypeInfoRow = rowCount++;
        changeTypeRow = rowCount++;
        changeTypeInfoRow = rowCount++;
        contactTypeRow = rowCount++;
        contactTypeInfoRow = rowCount++;
        contactChangesSectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }
}
