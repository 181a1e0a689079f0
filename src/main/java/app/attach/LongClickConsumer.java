/*
 * Consumes every long click on its view, so no further long-press handling runs.
 */
package app.attach;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        int mode = EditorState.mode;
        // Always consumes the long click
        return true;
    }
}
