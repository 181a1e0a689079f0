/*
 * Extends RecyclerView's default item animator so that animation frames also redraw views outside
 * the list. The sheet target differs per animation kind and is fetched through CommunitySheet
 * accessors on the owner's sheet.
 */
package org.telegram.ui.community;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

// Redraws the sheet and container on every frame of an item animation.
public final class InvalidatingItemAnimator extends DefaultItemAnimator {

    public final CommunityPageBase owner;

    public InvalidatingItemAnimator(CommunityPageBase viewContainer) {
        owner = viewContainer;
    }

    @Override
    public final void onMoveAnimationUpdate(RecyclerView.ViewHolder animFrom) {

        // Move frames are the only case that also invalidates the list itself, besides the sheet
        // target and the container.
        CommunitySheet.moveTarget(owner.sheet).invalidate();
        owner.container.invalidate();
        owner.listView.invalidate();
    }

    @Override
    public final void onChangeAnimationUpdate(RecyclerView.ViewHolder animFrom) {

        CommunitySheet.changeTarget(owner.sheet).invalidate();
        owner.container.invalidate();
    }

    @Override
    public final void onAddAnimationUpdate(RecyclerView.ViewHolder animFrom) {

        CommunitySheet.addTarget(owner.sheet).invalidate();
        owner.container.invalidate();
    }

    @Override
    public final void onRemoveAnimationUpdate(RecyclerView.ViewHolder animFrom) {

        CommunitySheet.removeTarget(owner.sheet).invalidate();
        owner.container.invalidate();
    }

    @Override
    public final boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder animFrom) {
        // Returning true makes change animations reuse the same ViewHolder for the old and new
        // content, instead of cross-fading between two holders.
        return true;
    }
}
