/*
 * Holds one ad event record: an id, cnt and sview counters, start and expiry times, and two
 * comma-separated strings, msg and track. parseMessageSpec and parseTrackSpec each turn their
 * string into a ScheduleSpec. Each returns null when the string is empty or does not split into
 * three fields with numeric second and third parts.
 */
package app.ads3;

import android.text.TextUtils;

import app.annotations.NameAlias;

public class AdEvent {

    @NameAlias("id")
    private Integer id;

    @NameAlias("cnt")
    private Long count;

    @NameAlias("sview")
    private Long showView;

    @NameAlias("msg")
    private String message;

    @NameAlias("track")
    private String track;

    @NameAlias("start")
    private Long start;

    @NameAlias("exp")
    private Long expiry;

    public AdEvent(Integer id, Long count, Long showView, String message, String track, Long start, Long expiry) {
        this.id = id;
        this.count = count;
        this.showView = showView;
        this.message = message;
        this.track = track;
        this.start = start;
        this.expiry = expiry;
    }

    public final ScheduleSpec parseMessageSpec() {
        if (!TextUtils.isEmpty(message)) {
            ScheduleSpec spec = new ScheduleSpec(message);
            return spec.invalid ? null : spec;
        }
        return null;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Long getCount() {
        return this.count;
    }

    public final Long getExpiry() {
        return this.expiry;
    }

    public final Long getStart() {
        return this.start;
    }

    public final Long getShowView() {
        return this.showView;
    }

    public final ScheduleSpec parseTrackSpec() {
        if (!TextUtils.isEmpty(track)) {
            ScheduleSpec spec = new ScheduleSpec(track);
            return spec.invalid ? null : spec;
        }
        return null;
    }

    public final String getTrack() {
        return this.track;
    }

    public final Integer getId() {
        return this.id;
    }

    /**
     * Parses message again on every call. An event that has an id but a message such as "a,b" is
     * rejected because the message splits into only two parts.
     */
    public final boolean hasValidMessage() {
        return id != null && parseMessageSpec() != null;
    }
}
