package org.telegram.ui.community;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.ui.Components.EditTextBoldCursor;

/**
 * Frame holding a search text field, assigned after construction.
 */
public class CommunitySearchContainer extends FrameLayout {
	public EditTextBoldCursor textView;

	public CommunitySearchContainer(Context context) {
		super(context);
	}
}
