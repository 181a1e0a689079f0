/*
 * Declares the Binder calls a client makes on a renderer: create builds an instance from
 * byte-array inputs, layout values and a callback, and returns a long id. destroy, repaint, the
 * setters and the input methods then take that id to address one instance, while warmUp and
 * setConfig take no instance id. Every call can fail with RemoteException.
 */
package org.telegram.utils.twidget;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteRenderer extends IInterface {

    void destroy(long instanceId) throws RemoteException;

    void warmUp() throws RemoteException;

    long create(byte[] source, byte[] colorScheme,
                float widthDp, float density, int cpuMultiplier, byte[] locale,
                byte[] settings, byte[] content, byte[] stoppedText, boolean visible,
                IWidgetEngineCallback callback) throws RemoteException;

    void repaint(long instanceId) throws RemoteException;

    void setConfig(boolean conformance, boolean attackScan, byte[] limits) throws RemoteException;

    void setData(long instanceId, byte[] dataJson) throws RemoteException;

    void setSafeArea(long instanceId, byte[] safeArea) throws RemoteException;

    void setTheme(long instanceId, byte[] theme) throws RemoteException;

    void answerRequest(long instanceId, long requestId, int code, byte[] body) throws RemoteException;

    void setVisible(long instanceId, boolean visible) throws RemoteException;

    void setWidth(long instanceId, float width) throws RemoteException;

    void hover(long instanceId, int kind, float x, float y, int flags) throws RemoteException;

    void tick(long instanceId, float elapsedMs, boolean touched, boolean animating, boolean frameRequested) throws RemoteException;

    void touch(long instanceId, int action, float x, float y, int seq, boolean hasSeq, boolean editing, int key, int mod) throws RemoteException;
}
