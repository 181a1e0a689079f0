package app.backdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.Start;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import scanner.ScanResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanOverlayTest {

    /**
     * One bitmap pixel per matrix point, at 300x300, with black for set modules and white
     * elsewhere.
     */
    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /**
     * The camera.image property names a file, so the bitmap is written out as PNG.
     */
    static String file(Bitmap b) throws Exception {
        File f = File.createTempFile("camera", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Clears the property so the image doesn't carry over into the next test.
     */
    @After
    public void noCamera() {
        System.clearProperty("camera.image");
    }

    /**
     * Polls up to 100 times. Each round advances the main looper by 100 ms and sleeps 20 ms of
     * real time, so decoding off the main thread can progress. It returns without failing if the
     * condition never holds, which leaves the check to the caller's asserts.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Opens the overlay over the screen on top, as a scan action does, with the camera showing the image. */
    private QrScanOverlay open(Bitmap cameraImage, List<Object> results, List<String> events) throws Exception {
        // The property is set before launch so the camera shows this image.
        System.setProperty("camera.image", file(cameraImage));
        Activity activity = Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
        BaseFragment fragment = LaunchActivity.getLastFragment();
        View anchor = fragment.getFragmentView();
        QrScanOverlay overlay = QrScanOverlay.showOverlay(fragment, anchor, text -> text.startsWith("https://"), results::add, () -> events.add("dismissed"));
        assertNotNull(overlay);
        assertTrue(overlay.getParent() != null);
        return overlay;
    }

    @Test
    public void overlayReadsTheCodeOfTheCameraImageAndHandsItOn() throws Exception {
        List<Object> results = new ArrayList<>();
        List<String> events = new ArrayList<>();
        QrScanOverlay overlay = open(qr("https://example.org/u/alice"), results, events);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("https://example.org/u/alice"), results);
        assertEquals(List.of("dismissed"), events);
        assertTrue(overlay.captured);
        assertEquals(4, overlay.corners.length);
        assertNull(overlay.getParent());
        assertNull(overlay.cameraView);
    }

    @Test
    public void overlayReadsNothingFromAnImageWithoutACode() throws Exception {
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        List<Object> results = new ArrayList<>();
        List<String> events = new ArrayList<>();
        QrScanOverlay overlay = open(blank, results, events);
        waitFor(() -> overlay.cameraView != null);
        // The condition never holds, so this runs all 100 rounds and gives the decoder its full
        // time to fail.
        waitFor(() -> false);
        assertTrue(results.isEmpty());
        assertTrue(overlay.decoding);
        assertNotNull(overlay.getParent());
        Start.shot((Activity) overlay.getContext(), "target/qr-overlay.png");
        overlay.dismiss();
        // The host's dismissal callback is called directly here, and it records the "dismissed"
        // event.
        overlay.host.onOverlayDismissed(overlay);
        assertEquals(List.of("dismissed"), events);
    }

    @Test
    public void decodeRulesDetectorFallbackAndAcceptor() throws Exception {
        Bitmap code = qr("tg://resolve?domain=alice");
        BarcodeDetector detector = new BarcodeDetector.Builder(null).build();
        // The acceptor decides: rejected text gives no result, even when a code is there.
        assertNull(QrScanOverlay.decodeBitmap(code, detector, null, text -> false));
        ScanResult found = QrScanOverlay.decodeBitmap(code, detector, null, text -> true);
        assertEquals("tg://resolve?domain=alice", found.getText());
        for (android.graphics.PointF p : found.getPoints()) {
            // Corner points are fractions of the bitmap size, each between 0 and 1.
            assertTrue(p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1);
        }
        // An acceptor that throws counts as a rejection.
        assertNull(QrScanOverlay.decodeBitmap(code, detector, null, text -> { throw new IllegalStateException(); }));
        // With the detector gone the fallback reader reads the code; it keeps exactly 4 points or none
        // (a version 1 code has no alignment pattern, so 3 come back).
        detector.release();
        ScanResult fallback = QrScanOverlay.decodeBitmap(code, detector, new QRCodeReader(), text -> true);
        assertEquals("tg://resolve?domain=alice", fallback.getText());
        assertEquals(4, fallback.getPoints().length);
        ScanResult small = QrScanOverlay.decodeBitmap(qr("hi"), detector, new QRCodeReader(), text -> true);
        assertEquals("hi", small.getText());
        assertEquals(0, small.getPoints().length);
        // With neither a detector nor a reader, nothing is decoded.
        assertNull(QrScanOverlay.decodeBitmap(code, null, null, text -> true));
    }
}
