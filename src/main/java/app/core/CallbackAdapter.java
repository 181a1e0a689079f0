/*
 * Routes several unrelated callback interfaces through one object: each method casts the shared
 * target to the type that callback expects and reads the retain flag with a meaning specific to
 * that callback. The two fields are set once in the constructor and never change. An adapter
 * therefore serves only the callbacks whose cast matches its target, and any other method throws
 * ClassCastException.
 */
package app.core;

import config.AdBufferConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

import org.telegram.messenger.utils.ValueCallback;
import org.telegram.messenger.ErrorHandler;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.CounterUpdater;
import org.telegram.ui.Components.AnimatedTextView;
import org.telegram.ui.Components.InviteLinkSheet;
import org.telegram.ui.Components.InviteSheetDismissListener;
import org.telegram.ui.Components.spoilers.SpoilerEffect;
import org.telegram.ui.Components.spoilers.SpoilersClickDetector;
import org.telegram.ui.Components.spoilers.SpoilersTextView;
import org.telegram.ui.Stories.StoryPlaybackHelper;
import org.telegram.ui.Stories.StoryPanel;
import org.telegram.ui.Stories.StoryCallback;
import org.telegram.ui.ResultDelegate;

public final class CallbackAdapter implements ValueCallback, ErrorHandler, 
    SpoilersClickDetector.OnSpoilerClickedListener, StoryCallback, 
    OnSuccessListener, ResultDelegate {

    public final Object target;
    public final boolean retain;

    /**
     * The flag's role differs per callback: it picks a list side, gates a state change, or is
     * stored or forwarded as-is.
     */
    public CallbackAdapter(Object obj, boolean z) {
        this.target = obj;
        this.retain = z;
    }

    @Override
    public void onSelectionChanged(int i, ArrayList list) {
        org.telegram.ui.Business.RecipientsHelper helper = (org.telegram.ui.Business.RecipientsHelper) this.target;
        ArrayList excluded = helper.excludeList;
        ArrayList included = helper.includeList;
        // When set, the incoming list replaces the include side and each entry is then removed
        // from the exclude side, so no recipient stays in both; for example, include [A] and
        // exclude [A,B] with new list [A] leave exclude as [B].
        if (this.retain) {
            helper.includeFlags = i;
            included.clear();
            included.addAll(list);
            for (int j = 0; j < included.size(); j++) {
                excluded.remove(included.get(j));
            }
        } else {
            helper.excludeFlags = i;
            excluded.clear();
            excluded.addAll(list);
            for (int k = 0; k < excluded.size(); k++) {
                included.remove(excluded.get(k));
            }
        }
        // The update runs only after both lists and flags are consistent.
        Runnable runnable = helper.onUpdate;
        runnable.run();
    }

    @Override
    public boolean onError(TLRPC.TL_error error) {
        InviteLinkSheet sheet = (InviteLinkSheet) this.target;
        // Only this error text installs a dismiss listener that carries the flag; the sheet is
        // dismissed for every error, including null.
        if (error != null && "INVITE_REQUEST_SENT".equals(error.text)) {
            sheet.setOnDismissListener(new InviteSheetDismissListener(sheet, this.retain, 0));
        }
        sheet.dismiss();
        return false;
    }

    @Override
    public void onStateChanged(boolean z) {
        StoryPlaybackHelper helper = (StoryPlaybackHelper) this.target;
        // Nothing is applied while the flag is set or when the new state is false.
        if (this.retain || !z) {
            return;
        }
        int i = helper.mode;
        // Mode 1 checks the primary pending flag and any other mode the secondary one, and the
        // same boolean goes to applyState.
        boolean z2 = i == 1;
        StoryPanel panel = helper.panel;
        if (z2 ? panel.primaryPending : panel.secondaryPending) {
            panel.applyState(z2);
        }
    }

    @Override
    public void onCountChanged(long count) {
        CounterUpdater updater = (CounterUpdater) this.target;
        AnimatedTextView.AnimatedTextDrawable animatedTextDrawable = updater.cell.counterDrawable;
        if (animatedTextDrawable != null) {
            // The long count is narrowed to int before formatting, and the text change is
            // animated.
            animatedTextDrawable.setText(LocaleController.formatCount((int) count, this.retain), true);
        }
    }

    @Override
    public void onSpoilerClicked(SpoilerEffect spoilerEffect, float f, float f2) {
        Object obj = this.target;
        // The click handling itself lives in the view's static handler, which gets the flag
        // alongside the click position.
        SpoilersTextView.handleSpoilerClick((SpoilersTextView) obj, this.retain, spoilerEffect, f, f2);
    }

    @Override
    public void onSuccess(Object obj) {
        Context context = (Context) this.target;
        Void result = (Void) obj;
        SharedPreferences.Editor edit = AdBufferConfig.getPreferences(context).edit();
        // Only the flag is stored; apply() commits the change asynchronously.
        edit.putBoolean("proxy_retention", this.retain);
        edit.apply();
    }
}
