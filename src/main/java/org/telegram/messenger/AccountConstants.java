package org.telegram.messenger;

import android.content.pm.PackageInfo;

/**
 * The list of signed-in (activated) accounts and the installed version code.
 */
public class AccountConstants {
    /**
     * This is read once at class load; it is 0 if the context is not yet set or the lookup fails.
     */
    public static int appVersionCode = readVersionCode();

    private static int[] activatedAccounts = new int[0];
    private static boolean counted;

    private static int readVersionCode() {
        try {
            if (ApplicationLoader.applicationContext != null) {
                PackageInfo info = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0);
                return info.versionCode;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return 0;
    }

    /** Re-reads which account slots hold a signed-in user. */
    public static synchronized void countActivatedAccounts() {
        int count = 0;
        // The array is sized for every slot, then trimmed to the signed-in ones: active slots 0
        // and 2 give [0, 2].
        int[] accounts = new int[UserConfig.MAX_ACCOUNT_COUNT];
        for (int a = 0; a < UserConfig.MAX_ACCOUNT_COUNT; a++) {
            if (UserConfig.getInstance(a).isClientActivated()) {
                accounts[count++] = a;
            }
        }
        int[] result = new int[count];
        System.arraycopy(accounts, 0, result, 0, count);
        activatedAccounts = result;
        // UserConfig's count is kept equal to the list's length.
        UserConfig.activeAccountCount = count;
        counted = true;
    }

    public static synchronized int getActivatedAccountsCount() {
        // The list is built on first use.
        if (!counted) {
            countActivatedAccounts();
        }
        return activatedAccounts.length;
    }

    public static synchronized int getActivatedAccountByIndex(int index) {
        if (!counted) {
            countActivatedAccounts();
        }
        // index must be below the count, or the array access throws.
        return activatedAccounts[index];
    }
}
