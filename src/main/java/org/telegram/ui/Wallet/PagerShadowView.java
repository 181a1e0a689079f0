/*
 * Paints the page-background colour behind each visible page of the sheet's SwipeablePager,
 * drawing in this view's own coordinates. It converts the pager's window position into this view's
 * space and clips to the pager's width minus the first page's horizontal padding. For every
 * visible page it then replays the page's offset and transform matrix, so the filled rectangle
 * follows the page while it slides or animates.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.SwipeablePager;

public final class PagerShadowView extends View {
	public final WalletBottomSheet pager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused for getLocationInWindow so onDraw allocates no arrays.
	 */
	public final int[] pagerLocation = new int[2];
	public final int[] viewLocation = new int[2];


	public PagerShadowView(WalletBottomSheet walletBottomSheet, Context context) {
		super(context);
		this.pager = walletBottomSheet;
	}


	@Override
	public final void onDraw(Canvas canvas) {
		WalletBottomSheet walletBottomSheet = this.pager;
		this.paint.setColor(walletBottomSheet.getThemedColor(Theme.key_pageBackground));
		SwipeablePager swipeablePager = (SwipeablePager) walletBottomSheet.fragmentContainer;
		swipeablePager.getLocationInWindow(this.pagerLocation);
		getLocationInWindow(this.viewLocation);
		// Pager's left edge in this view's space, e.g. a pager at window x 40 and this view at x
		// 10 gives 30.
		float pagerLeftInView = pagerLocation[0] - viewLocation[0];
		View[] viewPages = swipeablePager.getViewPages();
		View firstPage = viewPages[0];
		// Padding is read from the first page slot only, and is zero when that slot is empty.
		int paddingLeft = firstPage != null ? firstPage.getPaddingLeft() : 0;
		int paddingRight = firstPage != null ? firstPage.getPaddingRight() : 0;
		canvas.save();
		canvas.clipRect(pagerLeftInView + paddingLeft, 0.0f, (pagerLeftInView + ((View) swipeablePager).getWidth()) - paddingRight, getHeight());
		for (View page : ((SwipeablePager) walletBottomSheet.fragmentContainer).getViewPages()) {
			if (page == null || page.getVisibility() != View.VISIBLE) {
				continue;
			}
			canvas.save();
			canvas.translate(
					(float) (pagerLocation[0] - viewLocation[0]) + page.getLeft(),
					(float) (pagerLocation[1] - viewLocation[1]) + page.getTop()
			);
			// Applies the page's translation, scale and rotation, so the rectangle sits where the
			// page is drawn.
			canvas.concat(page.getMatrix());
			Canvas pageCanvas = canvas;
			float left = (float) page.getPaddingLeft();
			float right = (float) (page.getWidth() - page.getPaddingRight());
			int top = 0;
			int measuredHeight = page.getHeight();
			Paint paint = this.paint;
			// Extends 100dp below the page's height, so the fill continues past the page's bottom
			// edge.
			pageCanvas.drawRect(left, top, right, (float) (measuredHeight + AndroidUtilities.dp(100.0f)), paint);
			canvas.restore();
		}
		// Balances the outer save that holds the pager clip.
		canvas.restore();
	}
}
