/*
 * Handles a view click by branching on the kind number fixed at construction. Kinds 0, 8 and 14 do
 * nothing, and several others only read a static field of another class before returning. The
 * remaining kinds act. Kind 3 presents a premium preview screen on the current fragment. Kinds 4
 * and 17 make the same PhotoViewer call, and kinds 5 and 13 both call AndroidUtilities.O2. Kind 6
 * hands the clicked view to BackSpaceButtonView, and kind 15 opens a web page through an
 * ACTION_VIEW intent.
 */
package app.attach;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.h2_2;
import org.telegram.ui.Components.Reactions.BackSpaceButtonView;
import org.telegram.ui.Components.qb;
import org.telegram.ui.ExternalActionActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.PremiumPreviewFragment;
import org.telegram.ui.ProfileActivity;

import screens.ListScreen;
import widgets.StatusView;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Set once in a constructor and selects the onClick branch; any value without its own case,
     * such as a negative number or anything above 19, takes the default branch.
     */
    public final int kind;

    public ActionClickListener(int kind) {
        this.kind = kind;
    }

    private final void clickNoOpFirst(View view) {
    }

    private final void clickNoOpSecond(View view) {
    }

    private final void clickNoOpThird(View view) {
    }

    @Override public final void onClick(View view) {
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                int value = StatusView.height;
                return;
            }
            case 2: {
                int value = org.telegram.ui.Cells.l_2.u;
                return;
            }
            case 3: {
                // J() can return null, and in that case the click presents nothing.
                h2_2 fragment = LaunchActivity.J();
                if (fragment != null) {
                    fragment.presentFragment(new PremiumPreviewFragment(0, "contact"));
                }
                return;
            }
            case 4: {
                PhotoViewer.r1().e0(1.0f, 0.0f, 0.0f, false);
                return;
            }
            case 5: {
                AndroidUtilities.O2();
                return;
            }
            case 6: {
                BackSpaceButtonView.b(view);
                return;
            }
            case 7: {
                ArrayList externalActions = ExternalActionActivity.m;
                return;
            }
            case 8: {
                return;
            }
            case 9: {
                int value = org.telegram.ui.Gifts.lpt7_2.i0;
                return;
            }
            case 10: {
                qb[] items = org.telegram.ui.Gifts.g_2.X;
                return;
            }
            case 11: {
                int value = org.telegram.ui.Gifts.n.P;
                return;
            }
            case 12: {
                String text = LaunchActivity.X0;
                return;
            }
            case 13: {
                AndroidUtilities.O2();
                return;
            }
            case 14: {
                // This kind breaks out of the switch instead of returning, which ends onClick the
                // same way.
                break;
            }
            case 15: {
                RectF profileRect = ProfileActivity.b5;
                try {
                    Context context = view.getContext();
                    // Only ActivityNotFoundException, which startActivity throws when no installed
                    // activity handles the intent, is caught and logged; any other exception
                    // propagates to the caller.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://fragment.com"));
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    FileLog.e(e);
                    return;
                }
            }
            case 16: {
                int value = org.telegram.ui.Stories.recorder.t2_2.b;
                return;
            }
            case 17: {
                PhotoViewer.r1().e0(1.0f, 0.0f, 0.0f, false);
                return;
            }
            case 18: {
                int value = org.telegram.ui.Wallet.z2_2.G;
                return;
            }
            case 19: {
                int value = org.telegram.ui.bots.com7_2.f;
                return;
            }
            // Reached for every kind not listed above.
            default: {
                int value = ListScreen.rowCount;
                return;
            }
        }
    }

    /**
     * The first argument is not stored, so this instance behaves exactly like one from the
     * single-argument constructor with the same kind.
     */
    public ActionClickListener(Object obj, int kind) {
        this.kind = kind;
    }
}
