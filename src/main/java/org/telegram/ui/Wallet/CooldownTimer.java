/*
 * Holds state tied to a WalletPagerDialog and its listener, stamped with the uptime at
 * construction.
 */
package org.telegram.ui.Wallet;

import android.os.SystemClock;

public final class CooldownTimer {

    public final WalletPagerDialog owner;
    public final long createdAt = SystemClock.uptimeMillis();
    public final OnceWidgetCallback listener;
    public WalletTask dialog;
    public boolean started;
    public boolean dismissed;
    public boolean paused;
    public Runnable dismissRunnable;

    public CooldownTimer(WalletPagerDialog owner, OnceWidgetCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public boolean isWithinCooldown() {
        // True only during the first 700 ms: created at 1000, a check at 1650 gives 650 and true,
        // one at 1700 gives false; uptime does not count deep sleep.
        return (SystemClock.uptimeMillis() - createdAt) < 700L;
    }
}
