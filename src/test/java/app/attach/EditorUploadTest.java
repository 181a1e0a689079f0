/*
 * Sends a picked file through the editor's document picker listener under Robolectric and waits on
 * the row's upload state until the server has made a document for the block. It then checks that
 * the block of an unreadable file is removed once its upload fails.
 */
package app.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.telegram.messenger.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Components.ChatActivityEnterView;
import org.telegram.ui.Components.lg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorUploadTest {

    // A file picked in the editor's document picker is added as a document block and uploaded through
    // ConnectionsManager to the server, which makes a document of its bytes for the block.
    @Test
    public void pickedFileUploadsToTheServer() throws Exception {
        // The test works on account 6, and that account's current user is set first.
        int account = 6;
        UserConfig.getInstance(account).setCurrentUser(1, "1000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatController controller = new ChatController();
        controller.resourcesTheme = new ChatActivityEnterView(activity);
        controller.editor = new InstantPageView(activity, null, new InstantPageView.Delegate() {
            @Override
            public void onContentChanged() {
            }

            @Override
            public void onHistoryChanged() {
            }
        });
        // The editor uses the same account as the user set above.
        controller.editor.currentAccount = account;
        activity.setContentView(controller.editor);
        controller.editor.setBlocks(new ArrayList<>());

        File file = new File(activity.getCacheDir(), "notes.txt");
        // 700 KiB of bytes counting 0 to 255 over and over, since the cast keeps only the low
        // eight bits.
        byte[] bytes = new byte[700 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ArrayList<Object> files = new ArrayList<>();
        files.add(file.getPath());
        new DocumentPickerListener(controller, new lg(activity, null))
                .didSelectFiles(files, null, null, new ArrayList<>(), true, 0, 0, 0, false, 0);

        InstantPageView page = controller.editor;
        // Row 0 is the starting paragraph, so the picked file's block is row 1.
        PageBlockRow row = page.rows.get(1);
        MediaUploadState state = row.upload;
        // Polls until status 2; after that the document must match the file, with its full size of
        // 716800 bytes, a generic binary mime type, its id in the block and the local path.
        Start.await(() -> state.status == 2);
        TLRPC.Document uploaded = state.document;
        assertEquals(bytes.length, uploaded.size);
        assertEquals("application/octet-stream", uploaded.mime_type);
        assertEquals(uploaded.id, ((TL_iv.pageBlockDocument) row.block).document_id);
        assertEquals(file.getPath(), uploaded.localPath);
        // No upload may still be pending once the document has arrived.
        assertTrue(page.pendingUploads.isEmpty());

        // A file that can't be read fails its upload and its block is taken out of the page.
        page.addFile(new File(activity.getCacheDir(), "missing.bin").getPath());
        MediaUploadState failed = page.rows.get(2).upload;
        Start.await(() -> failed.status == 3);
        // Status 3 ends with the failed row gone, leaving the paragraph and the uploaded document.
        assertEquals(2, page.rows.size());
    }
}
