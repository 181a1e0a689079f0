package adloaders;

/**
 * AdManager state when it drives a banner: the banner view (an app.ads.AdBannerView) whose native
 * ad loads it forwards.
 */
public final class BannerAdLoader {

    /**
     * Held as Object, so nothing here checks its type.
     */
    public Object bannerView;

    public BannerAdLoader(Object bannerView) {
        this.bannerView = bannerView;
    }
}
