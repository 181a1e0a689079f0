/*
 * Declares one conversion from a raw IBinder into some wrapper object.
 */
package app.binder;

import android.os.IBinder;

public interface BinderConverter {
    public abstract Object wrapBinder(IBinder binder);
}
