/*
 * Runnable that holds one object and two ints and, depending on kind, either forwards them to a
 * static method of another class or performs a small UI step itself. Kinds 4 to 8 act inline: they
 * step a browser back, present a TopicFragment, save a chosen mute time, or scroll a preview list
 * upward when its menu sits above centre. The other kinds pass target, first and second to
 * handlers in VoIP, networking, search and WebRTC classes. The meaning of first and second depends
 * on the kind, so callers must pair their values with the right case.
 */
package org.telegram.messenger.voip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.DialogsSearchAdapter;
import org.telegram.ui.Adapters.DialogsSearchResult;
import org.telegram.ui.Components.MuteTimePopup;
import org.telegram.ui.Components.MuteTimeSheet;
import org.telegram.ui.Components.PreviewListView;
import org.telegram.ui.Components.PreviewMenu;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.web.BrowserView;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.TextureViewRenderer;

public final class VoIPUiRunnable implements Runnable {
    public final int kind;
    public final int first;
    public final int second;
    public final Object target;

    /**
     * Takes the object first, then the two ints, then kind.
     */
    public VoIPUiRunnable(Object obj,
                          int i,
                          int i2,
                          int i3) {
        this.kind = i3;
        this.target = obj;
        this.first = i;
        this.second = i2;
    }

    /**
     * Fills the same fields as the other constructor but takes the two ints first; both
     * constructors put the trailing int in kind.
     */
    public VoIPUiRunnable(int i, int i2, Object obj, int i3) {
        this.kind = i3;
        this.first = i;
        this.second = i2;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VoIPGroupNotification.showNotification((Context) this.target, this.first, this.second);
                return;
            }
            case 1: {
                VoIPService.onStateChanged((VoIPService) this.target, this.first, this.second);
                return;
            }
            case 2: {
                ConnectionsManager.onConnectionEvent((ConnectionsManager) this.target, this.first, this.second);
                return;
            }
            case 3: {
                // The handler takes the two ints before the search result object.
                DialogsSearchAdapter.applySearchResult(this.first, this.second, (DialogsSearchResult) this.target);
                return;
            }
            case 4: {
                BrowserView webView = (BrowserView) this.target;
                int int0 = this.first;
                int int1 = this.second;
                // Calls goBack first minus second times; for example, first 5 and second 2 step
                // back three times, and nothing happens when first is not greater than second.
                for (int i = 0; i < int0 - int1; i++) webView.goBack();
                break;
            }
            case 5: {
                Bundle args = new Bundle();
                // first serves as the account index for the user id lookup, and second becomes the
                // message id in the bundle.
                long dialogId = AccountConstants.getInstance(first).getUserId();
                args.putLong("user_id", dialogId);
                args.putInt("message_id", second);
                ((BaseFragment)this.target).presentFragment(new TopicFragment(args));
                break;
            }


            case 6: {
                MuteTimeSheet io = (MuteTimeSheet) this.target;
                int stime = this.first;
                // A time of 0 skips the preference update but is still applied below; second is
                // the account index for the preferences.
                if (stime != 0) {
                    SharedPreferences p = AccountHolder.getInstance(second).preferences;
                    int last = p.getInt("last_selected_mute_until_time", 0);
                    // The previous value moves to the second key and the new one to the first, so
                    // the last two non-zero choices are kept; choosing 3600 after 600 stores 3600
                    // and 600.
                    p.edit().putInt("last_selected_mute_until_time", stime).putInt("last_selected_mute_until_time2", last).apply();
                }
                io.applyMuteTime(stime);
                break;
            }
            case 7: {
                MuteTimePopup popup = (MuteTimePopup) this.target;
                int stime = this.first;
                // Same preference bookkeeping as case 6, after which the popup receives the time.
                if (stime != 0) {
                    SharedPreferences p = AccountHolder.getInstance(second).preferences;
                    int last = p.getInt("last_selected_mute_until_time", 0);
                    p.edit().putInt("last_selected_mute_until_time", stime).putInt("last_selected_mute_until_time2", last).apply();
                }
                popup.onMuteTimeChosen(stime);
                break;
            }


            case 8: {
                // target must be a PreviewListView whose host is a PreviewMenu, and the list that
                // gets scrolled is the menu's own listView.
                PreviewMenu preview = (PreviewMenu) ((PreviewListView)this.target).host;
                View view = preview.getMenuView();
                PreviewListView recyclerListView = preview.listView;

                // Nothing scrolls when the menu view is missing.
                if (view != null) {
                    // first and second are offsets from the menu view's top that mark the span to
                    // bring into view.
                    int top = view.getTop() + this.first;
                    int bottom = view.getTop() + this.second;
                    int viewTop = recyclerListView.getPaddingTop();
                    int viewBottom = recyclerListView.getHeight() - recyclerListView.getPaddingBottom();
                    // Top edges are compared by default, which is the case used when the span is
                    // taller than the list's padded area.
                    int viewCenterY = viewTop;
                    int menuCenterY = top;
                    // when the menu fits, align centers instead of top edges
                    if ((bottom - top) <= (viewBottom - viewTop)) {
                        menuCenterY = (top + bottom) / 2;
                        viewCenterY = (viewTop + viewBottom) / 2;
                    }
                    // Only a negative difference scrolls, so this case moves the list in one
                    // direction only; for a top of 100, a bottom of 300 and a padded area from 0
                    // to 1000, the centres are 200 and 500, giving scrollBy(0, -300).
                    int paddingBot = menuCenterY - viewCenterY;
                    if (paddingBot < 0) {
                        recyclerListView.scrollBy(0, paddingBot);
                    }
                }
                break;
            }



            case 9:
                // Kinds 9 to 11 and the default hand target and both ints to static methods of
                // WebRTC classes, and any kind above 11 or below 0 reaches TextureViewRenderer.
                ScreenCapturerAndroid.a((ScreenCapturerAndroid) this.target, this.first, this.second);
                return;
            case 10:
                SurfaceTextureHelper.g((SurfaceTextureHelper) this.target, this.first, this.second);
                return;
            case 11:
                SurfaceViewRenderer.a((SurfaceViewRenderer) this.target, this.first, this.second);
                return;
            default: {
                TextureViewRenderer.b((TextureViewRenderer) this.target, this.first, this.second);
            }
        }
    }
}
