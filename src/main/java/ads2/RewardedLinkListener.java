package ads2;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.BaseFragment;

import listeners.AdEventListener;

/**
 * Opens a link once a rewarded ad was watched to the end; kind 17: target is the "text,url" pair
 * of a custom link and the url opens; kind 20: target is the fragment of a restricted link whose
 * name opens as a t.me link. Without the reward nothing opens.
 */
public final class RewardedLinkListener implements AdEventListener {

    public final Object target;
    public final String name;
    public final int kind;

    public RewardedLinkListener(Object target, String name, int kind) {
        this.target = target;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void onAdClosed(boolean rewardEarned) {
        // Closing before the reward opens nothing.
        if (!rewardEarned) {
            return;
        }
        if (kind == 17) {
            // Kind 17 carries no fragment, so the link opens from the application context. Index 1
            // of the pair is the url.
            Browser.openUrl(ApplicationLoader.applicationContext, ((String[]) target)[1]);
        } else if (kind == 20) {
            BaseFragment fragment = (BaseFragment) target;
            // If the fragment has no activity by the time the ad closes, nothing opens.
            if (fragment.getParentActivity() != null) {
                Browser.openUrl(fragment.getParentActivity(), "https://t.me/" + name);
            }
        }
    }

    @Override
    public void onAdFailed() {
    }

    /**
     * Cancel and failure open nothing either.
     */
    @Override
    public void onCanceled() {
    }
}
