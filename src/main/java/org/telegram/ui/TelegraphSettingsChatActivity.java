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

import helpers.LayoutHelper;
import app.menu.MenuRegistry;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.GraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageBeautifier;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.PasscodeManager;
import org.telegram.messenger.R$drawable;
import org.telegram.messenger.R$string;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.DialogTextButton;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SeekBarView;

public class TelegraphSettingsChatActivity extends BaseFragment {

    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public TelegraphChatAdapter adapter;

    public int rowBase = 0;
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

    private int closeChatRow, copyNameRow, contactAvatarRow, ownAvatarRow, ownAvatarGroupRow,
            dontSendGreetingRow, jumpToNextChannelRow,  disableUsersThemeModificationsRow,
            pinchToResizeTextRow, listSectionRow2, bottomPanelSectionRow, joinConfirmationAlertRow, removeMuteBarRow, hideKeyboardOnClickRow,
            sendAlertRow, voiceChangerRow, sendLinkPreviewRow, textLinkMarkdownRow, showPaintingRow, showBotButtonRow,
            showAttachCameraRow, showAnonymousPostingRow, roundVideoBackCameraRow, roundVideoQualityRow, stopMusicWhenRecordRow,
            voiceRecordQualityRow, photosQualityRow, photosDimensionRow, messageBeautifierRow,
            bottomPanelSectionRow2, emojiPanelSectionRow,showFavEmojisRow, singleBigEmojiRow, systemEmojiRow, bigEmojiRow,
            hideAnimatedEmojisTabRow, reorderFavEmojisRow, reorderFavStickersRow, emojiPanelSectionRow2, sizesSectionRow,
            chatAvatarRadiusRow, chatAvatarSizeRow, chatAvatarMarginRow, chatTextInputSizeRow, sizesSectionRow2;

    public TelegraphSettingsChatActivity() {
        super(null);
    }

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

    public static void onAvatarSizeChanged(TelegraphSettingsChatActivity activity, int position, int size) {
        GraphSettings.chatAvatarSize = size;
        GraphSettings.putInt(size, "chat_avatar_size");
        Theme.reloadChatResources(true, false);
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    public static void onAvatarRadiusChanged(TelegraphSettingsChatActivity activity, int position, int radius) {
        GraphSettings.chatAvatarRadius = radius;
        GraphSettings.putInt(radius, "chat_avatar_radius");
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    public static void onAvatarMarginChanged(TelegraphSettingsChatActivity activity, int position, int margin) {
        GraphSettings.chatAvatarMargin = margin;
        GraphSettings.putInt(margin, "chat_avatar_margin");
        Theme.reloadChatResources(true, false);
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    public static void onMessageBeautifierChanged(TelegraphSettingsChatActivity activity, int position, int style) {
        GraphSettings.messageBeautifier = style;
        GraphSettings.putInt(style, "message_beautifier2");
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
    }

    public static void onTextInputSizeChanged(TelegraphSettingsChatActivity activity, int position, int size) {
        GraphSettings.chatTextInputSize = size;
        GraphSettings.putInt(size, "chat_text_input_size");
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
    }

    public static void resetChatSection(TelegraphSettingsChatActivity activity) {
        GraphSettings.clearSection("chat", false);
        GraphSettings.loadSection("chat", false);
        GraphSettings.clearSection("voice_changer", false);
        GraphSettings.loadSection("voice_changer", false);
        MenuRegistry.getInstance().resetItems("chat_page_icons_1");
        MenuRegistry.getInstance().resetItems("chat_page_icons_2");
        MenuRegistry.getInstance().resetItems("message_options");
        MenuRegistry.getInstance().resetItems("message_multi_options");
        MenuRegistry.getInstance().resetItems("direct_operation_icons");
        MenuRegistry.getInstance().resetItems("direct_operation_icons_out");
        activity.getNotificationCenter().postNotification(NotificationCenter.chatSettingsDidChange);
        Theme.reloadChatResources(true, true);
        if (activity.parentLayout != null) {
            ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Item 0 of the long-press menu copies the setting link, any other item resets the row to its default.
    public static void onRowMenuItemSelected(TelegraphSettingsChatActivity activity, int linkId, int position, int which) {
        if (which == 0) {
            AndroidUtilities.addToClipboard(TelegraphUtilities.getInstance().getSettingLink(linkId));
            StringBuilder builder = new StringBuilder();
            BulletinFactory.of(activity).createSimpleBulletin(LabelFormatter.format(R$string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
            return;
        }
        if (position == activity.showExtraIconRow) {
            GraphSettings.removeKey("show_chat_extra_icon");
            GraphSettings.showChatExtraIcon = 2;
            activity.getNotificationCenter().postNotification(NotificationCenter.chatSettingsDidChange);
        } else if (position == activity.showShortMemberRow) {
            GraphSettings.removeKey("show_short_member");
            GraphSettings.showShortMember = false;
        } else if (position == activity.autoScrollingTitleRow) {
            GraphSettings.removeKey("chat_auto_scrolling_title");
            GraphSettings.chatAutoScrollingTitle = true;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatBarsGroupBarRow) {
            GraphSettings.removeKey("chat_bars_group");
            GraphSettings.chatBarsGroup = true;
        } else if (position == activity.chatBarsRecentBarRow) {
            GraphSettings.removeKey("chat_bars_recent");
            GraphSettings.chatBarsRecent = true;
        } else if (position == activity.chatBarsDefaultOpenRow) {
            GraphSettings.removeKey("chat_bars_default_open");
            GraphSettings.chatBarsDefaultOpen = false;
        } else if (position == activity.chatBarsRecentCloudRow) {
            GraphSettings.removeKey("chat_bars_recent_cloud");
            GraphSettings.chatBarsRecentCloud = true;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsCloseWhenScrollRow) {
            GraphSettings.removeKey("chat_bars_close_when_scroll");
            GraphSettings.chatBarsCloseWhenScroll = true;
        } else if (position == activity.chatBarsCountRow) {
            GraphSettings.removeKey("chat_bars_count");
            GraphSettings.chatBarsCount = 100;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsGroupCountRow) {
            GraphSettings.removeKey("chat_bars_group_count");
            GraphSettings.chatBarsGroupCount = 100;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsDialogTypesRow) {
            GraphSettings.removeKey("chat_bars_dialog_types");
            GraphSettings.chatBarsDialogTypes = 31;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsDialogStatusRow) {
            GraphSettings.removeKey("chat_bars_dialog_status");
            GraphSettings.chatBarsDialogStatus = 7;
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsHeightRow) {
            GraphSettings.removeKey("chat_bars_height");
            GraphSettings.chatBarsHeight = 87;
        } else if (position == activity.shortMessagesInRow) {
            GraphSettings.removeKey("short_messages_in");
            GraphSettings.shortMessagesIn = true;
        } else if (position == activity.shortMessagesOutRow) {
            GraphSettings.removeKey("short_messages_out");
            GraphSettings.shortMessagesOut = true;
        } else if (position == activity.shortMessagesLinesRow) {
            GraphSettings.removeKey("short_messages_lines");
            GraphSettings.shortMessagesLines = 5;
        } else if (position == activity.shortMessagesButtonTypeRow) {
            GraphSettings.removeKey("short_messages_button_type");
            GraphSettings.shortMessagesButtonType = 0;
        } else if (position == activity.shortMessagesDialogTypesRow) {
            GraphSettings.removeKey("short_messages_dialog_types");
            GraphSettings.shortMessagesDialogTypes = 47;
        } else if (position == activity.favoriteDialogsAutoDownloadRow) {
            GraphSettings.removeKey("fav_download_mask");
            GraphSettings.favDownloadMask = 0;
            activity.getDownloadController().favMask = GraphSettings.favDownloadMask;
        } else if (position == activity.downloadNextPhotoRow) {
            GraphSettings.removeKey("download_next_photo");
            GraphSettings.downloadNextPhoto = false;
        } else if (position == activity.inAppPlayerRow) {
            GraphSettings.removeKey("in_app_player");
            GraphSettings.inAppPlayer = true;
        } else if (position == activity.videoPIPRow) {
            GraphSettings.removeKey("video_pip_button");
            GraphSettings.videoPipButton = true;
        } else if (position == activity.fullWidthMediaRow) {
            GraphSettings.removeKey("use_full_width_for_media");
            GraphSettings.useFullWidthForMedia = true;
            activity.getNotificationCenter().postNotification(NotificationCenter.chatSettingsDidChange);
            AndroidUtilities.cachedMediaSize = 0;
            AndroidUtilities.checkDisplaySize(activity.getParentActivity(),
                    activity.getParentActivity().getResources().getConfiguration());
        } else if (position == activity.switchMediaTapEdgeRow) {
            if (!PasscodeManager.switchMediaTapEdge) {
                PasscodeManager.toggleSwitchMediaTapEdge();
            }
        } else if (position == activity.audioStopSensorRow) {
            GraphSettings.removeKey("audio_stop_with_sensor");
            GraphSettings.audioStopWithSensor = true;
        } else if (position == activity.dontDownloadNextMusicRow) {
            GraphSettings.removeKey("dont_download_next_music");
            GraphSettings.dontDownloadNextMusic = false;
        } else if (position == activity.dontPlayNextMusicRow) {
            GraphSettings.removeKey("dont_play_next_music");
            GraphSettings.dontPlayNextMusic = false;
        } else if (position == activity.showReactionsInMenuRow) {
            GraphSettings.removeKey("show_reactions_in_menu");
            GraphSettings.showReactionsInMenu = true;
        } else if (position == activity.backgroundEffectRow) {
            GraphSettings.removeKey("chat_back_effect");
            GraphSettings.chatBackEffect = 0;
        } else if (position == activity.messageBubbleStyleRow) {
            GraphSettings.removeKey("bubble_style");
            GraphSettings.bubbleStyle = 0;
            Theme.applyBubbleStyle();
            Theme.updateBubbleDrawables();
            Theme.reloadChatResources(false, false);
            Theme.reloadChatDrawables();
        } else if (position == activity.messageCheckStyleRow) {
            GraphSettings.removeKey("check_style");
            GraphSettings.checkStyle = 0;
            Theme.applyCheckStyle(ApplicationLoader.applicationContext);
            Theme.reloadChatResources(false, false);
            Theme.reloadChatDrawables();
        } else if (position == activity.directShareRow) {
            GraphSettings.removeKey("show_share_button");
            GraphSettings.showShareButton = 30;
        } else if (position == activity.directSaveButtonRow) {
            GraphSettings.removeKey("show_save_button");
            GraphSettings.showSaveButton = 31;
        } else if (position == activity.floatingDirectOperationsRow) {
            GraphSettings.removeKey("floating_direct_operations");
            GraphSettings.floatingDirectOperations = true;
        } else if (position == activity.floatingDateRow) {
            GraphSettings.removeKey("show_floating_date");
            GraphSettings.showFloatingDate = true;
        } else if (position == activity.editedIndicatorRow) {
            GraphSettings.removeKey("edited_indicator_type");
            GraphSettings.editedIndicatorType = 1;
        } else if (position == activity.showUsernameInGroupRow) {
            GraphSettings.removeKey("show_username_in_group");
            GraphSettings.showUsernameInGroup = false;
        } else if (position == activity.replyWithSwipeRow) {
            GraphSettings.removeKey("reply_with_swipe");
            GraphSettings.replyWithSwipe = true;
        } else if (position == activity.replyWithSwipeVibrateRow) {
            GraphSettings.removeKey("reply_with_swipe_vibrate");
            GraphSettings.replyWithSwipeVibrate = true;
        } else if (position == activity.closeChatRow) {
            GraphSettings.removeKey("close_chat");
            GraphSettings.closeChat = false;
        } else if (position == activity.copyNameRow) {
            GraphSettings.removeKey("copy_name");
            GraphSettings.copyName = false;
        } else if (position == activity.contactAvatarRow) {
            GraphSettings.removeKey("chat_contact_avatar");
            GraphSettings.chatContactAvatar = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarRow) {
            GraphSettings.removeKey("chat_own_avatar");
            GraphSettings.chatOwnAvatar = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarGroupRow) {
            GraphSettings.removeKey("chat_own_avatar_in_group");
            GraphSettings.chatOwnAvatarInGroup = false;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.dontSendGreetingRow) {
            GraphSettings.removeKey("chat_dont_send_greeting");
            GraphSettings.chatDontSendGreeting = false;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.jumpToNextChannelRow) {
            GraphSettings.removeKey("chat_jump_next_channel");
            GraphSettings.chatJumpNextChannel = true;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.disableUsersThemeModificationsRow) {
            GraphSettings.removeKey("chat_disable_theme_mod");
            GraphSettings.chatDisableThemeMod = false;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.pinchToResizeTextRow) {
            GraphSettings.removeKey("chat_pinch_to_resize_text");
            GraphSettings.chatPinchToResizeText = true;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.joinConfirmationAlertRow) {
            GraphSettings.removeKey("join_confirmation_alert");
            GraphSettings.joinConfirmationAlert = true;
        } else if (position == activity.removeMuteBarRow) {
            GraphSettings.removeKey("remove_mute_bar");
            GraphSettings.removeMuteBar = false;
        } else if (position == activity.hideKeyboardOnClickRow) {
            GraphSettings.removeKey("hide_keyboard_on_click");
            GraphSettings.hideKeyboardOnClick = false;
        } else if (position == activity.sendAlertRow) {
            GraphSettings.removeKey("send_alert");
            GraphSettings.sendAlert = 25;
        } else if (position == activity.voiceChangerRow) {
            GraphSettings.clearSection("voice_changer", false);
            GraphSettings.loadSection("voice_changer", false);
        } else if (position == activity.sendLinkPreviewRow) {
            GraphSettings.removeKey("send_link_preview");
            GraphSettings.sendLinkPreview = true;
        } else if (position == activity.textLinkMarkdownRow) {
            GraphSettings.removeKey("text_link_markdown");
            GraphSettings.textLinkMarkdown = false;
        } else if (position == activity.showPaintingRow) {
            GraphSettings.removeKey("show_painting_icon");
            GraphSettings.showPaintingIcon = true;
        } else if (position == activity.showBotButtonRow) {
            GraphSettings.removeKey("show_bot_icon");
            GraphSettings.showBotIcon = true;
        } else if (position == activity.showAttachCameraRow) {
            GraphSettings.removeKey("show_attach_camera");
            GraphSettings.showAttachCamera = true;
        } else if (position == activity.showAnonymousPostingRow) {
            GraphSettings.removeKey("show_anonymous_posting");
            GraphSettings.showAnonymousPosting = true;
        } else if (position == activity.roundVideoBackCameraRow) {
            GraphSettings.removeKey("chat_round_video_back_camera");
            GraphSettings.chatRoundVideoBackCamera = false;
        } else if (position == activity.roundVideoQualityRow) {
            GraphSettings.removeKey("chat_round_video_quality");
            GraphSettings.chatRoundVideoQuality = 1;
        } else if (position == activity.stopMusicWhenRecordRow) {
            GraphSettings.removeKey("chat_stop_music_when_record");
            GraphSettings.chatStopMusicWhenRecord = true;
        } else if (position == activity.voiceRecordQualityRow) {
            GraphSettings.removeKey("chat_voice_record_quality");
            GraphSettings.chatVoiceRecordQuality = 0;
        } else if (position == activity.photosQualityRow) {
            GraphSettings.removeKey("photo_quality");
            GraphSettings.photoQuality = 87;
            GraphSettings.removeKey("photo_quality_old");
            GraphSettings.photoQualityOld = 87;
        } else if (position == activity.photosDimensionRow) {
            GraphSettings.removeKey("image_dimension");
            GraphSettings.imageDimension = 1280;
        } else if (position == activity.messageBeautifierRow) {
            GraphSettings.removeKey("message_beautifier2");
            GraphSettings.messageBeautifier = 0;
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.showFavEmojisRow) {
            GraphSettings.removeKey("show_fav_emojis");
            GraphSettings.showFavEmojis = true;
        } else if (position == activity.singleBigEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            editor.remove("allowBigEmoji");
            editor.commit();
            PasscodeManager.allowBigEmoji = true;
        } else if (position == activity.systemEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            editor.remove("useSystemEmoji");
            editor.commit();
            PasscodeManager.useSystemEmoji = false;
        } else if (position == activity.bigEmojiRow) {
            GraphSettings.removeKey("big_emoji");
            GraphSettings.bigEmoji = false;
        } else if (position == activity.hideAnimatedEmojisTabRow) {
            GraphSettings.removeKey("emoji_hide_animated_tab");
            GraphSettings.emojiHideAnimatedTab = false;
        } else if (position == activity.chatAvatarRadiusRow) {
            GraphSettings.removeKey("chat_avatar_radius");
            GraphSettings.chatAvatarRadius = 21;
        } else if (position == activity.chatAvatarSizeRow) {
            GraphSettings.removeKey("chat_avatar_size");
            GraphSettings.chatAvatarSize = 42;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatAvatarMarginRow) {
            GraphSettings.removeKey("chat_avatar_margin");
            GraphSettings.chatAvatarMargin = 6;
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatTextInputSizeRow) {
            GraphSettings.removeKey("chat_text_input_size");
            GraphSettings.chatTextInputSize = 18;
        }
        activity.adapter.notifyItemChanged(position);
    }

    // A long press offers the setting link, together with a reset for most rows.
    public static boolean onItemLongClick(TelegraphSettingsChatActivity activity, View view, int position) {
        if (!view.isEnabled()) {
            return false;
        }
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
            linkId = 0;
            resettable = false;
        }
        if (resettable) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            String[] items = {LocaleController.getString(R$string.CopyLink, null),
                    LocaleController.getString(R$string.Reset, null)};
            int[] icons = {R$drawable.msg_link, R$drawable.ic_reset};
            RowMenuClickListener listener = new RowMenuClickListener(linkId, position, 6, activity);
            dialog.setItems(items);
            dialog.setItemIcons(icons);
            dialog.setItemClickListener(listener);
            activity.showDialog(dialog);
            dialog.setItemColorKey(1, Theme.key_resetItemText, Theme.key_resetItemIcon);
            return true;
        }
        if (linkId > 0) {
            AndroidUtilities.addToClipboard(TelegraphUtilities.getInstance().getSettingLink(linkId));
            StringBuilder builder = new StringBuilder();
            BulletinFactory.of(activity).createSimpleBulletin(LabelFormatter.format(R$string.LinkCopied, linkId, null, " ", builder), activity.resourceProvider).show();
            return true;
        }
        return false;
    }

    public static void onItemClick(TelegraphSettingsChatActivity activity, Context context, View view, int position) {
        if (!view.isEnabled()) {
            return;
        }
        boolean checked = false;
        if (position == activity.chatPageIcons1Row) {
            activity.presentFragment(new IconsSettingsActivity("chat_page_icons_1"));
        } else if (position == activity.chatPageIcons2Row) {
            activity.presentFragment(new IconsSettingsActivity("chat_page_icons_2"));
        } else if (position == activity.showExtraIconRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.ChatExtraIcon, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R$string.ChatExtraIcon1, null),
                    LocaleController.getString(R$string.ChatExtraIcon2, null),
                    LocaleController.getString(R$string.ChatExtraIcon3, null),
                    LocaleController.getString(R$string.Proxy, null)};
            int current = GraphSettings.showChatExtraIcon;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 4);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
            return;
        } else if (position == activity.showShortMemberRow) {
            checked = !GraphSettings.showShortMember;
            GraphSettings.showShortMember = checked;
            GraphSettings.putBoolean("show_short_member", checked);
        } else if (position == activity.autoScrollingTitleRow) {
            checked = !GraphSettings.chatAutoScrollingTitle;
            GraphSettings.chatAutoScrollingTitle = checked;
            GraphSettings.putBoolean("chat_auto_scrolling_title", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.chatBarsGroupBarRow) {
            checked = !GraphSettings.chatBarsGroup;
            GraphSettings.chatBarsGroup = checked;
            GraphSettings.putBoolean("chat_bars_group", checked);
        } else if (position == activity.chatBarsRecentBarRow) {
            checked = !GraphSettings.chatBarsRecent;
            GraphSettings.chatBarsRecent = checked;
            GraphSettings.putBoolean("chat_bars_recent", checked);
        } else if (position == activity.chatBarsDefaultOpenRow) {
            checked = !GraphSettings.chatBarsDefaultOpen;
            GraphSettings.chatBarsDefaultOpen = checked;
            GraphSettings.putBoolean("chat_bars_default_open", checked);
        } else if (position == activity.chatBarsRecentCloudRow) {
            checked = !GraphSettings.chatBarsRecentCloud;
            GraphSettings.chatBarsRecentCloud = checked;
            GraphSettings.putBoolean("chat_bars_recent_cloud", checked);
            activity.reloadChatSettings();
        } else if (position == activity.chatBarsCloseWhenScrollRow) {
            checked = !GraphSettings.chatBarsCloseWhenScroll;
            GraphSettings.chatBarsCloseWhenScroll = checked;
            GraphSettings.putBoolean("chat_bars_close_when_scroll", checked);
        } else if (position == activity.chatBarsCountRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ChatBarsCount, null), 2, 200,
                    GraphSettings.chatBarsCount, new ValueChangeCallback(activity, position, 0));
        } else if (position == activity.chatBarsGroupCountRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ChatBarsCountGroup, null), 2, 200,
                    GraphSettings.chatBarsGroupCount, new ValueChangeCallback(activity, position, 5));
        } else if (position == activity.chatBarsDialogTypesRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ChatBarsDialogTypes, null),
                    GraphSettings.chatBarsDialogTypes,
                    new CharSequence[]{LocaleController.getString(R$string.DialogTypesUser, null),
                            LocaleController.getString(R$string.DialogTypesGroup, null),
                            LocaleController.getString(R$string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R$string.DialogTypesChannel, null),
                            LocaleController.getString(R$string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 6));
        } else if (position == activity.chatBarsDialogStatusRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ChatBarsDialogStatus, null),
                    GraphSettings.chatBarsDialogStatus,
                    new CharSequence[]{LocaleController.getString(R$string.ChatBarsDialogStatus1, null),
                            LocaleController.getString(R$string.ChatBarsDialogStatus2, null),
                            LocaleController.getString(R$string.ChatBarsDialogStatus3, null)}, null,
                    new ValueChangeCallback(activity, position, 7));
        } else if (position == activity.chatBarsHeightRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ChatBarsHeight, null), 4, 200,
                    GraphSettings.chatBarsHeight, new ValueChangeCallback(activity, position, 8));
        } else if (position == activity.shortMessagesInRow) {
            checked = !GraphSettings.shortMessagesIn;
            GraphSettings.shortMessagesIn = checked;
            GraphSettings.putBoolean("short_messages_in", checked);
        } else if (position == activity.shortMessagesOutRow) {
            checked = !GraphSettings.shortMessagesOut;
            GraphSettings.shortMessagesOut = checked;
            GraphSettings.putBoolean("short_messages_out", checked);
        } else if (position == activity.shortMessagesLinesRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ShortMessagesLines, null), 2, 10,
                    GraphSettings.shortMessagesLines, new ValueChangeCallback(activity, position, 9));
        } else if (position == activity.shortMessagesButtonTypeRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.ShortMessagesButtonType, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R$string.ShortMessagesButtonType1, null),
                    LocaleController.getString(R$string.ShortMessagesButtonType2, null)};
            int current = GraphSettings.shortMessagesButtonType;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 3);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.shortMessagesDialogTypesRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.ShortMessagesDialogTypes, null),
                    GraphSettings.shortMessagesDialogTypes,
                    new CharSequence[]{LocaleController.getString(R$string.DialogTypesUser, null),
                            LocaleController.getString(R$string.DialogTypesGroup, null),
                            LocaleController.getString(R$string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R$string.DialogTypesChannel, null),
                            LocaleController.getString(R$string.DialogTypesBot, null),
                            LocaleController.getString(R$string.TimeLine, null)}, null,
                    new ValueChangeCallback(activity, position, 10));
        } else if (position == activity.favoriteDialogsAutoDownloadRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.FavoriteDialogAutoDownload, null),
                    GraphSettings.favDownloadMask,
                    new CharSequence[]{LocaleController.getString(R$string.LocalPhotoCache, null),
                            LocaleController.getString(R$string.LocalAudioCache, null),
                            LocaleController.getString(R$string.SendMediaPermissionRound, null),
                            LocaleController.getString(R$string.LocalVideoCache, null),
                            LocaleController.getString(R$string.FilesDataUsage, null),
                            LocaleController.getString(R$string.AttachMusic, null),
                            LocaleController.getString(R$string.AttachGif, null)},
                    new int[]{1, 2, 64, 4, 8, 16, 32}, new ValueChangeCallback(activity, position, 11));
        } else if (position == activity.downloadNextPhotoRow) {
            checked = !GraphSettings.downloadNextPhoto;
            GraphSettings.downloadNextPhoto = checked;
            GraphSettings.putBoolean("download_next_photo", checked);
        } else if (position == activity.inAppPlayerRow) {
            checked = !GraphSettings.inAppPlayer;
            GraphSettings.inAppPlayer = checked;
            GraphSettings.putBoolean("in_app_player", checked);
        } else if (position == activity.videoPIPRow) {
            checked = !GraphSettings.videoPipButton;
            GraphSettings.videoPipButton = checked;
            GraphSettings.putBoolean("video_pip_button", checked);
        } else if (position == activity.fullWidthMediaRow) {
            checked = !GraphSettings.useFullWidthForMedia;
            GraphSettings.useFullWidthForMedia = checked;
            GraphSettings.putBoolean("use_full_width_for_media", checked);
            activity.getNotificationCenter().postNotification(NotificationCenter.chatSettingsDidChange);
            AndroidUtilities.cachedMediaSize = 0;
            AndroidUtilities.checkDisplaySize(activity.getParentActivity(),
                    activity.getParentActivity().getResources().getConfiguration());
        } else if (position == activity.switchMediaTapEdgeRow) {
            PasscodeManager.toggleSwitchMediaTapEdge();
            checked = PasscodeManager.switchMediaTapEdge;
        } else if (position == activity.audioStopSensorRow) {
            checked = !GraphSettings.audioStopWithSensor;
            GraphSettings.audioStopWithSensor = checked;
            GraphSettings.putBoolean("audio_stop_with_sensor", checked);
        } else if (position == activity.dontDownloadNextMusicRow) {
            checked = !GraphSettings.dontDownloadNextMusic;
            GraphSettings.dontDownloadNextMusic = checked;
            GraphSettings.putBoolean("dont_download_next_music", checked);
        } else if (position == activity.dontPlayNextMusicRow) {
            checked = !GraphSettings.dontPlayNextMusic;
            GraphSettings.dontPlayNextMusic = checked;
            GraphSettings.putBoolean("dont_play_next_music", checked);
        } else if (position == activity.showReactionsInMenuRow) {
            checked = !GraphSettings.showReactionsInMenu;
            GraphSettings.showReactionsInMenu = checked;
            GraphSettings.putBoolean("show_reactions_in_menu", checked);
        } else if (position == activity.messageOperationsRow) {
            activity.presentFragment(new IconsSettingsActivity("message_options"));
        } else if (position == activity.messageMultiOperationsRow) {
            activity.presentFragment(new IconsSettingsActivity("message_multi_options"));
        } else if (position == activity.backgroundEffectRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.ChatBackgroundEffect, dialog, dialog, false);
            CharSequence[] items = {LocaleController.getString(R$string.Disabled, null),
                    LocaleController.getString(R$string.ChatBackgroundEffect1, null),
                    LocaleController.getString(R$string.ChatBackgroundEffect2, null),
                    LocaleController.getString(R$string.ChatBackgroundEffect3, null)};
            int current = GraphSettings.chatBackEffect + 1;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 5);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setShowDividers(false);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.messageBubbleStyleRow) {
            activity.presentFragment(new MessageStyleActivity(0));
        } else if (position == activity.messageCheckStyleRow) {
            activity.presentFragment(new MessageStyleActivity(1));
        } else if (position == activity.messageDirectOperationsRow) {
            activity.presentFragment(new IconsSettingsActivity("direct_operation_icons"));
        } else if (position == activity.messageDirectOperationsOutRow) {
            activity.presentFragment(new IconsSettingsActivity("direct_operation_icons_out"));
        } else if (position == activity.directShareRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.DirectShareButton, null),
                    GraphSettings.showShareButton,
                    new CharSequence[]{LocaleController.getString(R$string.DialogTypesUser, null),
                            LocaleController.getString(R$string.DialogTypesGroup, null),
                            LocaleController.getString(R$string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R$string.DialogTypesChannel, null),
                            LocaleController.getString(R$string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 12));
        } else if (position == activity.directSaveButtonRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.DirectSaveButton, null),
                    GraphSettings.showSaveButton,
                    new CharSequence[]{LocaleController.getString(R$string.DialogTypesUser, null),
                            LocaleController.getString(R$string.DialogTypesGroup, null),
                            LocaleController.getString(R$string.DialogTypesSuperGroup, null),
                            LocaleController.getString(R$string.DialogTypesChannel, null),
                            LocaleController.getString(R$string.DialogTypesBot, null)}, null,
                    new ValueChangeCallback(activity, position, 13));
        } else if (position == activity.floatingDirectOperationsRow) {
            checked = !GraphSettings.floatingDirectOperations;
            GraphSettings.floatingDirectOperations = checked;
            GraphSettings.putBoolean("floating_direct_operations", checked);
        } else if (position == activity.floatingDateRow) {
            checked = !GraphSettings.showFloatingDate;
            GraphSettings.showFloatingDate = checked;
            GraphSettings.putBoolean("show_floating_date", checked);
        } else if (position == activity.editedIndicatorRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.ShowEditedIndicator, dialog, dialog, false);
            dialog.setMessageText(LocaleController.getString(R$string.ShowEditedIndicatorInfo, null));
            CharSequence[] items = {LocaleController.getString(R$string.EditedIndicator1, null),
                    LocaleController.getString(R$string.EditedIndicator2, null),
                    LocaleController.getString(R$string.EditedIndicator3, null),
                    LocaleController.getString(R$string.EditedIndicator4, null)};
            int current = GraphSettings.editedIndicatorType;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 6);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
            return;
        } else if (position == activity.showUsernameInGroupRow) {
            checked = !GraphSettings.showUsernameInGroup;
            GraphSettings.showUsernameInGroup = checked;
            GraphSettings.putBoolean("show_username_in_group", checked);
        } else if (position == activity.replyWithSwipeRow) {
            checked = !GraphSettings.replyWithSwipe;
            GraphSettings.replyWithSwipe = checked;
            GraphSettings.putBoolean("reply_with_swipe", checked);
        } else if (position == activity.replyWithSwipeVibrateRow) {
            checked = !GraphSettings.replyWithSwipeVibrate;
            GraphSettings.replyWithSwipeVibrate = checked;
            GraphSettings.putBoolean("reply_with_swipe_vibrate", checked);
        } else if (position == activity.closeChatRow) {
            checked = !GraphSettings.closeChat;
            GraphSettings.closeChat = checked;
            GraphSettings.putBoolean("close_chat", checked);
        } else if (position == activity.copyNameRow) {
            checked = !GraphSettings.copyName;
            GraphSettings.copyName = checked;
            GraphSettings.putBoolean("copy_name", checked);
        } else if (position == activity.contactAvatarRow) {
            checked = !GraphSettings.chatContactAvatar;
            GraphSettings.chatContactAvatar = checked;
            GraphSettings.putBoolean("chat_contact_avatar", checked);
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarRow) {
            checked = !GraphSettings.chatOwnAvatar;
            GraphSettings.chatOwnAvatar = checked;
            GraphSettings.putBoolean("chat_own_avatar", checked);
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.ownAvatarGroupRow) {
            checked = !GraphSettings.chatOwnAvatarInGroup;
            GraphSettings.chatOwnAvatarInGroup = checked;
            GraphSettings.putBoolean("chat_own_avatar_in_group", checked);
            Theme.reloadChatResources(true, false);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.dontSendGreetingRow) {
            checked = !GraphSettings.chatDontSendGreeting;
            GraphSettings.chatDontSendGreeting = checked;
            GraphSettings.putBoolean("chat_dont_send_greeting", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.jumpToNextChannelRow) {
            checked = !GraphSettings.chatJumpNextChannel;
            GraphSettings.chatJumpNextChannel = checked;
            GraphSettings.putBoolean("chat_jump_next_channel", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.disableUsersThemeModificationsRow) {
            checked = !GraphSettings.chatDisableThemeMod;
            GraphSettings.chatDisableThemeMod = checked;
            GraphSettings.putBoolean("chat_disable_theme_mod", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.pinchToResizeTextRow) {
            checked = !GraphSettings.chatPinchToResizeText;
            GraphSettings.chatPinchToResizeText = checked;
            GraphSettings.putBoolean("chat_pinch_to_resize_text", checked);
            if (activity.parentLayout != null) {
                ((ActionBarLayout) activity.parentLayout).rebuildAllFragmentViews(false, false);
            }
        } else if (position == activity.joinConfirmationAlertRow) {
            checked = !GraphSettings.joinConfirmationAlert;
            GraphSettings.joinConfirmationAlert = checked;
            GraphSettings.putBoolean("join_confirmation_alert", checked);
        } else if (position == activity.removeMuteBarRow) {
            checked = !GraphSettings.removeMuteBar;
            GraphSettings.removeMuteBar = checked;
            GraphSettings.putBoolean("remove_mute_bar", checked);
        } else if (position == activity.hideKeyboardOnClickRow) {
            checked = !GraphSettings.hideKeyboardOnClick;
            GraphSettings.hideKeyboardOnClick = checked;
            GraphSettings.putBoolean("hide_keyboard_on_click", checked);
        } else if (position == activity.sendAlertRow) {
            TelegraphUtilities.showMaskSelectDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.SendAlert, null),
                    GraphSettings.sendAlert,
                    new CharSequence[]{LocaleController.getString(R$string.SendAlertSticker, null),
                            LocaleController.getString(R$string.SendAlertVoiceMessage, null),
                            LocaleController.getString(R$string.SendAlertVideoMessage, null),
                            LocaleController.getString(R$string.SendAlertText, null),
                            LocaleController.getString(R$string.SendAlertGif, null)}, new int[]{1, 2, 16, 4, 8},
                    new ValueChangeCallback(activity, position, 14));
        } else if (position == activity.voiceChangerRow) {
            activity.presentFragment(new VoiceChangerActivity());
        } else if (position == activity.sendLinkPreviewRow) {
            checked = !GraphSettings.sendLinkPreview;
            GraphSettings.sendLinkPreview = checked;
            GraphSettings.putBoolean("send_link_preview", checked);
        } else if (position == activity.textLinkMarkdownRow) {
            checked = !GraphSettings.textLinkMarkdown;
            GraphSettings.textLinkMarkdown = checked;
            GraphSettings.putBoolean("text_link_markdown", checked);
        } else if (position == activity.showPaintingRow) {
            checked = !GraphSettings.showPaintingIcon;
            GraphSettings.showPaintingIcon = checked;
            GraphSettings.putBoolean("show_painting_icon", checked);
        } else if (position == activity.showBotButtonRow) {
            checked = !GraphSettings.showBotIcon;
            GraphSettings.showBotIcon = checked;
            GraphSettings.putBoolean("show_bot_icon", checked);
        } else if (position == activity.showAttachCameraRow) {
            checked = !GraphSettings.showAttachCamera;
            GraphSettings.showAttachCamera = checked;
            GraphSettings.putBoolean("show_attach_camera", checked);
        } else if (position == activity.showAnonymousPostingRow) {
            checked = !GraphSettings.showAnonymousPosting;
            GraphSettings.showAnonymousPosting = checked;
            GraphSettings.putBoolean("show_anonymous_posting", checked);
        } else if (position == activity.roundVideoBackCameraRow) {
            checked = !GraphSettings.chatRoundVideoBackCamera;
            GraphSettings.chatRoundVideoBackCamera = checked;
            GraphSettings.putBoolean("chat_round_video_back_camera", checked);
        } else if (position == activity.roundVideoQualityRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.RoundVideoQuality, dialog, dialog, false);
            String lowQuality = LocaleController.getString(R$string.RoundVideoQuality1, null);
            StringBuilder builder = new StringBuilder();
            AlertDialogFactory.appendString(R$string.RoundVideoQuality2, null, " (", builder);
            CharSequence[] items = {lowQuality,
                    AlertDialogFactory.appendAndBuild(R$string.Default, null, ")", builder),
                    LocaleController.getString(R$string.RoundVideoQuality3, null)};
            int current = GraphSettings.chatRoundVideoQuality;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 7);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.stopMusicWhenRecordRow) {
            checked = !GraphSettings.chatStopMusicWhenRecord;
            GraphSettings.chatStopMusicWhenRecord = checked;
            GraphSettings.putBoolean("chat_stop_music_when_record", checked);
        } else if (position == activity.voiceRecordQualityRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            dialog.setTitleText(LocaleController.getString(R$string.VoiceRecordingQuality, null));
            dialog.setTitleMultiline(false);
            StringBuilder builder = new StringBuilder("768 kbps (");
            CharSequence[] items = {AlertDialogFactory.appendAndBuild(R$string.Default, null, ")", builder),
                    "256 kbps", "128 kbps"};
            int current = GraphSettings.chatVoiceRecordQuality;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 0);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.photosQualityRow) {
            int quality = GraphSettings.photoQuality;
            ViewGroup layout = com.applovin.impl.adview.com2_2.g(context, 1, 1);
            TextView valueView = new TextView(context);
            valueView.setTextSize(AndroidUtilities.dp(15.0F));
            valueView.setText(quality + "%");
            layout.addView(valueView, LayoutHelper.createLinearWithMargins(-2, -2, 49, 20, 10, 20, 10));
            SeekBarView seekBar = new SeekBarView(context);
            seekBar.setProgress((quality - 30) / 70.0F);
            seekBar.setReportChanges(true);
            seekBar.setDelegate(new ItemLongClickListener(valueView, 16));
            layout.addView(seekBar, LayoutHelper.createLinearWithMargins(250, 30, 49, 40, 10, 40, 10));
            DialogTextButton saveButton = new DialogTextButton(activity.getParentActivity(), 1, null);
            saveButton.setBackground(Theme.getSelectorDrawable(false));
            saveButton.setLabel(LocaleController.getString(R$string.Save, null).toUpperCase());
            saveButton.setTextColor(Theme.getColor(null, Theme.key_dialogButtonText, false));
            saveButton.setOnClickListener(new SaveClickListener(activity, seekBar, position, 11));
            layout.addView(saveButton, LayoutHelper.createLinear(-1, 48));
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            AlertDialogFactory.applyTitle(null, R$string.PhotosQuality, dialog, dialog, false);
            dialog.setCustomView(layout);
            dialog.setDismissDialogByButtons(false);
            activity.showDialog(dialog);
        } else if (position == activity.photosDimensionRow) {
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            dialog.setTitleText(LocaleController.getString(R$string.PhotosDimensions, null));
            dialog.setTitleMultiline(false);
            StringBuilder builder = new StringBuilder(" (");
            String defaultSuffix = AlertDialogFactory.appendAndBuild(R$string.Default, null, ")", builder);
            int defaultSize = AndroidUtilities.getPhotoSize();
            int dimension = GraphSettings.imageDimension;
            int selected = dimension != 1280 ? dimension != 1920 ? dimension != 2560 ? 0 : 3 : 2 : 1;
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
            AlertDialog dialog = AlertDialogFactory.create(activity.getParentActivity(), false, false, null);
            CharSequence[] items = {LocaleController.getString(R$string.MessageBeautifierDefault, null),
                    MessageBeautifier.beautify(1, LocaleController.getString(R$string.MessageBeautifierBold, null), true),
                    MessageBeautifier.beautify(2, LocaleController.getString(R$string.MessageBeautifierItalic, null), true),
                    MessageBeautifier.beautify(3, LocaleController.getString(R$string.MessageBeautifierStrike, null), true),
                    MessageBeautifier.beautify(4, LocaleController.getString(R$string.MessageBeautifierUnderline, null), true),
                    MessageBeautifier.beautify(5, LocaleController.getString(R$string.MessageBeautifier1, null), true),
                    MessageBeautifier.beautify(6, LocaleController.getString(R$string.MessageBeautifier2, null), true),
                    MessageBeautifier.beautify(7, LocaleController.getString(R$string.MessageBeautifier3, null), true),
                    MessageBeautifier.beautify(8, LocaleController.getString(R$string.MessageBeautifier4, null), true),
                    MessageBeautifier.beautify(9, LocaleController.getString(R$string.MessageBeautifier5, null), true),
                    MessageBeautifier.beautify(10, LocaleController.getString(R$string.MessageBeautifier6, null), true),
                    MessageBeautifier.beautify(11, LocaleController.getString(R$string.MessageBeautifier7, null), true),
                    MessageBeautifier.beautify(12, LocaleController.getString(R$string.MessageBeautifier8, null), true),
                    MessageBeautifier.beautify(13, LocaleController.getString(R$string.MessageBeautifier9, null), true)};
            int current = GraphSettings.messageBeautifier;
            OptionSelectListener listener = new OptionSelectListener(activity, position, 2);
            dialog.setItems(items);
            dialog.setCheckedItem(current);
            dialog.setItemClickListener(listener);
            AlertDialogFactory.applyTitle(null, R$string.MessageBeautifier, dialog, dialog, false);
            activity.showDialog(dialog);
        } else if (position == activity.showFavEmojisRow) {
            checked = !GraphSettings.showFavEmojis;
            GraphSettings.showFavEmojis = checked;
            GraphSettings.putBoolean("show_fav_emojis", checked);
        } else if (position == activity.singleBigEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            checked = !PasscodeManager.allowBigEmoji;
            PasscodeManager.allowBigEmoji = checked;
            editor.putBoolean("allowBigEmoji", checked);
            editor.commit();
        } else if (position == activity.systemEmojiRow) {
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", 0).edit();
            checked = !PasscodeManager.useSystemEmoji;
            PasscodeManager.useSystemEmoji = checked;
            editor.putBoolean("useSystemEmoji", checked);
            editor.commit();
        } else if (position == activity.bigEmojiRow) {
            checked = !GraphSettings.bigEmoji;
            GraphSettings.bigEmoji = checked;
            GraphSettings.putBoolean("big_emoji", checked);
        } else if (position == activity.hideAnimatedEmojisTabRow) {
            checked = !GraphSettings.emojiHideAnimatedTab;
            GraphSettings.emojiHideAnimatedTab = checked;
            GraphSettings.putBoolean("emoji_hide_animated_tab", checked);
        } else if (position == activity.reorderFavEmojisRow) {
            activity.presentFragment(new ReorderFavoritesActivity(new Bundle()));
        } else if (position == activity.reorderFavStickersRow) {
            Bundle bundle = androidx.media3.common.util.nul_2.g("sticker", true);
            activity.presentFragment(new ReorderFavoritesActivity(bundle));
        } else if (position == activity.chatAvatarRadiusRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.AvatarRadius, null), 1, 32, GraphSettings.chatAvatarRadius,
                    new ValueChangeCallback(activity, position, 1));
        } else if (position == activity.chatAvatarSizeRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.AvatarSize, null), 0, 56, GraphSettings.chatAvatarSize,
                    new ValueChangeCallback(activity, position, 2));
        } else if (position == activity.chatAvatarMarginRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.AvatarMargin, null), 0, 12, GraphSettings.chatAvatarMargin,
                    new ValueChangeCallback(activity, position, 3));
        } else if (position == activity.chatTextInputSizeRow) {
            TelegraphUtilities.showNumberPickerDialog(activity, activity.getParentActivity(),
                    LocaleController.getString(R$string.TextInputSize, null), 12, 28, GraphSettings.chatTextInputSize,
                    new ValueChangeCallback(activity, position, 4));
        }
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(checked);
        }
    }

    @Override
    public final View createView(Context context) {
        setHasOwnBackground(true);

        simpleActionBar.setBackButtonImage(R$drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R$string.TelegraphSettings, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R$string.ChatSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuListener2(this, 1));
        simpleActionBar.createMenu()
                .addItemWithWidth(0, R$drawable.ic_reset,
                        AndroidUtilities.dp(48.0F), LocaleController.getString(R$string.ResetTelegraphSection, null));

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(adapter = new TelegraphChatAdapter(this, context));
        listView.setOnItemClickListener(new RowClickListener(this, context, 13));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 17));

        return fragmentView;
    }

    @Override
    public final RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public final ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, 16, new Class[]{TextSettingsCell.class, HeaderCell2.class, TextValueCell.class, TextCheckCell.class}, null, null, null, Theme.key_cellBackground));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell2.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_headerValueText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextValueCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_cellText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_cellValueText));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));

        return themeDescriptions;
    }

    @Override
    public final void onBecomeFullyVisible() {
        super.onBecomeFullyVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onFragmentCreate() {
        headerSectionRow = rowBase;
        chatPageIcons1Row = rowBase + 1;
        chatPageIcons2Row = rowBase + 2;
        showExtraIconRow = rowBase + 3;
        showShortMemberRow = rowBase + 4;
        autoScrollingTitleRow = rowBase + 5;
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
        rowBase = rowBase + 99;
        return super.onFragmentCreate();
    }

    public final void reloadChatSettings() {
        getMessagesController().reloadChatBarDialogs(null);
        getNotificationCenter().postNotification(NotificationCenter.chatBarsDidChange);
    }

    @Override
    public final boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public final boolean useSimpleActionBar() {
        return true;
    }
}
