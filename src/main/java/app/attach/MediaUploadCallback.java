/*
 * Moves an uploading media row of the page through its states as upload events arrive. Each call
 * writes progress or a final status into the shared MediaUploadState, then asks the page to
 * refresh. When the upload ends, the state leaves the page's pending uploads, the adapter is
 * updated and the delegate is told the content changed. A failure also takes the row out of the
 * page's rows.
 */
package app.attach;

import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;

/**
 * Reflects the upload of a photo or video block: progress on its media state, the uploaded
 * photo or video, or the row taken out of the page when the upload fails.
 */
public final class MediaUploadCallback implements UploadListener {

    public final InstantPageView page;
    public final MediaUploadState state;
    public final PageBlockRow row;

    public MediaUploadCallback(InstantPageView page, MediaUploadState state, PageBlockRow row) {
        this.page = page;
        this.state = state;
        this.row = row;
    }

    @Override
    public void onProgress(float progress) {
        state.progress = progress;
        page.delegate.onContentChanged();
    }

    @Override
    public void onError() {
        state.status = 3;
        page.pendingUploads.remove(state);
        // The adapter is redrawn with true only when the row was really in the list; when remove
        // finds nothing, only the delegate is told.
        if (page.rows.remove(row)) {
            page.adapter.update(true);
        }
        page.delegate.onContentChanged();
    }

    @Override
    public void onPhotoReady(TLRPC.Photo photo) {
        state.status = 2;
        page.pendingUploads.remove(state);
        page.adapter.update(false);
        page.delegate.onContentChanged();
    }

    @Override
    public void onVideoReady(TLRPC.Document document) {
        // The uploaded document becomes both the shown document and the uploaded one, and a
        // document block takes its id so the page points at the server's copy.
        state.document = document;
        state.uploadedDocument = document;
        state.status = 2;
        if (row.block instanceof TL_iv.pageBlockDocument) {
            ((TL_iv.pageBlockDocument) row.block).document_id = document.id;
        }
        page.pendingUploads.remove(state);
        page.adapter.update(false);
        page.delegate.onContentChanged();
    }
}
