package org.telegram.utils.twidget;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binder proxy. The interface token and the argument order must match the receiving
 * side exactly, or the call is rejected or read wrongly.
 */
public final class WidgetEngineProxy implements IRemoteRenderer {

    public IBinder remote;
    @Override public IBinder asBinder() {
        return remote;
    }

    @Override public long create(byte[] sceneBlob, byte[] imagesJson, float density, float alpha, int tintColor,
                                 byte[] stateBlob, byte[] textsJson, byte[] pathsJson, byte[] varsJson,
                                 boolean sync, WidgetServiceInterface response) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long result;
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeByteArray(sceneBlob);
            data.writeByteArray(imagesJson);
            data.writeFloat(density);
            data.writeFloat(alpha);
            data.writeInt(tintColor);
            data.writeByteArray(stateBlob);
            data.writeByteArray(textsJson);
            data.writeByteArray(pathsJson);
            data.writeByteArray(varsJson);
            data.writeInt(sync ? 1 : 0);
            data.writeStrongInterface(response);
            // Two-way call: it blocks until the remote replies, and any remote exception is
            // rethrown by readException before the engine id is read.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override public void destroy(long engineId) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            // Flag 1 makes this a oneway call: it returns at once, with no reply and no remote
            // exception reported back.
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

    @Override public void warmUp() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            remote.transact(13, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setTheme(long engineId, byte[] patch) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(patch);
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

    @Override public void setWidth(long engineId, float alpha) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeFloat(alpha);
            remote.transact(5, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setData(long engineId, byte[] patch) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(patch);
            remote.transact(6, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void setSafeArea(long engineId, byte[] patch) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeByteArray(patch);
            remote.transact(7, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override public void answerRequest(long engineId, long imageId, int offset, byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            parcel.writeLong(engineId);
            parcel.writeLong(imageId);
            parcel.writeInt(offset);
            // The image bytes go in one parcel, so large payloads are bound by the binder
            // transaction size limit.
            parcel.writeByteArray(data);
            remote.transact(8, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override public void tick(long engineId, float distance, boolean inner, boolean enabled, boolean roundCorners) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeFloat(distance);
            data.writeInt(inner ? 1 : 0);
            data.writeInt(enabled ? 1 : 0);
            data.writeInt(roundCorners ? 1 : 0);
            remote.transact(10, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    /**
     * Unlike the setters above, this call is two-way, so it blocks until the remote side has
     * processed it.
     */
    @Override public void setConfig(boolean sync, boolean safeRender, byte[] blob) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            // the arguments are sent in declaration order
            data.writeInt(sync ? 1 : 0);
            data.writeInt(safeRender ? 1 : 0);
            data.writeByteArray(blob);
            remote.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override public void hover(long engineId, int color, float distance, float angle, int enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeInt(color);
            data.writeFloat(distance);
            data.writeFloat(angle);
            // enabled is sent as a raw int rather than a 0/1 boolean.
            data.writeInt(enabled);
            remote.transact(12, data, null, 1);
        } finally {
            data.recycle();
        }
    }
    @Override public void touch(long engineId, int type, float scale, float density, int radius, boolean opaque, boolean filter, int tintColor, int a8) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.telegram.utils.twidget.IWidgetEngine");
            data.writeLong(engineId);
            data.writeInt(type);
            data.writeFloat(scale);
            data.writeFloat(density);
            data.writeInt(radius);
            data.writeInt(opaque ? 1 : 0);
            data.writeInt(filter ? 1 : 0);
            data.writeInt(tintColor);
            data.writeInt(a8);
            remote.transact(11, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
