/*
 * Holds a recycler and an animator until run() is called; all three switch branches make the same
 * setItemAnimator call, so mode does not change the result.
 */
package app.attach;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Restores {@link InstantPageView}'s item animator.
 */
public final class ItemAnimatorSetter implements Runnable {

    public final int mode;
    public final InstantPageView recycler;
    /**
     * If null, the recycler is left without item animations, as RecyclerView treats a null
     * animator.
     */
    public final RecyclerView.ItemAnimator animator;

    public ItemAnimatorSetter(InstantPageView recycler, RecyclerView.ItemAnimator animator, int mode) {
        this.mode = mode;
        this.recycler = recycler;
        this.animator = animator;
    }

    @Override public final void run() {
        switch (mode) {
            case 0:
                recycler.setItemAnimator(animator);
                break;
            case 1:
                recycler.setItemAnimator(animator);
                break;
            default:
                recycler.setItemAnimator(animator);
                break;
        }
    }
}
