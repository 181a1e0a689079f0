/*
 * Binds one engine object to two interfaces. As a BytesCallback it forwards received bytes to the
 * backend's raw text selection, and as a task it tells the engine, as a BytesCallback, that it is
 * done.
 */
package org.telegram.utils.twidget;

public final class WidgetEngineTask2 implements BytesCallback, WidgetTask {

    public final Object engine;

    public WidgetEngineTask2(Object engine) {
        this.engine = engine;
    }

    @Override
    public void accept(byte[] bytes) throws android.os.RemoteException {
        WidgetEngineBackend.selectTextRaw((WidgetEngineBackend) engine, bytes);
    }

    @Override
    public void run() throws android.os.RemoteException {
        WidgetEngineBackend.notifyDone((BytesCallback) engine);
    }
}
