/*
 * Request callback that pairs a target and a payload object with an integer kind and, when a
 * response arrives, routes it to code for one of 29 screens or services. Kinds 0 to 3, 6, 24 and
 * 25 call static handlers directly on the thread that invokes run. Kinds 4 and 13 first do work of
 * their own on that thread and then post. The remaining kinds wrap the objects and the response in
 * a task posted through AndroidUtilities.runOnUIThread. Kind 21 has its own constructor that
 * stores its two objects in swapped slots, and every kind above 27 or below 0 falls to the
 * default.
 */
package org.telegram.messenger.voip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import delegates.ResponseTask;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.CallConfig;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.Vector;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.PatternRequest;
import org.telegram.ui.ActionBar.PatternThumbLoader;
import org.telegram.ui.ActionBar.PendingPattern;
import org.telegram.ui.ActionBar.ThemeItem;
import org.telegram.ui.Adapters.MentionsAdapter;
import org.telegram.ui.Adapters.StickerSetsSearch;
import org.telegram.ui.Business.BusinessResponseTask;
import org.telegram.ui.Business.BusinessSettings;
import org.telegram.ui.Components.ActionProgressView;
import org.telegram.ui.Components.Paint.Views.StickerEntry;
import org.telegram.ui.Components.Paint.Views.StickerPanel;
import org.telegram.ui.ContactsSearchView;
import org.telegram.ui.Gifts.ResaleGiftsView;
import org.telegram.ui.Stories.StoriesTask;
import org.telegram.ui.Stories.recorder.RecorderSearchView;
import org.telegram.ui.Wallet.WalletScreen;
import org.telegram.ui.bots.BotsScreen;
import org.telegram.ui.bots.BotsSheet;

import extras.CaptureHost;
import extras.ChatActivityHost;
import extras.ExtrasPanel;
import extras.ExtrasResultTask;
import extras.QueryHost;

public final class VoIPResponseDelegate implements RequestDelegate {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Generic constructor taking target, payload, then kind; the casts in run must match the kind
     * passed here or they throw when the response arrives.
     */
    public VoIPResponseDelegate(
            Object target,
            Object payload,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind at 21 and stores the CaptureHost in payload and the Context in target, which is
     * exactly where case 21 reads them back.
     */
    public VoIPResponseDelegate(CaptureHost captureHost, Context context) {
        this.kind = 21;
        this.payload = captureHost;
        this.target = context;
    }

    @Override
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        switch (this.kind) {

            case 0: {
                Object objThis_1 = target;
                Context context = (Context) objThis_1;

                Object objThis_1_1 = payload;
                Runnable onDone = (Runnable) objThis_1_1;

                TLObject response = tLObject;
                TLRPC.TL_error error = tL_error;

                // Runs on the calling thread, not posted; the context comes from target and the
                // completion Runnable from payload.
                VoIPPreNotificationService.onResponse(context, onDone, response, error);

                return;
            }

            case 1:
                // Cases 1 to 3 hand the response to VoIPService on the calling thread; case 3
                // passes the payload config ahead of the service.
                VoIPService.onGroupCallCheckResponse((VoIPService) this.target, tLObject, tL_error, (TL_phone.checkGroupCall) this.payload);
                return;

            case 2:
                VoIPService.onKeyResponse((VoIPService) this.target, tLObject, tL_error, (byte[]) this.payload);
                return;

            case 3: {
                VoIPService thisService = (VoIPService) target;
                VoIPService.onCallConfigResponse((CallConfig) this.payload, thisService, tLObject, tL_error);
                return;
            }

            // Splits wallpaper pattern requests into two groups. Requests whose file is already on
            // disk get a thumbnail loaded now and are collected for the UI post. Requests whose
            // file is missing are parked in the loader's pendingPatterns map.
            case 4: {
                TLObject response = tLObject;
                Object objThis_1_1 = target;
                PatternThumbLoader this_1 = (PatternThumbLoader) objThis_1_1;

                Object objThis_2 = payload;
                ArrayList<PatternRequest> this_2 = (ArrayList<PatternRequest>) objThis_2;

                // Any response that is not a Vector, null included, ends the case without posting
                // anything.
                if (response instanceof Vector) {
                    Vector vector = (Vector) response;
                    int N = vector.objects.size();
                    ArrayList<PatternRequest> arrayList = null;
                    for (int i = 0; i < N; i++) {
                        // Each element is cast to WallPaper, and only TL_wallPaper entries flagged
                        // as patterns are considered.
                        TLRPC.WallPaper object = (TLRPC.WallPaper) vector.objects.get(i);
                        if (object instanceof TLRPC.TL_wallPaper) {
                            TLRPC.TL_wallPaper wallPaper = (TLRPC.TL_wallPaper) object;
                            if (wallPaper.pattern) {
                                // The path is resolved with the current account, not with an
                                // account carried by this delegate.
                                File fileSile = FileLoader.getInstance(AccountConstants.currentAccount).getPathToAttach(wallPaper.document, true);

                                // exist stays null until the first request with a matching slug,
                                // so the disk check runs at most once per wallpaper and not at all
                                // when no request matches.
                                Boolean exist = null;
                                Bitmap uncompressedBitmap = null;

                                // Every request whose slug matches is handled, so several requests
                                // can share one wallpaper.
                                for (int p = 0, n = this_2.size(); p < n; p++) {
                                    PatternRequest wallpaperUpdater = (PatternRequest) this_2.get(p);
                                    if (wallpaperUpdater.slug.equals(wallPaper.slug)) {
                                        if (exist == null) {
                                            exist = fileSile.exists();
                                        }

                                        // file not downloaded yet: queue the request until it arrives
                                        if (uncompressedBitmap == null && exist == false) {
                                            // The map is created lazily and keyed by the
                                            // attachment file name, so every request for the same
                                            // document collects under one PendingPattern entry.
                                            if (this_1.pendingPatterns == null) {
                                                this_1.pendingPatterns = new HashMap<>();
                                            }
                                            String attachFileName = FileLoader.getAttachFileName(wallPaper.document);
                                            PendingPattern data = (PendingPattern) this_1.pendingPatterns.get(attachFileName);

                                            if (data == null) {
                                                data = new PendingPattern();
                                                data.targets = new ArrayList<>();
                                                data.wallPaper = wallPaper;
                                                this_1.pendingPatterns.put(attachFileName, data);
                                            }
                                            data.targets.add(wallpaperUpdater);

                                        } else {
                                            // The flag is true only when the document's mime type
                                            // equals the pattern type, and it is passed on to
                                            // loadPatternThumb.
                                            boolean pat = "application/x-tgwallpattern".equals(wallPaper.document.mime_type);
                                            // The returned bitmap is fed back in on the next
                                            // matching request, so one bitmap can serve every
                                            // request for this wallpaper.
                                            uncompressedBitmap = PatternThumbLoader.loadPatternThumb(uncompressedBitmap, pat, fileSile, wallpaperUpdater);

                                            if (arrayList == null) {
                                                arrayList = new ArrayList<>();
                                            }
                                            arrayList.add(wallpaperUpdater);
                                        }
                                    }
                                }
                                // Recycled once the request loop for this wallpaper ends, after
                                // which the bitmap object can no longer be drawn.
                                if (uncompressedBitmap != null) {
                                    uncompressedBitmap.recycle();
                                }
                            }
                        }
                    }

                    // arrayList is still null when no request had its file on disk, and it is
                    // posted as is, together with update set to true.
                    final ArrayList<PatternRequest> finalArrayList = arrayList;
                    final boolean update = true;
                    Runnable art = new com.applovin.impl.lpt4_2(this_1, finalArrayList, update, 13);
                    AndroidUtilities.runOnUIThread(art);
                }
                return;
            }


            case 5: {
                Object objThis_1 = target;
                ThemeItem this_1 = (ThemeItem) objThis_1;

                Object objThis_2 = payload;
                ThemeItem this_2 = (ThemeItem) objThis_2;

                // The response goes to the UI thread with both ThemeItem objects; the error is not
                // passed on.
                Runnable task = new ResponseTask(this_1, tLObject, this_2, 10);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 6: {
                Object objThis_1 = target;
                MentionsAdapter this_1 = (MentionsAdapter) objThis_1;

                Object objThis_2 = payload;
                String this_2 = (String) objThis_2;

                MentionsAdapter.onSearchResponse(this_1, this_2, tLObject, tL_error);
                return;
            }
            case 7: {
                Object objThis_1 = target;
                StickerSetsSearch this_1 = (StickerSetsSearch) objThis_1;

                Object objThis_2 = payload;
                TLRPC.TL_messages_searchStickerSets this_2 = (TLRPC.TL_messages_searchStickerSets) objThis_2;

                // Only a TL_messages_foundStickerSets result is posted, and anything else,
                // including null, is dropped with no UI post.
                if (tLObject instanceof TLRPC.TL_messages_foundStickerSets) {
                    TLRPC.TL_messages_foundStickerSets res = (TLRPC.TL_messages_foundStickerSets) tLObject;
                    Runnable getStickerQuery = new ResponseTask(this_1, this_2, res, 16);
                    AndroidUtilities.runOnUIThread(getStickerQuery);
                }
                return;
            }
            case 8: {
                org.telegram.ui.Business.ChatLinkEditor this_1 = (org.telegram.ui.Business.ChatLinkEditor) target;

                TL_account.TL_businessChatLink this_2 = (TL_account.TL_businessChatLink) payload;

                // The posted task gets the response and the link, but not the error.
                Runnable task = new ResponseTask(this_1, tLObject, this_2, 19);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 9: {
                org.telegram.ui.Business.BusinessScreen this_1 = (org.telegram.ui.Business.BusinessScreen) target;

                org.telegram.ui.LinkPanel this_2 = (org.telegram.ui.LinkPanel) payload;

                // Neither the response nor the error reaches the posted task, only the two stored
                // objects, so the reaction is the same whether the request succeeded or failed.
                Runnable mFloatingDateRunn = new PairedRunnable(this_1, this_2, 24);
                AndroidUtilities.runOnUIThread(mFloatingDateRunn);

                return;

            }

            case 10: {
                Object objThis_1 = target;
                BusinessSettings this_1 = (BusinessSettings) objThis_1;
                Object objThis_2 = payload;
                SharedPreferences this_2 = (SharedPreferences) objThis_2;
                // Only the response travels with the settings object and preferences; the error is
                // dropped.
                Runnable loadWallaper = new ResponseTask(this_1, tLObject , this_2, 24);
                AndroidUtilities.runOnUIThread(loadWallaper);

                return;
            }
            case 11: {
                Object objThis_1 = target;
                StickerPanel this_1 = (StickerPanel) objThis_1;
                Object objThis_1_2 = payload;
                StickerEntry this_2 = (StickerEntry) objThis_1_2;

                // Both the response and the error are passed, so the posted task receives enough
                // to tell failure from success.
                Runnable art = new BusinessResponseTask(this_1,tLObject ,this_2, tL_error,16);
                AndroidUtilities.runOnUIThread(art);

                return;
            }
            case 12: {
                Object objThis_1 = target;
                AccountHolder this_1 = (AccountHolder) objThis_1;
                Object objThis_2 = payload;
                org.telegram.ui.Components.Premium.boosts.BoostsRequest this_2 = (org.telegram.ui.Components.Premium.boosts.BoostsRequest) objThis_2;
                TLObject response = tLObject;
                // The argument order differs from the neighbouring cases: the response comes
                // first, then the holder and the request.
                Runnable run = new ResponseTask(response, this_1, this_2, 28);
                AndroidUtilities.runOnUIThread(run);
                return;
            }
            case 13: {
                Object objThis_1 = target;
                AccountHolder this_1 = (AccountHolder) objThis_1;

                Object objThis_1_2 = payload;
                ContactsSearchView this_2 = (ContactsSearchView) objThis_1_2;

                TLObject response = tLObject;

                // A result of any other type posts nothing to the search view.
                if ( response instanceof TLRPC.TL_contacts_found) {

                    TLRPC.TL_contacts_found result = (TLRPC.TL_contacts_found) response;
                    // Every returned user is stored in the account holder before filtering,
                    // including the ones left out of the list below, and this happens on the
                    // calling thread.
                    this_1.putUsers(result.users, false);
                    ArrayList<TLRPC.User> newResult = new ArrayList<TLRPC.User>();

                    // Skips the current user, deleted accounts and service ids; for example, three
                    // users where one is self leave two in newResult.
                    for (int a = 0; a < result.users.size(); a++) {
                        TLRPC.User user = result.users.get(a);
                        if (user.self) {
                            continue;
                        }
                        if (UserObject.isDeleted(user)) {
                            continue;
                        }
                        if (UserObject.isServiceId(user.id)) {
                            continue;
                        }
                        newResult.add(user);
                    }

                    // A fresh list is posted even when the filter leaves it empty.
                    Runnable update_box_model = new org.telegram.ui.Components.Paint.Views.PaintViewsTask(this_2, newResult, 9);
                    AndroidUtilities.runOnUIThread(update_box_model);

                }
                return;
            }
            case 14: {
                Object objThis_1 = target;
                ActionProgressView this_1 = (ActionProgressView) objThis_1;

                Object objThis_1_2 = payload;
                BaseFragment this_2 = (BaseFragment) objThis_1_2;

                // Only the error reaches the posted task, alongside the view and fragment; the
                // response is dropped.
                Runnable removeView = new org.telegram.ui.Components.Premium.boosts.BoostsTask(this_1, tL_error, this_2);
                AndroidUtilities.runOnUIThread(removeView);
                return;
            }
            case 15: {
                Object objThis_1 = target;
                ResaleGiftsView this_1 = (ResaleGiftsView) objThis_1;

                Object objThis_1_2 = payload;
                TL_stars.getResaleStarGifts this_2 = (TL_stars.getResaleStarGifts) objThis_1_2;

                // Cases 15, 17 and 18 pass the response second, between the view and the payload.
                Runnable task = new org.telegram.ui.Components.Premium.boosts.BoostsTask(this_1, tLObject, this_2, 8 );
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 16: {
                Object objThis_1 = target;
                RecorderSearchView this_1 = (RecorderSearchView) objThis_1;
                Object objThis_1_2 = payload;
                String this_2 = (String) objThis_1_2;
                // Here the string payload precedes the response, unlike in cases 15, 17 and 18.
                Runnable task = new org.telegram.ui.Components.Premium.boosts.BoostsTask(this_1, this_2, tLObject, 17);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 17:   {
                Object objThis_1 = target;
                org.telegram.ui.Stories.recorder.RecorderPanel this_1 = (org.telegram.ui.Stories.recorder.RecorderPanel) objThis_1;
                Object objThis_1_2 = payload;
                AccountHolder this_2 = (AccountHolder) objThis_1_2;

                Runnable task = new org.telegram.ui.Components.Premium.boosts.BoostsTask(this_1, tLObject, this_2, 20);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 18: {
                Object objThis_1 = target;
                org.telegram.ui.Stories.recorder.RecorderSheet this_1 = (org.telegram.ui.Stories.recorder.RecorderSheet) objThis_1;

                Object objThis_1_2 = payload;
                AccountHolder this_2 = (AccountHolder) objThis_1_2;

                Runnable task = new org.telegram.ui.Components.Premium.boosts.BoostsTask(this_1, tLObject, this_2, 24);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 19: {
                Object objThis_1 = target;
                // target is a boolean array here rather than a view, and the same array object is
                // handed on to the posted task.
                boolean[] this_1 = (boolean[]) objThis_1;

                Object objThis_1_2 = payload;
                BotsSheet this_2 = (BotsSheet) objThis_1_2;

                Runnable task = new org.telegram.ui.Components.Premium.boosts.BoostsTask((Object) this_1, (Object) tLObject, (Object) this_2, 28);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 20: {
                Object objThis_1 = target;
                BotsScreen this_1 = (BotsScreen) objThis_1;

                Object objThis_1_2 = payload;
                ActionBarDialog this_2 = (ActionBarDialog) objThis_1_2;

                // The response is posted together with the screen and the dialog; the error is
                // not.
                Runnable ret = new org.telegram.ui.bots.BotsTask(this_1, tLObject, this_2, 1);
                AndroidUtilities.runOnUIThread(ret);
                return;
            }
            case 21: {
                // Reads payload and target in the reverse roles of the generic constructor,
                // matching the dedicated constructor above.
                Object objThis_1 = payload;
                CaptureHost this_1 = (CaptureHost) objThis_1;
                Object objThis_1_2 = target;
                Context this_2 = (Context) objThis_1_2;

                Runnable showHint = new org.telegram.ui.bots.BotsTask(this_1,tLObject,this_2, 18);
                AndroidUtilities.runOnUIThread(showHint);
                return;
            }
            case 22: {
                Object objThis_1 = target;
                QueryHost this_1 = (QueryHost) objThis_1;

                Object objThis_1_2 = payload;
                String this_2 = (String) objThis_1_2;

                // Cases 22 and 23 pass both the response and the error to the posted task.
                Runnable task = new StoriesTask(this_1, tLObject, this_2, tL_error, 14);
                AndroidUtilities.runOnUIThread(task);
                return;
            }
            case 23: {
                Object objThis_1 = target;
                ChatActivityHost this_1 = (ChatActivityHost) objThis_1;
                Object objThis_1_2 = payload;
                org.telegram.ui.bots.BotsTask this_2 = (org.telegram.ui.bots.BotsTask) objThis_1_2;

                Runnable onDismiss = new StoriesTask(this_1, tLObject, this_2, tL_error, 18);
                AndroidUtilities.runOnUIThread(onDismiss);
                return;
            }
            case 24: {
                Object objThis_1 = target;
                ChatActivityHost this_1 = (ChatActivityHost) objThis_1;
                Object objThis_1_2 = payload;

                TL_stars.InputSavedStarGift inputSavedStarGift = (TL_stars.InputSavedStarGift) objThis_1_2;
                // Runs on the thread that invokes this callback instead of being posted to the UI
                // thread.
                ChatActivityHost.onGiftSaveResponse(tLObject, tL_error, inputSavedStarGift, this_1);
                return;
            }

            case 25: {
                Object objThis_1 = target;
                ChatActivityHost this_1 = (ChatActivityHost) objThis_1;
                Object objThis_1_2 = payload;
                ActionBarDialog this_2 = (ActionBarDialog) objThis_1_2;

                // Also called directly rather than posted, with both the dialog and the error.
                ChatActivityHost.onDialogResponse(this_1, this_2, tLObject, tL_error);
                return;
            }

            case 26: {
                Object objThis_1 = target;
                WalletScreen this_1 = (WalletScreen) objThis_1;

                Object objThis_1_2 = payload;
                String playerAnimation = (String) objThis_1_2;

                // Here the response is the first argument, ahead of the screen and the string.
                Runnable update_btn = new org.telegram.ui.bots.BotsTask(tLObject, this_1 , playerAnimation, 27);
                AndroidUtilities.runOnUIThread(update_btn);
                return;
            }
            case 27:  {
                Object objThis_1 = target;
                ExtrasPanel this_1 = (ExtrasPanel) objThis_1;

                Object objThis_1_2 = payload;
                Runnable ev = (Runnable) objThis_1_2;
                TLObject result = tLObject;
                // The stored Runnable is handed to the task without being run here, and the error
                // is dropped.
                Runnable task = new org.telegram.ui.bots.BotsTask(this_1, result, ev, 29);
                AndroidUtilities.runOnUIThread(task);
                return;
            }

            // Any kind not listed, including negatives, is treated as an ExtrasPanel with a
            // ResultCallback, and a mismatched pair fails with ClassCastException.
            default:
                Object objThis_1 = target;
                ExtrasPanel this_1 = (ExtrasPanel) objThis_1;
                Object objThis_1_2 = payload;

                ResultCallback resultCallback2 = (ResultCallback) objThis_1_2;
                Runnable showHint = new ExtrasResultTask(this_1, tLObject, tL_error, resultCallback2);

                AndroidUtilities.runOnUIThread(showHint);
        }
    }
}
