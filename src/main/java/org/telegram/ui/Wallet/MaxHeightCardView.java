/*
 * Measures a sticker card with unbounded height and, when the result exceeds the fragment's
 * maxHeight, measures again with a narrower exact width. Setting a sticker style also refreshes
 * the fragment and forwards the style data to it.
 */
package org.telegram.ui.Wallet;

import android.content.Context;

public final class MaxHeightCardView extends StickerCardHost {

    public final WalletListFragment limits;

    public MaxHeightCardView(WalletListFragment layout, Context context) {
        super(context);
        limits = layout;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED height lets the content report its natural height; the limit is then
        // enforced by narrowing the width instead.
        int contentSpec = MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
        );

        super.onMeasure(widthMeasureSpec, contentSpec);

        // Scale the width down so that the measured height fits within the limit
        if (limits.maxHeight > 0
                && getMeasuredHeight() > limits.maxHeight) {

            int chromeWidth = getPaddingLeft() + getPaddingRight();
            int chromeHeight = getPaddingTop() + getPaddingBottom();

            float videoHeight = Math.max(0, limits.maxHeight - chromeHeight);
            float currentVideoHeight = Math.max(1, getMeasuredHeight() - chromeHeight);
            // Example: vertical and horizontal padding of 16 each, maxHeight 216 and a measured
            // 416x416 give 200 / 400 = 0.5, so the width becomes 16 + 400 * 0.5 = 216. The max(1,
            // ...) avoids division by zero, and max(0, ...) keeps the factor non-negative when
            // padding exceeds the limit.
            float widthK = videoHeight / currentVideoHeight;

            int scaledWidth = chromeWidth
                    + (int) ((getMeasuredWidth() - chromeWidth) * widthK);

            int newWidthSpec = MeasureSpec.makeMeasureSpec(
                    scaledWidth,
                    MeasureSpec.EXACTLY
            );

            super.onMeasure(newWidthSpec, contentSpec);
        }
    }

    @Override
    public final void setStickerStyle(float[] data) {
        super.setStickerStyle(data);
        limits.refresh(limits.target);
        limits.applyStickerStyle(data);
    }

}
