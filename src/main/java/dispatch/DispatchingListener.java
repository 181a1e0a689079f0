/*
 * Acts as one adapter object for many callback interfaces from media, credential, task, ad,
 * persistence and UI code. Each interface method casts the two stored objects to the types it
 * expects and forwards them to one target. Where an interface has several targets, as in apply,
 * execute, invoke and onFailure, kind chooses among them; the other methods ignore it. The
 * instance holds no mutable state, so it must be built with the pair of objects that matches the
 * interface it is registered as, or the casts throw ClassCastException when the callback fires.
 */
package dispatch;

import builders.EventMetadataBuilder;

import transport.EventRequest;
import transport.EventRequestBuilder;
import transport.RequestFactory;

import synchronization.CriticalSection;

import app.core.IntentRouter;
import app.core.PendingTasks;
import core.ComponentContainer;

import registry.Component;
import registry.ComponentFactory;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.car.app.IStartCarApp;
import androidx.car.app.notification.CarAppNotificationBroadcastReceiver;
import androidx.car.app.utils.RemoteUtils;
import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.applovin.impl.j5_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.google.ads.mediation.applovin.AppLovinInitializer;
import com.google.ads.mediation.applovin.AppLovinWaterfallAppOpenAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import persistence.EventStoreConfig;
import persistence.StoredEvent;
import persistence.DatabaseJob;
import persistence.MetadataEntry;
import persistence.EventStoreHelper;

import app.jobs.AdapterJob;

import render.ContentProvider;

import app.attach.ChatController;
import app.attach.ScrollListener;
import app.attach.SpoilerLayerFactory;

import mosaic.BoundsChangeListener;

import ads.ConsentManager;
import ads.ConsentDismissListener;

import priorities.Priority;
import reasons.DropReason;
import upload.EventStore;

import binding.ContentBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.telegram.messenger.BuildVars;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.ChatSpoilerLayer;
import org.telegram.ui.LaunchActivity;

public final class DispatchingListener implements OnFailureListener, CriticalSection, OnCompleteListener, Continuation, ComponentFactory, RemoteUtils.RemoteCall, ListenerSet.Event, ListenerSet.IterationFinishedEvent, CallbackToFutureAdapter.Resolver, BoundsChangeListener, Function, AppLovinInitializer.OnInitializeSuccessListener, DatabaseJob, ConsentInformation.OnConsentInfoUpdateSuccessListener, SpoilerLayerFactory {
    /**
     * Chooses the branch inside the switching methods. The values tested there range from 0 to 25
     * with gaps, and each switch sends unlisted values to its default branch.
     */
    public final int kind;
    /**
     * First payload object, cast per method: for example an EventStoreHelper in apply's default
     * branch, or an EventTime in invoke.
     */
    public final Object first;
    /**
     * Second payload object, cast per method alongside first.
     */
    public final Object second;

    /**
     * The payload objects come first and the selector last.
     */
    public DispatchingListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(final Object o) {
        // Kind 25 forwards to b_2.s. Every other kind runs the event query below, with first as
        // the helper, second as the request and the argument as the open database.
        switch (this.kind) {
            case 25: {
                return b_2.s((b_2)this.first, (MotionEvent)this.second, (j5_2)o);
            }
            default: {
                final EventStoreHelper store = (EventStoreHelper)this.first;
                final EventRequest request = (EventRequest)this.second;
                final SQLiteDatabase db = (SQLiteDatabase)o;
                final EventStoreConfig config = store.config;
                // Starts with events of the request's own priority, capped at the configured
                // limit.
                final ArrayList list = store.queryEvents(db, request, config.limit);
                // Fill up to the limit with events of the other priorities
                for (final Priority priority : Priority.values()) {
                    if (priority != request.priority) {
                        // Each other priority, in Priority.values() order, may only fill the room
                        // that is left. With a limit of 10 and 4 rows already loaded, n is 6; if
                        // that query returns 6 rows, n is 0 at the next priority and the loop
                        // stops.
                        final int n = config.limit - list.size();
                        if (n <= 0) {
                            break;
                        }
                        final EventRequestBuilder newBuilder = RequestFactory.newBuilder();
                        final String backendName = request.backendName;
                        // A null backend name or priority aborts the whole call with
                        // NullPointerException rather than building a partial request. The payload
                        // is taken over without such a check.
                        if (backendName == null) {
                            throw new NullPointerException("Null backendName");
                        }
                        newBuilder.backendName = backendName;
                        if (priority == null) {
                            throw new NullPointerException("Null priority");
                        }
                        newBuilder.priority = priority;
                        newBuilder.payload = request.payload;
                        list.addAll(store.queryEvents(db, newBuilder.build(), n));
                    }
                }
                final HashMap hashMap = new HashMap();
                // Builds one IN clause from all collected ids, so metadata for every event comes
                // back in a single query. Ids 3 and 7 give event_id IN (3,7).
                final StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i = 0; i < list.size(); ++i) {
                    sb.append(((StoredEvent)list.get(i)).eventId);
                    if (i < list.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                // Columns are read by position, so the projection order event_id, name, value must
                // match the getLong(0), getString(1) and getString(2) calls below.
                final Cursor cursor = db.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), (String[])null, (String)null, (String)null, (String)null);
                try {
                    // Group the metadata rows by event id
                    while (cursor.moveToNext()) {
                        final long eventId = cursor.getLong(0);
                        Set entries;
                        // Keys are the boxed long ids, which matches the Long lookups in the
                        // rewrite loop further down.
                        if ((entries = (Set)hashMap.get(eventId)) == null) {
                            entries = new HashSet();
                            hashMap.put(eventId, entries);
                        }
                        entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                }
                finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
                // Replace each event that has metadata with a copy carrying it
                final ListIterator listIterator = list.listIterator();
                while (listIterator.hasNext()) {
                    final StoredEvent event = (StoredEvent)listIterator.next();
                    final long eventId = event.eventId;
                    // Events with no metadata rows stay as the original objects.
                    if (!hashMap.containsKey(eventId)) {
                        continue;
                    }
                    final EventMetadataBuilder builder = event.data.toBuilder();
                    for (final MetadataEntry entry : (Set<MetadataEntry>)hashMap.get(eventId)) {
                        builder.addMetadata(entry.key, entry.value);
                    }
                    // set replaces the element in place through the iterator, so the list keeps
                    // the order built above while it is being walked.
                    listIterator.set(new StoredEvent(eventId, event.request, builder.build()));
                }
                // The result holds the request's own-priority events first, followed by the others
                // in priority order.
                return list;
            }
        }
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        // Forwards the completer together with both stored objects. The returned value is what
        // CallbackToFutureAdapter uses as the future's debug tag.
        return CoroutineAdapterKt.a((AdapterJob)this.first, this.second, completer);
    }

    @Override
    public Object execute() {
        // Kind 1 deletes stored events by id; every other kind records drops.
        switch (this.kind) {
            case 1: {
                final EventStore eventStore = (EventStore)this.first;
                final Iterable<StoredEvent> iterable = (Iterable<StoredEvent>)this.second;
                final EventStoreHelper helper = (EventStoreHelper)eventStore.helper;
                helper.getClass();
                // An empty batch returns without building a statement, so no DELETE with an empty
                // id list is ever compiled.
                if (iterable.iterator().hasNext()) {
                    final StringBuilder sb = new StringBuilder("DELETE FROM events WHERE _id in ");
                    sb.append(EventStoreHelper.joinIds(iterable));
                    // The text from joinIds is appended right after "in", so it must already be a
                    // valid parenthesised SQL list.
                    helper.getWritableDatabase().compileStatement(sb.toString()).execute();
                }
                return null;
            }
            default: {
                final EventStore eventStore = (EventStore)this.first;
                // Each map entry is one drop record. The Integer value, widened to long, is the
                // first argument and the key is the String argument, both recorded with
                // DropReason.INVALID_PAYLOD.
                final Iterator iterator2 = ((HashMap)this.second).entrySet().iterator();
                while (iterator2.hasNext()) {
                    final Map.Entry entry = (Map.Entry)iterator2.next();
                    final EventStoreHelper sink = (EventStoreHelper)eventStore.sink;
                    sink.markDropped((long)((Integer)entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String)entry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public ChatSpoilerLayer attachSpoilers(final ScrollListener scrollListener) {
        // Creates the spoiler layer for the binder's owning ChatController, stores it on that
        // controller and returns the same instance, so the caller and the controller share one
        // layer.
        final ContentBinder contentBinder = (ContentBinder)this.first;
        final ResourcesProvider resourcesProvider = (ResourcesProvider)this.second;
        final ChatController owner = (ChatController)contentBinder.owner;
        return owner.spoilerLayer = new ChatSpoilerLayer(owner, resourcesProvider, scrollListener, false, false, true);
    }

    @Override
    public void invoke(final Object o) {
        // Kinds 11 to 13 and 15 to 21 each pick a specific DefaultAnalyticsCollector handler; any
        // other kind, 14 included, is treated as a CueGroup update. In every case first is the
        // event time, second the payload and the argument the listener being notified.
        switch (this.kind) {
            default: {
                DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime)this.first, (CueGroup)this.second, (AnalyticsListener)o);
                return;
            }
            case 21: {
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime)this.first, (VideoSize)this.second, (AnalyticsListener)o);
                return;
            }
            case 20: {
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime)this.first, (DeviceInfo)this.second, (AnalyticsListener)o);
                return;
            }
            case 19: {
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime)this.first, (List)this.second, (AnalyticsListener)o);
                return;
            }
            case 18: {
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime)this.first, (KeyRequestInfo)this.second, (AnalyticsListener)o);
                return;
            }
            case 17: {
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime)this.first, (Tracks)this.second, (AnalyticsListener)o);
                return;
            }
            case 16: {
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime)this.first, (Metadata)this.second, (AnalyticsListener)o);
                return;
            }
            case 15: {
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime)this.first, (AudioAttributes)this.second, (AnalyticsListener)o);
                return;
            }
            case 13: {
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime)this.first, (Player.Commands)this.second, (AnalyticsListener)o);
                return;
            }
            case 12: {
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime)this.first, (TrackSelectionParameters)this.second, (AnalyticsListener)o);
                return;
            }
            case 11: {
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime)this.first, (PlaybackParameters)this.second, (AnalyticsListener)o);
                return;
            }
        }
    }

    @Override
    public Object call() {
        // Forwards the stored IStartCarApp and Intent to the car-app notification receiver and
        // returns its result.
        return CarAppNotificationBroadcastReceiver.a((IStartCarApp)this.first, (Intent)this.second);
    }

    @Override
    public Object then(final Task task) {
        final PendingTasks rotationState = (PendingTasks)this.first;
        final String s = (String)this.second;
        // The cache entry for this key is removed while holding rotationState's monitor, so the
        // removal cannot interleave with other code synchronized on the same object. Returning the
        // task unchanged lets the chain continue with the original result or failure.
        synchronized (rotationState) {
            ((ArrayMap)rotationState.cache).remove(s);
            return task;
        }
    }

    @Override
    public Object create(final ComponentContainer container) {
        final String sectionName = (String)this.first;
        final Component component = (Component)this.second;
        // Wraps the factory call in a named trace section. The finally block ends the section even
        // if the factory throws, which keeps begin and end calls paired on this thread.
        try {
            Trace.beginSection(sectionName);
            return component.factory.create(container);
        }
        finally {
            Trace.endSection();
        }
    }

    /**
     * Routes the intent whenever the task finishes, without checking whether it succeeded.
     */
    @Override
    public void onComplete(final Task task) {
        ((IntentRouter)this.first).route((Intent)this.second);
    }

    @Override
    public void onBoundsChanged(final RectF rectF, final View view) {
        final ContentProvider contentProvider = (ContentProvider)this.first;
        final WeakReference weakReference = (WeakReference)this.second;
        // Moves the content origin to the new top-left corner before redrawing.
        contentProvider.updateOrigin(rectF.left, rectF.top);
        // The view is held weakly so this listener does not keep it alive. Once the view is
        // collected, only the origin update happens.
        final View referent = (View)weakReference.get();
        if (referent != null) {
            referent.invalidate();
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        final ConsentManager consentManager = (ConsentManager)this.first;
        final LaunchActivity launchActivity = (LaunchActivity)this.second;
        consentManager.getClass();
        if (BuildVars.LOGS_ENABLED) {
        }
        // The form is shown only when the platform reports that it is required. Its dismissal is
        // reported to a new ConsentDismissListener bound to this manager.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(launchActivity, new ConsentDismissListener(consentManager));
    }

    @Override
    public void onFailure(final Exception ex) {
        // Kinds 7, 8 and 9 and the default pass the controller, its cancellation signal and the
        // exception. Kind 0 instead passes the exception first, with first as the Executor and
        // second as the callback.
        switch (this.kind) {
            case 9: {
                CredentialProviderCreatePublicKeyCredentialController.r((CredentialProviderCreatePublicKeyCredentialController)this.first, (CancellationSignal)this.second, ex);
                return;
            }
            case 8: {
                CredentialProviderCreatePasswordController.i((CredentialProviderCreatePasswordController)this.first, (CancellationSignal)this.second, ex);
                return;
            }
            case 7: {
                CredentialProviderBeginSignInController.e((CredentialProviderBeginSignInController)this.first, (CancellationSignal)this.second, ex);
                return;
            }
            case 0: {
                SignalCredentialStateController.h(ex, (Executor)this.first, (CredentialManagerCallback)this.second);
                return;
            }
            default: {
                CredentialProviderGetSignInIntentController.s((CredentialProviderGetSignInIntentController)this.first, (CancellationSignal)this.second, ex);
                return;
            }
        }
    }

    @Override
    public void onInitializeSuccess() {
        final AppLovinWaterfallAppOpenAd appLovinWaterfallAppOpenAd = (AppLovinWaterfallAppOpenAd)this.first;
        final String s = (String)this.second;
        appLovinWaterfallAppOpenAd.c.getClass();
        // Builds the app-open ad from the stored string and registers the adapter as its listener
        // before loading, so load events reach the adapter.
        appLovinWaterfallAppOpenAd.d = new MaxAppOpenAd(s);
        appLovinWaterfallAppOpenAd.d.setListener(appLovinWaterfallAppOpenAd);
        final MaxAppOpenAd maxAd = appLovinWaterfallAppOpenAd.d;
        if (maxAd == null) {
            return;
        }
        maxAd.loadAd();
    }

    @Override
    public void invoke(final Object o, final FlagSet flagSet) {
        // Called once a ListenerSet iteration ends. It passes along the flags of the events sent
        // in that iteration.
        DefaultAnalyticsCollector.A((DefaultAnalyticsCollector)this.first, (Player)this.second, (AnalyticsListener)o, flagSet);
    }
}
