/*
 * Runnable posted for a BlockView that does one of two jobs, chosen by kind. Kind 0 runs the
 * view's pending update; any other kind starts syntax highlighting of a preformatted block.
 * Highlighting goes ahead only when the row is a preformatted block with a language and its
 * current text differs from owner.highlightedText. Each start bumps highlightRequestId and hands
 * the new id, the row and the text to a HighlightCallback.
 */
package app.attach;

import android.text.SpannableString;
import android.text.TextUtils;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_iv;

import app.highlight.CodeHighlighter;
import app.highlight.Highlighters;

public final class CodeHighlightTask implements Runnable {
    public final BlockView owner;
    public final int kind;

    public CodeHighlightTask(BlockView owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() { switch (kind) {
        case 0:
            (owner).runPendingUpdate();
            break;
        default:
            final BlockView owner = this.owner;
            // The pending handle is cleared on every path through this branch, including the early
            // exits below.
            owner.pendingHighlight = null;
            final PageBlockRow m = owner.row;
            if (m != null) {
                final TL_iv.PageBlock block = m.block;
                if (block instanceof TL_iv.pageBlockPreformatted && !TextUtils.isEmpty(((TL_iv.pageBlockPreformatted) block).language)) {
                    final String string = owner.editText.getText().toString();
                    // If the text is unchanged, no work is done; retyping identical code leaves
                    // highlightedText equal, so nothing is requested.
                    if (!string.equals(owner.highlightedText)) {
                        final String language = ((TL_iv.pageBlockPreformatted) owner.row.block).language;
                        owner.highlightRequestId = ++owner.highlightRequestId;
                        final HighlightCallback callback = new HighlightCallback(owner, owner.highlightRequestId, owner.row, string, 0);
                        final CodeHighlighter highlighter = Highlighters.instance;
                        final SpannableString text = new SpannableString(string);
                        final String languageId = CodeHighlighter.resolveLanguage(language);
                        // When the language does not resolve or the text is empty, the highlighter
                        // is bypassed and the plain text is posted straight to the callback on the
                        // UI thread.
                        if (languageId.isEmpty() || text.length() == 0) {
                            AndroidUtilities.runOnUIThread(new ResultTask(callback, text, 4));
                            break;
                        }
                        // Otherwise the highlighter receives the text and resolved language id,
                        // and FieldDelegate wraps the span target together with the callback.
                        Highlighters.instance.highlight(text.toString(), languageId, new FieldDelegate(text, callback, 3));
                        break;
                    }
                }
            }
            break;
    } }
}
