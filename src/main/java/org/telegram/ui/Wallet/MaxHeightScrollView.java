/*
 * A ScrollView whose height is capped at a dp limit, so its content scrolls once it outgrows the
 * cap.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.widget.ScrollView;

import org.telegram.messenger.AndroidUtilities;

public final class MaxHeightScrollView extends ScrollView {
    public final int maxHeightDp;

    public MaxHeightScrollView(
            Context context,
            int maxHeightDp
    ) {
        super(context);
        this.maxHeightDp = maxHeightDp;
    }

    @Override
    public final void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        // AT_MOST lets shorter content stay short: a 900 px parent and a 300 dp cap at density 2
        // allow at most 600 px.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        Math.min(
                                MeasureSpec.getSize(heightMeasureSpec),
                                AndroidUtilities.dp(maxHeightDp)
                        ),
                        MeasureSpec.AT_MOST
                )
        );
    }
}
