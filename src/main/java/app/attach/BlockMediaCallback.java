/*
 * Mirrors one media block's upload events into its shared MediaUploadState and into the editor
 * that owns the row. onProgress stores the fraction and repaints the row's view if it is on
 * screen. onError sets the status to 3 and drops the row. onDocumentReady stores the document and
 * sets the status to 2. Every handler except the no-op ones finishes by calling
 * delegate.onContentChanged.
 */
package app.attach;

import android.view.View;

import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;

public final class BlockMediaCallback implements DocumentCallback {

    public final InstantPageView editor;
    public final MediaUploadState state;
    public final PageBlockRow item;

    public BlockMediaCallback(PageBlockRow item, MediaUploadState state, InstantPageView editor) {
        this.editor = editor;
        this.state = state;
        this.item = item;
    }

    @Override
    public void onProgress(float progress) {
        this.state.progress = progress;
        // findViewForRow can return null or another view type, for example when the row is
        // scrolled off; the instanceof check covers both, and only the state field is updated
        // then.
        View attached = this.editor.findViewForRow(this.item);
        if (attached instanceof PageMediaView) {
            ((PageMediaView) attached).updateState(false);
            attached.invalidate();
        }
        this.editor.delegate.onContentChanged();
    }

    @Override
    public void onError() {
        this.state.status = 3;
        this.editor.pendingUploads.remove(this.state);
        // indexOf gives -1 if the row was already removed, and then the adapter is not refreshed.
        int idx = this.editor.rows.indexOf(this.item);
        if (idx >= 0) {
            this.editor.rows.remove(idx);
            this.editor.adapter.update(true);
        }
        this.editor.delegate.onContentChanged();
    }

    @Override
    public void onDocumentReady(TLRPC.Document document) {
        this.state.document = document;
        this.state.uploadedDocument = document;
        this.state.status = 2;
        TL_iv.PageBlock block = this.item.block;
        // Only audio blocks get the document id written into the block; other block kinds keep the
        // document only in the state.
        if (block instanceof TL_iv.pageBlockAudio) {
            ((TL_iv.pageBlockAudio) block).audio_id = document.id;
        }
        this.editor.pendingUploads.remove(this.state);
        this.editor.adapter.update(false);
        this.editor.delegate.onContentChanged();
    }

    @Override
    public void onUploadProgress(int current, int total) {
    }

    @Override
    public void onVideoReady(TLRPC.Document document) {
    }

    @Override
    public void onAnimationReady(TLRPC.Document document) {
    }

    @Override
    public void onPhotoReady(TLRPC.Photo photo) {
    }
}
