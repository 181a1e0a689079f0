/*
 * Callback that takes one byte array and may throw RemoteException to its caller.
 */
package org.telegram.utils.twidget;

public interface BytesCallback {
    void accept(byte[] nameText) throws android.os.RemoteException;
}
