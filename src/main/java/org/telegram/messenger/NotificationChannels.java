package org.telegram.messenger;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notification channels of the app: the download manager's, and per account the channel that
 * hidden accounts post to, which exists only while their notifications are on.
 */
public class NotificationChannels extends BaseController {
    public static final String DOWNLOAD_CHANNEL_ID = "download_manager";
    private static final String HIDDEN_ACCOUNTS_CHANNEL_ID = "hidden_accounts";

    private static final NotificationChannels[] instances = new NotificationChannels[UserConfig.MAX_ACCOUNT_COUNT];

    public static NotificationChannels getInstance(int num) {
        NotificationChannels localInstance = instances[num];
        if (localInstance == null) {
            synchronized (NotificationChannels.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new NotificationChannels(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationChannels(int instance) {
        super(instance);
    }

    /**
     * Static because the download channel is shared by all accounts. Low importance posts without
     * sound. Creating an existing channel again only updates its name, not its importance, so
     * repeated calls are harmless.
     */
    public static void createChannels() {
        NotificationManagerCompat.from(ApplicationLoader.applicationContext).createNotificationChannel(
                new NotificationChannelCompat.Builder(DOWNLOAD_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(LocaleController.getString(R.string.DownloadManager, null))
                        .build());
    }

    /**
     * The account index is appended, e.g. account 2 gives "hidden_accounts2", so each account's
     * channel is created and deleted alone.
     */
    public String getHiddenAccountsChannelId() {
        return HIDDEN_ACCOUNTS_CHANNEL_ID + currentAccount;
    }

    /** Creates or removes the hidden accounts' channel as the show-notification setting says. */
    public void updateHiddenAccountsNotification() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(ApplicationLoader.applicationContext);
        // The setting is read at each call; nothing updates the channel when the setting changes
        // unless this is called again.
        if (TelegraphSettings.hiddenAccountsShowNotification) {
            manager.createNotificationChannel(new NotificationChannelCompat.Builder(getHiddenAccountsChannelId(), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(LocaleController.getString(R.string.HiddenShowNotification, null))
                    .build());
        } else {
            manager.deleteNotificationChannel(getHiddenAccountsChannelId());
        }
    }
}
