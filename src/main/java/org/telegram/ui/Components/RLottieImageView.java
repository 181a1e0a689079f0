package org.telegram.ui.Components;

import android.content.Context;
import android.widget.ImageView;

// The view of an animation from a raw resource; here a plain ImageView that keeps what it was given.
public class RLottieImageView extends ImageView {

    private int animationResId;
    private boolean autoRepeat;
    private boolean playing;

    public RLottieImageView(Context context) {
        super(context);
    }

    public void setAnimation(int rawRes, int width, int height) {
        animationResId = rawRes;
        // A new animation starts stopped until playAnimation.
        playing = false;
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
    }

    public void playAnimation() {
        // This is set only when a resource was given; 0 means none.
        playing = animationResId != 0;
    }
}
