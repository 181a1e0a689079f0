/*
 * Supplies a fixed palette of 21 color swatches to a RecyclerListView. Each holder wraps a plain
 * View forced to a 50dp square, and binding paints its background with the palette entry at that
 * position, so getColor(position) returns the same value the user sees in the tapped swatch.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.RecyclerListView;

public class ColorListAdapter extends RecyclerListView.SelectionAdapter {
    private int[] colors;
    private Context mContext;

    public ColorListAdapter(Context context) {
        // Entries are packed ARGB ints, as setBackgroundColor expects; array order is both display
        // order and the index getColor uses.
        int[] iArr = new int[21];
        iArr[0] = -769226;
        iArr[1] = -1499549;
        iArr[2] = -6543440;
        iArr[3] = -10011977;
        iArr[4] = -12627531;
        iArr[5] = -14575885;
        iArr[6] = -16537100;
        iArr[7] = -16728876;
        iArr[8] = -16738680;
        iArr[9] = -11751600;
        iArr[10] = -7617718;
        iArr[11] = -3285959;
        iArr[12] = -5317;
        iArr[13] = -16121;
        iArr[14] = -26624;
        iArr[15] = -43230;
        iArr[16] = -8825528;
        iArr[17] = -6381922;
        iArr[18] = -10453621;
        iArr[19] = -16777216;
        iArr[20] = -1;
        this.colors = iArr;
        this.mContext = context;
    }

    /**
     * There is no bounds check, so i must be within 0..20 or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public int getColor(int i) {
        return this.colors[i];
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerListView.Holder(new View(this.mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Both dimensions are EXACTLY dp(50), whatever specs the parent passes, so every
                // swatch is the same fixed square.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50.0f), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50.0f), View.MeasureSpec.EXACTLY));
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The color is set at bind time, so a recycled view is always repainted for its new
        // position.
        holder.itemView.setBackgroundColor(this.colors[position]);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public long getItemId(int i) {
        // Every position reports the same id, 0.
        return 0L;
    }
}
