package org.telegram.messenger.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.telegram.messenger.FileLog;
import org.telegram.ui.LaunchActivity;

/**
 * Opens links: messenger links (t.me) inside the program, others in the system's browser.
 */
public class Browser {

    /**
     * Hosts are compared lowercased because host names ignore case. ".t.me" matches subdomains
     * like name.t.me but not a host that merely ends in "t.me". A null url makes Uri.parse throw,
     * which is caught and gives false.
     */
    public static boolean isTMe(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase();
            return host.equals("t.me") || host.equals("telegram.me") || host.endsWith(".t.me");
        } catch (Exception e) {
            return false;
        }
    }

    /** The username a link names: the first path segment of a t.me link, or "@name"; else null. */
    public static String extractUsername(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        // "@name" gives "name" without any host check; a bare "@" gives an empty string.
        if (link.startsWith("@")) {
            return link.substring(1);
        }
        if (!link.contains("://")) {
            link = "https://" + link;
        }
        if (!isTMe(link)) {
            return null;
        }
        java.util.List<String> segments = Uri.parse(link).getPathSegments();
        return segments.isEmpty() ? null : segments.get(0);
    }

    public static void openUrl(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A context that is not an activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** Hands the link to the program's own LaunchActivity, which opens what it names. */
    public static void openAsInternalIntent(Context context, String url, boolean forceNotInternalForApps, boolean forceWebView, Object progress, boolean allowInApp) {
        if (context == null || url == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, LaunchActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
