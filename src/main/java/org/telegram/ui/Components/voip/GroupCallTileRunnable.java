/*
 * Deferred call that tells a GroupCallPipContent.Tile its video changed; both branches of the
 * switch call onVideoChanged, so the mode value does not change what runs.
 */
package org.telegram.ui.Components.voip;

public final class GroupCallTileRunnable implements Runnable {
    public final int mode;
    public final GroupCallPipContent.Tile tile;

    public GroupCallTileRunnable(GroupCallPipContent.Tile tile, int mode) {
        this.mode = mode;
        this.tile = tile;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.tile.onVideoChanged();
                return;
            default:
                this.tile.onVideoChanged();
                return;
        }
    }
}
