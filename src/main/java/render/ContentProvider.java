package render;

/**
 * A content layer drawn from an origin in its view.
 */
public class ContentProvider {
    public float originX;
    public float originY;

    /**
     * Both coordinates are set together and stored unchecked.
     */
    public void updateOrigin(float x, float y) {
        originX = x;
        originY = y;
    }
}
