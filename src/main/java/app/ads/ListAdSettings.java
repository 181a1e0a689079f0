package app.ads;

/**
 * List layout settings: fixed arguments go to the base, and scale always starts at 1.
 */
public final class ListAdSettings extends AdSettings {

    public int gapX;
    public int gapY;
    public int padX;
    public int padY;

    public ListAdSettings(int margin, int btnBottomPad, int componentMinWidthOffset, int gapX, int gapY, int padX, int padY) {
        super(2, 0, margin, btnBottomPad, 0, componentMinWidthOffset);
        this.gapX = gapX;
        this.gapY = gapY;
        this.padX = padX;
        this.padY = padY;
        scale = 1F;
    }
}
