/*
 * Menu-item listener that closes the host's dialog when an item is chosen: kind 0 only dismisses
 * it, and every other kind calls host.confirm() first and then dismisses.
 */
package app.attach;

import org.telegram.ui.ActionBar.q1;
import org.telegram.ui.ActionBar.t1;

public final class DismissActionListener implements q1 {

    public final int kind;
    public final ChatController host;

    public DismissActionListener(ChatController host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override public final void e(t1 item, int index) {
        switch (kind) {
            default: {
                ChatController controller = host;
                controller.confirm();
                controller.dialog.dismiss();
                break;
            }
            case 0: {
                host.dialog.dismiss();
            }
        }
    }
}
