package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface to the widget rendering service; every call crosses a process boundary and can
 * throw RemoteException.
 */
public interface IWidgetEngineCallback extends IInterface {
    void clearTexture(int id)  throws RemoteException;

    void drawText(byte[] data, byte[] extra, double value, int first, int second, float x, float y, int third, int fourth)  throws RemoteException;

    float[] computeLayout(int id, byte[] data, float scale, int flags, boolean enabled, byte[] extra)  throws RemoteException;

    void fillRanges(int id, int first, int second, int[] ranges)  throws RemoteException;

    float measure(int id, byte[] data)  throws RemoteException;

    void release(int id)  throws RemoteException;

    byte[] readPixels(int id, int x, int y, int width, int height)  throws RemoteException;

    void restoreState(byte[] state)  throws RemoteException;

    void saveState(byte[] state)  throws RemoteException;

    /**
     * The Bitmap is parceled across the binder, so large bitmaps may hit transaction size limits.
     */
    void setBitmap(int id, Bitmap bitmap)  throws RemoteException;

    void storeChunk(int id, int index, byte[] data)  throws RemoteException;

    void writeChunk(int id, byte[] data)  throws RemoteException;
}
