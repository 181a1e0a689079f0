package app.backdrop;

import scanner.ScanResult;

/** What a QrScanOverlay tells the one who opened it. */
public interface OverlayHost {
    /** A code whose text the acceptor took was found. */
    void onScanned(QrScanOverlay overlay, ScanResult result);

    /** The overlay has closed (after a capture or a dismissal). */
    void onOverlayDismissed(QrScanOverlay overlay);
}
