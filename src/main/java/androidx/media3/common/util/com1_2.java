/*
 * Defers one call as a Runnable that holds a case number, one int and two object references. run()
 * casts the objects to the types its case expects and hands them, with the int, to a single
 * target: a listener, a view, a store, a network request or a UI callback. The three constructors
 * fill the same four fields and differ only in argument order, except that one fixes the case at
 * 26. Instances share no state with each other. If the stored objects do not match the types their
 * case expects, the cast fails with a ClassCastException when run() executes, not when the object
 * is built.
 */
package androidx.media3.common.util;

import helpers.LinearLayoutFactory;

import streams.PendingQuery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.inmobi.media.Ej;
import com.inmobi.media.ib;
import com.inmobi.media.t2_2;

import app.attach.BlockTextCallback;
import app.attach.BlockView;
import app.attach.EditorAdapter;
import app.attach.PageBlockRow;
import app.attach.PageEditText;
import app.attach.PageItem;
import app.attach.PageTableView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.camera.CameraView;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.voip.NativeInstance;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.messenger.ItemsLoader;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.tgnet.tl.TL_toncenter;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Adapters.DialogsSearchAdapter;
import org.telegram.ui.Business.BusinessLinksStore;
import org.telegram.ui.Components.AnimatedEmojiSpan;
import org.telegram.ui.Components.Paint.Views.ResourceProvider;
import org.telegram.ui.Components.Paint.Views.ValueHistory;
import org.telegram.ui.Components.Reactions.ChatCustomReactionsEditActivity;
import org.telegram.ui.Components.GiftCollectionsView;
import org.telegram.ui.Components.SingleCategoryView;
import org.telegram.ui.Gifts.GiftCollectionsPage;
import org.telegram.ui.Stories.StoriesContainer;
import org.telegram.ui.Stories.loadingDisappearing;
import org.telegram.ui.Stories.StoriesPager;
import org.telegram.ui.Stories.StoriesPagerBinder;
import org.telegram.ui.Stories.recorder.FfmpegAudioWaveformLoader;
import org.telegram.ui.Stories.recorder.RecyclerScrollListener;
import org.telegram.ui.Stories.recorder.WaveformConsumer;
import org.telegram.ui.Wallet.AddressFormatter;
import org.telegram.ui.Wallet.OnrampProvidersCallback;
import org.telegram.ui.Wallet.StreamingReader;
import org.telegram.ui.Wallet.StreamingParser;
import org.telegram.ui.Wallet.PasteField;
import org.telegram.ui.Wallet.TransferCallback2;
import org.telegram.ui.Wallet.WalletCardRenderer;
import org.telegram.ui.AlbumResultCallback;

import state.PreDrawListener;

// Deferred call: a selects the target, c and d are its objects, b its int argument.
public final class com1_2 implements Runnable {
    /**
     * Case number read by run(): 0 to 28 each reach their own branch, and any other value falls
     * through to the address-field branch in default.
     */
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;

    /**
     * The first object goes to c and the second to d, whatever their order in the other
     * constructor.
     */
    public com1_2(Object first, int argument, Object second, int caseId) {
        this.a = caseId;
        this.c = first;
        this.b = argument;
        this.d = second;
    }

    /**
     * Always builds case 26, where b is the account number passed to
     * ConnectionsManager.getInstance and c and d are the two callbacks for the onramp providers
     * request.
     */
    public com1_2(int argument, ResultCallback resultCallback, TransferCallback2 transferCallback2) {
        this.a = 26;
        this.b = argument;
        this.c = resultCallback;
        this.d = transferCallback2;
    }

    /**
     * Fills the same fields as the first constructor, with both objects given before the int.
     */
    public com1_2(Object first, Object second, int argument, int caseId) {
        this.a = caseId;
        this.c = first;
        this.d = second;
        this.b = argument;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ListenerSet.a((CopyOnWriteArraySet) this.c,
                              this.b,
                              (ListenerSet.Event) this.d);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher
                        .c((DrmSessionEventListener.EventDispatcher) this.c,
                           (DrmSessionEventListener) this.d,
                           this.b);
                return;
            case 2:
                DeviceProfileWriter.a(
                        (DeviceProfileWriter) this.c,
                        this.b,
                        this.d);
                return;
            case 3:
                MaxAdPlacer.b((MaxAdPlacer) this.c,
                              this.b,
                              (Collection) this.d);
                return;
            case 4: {
                PageTableView tableView = (PageTableView) this.c;
                TL_iv.pageTableCell cell = (TL_iv.pageTableCell) this.d;

                PageItem item;
                // If findItem returns null, the cell is not in the table grid and nothing is
                // focused.
                if ((item = tableView.getGrid().findItem(cell)) != null) {
                    PageEditText editText = item.editText;
                    editText.focus();

                    int length = editText.length();
                    // The cursor is clamped to the text bounds: with b = 12 and length 5 the
                    // selection is 5, and with b = -3 it is 0.
                    editText.setSelection(Math.max(0, Math.min(this.b, length)));
                }
                return;
            }
            case 5: {
                BlockTextCallback blockTextCallback = (BlockTextCallback) this.c;
                PageBlockRow row = (PageBlockRow) this.d;
                BlockView blockView = blockTextCallback.blockView;
                // Without a listener the row is left untouched. With one, the block text is
                // emptied before onToolbarAction runs, so the action sees a row with empty text.
                // The listener is cast to EditorAdapter, so any other listener type throws here.
                if (blockView.listener != null) {
                    BlockView.setBlockText(row.block, "");

                    ((EditorAdapter) blockView.listener).onToolbarAction(row, this.b);
                }
                return;
            }
            case 6:
                ib.a((Ej) this.c,
                     (ib) this.d,
                     this.b);
                return;
            case 7:
                t2_2.a((t2_2) this.c,
                         (Ej) this.d,
                         this.b);
                return;
            case 8: {
                SingleCategoryView singleCategoryView = (SingleCategoryView) this.c;
                View animatedView = (View) this.d;

                // The work runs on the next animation frame of animatedView rather than now,
                // carrying the category view and b in an aux_2 built for its case 11.
                animatedView.postOnAnimation(
                        new androidx.core.content.res.aux_2(singleCategoryView, this.b, 11));
                return;
            }
            case 9:
                CameraView.handleSurfaceTexture((CameraView) this.c,
                        (SurfaceTexture) this.d,
                        this.b);
                return;
            case 10:
                NativeInstance.handleStringEvent((NativeInstance) this.c,
                        this.b,
                        (String) this.d);
                return;
            case 11:
                VoIPService.onStringUpdate((VoIPService) this.c,
                        (String) this.d,
                        this.b);
                return;
            case 12:
                DialogsSearchAdapter.applySearchResult((DialogsSearchAdapter) this.c,
                        this.b,
                        (String) this.d);
                return;
            case 13: {
                BusinessLinksStore linksStore = (BusinessLinksStore) this.c;
                // Inserts at index b and shifts later links down. b must lie between 0 and the
                // list size, or add throws before any notification is posted.
                linksStore.links.add(this.b,
                                     (TL_account.TL_businessChatLink) this.d);
                // Observers of the store's account receive event 156 only after the list has
                // changed.
                NotificationCenter.getInstance(linksStore.currentAccount)
                                  .postEvent(156);
                return;
            }
            case 14: {
                ResourceProvider resourceProvider = (ResourceProvider) this.c;
                brushes.Brush brush = (brushes.Brush) (this.d);

                // brushReplaced is set only when the brush being replaced is already a
                // brushes.Brush, and it is checked before setBrush switches to the new one.
                if (resourceProvider.renderView.getCurrentBrush()
                        instanceof brushes.Brush) {
                    resourceProvider.brushReplaced = true;
                }

                resourceProvider.setBrush(brush);
                ValueHistory history = resourceProvider.history;
                int i = history.top + 1;
                // The slot just above top is grown first, so that values[top + 1] exists before b
                // is stored into it.
                history.ensureCapacity(i);

                AndroidUtilities
                        .storeValue(history.values[i],
                                    this.b);

                history.changed = true;
                return;
            }
            case 15:
                ChatCustomReactionsEditActivity
                        .finishSetEmoji((ChatCustomReactionsEditActivity) this.c,
                                        (AnimatedEmojiSpan) (this.d),
                                        this.b);
                return;
            case 16: {
                GiftCollectionsPage page = (GiftCollectionsView) this.c;
                TL_stars.TL_starGiftCollection giftCollection = (TL_stars.TL_starGiftCollection) this.d;

                PreDrawListener preDrawListener = page.collectionsState;
                int position = this.b;
                // A position of -1 skips the whole step, so nothing is removed or redrawn.
                if (position != -1) {
                    int collectionId = giftCollection.collection_id;
                    int account = preDrawListener.account;

                    int collectionIndex = preDrawListener.indexOf(collectionId);
                    // A collection that is not in the local list sends no delete request, but the
                    // page is still updated and moved below.
                    if (collectionIndex != -1) {
                        TL_stars.TL_starGiftCollection collection = (TL_stars.TL_starGiftCollection) preDrawListener.collections.remove(collectionIndex);
                        preDrawListener.collectionIds.remove(Integer.valueOf(collection.collection_id));

                        TL_stars.deleteStarGiftCollection
                                deleteRequest = new TL_stars.deleteStarGiftCollection();
                        deleteRequest.peer =
                                AccountHolder.getInstance(account)
                                             .getInputPeer(preDrawListener.dialogId);
                        deleteRequest.collection_id = collection.collection_id;
                        // The delete is sent with a null callback, so nothing in this code reacts
                        // to the server's answer.
                        ConnectionsManager.getInstance(account)
                                          .sendRequest(deleteRequest,
                                                       null);
                    }

                    page.update(true);
                    // The second argument moves one step past position while position is below the
                    // visible count after removal: with 5 visible, position 2 gives 3, and
                    // position 5 stays 5.
                    page.list.moveTo(-1,
                             position < preDrawListener.visibleCollections().size()
                                     ? position + 1
                                     : position);
                    page.refresh();
                }
                return;
            }
            case 17:
                ((loadingDisappearing) this.c).positions.put((String) (this.d),
                                     this.b);
                return;
            case 18: {
                TLObject response = (TLObject) this.c;
                AlbumResultCallback callback = (AlbumResultCallback) this.d;
                // The callback is called exactly once: with the first album whose album_id equals
                // b, or with null when no album matches or the response is not an album list.
                if (response instanceof TL_stories.TL_albums) {
                    ArrayList<TL_stories.TL_storyAlbum> storyAlbums = ((TL_stories.TL_albums) response).albums;
                    int arrayListSize = storyAlbums.size();
                    for (int loopIndex = 0; loopIndex < arrayListSize; loopIndex++) {
                        TL_stories.TL_storyAlbum album = storyAlbums.get(loopIndex);
                        if (album.album_id == this.b) {
                            callback.onResult(album);
                            return;
                        }
                    }
                    callback.onResult(null);
                } else {
                    callback.onResult(null);
                }
                return;
            }
            case 19: {
                StoriesPagerBinder binder = (StoriesPagerBinder) this.c;
                ArrayList arr = (ArrayList) this.d;
                StoriesContainer container = binder.container;
                StoriesPager pager = container.pager;
                int startPosition = container.position;
                pager.items = arr;
                pager.startPosition = startPosition;
                // The adapter is cleared and set again only after items and startPosition are
                // replaced, so it attaches with the new values. The current item b is chosen after
                // that.
                pager.setAdapter(null);
                pager.setAdapter(pager.pagerAdapter);
                pager.setCurrentItem(this.b);
                pager.restored = true;
                return;
            }
            case 20:
                FfmpegAudioWaveformLoader.deliverMessage((FfmpegAudioWaveformLoader) this.c,
                        (String) this.d,
                        this.b);
                return;
            case 21:
                FfmpegAudioWaveformLoader.deliverSamples((FfmpegAudioWaveformLoader) this.c,
                        (short[]) this.d,
                        this.b);
                return;
            case 22: {
                RecyclerScrollListener recyclerScrollListener = (RecyclerScrollListener) this.c;
                brushes.Brush brush = (brushes.Brush) (this.d);
                if (recyclerScrollListener.renderView.getCurrentBrush()
                        instanceof brushes.Brush) {
                    recyclerScrollListener.brushReplaced = true;
                }
                recyclerScrollListener.setBrush(brush);

                ValueHistory history = recyclerScrollListener.history;

                int i = history.top + 1;

                history.ensureCapacity(i);

                AndroidUtilities
                        .storeValue(history.values[i],
                                    this.b);

                history.changed = true;
                return;
            }
            case 23: {
                // The set is copied into a list before loading, so the item order follows HashSet
                // iteration and is not fixed. The load runs on whichever thread runs this task,
                // and only its result, paired with b, is posted to the UI thread.
                ArrayList createdListCache = ((ItemsLoader) this.c)
                        .loadItems(new ArrayList<>((HashSet) this.d));
                AndroidUtilities.runOnUIThread(new androidx.core.content.res.aux_2(this.b,
                                createdListCache,
                                28));
                return;
            }
            case 24:
                ((WaveformConsumer) this.c)
                        .accept((short[]) this.d,
                        this.b);
                return;
            case 25: {
                StreamingReader streamingReader = (StreamingReader) this.c;
                PendingQuery pendingQuery = (PendingQuery) this.d;

                StreamingParser parser = streamingReader.parser;
                // A true result from consume counts as a rejection and fails the parser with the
                // streaming error.
                if (parser.consume(pendingQuery,
                              this.b)) {
                    parser.fail("invalid streaming JSON");
                }
                return;
            }
            case 26: {
                ResultCallback callback = (ResultCallback) this.c;
                TransferCallback2 transferCallback = (TransferCallback2) this.d;
                ConnectionsManager connectionsManager = ConnectionsManager
                        .getInstance(this.b);
                // The provider list reply goes to OnrampProvidersCallback, which receives both
                // caller callbacks and the same connections manager that sent the request.
                connectionsManager
                        .sendRequestTyped(new TL_toncenter.getOnrampProviders()
                                , new androidx.arch.core.executor.aux_2(7),
                                new OnrampProvidersCallback(
                                callback, transferCallback, connectionsManager));
                return;
            }
            case 27: {
                Context context = (Context) this.c;
                // Only the first transaction's hash is used, so the array must hold at least one
                // element. A null or empty hash opens nothing.
                String txHash = ((TL_wallet.walletTransaction[]) this.d)[0].tx_hash;
                if (!TextUtils.isEmpty(txHash)) {
                    String explorerUrl = AccountHolder.getInstance(this.b).explorerUrl;
                    // Fall back to the public explorer when none is configured.
                    if (TextUtils.isEmpty(explorerUrl)) {
                        explorerUrl = "https://tonviewer.com/";
                    } else if (!explorerUrl.endsWith("/")) {
                        // Normalizing the trailing slash keeps the join to "transaction/" single:
                        // "base" and "base/" both become "base/transaction/" followed by the
                        // URI-encoded hash.
                        explorerUrl = explorerUrl.concat("/");
                    }
                    Browser.openUrlInSystemBrowser(context,
                            LinearLayoutFactory.newBuilder(explorerUrl, "transaction/").append(Uri.encode(txHash)).toString());
                }
                return;
            }
            case 28: {
                WalletCardRenderer cardRenderer = (WalletCardRenderer) this.c;
                // Bitmaps are applied and onUpdate runs only while the renderer's generation still
                // equals b. A result carrying any other value is dropped.
                if (cardRenderer.generation == this.b) {
                    cardRenderer.setBitmaps((Bitmap[]) this.d);
                    cardRenderer.onUpdate.run();

                    return;
                }
                return;
            }
            default: {
                AddressFormatter formatter = (AddressFormatter) this.c;
                PasteField field =
                        (PasteField) this.d;
                // Focus moves to the field after b: with 4 fields, b = 2 focuses index 3, while b
                // = 3 gives next = 4, so the keyboard is hidden from field d instead. d is used
                // only in that last case.
                int next = this.b + 1;
                ArrayList fields = formatter.fields;
                if (next < fields.size()) {
                    ((PasteField) fields.get(
                                     next))
                            .input.requestFocus();
                } else {
                    AndroidUtilities.hideKeyboard(field);
                }
                return;
            }
        }
    }
}
