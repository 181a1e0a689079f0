/*
 * Computes the rounded outline for a view from the layout values held in a ChatScreenState, with
 * one of two shapes chosen by mode. Mode 0 clips to the screen's card rectangle and corner radius.
 * Any other mode draws a pill inset by the owner's pill margins.
 */
package app.backdrop;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ClipOutlineProvider extends ViewOutlineProvider {
    
    public final ChatScreenState owner;
    public final int mode;

    public ClipOutlineProvider(ChatScreenState owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (mode) {
            case 0:
                // The outline is rebuilt from the owner's current values each time it is queried.
                // For example, cardLeft 100 with view left 40 and translationX 10 gives an outline
                // left edge of 50.
                ChatScreenState screen = owner;
                // The card bounds are in parent coordinates; shift them into the view's own.
                float rowTop = view.getTop() + view.getTranslationY();
                float rowLeft = view.getLeft() + view.getTranslationX();
                outline.setRoundRect(
                        Math.round(screen.cardLeft - rowLeft),
                        Math.round(screen.cardTop - rowTop),
                        Math.round(screen.cardRight - rowLeft),
                        Math.round(screen.cardBottom - rowTop),
                        screen.cardRadius);
                break;
            default:
                // Fully-rounded pill: radius is half the *visible* height.
                int topSquare = owner.pillTop;
                int bottomSquare = owner.pillBottom;
                // Example: height 48 with pillTop 4 and pillBottom 4 gives h = 40, so the corners
                // get radius 20 and the ends are fully round.
                int h = view.getHeight() - topSquare - bottomSquare;
                outline.setRoundRect(owner.pillInsetX, topSquare,
                        view.getWidth() - owner.pillInsetX, view.getHeight() - bottomSquare, h / 2f);
        }
        
    }
}
