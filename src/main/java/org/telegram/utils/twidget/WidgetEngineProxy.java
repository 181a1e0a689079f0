/*
 * Client-side binder proxy for a remote widget engine. Each method writes the interface token and
 * then its arguments into a Parcel and sends it to remote under a fixed transaction code, so the
 * receiving side must read the same fields in the same order. Only create and setConfig are
 * synchronous and read a reply; all other calls are one-way. remote must be assigned before any
 * call, or the first transact throws NullPointerException.
 */
package org.telegram.utils.twidget;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class WidgetEngineProxy implements IRemoteRenderer {

    /**
     * Target of every transaction and the value returned by asBinder, so it must point at the
     * engine's binder before use.
     */
    public IBinder remote;
    @Override public IBinder asBinder() {
        return remote;
    }

    /**
     * Sent with FIRST_CALL_TRANSACTION and flags 0, so it blocks until the engine replies.
     * readException rethrows any exception reported by the remote side before the returned long is
     * read.
     */
    @Override public long create(byte[] source, byte[] colorScheme, float widthDp, float density, int cpuMultiplier,
                                 byte[] locale, byte[] settings, byte[] content, byte[] stoppedText,
                                 boolean visible, IWidgetEngineCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long result;
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            // Any byte array here may be null: writeByteArray encodes null as length -1, and the
            // reader gets null back.
            data.writeByteArray(source);
            data.writeByteArray(colorScheme);
            data.writeFloat(widthDp);
            data.writeFloat(density);
            data.writeInt(cpuMultiplier);
            data.writeByteArray(locale);
            data.writeByteArray(settings);
            data.writeByteArray(content);
            data.writeByteArray(stoppedText);
            // Booleans are sent as int 1 or 0, here and in every other method.
            data.writeInt(visible ? 1 : 0);
            // Written as a binder reference, so the engine receives a proxy through which it can
            // call this callback.
            data.writeStrongInterface(callback);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Flag 1 is FLAG_ONEWAY: the call returns once it is queued, uses no reply parcel, and reports
     * no failure inside the engine. The codes are destroy 2, setVisible 3, setTheme 4, setWidth 5,
     * setData 6, setSafeArea 7, answerRequest 8, repaint 9, tick 10, touch 11, hover 12, warmUp 13
     * and setConfig 14, and each must match the engine's dispatch.
     */
    @Override public void destroy(long engineId) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            remote.transact(2, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void repaint(long engineId) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            remote.transact(9, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    /**
     * Sends only the interface token, with code 13 and no arguments.
     */
    @Override public void warmUp() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            remote.transact(13, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setTheme(long engineId, byte[] theme) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(theme);
            remote.transact(4, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setVisible(long engineId, boolean visible) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeInt(visible ? 1 : 0);
            remote.transact(3, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setWidth(long engineId, float width) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeFloat(width);
            remote.transact(5, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setData(long engineId, byte[] dataJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(dataJson);
            remote.transact(6, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setSafeArea(long engineId, byte[] safeArea) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(safeArea);
            remote.transact(7, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void answerRequest(long engineId, long requestId, int code, byte[] body) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            parcel.writeLong(engineId);
            parcel.writeLong(requestId);
            parcel.writeInt(code);
            parcel.writeByteArray(body);
            remote.transact(8, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * After the id come one float and three ints of 0 or 1; because the call is one-way, repeated
     * ticks queue up without waiting.
     */
    @Override public void tick(long engineId, float elapsedMs, boolean touched, boolean animating, boolean frameRequested) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeFloat(elapsedMs);
            data.writeInt(touched ? 1 : 0);
            data.writeInt(animating ? 1 : 0);
            data.writeInt(frameRequested ? 1 : 0);
            remote.transact(10, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    /**
     * Unlike the one-way setters, this takes no engine id and blocks: flags 0 with a reply parcel,
     * and readException rethrows whatever the engine reports.
     */
    @Override public void setConfig(boolean conformance, boolean attackScan, byte[] limits) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            // the arguments are sent in declaration order
            data.writeInt(conformance ? 1 : 0);
            data.writeInt(attackScan ? 1 : 0);
            data.writeByteArray(limits);
            remote.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override public void hover(long engineId, int kind, float x, float y, int flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeInt(kind);
            data.writeFloat(x);
            data.writeFloat(y);
            // flags is sent as a raw int rather than a 0/1 boolean.
            data.writeInt(flags);
            remote.transact(12, data, null, 1);
        } finally {
            data.recycle();
        }
    }
    /**
     * Nine fields follow the token, ending with key and mod as raw ints, and the engine must
     * decode them in exactly this order.
     */
    @Override public void touch(long engineId, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeInt(action);
            data.writeFloat(x);
            data.writeFloat(y);
            data.writeInt(seq);
            data.writeInt(hasSeq ? 1 : 0);
            data.writeInt(editing ? 1 : 0);
            data.writeInt(key);
            data.writeInt(mod);
            remote.transact(11, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
