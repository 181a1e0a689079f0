package org.telegram.messenger;

/**
 * The account's automatic download choices; favMask says which media of favourite chats load
 * by themselves.
 */
public class DownloadController extends BaseController {
    private static final DownloadController[] instances = new DownloadController[UserConfig.MAX_ACCOUNT_COUNT];

    public int favMask;

    public static DownloadController getInstance(int num) {
        DownloadController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (DownloadController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new DownloadController(num);
                }
            }
        }
        return localInstance;
    }

    public DownloadController(int instance) {
        super(instance);
        // Read once, when the account's controller is made. Later changes to
        // TelegraphSettings.favDownloadMask do not reach it unless favMask is set again.
        favMask = TelegraphSettings.favDownloadMask;
    }
}
