/*
 * Fallback row shown in place of an ad: an avatar on the start side, a single-line title and
 * subtitle, and an optional boost button on the end side, mirrored for right-to-left locales.
 * refresh fills it either with a fixed look or, when remote config enables it, with an entry
 * picked by weight from a JSON list decoded by AdUtils.decodeGzipBase64. The chosen entry's id,
 * url and ad_exit flag are stored on the view for the click listeners and for sendShowEvent, so
 * refresh must run before they are used. updateColors and onAttachedToWindow re-apply theme
 * colours and bold typefaces after creation.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import imaging.AdImageLoader;
import androidx.core.graphics.ColorUtils;
import org.telegram.ui.Components.LayoutHelper;
import app.ads2.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.AnalyticsManager;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;

public final class AdPlaceholderView extends RelativeLayout {

    public final ImageView avatar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView boostButton;
    /**
     * -1 means no entry has been chosen yet; sendShowEvent logs nothing while it stays -1.
     */
    public int placeholderId = -1;
    /**
     * url and adExit are set by refresh from the chosen entry; the fixed look leaves them
     * unchanged, so earlier values stay.
     */
    public String url;
    public boolean adExit;
    /**
     * Created once and attached to the row only when refresh picks an entry; the fixed look clears
     * the row's listener.
     */
    public final PlaceholderClickListener clickListener;

    public AdPlaceholderView(Context context) {
        super(context);

        setBackground(Theme.getSelectorDrawable(false));
        boolean rtl = LocaleController.isRTL;

        FrameLayout avatarContainer = new FrameLayout(getContext());
        // The id lets the text column be laid out relative to the avatar.
        avatarContainer.setId(R.id.avatar);
        // The 16dp margin goes on whichever edge is the start: left in LTR, right in RTL.
        LayoutParams avatarParams = LayoutHelper.createRelative(52, 52, rtl ? 0 : 16, 0, rtl ? 16 : 0, 0, RelativeLayout.CENTER_VERTICAL);
        avatarParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_RIGHT: RelativeLayout.ALIGN_PARENT_LEFT);
        addView(avatarContainer, avatarParams);

        avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A 42dp image centred in the 52dp container leaves a 5dp ring on each side.
        avatarContainer.addView(avatar, LayoutHelper.createFrame(42, 42, Gravity.CENTER));

        boostButton = new TextView(getContext());
        // The id lets the text column be laid out relative to the button.
        boostButton.setId(R.id.boost);
        boostButton.setTextSize(14);
        boostButton.setGravity(Gravity.CENTER);
        boostButton.setText(LocaleController.getString(R.string.BoostBtn, null));
        boostButton.setTextColor(Theme.getColor(Theme.key_nextButtonIcon));
        int radius = AndroidUtilities.dp(20);
        // The pressed state blends white at alpha 64 of 255 over the button colour, so it looks
        // lighter.
        boostButton.setBackground(Theme.createSimpleSelectorRoundRectDrawable(radius,
                Theme.getColor(Theme.key_nextButtonBackground),
                ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.WHITE, 64), Theme.getColor(Theme.key_nextButtonBackground))));
        boostButton.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(5), AndroidUtilities.dp(10), AndroidUtilities.dp(5));
        LayoutParams buttonParams = LayoutHelper.createRelative(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        // 12dp end margin: on the left in RTL, on the right otherwise.
        buttonParams.setMargins(rtl ? AndroidUtilities.dp(12) : 0, 0, rtl ? 0 : AndroidUtilities.dp(12), 0);
        addView(boostButton, buttonParams);
        // Mode 0 listener for the button; mode 1 is kept in clickListener for the whole row.
        boostButton.setOnClickListener(new PlaceholderClickListener(this, 0));
        // Hidden until refresh decides to show it.
        boostButton.setVisibility(GONE);

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(getContext());
        titleView.setId(R.id.title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        titleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        // The dp value is passed as pixels, so the size follows screen density but not the user's
        // font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtilities.dp(16));
        titleView.setTypeface(AndroidUtilities.getBoldTypeface());
        textContainer.addView(titleView, LayoutHelper.createLinear(-1, -2));

        subtitleView = new TextView(getContext());
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        subtitleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        subtitleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtilities.dp(14));
        subtitleView.setTypeface(AndroidUtilities.getBoldTypeface());
        textContainer.addView(subtitleView, LayoutHelper.createLinear(-1, -2));

        // The text column sits between avatar and button with 13dp beside the avatar and 18dp
        // beside the button; the left and right values swap for RTL.
        LayoutParams textContainerParams = LayoutHelper.createRelative(-1, -2, rtl ? 18 : 13, 0, rtl ? 13 : 18, 0, RelativeLayout.CENTER_IN_PARENT);
        textContainerParams.addRule(rtl ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, avatarContainer.getId());
        textContainerParams.addRule(rtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, boostButton.getId());
        addView(textContainer, textContainerParams);

        clickListener = new PlaceholderClickListener(this, 1);
    }

    /**
     * Any mode other than 1 shows the fixed text and a red dot and returns before reading the
     * list.
     */
    public final void refresh() {
        int placeholderMode = RemoteConfigManager.getInstance().getInt("ad_placeholder_enable");

        if (placeholderMode != 1) {
            titleView.setText(LocaleController.getString(R.string.GraphAdvertisement, null));
            subtitleView.setText(LocaleController.getString(R.string.NoResult, null));
            ShapeDrawable defaultAvatarDrawable = new ShapeDrawable(new OvalShape());
            defaultAvatarDrawable.setIntrinsicHeight(AndroidUtilities.dp(42));
            defaultAvatarDrawable.setIntrinsicWidth(AndroidUtilities.dp(42));
            defaultAvatarDrawable.getPaint().setColor(Theme.getColor(Theme.key_avatar_backgroundRed));
            avatar.setImageDrawable(defaultAvatarDrawable);
            boostButton.setVisibility(GONE);
            // The row cannot be clicked in the fixed look.
            setOnClickListener(null);
            return;
        }

        // Any decode or parse error is logged and keeps whatever entries were added before it,
        // possibly none.
        List<AdPlaceholder> placeholders = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AdUtils.decodeGzipBase64(RemoteConfigManager.getInstance().getString("ad_placeholder_list")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Keeps only entries whose ver is 1 or missing; missing fields take defaults, such
                // as weight 100.
                if (object != null && object.optInt("ver", 1) == 1) {
                    placeholders.add(new AdPlaceholder(
                            object.optInt("id", 1),
                            object.optString("title", "Example Channel"),
                            object.optString("desc", "channel"),
                            object.optString("avatar", "default"),
                            object.optString("url", "https://t.me/ExampleChannel"),
                            object.optBoolean("boost", false),
                            object.optBoolean("ad_exit", false),
                            object.optInt("weight", 100)
                    ));
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }

        // The cursor is uniform in [0, totalWeight). With weights 100 and 300 the total is 400,
        // and a cursor of 250 passes the first entry (acc 100) and stops at the second (acc 400).
        double totalWeight = 0;
        for (AdPlaceholder placeholder : placeholders) {
            totalWeight = totalWeight + placeholder.weight;
        }
        double cursor = new Random().nextDouble() * totalWeight;

        // Weighted random pick; falls back to the built-in entry when nothing matches
        AdPlaceholder selected = null;
        double acc = 0;
        for (AdPlaceholder placeholder : placeholders) {
            acc = acc + placeholder.weight;
            if (acc >= cursor) {
                selected = placeholder;
                break;
            }
        }
        // An empty list leaves selected null, and a built-in entry with boost on is used instead.
        if (selected == null) {
            selected = new AdPlaceholder(1, "Example Channel", "channel", "default", "https://t.me/ExampleChannel", true, false, 100);
        }

        String placeholderUrl = selected.url;
        String desc = selected.description;
        String avatarUrl = selected.avatar;

        // Known type keywords become localised open labels; any other description is shown as
        // given.
        switch (selected.description) {
            case "channel":
                desc = LocaleController.getString(R.string.OpenChannel2, null);
                break;
            case "group":
                desc = LocaleController.getString(R.string.OpenGroup2, null);
                break;
            case "profile":
                desc = LocaleController.getString(R.string.OpenProfile, null);
                break;
            case "bot":
                desc = LocaleController.getString(R.string.OpenBot, null);
                break;
            case "theme":
                desc = LocaleController.getString(R.string.OpenTheme, null);
                break;
            case "background":
                desc = LocaleController.getString(R.string.OpenBackground, null);
                break;
        }

        placeholderId = selected.id;
        url = placeholderUrl;
        adExit = selected.adExit;
        // Emoji in the title and label are drawn using each view's font metrics so they match the
        // text height.
        titleView.setText(Emoji.replaceEmoji(selected.title, titleView.getPaint().getFontMetricsInt(), true));
        subtitleView.setText(Emoji.replaceEmoji(desc, subtitleView.getPaint().getFontMetricsInt(), true));
        // The red dot is set first and also passed to the image loader as its fallback drawable.
        ShapeDrawable defaultAvatarDrawable = new ShapeDrawable(new OvalShape());
        defaultAvatarDrawable.setIntrinsicHeight(AndroidUtilities.dp(42));
        defaultAvatarDrawable.setIntrinsicWidth(AndroidUtilities.dp(42));
        defaultAvatarDrawable.getPaint().setColor(Theme.getColor(Theme.key_avatar_backgroundRed));
        avatar.setImageDrawable(defaultAvatarDrawable);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The word default, in any letter case, loads the app's launcher drawable instead of a
            // URL.
            if ("default".equalsIgnoreCase(avatarUrl)) {
                AdImageLoader.loadResource(avatar, R.drawable.ic_launcher_dr, defaultAvatarDrawable);
            } else {
                AdImageLoader.loadUrl(avatar, avatarUrl, defaultAvatarDrawable);
            }
        }
        // Boost shows only when the entry asks for it, the url passes Browser.isTMe, and the
        // selected account is premium.
        boostButton.setVisibility(selected.boost && Browser.isTMe(placeholderUrl) && UserConfig.getInstance(UserConfig.selectedAccount).isPremium() ? VISIBLE : GONE);
        setOnClickListener(clickListener);
    }

    /**
     * Logs ad_placeholder_show with the id sent as a string.
     */
    public final void sendShowEvent() {
        if (placeholderId == -1) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("placeholder_id", placeholderId + "");
        AnalyticsManager.getInstance().logEvent("ad_placeholder_show", params);
    }

    /**
     * Any exception from the theme lookups is swallowed, so recolouring never throws.
     */
    public final void updateColors() {
        try {
            titleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            subtitleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));

            boostButton.setTextColor(Theme.getColor(Theme.key_nextButtonIcon));
            Drawable btnBg = boostButton.getBackground();
            // Only selector drawables are recoloured; the pressed colour uses the same white blend
            // as the constructor.
            if (btnBg instanceof StateListDrawable || btnBg instanceof RippleDrawable) {
                Theme.setSelectorDrawableColor(btnBg, Theme.getColor(Theme.key_nextButtonBackground), false);
                Theme.setSelectorDrawableColor(btnBg, ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.WHITE, 64), Theme.getColor(Theme.key_nextButtonBackground)), true);
            }
            boostButton.invalidate();

            Drawable bg = getBackground();
            if (bg instanceof StateListDrawable || bg instanceof RippleDrawable) {
                // The row's own selector takes the theme's list selector colour.
                Theme.setSelectorDrawableColor(bg, Theme.getColor(Theme.key_listSelector), true);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bold typefaces are applied again on each attach.
        titleView.setTypeface(AndroidUtilities.getBoldTypeface());
        subtitleView.setTypeface(AndroidUtilities.getBoldTypeface());
        boostButton.setTypeface(AndroidUtilities.getBoldTypeface());
    }
}
