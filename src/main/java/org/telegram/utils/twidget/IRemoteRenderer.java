package org.telegram.utils.twidget;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteRenderer extends IInterface {

    void destroy(long instanceId) throws RemoteException;

    void warmUp() throws RemoteException;

    /**
     * Returns an instance id that the other calls take to address this renderer instance.
     */
    long create(byte[] instanceBuffer, byte[] displayList,
                float width, float height, int scale, byte[] strings,
                byte[] imageIds, byte[] fontIds, byte[] imageData, boolean autoRefresh,
                WidgetServiceInterface callback) throws RemoteException;

    void repaint(long instanceId) throws RemoteException;

    void setConfig(boolean transparent, boolean offloadRendering, byte[] instanceBuffer) throws RemoteException;

    void setData(long instanceId, byte[] instanceBuffer) throws RemoteException;

    void setSafeArea(long instanceId, byte[] instanceBuffer) throws RemoteException;

    void setTheme(long instanceId, byte[] fontBuffer) throws RemoteException;

    void answerRequest(long instanceId, long pendingId, int imageId, byte[] imageBuffer) throws RemoteException;

    void setVisible(long instanceId, boolean visible) throws RemoteException;

    void setWidth(long instanceId, float alpha) throws RemoteException;

    void hover(long instanceId, int pathIndex, float dx, float dy, int color) throws RemoteException;

    void tick(long instanceId, float lineWidth, boolean roundCap, boolean roundJoin, boolean solidStroke) throws RemoteException;

    void touch(long instanceId, int commandIndex, float width, float height, int canvasBitmapId, boolean onlyDrawable, boolean autoScale, int pixelWidth, int pixelHeight) throws RemoteException;
}
