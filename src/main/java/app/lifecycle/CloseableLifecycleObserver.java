/*
 * Closes an optional API module automatically: once this is registered as a lifecycle observer,
 * close() runs when the lifecycle reaches ON_DESTROY.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.io.Closeable;

public interface CloseableLifecycleObserver extends Closeable, LifecycleObserver, OptionalModuleApi {
	@Override
	@OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
	void close();
}
