package org.telegram.messenger;

/**
 * Base of the per-account controllers: the account number and the account's other controllers.
 */
public class BaseController {
    /**
     * Fixed for the life of the controller. Each getter below looks up that account's instance on
     * every call.
     */
    protected final int currentAccount;

    public BaseController(int num) {
        currentAccount = num;
    }

    public final org.telegram.tgnet.ConnectionsManager getConnectionsManager() {
        return org.telegram.tgnet.ConnectionsManager.getInstance(currentAccount);
    }

    public final NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public final UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public final MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public final MessagesStorage getMessagesStorage() {
        return MessagesStorage.getInstance(currentAccount);
    }

    public final NotificationsController getNotificationsController() {
        return NotificationsController.getInstance(currentAccount);
    }

    public final MediaDataController getMediaDataController() {
        return MediaDataController.getInstance(currentAccount);
    }

    public final TelegraphUserSettings getTSettingsUser() {
        // The same account's user settings, so controllers of different accounts never share them.
        return TelegraphUserSettings.forAccount(currentAccount);
    }

    public final DialogFlagsManager getDialogsController() {
        return DialogFlagsManager.getInstance(currentAccount);
    }
}
