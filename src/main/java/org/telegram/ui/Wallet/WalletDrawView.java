/*
 * View that draws nothing of its own and hands each onDraw canvas to
 * WalletCardView.drawCardEffects, together with the card view it was built for.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class WalletDrawView extends View {
	public final WalletCardView cardView;

	@Override
	public final void onDraw(Canvas canvas) {
		WalletCardView.drawCardEffects(this.cardView, canvas);
	}

	public WalletDrawView(WalletCardView walletCardView, Context context) {
		super(context);
		this.cardView = walletCardView;
	}
}
