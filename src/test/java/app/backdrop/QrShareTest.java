package app.backdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrShareTest {

    /**
     * Throws if no code is found, so a failed render fails the test instead of returning null.
     */
    static String read(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void shareCardShowsTheQrOfTheUsersLink() throws Exception {
        int account = 7;
        ServerStandIn.getInstance(account).load(new File(QrShareTest.class.getResource("/server-example.json").toURI()));
        UserConfig.getInstance(account).setCurrentUser(1, "1000");
        MessagesController controller = MessagesController.getInstance(account);
        // The signed-in user reaches the client with the server's answers, as it does on a start.
        controller.putUser(ServerStandIn.getInstance(account).users.get(ServerStandIn.getInstance(account).selfId));
        TLRPC.User me = controller.getUser((long) UserConfig.getInstance(account).getClientUserId());
        assertNotNull(me.username);
        // The link the program opens a user by (HandleIntentActivity's resolve link).
        String link = "tg://resolve?domain=" + me.username;

        // The size 480 matches the size the code is drawn at below.
        QrGrid grid = QrParticles.buildQrData(link, 480, ErrorCorrectionLevel.M, 0.5f, null);
        assertNotNull(grid);
        QrParticles particles = new QrParticles();
        // SRC_IN with black paints every particle black. Against the white card this gives the
        // reader full contrast.
        particles.colorFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        particles.setQrData(grid);
        // A 600 px card with the code drawn at 60,60 and 480 px wide leaves a 60 px white border
        // on every side.
        Bitmap card = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        // The reveal runs on the clock for about 380 ms; frames are drawn until it completes.
        for (int frame = 0; frame < 200 && particles.progress < 1f; frame++) {
            card.eraseColor(Color.WHITE);
            particles.draw(canvas, 60, 60, 480);
            Thread.sleep(10);
        }
        // One last frame drawn after progress reaches 1 shows the complete code.
        card.eraseColor(Color.WHITE);
        particles.draw(canvas, 60, 60, 480);
        assertEquals(1f, particles.progress, 0f);
        File png = new File("target/qr-share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(link, read(card));
        // The grid's cells were read back from the rendered code: the three finder corners are filled.
        assertTrue(grid.filled[0] && grid.filled[grid.modules - 1] && grid.filled[(grid.modules - 1) * grid.modules]);
        // Text too long for any QR version gives no grid.
        assertNull(QrParticles.buildQrData(new String(new char[3000]).replace('\0', 'x'), 480, ErrorCorrectionLevel.M, 0.5f, null));
    }
}
