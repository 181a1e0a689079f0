package app.ads;

/**
 * One house ad from the remote "ad_placeholder_list": what the placeholder row shows and opens,
 * and its weight in the random pick.
 */
public final class AdPlaceholder {

    public final int id;
    public final String title;
    public final String description;
    public final String avatar;
    public final String url;
    public final boolean boost;
    public final boolean adExit;
    /**
     * Relative weight of this placeholder in the random pick.
     */
    public final int weight;

    public AdPlaceholder(int id, String title, String description, String avatar, String url, boolean boost, boolean adExit, int weight) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.avatar = avatar;
        this.url = url;
        this.boost = boost;
        this.adExit = adExit;
        this.weight = weight;
    }
}
