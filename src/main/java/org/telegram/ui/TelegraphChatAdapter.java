package org.telegram.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;

/**
 * List adapter of TelegraphSettingsChatActivity: shows the rows that the screen numbers, read
 * through its static row getters. Taps and long presses are handled by the screen.
 */
public class TelegraphChatAdapter extends SettingsListAdapter<TelegraphSettingsChatActivity> {
    /**
     * Labels for chatVoiceRecordQuality 0, 1 and 2 in that order. The bind clamps the stored value
     * into this range.
     */
    private static final String[] VOICE_QUALITIES = {"768 kbps", "256 kbps", "128 kbps"};

    public TelegraphChatAdapter(TelegraphSettingsChatActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // rowBase is used as the row count. Every row getter of the screen has to give a position
        // below it, and a position that no getter owns still gets a row.
        return activity.rowBase;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only value, toggle and plain-text rows take taps. Shadows (0) and headers (1) do not
        // respond.
        int type = holder.getItemViewType();
        return type == 2 || type == 3 || type == 4;
    }

    // 0 shadow, 1 header, 2 value, 3 toggle, 4 plain text (opens a screen)
    @Override
    public int getItemViewType(int p) {
        // Types are tested in the order shadow, header, plain text, toggle, with value as the
        // fallback. A position that two getters share takes the earlier type. A new value row
        // needs no entry here, only a branch in onBindViewHolder.
        TelegraphSettingsChatActivity a = activity;
        // The getters ending in Row2 give shadow rows; the same names without the 2 are the
        // section headers tested next.
        if (p == TelegraphSettingsChatActivity.getHeaderSectionRow2(a) || p == TelegraphSettingsChatActivity.getChatBarsSectionRow2(a) || 
                    p == TelegraphSettingsChatActivity.getShortMessagesSectionRow2(a) || p == TelegraphSettingsChatActivity.getMediaSectionRow2(a) || 
                    p == TelegraphSettingsChatActivity.getListSectionRow2(a) || p == TelegraphSettingsChatActivity.getBottomPanelSectionRow2(a) || 
                    p == TelegraphSettingsChatActivity.getEmojiPanelSectionRow2(a) || p == TelegraphSettingsChatActivity.getSizesSectionRow2(a)) {
            return 0;
        } else if (p == TelegraphSettingsChatActivity.getHeaderSectionRow(a) || p == TelegraphSettingsChatActivity.getChatBarsSectionRow(a) || 
                    p == TelegraphSettingsChatActivity.getShortMessagesSectionRow(a) || p == TelegraphSettingsChatActivity.getMediaSectionRow(a) || 
                    p == TelegraphSettingsChatActivity.getListSectionRow(a) || p == TelegraphSettingsChatActivity.getBottomPanelSectionRow(a) || 
                    p == TelegraphSettingsChatActivity.getEmojiPanelSectionRow(a) || p == TelegraphSettingsChatActivity.getSizesSectionRow(a)) {
            return 1;
        } else if (p == TelegraphSettingsChatActivity.getChatPageIcons1Row(a) || p == TelegraphSettingsChatActivity.getChatPageIcons2Row(a) || 
                    p == TelegraphSettingsChatActivity.getMessageOperationsRow(a) || 
                    p == TelegraphSettingsChatActivity.getMessageMultiOperationsRow(a) || 
                    p == TelegraphSettingsChatActivity.getMessageBubbleStyleRow(a) || p == TelegraphSettingsChatActivity.getMessageCheckStyleRow(a) || 
                    p == TelegraphSettingsChatActivity.getMessageDirectOperationsRow(a) || 
                    p == TelegraphSettingsChatActivity.getMessageDirectOperationsOutRow(a) || p == TelegraphSettingsChatActivity.getVoiceChangerRow(a) || 
                    p == TelegraphSettingsChatActivity.getReorderFavEmojisRow(a) || p == TelegraphSettingsChatActivity.getReorderFavStickersRow(a)) {
            return 4;
        } else if (p == TelegraphSettingsChatActivity.getShowShortMemberRow(a) || p == TelegraphSettingsChatActivity.getAutoScrollingTitleRow(a) || 
                    p == TelegraphSettingsChatActivity.getChatBarsGroupBarRow(a) || p == TelegraphSettingsChatActivity.getChatBarsRecentBarRow(a) || 
                    p == TelegraphSettingsChatActivity.getChatBarsDefaultOpenRow(a) || p == TelegraphSettingsChatActivity.getChatBarsRecentCloudRow(a) || 
                    p == TelegraphSettingsChatActivity.getChatBarsCloseWhenScrollRow(a) || p == TelegraphSettingsChatActivity.getShortMessagesInRow(a) || 
                    p == TelegraphSettingsChatActivity.getShortMessagesOutRow(a) || p == TelegraphSettingsChatActivity.getDownloadNextPhotoRow(a) || 
                    p == TelegraphSettingsChatActivity.getInAppPlayerRow(a) || p == TelegraphSettingsChatActivity.getVideoPIPRow(a) || 
                    p == TelegraphSettingsChatActivity.getFullWidthMediaRow(a) || p == TelegraphSettingsChatActivity.getSwitchMediaTapEdgeRow(a) || 
                    p == TelegraphSettingsChatActivity.getAudioStopSensorRow(a) || p == TelegraphSettingsChatActivity.getDontDownloadNextMusicRow(a) || 
                    p == TelegraphSettingsChatActivity.getDontPlayNextMusicRow(a) || p == TelegraphSettingsChatActivity.getShowReactionsInMenuRow(a) || 
                    p == TelegraphSettingsChatActivity.getFloatingDirectOperationsRow(a) || p == TelegraphSettingsChatActivity.getFloatingDateRow(a) || 
                    p == TelegraphSettingsChatActivity.getShowUsernameInGroupRow(a) || p == TelegraphSettingsChatActivity.getReplyWithSwipeRow(a) || 
                    p == TelegraphSettingsChatActivity.getReplyWithSwipeVibrateRow(a) || p == TelegraphSettingsChatActivity.getCloseChatRow(a) || 
                    p == TelegraphSettingsChatActivity.getCopyNameRow(a) || p == TelegraphSettingsChatActivity.getContactAvatarRow(a) || 
                    p == TelegraphSettingsChatActivity.getOwnAvatarRow(a) || p == TelegraphSettingsChatActivity.getOwnAvatarGroupRow(a) || 
                    p == TelegraphSettingsChatActivity.getDontSendGreetingRow(a) || p == TelegraphSettingsChatActivity.getJumpToNextChannelRow(a) || 
                    p == TelegraphSettingsChatActivity.getDisableUsersThemeModificationsRow(a) || 
                    p == TelegraphSettingsChatActivity.getPinchToResizeTextRow(a) || p == TelegraphSettingsChatActivity.getJoinConfirmationAlertRow(a) || 
                    p == TelegraphSettingsChatActivity.getRemoveMuteBarRow(a) || p == TelegraphSettingsChatActivity.getHideKeyboardOnClickRow(a) || 
                    p == TelegraphSettingsChatActivity.getSendLinkPreviewRow(a) || p == TelegraphSettingsChatActivity.getTextLinkMarkdownRow(a) || 
                    p == TelegraphSettingsChatActivity.getShowPaintingRow(a) || p == TelegraphSettingsChatActivity.getShowBotButtonRow(a) || 
                    p == TelegraphSettingsChatActivity.getShowAttachCameraRow(a) || p == TelegraphSettingsChatActivity.getShowAnonymousPostingRow(a) || 
                    p == TelegraphSettingsChatActivity.getRoundVideoBackCameraRow(a) || 
                    p == TelegraphSettingsChatActivity.getStopMusicWhenRecordRow(a) || p == TelegraphSettingsChatActivity.getShowFavEmojisRow(a) || 
                    p == TelegraphSettingsChatActivity.getSingleBigEmojiRow(a) || p == TelegraphSettingsChatActivity.getSystemEmojiRow(a) || 
                    p == TelegraphSettingsChatActivity.getBigEmojiRow(a) || p == TelegraphSettingsChatActivity.getHideAnimatedEmojisTabRow(a)) {
            return 3;
        }
        // Every position not named above lands here, including the count, mask and pick rows bound
        // in case 2.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        TelegraphSettingsChatActivity a = activity;
        View view = holder.itemView;
        // Type 0 has no branch because shadow rows carry no text. Each branch casts to the cell of
        // its own type, so moving a row to another type means moving its bind branch as well.
        switch (holder.getItemViewType()) {
            case 1: {
                HeaderCell2 cell = (HeaderCell2) view;
                // Every position typed 1 above needs a branch here. With no final else, a miss
                // leaves the reused cell showing the text of the row it last held.
                if (p == TelegraphSettingsChatActivity.getHeaderSectionRow(a)) {
                    cell.setText(str(R.string.ChatHeaderSection));
                } else if (p == TelegraphSettingsChatActivity.getChatBarsSectionRow(a)) {
                    cell.setText(str(R.string.ChatBars));
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesSectionRow(a)) {
                    cell.setText(str(R.string.ShortMessages));
                } else if (p == TelegraphSettingsChatActivity.getMediaSectionRow(a)) {
                    cell.setText(str(R.string.MediaSection));
                } else if (p == TelegraphSettingsChatActivity.getListSectionRow(a)) {
                    cell.setText(str(R.string.MessagesSection));
                } else if (p == TelegraphSettingsChatActivity.getBottomPanelSectionRow(a)) {
                    cell.setText(str(R.string.BottomPanelSection));
                } else if (p == TelegraphSettingsChatActivity.getEmojiPanelSectionRow(a)) {
                    cell.setText(str(R.string.EmojiPanelSection));
                } else if (p == TelegraphSettingsChatActivity.getSizesSectionRow(a)) {
                    cell.setText(str(R.string.SizesHeader));
                }
                break;
            }
            case 4: {
                TextSettingsCell cell = (TextSettingsCell) view;
                // Same rule as the headers: each type-4 position needs its own branch, or it keeps
                // stale text.
                if (p == TelegraphSettingsChatActivity.getChatPageIcons1Row(a)) {
                    cell.setText(str(R.string.ChatPageIcons), true);
                } else if (p == TelegraphSettingsChatActivity.getChatPageIcons2Row(a)) {
                    cell.setText(str(R.string.ChatPageTelegraphIcons), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageOperationsRow(a)) {
                    cell.setText(str(R.string.MessageOperationItems), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageMultiOperationsRow(a)) {
                    cell.setText(str(R.string.MessageMultiOperationItems), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageBubbleStyleRow(a)) {
                    cell.setText(str(R.string.MessageBubbleStyle), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageCheckStyleRow(a)) {
                    cell.setText(str(R.string.MessageCheckStyle), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageDirectOperationsRow(a)) {
                    cell.setText(str(R.string.MessageDirectOperations), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageDirectOperationsOutRow(a)) {
                    cell.setText(str(R.string.MessageDirectOperationsOut), true);
                } else if (p == TelegraphSettingsChatActivity.getVoiceChangerRow(a)) {
                    cell.setText(str(R.string.VoiceChanger), true);
                } else if (p == TelegraphSettingsChatActivity.getReorderFavEmojisRow(a)) {
                    cell.setText(str(R.string.FavEmojisReorder), true);
                } else if (p == TelegraphSettingsChatActivity.getReorderFavStickersRow(a)) {
                    cell.setText(str(R.string.FavStickersReorder), true);
                }
                break;
            }
            case 3: {
                TextCheckCell cell = (TextCheckCell) view;
                // Each check is read from its field at bind time. A row shows a new state only
                // after that field changes and the row is bound again.
                if (p == TelegraphSettingsChatActivity.getShowShortMemberRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowShortMember), TelegraphSettings.showShortMember, true);
                } else if (p == TelegraphSettingsChatActivity.getAutoScrollingTitleRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatAutoScrollingTitle), TelegraphSettings.chatAutoScrollingTitle, true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsGroupBarRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatBarsGroup), TelegraphSettings.chatBarsGroup, true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsRecentBarRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatBarsRecent), TelegraphSettings.chatBarsRecent, true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsDefaultOpenRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatBarsDefaultOpen), TelegraphSettings.chatBarsDefaultOpen, true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsRecentCloudRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatBarsRecentCloud), TelegraphSettings.chatBarsRecentCloud, true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsCloseWhenScrollRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatBarsCloseWhenScroll), TelegraphSettings.chatBarsCloseWhenScroll, true);
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesInRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShortMessagesIn), TelegraphSettings.shortMessagesIn, true);
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesOutRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShortMessagesOut), TelegraphSettings.shortMessagesOut, true);
                } else if (p == TelegraphSettingsChatActivity.getDownloadNextPhotoRow(a)) {
                    cell.setTextAndCheck(str(R.string.DownloadNextPhoto), TelegraphSettings.downloadNextPhoto, true);
                } else if (p == TelegraphSettingsChatActivity.getInAppPlayerRow(a)) {
                    cell.setTextAndCheck(str(R.string.InAppPlayer), TelegraphSettings.inAppPlayer, true);
                } else if (p == TelegraphSettingsChatActivity.getVideoPIPRow(a)) {
                    cell.setTextAndCheck(str(R.string.VideoPipButton), TelegraphSettings.videoPipButton, true);
                } else if (p == TelegraphSettingsChatActivity.getFullWidthMediaRow(a)) {
                    cell.setTextAndCheck(str(R.string.UseFullWidthForMedia), TelegraphSettings.useFullWidthForMedia, true);
                } else if (p == TelegraphSettingsChatActivity.getSwitchMediaTapEdgeRow(a)) {
                    // This row reads SharedConfig rather than TelegraphSettings, so a tap has to
                    // change SharedConfig.switchMediaTapEdge for the check to follow.
                    cell.setTextAndCheck(str(R.string.SwitchMediaTapEdge), SharedConfig.switchMediaTapEdge, true);
                } else if (p == TelegraphSettingsChatActivity.getAudioStopSensorRow(a)) {
                    cell.setTextAndCheck(str(R.string.AudioStopWithSensor), TelegraphSettings.audioStopWithSensor, true);
                } else if (p == TelegraphSettingsChatActivity.getDontDownloadNextMusicRow(a)) {
                    cell.setTextAndCheck(str(R.string.DontDownloadNextMusic), TelegraphSettings.dontDownloadNextMusic, true);
                } else if (p == TelegraphSettingsChatActivity.getDontPlayNextMusicRow(a)) {
                    cell.setTextAndCheck(str(R.string.DontPlayNextMusic), TelegraphSettings.dontPlayNextMusic, true);
                } else if (p == TelegraphSettingsChatActivity.getShowReactionsInMenuRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowReactionsInMenu), TelegraphSettings.showReactionsInMenu, true);
                } else if (p == TelegraphSettingsChatActivity.getFloatingDirectOperationsRow(a)) {
                    cell.setTextAndCheck(str(R.string.FloatingDirectOperations), TelegraphSettings.floatingDirectOperations, true);
                } else if (p == TelegraphSettingsChatActivity.getFloatingDateRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowFloatingDate), TelegraphSettings.showFloatingDate, true);
                } else if (p == TelegraphSettingsChatActivity.getShowUsernameInGroupRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowUsernameInGroup), TelegraphSettings.showUsernameInGroup, true);
                } else if (p == TelegraphSettingsChatActivity.getReplyWithSwipeRow(a)) {
                    cell.setTextAndCheck(str(R.string.ReplyWithSwipe), TelegraphSettings.replyWithSwipe, true);
                } else if (p == TelegraphSettingsChatActivity.getReplyWithSwipeVibrateRow(a)) {
                    cell.setTextAndCheck(str(R.string.ReplyWithSwipeVibrate), TelegraphSettings.replyWithSwipeVibrate, true);
                } else if (p == TelegraphSettingsChatActivity.getCloseChatRow(a)) {
                    cell.setTextAndCheck(str(R.string.CloseChat), TelegraphSettings.closeChat, true);
                } else if (p == TelegraphSettingsChatActivity.getCopyNameRow(a)) {
                    cell.setTextAndCheck(str(R.string.CopyName), TelegraphSettings.copyName, true);
                } else if (p == TelegraphSettingsChatActivity.getContactAvatarRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatContactAvatar), TelegraphSettings.chatContactAvatar, true);
                } else if (p == TelegraphSettingsChatActivity.getOwnAvatarRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatOwnAvatar), TelegraphSettings.chatOwnAvatar, true);
                } else if (p == TelegraphSettingsChatActivity.getOwnAvatarGroupRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatOwnAvatarInGroup), TelegraphSettings.chatOwnAvatarInGroup, true);
                } else if (p == TelegraphSettingsChatActivity.getDontSendGreetingRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatDontSendGreeting), TelegraphSettings.chatDontSendGreeting, true);
                } else if (p == TelegraphSettingsChatActivity.getJumpToNextChannelRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatJumpNextChannel), TelegraphSettings.chatJumpNextChannel, true);
                } else if (p == TelegraphSettingsChatActivity.getDisableUsersThemeModificationsRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatDisableThemeMod), TelegraphSettings.chatDisableThemeMod, true);
                } else if (p == TelegraphSettingsChatActivity.getPinchToResizeTextRow(a)) {
                    cell.setTextAndCheck(str(R.string.ChatPinchToResizeText), TelegraphSettings.chatPinchToResizeText, true);
                } else if (p == TelegraphSettingsChatActivity.getJoinConfirmationAlertRow(a)) {
                    cell.setTextAndCheck(str(R.string.JoinConfirmationAlert), TelegraphSettings.joinConfirmationAlert, true);
                } else if (p == TelegraphSettingsChatActivity.getRemoveMuteBarRow(a)) {
                    cell.setTextAndCheck(str(R.string.RemoveMuteBar), TelegraphSettings.removeMuteBar, true);
                } else if (p == TelegraphSettingsChatActivity.getHideKeyboardOnClickRow(a)) {
                    cell.setTextAndCheck(str(R.string.HideKeyboardOnClick), TelegraphSettings.hideKeyboardOnClick, true);
                } else if (p == TelegraphSettingsChatActivity.getSendLinkPreviewRow(a)) {
                    cell.setTextAndCheck(str(R.string.SendLinkPreview), TelegraphSettings.sendLinkPreview, true);
                } else if (p == TelegraphSettingsChatActivity.getTextLinkMarkdownRow(a)) {
                    cell.setTextAndCheck(str(R.string.TextLinkMarkdown), TelegraphSettings.textLinkMarkdown, true);
                } else if (p == TelegraphSettingsChatActivity.getShowPaintingRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowPaintingIcon), TelegraphSettings.showPaintingIcon, true);
                } else if (p == TelegraphSettingsChatActivity.getShowBotButtonRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowBotIcon), TelegraphSettings.showBotIcon, true);
                } else if (p == TelegraphSettingsChatActivity.getShowAttachCameraRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowAttachCamera), TelegraphSettings.showAttachCamera, true);
                } else if (p == TelegraphSettingsChatActivity.getShowAnonymousPostingRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowAnonymousPosting), TelegraphSettings.showAnonymousPosting, true);
                } else if (p == TelegraphSettingsChatActivity.getRoundVideoBackCameraRow(a)) {
                    cell.setTextAndCheck(str(R.string.RoundVideoBackCamera), TelegraphSettings.chatRoundVideoBackCamera, true);
                } else if (p == TelegraphSettingsChatActivity.getStopMusicWhenRecordRow(a)) {
                    cell.setTextAndCheck(str(R.string.StopMusicWhenRecord), TelegraphSettings.chatStopMusicWhenRecord, true);
                } else if (p == TelegraphSettingsChatActivity.getShowFavEmojisRow(a)) {
                    cell.setTextAndCheck(str(R.string.ShowFavEmojis), TelegraphSettings.showFavEmojis, true);
                } else if (p == TelegraphSettingsChatActivity.getSingleBigEmojiRow(a)) {
                    // This row and the next also read SharedConfig fields, unlike the
                    // TelegraphSettings toggles around them.
                    cell.setTextAndCheck(str(R.string.AllowBigEmoji), SharedConfig.allowBigEmoji, true);
                } else if (p == TelegraphSettingsChatActivity.getSystemEmojiRow(a)) {
                    cell.setTextAndCheck(str(R.string.UseSystemEmoji), SharedConfig.useSystemEmoji, true);
                } else if (p == TelegraphSettingsChatActivity.getBigEmojiRow(a)) {
                    cell.setTextAndCheck(str(R.string.BigEmoji), TelegraphSettings.bigEmoji, true);
                } else if (p == TelegraphSettingsChatActivity.getHideAnimatedEmojisTabRow(a)) {
                    cell.setTextAndCheck(str(R.string.HideAnimatedEmojisTab), TelegraphSettings.emojiHideAnimatedTab, true);
                }
                break;
            }
            case 2: {
                TextValueCell cell = (TextValueCell) view;
                // pick takes the stored index and then its labels in index order. Here
                // showChatExtraIcon 3 shows the Proxy label.
                if (p == TelegraphSettingsChatActivity.getShowExtraIconRow(a)) {
                    cell.setTextAndValue(str(R.string.ChatExtraIcon), pick(TelegraphSettings.showChatExtraIcon, R.string.ChatExtraIcon1, R.string.ChatExtraIcon2, R.string.ChatExtraIcon3, R.string.Proxy), true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsCountRow(a)) {
                    cell.setTextAndValue(str(R.string.ChatBarsCount), String.valueOf(TelegraphSettings.chatBarsCount), true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsGroupCountRow(a)) {
                    cell.setTextAndValue(str(R.string.ChatBarsCountGroup), String.valueOf(TelegraphSettings.chatBarsGroupCount), true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsDialogTypesRow(a)) {
                    // Five dialog-type labels: user, group, supergroup, channel and bot. The same
                    // list is used for the direct share and save rows.
                    cell.setTextAndValue(str(R.string.ChatBarsDialogTypes), mask(TelegraphSettings.chatBarsDialogTypes, null, R.string.DialogTypesUser, R.string.DialogTypesGroup, R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsDialogStatusRow(a)) {
                    cell.setTextAndValue(str(R.string.ChatBarsDialogStatus), mask(TelegraphSettings.chatBarsDialogStatus, null, R.string.ChatBarsDialogStatus1, R.string.ChatBarsDialogStatus2, R.string.ChatBarsDialogStatus3), true);
                } else if (p == TelegraphSettingsChatActivity.getChatBarsHeightRow(a)) {
                    // Counts and heights are shown as the raw stored number, with no unit.
                    cell.setTextAndValue(str(R.string.ChatBarsHeight), String.valueOf(TelegraphSettings.chatBarsHeight), true);
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesLinesRow(a)) {
                    cell.setTextAndValue(str(R.string.ShortMessagesLines), String.valueOf(TelegraphSettings.shortMessagesLines), true);
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesButtonTypeRow(a)) {
                    cell.setTextAndValue(str(R.string.ShortMessagesButtonType), pick(TelegraphSettings.shortMessagesButtonType, R.string.ShortMessagesButtonType1, R.string.ShortMessagesButtonType2), true);
                } else if (p == TelegraphSettingsChatActivity.getShortMessagesDialogTypesRow(a)) {
                    // The same dialog types plus a sixth label, TimeLine, so this mask has one
                    // more entry than the chat-bar and direct-button rows.
                    cell.setTextAndValue(str(R.string.ShortMessagesDialogTypes), mask(TelegraphSettings.shortMessagesDialogTypes, null, R.string.DialogTypesUser, R.string.DialogTypesGroup, R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot, R.string.TimeLine), true);
                } else if (p == TelegraphSettingsChatActivity.getFavoriteDialogsAutoDownloadRow(a)) {
                    // The bits are listed in label order, not in rising order. 64 comes third,
                    // next to the round-message label, and 4, 8, 16 and 32 follow for video,
                    // files, music and GIF.
                    cell.setTextAndValue(str(R.string.FavoriteDialogAutoDownload), mask(TelegraphSettings.favDownloadMask, new int[]{1, 2, 64, 4, 8, 16, 32}, R.string.LocalPhotoCache, R.string.LocalAudioCache, R.string.SendMediaPermissionRound, R.string.LocalVideoCache, R.string.FilesDataUsage, R.string.AttachMusic, R.string.AttachGif), true);
                } else if (p == TelegraphSettingsChatActivity.getBackgroundEffectRow(a)) {
                    // The stored value is shifted by one before picking. So -1 shows Disabled, 0
                    // shows the first effect and 2 shows the third.
                    cell.setTextAndValue(str(R.string.ChatBackgroundEffect), pick(TelegraphSettings.chatBackEffect + 1, R.string.Disabled, R.string.ChatBackgroundEffect1, R.string.ChatBackgroundEffect2, R.string.ChatBackgroundEffect3), true);
                } else if (p == TelegraphSettingsChatActivity.getDirectShareRow(a)) {
                    cell.setTextAndValue(str(R.string.DirectShareButton), mask(TelegraphSettings.showShareButton, null, R.string.DialogTypesUser, R.string.DialogTypesGroup, R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsChatActivity.getDirectSaveButtonRow(a)) {
                    cell.setTextAndValue(str(R.string.DirectSaveButton), mask(TelegraphSettings.showSaveButton, null, R.string.DialogTypesUser, R.string.DialogTypesGroup, R.string.DialogTypesSuperGroup, R.string.DialogTypesChannel, R.string.DialogTypesBot), true);
                } else if (p == TelegraphSettingsChatActivity.getEditedIndicatorRow(a)) {
                    cell.setTextAndValue(str(R.string.ShowEditedIndicator), pick(TelegraphSettings.editedIndicatorType, R.string.EditedIndicator1, R.string.EditedIndicator2, R.string.EditedIndicator3, R.string.EditedIndicator4), true);
                } else if (p == TelegraphSettingsChatActivity.getSendAlertRow(a)) {
                    // Same pairing rule: 16 belongs to video messages in third place, ahead of 4
                    // for text and 8 for GIF.
                    cell.setTextAndValue(str(R.string.SendAlert), mask(TelegraphSettings.sendAlert, new int[]{1, 2, 16, 4, 8}, R.string.SendAlertSticker, R.string.SendAlertVoiceMessage, R.string.SendAlertVideoMessage, R.string.SendAlertText, R.string.SendAlertGif), true);
                } else if (p == TelegraphSettingsChatActivity.getRoundVideoQualityRow(a)) {
                    cell.setTextAndValue(str(R.string.RoundVideoQuality), pick(TelegraphSettings.chatRoundVideoQuality, R.string.RoundVideoQuality1, R.string.RoundVideoQuality2, R.string.RoundVideoQuality3), true);
                } else if (p == TelegraphSettingsChatActivity.getVoiceRecordQualityRow(a)) {
                    // An out-of-range value is clamped rather than indexed. For example, 5 shows
                    // "128 kbps" and -1 shows "768 kbps".
                    cell.setTextAndValue(str(R.string.VoiceRecordingQuality), VOICE_QUALITIES[Math.max(0, Math.min(TelegraphSettings.chatVoiceRecordQuality, 2))], true);
                } else if (p == TelegraphSettingsChatActivity.getPhotosQualityRow(a)) {
                    // The stored number is shown with a percent sign; for example, 80 shows "80%".
                    cell.setTextAndValue(str(R.string.PhotosQuality), TelegraphSettings.imageQuality + "%", true);
                } else if (p == TelegraphSettingsChatActivity.getPhotosDimensionRow(a)) {
                    cell.setTextAndValue(str(R.string.PhotosDimensions), String.valueOf(TelegraphSettings.imageDimension), true);
                } else if (p == TelegraphSettingsChatActivity.getMessageBeautifierRow(a)) {
                    // Fourteen labels, so indexes 0 to 13 have a label; 0 is the default style.
                    cell.setTextAndValue(str(R.string.MessageBeautifier), pick(TelegraphSettings.messageBeautifier, R.string.MessageBeautifierDefault, R.string.MessageBeautifierBold, R.string.MessageBeautifierItalic, R.string.MessageBeautifierStrike, R.string.MessageBeautifierUnderline, R.string.MessageBeautifier1, R.string.MessageBeautifier2, R.string.MessageBeautifier3, R.string.MessageBeautifier4, R.string.MessageBeautifier5, R.string.MessageBeautifier6, R.string.MessageBeautifier7, R.string.MessageBeautifier8, R.string.MessageBeautifier9), true);
                } else if (p == TelegraphSettingsChatActivity.getChatAvatarRadiusRow(a)) {
                    // The avatar and input sizes are shown as raw stored numbers with no unit.
                    cell.setTextAndValue(str(R.string.AvatarRadius), String.valueOf(TelegraphSettings.chatAvatarRadius), true);
                } else if (p == TelegraphSettingsChatActivity.getChatAvatarSizeRow(a)) {
                    cell.setTextAndValue(str(R.string.AvatarSize), String.valueOf(TelegraphSettings.chatAvatarSize), true);
                } else if (p == TelegraphSettingsChatActivity.getChatAvatarMarginRow(a)) {
                    cell.setTextAndValue(str(R.string.AvatarMargin), String.valueOf(TelegraphSettings.chatAvatarMargin), true);
                } else if (p == TelegraphSettingsChatActivity.getChatTextInputSizeRow(a)) {
                    cell.setTextAndValue(str(R.string.TextInputSize), String.valueOf(TelegraphSettings.chatTextInputSize), true);
                }
                break;
            }
        }
    }
}
