/*
 * Global layout listener that, for kind 0, runs a DismissCallback on every layout pass and, for
 * any other kind, repositions a PasteField's popup.
 */
package org.telegram.ui.Wallet;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int kind;
	public final Object target;

	@Override
	public final void onGlobalLayout() {
		switch (kind) {
			case 0:
				((DismissCallback) this.target).run();
				return;
			default:
				PasteField pasteField = (PasteField) this.target;
				PopupWindow popupWindow = pasteField.popupWindow;
				// The popup is updated only while it exists and is showing, so layout passes with
				// no popup do nothing.
				if (popupWindow != null && popupWindow.isShowing()) {
					pasteField.updatePopup();
					return;
				}
				return;
		}
	}

	public PopupLayoutListener(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}
}
