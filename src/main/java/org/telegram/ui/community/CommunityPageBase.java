/*
 * Base view for each page of the community sheet: it takes the sheet's theme provider and wraps a
 * child container. Once a subclass has set listView, and optionally actionBar, setupContent fills
 * the list and runs updateTranslation again after every scroll. getHeaderOffset and
 * updateTranslation both depend on whether actionBar is set, so an action bar assigned after
 * setupContent is only seen from the next scroll onward.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemListView;

/**
 * A page of the community sheet: a container holding the page's list, action bar and views, with
 * the page's header offset (how far its list has scrolled under the action bar).
 */
public class CommunityPageBase extends FrameLayout {

    public final CommunitySheet sheet;
    public final FrameLayout container;
    public final ResourcesProvider resourcesTheme;
    public UItemListView listView;
    public ActionBar actionBar;
    /** The list can scroll no further up (set once a scroll settles). */
    public boolean atTop = true;

    public CommunityPageBase(CommunitySheet sheet, Context context) {
        super(context);
        this.sheet = sheet;
        // The theme provider is read from the sheet once, at construction.
        resourcesTheme = sheet.resourcesProvider;
        container = new FrameLayout(context);
        addView(container);
    }

    /** Fills the list and keeps the views that follow its scroll in place. */
    public void setupContent() {
        // listView must already be set when this is called, or this line throws
        // NullPointerException.
        listView.adapter.update(false);
        listView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                updateTranslation();
            }
        });
        updateTranslation();
    }

    /** The action bar's height: where the page's header sits below the top. */
    public float getHeaderOffset() {
        return actionBar == null ? 0 : org.telegram.messenger.AndroidUtilities.dp(56);
    }

    public void updateTranslation() {
        if (actionBar != null) {
            // Resets the list's translation to 0 only while an action bar exists; without one, the
            // translation is left as it is.
            listView.setTranslationY(0);
        }
    }
}
