/*
 * Builds a settings screen with a single list that holds the forwarding options and a group of tab
 * options. Taps on its rows change static TelegraphSettings fields together with the matching
 * stored preference. onFragmentCreate must run first: it numbers every row in display order, and
 * every handler and static getter compares adapter positions against those numbers. createView
 * then builds the list and passes the fragment to the adapter and to both click listeners. Plain
 * taps flip switches, open choice sheets or open a margin slider. Long presses open a sheet with
 * copy-link and reset, and applyDialogChoice carries out those same two choices by index.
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
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsForwardActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public ForwardSettingsAdapter adapter;
    /**
     * Counter that onFragmentCreate advances once per row, so each row gets the next free
     * position; after one pass it holds 17, one past the last index.
     */
    public int nextRowIndex = 0;
    /**
     * Each row field holds that row's adapter position as set in onFragmentCreate; until then
     * every one is 0, so they all compare equal to each other and to position 0.
     */
    private int sectionRow;
    private int sectionRow2;
    private int paintingMultiForwardRow;
    private int multiChoiceForwardRow;
    private int forwardConfirmRow;
	private int tabsRow;
	private int tabsShowRow;
	private int tabsHideLocalRow;
	private int tabsDefaultRow;
	private int tabsTabStyleRow;
	private int tabsTabWidthRow;
	private int tabsMarginRow;
	private int tabsSwipeRow;
	private int tabsInfiniteRow;
	private int tabsReverseDirectionRow;
	private int tabsShowCategoryButtonRow;
	private int tabsShowContactTabRow;

    public TelegraphSettingsForwardActivity() {
        super(null);
    }

    @Override
    public boolean onFragmentCreate() {
        // Rows are numbered in the order they are listed here, starting at 0: sectionRow 0,
        // paintingMultiForwardRow 1, multiChoiceForwardRow 2, forwardConfirmRow 3, tabsRow 4,
        // tabsShowRow 5, and so on up to tabsShowContactTabRow 15 and sectionRow2 16; reordering
        // these lines reorders the screen.
        sectionRow = nextRowIndex++;

        paintingMultiForwardRow = nextRowIndex++;
        multiChoiceForwardRow = nextRowIndex++;
        forwardConfirmRow = nextRowIndex++;

		tabsRow = nextRowIndex++;
		tabsShowRow = nextRowIndex++;
		tabsHideLocalRow = nextRowIndex++;
		tabsDefaultRow = nextRowIndex++;
		tabsTabStyleRow = nextRowIndex++;
		tabsTabWidthRow = nextRowIndex++;
		tabsMarginRow = nextRowIndex++;
		tabsSwipeRow = nextRowIndex++;
		tabsInfiniteRow = nextRowIndex++;
		tabsReverseDirectionRow = nextRowIndex++;
		tabsShowCategoryButtonRow = nextRowIndex++;
		tabsShowContactTabRow = nextRowIndex++;

        sectionRow2 = nextRowIndex++;

		return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);

        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ForwardSection, null));

        // The reset item added on the next line gets id 0 and is handled by this listener; the
        // numeric argument is passed through unchanged.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 6));
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0F), LocaleController.getString(R.string.ResetTelegraphSection, null));

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1, -1, 51));
        listView.setAdapter(adapter = new ForwardSettingsAdapter(this, context));
        listView.setOnItemClickListener(new ItemClickListener(this, 29));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 25));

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

    /**
     * Works out which row was tapped by comparing the position with each stored row index; the
     * indices are distinct, so at most one branch runs, and a position matching none (the section
     * rows) changes nothing.
     */
    public static void handleItemClick(TelegraphSettingsForwardActivity activity, View view, int position) {
        // A disabled cell is ignored entirely, so no setting is flipped or stored.
        if (!view.isEnabled()) {
            return;
        }
        // Stays false for rows that open a sheet, slider or another screen; only the toggle
        // branches set it to the new value.
        boolean isChecked = false;
        if (position == activity.multiChoiceForwardRow) {
            // Each toggle flips the static field and stores the new value under its key in one
            // step, so the running value and the stored one always agree.
            isChecked = TelegraphSettings.multiChoiceForward = !TelegraphSettings.multiChoiceForward;
            TelegraphSettings.putBoolean2("multi_choice_forward", isChecked);
        } else if (position == activity.forwardConfirmRow) {
            isChecked = TelegraphSettings.multiChoiceForwardConfirm = !TelegraphSettings.multiChoiceForwardConfirm;
            TelegraphSettings.putBoolean2("multi_choice_forward_confirm", isChecked);
        } else if (position == activity.paintingMultiForwardRow) {
            isChecked = TelegraphSettings.drawingMultiForward = !TelegraphSettings.drawingMultiForward;
            TelegraphSettings.putBoolean2("drawing_multi_forward", isChecked);

		} else if (position == activity.tabsRow) {
			// The tabs row is not a switch; it opens the folder setup screen, and isChecked stays
			// false.
			activity.presentFragment(new FiltersSetupActivity(2));
		} else if (position == activity.tabsShowRow) {
			isChecked = TelegraphSettings.mfTabsShow = !TelegraphSettings.mfTabsShow;
			TelegraphSettings.putBoolean2("mf_tabs_show", isChecked);
		} else if (position == activity.tabsHideLocalRow) {
			isChecked = TelegraphSettings.mfTabsHideLocal = !TelegraphSettings.mfTabsHideLocal;
			TelegraphSettings.putBoolean2("mf_tabs_hide_local", isChecked);
		} else if (position == activity.tabsDefaultRow) {
			// Builds a single-choice sheet for the default tab, with one icon per entry.
			final BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
			AlertDialogFactory.setHeader(null, R.string.TabsDefault, popupWindow, popupWindow, false);
			// items and icons are parallel arrays of 12 entries each, so index n of one must
			// describe the same choice as index n of the other.
			CharSequence[] items = new CharSequence[]{
					LocaleController.getString(R.string.TabsDefaultLast, null),
					LocaleController.getString(R.string.DialogTypesAll, null),
					LocaleController.getString(R.string.DialogTypesUnread, null),
					LocaleController.getString(R.string.DialogTypesFav, null),
					LocaleController.getString(R.string.DialogTypesUser, null),
					LocaleController.getString(R.string.DialogTypesSecret, null),
					LocaleController.getString(R.string.DialogTypesGroup, null),
					LocaleController.getString(R.string.DialogTypesChannel, null),
					LocaleController.getString(R.string.DialogTypesAdmin, null),
					LocaleController.getString(R.string.DialogTypesAdminGroup, null),
					LocaleController.getString(R.string.DialogTypesAdminChannel, null),
					LocaleController.getString(R.string.DialogTypesBot, null),
			};
			int[] icons = new int[]{
					R.drawable.ic_time,
					R.drawable.folders_all,
					R.drawable.folders_unread,
					R.drawable.folders_favorite,
					R.drawable.folders_private_n,
					R.drawable.folders_secret,
					R.drawable.folders_groups,
					R.drawable.folders_channels,
					R.drawable.folders_admin,
					R.drawable.folders_admin,
					R.drawable.folders_admin,
					R.drawable.folders_bots
			};
			// -1 selects the first item; other stored values are offset by 9999
			int value = TelegraphSettings.mfTabsDefault == -1 ? 0 : TelegraphSettings.mfTabsDefault - 9999;
			// Worked example of the value above: a stored 10001 gives checked item 2 (unread), and
			// the reset value -1 gives item 0 (last).
			TabsChoiceListener onItemClick = new TabsChoiceListener(activity, position, 0);
			popupWindow.setItems(items, icons, null);
			popupWindow.setCheckedItem(value);
			popupWindow.setItemClickListener(onItemClick);
			// Unlike the style and width sheets below, this one does not call
			// setDismissOnItemClick(false).
			popupWindow.setDismissDialogByButtons(false);
			activity.showDialog(popupWindow);
		} else if (position == activity.tabsTabStyleRow) {
			final BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
			AlertDialogFactory.setHeader(null, R.string.TabsTabStyle, popupWindow, popupWindow, false);
			CharSequence[] items = new CharSequence[]{
					LocaleController.getString(R.string.TabsTabStyle1, null),
					LocaleController.getString(R.string.TabsTabStyle2, null),
					LocaleController.getString(R.string.TabsTabStyle3, null),
			};
			// The stored style is used directly as the checked index, so it must stay within the
			// three items; the reset default 0 checks the first one.
			int value = TelegraphSettings.mfTabsTabStyle;
			TabsChoiceListener onItemClick = new TabsChoiceListener(activity, position, 1);
			popupWindow.setItems(items);
			popupWindow.setCheckedItem(value);
			popupWindow.setItemClickListener(onItemClick);
			// The style and width sheets both call setDismissOnItemClick(false), which the
			// default-tab sheet leaves out.
			popupWindow.setDismissOnItemClick(false);
			popupWindow.setDismissDialogByButtons(false);
			activity.showDialog(popupWindow);
		} else if (position == activity.tabsTabWidthRow) {
			final BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
			AlertDialogFactory.setHeader(null, R.string.TabsTabWidth, popupWindow, popupWindow, false);
			CharSequence[] items = new CharSequence[]{
					LocaleController.getString(R.string.TabsTabWidth1, null),
					LocaleController.getString(R.string.TabsTabWidth2, null),
			};
			// The stored width is likewise a direct index into the two items; the reset default 1
			// checks the second one, and updateTabWidth stores whichever index is picked.
			int value = TelegraphSettings.mfTabsTabWidth;
			TabsChoiceListener onItemClick = new TabsChoiceListener(activity, position, 2);
			popupWindow.setItems(items);
			popupWindow.setCheckedItem(value);
			popupWindow.setItemClickListener(onItemClick);
			popupWindow.setDismissOnItemClick(false);
			popupWindow.setDismissDialogByButtons(false);
			activity.showDialog(popupWindow);
		} else if (position == activity.tabsMarginRow) {
			// The slider runs from 0 to 25 and starts at the current margin; the reset path
			// restores 5.
			DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.TabsTabMargin, null), 0, 25, TelegraphSettings.mfTabsMargin, new ValueChangeListener(activity, position, 10));
		} else if (position == activity.tabsSwipeRow) {
			isChecked = TelegraphSettings.mfTabsSwipe = !TelegraphSettings.mfTabsSwipe;
			TelegraphSettings.putBoolean2("mf_tabs_swipe", isChecked);
		} else if (position == activity.tabsInfiniteRow) {
			isChecked = TelegraphSettings.mfTabsInfiniteSwipe = !TelegraphSettings.mfTabsInfiniteSwipe;
			TelegraphSettings.putBoolean2("mf_tabs_infinite_swipe", isChecked);
		} else if (position == activity.tabsReverseDirectionRow) {
			isChecked = TelegraphSettings.mfTabsReverseDirection = !TelegraphSettings.mfTabsReverseDirection;
			TelegraphSettings.putBoolean2("mf_tabs_reverse_direction", isChecked);
		} else if (position == activity.tabsShowCategoryButtonRow) {
			isChecked = TelegraphSettings.mfCategoryButton = !TelegraphSettings.mfCategoryButton;
			TelegraphSettings.putBoolean2("mf_category_button", isChecked);
		} else if (position == activity.tabsShowContactTabRow) {
			isChecked = TelegraphSettings.mfContactTab = !TelegraphSettings.mfContactTab;
			TelegraphSettings.putBoolean2("mf_contact_tab", isChecked);
		}
        // Brings the switch in line with the value just stored; for a tap that opened a sheet or
        // screen, isChecked is still false at this point.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(isChecked);
        }
    }

    // Item 0 copies the setting link; any other item resets the setting to its default.
    public static void applyDialogChoice(TelegraphSettingsForwardActivity activity, int linkId, int key, int which) {
        // Copying a link returns early, so no setting changes and the row is not refreshed.
        if (which == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(linkId));
            BulletinFactory builder = BulletinFactory.of(activity);
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), activity.resourceProvider).show();
            return;
        } else if (key == activity.multiChoiceForwardRow) {
            // Each reset branch removes the stored key and also assigns the default to the static
            // field; doing only one would leave the screen and the stored value out of step until
            // the next load.
            TelegraphSettings.removePreference("multi_choice_forward");
            TelegraphSettings.multiChoiceForward = true;
        } else if (key == activity.forwardConfirmRow) {
            TelegraphSettings.removePreference("multi_choice_forward_confirm");
            TelegraphSettings.multiChoiceForwardConfirm = false;
        } else if (key == activity.paintingMultiForwardRow) {
            TelegraphSettings.removePreference("drawing_multi_forward");
            TelegraphSettings.drawingMultiForward = true;
		} else if (key == activity.tabsShowRow) {
			TelegraphSettings.removePreference("mf_tabs_show");
			TelegraphSettings.mfTabsShow = true;
		} else if (key == activity.tabsHideLocalRow) {
			TelegraphSettings.removePreference("mf_tabs_hide_local");
			TelegraphSettings.mfTabsHideLocal = false;
		} else if (key == activity.tabsDefaultRow) {
			// Resetting to -1 makes the default-tab sheet check item 0 the next time it opens.
			TelegraphSettings.removePreference("mf_tabs_default2");
			TelegraphSettings.mfTabsDefault = -1;
		} else if (key == activity.tabsTabStyleRow) {
			TelegraphSettings.removePreference("mf_tabs_tab_style");
			TelegraphSettings.mfTabsTabStyle = 0;
		} else if (key == activity.tabsTabWidthRow) {
			TelegraphSettings.removePreference("mf_tabs_tab_width2");
			TelegraphSettings.mfTabsTabWidth = 1;
			// A width reset also refreshes the margin row, as updateTabWidth does when a width is
			// picked.
			activity.adapter.notifyItemChanged(activity.tabsMarginRow);
		} else if (key == activity.tabsMarginRow) {
			TelegraphSettings.removePreference("mf_tabs_margin");
			TelegraphSettings.mfTabsMargin = 5;
		} else if (key == activity.tabsSwipeRow) {
			TelegraphSettings.removePreference("mf_tabs_swipe");
			TelegraphSettings.mfTabsSwipe = true;
		} else if (key == activity.tabsInfiniteRow) {
			TelegraphSettings.removePreference("mf_tabs_infinite_swipe");
			TelegraphSettings.mfTabsInfiniteSwipe = true;
		} else if (key == activity.tabsReverseDirectionRow) {
			TelegraphSettings.removePreference("mf_tabs_reverse_direction");
			TelegraphSettings.mfTabsReverseDirection = false;
		} else if (key == activity.tabsShowCategoryButtonRow) {
			TelegraphSettings.removePreference("mf_category_button");
			TelegraphSettings.mfCategoryButton = true;
		} else if (key == activity.tabsShowContactTabRow) {
			TelegraphSettings.removePreference("mf_contact_tab");
			TelegraphSettings.mfContactTab = true;
		}
        // Runs for every reset choice; a key that matches no branch (for example tabsRow) only
        // refreshes that row.
        activity.adapter.notifyItemChanged(key);
    }

    // Stores the chosen tab width and refreshes the width and margin rows.
    public static void updateTabWidth(TelegraphSettingsForwardActivity activity, int position, int which) {
        // which is the picked item index, 0 or 1 for the two width items, and it is stored as is.
        TelegraphSettings.mfTabsTabWidth = which;
        // The width is written under "mf_tabs_tab_width2", the same key the reset path removes, so
        // a reset returns it to the default of 1.
        TelegraphSettings.putInt2("mf_tabs_tab_width2", which);
        // adapter is assigned only in createView; before that the width is still stored, but no
        // row is refreshed.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
            activity.adapter.notifyItemChanged(activity.tabsMarginRow);
        }
    }

    // Long press offers copying the setting link or resetting it; the tabs row copies its link directly.
    public static boolean handleItemLongClick(TelegraphSettingsForwardActivity activity, View view, int position) {
        // A disabled cell is not consumed, so the method returns false with no sheet and no copy.
        if (!view.isEnabled())
            return false;
        // handled and rightTap start true and are cleared for rows that have no link; linkId stays
        // 0 for those rows.
        boolean handled = true;
        int linkId = 0;
        boolean rightTap = true;

        // Each settings row maps to its own link id; the tabs row is the only matched row that
        // skips the sheet.
        if (position == activity.multiChoiceForwardRow) {
            linkId = 401;
        } else if (position == activity.forwardConfirmRow) {
            linkId = 402;
        } else if (position == activity.paintingMultiForwardRow) {
            linkId = 403;
        } else if (position == activity.tabsRow) {
            // Clearing rightTap here sends the tabs row to the direct copy branch below instead of
            // the copy-or-reset sheet, since it has no reset.
            linkId = 405;
            rightTap = false;
        } else if (position == activity.tabsShowRow) {
            linkId = 406;
        } else if (position == activity.tabsDefaultRow) {
            linkId = 407;
        } else if (position == activity.tabsTabStyleRow) {
            linkId = 408;
        } else if (position == activity.tabsTabWidthRow) {
            linkId = 409;
        } else if (position == activity.tabsMarginRow) {
            linkId = 412;
        } else if (position == activity.tabsSwipeRow) {
            linkId = 413;
        } else if (position == activity.tabsInfiniteRow) {
            linkId = 414;
        } else if (position == activity.tabsReverseDirectionRow) {
            linkId = 415;
        } else if (position == activity.tabsShowCategoryButtonRow) {
            linkId = 416;
        } else if (position == activity.tabsShowContactTabRow) {
            linkId = 417;
        } else if (position == activity.tabsHideLocalRow) {
            linkId = 418;
        } else {
            // Unmatched positions, such as the section rows, get neither the sheet nor a copy, and
            // the method returns false.
            handled = false;
            rightTap = false;
        }
        // Matched rows other than the tabs row reach this branch with a nonzero linkId.
        if (rightTap) {
            BottomSheet popupWindow = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            // Item 0 is copy link and item 1 is reset, the same index meaning applyDialogChoice
            // gives to which.
            String[] items = new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)};
            int[] icons = new int[]{R.drawable.msg_link, R.drawable.ic_reset};
            ChatLinkMenuListener onItemClick = new ChatLinkMenuListener(linkId, position, 10, activity);
            popupWindow.setItems(items, icons, null);
            popupWindow.setItemClickListener(onItemClick);
            activity.showDialog(popupWindow);
            // Colors item 1, reset, with the destructive text and icon keys; this is applied after
            // showDialog.
            popupWindow.setItemColorKey(1, Theme.key_destructiveText, Theme.key_destructiveIcon);
        } else if (linkId > 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(linkId));
            BulletinFactory builder = BulletinFactory.of(activity);
            builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", new StringBuilder()), activity.resourceProvider).show();
        }
        // True for any row that has a link id, whether it got the sheet or a direct copy.
        return handled;
    }

    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        // Each entry pairs the list with one or more cell classes and, where given, a named child
        // field, and binds them to a theme color key; the first entry covers the background of all
        // four cell types.
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new SettingsThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.key_cellBackground));

        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_headerValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        // The checkBox field appears twice, once for the track color and once for the checked
        // track color.
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new SettingsThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        return themeDescriptions;
    }

    @Override
    public void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();

        // Rebinds every row each time the fragment becomes fully visible, such as when returning
        // from the folder screen the tabs row opens; adapter is null until createView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These static getters expose the private row indices to code outside the instance; each
     * returns 0 if onFragmentCreate has not run yet.
     */
    public static int getSectionRow2(TelegraphSettingsForwardActivity act) {
        return act.sectionRow2;
    }

    public static int getSectionRow(TelegraphSettingsForwardActivity act) {
        return act.sectionRow;
    }

    /**
     * Position of the tabs row, the one row whose tap opens another screen and whose long press
     * copies its link directly.
     */
    public static int getTabsRow(TelegraphSettingsForwardActivity act) {
		return act.tabsRow;
	}

	/**
	 * The margin row is refreshed both when a width is picked and when the width is reset.
	 */
	public static int getTabsMarginRow(TelegraphSettingsForwardActivity act) {
		return act.tabsMarginRow;
	}

	/**
	 * The default-tab row stores its choice offset by 9999, or -1 after a reset.
	 */
	public static int getTabsDefaultRow(TelegraphSettingsForwardActivity act) {
		return act.tabsDefaultRow;
	}
	public static int getTabsTabStyleRow(TelegraphSettingsForwardActivity act) {
		return act.tabsTabStyleRow;
	}
	/**
	 * The width row's stored value is the picked item index, 0 or 1.
	 */
	public static int getTabsTabWidthRow(TelegraphSettingsForwardActivity act) {
		return act.tabsTabWidthRow;
	}
	public static int getMultiChoiceForwardRow(TelegraphSettingsForwardActivity act) {
        return act.multiChoiceForwardRow;
    }
    public static int getForwardConfirmRow(TelegraphSettingsForwardActivity act) {
        return act.forwardConfirmRow;
    }
    /**
     * The painting row is numbered before the other two forward rows, so it is the first one shown
     * after the section.
     */
    public static int getPaintingMultiForwardRow(TelegraphSettingsForwardActivity act) {
        return act.paintingMultiForwardRow;
    }
    public static int getTabsShowRow(TelegraphSettingsForwardActivity act) {
		return act.tabsShowRow;
	}
	public static int getTabsHideLocalRow(TelegraphSettingsForwardActivity act) {
		return act.tabsHideLocalRow;
	}
	public static int getTabsSwipeRow(TelegraphSettingsForwardActivity act) {
		return act.tabsSwipeRow;
	}
	public static int getTabsInfiniteRow(TelegraphSettingsForwardActivity act) {
		return act.tabsInfiniteRow;
	}
	public static int getTabsReverseDirectionRow(TelegraphSettingsForwardActivity act) {
		return act.tabsReverseDirectionRow;
	}
	public static int getTabsShowCategoryButtonRow(TelegraphSettingsForwardActivity act) {
		return act.tabsShowCategoryButtonRow;
	}
	/**
	 * The contact tab row is the last numbered settings row, just before sectionRow2.
	 */
	public static int getTabsShowContactTabRow(TelegraphSettingsForwardActivity act) {
		return act.tabsShowContactTabRow;
	}
}
