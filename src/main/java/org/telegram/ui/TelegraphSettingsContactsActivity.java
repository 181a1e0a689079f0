/*
 * Builds a contacts settings screen as a three-row sectioned list whose middle row toggles
 * TelegraphSettings.separateMutualContacts. onFragmentCreate numbers the rows, and createView
 * builds the list and wires its click, long-click and section-reset listeners. The static handlers
 * compare the tapped position with separateMutualRow. A long press on that row offers copying its
 * setting link or resetting it, and handleDialogResult applies the choice.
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

public class TelegraphSettingsContactsActivity extends BaseFragment {

    /**
     * Set in createView; handleDialogResult calls notifyItemChanged on it, so resets need the view
     * to exist.
     */
    public ContactsAdapter adapter;
    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;

    /**
     * Ends at 3 after onFragmentCreate; the row fields below read 0 until then.
     */
    public int rowCount = 0;
    private int sectionRow;
    private int sectionRow2;
    private int separateMutualRow;

    public TelegraphSettingsContactsActivity() {
        super(null);
    }

    /**
     * Consumes the long press only for an enabled view at separateMutualRow. There, linkId becomes
     * 601 and a sheet with Copy Link and Reset opens, and index 1, Reset, is tinted with the
     * danger colors. Every other position returns false.
     */
    public static boolean handleLongClick(TelegraphSettingsContactsActivity telegraphSettingsContactsActivity, View view, int position) {
        if (view.isEnabled()) {
            // Each configurable row has a setting id used for its shareable link
            int linkId = 0;
            boolean showMenu = false;
            if (position == telegraphSettingsContactsActivity.separateMutualRow) {
                linkId = 601;
                showMenu = true;
            }
            if (showMenu) {
                BottomSheet actionBarPopupWindow = AlertDialogFactory.createSheet(telegraphSettingsContactsActivity.getParentActivity(), false, false, null);
                ChatLinkMenuListener chatLinkMenuListener = new ChatLinkMenuListener(linkId, position, 8, telegraphSettingsContactsActivity);
                actionBarPopupWindow.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, chatLinkMenuListener);
                telegraphSettingsContactsActivity.showDialog(actionBarPopupWindow);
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
     * On an enabled view at separateMutualRow, flips the static flag, saves it under
     * separate_mutual_contacts and sets a TextCheckCell's switch to the new value without the row
     * being rebound.
     */
    public static void handleItemClick(TelegraphSettingsContactsActivity telegraphSettingsContactsActivity, View view, int position) {
        if (view.isEnabled()) {
            boolean newValue = false;
            if (position == telegraphSettingsContactsActivity.separateMutualRow) {
                newValue = !TelegraphSettings.separateMutualContacts;
                TelegraphSettings.separateMutualContacts = newValue;
                TelegraphSettings.putBoolean2("separate_mutual_contacts", newValue);
            }
            if (view instanceof TextCheckCell) {
                ((TextCheckCell) view).setChecked(newValue);
            }
        }
    }
    /**
     * When which is 0, it copies the link for the setting id in type, such as 601, and shows a
     * LinkCopied bulletin. Otherwise it removes the separate_mutual_contacts preference and sets
     * the static flag back to true, since the click handler reads the field and not the
     * preference. It then redraws the row at position.
     */
    public static void handleDialogResult(TelegraphSettingsContactsActivity telegraphSettingsContactsActivity, int type, int position, int which) {
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(type));
            BulletinFactory.of(telegraphSettingsContactsActivity).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, type, null, " ", new StringBuilder()), telegraphSettingsContactsActivity.resourceProvider).show();
        } else {
            if (position == telegraphSettingsContactsActivity.separateMutualRow) {
                TelegraphSettings.removePreference("separate_mutual_contacts");
                TelegraphSettings.separateMutualContacts = true;
            }
            telegraphSettingsContactsActivity.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Static accessors that expose the private row indices outside the class; their values hold
     * only after onFragmentCreate.
     */
    public static int getSectionRow(TelegraphSettingsContactsActivity activity) {
        return activity.sectionRow;
    }

    public static int getSeparateMutualRow(TelegraphSettingsContactsActivity activity) {
        return activity.separateMutualRow;
    }

    public static int getSectionRow2(TelegraphSettingsContactsActivity activity) {
        return activity.sectionRow2;
    }

    /**
     * Builds a FrameLayout holding a full-size, sectioned RecyclerListView without a scrollbar,
     * fed by ContactsAdapter. SectionResetMenuListener receives 3 here, where the contact-changes
     * screen passes 2, and the reset menu item uses id 0.
     */
    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ContactsSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 3));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));
        fragmentView = new FrameLayout(context);
        ViewGroup frameLayout = (ViewGroup) fragmentView;
        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(adapter = new ContactsAdapter(this, context));
        listView.setOnItemClickListener(new ItemClickListener(this, 26));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 20));
        return fragmentView;
    }
    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }
    /**
     * Theme color keys for both cell classes: background, text, value text, and two checkBox
     * entries for the unchecked and checked track colors.
     */
    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescription2 = new ArrayList<>();
        themeDescription2.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, TextCheckCell.class}, null, null, null, Theme.cellBackgroundColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.settingsCellTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.primaryTextColor));
        themeDescription2.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.valueTextColor));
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
     * Rebinds all rows when the screen is fully visible again, so the switch shows the current
     * static value.
     */
    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigns sectionRow 0, separateMutualRow 1 and sectionRow2 2, which leaves rowCount at 3. The
     * handlers compare positions against these values, so this must run before any click arrives.
     */
    @Override
    public boolean onFragmentCreate() {
        sectionRow = rowCount++;
        separateMutualRow = rowCount++;
        sectionRow2 = rowCount++;
        return super.onFragmentCreate();
    }
}
