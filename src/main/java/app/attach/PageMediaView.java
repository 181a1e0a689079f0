/*
 * Shows one media row as a single label of name and upload status. bind stores the row and its
 * MediaUploadState, then updateState copies the state's status into shownState and rebuilds the
 * label. applyState lets a caller show a status other than the state's. The label text is rebuilt
 * from scratch on every call, so it follows whatever progress and document the state holds at that
 * moment.
 */
package app.attach;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/**
 * The view of a media block (a file, audio or photo) of the page: its name and how far its upload
 * has come.
 */
public final class PageMediaView extends FrameLayout {

    public final TextView label;
    public PageBlockRow row;
    public MediaUploadState state;
    /**
     * -1 until the first bind or applyState; it is neither 2 nor 3, so the label shows a
     * percentage.
     */
    private int shownState = -1;

    public PageMediaView(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        label = new TextView(context);
        label.setTextSize(15);
        label.setTextColor(Theme.getColor(Theme.key_blockText, resourcesProvider));
        label.setPadding(AndroidUtilities.dp(14), AndroidUtilities.dp(10), AndroidUtilities.dp(14), AndroidUtilities.dp(10));
        label.setBackgroundColor(Theme.getColor(Theme.key_blockBackground, resourcesProvider));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(PageBlockRow row, MediaUploadState state) {
        this.row = row;
        this.state = state;
        updateState(false);
    }

    /**
     * 0 when no state is bound, which updateButton treats like an upload in progress and shows as
     * "0%".
     */
    public int getState() {
        return state != null ? state.status : 0;
    }

    public void applyState(int status) {
        shownState = status;
        updateButton(false);
    }

    public void updateState(boolean animated) {
        applyState(getState());
    }

    public void updateSize() {
        requestLayout();
    }

    /**
     * Shows the name of the media and its upload: the percentage while it goes, "uploaded" or
     * "failed" when it ended.
     */
    public void updateButton(boolean animated) {
        String name = "File";
        TLRPC.Document document = state != null ? state.document : null;
        if (document != null) {
            // When several filename attributes exist the last one wins; a document without any
            // keeps "File".
            for (TLRPC.DocumentAttribute attribute : document.attributes) {
                if (attribute instanceof TLRPC.TL_documentAttributeFilename) {
                    name = ((TLRPC.TL_documentAttributeFilename) attribute).file_name;
                }
            }
        } else if (row != null && row.block instanceof TL_iv.pageBlockAudio) {
            name = "Audio";
        }
        String status;
        if (shownState == 2) {
            status = "uploaded";
        } else if (shownState == 3) {
            status = "failed";
        } else {
            // Progress runs from 0 to 1; for example 0.426 becomes Math.round(42.6) = 43, shown as
            // "43%".
            status = Math.round((state != null ? state.progress : 0) * 100) + "%";
        }
        label.setText(name + " · " + status);
    }
}
