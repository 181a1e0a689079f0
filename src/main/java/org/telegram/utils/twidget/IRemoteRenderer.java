package org.telegram.utils.twidget;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteRenderer extends IInterface {

    void clear(long instanceId) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * Returns an instance id that the other calls take to address this renderer instance.
     */
    long create(byte[] instanceBuffer, byte[] displayList,
                float width, float height, int scale, byte[] strings,
                byte[] imageIds, byte[] fontIds, byte[] imageData, boolean autoRefresh,
                WidgetServiceInterface callback) throws RemoteException;

    void remove(long instanceId) throws RemoteException;

    void setConfig(boolean transparent, boolean offloadRendering, byte[] instanceBuffer) throws RemoteException;

    void setPath(long instanceId, byte[] instanceBuffer) throws RemoteException;

    void setText(long instanceId, byte[] instanceBuffer) throws RemoteException;

    void setFont(long instanceId, byte[] fontBuffer) throws RemoteException;

    void setImageData(long instanceId, long pendingId, int imageId, byte[] imageBuffer) throws RemoteException;

    void setVisible(long instanceId, boolean visible) throws RemoteException;

    void setAlpha(long instanceId, float alpha) throws RemoteException;

    void setShadow(long instanceId, int pathIndex, float dx, float dy, int color) throws RemoteException;

    void setStroke(long instanceId, float lineWidth, boolean roundCap, boolean roundJoin, boolean solidStroke) throws RemoteException;

    void setBitmapSource(long instanceId, int commandIndex, float width, float height, int canvasBitmapId, boolean onlyDrawable, boolean autoScale, int pixelWidth, int pixelHeight) throws RemoteException;
}
