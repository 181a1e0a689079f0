/*
 * Binds the rows of TelegraphSettingsDialogsActivity to cells: it asks the screen for the row
 * count and, for each position, compares it with the screen's static row getters to pick a view
 * type and then the text and current value. Values come straight from the static fields of
 * TelegraphSettings at bind time, so after a setting changes the screen must notify the adapter
 * for the row to show it. Only value, toggle and plain text rows are enabled for taps; shadows and
 * headers are not.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;

/**
 * List adapter of TelegraphSettingsDialogsActivity: shows the rows that the screen numbers, read
 * through its static row getters. Taps and long presses are handled by the screen.
 */
public class TelegraphSettingsAdapter extends SettingsListAdapter<TelegraphSettingsDialogsActivity> {
    /**
     * Every row position is read from the screen held as activity, so the screen's row numbering
     * must be set before the list asks for items.
     */
    public TelegraphSettingsAdapter(TelegraphSettingsDialogsActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The count comes from the screen, which must recompute it together with its row positions
        // before the list is notified.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Types 0 and 1 return false, so shadows and headers cannot be tapped; every other type in
        // use is 2, 3 or 4.
        return type == 2 || type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
        // The groups are checked in order and the first match wins; a position equal to none of
        // the listed getters falls through to type 2, so every row not named in the first four
        // groups is a value row.
        TelegraphSettingsDialogsActivity a = activity;
        if (p == TelegraphSettingsDialogsActivity.getHeaderSectionRow2(a) || p == TelegraphSettingsDialogsActivity.getTabsSectionRow2(a) || p == TelegraphSettingsDialogsActivity.getCategoriesSectionRow2(a)
                || p == TelegraphSettingsDialogsActivity.getListSectionRow2(a) || p == TelegraphSettingsDialogsActivity.getSizesSectionRow2(a)) {
            // Each section's SectionRow2 position maps to the shadow type.
            return 0;
        } else if (p == TelegraphSettingsDialogsActivity.getHeaderSectionRow(a) || p == TelegraphSettingsDialogsActivity.getTabsSectionRow(a) || p == TelegraphSettingsDialogsActivity.getCategoriesSectionRow(a)
                || p == TelegraphSettingsDialogsActivity.getListSectionRow(a) || p == TelegraphSettingsDialogsActivity.getSizesSectionRow(a)) {
            // Each SectionRow position maps to a header; onBindViewHolder picks its title through
            // the same getters.
            return 1;
        } else if (p == TelegraphSettingsDialogsActivity.getMainPageIconsRow(a) || p == TelegraphSettingsDialogsActivity.getTabsRow(a) || p == TelegraphSettingsDialogsActivity.getTabsOperationsRow(a)
                || p == TelegraphSettingsDialogsActivity.getCategoriesRow(a) || p == TelegraphSettingsDialogsActivity.getDialogOperationsRow(a)) {
            // Plain text rows that open another screen when tapped, handled by the screen's click
            // code.
            return 4;
        } else if (p == TelegraphSettingsDialogsActivity.getActiveDownloadsButtonRow(a) || p == TelegraphSettingsDialogsActivity.getShowStoriesRow(a) || p == TelegraphSettingsDialogsActivity.getTabsShowRow(a)
                || p == TelegraphSettingsDialogsActivity.getTabsShowInArchivedChatsRow(a) || p == TelegraphSettingsDialogsActivity.getTabsHideLocalRow(a) || p == TelegraphSettingsDialogsActivity.getTabsInfiniteRow(a)
                || p == TelegraphSettingsDialogsActivity.getTabsReverseDirectionRow(a) || p == TelegraphSettingsDialogsActivity.getTabsBadgeRow(a) || p == TelegraphSettingsDialogsActivity.getTabsBadgeDialogsRow(a)
                || p == TelegraphSettingsDialogsActivity.getTabsFillSelectedRow(a) || p == TelegraphSettingsDialogsActivity.getChatPreviewVibrateRow(a) || p == TelegraphSettingsDialogsActivity.getShowClearedHistoryTextRow(a)
                || p == TelegraphSettingsDialogsActivity.getTabsSwipeRow(a) || p == TelegraphSettingsDialogsActivity.getArchiveSwipeRow(a) || p == TelegraphSettingsDialogsActivity.getShowArchiveInTabsRow(a)
                || p == TelegraphSettingsDialogsActivity.getHideContactsFromListRow(a) || p == TelegraphSettingsDialogsActivity.getTopicShowGroupAsMessagesRow(a) || p == TelegraphSettingsDialogsActivity.getTopicsShowBarRow(a)) {
            // Toggle rows, each bound to one boolean of TelegraphSettings in onBindViewHolder.
            return 3;
        }
        // For example the title, tab margin and avatar size rows all land here.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsDialogsActivity a = activity;
        // The view is cast to the cell class that matches its view type, so a type and cell
        // mismatch throws ClassCastException.
        View view = holder.itemView;
        // Type 0 has no case: shadow cells are shown as created, with nothing bound.
        switch (holder.getItemViewType()) {
            case 1: {
                int text;
                // Any header position other than the first four gets the sizes title, which relies
                // on getItemViewType giving type 1 only to the five section rows.
                if (p == TelegraphSettingsDialogsActivity.getHeaderSectionRow(a)) {
                    text = R.string.MainPageHeader;
                } else if (p == TelegraphSettingsDialogsActivity.getTabsSectionRow(a)) {
                    text = R.string.TabsHeader;
                } else if (p == TelegraphSettingsDialogsActivity.getCategoriesSectionRow(a)) {
                    text = R.string.DialogCategories;
                } else if (p == TelegraphSettingsDialogsActivity.getListSectionRow(a)) {
                    text = R.string.DialogsListHeader;
                } else {
                    text = R.string.SizesHeader;
                }
                ((HeaderCell2) view).setText(str(text));
                break;
            }
            case 4: {
                TextSettingsCell cell = (TextSettingsCell) view;
                // The second argument is the divider flag; only the tabs operations row is drawn
                // without one.
                if (p == TelegraphSettingsDialogsActivity.getMainPageIconsRow(a)) {
                    cell.setText(str(R.string.MainPageIcons), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsRow(a)) {
                    cell.setText(str(R.string.TabsEdit), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsOperationsRow(a)) {
                    cell.setText(str(R.string.FolderOperationItems), false);
                } else if (p == TelegraphSettingsDialogsActivity.getCategoriesRow(a)) {
                    cell.setText(str(R.string.DialogCategoriesEdit), true);
                } else {
                    cell.setText(str(R.string.DialogOperationItems), true);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                // Each toggle shows the current static value of its TelegraphSettings field; the
                // last argument, the divider, is false only for the stories and topics bar rows.
                if (p == TelegraphSettingsDialogsActivity.getActiveDownloadsButtonRow(a)) {
                    cell.setTextAndCheck(str(R.string.MainPageShowDownloads), TelegraphSettings.mainPageShowDownloads, true);
                } else if (p == TelegraphSettingsDialogsActivity.getShowStoriesRow(a)) {
                    cell.setTextAndCheck(str(R.string.MainPageShowStories), TelegraphSettings.mainPageShowStories, false);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsShowRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShow), TelegraphSettings.tabsShow, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsShowInArchivedChatsRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShowInArchivedChats), TelegraphSettings.tabsShowInArchivedChats, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsHideLocalRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsHideLocal), TelegraphSettings.tabsHideLocal, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsInfiniteRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsInfiniteSwipe), TelegraphSettings.tabsInfiniteSwipe, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsReverseDirectionRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsReverseDirection), TelegraphSettings.tabsReverseDirection, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsBadgeRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsBadge), TelegraphSettings.tabsBadgeEnabled, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsBadgeDialogsRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsBadgeCountDialogs), TelegraphSettings.tabsBadgeCountDialogs, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsFillSelectedRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsFillSelected), TelegraphSettings.tabsFillSelected, true);
                } else if (p == TelegraphSettingsDialogsActivity.getChatPreviewVibrateRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatPreviewVibrate), TelegraphSettings.chatPreviewVibrate, true);
                } else if (p == TelegraphSettingsDialogsActivity.getShowClearedHistoryTextRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowClearedHistory), TelegraphSettings.showClearedHistory, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsSwipeRow(a)) {
                    cell.setTextAndCheck(str(R.string.SwipeChangeTabs), TelegraphSettings.swipeChangeTabs, true);
                } else if (p == TelegraphSettingsDialogsActivity.getArchiveSwipeRow(a)) {
                    cell.setTextAndCheck(str(R.string.SwipeArchiveChat), TelegraphSettings.swipeArchiveChat, true);
                } else if (p == TelegraphSettingsDialogsActivity.getShowArchiveInTabsRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowArchiveInTabs), TelegraphSettings.showArchiveInTabs, true);
                } else if (p == TelegraphSettingsDialogsActivity.getHideContactsFromListRow(a)) {
                    cell.setTextAndCheck(str(R.string.HideContactsFromChatList), TelegraphSettings.hideContactsFromChatList, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTopicShowGroupAsMessagesRow(a)) {
                    cell.setTextAndCheck(str(R.string.TopicShowGroupAsMessages), TelegraphSettings.topicShowGroupAsMessages, true);
                } else if (p == TelegraphSettingsDialogsActivity.getTopicsShowBarRow(a)) {
                    cell.setTextAndCheck(str(R.string.TopicsShowBar), TelegraphSettings.topicsShowBar, false);
                }
                break;
            }
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                if (p == TelegraphSettingsDialogsActivity.getTitleRow(a)) {
                    // mainPageTitle 0 shows the app name and any other value the tab name label.
                    cell.setTextAndValue(str(R.string.MainPageTitle), str(TelegraphSettings.mainPageTitle == 0 ? R.string.AppName : R.string.MainPageTitleTabName), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTitleDecorationRow(a)) {
                    // The index picks among the ids after it, counting from 0; decoration is
                    // shifted by one, so -1 shows Disabled, 0 the first decoration and 2 the
                    // third.
                    cell.setTextAndValue(str(R.string.MainPageTitleDecoration), pick(TelegraphSettings.mainPageTitleDecoration + 1,
                            R.string.Disabled, R.string.MainPageTitleDecoration1, R.string.MainPageTitleDecoration2, R.string.MainPageTitleDecoration3), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsDefaultRow(a)) {
                    // -1 maps to index 0, the last-used option; any other value has 9999 taken
                    // off, so 10000 shows All and 10010 shows Bot.
                    cell.setTextAndValue(str(R.string.TabsDefault), pick(TelegraphSettings.tabsDefault == -1 ? 0 : TelegraphSettings.tabsDefault - 9999,
                            R.string.TabsDefaultLast, R.string.DialogTypesAll, R.string.DialogTypesUnread, R.string.DialogTypesFav, R.string.DialogTypesUser,
                            R.string.DialogTypesSecret, R.string.DialogTypesGroup, R.string.DialogTypesChannel, R.string.DialogTypesAdmin,
                            R.string.DialogTypesAdminGroup, R.string.DialogTypesAdminChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsDisplayStyleRow(a)) {
                    // Display style, tab style and tab width store the zero-based index of the
                    // option shown, e.g. tabsTabStyle 2 shows TabsTabStyle3.
                    cell.setTextAndValue(str(R.string.TabsDisplayStyle), pick(TelegraphSettings.tabsDisplayStyle, R.string.TabsDisplayStyle1, R.string.TabsDisplayStyle2), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsTabStyleRow(a)) {
                    cell.setTextAndValue(str(R.string.TabsTabStyle), pick(TelegraphSettings.tabsTabStyle, R.string.TabsTabStyle1, R.string.TabsTabStyle2, R.string.TabsTabStyle3), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsTabWidthRow(a)) {
                    cell.setTextAndValue(str(R.string.TabsTabWidth), pick(TelegraphSettings.tabsTabWidth, R.string.TabsTabWidth1, R.string.TabsTabWidth2), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsMarginRow(a)) {
                    // Numeric settings are shown as their raw integer, with no unit added.
                    cell.setTextAndValue(str(R.string.TabsTabMargin), String.valueOf(TelegraphSettings.tabsMargin), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsHeightRow(a)) {
                    cell.setTextAndValue(str(R.string.TabsHeight), String.valueOf(TelegraphSettings.tabsHeight), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsBadgeTypeRow(a)) {
                    // Badge type and category sort type are zero-based in the same way as the
                    // styles above.
                    cell.setTextAndValue(str(R.string.TabsBadgeType), pick(TelegraphSettings.tabsBadgeType, R.string.TabsBadgeType1, R.string.TabsBadgeType2, R.string.TabsBadgeType3), true);
                } else if (p == TelegraphSettingsDialogsActivity.getCategoriesSortTypeRow(a)) {
                    cell.setTextAndValue(str(R.string.DialogCategoriesSortType), pick(TelegraphSettings.categoriesSortType,
                            R.string.DialogCategoriesSortType1, R.string.DialogCategoriesSortType2, R.string.DialogCategoriesSortType3), true);
                } else if (p == TelegraphSettingsDialogsActivity.getCategoriesDefaultRow(a)) {
                    // Zero and below are shifted by three and any positive value is capped at
                    // index 3: -3 shows Default1, -1 shows Default3, and both 0 and 5 show
                    // Default4.
                    cell.setTextAndValue(str(R.string.DialogCategoriesDefault), pick(TelegraphSettings.categoriesDefault <= 0 ? TelegraphSettings.categoriesDefault + 3 : 3,
                            R.string.DialogCategoriesDefault1, R.string.DialogCategoriesDefault2, R.string.DialogCategoriesDefault3, R.string.DialogCategoriesDefault4), false);
                } else if (p == TelegraphSettingsDialogsActivity.getChatPreviewRow(a)) {
                    // Type 0 shows Disabled and types 1 to 4 the matching ChatPreviewType text.
                    cell.setTextAndValue(str(R.string.ChatPreview), pick(TelegraphSettings.chatPreviewType, R.string.Disabled,
                            R.string.ChatPreviewType1, R.string.ChatPreviewType2, R.string.ChatPreviewType3, R.string.ChatPreviewType4), true);
                } else if (p == TelegraphSettingsDialogsActivity.getTabsBadgeSizeRow(a)) {
                    cell.setTextAndValue(str(R.string.TabsBadgeSize), String.valueOf(TelegraphSettings.tabsBadgeSize), true);
                } else if (p == TelegraphSettingsDialogsActivity.getDialogsAvatarRadiusRow(a)) {
                    cell.setTextAndValue(str(R.string.AvatarRadius), String.valueOf(TelegraphSettings.dialogsAvatarRadius), true);
                } else if (p == TelegraphSettingsDialogsActivity.getDialogsAvatarSizeRow(a)) {
                    cell.setTextAndValue(str(R.string.AvatarSize), String.valueOf(TelegraphSettings.dialogsAvatarSize), true);
                } else if (p == TelegraphSettingsDialogsActivity.getDialogsAvatarMarginRow(a)) {
                    cell.setTextAndValue(str(R.string.AvatarMargin), String.valueOf(TelegraphSettings.dialogsAvatarMargin), false);
                }
                break;
            }
        }
    }
}
