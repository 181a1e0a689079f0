/*
 * Serves a SearchHost fragment in two roles. As a search delegate it rebuilds host.users from
 * fresh results and refreshes the list. As an action bar callback it starts the system
 * application-details screen for this package.
 */
package org.telegram.ui.Wallet;

import android.content.Intent;
import android.net.Uri;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.SearchDelegate;
import org.telegram.ui.Adapters.SearchResult;
import org.telegram.ui.Components.UItemListView;

// Filters search results down to allowed users and opens the app's system settings page.
public final class UserFilterCallback implements SearchDelegate, ActionBarCallback {
	public final SearchHost host;

	public UserFilterCallback(SearchHost hostFragment) {
		this.host = hostFragment;
	}

	@Override // org.telegram.ui.Adapters.SearchDelegate
	public void onSearchResults(ArrayList arrayList, LongSparseArray longSparseArray) {
		SearchHost hostFragment = this.host;
		ArrayList arrayList2 = hostFragment.users;
		// While the host sets ignoreSearchResults, the current user list is kept untouched rather
		// than cleared.
		if (hostFragment.ignoreSearchResults) {
			return;
		}
		// Clearing first makes new results replace earlier ones, so an empty result set leaves the
		// host with no users.
		arrayList2.clear();
		Iterator it = arrayList.iterator();
		while (it.hasNext()) {
			SearchResult result = (SearchResult) it.next();
			Object obj = result.object;
			// Results that are not users, and users rejected by SearchHost.isAllowed, are skipped.
			if (obj instanceof TLRPC.User) {
				TLRPC.User user = (TLRPC.User) obj;
				if (SearchHost.isAllowed(user)) {
					arrayList2.add((TLRPC.User) result.object);
				}
			}
		}
		UItemListView recyclerListView = hostFragment.listView;
		// If the list view does not exist yet, only the data is updated.
		if (recyclerListView != null) {
			recyclerListView.adapter.update(true);
		}
	}

	@Override // org.telegram.ui.ActionBar.ActionBarCallback
	public void onClick(ActionBarDialog dialog, int id) {
		// The dialog and id are not read, so every click opens the same settings screen.
		BaseFragment fragment = this.host;
		try {
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			// The package: URI selects this app's own details page.
			intent.setData(Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName()));
			fragment.getParentActivity().startActivity(intent);
		} catch (Exception e) {
			// Any exception, such as ActivityNotFoundException when nothing handles the intent, is
			// logged instead of thrown.
			FileLog.e(e);
		}
	}
}
