/*
 * Refreshes a tab view's colours: kind 0 hands a kind 1 copy of itself to
 * AndroidUtilities.runOnUIThread, and any other kind calls updateTabColors directly.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.AndroidUtilities;

public final class RepostRunnable implements Runnable {
  public final int mode;

  public final SegmentedTabView target;

  public RepostRunnable(SegmentedTabView target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    switch(mode) {
      case 0: 
        AndroidUtilities.runOnUIThread(new RepostRunnable(target, 1));
        break;
      default: 
        target.updateTabColors();
        break;
    }
  }
}
