package org.telegram.ui.Wallet;

/**
 * The wallet card's projection: where the corners of a card land on screen when it is turned
 * about its centre.
 */
public final class CardGeometry {

    /** The distance of the eye from the card, as the view camera's default (8 inches at 72 dpi). */
    public static final float CAMERA_DISTANCE = 576f;

    public static final class BannerViewState {

        /**
         * Projects the corners of a width x height card turned by rotationX degrees about its
         * horizontal axis and rotationY about its vertical one (flipped: seen from the back, the
         * turns are reversed) into out: x,y of top-left, top-right, bottom-right, bottom-left,
         * relative to the card's top-left corner. The nearer side comes out longer.
         */
        public void projectCorners(float width, float height, float rotationX, float rotationY, boolean flipped, float[] out) {
            double ax = Math.toRadians(flipped ? -rotationX : rotationX);
            double ay = Math.toRadians(flipped ? -rotationY : rotationY);
            float[] xs = {-width / 2, width / 2, width / 2, -width / 2};
            float[] ys = {-height / 2, -height / 2, height / 2, height / 2};
            for (int i = 0; i < 4; i++) {
                // The card is flat, so every corner starts at depth 0.
                double x = xs[i], y = ys[i], z = 0;
                // about the horizontal axis, then the vertical one
                double y1 = y * Math.cos(ax) - z * Math.sin(ax);
                double z1 = y * Math.sin(ax) + z * Math.cos(ax);
                double x2 = x * Math.cos(ay) + z1 * Math.sin(ay);
                double z2 = -x * Math.sin(ay) + z1 * Math.cos(ay);
                // Perspective: a point pushed away (z2 > 0) shrinks, and z2 = 576 halves it. This
                // needs CAMERA_DISTANCE + z2 > 0, so the card's half-diagonal must stay under 576.
                double k = CAMERA_DISTANCE / (CAMERA_DISTANCE + z2);
                // Shifted back by half the size so the output is relative to the top-left corner.
                out[i * 2] = (float) (x2 * k + width / 2);
                out[i * 2 + 1] = (float) (y1 * k + height / 2);
            }
        }
    }
}
