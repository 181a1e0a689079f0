package app.backdrop;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.qrcode.QRCodeReader;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.camera.CameraView;

import scanner.ScanResult;

/**
 * The steps of a QrScanOverlay, by kind. On the decode thread: 2 makes the detector (the fallback
 * reader when the detector is not operational), 4 reads the next camera frame and retries every
 * 100 ms until a code is found, 1 frees the detector and ends the thread. On the UI thread: 3
 * opens the camera once the overlay has grown to full screen, 5 shows the found code's corners,
 * hands its text to the host and captures, 0 closes the overlay once it has shrunk back.
 */
public final class StepRunnable implements Runnable {
    public static final long RETRY_MS = 100L;

    public final QrScanOverlay overlay;
    public final int kind;
    public final ScanResult result;

    public StepRunnable(QrScanOverlay overlay, int kind) {
        this(overlay, kind, null);
    }

    public StepRunnable(QrScanOverlay overlay, int kind, ScanResult result) {
        this.overlay = overlay;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        QrScanOverlay o = overlay;
        switch (kind) {
            case 0: {
                o.dismiss();
                // The host hears of the dismissal only after the overlay has closed.
                o.host.onOverlayDismissed(o);
                break;
            }
            case 1: {
                if (o.barcodeDetector != null) {
                    o.barcodeDetector.release();
                    o.barcodeDetector = null;
                }
                o.qrReader = null;
                // quitSafely runs the messages already due and drops delayed ones, so a pending
                // retry of step 4 never runs. The detector is released first.
                o.decodeThread.quitSafely();
                break;
            }
            case 2: {
                try {
                    BarcodeDetector detector = new BarcodeDetector.Builder(o.getContext()).setBarcodeFormats(Barcode.QR_CODE).build();
                    o.barcodeDetector = detector;
                    // A detector that is not operational is kept, and the fallback reader is
                    // added; decodeBitmap gets both.
                    if (!detector.isOperational()) {
                        o.qrReader = new QRCodeReader();
                    }
                } catch (Throwable e) {
                    FileLog.e(e);
                    o.qrReader = new QRCodeReader();
                }
                break;
            }
            case 3: {
                // Step 3 can arrive after the overlay has closed, or a second time. The camera is
                // made only once.
                if (o.dismissed || o.captured || o.cameraView != null) {
                    return;
                }
                CameraView cameraView = new CameraView(o.getContext(), false);
                o.cameraView = cameraView;
                o.addView(cameraView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // decoding is set before the first step 4 is posted, because step 4 stops as soon
                // as it is false.
                o.decoding = true;
                o.decodeHandler.post(new StepRunnable(o, 4));
                break;
            }
            case 4: {
                CameraView cameraView = o.cameraView;
                if (!o.decoding || cameraView == null) {
                    return;
                }
                Bitmap frame = cameraView.getFrame();
                ScanResult found = frame != null ? QrScanOverlay.decodeBitmap(frame, o.barcodeDetector, o.qrReader, o.acceptCallback) : null;
                if (found != null) {
                    // Cleared before the result goes to the UI thread, so no retry is posted after
                    // a find.
                    o.decoding = false;
                    AndroidUtilities.runOnUIThread(new StepRunnable(o, 5, found));
                } else if (o.decoding) {
                    o.decodeHandler.postDelayed(new StepRunnable(o, 4), RETRY_MS);
                }
                break;
            }
            case 5: {
                // A code found after the overlay closed or captured is dropped.
                if (o.dismissed || o.captured) {
                    return;
                }
                // Corners are set before invalidate so that the redraw shows them.
                o.corners = result.getPoints();
                o.invalidate();
                o.host.onScanned(o, result);
                o.freezeFrame();
                break;
            }
        }
    }
}
