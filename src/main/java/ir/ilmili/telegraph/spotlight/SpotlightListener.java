package ir.ilmili.telegraph.spotlight;

/**
 * Told when the user dismisses a spotlight, with the spotlight's usage id.
 */
public interface SpotlightListener {
    /**
     * Called from hide() at most once per spotlight. usageId is null if none was set.
     */
    void onUserClicked(String usageId);
}
