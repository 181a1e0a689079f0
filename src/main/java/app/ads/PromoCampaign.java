/*
 * Holds one campaign's fixed details and a time window parsed from ISO-8601 strings. isActiveFor
 * returns false for trial campaigns and for campaigns whose positive id matches an existing dialog
 * entry. Otherwise it checks the connection clock against the window. isClosed reads a
 * per-campaign closed flag from the preferences of the selected account.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import j$.time.Instant;

import org.telegram.messenger.BuildVars;
import org.telegram.messenger.DialogStore;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.DialogEntry;
import org.telegram.tgnet.ConnectionsManager;

public final class PromoCampaign {
    public final int campaignId;
    public final String title;
    public final String slug;
    public final String description;
    public final Instant startTime;
    public final Instant endTime;
    public final boolean enabled;
    public final boolean trial;

    public PromoCampaign(
            int campaignId, String title, String slug, String description,
            String startTime, String endTime, boolean enabled, boolean trial
    ) {
        this.campaignId = campaignId;
        this.title = title;
        this.slug = slug;
        this.description = description;
        Instant parsedStart;
        try {
            // Instant.parse throws on null or malformed text, and the catch falls back to the
            // current time. If both parses fail, start and end are set only moments apart, so the
            // campaign is active for almost no time.
            parsedStart = Instant.parse(startTime);
        } catch (Exception e) {
            parsedStart = Instant.now();
        }
        this.startTime = parsedStart;
        Instant parsedEnd;
        try {
            parsedEnd = Instant.parse(endTime);
        } catch (Exception e) {
            parsedEnd = Instant.now();
        }
        this.endTime = parsedEnd;
        this.enabled = enabled;
        this.trial = trial;
    }

    /**
     * Whether the campaign is running now for the given account.
     * */
    public boolean isActiveFor(int accountNum) {
        // Trial campaigns are never reported active by this method.
        if (trial) {
            if (BuildVars.LOGS_ENABLED) {

            }
            return false;
        }
        final long now = ConnectionsManager.getInstance(accountNum).getCurrentTimeMillis();
        DialogStore dialog = DialogStore.getInstance(accountNum);
        // an existing entry with the campaign's id turns the campaign off
        if (campaignId > 0) {
            DialogEntry dp = dialog.getDialog(campaignId);
            if (dp != null && dp.id == campaignId) {
                return false;
            }
        }
        // The window is half-open: with start 1000 and end 2000, a time of 1000 is active but 2000
        // is not.
        return now >= startTime.toEpochMilli() && now < endTime.toEpochMilli();
    }

    public final boolean isClosed() {
        Context context = ApplicationLoader.applicationContext;
        // Trial and regular flags use separate keys: campaign 5 reads "t_campaign_close_5" or
        // "campaign_close_5".
        String settingKey = trial ? "t_campaign_close_" : "campaign_close_";
        SharedPreferences prefs = androidx.media3.common.util.nul_2.f(
                new StringBuilder("graph_prize_"),
                AccountConstants.selectedAccount, context, 0
        );
        // A missing key reads as false, so a campaign is open until its flag is stored.
        return prefs.getBoolean(
                settingKey + campaignId, false
        );
    }
}
