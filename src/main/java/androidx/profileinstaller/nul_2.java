/*
 * Performs one Context-bound action, chosen by an integer code, each time it runs. Codes 0 and 1
 * call into ProfileInstallerInitializer, 3 calls TTIdentifierFactory.a, and 2 and 7 show a
 * ContextDialog. All remaining codes open a localized link with Browser.openUrl.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.tiktok.appevents.TTIdentifierFactory;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;

import dialogs.ContextDialog;

/**
 * Runs one of several Context-bound actions, selected by the action code.
 */
public final class nul_2 implements Runnable {

    /**
     * Any value outside 0 to 11, negatives included, falls to the default branch.
     */
    public final int action;
    public final Context context;

    public nul_2(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ProfileInstallerInitializer.b(context);
                break;
            case 1:
                ProfileInstallerInitializer.a(context);
                break;
            case 2:
            // Codes 2 and 7 share this branch, and each run builds a new dialog.
            case 7:
                new ContextDialog(context).show();
                break;
            case 3:
                TTIdentifierFactory.a(context);
                break;
            // Each link branch resolves a string resource through LocaleController, passing null
            // as the second argument, and opens the result.
            case 4:
                Browser.openUrl(context, LocaleController.getString(R.string.ChannelAffiliateProgramJoinButtonInfoLink, null));
                break;
            case 5:
                Browser.openUrl(context, LocaleController.getString(R.string.PaidContentInfoLink, null));
                break;
            // Codes 6, 8, 9 and 10 differ only in their case labels and open the same StarsTOSLink
            // string.
            case 6:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsTOSLink, null));
                break;
            case 8:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsTOSLink, null));
                break;
            case 9:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsTOSLink, null));
                break;
            case 10:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsTOSLink, null));
                break;
            case 11:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsSubscribeInfoLink, null));
                break;
            // An unlisted code such as 12 or -1 opens StarsReactionTermsLink.
            default:
                Browser.openUrl(context, LocaleController.getString(R.string.StarsReactionTermsLink, null));
                break;
        }
    }
}
