package org.telegram.ui.community;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.ui.Components.EditTextBoldCursor;

/**
 * Frame holding a search text field, assigned after construction. While it shows, the page's
 * search results (results) stand in place of the page's list (list).
 */
public class CommunitySearchContainer extends FrameLayout {
	public EditTextBoldCursor textView;
	public android.view.View list, results;
	// 0: hidden, 1: shown (the page's search).
	public float progress;

	public CommunitySearchContainer(Context context) {
		super(context);
	}

	public void setVisible(boolean visible, boolean animated) {
		progress = visible ? 1f : 0f;
		setVisibility(visible ? VISIBLE : GONE);
		if (list != null) {
			list.setVisibility(visible ? GONE : VISIBLE);
			results.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
