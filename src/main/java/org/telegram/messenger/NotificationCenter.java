package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Posts numbered events to the observers that registered for them: one center per account and
 * one global center. Observers are called on the thread that posts, in the order they were added.
 */
public class NotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    /**
     * Starts at 1, so 0 is never an event id. Ids follow declaration order when the class loads:
     * adding a field shifts every id after it, so code must use these constants, never literal
     * numbers.
     */
    private static int totalEvents = 1;

    public static final int A2 = totalEvents++;
    public static final int FAVORITES_CLEARED = totalEvents++;
    public static final int FAVORITES_COUNT_CHANGED = totalEvents++;
    public static final int FAVORITES_HIDDEN = totalEvents++;
    public static final int FAVORITES_LOADED = totalEvents++;
    public static final int FAVORITES_REMOVED = totalEvents++;
    public static final int FAVORITE_IDS_CHECKED = totalEvents++;
    public static final int FAVORITE_MESSAGE_CHANGED = totalEvents++;
    public static final int MESSAGES_LOADED = totalEvents++;
    public static final int SETTINGS_UPDATED = totalEvents++;
    public static final int adInfoClicked = totalEvents++;
    public static final int adsChanged = totalEvents++;
    public static final int callStateChanged = totalEvents++;
    public static final int callStreamsChanged = totalEvents++;
    public static final int categoriesNeedReload = totalEvents++;
    public static final int categoriesSortTypeChanged = totalEvents++;
    public static final int categoriesUpdated = totalEvents++;
    public static final int chatBarsDidChange = totalEvents++;
    public static final int chatSettingsDidChange = totalEvents++;
    public static final int chatsCacheCleared = totalEvents++;
    public static final int closeChats = totalEvents++;
    public static final int configLoaded = totalEvents++;
    public static final int contactChangeAdded = totalEvents++;
    public static final int contactChangeDeleted = totalEvents++;
    public static final int contactChangeSummariesLoaded = totalEvents++;
    public static final int contactChangesCountLoaded = totalEvents++;
    public static final int contactChangesDeleted = totalEvents++;
    public static final int contactChangesHidden = totalEvents++;
    public static final int contactChangesLoaded = totalEvents++;
    public static final int contactChangesSettingsUpdated = totalEvents++;
    public static final int contactChangesUpdated = totalEvents++;
    public static final int currentAccountChanged = totalEvents++;
    public static final int dialogCategoriesUpdated = totalEvents++;
    public static final int dialogFlagsUpdated = totalEvents++;
    public static final int dialogsListReset = totalEvents++;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int dialogsUpdated = totalEvents++;
    public static final int downloadProgressChanged = totalEvents++;
    public static final int downloadQueueCountLoaded = totalEvents++;
    public static final int downloadQueueDeleted = totalEvents++;
    public static final int downloadQueueMessagesLoaded = totalEvents++;
    public static final int downloadQueueProgressChanged = totalEvents++;
    public static final int downloadQueueStopRequested = totalEvents++;
    public static final int downloadQueueUpdated = totalEvents++;
    /**
     * An alias, not a new id: it equals downloadQueueDeleted, so observers of either one get the
     * posts of both, and totalEvents is not advanced.
     */
    public static final int downloadQueuesReloadNeeded = downloadQueueDeleted;
    /**
     * Also an alias, equal to downloadQueueUpdated, with the same shared delivery.
     */
    public static final int downloadQueuesUpdated = downloadQueueUpdated;
    public static final int draftsChanged = totalEvents++;
    public static final int draftsUpdated = totalEvents++;
    public static final int emojiLoaded = totalEvents++;
    public static final int favEmojisChanged = totalEvents++;
    public static final int favoriteDialogDeleted = totalEvents++;
    public static final int favoriteDialogsLoaded = totalEvents++;
    public static final int favoriteDialogsRead = totalEvents++;
    public static final int favoriteMessageAdded = totalEvents++;
    public static final int favoriteMessagesDeleted = totalEvents++;
    public static final int favoriteMessagesUpdated = totalEvents++;
    public static final int feedMessagesLoaded = totalEvents++;
    public static final int fileFailed = totalEvents++;
    public static final int fileFailedAlt = totalEvents++;
    public static final int fileLoaded = totalEvents++;
    public static final int fileLoadedAlt = totalEvents++;
    public static final int fileProgress = totalEvents++;
    public static final int hiddenAccountsSettingsChanged = totalEvents++;
    public static final int hiddenModeChanged = totalEvents++;
    public static final int localeChanged = totalEvents++;
    public static final int mainMenuItemAdded = totalEvents++;
    public static final int mainMenuStyleChanged = totalEvents++;
    public static final int mainMenuUpdated = totalEvents++;
    public static final int nativeAdsUpdated = totalEvents++;
    public static final int needApplyCurrentTheme = totalEvents++;
    public static final int needDeleteDialog = totalEvents++;
    public static final int needSetDayNightTheme = totalEvents++;
    public static final int pageItemsChanged = totalEvents++;
    public static final int passcodeUpdated = totalEvents++;
    public static final int pipVisibilityChanged = totalEvents++;
    public static final int queueStateChanged = totalEvents++;
    public static final int queuesReset = totalEvents++;
    public static final int queuesResetAlt = totalEvents++;
    public static final int r = totalEvents++;
    public static final int recordProgressChanged = totalEvents++;
    public static final int recordingResumed = totalEvents++;
    public static final int recordingStarted = totalEvents++;
    public static final int recordingTooShort = totalEvents++;
    public static final int s = totalEvents++;
    public static final int settingsChanged = totalEvents++;
    public static final int settingsUpdated = totalEvents++;
    public static final int stickersDidLoad = totalEvents++;
    public static final int stopQueueRequested = totalEvents++;
    public static final int tabsSettingsChanged = totalEvents++;
    public static final int tonConnectOauthUpdated = totalEvents++;
    public static final int u = totalEvents++;
    public static final int updateCounter = totalEvents++;
    public static final int updateEvent = totalEvents++;
    public static final int updateInterfaces = totalEvents++;
    public static final int v = totalEvents++;
    public static final int w = totalEvents++;
    public static final int walletDataUpdated = totalEvents++;
    public static final int walletStateChanged = totalEvents++;
    public static final int walletTransactionUpdated = totalEvents++;
    public static final int walletTransactionsLoaded = totalEvents++;
    public static final int walletTransactionsUpdated = totalEvents++;
    public static final int walletCollectiblesUpdated = totalEvents++;
    public static final int walletUpdated = totalEvents++;
    public static final int x = totalEvents++;
    public static final int y = totalEvents++;
    public static final int y2 = totalEvents++;
    public static final int z = totalEvents++;
    public static final int z2 = totalEvents++;

    /**
     * Indexed by account, 0..MAX_ACCOUNT_COUNT-1; the global center is held apart from this array.
     */
    private static final NotificationCenter[] instances = new NotificationCenter[UserConfig.MAX_ACCOUNT_COUNT];
    private static volatile NotificationCenter globalInstance;

    private final int currentAccount;
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    /**
     * Made lazily, once per account. The double check means the lock is taken only while the slot
     * is empty.
     */
    public static NotificationCenter getInstance(int account) {
        NotificationCenter localInstance = instances[account];
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = instances[account];
                if (localInstance == null) {
                    instances[account] = localInstance = new NotificationCenter(account);
                }
            }
        }
        return localInstance;
    }

    public static NotificationCenter getGlobalInstance() {
        NotificationCenter localInstance = globalInstance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = globalInstance;
                if (localInstance == null) {
                    // The global center passes -1 as the account to its observers.
                    globalInstance = localInstance = new NotificationCenter(-1);
                }
            }
        }
        return localInstance;
    }

    public NotificationCenter(int account) {
        currentAccount = account;
    }

    /**
     * Posting an id that has no observers does nothing. The lock covers only the copy, so a slow
     * observer does not block other threads that add, remove or post.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> registered = observers.get(id);
            if (registered == null || registered.isEmpty()) {
                return;
            }
            // A copy, so that an observer may add or remove observers while being called.
            list = new ArrayList<>(registered);
        }
        // An observer removed during this post is still called this time. One added during it is
        // first called on the next post. All observers share one args array, so a change to it is
        // seen by those called later.
        for (int a = 0; a < list.size(); a++) {
            list.get(a).didReceivedNotification(id, currentAccount, args);
        }
    }

    /**
     * The list holds the observer strongly until removeObserver, so an observer that never removes
     * itself stays reachable as long as this center is. Registering twice for the same id is
     * ignored, so one removeObserver undoes it.
     */
    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                observers.put(id, list = new ArrayList<>());
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /**
     * Removing an unregistered observer or an unknown id does nothing. The emptied list stays in
     * the map, which is why hasObservers checks isEmpty as well as null.
     */
    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    public boolean hasObservers(int id) {
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            return list != null && !list.isEmpty();
        }
    }
}
