package org.telegram.ui.community;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.ui.Components.EditTextBoldCursor;

/**
 * Frame holding a search text field, assigned after construction.
 */
public class CommunitySearchContainer extends FrameLayout {
	public EditTextBoldCursor textView;
	// 0: hidden, 1: shown (the page's search).
	public float progress;

	public CommunitySearchContainer(Context context) {
		super(context);
	}

	public void setVisible(boolean visible, boolean animated) {
		progress = visible ? 1f : 0f;
		setVisibility(visible ? VISIBLE : GONE);
	}
}
