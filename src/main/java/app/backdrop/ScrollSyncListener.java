/*
 * On every scroll callback, copies footerTranslation from ChatScreenState onto the view's
 * translationY, invalidating only when the value differs. EdgeFadeDrawer sets that value while
 * drawing.
 */
package app.backdrop;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the anchor view's translation in sync while the list scrolls. */
public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final ChatScreenState owner;
    public final BannerAdListener2 view;

    public ScrollSyncListener(ChatScreenState owner, BannerAdListener2 view) {
        this.owner = owner;
        this.view = view;
    }

    @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
        if (view.getTranslationY() != owner.footerTranslation) {
            view.setTranslationY(owner.footerTranslation);
            view.invalidate();
        }
    }
}
