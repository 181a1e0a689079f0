/*
 * When an overlay animation ends, removes each listed view from its OverlayContainer, resets the
 * container's overlay list, active overlay and animating flag, and turns cursor drawing back on in
 * the host's editor. Both switch branches perform exactly the same steps, so type does not change
 * the behavior.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.ArrayList;

public   final class ViewRemovalAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0:
                // The views are removed before the container's state is reset. The host is then
                // cast to CursorHost, which throws a ClassCastException for a host of any other
                // class.
                for (int i = 0; i < views.size(); i++) {
                    owner.removeView((View) views.get(i));
                }
                owner.overlayViews.clear();
                owner.activeOverlay = null;
                owner.animating = false;
                ((CursorHost) owner.host).editor.setAllowDrawCursor(true);

                break;

            default:
                for (int i = 0; i < views.size(); i++) {
                    owner.removeView((View) views.get(i));
                }
                owner.overlayViews.clear();
                owner.activeOverlay = null;
                owner.animating = false;
                ((CursorHost) owner.host).editor.setAllowDrawCursor(true);

                break;
        }
    }

    public final    int type;
    /**
     * A raw list whose elements are cast to View one at a time.
     */
    public final    ArrayList       views;
    public final    OverlayContainer owner;

    public ViewRemovalAnimatorListener(
            OverlayContainer      owner,
            ArrayList             views,
            int                   type) {

        this.type = type;
        this.views = views;
        this.owner = owner;
    }
}
