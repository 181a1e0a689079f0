/*
 * Receives the engine process's binder calls for one widget session and hands each to that
 * session's WidgetSandboxBackend. onTransact turns a numbered call into a method call, reading the
 * arguments in the fixed order they were written. Each interface method forwards to the backend,
 * sometimes under another name (measure to textWidth, readPixels to canvasRead, setBitmap to
 * defineImage). Payloads too large for one transaction arrive as addPart chunks followed by a call
 * with null data, which whole() joins back together. WidgetEngineManager creates one stub per
 * session, stores the engine's handle in it and later uses its connection and slot to free the
 * session.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

/**
 * One widget session's link to the engine: the callback binder that the engine process calls
 * (IWidgetEngineCallback, handed on to the session's WidgetSandboxBackend), the engine and the
 * sandbox handle there, and the slot it holds in the manager.
 */
public final class WidgetEngineCallbackStub extends Binder implements IWidgetEngineCallback {

    /**
     * The interface token. The calling side must send this same string, because onTransact
     * enforces it before reading any argument.
     */
    static final String DESCRIPTOR = "org.telegram.utils.twidget.IWidgetEngineCallback";

    public final WidgetServiceConnection connection;
    public final WidgetSandboxBackend backend;
    /**
     * The session's cpuMultiplier. WidgetEngineManager adds it to usedSlots on create and
     * subtracts it again when the session is destroyed.
     */
    public final int slot;
    /**
     * Set by WidgetEngineManager once the engine's create call returns. It stays 0 if create never
     * returned, and destroyEngine then skips the remote destroy.
     */
    public long handle;
    /** Parts of a payload too large for one call; the call that follows with null takes them. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public WidgetEngineCallbackStub(WidgetServiceConnection connection, WidgetSandboxBackend backend, int slot) {
        this.connection = connection;
        this.backend = backend;
        this.slot = slot;
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null once the engine process has died, because onEngineDied clears service on the
     * connection.
     */
    public IRemoteRenderer getEngine() {
        return connection.service;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Non-null data is returned as it is and the buffer is left alone. With null data the buffer
     * is drained and cleared. For example, addPart of 3 bytes and then of 2 bytes, followed by
     * record(null, ...), gives record those 5 bytes in order. If no parts were added, the result
     * is an empty array, not null.
     */
    private byte[] whole(byte[] data) {
        if (data != null) {
            return data;
        }
        synchronized (pending) {
            byte[] all = pending.toByteArray();
            pending.reset();
            return all;
        }
    }

    /**
     * Wraps any failure as a RemoteException with the original as its cause, so record,
     * recordLayer and canvasRun only ever throw the declared type.
     */
    private static RemoteException remote(Exception e) {
        RemoteException r = new RemoteException(String.valueOf(e));
        r.initCause(e);
        return r;
    }

    @Override
    public float[] defineFont(int id, byte[] data, float scale, int flags, boolean enabled, byte[] extra) {
        return backend.defineFont(id, data, scale, flags, enabled, extra);
    }

    @Override
    public float measure(int id, byte[] data) {
        return backend.textWidth(id, data);
    }

    @Override
    public void deleteFont(int id) {
        backend.deleteFont(id);
    }

    @Override
    public void setBitmap(int id, Bitmap bitmap) {
        backend.defineImage(id, bitmap);
    }

    @Override
    public void addPart(byte[] state) {
        // Synchronized on the same buffer as whole(), so a chunk cannot be appended while another
        // thread drains it.
        synchronized (pending) {
            pending.write(state, 0, state.length);
        }
    }

    @Override
    public void selectableText(byte[] state) {
        backend.selectableText(whole(state));
    }

    @Override
    public void record(byte[] data, byte[] extra, double value, int first, int second, float x, float y, int third, int fourth) throws RemoteException {
        try {
            backend.record(whole(data), extra, value, first, second, x, y, third, fourth);
        } catch (Exception e) {
            throw remote(e);
        }
    }

    @Override
    public void recordLayer(int id, int index, byte[] data) throws RemoteException {
        try {
            backend.recordLayer(id, index, whole(data));
        } catch (Exception e) {
            throw remote(e);
        }
    }

    @Override
    public void signal(int id, byte[] data) {
        backend.signal(id, whole(data));
    }

    @Override
    public void canvasRun(int id, int first, int second, int[] ranges) throws RemoteException {
        try {
            backend.canvasRun(id, first, second, ranges);
        } catch (Exception e) {
            throw remote(e);
        }
    }

    @Override
    public byte[] readPixels(int id, int x, int y, int width, int height) {
        return backend.canvasRead(id, x, y, width, height);
    }

    @Override
    public void release(int id) {
        backend.canvasRelease(id);
    }

    // Calls from the engine process, in the order WidgetEngineCallbackProxy writes them.
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Identity query from the binder framework; it is answered with the descriptor before any
        // token check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside 1 to 12 are left to Binder's default handling.
        if (code < 1 || code > 12) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: {
                int id = data.readInt();
                // Arguments are read strictly in the order the caller wrote them; reordering any
                // read here misaligns every later value in the parcel.
                byte[] text = data.createByteArray();
                float size = data.readFloat();
                int weight = data.readInt();
                boolean italic = data.readInt() != 0;
                byte[] font = data.createByteArray();
                float[] result = defineFont(id, text, size, weight, italic, font);
                // Codes 1, 2 and 11 write their own result after the no-exception marker and
                // return early. All other codes fall through to the shared marker at the end.
                reply.writeNoException();
                reply.writeFloatArray(result);
                return true;
            }
            case 2: {
                float result = measure(data.readInt(), data.createByteArray());
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case 3:
                deleteFont(data.readInt());
                break;
            case 4: {
                int id = data.readInt();
                // A leading int tells whether a bitmap follows; 0 means none was sent, and the
                // backend receives null.
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                setBitmap(id, bitmap);
                break;
            }
            case 5:
                addPart(data.createByteArray());
                break;
            case 6:
                record(data.createByteArray(), data.createByteArray(), data.readDouble(), data.readInt(), data.readInt(),
                        data.readFloat(), data.readFloat(), data.readInt(), data.readInt());
                break;
            case 7:
                recordLayer(data.readInt(), data.readInt(), data.createByteArray());
                break;
            case 8:
                selectableText(data.createByteArray());
                break;
            case 9:
                signal(data.readInt(), data.createByteArray());
                break;
            case 10:
                canvasRun(data.readInt(), data.readInt(), data.readInt(), data.createIntArray());
                break;
            case 11: {
                byte[] result = readPixels(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            case 12:
                release(data.readInt());
                break;
        }
        // Void calls still write a no-exception marker, so a caller waiting for a reply reads a
        // normal completion.
        reply.writeNoException();
        return true;
    }
}
