/*
 * Presents the chat section of a settings screen as one list of 99 fixed rows, where each row
 * flips a boolean, opens a picker, slider or mask dialog, or pushes another editing screen.
 * onFragmentCreate numbers the rows from rowBase, and createView builds the list, its adapter and
 * its tap and long-press listeners. The static handlers compare a tapped position against those
 * numbers to decide what to change. Values live in static fields of TelegraphSettings, a few in
 * SharedConfig. Each change updates the field, stores it at once, then refreshes what depends on
 * it: the row, chat theme resources, every fragment view or chat-bar data.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.ui.Components.LayoutHelper;
import app.menu.MenuRegistry;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageBeautifier;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.TextButton;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SeekBarView;

/**
 * A BaseFragment whose row handlers are static methods that take the instance as their first
 * argument and reach its private row fields through it. Apart from the row numbers, the handlers
 * depend only on the adapter and the parent layout, and both may be null.
 */
public class TelegraphSettingsChatActivity extends BaseFragment {

    /**
     * Created in createView and handed out by getListViewForSimpleGlass; null until createView has
     * run.
     */
    private RecyclerListView listView;
    /**
     * Holds the vertical manager set in createView; the androidx Keep annotation stops code
     * shrinking from removing or renaming the field.
     */
    @Keep
    private LinearLayoutManager layoutManager;
    /**
     * Public so the static helpers can notify it. It is null until createView runs, which is why
     * most helpers check it before calling notifyItemChanged.
     */
    public TelegraphChatAdapter adapter;

    /**
     * First row number handed out by onFragmentCreate, which then advances it by 99, the count of
     * rows it numbers. A second onFragmentCreate on the same instance would therefore number the
     * rows from 99 upward.
     */
    public int rowBase = 0;
    /**
     * Row positions for the first groups, assigned consecutively in onFragmentCreate; pairs such
     * as chatBarsSectionRow and chatBarsSectionRow2 sit at the start and end of one group. Until
     * onFragmentCreate runs every one of them is 0, so the first branch of each handler would
     * match position 0.
     */
    private int headerSectionRow, chatPageIcons1Row, chatPageIcons2Row, showExtraIconRow, showShortMemberRow, autoScrollingTitleRow, headerSectionRow2,
            chatBarsSectionRow, chatBarsGroupBarRow, chatBarsRecentBarRow, chatBarsDefaultOpenRow, chatBarsRecentCloudRow,
            chatBarsCloseWhenScrollRow, chatBarsCountRow, chatBarsGroupCountRow, chatBarsDialogTypesRow, chatBarsDialogStatusRow,
            chatBarsHeightRow, chatBarsSectionRow2, shortMessagesSectionRow, shortMessagesInRow, shortMessagesOutRow,
            shortMessagesLinesRow, shortMessagesButtonTypeRow, shortMessagesDialogTypesRow, shortMessagesSectionRow2, mediaSectionRow,
            favoriteDialogsAutoDownloadRow, downloadNextPhotoRow, inAppPlayerRow, videoPIPRow, fullWidthMediaRow, switchMediaTapEdgeRow,
            audioStopSensorRow, dontDownloadNextMusicRow, dontPlayNextMusicRow, mediaSectionRow2, listSectionRow, showReactionsInMenuRow,
            messageOperationsRow, messageMultiOperationsRow, backgroundEffectRow, messageBubbleStyleRow, messageCheckStyleRow,
            messageDirectOperationsRow, messageDirectOperationsOutRow, directShareRow, directSaveButtonRow, floatingDirectOperationsRow,
            floatingDateRow, editedIndicatorRow, showUsernameInGroupRow, replyWithSwipeRow, replyWithSwipeVibrateRow;

    /**
     * Continuation of the row positions, offsets 54 to 98 above rowBase. The same rules hold:
     * every value is unique, consecutive with its neighbours in onFragmentCreate, and meaningful
     * only after that method has run.
     */
    private int closeChatRow, copyNameRow, contactAvatarRow, ownAvatarRow, ownAvatarGroupRow,
            dontSendGreetingRow, jumpToNextChannelRow,  disableUsersThemeModificationsRow,
            pinchToResizeTextRow, listSectionRow2, bottomPanelSectionRow, joinConfirmationAlertRow, removeMuteBarRow, hideKeyboardOnClickRow,
            sendAlertRow, voiceChangerRow, sendLinkPreviewRow, textLinkMarkdownRow, showPaintingRow, showBotButtonRow,
            showAttachCameraRow, showAnonymousPostingRow, roundVideoBackCameraRow, roundVideoQualityRow, stopMusicWhenRecordRow,
            voiceRecordQualityRow, photosQualityRow, photosDimensionRow, messageBeautifierRow,
            bottomPanelSectionRow2, emojiPanelSectionRow,showFavEmojisRow, singleBigEmojiRow, systemEmojiRow, bigEmojiRow,
            hideAnimatedEmojisTabRow, reorderFavEmojisRow, reorderFavStickersRow, emojiPanelSectionRow2, sizesSectionRow,
            chatAvatarRadiusRow, chatAvatarSizeRow, chatAvatarMarginRow, chatTextInputSizeRow, sizesSectionRow2;

    /**
     * Takes no arguments and passes null to the BaseFragment constructor; all state comes from the
     * static settings and from onFragmentCreate.
     */
    public TelegraphSettingsChatActivity() {
        super(null);
    }

    /**
     * Static accessors from here on expose each private row number to code outside the class. They
     * return whatever onFragmentCreate stored, or 0 before it has run.
     */
    public static int getHeaderSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.headerSectionRow;
    }

    public static int getChatPageIcons1Row(TelegraphSettingsChatActivity activity) {
        return activity.chatPageIcons1Row;
    }

    public static int getChatPageIcons2Row(TelegraphSettingsChatActivity activity) {
        return activity.chatPageIcons2Row;
    }

    public static int getShowExtraIconRow(TelegraphSettingsChatActivity activity) {
        return activity.showExtraIconRow;
    }

    public static int getShowShortMemberRow(TelegraphSettingsChatActivity activity) {
        return activity.showShortMemberRow;
    }

    public static int getAutoScrollingTitleRow(TelegraphSettingsChatActivity activity) {
        return activity.autoScrollingTitleRow;
    }

    public static int getHeaderSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.headerSectionRow2;
    }

    public static int getChatBarsSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsSectionRow;
    }

    public static int getChatBarsGroupBarRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsGroupBarRow;
    }

    public static int getChatBarsRecentBarRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsRecentBarRow;
    }

    public static int getChatBarsDefaultOpenRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsDefaultOpenRow;
    }

    public static int getChatBarsRecentCloudRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsRecentCloudRow;
    }

    public static int getChatBarsCloseWhenScrollRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsCloseWhenScrollRow;
    }

    public static int getChatBarsCountRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsCountRow;
    }

    public static int getChatBarsGroupCountRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsGroupCountRow;
    }

    public static int getChatBarsDialogTypesRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsDialogTypesRow;
    }

    public static int getChatBarsDialogStatusRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsDialogStatusRow;
    }

    public static int getChatBarsHeightRow(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsHeightRow;
    }

    public static int getChatBarsSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.chatBarsSectionRow2;
    }

    public static int getShortMessagesSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesSectionRow;
    }

    public static int getShortMessagesInRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesInRow;
    }

    public static int getShortMessagesOutRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesOutRow;
    }

    public static int getShortMessagesLinesRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesLinesRow;
    }

    public static int getShortMessagesButtonTypeRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesButtonTypeRow;
    }

    public static int getShortMessagesDialogTypesRow(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesDialogTypesRow;
    }

    public static int getShortMessagesSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.shortMessagesSectionRow2;
    }

    public static int getMediaSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.mediaSectionRow;
    }

    public static int getFavoriteDialogsAutoDownloadRow(TelegraphSettingsChatActivity activity) {
        return activity.favoriteDialogsAutoDownloadRow;
    }

    public static int getDownloadNextPhotoRow(TelegraphSettingsChatActivity activity) {
        return activity.downloadNextPhotoRow;
    }

    public static int getInAppPlayerRow(TelegraphSettingsChatActivity activity) {
        return activity.inAppPlayerRow;
    }

    public static int getVideoPIPRow(TelegraphSettingsChatActivity activity) {
        return activity.videoPIPRow;
    }

    public static int getFullWidthMediaRow(TelegraphSettingsChatActivity activity) {
        return activity.fullWidthMediaRow;
    }

    public static int getSwitchMediaTapEdgeRow(TelegraphSettingsChatActivity activity) {
        return activity.switchMediaTapEdgeRow;
    }

    public static int getAudioStopSensorRow(TelegraphSettingsChatActivity activity) {
        return activity.audioStopSensorRow;
    }

    public static int getDontDownloadNextMusicRow(TelegraphSettingsChatActivity activity) {
        return activity.dontDownloadNextMusicRow;
    }

    public static int getDontPlayNextMusicRow(TelegraphSettingsChatActivity activity) {
        return activity.dontPlayNextMusicRow;
    }

    public static int getMediaSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.mediaSectionRow2;
    }

    public static int getListSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.listSectionRow;
    }

    public static int getShowReactionsInMenuRow(TelegraphSettingsChatActivity activity) {
        return activity.showReactionsInMenuRow;
    }

    public static int getMessageOperationsRow(TelegraphSettingsChatActivity activity) {
        return activity.messageOperationsRow;
    }

    public static int getMessageMultiOperationsRow(TelegraphSettingsChatActivity activity) {
        return activity.messageMultiOperationsRow;
    }

    public static int getBackgroundEffectRow(TelegraphSettingsChatActivity activity) {
        return activity.backgroundEffectRow;
    }

    public static int getMessageBubbleStyleRow(TelegraphSettingsChatActivity activity) {
        return activity.messageBubbleStyleRow;
    }

    public static int getMessageCheckStyleRow(TelegraphSettingsChatActivity activity) {
        return activity.messageCheckStyleRow;
    }

    public static int getMessageDirectOperationsRow(TelegraphSettingsChatActivity activity) {
        return activity.messageDirectOperationsRow;
    }

    public static int getMessageDirectOperationsOutRow(TelegraphSettingsChatActivity activity) {
        return activity.messageDirectOperationsOutRow;
    }

    public static int getDirectShareRow(TelegraphSettingsChatActivity activity) {
        return activity.directShareRow;
    }

    public static int getDirectSaveButtonRow(TelegraphSettingsChatActivity activity) {
        return activity.directSaveButtonRow;
    }

    public static int getFloatingDirectOperationsRow(TelegraphSettingsChatActivity activity) {
        return activity.floatingDirectOperationsRow;
    }

    public static int getFloatingDateRow(TelegraphSettingsChatActivity activity) {
        return activity.floatingDateRow;
    }

    public static int getEditedIndicatorRow(TelegraphSettingsChatActivity activity) {
        return activity.editedIndicatorRow;
    }

    public static int getShowUsernameInGroupRow(TelegraphSettingsChatActivity activity) {
        return activity.showUsernameInGroupRow;
    }

    public static int getReplyWithSwipeRow(TelegraphSettingsChatActivity activity) {
        return activity.replyWithSwipeRow;
    }

    public static int getReplyWithSwipeVibrateRow(TelegraphSettingsChatActivity activity) {
        return activity.replyWithSwipeVibrateRow;
    }

    public static int getCloseChatRow(TelegraphSettingsChatActivity activity) {
        return activity.closeChatRow;
    }

    public static int getCopyNameRow(TelegraphSettingsChatActivity activity) {
        return activity.copyNameRow;
    }

    public static int getContactAvatarRow(TelegraphSettingsChatActivity activity) {
        return activity.contactAvatarRow;
    }

    public static int getOwnAvatarRow(TelegraphSettingsChatActivity activity) {
        return activity.ownAvatarRow;
    }

    public static int getOwnAvatarGroupRow(TelegraphSettingsChatActivity activity) {
        return activity.ownAvatarGroupRow;
    }

    public static int getDontSendGreetingRow(TelegraphSettingsChatActivity activity) {
        return activity.dontSendGreetingRow;
    }

    public static int getJumpToNextChannelRow(TelegraphSettingsChatActivity activity) {
        return activity.jumpToNextChannelRow;
    }

    public static int getDisableUsersThemeModificationsRow(TelegraphSettingsChatActivity activity) {
        return activity.disableUsersThemeModificationsRow;
    }

    public static int getPinchToResizeTextRow(TelegraphSettingsChatActivity activity) {
        return activity.pinchToResizeTextRow;
    }

    public static int getListSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.listSectionRow2;
    }

    public static int getBottomPanelSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.bottomPanelSectionRow;
    }

    public static int getJoinConfirmationAlertRow(TelegraphSettingsChatActivity activity) {
        return activity.joinConfirmationAlertRow;
    }

    public static int getRemoveMuteBarRow(TelegraphSettingsChatActivity activity) {
        return activity.removeMuteBarRow;
    }

    public static int getHideKeyboardOnClickRow(TelegraphSettingsChatActivity activity) {
        return activity.hideKeyboardOnClickRow;
    }

    public static int getSendAlertRow(TelegraphSettingsChatActivity activity) {
        return activity.sendAlertRow;
    }

    public static int getVoiceChangerRow(TelegraphSettingsChatActivity activity) {
        return activity.voiceChangerRow;
    }

    public static int getSendLinkPreviewRow(TelegraphSettingsChatActivity activity) {
        return activity.sendLinkPreviewRow;
    }

    public static int getTextLinkMarkdownRow(TelegraphSettingsChatActivity activity) {
        return activity.textLinkMarkdownRow;
    }

    public static int getShowPaintingRow(TelegraphSettingsChatActivity activity) {
        return activity.showPaintingRow;
    }

    public static int getShowBotButtonRow(TelegraphSettingsChatActivity activity) {
        return activity.showBotButtonRow;
    }

    public static int getShowAttachCameraRow(TelegraphSettingsChatActivity activity) {
        return activity.showAttachCameraRow;
    }

    public static int getShowAnonymousPostingRow(TelegraphSettingsChatActivity activity) {
        return activity.showAnonymousPostingRow;
    }

    public static int getRoundVideoBackCameraRow(TelegraphSettingsChatActivity activity) {
        return activity.roundVideoBackCameraRow;
    }

    public static int getRoundVideoQualityRow(TelegraphSettingsChatActivity activity) {
        return activity.roundVideoQualityRow;
    }

    public static int getStopMusicWhenRecordRow(TelegraphSettingsChatActivity activity) {
        return activity.stopMusicWhenRecordRow;
    }

    public static int getVoiceRecordQualityRow(TelegraphSettingsChatActivity activity) {
        return activity.voiceRecordQualityRow;
    }

    public static int getPhotosQualityRow(TelegraphSettingsChatActivity activity) {
        return activity.photosQualityRow;
    }

    public static int getPhotosDimensionRow(TelegraphSettingsChatActivity activity) {
        return activity.photosDimensionRow;
    }

    public static int getMessageBeautifierRow(TelegraphSettingsChatActivity activity) {
        return activity.messageBeautifierRow;
    }

    public static int getBottomPanelSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.bottomPanelSectionRow2;
    }

    public static int getEmojiPanelSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.emojiPanelSectionRow;
    }

    public static int getShowFavEmojisRow(TelegraphSettingsChatActivity activity) {
        return activity.showFavEmojisRow;
    }

    public static int getSingleBigEmojiRow(TelegraphSettingsChatActivity activity) {
        return activity.singleBigEmojiRow;
    }

    public static int getSystemEmojiRow(TelegraphSettingsChatActivity activity) {
        return activity.systemEmojiRow;
    }

    public static int getBigEmojiRow(TelegraphSettingsChatActivity activity) {
        return activity.bigEmojiRow;
    }

    public static int getHideAnimatedEmojisTabRow(TelegraphSettingsChatActivity activity) {
        return activity.hideAnimatedEmojisTabRow;
    }

    public static int getReorderFavEmojisRow(TelegraphSettingsChatActivity activity) {
        return activity.reorderFavEmojisRow;
    }

    public static int getReorderFavStickersRow(TelegraphSettingsChatActivity activity) {
        return activity.reorderFavStickersRow;
    }

    public static int getEmojiPanelSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.emojiPanelSectionRow2;
    }

    public static int getSizesSectionRow(TelegraphSettingsChatActivity activity) {
        return activity.sizesSectionRow;
    }

    public static int getChatAvatarRadiusRow(TelegraphSettingsChatActivity activity) {
        return activity.chatAvatarRadiusRow;
    }

    public static int getChatAvatarSizeRow(TelegraphSettingsChatActivity activity) {
        return activity.chatAvatarSizeRow;
    }

    public static int getChatAvatarMarginRow(TelegraphSettingsChatActivity activity) {
        return activity.chatAvatarMarginRow;
    }

    public static int getChatTextInputSizeRow(TelegraphSettingsChatActivity activity) {
        return activity.chatTextInputSizeRow;
    }

    public static int getSizesSectionRow2(TelegraphSettingsChatActivity activity) {
        return activity.sizesSectionRow2;
    }

    /**
     * Applies a new avatar size: the static field and its stored key change first, then chat
     * resources reload, then the row rebinds and every fragment in the parent stack is rebuilt.
     * position is the list row to refresh. size is stored as given, so the limit comes from the
     * caller; onItemClick opens this row's slider with 0 to 56.
     */
    public static void onAvatarSizeChanged(TelegraphSettingsChatActivity activity, int position, int size) {
        TelegraphSettings.chatAvatarSize = size;
        TelegraphSettings.putInt2("chat_avatar_size", size);
        // Reloaded before the rebuild below, so the rebuilt views see the refreshed chat
        // resources.
        Theme.reloadChatResources(true, false);
        // adapter is null when the page view has not been created; the new value is stored
        // regardless.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        // parentLayout is null while the fragment is not attached. When it is set, the cast
        // assumes it is an ActionBarLayout.
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    /**
     * Same flow as onAvatarSizeChanged, except chat resources are not reloaded; only the row and
     * the fragment views are refreshed. The radius slider in onItemClick offers 1 to 32.
     */
    public static void onAvatarRadiusChanged(TelegraphSettingsChatActivity activity, int position, int radius) {
        TelegraphSettings.chatAvatarRadius = radius;
        TelegraphSettings.putInt2("chat_avatar_radius", radius);
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    /**
     * Same flow as onAvatarSizeChanged for the avatar margin, including the chat resource reload
     * before the rebuild; the margin slider offers 0 to 12.
     */
    public static void onAvatarMarginChanged(TelegraphSettingsChatActivity activity, int position, int margin) {
        TelegraphSettings.chatAvatarMargin = margin;
        TelegraphSettings.putInt2("chat_avatar_margin", margin);
        Theme.reloadChatResources(true, false);
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    /**
     * Stores the chosen style under message_beautifier2, the same key the row reset removes. style
     * is an index into the fourteen entries onItemClick lists, 0 being the
     * MessageBeautifierDefault entry. Unlike the size helpers, the fragment views are rebuilt here
     * before the row is notified.
     */
    public static void onMessageBeautifierChanged(TelegraphSettingsChatActivity activity, int position, int style) {
        TelegraphSettings.messageBeautifier = style;
        TelegraphSettings.putInt2("message_beautifier2", style);
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
    }

    /**
     * Stores the text input size, which the slider limits to 12 to 28, then refreshes the row and
     * rebuilds fragment views without reloading chat resources.
     */
    public static void onTextInputSizeChanged(TelegraphSettingsChatActivity activity, int position, int size) {
        TelegraphSettings.chatTextInputSize = size;
        TelegraphSettings.putInt2("chat_text_input_size", size);
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    /**
     * Restores the whole chat section. Each settings section is reset and then loaded again, and
     * the six menu orderings that this page edits are cleared. Listeners are then told through
     * chatSettingsDidChange, chat resources reload, all fragment views rebuild and every row
     * rebinds.
     */
    public static void resetChatSection(TelegraphSettingsChatActivity activity) {
        // Each resetSection is paired with loadSettings for the same section, in that order, so
        // the static fields are reread after the stored values are reset.
        TelegraphSettings.resetSection("chat", false);
        TelegraphSettings.loadSettings("chat", false);
        TelegraphSettings.resetSection("voice_changer", false);
        TelegraphSettings.loadSettings("voice_changer", false);
        // These keys match the ones passed to ItemsEditActivity in onItemClick, so the icon,
        // option and operation editors reopen with their reset order.
        MenuRegistry.getInstance().resetOrdering("chat_page_icons_1");
        MenuRegistry.getInstance().resetOrdering("chat_page_icons_2");
        MenuRegistry.getInstance().resetOrdering("message_options");
        MenuRegistry.getInstance().resetOrdering("message_multi_options");
        MenuRegistry.getInstance().resetOrdering("direct_operation_icons");
        MenuRegistry.getInstance().resetOrdering("direct_operation_icons_out");
        activity.getNotificationCenter().postNotificationName(NotificationCenter.chatSettingsDidChange);
        // The only reloadChatResources call in this class with true as the second argument; every
        // other call passes false.
        Theme.reloadChatResources(true, true);
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
        // notifyDataSetChanged rather than a single row, since every row's value may have changed.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Item 0 of the long-press menu copies the setting link, any other item resets the row to its default.
    public static void onRowMenuItemSelected(TelegraphSettingsChatActivity activity, int linkId, int position, int which) {
        // The copy branch leaves every setting untouched and returns before the trailing
        // notifyItemChanged, so no row is rebound.
        if (which == 0) {
            // The same linkId feeds both the clipboard text and the bulletin text, which is built
            // through a fresh StringBuilder.
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(linkId));
            StringBuilder builder = new StringBuilder();
            BulletinFactory.of(activity).createSimpleBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
            return;
        }
        // Each reset branch removes the stored key and then writes a literal default into the
        // static field, so memory and storage agree without a reload. Keep each literal equal to
        // the value the settings loader uses when the key is absent. Otherwise the value shown now
        // would differ from the one read on the next start.
        if (position == activity.showExtraIconRow) {
            TelegraphSettings.removePreference("show_chat_extra_icon");
            // showChatExtraIcon is the checked index of its four-entry picker in onItemClick, so 2
            // selects the third entry, ChatExtraIcon3.
            TelegraphSettings.showChatExtraIcon = 2;
            // Among the resets, only this row and the full-width media row post
            // chatSettingsDidChange.
            activity.getNotificationCenter().postNotificationName(NotificationCenter.chatSettingsDidChange);
        } else if (position == activity.showShortMemberRow) {
            TelegraphSettings.removePreference("show_short_member");
            TelegraphSettings.showShortMember = false;
        } else if (position == activity.autoScrollingTitleRow) {
            TelegraphSettings.removePreference("chat_auto_scrolling_title");
            TelegraphSettings.chatAutoScrollingTitle = true;
            // Rows whose toggle in onItemClick rebuilds the fragment stack do the same after a
            // reset, so other screens redraw with the restored value.
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatBarsGroupBarRow) {
            TelegraphSettings.removePreference("chat_bars_group");
            TelegraphSettings.chatBarsGroup = true;
        } else if (position == activity.chatBarsRecentBarRow) {
            TelegraphSettings.removePreference("chat_bars_recent");
            TelegraphSettings.chatBarsRecent = true;
        } else if (position == activity.chatBarsDefaultOpenRow) {
            TelegraphSettings.removePreference("chat_bars_default_open");
            TelegraphSettings.chatBarsDefaultOpen = false;
        } else if (position == activity.chatBarsRecentCloudRow) {
            TelegraphSettings.removePreference("chat_bars_recent_cloud");
            // The recent-cloud, count, group count, dialog types and dialog status resets call
            // reloadChatSettings. The group bar, recent bar, default open, close-on-scroll and
            // height resets do not.
            TelegraphSettings.chatBarsRecentCloud = true;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsCloseWhenScrollRow) {
            TelegraphSettings.removePreference("chat_bars_close_when_scroll");
            TelegraphSettings.chatBarsCloseWhenScroll = true;
        } else if (position == activity.chatBarsCountRow) {
            TelegraphSettings.removePreference("chat_bars_count");
            // 100 lies inside the 2 to 200 range of the slider that edits both chat-bar counts.
            TelegraphSettings.chatBarsCount = 100;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsGroupCountRow) {
            TelegraphSettings.removePreference("chat_bars_group_count");
            TelegraphSettings.chatBarsGroupCount = 100;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsDialogTypesRow) {
            TelegraphSettings.removePreference("chat_bars_dialog_types");
            // A bit mask edited through a mask dialog in onItemClick; the reset writes the literal
            // 31 as its default, and dialog status below writes 7.
            TelegraphSettings.chatBarsDialogTypes = 31;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsDialogStatusRow) {
            TelegraphSettings.removePreference("chat_bars_dialog_status");
            TelegraphSettings.chatBarsDialogStatus = 7;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsHeightRow) {
            TelegraphSettings.removePreference("chat_bars_height");
            // 87 fits the 4 to 200 slider range used for the height.
            TelegraphSettings.chatBarsHeight = 87;
        } else if (position == activity.shortMessagesInRow) {
            TelegraphSettings.removePreference("short_messages_in");
            TelegraphSettings.shortMessagesIn = true;
        } else if (position == activity.shortMessagesOutRow) {
            TelegraphSettings.removePreference("short_messages_out");
            TelegraphSettings.shortMessagesOut = true;
        } else if (position == activity.shortMessagesLinesRow) {
            TelegraphSettings.removePreference("short_messages_lines");
            // 5 fits the 2 to 10 slider range for short message lines.
            TelegraphSettings.shortMessagesLines = 5;
        } else if (position == activity.shortMessagesButtonTypeRow) {
            TelegraphSettings.removePreference("short_messages_button_type");
            // Checked index of the two-entry button type picker, so 0 selects
            // ShortMessagesButtonType1.
            TelegraphSettings.shortMessagesButtonType = 0;
        } else if (position == activity.shortMessagesDialogTypesRow) {
            TelegraphSettings.removePreference("short_messages_dialog_types");
            TelegraphSettings.shortMessagesDialogTypes = 47;
        } else if (position == activity.favoriteDialogsAutoDownloadRow) {
            TelegraphSettings.removePreference("fav_download_mask");
            // 0 clears every bit of the mask. The download controller keeps its own favMask, so it
            // is assigned here as well; without this it would keep the old mask after the reset.
            TelegraphSettings.favDownloadMask = 0;
            activity.getDownloadController().favMask = TelegraphSettings.favDownloadMask;
        } else if (position == activity.downloadNextPhotoRow) {
            TelegraphSettings.removePreference("download_next_photo");
            TelegraphSettings.downloadNextPhoto = false;
        } else if (position == activity.inAppPlayerRow) {
            TelegraphSettings.removePreference("in_app_player");
            TelegraphSettings.inAppPlayer = true;
        } else if (position == activity.videoPIPRow) {
            TelegraphSettings.removePreference("video_pip_button");
            TelegraphSettings.videoPipButton = true;
        } else if (position == activity.fullWidthMediaRow) {
            TelegraphSettings.removePreference("use_full_width_for_media");
            TelegraphSettings.useFullWidthForMedia = true;
            activity.getNotificationCenter().postNotificationName(NotificationCenter.chatSettingsDidChange);
            // The cached media size is zeroed and checkDisplaySize is rerun with the current
            // configuration. The toggle in onItemClick takes the same steps, so media width
            // follows the restored flag.
            AndroidUtilities.cachedMediaSize = 0;
            AndroidUtilities.checkDisplaySize(activity.getParentActivity(),
                    activity.getParentActivity().getResources().getConfiguration());
        } else if (position == activity.switchMediaTapEdgeRow) {
            // This flag belongs to SharedConfig and changes only through its toggle, so the reset
            // toggles once when the flag is off. When it is already true nothing changes.
            if (!SharedConfig.switchMediaTapEdge) {
                SharedConfig.toggleSwitchMediaTapEdge();
            }
        } else if (position == activity.audioStopSensorRow) {
            TelegraphSettings.removePreference("audio_stop_with_sensor");
            TelegraphSettings.audioStopWithSensor = true;
        } else if (position == activity.dontDownloadNextMusicRow) {
            TelegraphSettings.removePreference("dont_download_next_music");
            TelegraphSettings.dontDownloadNextMusic = false;
        } else if (position == activity.dontPlayNextMusicRow) {
            TelegraphSettings.removePreference("dont_play_next_music");
            TelegraphSettings.dontPlayNextMusic = false;
        } else if (position == activity.showReactionsInMenuRow) {
            TelegraphSettings.removePreference("show_reactions_in_menu");
            TelegraphSettings.showReactionsInMenu = true;
        } else if (position == activity.backgroundEffectRow) {
            TelegraphSettings.removePreference("chat_back_effect");
            TelegraphSettings.chatBackEffect = 0;
        } else if (position == activity.messageBubbleStyleRow) {
            TelegraphSettings.removePreference("bubble_style");
            TelegraphSettings.bubbleStyle = 0;
            // The restored style is applied and bubble drawables are rebuilt first, and only then
            // are chat resources and drawables reloaded, so the reloads start from the default
            // style.
            Theme.applyBubbleStyle();
            Theme.updateBubbleDrawables();
            Theme.reloadChatResources(false, false);
            Theme.reloadChatDrawables();
        } else if (position == activity.messageCheckStyleRow) {
            TelegraphSettings.removePreference("check_style");
            TelegraphSettings.checkStyle = 0;
            // applyCheckStyle needs the application context. Chat resources and drawables then
            // reload as in the bubble reset, without updateBubbleDrawables.
            Theme.applyCheckStyle(ApplicationLoader.applicationContext);
            Theme.reloadChatResources(false, false);
            Theme.reloadChatDrawables();
        } else if (position == activity.directShareRow) {
            TelegraphSettings.removePreference("show_share_button");
            // The share button default is 30 and the save button default below is 31. Both masks
            // are edited by five-entry dialogs in onItemClick.
            TelegraphSettings.showShareButton = 30;
        } else if (position == activity.directSaveButtonRow) {
            TelegraphSettings.removePreference("show_save_button");
            TelegraphSettings.showSaveButton = 31;
        } else if (position == activity.floatingDirectOperationsRow) {
            TelegraphSettings.removePreference("floating_direct_operations");
            TelegraphSettings.floatingDirectOperations = true;
        } else if (position == activity.floatingDateRow) {
            TelegraphSettings.removePreference("show_floating_date");
            TelegraphSettings.showFloatingDate = true;
        } else if (position == activity.editedIndicatorRow) {
            TelegraphSettings.removePreference("edited_indicator_type");
            // Checked index of the four-entry edited indicator picker, so 1 selects
            // EditedIndicator2.
            TelegraphSettings.editedIndicatorType = 1;
        } else if (position == activity.showUsernameInGroupRow) {
            TelegraphSettings.removePreference("show_username_in_group");
            TelegraphSettings.showUsernameInGroup = false;
        } else if (position == activity.replyWithSwipeRow) {
            TelegraphSettings.removePreference("reply_with_swipe");
            TelegraphSettings.replyWithSwipe = true;
        } else if (position == activity.replyWithSwipeVibrateRow) {
            TelegraphSettings.removePreference("reply_with_swipe_vibrate");
            TelegraphSettings.replyWithSwipeVibrate = true;
        } else if (position == activity.closeChatRow) {
            TelegraphSettings.removePreference("close_chat");
            TelegraphSettings.closeChat = false;
        } else if (position == activity.copyNameRow) {
            TelegraphSettings.removePreference("copy_name");
            TelegraphSettings.copyName = false;
        } else if (position == activity.contactAvatarRow) {
            // The three avatar resets reload chat resources and then rebuild every fragment, the
            // same as their toggles in onItemClick.
            TelegraphSettings.removePreference("chat_contact_avatar");
            TelegraphSettings.chatContactAvatar = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarRow) {
            TelegraphSettings.removePreference("chat_own_avatar");
            TelegraphSettings.chatOwnAvatar = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarGroupRow) {
            TelegraphSettings.removePreference("chat_own_avatar_in_group");
            TelegraphSettings.chatOwnAvatarInGroup = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.dontSendGreetingRow) {
            TelegraphSettings.removePreference("chat_dont_send_greeting");
            TelegraphSettings.chatDontSendGreeting = false;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.jumpToNextChannelRow) {
            TelegraphSettings.removePreference("chat_jump_next_channel");
            TelegraphSettings.chatJumpNextChannel = true;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.disableUsersThemeModificationsRow) {
            TelegraphSettings.removePreference("chat_disable_theme_mod");
            TelegraphSettings.chatDisableThemeMod = false;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.pinchToResizeTextRow) {
            TelegraphSettings.removePreference("chat_pinch_to_resize_text");
            TelegraphSettings.chatPinchToResizeText = true;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.joinConfirmationAlertRow) {
            TelegraphSettings.removePreference("join_confirmation_alert");
            TelegraphSettings.joinConfirmationAlert = true;
        } else if (position == activity.removeMuteBarRow) {
            TelegraphSettings.removePreference("remove_mute_bar");
            TelegraphSettings.removeMuteBar = false;
        } else if (position == activity.hideKeyboardOnClickRow) {
            TelegraphSettings.removePreference("hide_keyboard_on_click");
            TelegraphSettings.hideKeyboardOnClick = false;
        } else if (position == activity.sendAlertRow) {
            TelegraphSettings.removePreference("send_alert");
            // A mask with the literal default 25. Its dialog pairs the five labels with the
            // explicit bits 1, 2, 16, 4 and 8.
            TelegraphSettings.sendAlert = 25;
        } else if (position == activity.voiceChangerRow) {
            // Voice changer values form a whole section, so this resets and reloads that section
            // instead of removing one key. onItemLongClick marks this row not resettable, so its
            // long press copies the link instead of offering the reset menu.
            TelegraphSettings.resetSection("voice_changer", false);
            TelegraphSettings.loadSettings("voice_changer", false);
        } else if (position == activity.sendLinkPreviewRow) {
            TelegraphSettings.removePreference("send_link_preview");
            TelegraphSettings.sendLinkPreview = true;
        } else if (position == activity.textLinkMarkdownRow) {
            TelegraphSettings.removePreference("text_link_markdown");
            TelegraphSettings.textLinkMarkdown = false;
        } else if (position == activity.showPaintingRow) {
            TelegraphSettings.removePreference("show_painting_icon");
            TelegraphSettings.showPaintingIcon = true;
        } else if (position == activity.showBotButtonRow) {
            TelegraphSettings.removePreference("show_bot_icon");
            TelegraphSettings.showBotIcon = true;
        } else if (position == activity.showAttachCameraRow) {
            TelegraphSettings.removePreference("show_attach_camera");
            TelegraphSettings.showAttachCamera = true;
        } else if (position == activity.showAnonymousPostingRow) {
            TelegraphSettings.removePreference("show_anonymous_posting");
            TelegraphSettings.showAnonymousPosting = true;
        } else if (position == activity.roundVideoBackCameraRow) {
            TelegraphSettings.removePreference("chat_round_video_back_camera");
            TelegraphSettings.chatRoundVideoBackCamera = false;
        } else if (position == activity.roundVideoQualityRow) {
            TelegraphSettings.removePreference("chat_round_video_quality");
            // Checked index of the three round video entries, so 1 selects the middle one, which
            // is the entry built with the Default suffix.
            TelegraphSettings.chatRoundVideoQuality = 1;
        } else if (position == activity.stopMusicWhenRecordRow) {
            TelegraphSettings.removePreference("chat_stop_music_when_record");
            TelegraphSettings.chatStopMusicWhenRecord = true;
        } else if (position == activity.voiceRecordQualityRow) {
            TelegraphSettings.removePreference("chat_voice_record_quality");
            // Index 0 is the 768 kbps entry, the one labelled with the Default suffix in the
            // picker.
            TelegraphSettings.chatVoiceRecordQuality = 0;
        } else if (position == activity.photosQualityRow) {
            TelegraphSettings.removePreference("image_quality");
            // The current and the old quality keys are both cleared and set to 87. On the quality
            // seek bar that sits at (87 - 30) / 70, about 0.81 of its travel.
            TelegraphSettings.imageQuality = 87;
            TelegraphSettings.removePreference("image_quality_old");
            TelegraphSettings.imageQualityOld = 87;
        } else if (position == activity.photosDimensionRow) {
            TelegraphSettings.removePreference("image_dimension");
            // 1280 maps to checked index 1 in the dimension picker.
            TelegraphSettings.imageDimension = 1280;
        } else if (position == activity.messageBeautifierRow) {
            TelegraphSettings.removePreference("message_beautifier2");
            // 0 is the MessageBeautifierDefault entry; the fragment stack is rebuilt as in
            // onMessageBeautifierChanged.
            TelegraphSettings.messageBeautifier = 0;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.showFavEmojisRow) {
            TelegraphSettings.removePreference("show_fav_emojis");
            TelegraphSettings.showFavEmojis = true;
        } else if (position == activity.singleBigEmojiRow) {
            // The big emoji and system emoji flags are stored in the mainconfig preferences
            // instead of through TelegraphSettings. Mode 0 is Context.MODE_PRIVATE, and commit
            // writes synchronously before the field is changed.
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            editor.remove("allowBigEmoji");
            editor.commit();
            SharedConfig.allowBigEmoji = true;
        } else if (position == activity.systemEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            editor.remove("useSystemEmoji");
            editor.commit();
            SharedConfig.useSystemEmoji = false;
        } else if (position == activity.bigEmojiRow) {
            TelegraphSettings.removePreference("big_emoji");
            TelegraphSettings.bigEmoji = false;
        } else if (position == activity.hideAnimatedEmojisTabRow) {
            TelegraphSettings.removePreference("emoji_hide_animated_tab");
            TelegraphSettings.emojiHideAnimatedTab = false;
        } else if (position == activity.chatAvatarRadiusRow) {
            TelegraphSettings.removePreference("chat_avatar_radius");
            // 21 fits the 1 to 32 radius slider. Unlike the size and margin resets, this one
            // neither reloads chat resources nor rebuilds fragments.
            TelegraphSettings.chatAvatarRadius = 21;
        } else if (position == activity.chatAvatarSizeRow) {
            TelegraphSettings.removePreference("chat_avatar_size");
            // 42 fits the size slider (0 to 56), and the margin default 6 below fits the margin
            // slider (0 to 12).
            TelegraphSettings.chatAvatarSize = 42;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatAvatarMarginRow) {
            TelegraphSettings.removePreference("chat_avatar_margin");
            TelegraphSettings.chatAvatarMargin = 6;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatTextInputSizeRow) {
            TelegraphSettings.removePreference("chat_text_input_size");
            // 18 fits the 12 to 28 text input slider.
            TelegraphSettings.chatTextInputSize = 18;
        }
        // Rebinds only the row that was reset; positions that match no branch still reach this
        // call. adapter is not null-checked here. createView assigns it before registering the
        // list's listeners.
        activity.adapter.notifyItemChanged(position);
    }

    // A long press offers the setting link, together with a reset for most rows.
    public static boolean onItemLongClick(TelegraphSettingsChatActivity activity, View view, int position) {
        // Disabled rows get no menu; returning false leaves the long press unhandled.
        if (!view.isEnabled()) {
            return false;
        }
        // linkId picks the setting link for the row, and resettable decides whether a reset is
        // offered. Every row marked not resettable opens another screen in onItemClick, so such
        // rows keep their link but lose the reset. For example, chatPageIcons1Row yields 301 and a
        // direct copy, while showExtraIconRow yields 303 and the two-entry sheet.
        int linkId;
        boolean resettable = true;
        if (position == activity.chatPageIcons1Row) {
            linkId = 301;
            resettable = false;
        } else if (position == activity.chatPageIcons2Row) {
            linkId = 302;
            resettable = false;
        } else if (position == activity.showExtraIconRow) {
            linkId = 303;
        } else if (position == activity.showShortMemberRow) {
            linkId = 304;
        } else if (position == activity.autoScrollingTitleRow) {
            linkId = 305;
        } else if (position == activity.chatBarsGroupBarRow) {
            linkId = 306;
        } else if (position == activity.chatBarsRecentBarRow) {
            linkId = 307;
        } else if (position == activity.chatBarsDefaultOpenRow) {
            linkId = 308;
        } else if (position == activity.chatBarsRecentCloudRow) {
            linkId = 309;
        } else if (position == activity.chatBarsCloseWhenScrollRow) {
            linkId = 310;
        } else if (position == activity.chatBarsCountRow) {
            linkId = 311;
        } else if (position == activity.chatBarsGroupCountRow) {
            linkId = 312;
        } else if (position == activity.chatBarsDialogTypesRow) {
            linkId = 313;
        } else if (position == activity.chatBarsDialogStatusRow) {
            linkId = 314;
        } else if (position == activity.chatBarsHeightRow) {
            linkId = 315;
        } else if (position == activity.shortMessagesInRow) {
            linkId = 317;
        } else if (position == activity.shortMessagesOutRow) {
            linkId = 318;
        } else if (position == activity.shortMessagesLinesRow) {
            linkId = 319;
        } else if (position == activity.shortMessagesButtonTypeRow) {
            linkId = 320;
        } else if (position == activity.favoriteDialogsAutoDownloadRow) {
            linkId = 321;
        } else if (position == activity.downloadNextPhotoRow) {
            linkId = 322;
        } else if (position == activity.inAppPlayerRow) {
            linkId = 323;
        } else if (position == activity.videoPIPRow) {
            linkId = 324;
        } else if (position == activity.fullWidthMediaRow) {
            linkId = 325;
        } else if (position == activity.audioStopSensorRow) {
            linkId = 326;
        } else if (position == activity.messageOperationsRow) {
            linkId = 327;
            resettable = false;
        } else if (position == activity.messageMultiOperationsRow) {
            linkId = 328;
            resettable = false;
        } else if (position == activity.messageBubbleStyleRow) {
            linkId = 329;
        } else if (position == activity.messageCheckStyleRow) {
            linkId = 330;
        } else if (position == activity.messageDirectOperationsRow) {
            linkId = 332;
            resettable = false;
        } else if (position == activity.messageDirectOperationsOutRow) {
            linkId = 333;
            resettable = false;
        } else if (position == activity.directShareRow) {
            linkId = 334;
        } else if (position == activity.directSaveButtonRow) {
            linkId = 335;
        } else if (position == activity.floatingDirectOperationsRow) {
            linkId = 336;
        } else if (position == activity.floatingDateRow) {
            linkId = 337;
        } else if (position == activity.editedIndicatorRow) {
            linkId = 338;
        } else if (position == activity.showUsernameInGroupRow) {
            linkId = 339;
        } else if (position == activity.replyWithSwipeRow) {
            linkId = 340;
        } else if (position == activity.replyWithSwipeVibrateRow) {
            linkId = 341;
        } else if (position == activity.closeChatRow) {
            linkId = 342;
        } else if (position == activity.copyNameRow) {
            linkId = 343;
        } else if (position == activity.contactAvatarRow) {
            linkId = 344;
        } else if (position == activity.ownAvatarRow) {
            linkId = 345;
        } else if (position == activity.ownAvatarGroupRow) {
            linkId = 346;
        } else if (position == activity.joinConfirmationAlertRow) {
            linkId = 347;
        } else if (position == activity.removeMuteBarRow) {
            linkId = 348;
        } else if (position == activity.hideKeyboardOnClickRow) {
            linkId = 349;
        } else if (position == activity.sendAlertRow) {
            linkId = 350;
        } else if (position == activity.voiceChangerRow) {
            linkId = 351;
            resettable = false;
        } else if (position == activity.sendLinkPreviewRow) {
            linkId = 352;
        } else if (position == activity.showPaintingRow) {
            linkId = 353;
        } else if (position == activity.showAttachCameraRow) {
            linkId = 354;
        } else if (position == activity.roundVideoBackCameraRow) {
            linkId = 355;
        } else if (position == activity.photosQualityRow) {
            linkId = 356;
        } else if (position == activity.photosDimensionRow) {
            linkId = 357;
        } else if (position == activity.messageBeautifierRow) {
            linkId = 358;
        } else if (position == activity.showFavEmojisRow) {
            linkId = 359;
        } else if (position == activity.singleBigEmojiRow) {
            linkId = 360;
        } else if (position == activity.systemEmojiRow) {
            linkId = 361;
        } else if (position == activity.bigEmojiRow) {
            linkId = 362;
        } else if (position == activity.reorderFavEmojisRow) {
            linkId = 363;
            resettable = false;
        } else if (position == activity.chatAvatarRadiusRow) {
            linkId = 364;
        } else if (position == activity.chatAvatarSizeRow) {
            linkId = 365;
        } else if (position == activity.chatAvatarMarginRow) {
            linkId = 366;
        } else if (position == activity.chatTextInputSizeRow) {
            linkId = 367;
        } else if (position == activity.stopMusicWhenRecordRow) {
            linkId = 368;
        } else if (position == activity.switchMediaTapEdgeRow) {
            linkId = 369;
        } else if (position == activity.dontSendGreetingRow) {
            linkId = 370;
        } else if (position == activity.jumpToNextChannelRow) {
            linkId = 371;
        } else if (position == activity.showReactionsInMenuRow) {
            linkId = 372;
        } else if (position == activity.showAnonymousPostingRow) {
            linkId = 373;
        } else if (position == activity.showBotButtonRow) {
            linkId = 374;
        } else if (position == activity.textLinkMarkdownRow) {
            linkId = 375;
        } else if (position == activity.dontDownloadNextMusicRow) {
            linkId = 376;
        } else if (position == activity.dontPlayNextMusicRow) {
            linkId = 377;
        } else if (position == activity.hideAnimatedEmojisTabRow) {
            linkId = 378;
        } else if (position == activity.backgroundEffectRow) {
            linkId = 379;
        } else if (position == activity.disableUsersThemeModificationsRow) {
            linkId = 380;
        } else if (position == activity.voiceRecordQualityRow) {
            linkId = 381;
        } else if (position == activity.roundVideoQualityRow) {
            linkId = 382;
        } else if (position == activity.reorderFavStickersRow) {
            linkId = 383;
            resettable = false;
        } else if (position == activity.pinchToResizeTextRow) {
            linkId = 384;
        } else if (position == activity.shortMessagesDialogTypesRow) {
            linkId = 385;
        } else {
            // Rows not listed, such as section rows, get no link and no reset, so the method falls
            // through to return false.
            linkId = 0;
            resettable = false;
        }
        if (resettable) {
            // The sheet lists the copy and reset entries with their icons. Its listener is built
            // with the link id, the row, the selector 6 and the activity.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            String[] items = {LocaleController.getString(R.string.CopyLink, null),
                    LocaleController.getString(R.string.Reset, null)};
            int[] icons = {R.drawable.msg_link, R.drawable.ic_reset};
            RowMenuClickListener listener = new RowMenuClickListener(linkId, position, 6, activity);
            dialog.setItems(items);
            dialog.setItemIcons(icons);
            dialog.setItemClickListener(listener);
            activity.showDialog(dialog);
            // Colors for the reset entry, index 1, are applied after showDialog has been called.
            dialog.setItemColorKey(1, Theme.key_resetItemText, Theme.key_resetItemIcon);
            return true;
        }
        // Linked but not resettable rows copy at once, with the same clipboard text and bulletin
        // as the menu's first entry.
        if (linkId > 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getSettingLink(linkId));
            StringBuilder builder = new StringBuilder();
            BulletinFactory.of(activity).createSimpleBulletin(LinkTextBuilder.build(R.string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
            return true;
        }
        return false;
    }

    public static void onItemClick(TelegraphSettingsChatActivity activity, Context context, View view, int position) {
        // Taps on disabled rows are ignored.
        if (!view.isEnabled()) {
            return;
        }
        // checked carries the new state of a toggled switch to the TextCheckCell update at the
        // end; branches that open a dialog or a screen leave it false.
        boolean checked = false;
        // Editor rows push ItemsEditActivity with a menu key; resetChatSection clears the ordering
        // for the same keys.
        if (position == activity.chatPageIcons1Row) {
            activity.presentFragment(new ItemsEditActivity("chat_page_icons_1"));
        } else if (position == activity.chatPageIcons2Row) {
            activity.presentFragment(new ItemsEditActivity("chat_page_icons_2"));
        } else if (position == activity.showExtraIconRow) {
            // Single-choice pickers share a pattern: a sheet with a header, the items, the current
            // value as the checked index, and an OptionSelectListener. Each listener gets the
            // activity, the row and a selector that differs for every picker in this method. Here
            // the checked index is showChatExtraIcon itself, 0 to 3.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.ChatExtraIcon, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R.string.ChatExtraIcon1, null),
                    LocaleController.getString(R.string.ChatExtraIcon2, null),
                    LocaleController.getString(R.string.ChatExtraIcon3, null),
                    LocaleController.getString(R.string.Proxy, null)};
            int current = TelegraphSettings.showChatExtraIcon;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 4);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
            // Returns early, so the trailing switch update is skipped.
            return;
        } else if (position == activity.showShortMemberRow) {
            // Toggle rows flip the static field, store it with putBoolean2 under the same key the
            // reset removes, and leave moving the switch to the end of the method.
            checked = !TelegraphSettings.showShortMember;
            TelegraphSettings.showShortMember = checked;
            TelegraphSettings.putBoolean2("show_short_member", checked);
        } else if (position == activity.autoScrollingTitleRow) {
            checked = !TelegraphSettings.chatAutoScrollingTitle;
            TelegraphSettings.chatAutoScrollingTitle = checked;
            TelegraphSettings.putBoolean2("chat_auto_scrolling_title", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatBarsGroupBarRow) {
            checked = !TelegraphSettings.chatBarsGroup;
            TelegraphSettings.chatBarsGroup = checked;
            TelegraphSettings.putBoolean2("chat_bars_group", checked);
        } else if (position == activity.chatBarsRecentBarRow) {
            checked = !TelegraphSettings.chatBarsRecent;
            TelegraphSettings.chatBarsRecent = checked;
            TelegraphSettings.putBoolean2("chat_bars_recent", checked);
        } else if (position == activity.chatBarsDefaultOpenRow) {
            checked = !TelegraphSettings.chatBarsDefaultOpen;
            TelegraphSettings.chatBarsDefaultOpen = checked;
            TelegraphSettings.putBoolean2("chat_bars_default_open", checked);
        } else if (position == activity.chatBarsRecentCloudRow) {
            checked = !TelegraphSettings.chatBarsRecentCloud;
            TelegraphSettings.chatBarsRecentCloud = checked;
            TelegraphSettings.putBoolean2("chat_bars_recent_cloud", checked);
            // Toggling the recent-cloud row also reloads chat-bar data, which the other chat-bar
            // toggles do not do.
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsCloseWhenScrollRow) {
            checked = !TelegraphSettings.chatBarsCloseWhenScroll;
            TelegraphSettings.chatBarsCloseWhenScroll = checked;
            TelegraphSettings.putBoolean2("chat_bars_close_when_scroll", checked);
        } else if (position == activity.chatBarsCountRow) {
            // Slider dialogs take a title, a minimum, a maximum, the current value and a
            // ValueChangeCallback. The callback holds the activity, the row and a selector that
            // differs for every callback in this file. Count and group count both run from 2 to
            // 200.
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ChatBarsCount, null), 2, 200,
                    TelegraphSettings.chatBarsCount, new ValueChangeCallback(activity, position, 0));
        } else if (position == activity.chatBarsGroupCountRow) {
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ChatBarsCountGroup, null), 2, 200,
                    TelegraphSettings.chatBarsGroupCount, new ValueChangeCallback(activity, position, 5));
        } else if (position == activity.chatBarsDialogTypesRow) {
            // Mask dialogs pass the current mask and the labels. Here the bit array is null, while
            // the favourite download and send alert rows pass explicit bits.
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ChatBarsDialogTypes, null),
                    TelegraphSettings.chatBarsDialogTypes,
                    new CharSequence[]{LocaleController.getString(R.string.DialogTypesUser, null),
                            LocaleController.getString(R.string.DialogTypesGroup, null),
                            LocaleController.getString(R.string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R.string.DialogTypesChannel, null),
                            LocaleController.getString(R.string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 6));
        } else if (position == activity.chatBarsDialogStatusRow) {
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ChatBarsDialogStatus, null),
                    TelegraphSettings.chatBarsDialogStatus,
                    new CharSequence[]{LocaleController.getString(R.string.ChatBarsDialogStatus1, null),
                            LocaleController.getString(R.string.ChatBarsDialogStatus2, null),
                            LocaleController.getString(R.string.ChatBarsDialogStatus3, null)}, null,
                    new ValueChangeCallback(activity, position, 7));
        } else if (position == activity.chatBarsHeightRow) {
            // Height runs from 4 to 200.
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ChatBarsHeight, null), 4, 200,
                    TelegraphSettings.chatBarsHeight, new ValueChangeCallback(activity, position, 8));
        } else if (position == activity.shortMessagesInRow) {
            checked = !TelegraphSettings.shortMessagesIn;
            TelegraphSettings.shortMessagesIn = checked;
            TelegraphSettings.putBoolean2("short_messages_in", checked);
        } else if (position == activity.shortMessagesOutRow) {
            checked = !TelegraphSettings.shortMessagesOut;
            TelegraphSettings.shortMessagesOut = checked;
            TelegraphSettings.putBoolean2("short_messages_out", checked);
        } else if (position == activity.shortMessagesLinesRow) {
            // Short message lines run from 2 to 10.
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ShortMessagesLines, null), 2, 10,
                    TelegraphSettings.shortMessagesLines, new ValueChangeCallback(activity, position, 9));
        } else if (position == activity.shortMessagesButtonTypeRow) {
            // Two-entry picker whose checked index is shortMessagesButtonType. This branch has no
            // early return, so it reaches the switch update, which acts only when the view is a
            // TextCheckCell.
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.ShortMessagesButtonType, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R.string.ShortMessagesButtonType1, null),
                    LocaleController.getString(R.string.ShortMessagesButtonType2, null)};
            int current = TelegraphSettings.shortMessagesButtonType;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 3);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.shortMessagesDialogTypesRow) {
            // Six labels: the five dialog types used by the chat-bar and direct-button masks, plus
            // a TimeLine entry.
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.ShortMessagesDialogTypes, null),
                    TelegraphSettings.shortMessagesDialogTypes,
                    new CharSequence[]{LocaleController.getString(R.string.DialogTypesUser, null),
                            LocaleController.getString(R.string.DialogTypesGroup, null),
                            LocaleController.getString(R.string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R.string.DialogTypesChannel, null),
                            LocaleController.getString(R.string.DialogTypesBot, null),
                            LocaleController.getString(R.string.TimeLine, null)}, null,
                    new ValueChangeCallback(activity, position, 10));
        } else if (position == activity.favoriteDialogsAutoDownloadRow) {
            // Bits are listed explicitly and paired by index with the labels, so the third label
            // gets 64 and the four after it take 4, 8, 16 and 32.
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.FavoriteDialogAutoDownload, null),
                    TelegraphSettings.favDownloadMask,
                    new CharSequence[]{LocaleController.getString(R.string.LocalPhotoCache, null),
                            LocaleController.getString(R.string.LocalAudioCache, null),
                            LocaleController.getString(R.string.SendMediaPermissionRound, null),
                            LocaleController.getString(R.string.LocalVideoCache, null),
                            LocaleController.getString(R.string.FilesDataUsage, null),
                            LocaleController.getString(R.string.AttachMusic, null),
                            LocaleController.getString(R.string.AttachGif, null)},
                    new int[]{1, 2, 64, 4, 8, 16, 32}, new ValueChangeCallback(activity, position, 11));
        } else if (position == activity.downloadNextPhotoRow) {
            checked = !TelegraphSettings.downloadNextPhoto;
            TelegraphSettings.downloadNextPhoto = checked;
            TelegraphSettings.putBoolean2("download_next_photo", checked);
        } else if (position == activity.inAppPlayerRow) {
            checked = !TelegraphSettings.inAppPlayer;
            TelegraphSettings.inAppPlayer = checked;
            TelegraphSettings.putBoolean2("in_app_player", checked);
        } else if (position == activity.videoPIPRow) {
            checked = !TelegraphSettings.videoPipButton;
            TelegraphSettings.videoPipButton = checked;
            TelegraphSettings.putBoolean2("video_pip_button", checked);
        } else if (position == activity.fullWidthMediaRow) {
            checked = !TelegraphSettings.useFullWidthForMedia;
            TelegraphSettings.useFullWidthForMedia = checked;
            TelegraphSettings.putBoolean2("use_full_width_for_media", checked);
            // Besides storing the flag, this notifies chat settings listeners and reruns
            // checkDisplaySize with the cached media size zeroed, the same steps as the reset.
            activity.getNotificationCenter().postNotificationName(NotificationCenter.chatSettingsDidChange);
            AndroidUtilities.cachedMediaSize = 0;
            AndroidUtilities.checkDisplaySize(activity.getParentActivity(),
                    activity.getParentActivity().getResources().getConfiguration());
        } else if (position == activity.switchMediaTapEdgeRow) {
            // SharedConfig owns this flag. It is flipped through its own toggle, and checked is
            // read back afterwards instead of being computed here.
            SharedConfig.toggleSwitchMediaTapEdge();
            checked = SharedConfig.switchMediaTapEdge;
        } else if (position == activity.audioStopSensorRow) {
            checked = !TelegraphSettings.audioStopWithSensor;
            TelegraphSettings.audioStopWithSensor = checked;
            TelegraphSettings.putBoolean2("audio_stop_with_sensor", checked);
        } else if (position == activity.dontDownloadNextMusicRow) {
            checked = !TelegraphSettings.dontDownloadNextMusic;
            TelegraphSettings.dontDownloadNextMusic = checked;
            TelegraphSettings.putBoolean2("dont_download_next_music", checked);
        } else if (position == activity.dontPlayNextMusicRow) {
            checked = !TelegraphSettings.dontPlayNextMusic;
            TelegraphSettings.dontPlayNextMusic = checked;
            TelegraphSettings.putBoolean2("dont_play_next_music", checked);
        } else if (position == activity.showReactionsInMenuRow) {
            checked = !TelegraphSettings.showReactionsInMenu;
            TelegraphSettings.showReactionsInMenu = checked;
            TelegraphSettings.putBoolean2("show_reactions_in_menu", checked);
        } else if (position == activity.messageOperationsRow) {
            activity.presentFragment(new ItemsEditActivity("message_options"));
        } else if (position == activity.messageMultiOperationsRow) {
            activity.presentFragment(new ItemsEditActivity("message_multi_options"));
        } else if (position == activity.backgroundEffectRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.ChatBackgroundEffect, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R.string.Disabled, null),
                    LocaleController.getString(R.string.ChatBackgroundEffect1, null),
                    LocaleController.getString(R.string.ChatBackgroundEffect2, null),
                    LocaleController.getString(R.string.ChatBackgroundEffect3, null)};
            // The list starts with a Disabled entry, so the checked index is the stored value plus
            // one. A stored 0 checks ChatBackgroundEffect1 at index 1, and a stored -1 would check
            // Disabled at index 0.
            int current = TelegraphSettings.chatBackEffect + 1;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 5);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.messageBubbleStyleRow) {
            // MessageStyleActivity receives 0 from the bubble style row and 1 from the check style
            // row.
            activity.presentFragment(new MessageStyleActivity(0));
        } else if (position == activity.messageCheckStyleRow) {
            activity.presentFragment(new MessageStyleActivity(1));
        } else if (position == activity.messageDirectOperationsRow) {
            activity.presentFragment(new ItemsEditActivity("direct_operation_icons"));
        } else if (position == activity.messageDirectOperationsOutRow) {
            activity.presentFragment(new ItemsEditActivity("direct_operation_icons_out"));
        } else if (position == activity.directShareRow) {
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.DirectShareButton, null),
                    TelegraphSettings.showShareButton,
                    new CharSequence[]{LocaleController.getString(R.string.DialogTypesUser, null),
                            LocaleController.getString(R.string.DialogTypesGroup, null),
                            LocaleController.getString(R.string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R.string.DialogTypesChannel, null),
                            LocaleController.getString(R.string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 12));
        } else if (position == activity.directSaveButtonRow) {
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.DirectSaveButton, null),
                    TelegraphSettings.showSaveButton,
                    new CharSequence[]{LocaleController.getString(R.string.DialogTypesUser, null),
                            LocaleController.getString(R.string.DialogTypesGroup, null),
                            LocaleController.getString(R.string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R.string.DialogTypesChannel, null),
                            LocaleController.getString(R.string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 13));
        } else if (position == activity.floatingDirectOperationsRow) {
            checked = !TelegraphSettings.floatingDirectOperations;
            TelegraphSettings.floatingDirectOperations = checked;
            TelegraphSettings.putBoolean2("floating_direct_operations", checked);
        } else if (position == activity.floatingDateRow) {
            checked = !TelegraphSettings.showFloatingDate;
            TelegraphSettings.showFloatingDate = checked;
            TelegraphSettings.putBoolean2("show_floating_date", checked);
        } else if (position == activity.editedIndicatorRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.ShowEditedIndicator, dialog, dialog, false);
            // This picker also shows an explanatory message and keeps its dividers, unlike the
            // extra icon, button type and background effect pickers, which turn dividers off.
            dialog.setMessageText(LocaleController.getString(R.string.ShowEditedIndicatorInfo, null));
            CharSequence[] items = {LocaleController.getString(R.string.EditedIndicator1, null),
                    LocaleController.getString(R.string.EditedIndicator2, null),
                    LocaleController.getString(R.string.EditedIndicator3, null),
                    LocaleController.getString(R.string.EditedIndicator4, null)};
            int current = TelegraphSettings.editedIndicatorType;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 6);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
            // Returns early like the extra icon picker, so the switch update is skipped.
            return;
        } else if (position == activity.showUsernameInGroupRow) {
            checked = !TelegraphSettings.showUsernameInGroup;
            TelegraphSettings.showUsernameInGroup = checked;
            TelegraphSettings.putBoolean2("show_username_in_group", checked);
        } else if (position == activity.replyWithSwipeRow) {
            checked = !TelegraphSettings.replyWithSwipe;
            TelegraphSettings.replyWithSwipe = checked;
            TelegraphSettings.putBoolean2("reply_with_swipe", checked);
        } else if (position == activity.replyWithSwipeVibrateRow) {
            checked = !TelegraphSettings.replyWithSwipeVibrate;
            TelegraphSettings.replyWithSwipeVibrate = checked;
            TelegraphSettings.putBoolean2("reply_with_swipe_vibrate", checked);
        } else if (position == activity.closeChatRow) {
            checked = !TelegraphSettings.closeChat;
            TelegraphSettings.closeChat = checked;
            TelegraphSettings.putBoolean2("close_chat", checked);
        } else if (position == activity.copyNameRow) {
            checked = !TelegraphSettings.copyName;
            TelegraphSettings.copyName = checked;
            TelegraphSettings.putBoolean2("copy_name", checked);
        } else if (position == activity.contactAvatarRow) {
            checked = !TelegraphSettings.chatContactAvatar;
            TelegraphSettings.chatContactAvatar = checked;
            TelegraphSettings.putBoolean2("chat_contact_avatar", checked);
            // The three avatar toggles reload chat resources and then rebuild every fragment, as
            // their resets do.
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarRow) {
            checked = !TelegraphSettings.chatOwnAvatar;
            TelegraphSettings.chatOwnAvatar = checked;
            TelegraphSettings.putBoolean2("chat_own_avatar", checked);
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarGroupRow) {
            checked = !TelegraphSettings.chatOwnAvatarInGroup;
            TelegraphSettings.chatOwnAvatarInGroup = checked;
            TelegraphSettings.putBoolean2("chat_own_avatar_in_group", checked);
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.dontSendGreetingRow) {
            checked = !TelegraphSettings.chatDontSendGreeting;
            TelegraphSettings.chatDontSendGreeting = checked;
            TelegraphSettings.putBoolean2("chat_dont_send_greeting", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.jumpToNextChannelRow) {
            checked = !TelegraphSettings.chatJumpNextChannel;
            TelegraphSettings.chatJumpNextChannel = checked;
            TelegraphSettings.putBoolean2("chat_jump_next_channel", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.disableUsersThemeModificationsRow) {
            checked = !TelegraphSettings.chatDisableThemeMod;
            TelegraphSettings.chatDisableThemeMod = checked;
            TelegraphSettings.putBoolean2("chat_disable_theme_mod", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.pinchToResizeTextRow) {
            checked = !TelegraphSettings.chatPinchToResizeText;
            TelegraphSettings.chatPinchToResizeText = checked;
            TelegraphSettings.putBoolean2("chat_pinch_to_resize_text", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.joinConfirmationAlertRow) {
            checked = !TelegraphSettings.joinConfirmationAlert;
            TelegraphSettings.joinConfirmationAlert = checked;
            TelegraphSettings.putBoolean2("join_confirmation_alert", checked);
        } else if (position == activity.removeMuteBarRow) {
            checked = !TelegraphSettings.removeMuteBar;
            TelegraphSettings.removeMuteBar = checked;
            TelegraphSettings.putBoolean2("remove_mute_bar", checked);
        } else if (position == activity.hideKeyboardOnClickRow) {
            checked = !TelegraphSettings.hideKeyboardOnClick;
            TelegraphSettings.hideKeyboardOnClick = checked;
            TelegraphSettings.putBoolean2("hide_keyboard_on_click", checked);
        } else if (position == activity.sendAlertRow) {
            // The explicit bits 1, 2, 16, 4 and 8 are paired by index with the five labels, so the
            // third label, SendAlertVideoMessage, takes 16.
            DialogHelper.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.SendAlert, null),
                    TelegraphSettings.sendAlert,
                    new CharSequence[]{LocaleController.getString(R.string.SendAlertSticker, null),
                            LocaleController.getString(R.string.SendAlertVoiceMessage, null),
                            LocaleController.getString(R.string.SendAlertVideoMessage, null),
                            LocaleController.getString(R.string.SendAlertText, null),
                            LocaleController.getString(R.string.SendAlertGif, null)}, new int[]{1, 2, 16, 4, 8},
                    new ValueChangeCallback(activity, position, 14));
        } else if (position == activity.voiceChangerRow) {
            // The voice changer has its own screen, and its values are reset as a whole section.
            activity.presentFragment(new VoiceChangerActivity());
        } else if (position == activity.sendLinkPreviewRow) {
            checked = !TelegraphSettings.sendLinkPreview;
            TelegraphSettings.sendLinkPreview = checked;
            TelegraphSettings.putBoolean2("send_link_preview", checked);
        } else if (position == activity.textLinkMarkdownRow) {
            checked = !TelegraphSettings.textLinkMarkdown;
            TelegraphSettings.textLinkMarkdown = checked;
            TelegraphSettings.putBoolean2("text_link_markdown", checked);
        } else if (position == activity.showPaintingRow) {
            checked = !TelegraphSettings.showPaintingIcon;
            TelegraphSettings.showPaintingIcon = checked;
            TelegraphSettings.putBoolean2("show_painting_icon", checked);
        } else if (position == activity.showBotButtonRow) {
            checked = !TelegraphSettings.showBotIcon;
            TelegraphSettings.showBotIcon = checked;
            TelegraphSettings.putBoolean2("show_bot_icon", checked);
        } else if (position == activity.showAttachCameraRow) {
            checked = !TelegraphSettings.showAttachCamera;
            TelegraphSettings.showAttachCamera = checked;
            TelegraphSettings.putBoolean2("show_attach_camera", checked);
        } else if (position == activity.showAnonymousPostingRow) {
            checked = !TelegraphSettings.showAnonymousPosting;
            TelegraphSettings.showAnonymousPosting = checked;
            TelegraphSettings.putBoolean2("show_anonymous_posting", checked);
        } else if (position == activity.roundVideoBackCameraRow) {
            checked = !TelegraphSettings.chatRoundVideoBackCamera;
            TelegraphSettings.chatRoundVideoBackCamera = checked;
            TelegraphSettings.putBoolean2("chat_round_video_back_camera", checked);
        } else if (position == activity.roundVideoQualityRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.RoundVideoQuality, dialog, dialog, false);
            // The middle label is built through the shared builder from RoundVideoQuality2, " (",
            // the Default string and ")". The checked index is chatRoundVideoQuality, and its
            // reset default of 1 is that middle entry.
            String lowQuality = LocaleController.getString(R.string.RoundVideoQuality1, null);
            StringBuilder builder = new StringBuilder();
            AlertDialogFactory.appendString(R.string.RoundVideoQuality2, null, " (", builder);
            CharSequence[] items = {lowQuality,
                    AlertDialogFactory.appendAndBuild(R.string.Default, null, ")", builder),
                    LocaleController.getString(R.string.RoundVideoQuality3, null)};
            int current = TelegraphSettings.chatRoundVideoQuality;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 7);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.stopMusicWhenRecordRow) {
            checked = !TelegraphSettings.chatStopMusicWhenRecord;
            TelegraphSettings.chatStopMusicWhenRecord = checked;
            TelegraphSettings.putBoolean2("chat_stop_music_when_record", checked);
        } else if (position == activity.voiceRecordQualityRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            dialog.setTitleText(LocaleController.getString(R.string.VoiceRecordingQuality, null));
            dialog.setTitleMultiline(false);
            // The builder starts with the 768 kbps text and receives the Default suffix, so index
            // 0, the reset default, is the labelled entry. The two lower rates are plain strings.
            StringBuilder builder = new StringBuilder("768 kbps (");
            CharSequence[] items = {AlertDialogFactory.appendAndBuild(R.string.Default, null, ")", builder),
                    "256 kbps", "128 kbps"};
            int current = TelegraphSettings.chatVoiceRecordQuality;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 0);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.photosQualityRow) {
            // A custom sheet: a percentage label, a seek bar and a Save button added in that order
            // to one layout.
            int quality = TelegraphSettings.imageQuality;
            ViewGroup layout = TextViewFactory.createLinearLayout(context, 1, 1);
            TextView valueView = new TextView(context);
            valueView.setTextSize(15.0F);
            valueView.setText(quality + "%");
            // -2 is WRAP_CONTENT, and 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 + 1).
            layout.addView(valueView, LayoutHelper.createLinearWithMargins(-2, -2, 49, 20, 10, 20, 10));
            SeekBarView seekBar = new SeekBarView(context);
            // Quality spans 30 to 100 on the bar: progress = (quality - 30) / 70. So 30 gives 0,
            // 100 gives 1, and the default 87 gives about 0.81; dividing by 70.0F keeps the
            // fraction.
            seekBar.setProgress((quality - 30) / 70.0F);
            seekBar.setReportChanges(true);
            // The seek bar's delegate is built around the value label, with the selector 16.
            seekBar.setDelegate(new ItemLongClickListener(valueView, 16));
            layout.addView(seekBar, LayoutHelper.createLinearWithMargins(250, 30, 49, 40, 10, 40, 10));
            TextButton saveButton = new TextButton(activity.getParentActivity(), 1, null);
            saveButton.setBackground(Theme.getSelectorDrawable(false));
            saveButton.setText(LocaleController.getString(R.string.Save, null).toUpperCase());
            saveButton.setTextColor(Theme.getColor(null, Theme.key_dialogButtonText, false));
            // The Save listener holds the activity, the seek bar, the row and the selector 11. The
            // button is added full width (-1) and 48 high.
            saveButton.setOnClickListener(new SaveClickListener(activity, seekBar, position, 11));
            layout.addView(saveButton, LayoutHelper.createLinear(-1, 48));
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.setHeader(null, R.string.PhotosQuality, dialog, dialog, false);
            dialog.setCustomView(layout);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.photosDimensionRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            dialog.setTitleText(LocaleController.getString(R.string.PhotosDimensions, null));
            dialog.setTitleMultiline(false);
            StringBuilder builder = new StringBuilder(" (");
            String defaultSuffix = AlertDialogFactory.appendAndBuild(R.string.Default, null, ")", builder);
            int defaultSize = AndroidUtilities.getPhotoSize();
            int dimension = TelegraphSettings.imageDimension;
            // Maps the stored size to a checked index: 1280 gives 1, 1920 gives 2 and 2560 gives
            // 3. Any other value, 800 included, gives index 0.
            int selected = dimension != 1280 ? dimension != 1920 ? dimension != 2560 ? 0 : 3 : 2 : 1;
            // Each entry gets the Default suffix only when it equals
            // AndroidUtilities.getPhotoSize(); if that size is none of the four, no entry is
            // marked.
            CharSequence[] items = {"800" + (defaultSize == 800 ? defaultSuffix : ""),
                    "1280" + (defaultSize == 1280 ? defaultSuffix : ""),
                    "1920" + (defaultSize == 1920 ? defaultSuffix : ""),
                    "2560" + (defaultSize != 2560 ? "" : defaultSuffix)};
            OptionSelectListener listener = new OptionSelectListener(activity, position, 1);
            dialog.setItems(items);
            dialog.setCheckedItem(selected);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.messageBeautifierRow) {
            BottomSheet dialog = AlertDialogFactory.createSheet(activity.getParentActivity(), false, false, null);
            // Entry i previews style i by running its label through MessageBeautifier.beautify, so
            // the list index equals the stored style. Entry 0 stays unformatted.
            CharSequence[] items = {LocaleController.getString(R.string.MessageBeautifierDefault, null),
                    MessageBeautifier.beautify(1, LocaleController.getString(R.string.MessageBeautifierBold, null), true),
                    MessageBeautifier.beautify(2, LocaleController.getString(R.string.MessageBeautifierItalic, null), true),
                    MessageBeautifier.beautify(3, LocaleController.getString(R.string.MessageBeautifierStrike, null), true),
                    MessageBeautifier.beautify(4, LocaleController.getString(R.string.MessageBeautifierUnderline, null), true),
                    MessageBeautifier.beautify(5, LocaleController.getString(R.string.MessageBeautifier1, null), true),
                    MessageBeautifier.beautify(6, LocaleController.getString(R.string.MessageBeautifier2, null), true),
                    MessageBeautifier.beautify(7, LocaleController.getString(R.string.MessageBeautifier3, null), true),
                    MessageBeautifier.beautify(8, LocaleController.getString(R.string.MessageBeautifier4, null), true),
                    MessageBeautifier.beautify(9, LocaleController.getString(R.string.MessageBeautifier5, null), true),
                    MessageBeautifier.beautify(10, LocaleController.getString(R.string.MessageBeautifier6, null), true),
                    MessageBeautifier.beautify(11, LocaleController.getString(R.string.MessageBeautifier7, null), true),
                    MessageBeautifier.beautify(12, LocaleController.getString(R.string.MessageBeautifier8, null), true),
                    MessageBeautifier.beautify(13, LocaleController.getString(R.string.MessageBeautifier9, null), true)};
            int current = TelegraphSettings.messageBeautifier;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 2);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            // The header is set after the items here. There is no early return, so control reaches
            // the switch update.
            AlertDialogFactory.setHeader(null, R.string.MessageBeautifier, dialog, dialog, false);
            activity.showDialog(dialog);
        } else if (position == activity.showFavEmojisRow) {
            checked = !TelegraphSettings.showFavEmojis;
            TelegraphSettings.showFavEmojis = checked;
            TelegraphSettings.putBoolean2("show_fav_emojis", checked);
        } else if (position == activity.singleBigEmojiRow) {
            // Both SharedConfig emoji flags are written to mainconfig with commit, a synchronous
            // write, under the same keys the reset removes.
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            checked = !SharedConfig.allowBigEmoji;
            SharedConfig.allowBigEmoji = checked;
            editor.putBoolean("allowBigEmoji", checked);
            editor.commit();
        } else if (position == activity.systemEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            checked = !SharedConfig.useSystemEmoji;
            SharedConfig.useSystemEmoji = checked;
            editor.putBoolean("useSystemEmoji", checked);
            editor.commit();
        } else if (position == activity.bigEmojiRow) {
            checked = !TelegraphSettings.bigEmoji;
            TelegraphSettings.bigEmoji = checked;
            TelegraphSettings.putBoolean2("big_emoji", checked);
        } else if (position == activity.hideAnimatedEmojisTabRow) {
            checked = !TelegraphSettings.emojiHideAnimatedTab;
            TelegraphSettings.emojiHideAnimatedTab = checked;
            TelegraphSettings.putBoolean2("emoji_hide_animated_tab", checked);
        } else if (position == activity.reorderFavEmojisRow) {
            // One screen serves favourite emojis and stickers: an empty Bundle opens emojis, and
            // the sticker flag set to true opens stickers.
            activity.presentFragment(new FavEmojisActivity(new Bundle()));
        } else if (position == activity.reorderFavStickersRow) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sticker", true);
            activity.presentFragment(new FavEmojisActivity(bundle));
        } else if (position == activity.chatAvatarRadiusRow) {
            // Avatar and input slider ranges are: radius 1 to 32, size 0 to 56, margin 0 to 12,
            // and text input 12 to 28. Each reset default in onRowMenuItemSelected lies inside
            // them.
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.AvatarRadius, null), 1, 32, TelegraphSettings.chatAvatarRadius,
                    new ValueChangeCallback(activity, position, 1));
        } else if (position == activity.chatAvatarSizeRow) {
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.AvatarSize, null), 0, 56, TelegraphSettings.chatAvatarSize,
                    new ValueChangeCallback(activity, position, 2));
        } else if (position == activity.chatAvatarMarginRow) {
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.AvatarMargin, null), 0, 12, TelegraphSettings.chatAvatarMargin,
                    new ValueChangeCallback(activity, position, 3));
        } else if (position == activity.chatTextInputSizeRow) {
            DialogHelper.showSliderDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R.string.TextInputSize, null), 12, 28, TelegraphSettings.chatTextInputSize,
                    new ValueChangeCallback(activity, position, 4));
        }
        // Only TextCheckCell rows show the new state; for other views checked goes unused.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(checked);
        }
    }

    @Override
    public final View createView(Context context) {
        // The fragment draws its own background, and the list below is told to draw its section
        // backgrounds.
        setHasOwnBackground(true);

        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.ChatSection, null));
        // The action bar menu holds one reset item with id 0. Its clicks go to
        // SectionResetMenuListener with this fragment and the selector 1.
        simpleActionBar.setActionBarMenuOnItemClick(new SectionResetMenuListener(this, 1));
        // The item is 48 dp wide after conversion to pixels.
        simpleActionBar.createMenu()
                .addItemWithWidth(0, R.drawable.ic_reset,
                        AndroidUtilities.dp(48.0F), LocaleController.getString(R.string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        // Stored in fragmentView, the BaseFragment field for this page's root view, and returned
        // at the end.
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        // Vertical and not reversed; the manager is kept in layoutManager.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // -1 by -1 is MATCH_PARENT in both directions, so the list fills the frame.
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        // The adapter is created with this fragment and kept in adapter, which the static helpers
        // notify.
        listView.setAdapter(adapter = new TelegraphChatAdapter(this, context));
        // Taps and long presses go to listener objects built with this fragment and the selectors
        // 13 and 17. onItemClick and onItemLongClick take the same fragment, view and position.
        listView.setOnItemClickListener(new RowClickListener(this, context, 13));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 17));

        return fragmentView;
    }

    /**
     * Returns the list created in createView, or null before then.
     */
    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final ArrayList getThemeDescriptions() {
        // One entry sets backgrounds for all four cell classes with flag 16. The entries after it
        // target named fields inside each cell class.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.key_cellBackground));

        // Each entry names a field inside a cell class, such as textView or valueTextView, and the
        // color key to apply to it.
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_headerValueText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        // The checkBox field gets two entries, one for the track color and one for the checked
        // track color.
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        return themeDescriptions;
    }

    @Override
    public final void onBecomeFullyVisible() {
        // Every row is rebound each time the page becomes fully visible, so values changed
        // elsewhere, such as on the screens this page pushes, are read again. adapter is null
        // before createView.
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onFragmentCreate() {
        // Rows are numbered consecutively from rowBase in display order, so headerSectionRow is 0
        // for a fresh instance. Inserting a row means shifting every later offset and raising the
        // final increment; otherwise positions and handlers fall out of step.
        headerSectionRow = rowBase;
        chatPageIcons1Row = rowBase + 1;
        chatPageIcons2Row = rowBase + 2;
        showExtraIconRow = rowBase + 3;
        showShortMemberRow = rowBase + 4;
        autoScrollingTitleRow = rowBase + 5;
        // headerSectionRow2 ends the first group at offset 6, and chatBarsSectionRow starts the
        // next at offset 7. Every later group follows the same start and end pattern.
        headerSectionRow2 = rowBase + 6;
        chatBarsSectionRow = rowBase + 7;
        chatBarsGroupBarRow = rowBase + 8;
        chatBarsRecentBarRow = rowBase + 9;
        chatBarsDefaultOpenRow = rowBase + 10;
        chatBarsRecentCloudRow = rowBase + 11;
        chatBarsCloseWhenScrollRow = rowBase + 12;
        chatBarsCountRow = rowBase + 13;
        chatBarsGroupCountRow = rowBase + 14;
        chatBarsDialogTypesRow = rowBase + 15;
        chatBarsDialogStatusRow = rowBase + 16;
        chatBarsHeightRow = rowBase + 17;
        chatBarsSectionRow2 = rowBase + 18;
        shortMessagesSectionRow = rowBase + 19;
        shortMessagesInRow = rowBase + 20;
        shortMessagesOutRow = rowBase + 21;
        shortMessagesLinesRow = rowBase + 22;
        shortMessagesButtonTypeRow = rowBase + 23;
        shortMessagesDialogTypesRow = rowBase + 24;
        shortMessagesSectionRow2 = rowBase + 25;
        mediaSectionRow = rowBase + 26;
        favoriteDialogsAutoDownloadRow = rowBase + 27;
        downloadNextPhotoRow = rowBase + 28;
        inAppPlayerRow = rowBase + 29;
        videoPIPRow = rowBase + 30;
        fullWidthMediaRow = rowBase + 31;
        switchMediaTapEdgeRow = rowBase + 32;
        audioStopSensorRow = rowBase + 33;
        dontDownloadNextMusicRow = rowBase + 34;
        dontPlayNextMusicRow = rowBase + 35;
        mediaSectionRow2 = rowBase + 36;
        listSectionRow = rowBase + 37;
        showReactionsInMenuRow = rowBase + 38;
        messageOperationsRow = rowBase + 39;
        messageMultiOperationsRow = rowBase + 40;
        backgroundEffectRow = rowBase + 41;
        messageBubbleStyleRow = rowBase + 42;
        messageCheckStyleRow = rowBase + 43;
        messageDirectOperationsRow = rowBase + 44;
        messageDirectOperationsOutRow = rowBase + 45;
        directShareRow = rowBase + 46;
        directSaveButtonRow = rowBase + 47;
        floatingDirectOperationsRow = rowBase + 48;
        floatingDateRow = rowBase + 49;
        editedIndicatorRow = rowBase + 50;
        showUsernameInGroupRow = rowBase + 51;
        replyWithSwipeRow = rowBase + 52;
        replyWithSwipeVibrateRow = rowBase + 53;
        closeChatRow = rowBase + 54;
        copyNameRow = rowBase + 55;
        contactAvatarRow = rowBase + 56;
        ownAvatarRow = rowBase + 57;
        ownAvatarGroupRow = rowBase + 58;
        dontSendGreetingRow = rowBase + 59;
        jumpToNextChannelRow = rowBase + 60;
        disableUsersThemeModificationsRow = rowBase + 61;
        pinchToResizeTextRow = rowBase + 62;
        listSectionRow2 = rowBase + 63;
        bottomPanelSectionRow = rowBase + 64;
        joinConfirmationAlertRow = rowBase + 65;
        removeMuteBarRow = rowBase + 66;
        hideKeyboardOnClickRow = rowBase + 67;
        sendAlertRow = rowBase + 68;
        voiceChangerRow = rowBase + 69;
        sendLinkPreviewRow = rowBase + 70;
        textLinkMarkdownRow = rowBase + 71;
        showPaintingRow = rowBase + 72;
        showBotButtonRow = rowBase + 73;
        showAttachCameraRow = rowBase + 74;
        showAnonymousPostingRow = rowBase + 75;
        roundVideoBackCameraRow = rowBase + 76;
        roundVideoQualityRow = rowBase + 77;
        stopMusicWhenRecordRow = rowBase + 78;
        voiceRecordQualityRow = rowBase + 79;
        photosQualityRow = rowBase + 80;
        photosDimensionRow = rowBase + 81;
        messageBeautifierRow = rowBase + 82;
        bottomPanelSectionRow2 = rowBase + 83;
        emojiPanelSectionRow = rowBase + 84;
        showFavEmojisRow = rowBase + 85;
        singleBigEmojiRow = rowBase + 86;
        systemEmojiRow = rowBase + 87;
        bigEmojiRow = rowBase + 88;
        hideAnimatedEmojisTabRow = rowBase + 89;
        reorderFavEmojisRow = rowBase + 90;
        reorderFavStickersRow = rowBase + 91;
        emojiPanelSectionRow2 = rowBase + 92;
        sizesSectionRow = rowBase + 93;
        chatAvatarRadiusRow = rowBase + 94;
        chatAvatarSizeRow = rowBase + 95;
        chatAvatarMarginRow = rowBase + 96;
        chatTextInputSizeRow = rowBase + 97;
        sizesSectionRow2 = rowBase + 98;
        // Advanced by 99, the number of rows numbered above, so rowBase ends one past
        // sizesSectionRow2.
        rowBase = rowBase + 99;
        // The base class result is returned unchanged.
        return super.onFragmentCreate();
    }

    /**
     * Requests a reload of chat-bar dialogs and then posts chatBarsDidChange. Both the toggles and
     * the resets call it after chat-bar settings that change which dialogs are listed.
     */
    public final void reloadChatSettings() {
        getMessagesController().reloadChatBarDialogs(null);
        getNotificationCenter().postNotificationName(NotificationCenter.chatBarsDidChange);
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * Returns true; createView sets up simpleActionBar with the title, subtitle and reset menu.
     */
    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }
}
