/*
 * Carries one banner view reference, set at construction, for the code that forwards native ad
 * loads to it.
 */
package adloaders;

/**
 * AdManager state when it drives a banner: the banner view (an app.ads.AdBannerView) whose native
 * ad loads it forwards.
 */
public final class BannerAdState {

    public Object bannerView;

    public BannerAdState(Object bannerView) {
        this.bannerView = bannerView;
    }
}
