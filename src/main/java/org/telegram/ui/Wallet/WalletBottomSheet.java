/*
 * A wallet sheet whose behaviour depends on whether its fragment container is a swipeable pager.
 * In pager mode the sheet cannot be swiped away, loses its background and padding on show, and
 * gets a shadow view that is created once and kept in a shared cache array. In other cases it acts
 * like the base sheet.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import layout.LayoutHelper;

import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.SwipeablePager;

public final class WalletBottomSheet extends WalletSheet {
    public final ViewGroup fragmentContainer;
    public final View[] cachedViews;
    public final Context appContext;

    public WalletBottomSheet(Context context, ViewGroup container, ResourcesProvider resourcesProvider, ViewGroup fragmentContainer, View[] cachedViews, Context appContext) {
        super(context, container, resourcesProvider);
        this.fragmentContainer = fragmentContainer;
        this.cachedViews = cachedViews;
        this.appContext = appContext;
    }

    @Override
    public final void onOffsetChanged(float offset) {
        super.onOffsetChanged(offset);
        if (fragmentContainer instanceof SwipeablePager) {
            // The shadow's top edge follows the current offset, so it moves with the sheet as it
            // slides.
            shadowDrawable.setBounds(0, (int) offset, containerView.getWidth(), containerView.getHeight());
        }
    }

    @Override
    public final boolean canDismissWithSwipe() {
        return !(fragmentContainer instanceof SwipeablePager);
    }

    @Override
    public final int getNavigationBarColor() {
        return getThemedColor(Theme.ThemeColors);
    }

    @Override
    public final void show() {
        super.show();
        if (fragmentContainer instanceof SwipeablePager) {
            // After the first show, slot 0 already holds the shadow, so later shows reuse it
            // rather than adding a second one; inserting at index 0 draws it behind the other
            // children.
            if (cachedViews[0] == null) {
                PagerShadowView shadow = new PagerShadowView(this, appContext);
                cachedViews[0] = shadow;
                containerView.addView(shadow, 0, LayoutHelper.createFrame(-1, 50, 80));
            }
            containerView.setBackground(null);
            containerView.setPadding(0, 0, 0, 0);
            innerContainer.setPadding(0, 0, 0, 0);
        }
    }
}
