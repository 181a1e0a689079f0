/*
 * Receives picks from an attach dialog and hands the first picked item to the editor returned by
 * ChatController.getEditor. A local file path takes priority over a document carried by a selected
 * message. After either case, the dialog in alert is dismissed. The listener can also open the
 * system GET_CONTENT chooser for any MIME type through the controller's activity. The photo, URL
 * and music callbacks do nothing.
 */
package app.attach;

import android.content.Intent;

import java.util.ArrayList;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.hi;
import org.telegram.ui.Components.lg;

public final class DocumentPickerListener implements hi {

	public final ChatController controller;
	public final lg alert;

	public DocumentPickerListener(ChatController controller,
			lg alert) {
		this.controller = controller;
		this.alert = alert;
	}

	@Override
	public void didSelectPhotos(
			ArrayList photos,
			boolean notify, int scheduleDate, int scheduleRepeatPeriod, long effectId) {
	}

	@Override
	public void didSendUrl(String url, String mimetype,
			boolean notify, boolean invertMedia,
			int scheduleDate, int scheduleRepeatPeriod, long effectId) {

	}

	@Override
	public void didSelectFiles(
			ArrayList selectedFiles, String caption, ArrayList positions,
			ArrayList msgs, boolean notify, int scheduleDate, int scheduleRepeatPeriod, long effectId, boolean invertMedia, long monoForumPeer) {

		// Only the first entry of either list is used, and the other entries are ignored. When
		// both lists are empty, nothing is added, but the dialog is still closed.
		if (!selectedFiles.isEmpty()) {
			ChatController.getEditor(controller).addFile((String) selectedFiles.get(0));
		} else if (!msgs.isEmpty()) {
			InstantPageView editor = ChatController.getEditor(controller);
			MessageObject message = (MessageObject) msgs.get(0);
			if (message != null && message.getDocument() != null) {
				TLRPC.Document document = message.getDocument();
				TLRPC.Message messageOwner = message.messageOwner;
				// attachPath is passed as null when the message has no messageOwner.
				editor.addDocument(document, messageOwner != null ? messageOwner.attachPath : null);
			}
		}

		// Dismissal runs whether or not anything was added.
		this.alert.dismiss(true);
	}

	@Override
	public void startDocumentSelectActivity() {
		try {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("*/*");
			// Android delivers the result to the activity's onActivityResult with request code 21.
			controller.resourcesTheme.activity.startActivityForResult(intent, 21);
		} catch (Exception e) {
			// Launch failures, such as no app handling the intent, are logged and not rethrown.
			FileLog.e(e);
		}
	}

	@Override
	public void startMusicSelectActivity() {
	}
}
