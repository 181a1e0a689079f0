/*
 * Builds the sheet page that lists a community's chats, with a search field, a back button showing
 * the chat's avatar, and a bottom button. Item taps go through CommunityListCallbacks, and
 * action-bar items go to CommunityMenuClickListener's default branch, which opens the community
 * profile for item 2 or starts a search for item 3. The settings item is added only for users who
 * can manage the chat. The button's label depends on permission: a "+" icon plus the add-chat
 * text, or plain "OK". updateTranslation keeps the amount field under the header, which collapses
 * as the header container's progress rises.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.IconSpan;
import org.telegram.ui.Stories.recorder.ActionButton;

final public class CommunityInfoPageView extends CommunityPageBase {

    public final CommunitySheet sheet;
    private BackupImageView avatarImage;
    /**
     * Built from sheet.chat and used as the avatar's placeholder.
     */
    public final AvatarDrawable avatarDrawable;


    public CommunityInfoPageView(CommunitySheet sheet, Context context) {
        super(sheet, context);
        this.sheet = sheet;

        // In CommunityListCallbacks, kind 4 sends taps to onCommunityItemClick, and kind 0 falls
        // to the default branch and onListItemClick.
        listView = new UItemListView(context,
            sheet.currentAccount,
            0, false,
            new CommunityLoadCallback(sheet, 4), 
            new CommunityListCallbacks(sheet, 4),
            new CommunityListCallbacks(sheet, 0), 
            sheet.resourcesProvider
        );
        listView.setSections();
        listView.adapter.drawDividers = false;
        listView.setClipToPadding(false);
        listView.setPadding(0, 0, 0, AndroidUtilities.navigationBarHeight + AndroidUtilities.dp(60));

        AndroidUtilities.applyTheme(resourcesTheme);

        // Adding order sets drawing order: the data loader lies at the bottom, the list above it
        // and the header container above the list.
        container.addView(sheet.dataLoader, LayoutHelper.createMatchParent());
        container.addView(listView, LayoutHelper.createMatchParent());
        container.addView(sheet.headerContainer, LayoutHelper.createMatchParent());

        actionBar = new ActionBar(context, sheet.resourcesProvider);
        actionBar.setOccupyStatusBar(false);
        ThemeDescription.applyColor(actionBar, 5, Theme.key_actionBarItems, sheet.resourcesProvider);
        ThemeDescription.applyColor(actionBar, 3, Theme.key_actionBarSelector, sheet.resourcesProvider);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        ThemeDescription.applyColor(actionBar, 1, Theme.key_actionBarTitle, sheet.resourcesProvider);
        actionBar.setTitle(ChatObject.getTitle(sheet.chat));
        actionBar.getTitleTextView().setTranslationX(-AndroidUtilities.dp(18));
        // Kind 5 has no case of its own, so the listener takes its default branch and casts the
        // owner to this class.
        actionBar.setActionBarMenuOnItemClick(new CommunityMenuClickListener(this, 5));

        avatarDrawable = new AvatarDrawable(sheet.chat);
        avatarImage = new BackupImageView(getContext());
        avatarImage.setRoundRadius(AndroidUtilities.dp(9));
        avatarImage.setForUserOrChat(sheet.chat, avatarDrawable);
        // The 27.33dp avatar sits in the bottom-left corner of the action bar with 14.33dp
        // margins.
        actionBar.addView(avatarImage, LayoutHelper.createFrameSized(27.33f, 27.33f, Gravity.BOTTOM | Gravity.LEFT, 14.33f, 0, 0, 14.33f));

        container.addView(actionBar, LayoutHelper.createFrameGravity(-1, 56, Gravity.TOP));
        // The 40dp field starts at the top edge and is moved down by updateTranslation.
        container.addView(sheet.amountLayout, LayoutHelper.createFrameMargins(-1, 40, Gravity.TOP, 11, 0, 11, 0));

        ActionBarMenu actionBarMenu = actionBar.createMenu();
        actionBarMenu.setGlassMode(true);
        actionBarMenu.setTranslationX(-AndroidUtilities.dp(7));
        actionBarMenu.addItem(3, R.drawable.outline_header_search);
        if (ChatObject.canManage(sheet.chat)) {
            // Item 2 is shown only when the user can manage the chat; the default menu branch
            // opens the community profile for it.
            actionBarMenu.addItem(2, R.drawable.msg_download_settings);
        }
        ActionButton okButton = new ActionButton(getContext(), true, sheet.resourcesProvider);
        okButton.setRound();

        if (ChatObject.canUserDoAction(27, sheet.chat)) {
            IconSpan emojiSpan = new IconSpan(R.drawable.filled_add_album, 0);

            // The "+ " text gets the icon span over its first character only (0 to 1), so the icon
            // replaces the plus and the space stays.
            CharSequence linkedActionText = new SpannableStringBuilder("+ ").append(LocaleController.getString(R.string.CommunityAddAChatToCommunity, null));
            ((SpannableStringBuilder) linkedActionText).setSpan(emojiSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            okButton.setText(linkedActionText);
        } else {
            okButton.setText(LocaleController.getString(R.string.OK, null));
        }

        // Stored on the sheet so sheet code can update the button later.
        sheet.actionButton = okButton;
        okButton.setOnClickListener(new CommunityClickListener(this, 2));
        container.addView(okButton, LayoutHelper.createFrame(-1, 48, Gravity.BOTTOM,
            12, 0, 12, 12 + AndroidUtilities.navigationBarHeight / AndroidUtilities.density));

        setupContent();
    }

    @Override
    public float getHeaderOffset() {
        // Header offset shrinks as the header container's progress rises: a base of 120 with
        // interpolation 0.5 gives 60.
        return super.getHeaderOffset() * (1f - EaseInterpolators.DEFAULT.getInterpolation(sheet.headerContainer.progress));
    }

    @Override
    public void updateTranslation() {
        super.updateTranslation();
        // The field stays 4dp below the header but no higher than the status bar plus 8dp.
        float offset = Math.max(AndroidUtilities.statusBarHeight + AndroidUtilities.dp(8), getHeaderOffset() + AndroidUtilities.dp(4));
        sheet.amountLayout.setTranslationY(offset);
    }
    
    /**
     * Static accessor for the private avatar view.
     */
    public static BackupImageView getAvatarImage(CommunityInfoPageView view) {
		return view.avatarImage;
	}
}
