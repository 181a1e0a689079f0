/*
 * A single Runnable that carries one of several deferred actions, chosen by kind. The fields
 * first, second, third, position and index are reused with different types for each kind. Kinds 0
 * to 4 collapse an edit field's non-empty selection to position when the TextSelectionHelper
 * allows it, raising the owning view's flag around setSelection. Kind 5 handles a messages reply
 * for ViewRequestManager, kinds 6 and 7 forward to static search and link handlers, and kind 8
 * builds a WalletLoader and posts a WalletTask. The default branch, which includes kind 9, loads a
 * bot icon.
 */
package app.attach;

import android.content.Context;
import android.text.style.CharacterStyle;

import java.util.ArrayList;

import org.telegram.advertisement.graph.ViewRequestManager;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Adapters.SearchAdapter;
import org.telegram.ui.Cells.LinkCell;
import org.telegram.ui.Cells.TextSelectionHelper;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.Wallet.CardState;
import org.telegram.ui.Wallet.WalletListener;
import org.telegram.ui.Wallet.WalletLoader;
import org.telegram.ui.Wallet.WalletTask;
import org.telegram.ui.bots.BotIconCallback;
import org.telegram.ui.bots.BotIconLoader;
import org.telegram.ui.web.WebCallback;
import app.host.TaggedWrapper;
import app.ref.ViewRef;

// The kind selects the action to run; the meaning of the shared fields depends on it.
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;
    public final int kind;
    public final int position;

    /**
     * General constructor, with kind supplied by the caller. Kinds 0 to 4 and 6 have no dedicated
     * constructor, so only the casts in run fix their argument types.
     */
    public DeferredTask(int position, Object first, int index, Object second, int kind, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.position = position;
        this.third = third;
        this.index = index;
    }
    /**
     * Fixes kind 9, which run handles in its default branch: first is the user, second the
     * document and third the WebCallback.
     */
    public DeferredTask(int position, TLRPC.User user, TLRPC.Document document, int index, WebCallback callback) {
        this.kind = 9;
        this.position = position;
        this.first = user;
        this.second = document;
        this.index = index;
        this.third = callback;
    }
    /**
     * Fixes kind 5: first is the manager, second the error (null on success) and third the
     * response, which run casts to messages_Messages.
     */
    public DeferredTask(ViewRequestManager manager, TLRPC.TL_error error, TLObject response, int position, int index) {
        this.kind = 5;
        this.first = manager;
        this.second = error;
        this.third = response;
        this.position = position;
        this.index = index;
    }
    /**
     * Fixes kind 7: span goes to second and cell to third, in the order TopicFragment.onLinkAction
     * expects them.
     */
    public DeferredTask(TopicFragment fragment, int position, int index, CharacterStyle span, LinkCell cell) {
        this.kind = 7;
        this.first = fragment;
        this.position = position;
        this.index = index;
        this.second = span;
        this.third = cell;
    }

    /**
     * Fixes kind 8: card state, context and listener fill first, second and third.
     */
    public DeferredTask(CardState cardState, Context context, int position, int index, WalletListener listener) {
        this.kind = 8;
        this.first = cardState;
        this.second = context;
        this.position = position;
        this.index = index;
        this.third = listener;
    }
    @Override
    public final void run() { switch (kind) {
        case 0:
            final DetailsTextWatcher watcher = (DetailsTextWatcher) first;
            final PageEditText editText = (PageEditText) second;
            final TextSelectionHelper textSelectionHelper = (TextSelectionHelper) third;
            final DetailsEditView editView = watcher.editor;
            // Proceeds only when position is within the text and the selection is non-empty. For
            // example, with length 10, selection 2..5 and position 4 it proceeds, while a
            // collapsed cursor at 3 returns.
            if (editText.length() >= position && editText.getSelectionStart() != editText.getSelectionEnd()) {
                // The helper receives the view, block index 0, index and position; the cursor
                // moves only if the helper reports true.
                boolean refreshed = textSelectionHelper.updateSelection(editView, 0, index, position);
                if (refreshed) {
                    // The flag brackets only the setSelection call, so it is false again before
                    // run returns.
                    editView.updating = true;
                    editText.setSelection(position);
                    editView.updating = false;
                }
            }

            break;
        case 1:
            final TaggedWrapper notifyEntityTaskCancel = (TaggedWrapper) first;
            final PageEditText editText2 = (PageEditText) second;
            final TextSelectionHelper textSelectionHelper2 = (TextSelectionHelper) third;
            final AuthorEditCell authorEditCell = (AuthorEditCell) notifyEntityTaskCancel.value;
            if (editText2.length() >= position && editText2.getSelectionStart() != editText2.getSelectionEnd()) {
                // Unlike kind 0, when the helper is already selecting, the cursor moves without
                // asking the helper to update.
                if (textSelectionHelper2.isSelecting()) {
                    authorEditCell.updating = true;
                    editText2.setSelection(position);
                    authorEditCell.updating = false;
                }
                else if (textSelectionHelper2.updateSelection(authorEditCell, 0, index, position)) {
                    authorEditCell.updating = true;
                    editText2.setSelection(position);
                    authorEditCell.updating = false;
                }
            }

            break;
        case 2:
            final ViewRef viewRef = (ViewRef) first;
            final PageEditText editText3 = (PageEditText) second;
            final TextSelectionHelper textSelectionHelper3 = (TextSelectionHelper) third;
            final PageTableView tableView = (PageTableView) viewRef.value;
            if (editText3.length() >= position && editText3.getSelectionStart() != editText3.getSelectionEnd()) {
                boolean refreshed = textSelectionHelper3.updateSelection(tableView, 0, index, position);
                if (refreshed) {
                    // Kind 2 brackets the cursor move with the table's focused flag rather than an
                    // updating flag.
                    tableView.focused = true;
                    editText3.setSelection(position);
                    tableView.focused = false;
                }
            }

            break;
        case 3:
            final BlockTextCallback blockTextCallback = (BlockTextCallback) first;
            final PageEditText editText4 = (PageEditText) second;
            final TextSelectionHelper textSelectionHelper4 = (TextSelectionHelper) third;
            final BlockView blockView = blockTextCallback.blockView;
            if (editText4.length() >= position && editText4.getSelectionStart() != editText4.getSelectionEnd()) {
                if (textSelectionHelper4.isSelecting()) {
                    blockView.updatingText = true;
                    editText4.setSelection(position);
                    blockView.updatingText = false;
                }
                else if (textSelectionHelper4.updateSelection(blockView, 0, index, position)) {
                    blockView.updatingText = true;
                    editText4.setSelection(position);
                    blockView.updatingText = false;
                }
            }

            break;
        case 4:
            final AuthorTextCallback previousCaption = (AuthorTextCallback) first;
            final PageEditText table = (PageEditText) second;
            final TextSelectionHelper text = (TextSelectionHelper) third;
            final BlockView blockViewText = previousCaption.blockView;
            if (table.length() >= position && table.getSelectionStart() != table.getSelectionEnd()) {
                if (text.isSelecting()) {
                    blockViewText.updatingAuthor = true;
                    table.setSelection(position);
                    blockViewText.updatingAuthor = false;
                }
                else if (text.updateSelection(blockViewText, 1, index, position)) {
                    blockViewText.updatingAuthor = true;
                    table.setSelection(position);
                    blockViewText.updatingAuthor = false;
                }
            }

            break;
        case 5:
            final ViewRequestManager sendPollButton = (ViewRequestManager) first;
            final TLRPC.TL_error error = (TLRPC.TL_error) second;
            final TLObject media = (TLObject) third;
            // Only one case stores the first message and increments views: a reply with no error,
            // at least one message, and a request still registered under position in requests.
            // Every other outcome marks the request done.
            if (error == null) {
                TLRPC.messages_Messages res = (TLRPC.messages_Messages)media;
                if (!res.messages.isEmpty()) {
                    if (sendPollButton.requests.indexOfKey(this.position) >= 0) {
                        sendPollButton.messages.put(this.position, res.messages.get(0));
                        sendPollButton.incrementViews(index, position);
                    }
                    else {
                        sendPollButton.markRequestDone(this.position);
                    }
                }
                else {
                    sendPollButton.markRequestDone(this.position);
                }
            }
            else {
                sendPollButton.markRequestDone(this.position);
            }

            break;
        case 6:
            // Kind 6 passes second as a String and third as the result list, with position and
            // index between them.
            SearchAdapter.updateSearchResults((SearchAdapter)first, (String)second, position, (ArrayList)third, index);
            break;
        case 7:
            TopicFragment.onLinkAction((TopicFragment)first, position, index, (CharacterStyle)second, (LinkCell)third);
            break;
        case 8:
            final CardState cardState = (CardState) first;
            final Context context = (Context) second;
            final WalletListener listener = (WalletListener) third;
            // The loader is built here with the application context, then handed to the UI thread
            // inside a WalletTask along with the card state and listener.
            final WalletLoader loader = new WalletLoader(context.getApplicationContext(), position, index, listener);
            AndroidUtilities.runOnUIThread(new WalletTask(cardState, loader, listener, 16));
            break;
        default:
            // The default branch covers kind 9 and any unknown kind. The same document is passed
            // both to the loader and to the BotIconCallback.
            BotIconLoader.loadIcon(position, (TLRPC.User)first, (TLRPC.Document)second, index, new BotIconCallback((WebCallback)third, (TLRPC.Document)second, 0));
            break;
    } }
}
