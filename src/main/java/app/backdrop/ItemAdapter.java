/*
 * Flattens the sections of WidgetEntry into one list, finding each position's section with
 * findSectionIndex. The first position of a titled section is a header (type 0), and every other
 * position is a document row (type 1). Headers show the title on one line. For type 2 sections
 * when not premium they also show the counter, and widen the title's right margin to make room for
 * it.
 */
package app.backdrop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.tgnet.TLRPC;

/** The adapter: by global index returns either a SectionHeaderView (section) or a KeyedChildView (row). */
public final class ItemAdapter extends RecyclerView.Adapter {
    public final WidgetEntry data;
    public ItemAdapter(WidgetEntry data) { this.data = data; }

    @Override public int getItemCount() { return data.count; }

    @Override public int getItemViewType(int position) {
        RefreshCallback s = (RefreshCallback) data.sections.get(data.findSectionIndex(position));
        // A titled section starting at 10 gives a header at 10 and rows from 11.
        return (s.title != null && position == s.startIndex) ? 0 : 1;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefreshCallback s = (RefreshCallback) data.sections.get(data.findSectionIndex(position));
        if (holder.getItemViewType() == 0) {
            SectionHeaderView hdr = (SectionHeaderView) holder.itemView;
            String t = s.title;
            boolean cta = !data.isPremium && s.type == 2;
            TextView counter = hdr.counterView;
            hdr.titleView.setText(t != null ? t.replace('\n', ' ') : null);
            hdr.titleView.setTextColor(hdr.style.textColor);
            counter.setVisibility(cta ? 0 : 8);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hdr.titleView.getLayoutParams();
            // The margin is 15dp, plus 38dp and the counter's measured text width rounded up when
            // the counter is shown.
            int rm = org.telegram.messenger.y_2.P(15.0f) + (cta
                    ? org.telegram.messenger.y_2.P(20.0f) + org.telegram.messenger.y_2.P(12.0f) + (int) Math.ceil((double) counter.getPaint().measureText(counter.getText().toString())) + org.telegram.messenger.y_2.P(6.0f) : 0);
            // Layout params are set only when the margin changes.
            if (lp.rightMargin != rm) { lp.rightMargin = rm; hdr.titleView.setLayoutParams(lp); }
        } else {
            // Skips the header slot: a titled section starting at 10 maps position 12 to document
            // 1.
            int idx = position - s.startIndex - (s.title == null ? 0 : 1);
            TLRPC.Document doc = (TLRPC.Document) s.documents.get(idx);
            ((KeyedChildView) holder.itemView).set(doc);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WidgetEntry host = data;
        if (viewType == 0) {
            View v = new SectionHeaderView(host, parent.getContext());
            // Headers are a fixed 44dp tall; rows wrap their content.
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, org.telegram.messenger.y_2.P(44.0f)));
            return new ItemHolder(v);
        } else {
            View v = new KeyedChildView(parent.getContext(), host.host);
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new ItemHolder(v);
        }
    }
}
