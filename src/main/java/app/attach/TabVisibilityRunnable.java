/*
 * Hides one of a BottomBarHost's three tab views, chosen by kind, unless that tab is current when
 * the runnable runs.
 */
package app.attach;

import android.view.View;

public final class TabVisibilityRunnable implements Runnable {
    public final int kind;
    public final BottomBarHost host;

    public TabVisibilityRunnable(BottomBarHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    public final void run() {
        BottomBarHost tabs = host;
        switch (kind) {
            case 2:
            // Kind 2 and any unknown kind target the third tab.
            default:
                // Because currentTab is checked at run time, a tab that was selected again before
                // this ran stays visible.
                if (tabs.currentTab != 2) {
                    tabs.thirdTab.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (tabs.currentTab != 0) {
                    tabs.firstTab.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (tabs.currentTab != 1) {
                    tabs.secondTab.setVisibility(View.GONE);

                }
                break;
        }
    }
}
