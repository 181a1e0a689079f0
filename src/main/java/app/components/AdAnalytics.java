/*
 * Gathers several unrelated roles in one class. Static helpers put ad lifecycle details into a
 * Bundle, add a placement name built from the ad format and a single-bit placement code, and pass
 * the Bundle to AnalyticsManager. Instance methods act as a map provider over osmdroid types, an
 * audio remixer and upsampler, dependency-injection factories, a collection and Cipher supplier
 * and a binder wrapper. The final type field is the only instance state; remix, resample, create,
 * construct and getOutputSize switch on it, and getOutputSize must choose the same strategy as
 * remix for equal arguments. getInstance lazily fills a shared static instance.
 */
package app.components;

import remote.BannerEvent;
import remote.PendingQuery;
import remote.AmountFormatter;

import core.ComponentContainer;

import util.CommonUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.text.Html;

import androidx.core.app.nul_2;

import app.binder.BinderConverter;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.google.firebase.components.ComponentRegistrar;

import app.attach.ExpressionFilter;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import services.ServiceComponent;

import app.markers.Marker;

import app.menu.AdapterHolder;

import callbacks.Callback;

import audio.AudioRemixer;

import providers.ValueSource;

import resampling.AudioResampler;


import mapconfig.MapConfig;

import overlays.MapOverlay;

import app.transport.time.Clock;

import dispatch.DispatchingListener;

import app.suppliers.ResultProvider;

import factories.LinearLayoutFactory;

import graphics.GraphicsOptions;

import reflect.DefaultCollection;
import reflect.InstanceConstructor;

import registry.Component;
import registry.ComponentFactory;
import registry.RegistrarProcessor;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.telegram.messenger.IMapsProvider;
import org.telegram.messenger.R;
import org.telegram.messenger.AnalyticsManager;
import org.telegram.messenger.hc;
import org.telegram.messenger.ic;
import org.telegram.messenger.me;
import org.telegram.messenger.ne;
import org.telegram.messenger.oe;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.pc;
import org.telegram.messenger.qc;
import org.telegram.messenger.qe;
import org.telegram.messenger.rc;
import org.telegram.messenger.re;
import org.telegram.messenger.sc;
import org.telegram.messenger.se;
import org.telegram.messenger.ue;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContextHolder;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.Paint.Views.b0_2;
import org.telegram.ui.Components.jg;
import org.telegram.ui.Components.pe;

import actions.ActionHandler;

import cleanup.CleanupRunnable;

public final class AdAnalytics implements Marker, InstanceConstructor, RegistrarProcessor, ComponentFactory, RequestManagerTreeNode,
        Clock, BinderConverter, jg, Callback, AudioRemixer, ValueSource, AudioResampler,
        IMapsProvider,
        ActionHandler {

    /**
     * Shared instance with type code 3; 3 matches no case label in any of the type switches, so
     * every switch takes its default branch.
     */
    public static final AdAnalytics DEFAULT = new AdAnalytics(3, (byte) 0);

    /**
     * Branch selector read by remix, resample, create, construct and getOutputSize; being final,
     * it fixes an instance's behavior for its whole life.
     */
    public final int type;

    /**
     * The byte argument is not stored; it only separates this overload from the one-int
     * constructor, so a caller can pick any type code here.
     */
    public AdAnalytics(int type, byte flag) {
        this.type = type;
    }

    /**
     * Fixes type at 16, which matches no case label, so this instance uses the default branch of
     * every type switch.
     */
    public AdAnalytics(int size) {
        this.type = 16;

        int upper = Math.min(0, Math.max(-20, -25));
        int lower = Math.min(0, Math.min(-20, -25));

        Math.round(size * 0.02f);
        float middle = (upper + lower) / 2.0f;

        float[] value0 = new float[]{0.3f, 0.02f};
        new b0_2(middle, value0);
        new GraphicsOptions(middle, upper, lower);
    }

    /**
     * Uses type code 8, which also falls to the default branch of every type switch.
     */
    public AdAnalytics() {
        this.type = 8;
        new TreeMap<>(String.CASE_INSENSITIVE_ORDER).clear();
    }

    /**
     * Public and mutable, so code outside getInstance may replace or clear it; getInstance fills
     * it only while it is null.
     */
    public static AdAnalytics instance;

    /**
     * Creates a type-11 instance on the first call and returns that same object on later calls, as
     * long as nothing else reassigns the field.
     */
    public static AdAnalytics getInstance() {
        if (instance == null) {
            instance = new AdAnalytics(11, (byte) 0);
        }
        return instance;
    }

    /**
     * Maps one placement code to the suffix appended to the ad format. The codes are single powers
     * of two, so a combined mask such as 3 (1 | 2), or any unlisted value, returns null and the
     * logging methods then leave out the placement key. 1 << 31 is Integer.MIN_VALUE, the only
     * negative code accepted.
     */
    public static String getPlacementSuffix(int placement) {
        return switch (placement) {
            case 1 -> "_main_list";
            case 2 -> "_manage_accounts";
            case 4 -> "_settings";
            case 8 -> "_graph_settings";
            case 16 -> "_theme_settings";
            case 32 -> "_media";
            case 64 -> "_profile_avatar";
            case 128 -> "_download_man";
            case 256 -> "_categories";
            case 512 -> "_timeline";
            case 1024 -> "_fav_chats";
            case 2048 -> "_fav_messages";
            case 4096 -> "_contact_changes";
            case 8192 -> "_id_finder";
            case 16384 -> "_special_contact";
            case 32768 -> "_contact_tracker";
            case 65536 -> "_call_log";
            case 131072 -> "_delete_account";
            case 262144 -> "_drafts";
            case 524288 -> "_proxy_list";
            case 1048576 -> "_login";
            case 2097152 -> "_stories";
            case 4194304 -> "_hashtags_plus";
            case 8388608 -> "_chat_hide";
            case 16777216 -> "_chat_clear_data";
            case 268435456 -> "_show_on_exit";
            case 536870912 -> "_deep_rewarded";
            case 1 << 31 -> "_global";
            default -> null;
        };
    }

    /**
     * Logs ad_destroyed with ad_format and, when the placement code is known, placement as the
     * format followed by the suffix; for example format banner with code 4 gives banner_settings.
     */
    public static void logAdDestroyed(int placement, String adFormat) {
        Bundle params = nul_2.c("ad_format", adFormat);
        String suffix_scriptKeys = getPlacementSuffix(placement);
        if (suffix_scriptKeys != null) {
            params.putString("placement", adFormat + suffix_scriptKeys);
        }
        AnalyticsManager.getInstance().logEvent("ad_destroyed", params);
    }

    /**
     * Success is sent twice, as 1 or 0 and as a text label; error_code and error_message are added
     * only on failure, so a successful load carries no error fields whatever values were passed.
     */
    public static void logAdLoadResult(String adFormat, int placement, int errorCode, String errorMessage, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        params.putInt("success", isSuccess ? 1 : 0);
        params.putString("success_label", isSuccess ? "success" : "failed");
        String suffix_scriptKeys = getPlacementSuffix(placement);
        if (suffix_scriptKeys != null) {
            params.putString("placement", adFormat + suffix_scriptKeys);
        }
        if (!isSuccess) {
            params.putInt("error_code", errorCode);
            params.putString("error_message", errorMessage);
        }
        AnalyticsManager.getInstance().logEvent("ad_load_result", params);
    }

    /**
     * Same layout as logAdDestroyed but logs ad_load_request. String.concat is used here, so a
     * null adFormat throws NullPointerException when a suffix exists, where the + form in the
     * sibling methods would give the text null followed by the suffix.
     */
    public static void logAdLoadRequest(int placement, String adFormat) {
        Bundle params = nul_2.c("ad_format", adFormat);
        String suffix_scriptKeys = getPlacementSuffix(placement);
        if (suffix_scriptKeys != null) {
            params.putString("placement", adFormat.concat(suffix_scriptKeys));
        }
        AnalyticsManager.getInstance().logEvent("ad_load_request", params);
    }

    /**
     * Logs revenue for a shown ad; the unit id goes under ad_source, and valueMicros is stored
     * under value as the raw double without conversion, next to its currency and precision
     * strings.
     */
    public static void logAdShowRevenue(String adFormat, int placement, String adUnitId, String currencyCode, double valueMicros, String precisionType) {
        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        params.putString("ad_source", adUnitId);
        String suffix_scriptKeys = getPlacementSuffix(placement);
        if (suffix_scriptKeys != null) {
            params.putString("placement", adFormat + suffix_scriptKeys);
        }
        params.putString("currency", currencyCode);
        params.putDouble("value", valueMicros);
        params.putString("precision", precisionType);
        AnalyticsManager.getInstance().logEvent("ad_show_revenue", params);
    }

    /**
     * Unlike the load report, ad_source is written only on success, while error_code and
     * error_message are written only on failure, so each event carries exactly one of the two
     * groups.
     */
    public static void logAdShowResult(int placement, String adFormat, String adSource, String errorMessage, boolean isSuccess, int errorCode) {
        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        params.putInt("success", isSuccess ? 1 : 0);
        params.putString("success_label", isSuccess ? "success" : "failed");
        String suffix_scriptKeys = getPlacementSuffix(placement);
        if (suffix_scriptKeys != null) {
            params.putString("placement", adFormat + suffix_scriptKeys);
        }
        if (isSuccess) {
            params.putString("ad_source", adSource);
        } else {
            params.putInt("error_code", errorCode);
            params.putString("error_message", errorMessage);
        }
        AnalyticsManager.getInstance().logEvent("ad_show_result", params);
    }

    /**
     * Builds a fresh Path on each call; with all eight corner radii at zero the rounded rectangle
     * has square corners, so this draws rect with paint as a plain rectangle.
     */
    @Override
    public void drawShape(Canvas canvas, RectF rect, Paint paint) {

        Path clipPath = new Path();
        float[] radii = {
                0, 0, 0, 0,
                0, 0, 0, 0,
        };
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(clipPath, paint);
    }

    /**
     * Returns a javax.crypto.Cipher for the transformation, from the given provider when one is
     * passed and otherwise from the first installed provider that supports it; lookup exceptions
     * propagate to the caller.
     */
    @Override
    public Object newInstance(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (provider == null) {
            return Cipher.getInstance(transformation);
        } else {
            return Cipher.getInstance(transformation, provider);
        }
    }

    /**
     * Returns a new list in the registrar's order. Each component with a non-null name is rebuilt,
     * copying its name, interfaces, dependencies, instantiation, kind and published events and
     * passing a DispatchingListener built from the name and the original component as the
     * remaining argument; unnamed components are added as the same objects. The registrar's list
     * is cast unchecked to List<Component>.
     */
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        ArrayList<Component> processed = new ArrayList<>();
        List<Component> list_componentFactories = (List<Component>) registrar.getComponents();
        for (Component originalComponent : list_componentFactories) {
            Component finalComponent = originalComponent;
            String name_scriptKeys = originalComponent.name;

            if (name_scriptKeys != null) {
                DispatchingListener wrapped = new DispatchingListener(name_scriptKeys, originalComponent, 5);
                finalComponent = new Component(
                        name_scriptKeys,
                        originalComponent.providedInterfaces,
                        originalComponent.dependencies,
                        originalComponent.instantiation,
                        originalComponent.kind,
                        wrapped,
                        originalComponent.publishedEvents
                );
            }

            processed.add(finalComponent);
        }
        return processed;
    }

    /**
     * SystemClock.elapsedRealtime counts milliseconds since boot including deep sleep and is
     * unaffected by wall-clock changes, so these values measure intervals, not dates.
     */
    @Override
    public long getTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void didPressedButton(int i, boolean b, boolean b1, int i1, int i2, long l, boolean b2, boolean b3, long l1) {

    }

    @Override
    public void didSelectBot(TLRPC.User user) {

    }

    /**
     * Runs the task at once on the calling thread instead of deferring it; because of the cast,
     * any Runnable not of type pe throws ClassCastException before it runs.
     */
    @Override
    public void doOnIdle(Runnable runnable) {
        pe r = (pe) runnable;
        r.run();
    }

    @Override
    public void drawingButtonPressed(int i) {

    }

    /**
     * Converts interleaved 16-bit samples between channel layouts, advancing the positions of both
     * buffers; type 22 delegates to a strategy, and every other type uses the built-in path below.
     */
    @Override
    public void remix(ShortBuffer input, int inRate, ShortBuffer output, int channelCount) {
        switch (type) {
            default:
                int outputChannelCount = channelCount;
                if (outputChannelCount == 1 || outputChannelCount == 2) {
                    // In this path inRate serves as the input channel count. Frames are bounded by
                    // both buffers: with 600 input samples left, inRate 6 and 150 free slots for
                    // stereo output, frameCount is min(100, 75) = 75, and integer division drops
                    // any trailing partial frame.
                    int frameCount = Math.min(input.remaining() / inRate, output.remaining() / outputChannelCount);
                    for (int i = 0; i < frameCount; i++) {
                        // Keeps the first two samples of each frame; the position jump after them
                        // skips four more, so six input samples are consumed per frame. The Buffer
                        // cast keeps the call bound to Buffer.position(int).
                        short left = input.get();
                        short right = input.get();
                        ((Buffer) input).position(input.position() + 4);

                        if (outputChannelCount == 2) {
                            output.put(left);
                            output.put(right);

                        } else if (outputChannelCount == 1) {
                            // Mono output stores one sample mixed from the pair by
                            // CommonUtils.mixSamples; stereo output stores the pair unchanged.
                            short mono = CommonUtils.mixSamples(left, right);
                            output.put(mono);
                        }
                    }
                    break;
                } else {
                    throw new IllegalArgumentException("Output must be 2 or 1 channels");
                }
            // Strategy choice with inRate as the source channel count: 6 selects SIX_CHANNEL even
            // for six output channels; otherwise more input than output channels selects DOWNMIX,
            // fewer selects UPMIX, and equal counts PASSTHROUGH. Example: inRate 2 and
            // channelCount 1 give DOWNMIX.
            case 22:
                (inRate == 6 ? AudioRemixer.SIX_CHANNEL : inRate > channelCount ? AudioRemixer.DOWNMIX : inRate < channelCount ? AudioRemixer.UPMIX : AudioRemixer.PASSTHROUGH).remix(input, inRate, output, channelCount);
                return;
        }
    }

    /**
     * Returns the map attribution notice parsed from HTML, so the anchor becomes a link span in
     * the returned text.
     */
    @Override
    public CharSequence getInfoText() {
        return Html.fromHtml("© <a href=\"https://www.openstreetmap.org/copyright\">OpenStreetMap</a> contributors");
    }

    @Override
    public int getInstallMapsString() {
        return R.string.InstallGoogleMaps;
    }

    /**
     * Reports this application's own package name, read from ApplicationLoader.applicationContext,
     * rather than a separate maps app.
     */
    @Override
    public String getMapsAppPackageName() {
        return ApplicationLoader.applicationContext.getPackageName();
    }

    @Override
    public void release() {

    }

    /**
     * Configures the shared MapConfig: the user agent is a fixed prefix followed by this app's
     * versionName, and tiles are cached in an osmdroid folder inside the app cache directory. Both
     * values come from ApplicationLoader.applicationContext, not from the context argument.
     */
    @Override
    public void initializeMaps(Context context) {
        MapConfig ctg = MapConfig.getInstance();

        StringBuilder userAgentValue = new StringBuilder("Graph Messenger ");
        Typeface typeface = AndroidUtilities.getBoldTypeface();
        String version = "";
        // If the package lookup throws, the exception is swallowed and version keeps its initial
        // value, so the user agent is the prefix alone.
        try {
            version = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        ctg.userAgent = userAgentValue.append(version).toString();

        File root = ApplicationLoader.applicationContext.getCacheDir();
        // getCacheDir is storage that Android may clear when space runs low, so cached tiles can
        // vanish between runs.
        MapConfig.getInstance().cacheDir = new File(root, "osmdroid");
    }

    @Override
    public boolean isShowInfoText() {
        return true;
    }

    @Override
    public boolean isShowMapTypeButton() {
        return false;
    }

    /**
     * Builds the object chosen by type, pulling dependencies from the container: 7 wraps the
     * container's Context, 17 and 19 need nothing from it, 20 returns a cleaner with a running
     * background thread, and any other code wraps the container's provider for CommonUtils in an
     * AdapterHolder.
     */
    @Override
    public Object create(ComponentContainer diApplication) {
        switch (type) {
            case 7:
                return new ContextHolder((Context) diApplication.get(Context.class));
            case 17:
                return new ServiceComponent();
            case 19:
                return new ThreadTaskQueue();
            case 20:
                // Each call with type 20 makes a new cleaner and starts a new thread, so repeated
                // calls give one thread per cleaner.
                ReferenceCleaner referenceCleaner = new ReferenceCleaner();
                CleanerSentinel sentinel = new CleanerSentinel(0);

                // 1. 获取 ReferenceQueue 和已登记引用的集合
                ReferenceQueue q = referenceCleaner.referenceQueue;
                Set references = referenceCleaner.references;

                // 2. 创建清理引用并加入集合
                CleanupReference cr = new CleanupReference(
                        referenceCleaner,
                        q,
                        references,
                        sentinel
                );

                // The reference goes into the same set that the CleanupRunnable below receives,
                // together with the same queue, so both work on one shared registry.
                references.add(cr);

                // 3. 创建清理任务
                CleanupRunnable janitor = new CleanupRunnable(q, references, false, 2);

                // 4. 启动守护线程
                Thread t = new Thread(janitor, "MlKitCleaner");
                // Daemon status lets the process exit while this thread is still running.
                t.setDaemon(true);
                t.start();

                return referenceCleaner;
            default:
                // Every other code ends here, including 3, 8, 11 and 16, the codes set by this
                // class's own constructors.
                ResultProvider telegramResultProvider = diApplication.getProvider(CommonUtils.class);
                return new AdapterHolder(telegramResultProvider);
        }
    }

    @Override
    public qe loadRawResourceStyle(Context context, int i) {
        // The flag handed to pc is true only for the night map style resource and false for any
        // other id.
        return new pc(i == R.raw.mapstyle_night);
    }

    @Override
    public boolean needEnterComment() {
        return false;
    }

    /**
     * The three camera-update factories fill an hc differently: this one sets b to the point and a
     * to 0, the zoom variant also sets d and sets a to 1, and the bounds variant sets c and sets a
     * to 2. The GeoPoint takes latLng.a and latLng.b in that order.
     */
    @Override
    public me newCameraUpdateLatLng(ue latLng) {
        GeoPoint mGeoPoint = new GeoPoint(
                latLng.a,
                latLng.b);

        me me = new hc();
        hc cameraUpdate = (hc) me;

        cameraUpdate.b = mGeoPoint;
        cameraUpdate.a = 0;

        return cameraUpdate;
    }

    @Override
    public me newCameraUpdateLatLngBounds(oe bounds, int padding) {
        // The cast requires bounds to be an ic, and other oe implementations throw
        // ClassCastException; only the bounding box is stored, and the padding argument is not.
        BoundingBox bound = ((ic) bounds).a;

        hc update = new hc();

        update.c = bound;
        update.a = 2;

        return update;
    }

    @Override
    public me newCameraUpdateLatLngZoom(ue latLng, float zoom) {
        GeoPoint mGeoPoint = new GeoPoint(
                latLng.a,
                latLng.b);

        me u = new hc();
        hc update = (hc) u;

        update.b = mGeoPoint;
        update.d = zoom;
        update.a = 1;

        return update;
    }

    @Override
    public void onCameraOpened() {

    }

    @Override
    public ne onCreateCircleOptions() {
        return new GraphicsOptions(28);
    }

    @Override
    public org.telegram.messenger.pe onCreateLatLngBoundsBuilder() {
        // Each call gives the builder its own new empty tokens list, so builders from this method
        // never share collected entries.
        ExpressionFilter builder = new ExpressionFilter(0);
        builder.tokens = new ArrayList<>();
        return builder;
    }

    @Override
    public re onCreateMapView(Context context) {
        // The wrapper and the view refer to each other: the view is constructed with the wrapper,
        // then the wrapper's a field is set to the view before the wrapper is returned.
        rc mapViewWrapper = new rc();
        qc mapView = new qc(mapViewWrapper, context);
        mapViewWrapper.a = mapView;
        mapView.setMaxZoomLevel(20.0);

        MapOverlay attributionOverlay = new MapOverlay(mapView);
        // Dereferences delegate, so a null delegate fails with NullPointerException here, before
        // the overlay is added to the map.
        attributionOverlay.delegate.getClass();

        mapView.setMultiTouchControls(true); // 启用多点触控
        mapView.getOverlays().add(attributionOverlay);

        return mapViewWrapper;
    }

    @Override
    public se onCreateMarkerOptions() {
        sc mo = new sc();
        mo.d = 1f;
        return mo;
    }

    @Override
    public void onWallpaperSelected(Object o) {

    }

    @Override
    public void openAvatarsSearch() {

    }

    /**
     * Stretches interleaved mono or stereo audio to an equal or higher rate by repeating frames;
     * type 26 routes to UPSAMPLE, DOWNSAMPLE or a straight copy instead. In the default path a
     * lower outRate throws IllegalArgumentException before any sample moves.
     */
    @Override
    public void resample(ShortBuffer buffer, int inRate, ShortBuffer output, int outRate, int channelCount) {
        switch (type) {
            default:
                if (inRate > outRate) {
                    throw new IllegalArgumentException(
                            "Illegal use of UpsampleAudioResampler"
                    );
                }

                if (channelCount == 1 || channelCount == 2) {

                    int inputFrameCount = buffer.remaining() / channelCount;
                    // Output length rounds up: inRate 2, outRate 3 and 4 input frames give
                    // ceil(1.5 * 4) = 6 output frames, so 2 frames must be inserted; equal rates
                    // give zero insertions.
                    int outputFrameCount = (int) Math.ceil(
                            ((double) outRate / inRate) * inputFrameCount
                    );

                    // 需要插入的帧数量
                    int insertionCount = outputFrameCount - inputFrameCount;

                    float inputFrameCountF = inputFrameCount;
                    float insertionCountF = insertionCount;

                    // Both thresholds start at 1.0, a count divided by itself, and later hold the
                    // fraction of each count still left. A zero count makes the division NaN: for
                    // insertions, the insertionCount == 0 test below still selects input frames,
                    // and with no input frames the loop never starts.
                    float inputFactor = inputFrameCountF / inputFrameCountF;
                    float insertionFactor = insertionCountF / insertionCountF;
                    float inputThreshold = inputFactor;
                    float insertionThreshold = insertionFactor;

                    while ((inputFrameCount > 0) || (insertionCount > 0)) {
                        // Picks whichever stream has more of its share left, ties going to input,
                        // which spreads insertions evenly. Trace for 4 inputs and 2 insertions:
                        // input, insert, input, input, insert, input. Because ties favor input,
                        // the first step copies a real frame whenever input exists, so an inserted
                        // frame always has a previous frame to repeat.
                        if (inputThreshold >= insertionThreshold || insertionCount == 0) {
                            output.put(buffer.get());
                            if (channelCount == 2) {
                                output.put(buffer.get());
                            }
                            inputFrameCount -= 1;
                            inputFactor = inputFrameCount / inputFrameCountF;
                            inputThreshold = inputFactor;

                        } else {
                            // An inserted frame repeats the last written frame by reading back
                            // channelCount samples in output; for stereo the second read is again
                            // channelCount back, after the first put, which lands on the right
                            // sample.
                            output.put(output.get(output.position() - channelCount));
                            if (channelCount == 2) {
                                output.put(output.get(output.position() - channelCount));
                            }
                            insertionCount -= 1;
                            insertionFactor = insertionCount / insertionCountF;
                            insertionThreshold = insertionFactor;
                        }
                    }

                } else {
                    throw new IllegalArgumentException(
                            LinearLayoutFactory.appendNumber(channelCount, "Illegal use of UpsampleAudioResampler. Channels:")
                    );
                }
                break;

            case 26:
                if (inRate < outRate) {
                    AudioResampler.UPSAMPLE.resample(buffer, inRate, output, outRate, channelCount);
                } else if (inRate > outRate) {
                    AudioResampler.DOWNSAMPLE.resample(buffer, inRate, output, outRate, channelCount);
                } else if (inRate == outRate) {
                    // Equal rates copy all remaining input with put(ShortBuffer), which throws
                    // BufferOverflowException if output has less room.
                    output.put(buffer);
                } else {
                    throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
                }
                return;
        }
    }

    @Override
    public boolean selectItemOnClicking() {
        return false;
    }

    @Override
    public void sendAudio(ArrayList list, CharSequence caption, boolean notify, int scheduleDate, int replyMessageId, long dialogId, boolean isScheduled, long scheduledMsgId) {

    }

    /**
     * Type 4 gives an ArrayDeque and type 5 a thread-safe ConcurrentHashMap; every other code,
     * including the ones set by this class's constructors, gets DefaultCollection(true).
     */
    @Override
    public Object construct() {
        switch (type) {
            default:
                return new DefaultCollection(true);
            case 4:
                return new ArrayDeque();
            case 5:
                return new ConcurrentHashMap();
        }
    }

    /**
     * Must agree with remix. The default branch counts whole input frames, with inRate as the
     * channel count, and multiplies by the output channels: capacity 601, inRate 6 and
     * channelCount 2 give 100 * 2 = 200 samples. Type 22 asks the same strategy that remix would
     * choose.
     */
    @Override
    public int getOutputSize(int bufferCapacity, int inRate, int channelCount) {
        switch (type) {
            default:
                return (bufferCapacity / inRate) * channelCount;
            case 22:
                return (
                        (
                                inRate == 6
                                        ? AudioRemixer.SIX_CHANNEL
                                        : inRate > channelCount
                                        ? AudioRemixer.DOWNMIX
                                        : inRate < channelCount
                                        ? AudioRemixer.UPMIX
                                        : AudioRemixer.PASSTHROUGH
                        )
                ).getOutputSize(bufferCapacity, inRate, channelCount);
        }
    }

    /**
     * Returns null for a null binder. If the binder lives in this process and its local interface
     * is a BannerEvent, that object is returned directly; otherwise, including when
     * queryLocalInterface finds nothing, calls go through a new PendingQuery proxy built from the
     * binder and the same descriptor string.
     */
    @Override
    public Object wrapBinder(IBinder iBinder) {
        int iBinder_null = AmountFormatter.flags;
        if (iBinder == null) {
            return null;
        }

        IInterface iface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService");
        return (iface instanceof BannerEvent)
                ? (BannerEvent) iface
                // 远端代码块
                : new PendingQuery(iBinder, "com.google.android.play.core.hsdp.protocol.IHsdpService");
    }
}
