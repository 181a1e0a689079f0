/*
 * Binder server for the widget engine interface. onTransact unpacks each call's arguments from the
 * parcel in a fixed order and invokes the matching method, which hands the session handle lp and
 * the arguments to WidgetSandboxNative. create builds the native sandbox and returns its handle,
 * and later calls pass that handle back. destroy runs on WidgetEngineService.executor rather than
 * on the binder thread. Only transactions 1 and 14 write a reply.
 */
package org.telegram.utils.twidget;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public final class WidgetEngineStub extends Binder
        implements IRemoteRenderer {

    public static final int DEFAULT_FLAGS = 0;

    public final WidgetEngineService service;

    public WidgetEngineStub(WidgetEngineService service) {
        this.service = service;
        // Attaching under the descriptor lets queryLocalInterface return this object to callers in
        // the same process, so they skip parceling.
        this.attachInterface(this, "org.telegram.utils.twidget.IWidgetEngine");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(final int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Codes 1 through 16777215 form the user call range, so the token check skips system codes
        // such as INTERFACE_TRANSACTION.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("org.telegram.utils.twidget.IWidgetEngine");
        }

        switch (code) {
            case INTERFACE_TRANSACTION -> {
                // The descriptor answers interface queries without any enforceInterface check.
                reply.writeString("org.telegram.utils.twidget.IWidgetEngine");
                return true;
            }
            case 1 -> {
                // Reads must mirror the caller's writes exactly. Values reach create by position,
                // so these locals arrive as source, colorScheme, widthDp, density, cpuMultiplier,
                // locale, settings, content, stoppedText, visible and callback.
                byte[] manifestJson = data.createByteArray();
                byte[] widgetText = data.createByteArray();
                float maxWidth = data.readFloat();
                float maxHeight = data.readFloat();
                int flags2 = data.readInt();
                byte[] message2 = data.createByteArray();
                byte[] height = data.createByteArray();
                byte[] args = data.createByteArray();
                byte[] spec = data.createByteArray();
                // Booleans travel as ints, and any nonzero value counts as true.
                boolean paused = data.readInt() != 0;
                IBinder callbackBinder = data.readStrongBinder();
                IWidgetEngineCallback callback;
                if (callbackBinder == null) {
                    callback = null;
                } else {
                    // Use the local callback directly when it lives in this process, otherwise wrap the binder
                    IInterface iin = callbackBinder.queryLocalInterface("org.telegram.utils.twidget.IWidgetEngineCallback");
                    if (iin != null && iin instanceof IWidgetEngineCallback) {
                        callback = (IWidgetEngineCallback) iin;
                    } else {
                        // A binder from another process gets a proxy that keeps the raw binder as
                        // its target, so callback calls go back across the process boundary.
                        WidgetEngineCallbackProxy proxy = new WidgetEngineCallbackProxy();
                        proxy.remote = callbackBinder;
                        callback = proxy;
                    }
                }
                long result = this.create(manifestJson, widgetText, maxWidth, maxHeight, flags2, message2, height, args, spec, paused, callback);
                // The reply holds the no-exception marker followed by the handle, and the caller
                // must read them in that order.
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case 2 -> {
                long lp = data.readLong();
                // Calls 2 through 13 write no reply, so callers get nothing back from them.
                this.destroy(lp);
                return true;
            }
            case 3 -> {
                long lp = data.readLong();
                boolean paused = data.readInt() != 0;
                // The flag read here reaches setVisible as its visible argument.
                this.setVisible(lp, paused);
                return true;
            }
            case 4 -> {
                long lp = data.readLong();
                byte[] message = data.createByteArray();
                this.setTheme(lp, message);
                return true;
            }
            case 5 -> {
                long lp = data.readLong();
                float val = data.readFloat();
                this.setWidth(lp, val);
                return true;
            }
            case 6 -> {
                long lp = data.readLong();
                byte[] message = data.createByteArray();
                this.setData(lp, message);
                return true;
            }
            case 7 -> {
                long lp = data.readLong();
                byte[] message = data.createByteArray();
                this.setSafeArea(lp, message);
                return true;
            }
            case 8 -> {
                long lp = data.readLong();
                long val = data.readLong();
                int time = data.readInt();
                byte[] w = data.createByteArray();
                // By position these values become requestId, status code and body bytes.
                this.answerRequest(lp, val, time, w);
                return true;
            }
            case 9 -> {
                long lp = data.readLong();
                this.repaint(lp);
                return true;
            }
            case 10 -> {
                long lp = data.readLong();
                float h = data.readFloat();
                boolean name = data.readInt() != 0;
                boolean desc = data.readInt() != 0;
                boolean flags3 = data.readInt() != 0;
                // By position these flags become touched, animating and frameRequested.
                this.tick(lp, h, name, desc, flags3);
                return true;
            }
            case 11 -> {
                long lp = data.readLong();
                int val = data.readInt();
                float val1 = data.readFloat();
                float val2 = data.readFloat();
                int bgColor = data.readInt();
                boolean bg = data.readInt() != 0;
                boolean scale = data.readInt() != 0;
                int density = data.readInt();
                int gpuSize = data.readInt();
                // By position these values become action, x, y, seq, hasSeq, editing, key and mod.
                this.touch(lp, val, val1, val2, bgColor, bg, scale, density, gpuSize);
                return true;
            }
            case 12 -> {
                long lp = data.readLong();
                int val = data.readInt();
                float val1 = data.readFloat();
                float val2 = data.readFloat();
                int depth = data.readInt();
                this.hover(lp, val, val1, val2, depth);
                return true;
            }
            case 13 -> {
                this.warmUp();
                return true;
            }
            case 14 -> {
                boolean slotName = data.readInt() != 0;
                boolean swiped = data.readInt() != 0;
                byte[] message = data.createByteArray();
                // These settings go to the native side with no session handle, so they apply
                // outside any single sandbox.
                this.setConfig(slotName, swiped, message);
                reply.writeNoException();
                return true;
            }
        }
        // Any other code falls back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public final void hover(long lp, int kind, float x, float y, int flags) {
        WidgetSandboxNative.hover(lp, kind, x, y, flags);
    }

    @Override
    public final void setSafeArea(long lp, byte[] safeArea) {
        WidgetSandboxNative.safeArea(lp, safeArea);
    }

    @Override
    public final void setWidth(long lp, float width) {
        WidgetSandboxNative.width(lp, width);
    }

    @Override
    public final void setData(long lp, byte[] dataJson) {
        WidgetSandboxNative.data(lp, dataJson);
    }

    @Override
    public final void setTheme(long lp, byte[] theme) {
        WidgetSandboxNative.theme(lp, theme);
    }

    @Override
    public final void answerRequest(long lp, long requestId, int code, byte[] body) {
        WidgetSandboxNative.answerRequest(lp, requestId, code, body);
    }

    @Override
    public final void tick(long lp, float elapsedMs, boolean touched, boolean animating, boolean frameRequested) {
        WidgetSandboxNative.tick(lp, elapsedMs, touched, animating, frameRequested);
    }

    @Override
    public final void setConfig(boolean conformance, boolean attackScan, byte[] limits) {
        WidgetSandboxNative.conformance(conformance);
        WidgetSandboxNative.attackScan(attackScan);
        WidgetSandboxNative.limits(limits);
    }

    @Override
    public final void repaint(long lp) {
        WidgetSandboxNative.repaint(lp);
    }

    @Override
    public final void destroy(long lp) {
        // The native teardown is queued on the service executor, so the binder call returns before
        // the sandbox is freed.
        WidgetEngineService.executor.execute(() -> {
            WidgetSandboxNative.destroy(lp);
        });
    }

    @Override
    public final void warmUp() {
        long start = SystemClock.uptimeMillis();
        try {
            // A RuntimeException from bundle registration is logged and not passed on to the
            // caller.
            WidgetEngineService.registerBundles(service.getAssets());
            Log.i("WidgetEngine", "warm: bundles in " + (SystemClock.uptimeMillis() - start) + " ms");
        } catch (RuntimeException e) {
            Log.e("WidgetEngine", "warmup failed", e);
        }
    }

    @Override
    public final void setVisible(long lp, boolean visible) {
        WidgetSandboxNative.visible(lp, visible);
    }

    @Override
    public final void touch(long lp, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) {
        WidgetSandboxNative.touch(lp, action, x, y, seq, hasSeq, editing, key, mod);
    }

    @Override
    public final long create(final byte[] source, final byte[] colorScheme, final float widthDp, final float density, final int cpuMultiplier, final byte[] locale, final byte[] settings, final byte[] content, final byte[] stoppedText,
                             final boolean visible, final IWidgetEngineCallback callback) {
        long start = SystemClock.uptimeMillis();
        // Unlike warmUp, nothing here catches failures from bundle registration or sandbox
        // creation.
        String path = WidgetEngineService.registerBundles(service.getAssets());
        long afterBundles = SystemClock.uptimeMillis();
        // The bundle path is passed as UTF-8 bytes, and the callback is wrapped in a
        // WidgetEngineBackend together with the density argument.
        long sandbox = WidgetSandboxNative.create(path.getBytes(StandardCharsets.UTF_8), source, colorScheme, widthDp, density, cpuMultiplier, locale, settings, content, stoppedText, visible, new WidgetEngineBackend(callback, density));
        long end = SystemClock.uptimeMillis();
        // The log shows the total time, with the part spent registering bundles in parentheses.
        Log.i("WidgetEngine", "session in " + (end - start) + " ms (bundles " + (afterBundles - start) + " ms)");
        return sandbox;
    }
}
