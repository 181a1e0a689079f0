/*
 * Builds the sheet page for adding chats to a community and keeps its search field pinned under a
 * collapsing header. The constructor stacks the sheet's shared results view, footer, text field
 * and OK button around a new list, wiring list taps and the back and search menu items to
 * callbacks that hold the sheet. When the sheet's pressedPointer flag is set, the back icon
 * becomes a close icon and the OK button is hidden. On each translation update, the header offset,
 * scaled down by the search container's progress, decides where the address field sits.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Stories.recorder.ActionButton;

final public class AddChatsPageView extends CommunityPageBase {

    /**
     * Shared sheet whose views this page adopts; the menu listener reads it back from here.
     */
    public final CommunitySheet sheet;


    public AddChatsPageView(CommunitySheet sheet,Context context) {
        super(sheet, context);
        this.sheet = sheet;
        
        AndroidUtilities.applyTheme(resourcesTheme);

        // Kind 3 makes CommunityListCallbacks send item taps to the sheet's onAddChatItemClick;
        // the list uses the add-chats account and resources from the sheet.
        listView = new UItemListView(context,
            CommunitySheet.getAddChatsAccount(sheet),
            0, false,
            new CommunityLoadCallback(sheet, 3), 
            new CommunityListCallbacks(sheet, 3),
            null, 
            CommunitySheet.getAddChatsResources(sheet)
        );
        listView.setSections();
        listView.adapter.drawDividers = false;
        listView.setClipToPadding(false);
        // The 60dp bottom padding equals the 48dp OK button plus its 12dp margin, so the last rows
        // can scroll clear of it above the navigation bar.
        listView.setPadding(0, 0, 0, AndroidUtilities.navigationBarHeight + AndroidUtilities.dp(60));

        container.addView(sheet.resultsView, LayoutHelper.createMatchParent());
        // Inserted at index 0 so it draws below the results view and footer added around it.
        container.addView(listView, 0, LayoutHelper.createFrame(-1, -1));
        container.addView(sheet.footer, LayoutHelper.createMatchParent());
        
        actionBar = new ActionBar(context, CommunitySheet.getAddChatsActionBarResources(sheet));
        actionBar.setOccupyStatusBar(false);
        ThemeDescription.applyColor(actionBar, 5, Theme.key_actionBarItems, CommunitySheet.getAddChatsIconsResources(sheet));
        ThemeDescription.applyColor(actionBar, 3, Theme.key_actionBarSelector, CommunitySheet.getAddChatsSelectorResources(sheet));

        // With pressedPointer set, back closes the whole sheet rather than returning to page 0, so
        // the icon shows a close mark.
        actionBar.setBackButtonImage(sheet.pressedPointer ? R.drawable.ic_ab_close : R.drawable.ic_ab_back);
        ThemeDescription.applyColor(actionBar, 1, Theme.key_actionBarTitle, CommunitySheet.getAddChatsTitleResources(sheet));
        actionBar.setTitle(LocaleController.getString(R.string.CommunityAddAChatToCommunityHeader, null));
        actionBar.getTitleTextView().setTranslationX(-AndroidUtilities.dp(18));
        // Kind 0 maps back (id -1) to dismissing or returning to page 0, and item 3 to opening
        // search.
        actionBar.setActionBarMenuOnItemClick(new CommunityMenuClickListener(this, 0));
        
        container.addView(actionBar, LayoutHelper.createFrameGravity(-1, 56, Gravity.TOP));

        // The 40dp field is added at the top edge; updateTranslation moves it down below the
        // header.
        container.addView(sheet.addressText, LayoutHelper.createFrameMargins(-1, 40, Gravity.TOP, 11, 0, 11, 0));

        ActionBarMenu actionBarMenu = actionBar.createMenu();
        actionBarMenu.setGlassMode(true);
        actionBarMenu.setTranslationX(-AndroidUtilities.dp(7));

        // Item id 3 is the search action handled by the kind-0 menu listener.
        actionBarMenu.addItem(3, R.drawable.outline_header_search);
        
        // Stored on the sheet, replacing any earlier button, so sheet code can reach it.
        sheet.okButton = new ActionButton(getContext(), true, CommunitySheet.getAddChatsButtonResources(sheet));
        sheet.okButton.setRound();
        sheet.okButton.setText(LocaleController.getString(R.string.OK, null));
        sheet.okButton.setOnClickListener(new CommunityClickListener(this, 1));
        if (sheet.pressedPointer) {
            sheet.okButton.setVisibility(View.GONE);
        }
        // The bottom margin converts the navigation bar height from pixels to dp: a 96px bar at
        // density 2 gives 12 + 48 = 60dp.
        container.addView(sheet.okButton, LayoutHelper.createFrame(-1, 48, Gravity.BOTTOM,
            12, 0, 12, 12 + AndroidUtilities.navigationBarHeight / AndroidUtilities.density));

        setupContent();
    }

    @Override
    public float getHeaderOffset() {
        // Shrinks the base offset as search opens: a base of 200 with interpolation 0.25 gives
        // 150, and it reaches 0 once the interpolation reaches 1.
        return super.getHeaderOffset() * (1f - EaseInterpolators.DEFAULT.getInterpolation(sheet.searchContainer.progress));
    }

    @Override
    public void updateTranslation() {
        super.updateTranslation();
        // The field sits 4dp below the header but never above the status bar plus 8dp: with a 24px
        // status bar at density 1 and a header offset of 0, it rests at 32, not 4.
        float offset = Math.max(AndroidUtilities.statusBarHeight + AndroidUtilities.dp(8), getHeaderOffset() + AndroidUtilities.dp(4));
        sheet.addressText.setTranslationY(offset);
    }
}
