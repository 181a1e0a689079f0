/*
 * Binder interface through which the engine process asks this process to work with fonts, images,
 * recordings, canvases and text for one widget session. WidgetEngineCallbackStub implements it and
 * forwards each call to that session's backend.
 */
package org.telegram.utils.twidget;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the engine process calls back on; each call reaches the session's
 * WidgetSandboxBackend. Every call crosses a process boundary and can throw RemoteException.
 */
public interface IWidgetEngineCallback extends IInterface {
    void deleteFont(int id)  throws RemoteException;

    void record(byte[] data, byte[] extra, double value, int first, int second, float x, float y, int third, int fourth)  throws RemoteException;

    float[] defineFont(int id, byte[] data, float scale, int flags, boolean enabled, byte[] extra)  throws RemoteException;

    void canvasRun(int id, int first, int second, int[] ranges)  throws RemoteException;

    /**
     * The stub answers this with the backend's textWidth for the font id and the encoded text.
     */
    float measure(int id, byte[] data)  throws RemoteException;

    void release(int id)  throws RemoteException;

    byte[] readPixels(int id, int x, int y, int width, int height)  throws RemoteException;

    /**
     * Appends a chunk to a buffer on the receiving side; the next record, recordLayer,
     * selectableText or signal call that passes null data takes the whole buffer as its data.
     */
    void addPart(byte[] state)  throws RemoteException;

    void selectableText(byte[] state)  throws RemoteException;

    /**
     * The Bitmap is parceled across the binder, so large bitmaps may hit transaction size limits.
     */
    void setBitmap(int id, Bitmap bitmap)  throws RemoteException;

    void recordLayer(int id, int index, byte[] data)  throws RemoteException;

    void signal(int id, byte[] data)  throws RemoteException;
}
