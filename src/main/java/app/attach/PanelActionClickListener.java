/*
 * Maps clicks on editor panel buttons, by kind, to actions on the held controller and on the page
 * that ChatController.getPage returns for it. Most kinds forward to a single page handler. The
 * others send, step the page's undo history, open a picker for the built rich message or an AI
 * compose dialog, or clear a pending insert and show another panel. panel.controller is read on
 * every click, so the listener follows whichever controller the holder has at that moment.
 */
package app.attach;

import android.view.View;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.Components.q_2;

import app.ui.pager.PanelCallback;

public final class PanelActionClickListener implements View.OnClickListener {

    public final int kind;
    public final ControllerHolder panel;

    public PanelActionClickListener(ControllerHolder panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override public final void onClick(View clickedView) {
        switch (kind) {
            case 0: {
                // Editing is finished before refreshPanel, so the refresh sees the page after the
                // edit has ended.
                ChatController.getPage(panel.controller).finishEditing();
                panel.controller.refreshPanel();
                break;
            }
            case 1: {
                ChatController.getPage(panel.controller).handleAddButton(clickedView);
                break;
            }
            case 2: {
                ChatController.getPage(panel.controller).handleFormatButton();
                break;
            }
            case 3: {
                ChatController.getPage(panel.controller).handleMediaButton();
                break;
            }
            case 4: {
                ChatController.getPage(panel.controller).handleLinkButton();
                break;
            }
            case 5: {
                ChatController controller = panel.controller;
                MessageSource source = ChatController.getPage(controller).getMessageSource();
                // Without a message source the click does nothing, and a built message with no
                // blocks also opens no picker.
                if (source != null) {
                    TL_iv.RichMessage richMessage = source.buildMessage();
                    if (!richMessage.blocks.isEmpty()) {
                        q_2 picker = new q_2(panel.controller.getContext(), controller.resourcesProvider);
                        picker.v0(richMessage);
                        // The callback is attached before show(), so it is in place for anything
                        // the picker reports.
                        picker.T = new PanelCallback(source, 1);
                        picker.show();
                    }
                }
                break;
            }
            case 6: {
                panel.controller.send(true, 0, 0, 0L, false);
                break;
            }
            case 7: {
                PageUndoManager pageUndoManager = ChatController.getPage(panel.controller).undoManager;
                // A page without an undo manager ignores undo and redo clicks.
                if (pageUndoManager != null) {
                    pageUndoManager.undo();
                }
                break;
            }
            case 8: {
                PageUndoManager pageUndoManager2 = ChatController.getPage(panel.controller).undoManager;
                if (pageUndoManager2 != null) {
                    pageUndoManager2.redo();
                }
                break;
            }
            case 9: {
                ControllerHolder holder = panel;
                ChatController host = holder.controller;
                int chatId = host.chatId;
                h7 resourcesProvider2 = host.resourcesProvider;
                PanelCallback listener = new PanelCallback(holder, 2);
                AiComposeDialog dialog = new AiComposeDialog(chatId, host.getContext(), listener, resourcesProvider2);
                dialog.show();
                break;
            }
            case 10: {
                ChatController.onMoreClicked(panel.controller);
                break;
            }
            default: {
                // The pending insert is cleared before the panel opens, so the new panel starts
                // without one.
                ChatController.getPage(panel.controller).pendingInsert = null;
                ChatController.showPanel(panel.controller, 90, 0);
                break;
            }
        }
    }
}
