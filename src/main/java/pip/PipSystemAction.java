package pip;

/**
 * One button of the system picture-in-picture window: its id (handed back to
 * PipContent.onSystemAction), icon, title and whether it can be pressed.
 */
public class PipSystemAction {
    /**
     * This id is also the pending intent's request code; 0 is also what a press without an id
     * extra yields.
     */
    public final int id;
    public final int icon;
    public final CharSequence title;
    public final boolean enabled;

    public PipSystemAction(int id, int icon, CharSequence title, boolean enabled) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.enabled = enabled;
    }
}
