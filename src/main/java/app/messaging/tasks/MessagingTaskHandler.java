/*
 * Callback object that implements several task, event and refresh interfaces; only then(Task)
 * reads id, and the other methods behave the same for every instance. It encodes a ProxyHandler to
 * bytes through the shared converter registry, returns a registrar's component list, maps a
 * finished task to a fixed integer code, and queues a sync operation whose completion is exposed
 * as a Task.
 */
package app.messaging.tasks;

import app.encoding.ConverterRegistry;

import app.core.StoredToken;
import app.core.PendingStore;
import app.core.SyncScheduler;
import app.core.TypeRegistry;
import app.core.WidgetView;

import app.refresh.RefreshCallback;

import android.graphics.ColorSpace;
import android.icu.number.LocalizedNumberFormatter;

import app.tiles.TileVideoChangeTask;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import app.markers.BannerEvent;

import app.proxy.ProxyHandler;

public final class MessagingTaskHandler implements Continuation, SuccessContinuation, BannerEvent, TileVideoChangeTask, RefreshCallback {

    public final int id;

    public MessagingTaskHandler(int i) {
        this.id = i;
    }

    public static android.graphics.ColorSpace.Named displayP3ColorSpace() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    /**
     * Plain cast; any other type raises ClassCastException.
     */
    public static LocalizedNumberFormatter toNumberFormatter(Object obj) {
        return (LocalizedNumberFormatter)obj;
    }

    @Override
    public final Object apply(Object object) {
        ProxyHandler handler = (ProxyHandler)object;
        ConverterRegistry registry = TypeRegistry.converterRegistry;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // ByteArrayOutputStream does not throw on write, so an IOException here comes from the
        // registry's encoder, and whatever bytes were written before it are still returned.
        try {
            registry.encode(handler, stream);
        } catch (IOException e) {
            // writing to an in-memory stream; the failure is ignored
        }
        return stream.toByteArray();
    }

    @Override
    public final List registrarComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override  // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // The task's outcome is not consulted. Id 3 yields 403 and every other id yields -1,
        // returned as a boxed Integer.
        int n = -1;
        switch (this.id) {
            case 3: {
                n = 403;
                break;
            }
        }
        return n;
    }

    @Override  // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object object) {
        SyncScheduler scheduler = (SyncScheduler)object;
        WidgetView ignored = FirebaseMessaging.n;
        // The operation's key is queued and a completion source is registered for it before sync
        // starts. The returned Task belongs to that source, so it finishes when whoever holds the
        // source sets its result.
        StoredToken operation = new StoredToken("S", "telegraph");
        PendingStore store = scheduler.store;
        // The queue is changed while holding the store's monitor, so code that also synchronizes
        // on store never sees it mid-change.
        synchronized (store) {
            store.queue.add(operation.key);
        }
        TaskCompletionSource source = new TaskCompletionSource<>();
        scheduler.addPending(operation, source);
        Task task = source.getTask();
        scheduler.startSync();
        return task;
    }
}
