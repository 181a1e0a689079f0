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

import imaging.AdBufferConfig;
import layout.LayoutHelper;
import app.ads2.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.h0_2;
import org.telegram.messenger.od;
import org.telegram.messenger.w40;
import org.telegram.messenger.w60;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;

public final class AdPlaceholderView extends RelativeLayout {

    public final ImageView avatar;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView boostButton;
    public int placeholderId = -1;
    public String url;
    public boolean adExit;
    public final PlaceholderClickListener clickListener;

    public AdPlaceholderView(Context context) {
        super(context);

        setBackground(Theme.h1(false));
        boolean rtl = LocaleController.a0;

        FrameLayout avatarContainer = new FrameLayout(getContext());
        avatarContainer.setId(R.id.avatar);
        LayoutParams avatarParams = LayoutHelper.B(52, 52, rtl ? 0 : w40.d0, 0, rtl ? w40.d0 : 0, 0, RelativeLayout.CENTER_VERTICAL);
        avatarParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_RIGHT: RelativeLayout.ALIGN_PARENT_LEFT);
        addView(avatarContainer, avatarParams);

        avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
        avatarContainer.addView(avatar, LayoutHelper.k(42, 42, Gravity.CENTER));

        boostButton = new TextView(getContext());
        boostButton.setId(R.id.boost);
        boostButton.setTextSize(14);
        boostButton.setGravity(Gravity.CENTER);
        boostButton.setText(LocaleController.N0(R.string.BoostBtn, null));
        boostButton.setTextColor(Theme.K0(null, Theme.ea, false));
        int radius = AndroidUtilities.P(20);
        boostButton.setBackground(Theme.s0(radius, radius, radius, radius,
                Theme.K0(null, Theme.ca, false),
                Theme.x(Theme.K0(null, Theme.ca, false), Theme.Q1(.25f, Color.WHITE)),
                Theme.x(Theme.K0(null, Theme.ca, false), Theme.Q1(.25f, Color.WHITE))));
        boostButton.setPadding(AndroidUtilities.P(10), AndroidUtilities.P(5), AndroidUtilities.P(10), AndroidUtilities.P(5));
        LayoutParams buttonParams = LayoutHelper.D(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(rtl ? AndroidUtilities.P(12) : 0, 0, rtl ? 0 : AndroidUtilities.P(12), 0);
        addView(boostButton, buttonParams);
        boostButton.setOnClickListener(new PlaceholderClickListener(this, 0));
        boostButton.setVisibility(GONE);

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(getContext());
        titleView.setId(R.id.title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        titleView.setTextColor(Theme.K0(null, Theme.fa, false));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtilities.P(16));
        titleView.setTypeface(AndroidUtilities.r());
        textContainer.addView(titleView, LayoutHelper.s(-1, -2));

        subtitleView = new TextView(getContext());
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        subtitleView.setTextColor(Theme.K0(null, Theme.oa, false));
        subtitleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtilities.P(14));
        subtitleView.setTypeface(AndroidUtilities.r());
        textContainer.addView(subtitleView, LayoutHelper.s(-1, -2));

        LayoutParams textContainerParams = LayoutHelper.B(-1, -2, rtl ? 18 : 13, 0, rtl ? 13 : 18, 0, RelativeLayout.CENTER_IN_PARENT);
        textContainerParams.addRule(rtl ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, avatarContainer.getId());
        textContainerParams.addRule(rtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, boostButton.getId());
        addView(textContainer, textContainerParams);

        clickListener = new PlaceholderClickListener(this, 1);
    }

    /**
     * Fills the row from remote config. Any mode other than 1 shows a fixed "no result" row with
     * no click handling and no boost button.
     */
    public final void refresh() {
        int placeholderMode = od.b().c("ad_placeholder_enable");

        if (placeholderMode != 1) {
            titleView.setText(LocaleController.N0(R.string.GraphAdvertisement, null));
            subtitleView.setText(LocaleController.N0(R.string.NoResult, null));
            ShapeDrawable defaultAvatarDrawable = new ShapeDrawable(new OvalShape());
            defaultAvatarDrawable.setIntrinsicHeight(AndroidUtilities.P(42));
            defaultAvatarDrawable.setIntrinsicWidth(AndroidUtilities.P(42));
            defaultAvatarDrawable.getPaint().setColor(AvatarDrawable.getColorForId(0));
            avatar.setImageDrawable(defaultAvatarDrawable);
            boostButton.setVisibility(GONE);
            setOnClickListener(null);
            return;
        }

        // Parsing is best effort. If decoding or parsing throws, the entries added before the
        // failure are kept and the rest are dropped.
        List<AdPlaceholder> placeholders = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AdUtils.decodeGzipBase64(od.b().d("ad_placeholder_list")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Only entries whose "ver" is 1, or that have no "ver", are kept. Each missing
                // field falls back to the built-in example values.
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

        // The weights are summed as doubles, so large totals do not overflow.
        double totalWeight = 0;
        for (AdPlaceholder placeholder : placeholders) {
            totalWeight = totalWeight + placeholder.weight;
        }
        // The cursor lies in [0, totalWeight). With weights 100 and 300 the total is 400, and a
        // cursor of 250 passes the first entry (acc 100) and picks the second (acc 400).
        double cursor = new Random().nextDouble() * totalWeight;

        // Weighted random pick; falls back to the built-in entry when nothing matches
        AdPlaceholder selected = null;
        double acc = 0;
        for (AdPlaceholder placeholder : placeholders) {
            acc = acc + placeholder.weight;
            // The >= makes a zero total still pick the first entry, because 0 >= 0. Only an empty
            // list reaches the fallback.
            if (acc >= cursor) {
                selected = placeholder;
                break;
            }
        }
        if (selected == null) {
            selected = new AdPlaceholder(1, "Example Channel", "channel", "default", "https://t.me/ExampleChannel", true, false, 100);
        }

        String placeholderUrl = selected.url;
        String desc = selected.description;
        String avatarUrl = selected.avatar;

        // Known kinds are shown as a localized action label. Any other value is shown as the raw
        // text.
        switch (selected.description) {
            case "channel":
                desc = LocaleController.N0(R.string.OpenChannel2, null);
                break;
            case "group":
                desc = LocaleController.N0(R.string.OpenGroup2, null);
                break;
            case "profile":
                desc = LocaleController.N0(R.string.OpenProfile, null);
                break;
            case "bot":
                desc = LocaleController.N0(R.string.OpenBot, null);
                break;
            case "theme":
                desc = LocaleController.N0(R.string.OpenTheme, null);
                break;
            case "background":
                desc = LocaleController.N0(R.string.OpenBackground, null);
                break;
        }

        // These fields are read later by the show event and the click listener, so they must be
        // set before the click listener is attached.
        placeholderId = selected.id;
        url = placeholderUrl;
        adExit = selected.adExit;
        titleView.setText(Emoji.replaceEmoji(selected.title, titleView.getPaint().getFontMetricsInt(), true));
        subtitleView.setText(Emoji.replaceEmoji(desc, subtitleView.getPaint().getFontMetricsInt(), true));
        // The oval is set first so the row has an avatar while the image loads, and it is kept
        // when the avatar value is empty.
        ShapeDrawable defaultAvatarDrawable = new ShapeDrawable(new OvalShape());
        defaultAvatarDrawable.setIntrinsicHeight(AndroidUtilities.P(42));
        defaultAvatarDrawable.setIntrinsicWidth(AndroidUtilities.P(42));
        defaultAvatarDrawable.getPaint().setColor(AvatarDrawable.getColorForId(0));
        avatar.setImageDrawable(defaultAvatarDrawable);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // "default" matches in any letter case and loads the bundled launcher icon. Any other
            // non-empty value is loaded as a URL.
            if ("default".equalsIgnoreCase(avatarUrl)) {
                AdBufferConfig.loadResource(avatar, R.drawable.ic_launcher_dr, defaultAvatarDrawable);
            } else {
                AdBufferConfig.loadUrl(avatar, avatarUrl, defaultAvatarDrawable);
            }
        }
        // The boost button is shown only when all three hold: the entry asks for it, the URL is a
        // t.me link, and the w60 check passes.
        boostButton.setVisibility(selected.boost && Browser.isTMe(placeholderUrl) && w60.l(w60.j0).w() ? VISIBLE : GONE);
        setOnClickListener(clickListener);
    }

    /**
     * Does nothing until an entry has been picked, because placeholderId keeps -1 until then.
     */
    public final void sendShowEvent() {
        if (placeholderId == -1) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("placeholder_id", placeholderId + "");
        h0_2.T1().U1("ad_placeholder_show", params);
    }

    /**
     * Re-applies theme colors without rebuilding drawables. The background is recolored only when
     * it is a state list or ripple. Any exception is ignored.
     */
    public final void updateColors() {
        try {
            titleView.setTextColor(Theme.K0(null, Theme.fa, false));
            subtitleView.setTextColor(Theme.K0(null, Theme.oa, false));

            boostButton.setTextColor(Theme.K0(null, Theme.ea, false));
            Drawable btnBg = boostButton.getBackground();
            if (btnBg instanceof StateListDrawable || btnBg instanceof RippleDrawable) {
                Theme.u2(btnBg, Theme.K0(null, Theme.ca, false), false);
                Theme.u2(btnBg, Theme.x(Theme.K0(null, Theme.ca, false), Theme.Q1(.25f, Color.WHITE)), true);
            }
            boostButton.invalidate();

            Drawable bg = getBackground();
            if (bg instanceof StateListDrawable || bg instanceof RippleDrawable) {
                Theme.u2(bg, Theme.K0(null, Theme.q7, false), true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Typefaces are set again on each attach, not only in the constructor.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        titleView.setTypeface(AndroidUtilities.r());
        subtitleView.setTypeface(AndroidUtilities.r());
        boostButton.setTypeface(AndroidUtilities.r());
    }
}
