/*
 * Animated text view that reports its width from the text drawable, and a baseline matched to
 * where the text is drawn.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.AnimatedTextView;

// Measures with the screen width as the limit, then resolves the width from the drawn text.
public final class WalletBalanceView extends AnimatedTextView {
  @Override
  public final int getBaseline() {
    // Centres the drawable vertically and adds the negated font ascent: height 100, drawable
    // height 40 and ascent -32 give 30 + 32 = 62.
    return Math.round((getHeight() - getDrawable().getHeight()) / 2f) - getPaint().getFontMetricsInt().ascent;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MIN_VALUE is MeasureSpec.AT_MOST, letting the superclass lay out text up to the
    // screen width.
    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(AndroidUtilities.displaySize.x, Integer.MIN_VALUE);
    super.onMeasure(makeMeasureSpec, heightMeasureSpec);
    int currentWidth = (int) Math.ceil(getDrawable().getCurrentWidth());
    // resolveSize keeps the text width unless the parent's spec forbids it.
    int widthMeasureSpec1 = View.resolveSize(currentWidth, widthMeasureSpec);
    setMeasuredDimension(widthMeasureSpec1, getMeasuredHeight());
  }

  public WalletBalanceView(Context context,boolean animationEnabled,boolean includeFontPadding,boolean ellipsizeLastLine,boolean canvasBufferEnabled,boolean rtlEnabled){
    super(context,animationEnabled,includeFontPadding,ellipsizeLastLine,canvasBufferEnabled,rtlEnabled);
  }
}
