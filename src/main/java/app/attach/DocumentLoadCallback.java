/*
 * Receives callbacks for one document uploaded into an InstantPageView. When the document is
 * ready, it stores the local path, marks the entry with status 2, and points a document block at
 * the new id. On progress, it updates the row's media view. On error, it marks status 3 and
 * removes both the entry and its row. Ready and error both drop the entry from pendingUploads,
 * refresh the adapter and notify the delegate; the other callbacks do nothing.
 */
package app.attach;

import android.view.View;

import org.telegram.messenger.FileLoader;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;

public final class DocumentLoadCallback implements DocumentCallback {
    public final InstantPageView page;
    public final MediaUploadState entry;
    public final PageBlockRow block;
    public final String localPath;

    public DocumentLoadCallback(InstantPageView page, MediaUploadState entry, PageBlockRow block, String localPath) {
        this.page = page;
        this.entry = entry;
        this.block = block;
        this.localPath = localPath;
    }

    @Override
    public final void onDocumentStarted(TLRPC.Document document) {}

    @Override
    public final void onDocumentReady(TLRPC.Document document) {
        // The chained assignment writes localPath onto the document and keeps it in path for the
        // FileLoader call.
        String path = document.localPath = localPath;
        InstantPageView page = this.page;
        // The same path goes to the FileLoader of the page's account.
        FileLoader.getInstance(page.currentAccount).setLocalPathTo(document, path);

        MediaUploadState entry = this.entry;
        entry.document = document;
        entry.status = 2;
        TL_iv.PageBlock pageBlock = block.block;
        // Only document blocks carry a document_id; for other block types the entry still gets the
        // document but the block is left as is.
        if (pageBlock instanceof TL_iv.pageBlockDocument) {
            ((TL_iv.pageBlockDocument) pageBlock).document_id = document.id;
        }

        page.pendingUploads.remove(entry);
        // Success passes false, while error passes true, where a row has just been removed.
        page.adapter.update(false);
        page.delegate.onContentChanged();
    }

    @Override
    public final void onPhotoLoaded(TLRPC.Photo photo) {}

    @Override
    public final void onProgress(float progress) {
        entry.progress = progress;

        // The lookup can return null or a non-media view, for example when the row is not on
        // screen; then only the stored progress changes, and the delegate is still told.
        View view = page.findViewForRow(block);
        if (view instanceof PageMediaView) {
            PageMediaView progressView = (PageMediaView) view;
            progressView.applyState(progressView.getState());
            progressView.updateSize();
            progressView.updateButton(false);
            progressView.requestLayout();
            progressView.invalidate();
        }

        page.delegate.onContentChanged();
    }

    @Override
    public final void onChunkLoaded(int offset, int contentLength) {}

    @Override
    public final void onError() {
        MediaUploadState entry = this.entry;
        entry.status = 3;
        InstantPageView page = this.page;
        page.pendingUploads.remove(entry);
        // Unlike success, failure drops the block row itself, so the failed media vanishes from
        // the page.
        page.rows.remove(block);
        page.adapter.update(true);
        page.delegate.onContentChanged();
    }

    @Override
    public final void onDocumentCancelled(TLRPC.Document document) {}
}
