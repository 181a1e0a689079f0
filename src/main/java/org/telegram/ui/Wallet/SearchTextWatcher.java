/*
 * Debounces a search field. On every edit it stores the text in textHolder[0], runs the
 * QueryUpdater, runs and clears any task in pendingTasks[0], and reschedules the SearchTask. The
 * one-element arrays are shared with whoever created the watcher, so these writes are visible
 * there.
 */
package org.telegram.ui.Wallet;

import android.text.Editable;
import android.text.TextWatcher;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.SearchTask;
import org.telegram.ui.Stories.recorder.QueryUpdater;

public final class SearchTextWatcher implements TextWatcher {
	public final QueryUpdater onChange;
	public final String[] textHolder;
	public final Runnable[] pendingTasks;
	public final SearchTask handler;

	@Override // android.text.TextWatcher
	public final void afterTextChanged(Editable editable) {
		String charSequence = editable.toString();
		String[] strArr = this.textHolder;
		strArr[0] = charSequence;
		this.onChange.run();
		Runnable pending = this.pendingTasks[0];
		if (pending != null) {
			pending.run();
			// Clearing the slot makes each pending task run at most once.
			this.pendingTasks[0] = null;
		}
		SearchTask searchTask = this.handler;
		// Cancelling before reposting means the search runs once, 1000 ms after the last edit. For
		// example, three keystrokes 300 ms apart trigger a single search 1000 ms after the third.
		AndroidUtilities.cancelRunOnUIThread(searchTask);
		AndroidUtilities.runDelayedOnUIThread(1000L, searchTask);
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		return;
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		return;
	}

	public SearchTextWatcher(String[] strArr, QueryUpdater queryUpdater, Runnable[] pendingArr, SearchTask searchTask) {
		this.textHolder = strArr;
		this.onChange = queryUpdater;
		this.pendingTasks = pendingArr;
		this.handler = searchTask;
	}
}
