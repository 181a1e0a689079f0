package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ServerFileTest {

    static File exampleServerFile() throws Exception {
        return new File(ServerFileTest.class.getResource("/server-example.json").toURI());
    }

    // The file named by -Dserver.file (the start command's option) is the server the program talks
    // to: a signed-in account's first request loads it, and its dialogs and users reach the client.
    @Test
    public void theServerFileNamedAtStartIsTheServerThatAnswers() throws Exception {
        String before = System.getProperty("server.file");
        // Set before the account's first request, which is when the file is read.
        System.setProperty("server.file", exampleServerFile().getPath());
        // An account of its own, so its first request happens inside this test.
        int account = 7;
        UserConfig.getInstance(account).setCurrentUser(1, "1000");
        MessagesController controller = MessagesController.getInstance(account);
        try {
            Start.await(() -> controller.allDialogs.size() == 3);
        } finally {
            // Puts back the earlier value so later tests in the same JVM see the property
            // unchanged.
            if (before == null) System.clearProperty("server.file"); else System.setProperty("server.file", before);
        }
        assertEquals("Ann", controller.getUser(2L).first_name);
        assertEquals(1, controller.dialogsById.get(2L).unread_count);
    }
}
