/*
 * Dims a profile avatar with a translucent rounded rectangle while its image receiver reports
 * hasNotThumb. The dimming alpha follows the receiver's current alpha, so it fades in step with
 * the image.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public final class AvatarShadowView extends View {

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final CommunityProfileFragment owner;

	public AvatarShadowView(
        CommunityProfileFragment owner,
        Context context
    ) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws nothing when the owner has no avatar yet or hasNotThumb is false.
		if (CommunityProfileFragment.getAvatarImage(owner) == null || !CommunityProfileFragment.getAvatarImage(owner).getImageReceiver().hasNotThumb()) return;
		paint.setColor(0x55000000);
		// setColor also sets alpha, so the alpha is applied afterwards: a receiver alpha of 0.5
		// gives 0x55 * 0.5 = 42.
		paint.setAlpha((int) (0x55 * CommunityProfileFragment.getAvatarImage(owner).getImageReceiver().getCurrentAlpha()));
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), AndroidUtilities.dp(20), AndroidUtilities.dp(20), paint);
	}
}
