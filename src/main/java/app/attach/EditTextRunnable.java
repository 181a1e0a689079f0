/*
 * Deferred work for a PageEditText. Kind 0 applies a pending input type once deletions have
 * paused, and any other kind restores the editor's input state after theme animation ends.
 */
package app.attach;

import android.os.SystemClock;

import org.telegram.ui.ActionBar.Theme;

public final class EditTextRunnable implements Runnable {
    public final int kind;
    public final PageEditText editor;

    public EditTextRunnable(PageEditText editor, int pageTypePoll) {
        kind = pageTypePoll;
        this.editor = editor;
    }

    public final void run() {
        switch (kind) {
            case 0:
                PageEditText editText = editor;
                int pending = editText.pendingInputType;
                // A negative pendingInputType means nothing is waiting.
                if (pending < 0) break;
                // Waits until 500 ms after the last deletion: if the deletion was at 1000 and it
                // is now 1200, the runnable reposts itself for 300 ms. Losing focus applies the
                // type at once.
                long delay = editText.lastDeleteTime + 500L - SystemClock.uptimeMillis();
                if (delay <= 0 || !editText.isFocused()) {
                    editText.pendingInputType = -1;
                    editText.setInputType(pending);
                    break;
                } else {
                    editText.postDelayed(this, delay);
                }
                break;
            default:
                // Polls every 100 ms while the theme animates.
                if (Theme.isAnimating()) {
                    editor.postDelayed(this, 100L);
                    break;
                } else {
                    editor.restoreInputState();
                    break;
                }
        }
    }
}
