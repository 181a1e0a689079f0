package app.ads;

/**
 * Show rules of one ad type, keyed as in the remote "ad_experiment" sections. Gaps and durations
 * are minutes; places is a bit mask of the placements where the type may show.
 */
public class AdSettings {

    public int errorGap;
    public int startGap;
    public int displayGap;
    public int displayDuration;
    public int dailyLimit;
    public int places;
    /**
     * Defaults to 1 and the constructor leaves it there. Only a later write lowers it.
     */
    public float probability = 1F;

    public AdSettings(int errorGap, int startGap, int displayGap, int displayDuration, int dailyLimit, int places) {
        this.errorGap = errorGap;
        this.startGap = startGap;
        this.displayGap = displayGap;
        this.displayDuration = displayDuration;
        this.dailyLimit = dailyLimit;
        this.places = places;
    }
}
