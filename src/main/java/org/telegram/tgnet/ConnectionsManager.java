package org.telegram.tgnet;

import org.telegram.messenger.ResponseCallback;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

// Sends requests of one account. The native network library is replaced by ServerStandIn (stubs/),
// which answers each request; answers reach the delegate on the connection thread.
public class ConnectionsManager {

    /**
     * Each file type sits in the top byte (0x01000000 is 1 << 24, 0x04000000 is 4 << 24), so the
     * low 24 bits stay free.
     */
    public static final int FileTypePhoto = 0x01000000;
    public static final int FileTypeVideo = 0x02000000;
    public static final int FileTypeAudio = 0x03000000;
    public static final int FileTypeFile = 0x04000000;

    /**
     * Accounts are numbered 0 to 31. getInstance with any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_ACCOUNT_COUNT = 32;
    private static final ConnectionsManager[] Instance = new ConnectionsManager[MAX_ACCOUNT_COUNT];
    private static final AtomicInteger lastClassGuid = new AtomicInteger(1);
    private static final AtomicInteger lastRequestToken = new AtomicInteger(1);
    /**
     * A single daemon thread runs every answer and every push, one at a time and in the order
     * queued. Being a daemon, it does not keep the JVM alive, so work still queued at exit is
     * dropped.
     */
    private static final ExecutorService connectionThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "connections");
        t.setDaemon(true);
        return t;
    });

    public final int currentAccount;
    public int connectionState;
    public boolean isUpdating;
    // Receives the updates the server pushes, as (TLRPC.Updates, null); pushes wait until it is set.
    private RequestDelegate updatesListener;
    /**
     * Pushes that arrive while no listener is set, kept in arrival order and guarded by this
     * manager's lock.
     */
    private final ArrayList<TLRPC.Updates> pendingUpdates = new ArrayList<>();
    private final ConcurrentHashMap<Integer, Boolean> cancelled = new ConcurrentHashMap<>();

    /**
     * Creates an account's manager on first use, under the class lock, so two threads asking at
     * once get the same instance. A manager built with the constructor directly is not stored
     * here.
     */
    public static ConnectionsManager getInstance(int num) {
        ConnectionsManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ConnectionsManager(num);
                }
            }
        }
        return localInstance;
    }

    public ConnectionsManager(int instance) {
        currentAccount = instance;
    }

    /**
     * Starts at 1 and is shared by all accounts, so each id is unique in the process until the int
     * wraps.
     */
    public static int generateClassGuid() {
        return lastClassGuid.getAndIncrement();
    }

    /**
     * Whole seconds, truncated: 1700000000999 ms gives 1700000000.
     */
    public int getCurrentTime() {
        return (int) (getCurrentTimeMillis() / 1000);
    }

    public long getCurrentTimeMillis() {
        // The local clock corrected by the time difference held for this account.
        return System.currentTimeMillis() + ServerStandIn.getInstance(currentAccount).getTimeDifferenceMillis();
    }

    public int sendRequest(TLObject object, RequestDelegate onComplete) {
        return sendRequest(object, onComplete, 0);
    }

    public int sendRequest(TLObject object, RequestDelegate onComplete, int flags) {
        return sendRequest(object, onComplete, flags, 0);
    }

    /**
     * The token is taken before the work is queued, so cancelRequest can use it at once. Requests
     * are answered in the order sent. A TL_error answer goes to error with a null response;
     * anything else goes to response with a null error. With a null onComplete the request is
     * still answered and the answer dropped.
     */
    public int sendRequest(TLObject object, RequestDelegate onComplete, int flags, int connectionType) {
        final int token = lastRequestToken.getAndIncrement();
        connectionThread.execute(() -> {
            TLObject answer = ServerStandIn.getInstance(currentAccount).answer(object);
            if (cancelled.remove(token) != null || onComplete == null) {
                return;
            }
            if (answer instanceof TLRPC.TL_error) {
                onComplete.run(null, (TLRPC.TL_error) answer);
            } else {
                onComplete.run(answer, null);
            }
        });
        return token;
    }

    // The answer (or error) is handed to onComplete through executor.
    public <T extends TLObject> int sendRequestTyped(TLMethod<T> object, Executor executor, ResponseCallback onComplete) {
        return sendRequestTyped(object, executor, onComplete, 0, 0);
    }

    public <T extends TLObject> int sendRequestTyped(TLMethod<T> object, Executor executor, ResponseCallback onComplete, int flags) {
        return sendRequestTyped(object, executor, onComplete, flags, 0);
    }

    /**
     * With a null executor, onComplete runs directly on the connections thread.
     */
    public <T extends TLObject> int sendRequestTyped(TLMethod<T> object, Executor executor, ResponseCallback onComplete, int flags, int connectionType) {
        return sendRequest(object, (response, error) -> {
            Runnable r = () -> onComplete.run(response, error);
            if (executor != null) {
                executor.execute(r);
            } else {
                r.run();
            }
        }, flags, connectionType);
    }

    /**
     * Takes effect only if it lands before the answer is delivered; the request itself is still
     * answered.
     */
    public void cancelRequest(int token, boolean notifyServer) {
        cancelled.put(token, Boolean.TRUE);
    }

    /**
     * Shares a lock with onUpdatesReceived, so no push falls between buffering and the new
     * listener. Buffered pushes are queued ahead of any push that arrives after this call, which
     * keeps arrival order. Setting null makes later pushes buffer again.
     */
    public synchronized void setUpdatesListener(RequestDelegate listener) {
        updatesListener = listener;
        if (listener != null) {
            for (TLRPC.Updates updates : pendingUpdates) {
                connectionThread.execute(() -> listener.run(updates, null));
            }
            pendingUpdates.clear();
        }
    }

    // Called by the server stand-in for each push.
    synchronized void onUpdatesReceived(TLRPC.Updates updates) {
        RequestDelegate listener = updatesListener;
        if (listener != null) {
            // The listener runs later on the connections thread, outside this lock.
            connectionThread.execute(() -> listener.run(updates, null));
        } else {
            pendingUpdates.add(updates);
        }
    }

    public static void onConnectionEvent(ConnectionsManager manager, int state, int account) {
        manager.connectionState = state;
    }

    public static void applyFlag(ConnectionsManager manager, boolean updating) {
        manager.isUpdating = updating;
    }

    // The licence check of the native library: this build holds no licence, so it always refuses.
    public static boolean native_checkLicense(long userId) {
        return false;
    }

    // Base address of the translator; a setting (system property translator.base) pointed at this machine.
    public static String native_getBase() {
        return System.getProperty("translator.base", "http://localhost:8080/");
    }
}
