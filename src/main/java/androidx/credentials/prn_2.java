/*
 * Lets one small object stand in for several media3 callbacks. Every interface method except
 * getGainFactorAt ignores the stored index and forwards to a single helper or constructor;
 * getGainFactorAt uses the index to choose among four DefaultGainProvider curves. The static
 * members are one-line casts, a MediaParser track accessor, and adapters that turn a
 * CharSequence's char or code point stream into the desugared IntStream type.
 */
package androidx.credentials;

import android.app.ForegroundServiceStartNotAllowedException;
import android.credentials.GetCredentialException;
import android.media.AudioFocusRequest;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.media.metrics.MediaMetricsManager;
import android.service.credentials.BeginGetCredentialOption;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

import tracking.TrackerConfig;

/**
 * Shared implementation of several media3 callback interfaces; the index given at construction selects
 * the fade curve used by {@link #getGainFactorAt}. Also holds static cast and accessor helpers.
 */
public final class prn_2 implements DebugViewProvider, ListenerSet.Event, DefaultGainProvider.FadeProvider, CacheKeyFactory, HlsPlaylistTracker.Factory, BundledChunkExtractor.ManifestFormatMerger {
    /**
     * Read only by getGainFactorAt. Values 13 to 15 each choose a specific curve, and any other
     * value uses the default one.
     */
    public final int a;

    public prn_2(int i) {
        a = i;
    }

    /**
     * An unchecked cast: an object of another type makes it throw ClassCastException, so test with
     * i first when the type is not known.
     */
    public static ForegroundServiceStartNotAllowedException a(Object o) {
        return (ForegroundServiceStartNotAllowedException) o;
    }

    public static GetCredentialException b(Object o) {
        return (GetCredentialException) o;
    }

    public static android.credentials.GetCredentialResponse c(Object o) {
        return (android.credentials.GetCredentialResponse) o;
    }

    public static AudioFocusRequest d(Object o) {
        return (AudioFocusRequest) o;
    }

    /**
     * Reads the public mediaFormat field of the track data directly, with no copy made here.
     */
    public static MediaFormat e(MediaParser.TrackData trackData) {
        return trackData.mediaFormat;
    }

    public static MediaMetricsManager f(Object o) {
        return (MediaMetricsManager) o;
    }

    public static BeginGetCredentialOption g(Object o) {
        return (BeginGetCredentialOption) o;
    }

    /**
     * Streams Unicode code points, so a surrogate pair counts as one element, unlike j.
     */
    public static IntStream h(CharSequence charSequence) {
        return IntStream$VivifiedWrapper.convert(charSequence.codePoints());
    }

    /**
     * Returns false for null, as instanceof does, so a null passed here never reaches the cast in
     * a.
     */
    public static boolean i(Object o) {
        return o instanceof ForegroundServiceStartNotAllowedException;
    }

    /**
     * Streams UTF-16 char values, so a character outside the Basic Multilingual Plane gives two
     * elements here but one in h.
     */
    public static IntStream j(CharSequence charSequence) {
        return IntStream$VivifiedWrapper.convert(charSequence.chars());
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return androidx.media3.datasource.cache.aux_2.a(dataSpec);
    }

    /**
     * Passes all five arguments through unchanged and builds a new tracker on every call, with no
     * caching.
     */
    @Override
    public HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory hlsPlaylistParserFactory, CmcdConfiguration cmcdConfiguration, TrackerConfig trackerConfig) {
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory, cmcdConfiguration, trackerConfig);
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return androidx.media3.common.con_2.a(width, height);
    }

    @Override
    public float getGainFactorAt(long position, long duration) {
        // For example, a of 13 uses curve d, 14 uses c, 15 uses b, and 0 or any other value uses
        // a.
        switch (a) {
            case 13:
                return DefaultGainProvider.d(position, duration);
            case 14:
                return DefaultGainProvider.c(position, duration);
            case 15:
                return DefaultGainProvider.b(position, duration);
            default:
                return DefaultGainProvider.a(position, duration);
        }
    }

    /**
     * Serves as a ListenerSet event. The argument is cast to Player.Listener, so a listener of
     * another type throws ClassCastException.
     */
    @Override
    public void invoke(Object o) {
        ((Player.Listener) o).onRenderedFirstFrame();
    }

    /**
     * Forwards both formats to the helper in the order received.
     */
    @Override
    public Format merge(Format format, Format otherFormat) {
        return androidx.media3.exoplayer.source.chunk.aux_2.a(format, otherFormat);
    }
}
