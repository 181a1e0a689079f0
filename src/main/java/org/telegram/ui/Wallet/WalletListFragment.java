/*
 * Keeps the public state that a wallet list screen's pre-draw hooks read and change. The screen's
 * reactions to layout, anchor and container changes are left to subclasses as abstract methods.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.UItemListView;

/**
 * A wallet list screen as its pre-draw hooks (PreDrawListener, PreDrawFrameLayout) see it: a list
 * with an anchor row, and a footer that shows once the list is scrolled to its end. The screen
 * itself (its other members are named by files left out) is not in the tree; nothing makes one.
 */
public abstract class WalletListFragment extends BaseFragment {
    public boolean layoutPending;
    public UItemListView listView;
    public View footerView;
    public boolean footerEnabled;
    public boolean footerShown;
    public int anchorPosition;

    public abstract void updateLayout();

    public abstract void onAnchorChanged();

    public abstract void onContainerLayout();
}
