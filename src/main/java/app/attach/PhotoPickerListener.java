/*
 * Handles button presses from an attach dialog's photo layout by applying one picked photo to the
 * editor. If the editor's sent field holds a pending row, the photo is set into that row;
 * otherwise it is added as new. The sent field is cleared on every press, and the dialog is
 * dismissed. The other callbacks mostly do nothing or return false.
 */
package app.attach;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.kj;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.ChatAttachAlertPhotoLayout;
import org.telegram.ui.Components.jg;
import org.telegram.ui.Components.lg;

public final class PhotoPickerListener implements jg {

	public final ChatController controller;
	public final lg alert;

	public PhotoPickerListener(ChatController controller,
			lg alert) {
		this.controller = controller;
		this.alert = alert;
	}

	@Override
	public boolean selectItemOnClicking() {
		return false;
	}

	@Override
	public void onCameraOpened() {
	}

	@Override
	public void openAvatarsSearch() {
	}

	@Override
	public void sendAudio(
			ArrayList arrayList, CharSequence caption, boolean notify,
			int scheduleDate, int scheduleRepeatPeriod, long effectId, boolean invertMedia, long monoForumPeer) {
	}

	@Override
	public void onWallpaperSelected(Object arrayList) {
	}

	@Override
	public boolean needEnterComment() {
		return false;
	}

	@Override
	public void doOnIdle(Runnable runnable) {
		// The runnable is handed to the NotificationCenter instance for the controller's current
		// account.
		NotificationCenter.g(this.controller.currentAccount).e(runnable);
	}

	@Override
	public void drawingButtonPressed(int button) {
	}

	@Override
	public void didSelectBot(TLRPC.User user) {
	}

	@Override
	public void didPressedButton(
			int button, boolean arg, boolean notify, int scheduleDate, int scheduleRepeatPeriod,
			long effectId, boolean invertMedia, boolean payStars, long monoForumPeer) {

		ChatAttachAlertPhotoLayout layout =
				this.alert.U;
		final ChatController controller = this.controller;

		// Only buttons 7 and 8 apply the first selected photo.
		if (button == 7 || button == 8) {

			HashMap<Object, Object> photos =
					layout.getSelectedPhotos();
			ArrayList<Object> order =
					layout.getSelectedPhotosOrder();

			// The pending row is read and cleared before the loop, so it is used at most once.
			PageBlockRow payload = ChatController.getEditor(controller).sent;
			ChatController.getEditor(controller).sent = null;

			// Walks photos in selection order and skips entries that are not kj. For example, with
			// order [A, B], where only B is kj, B is applied and the loop stops.
			for (int a = 0; a < order.size(); a ++) {
				Object object = photos.get(order.get(a));
				if (object instanceof kj) {
					if (payload != null) {
						ChatController.getEditor(controller).setPhoto(payload,
								(kj) object);
					} else {
						ChatController.getEditor(controller).addPhoto(
								(kj) object);
					}
					break;
				}
			}
		}

		// Clearing sent for every button means a pending row never outlives the dialog, even when
		// no photo was applied.
		ChatController.getEditor(controller).sent = null;
		this.alert.dismiss(true);
	}
}
