package scanner;

import android.graphics.PointF;
import android.view.ViewGroup;

import org.telegram.messenger.ResultCallback;

import app.backdrop.OverlayHost;
import app.backdrop.QrScanOverlay;

/**
 * Two roles by kind. Kind 24: a found code, first the text and second its corner points (0..1 of
 * the frame). Kind 23: the host of an overlay opened by QrScanOverlay.showOverlay, first the
 * ResultCallback that takes the scanned text and second the Runnable run once it is closed.
 */
public final class ScanResult implements OverlayHost {
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final int kind;

    public ScanResult(Object first, Object second, boolean flag, int kind) {
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.kind = kind;
    }

    /**
     * Only for kind 24; on a kind-23 instance the cast throws.
     */
    public String getText() {
        return (String) first;
    }

    /**
     * Only for kind 24, where second holds the corner points.
     */
    public PointF[] getPoints() {
        return (PointF[]) second;
    }

    /**
     * result is a kind-24 instance; with no callback the text is dropped.
     */
    @Override
    public void onScanned(QrScanOverlay overlay, ScanResult result) {
        if (first != null) {
            ((ResultCallback) first).onResult(result.getText());
        }
    }

    /** Takes the overlay off the screen, then tells the opener. */
    @Override
    public void onOverlayDismissed(QrScanOverlay overlay) {
        // Removed only when attached to a ViewGroup; the Runnable still runs if it was not
        // attached.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (second != null) {
            ((Runnable) second).run();
        }
    }
}
