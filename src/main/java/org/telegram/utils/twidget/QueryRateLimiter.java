/*
 * Decides whether a widget may start a query, using a JSON permission object and several
 * elapsed-time limits. The constructor fixes what is allowed once; the synchronized try methods
 * then check and update the shared counters. A started area or text query sets pending, and while
 * pending is true both start methods refuse.
 */
package org.telegram.utils.twidget;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class QueryRateLimiter {


    public static final String[] allowedHosts = {"t.me", "telegram.me", "telegram.dog"};
    public final boolean canQuery;
    public final boolean walletAllowed;
    public final boolean backgroundQuery;
    public final long[] timestamps = new long[10];
    public int maxQueries;
    public int usedQueries;
    public boolean pending;
    public boolean pendingWallet;
    /**
     * These timestamps begin far below any elapsedRealtime value, so the first timing comparisons
     * see a very large gap and window reuse is refused until windowStart is set.
     */
    public long windowStart = -4611686018427387904L;
    public long lastAreaRequest = -4611686018427387904L;
    public long lastTextRequest = -4611686018427387904L;
    public int timestampIndex;


    /**
     * A null object, or one with preview set, grants nothing; backgroundQuery and wallet access
     * both require canQuery, and wallet access also needs a non-null "wallet" entry.
     */
    public QueryRateLimiter(JSONObject perms) {
        boolean preview = perms != null && perms.optBoolean("preview");
        canQuery = perms != null && !preview && perms.optBoolean("canQuery");
        backgroundQuery = canQuery && perms.optBoolean("backgroundQuery");
        walletAllowed = canQuery && perms.has("wallet") && !perms.isNull("wallet");
    }


    // Allows one call per slot of the ring within any second
    public final synchronized boolean tryAcquireSlot(boolean dryRun) {
        long wall = SystemClock.elapsedRealtime();
        // Returns false without touching the ring whenever dryRun is false; with ten slots, up to
        // ten calls succeed in any one-second span.
        if (dryRun && wall - timestamps[timestampIndex] >= 1000) {
            timestamps[timestampIndex] = wall;
            timestampIndex = (timestampIndex + 1) % timestamps.length;
            return true;
        }
        return false;
    }


    public final boolean canReuseWindow(long wall) {
        // Stays false while maxQueries is 0, its starting value, because usedQueries must be below
        // it.
        return usedQueries < maxQueries && wall - windowStart <= 10000;
    }


    public final synchronized boolean tryReuseWindow(boolean dryRun) {
        long wall = SystemClock.elapsedRealtime();
        if (dryRun && canReuseWindow(wall)) {
            usedQueries = maxQueries;
            return true;
        }
        return false;
    }


    public final synchronized boolean tryStartAreaQuery(String data, boolean msg, boolean dryRun) {
        // Payloads over 64 UTF-8 bytes are refused, e.g. 40 Cyrillic letters take 80 bytes.
        if (!canQuery || pending || data == null || data.getBytes(StandardCharsets.UTF_8).length > 64 || (msg && !walletAllowed)) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (dryRun && canReuseWindow(now)) {
            usedQueries = maxQueries;
            pendingWallet = msg;
        } else {
            // Without a reusable window, only a background, non-wallet query may start, and at
            // most once per second.
            if (!backgroundQuery || msg || now - lastAreaRequest < 1000) {
                return false;
            }
            lastAreaRequest = now;
        }
        pending = true;
        return true;
    }


    public final synchronized boolean tryStartTextQuery(String text, boolean dryRun) {
        if (!walletAllowed || pending || text == null || text.length() > 262144 || !dryRun) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (canReuseWindow(now)) {
            usedQueries = maxQueries;
        } else if (now - lastTextRequest > 10000) {
            return false;
        }
        pending = true;
        return true;
    }
}
