/*
 * Keeps a most-recently-used list of colors, read from the private "telegraph" preferences key
 * "color_recent" as a comma-separated string of ints and shown as 50dp swatches. saveRecent puts a
 * color at the front, caps the list at 20 and rewrites the whole string synchronously, so a later
 * instance's constructor sees the new order.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.RecyclerListView;

public class ColorRecentAdapter extends RecyclerListView.SelectionAdapter
{
	private Context mContext;
	private ArrayList<Integer> colors = new ArrayList<>();

	public ColorRecentAdapter(Context context)
	{
		mContext = context;
		SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
		String recent = preferences.getString("color_recent", "");
		if (recent.length() > 0)
		{
			String[] values = recent.split(",");
			for (int a = 0; a < values.length; a++)
			{
				// Empty segments are skipped, and stored zeros are dropped, so 0 never appears as
				// a swatch; a non-numeric segment makes Integer.parseInt throw from the
				// constructor.
				if (values[a].length() == 0) continue;
				Integer value = Integer.parseInt(values[a]);
				if (value != 0) colors.add(value);
			}
		}
	}

	public int getColor(int position)
	{
		// Position must be within 0..size-1, and the stored Integer is unboxed to the ARGB int.
		return colors.get(position);
	}

	@Override
	public boolean isEnabled(RecyclerView.ViewHolder holder)
	{
		return true;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new RecyclerListView.Holder(new View(mContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				super.onMeasure(MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50), MeasureSpec.EXACTLY));
			}
		});
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		holder.itemView.setBackgroundColor(colors.get(position));
	}

	@Override
	public int getItemCount()
	{
		return colors.size();
	}

	public void saveRecent(int color)
	{
		// color is boxed and matched by equals, so a color already present is found by value.
		int idx = colors.indexOf(color);
		if (idx == -1)
		{
			colors.add(0, color);
			// Only a new color grows the list, so trimming the last, oldest entry keeps at most
			// 20; with 20 stored, adding one gives 21 and the 21st is removed.
			if (colors.size() > 20) colors.remove(colors.size() - 1);
		}

		else if (idx != 0)
		{
			// An existing color not already first moves to the front; at idx 0 the order is
			// unchanged, but the list is still saved.
			colors.remove(idx);
			colors.add(0, color);
		}

		SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
		StringBuilder stringBuilder = new StringBuilder();
		for (int a = 0; a < colors.size(); a++)
		{
			// The separator goes only between entries, so [5, -3] is written as "5,-3", matching
			// the constructor's split.
			if (stringBuilder.length() != 0) stringBuilder.append(",");
			stringBuilder.append(colors.get(a));
		}
		editor.putString("color_recent", stringBuilder.toString());
		// commit writes to disk synchronously on the calling thread before returning.
		editor.commit();
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}
}
