/*
 * Routes animator callbacks to one of two owners, chosen by kind. For a line drawable, start and
 * repeat step through its lines, and end is forwarded to its listener. For the overlay service,
 * cancel and end both remove the overlay view from the window and clear the service's view and
 * animator references.
 */
package app.spotlight;

import ir.ilmili.telegraph.spotlight.shape.NormalLineAnimDrawable;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.GraphScreenLightService;

import listener.LineAnimationEndListener;
import shapes.AnimLine;

// kind 0: owner is a NormalLineAnimDrawable; any other kind: owner is a GraphScreenLightService
public final class SpotlightAnimatorListener implements android.animation.Animator.AnimatorListener {

    public final int kind;

    public SpotlightAnimatorListener(Object obj, int kind) {

        this.kind = kind;

        this.owner = obj;

    }

    public final Object owner;

    private final void onReset(android.animation.Animator animator) {}

    private final void onFinished(android.animation.Animator animator) {}

    private final void onPrepared(android.animation.Animator animator) {}


    @Override
    public final void onAnimationCancel(android.animation.Animator animator) {
        switch (kind) {

            // Cancelling does nothing for the line drawable.
            case 0:

                break;

            default: {

                GraphScreenLightService service = (GraphScreenLightService) owner;

                // The references are cleared only if the removal succeeds; a failed removal is
                // logged and leaves them set.
                try {
                    service.windowManager.removeViewImmediate(service.overlayView);
                    service.overlayView = null;
                    service.fadeAnimator = null;
                } catch (Exception e) {
                    FileLog.e(e);
                }

                break;

            }

        }

    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animator) {
        switch (kind) {
            case 0: {

                // The end event is forwarded only when a listener has been set on the drawable.
                LineAnimationEndListener listener = ((NormalLineAnimDrawable) owner).animationListener;
                if (listener != null) {
                    listener.onAnimationEnd(animator);

                }

                break;

            }

            default: {

                GraphScreenLightService service = (GraphScreenLightService) owner;

                try {
                    service.windowManager.removeViewImmediate(service.overlayView);
                    service.overlayView = null;
                    service.fadeAnimator = null;
                } catch (Exception e) {
                    FileLog.e(e);
                }

                break;

            }

        }

    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator animator) {
        switch (kind) {
            case 0:

                NormalLineAnimDrawable animDrawable = (NormalLineAnimDrawable) owner;

                // Each repeat moves to the next line. With lines [a, b, c], the first repeat shows
                // b and the second shows c. The list must hold index+1 elements, or get throws
                // IndexOutOfBoundsException.
                int index = animDrawable.currentIndex + 1;

                animDrawable.currentIndex = index;

                animDrawable.currentLine = (AnimLine) animDrawable.lines.get(index);

            // Kind 0 falls through to here, which only breaks.
            default:

                break;

        }

    }

    @Override
    public final void onAnimationStart(android.animation.Animator animator) {
        switch (kind) {

            case 0:

                NormalLineAnimDrawable animDrawable = (NormalLineAnimDrawable) owner;

                // Every start rewinds to the first line, so the lines list must not be empty.
                animDrawable.currentIndex = 0;
                animDrawable.currentLine = (AnimLine) animDrawable.lines.get(0);
            default:

                break;

        }

    }

}
