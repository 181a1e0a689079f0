package org.telegram.messenger;

import android.app.Notification;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.telegram.tgnet.TLRPC;

import java.util.Arrays;

/**
 * The account's system notifications: they are built from the notification settings, which are
 * read again when a settings screen changes them.
 */
public class NotificationsController extends BaseController {
    private static final NotificationsController[] instances = new NotificationsController[UserConfig.MAX_ACCOUNT_COUNT];

    public static NotificationsController getInstance(int num) {
        NotificationsController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (NotificationsController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new NotificationsController(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationsController(int instance) {
        super(instance);
    }

    /** Reads the global notification settings again, so the next notification is built with them. */
    public void reloadNotificationSettings() {
        TelegraphSettings.loadSettings("notifications", false);
        TelegraphSettings.loadSettings("general", false);
    }

    /**
     * The dialog's stored notify2_ setting goes to its copy in the list (the server stand-in keeps
     * no notification settings), and the list is drawn again.
     */
    public void updateServerNotificationsSettings(long dialogId) {
        TLRPC.Dialog dialog = getMessagesController().dialogsById.get(dialogId);
        if (dialog != null) {
            if (dialog.notify_settings == null) {
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
            }
            dialog.notify_settings.flags = getMessagesController().isDialogMuted(dialogId) ? 1 : 0;
        }
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /** Takes down the notification shown for the dialog. */
    public void removeDialogNotifications(long dialogId) {
        NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel((int) dialogId);
    }

    private static final String SPECIAL_CHANNEL_ID = "special_contacts";
    /** Texts of the special-contact events, by type: 0 online, 1 offline, 2 photo, 3 name, 4 username, 5 phone, 6 read. */
    private static final int[] SPECIAL_TEXTS = {
            R.string.SpecialContactOnline, R.string.SpecialContactOffline, R.string.SpecialContactPhoto,
            R.string.SpecialContactName, R.string.SpecialContactUsername, R.string.SpecialContactPhone,
            R.string.SpecialContactRead
    };

    /**
     * Tells that a watched contact did something (type as in SPECIAL_TEXTS), with the light,
     * vibration and sound chosen in the special contact settings. One notification per user;
     * a newer event replaces the older one.
     */
    public void showSpecialEntryNotification(int userId, TLRPC.Update update, int type) {
        if (type < 0 || type >= SPECIAL_TEXTS.length) {
            return;
        }
        TLRPC.User user = getMessagesController().getUser(userId);
        String name = user != null ? UserObject.getUserName(user) : String.valueOf(userId);
        NotificationManagerCompat manager = NotificationManagerCompat.from(ApplicationLoader.applicationContext);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationLoader.applicationContext, SPECIAL_CHANNEL_ID)
                .setSmallIcon(R.drawable.notifications_on)
                .setContentTitle(name)
                .setContentText(LocaleController.getString(SPECIAL_TEXTS[type], null))
                .setAutoCancel(true);
        if (TelegraphSettings.specialContactLed != 0) {
            builder.setLights(TelegraphSettings.specialContactLed, 1000, 1000);
        }
        // 0 off, 1 default, 2 short, 3 long, 4 only while the ringer is silent or on vibrate.
        int vibrate = TelegraphSettings.specialContactVibrate;
        boolean vibrates = vibrate == 1 || vibrate == 2 || vibrate == 3;
        long[] pattern = null;
        if (vibrate == 1) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (vibrate == 2) {
            builder.setVibrate(pattern = new long[]{0, 100, 0, 100});
        } else if (vibrate == 3) {
            builder.setVibrate(pattern = new long[]{0, 1000});
        } else if (vibrate == 4) {
            android.media.AudioManager audio = (android.media.AudioManager) ApplicationLoader.applicationContext.getSystemService(android.content.Context.AUDIO_SERVICE);
            if (audio != null && audio.getRingerMode() != android.media.AudioManager.RINGER_MODE_NORMAL) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                vibrates = true;
            }
        }
        String sound = TelegraphSettings.specialContactSoundPath;
        Uri soundUri = null;
        if (!"NoSound".equals(sound)) {
            // No sound chosen is the default sound, as the settings show it.
            builder.setSound(soundUri = TextUtils.isEmpty(sound) ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(sound));
        }
        // From Android 8 on only the channel's light, vibration and sound apply, and a channel keeps
        // those it was created with: the ones set above get a channel of their own.
        int led = TelegraphSettings.specialContactLed;
        String channelId = SPECIAL_CHANNEL_ID + "_" + Integer.toHexString(led) + "_" + (vibrates ? Arrays.toString(pattern) : "off") + "_" + soundUri;
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(LocaleController.getString(R.string.SpecialContact, null))
                .setLightsEnabled(led != 0)
                .setLightColor(led)
                .setVibrationPattern(pattern)
                .setVibrationEnabled(vibrates)
                .setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
                .build());
        try {
            manager.notify(SPECIAL_CHANNEL_ID, userId, builder.setChannelId(channelId).build());
        } catch (SecurityException e) {
            FileLog.e(e);
        }
    }
}
