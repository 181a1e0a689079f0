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
 * through its static row getters (B to x0). Taps and long presses are handled by the screen.
 */
public class TelegraphSettingsAdapter extends SettingsListAdapter<TelegraphSettingsDialogsActivity> {
    public TelegraphSettingsAdapter(TelegraphSettingsDialogsActivity activity, Context context) {
        super(activity, context);
    }

    /**
     * The screen's rowCount must cover every position its row getters return, since both drive
     * this list.
     */
    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only value, toggle and plain text rows take taps; shadows and headers stay inert.
        int type = holder.getItemViewType();
        return type == 2 || type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
        // Checks run in this order, so a position returned by two getters takes the first matching
        // type. Any position not listed falls through to type 2, so a new row's getter must join
        // the right group or it binds as a value row.
        TelegraphSettingsDialogsActivity a = activity;
        if (p == TelegraphSettingsDialogsActivity.o0(a) || p == TelegraphSettingsDialogsActivity.p0(a) || p == TelegraphSettingsDialogsActivity.q0(a)
                || p == TelegraphSettingsDialogsActivity.r0(a) || p == TelegraphSettingsDialogsActivity.t0(a)) {
            return 0;
        } else if (p == TelegraphSettingsDialogsActivity.L(a) || p == TelegraphSettingsDialogsActivity.W(a) || p == TelegraphSettingsDialogsActivity.h0(a)
                || p == TelegraphSettingsDialogsActivity.s0(a) || p == TelegraphSettingsDialogsActivity.u0(a)) {
            return 1;
        } else if (p == TelegraphSettingsDialogsActivity.v0(a) || p == TelegraphSettingsDialogsActivity.w0(a) || p == TelegraphSettingsDialogsActivity.D(a)
                || p == TelegraphSettingsDialogsActivity.E(a) || p == TelegraphSettingsDialogsActivity.F(a)) {
            return 4;
        } else if (p == TelegraphSettingsDialogsActivity.T(a) || p == TelegraphSettingsDialogsActivity.U(a) || p == TelegraphSettingsDialogsActivity.V(a)
                || p == TelegraphSettingsDialogsActivity.X(a) || p == TelegraphSettingsDialogsActivity.Y(a) || p == TelegraphSettingsDialogsActivity.Z(a)
                || p == TelegraphSettingsDialogsActivity.a0(a) || p == TelegraphSettingsDialogsActivity.b0(a) || p == TelegraphSettingsDialogsActivity.c0(a)
                || p == TelegraphSettingsDialogsActivity.d0(a) || p == TelegraphSettingsDialogsActivity.f0(a) || p == TelegraphSettingsDialogsActivity.g0(a)
                || p == TelegraphSettingsDialogsActivity.i0(a) || p == TelegraphSettingsDialogsActivity.j0(a) || p == TelegraphSettingsDialogsActivity.k0(a)
                || p == TelegraphSettingsDialogsActivity.l0(a) || p == TelegraphSettingsDialogsActivity.m0(a) || p == TelegraphSettingsDialogsActivity.n0(a)) {
            return 3;
        }
        // The value rows bound below: K to S, e0, x0, B, C and G to J.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // Each case must test the same getters as getItemViewType. A typed row with no branch here
        // leaves the cell showing what it last held.
        TelegraphSettingsDialogsActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case 1: {
                int text;
                if (p == TelegraphSettingsDialogsActivity.L(a)) {
                    text = R.string.MainPageHeader;
                } else if (p == TelegraphSettingsDialogsActivity.W(a)) {
                    text = R.string.TabsHeader;
                } else if (p == TelegraphSettingsDialogsActivity.h0(a)) {
                    text = R.string.DialogCategories;
                } else if (p == TelegraphSettingsDialogsActivity.s0(a)) {
                    text = R.string.DialogsListHeader;
                } else {
                    // Reached for u0 and for any other header position.
                    text = R.string.SizesHeader;
                }
                ((HeaderCell2) view).setText(str(text));
                break;
            }
            case 4: {
                TextSettingsCell cell = (TextSettingsCell) view;
                if (p == TelegraphSettingsDialogsActivity.v0(a)) {
                    cell.setText(str(R.string.MainPageIcons), true);
                } else if (p == TelegraphSettingsDialogsActivity.w0(a)) {
                    cell.setText(str(R.string.TabsEdit), true);
                } else if (p == TelegraphSettingsDialogsActivity.D(a)) {
                    // Among the plain text rows only D is drawn without the bottom divider.
                    cell.setText(str(R.string.FolderOperationItems), false);
                } else if (p == TelegraphSettingsDialogsActivity.E(a)) {
                    cell.setText(str(R.string.DialogCategoriesEdit), true);
                } else {
                    // Reached for F and for any other plain text position.
                    cell.setText(str(R.string.DialogOperationItems), true);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                if (p == TelegraphSettingsDialogsActivity.T(a)) {
                    // The last argument sets the bottom divider. Only U and n0 pass false among
                    // the toggles.
                    cell.setTextAndCheck(str(R.string.MainPageShowDownloads), TelegraphSettings.mainPageShowDownloads, true);
                } else if (p == TelegraphSettingsDialogsActivity.U(a)) {
                    cell.setTextAndCheck(str(R.string.MainPageShowStories), TelegraphSettings.mainPageShowStories, false);
                } else if (p == TelegraphSettingsDialogsActivity.V(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShow), TelegraphSettings.tabsShow, true);
                } else if (p == TelegraphSettingsDialogsActivity.X(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShowInArchivedChats), TelegraphSettings.tabsShowInArchivedChats, true);
                } else if (p == TelegraphSettingsDialogsActivity.Y(a)) {
                    cell.setTextAndCheck(str(R.string.TabsHideLocal), TelegraphSettings.tabsHideLocal, true);
                } else if (p == TelegraphSettingsDialogsActivity.Z(a)) {
                    cell.setTextAndCheck(str(R.string.TabsInfiniteSwipe), TelegraphSettings.tabsInfiniteSwipe, true);
                } else if (p == TelegraphSettingsDialogsActivity.a0(a)) {
                    cell.setTextAndCheck(str(R.string.TabsReverseDirection), TelegraphSettings.tabsReverseDirection, true);
                } else if (p == TelegraphSettingsDialogsActivity.b0(a)) {
                    cell.setTextAndCheck(str(R.string.TabsBadge), TelegraphSettings.tabsBadgeEnabled, true);
                } else if (p == TelegraphSettingsDialogsActivity.c0(a)) {
                    cell.setTextAndCheck(str(R.string.TabsBadgeCountDialogs), TelegraphSettings.tabsBadgeCountDialogs, true);
                } else if (p == TelegraphSettingsDialogsActivity.d0(a)) {
                    cell.setTextAndCheck(str(R.string.TabsFillSelected), TelegraphSettings.tabsFillSelected, true);
                } else if (p == TelegraphSettingsDialogsActivity.f0(a)) {
                    cell.setTextAndCheck(str(R.string.ChatPreviewVibrate), TelegraphSettings.chatPreviewVibrate, true);
                } else if (p == TelegraphSettingsDialogsActivity.g0(a)) {
                    cell.setTextAndCheck(str(R.string.ShowClearedHistory), TelegraphSettings.showClearedHistory, true);
                } else if (p == TelegraphSettingsDialogsActivity.i0(a)) {
                    cell.setTextAndCheck(str(R.string.SwipeChangeTabs), TelegraphSettings.swipeChangeTabs, true);
                } else if (p == TelegraphSettingsDialogsActivity.j0(a)) {
                    cell.setTextAndCheck(str(R.string.SwipeArchiveChat), TelegraphSettings.swipeArchiveChat, true);
                } else if (p == TelegraphSettingsDialogsActivity.k0(a)) {
                    cell.setTextAndCheck(str(R.string.ShowArchiveInTabs), TelegraphSettings.showArchiveInTabs, true);
                } else if (p == TelegraphSettingsDialogsActivity.l0(a)) {
                    cell.setTextAndCheck(str(R.string.HideContactsFromChatList), TelegraphSettings.hideContactsFromChatList, true);
                } else if (p == TelegraphSettingsDialogsActivity.m0(a)) {
                    cell.setTextAndCheck(str(R.string.TopicShowGroupAsMessages), TelegraphSettings.topicShowGroupAsMessages, true);
                } else if (p == TelegraphSettingsDialogsActivity.n0(a)) {
                    cell.setTextAndCheck(str(R.string.TopicsShowBar), TelegraphSettings.topicsShowBar, false);
                }
                break;
            }
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                if (p == TelegraphSettingsDialogsActivity.K(a)) {
                    // 0 shows the app name; any other stored value shows the tab name label.
                    cell.setTextAndValue(str(R.string.MainPageTitle), str(TelegraphSettings.mainPageTitle == 0 ? R.string.AppName : R.string.MainPageTitleTabName), true);
                } else if (p == TelegraphSettingsDialogsActivity.M(a)) {
                    // The stored value is shifted by 1, so -1 picks Disabled, 0 picks
                    // MainPageTitleDecoration1 and 2 picks MainPageTitleDecoration3.
                    cell.setTextAndValue(str(R.string.MainPageTitleDecoration), pick(TelegraphSettings.mainPageTitleDecoration + 1,
                            R.string.Disabled, R.string.MainPageTitleDecoration1, R.string.MainPageTitleDecoration2, R.string.MainPageTitleDecoration3), true);
                } else if (p == TelegraphSettingsDialogsActivity.N(a)) {
                    // -1 maps to index 0 (TabsDefaultLast). Other values are offset by 9999, so
                    // 10000 picks DialogTypesAll and 10011 picks DialogTypesBot.
                    cell.setTextAndValue(str(R.string.TabsDefault), pick(TelegraphSettings.tabsDefault == -1 ? 0 : TelegraphSettings.tabsDefault - 9999,
                            R.string.TabsDefaultLast, R.string.DialogTypesAll, R.string.DialogTypesUnread, R.string.DialogTypesFav, R.string.DialogTypesUser,
                            R.string.DialogTypesSecret, R.string.DialogTypesGroup, R.string.DialogTypesChannel, R.string.DialogTypesAdmin,
                            R.string.DialogTypesAdminGroup, R.string.DialogTypesAdminChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsDialogsActivity.O(a)) {
                    // Here the stored value is the 0-based label index: 0 picks TabsDisplayStyle1,
                    // 1 picks TabsDisplayStyle2.
                    cell.setTextAndValue(str(R.string.TabsDisplayStyle), pick(TelegraphSettings.tabsDisplayStyle, R.string.TabsDisplayStyle1, R.string.TabsDisplayStyle2), true);
                } else if (p == TelegraphSettingsDialogsActivity.P(a)) {
                    cell.setTextAndValue(str(R.string.TabsTabStyle), pick(TelegraphSettings.tabsTabStyle, R.string.TabsTabStyle1, R.string.TabsTabStyle2, R.string.TabsTabStyle3), true);
                } else if (p == TelegraphSettingsDialogsActivity.Q(a)) {
                    cell.setTextAndValue(str(R.string.TabsTabWidth), pick(TelegraphSettings.tabsTabWidth, R.string.TabsTabWidth1, R.string.TabsTabWidth2), true);
                } else if (p == TelegraphSettingsDialogsActivity.x0(a)) {
                    // Numeric settings show the raw stored number with no unit added.
                    cell.setTextAndValue(str(R.string.TabsTabMargin), String.valueOf(TelegraphSettings.tabsMargin), true);
                } else if (p == TelegraphSettingsDialogsActivity.B(a)) {
                    cell.setTextAndValue(str(R.string.TabsHeight), String.valueOf(TelegraphSettings.tabsHeight), true);
                } else if (p == TelegraphSettingsDialogsActivity.C(a)) {
                    cell.setTextAndValue(str(R.string.TabsBadgeType), pick(TelegraphSettings.tabsBadgeType, R.string.TabsBadgeType1, R.string.TabsBadgeType2, R.string.TabsBadgeType3), true);
                } else if (p == TelegraphSettingsDialogsActivity.R(a)) {
                    cell.setTextAndValue(str(R.string.DialogCategoriesSortType), pick(TelegraphSettings.categoriesSortType,
                            R.string.DialogCategoriesSortType1, R.string.DialogCategoriesSortType2, R.string.DialogCategoriesSortType3), true);
                } else if (p == TelegraphSettingsDialogsActivity.S(a)) {
                    // Values up to 0 shift by 3, so -3 picks DialogCategoriesDefault1 and 0 picks
                    // DialogCategoriesDefault4. Any positive value also picks
                    // DialogCategoriesDefault4. S is drawn without the bottom divider.
                    cell.setTextAndValue(str(R.string.DialogCategoriesDefault), pick(TelegraphSettings.categoriesDefault <= 0 ? TelegraphSettings.categoriesDefault + 3 : 3,
                            R.string.DialogCategoriesDefault1, R.string.DialogCategoriesDefault2, R.string.DialogCategoriesDefault3, R.string.DialogCategoriesDefault4), false);
                } else if (p == TelegraphSettingsDialogsActivity.e0(a)) {
                    // 0 picks Disabled; 1 to 4 pick ChatPreviewType1 to ChatPreviewType4.
                    cell.setTextAndValue(str(R.string.ChatPreview), pick(TelegraphSettings.chatPreviewType, R.string.Disabled,
                            R.string.ChatPreviewType1, R.string.ChatPreviewType2, R.string.ChatPreviewType3, R.string.ChatPreviewType4), true);
                } else if (p == TelegraphSettingsDialogsActivity.G(a)) {
                    cell.setTextAndValue(str(R.string.TabsBadgeSize), String.valueOf(TelegraphSettings.tabsBadgeSize), true);
                } else if (p == TelegraphSettingsDialogsActivity.H(a)) {
                    cell.setTextAndValue(str(R.string.AvatarRadius), String.valueOf(TelegraphSettings.dialogsAvatarRadius), true);
                } else if (p == TelegraphSettingsDialogsActivity.I(a)) {
                    cell.setTextAndValue(str(R.string.AvatarSize), String.valueOf(TelegraphSettings.dialogsAvatarSize), true);
                } else if (p == TelegraphSettingsDialogsActivity.J(a)) {
                    // J, like S, is drawn without the bottom divider.
                    cell.setTextAndValue(str(R.string.AvatarMargin), String.valueOf(TelegraphSettings.dialogsAvatarMargin), false);
                }
                break;
            }
        }
    }
}
