package app.attach;

import org.telegram.ui.Components.ChatActivityEnterView;
import org.telegram.ui.Components.ChatSpoilerLayer;

/**
 * The chat that owns the spoiler layer drawn over its list, and the rich message editor that grows
 * from its message input (files also call it ArticleView): the editor page and the input it was
 * opened from.
 */
public class ChatController {
    public ChatSpoilerLayer spoilerLayer;
    public InstantPageView editor;
    public ChatActivityEnterView resourcesTheme;

    public static InstantPageView getEditor(ChatController controller) {
        return controller.editor;
    }

    // Row actions of the editor's menus (PageActionRunnable), on the editor page.

    public static void focusRow(ChatController controller, PageBlockRow row) {
        controller.editor.focusRow(row);
    }

    public static void scrollToRow(ChatController controller, PageBlockRow row) {
        controller.editor.scrollToRow(row);
    }

    public static void removeRow(ChatController controller, PageBlockRow row) {
        controller.editor.removeRow(row);
    }

    public static void refreshRow(ChatController controller, PageBlockRow row) {
        controller.editor.refreshRow(row);
    }

    public static void selectRow(ChatController controller, PageBlockRow row) {
        // The flag is set before the refresh so the redraw shows it.
        row.selected = true;
        controller.editor.refreshRow(row);
    }

    public static void expandRow(ChatController controller, PageBlockRow row) {
        controller.editor.setRowExpanded(row, true);
    }

    public static void collapseRow(ChatController controller, PageBlockRow row) {
        controller.editor.setRowExpanded(row, false);
    }

    public static void moveRowUp(ChatController controller, PageBlockRow row) {
        // -1 moves the row one place up, 1 one place down.
        controller.editor.moveRow(row, -1);
    }

    public static void moveRowDown(ChatController controller, PageBlockRow row) {
        controller.editor.moveRow(row, 1);
    }

    /**
     * Shows the row as it is again, no longer selected or marked.
     */
    public static void restoreRow(ChatController controller, PageBlockRow row) {
        // All three marks are cleared before a single refresh.
        row.selected = false;
        row.hovered = false;
        row.highlighted = false;
        controller.editor.refreshRow(row);
    }
}
