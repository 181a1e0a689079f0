package androidx.car.app.utils;

import android.os.RemoteException;

// Stand-in for the car app library's RemoteUtils (androidx.car.app:app): the remote call type only.
public class RemoteUtils {
    public interface RemoteCall<ReturnT> {
        ReturnT call() throws RemoteException;
    }
}
