/*
 * List ad settings: passes fixed values to AdSettings, stores list item counts, and fixes
 * `probability` at 1.
 */
package app.ads;

public final class ListAdSettings extends AdSettings {

    public int minListItems;
    public int itemsGap;
    public int itemsMax;
    public int itemsFirst;
    // Ads loaded ahead into the cache, and the most the cache keeps.
    public int preloadCount = 2;
    public int cacheSize = 5;

    public ListAdSettings(int margin, int btnBottomPad, int componentMinWidthOffset, int minListItems, int itemsGap, int itemsMax, int itemsFirst) {
        super(2, 0, margin, btnBottomPad, 0, componentMinWidthOffset);
        this.minListItems = minListItems;
        this.itemsGap = itemsGap;
        this.itemsMax = itemsMax;
        this.itemsFirst = itemsFirst;
        // Set after the super call, so it overrides any probability AdSettings assigned.
        probability = 1F;
    }
}
