package listeners;

/**
 * Hears how a rewarded ad request ends: it failed to load or show, its dialog was cancelled, or
 * the ad was closed (with whether the reward was earned).
 */
public interface AdEventListener {

    void onAdFailed();

    /**
     * rewardEarned is false when the ad closed without earning the reward.
     */
    void onAdClosed(boolean rewardEarned);

    void onCanceled();
}
