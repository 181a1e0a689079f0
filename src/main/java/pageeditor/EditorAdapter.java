package pageeditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.attach.InstantPageView;
import app.attach.PageBlockRow;
import org.telegram.tgnet.tl.TL_iv;

/**
 * The list adapter of the editor page: one item per row, a table view for tables and a block view
 * for the rest.
 */
public final class EditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final InstantPageView page;

    public EditorAdapter(InstantPageView page) {
        this.page = page;
    }

    /**
     * Shows the rows again; animated asks for the change to be animated.
     */
    public void update(boolean animated) {
        notifyDataSetChanged();
    }

    /**
     * The content of the rows changed in place: they are shown again and the page's delegate told.
     */
    public void onContentChanged() {
        notifyDataSetChanged();
        if (page.delegate != null) {
            page.delegate.onContentChanged();
        }
    }

    /**
     * The page scrolled by dy: the table menu, which stands over a table, goes.
     */
    public void handleScroll(int dy) {
        // A scroll of 0 keeps the menu.
        if (dy != 0 && page.tableMenuShown) {
            page.hideTableMenu();
        }
    }

    @Override
    public int getItemCount() {
        return page.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types passed to createRowView: 2 for documents and audio, 1 for tables, 0 for the
        // rest.
        TL_iv.PageBlock block = page.rows.get(position).block;
        if (block instanceof TL_iv.pageBlockDocument || block instanceof TL_iv.pageBlockAudio) {
            return 2;
        }
        return block instanceof TL_iv.pageBlockTable ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = page.createRowView(viewType);
        // An empty subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageBlockRow row = page.rows.get(position);
        page.bindRowView(holder.itemView, row);
    }
}
