/*
 * Keeps user preferences as public static fields and moves them to and from the SharedPreferences
 * file named "telegraph". loadSettings fills the fields of one named section, or of every section
 * plus a few extra keys when reset_default is true. resetSection removes the same sections' stored
 * keys, and the small put helpers write one key each; neither updates these fields, so a caller
 * runs loadSettings afterwards to see the change. isBooleanKey, getIntDefault and getStringDefault
 * each delete one stored key and report a default for it. migrateOldSettings rewrites data left by
 * older builds, stamps build_version and ends by loading every section, which leaves all fields
 * filled.
 */
package org.telegram.messenger;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field keeps its Java default (false, 0 or null) until loadSettings reads its section. Each
 * read uses a fallback literal that applies whenever the key is absent from the "telegraph" file.
 */
public class TelegraphSettings {
    public static String fontNormal;
    // Extra start padding of the rows of a chat list (dp); the chat list is not in this build.
    public static int extraPadding;
    /**
     * fontBold and fontItalic fall back to the literal "CREATE", and fontDrawing falls back to
     * "DEF". getStringDefault returns the same literals, so a reset key and a missing key give the
     * same value.
     */
    public static String fontBold;
    public static String fontItalic;
    public static String fontMono;
    public static String fontDrawing;
    /**
     * Stored as appearance_animation_type, so the key does not match the field name. It is read in
     * the general section with a fallback of 0.
     */
    public static int animationType;
    /**
     * Holds the stored "icon" index. For data older than build threshold 1358, migrateOldSettings
     * enables the launcher component LaunchActivityIcn with this index appended and disables the
     * rest of indices 0 to 11. If the package manager throws, the stored index is removed.
     */
    public static int icon;
    public static int iconNotification;
    /**
     * Stored as appearance_screen_layout and read in the general section with a fallback of 0.
     */
    public static int screenLayout;
    public static boolean persianDate;
    public static boolean showPasscodeBackground;
    public static boolean scratchNumber;
    /**
     * Unlike most general flags, tabletMode falls back to true. isBooleanKey also reports true for
     * tablet_mode.
     */
    public static boolean tabletMode;
    public static boolean disableCallSettings;
    /**
     * onlineIndicator falls back to true. userAvatarOpen and groupAvatarOpen fall back to 1, which
     * getIntDefault also returns for their keys.
     */
    public static boolean onlineIndicator;
    public static int userAvatarOpen;
    public static int groupAvatarOpen;

    /**
     * Start of the main_page section; loadSettings("main_page") reads these fields together and
     * resetSection("main_page") removes their keys. mainPageIconsMore falls back to 4. When an old
     * actionbar_icon_count differs from 4, migration copies it into main_page_icons_more.
     */
    public static int mainPageIconsMore;
    /**
     * mainPageTitle and mainPageAvatarInsteadMenu fall back to 1. Migration copies an old
     * appearance_avatar_instead_menu into the new key only when it is not 1.
     */
    public static int mainPageTitle;
    public static int mainPageTitleDecoration;
    public static int mainPageAvatarInsteadMenu;
    public static boolean tabsShow;
    /**
     * Read from tabs_default2 with a fallback of -1, and getIntDefault also returns -1 for that
     * key. Several keys carry a suffix the field lacks (tabs_default2, tabs_tab_width2,
     * chat_preview_type2), so search by the key string, not the field name.
     */
    public static int tabsDefault;
    /**
     * Falls back to 0. Migration from data older than threshold 1722 writes 1 here when the old
     * tabs_bottom flag was true.
     */
    public static int tabsDisplayStyle;
    public static int tabsTabStyle;
    /**
     * Read from tabs_tab_width2 with a fallback of 1, while mfTabsTabWidth falls back to 0.
     */
    public static int tabsTabWidth;
    public static int tabsMargin;
    public static boolean tabsHideOnScroll;
    public static boolean tabsInfiniteSwipe;
    public static boolean tabsReverseDirection;
    /**
     * Falls back to 44, and tabsMargin falls back to 16. getIntDefault returns the same two
     * numbers.
     */
    public static int tabsHeight;
    public static boolean tabsBadgeEnabled;
    public static int tabsBadgeType;
    public static boolean tabsBadgeCountDialogs;
    public static boolean tabsFillSelected;
    /**
     * Stored under actionbar_shadow_1 and falls back to true.
     */
    public static boolean actionbarShadow;
    public static int categoriesSortType;
    /**
     * categoriesDefault falls back to -3 in both loadSettings and getIntDefault.
     */
    public static int categoriesDefault;
    public static int dialogOperationsMore;
    /**
     * Read from chat_preview_type2 with a fallback of 4.
     */
    public static int chatPreviewType;
    public static boolean chatPreviewVibrate;
    public static boolean showClearedHistory;
    public static boolean chatContactAvatar;
    public static boolean chatOwnAvatar;
    public static boolean chatOwnAvatarInGroup;
    /**
     * The three swipe flags fall back to true. Migration writes false into one of them only when
     * the matching old key (tabs_swipe, open_drawer_with_swipe or archive_with_swipe) was false.
     */
    public static boolean swipeChangeTabs;
    public static boolean swipeOpenMenu;
    public static boolean swipeArchiveChat;
    public static boolean showArchiveInTabs;
    public static boolean showChatTypeIcon;
    public static int tabsBadgeSize;
    public static int dialogsAvatarRadius;
    public static int dialogsAvatarSize;
    public static int dialogsAvatarMargin;
    /**
     * Falls back to 10000. mfTabsLastTab in the forward section uses the same fallback.
     */
    public static int tabsLastTab;
    /**
     * Rebuilt as a new list on each main_page load by splitting tabs_sort_unread2 on commas;
     * putStringList writes that comma-joined form. When the key is unset, splitting "" yields a
     * one-element list holding an empty string, not an empty list. split also drops trailing empty
     * entries, so "a,b," gives two items.
     */
    public static ArrayList<String> tabsSortUnread;
    /**
     * Falls back to -2. This key is removed by resetSection("main_page") but has no getIntDefault
     * case, so getIntDefault would report 0 for it.
     */
    public static int categoriesLastOpen;

    /**
     * Start of the chat section. showChatExtraIcon falls back to 2 in both loadSettings and
     * getIntDefault.
     */
    public static int showChatExtraIcon;
    public static boolean showShortMember;
    public static boolean chatAutoScrollingTitle;
    public static boolean chatBarsGroup;
    public static boolean chatBarsRecent;
    public static boolean chatBarsDefaultOpen;
    public static boolean chatBarsRecentCloud;
    public static boolean chatBarsCloseWhenScroll;
    /**
     * chatBarsCount and chatBarsGroupCount fall back to 100. chatBarsDialogTypes falls back to 31
     * and chatBarsDialogStatus to 7.
     */
    public static int chatBarsCount;
    public static int chatBarsGroupCount;
    public static int chatBarsDialogTypes;
    public static int chatBarsDialogStatus;
    public static int chatBarsHeight;
    public static int chatBarsButtonType;
    public static boolean shortMessagesIn;
    public static boolean shortMessagesOut;
    /**
     * Falls back to 5, the same value getIntDefault returns for short_messages_lines.
     */
    public static int shortMessagesLines;
    public static int shortMessagesButtonType;
    public static int favDownloadMask;
    public static boolean downloadNextPhoto;
    public static boolean inAppPlayer;
    public static boolean videoPipButton;
    public static boolean useFullWidthForMedia;
    public static boolean audioStopWithSensor;
    public static boolean switchMediaTapEdge;
    /**
     * Falls back to 0. For data older than threshold 1851, migration sets bubbleRadius to 17 in
     * the global main settings when this stored value is 1, and removes bubbleRadius otherwise.
     */
    public static int bubbleStyle;
    public static int checkStyle;
    /**
     * messageMenuStyle and editedIndicatorType fall back to 1.
     */
    public static int messageMenuStyle;
    /**
     * showShareButton falls back to 30 and showSaveButton to 31.
     */
    public static int showShareButton;
    public static int showSaveButton;
    public static boolean floatingDirectOperations;
    public static boolean showFloatingDate;
    public static int editedIndicatorType;
    public static boolean showUsernameInGroup;
    public static boolean replyWithSwipe;
    public static boolean replyWithSwipeVibrate;
    public static boolean closeChat;
    public static boolean copyName;
    public static boolean joinConfirmationAlert;
    public static boolean removeMuteBar;
    public static boolean hideKeyboardOnClick;
    /**
     * Falls back to 25 in both loadSettings and getIntDefault.
     */
    public static int sendAlert;
    public static boolean sendLinkPreview;
    public static boolean showDrawingIcon;
    public static boolean showAttachCamera;
    public static boolean chatRoundVideoBackCamera;
    public static boolean chatStopMusicWhenRecord;
    /**
     * imageQuality and imageQualityOld fall back to 87, and imageDimension to 1280.
     */
    public static int imageQuality;
    public static int imageQualityOld;
    public static int imageDimension;
    /**
     * Stored as message_beautifier2 with a fallback of 0.
     */
    public static int messageBeautifier;
    public static boolean showFavEmojis;
    /**
     * Falls back to false. Resetting the chat section also removes useSystemEmoji and
     * allowBigEmoji from the "userconfing" file and sets the matching SharedConfig fields to
     * false.
     */
    public static boolean bigEmoji;
    /**
     * Chat avatar fallbacks are radius 21, size 42 and margin 6. The dialogs avatar fallbacks are
     * radius 28, size 54 and margin 10.
     */
    public static int chatAvatarRadius;
    public static int chatAvatarSize;
    public static int chatAvatarMargin;
    /**
     * Falls back to 18. messageMultiOperationsMore falls back to 8.
     */
    public static int chatTextInputSize;
    /**
     * Declared among the chat fields but read and reset in the forward section, with a fallback of
     * 5.
     */
    public static int massSendCount;
    public static int messageMultiOperationsMore;

    /**
     * Voice changer section. Fallbacks are type 0, transpose 5 and speed 2.
     */
    public static int voiceChangerType;
    public static int voiceChangerTransposeSemitone;
    public static int voiceChangerSpeed;

    /**
     * Forward section. multiChoiceForward and drawingMultiForward fall back to true, and the
     * confirm flag falls back to false.
     */
    public static boolean multiChoiceForward;
    public static boolean multiChoiceForwardConfirm;
    public static boolean drawingMultiForward;

    /**
     * The mf-prefixed fields mirror the main_page tab fields under their own keys, such as
     * mf_tabs_default2 with fallback -1 and mf_tabs_margin with fallback 16.
     */
    public static boolean mfTabsShow;
    public static int mfTabsDefault;
    public static int mfTabsTabStyle;
    /**
     * Falls back to 0. getIntDefault has no case for mf_tabs_tab_width2 and also returns 0 through
     * its default branch.
     */
    public static int mfTabsTabWidth;
    public static int mfTabsMargin;
    public static boolean mfTabsSwipe;
    public static boolean mfTabsInfiniteSwipe;
    public static boolean mfTabsReverseDirection;
    public static boolean mfCategoryButton;
    public static boolean mfContactTab;
    public static int mfTabsLastTab;
    public static boolean defaultMfQuote;
    public static boolean defaultMfKeepCaption;

    /**
     * The profile and contacts sections each hold one key. separateMutualContacts falls back to
     * true.
     */
    public static boolean hideSharedMediaSection;
    public static boolean separateMutualContacts;

    /**
     * main_menu section. mainMenuShowVersion falls back to true.
     */
    public static int mainMenuTitleDecoration;
    public static int mainMenuIconsStyle;
    public static boolean mainMenuShowVersion;

    /**
     * storage section. telegramDir falls back to the string "Telegram", which getStringDefault
     * also returns.
     */
    public static String telegramDir;
    public static boolean keepOriginalFileName;

    /**
     * notifications section. Every flag here falls back to true except notificationsPopupRead.
     */
    public static boolean notificationsInvert;
    public static boolean notificationsInlineDirectReply;
    public static boolean notificationsDirectReply;
    public static boolean notificationsDirectRead;
    public static boolean notificationsPopupRead;

    /**
     * toast_notifications section. Text color falls back to 0xFFFFFFFF, which is -1 as an int, and
     * back color to 0x88000000, which is also negative. Transparency falls back to 100.
     */
    public static int toastNotificationsTypes;
    public static boolean toastNotificationsNoGroupTyping;
    public static boolean toastNotificationsOnlyFav;
    public static boolean toastNotificationsOverrideWhenPlaying;
    public static boolean toastNotificationsBottom;
    public static int toastNotificationsTextColor;
    public static int toastNotificationsBackColor;
    public static int toastNotificationsPosition;
    public static int toastNotificationsSize;
    public static int toastNotificationsPadding;
    public static int toastNotificationsTransparency;

    /**
     * favorite_messages section. favoriteMessagesShowButton falls back to 31. For data older than
     * threshold 1358, migration copies the old show_bookmark_button into its key.
     */
    public static boolean favoriteMessagesUnreadFirst;
    public static int favoriteMessagesSortType;
    public static int favoriteMessagesShowButton;

    /**
     * contact_changes section. contactChangesChangeType falls back to 0x7F, which is 127.
     */
    public static boolean contactChangesUnreadFirst;
    public static int contactChangesDefaultShowType;
    public static int contactChangesChangeType;
    public static int contactChangesContactType;

    /**
     * special_contact section. The sound strings stay null when their keys are absent.
     */
    public static int specialContactLed;
    public static int specialContactVibrate;
    public static String specialContactSound;
    public static String specialContactSoundPath;

    /**
     * multi_account section. The sort field is a boolean that falls back to true. Both active
     * counts fall back to 10.
     */
    public static boolean multiAccountShowNameInTitle;
    public static boolean multiAccountSortType;
    public static boolean multiAccountNumberingList;
    public static int multiAccountMaxActiveCount;
    public static int multiAccountStartActiveCount;

    /**
     * lock_chats section. The key type falls back to 0 and the pattern size to 3.
     */
    public static int lockChatsKeyType;
    public static boolean lockChatsTextEnable;
    public static boolean lockChatsKeyUseFingerprint;
    /**
     * Kept trimmed so that a line terminator left by Base64 encoding does not reach decoding.
     */
    public static String lockChatsKeySalt;
    /**
     * Decoded from lockChatsKeySalt on each lock_chats load. It becomes an empty array, never
     * null, when no salt is stored, but stays null until the section has been loaded once.
     */
    public static byte[] lockChatsKeySaltBytes;
    /**
     * Falls back to the empty string. resetSection("lock_chats") leaves this key, the salt, the
     * key type, the fingerprint flag and the pattern size in storage; it removes only the text and
     * pattern display flags.
     */
    public static String lockChatsKey;
    public static boolean lockChatsPatternVibrate;
    public static boolean lockChatsPatternHidden;
    public static boolean lockChatsPatternHideError;
    public static int lockChatsPatternSize;

    /**
     * hidden section. hiddenFakeName, declared further down, is loaded here too and falls back to
     * null.
     */
    public static int hiddenAccessMode;
    public static boolean hiddenPasscodeMode;
    public static int hiddenKeyType;
    public static boolean hiddenKeyUseFingerprint;
    public static String hiddenKeySalt;
    /**
     * Decoded the same way as the lock_chats salt: an empty array when no salt string is stored.
     */
    public static byte[] hiddenKeySaltBytes;
    /**
     * resetSection("hidden") does not remove hidden_key, its salt, type, fingerprint flag or
     * pattern size, so a section reset keeps the stored passcode.
     */
    public static String hiddenKey;
    public static boolean hiddenPatternVibrate;
    public static boolean hiddenPatternHidden;
    public static boolean hiddenPatternHideError;
    public static int hiddenPatternSize;
    public static boolean hiddenShowInForward;
    public static boolean hiddenShowNotification;
    public static int hiddenLed;
    public static int hiddenVibrate;
    public static String hiddenSound;
    public static String hiddenSoundPath;
    public static boolean hiddenWithoutPassword;

    /**
     * hidden_accounts section. saveHiddenAccountsKey persists the key, the salt bytes, the key
     * type and the pattern size from these fields.
     */
    public static int hiddenAccountsKeyType;
    public static boolean hiddenAccountsKeyUseFingerprint;
    public static String hiddenAccountsKeySalt;
    /**
     * saveHiddenAccountsKey reads this array. A null or empty array is stored as an empty string,
     * which loadSettings turns back into an empty array.
     */
    public static byte[] hiddenAccountsKeySaltBytes;
    public static String hiddenAccountsKey;
    public static boolean hiddenAccountsPatternVibrate;
    public static boolean hiddenAccountsPatternHidden;
    public static boolean hiddenAccountsPatternHideError;
    public static int hiddenAccountsPatternSize;
    /**
     * hiddenAccountsWithoutPassword and hiddenAccountsShowNotification both fall back to false.
     */
    public static boolean hiddenAccountsWithoutPassword;
    public static boolean hiddenAccountsShowNotification;

    /**
     * anti_advertise section. Resetting it also clears the whole "ad_blocker" preferences file.
     */
    public static boolean adBlockerEnable;
    public static int adBlockerType;
    public static boolean adBlockerBlockNotify;

    /**
     * proxy section. Smart selection falls back to false and the sort type to 0.
     */
    public static boolean proxySmartSelection;
    public static int proxySortType;

    /**
     * The timeline section also carries the three hashtags fields. All of them fall back to false
     * or 0.
     */
    public static boolean timelineAddToChats;
    public static int timelineDirection;
    public static int timelineDefaultType;
    public static boolean hashtagsAddToChats;
    public static int hashtagsDirection;
    public static int hashtagsSortType;

    /**
     * These five fields belong to no named section. loadSettings reads them and resetSection
     * removes them only when reset_default is true.
     */
    public static boolean privacyDisableSecret;
    /**
     * Falls back to 3, and downloadManagerDefault falls back to 1.
     */
    public static int historyChatRemoveReplaceLinkType;
    public static int downloadManagerDefault;
    public static String favEmoji;
    public static boolean nightModeEnabled;
    /** The build that last stamped "build_version"; a newer app must restart to migrate. */
    public static int buildVersion;

    /**
     * The fields from here on are read inside existing sections. Download and upload boost and
     * timeWithSeconds belong to general, and the next seven to main_page.
     */
    public static int boostDownloadSpeed;
    public static boolean boostUploadSpeed;
    public static boolean timeWithSeconds;
    public static boolean hideContactsFromChatList;
    public static boolean mainPageShowDownloads;
    public static boolean mainPageShowStories;
    public static boolean tabsHideLocal;
    public static boolean tabsShowInArchivedChats;
    public static boolean topicShowGroupAsMessages;
    public static boolean topicsShowBar;
    /**
     * chatBackEffect through textLinkMarkdown belong to the chat section. shortMessagesDialogTypes
     * falls back to 47, and chatRoundVideoQuality falls back to 1.
     */
    public static int chatBackEffect;
    public static boolean chatDisableThemeMod;
    public static boolean chatDontSendGreeting;
    public static boolean chatJumpNextChannel;
    public static boolean chatPinchToResizeText;
    public static int chatRoundVideoQuality;
    public static int chatVoiceRecordQuality;
    public static boolean dontDownloadNextMusic;
    public static boolean dontPlayNextMusic;
    public static boolean emojiHideAnimatedTab;
    public static int shortMessagesDialogTypes;
    public static boolean showAnonymousPosting;
    public static boolean showBotIcon;
    public static boolean showPaintingIcon;
    public static boolean showReactionsInMenu;
    public static boolean textLinkMarkdown;
    /**
     * Read in the forward section. hiddenFakeName is read in hidden, and
     * hiddenAccountsHideOnBackground in hidden_accounts under the key
     * hidden_accounts_hide_on_back.
     */
    public static boolean mfTabsHideLocal;
    public static String hiddenFakeName;
    public static boolean hiddenAccountsHideOnBackground;

    /**
     * Deletes one key from "telegraph" with a synchronous commit. The matching static field keeps
     * its value until the next loadSettings.
     */
    public static void removePreference(String key) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        preferences.edit().remove(key).commit();
    }

    // Clears the stored value and returns the key's default.
    public static boolean isBooleanKey(String key) {
        // The key is removed before the switch runs, so every call deletes it, including calls
        // that return false.
        removePreference(key);
        // Only the keys listed below return true. Any other string, known or not, returns false,
        // so the answer comes from this list rather than from the fallback loadSettings uses.
        switch (key) {
            case "tabs_badge_enabled":
            case "notifications_invert":
            case "tabs_fill_selected":
            case "multi_account_sort_type":
            case "tabs_hide_on_scroll":
            case "notifications_inline_direct_reply":
            case "tabs_show":
            case "notifications_direct_read":
            case "hidden_accounts_key_use_fingerprint":
            case "in_app_player":
            case "hidden_accounts_pattern_vibrate":
            case "notifications_direct_reply":
            case "use_full_width_for_media":
            case "lock_chats_pattern_vibrate":
            case "chat_stop_music_when_record":
            case "chat_bars_recent_cloud":
            case "reply_with_swipe":
            case "show_chat_type_icon":
            case "mf_tabs_show":
            case "favorite_messages_unread_first":
            case "ad_blocker_block_notify":
            case "swipe_archive_chat":
            case "tabs_infinite_swipe":
            case "hidden_pattern_vibrate":
            case "chat_bars_recent":
            case "mf_tabs_swipe":
            case "multi_choice_forward":
            case "chat_bars_group":
            case "mf_contact_tab":
            case "online_indicator":
            case "show_floating_date":
            case "show_fav_emojis":
            case "mf_tabs_infinite_swipe":
            case "audio_stop_with_sensor":
            case "drawing_multi_forward":
            case "short_messages_in":
            case "actionbar_shadow_1":
            case "show_drawing_icon":
            case "video_pip_button":
            case "show_archive_in_tabs":
            case "show_attach_camera":
            case "ad_blocker_enable":
            case "chat_bars_close_when_scroll":
            case "separate_mutual_contacts":
            case "mf_category_button":
            case "join_confirmation_alert":
            case "reply_with_swipe_vibrate":
            case "tablet_mode":
            case "chat_auto_scrolling_title":
            case "swipe_open_menu":
            case "send_link_preview":
            case "swipe_change_tabs":
            case "hidden_key_use_fingerprint":
            case "floating_direct_operations":
            case "contact_changes_unread_first":
            case "chat_preview_vibrate":
            case "short_messages_out":
            case "show_cleared_history":
            case "hidden_show_notification":
            case "main_menu_show_version":
                return true;
        }
        return false;
    }

    // Clears the stored value and returns the key's default.
    public static int getIntDefault(String key) {
        // As in isBooleanKey, deletion comes first, so the stored value is gone whichever branch
        // returns.
        removePreference(key);
        switch (key) {
            case "contact_changes_change_type":
                // Example: after getIntDefault("contact_changes_change_type"), the next
                // contact_changes load reads the absent key and uses 0x7F, the same value returned
                // here.
                return 0x7F;
            case "lock_chats_pattern_size":
            case "hidden_pattern_size":
            case "hidden_accounts_pattern_size":
                return 3;
            case "dialogs_avatar_margin":
            case "multi_account_start_active_count":
            case "multi_account_max_active_count":
                return 10;
            case "short_messages_lines":
            case "mass_send_count":
                return 5;
            case "chat_bars_dialog_types":
            case "favorite_messages_show_button":
            case "show_save_button":
                return 31;
            case "chat_text_input_size":
                return 18;
            case "mf_tabs_default2":
            case "tabs_default2":
                // Both tab-default keys report -1, matching the fallbacks in loadSettings.
                return -1;
            case "tabs_badge_size":
            case "toast_notifications_size":
                return 13;
            case "dialogs_avatar_radius":
                return 28;
            case "main_page_title":
            case "user_avatar_open":
            case "edited_indicator_type":
            case "main_page_avatar_instead_menu":
            case "message_menu_style":
            case "group_avatar_open":
            case "tabs_tab_width2":
            case "toast_notifications_position":
                return 1;
            case "toast_notifications_text_color":
                // Java hex int literals above 0x7FFFFFFF are negative, so this returns -1.
                return 0xFFFFFFFF;
            case "dialogs_avatar_size":
                return 52;
            case "image_dimension":
                return 1280;
            case "chat_avatar_margin":
                return 6;
            case "chat_avatar_radius":
                return 21;
            case "toast_notifications_back_color":
                // Returned as a negative int. Callers comparing it with an unsigned hex value must
                // compare it as an int.
                return 0x88000000;
            case "main_page_icons_more":
            case "chat_preview_type2":
            case "dialog_operations_more":
                return 4;
            case "tabs_height":
                return 44;
            case "tabs_margin":
            case "mf_tabs_margin":
                return 16;
            case "show_chat_extra_icon":
                return 2;
            case "chat_bars_height":
            case "image_quality_old":
            case "image_quality":
                return 87;
            case "categories_default":
                // Matches the categories_default fallback of -3 used when the main_page section
                // loads.
                return -3;
            case "hidden_led":
            case "special_contact_led":
                return 0xFF00FF00;
            case "chat_bars_count":
            case "chat_bars_group_count":
                return 100;
            case "chat_bars_dialog_status":
                return 7;
            case "show_share_button":
                return 30;
            case "send_alert":
                return 25;
            case "chat_avatar_size":
                return 42;
            case "message_multi_operations_more":
                return 8;
            default:
                // Unlisted keys report 0. This includes keys absent from the switch, such as
                // mf_tabs_tab_width2 and categories_last_open.
                return 0;
        }
    }

    // Clears the stored value and returns the key's default.
    public static String getStringDefault(String key) {
        // Deletes the key before choosing the answer, the same order as the other default helpers.
        removePreference(key);
        switch (key) {
            case "telegram_dir":
                return "Telegram";
            case "appearance_font_normal":
            case "appearance_font_mono":
                return "asset://fonts/custom/iran-sans-l.ttf";
            case "appearance_font_bold":
            case "appearance_font_italic":
                return "CREATE";
            case "appearance_font_drawing":
                return "DEF";
        }
        // Keys not listed, such as hidden_fake_name or the sound paths, return null, which is also
        // their loadSettings fallback.
        return null;
    }

    /**
     * Removes stored keys only and never reloads. Each section block mirrors the block with the
     * same name in loadSettings, and a caller runs loadSettings for that section afterwards to
     * refresh the fields.
     */
    public static void resetSection(String key, boolean reset_default) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        SharedPreferences.Editor editor = preferences.edit();

        // Section names compare case-insensitively, and reset_default enters every block. A null
        // key with reset_default false matches nothing, because equalsIgnoreCase(null) is false,
        // and only an empty edit is committed.
        if (reset_default || "general".equalsIgnoreCase(key)) {
            editor.remove("boost_download_speed");
            editor.remove("boost_upload_speed");
            editor.remove("time_with_seconds");
            editor.remove("appearance_font_normal");
            editor.remove("appearance_font_bold");
            editor.remove("appearance_font_italic");
            editor.remove("appearance_font_mono");
            editor.remove("appearance_font_drawing");

            editor.remove("appearance_animation_type");

            editor.remove("icon");
            editor.remove("icon_notification");
            editor.remove("appearance_screen_layout");
            editor.remove("persian_date");
            editor.remove("show_passcode_background");
            editor.remove("scratch_number");
            editor.remove("tablet_mode");
            editor.remove("disable_call_settings");

            editor.remove("online_indicator");
            editor.remove("user_avatar_open");
            editor.remove("group_avatar_open");
        }

        if (reset_default || "main_page".equalsIgnoreCase(key)) {
            editor.remove("hide_contacts_from_chat_list");
            editor.remove("main_page_show_downloads");
            editor.remove("main_page_show_stories");
            editor.remove("tabs_hide_local");
            editor.remove("tabs_show_in_archived_chats");
            editor.remove("topic_show_group_as_messages");
            editor.remove("topics_show_bar");
            editor.remove("main_page_icons_more");

            editor.remove("main_page_title");
            editor.remove("main_page_title_decoration");
            editor.remove("main_page_avatar_instead_menu");

            editor.remove("tabs_show");
            editor.remove("tabs_default2");
            editor.remove("tabs_display_style");
            editor.remove("tabs_tab_style");
            editor.remove("tabs_tab_width2");
            editor.remove("tabs_margin");
            editor.remove("tabs_hide_on_scroll");
            editor.remove("tabs_infinite_swipe");
            editor.remove("tabs_reverse_direction");
            editor.remove("tabs_height");
            editor.remove("tabs_badge_enabled");
            editor.remove("tabs_badge_type");
            editor.remove("tabs_badge_count_dialogs");
            editor.remove("tabs_fill_selected");

            editor.remove("actionbar_shadow_1");
            editor.remove("categories_sort_type");
            editor.remove("categories_default");
            editor.remove("dialog_operations_more");
            editor.remove("chat_preview_type2");
            editor.remove("chat_preview_vibrate");
            editor.remove("show_cleared_history");
            editor.remove("swipe_change_tabs");
            editor.remove("swipe_open_menu");
            editor.remove("swipe_archive_chat");
            editor.remove("show_archive_in_tabs");
            editor.remove("show_chat_type_icon");
            editor.remove("tabs_badge_size");
            editor.remove("dialogs_avatar_radius");
            editor.remove("dialogs_avatar_size");
            editor.remove("dialogs_avatar_margin");

            editor.remove("tabs_last_tab");
            editor.remove("tabs_sort_unread2");
            editor.remove("categories_last_open");
        }

        if (reset_default || "chat".equalsIgnoreCase(key)) {
            editor.remove("chat_back_effect");
            editor.remove("chat_disable_theme_mod");
            editor.remove("chat_dont_send_greeting");
            editor.remove("chat_jump_next_channel");
            editor.remove("chat_pinch_to_resize_text");
            editor.remove("chat_round_video_quality");
            editor.remove("chat_voice_record_quality");
            editor.remove("dont_download_next_music");
            editor.remove("dont_play_next_music");
            editor.remove("emoji_hide_animated_tab");
            editor.remove("short_messages_dialog_types");
            editor.remove("show_anonymous_posting");
            editor.remove("show_bot_icon");
            editor.remove("show_painting_icon");
            editor.remove("show_reactions_in_menu");
            editor.remove("text_link_markdown");
            editor.remove("show_chat_extra_icon");
            editor.remove("show_short_member");
            editor.remove("chat_auto_scrolling_title");
            editor.remove("chat_bars_group");
            editor.remove("chat_bars_recent");
            editor.remove("chat_bars_default_open");
            editor.remove("chat_bars_recent_cloud");
            editor.remove("chat_bars_close_when_scroll");
            editor.remove("chat_bars_count");
            editor.remove("chat_bars_group_count");
            editor.remove("chat_bars_dialog_types");
            editor.remove("chat_bars_dialog_status");
            editor.remove("chat_bars_height");
            editor.remove("chat_bars_button_type");
            editor.remove("short_messages_in");
            editor.remove("short_messages_out");
            editor.remove("short_messages_lines");
            editor.remove("short_messages_button_type");
            editor.remove("fav_download_mask");
            editor.remove("download_next_photo");
            editor.remove("in_app_player");
            editor.remove("video_pip_button");
            editor.remove("use_full_width_for_media");
            editor.remove("audio_stop_with_sensor");
            editor.remove("switch_media_tap_edge");
            editor.remove("bubble_style");
            editor.remove("check_style");
            editor.remove("message_menu_style");
            editor.remove("show_share_button");
            editor.remove("show_save_button");
            editor.remove("floating_direct_operations");
            editor.remove("show_floating_date");
            editor.remove("edited_indicator_type");
            editor.remove("show_username_in_group");
            editor.remove("reply_with_swipe");
            editor.remove("reply_with_swipe_vibrate");
            editor.remove("close_chat");
            editor.remove("copy_name");
            editor.remove("chat_contact_avatar");
            editor.remove("chat_own_avatar");
            editor.remove("chat_own_avatar_in_group");
            editor.remove("join_confirmation_alert");
            editor.remove("remove_mute_bar");
            editor.remove("hide_keyboard_on_click");
            editor.remove("send_alert");
            editor.remove("send_link_preview");
            editor.remove("show_drawing_icon");
            editor.remove("show_attach_camera");
            editor.remove("chat_round_video_back_camera");
            editor.remove("chat_stop_music_when_record");
            editor.remove("image_quality");
            editor.remove("image_quality_old");
            editor.remove("image_dimension");
            editor.remove("message_beautifier2");
            editor.remove("show_fav_emojis");
            editor.remove("big_emoji");
            // The "userconfing" edit is committed here, before the main editor's commit at the end
            // of the method. The two SharedConfig flags are set to false at once, so the running
            // app sees the reset without reloading.
            SharedPreferences.Editor userconfig = ApplicationLoader.applicationContext.getSharedPreferences("userconfing", 0).edit();
            userconfig.remove("useSystemEmoji");
            userconfig.remove("allowBigEmoji");
            userconfig.commit();
            SharedConfig.useSystemEmoji = false;
            SharedConfig.allowBigEmoji = false;
            editor.remove("chat_avatar_radius");
            editor.remove("chat_avatar_size");
            editor.remove("chat_avatar_margin");
            editor.remove("chat_text_input_size");
            editor.remove("message_multi_operations_more");
        }

        if (reset_default || "voice_changer".equalsIgnoreCase(key)) {
            editor.remove("voice_changer_type");
            editor.remove("voice_changer_transpose_semitone");
            editor.remove("voice_changer_speed");
        }

        if (reset_default || "forward".equalsIgnoreCase(key)) {
            editor.remove("mf_tabs_hide_local");
            editor.remove("multi_choice_forward");
            editor.remove("multi_choice_forward_confirm");
            editor.remove("drawing_multi_forward");
            editor.remove("mass_send_count");

            editor.remove("mf_tabs_show");
            editor.remove("mf_tabs_default2");
            editor.remove("mf_tabs_tab_style");
            editor.remove("mf_tabs_tab_width2");
            editor.remove("mf_tabs_margin");
            editor.remove("mf_tabs_swipe");
            editor.remove("mf_tabs_infinite_swipe");
            editor.remove("mf_tabs_reverse_direction");
            editor.remove("mf_category_button");
            editor.remove("mf_contact_tab");
            editor.remove("mf_tabs_last_tab");
            editor.remove("default_mf_quote");
            editor.remove("default_mf_keep_caption");
        }

        if (reset_default || "profile".equalsIgnoreCase(key)) {
            editor.remove("hide_shared_media_section");
        }

        if (reset_default || "contacts".equalsIgnoreCase(key)) {
            editor.remove("separate_mutual_contacts");
        }

        if (reset_default || "main_menu".equalsIgnoreCase(key)) {

            editor.remove("main_menu_title_decoration");
            editor.remove("main_menu_icons_style");
            editor.remove("main_menu_show_version");
        }

        if (reset_default || "storage".equalsIgnoreCase(key)) {

            editor.remove("telegram_dir");
            editor.remove("keep_original_file_name");
        }

        if (reset_default || "notifications".equalsIgnoreCase(key)) {

            editor.remove("notifications_invert");
            editor.remove("notifications_inline_direct_reply");
            editor.remove("notifications_direct_reply");
            editor.remove("notifications_direct_read");
            editor.remove("notifications_popup_read");
        }

        if (reset_default || "toast_notifications".equalsIgnoreCase(key)) {

            editor.remove("toast_notifications_types");
            editor.remove("toast_notifications_no_group_typing");
            editor.remove("toast_notifications_only_fav");
            editor.remove("toast_notifications_override_when_playing");
            editor.remove("toast_notifications_bottom");
            editor.remove("toast_notifications_text_color");
            editor.remove("toast_notifications_back_color");
            editor.remove("toast_notifications_position");
            editor.remove("toast_notifications_size");
            editor.remove("toast_notifications_padding");
            editor.remove("toast_notifications_transparency");
        }

        if (reset_default || "favorite_messages".equalsIgnoreCase(key)) {
            editor.remove("favorite_messages_unread_first");
            editor.remove("favorite_messages_sort_type");
            editor.remove("favorite_messages_show_button");
        }

        if (reset_default || "contact_changes".equalsIgnoreCase(key)) {
            editor.remove("contact_changes_unread_first");
            editor.remove("contact_changes_default_show_type");
            editor.remove("contact_changes_change_type");
            editor.remove("contact_changes_contact_type");
        }

        if (reset_default || "special_contact".equalsIgnoreCase(key)) {
            editor.remove("special_contact_led");
            editor.remove("special_contact_vibrate");
            editor.remove("special_contact_sound");
            editor.remove("special_contact_sound_path");
        }

        if (reset_default || "multi_account".equalsIgnoreCase(key)) {
            editor.remove("multi_account_show_name_in_title");
            editor.remove("multi_account_sort_type");
            editor.remove("multi_account_numbering_list");

            editor.remove("multi_account_max_active_count");
            editor.remove("multi_account_start_active_count");
        }

        // Only text and pattern display flags are removed here. The stored key type, fingerprint
        // flag, salt, key and pattern size survive a section reset.
        if (reset_default || "lock_chats".equalsIgnoreCase(key)) {
            editor.remove("lock_chats_text_enable");
            editor.remove("lock_chats_pattern_vibrate");
            editor.remove("lock_chats_pattern_hidden");
            editor.remove("lock_chats_pattern_hide_error");
        }

        // hidden_key_type, hidden_key_use_fingerprint, hidden_key_salt, hidden_key and
        // hidden_pattern_size are not in this list, so the stored passcode survives.
        if (reset_default || "hidden".equalsIgnoreCase(key)) {
            editor.remove("hidden_fake_name");
            editor.remove("hidden_access_mode");
            editor.remove("hidden_passcode_mode");

            editor.remove("hidden_pattern_vibrate");
            editor.remove("hidden_pattern_hidden");
            editor.remove("hidden_pattern_hide_error");

            editor.remove("hidden_show_in_forward");
            editor.remove("hidden_show_notification");
            editor.remove("hidden_led");
            editor.remove("hidden_vibrate");
            editor.remove("hidden_sound");
            editor.remove("hidden_sound_path");
            editor.remove("hidden_without_password");
        }

        // The hidden-accounts key, salt, type, fingerprint flag and pattern size are not removed
        // here, which keeps the stored passcode that saveHiddenAccountsKey wrote.
        if (reset_default || "hidden_accounts".equalsIgnoreCase(key)) {
            editor.remove("hidden_accounts_hide_on_back");
            editor.remove("hidden_accounts_pattern_vibrate");
            editor.remove("hidden_accounts_pattern_hidden");
            editor.remove("hidden_accounts_pattern_hide_error");

            editor.remove("hidden_accounts_without_password");
            editor.remove("hidden_accounts_show_notification");
        }

        if (reset_default || "anti_advertise".equalsIgnoreCase(key)) {

            editor.remove("ad_blocker_enable");
            editor.remove("ad_blocker_type");
            editor.remove("ad_blocker_block_notify");

            // Clears the whole "ad_blocker" file and commits immediately, independent of the main
            // editor's commit.
            SharedPreferences config = ApplicationLoader.applicationContext.getSharedPreferences("ad_blocker", 0);
            config.edit().clear().commit();
        }

        if (reset_default || "proxy".equalsIgnoreCase(key)) {
            editor.remove("proxy_smart_selection");
            editor.remove("proxy_sort_type");
        }

        if (reset_default || "timeline".equalsIgnoreCase(key)) {
            editor.remove("timeline_add_to_chats");
            editor.remove("timeline_direction");
            editor.remove("timeline_default_type");
            editor.remove("hashtags_add_to_chats");
            editor.remove("hashtags_direction");
            editor.remove("hashtags_sort_type");
        }

        // These keys are removed only on a full reset, matching the extra block at the end of
        // loadSettings.
        if (reset_default) {

            editor.remove("privacy_disable_secret");

            editor.remove("history_chat_remove_replace_link_type");

            editor.remove("download_manager_default");

            editor.remove("fav_emoji");

            editor.remove("night_mode_enabled");
        }

        // Every removal from "telegraph" is applied in this one synchronous commit.
        editor.commit();
    }

    /**
     * Writes one int with a synchronous commit. No static field changes; call loadSettings for the
     * key's section to reflect it.
     */
    public static void putInt2(String key, int value) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Same pattern as putInt2 for strings. Note that getString in loadSettings uses its fallback
     * only when the key is absent, not when the stored value is empty.
     */
    public static void putString2(String key, String value) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Writes the hidden-accounts passcode fields (hash, salt, type and pattern size) in one commit.
     */
    public static void saveHiddenAccountsKey() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        // Base64.DEFAULT appends a line terminator, and trim strips it. loadSettings trims again
        // before decoding, so the stored form round-trips to the same bytes.
        preferences.edit()
                .putString("hidden_accounts_key", hiddenAccountsKey)
                .putString("hidden_accounts_key_salt", hiddenAccountsKeySaltBytes != null && hiddenAccountsKeySaltBytes.length > 0 ? Base64.encodeToString(hiddenAccountsKeySaltBytes, Base64.DEFAULT).trim() : "")
                .putInt("hidden_accounts_key_type", hiddenAccountsKeyType)
                .putInt("hidden_accounts_pattern_size", hiddenAccountsPatternSize)
                .commit();
    }

    /**
     * Joins the list with commas, the form loadSettings splits for tabs_sort_unread2. An element
     * that itself contains a comma comes back as two elements.
     */
    public static void putStringList(String key, ArrayList<String> value) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        preferences.edit().putString(key, TextUtils.join(",", value)).commit();
    }

    /**
     * Writes one boolean with a synchronous commit. As with the other put helpers, the static
     * field is left as it was.
     */
    public static void putBoolean2(String key, boolean value) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * section may be null when reset_default is true; each block checks reset_default first. A
     * stored value of the wrong type for a key makes the SharedPreferences getter throw
     * ClassCastException.
     */
    public static void loadSettings(String section, boolean reset_default) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);

        if (reset_default || "general".equalsIgnoreCase(section)) {
            boostDownloadSpeed = preferences.getInt("boost_download_speed", 0);
            boostUploadSpeed = preferences.getBoolean("boost_upload_speed", false);
            timeWithSeconds = preferences.getBoolean("time_with_seconds", false);
            fontNormal = preferences.getString("appearance_font_normal", "asset://fonts/custom/iran-sans-l.ttf");
            fontBold = preferences.getString("appearance_font_bold", "CREATE");
            fontItalic = preferences.getString("appearance_font_italic", "CREATE");
            fontMono = preferences.getString("appearance_font_mono", "asset://fonts/custom/iran-sans-l.ttf");
            fontDrawing = preferences.getString("appearance_font_drawing", "DEF");

            animationType = preferences.getInt("appearance_animation_type", 0);

            icon = preferences.getInt("icon", 0);
            iconNotification = preferences.getInt("icon_notification", 0);
            screenLayout = preferences.getInt("appearance_screen_layout", 0);
            persianDate = preferences.getBoolean("persian_date", false);
            showPasscodeBackground = preferences.getBoolean("show_passcode_background", false);
            scratchNumber = preferences.getBoolean("scratch_number", false);
            tabletMode = preferences.getBoolean("tablet_mode", true);
            // -1 means no build has stamped the file yet. migrateOldSettings writes the value this
            // reads.
            buildVersion = preferences.getInt("build_version", -1);
            disableCallSettings = preferences.getBoolean("disable_call_settings", false);

            onlineIndicator = preferences.getBoolean("online_indicator", true);
            userAvatarOpen = preferences.getInt("user_avatar_open", 1);
            groupAvatarOpen = preferences.getInt("group_avatar_open", 1);
        }

        if (reset_default || "main_page".equalsIgnoreCase(section)) {
            hideContactsFromChatList = preferences.getBoolean("hide_contacts_from_chat_list", false);
            mainPageShowDownloads = preferences.getBoolean("main_page_show_downloads", false);
            mainPageShowStories = preferences.getBoolean("main_page_show_stories", true);
            tabsHideLocal = preferences.getBoolean("tabs_hide_local", false);
            tabsShowInArchivedChats = preferences.getBoolean("tabs_show_in_archived_chats", true);
            topicShowGroupAsMessages = preferences.getBoolean("topic_show_group_as_messages", false);
            topicsShowBar = preferences.getBoolean("topics_show_bar", true);
            mainPageIconsMore = preferences.getInt("main_page_icons_more", 4);

            mainPageTitle = preferences.getInt("main_page_title", 1);
            mainPageTitleDecoration = preferences.getInt("main_page_title_decoration", 0);
            mainPageAvatarInsteadMenu = preferences.getInt("main_page_avatar_instead_menu", 1);

            tabsShow = preferences.getBoolean("tabs_show", true);
            tabsDefault = preferences.getInt("tabs_default2", -1);
            tabsDisplayStyle = preferences.getInt("tabs_display_style", 0);
            tabsTabStyle = preferences.getInt("tabs_tab_style", 0);
            tabsTabWidth = preferences.getInt("tabs_tab_width2", 1);
            tabsMargin = preferences.getInt("tabs_margin", 16);
            tabsHideOnScroll = preferences.getBoolean("tabs_hide_on_scroll", true);
            tabsInfiniteSwipe = preferences.getBoolean("tabs_infinite_swipe", true);
            tabsReverseDirection = preferences.getBoolean("tabs_reverse_direction", false);
            tabsHeight = preferences.getInt("tabs_height", 44);
            tabsBadgeEnabled = preferences.getBoolean("tabs_badge_enabled", true);
            tabsBadgeType = preferences.getInt("tabs_badge_type", 0);
            tabsBadgeCountDialogs = preferences.getBoolean("tabs_badge_count_dialogs", false);
            tabsFillSelected = preferences.getBoolean("tabs_fill_selected", true);

            actionbarShadow = preferences.getBoolean("actionbar_shadow_1", true);
            categoriesSortType = preferences.getInt("categories_sort_type", 0);
            categoriesDefault = preferences.getInt("categories_default", -3);
            dialogOperationsMore = preferences.getInt("dialog_operations_more", 4);
            chatPreviewType = preferences.getInt("chat_preview_type2", 4);
            chatPreviewVibrate = preferences.getBoolean("chat_preview_vibrate", true);
            showClearedHistory = preferences.getBoolean("show_cleared_history", true);
            swipeChangeTabs = preferences.getBoolean("swipe_change_tabs", true);
            swipeOpenMenu = preferences.getBoolean("swipe_open_menu", true);
            swipeArchiveChat = preferences.getBoolean("swipe_archive_chat", true);
            showArchiveInTabs = preferences.getBoolean("show_archive_in_tabs", true);
            showChatTypeIcon = preferences.getBoolean("show_chat_type_icon", true);
            tabsBadgeSize = preferences.getInt("tabs_badge_size", 13);
            dialogsAvatarRadius = preferences.getInt("dialogs_avatar_radius", 28);
            dialogsAvatarSize = preferences.getInt("dialogs_avatar_size", 54);
            dialogsAvatarMargin = preferences.getInt("dialogs_avatar_margin", 10);

            tabsLastTab = preferences.getInt("tabs_last_tab", 10000);
            // Always builds a fresh list, so references other code kept to the previous list stop
            // reflecting the stored order after a reload.
            tabsSortUnread = new ArrayList<>(Arrays.asList(preferences.getString("tabs_sort_unread2", "").split(",")));
            categoriesLastOpen = preferences.getInt("categories_last_open", -2);
        }

        if (reset_default || "chat".equalsIgnoreCase(section)) {
            chatBackEffect = preferences.getInt("chat_back_effect", 0);
            chatDisableThemeMod = preferences.getBoolean("chat_disable_theme_mod", false);
            chatDontSendGreeting = preferences.getBoolean("chat_dont_send_greeting", false);
            chatJumpNextChannel = preferences.getBoolean("chat_jump_next_channel", true);
            chatPinchToResizeText = preferences.getBoolean("chat_pinch_to_resize_text", true);
            chatRoundVideoQuality = preferences.getInt("chat_round_video_quality", 1);
            chatVoiceRecordQuality = preferences.getInt("chat_voice_record_quality", 0);
            dontDownloadNextMusic = preferences.getBoolean("dont_download_next_music", false);
            dontPlayNextMusic = preferences.getBoolean("dont_play_next_music", false);
            emojiHideAnimatedTab = preferences.getBoolean("emoji_hide_animated_tab", false);
            shortMessagesDialogTypes = preferences.getInt("short_messages_dialog_types", 47);
            showAnonymousPosting = preferences.getBoolean("show_anonymous_posting", true);
            showBotIcon = preferences.getBoolean("show_bot_icon", true);
            showPaintingIcon = preferences.getBoolean("show_painting_icon", true);
            showReactionsInMenu = preferences.getBoolean("show_reactions_in_menu", true);
            textLinkMarkdown = preferences.getBoolean("text_link_markdown", false);
            showChatExtraIcon = preferences.getInt("show_chat_extra_icon", 2);
            showShortMember = preferences.getBoolean("show_short_member", false);
            chatAutoScrollingTitle = preferences.getBoolean("chat_auto_scrolling_title", true);
            chatBarsGroup = preferences.getBoolean("chat_bars_group", true);
            chatBarsRecent = preferences.getBoolean("chat_bars_recent", true);
            chatBarsDefaultOpen = preferences.getBoolean("chat_bars_default_open", false);
            chatBarsRecentCloud = preferences.getBoolean("chat_bars_recent_cloud", true);
            chatBarsCloseWhenScroll = preferences.getBoolean("chat_bars_close_when_scroll", true);
            chatBarsCount = preferences.getInt("chat_bars_count", 100);
            chatBarsGroupCount = preferences.getInt("chat_bars_group_count", 100);
            chatBarsDialogTypes = preferences.getInt("chat_bars_dialog_types", 31);
            chatBarsDialogStatus = preferences.getInt("chat_bars_dialog_status", 7);
            chatBarsHeight = preferences.getInt("chat_bars_height", 80);
            chatBarsButtonType = preferences.getInt("chat_bars_button_type", 0);

            shortMessagesIn = preferences.getBoolean("short_messages_in", true);
            shortMessagesOut = preferences.getBoolean("short_messages_out", true);
            shortMessagesLines = preferences.getInt("short_messages_lines", 5);
            shortMessagesButtonType = preferences.getInt("short_messages_button_type", 0);

            favDownloadMask = preferences.getInt("fav_download_mask", 0);
            downloadNextPhoto = preferences.getBoolean("download_next_photo", false);
            inAppPlayer = preferences.getBoolean("in_app_player", true);
            videoPipButton = preferences.getBoolean("video_pip_button", true);
            useFullWidthForMedia = preferences.getBoolean("use_full_width_for_media", true);
            audioStopWithSensor = preferences.getBoolean("audio_stop_with_sensor", true);
            switchMediaTapEdge = preferences.getBoolean("switch_media_tap_edge", false);
            bubbleStyle = preferences.getInt("bubble_style", 0);

            checkStyle = preferences.getInt("check_style", 0);

            messageMenuStyle = preferences.getInt("message_menu_style", 1);

            showShareButton = preferences.getInt("show_share_button", 30);
            showSaveButton = preferences.getInt("show_save_button", 31);
            floatingDirectOperations = preferences.getBoolean("floating_direct_operations", true);
            showFloatingDate = preferences.getBoolean("show_floating_date", true);

            editedIndicatorType = preferences.getInt("edited_indicator_type", 1);
            showUsernameInGroup = preferences.getBoolean("show_username_in_group", false);
            replyWithSwipe = preferences.getBoolean("reply_with_swipe", true);
            replyWithSwipeVibrate = preferences.getBoolean("reply_with_swipe_vibrate", true);

            closeChat = preferences.getBoolean("close_chat", false);
            copyName = preferences.getBoolean("copy_name", false);
            chatContactAvatar = preferences.getBoolean("chat_contact_avatar", false);
            chatOwnAvatar = preferences.getBoolean("chat_own_avatar", false);
            chatOwnAvatarInGroup = preferences.getBoolean("chat_own_avatar_in_group", false);
            joinConfirmationAlert = preferences.getBoolean("join_confirmation_alert", true);
            removeMuteBar = preferences.getBoolean("remove_mute_bar", false);
            hideKeyboardOnClick = preferences.getBoolean("hide_keyboard_on_click", false);

            sendAlert = preferences.getInt("send_alert", 25);
            sendLinkPreview = preferences.getBoolean("send_link_preview", true);

            showDrawingIcon = preferences.getBoolean("show_drawing_icon", true);
            showAttachCamera = preferences.getBoolean("show_attach_camera", true);
            chatRoundVideoBackCamera = preferences.getBoolean("chat_round_video_back_camera", false);
            chatStopMusicWhenRecord = preferences.getBoolean("chat_stop_music_when_record", true);

            imageQuality = preferences.getInt("image_quality", 87);
            imageQualityOld = preferences.getInt("image_quality_old", 87);
            imageDimension = preferences.getInt("image_dimension", 1280);

            messageBeautifier = preferences.getInt("message_beautifier2", 0);
            showFavEmojis = preferences.getBoolean("show_fav_emojis", true);
            bigEmoji = preferences.getBoolean("big_emoji", false);
            chatAvatarRadius = preferences.getInt("chat_avatar_radius", 21);
            chatAvatarSize = preferences.getInt("chat_avatar_size", 42);
            chatAvatarMargin = preferences.getInt("chat_avatar_margin", 6);
            chatTextInputSize = preferences.getInt("chat_text_input_size", 18);
            messageMultiOperationsMore = preferences.getInt("message_multi_operations_more", 8);
        }

        if (reset_default || "voice_changer".equalsIgnoreCase(section)) {
            voiceChangerType = preferences.getInt("voice_changer_type", 0);
            voiceChangerTransposeSemitone = preferences.getInt("voice_changer_transpose_semitone", 5);
            voiceChangerSpeed = preferences.getInt("voice_changer_speed", 2);
        }

        if (reset_default || "forward".equalsIgnoreCase(section)) {
            mfTabsHideLocal = preferences.getBoolean("mf_tabs_hide_local", false);
            multiChoiceForward = preferences.getBoolean("multi_choice_forward", true);
            multiChoiceForwardConfirm = preferences.getBoolean("multi_choice_forward_confirm", false);
            drawingMultiForward = preferences.getBoolean("drawing_multi_forward", true);
            massSendCount = preferences.getInt("mass_send_count", 5);

            mfTabsShow = preferences.getBoolean("mf_tabs_show", true);
            mfTabsDefault = preferences.getInt("mf_tabs_default2", -1);
            mfTabsTabStyle = preferences.getInt("mf_tabs_tab_style", 0);
            mfTabsTabWidth = preferences.getInt("mf_tabs_tab_width2", 0);
            mfTabsMargin = preferences.getInt("mf_tabs_margin", 16);
            mfTabsSwipe = preferences.getBoolean("mf_tabs_swipe", true);
            mfTabsInfiniteSwipe = preferences.getBoolean("mf_tabs_infinite_swipe", true);
            mfTabsReverseDirection = preferences.getBoolean("mf_tabs_reverse_direction", false);
            mfCategoryButton = preferences.getBoolean("mf_category_button", true);
            mfContactTab = preferences.getBoolean("mf_contact_tab", true);
            mfTabsLastTab = preferences.getInt("mf_tabs_last_tab", 10000);
            defaultMfQuote = preferences.getBoolean("default_mf_quote", true);
            defaultMfKeepCaption = preferences.getBoolean("default_mf_keep_caption", true);
        }

        if (reset_default || "profile".equalsIgnoreCase(section)) {
            hideSharedMediaSection = preferences.getBoolean("hide_shared_media_section", false);
        }

        if (reset_default || "contacts".equalsIgnoreCase(section)) {
            separateMutualContacts = preferences.getBoolean("separate_mutual_contacts", true);
        }

        if (reset_default || "main_menu".equalsIgnoreCase(section)) {
            mainMenuTitleDecoration = preferences.getInt("main_menu_title_decoration", 0);
            mainMenuIconsStyle = preferences.getInt("main_menu_icons_style", 0);
            mainMenuShowVersion = preferences.getBoolean("main_menu_show_version", true);
        }

        if (reset_default || "storage".equalsIgnoreCase(section)) {
            telegramDir = preferences.getString("telegram_dir", "Telegram");
            keepOriginalFileName = preferences.getBoolean("keep_original_file_name", false);
        }

        if (reset_default || "notifications".equalsIgnoreCase(section)) {
            notificationsInvert = preferences.getBoolean("notifications_invert", true);
            notificationsInlineDirectReply = preferences.getBoolean("notifications_inline_direct_reply", true);
            notificationsDirectReply = preferences.getBoolean("notifications_direct_reply", true);
            notificationsDirectRead = preferences.getBoolean("notifications_direct_read", true);
            notificationsPopupRead = preferences.getBoolean("notifications_popup_read", false);
        }

        if (reset_default || "toast_notifications".equalsIgnoreCase(section)) {
            toastNotificationsTypes = preferences.getInt("toast_notifications_types", 0);
            toastNotificationsNoGroupTyping = preferences.getBoolean("toast_notifications_no_group_typing", false);
            toastNotificationsOnlyFav = preferences.getBoolean("toast_notifications_only_fav", false);
            toastNotificationsOverrideWhenPlaying = preferences.getBoolean("toast_notifications_override_when_playing", false);
            toastNotificationsBottom = preferences.getBoolean("toast_notifications_bottom", false);
            toastNotificationsTextColor = preferences.getInt("toast_notifications_text_color", 0xFFFFFFFF);
            toastNotificationsBackColor = preferences.getInt("toast_notifications_back_color", 0x88000000);
            toastNotificationsPosition = preferences.getInt("toast_notifications_position", 1);
            toastNotificationsSize = preferences.getInt("toast_notifications_size", 13);
            toastNotificationsPadding = preferences.getInt("toast_notifications_padding", 0);
            toastNotificationsTransparency = preferences.getInt("toast_notifications_transparency", 100);
            preferences.getInt("toast_notifications_dialog_collection_type", 0);
        }

        if (reset_default || "favorite_messages".equalsIgnoreCase(section)) {
            favoriteMessagesUnreadFirst = preferences.getBoolean("favorite_messages_unread_first", true);
            favoriteMessagesSortType = preferences.getInt("favorite_messages_sort_type", 0);
            favoriteMessagesShowButton = preferences.getInt("favorite_messages_show_button", 31);
        }

        if (reset_default || "contact_changes".equalsIgnoreCase(section)) {
            contactChangesUnreadFirst = preferences.getBoolean("contact_changes_unread_first", true);
            contactChangesDefaultShowType = preferences.getInt("contact_changes_default_show_type", 0);
            contactChangesChangeType = preferences.getInt("contact_changes_change_type", 0x7F);
            contactChangesContactType = preferences.getInt("contact_changes_contact_type", 0);
        }

        if (reset_default || "special_contact".equalsIgnoreCase(section)) {
            specialContactLed = preferences.getInt("special_contact_led", 0xFF00FF00);
            specialContactVibrate = preferences.getInt("special_contact_vibrate", 0);
            specialContactSound = preferences.getString("special_contact_sound", null);
            specialContactSoundPath = preferences.getString("special_contact_sound_path", null);
        }

        if (reset_default || "multi_account".equalsIgnoreCase(section)) {
            multiAccountShowNameInTitle = preferences.getBoolean("multi_account_show_name_in_title", false);
            multiAccountSortType = preferences.getBoolean("multi_account_sort_type", true);
            multiAccountNumberingList = preferences.getBoolean("multi_account_numbering_list", false);

            multiAccountMaxActiveCount = preferences.getInt("multi_account_max_active_count", 10);
            multiAccountStartActiveCount = preferences.getInt("multi_account_start_active_count", 10);
        }

        if (reset_default || "lock_chats".equalsIgnoreCase(section)) {
            lockChatsKeyType = preferences.getInt("lock_chats_key_type", 0);
            lockChatsTextEnable = preferences.getBoolean("lock_chats_text_enable", true);
            lockChatsKeyUseFingerprint = preferences.getBoolean("lock_chats_key_use_fingerprint", true);
            // Trimming lets a salt written with a trailing line terminator decode. A malformed
            // stored string makes Base64.decode throw IllegalArgumentException out of
            // loadSettings.
            lockChatsKeySalt = preferences.getString("lock_chats_key_salt", "").trim();
            if (lockChatsKeySalt.length() > 0) {
                lockChatsKeySaltBytes = Base64.decode(lockChatsKeySalt, android.util.Base64.DEFAULT);
            } else {
                lockChatsKeySaltBytes = new byte[0];
            }
            // Falls back to the empty string, never null, so callers can test length without a
            // null check.
            lockChatsKey = preferences.getString("lock_chats_key", "");
            lockChatsPatternVibrate = preferences.getBoolean("lock_chats_pattern_vibrate", true);
            lockChatsPatternHidden = preferences.getBoolean("lock_chats_pattern_hidden", false);
            lockChatsPatternHideError = preferences.getBoolean("lock_chats_pattern_hide_error", false);
            lockChatsPatternSize = preferences.getInt("lock_chats_pattern_size", 3);
        }

        if (reset_default || "hidden".equalsIgnoreCase(section)) {
            hiddenFakeName = preferences.getString("hidden_fake_name", null);
            hiddenAccessMode = preferences.getInt("hidden_access_mode", 0);
            hiddenPasscodeMode = preferences.getBoolean("hidden_passcode_mode", false);

            hiddenKeyType = preferences.getInt("hidden_key_type", 0);
            hiddenKeyUseFingerprint = preferences.getBoolean("hidden_key_use_fingerprint", true);
            // Same salt handling as lock_chats: trim, then decode, or use an empty array when
            // nothing is stored.
            hiddenKeySalt = preferences.getString("hidden_key_salt", "").trim();
            if (hiddenKeySalt.length() > 0) {
                hiddenKeySaltBytes = Base64.decode(hiddenKeySalt, android.util.Base64.DEFAULT);
            } else {
                hiddenKeySaltBytes = new byte[0];
            }
            hiddenKey = preferences.getString("hidden_key", "");
            hiddenPatternVibrate = preferences.getBoolean("hidden_pattern_vibrate", true);
            hiddenPatternHidden = preferences.getBoolean("hidden_pattern_hidden", false);
            hiddenPatternHideError = preferences.getBoolean("hidden_pattern_hide_error", false);
            hiddenPatternSize = preferences.getInt("hidden_pattern_size", 3);

            hiddenShowInForward = preferences.getBoolean("hidden_show_in_forward", false);
            hiddenShowNotification = preferences.getBoolean("hidden_show_notification", true);
            hiddenLed = preferences.getInt("hidden_led", 0xFF00FF00);
            hiddenVibrate = preferences.getInt("hidden_vibrate", 0);
            hiddenSound = preferences.getString("hidden_sound", null);
            hiddenSoundPath = preferences.getString("hidden_sound_path", null);

            hiddenWithoutPassword = preferences.getBoolean("hidden_without_password", false);
        }

        if (reset_default || "hidden_accounts".equalsIgnoreCase(section)) {
            hiddenAccountsHideOnBackground = preferences.getBoolean("hidden_accounts_hide_on_back", false);
            hiddenAccountsKeyType = preferences.getInt("hidden_accounts_key_type", 0);
            hiddenAccountsKeyUseFingerprint = preferences.getBoolean("hidden_accounts_key_use_fingerprint", true);
            // This salt is the one saveHiddenAccountsKey writes. After a save, reloading this
            // section gives back equal salt bytes.
            hiddenAccountsKeySalt = preferences.getString("hidden_accounts_key_salt", "").trim();
            if (hiddenAccountsKeySalt.length() > 0) {
                hiddenAccountsKeySaltBytes = Base64.decode(hiddenAccountsKeySalt, android.util.Base64.DEFAULT);
            } else {
                hiddenAccountsKeySaltBytes = new byte[0];
            }
            hiddenAccountsKey = preferences.getString("hidden_accounts_key", "");
            hiddenAccountsPatternVibrate = preferences.getBoolean("hidden_accounts_pattern_vibrate", true);
            hiddenAccountsPatternHidden = preferences.getBoolean("hidden_accounts_pattern_hidden", false);
            hiddenAccountsPatternHideError = preferences.getBoolean("hidden_accounts_pattern_hide_error", false);
            hiddenAccountsPatternSize = preferences.getInt("hidden_accounts_pattern_size", 3);

            hiddenAccountsWithoutPassword = preferences.getBoolean("hidden_accounts_without_password", false);

            hiddenAccountsShowNotification = preferences.getBoolean("hidden_accounts_show_notification", false);
        }

        if (reset_default || "anti_advertise".equalsIgnoreCase(section)) {
            adBlockerEnable = preferences.getBoolean("ad_blocker_enable", true);
            adBlockerType = preferences.getInt("ad_blocker_type", 0);
            adBlockerBlockNotify = preferences.getBoolean("ad_blocker_block_notify", true);
        }

        if (reset_default || "proxy".equalsIgnoreCase(section)) {
            proxySmartSelection = preferences.getBoolean("proxy_smart_selection", false);
            proxySortType = preferences.getInt("proxy_sort_type", 0);
        }

        if (reset_default || "timeline".equalsIgnoreCase(section)) {
            timelineAddToChats = preferences.getBoolean("timeline_add_to_chats", false);
            timelineDirection = preferences.getInt("timeline_direction", 0);
            timelineDefaultType = preferences.getInt("timeline_default_type", 0);
            hashtagsAddToChats = preferences.getBoolean("hashtags_add_to_chats", false);
            hashtagsDirection = preferences.getInt("hashtags_direction", 0);
            hashtagsSortType = preferences.getInt("hashtags_sort_type", 0);
        }

        // Only a full reload reaches this block, so these fields keep their values after a
        // single-section loadSettings call.
        if (reset_default) {
            privacyDisableSecret = preferences.getBoolean("privacy_disable_secret", false);
            historyChatRemoveReplaceLinkType = preferences.getInt("history_chat_remove_replace_link_type", 3);
            downloadManagerDefault = preferences.getInt("download_manager_default", 1);
            favEmoji = preferences.getString("fav_emoji", "");
            nightModeEnabled = preferences.getBoolean("night_mode_enabled", false);
        }
    }

    /**
     * Run once per start, before the fields are used. Each threshold block below applies only to
     * data stamped by an older build, and blocks run in ascending order, so very old data passes
     * through all three.
     */
    public static void migrateOldSettings() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", 0);
        SharedPreferences.Editor editor = preferences.edit();

        // Falls back to the older update_alert key when build_version is missing. Whatever it
        // finds, including -1, is stamped into build_version at once.
        int configBuild = preferences.getInt("build_version", -1);
        if (configBuild == -1) {
            configBuild = preferences.getInt("update_alert", -1);
            editor.putInt("build_version", configBuild);
            editor.commit();
        }

        // -1 means neither key existed, as in a fresh install. In that case every migration is
        // skipped and only the final stamp and load run.
        if (configBuild != -1) {
            if (configBuild < 1358) {
                // Removes this key from the data older than threshold 1358 before the remaining
                // renames in this block.
                editor.remove("main_page_icons");

                // This local shadows the static icon field, which is only set later by the final
                // loadSettings call.
                int icon = preferences.getInt("icon", 0);
                for (int i = 0; i < 12; i++) {
                    try {
                        PackageManager pm = ApplicationLoader.applicationContext.getPackageManager();
                        String packageName = ApplicationLoader.applicationContext.getPackageName();
                        // Exactly one alias, the one whose index equals the stored icon, ends up
                        // enabled. DONT_KILL_APP keeps the process alive while the states change.
                        pm.setComponentEnabledSetting(new ComponentName(packageName, "org.telegram.ui.LaunchActivityIcn" + i), i == icon ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    } catch (Exception e) {
                        // On the first failure the stored icon is dropped and the loop stops, so
                        // later aliases keep their previous state.
                        editor.remove("icon");
                        break;
                    }
                }

                // Renames users to accounts, but an existing accounts value wins and the old users
                // data is simply removed.
                if (preferences.contains("users")) {
                    if (!preferences.contains("accounts")) {
                        editor.putString("accounts", preferences.getString("users", "[]"));
                    }
                    editor.remove("users");
                }
                if (preferences.contains("user_last_id")) {
                    // Copies user_last_id into accounts_last_id. The count-file step below reads
                    // accounts_last_id and stores it plus one.
                    editor.putInt("accounts_last_id", preferences.getInt("user_last_id", 0));
                    editor.remove("user_last_id");
                }

                if (preferences.contains("special_mode")) {
                    editor.putBoolean("special_contacts_service", preferences.getBoolean("special_mode", false));
                    editor.remove("special_mode");
                }
                if (preferences.contains("show_bookmark_button")) {
                    editor.putInt("favorite_messages_show_button", preferences.getInt("show_bookmark_button", 31));
                    editor.remove("show_bookmark_button");
                }
                // Removes chat_preview_enable only when it is true; a stored false stays in place.
                if (preferences.contains("chat_preview_enable") && preferences.getBoolean("chat_preview_enable", false)) {
                    editor.remove("chat_preview_enable");
                }

                // Committed before reading "accounts" below, so the renamed value is already
                // visible to getString.
                editor.commit();

                // Selects between file-name prefixes with and without a dash. With the flag set,
                // account 3 uses "userconfing-3"; without it, "userconfing3".
                boolean uprefsName = preferences.getBoolean("upgrade_prefs_name", false);
                ArrayList<Integer> accountIds = new ArrayList<>();
                try {
                    JSONArray accounts = new JSONArray(preferences.getString("accounts", "[]"));
                    for (int i = 0; i < accounts.length(); i++) {
                        // id stays -1 if the entry is not a JSON object or has no id, and such
                        // entries are skipped by the test below.
                        int id = -1;
                        boolean syncContacts = true;
                        String displayName = null;
                        try {
                            JSONObject jo = accounts.getJSONObject(i);
                            id = jo.optInt("id", -1);
                            syncContacts = jo.optBoolean("sync", true);
                            displayName = jo.optString("name", null);
                        } catch (Exception e) {
                            FileLog.e(e);
                        }
                        if (id > -1) {
                            accountIds.add(id);
                            // Copies the sync flag and display name of each valid entry into that
                            // account's own userconfing file. The name is stored as null when
                            // absent.
                            SharedPreferences.Editor userconfig = ApplicationLoader.applicationContext.getSharedPreferences((uprefsName ? "userconfing-" : "userconfing") + id, 0).edit();
                            userconfig.putBoolean("syncContacts", syncContacts);
                            userconfig.putString("displayName", displayName);
                            userconfig.commit();
                        }
                    }
                } catch (Exception e) {
                    // A malformed accounts string is logged. accountIds keeps whatever ids were
                    // added before the failure.
                    FileLog.e(e);
                }

                // shared_prefs sits beside the files directory, under the same parent.
                File dir = ApplicationLoader.getFilesDirFixed().getParentFile();
                File sharedPrefsDir = new File(dir, "shared_prefs");

                // Sorting makes the smallest id take the i == 0 path below, whose data becomes the
                // unsuffixed default files. For example, ids [2, 0, 5] process as 0, 2, 5.
                Collections.sort(accountIds);

                if (accountIds.size() > 0) {
                    File loc = ApplicationLoader.getFilesDirFixed();
                    for (int i = 0; i < accountIds.size(); i++) {
                        int account_id = accountIds.get(i);
                        // Account 0 maps to the empty suffix, so its per-account prefs become
                        // mainconfig.xml and similar, not mainconfig0.xml.
                        String id = "" + account_id;
                        if (account_id == 0) {
                            id = "";
                        }
                        try {
                            File userDir = new File(loc, "user" + account_id);

                            if (userDir.isDirectory()) {
                                if (i == 0) {
                                    // The root copies are deleted first so the move or copy that
                                    // follows replaces them with the first account's data.
                                    new File(loc, "cache4.db").delete();
                                    new File(loc, "tgnet.dat").delete();
                                    new File(loc, "stats2.dat").delete();
                                    new File(loc, "default_theme.attheme").delete();
                                    new File(loc, "wallpaper.jpg").delete();
                                    new File(loc, "cache4.db-wal").delete();
                                    new File(loc, "cache4.db-shm").delete();
                                    // Account 0 moves its files out of user0. Any other first
                                    // account copies them, since its directory is renamed to
                                    // account plus its id right after.
                                    if (account_id == 0) {
                                        new File(userDir, "cache4.db").renameTo(new File(loc, "cache4.db"));
                                        new File(userDir, "tgnet.dat").renameTo(new File(loc, "tgnet.dat"));
                                        new File(userDir, "stats2.dat").renameTo(new File(loc, "stats2.dat"));
                                        new File(userDir, "default_theme.attheme").renameTo(new File(loc, "default_theme.attheme"));
                                        new File(userDir, "wallpaper.jpg").renameTo(new File(loc, "wallpaper.jpg"));
                                        new File(userDir, "cache4.db-wal").renameTo(new File(loc, "cache4.db-wal"));
                                        new File(userDir, "cache4.db-shm").renameTo(new File(loc, "cache4.db-shm"));
                                    } else {
                                        AndroidUtilities.copyFile(new File(userDir, "cache4.db"), new File(loc, "cache4.db"));
                                        AndroidUtilities.copyFile(new File(userDir, "tgnet.dat"), new File(loc, "tgnet.dat"));
                                        AndroidUtilities.copyFile(new File(userDir, "stats2.dat"), new File(loc, "stats2.dat"));
                                        AndroidUtilities.copyFile(new File(userDir, "default_theme.attheme"), new File(loc, "default_theme.attheme"));
                                        AndroidUtilities.copyFile(new File(userDir, "wallpaper.jpg"), new File(loc, "wallpaper.jpg"));
                                        AndroidUtilities.copyFile(new File(userDir, "cache4.db-wal"), new File(loc, "cache4.db-wal"));
                                        AndroidUtilities.copyFile(new File(userDir, "cache4.db-shm"), new File(loc, "cache4.db-shm"));
                                    }
                                }
                                // Every account above 0 keeps its data in a directory renamed to
                                // account plus its id. For account 0 this step is skipped.
                                if (account_id > 0) {
                                    userDir.renameTo(new File(loc, "account" + account_id));
                                }
                            }

                            // Only the first sorted account seeds the unsuffixed prefs files. The
                            // deletes clear room before the renames and copies.
                            if (i == 0) {
                                new File(sharedPrefsDir, "userconfing.xml").delete();
                                new File(sharedPrefsDir, "mainconfig.xml").delete();
                                new File(sharedPrefsDir, "Notifications.xml").delete();
                                new File(sharedPrefsDir, "logininfo2.xml").delete();
                                new File(sharedPrefsDir, "emoji.xml").delete();
                                new File(sharedPrefsDir, "langconfig.xml").delete();
                                new File(sharedPrefsDir, (uprefsName ? "logininfo2-" : "logininfo2") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "logininfo2.xml"));
                                new File(sharedPrefsDir, (uprefsName ? "langconfig-" : "langconfig") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "langconfig.xml"));
                                AndroidUtilities.copyFile(new File(sharedPrefsDir, (uprefsName ? "userconfing-" : "userconfing") + account_id + ".xml"), new File(sharedPrefsDir, "userconfing.xml"));
                                // For account 0 the mainconfig, Notifications and emoji files need
                                // no copy, because the renames below already give them the empty
                                // suffix.
                                if (account_id != 0) {
                                    AndroidUtilities.copyFile(new File(sharedPrefsDir, (uprefsName ? "mainconfig-" : "mainconfig") + account_id + ".xml"), new File(sharedPrefsDir, "mainconfig.xml"));
                                    AndroidUtilities.copyFile(new File(sharedPrefsDir, (uprefsName ? "Notifications-" : "Notifications") + account_id + ".xml"), new File(sharedPrefsDir, "Notifications.xml"));
                                    AndroidUtilities.copyFile(new File(sharedPrefsDir, (uprefsName ? "emoji-" : "emoji") + account_id + ".xml"), new File(sharedPrefsDir, "emoji.xml"));
                                }
                            }

                            // This rename uses account_id, not id, so account 0's userconfing file
                            // becomes userconfig0.xml. The three renames after it use id and give
                            // account 0 unsuffixed names.
                            new File(sharedPrefsDir, (uprefsName ? "userconfing-" : "userconfing") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "userconfig" + account_id + ".xml"));
                            new File(sharedPrefsDir, (uprefsName ? "mainconfig-" : "mainconfig") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "mainconfig" + id + ".xml"));
                            new File(sharedPrefsDir, (uprefsName ? "Notifications-" : "Notifications") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "Notifications" + id + ".xml"));
                            new File(sharedPrefsDir, (uprefsName ? "emoji-" : "emoji") + account_id + ".xml").renameTo(new File(sharedPrefsDir, "emoji" + id + ".xml"));
                        } catch (Exception e) {
                            // A failure while migrating one account is logged, and the loop
                            // continues with the next id.
                            FileLog.e(e);
                        }
                    }
                }

                SharedPreferences preferences2 = ApplicationLoader.applicationContext.getSharedPreferences("telegraph_accounts", 0);
                SharedPreferences.Editor editor2 = preferences2.edit();
                // Stores the sorted ids comma-joined in "telegraph_accounts". For example, ids 0,
                // 2 and 5 give "0,2,5", and an empty list gives "".
                editor2.putString("accounts", TextUtils.join(",", accountIds));

                int accounts_last_id = preferences.getInt("accounts_last_id", 0);
                // Stores the old last id plus one. For example, a stored 4 becomes 5, and an
                // absent key becomes 1.
                editor2.putInt("accounts_last_id", accounts_last_id + 1);
                editor2.commit();
            }

            if (configBuild < 1722) {
                int avatarInsteadMenu = preferences.getInt("appearance_avatar_instead_menu", 1);
                // Old keys are copied to the new names only when their value differs from the new
                // fallback, so defaults stay absent and loadSettings supplies them. The old keys
                // are not removed.
                if (avatarInsteadMenu != 1) {
                    editor.putInt("main_page_avatar_instead_menu", avatarInsteadMenu);
                }

                boolean bottomTab = preferences.getBoolean("tabs_bottom", false);
                if (bottomTab) {
                    editor.putInt("tabs_display_style", 1);
                }

                int icon_count = preferences.getInt("actionbar_icon_count", 4);
                if (icon_count != 4) {
                    editor.putInt("main_page_icons_more", icon_count);
                }

                boolean swipe_tabs = preferences.getBoolean("tabs_swipe", true);
                boolean open_drawer_with_swipe = preferences.getBoolean("open_drawer_with_swipe", true);
                boolean archive_with_swipe = preferences.getBoolean("archive_with_swipe", true);
                if (!swipe_tabs) {
                    editor.putBoolean("swipe_change_tabs", false);
                }
                if (!open_drawer_with_swipe) {
                    editor.putBoolean("swipe_open_menu", false);
                }
                if (!archive_with_swipe) {
                    editor.putBoolean("swipe_archive_chat", false);
                }

                editor.commit();
            }

            if (configBuild < 1851) {
                int bubbleStyle = preferences.getInt("bubble_style", 0);
                // Writes into the global main settings, not into "telegraph".
                SharedPreferences.Editor confings = MessagesController.getGlobalMainSettings().edit();
                if (bubbleStyle == 1) {
                    confings.putInt("bubbleRadius", 17);
                } else {
                    confings.remove("bubbleRadius");
                }
                confings.commit();
            }
        }

        // Stamps the current build so that every threshold block above is skipped on the next
        // start.
        if (configBuild != 22975) {
            editor.putInt("build_version", 22975);
            editor.commit();
        }

        // Loads every section, including the extra keys, so all fields reflect the migrated
        // storage once this returns.
        loadSettings(null, true);
    }
}
