/*
 * Handles span changes in one of two ways, chosen by mode. Mode 0 copies the primary input's text
 * and spans into the item's block, and any other mode syncs the secondary text. Both then tell the
 * page through the callback that a block changed.
 */
package app.attach;

import org.telegram.ui.ActionBar.h2_2;
import org.telegram.ui.Components.xt;

/**
 * Relays rich-text span changes inside a {@link BlockView}'s input back to its
 * {@link BlockItem} and notifies the owning {@link InstantPageView}.
 */
public final class SpanChangeListener implements xt {

    public final int mode;
    public final BlockView owner;

    public SpanChangeListener(BlockView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public final h2_2 getFragment() {
        // Both branches return null, so no fragment is ever supplied.
        return switch (mode) {
            case 0 -> null;
            default -> null;
        };
    }

    @Override public final void onSpansChanged() {
        switch (mode) {
            case 0: {
                BlockView block = this.owner;
                // Mode 0 does nothing while ignoreSpanChanges is set or no item is bound.
                if (!block.ignoreSpanChanges) {
                    if (block.item != null) {
                        block.syncText();
                        // syncText runs first, and then the spans of the current editor text are
                        // written into the block.
                        BlockView.writeSpans(block.item.block, block.editText.getText());
                        EditorCallbacks callback2 = block.callback;
                        if (callback2 != null) {
                            InstantPageView.onBlockChanged(((EditorAdapter)callback2).page);
                        }
                    }
                }
                break;
            }
            default: {
                BlockView view = this.owner;
                // This branch does not check ignoreSpanChanges.
                if (view.item != null) {
                    view.syncSecondaryText();
                    EditorCallbacks callback = view.callback;
                    if (callback != null) {
                        InstantPageView.onBlockChanged(((EditorAdapter)callback).page);
                    }
                }
                break;
            }
        }
    }
}
