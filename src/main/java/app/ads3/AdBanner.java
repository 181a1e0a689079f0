/*
 * Holds one ad banner's settings, counters and timestamps, with each field tagged by a short
 * NameAlias key. The constructor fills every field except interstitial, which starts as FALSE.
 * normalize() puts defaults in place of a missing or out-of-range duration or render value and a
 * missing list. isValid() decides whether the banner has enough content to use. The three chl*Spec
 * getters turn their comma-separated strings into ScheduleSpec objects, or return null.
 * getDurationMillis() unboxes duration, so it needs normalize() to have run first or a duration
 * that is not null.
 */
package app.ads3;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;

import app.annotations.NameAlias;

import org.telegram.messenger.FileLog;
import org.telegram.ui.Components.AvatarDrawable;

public class AdBanner {

    /**
     * The constructor leaves this at FALSE, and isInterstitial() and isValid() unbox it directly
     * with no null check.
     */
    @NameAlias("inter")
    private Boolean interstitial = Boolean.FALSE;

    @NameAlias("id")
    private Integer id;

    @NameAlias("secret")
    private String secret;

    @NameAlias("title")
    private String title;

    @NameAlias("text")
    private String text;

    @NameAlias("info")
    private String info;

    @NameAlias("color")
    private String color;

    @NameAlias("avatar")
    private String avatar;

    @NameAlias("back")
    private String back;

    @NameAlias("land")
    private String land;

    @NameAlias("lbl")
    private String label;

    @NameAlias("dur")
    private Integer duration;

    @NameAlias("render")
    private Integer render;

    @NameAlias("google_ad")
    private Integer googleAd;

    @NameAlias("remove_on_click")
    private Boolean removeOnClick;

    @NameAlias("lists")
    private ArrayList<String> lists;

    @NameAlias("act")
    private String action;

    @NameAlias("apk")
    private ApkInfo apk;

    @NameAlias("t_link")
    private String tLink;

    @NameAlias("t_link_render")
    private String tLinkRender;

    @NameAlias("t_link_land")
    private String tLinkLand;

    @NameAlias("t_link_click")
    private String tLinkClick;

    @NameAlias("chl_render")
    private String chlRender;

    @NameAlias("chl_land")
    private String chlLand;

    @NameAlias("chl_click")
    private String chlClick;

    @NameAlias("start")
    private Long start;

    @NameAlias("exp")
    private Long expiry;

    @NameAlias("rendered")
    private Integer rendered;

    @NameAlias("rendered_date")
    private Long renderedDate;

    @NameAlias("date_added")
    private Long dateAdded;

    /**
     * Any argument may be null, and lists is a raw ArrayList assigned without a type check.
     * normalize() later supplies defaults for duration, render and lists.
     */
    public AdBanner(Integer id, String secret, String title, String text, String info, String color, String avatar,
                    String back, String land, String label, Integer duration, Integer render, Integer googleAd,
                    Boolean removeOnClick, ArrayList lists, String tLink, String tLinkRender, String tLinkLand,
                    String tLinkClick, String chlRender, String chlLand, String chlClick, String action,
                    ApkInfo apk, Long start, Long expiry, Integer rendered, Long renderedDate, Long dateAdded) {
        this.id = id;
        this.secret = secret;
        this.title = title;
        this.text = text;
        this.info = info;
        this.color = color;
        this.avatar = avatar;
        this.back = back;
        this.land = land;
        this.label = label;
        this.duration = duration;
        this.render = render;
        this.googleAd = googleAd;
        this.removeOnClick = removeOnClick;
        this.lists = lists;
        this.action = action;
        this.apk = apk;
        this.tLink = tLink;
        this.tLinkRender = tLinkRender;
        this.tLinkLand = tLinkLand;
        this.tLinkClick = tLinkClick;
        this.chlRender = chlRender;
        this.chlLand = chlLand;
        this.chlClick = chlClick;
        this.start = start;
        this.expiry = expiry;
        this.rendered = rendered;
        this.renderedDate = renderedDate;
        this.dateAdded = dateAdded;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final Long getStart() {
        return this.start;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTLink() {
        return this.tLink;
    }

    public final String getTLinkClick() {
        return this.tLinkClick;
    }

    public final String getTLinkLand() {
        return this.tLinkLand;
    }

    public final String getTLinkRender() {
        return this.tLinkRender;
    }

    public final Integer getId() {
        return this.id;
    }

    /**
     * Resets rendered and renderedDate to zero and stamps dateAdded with the current wall-clock
     * time in milliseconds.
     */
    public final void markRendered() {
        this.rendered = 0;
        this.renderedDate = 0L;
        this.dateAdded = System.currentTimeMillis();
    }

    public final boolean isInterstitial() {
        return this.interstitial;
    }

    /**
     * Treats a null removeOnClick as false, so callers get a primitive without unboxing null.
     */
    public final boolean isRemoveOnClick() {
        Boolean removeOnClick = this.removeOnClick;
        return removeOnClick != null && removeOnClick;
    }

    /**
     * An interstitial banner is valid on its own. Any other banner needs an id, a non-empty
     * secret, and either a googleAd value or both a non-empty title and text. For example, id 5
     * with a secret, googleAd null, title "A" and text "" gives false.
     */
    public final boolean isValid() {
        return this.interstitial || (id != null && !TextUtils.isEmpty(secret) && (googleAd != null || (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text))));
    }

    /**
     * A duration that is null or not positive falls back to 600, so -3 becomes 600 and 30 stays
     * 30. render keeps only values above 1, so null, 0 and 1 all end as 1 and 4 stays 4. A null
     * lists becomes an empty list.
     */
    public final void normalize() {
        duration = (duration != null && duration > 0) ? duration : 600;
        render = (render != null && render > 1) ? render : 1;
        if (lists == null) lists = new ArrayList<>();
    }

    public final String getAction() {
        return this.action;
    }

    public final String getColor() {
        return this.color;
    }

    /**
     * Parses color with Color.parseColor. A null or empty string, or one that parseColor rejects
     * (logged through FileLog), falls through to the avatar color for id 0.
     */
    public final Integer parseColor() {
        try {
            if (!TextUtils.isEmpty(this.color)) {
                return Color.parseColor(this.color);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return AvatarDrawable.getColorForId(0L);
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getBack() {
        return this.back;
    }

    /**
     * Returns null for an empty string or one that ScheduleSpec marks invalid, so callers only see
     * specs whose name, time and count all parsed. getChlLandSpec and getChlRenderSpec apply the
     * same rule to their own strings.
     */
    public final ScheduleSpec getChlClickSpec() {
        if (!TextUtils.isEmpty(chlClick)) {
            ScheduleSpec spec = new ScheduleSpec(chlClick);
            return spec.invalid ? null : spec;
        }
        return null;
    }

    public final String getChlClick() {
        return this.chlClick;
    }

    public final ScheduleSpec getChlLandSpec() {
        if (!TextUtils.isEmpty(chlLand)) {
            ScheduleSpec spec = new ScheduleSpec(chlLand);
            return spec.invalid ? null : spec;
        }
        return null;
    }

    public final String getChlLand() {
        return this.chlLand;
    }

    public final ScheduleSpec getChlRenderSpec() {
        if (!TextUtils.isEmpty(chlRender)) {
            ScheduleSpec spec = new ScheduleSpec(chlRender);
            return spec.invalid ? null : spec;
        }
        return null;
    }

    public final String getChlRender() {
        return this.chlRender;
    }

    public final Long getDateAdded() {
        return this.dateAdded;
    }

    /**
     * Multiplies duration by 1000 in int arithmetic. A null duration throws NullPointerException
     * on unboxing, and values above 2,147,483 overflow. After normalize(), the default 600 gives
     * 600000.
     */
    public final Integer getDurationMillis() {
        return this.duration * 1_000;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final Long getExpiry() {
        return this.expiry;
    }

    public final Integer getGoogleAd() {
        return this.googleAd;
    }

    /**
     * Maps a missing googleAd to 0 so callers get a primitive.
     */
    public final int getGoogleAdOrZero() {
        Integer googleAd = this.googleAd;
        return googleAd == null ? 0 : googleAd;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getLand() {
        return this.land;
    }

    public final Long getRenderedDate() {
        return this.renderedDate;
    }

    /**
     * Returns the live field rather than a copy, so edits through it change this banner. It stays
     * null until normalize() runs if none was given.
     */
    public final ArrayList getLists() {
        return this.lists;
    }

    public final Boolean getRemoveOnClick() {
        return this.removeOnClick;
    }

    public final Integer getRender() {
        return this.render;
    }

    public final Integer getRendered() {
        return this.rendered;
    }
}
