/*
 * Task whose run method may throw RemoteException to its caller.
 */
package org.telegram.utils.twidget;

public interface WidgetTask {
    void run() throws android.os.RemoteException;
}
