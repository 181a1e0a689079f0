/*
 * Packs two Objects and a kind into one Runnable class that serves 30 deferred jobs. Most cases
 * cast the pair and forward it to a static helper, while a few carry their own logic for
 * picture-in-picture views and a media stream. Cases 20 to 22 pass a texture between a
 * NativeAdSlot and its PipTextureView, case 23 pumps connection data into a MediaStream in reads
 * of up to 64 KiB, and case 24 decodes a Base64 payload into it. Callers must pair each kind with
 * the types its case casts to.
 */
package app.delegates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Base64;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.Ai;
import com.inmobi.media.Bi;
import com.inmobi.media.Ej;
import com.inmobi.media.J3;
import com.inmobi.media.Pm;
import com.inmobi.media.Vl;
import com.inmobi.media.Wk;
import com.inmobi.media.X1;
import com.inmobi.media.f3_2;
import com.inmobi.media.k6;
import com.inmobi.media.n1_2;
import com.inmobi.media.nl;
import com.inmobi.media.o2_2;
import com.inmobi.media.s3_2;
import com.inmobi.media.sm;
import com.inmobi.media.xd;

import java.io.InputStream;
import java.util.Map;

import pip.NativeAdSlot;
import pip.PipContent;
import pip.PipFrameCallback;
import pip.PipTextureView;

import stream.MediaStream;
import stream.TileVideoChangeTask;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.video.VideoAds;
import org.telegram.tgnet.TLObject;
import org.telegram.ui.Components.Premium.PremiumDialog;
import org.telegram.ui.Components.VideoAdSettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class SwitchRunnable implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    /**
     * first and second hold whatever the chosen case casts them to; for example, kind 9 needs an
     * Intent first and a Context second.
     */
    public SwitchRunnable(Object obj, Object other, int i) {
        this.kind = i;
        this.first = obj;
        this.second = other;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Bi.a((Function1) this.first, (Ai) this.second);
                return;
            case 1:
                Ej.d((Ej) this.first, (String) this.second);
                return;
            case 2:
                J3.a((s3_2) this.first, (J3) this.second);
                return;
            case 3:
                // Kinds 3 to 8 all call an overload of Pm.a, and the cast on second selects the
                // overload, so the kind and the argument type must agree.
                Pm.a((Pm) this.first, (AdMetaInfo) this.second);
                return;
            case 4:
                Pm.a((Pm) this.first, (String) this.second);
                return;
            case 5:
                Pm.a((Pm) this.first, (Map) this.second);
                return;
            case 6:
                Pm.a((Pm) this.first, (InMobiAdRequestStatus) this.second);
                return;
            case 7:
                Pm.a((Pm) this.first, (sm) this.second);
                return;
            case 8:
                Pm.a((Pm) this.first, (o2_2) this.second);
                return;
            case 9:
                Vl.a((Intent) this.first, (Context) this.second);
                return;
            case 10:
                Wk.a((nl) this.first, (Bitmap) this.second);
                return;
            case 11:
                X1.a((Context) this.first, (X1) this.second);
                return;
            case 12:
                // Kinds 12 to 14 take a Context second, with WindowInsets, an Integer or a Map
                // first.
                k6.b((WindowInsets) this.first, (Context) this.second);
                return;
            case 13:
                k6.a((Integer) this.first, (Context) this.second);
                return;
            case 14:
                k6.a((Map) this.first, (Context) this.second);
                return;
            case 15:
                n1_2.a((n1_2) this.first, (Ej) this.second);
                return;
            case 16:
                n1_2.a((n1_2) this.first, (sm) this.second);
                return;
            case 17:
                com.inmobi.media.p2_2.a((com.inmobi.media.p2_2) this.first, (RelativeLayout) this.second);
                return;
            case 18:
                xd.a((f3_2) this.first, (xd) this.second);
                return;
            case 19:
                InMobiBanner.a((InMobiBanner) this.first, (Function0) this.second);
                return;
            case 20: {
                NativeAdSlot nativeAdSlot = (NativeAdSlot) this.first;
                ResultCallback resultCallback = (ResultCallback) this.second;
                // After releasing the slot, detaches its primary view and takes its texture,
                // clearing both references so neither the slot nor the view keeps it.
                nativeAdSlot.release();
                SurfaceTexture texture = null;
                PipTextureView pipPrimaryRelease = nativeAdSlot.primaryRelease;
                nativeAdSlot.primaryRelease = null;
                if (pipPrimaryRelease != null) {
                    AndroidUtilities.removeFromParent(pipPrimaryRelease);
                    texture = pipPrimaryRelease.texture;
                    pipPrimaryRelease.texture = null;
                }
                // onResult receives null when the slot had no primary view or that view held no
                // texture.
                resultCallback.onResult(texture);
                return;
            }
            case 21: {
                NativeAdSlot slot = (NativeAdSlot) this.first;
                PipTextureView release = (PipTextureView) this.second;
                PipContent pipContent = slot.content;
                // Stops if the slot has since been given a different view, so a stale task does
                // not act on a replaced one.
                if (slot.primaryRelease != release) {
                    return;
                }
                View view = slot.view;
                // Visibility 0 is View.VISIBLE, so only a shown view gets a first-frame callback.
                if (view != null && view.getVisibility() == 0) {
                    release.setFirstFrameCallback(new PipFrameCallback(slot, 1));
                }
                // Content that resumes with the app plays again; otherwise a paused player is
                // sought to the position it already has.
                if (pipContent.resumesWithApp()) {
                    pipContent.play();
                } else if (!pipContent.isPlaying()) {
                    pipContent.seekTo(pipContent.getCurrentPosition());
                }
                return;
            }
            case 22: {
                PipTextureView release = (PipTextureView) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                // The texture is attached only if the view still records this texture and has none
                // attached yet, so a late task cannot swap in an old texture.
                if (release.texture != surfaceTexture) {
                    return;
                }
                if (release.getSurfaceTexture() == null) {
                    release.setSurfaceTexture(surfaceTexture);
                    return;
                }
                return;
            }
            case 23: {
                MediaStream mediaStream = (MediaStream) this.first;
                TileVideoChangeTask tileVideoChangeTask = (TileVideoChangeTask) this.second;
                // One 64 KiB buffer is reused for every read, and each chunk sent is copied out
                // because the next read overwrites the buffer.
                byte[] buffer = new byte[65536];
                // Copies the connection's data into the stream while it is playing and the task is current
                try {
                    InputStream inputStream = tileVideoChangeTask.connection.getInputStream();
                    while (true) {
                        int length;
                        synchronized (mediaStream.lock) {
                            // Waits while the stream is live and this task is still the one for
                            // its id, and at the same time playback is paused, the task is not
                            // pending, or nothing remains.
                            while (!mediaStream.released && mediaStream.chunks.get(tileVideoChangeTask.id) == tileVideoChangeTask && (!mediaStream.playing || !tileVideoChangeTask.pending || tileVideoChangeTask.remaining == 0)) {
                                mediaStream.lock.wait();
                            }
                            // Exits when the stream was released or another task replaced this
                            // one; otherwise it reads at most 65536 bytes or whatever remains, so
                            // remaining 10000 gives length 10000.
                            if (!mediaStream.released && mediaStream.chunks.get(tileVideoChangeTask.id) == tileVideoChangeTask) {
                                length = (int) Math.min(65536L, tileVideoChangeTask.remaining);
                            } else {
                                return;
                            }
                        }
                        // The read happens outside the lock, so other threads can take the lock
                        // while it blocks.
                        int read = inputStream.read(buffer, 0, length);
                        // End of input finishes the task with true, and a zero-byte read just
                        // loops back to the wait.
                        if (read < 0) {
                            mediaStream.finish(tileVideoChangeTask, true);
                            return;
                        } else if (read != 0) {
                            byte[] chunk = new byte[read];
                            System.arraycopy(buffer, 0, chunk, 0, read);
                            synchronized (mediaStream.lock) {
                                // The state is checked again after the unlocked read, and any
                                // change in the meantime drops the chunk just read.
                                if (mediaStream.released || mediaStream.chunks.get(tileVideoChangeTask.id) != tileVideoChangeTask || !mediaStream.playing) {
                                    return;
                                }
                                // remaining shrinks by the bytes sent; once it reaches 0, the wait
                                // loop above parks the thread.
                                tileVideoChangeTask.remaining -= (long) read;
                                mediaStream.send(2, tileVideoChangeTask.id, chunk);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure opening or reading the connection, including an interrupt during
                    // wait, also finishes the task with true.
                    mediaStream.finish(tileVideoChangeTask, true);
                    return;
                }
            }
            case 24: {
                MediaStream mediaStream = (MediaStream) this.first;
                String str = (String) this.second;
                // Throws NullPointerException here if the stream is null, before any decoding.
                mediaStream.getClass();
                try {
                    // Skips a fixed 14-character prefix, so the string must be at least that long,
                    // and decodes the rest with Base64.NO_WRAP.
                    byte[] decode = Base64.decode(str.substring(14), 2);
                    // Payloads under 8 bytes or over 1048584 bytes (1 MiB plus 8) are rejected
                    // through onError instead of being delivered.
                    if (decode.length < 8 || decode.length > 1048584) {
                        mediaStream.onError();
                        return;
                    } else {
                        mediaStream.onData(decode);
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    // Malformed Base64 raises IllegalArgumentException, which is logged and
                    // reported as a stream error.
                    FileLog.e(e);
                    mediaStream.onError();
                    return;
                }
            }
            // Raw bytes skip the Base64 decoding and the length checks of case 24.
            case 25:
                ((MediaStream) this.first).onData((byte[]) this.second);
                return;
            case 26:
                // Kinds 26 to 29 forward to VideoAds helpers; the default needs a Context first
                // and a VideoAdSettings second.
                VideoAds.showPremiumDialog((VideoAds) this.first, (PremiumDialog) this.second);
                return;
            case 27:
                VideoAds.onResponse((VideoAds) this.first, (TLObject) this.second);
                return;
            case 28:
                VideoAds.runCallback((VideoAds) this.first, (ResultCallback) this.second);
                return;
            default:
                VideoAds.openSettings((Context) this.first, (VideoAdSettings) this.second);
                return;
        }
    }
}
