/*
 * Handles clicks on an ad placeholder in one of two modes. Mode 0 opens the link with "?boost"
 * appended, but only for links Browser.isTMe accepts; any other mode opens the link as-is. Both
 * modes log an analytics event with the placeholder id before opening and do nothing when the url
 * is empty.
 */
package app.ads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.AnalyticsManager;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.browser.Browser;

public final class PlaceholderClickListener implements View.OnClickListener {
    public final int mode;
    public final AdPlaceholderView placeholder;

    public PlaceholderClickListener(AdPlaceholderView placeholder, int mode) {
        this.mode = mode;
        this.placeholder = placeholder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AdPlaceholderView holder = this.placeholder;
                // TextUtils.isEmpty covers both null and "", so a missing url does nothing.
                // "?boost" is appended to the url as it stands.
                if (!TextUtils.isEmpty(holder.url) && Browser.isTMe(holder.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("placeholder_id", "" + holder.placeholderId);
                    AnalyticsManager.getInstance().logEvent("ad_placeholder_boost", bundle);
                    // Opens through the application context rather than the clicked view's.
                    Browser.openUrl(ApplicationLoader.applicationContext, holder.url + "?boost");
                }
                return;
            }
            default: {
                AdPlaceholderView holder = this.placeholder;
                if (!TextUtils.isEmpty(holder.url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("placeholder_id", "" + holder.placeholderId);
                    AnalyticsManager.getInstance().logEvent("ad_placeholder_click", bundle);

                    // Only an `adExit` placeholder whose link passes isTMe opens as an internal
                    // intent. Every other non-empty url, including `adExit` with other links, goes
                    // through openUrl.
                    if (holder.adExit && Browser.isTMe(holder.url)) {
                        Browser.openAsInternalIntent(
                                ApplicationLoader.applicationContext,
                                holder.url,
                                false,
                                false,
                                null,
                                true);
                    } else {
                        Browser.openUrl(ApplicationLoader.applicationContext, holder.url);
                    }
                }
                return;
            }
        }
    }
}
