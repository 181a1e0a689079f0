package recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of a settings list; rows change in place, so it runs no predictive animations.
 * kind names the screen that made it.
 */
public class ListLayoutManager extends LinearLayoutManager {

    public final int kind;

    /**
     * Orientation and reverseLayout go to LinearLayoutManager; kind is only stored.
     */
    public ListLayoutManager(Context context, int orientation, int kind, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.kind = kind;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
