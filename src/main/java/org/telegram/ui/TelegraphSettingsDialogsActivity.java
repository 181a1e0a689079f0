/*
 * Drives a settings screen for the chat list, with main-page, tabs, categories, list and sizes
 * sections shown in one sectioned RecyclerListView. onFragmentCreate gives every row a fixed
 * adapter position, and createView then builds the list. The adapter and listener objects call
 * back into the static helpers here, passing the activity as the first argument. Taps go through
 * handleItemClick, which flips a boolean, opens a picker, slider or editor screen, or hands picked
 * values to the set... helpers that write the static field on TelegraphSettings, persist it and
 * refresh views. Long-presses go through handleItemLongClick, which copies a link or offers a
 * reset carried out by onMenuAction.
 */
package org.telegram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.menu.MenuRegistry;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;

public class TelegraphSettingsDialogsActivity extends BaseFragment {

    @Keep
    private LinearLayoutManager layoutManager;
    /**
     * Public so helpers and listeners can reach it. It stays null until createView runs, which is
     * why most static helpers test it before notifying a change.
     */
    public TelegraphSettingsAdapter adapter;
    private RecyclerListView listView;
    /**
     * onFragmentCreate reads this as the base for every row index and then overwrites it with the
     * total. From a starting value of 0 it ends at 49.
     */
    public int rowCount = 0;
    /**
     * Each ...Row field holds one fixed adapter position set in onFragmentCreate, and all of them
     * are 0 before that call. Each ...SectionRow2 field is the last position of its block and
     * follows that section's setting rows.
     */
    private int headerSectionRow;
    private int headerSectionRow2;
    /**
     * The row that opens the "main_page_icons2" editor; resetMainPageSection clears the ordering
     * saved under that same key.
     */
    private int mainPageIconsRow;
    private int titleRow;
    private int titleDecorationRow;
    private int activeDownloadsButtonRow;
    private int showStoriesRow;
    private int tabsSectionRow;
    private int tabsSectionRow2;
    private int tabsRow;
    private int tabsShowRow;
    private int tabsShowInArchivedChatsRow;
    private int tabsHideLocalRow;
    private int tabsDefaultRow;
    private int tabsDisplayStyleRow;
    private int tabsTabStyleRow;
	private int tabsOperationsRow;
	private int tabsTabWidthRow;
    private int tabsMarginRow;
    private int tabsInfiniteRow;
    private int tabsReverseDirectionRow;
    private int tabsHeightRow;
    private int tabsBadgeRow;
    private int tabsBadgeDialogsRow;
	private int tabsBadgeTypeRow;
    private int tabsFillSelectedRow;
    private int categoriesSectionRow;
    private int categoriesSectionRow2;
    private int categoriesRow;
    private int categoriesSortTypeRow;
    private int categoriesDefaultRow;
    private int dialogOperationsRow;
    private int listSectionRow;
    private int listSectionRow2;
    private int chatPreviewRow;
	private int chatPreviewVibrateRow;
    private int showClearedHistoryTextRow;
    /**
     * This row sits in the chat-list block (36 at base 0), not among the tab rows, even though its
     * name starts with tabs.
     */
    private int tabsSwipeRow;
	private int archiveSwipeRow;
	private int showArchiveInTabsRow;
    private int hideContactsFromListRow;
    private int topicShowGroupAsMessagesRow;
	private int topicsShowBarRow;
    private int sizesSectionRow;
    private int sizesSectionRow2;
	/**
	 * This row is placed in the sizes block (44 at base 0), apart from the other tab rows.
	 */
	private int tabsBadgeSizeRow;
	private int dialogsAvatarRadiusRow;
	private int dialogsAvatarSizeRow;
	private int dialogsAvatarMarginRow;

    public TelegraphSettingsDialogsActivity() {
        super(null);
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }

	/**
	 * Builds the view tree: the back button, titles and a reset menu item on simpleActionBar, then
	 * a FrameLayout filling the fragment with a full-size RecyclerListView that draws section
	 * backgrounds. The adapter is created here, so helpers called before this method runs find
	 * adapter null.
	 */
	@Override
    public final View createView(final Context context) {
        setHasOwnBackground(true);
		simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.DialogsSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 4));
        // Menu item id 0 is the reset action; SectionResetMenuListener with mode 4 is what responds
        // to it.
        simpleActionBar.createMenu().addItem(0, R.drawable.ic_reset, AndroidUtilities.dp(48.0f), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        // fragmentView is assigned before the list is added, and the method returns this same
        // frame.
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        // A vertical, non-reversed layout. The manager is also stored in the kept field.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

        // The adapter is built with this activity and kept in the field so onBecomeFullyVisible
        // and the helpers below can notify it later.
        listView.setAdapter(adapter = new TelegraphSettingsAdapter(this, context));

        // Taps and long-presses are handed to listener objects that hold this activity;
        // handleItemClick and handleItemLongClick below take the same view and position a list
        // click supplies.
        listView.setOnItemClickListener(new ItemClickListener(this, 27));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 22));

        return fragmentView;
    }

    /**
     * Returns the list created in createView, or null if the view has not been built yet.
     */
    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Restores the stored "main_page" section and then reloads it, so the reload sees the restored
	 * values. It then clears the saved orderings under the three keys that handleItemClick gives
	 * to ItemsEditActivity. Finally it rebinds every row and rebuilds all fragment views.
	 */
	public static void resetMainPageSection(TelegraphSettingsDialogsActivity activity)
	{
		TelegraphSettings.resetSection("main_page", false);
		TelegraphSettings.loadSettings("main_page", false);
		// These keys match those passed to ItemsEditActivity for mainPageIconsRow,
		// tabsOperationsRow and dialogOperationsRow.
		MenuRegistry.getInstance().resetOrdering("main_page_icons2");
		MenuRegistry.getInstance().resetOrdering("dialog_options");
		MenuRegistry.getInstance().resetOrdering("folder_options");
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		// parentLayout is cast to ActionBarLayout to reach rebuildAllFragmentViews. The null test
		// skips the rebuild when there is no parent layout.
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	/**
	 * The get...Row methods are static row-position getters for the adapter and listeners; each returns the
	 * index assigned in onFragmentCreate.
	 */
	public static int getTabsHeightRow(TelegraphSettingsDialogsActivity activity)
	{
		// With the usual base of 0 this is 19, the row whose slider spans heights 30 to 50.
		return activity.tabsHeightRow;
	}

	public static int getTabsBadgeTypeRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 21, between the badge toggle at 20 and the dialogs-count toggle at
		// 22.
		return activity.tabsBadgeTypeRow;
	}

	public static int getTabsOperationsRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 24, the last setting row before tabsSectionRow2 at 25.
		return activity.tabsOperationsRow;
	}

	public static int getCategoriesRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 27, the first setting row of the categories block.
		return activity.categoriesRow;
	}

	public static int getDialogOperationsRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.dialogOperationsRow;
	}

	public static int getTabsBadgeSizeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsBadgeSizeRow;
	}

	public static int getDialogsAvatarRadiusRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.dialogsAvatarRadiusRow;
	}

	public static int getDialogsAvatarSizeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.dialogsAvatarSizeRow;
	}

	public static int getDialogsAvatarMarginRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.dialogsAvatarMarginRow;
	}

	public static int getTitleRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.titleRow;
	}

	public static int getHeaderSectionRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is the very first position, 0.
		return activity.headerSectionRow;
	}

	public static int getTitleDecorationRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.titleDecorationRow;
	}

	public static int getTabsDefaultRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsDefaultRow;
	}

	public static int getTabsDisplayStyleRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsDisplayStyleRow;
	}

	public static int getTabsTabStyleRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsTabStyleRow;
	}

	public static int getTabsTabWidthRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsTabWidthRow;
	}

	public static int getCategoriesSortTypeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.categoriesSortTypeRow;
	}

	public static int getCategoriesDefaultRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.categoriesDefaultRow;
	}

	public static int getActiveDownloadsButtonRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 4. onMenuAction resets it to false and rebuilds fragment views.
		return activity.activeDownloadsButtonRow;
	}

	public static int getShowStoriesRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 5, the last setting row of the main-page block.
		return activity.showStoriesRow;
	}

	public static int getTabsShowRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsShowRow;
	}

	/**
	 * With base 0 this is 7, directly after headerSectionRow2 at 6.
	 */
	public static int getTabsSectionRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsSectionRow;
	}

	public static int getTabsShowInArchivedChatsRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsShowInArchivedChatsRow;
	}

	public static int getTabsHideLocalRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsHideLocalRow;
	}

	public static int getTabsInfiniteRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsInfiniteRow;
	}

	public static int getTabsReverseDirectionRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsReverseDirectionRow;
	}

	public static int getTabsBadgeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsBadgeRow;
	}

	public static int getTabsBadgeDialogsRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsBadgeDialogsRow;
	}

	public static int getTabsFillSelectedRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsFillSelectedRow;
	}

	public static int getChatPreviewRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.chatPreviewRow;
	}

	public static int getChatPreviewVibrateRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.chatPreviewVibrateRow;
	}

	public static int getShowClearedHistoryTextRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.showClearedHistoryTextRow;
	}

	public static int getCategoriesSectionRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 26, directly after tabsSectionRow2 at 25.
		return activity.categoriesSectionRow;
	}

	public static int getTabsSwipeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsSwipeRow;
	}

	public static int getArchiveSwipeRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.archiveSwipeRow;
	}

	public static int getShowArchiveInTabsRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.showArchiveInTabsRow;
	}

	public static int getHideContactsFromListRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.hideContactsFromListRow;
	}

	public static int getTopicShowGroupAsMessagesRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.topicShowGroupAsMessagesRow;
	}

	public static int getTopicsShowBarRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.topicsShowBarRow;
	}

	/**
	 * Slider callback for badge size: stores the value in memory and in preferences, then
	 * refreshes the row and rebuilds other fragments so they pick up the new size. The same
	 * pattern repeats in the other slider setters for their own keys.
	 */
	public static void setTabsBadgeSize(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		// The static field changes before the rebuild below, so rebuilt views read the new size.
		// The slider opened for this row in handleItemClick spans 8 to 18. onMenuAction resets the
		// value to 13 and removes the same "tabs_badge_size" key written here.
		TelegraphSettings.tabsBadgeSize = progress;
		TelegraphSettings.putInt2("tabs_badge_size", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getHeaderSectionRow2(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 6, closing the main-page block.
		return activity.headerSectionRow2;
	}

	/**
	 * Receives the avatar size. handleItemClick opens this row's slider with a range of 0 to 72,
	 * and onMenuAction restores 52 after removing the same "dialogs_avatar_size" key.
	 */
	public static void setDialogsAvatarSize(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		TelegraphSettings.dialogsAvatarSize = progress;
		TelegraphSettings.putInt2("dialogs_avatar_size", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getTabsSectionRow2(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 25, closing the tabs block.
		return activity.tabsSectionRow2;
	}

	/**
	 * Maps the pressed row to a link id and decides whether a reset is offered; here newState
	 * means "offers Reset", not a switch state. Rows with a reset show a two-entry sheet and
	 * return true, and rows with only a link copy it at once and also return true. Disabled views
	 * and unmatched rows such as section headers return false. Example at base 0: position 19
	 * gives id 217 with the sheet, position 8 copies link 204, and position 7 returns false.
	 */
	public static boolean handleItemLongClick(TelegraphSettingsDialogsActivity activity, View view, int position)
	{
		if (view.isEnabled()) {
			// linkId stays 0 for unmatched rows, and the copy branch below needs linkId > 0.
			int linkId = 0;
			boolean newState = false;
			if (position == activity.mainPageIconsRow) {
				linkId = 201;
			} else if (position == activity.titleRow) {
				linkId = 202;
				newState = true;
			} else if (position == activity.tabsRow) {
				linkId = 204;
			} else if (position == activity.tabsShowRow) {
				linkId = 205;
				newState = true;
			} else if (position == activity.tabsDefaultRow) {
				linkId = 206;
				newState = true;
			} else if (position == activity.tabsDisplayStyleRow) {
				linkId = 207;
				newState = true;
			} else if (position == activity.tabsTabStyleRow) {
				linkId = 208;
				newState = true;
			} else if (position == activity.tabsTabWidthRow) {
				linkId = 209;
				newState = true;
			} else if (position == activity.tabsMarginRow) {
				linkId = 212;
				newState = true;
			} else if (position == activity.tabsInfiniteRow) {
				linkId = 215;
				newState = true;
			} else if (position == activity.tabsReverseDirectionRow) {
				linkId = 216;
				newState = true;
			} else if (position == activity.tabsHeightRow) {
				linkId = 217;
				newState = true;
			} else if (position == activity.tabsBadgeRow) {
				linkId = 219;
				newState = true;
			} else if (position == activity.tabsBadgeTypeRow) {
				linkId = 220;
				newState = true;
			} else if (position == activity.tabsBadgeDialogsRow) {
				linkId = 221;
				newState = true;
			} else if (position == activity.tabsOperationsRow) {
				// This row leaves newState false, as do mainPageIconsRow, tabsRow, categoriesRow,
				// dialogOperationsRow and tabsHideLocalRow. A long-press on any of them copies the
				// link directly.
				linkId = 244;
			} else if (position == activity.categoriesRow) {
				linkId = 225;
			} else if (position == activity.categoriesSortTypeRow) {
				linkId = 227;
				newState = true;
			} else if (position == activity.categoriesDefaultRow) {
				linkId = 228;
				newState = true;
			} else if (position == activity.dialogOperationsRow) {
				linkId = 229;
			} else if (position == activity.chatPreviewRow) {
				linkId = 230;
				newState = true;
			} else if (position == activity.chatPreviewVibrateRow) {
				linkId = 231;
				newState = true;
			} else if (position == activity.showClearedHistoryTextRow) {
				linkId = 232;
				newState = true;
			} else if (position == activity.tabsSwipeRow) {
				linkId = 233;
				newState = true;
			} else if (position == activity.archiveSwipeRow) {
				linkId = 235;
				newState = true;
			} else if (position == activity.tabsBadgeSizeRow) {
				linkId = 236;
				newState = true;
			} else if (position == activity.dialogsAvatarRadiusRow) {
				linkId = 237;
				newState = true;
			} else if (position == activity.dialogsAvatarSizeRow) {
				linkId = 238;
				newState = true;
			} else if (position == activity.dialogsAvatarMarginRow) {
				linkId = 239;
				newState = true;
			} else if (position == activity.showArchiveInTabsRow) {
				linkId = 240;
				newState = true;
			} else if (position == activity.titleDecorationRow) {
				linkId = 241;
				newState = true;
			} else if (position == activity.tabsFillSelectedRow) {
				linkId = 242;
				newState = true;
			} else if (position == activity.tabsHideLocalRow) {
				linkId = 245;
			} else if (position == activity.activeDownloadsButtonRow) {
				linkId = 246;
				newState = true;
			} else if (position == activity.hideContactsFromListRow) {
				linkId = 247;
				newState = true;
			} else if (position == activity.topicShowGroupAsMessagesRow) {
				linkId = 248;
				newState = true;
			} else if (position == activity.topicsShowBarRow) {
				linkId = 249;
				newState = true;
			} else if (position == activity.showStoriesRow) {
				linkId = 250;
				newState = true;
			} else if (position == activity.tabsShowInArchivedChatsRow) {
				linkId = 251;
				newState = true;
			}
			// The popup listener receives linkId and position with mode 1, which routes the Reset
			// choice to onMenuAction(); the Copy link entry is item 0 and Reset is item 1.
			if (newState) {
				// The sheet is built against the parent activity and then shown through this
				// fragment's showDialog.
				BottomSheet tagsPopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				tagsPopup.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)}, new int[]{R.drawable.msg_link, R.drawable.ic_reset}, new LinkItemClickListener(activity, linkId, position, 1));
				activity.showDialog(tagsPopup);
				// Item 1, the Reset entry, is recoloured with the red dialog text and icon keys
				// after the sheet is handed to showDialog.
				tagsPopup.setItemColorKey(1, Theme.key_dialogTextRed, Theme.key_dialogRedIcon);
				return true;
			} else if (linkId > 0) {
				DialogHelper.getInstance();
				// The link for linkId goes to the clipboard. A copy bulletin on this fragment then
				// confirms it with text built from the LinkCopied string and the same id.
				AndroidUtilities.addToClipboard(DialogHelper.getLink(linkId));
				BulletinFactory builder = BulletinFactory.of(activity);
				StringBuilder sb = new StringBuilder();
				builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", sb), activity.resourceProvider).show();
				return true;
			}
		}
		return false;
	}

	public static int getCategoriesSectionRow2(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 30, closing the categories block.
		return activity.categoriesSectionRow2;
	}

	/**
	 * Receives the avatar corner radius. The slider for this row spans 1 to 32, and onMenuAction
	 * restores 28 after removing the same "dialogs_avatar_radius" key.
	 */
	public static void setDialogsAvatarRadius(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		TelegraphSettings.dialogsAvatarRadius = progress;
		TelegraphSettings.putInt2("dialogs_avatar_radius", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	/**
	 * With base 0 this is 42, closing the chat-list block.
	 */
	public static int getListSectionRow2(TelegraphSettingsDialogsActivity activity)
	{
		return activity.listSectionRow2;
	}

	/**
	 * Tab-width picker callback. The margin row is refreshed together with the width row, matching
	 * the width reset in onMenuAction().
	 */
	public static void setTabsTabWidth(TelegraphSettingsDialogsActivity activity, int position, int width)
	{
		// The width picker in handleItemClick offers two entries, so values are 0 or 1, and the
		// reset restores 1.
		TelegraphSettings.tabsTabWidth = width;
		// The key carries a numeric suffix and must match the one removed in the tab-width reset
		// in onMenuAction().
		TelegraphSettings.putInt2("tabs_tab_width2", width);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
			activity.adapter.notifyItemChanged(activity.tabsMarginRow);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getListSectionRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 31, directly after categoriesSectionRow2 at 30.
		return activity.listSectionRow;
	}

	/**
	 * Handles actions from the long-press sheet. Mode 0 copies the link for id and returns without
	 * touching the list. Any other mode ignores id and resets the setting at position: it removes
	 * that row's stored key, writes a fixed default into the static field, and for some rows also
	 * rebuilds fragment views, posts a notification or reloads counters. Example at base 0:
	 * resetting position 16 removes "tabs_margin", sets 24, rebuilds all views and rebinds row 16.
	 * A position matching no row is only rebound.
	 */
	public static void onMenuAction(TelegraphSettingsDialogsActivity activity, int id, int position, int mode)
	{
		if (mode == 0) {
			DialogHelper.getInstance();
			AndroidUtilities.addToClipboard(DialogHelper.getLink(id));
			BulletinFactory builder = BulletinFactory.of(activity);
			StringBuilder sb = new StringBuilder();
			builder.createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, id, null, " ", sb), activity.resourceProvider).show();
			return;
		} else if (position == activity.titleRow) {
			TelegraphSettings.removePreference("main_page_title");
			// A value of 1 makes the title picker in handleItemClick check its second entry, the
			// tab-name option.
			TelegraphSettings.mainPageTitle = 1;
		} else if (position == activity.activeDownloadsButtonRow) {
			TelegraphSettings.removePreference("main_page_show_downloads");
			// This is the same rebuild the toggle for this row performs in handleItemClick.
			TelegraphSettings.mainPageShowDownloads = false;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.showStoriesRow) {
			TelegraphSettings.removePreference("main_page_show_stories");
			TelegraphSettings.mainPageShowStories = true;
		} else if (position == activity.tabsShowRow) {
			TelegraphSettings.removePreference("tabs_show");
			TelegraphSettings.tabsShow = true;
			// Posts tabsSettingsChanged as the toggle for this row does, so observers of that
			// notification see the restored value.
			activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
		} else if (position == activity.tabsShowInArchivedChatsRow) {
			TelegraphSettings.removePreference("tabs_show_in_archived_chats");
			TelegraphSettings.tabsShowInArchivedChats = true;
			activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
		} else if (position == activity.tabsHideLocalRow) {
			TelegraphSettings.removePreference("tabs_hide_local");
			TelegraphSettings.tabsHideLocal = false;
			activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
		} else if (position == activity.tabsDefaultRow) {
			TelegraphSettings.removePreference("tabs_default2");
			// -1 is the value the tabs-default picker in handleItemClick() shows as its first entry.
			TelegraphSettings.tabsDefault = -1;
		} else if (position == activity.tabsDisplayStyleRow) {
			TelegraphSettings.removePreference("tabs_display_style");
			TelegraphSettings.tabsDisplayStyle = 0;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsTabStyleRow) {
			TelegraphSettings.removePreference("tabs_tab_style");
			TelegraphSettings.tabsTabStyle = 0;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsTabWidthRow) {
			TelegraphSettings.removePreference("tabs_tab_width2");
			// A value of 1 checks the second of the two entries in the width picker.
			TelegraphSettings.tabsTabWidth = 1;
			// The margin row is refreshed too because its cell depends on the tab width; the same
			// pairing happens in setTabsTabWidth(). The adapter is dereferenced here without a null check.
			activity.adapter.notifyItemChanged(activity.tabsMarginRow);
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsMarginRow) {
			TelegraphSettings.removePreference("tabs_margin");
			// 24 lies inside the 0 to 30 range of the margin slider.
			TelegraphSettings.tabsMargin = 24;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsInfiniteRow) {
			TelegraphSettings.removePreference("tabs_infinite_swipe");
			TelegraphSettings.tabsInfiniteSwipe = true;
		} else if (position == activity.tabsReverseDirectionRow) {
			TelegraphSettings.removePreference("tabs_reverse_direction");
			TelegraphSettings.tabsReverseDirection = false;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsHeightRow) {
			TelegraphSettings.removePreference("tabs_height");
			// 36 lies inside the 30 to 50 range of the height slider.
			TelegraphSettings.tabsHeight = 36;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsBadgeRow) {
			TelegraphSettings.removePreference("tabs_badge_enabled");
			TelegraphSettings.tabsBadgeEnabled = true;
		} else if (position == activity.tabsBadgeDialogsRow) {
			TelegraphSettings.removePreference("tabs_badge_count_dialogs");
			TelegraphSettings.tabsBadgeCountDialogs = false;
			// The toggle for this row calls reloadTabCounters as well, so reset and toggle leave
			// the counters in the same state.
			activity.getMessagesStorage().reloadTabCounters();
		} else if (position == activity.tabsFillSelectedRow) {
			TelegraphSettings.removePreference("tabs_fill_selected");
			TelegraphSettings.tabsFillSelected = true;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.tabsBadgeTypeRow) {
			TelegraphSettings.removePreference("tabs_badge_type");
			TelegraphSettings.tabsBadgeType = 0;
			activity.getMessagesStorage().reloadTabCounters();
		} else if (position == activity.categoriesSortTypeRow) {
			TelegraphSettings.removePreference("categories_sort_type");
			TelegraphSettings.categoriesSortType = 0;
			// The extra argument is categoriesSortType == 0, which is always true right after the
			// assignment above.
			activity.getNotificationCenter().postNotificationName(NotificationCenter.categoriesSortTypeChanged, TelegraphSettings.categoriesSortType == 0);
		} else if (position == activity.categoriesDefaultRow) {
			TelegraphSettings.removePreference("categories_default");
			// handleItemClick checks categoriesDefault + 3 for values up to 0, so -3 checks entry
			// 0 of the categories-default picker. By the same rule -1 would check entry 2, and any
			// positive value checks entry 3.
			TelegraphSettings.categoriesDefault = -3;
		} else if (position == activity.chatPreviewRow) {
			TelegraphSettings.removePreference("chat_preview_type2");
			// 4 is the last of the five chat-preview entries, ChatPreviewType4; 0 would be
			// Disabled.
			TelegraphSettings.chatPreviewType = 4;
		} else if (position == activity.chatPreviewVibrateRow) {
			TelegraphSettings.removePreference("chat_preview_vibrate");
			TelegraphSettings.chatPreviewVibrate = true;
		} else if (position == activity.showClearedHistoryTextRow) {
			TelegraphSettings.removePreference("show_cleared_history");
			TelegraphSettings.showClearedHistory = true;
		} else if (position == activity.tabsSwipeRow) {
			TelegraphSettings.removePreference("swipe_change_tabs");
			TelegraphSettings.swipeChangeTabs = true;
		} else if (position == activity.archiveSwipeRow) {
			TelegraphSettings.removePreference("swipe_archive_chat");
			TelegraphSettings.swipeArchiveChat = true;
		} else if (position == activity.tabsBadgeSizeRow) {
			TelegraphSettings.removePreference("tabs_badge_size");
			TelegraphSettings.tabsBadgeSize = 13;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.dialogsAvatarRadiusRow) {
			TelegraphSettings.removePreference("dialogs_avatar_radius");
			TelegraphSettings.dialogsAvatarRadius = 28;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.dialogsAvatarSizeRow) {
			TelegraphSettings.removePreference("dialogs_avatar_size");
			TelegraphSettings.dialogsAvatarSize = 52;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.dialogsAvatarMarginRow) {
			TelegraphSettings.removePreference("dialogs_avatar_margin");
			TelegraphSettings.dialogsAvatarMargin = 11;
			if (activity.parentLayout != null) {
				((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
			}
		} else if (position == activity.showArchiveInTabsRow) {
			TelegraphSettings.removePreference("show_archive_in_tabs");
			TelegraphSettings.showArchiveInTabs = true;
			// The same pair of calls follows the toggle for this row: refreshDialogs(null) and a
			// dialogsNeedReload post.
			activity.getMessagesController().refreshDialogs(null);
			activity.getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
		} else if (position == activity.hideContactsFromListRow) {
			TelegraphSettings.removePreference("hide_contacts_from_chat_list");
			TelegraphSettings.hideContactsFromChatList = false;
		} else if (position == activity.topicShowGroupAsMessagesRow) {
			TelegraphSettings.removePreference("topic_show_group_as_messages");
			TelegraphSettings.topicShowGroupAsMessages = false;
		} else if (position == activity.topicsShowBarRow) {
			TelegraphSettings.removePreference("topics_show_bar");
			TelegraphSettings.topicsShowBar = true;
		} else if (position == activity.titleDecorationRow) {
			TelegraphSettings.removePreference("main_page_title_decoration");
			// Decoration 0 makes the picker check entry 1, MainPageTitleDecoration1, rather than
			// Disabled, because handleItemClick adds 1 to the stored value.
			TelegraphSettings.mainPageTitleDecoration = 0;
		}
		// Every non-copy reset ends by rebinding its own row; the adapter is used without a null
		// check here, so onMenuAction() assumes the view has been created.
		activity.adapter.notifyItemChanged(position);
	}

	public static int getSizesSectionRow2(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 48, the last position, which makes rowCount 49.
		return activity.sizesSectionRow2;
	}

	/**
	 * The margin slider spans 0 to 30. setTabsTabWidth and the width reset in onMenuAction also
	 * rebind this row.
	 */
	public static void setTabsMargin(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		TelegraphSettings.tabsMargin = progress;
		TelegraphSettings.putInt2("tabs_margin", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getSizesSectionRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 43, the first row of the sizes block.
		return activity.sizesSectionRow;
	}

	/**
	 * The slider for this row spans 0 to 18, and onMenuAction restores 11 after removing the same
	 * "dialogs_avatar_margin" key.
	 */
	public static void setDialogsAvatarMargin(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		TelegraphSettings.dialogsAvatarMargin = progress;
		TelegraphSettings.putInt2("dialogs_avatar_margin", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getMainPageIconsRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 1, the first setting row under the main-page header.
		return activity.mainPageIconsRow;
	}

	/**
	 * Display style picker callback; 0 is the value the reset in onMenuAction() restores.
	 */
	public static void setTabsDisplayStyle(TelegraphSettingsDialogsActivity activity, int position, int mode)
	{
		// The display-style picker offers two entries, so mode is 0 or 1.
		TelegraphSettings.tabsDisplayStyle = mode;
		TelegraphSettings.putInt2("tabs_display_style", mode);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getTabsRow(TelegraphSettingsDialogsActivity activity)
	{
		// With base 0 this is 8, the row that opens FiltersSetupActivity.
		return activity.tabsRow;
	}

	/**
	 * The height slider spans 30 to 50, and onMenuAction restores 36 after removing the same
	 * "tabs_height" key.
	 */
	public static void setTabsHeight(TelegraphSettingsDialogsActivity activity, int position, int progress)
	{
		TelegraphSettings.tabsHeight = progress;
		TelegraphSettings.putInt2("tabs_height", progress);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	public static int getTabsMarginRow(TelegraphSettingsDialogsActivity activity)
	{
		return activity.tabsMarginRow;
	}

	/**
	 * Dispatches a tap by comparing position with each row field in turn. Toggle rows flip the
	 * static flag, persist it with putBoolean2 and keep the new value in newState. Picker rows
	 * show a BottomSheet whose checked entry reflects the stored value, and slider rows call
	 * DialogHelper.showSliderDialog with a minimum, maximum and current value. Editor rows open
	 * another screen. Disabled views are ignored.
	 */
	public static void handleItemClick(TelegraphSettingsDialogsActivity activity, View view, int position)
	{
		if (view.isEnabled()) {
			// newState stays false unless a toggle branch sets it, and the closing setChecked uses
			// it. A TextCheckCell on a toggle row therefore shows the flag that was just stored.
			boolean newState = false;
			if (position == activity.mainPageIconsRow) {
				// Opens the editor for the same "main_page_icons2" ordering that
				// resetMainPageSection clears.
				activity.presentFragment(new ItemsEditActivity("main_page_icons2"));
			} else if (position == activity.titleRow) {
				BottomSheet tagsPopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.MainPageTitle, tagsPopup, tagsPopup, false);
				// The stored mainPageTitle is used directly as the checked index: 0 for AppName, 1
				// for the tab-name entry.
				tagsPopup.setItems(new CharSequence[]{LocaleController.getString(R.string.AppName, null), LocaleController.getString(R.string.MainPageTitleTabName, null)}, TelegraphSettings.mainPageTitle, new ChoiceDialogListener(activity, position, 6));
				activity.showDialog(tagsPopup);
			} else if (position == activity.titleDecorationRow) {
				BottomSheet tagsDecorationPopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.MainPageTitleDecoration, tagsDecorationPopup, tagsDecorationPopup, false);
				// The stored decoration is shifted by one for display, so -1 checks Disabled, 0
				// checks MainPageTitleDecoration1 and 2 checks MainPageTitleDecoration3.
				tagsDecorationPopup.setItems(new CharSequence[]{LocaleController.getString(R.string.Disabled, null), LocaleController.getString(R.string.MainPageTitleDecoration1, null), LocaleController.getString(R.string.MainPageTitleDecoration2, null), LocaleController.getString(R.string.MainPageTitleDecoration3, null)}, TelegraphSettings.mainPageTitleDecoration + 1, new ChoiceDialogListener(activity, position, 0));
				activity.showDialog(tagsDecorationPopup);
			} else if (position == activity.activeDownloadsButtonRow) {
				newState = !TelegraphSettings.mainPageShowDownloads;
				TelegraphSettings.mainPageShowDownloads = newState;
				TelegraphSettings.putBoolean2("main_page_show_downloads", newState);
				// Rebuilds all fragment views after the flag is stored, so they are recreated with
				// the new value.
				if (activity.parentLayout != null) {
					((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
				}
			} else if (position == activity.showStoriesRow) {
				newState = !TelegraphSettings.mainPageShowStories;
				TelegraphSettings.mainPageShowStories = newState;
				TelegraphSettings.putBoolean2("main_page_show_stories", newState);
			} else if (position == activity.tabsRow) {
				activity.presentFragment(new FiltersSetupActivity(1));
			} else if (position == activity.tabsShowRow) {
				newState = !TelegraphSettings.tabsShow;
				TelegraphSettings.tabsShow = newState;
				TelegraphSettings.putBoolean2("tabs_show", newState);
				// The change is announced with tabsSettingsChanged right after the value is stored
				// and persisted.
				activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
			} else if (position == activity.tabsShowInArchivedChatsRow) {
				newState = !TelegraphSettings.tabsShowInArchivedChats;
				TelegraphSettings.tabsShowInArchivedChats = newState;
				TelegraphSettings.putBoolean2("tabs_show_in_archived_chats", newState);
				activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
			} else if (position == activity.tabsHideLocalRow) {
				newState = !TelegraphSettings.tabsHideLocal;
				TelegraphSettings.tabsHideLocal = newState;
				TelegraphSettings.putBoolean2("tabs_hide_local", newState);
				activity.getNotificationCenter().postNotificationName(NotificationCenter.tabsSettingsChanged);
			} else if (position == activity.tabsDefaultRow) {
				BottomSheet tabsDefaultPopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.TabsDefault, tabsDefaultPopup, tabsDefaultPopup, false);
				tabsDefaultPopup.setItems(new CharSequence[]{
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
				}, new int[]{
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
				}, new ChoiceDialogListener(activity, position, 1));
				// The picker has twelve entries, indices 0 to 11. -1 checks entry 0,
				// TabsDefaultLast; any other value is offset by 9999, so 10000 checks entry 1,
				// DialogTypesAll, and 10010 checks entry 11, DialogTypesBot.
				tabsDefaultPopup.setCheckedItem(TelegraphSettings.tabsDefault == -1 ? 0 : TelegraphSettings.tabsDefault - 9999);
				activity.showDialog(tabsDefaultPopup);
			} else if (position == activity.tabsDisplayStyleRow) {
				BottomSheet tabsDisplayMode = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.TabsDisplayStyle, tabsDisplayMode, tabsDisplayMode, false);
				tabsDisplayMode.setItems(new CharSequence[]{LocaleController.getString(R.string.TabsDisplayStyle1, null), LocaleController.getString(R.string.TabsDisplayStyle2, null)}, TelegraphSettings.tabsDisplayStyle, new ChoiceDialogListener(activity, position, 2));
				activity.showDialog(tabsDisplayMode);
			} else if (position == activity.tabsTabStyleRow) {
				BottomSheet tabsTabStyle = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.TabsTabStyle, tabsTabStyle, tabsTabStyle, false);
				tabsTabStyle.setItems(new CharSequence[]{LocaleController.getString(R.string.TabsTabStyle1, null), LocaleController.getString(R.string.TabsTabStyle2, null), LocaleController.getString(R.string.TabsTabStyle3, null)}, TelegraphSettings.tabsTabStyle, new ChoiceDialogListener(activity, position, 3));
				activity.showDialog(tabsTabStyle);
			} else if (position == activity.tabsTabWidthRow) {
				BottomSheet tabsTabWidth = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.TabsTabWidth, tabsTabWidth, tabsTabWidth, false);
				tabsTabWidth.setItems(new CharSequence[]{LocaleController.getString(R.string.TabsTabWidth1, null), LocaleController.getString(R.string.TabsTabWidth2, null)}, TelegraphSettings.tabsTabWidth, new ChoiceDialogListener(activity, position, 4));
				activity.showDialog(tabsTabWidth);
			} else if (position == activity.tabsMarginRow) {
				// The slider runs from 0 to 30 and starts at the stored margin.
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.TabsTabMargin, null), 0, 30, TelegraphSettings.tabsMargin, new SliderValueListener(activity, position, 0));
			} else if (position == activity.tabsInfiniteRow) {
				newState = !TelegraphSettings.tabsInfiniteSwipe;
				TelegraphSettings.tabsInfiniteSwipe = newState;
				TelegraphSettings.putBoolean2("tabs_infinite_swipe", newState);
			} else if (position == activity.tabsReverseDirectionRow) {
				newState = !TelegraphSettings.tabsReverseDirection;
				TelegraphSettings.tabsReverseDirection = newState;
				TelegraphSettings.putBoolean2("tabs_reverse_direction", newState);
				if (activity.parentLayout != null) {
					((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
				}
			} else if (position == activity.tabsHeightRow) {
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.TabsHeight, null), 30, 50, TelegraphSettings.tabsHeight, new SliderValueListener(activity, position, 1));
			} else if (position == activity.tabsBadgeRow) {
				newState = !TelegraphSettings.tabsBadgeEnabled;
				TelegraphSettings.tabsBadgeEnabled = newState;
				TelegraphSettings.putBoolean2("tabs_badge_enabled", newState);
			} else if (position == activity.tabsBadgeDialogsRow) {
				newState = !TelegraphSettings.tabsBadgeCountDialogs;
				TelegraphSettings.tabsBadgeCountDialogs = newState;
				TelegraphSettings.putBoolean2("tabs_badge_count_dialogs", newState);
				// reloadTabCounters runs right after the flag is persisted, so the counters follow
				// the new setting.
				activity.getMessagesStorage().reloadTabCounters();
			} else if (position == activity.tabsFillSelectedRow) {
				newState = !TelegraphSettings.tabsFillSelected;
				TelegraphSettings.tabsFillSelected = newState;
				TelegraphSettings.putBoolean2("tabs_fill_selected", newState);
				if (activity.parentLayout != null) {
					((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
				}
			} else if (position == activity.tabsOperationsRow) {
				activity.presentFragment(new ItemsEditActivity("folder_options"));
				// Returns at once, like dialogOperationsRow and chatPreviewRow, so the closing
				// setChecked step is skipped for these rows.
				return;
			} else if (position == activity.tabsBadgeTypeRow) {
				BottomSheet tagsBadgeStylePopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.TabsBadgeType, tagsBadgeStylePopup, tagsBadgeStylePopup, false);
				tagsBadgeStylePopup.setItems(new CharSequence[]{LocaleController.getString(R.string.TabsBadgeType1, null), LocaleController.getString(R.string.TabsBadgeType2, null), LocaleController.getString(R.string.TabsBadgeType3, null)}, new int[]{R.drawable.dialog_type_all, R.drawable.notifications_off, R.drawable.notifications_on}, new ChoiceDialogListener(activity, position, 5));
				// The checked entry is the stored badge type itself, one of the three indices 0 to
				// 2.
				tagsBadgeStylePopup.setCheckedItem(TelegraphSettings.tabsBadgeType);
				activity.showDialog(tagsBadgeStylePopup);
			} else if (position == activity.categoriesRow) {
				activity.presentFragment(new CategoriesActivity(true));
			} else if (position == activity.categoriesSortTypeRow) {
				int sortType = TelegraphSettings.categoriesSortType;
				BottomSheet tagsGroupSorter = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.DialogCategoriesSortType, tagsGroupSorter, tagsGroupSorter, false);
				// The current sort type is both the checked entry and the first argument of the
				// LinkItemClickListener, which is built here with mode 0.
				tagsGroupSorter.setItems(new CharSequence[]{LocaleController.getString(R.string.DialogCategoriesSortType1, null), LocaleController.getString(R.string.DialogCategoriesSortType2, null), LocaleController.getString(R.string.DialogCategoriesSortType3, null)}, sortType, new LinkItemClickListener(activity, sortType, position, 0));
				activity.showDialog(tagsGroupSorter);
			} else if (position == activity.categoriesDefaultRow) {
				BottomSheet tabsCategoriesDefaultPopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.DialogCategoriesDefault, tabsCategoriesDefaultPopup, tabsCategoriesDefaultPopup, false);
				tabsCategoriesDefaultPopup.setItems(new CharSequence[]{
						LocaleController.getString(R.string.DialogCategoriesDefault1, null),
						LocaleController.getString(R.string.DialogCategoriesDefault2, null),
						LocaleController.getString(R.string.DialogCategoriesDefault3, null),
						LocaleController.getString(R.string.DialogCategoriesDefault4, null),
				}, new int[]{
						R.drawable.ic_time,
						R.drawable.dialog_type_all,
						R.drawable.msg_category_remove,
						R.drawable.ic_categories
				}, new ChoiceDialogListener(activity, position, 7));
				// Values up to 0 are shifted by 3: -3 checks entry 0, -2 entry 1, -1 entry 2 and 0
				// entry 3. Any positive value also checks entry 3.
				tabsCategoriesDefaultPopup.setCheckedItem(TelegraphSettings.categoriesDefault <= 0 ? TelegraphSettings.categoriesDefault + 3 : 3);
				activity.showDialog(tabsCategoriesDefaultPopup);
			} else if (position == activity.dialogOperationsRow) {
				activity.presentFragment(new ItemsEditActivity("dialog_options"));
				return;
			} else if (position == activity.chatPreviewRow) {
				BottomSheet tabsChatPreviewTypePopup = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
				AlertDialogFactory.setHeader(null, R.string.ChatPreviewEnable, tabsChatPreviewTypePopup, tabsChatPreviewTypePopup, false);
				// The stored chatPreviewType is the checked index, from 0 for Disabled through 4.
				tabsChatPreviewTypePopup.setItems(new CharSequence[]{
						LocaleController.getString(R.string.Disabled, null),
						LocaleController.getString(R.string.ChatPreviewType1, null),
						LocaleController.getString(R.string.ChatPreviewType2, null),
						LocaleController.getString(R.string.ChatPreviewType3, null),
						LocaleController.getString(R.string.ChatPreviewType4, null)
				}, TelegraphSettings.chatPreviewType, new ChoiceDialogListener(activity, position, 8));
				activity.showDialog(tabsChatPreviewTypePopup);
				return;
			} else if (position == activity.chatPreviewVibrateRow) {
				newState = !TelegraphSettings.chatPreviewVibrate;
				TelegraphSettings.chatPreviewVibrate = newState;
				TelegraphSettings.putBoolean2("chat_preview_vibrate", newState);
			} else if (position == activity.showClearedHistoryTextRow) {
				newState = !TelegraphSettings.showClearedHistory;
				TelegraphSettings.showClearedHistory = newState;
				TelegraphSettings.putBoolean2("show_cleared_history", newState);
			} else if (position == activity.tabsSwipeRow) {
				newState = !TelegraphSettings.swipeChangeTabs;
				TelegraphSettings.swipeChangeTabs = newState;
				TelegraphSettings.putBoolean2("swipe_change_tabs", newState);
			} else if (position == activity.archiveSwipeRow) {
				newState = !TelegraphSettings.swipeArchiveChat;
				TelegraphSettings.swipeArchiveChat = newState;
				TelegraphSettings.putBoolean2("swipe_archive_chat", newState);
			} else if (position == activity.tabsBadgeSizeRow) {
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.TabsBadgeSize, null), 8, 18, TelegraphSettings.tabsBadgeSize, new SliderValueListener(activity, position, 3));
			} else if (position == activity.dialogsAvatarRadiusRow) {
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.AvatarRadius, null), 1, 32, TelegraphSettings.dialogsAvatarRadius, new SliderValueListener(activity, position, 4));
			} else if (position == activity.dialogsAvatarSizeRow) {
				// Avatar size may go down to 0, whereas the radius slider above starts at 1.
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.AvatarSize, null), 0, 72, TelegraphSettings.dialogsAvatarSize, new SliderValueListener(activity, position, 5));
			} else if (position == activity.dialogsAvatarMarginRow) {
				DialogHelper.showSliderDialog(activity, activity.getParentActivity(), LocaleController.getString(R.string.AvatarMargin, null), 0, 18, TelegraphSettings.dialogsAvatarMargin, new SliderValueListener(activity, position, 6));
			} else if (position == activity.showArchiveInTabsRow) {
				newState = !TelegraphSettings.showArchiveInTabs;
				TelegraphSettings.showArchiveInTabs = newState;
				TelegraphSettings.putBoolean2("show_archive_in_tabs", newState);
				// refreshDialogs(null) and a dialogsNeedReload post follow the stored change,
				// matching the reset path for this row.
				activity.getMessagesController().refreshDialogs(null);
				activity.getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
			} else if (position == activity.hideContactsFromListRow) {
				newState = !TelegraphSettings.hideContactsFromChatList;
				TelegraphSettings.hideContactsFromChatList = newState;
				TelegraphSettings.putBoolean2("hide_contacts_from_chat_list", newState);
			} else if (position == activity.topicShowGroupAsMessagesRow) {
				newState = !TelegraphSettings.topicShowGroupAsMessages;
				TelegraphSettings.topicShowGroupAsMessages = newState;
				TelegraphSettings.putBoolean2("topic_show_group_as_messages", newState);
			} else if (position == activity.topicsShowBarRow) {
				newState = !TelegraphSettings.topicsShowBar;
				TelegraphSettings.topicsShowBar = newState;
				TelegraphSettings.putBoolean2("topics_show_bar", newState);
			}
			// Only TextCheckCell rows are updated in place here; other cell types keep their look
			// until the adapter rebinds them.
			if (view instanceof TextCheckCell) {
				((TextCheckCell) view).setChecked(newState);
			}
		}
	}

	/**
	 * Tab style picker callback; 0 is the value the reset in onMenuAction() restores, and the picker offers
	 * three entries, 0 to 2.
	 */
	public static void setTabsTabStyle(TelegraphSettingsDialogsActivity activity, int position, int mode)
	{
		TelegraphSettings.tabsTabStyle = mode;
		TelegraphSettings.putInt2("tabs_tab_style", mode);
		if (activity.adapter != null) {
			activity.adapter.notifyItemChanged(position);
		}
		if (activity.parentLayout != null) {
			((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
		}
	}

	/**
	 * Builds a fresh list of theme bindings for the list's cells on each call. The first entry,
	 * with flag 16, applies the window background key to all four cell classes. Each later entry
	 * names a child field of one cell class, "textView", "valueTextView" or "checkBox", together
	 * with the colour key it takes. TextCheckCell's checkBox gets two entries, one for the track
	 * and one for the checked track.
	 */
	@Override
	public final ArrayList<ThemeDescription> getThemeDescriptions() {
		ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
		themeDescriptions.add(new ThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.key_windowBackgroundWhite));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteValueText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));
		return themeDescriptions;
	}

    /**
     * Gives each row the next position after the base rowCount, in display order. With base 0,
     * rows 0 to 6 form the main-page block, 7 to 25 the tabs, 26 to 30 the categories, 31 to 42
     * the chat list and 43 to 48 the sizes. Every handler compares positions against these fields,
     * so moving or adding a row only means editing the offsets here, keeping them consecutive.
     */
    @Override
    public final boolean onFragmentCreate() {
        // rowCount is read once, and every offset below is relative to it.
        int row = rowCount;
        headerSectionRow = row;
        mainPageIconsRow = 1 + row;
        titleRow = 2 + row;
        titleDecorationRow = 3 + row;
        activeDownloadsButtonRow = 4 + row;
        showStoriesRow = 5 + row;
        headerSectionRow2 = 6 + row;

		tabsSectionRow = 7 + row;
        tabsRow = 8 + row;
        tabsShowRow = 9 + row;
		tabsShowInArchivedChatsRow = 10 + row;
		tabsHideLocalRow = 11 + row;
        tabsDefaultRow = 12 + row;
        tabsDisplayStyleRow = 13 + row;
        tabsTabStyleRow = 14 + row;
        tabsTabWidthRow = 15 + row;
        tabsMarginRow = 16 + row;
        tabsInfiniteRow = 17 + row;
        tabsReverseDirectionRow = 18 + row;
        tabsHeightRow = 19 + row;
        tabsBadgeRow = 20 + row;
        tabsBadgeTypeRow = 21 + row;
        tabsBadgeDialogsRow = 22 + row;
        tabsFillSelectedRow = 23 + row;
        tabsOperationsRow = 24 + row;
        tabsSectionRow2 = 25 + row;

		categoriesSectionRow = 26 + row;
        categoriesRow = 27 + row;
        categoriesSortTypeRow = 28 + row;
        categoriesDefaultRow = 29 + row;
        categoriesSectionRow2 = 30 + row;

		listSectionRow = 31 + row;
        dialogOperationsRow = 32 + row;
        chatPreviewRow = 33 + row;
		chatPreviewVibrateRow = 34 + row;
        showClearedHistoryTextRow = 35 + row;
        tabsSwipeRow = 36 + row;
		archiveSwipeRow = 37 + row;
		showArchiveInTabsRow = 38 + row;
        hideContactsFromListRow = 39 + row;
        topicShowGroupAsMessagesRow = 40 + row;
        topicsShowBarRow = 41 + row;
        listSectionRow2 = 42 + row;

		sizesSectionRow = 43 + row;
		tabsBadgeSizeRow = 44 + row;
		dialogsAvatarRadiusRow = 45 + row;
		dialogsAvatarSizeRow = 46 + row;
		dialogsAvatarMarginRow = 47 + row;
        sizesSectionRow2 = 48 + row;

        // rowCount becomes one past the last position, 49 from base 0, and is exposed as the
        // public total.
        rowCount = sizesSectionRow2 + 1;

        // The superclass hook runs after all rows are assigned, and its result is returned
        // unchanged.
        return super.onFragmentCreate();
    }
}
