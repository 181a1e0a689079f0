/*
 * Sends a click on an invite row to that row's callback, choosing what to do by the action code
 * fixed at construction. Codes 0 and 1 pass peerId to k on the callback's h, when both exist. Code
 * 2 calls g with requestId and false, and any other code calls it with true.
 */
package app.chat.views;

import android.view.View;

import org.telegram.ui.community.v;
import org.telegram.ui.community.w;

public final class ActionClickListener implements View.OnClickListener {

    public final InviteRowView row;
    public final int action;

    public ActionClickListener(InviteRowView row, int action) {
        this.action = action;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        // InviteRowView uses 0 for the small image, 1 for the subtitle, 2 for Decline and 3 for
        // Add, so Add reaches the default branch.
        switch (action) {
            case 1 -> {
                if (row.callback != null) {
                    v handler = ((w) row.callback).h;
                    if (handler != null) {
                        handler.k(row.peerId);
                    }
                }
            }
            case 0 -> {
                if (row.callback != null) {
                    v handler = ((w) row.callback).h;
                    if (handler != null) {
                        handler.k(row.peerId);
                    }
                }
            }
            case 2 -> {
                if (row.callback != null) {
                    ((w) row.callback).g(row.requestId, false);
                }
            }
            default -> {
                if (row.callback != null) {
                    ((w) row.callback).g(row.requestId, true);
                }
            }
        }
    }
}
