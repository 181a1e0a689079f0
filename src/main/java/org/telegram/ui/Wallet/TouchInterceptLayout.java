/*
 * FrameLayout whose overrides each change behaviour for one kind only, casting target to match.
 * Kind 0 hides and blocks a card's content while CardState.contentHidden is set. Kind 1 tells a
 * SearchHost when the window gains focus. Kind 2 drops all touches while a CaptureHolder has
 * touchDisabled set. Every other combination falls through to the plain FrameLayout behaviour.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import components.CaptureHolder;

public final class TouchInterceptLayout extends FrameLayout {
	public final int kind;
	public final Object target;

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		switch (this.kind) {
			case 2:
				// Returning false reports the event as unhandled, so no child sees it.
				return ((CaptureHolder) this.target).touchDisabled ? false : super.dispatchTouchEvent(motionEvent);
			default:
				return super.dispatchTouchEvent(motionEvent);
		}
	}

	@Override
	public boolean drawChild(Canvas canvas, View view, long j) {
		switch (this.kind) {
			case 0:
				// While hidden, only children whose tag is the very same object as
				// CardState.VISIBLE_TAG are drawn; the check compares references, not equals().
				return ((CardState) this.target).contentHidden && view.getTag() != CardState.VISIBLE_TAG ? false : super.drawChild(canvas, view, j);
			default:
				return super.drawChild(canvas, view, j);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		switch (this.kind) {
			case 0:
				// Intercepting every event while hidden keeps touches away from the children.
				return ((CardState) this.target).contentHidden || super.onInterceptTouchEvent(motionEvent);
			default:
				return super.onInterceptTouchEvent(motionEvent);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean z) {
		switch (this.kind) {
			case 1:
				super.onWindowFocusChanged(z);
				if (z) {
					((SearchHost) this.target).onWindowFocused(true);
					return;
				}
				return;
			default:
				super.onWindowFocusChanged(z);
				return;
		}
	}

	public TouchInterceptLayout(int kind, Context context, Object obj) {
		super(context);
		this.kind = kind;
		this.target = obj;
	}
}
