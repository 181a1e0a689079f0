/*
 * Turns colour keys into ARGB colours and builds the paints and drawables that views draw with. An
 * int key is an index into keyNames, so getColor(int) first turns it into a name. A name is looked
 * up among the colours stored with setColor, then in the current ThemeInfo, and otherwise gets a
 * light default that getDefaultColor derives from the words in the name. The static block colours
 * several shared paints, and refreshPaints colours them again; resetColors and every reload method
 * run refreshPaints. The drawable factories build a new ripple, state list or shape on each call,
 * while getFillPaint recolours one shared Paint.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import org.telegram.messenger.AndroidUtilities;

import java.util.HashMap;

/**
 * The colours of the program. A colour is named by a String key or by one of the int keys below;
 * the int keys stand for the names in keyNames. Colours not set in the current theme take a
 * default worked out from the name.
 */
public class Theme {

    // int colour keys
    public static final int actionBarIcon = 0;
    /**
     * Every int key equals its position in keyNames, so the values run from 0 with no gaps, in the
     * same order as the names. A new key takes the next free value and its name goes at that
     * position; otherwise every later key would read the wrong name.
     */
    public static final int actionBarSelector = 1;
    public static final int actionBarSubmenuBackground = 2;
    public static final int actionBarSubmenuItem = 3;
    public static final int actionBarSubmenuItemIcon = 4;
    public static final int actionBarSubmenuSelector = 5;
    public static final int actionBarSubmenuSeparator = 6;
    public static final int actionBarSubtitle = 7;
    public static final int backgroundKey = 8;
    public static final int buttonColorKey = 9;
    public static final int cellBackgroundColor = 10;
    public static final int cellBackgroundKey = 11;
    public static final int cellTextColorKey = 12;
    public static final int checkBoxCheckedKey = 13;
    public static final int checkBoxKey = 14;
    public static final int checkDisabledKey = 15;
    public static final int checkKey = 16;
    public static final int colorCellBackground = 17;
    public static final int colorDestructiveIcon = 18;
    public static final int colorDestructiveText = 19;
    public static final int colorSettingsText = 20;
    public static final int colorSwitchTrack = 21;
    public static final int colorSwitchTrackChecked = 22;
    public static final int colorText = 23;
    public static final int colorValueText = 24;
    public static final int cursor = 25;
    public static final int dangerIconColor = 26;
    public static final int dangerTextColor = 27;
    public static final int errorText = 28;
    public static final int headerText = 29;
    public static final int headerTextKey = 30;
    public static final int headerValueKey = 31;
    public static final int hintText = 32;
    public static final int iconColor = 33;
    public static final int iconKey = 34;
    public static final int infoColorKey = 35;
    public static final int infoTextKey = 36;
    public static final int itemIconColorKey = 37;
    public static final int itemTextColorKey = 38;
    public static final int keyActionBarActionModeDefault = 39;
    public static final int keyActionBarDefault = 40;
    public static final int keyActionBarDefaultIcon = 41;
    public static final int keyActionBarDefaultSelector = 42;
    public static final int keyActionBarDefaultSubmenuBackground = 43;
    public static final int keyActionBarDefaultSubtitle = 44;
    public static final int keyActionBarDefaultTitle = 45;
    public static final int keyDialogRedIcon = 46;
    public static final int keyDialogTextRed = 47;
    public static final int keyFloatingBackground = 48;
    public static final int keyFloatingBackgroundPressed = 49;
    public static final int keyFloatingProgress = 50;
    public static final int keyHeaderText = 51;
    public static final int keyHeaderTitle = 52;
    public static final int keyHeaderValue = 53;
    public static final int keyIcon = 54;
    public static final int keyInputCursor = 55;
    public static final int keyInputUnderline = 56;
    public static final int keyLink = 57;
    public static final int keyListRipple = 58;
    public static final int keyRedText = 59;
    public static final int keySubtitle = 60;
    public static final int keySwitchOff = 61;
    public static final int keySwitchOn = 62;
    public static final int keyValueText = 63;
    public static final int keyWindowBackgroundGray = 64;
    public static final int keyWindowBackgroundWhite = 65;
    public static final int keyWindowBackgroundWhiteBlackText = 66;
    public static final int key_actionBarBackground = 67;
    /**
     * key_actionBarDefault (68) and keyActionBarDefault (40) both map to the name
     * actionBarDefault, so they always return the same colour. Several other pairs in this list
     * share a name the same way.
     */
    public static final int key_actionBarDefault = 68;
    public static final int key_actionBarDefaultIcon = 69;
    public static final int key_actionBarDefaultSearch = 70;
    public static final int key_actionBarDefaultSearchPlaceholder = 71;
    public static final int key_actionBarDefaultSelector = 72;
    public static final int key_actionBarDefaultSubmenuBackground = 73;
    public static final int key_actionBarDefaultTitle = 74;
    public static final int key_actionBarIcons = 75;
    public static final int key_actionBarSelector = 76;
    public static final int key_actionBarSelectorWhite = 77;
    public static final int key_actionBarSubmenuBackground = 78;
    public static final int key_actionBarSubmenuItem = 79;
    public static final int key_actionBarSubmenuItemIcon = 80;
    public static final int key_actionBarTitle = 81;
    public static final int key_avatar_backgroundBlue = 82;
    public static final int key_avatar_backgroundCyan = 83;
    public static final int key_avatar_backgroundGreen = 84;
    public static final int key_avatar_backgroundOrange = 85;
    public static final int key_avatar_backgroundPink = 86;
    public static final int key_avatar_backgroundRed = 87;
    public static final int key_avatar_backgroundViolet = 88;
    public static final int key_blackText = 89;
    public static final int key_cellBackground = 90;
    public static final int key_cellText = 91;
    public static final int key_cellValueText = 92;
    public static final int key_checkbox = 93;
    public static final int key_checkboxCheck = 94;
    public static final int key_checkboxSquareBackground = 95;
    public static final int key_checkboxSquareCheck = 96;
    public static final int key_checkboxSquareDisabled = 97;
    public static final int key_checkboxSquareUnchecked = 98;
    public static final int key_destructiveIcon = 99;
    public static final int key_destructiveText = 100;
    public static final int key_dialogButtonText = 101;
    public static final int key_dialogRedIcon = 102;
    public static final int key_dialogRedText = 103;
    public static final int key_dialogTextRed = 104;
    public static final int key_divider = 105;
    public static final int key_emptyListPlaceholder = 106;
    public static final int key_grayIcon = 107;
    public static final int key_grayText = 108;
    public static final int key_headerValueText = 109;
    public static final int key_inputCursor = 110;
    public static final int key_inputField = 111;
    public static final int key_linkText = 112;
    public static final int key_listSelector = 113;
    public static final int key_nextButtonBackground = 114;
    public static final int key_nextButtonIcon = 115;
    public static final int key_nextButtonPressed = 116;
    public static final int key_progressCircle = 117;
    public static final int key_redText = 118;
    public static final int key_resetItemIcon = 119;
    public static final int key_resetItemText = 120;
    public static final int key_sectionText = 121;
    public static final int key_settingsCellText = 122;
    public static final int key_settingsText = 123;
    public static final int key_subtitleText = 124;
    public static final int key_switchTrack = 125;
    public static final int key_switchTrackBlue = 126;
    public static final int key_switchTrackBlueChecked = 127;
    public static final int key_switchTrackBlueThumb = 128;
    public static final int key_switchTrackBlueThumbChecked = 129;
    public static final int key_switchTrackChecked = 130;
    public static final int key_text_RedBold = 131;
    public static final int key_text_RedRegular = 132;
    public static final int key_valueText = 133;
    public static final int key_windowBackground = 134;
    public static final int key_windowBackgroundCheckText = 135;
    public static final int key_windowBackgroundChecked = 136;
    public static final int key_windowBackgroundGray = 137;
    public static final int key_windowBackgroundUnchecked = 138;
    public static final int key_windowBackgroundWhite = 139;
    public static final int key_windowBackgroundWhiteBlackText = 140;
    public static final int key_windowBackgroundWhiteBlueHeader = 141;
    public static final int key_windowBackgroundWhiteGrayIcon = 142;
    public static final int key_windowBackgroundWhiteGrayText = 143;
    // The names that newer views read the same colours by.
    public static final int keyPrimaryText = key_windowBackgroundWhiteBlackText;
    /**
     * An alias reuses an existing key's value instead of taking a slot, so it adds nothing to
     * keyNames. keySecondaryText is 143 and reads windowBackgroundWhiteGrayText, and the numbering
     * below carries on at 144.
     */
    public static final int keySecondaryText = key_windowBackgroundWhiteGrayText;
    public static final int key_windowBackgroundWhiteGrayText2 = 144;
    public static final int key_windowBackgroundWhiteHeaderText = 145;
    public static final int key_windowBackgroundWhiteHintText = 146;
    public static final int key_windowBackgroundWhiteInputField = 147;
    public static final int key_windowBackgroundWhiteInputFieldActivated = 148;
    public static final int key_windowBackgroundWhiteRedText2 = 149;
    public static final int key_windowBackgroundWhiteValueText = 150;
    public static final int linkText = 151;
    public static final int nextButtonBackground = 152;
    public static final int nextButtonIcon = 153;
    public static final int nextButtonPressed = 154;
    public static final int primaryText = 155;
    public static final int primaryTextColor = 156;
    public static final int primaryTextColorKey = 157;
    public static final int redCheckCell = 158;
    public static final int redHeaderText = 159;
    public static final int redText = 160;
    public static final int resetTextColorKey = 161;
    public static final int rippleColor = 162;
    public static final int secondaryValueText = 163;
    public static final int sectionBackground = 164;
    public static final int settingsCellTextColor = 165;
    public static final int settingsTextKey = 166;
    public static final int subtitleKey = 167;
    public static final int switchThumb = 168;
    public static final int switchTrack = 169;
    public static final int switchTrackCheckedColor = 170;
    public static final int switchTrackColor = 171;
    public static final int textColorKey = 172;
    public static final int textKey = 173;
    public static final int titleTextKey = 174;
    public static final int valueKey = 175;
    public static final int valueText = 176;
    public static final int valueTextColor = 177;
    public static final int valueTextKey = 178;
    public static final int windowBackground = 179;
    // Colours of the native ad cards.
    public static final int key_adBody = 180;
    public static final int key_adButton = 181;
    public static final int key_adButtonBackground = 182;
    public static final int key_adIconBackground = 183;
    public static final int key_adIconText = 184;
    public static final int key_adMessageAccent = 185;
    public static final int key_adMessageText = 186;
    public static final int key_adTitle = 187;
    // The rich editor's colours.
    public static final int key_background = 188;
    public static final int key_blockBackground = 189;
    public static final int key_blockBorder = 190;
    public static final int key_blockText = 191;
    public static final int key_buttonText = 192;
    public static final int key_captionText = 193;
    public static final int key_editorBackground = 194;
    public static final int key_editorText = 195;
    public static final int key_iconDefault = 196;
    public static final int key_iconError = 197;
    public static final int key_textColor = 198;
    public static final int key_textSelection = 199;
    // Colours of the call picture-in-picture window.
    public static final int key_callPipWave = 200;
    public static final int key_callPipBackground = 201;
    public static final int strokeColorKey = 202;
    // The colours of message bubbles that widgets in messages take (in and out bubbles).
    public static final int key_text = 203;
    /**
     * These keys read chat colour names rather than names of their own: key_text (203) reads
     * chat_messageTextIn and key_hint (204) reads chat_inTimeText. Unless a theme sets them,
     * getDefaultColor answers; chat_messageTextIn matches only the text rule there and gets
     * 0xff222222.
     */
    public static final int key_hint = 204;
    public static final int key_link = 205;
    public static final int key_accent = 206;
    public static final int key_darkBackground = 207;
    public static final int key_darkText = 208;
    public static final int key_darkHint = 209;
    public static final int key_darkLink = 210;
    public static final int key_darkAccent = 211;
    public static final int key_gradient1 = 212;
    public static final int key_gradient2 = 213;
    public static final int key_gradient3 = 214;
    public static final int key_button = 215;
    /**
     * key_destructive (216) reads text_RedRegular, the same name as key_text_RedRegular (132), so
     * a colour set for that name changes both keys.
     */
    public static final int key_destructive = 216;
    public static final int key_cellIcon = 217;
    // Colours of the community pages: texts and the arrow badge.
    public static final int key_primaryText = 218;
    public static final int key_secondaryText = 219;
    public static final int key_arrowBackground = 220;
    public static final int key_arrowIcon = 221;
    // The wallet card's trash button.
    public static final int key_trashBackground = 222;
    public static final int key_trashIcon = 223;
    // The wallet's card rows (the transfer counterpart row).
    public static final int key_cardBackground = 224;
    public static final int key_cardHighlight = 225;
    public static final int key_cardTitle = 226;
    public static final int key_cardIcon = 227;
    public static final int key_avatarPlaceholder = 228;
    // The names that the ad views read colours by.
    public static final int keyColorNameInBubbleSelected = key_linkText;
    /**
     * Each of these takes an existing key's value and therefore its name. key_chats_name reads
     * windowBackgroundWhiteBlackText, and key_chats_unreadCounter reads nextButtonBackground.
     */
    public static final int key_chats_name = key_windowBackgroundWhiteBlackText;
    public static final int key_chats_message = key_windowBackgroundWhiteGrayText;
    public static final int key_chats_unreadCounter = key_nextButtonBackground;
    public static final int key_actionBarItems = key_actionBarIcons;
    public static final int key_chats_unreadCounterText = key_nextButtonIcon;
    // Colour names of the int keys above, by key value.
    private static final String[] keyNames = {
        "actionBarIcon", "actionBarSelector", "actionBarSubmenuBackground", "actionBarSubmenuItem",
        "actionBarSubmenuItemIcon", "actionBarSubmenuSelector", "actionBarSubmenuSeparator",
        "actionBarSubtitle", "backgroundKey", "buttonColorKey", "cellBackgroundColor", "cellBackgroundKey",
        "cellTextColorKey", "checkBoxCheckedKey", "checkBoxKey", "checkDisabledKey", "checkKey",
        "colorCellBackground", "colorDestructiveIcon", "colorDestructiveText", "colorSettingsText",
        "colorSwitchTrack", "colorSwitchTrackChecked", "colorText", "colorValueText", "cursor",
        "dangerIconColor", "dangerTextColor", "errorText", "headerText", "headerTextKey", "headerValueKey",
        "hintText", "iconColor", "iconKey", "infoColorKey", "infoTextKey", "itemIconColorKey",
        "itemTextColorKey", "actionBarActionModeDefault", "actionBarDefault", "actionBarDefaultIcon",
        "actionBarDefaultSelector", "actionBarDefaultSubmenuBackground", "actionBarDefaultSubtitle",
        "actionBarDefaultTitle", "dialogRedIcon", "dialogTextRed", "floatingBackground",
        "floatingBackgroundPressed", "floatingProgress", "headerText", "headerTitle", "headerValue", "icon",
        "inputCursor", "inputUnderline", "link", "listRipple", "redText", "subtitle", "switchOff",
        "switchOn", "valueText", "windowBackgroundGray", "windowBackgroundWhite",
        "windowBackgroundWhiteBlackText", "actionBarBackground", "actionBarDefault", "actionBarDefaultIcon",
        "actionBarDefaultSearch", "actionBarDefaultSearchPlaceholder", "actionBarDefaultSelector",
        "actionBarDefaultSubmenuBackground", "actionBarDefaultTitle", "actionBarIcons", "actionBarSelector",
        "actionBarSelectorWhite", "actionBarSubmenuBackground", "actionBarSubmenuItem",
        "actionBarSubmenuItemIcon", "actionBarTitle", "avatar_backgroundBlue", "avatar_backgroundCyan",
        "avatar_backgroundGreen", "avatar_backgroundOrange", "avatar_backgroundPink", "avatar_backgroundRed",
        "avatar_backgroundViolet", "blackText", "cellBackground", "cellText", "cellValueText", "checkbox",
        "checkboxCheck", "checkboxSquareBackground", "checkboxSquareCheck", "checkboxSquareDisabled",
        "checkboxSquareUnchecked", "destructiveIcon", "destructiveText", "dialogButtonText", "dialogRedIcon",
        "dialogRedText", "dialogTextRed", "divider", "emptyListPlaceholder", "grayIcon", "grayText",
        "headerValueText", "inputCursor", "inputField", "linkText", "listSelector", "nextButtonBackground",
        "nextButtonIcon", "nextButtonPressed", "progressCircle", "redText", "resetItemIcon", "resetItemText",
        "sectionText", "settingsCellText", "settingsText", "subtitleText", "switchTrack", "switchTrackBlue",
        "switchTrackBlueChecked", "switchTrackBlueThumb", "switchTrackBlueThumbChecked",
        "switchTrackChecked", "text_RedBold", "text_RedRegular", "valueText", "windowBackground",
        "windowBackgroundCheckText", "windowBackgroundChecked", "windowBackgroundGray",
        "windowBackgroundUnchecked", "windowBackgroundWhite", "windowBackgroundWhiteBlackText",
        "windowBackgroundWhiteBlueHeader", "windowBackgroundWhiteGrayIcon", "windowBackgroundWhiteGrayText",
        "windowBackgroundWhiteGrayText2", "windowBackgroundWhiteHeaderText", "windowBackgroundWhiteHintText",
        "windowBackgroundWhiteInputField", "windowBackgroundWhiteInputFieldActivated",
        "windowBackgroundWhiteRedText2", "windowBackgroundWhiteValueText", "linkText",
        "nextButtonBackground", "nextButtonIcon", "nextButtonPressed", "primaryText", "primaryTextColor",
        "primaryTextColorKey", "redCheckCell", "redHeaderText", "redText", "resetTextColorKey",
        "rippleColor", "secondaryValueText", "sectionBackground", "settingsCellTextColor", "settingsTextKey",
        "subtitleKey", "switchThumb", "switchTrack", "switchTrackCheckedColor", "switchTrackColor",
        "textColorKey", "textKey", "titleTextKey", "valueKey", "valueText", "valueTextColor", "valueTextKey",
        "windowBackground",
        "adBody", "adButton", "adButtonBackground", "adIconBackground", "adIconText", "adMessageAccent", "adMessageText", "adTitle",
        "background", "blockBackground", "blockBorder", "blockText", "buttonText", "captionText", "editorBackground", "editorText", "iconDefault", "iconError", "textColor", "textSelection",
        "callPipWave", "callPipBackground", "strokeColorKey",
        "chat_messageTextIn", "chat_inTimeText", "chat_messageLinkIn", "chat_inReplyLine", "chat_outBubble", "chat_messageTextOut", "chat_outTimeText", "chat_messageLinkOut", "chat_outReplyLine",
        "chat_outBubbleGradient", "chat_outBubbleGradient2", "chat_outBubbleGradient3", "featuredStickers_addButton", "text_RedRegular",
        "cellIcon",
        "primaryText", "secondaryText", "arrowBackground", "arrowIcon", "trashBackground", "trashIcon",
        "cardBackground", "cardHighlight", "cardTitle", "cardIcon", "avatarPlaceholder",
    };

    /**
     * Gets a 1 px stroke width and the divider colour in the static block; refreshPaints recolours
     * it later.
     */
    public static final Paint dividerPaint = new Paint();
    // The shadow under a bar, the chat background and the line over a bottom bar (ad containers).
    public static final Drawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x20000000, 0});
    /**
     * A fixed colour that is not looked up through getColor, so setColor, resetColors and the
     * reload methods leave it unchanged.
     */
    public static final Drawable backgroundDrawable = new ColorDrawable(0xffdfe8ee);
    // The thin frame drawn over a community's avatar.
    public static final Drawable avatarFrameDrawable = createAvatarFrame();
    /**
     * The one Paint that getFillPaint recolours and returns. Being private, only that method hands
     * it out.
     */
    private static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint topLinePaint = new Paint();
    /**
     * Coloured only by refreshPaints, from checkboxCheck.
     */
    public static final Paint checkCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Coloured only by refreshPaints, from dialogBackground.
     */
    public static final Paint sheetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static ThemeInfo customTheme;
    public static boolean skipThemeReload;

    /**
     * Named Blue with an empty colour map. While it is current, every name not stored with
     * setColor falls through to getDefaultColor.
     */
    private static final ThemeInfo defaultTheme = new ThemeInfo("Blue");
    /**
     * getCurrentTheme returns this, and getColor reads its colours map after currentColors.
     */
    private static ThemeInfo currentTheme = defaultTheme;
    // Colours set on top of the defaults (by name).
    private static final HashMap<String, Integer> currentColors = new HashMap<>();

    /** A theme: its name and the colours it sets. */
    public static class ThemeInfo {
        public String name;
        /**
         * A final reference to a mutable map keyed by colour name. getColor reads it only after
         * currentColors, so a colour stored with setColor wins over the one here.
         */
        public final HashMap<String, Integer> colors = new HashMap<>();

        public ThemeInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isDark() {
            // Matches the exact name Night (case-sensitive) or any name containing dark in any
            // case. So Dark Blue counts as dark and night does not.
            return name != null && (name.equals("Night") || name.toLowerCase(java.util.Locale.ROOT).contains("dark"));
        }
    }

    static {
        // Static initialisers run top to bottom, so this block must stay below currentColors and
        // currentTheme, which getColor reads. Placed above them, the first getColor here would
        // meet null fields.
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getColor("divider"));
        ((GradientDrawable) shadowDrawable).setSize(0, 3);
        // This is the only place in the class that colours topLinePaint.
        topLinePaint.setColor(getColor("divider"));
    }

    // The text paint of messages (set once messages are drawn).
    public static android.text.TextPaint messageTextPaint;

    /** The colour set over the theme for key, or 0 when none is. */
    public static int getCurrentColor(int key) {
        // Reads only currentColors, not the theme's map or the defaults. An out-of-range key gives
        // a null name and, unless setColor was called with a null name, the result is 0. A colour
        // explicitly set to 0 cannot be told apart from none.
        Integer color = currentColors.get(getKeyName(key));
        return color == null ? 0 : color;
    }

    /**
     * Whether the screen's theme draws its cells decorated (raised, with a ripple of their own);
     * none of the themes here does.
     */
    public static boolean isDecorated(ResourcesProvider resourcesProvider) {
        return false;
    }

    /** color with its alpha multiplied by factor (0..1). */
    public static int multAlpha(float factor, int color) {
        // The factor is clamped to 0..1, multiplied with the alpha byte and rounded, and the RGB
        // bits are kept. Example: factor 0.5 on 0xff3a8fd8 gives round(127.5) = 128, so the result
        // is 0x803a8fd8. Factor 2 is clamped to 1 and leaves the colour unchanged.
        return (color & 0x00ffffff) | (Math.round(Color.alpha(color) * Math.max(0, Math.min(1, factor))) << 24);
    }

    /** top drawn over bottom (source-over). */
    public static int blendOver(int bottom, int top) {
        // a is the top's coverage and b is the part of the bottom that still shows through it.
        // Each channel is the coverage-weighted sum divided by the combined alpha. Example:
        // 0x80000000 over 0xffffffff gives a ≈ 0.502, b ≈ 0.498 and alpha 1, so each channel is
        // 255 × 0.498 = 127 and the result is 0xff7f7f7f.
        float a = Color.alpha(top) / 255f;
        float b = Color.alpha(bottom) / 255f * (1 - a);
        float alpha = a + b;
        // Two fully transparent inputs give alpha 0; returning 0 here avoids dividing by zero
        // below.
        if (alpha <= 0) {
            return 0;
        }
        return Color.argb(Math.round(alpha * 255),
                Math.round((Color.red(top) * a + Color.red(bottom) * b) / alpha),
                Math.round((Color.green(top) * a + Color.green(bottom) * b) / alpha),
                Math.round((Color.blue(top) * a + Color.blue(bottom) * b) / alpha));
    }

    private static Drawable createAvatarFrame() {
        // Only a 1 px stroke is set and no fill colour, so the oval draws as a ring. It is called
        // from a field initialiser, before the static block runs.
        GradientDrawable frame = new GradientDrawable();
        frame.setShape(GradientDrawable.OVAL);
        frame.setStroke(1, 0x14000000);
        return frame;
    }

    /** A shared fill paint set to color, for one draw call. */
    public static Paint getFillPaint(int color) {
        // Every call recolours the same object, so the returned paint must be used before the next
        // call, for example within one draw step.
        fillPaint.setColor(color);
        return fillPaint;
    }

    public static String getKeyName(int key) {
        // Keys outside 0 to keyNames.length - 1 give null, which getColor(String) turns into
        // opaque black (0xff000000).
        return key >= 0 && key < keyNames.length ? keyNames[key] : null;
    }

    public static int getColor(String key) {
        // A null name, such as an unknown int key produces, returns opaque black without any
        // lookup.
        if (key == null) {
            return 0xff000000;
        }
        // Lookup order is colours stored with setColor first, then the current theme's map, then
        // the derived default; the first source that has the name wins.
        Integer color = currentColors.get(key);
        if (color == null) {
            color = currentTheme.colors.get(key);
        }
        return color != null ? color : getDefaultColor(key);
    }

    /** The theme's accent: the colour of the action bar. */
    public static int getAccentColor() {
        // When nothing is set for actionBarDefault, this takes the actionbardefault branch of
        // getDefaultColor and returns 0xff517da2.
        return getColor("actionBarDefault");
    }

    public static int getColor(int key) {
        // Example: getColor(key_divider) turns 105 into divider and, with nothing set, returns
        // 0xffe0e0e0 from the divider rule.
        return getColor(getKeyName(key));
    }

    public static int getColor(int key, ResourcesProvider resourcesProvider) {
        // With a provider, the provider alone answers by int key and the global theme is skipped.
        // Without one, the key is resolved by name as above.
        return resourcesProvider != null ? resourcesProvider.getColor(key) : getColor(key);
    }

    /** The colour of key from resourcesProvider when there is one, else from the current theme. */
    public static int getColor(ResourcesProvider resourcesProvider, int key, boolean ignoreOverride) {
        return getColor(key, resourcesProvider);
    }

    public static void setColor(String key, int color) {
        // Stored by name, it wins over the theme and the defaults at the next getColor. The shared
        // paints keep their old colour until refreshPaints runs through resetColors or a reload
        // method.
        currentColors.put(key, color);
    }

    /** The light default palette, chosen from the words of the colour name. */
    public static int getDefaultColor(String key) {
        // Lower-cased with Locale.ROOT so the word tests below match the same way under every
        // device locale. The rules are tried top to bottom and the first match decides, so their
        // order matters.
        String k = key.toLowerCase(java.util.Locale.ROOT);
        // Action bar names: actionBarDefault itself falls through to 0xff517da2, while
        // actionBarDefaultSubmenuBackground takes the submenu branch and gets white.
        if (k.startsWith("actionbardefault") || k.equals("actionbarbackground") || k.startsWith("chatheadercolor")) {
            if (k.contains("submenu")) {
                return k.contains("background") ? 0xffffffff : 0xff222222;
            }
            // subtitle contains title, so actionBarDefaultSubtitle lands here. Because of the
            // subtitle test it gets 0xffd5e8f7, like actionBarDefaultSearchPlaceholder, while
            // actionBarDefaultTitle and actionBarDefaultIcon get 0xffffffff.
            if (k.contains("icon") || k.contains("title") || k.contains("search")) {
                return k.contains("placeholder") || k.contains("subtitle") ? 0xffd5e8f7 : 0xffffffff;
            }
            if (k.contains("selector")) {
                return 0x33ffffff;
            }
            return 0xff517da2;
        }
        // Tested before the colour and text rules, so listSelector, for example, gets the
        // low-alpha 0x1a000000 instead of an opaque colour.
        if (k.contains("selector") || k.contains("ripple") || k.contains("highlight")) {
            return 0x1a000000;
        }
        if (k.contains("divider") || k.contains("shadow") || k.contains("separator")) {
            return 0xffe0e0e0;
        }
        // Comes before the text rule, so redText and windowBackgroundWhiteRedText2 get 0xffe53935
        // rather than a text colour.
        if (k.contains("red") || k.contains("destructive") || k.contains("danger") || k.contains("error") || k.contains("reset")) {
            return 0xffe53935;
        }
        if (k.contains("thumb")) {
            return 0xffffffff;
        }
        // && binds tighter than ||, so the groups are (checked or check) and not unchecked, and
        // header but not headervalue. checkboxCheck and dialogButton therefore get 0xff3a8fd8,
        // while windowBackgroundUnchecked passes this rule by.
        if (k.contains("link") || k.contains("blue") || (k.contains("checked") || k.contains("check")) && !k.contains("unchecked")
                || k.contains("cursor") || k.contains("button") || k.contains("progress") || k.contains("floating")
                || k.contains("switchon") || k.contains("header") && !k.contains("headervalue") || k.contains("next") || k.contains("action")) {
            return 0xff3a8fd8;
        }
        // Example: windowBackgroundWhiteValueText contains text and value, so it gets 0xff8a8a8a.
        // windowBackgroundWhiteBlackText contains none of gray, value or hint, so it gets
        // 0xff222222.
        if (k.contains("text") && !k.endsWith("background")) {
            return k.contains("gray") || k.contains("value") || k.contains("hint") ? 0xff8a8a8a : 0xff222222;
        }
        // windowbackgroundwhite is 21 characters, so this rule needs a longer name.
        // windowBackgroundWhiteInputFieldActivated gets 0xff3a8fd8 and
        // windowBackgroundWhiteInputField gets 0xff8a8a8a; these are the two underline colours
        // used by createEditTextDrawable.
        if (k.startsWith("windowbackgroundwhite") && k.length() > 21) {
            return k.contains("activated") ? 0xff3a8fd8 : 0xff8a8a8a;
        }
        // Length 16 is exactly windowbackground, so windowBackground alone gets 0xfff0f0f0, as
        // does any name containing both gray and background.
        if (k.contains("gray") && k.contains("background") || k.contains("windowbackground") && k.length() == 16) {
            return 0xfff0f0f0;
        }
        // windowBackgroundWhite, dialogBackground and the other background names still unmatched
        // get white here.
        if (k.contains("background") || k.contains("section") && !k.contains("text")) {
            return 0xffffffff;
        }
        // Secondary parts such as icons, hints, tracks and disabled states share 0xff8a8a8a. For
        // example, switchTrack reaches this rule through track.
        if (k.contains("gray") || k.contains("hint") || k.contains("value") || k.contains("subtitle") || k.contains("info")
                || k.contains("icon") || k.contains("placeholder") || k.contains("track") || k.contains("unchecked")
                || k.contains("disabled") || k.contains("switchoff") || k.contains("underline")) {
            return 0xff8a8a8a;
        }
        // Any name that matches none of the words above gets 0xff222222.
        return 0xff222222;
    }

    /** Drops the colours set on top of the theme, so the theme's own colours show again. */
    public static void resetColors(boolean notify) {
        // With the stored colours gone, getColor falls back to the current theme's map and then
        // the defaults, and refreshPaints makes the shared paints show that at once.
        currentColors.clear();
        refreshPaints();
    }

    /**
     * This method and the reload and apply methods below all end in refreshPaints, so calling any
     * of them recolours the shared paints from the current colours.
     */
    public static void reloadTheme(Context context) {
        refreshPaints();
    }

    // The shared paints take the current colours again (after a colour, font or bubble setting
    // changed); the screens' drawables are made anew when their views are rebuilt.
    private static void refreshPaints() {
        // dialogBackground, used below, has no int key, so it is read by name. Unless it is set,
        // the background rule makes it white.
        dividerPaint.setColor(getColor("divider"));
        checkCirclePaint.setColor(getColor("checkboxCheck"));
        sheetPaint.setColor(getColor("dialogBackground"));
    }

    public static void createCommonResources(Context context, boolean force) {
        refreshPaints();
    }

    public static void createDialogsResources(Context context) {
        refreshPaints();
    }

    public static void reloadFonts(Context context) {
        refreshPaints();
    }

    public static void reloadChatResources(boolean chat, boolean force) {
        refreshPaints();
    }

    public static void reloadChatDrawables() {
        refreshPaints();
    }

    public static void applyBubbleStyle() {
        refreshPaints();
    }

    public static void updateBubbleDrawables() {
        refreshPaints();
    }

    public static void applyCheckStyle(Context context) {
        refreshPaints();
    }

    public static void reloadThemes(boolean notify) {
        reloadTheme(null);
    }

    public static ThemeInfo getCurrentTheme(int account) {
        return currentTheme;
    }

    public static ThemeInfo getCurrentTheme() {
        return currentTheme;
    }

    public static boolean hasChatHeaderColors() {
        return false;
    }

    /** Shows the dialog; a dialog without a window to show in is left unshown. */
    public static Dialog showDialog(Dialog dialog) {
        // A null dialog comes back as null. The dialog is returned even when show() threw and it
        // never appeared, so the result does not tell whether it is showing.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception ignore) {
                // the activity it belongs to is gone
            }
        }
        return dialog;
    }

    /** Gives the buttons of a shown dialog the theme's button colour. */
    public static void applyDialogStyle(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            // Asks the dialog for buttons -3 through -1 and recolours each one that is a TextView
            // with the dialogButton colour, 0xff3a8fd8 by default through the button rule. A
            // missing button is null and fails the instanceof test; dialogs of other types are
            // left unchanged.
            for (int which = -3; which <= -1; which++) {
                android.view.View button = ((AlertDialog) dialog).getButton(which);
                if (button instanceof android.widget.TextView) {
                    ((android.widget.TextView) button).setTextColor(getColor("dialogButton"));
                }
            }
        }
    }

    // selectors and shapes

    public static Drawable getSelectorBackground(boolean whiteBackground) {
        // maskType 1 bounds the ripple to the view. With whiteBackground the ripple gets a content
        // layer in windowBackgroundWhite; otherwise the 0 passed means no content layer, and
        // whatever lies behind the view shows through.
        return createSelectorDrawable(getColor("listSelector"), 1, -1, whiteBackground ? getColor("windowBackgroundWhite") : 0);
    }

    public static Drawable getSelectorDrawable(boolean whiteBackground) {
        return getSelectorBackground(whiteBackground);
    }

    public static Drawable createSelectorDrawable(boolean whiteBackground) {
        return getSelectorBackground(whiteBackground);
    }

    public static Drawable createSelectorDrawable(int color) {
        // Uses maskType 1 and radius -1, giving a rectangular ripple with no content layer.
        return createSelectorDrawable(color, 1, -1);
    }

    public static Drawable createSelectorDrawable(int color, int maskType) {
        return createSelectorDrawable(color, maskType, -1);
    }

    /** A ripple of color; maskType 1 bounds it to the view, 2 and above to a circle of radius (or the view). */
    public static Drawable createSelectorDrawable(int color, int maskType, int radius) {
        return createSelectorDrawable(color, maskType, radius, 0);
    }

    private static Drawable createSelectorDrawable(int color, int maskType, int radius, int backgroundColor) {
        Drawable mask;
        if (maskType == 1) {
            // A ripple mask matters only by its shape, so an opaque ColorDrawable filling the
            // bounds keeps the ripple inside the view's rectangle.
            mask = new ColorDrawable(0xffffffff);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xffffffff);
            // A positive radius gives the oval an intrinsic size of twice the radius on each side,
            // so 20 gives 40 by 40. Otherwise the oval has no intrinsic size and takes whatever
            // bounds it is given.
            if (radius > 0) {
                circle.setSize(radius * 2, radius * 2);
            }
            mask = circle;
        }
        // A backgroundColor of 0 is read as no background, so a fully transparent content layer is
        // never created.
        Drawable content = backgroundColor != 0 ? new ColorDrawable(backgroundColor) : null;
        return new RippleDrawable(ColorStateList.valueOf(color), content, mask);
    }

    /** A rounded rectangle of defaultColor that shows pressedColor while pressed. */
    public static Drawable createSimpleSelectorRoundRectDrawable(int rad, int defaultColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state. The pressed entry must therefore be added first, or it would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(rad, pressedColor));
        drawable.addState(new int[]{}, createRoundRectDrawable(rad, defaultColor));
        return drawable;
    }

    /** Recolours a ripple selector's ripple (selected) or its content (not selected). */
    public static void setSelectorDrawableColor(Drawable drawable, int color, boolean selected) {
        // Drawables of any other type are left unchanged.
        if (drawable instanceof RippleDrawable) {
            RippleDrawable ripple = (RippleDrawable) drawable;
            if (selected) {
                ripple.setColor(ColorStateList.valueOf(color));
            } else if (ripple.getNumberOfLayers() > 0 && ripple.getId(0) != android.R.id.mask) {
                ripple.getDrawable(0).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static Drawable createSimpleSelectorCircleDrawable(int size, int defaultColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed circle is added first for the same first-match reason as in the
        // rounded-rectangle selector.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(size, pressedColor));
        drawable.addState(new int[]{}, createCircleDrawable(size, defaultColor));
        return drawable;
    }

    public static Drawable createCircleSelectorDrawable(int size, int defaultColor, int pressedColor) {
        return createSimpleSelectorCircleDrawable(size, defaultColor, pressedColor);
    }

    public static Drawable createCircleRipple(int size, int color, int pressedColor) {
        // With no mask layer the ripple is confined to its content, so the pressedColor ripple
        // stays inside the circle of color.
        return new RippleDrawable(ColorStateList.valueOf(pressedColor), createCircleDrawable(size, color), null);
    }

    /** A circle of color that shows pressedColor while pressed. */
    public static Drawable createCircleDrawable(int size, int color, int pressedColor) {
        return createSimpleSelectorCircleDrawable(size, color, pressedColor);
    }

    /** A circle of the given size and colour whose paint can be recoloured later. */
    public static android.graphics.drawable.ShapeDrawable createCircle(int size, int color) {
        // ShapeDrawable keeps its own Paint, so the colour can be changed later through
        // getPaint().
        android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.OvalShape());
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public static android.graphics.drawable.ShapeDrawable createCircleDrawable(int size, int color) {
        android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.OvalShape());
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** A rounded rectangle (topRad at its top corners, bottomRad at its bottom ones) in color, pressedColor while pressed. */
    public static org.telegram.ui.Cells.PressedColorShapeDrawable createRoundRectSelector(int color, int pressedColor, int topRad, int bottomRad) {
        // RoundRectShape takes an x and a y radius for each corner, clockwise from top left. The
        // first four values round the top corners and the last four the bottom ones, so topRad 12
        // with bottomRad 0 rounds only the top.
        float[] radii = {topRad, topRad, topRad, topRad, bottomRad, bottomRad, bottomRad, bottomRad};
        return new org.telegram.ui.Cells.PressedColorShapeDrawable(new android.graphics.drawable.shapes.RoundRectShape(radii, null, null), color, pressedColor);
    }

    public static android.graphics.drawable.ShapeDrawable createRoundRectDrawable(int rad, int color) {
        // All eight radii are equal, so every corner gets the same radius. No intrinsic size is
        // set, so the shape fills the bounds it is given.
        float[] radii = {rad, rad, rad, rad, rad, rad, rad, rad};
        android.graphics.drawable.ShapeDrawable drawable = new android.graphics.drawable.ShapeDrawable(new android.graphics.drawable.shapes.RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public static Drawable createRoundRect(int rad, int color) {
        return createRoundRectDrawable(rad, color);
    }

    public static Drawable createRoundDrawable(int rad, int color) {
        return createRoundRectDrawable(rad, color);
    }

    /** An underline for input fields, blue when focused. */
    public static Drawable createEditTextDrawable(Context context, boolean alert) {
        StateListDrawable drawable = new StateListDrawable();
        // The focused entry comes first for the same first-match reason as in the selectors above.
        // Both colours are read once, when the drawable is made, so a later setColor does not
        // change an existing underline.
        drawable.addState(new int[]{android.R.attr.state_focused}, underline(getColor("windowBackgroundWhiteInputFieldActivated")));
        drawable.addState(new int[]{}, underline(getColor("windowBackgroundWhiteInputField")));
        return drawable;
    }

    private static Drawable underline(int color) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize(1, AndroidUtilities.dp(1));
        return new android.graphics.drawable.InsetDrawable(line, 0, 0, 0, 0) {
            @Override
            public void draw(android.graphics.Canvas canvas) {
                android.graphics.Rect b = getBounds();
                // The line's bounds are recomputed at every draw from the wrapper's bounds, so it
                // always covers the bottom 1 dp strip. For example, with bounds 0..300 by 0..48
                // and 1 dp equal to 3 px, it spans y 45 to 48.
                line.setBounds(b.left, b.bottom - AndroidUtilities.dp(1), b.right, b.bottom);
                line.draw(canvas);
            }
        };
    }

    /** The drawable resId tinted with the colour named colorKey. */
    public static Drawable getThemedDrawable(Context context, int resId, String colorKey) {
        // A null context returns null before any resource is read.
        if (context == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        // MULTIPLY multiplies each pixel by the colour, so white areas take the colour exactly and
        // darker areas stay darker.
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(colorKey), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }
}
