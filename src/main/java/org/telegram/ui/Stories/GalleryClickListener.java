package org.telegram.ui.Stories;

import android.content.Intent;

import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.TextAcceptor;
import org.telegram.ui.ActionBar.BaseFragment;

import app.backdrop.QrScanOverlay;

/**
 * Kind 12: the QR scanner's gallery button. Once the read permission is held it opens the system
 * image picker from the fragment; the gallery picker of the full program, which hands the picked
 * photo back to the scanner, is not in the tree.
 */
public class GalleryClickListener implements Runnable {
    public final BaseFragment fragment;
    public final QrScanOverlay overlay;
    public final TextAcceptor accept;
    public final ResultCallback onResult;
    public final int kind;

    public GalleryClickListener(BaseFragment fragment, QrScanOverlay overlay, TextAcceptor accept, ResultCallback onResult, int kind) {
        this.fragment = fragment;
        this.overlay = overlay;
        this.accept = accept;
        this.onResult = onResult;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Without the read permission, nothing opens on this tap.
        if (!QrScanOverlay.checkStoragePermission(fragment.getParentActivity())) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // The picked image comes back to the fragment's onActivityResult under request code 12.
        fragment.startActivityForResult(pick, 12);
    }
}
