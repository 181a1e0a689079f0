/*
 * Builds the same loading placeholder as RecentVotersCell$FlickerFactory, a LoadingProgressView of
 * type 16 at least dp(48) high. It does so under its own factory class, so UItem.ofFactory tags
 * its rows with a different class.
 */
package org.telegram.ui.Components.poll;

import android.content.Context;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.LoadingProgressView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;

public class RecentVotersCell$FlickerFactory2 extends UItem$UItemFactory<LoadingProgressView> {
    static {
        setup(new RecentVotersCell$FlickerFactory2());
    }

    public static UItem of() {
        return UItem.ofFactory(RecentVotersCell$FlickerFactory2.class);
    }

    /**
     * The view carries nothing item-specific, since of() sets no fields on the UItem and no
     * bindView is defined.
     */
    @Override
    public LoadingProgressView createView(Context context, RecyclerListView listView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        LoadingProgressView progressView = new LoadingProgressView(context, null);
        progressView.setViewType(16);
        progressView.setMinimumHeight(AndroidUtilities.dp(48.0F));
        return progressView;
    }
}
