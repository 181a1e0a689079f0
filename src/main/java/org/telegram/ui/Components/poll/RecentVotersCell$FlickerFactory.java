/*
 * Provides placeholder list rows. of() creates a UItem tagged with this factory and carrying no
 * data, and createView returns a LoadingProgressView of type 16 with a minimum height of dp(48).
 */
package org.telegram.ui.Components.poll;

import android.content.Context;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.LoadingProgressView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class RecentVotersCell$FlickerFactory extends UItem$UItemFactory<LoadingProgressView> {
    static {
        setup(new RecentVotersCell$FlickerFactory());
    }

    public static UItem of() {
        return UItem.ofFactory(RecentVotersCell$FlickerFactory.class);
    }

    /**
     * There is no bindView override here, so rows from this factory receive no per-item data after
     * creation.
     */
    @Override
    public LoadingProgressView createView(Context context, RecyclerListView listView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        LoadingProgressView progressView = new LoadingProgressView(context, null);
        progressView.setViewType(16);
        progressView.setMinimumHeight(AndroidUtilities.dp(48.0F));
        return progressView;
    }
}
