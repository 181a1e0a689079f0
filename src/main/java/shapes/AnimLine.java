package shapes;

/**
 * One straight segment of a spotlight line animation, from (fromX, fromY) to (toX, toY).
 */
public final class AnimLine {
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;

    /**
     * Coordinates are stored as given; a line whose start equals its end has zero length.
     */
    public AnimLine(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
