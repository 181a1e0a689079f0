/*
 * Packs one deferred call into a Runnable: the constructor stores a type code and three arguments,
 * and run switches on the code, casts the three objects to the parameter types of one target and
 * makes that call. Posting an instance to an executor or handler therefore defers exactly that
 * call, and run returns nothing. Only case 0 and case 10 hold their own logic: completing a task
 * after intent handling, and scheduling a transport event. The other cases forward straight to
 * static helpers. The casts are unchecked, so pairing a code with mismatched objects gives a
 * ClassCastException when run executes.
 */
package app.core;

import app.messaging.tasks.MessagingTaskHandler;

import app.combined.TransportFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import com.applovin.impl.a1_2;
import com.applovin.impl.e3_2;
import com.applovin.impl.e5_2;
import com.applovin.impl.f2_2;
import com.applovin.impl.f5_2;
import com.applovin.impl.g1_2;
import com.applovin.impl.g2_2;
import com.applovin.impl.h1_2;
import com.applovin.impl.h4_2;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.n7;
import com.applovin.impl.n8;
import com.applovin.impl.p8;
import com.applovin.impl.r5;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.u4_2;
import com.applovin.impl.w0;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.logging.Logger;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes the type to 10, the transport event branch, and stores the runtime, request and event
     * data in that order.
     */
    public DispatchTask(runtime.TransportRuntime transportRuntime, events.EventRequest request, MessagingTaskHandler element, events.EventData eventData) {
        this.type = 10;
        this.first = transportRuntime;
        this.second = request;
        this.third = eventData;
    }
    /**
     * The caller must supply the objects in the order that the matching case of run casts them.
     */
    public DispatchTask(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    // Runs the action selected by type with the stored arguments.
    @Override
    public final void run() {
        // Any value without its own case, such as 29 or a negative number, reaches the default
        // branch.
        switch (this.type) {
            case 0:
                IntentHandler intentHandler = (IntentHandler) this.first;
                Intent intentInProgress = (Intent) this.second;
                TaskCompletionSource resultTaskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    intentHandler.handleIntent(intentInProgress);
                    return;
                } finally {
                    // The finally block completes the task with null even when handleIntent
                    // throws, so anything waiting on it is released; the exception itself still
                    // propagates out of run.
                    resultTaskCompletionSource.setResult(null);
                }
            case 1:
                // Cases 1 and 2 both take a host call and a string, but in different positions, so
                // the stored objects are ordered differently between them.
                RemoteUtils.c((Lifecycle) this.first, (RemoteUtils.HostCall) this.second, (String) this.third);
                return;
            case 2:
                RemoteUtils.d((IOnDoneCallback) this.first, (String) this.second, (RemoteUtils.HostCall) this.third);
                return;
            case 3:
                Util.c((ListenableFuture) this.first, (com.google.common.util.concurrent.k0_2) this.second, (com.google.common.util.concurrent.g_2) this.third);
                return;
            case 4:
                // The third object is passed on uncast, so any type is accepted here.
                Util.a((com.google.common.util.concurrent.k0_2) this.first, (Runnable) this.second, this.third);
                return;
            case 5:
                // Cases 5, 7 and 8 pass the event dispatcher itself as the first argument of its
                // static helper.
                AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher) this.first, (Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            case 6:
                AudioTrackAudioOutput.a((AudioTrack) this.first, (Handler) this.second, (ListenerSet) this.third);
                return;
            case 7:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second, (Exception) this.third);
                return;
            case 8:
                DrmSessionEventListener.EventDispatcher.f((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second, (KeyRequestInfo) this.third);
                return;
            case 9:
                WebViewCompat.b((WebViewStartUpConfig) this.first, (WebViewCompat.WebViewStartUpCallback) this.second, (Context) this.third);
                return;
            case 10:
                runtime.TransportRuntime transportRuntime = (runtime.TransportRuntime) this.first;
                // Read before the try so that the catch block can use it.
                Logger logger = runtime.TransportRuntime.logger;
                events.EventRequest request = (events.EventRequest) this.second;
                String str = request.backendName;
                events.EventData eventData = (events.EventData) this.third;
                // getClass throws NullPointerException when first is null; this happens outside
                // the try, so that failure is not caught below.
                transportRuntime.getClass();
                try {
                    // The backend is chosen by the request's backend name, and a name with no
                    // registered backend yields null.
                    app.transport.Backend backend = transportRuntime.backendRegistry.getBackend(str);
                    // An unknown backend only logs a warning and returns, so the event is dropped.
                    // A found backend prepares the event data, and the result is wrapped with the
                    // runtime and request in a type 6 task. The scheduler must be the default
                    // scheduler for the cast to succeed.
                    if (backend == null) {
                        Logger logger2 = runtime.TransportRuntime.logger;
                        logger2.warning("Transport backend '" + str + "' is not registered");
                        new IllegalArgumentException("Transport backend '" + str + "' is not registered");
                        return;
                    }
                    ((schedulers.DefaultScheduler) transportRuntime.scheduler).schedule(new EventTask(transportRuntime, request, ((TransportFactory) backend).prepare(eventData), 6));
                    return;
                } catch (Exception e) {
                    // Any exception from lookup, preparation or scheduling is logged with its
                    // message and swallowed, so run returns normally.
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            case 11:
                a1_2.b((a1_2) this.first, (w0) this.second, (Activity) this.third);
                return;
            case 12:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) this.first, (String) this.second, (String) this.third);
                return;
            case 13:
                g1_2.b((g1_2) this.first, (h1_2) this.second, (CustomTabsSession) this.third);
                return;
            case 14:
                // Cases 13 and 14 both pass a session as the third object; 13 pairs it with a
                // single object and 14 with a list.
                g1_2.a((g1_2) this.first, (List) this.second, (CustomTabsSession) this.third);
                return;
            case 15:
                g2_2.b((g2_2) this.first, (f2_2) this.second, (List) this.third);
                return;
            case 16:
                h4_2.d((h4_2) this.first, (String) this.second, (Runnable) this.third);
                return;
            case 17:
                h4_2.a((h4_2) this.first, (View) this.second, (List) this.third);
                return;
            case 18:
                MaxAdViewImpl.l((MaxAdViewImpl) this.first, (com.applovin.impl.mediation.ads.a_2.a_3) this.second, (com.applovin.impl.i_2) this.third);
                return;
            case 19:
                MaxFullscreenAdImpl.b_2.d((MaxFullscreenAdImpl.b_2) this.first, (e3_2) this.second, (MaxAd) this.third);
                return;
            case 20:
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) this.first, (String) this.second, (MaxError) this.third);
                return;
            case 21:
                n7.b((com.applovin.impl.sdk.l_2) this.first, (String) this.second, (com.applovin.impl.sdk.ad.b_2) this.third);
                return;
            case 22:
                n8.g((n8) this.first, (com.applovin.impl.sdk.network.e_2) this.second, (AppLovinPostbackListener) this.third);
                return;
            case 23:
                p8.b((WebView) this.first, (String) this.second, (u4_2) this.third);
                return;
            case 24:
                r5.e((r5) this.first, (f5_2) this.second, (e5_2.a_2) this.third);
                return;
            case 25:
                // Here second is the listener and third is the ad, the reverse of case 26, where
                // second carries the error and third the listener.
                AppLovinAdServiceImpl.f((AppLovinAdServiceImpl) this.first, (AppLovinAd) this.third, (AppLovinAdLoadListener) this.second);
                return;
            case 26:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) this.first, (AppLovinError) this.second, (AppLovinAdLoadListener) this.third);
                return;
            case 27:
                com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) this.first, (com.applovin.impl.sdk.ad.b_2) this.second, (com.applovin.impl.sdk.d.b_2) this.third);
                return;
            case 28:
                com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) this.first, (com.applovin.impl.sdk.network.d) this.second, (AppLovinPostbackListener) this.third);
                return;
            default:
                // The second object must be a Long for this cast; the third is passed on uncast.
                com.applovin.impl.sdk.o_2.a((com.applovin.impl.sdk.o_2) this.first, (Long) this.second, this.third);
                return;
        }
    }
}
