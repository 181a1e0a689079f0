/*
 * Provides one shared Comparator that orders DialogsSearchAdapter.DialogSearchResult objects by
 * delegating to AccountControllers.compareDialogSearchResults. The private constructor keeps
 * INSTANCE as the only instance.
 */
package org.telegram.messenger;

import org.telegram.ui.Adapters.DialogsSearchAdapter;

public final class DialogSearchComparator implements java.util.Comparator {

    public static final DialogSearchComparator INSTANCE = new DialogSearchComparator();

    private DialogSearchComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Passing anything other than a DialogSearchResult throws ClassCastException at these
        // casts.
        return AccountControllers.compareDialogSearchResults(
                (DialogsSearchAdapter.DialogSearchResult) o1,
                (DialogsSearchAdapter.DialogSearchResult) o2
        );
    }
}
