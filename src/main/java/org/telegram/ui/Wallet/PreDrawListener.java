/*
 * Pre-draw hook shared by four wallet views, with the work picked by mode: mode 0 applies a
 * pending list-fragment layout, 1 syncs a footer's visibility and tracks an anchor row, 2 copies
 * card tilt into a sticker layer, and any other mode fits the hidden card between the logo and the
 * bottom panel. Each branch casts target to the type its mode expects and returns true, so the
 * frame still draws.
 */
package org.telegram.ui.Wallet;

import android.view.View;
import android.view.ViewTreeObserver;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.FragmentLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final View target;

    public PreDrawListener(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        switch (mode) {
            case 0:
                FragmentLayout view = (FragmentLayout) target;
                WalletListFragment fragment = (WalletListFragment) view.owner;
                if (fragment.layoutPending) {
                    fragment.updateLayout();
                }
                return true;
            case 1:
                PreDrawFrameLayout plusView = (PreDrawFrameLayout) target;
                WalletListFragment plusFragment = plusView.fragment;
                float top = 0f;
                int height = 0;
                View anchorView = null;
                // The footer is shown only once the list is scrolled to its end
                if (plusFragment.footerView != null && plusFragment.listView != null) {
                    final boolean shouldShow = plusFragment.footerEnabled && !plusFragment.listView.canScrollVertically(1);
                    // Acting only when the wanted state differs from footerShown keeps the fade
                    // from restarting every frame, and the running animation is cancelled so it
                    // cannot undo the new state. Showing fades in over 180 ms; hiding is instant.
                    if (plusFragment.footerShown != shouldShow) {
                        plusFragment.footerShown = shouldShow;
                        plusFragment.footerView.animate().cancel();
                        if (shouldShow) {
                            plusFragment.footerView.setVisibility(View.VISIBLE);
                            plusFragment.footerView.animate().alpha(1f).setDuration(180L).setInterpolator(EaseInterpolators.EASE_OUT).start();
                        } else {
                            plusFragment.footerView.setAlpha(0f);
                            plusFragment.footerView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (plusFragment.listView != null) {
                    // An anchor row that is not laid out yields null, which leaves top and height
                    // at 0.
                    anchorView = plusFragment.listView.layoutManager.findViewByPosition(plusFragment.anchorPosition);
                }
                if (anchorView != null) {
                    top = anchorView.getY();
                }
                if (anchorView != null) {
                    height = anchorView.getHeight();
                }
                // The cached view, y and height let onAnchorChanged fire only when one of them
                // moves, not on every frame.
                if (anchorView != plusView.anchorView || top != plusView.lastValue || height != plusView.offset) {
                    plusView.anchorView = anchorView;
                    plusView.lastValue = top;
                    plusView.offset = height;
                    plusFragment.onAnchorChanged();
                }
                return true;
            case 2:
                WalletCardView cardView = (WalletCardView) target;
                StickerCardHost stickerCardHost = cardView.cardHost;
                float rotX = stickerCardHost.getCardRotationX();
                float rotY = stickerCardHost.getCardRotationY();
                // The sticker layer is invalidated only when either rotation has changed since the
                // last frame.
                if (rotX != cardView.tiltX || rotY != cardView.tiltY) {
                    cardView.tiltX = rotX;
                    cardView.tiltY = rotY;
                    cardView.stickerLayer.invalidate();
                }
                return true;
            default:
                FragmentLayout view4 = (FragmentLayout) target;
                WalletAddressFragment hiddenCardFragment = (WalletAddressFragment) view4.owner;
                // Scale and center the card in the free space between the logo and the bottom panel
                if (hiddenCardFragment.hiddenCard != null && hiddenCardFragment.bottomPanel != null && hiddenCardFragment.hiddenCard.getHeight() > 0 && hiddenCardFragment.bottomPanel.getHeight() > 0) {
                    float topPadding = hiddenCardFragment.fragmentView.getPaddingTop();
                    if (hiddenCardFragment.logoView.getVisibility() == View.VISIBLE) {
                        float logoTranslationYForCard = hiddenCardFragment.logoView.getY();
                        // This is the bottom of the logo content after scaling about its pivot: y
                        // 100, pivotY 50, contentBottom 200 and scale 0.5 give 100 + 50 + 75 =
                        // 225.
                        float logoVisualBottom = (logoTranslationYForCard + hiddenCardFragment.logoView.getPivotY()) + ((hiddenCardFragment.logoView.getContentBottom() - hiddenCardFragment.logoView.getPivotY()) * hiddenCardFragment.logoView.getScaleY());
                        topPadding = Math.max(topPadding, logoVisualBottom);
                    }
                    // The gap ends at the bottom panel or the padded bottom, whichever is higher
                    // on screen. Example: height 2000, padding 0, panel y 1600 and topPadding 400
                    // give a gap of 1200. The inset is min(dp(12), 300), and with dp(12) = 36 the
                    // available height is 1128, so a 1500 px card scales by 0.752.
                    float gap = Math.max(0f, Math.min((hiddenCardFragment.fragmentView.getHeight() - hiddenCardFragment.fragmentView.getPaddingBottom()), hiddenCardFragment.bottomPanel.getY()) - topPadding);
                    float verticalInset = Math.min(AndroidUtilities.dp(12f), gap / 4f);
                    float availableHeight = Math.max(0f, gap - verticalInset * 2f);
                    // Capped at 1, so the card shrinks to fit but is never enlarged.
                    float scale = Math.min(1f, availableHeight / hiddenCardFragment.hiddenCard.getHeight());
                    hiddenCardFragment.hiddenCard.setPivotX(hiddenCardFragment.hiddenCard.getWidth() / 2f);
                    hiddenCardFragment.hiddenCard.setPivotY(hiddenCardFragment.hiddenCard.getHeight() / 2f);
                    hiddenCardFragment.hiddenCard.setScaleX(scale);
                    hiddenCardFragment.hiddenCard.setScaleY(scale);
                    // With the pivot at the center, the translation puts the card's center at the
                    // gap midpoint; in the example targetTop is 400 + 600 = 1000.
                    float targetTop = topPadding + gap / 2f;
                    hiddenCardFragment.hiddenCard.setTranslationY(targetTop - hiddenCardFragment.hiddenCard.getTop() - hiddenCardFragment.hiddenCard.getHeight() / 2f);
                }
                // Card state keeps updating each frame while an animator exists or progress is
                // below 1.
                if (hiddenCardFragment.cardAnimator != null || hiddenCardFragment.cardProgress < 1f) {
                    hiddenCardFragment.updateCardState();
                }
                return true;
        }
    }
}
