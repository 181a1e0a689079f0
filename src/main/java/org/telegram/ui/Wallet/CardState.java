package org.telegram.ui.Wallet;

/**
 * The wallet card's tilt: the card's own tilt (cardTiltX/Y) plus the extra tilt that stickers
 * landing on it give (tiltTargetX/Y, up to ±10 degrees). applyTilt takes the card's own tilt and
 * sets the rotation the card is shown at from the two.
 */
public class CardState {
    public float cardTiltX;
    public float cardTiltY;
    public float tiltTargetX;
    public float tiltTargetY;
    public float rotationX;
    public float rotationY;

    public void applyTilt(float tiltX, float tiltY) {
        cardTiltX = tiltX;
        cardTiltY = tiltY;
        // A change to tiltTargetX/Y shows only at the next applyTilt call.
        rotationX = tiltX + tiltTargetX;
        rotationY = tiltY + tiltTargetY;
    }
}
