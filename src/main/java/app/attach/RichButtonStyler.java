package app.attach;

import android.text.Editable;
import android.text.Spanned;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;

/** Changes the style of a button span or opens the popup for editing it. */
public final class RichButtonStyler implements SpanClickListener, SpanInteractionListener {
    public final InstantPageView host;

    public RichButtonStyler(InstantPageView host) {
        this.host = host;
    }

    /**
     * Either opens the edit popup for the button span ({@code isLink}) or cycles its style:
     * primary → danger → success → plain → primary. The TL object is changed in place and the span
     * is re-created over the same range.
     */
    public void cycleButtonStyle(PageEditText et, ButtonSpan bs, boolean isLink) {
        // Nothing happens if the span is no longer in the text or covers an empty range.
        EditorContentController content = host.contentController;
        Spanned sp = et.getText();
        int s = sp == null ? -1 : sp.getSpanStart(bs);
        int e = sp == null ? -1 : sp.getSpanEnd(bs);
        if (s < 0 || e <= s) {
            return;
        }
        if (isLink) {
            // The format panel is hidden so it does not sit over the popup.
            host.hideFormatPanel(false);
            content.showPopup(new ButtonEditPopup(host, et, s, e, bs), et);
            return;
        }
        TL_iv.textButton tb = bs.button;
        if (tb == null) {
            return;
        }
        PageUndoManager undo = host.undoManager;
        if (undo != null) {
            // Pending edits are committed first so the style change is a separate undo step.
            undo.commitNow();
        }
        TL_keyboard.RichButtonStyle st = tb.style;
        // cur is the index of the next style: primary gives 2 (danger), danger 3 (success),
        // success 0 (plain), none 1 (primary).
        int cur = (st != null && st.bg_primary) ? 2 : (st != null && st.bg_danger) ? 3 : (st != null && st.bg_success) ? 0 : 1;
        if (st == null) {
            st = new TL_keyboard.RichButtonStyle();
        }
        // All flags are cleared so only the next style's bit is set; link is always reset.
        st.flags = 0;
        st.bg_primary = cur == 1;
        st.bg_danger = cur == 2;
        st.bg_success = cur == 3;
        st.link = false;
        tb.style = st;
        Editable ed = et.getText();
        // Re-checked because the popup-free path may run after the span was removed.
        if (ed != null && ed.getSpanStart(bs) >= 0) {
            // The old span's renderer is detached from this field before removal so it stops
            // drawing into it.
            if (bs.renderer != null && bs.attachedEditText == et) {
                bs.renderer.target = null;
                bs.renderer.owner.callbacks.detach(et);
                bs.attachedEditText = null;
            }
            ed.removeSpan(bs);
            // A new span is made instead of updating the old one so the field rebuilds its layout
            // and effects for the new style.
            ButtonSpan nb = new ButtonSpan(tb);
            nb.attach(host.spanHost, et, host.spanDelegate);
            ed.setSpan(nb, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            et.notifySpansChanged();
            et.requestLayout();
            et.invalidateEffects();
            content.onContentChanged();
        }
    }
}
