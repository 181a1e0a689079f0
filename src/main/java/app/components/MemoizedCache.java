/*
 * Lazily creates and caches one instance per parameter, keyed by the parameter's equals and
 * hashCode; subclasses supply create.
 */
package app.components;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class MemoizedCache<TInstance,TParam> {
  @GuardedBy("instances")
  private final Map instances = new HashMap();
  
  @NonNull
  @KeepForSdk
  public TInstance get(@NonNull TParam parameter) {
    // Lookup and creation both run under the map's lock, so create runs once per key unless it
    // throws, but a slow create blocks every other caller.
    synchronized (instances) {
      // containsKey rather than a null check means a null returned by create is cached too.
      if (instances.containsKey(parameter)) {
        return (TInstance) instances.get(parameter);
      } else {
        TInstance instance = create(parameter);
        instances.put(parameter, instance);
        return instance;
      }
    }
  }

  public abstract TInstance create(@NonNull TParam parameter);
}
