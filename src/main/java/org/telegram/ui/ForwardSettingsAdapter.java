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
 * List adapter of TelegraphSettingsForwardActivity: the multi-forward toggles and the tabs of the
 * forward dialog, as the screen numbers them.
 */
public class ForwardSettingsAdapter extends SettingsListAdapter<TelegraphSettingsForwardActivity> {
    public ForwardSettingsAdapter(TelegraphSettingsForwardActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // nextRowIndex is the number of rows the screen numbered.
        return activity.nextRowIndex;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Value, toggle and plain text rows take taps; the shadow and header don't.
        return type == 2 || type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
        TelegraphSettingsForwardActivity a = activity;
        if (p == TelegraphSettingsForwardActivity.getSectionRow2(a)) {
            return 0;
        } else if (p == TelegraphSettingsForwardActivity.getSectionRow(a)) {
            return 1;
        } else if (p == TelegraphSettingsForwardActivity.getTabsRow(a)) {
            return 4;
        } else if (p == TelegraphSettingsForwardActivity.getTabsDefaultRow(a) || p == TelegraphSettingsForwardActivity.getTabsTabStyleRow(a)
                || p == TelegraphSettingsForwardActivity.getTabsTabWidthRow(a) || p == TelegraphSettingsForwardActivity.getTabsMarginRow(a)) {
            return 2;
        }
        // Any unmatched position is a toggle, so a new toggle row needs its own branch in case 3
        // of onBindViewHolder.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsForwardActivity a = activity;
        View view = holder.itemView;
        switch (holder.getItemViewType()) {
            case 1:
                ((HeaderCell2) view).setText(str(R.string.ForwardSection));
                break;
            case 4:
                ((TextSettingsCell) view).setText(str(R.string.TabsEdit), true);
                break;
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                if (p == TelegraphSettingsForwardActivity.getTabsDefaultRow(a)) {
                    // Both -1 and 9999 map to index 0, the last-tab label. 10000 maps to index 1
                    // (All), and 10003 to index 4 (User), counting along the labels that follow.
                    int index = TelegraphSettings.mfTabsDefault == -1 ? 0 : TelegraphSettings.mfTabsDefault - 9999;
                    cell.setTextAndValue(str(R.string.TabsDefault), pick(index, R.string.TabsDefaultLast, R.string.DialogTypesAll, R.string.DialogTypesUnread,
                            R.string.DialogTypesFav, R.string.DialogTypesUser, R.string.DialogTypesSecret, R.string.DialogTypesGroup, R.string.DialogTypesChannel,
                            R.string.DialogTypesAdmin, R.string.DialogTypesAdminGroup, R.string.DialogTypesAdminChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsTabStyleRow(a)) {
                    // Tab style and tab width are used directly as indexes from 0, with no offset.
                    cell.setTextAndValue(str(R.string.TabsTabStyle), pick(TelegraphSettings.mfTabsTabStyle, R.string.TabsTabStyle1, R.string.TabsTabStyle2, R.string.TabsTabStyle3), true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsTabWidthRow(a)) {
                    cell.setTextAndValue(str(R.string.TabsTabWidth), pick(TelegraphSettings.mfTabsTabWidth, R.string.TabsTabWidth1, R.string.TabsTabWidth2), true);
                } else {
                    // The margin is shown as its plain number.
                    cell.setTextAndValue(str(R.string.TabsTabMargin), String.valueOf(TelegraphSettings.mfTabsMargin), true);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                if (p == TelegraphSettingsForwardActivity.getPaintingMultiForwardRow(a)) {
                    cell.setTextAndCheck(str(R.string.PaintingMultiForward), TelegraphSettings.drawingMultiForward, true);
                } else if (p == TelegraphSettingsForwardActivity.getMultiChoiceForwardRow(a)) {
                    cell.setTextAndCheck(str(R.string.MultiChoiceForward), TelegraphSettings.multiChoiceForward, true);
                } else if (p == TelegraphSettingsForwardActivity.getForwardConfirmRow(a)) {
                    cell.setTextAndCheck(str(R.string.MultiChoiceForwardConfirm), TelegraphSettings.multiChoiceForwardConfirm, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsShowRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShow), TelegraphSettings.mfTabsShow, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsHideLocalRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsHideLocal), TelegraphSettings.mfTabsHideLocal, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsSwipeRow(a)) {
                    cell.setTextAndCheck(str(R.string.SwipeChangeTabs), TelegraphSettings.mfTabsSwipe, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsInfiniteRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsInfiniteSwipe), TelegraphSettings.mfTabsInfiniteSwipe, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsReverseDirectionRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsReverseDirection), TelegraphSettings.mfTabsReverseDirection, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsShowCategoryButtonRow(a)) {
                    cell.setTextAndCheck(str(R.string.TabsShowCategoryButton), TelegraphSettings.mfCategoryButton, true);
                } else if (p == TelegraphSettingsForwardActivity.getTabsShowContactTabRow(a)) {
                    // Only the contact tab row is drawn without a divider.
                    cell.setTextAndCheck(str(R.string.TabsShowContactTab), TelegraphSettings.mfContactTab, false);
                }
                break;
            }
        }
    }
}
