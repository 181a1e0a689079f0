/*
 * Client-side Binder proxy for the widget engine callback interface. Every method follows one
 * pattern: it takes two pooled Parcels, writes the interface token and then its arguments in a
 * fixed order, calls transact on remote with its own code, rethrows any remote exception, reads an
 * optional result, and recycles both parcels in a finally block. The codes are fixed per method
 * (defineFont 1, measure 2, deleteFont 3, setBitmap 4, addPart 5, record 6, recordLayer 7,
 * selectableText 8, signal 9, canvasRun 10, readPixels 11, release 12). The receiving side must
 * read the arguments in the same order. The remote field must be set before the first call.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class WidgetEngineCallbackProxy implements IWidgetEngineCallback {

    /**
     * Written first into every request; the receiving side has to expect this exact string, so
     * changing it breaks every call.
     */
    private static final String DESCRIPTOR = "org.telegram.utils.twidget.IWidgetEngineCallback";

    /**
     * Public and never assigned in this class, so a caller must set it before any method runs;
     * otherwise each transact throws NullPointerException.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Sends code 1 with the arguments in the order session, text, maxWidth, lineHeight, breakAll,
     * font, with breakAll sent as an int (1 or 0). Returns the float array from the reply, which
     * is null if the other side wrote a null array.
     */
    @Override
    public final float[] defineFont(final int session, final byte[] text, final float maxWidth, final int lineHeight, final boolean breakAll, final byte[] font) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        final float[] _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(session);
            _data.writeByteArray(text);
            _data.writeFloat(maxWidth);
            _data.writeInt(lineHeight);
            _data.writeInt(breakAll ? 1 : 0);
            _data.writeByteArray(font);
            // Flag 0 makes this a two-way call, so the thread blocks until the other process
            // replies.
            remote.transact(1, _data, _reply, 0);
            // Must come before any result is read, so an exception thrown on the remote side
            // surfaces here as an exception instead of garbage data.
            _reply.readException();
            // The result is read inside the try because the reply parcel is recycled in the
            // finally and must not be touched afterwards.
            _result = _reply.createFloatArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Sends code 6 and expects no result; size is the only double in the interface, so the reader
     * must use readDouble at that position.
     */
    @Override
    public final void record(final byte[] text, final byte[] font, final double size, final int lines, final int color, final float x, final float y, final int width, final int softStartY) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeByteArray(text);
            _data.writeByteArray(font);
            _data.writeDouble(size);
            _data.writeInt(lines);
            _data.writeInt(color);
            _data.writeFloat(x);
            _data.writeFloat(y);
            _data.writeInt(width);
            _data.writeInt(softStartY);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 2 with the session and UTF-8 or other encoded text bytes, and returns the single
     * float the other side writes back.
     */
    @Override
    public final float measure(final int session, final byte[] text) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        final float _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(session);
            _data.writeByteArray(text);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readFloat();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Sends code 3 with only the handle; nothing is read back except a possible exception.
     */
    @Override
    public final void deleteFont(final int handle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 4; a 1 or 0 marker precedes the bitmap so the reader can tell a null bitmap
     * apart, and for null nothing follows the 0.
     */
    @Override
    public final void setBitmap(final int handle, final Bitmap bitmap) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            if (bitmap != null) {
                _data.writeInt(1);
                bitmap.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 5 with the viewport bytes as its only argument.
     */
    @Override
    public final void addPart(final byte[] viewport) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeByteArray(viewport);
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 9 with the handle followed by the byte payload.
     */
    @Override
    public final void signal(final int handle, final byte[] bytes) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            _data.writeByteArray(bytes);
            remote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 7 with handle, offset and bytes, in that order.
     */
    @Override
    public final void recordLayer(final int handle, final int offset, final byte[] bytes) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            _data.writeInt(offset);
            _data.writeByteArray(bytes);
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 10; taskQueue goes as one int array, and a null array is written with length -1.
     */
    @Override
    public final void canvasRun(final int handle, final int width, final int height, final int[] taskQueue) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            _data.writeInt(width);
            _data.writeInt(height);
            _data.writeIntArray(taskQueue);
            remote.transact(10, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 11 and returns the byte array from the reply, which can be null if the other side
     * wrote a null array.
     */
    @Override
    public final byte[] readPixels(final int handle, final int width, final int height, final int zoom, final int dpr) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        final byte[] _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            _data.writeInt(width);
            _data.writeInt(height);
            _data.writeInt(zoom);
            _data.writeInt(dpr);
            remote.transact(11, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createByteArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Sends code 12 with only the handle.
     */
    @Override
    public final void release(final int handle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(handle);
            remote.transact(12, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Sends code 8; it has the same signature as addPart and differs only in the transaction code.
     */
    @Override
    public final void selectableText(final byte[] viewport) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeByteArray(viewport);
            remote.transact(8, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
