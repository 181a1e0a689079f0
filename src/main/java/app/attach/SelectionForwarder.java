/*
 * Acts as both the item and the location selection delegate, passing each callback on to a static
 * ChatController method together with the stored host and listener. From item selection only the
 * documents are passed on, and from location selection only the media.
 */
package app.attach;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.ItemsSelectDelegate;
import org.telegram.ui.Components.LocationSelectDelegate;
import org.telegram.ui.Components.SelectionListener;

/**
 * Routes the item and location selection callbacks to the {@link ChatController}
 * together with the {@link SelectionListener} sink.
 */
public final class SelectionForwarder implements ItemsSelectDelegate, LocationSelectDelegate {
    public final ChatController host;
    public final SelectionListener listener;

    public SelectionForwarder(ChatController host, SelectionListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onItemsSelected(ArrayList documents, CharSequence caption,
                                boolean notify, int scheduleDate, int scheduleRepeatPeriod,
                                long monoForumPeer, boolean forceDocument, long effectId) {
        ChatController.forwardItems(this.host, this.listener, documents);
    }

    @Override
    public void didSelectLocation(TLRPC.MessageMedia messageMedia, int locationType, boolean notify, int scheduleDate, long effectId) {
        // Only the media goes on; the location type, schedule and effect arguments are not
        // forwarded.
        ChatController.forwardLocation(this.host, this.listener, messageMedia);
    }
}
