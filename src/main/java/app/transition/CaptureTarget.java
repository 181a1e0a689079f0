/*
 * Draws one of several capturable sources into a canvas rectangle, choosing how by an integer kind
 * fixed at construction. The constructor stores a source, an extra object and the kind. capture
 * casts both objects to the types that kind implies. It then hands drawing either to the source's
 * captureRenderer with a CaptureRegion, or to ViewCaptureHelper.drawInto with a FrameLayout. Hash
 * calculation forwards the hash object to a helper.
 */
package app.transition;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.rq0;

import capture.CapturableView;
import capture.CaptureHash;
import ui.CaptureHolder;
import ui.PreviewPanel;
import viewcapture.ViewCaptureHelper;

public final class CaptureTarget implements CapturableView {
    public final int kind;
    public final Object source;
    public final Object extra;

    /**
     * Arguments come in the order source, extra, kind, unlike the field order. Callers must pair
     * source and extra with a matching kind, because capture casts without checks and a mismatch
     * throws ClassCastException only when drawing happens.
     */
    public CaptureTarget(Object source, Object extra, int kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final void capture(Canvas canvas, RectF rect) {
        // kind selects the type of the source and of the extra object
        switch (this.kind) {
            case 0 -> {
                TransitionHost host = (TransitionHost) this.source;
                CaptureRegion region = (CaptureRegion) this.extra;
                host.captureRenderer.captureInto(canvas, rect, region);
            }
            case 1 -> {
                rq0 view = (rq0) this.source;
                // The same view fills both view positions of drawInto, and the extra supplies the
                // FrameLayout.
                ViewCaptureHelper.drawInto(view, canvas, rect, view, (FrameLayout) this.extra);
            }
            case 2 -> {
                RecyclerListView listView = (RecyclerListView) this.source;
                ViewCaptureHelper.drawInto(listView, canvas, rect, listView, (FrameLayout) this.extra);
            }
            case 3 -> {
                CaptureHolder holder = (CaptureHolder) this.source;
                CaptureRegion region = (CaptureRegion) this.extra;
                holder.captureRenderer.captureInto(canvas, rect, region);
            }
            // Every kind outside 0 through 3, negative values included, lands here and must carry
            // a PreviewPanel with a CaptureRegion.
            default -> {
                PreviewPanel panel = (PreviewPanel) this.source;
                CaptureRegion region = (CaptureRegion) this.extra;
                panel.captureRenderer.captureInto(canvas, rect, region);
            }
        }
    }

    @Override
    public final void captureCalculateHash(CaptureHash hash, RectF rect) {
        int kind = this.kind;
        com.google.android.gms.measurement.internal.aux_2.a(hash);
    }
}
