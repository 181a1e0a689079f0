/*
 * formatIntl parses a JSON payload, resolves one Locale and switches on its kind, building a fresh
 * ICU formatter in each branch, so no state is kept between calls. The date kinds go through
 * createDateFormat. That method either uses the style constants from StyleOf or assembles a field
 * skeleton, asking resolveHourSymbol for the hour letter. Every failure path, including bad JSON
 * and unsupported API levels, ends in an empty string instead of an exception.
 */
package org.telegram.utils.twidget;

import android.icu.text.Collator;
import android.icu.text.DateFormat;
import android.icu.text.NumberFormat;
import android.icu.text.PluralRules;
import android.icu.text.RelativeDateTimeFormatter;
import android.icu.util.Currency;
import android.os.Build;

import java.util.Locale;


// Formats values the way JavaScript's Intl APIs do, using the android.icu.text
// (ICU4J) classes bundled with Android API 24+.
//
// kinds covered:
//   date / dateMethod   date and time formatting
//   compare             locale-aware string comparison
//   number              number, percent and currency formatting
//   plural              plural category
//   list                list formatting (API26+)
//   relative            relative time formatting
//   upper / lower       locale-aware case conversion
public abstract class IntlFormatter {

    // Entry point. The payload is JSON with "kind", "locale", "value" and "opts";
    // kind is one of:
    //   "date", "dateMethod", "compare", "number", "plural", "list",
    //   "relative", "upper", "lower"
    // Returns "" below API 24, for unknown kinds and on any error.
    public static String formatIntl(String payloadStr) {
        // The android.icu package only exists from API 24, so older devices return here before any
        // ICU class is touched.
        if (Build.VERSION.SDK_INT < 24) {
            return "";
        }
        try {
            org.json.JSONObject payload = new org.json.JSONObject(payloadStr);
            org.json.JSONObject opts = payload.optJSONObject("opts");
            // A missing or non-object opts becomes an empty object, so the later opts.has and
            // optString calls need no null checks.
            if (opts == null) {
                opts = new org.json.JSONObject();
            }
            // `locale` is a String (single tag), a JSONArray (preference list; first entry is used), or absent.
            Object localeRaw = payload.opt("locale");
            String localeTag = "";
            if (localeRaw instanceof String) {
                localeTag = (String) localeRaw;
            } else if (localeRaw instanceof org.json.JSONArray) {
                // An empty array makes optString return "", which falls through to the device
                // default locale below.
                localeTag = ((org.json.JSONArray) localeRaw).optString(0, "");
            }
            Locale locale = localeTag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(localeTag);

            String kind = payload.optString("kind");
            switch (kind) {
                case "compare": {
                    String a = payload.optString("a");
                    String b = payload.optString("b");
                    Collator coll = Collator.getInstance(locale);
                    // signum reduces the collator's arbitrary magnitude to -1, 0 or 1, so a raw
                    // result of 5 is returned as "1".
                    return Integer.toString(Integer.signum(coll.compare(a, b)));
                }
                case "upper":
                    return payload.optString("value").toUpperCase(locale);
                case "lower":
                    return payload.optString("value").toLowerCase(locale);

                case "date":
                case "dateMethod": {
                    // The value is treated as epoch milliseconds; a missing value gives 0, and the
                    // cast truncates fractions, so 1500.9 formats the instant 1500 ms after the
                    // epoch.
                    double value = payload.optDouble("value", 0);
                    // An absent method yields "", which createDateFormat treats like any date-only
                    // method when no fields or styles are given.
                    DateFormat df = createDateFormat(opts, payload.optString("method"), locale);
                    return df.format(new java.util.Date((long) value));
                }

                case "number": {
                    double value = payload.optDouble("value", 0);
                    String styleStr = opts.optString("style");
                    NumberFormat nf = "percent".equals(styleStr) ? NumberFormat.getPercentInstance(locale)
                            : ("currency" .equals(styleStr) ? NumberFormat.getCurrencyInstance(locale)
                                    : NumberFormat.getNumberInstance(locale));
                    if ("currency".equals(styleStr)) {
                        String cur = opts.optString("currency");
                        if (!cur.isEmpty()) {
                            // An unknown currency code makes Currency.getInstance throw; catching
                            // it keeps the locale's default currency and lets formatting continue.
                            try {
                                nf.setCurrency(Currency.getInstance(cur));
                            } catch (Exception ignore) {}
                        }
                    }
                    // Each option is checked with has() so that omitted options keep the
                    // instance's locale defaults instead of being forced to 0 or false.
                    if (opts.has("minimumFractionDigits")) {
                        nf.setMinimumFractionDigits(opts.optInt("minimumFractionDigits"));
                    }
                    if (opts.has("maximumFractionDigits")) {
                        nf.setMaximumFractionDigits(opts.optInt("maximumFractionDigits"));
                    }
                    if (opts.has("useGrouping")) {
                        nf.setGroupingUsed(opts.optBoolean("useGrouping"));
                    }
                    return nf.format(value);
                }

                case "plural": {
                    double value = payload.optDouble("value", 0);
                    PluralRules pr = PluralRules.forLocale(locale);
                    // select returns a category keyword; under English rules 1 gives "one" and 2
                    // gives "other".
                    return pr.select(value);
                }

                case "list": {
                    // ListFormatter.format over a collection needs API 26, hence this second check
                    // inside the API 24 path.
                    if (Build.VERSION.SDK_INT < 26) {
                        return "";
                    }
                    org.json.JSONArray arr = payload.optJSONArray("value");
                    java.util.List<String> items = new java.util.ArrayList<>();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            // String.valueOf turns non-string entries into text, so [1,"a"] lists
                            // "1" and "a"; a missing or non-array value yields an empty list.
                            items.add(String.valueOf(arr.opt(i)));
                        }
                    }
                    android.icu.text.ListFormatter lf = android.icu.text.ListFormatter.getInstance(locale);
                    return lf.format(items);
                }

                case "relative": {
                    double value = payload.optDouble("value", 0);
                    String unitRaw = payload.optString("unit", "second");
                    // normalize plural (e.g. "days" -> "day")
                    String unit = unitRaw.endsWith("s") ? unitRaw.substring(0, unitRaw.length() - 1) : unitRaw;
                    android.icu.text.RelativeDateTimeFormatter.RelativeUnit u;
                    switch (unit) {
                        case "year":   u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.YEARS; break;
                        case "month":  u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.MONTHS; break;
                        case "week":   u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.WEEKS; break;
                        case "day":    u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.DAYS; break;
                        case "hour":   u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.HOURS; break;
                        case "minute": u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.MINUTES; break;
                        default:       u = android.icu.text.RelativeDateTimeFormatter.RelativeUnit.SECONDS; break;
                    }
                    android.icu.text.RelativeDateTimeFormatter rdtf =
                            android.icu.text.RelativeDateTimeFormatter.getInstance(locale);
                    String numericStr = opts.optString("numeric");
                    boolean useAuto = "auto".equals(numericStr);
                    if (useAuto) {
                        // numeric "auto": prefer phrases such as "now", "yesterday" or "next week";
                        // falls back to the numeric form when ICU has no phrase.
                        String s = null;
                        // Only zero seconds maps to the "now" phrase; zero of another unit goes
                        // through the absolute-unit table or the numeric fallback.
                        if (value == 0 && unit.equals("second")) {
                            s = rdtf.format(RelativeDateTimeFormatter.Direction.PLAIN,
                                    RelativeDateTimeFormatter.AbsoluteUnit.NOW);
                        } else {
                            RelativeDateTimeFormatter.AbsoluteUnit absUnit;
                            switch (unit) {
                                case "day":   absUnit = RelativeDateTimeFormatter.AbsoluteUnit.DAY; break;
                                case "week":  absUnit = RelativeDateTimeFormatter.AbsoluteUnit.WEEK; break;
                                case "year":  absUnit = RelativeDateTimeFormatter.AbsoluteUnit.YEAR; break;
                                case "month": absUnit = RelativeDateTimeFormatter.AbsoluteUnit.MONTH; break;
                                // Hours and minutes get no absolute unit, so for them s stays null
                                // and the numeric form is used even with "auto".
                                default:      absUnit = null; break;
                            }
                            // Only -1, 0 and 1 have phrases; value -1 with unit "days" formats
                            // (LAST, DAY), while value 2 leaves s null.
                            if (absUnit != null) {
                                if (value == -1) {
                                    s = rdtf.format(android.icu.text.RelativeDateTimeFormatter.Direction.LAST, absUnit);
                                } else if (value == 0) {
                                    s = rdtf.format(RelativeDateTimeFormatter.Direction.THIS, absUnit);
                                } else if (value == 1) {
                                    s = rdtf.format(android.icu.text.RelativeDateTimeFormatter.Direction.NEXT, absUnit);
                                }
                            }
                        }
                        if (s != null) {
                            return s;
                        }
                    }
                    // This overload takes a non-negative quantity plus a direction, so the sign is
                    // split off: value -3 with unit "hours" becomes (3, LAST, HOURS), and 0 counts
                    // as NEXT.
                    return rdtf.format(Math.abs(value),
                            value < 0 ? android.icu.text.RelativeDateTimeFormatter.Direction.LAST : android.icu.text.RelativeDateTimeFormatter.Direction.NEXT, u);
                }

                default:
                    return "";
            }
        } catch (Exception e) {
            // Covers malformed JSON as well as exceptions from ICU, such as a rejected option
            // value.
            return "";
        }
    }

    // Build the date formatter. Uses dateStyle/timeStyle when given; otherwise builds
    // a skeleton from the requested fields for DateFormat.getInstanceForSkeleton. With
    // no fields requested, the method decides the default: date for most methods,
    // time only for toLocaleTimeString, date and time for toLocaleString.
    public static DateFormat createDateFormat(org.json.JSONObject opts, String method, Locale locale) {
        // StyleOf gives -1 for absent or unknown styles, so the >= 0 tests below mean "style
        // given".
        int dateStyle = StyleOf(opts.optString("dateStyle"));
        int timeStyle = StyleOf(opts.optString("timeStyle"));
        DateFormat df = null;
        // When either style is set, the field options such as year or hour are ignored entirely.
        if (dateStyle >= 0 && timeStyle >= 0) {
            df = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
        } else if (dateStyle >= 0) {
            df = DateFormat.getDateInstance(dateStyle, locale);
        } else if (timeStyle >= 0) {
            df = DateFormat.getTimeInstance(timeStyle, locale);
        }
        if (df == null) {
            StringBuilder skel = new StringBuilder();
            String era = opts.optString("era");
            if (!era.isEmpty()) skel.append(era.equals("long") ? "GGGG" : era.equals("narrow") ? "GGGGG" : "G");
            String year = opts.optString("year");
            if (!year.isEmpty()) skel.append(year.equals("2-digit") ? "yy" : "y");
            String month = opts.optString("month");
            if (!month.isEmpty()) {
                // Any month value not listed, including "numeric", gets the single M.
                String monthSkel = month.equals("long") ? "MMMM" : (month.equals("short") ? "MMM" : (month.equals("narrow") ? "MMMMM" : (month.equals("2-digit") ? "MM" : "M")));
                skel.append(monthSkel);
            }
            String weekday = opts.optString("weekday");
            if (!weekday.isEmpty()) skel.append(weekday.equals("long") ? "EEEE" : (weekday.equals("narrow") ? "EEEEE" : "EEE"));
            String day = opts.optString("day");
            if (!day.isEmpty()) skel.append(day.equals("2-digit") ? "dd" : "d");
            String hour = opts.optString("hour");
            if (!hour.isEmpty()) {
                boolean hour2Dig = hour.equals("2-digit");
                skel.append(resolveHourSymbol(opts, hour2Dig));
            }
            // Minute and second are tested only for presence, so any value, even "numeric", adds
            // two-digit mm or ss.
            if (opts.has("minute")) {
                skel.append("mm");
            }
            if (opts.has("second")) {
                skel.append("ss");
            }
            // This emptiness check runs before timeZoneName is appended, so a request naming only
            // timeZoneName still gets the default fields plus the zone.
            if (skel.length() == 0) {
                // no fields requested: default date and/or time depending on the method
                boolean timeOnly = method.equals("toLocaleTimeString");
                // With no fields, toLocaleString gives "yMdjmmss", toLocaleTimeString gives
                // "jmmss", and any other method, including "", gives "yMd" (assuming no hour12 or
                // hourCycle).
                boolean withTime = timeOnly || method.equals("toLocaleString");
                if (!timeOnly) {
                    skel.append("yMd");
                }
                if (withTime) {
                    skel.append(resolveHourSymbol(opts, false));
                    skel.append("mmss");
                }
            }
            // timeZoneName -> 'z'/'zzzz'
            String tzName = opts.optString("timeZoneName");
            if (!tzName.isEmpty()) {
                skel.append(tzName.equals("long") ? "zzzz" : "z");
            }
            String skeletonStr = skel.toString();
            // The skeleton lists fields only; ICU picks their order and separators for the locale,
            // so {year:"numeric", month:"short", day:"2-digit"} → "yMMMdd" is not printed in that
            // literal order.
            df = DateFormat.getInstanceForSkeleton(skeletonStr, locale);
        }
        String tzId = opts.optString("timeZone");
        // The zone is applied to both the style and skeleton formatters; without timeZone the
        // formatter keeps its default zone.
        if (!tzId.isEmpty()) {
            df.setTimeZone(android.icu.util.TimeZone.getTimeZone(tzId));
        }
        return df;
    }
    // Returns the hour pattern letter (h/H/j) based on hour12 / hourCycle options,
    // doubled for two-digit hours.
    public static String resolveHourSymbol(org.json.JSONObject opts, boolean hour2Dig) {
        String hourSym;
        // hour12 takes precedence over hourCycle, so hour12 false with hourCycle "h12" still gives
        // "H".
        if (opts.has("hour12")) {
            hourSym = opts.optBoolean("hour12") ? "h" : "H" ;
        } else {
            String cyc = opts.optString("hourCycle");
            switch (cyc) {
                case "h12": hourSym = "h"; break;
                case "h23": hourSym = "H"; break;
                // h11 and h24 are folded into h and H, so 0-based 12-hour and 1-based 24-hour
                // cycles are not distinguished.
                case "h11": hourSym = "h"; break;
                case "h24": hourSym = "H"; break;
                // "j" lets ICU use the locale's preferred hour cycle; with a two-digit hour it
                // becomes "jj".
                default:    hourSym = "j"; break;
            }
        }
        return hour2Dig ? (hourSym + hourSym) : hourSym;
    }
    // dateStyle ∈ full|long|medium|short -> java.text.DateFormat.FULL|LONG|MEDIUM|SHORT, else -1.
    private static int StyleOf(String s) {
        // The returned constants are all non-negative, so -1 can act as the no-style marker;
        // matching is case-sensitive, so "Short" gives -1.
        switch (s) {
            case "full":   return java.text.DateFormat.FULL;
            case "long":   return java.text.DateFormat.LONG;
            case "medium": return java.text.DateFormat.MEDIUM;
            case "short":  return java.text.DateFormat.SHORT;
            default:       return -1;
        }
    }
}
