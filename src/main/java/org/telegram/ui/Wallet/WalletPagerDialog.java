/*
 * A popup that holds pages in a BottomSheetPager inside a TransactionDimLayout, with an optional
 * footer pinned to the bottom. Pages come from the constructor or addPage. The adapter is created
 * on the first show(), and addPage after that rebuilds the pager and its tabs. Swipe-to-dismiss
 * and swipe-back are allowed only on the first page, and the back key steps back one page before
 * it closes the dialog.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.BottomSheetPager;
import org.telegram.ui.Components.PagesAdapter;
import uikit.LayoutHelper;

/**
 * A dialog that shows one or more pages of content.
 *
 * @see ContentSheet
 */
public final class WalletPagerDialog extends ActionBarPopupWindow {
    public final BottomSheetPager pager;
    /**
     * Typed Object because it holds plain Views from the constructor as well as ContentSheets from
     * addPage.
     */
    public final ArrayList<Object> pages = new ArrayList<>();
    /**
     * Set by the first show(). It stops a second adapter from being created and tells addPage
     * whether the pager needs a rebuild.
     */
    public boolean adapterSet;
    /**
     * Null until setNavBarColor is called. show() applies it as the overlay navigation bar color
     * only when it is set.
     */
    public Integer navBarColor;
    public FrameLayout footerView;

    public WalletPagerDialog(Context context, ResourcesProvider resourcesProvider, View... pages) {
        super(context, resourcesProvider, true, false);

        List<View> pagesList = Arrays.asList(pages);
        if (pagesList != null) {
            this.pages.addAll(pagesList);
        }

        ViewGroup view = containerView = new TransactionDimLayout(this, context);

        this.pager = new BottomSheetPager(8, context, this);
        int pad = backgroundPaddingLeft;
        // The bottom padding leaves room for the navigation bar. setFooter later sets it back to
        // 0.
        this.pager.setPadding(pad, 0, pad, AndroidUtilities.navigationBarHeight);
        view.addView(this.pager, LayoutHelper.createFrameGravity(-1, -1, Gravity.FILL));
    }

    public void addPage(ContentSheet page) {
        pages.add(page);
        // Before show() only the list changes. Once the adapter exists, the pages and tabs are
        // rebuilt without animation.
        if (adapterSet) {
            pager.rebuild(false);
            pager.fillTabs(false);
        }
    }

    public void setNavBarColor(int color) {
        navBarColor = color;
        setBackgroundColor(color);
        fixNavigationBar(color);
        ((TransactionDimLayout) containerView).invalidate();
    }

    public void setFooter(LinearLayout layout) {
        // The footer container is created once. Later calls replace its content instead of adding
        // another frame.
        if (footerView == null) {
            footerView = new FrameLayout(getContext());
            footerView.setClipChildren(false);
            footerView.setClipToPadding(false);
            containerView.addView(footerView, LayoutHelper.createFrameGravity(-1, -2, Gravity.BOTTOM));
        } else {
            footerView.removeAllViews();
        }

        footerView.addView(layout, LayoutHelper.createFrameGravity(-1, -2, Gravity.BOTTOM));
        // When a footer is present, the pager drops its bottom navigation-bar padding.
        pager.setPadding(backgroundPaddingLeft, 0, backgroundPaddingLeft, 0);
        ((TransactionDimLayout) containerView).requestLayout();
    }

    @Override
    public boolean canDismissWithSwipe() {
        return pager.getCurrentPosition() == 0;
    }

    @Override
    public boolean canSwipeToBack(MotionEvent ev) {
        return pager.getCurrentPosition() == 0;
    }

    @Override
    public void onBackPressed() {
        // On a later page, the keyboard is hidden for each loaded page, skipping null slots, and
        // the pager then moves back one position.
        if (pager.getCurrentPosition() > 0) {
            View[] pages = pager.getViewPages();
            for (int i = 0; i < pages.length; i++) {
                View page = pages[i];
                if (page == null) continue;
                AndroidUtilities.hideKeyboard(page);
            }
            pager.scrollToPosition(pager.getCurrentPosition() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        // The adapter is built only once, however many times show() is called.
        if (!adapterSet) {
            adapterSet = true;

            final PagesAdapter adapter = new PagesAdapter(this, 4);
            pager.setAdapter(adapter);
        }

        super.show();

        // The navigation bar color is applied after super.show(), once the window is showing.
        if (navBarColor != null) {
            setOverlayNavBarColor(navBarColor);
        }
    }
}
