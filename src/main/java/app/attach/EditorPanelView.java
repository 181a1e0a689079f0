package app.attach;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The editor's panel under the page: shown while one of the page's fields has the focus.
 */
public class EditorPanelView extends FrameLayout {

    public final InstantPageView page;

    public EditorPanelView(Context context, InstantPageView page) {
        super(context);
        this.page = page;
    }

    public void handleFocusChange() {
        // Reads the focus at call time, so this must run after the focus has moved.
        View focused = page.findFocus();
        // Only a PageEditText keeps the panel. Focus on any other view, or none, hides it.
        setVisibility(focused instanceof PageEditText ? VISIBLE : GONE);
    }
}
