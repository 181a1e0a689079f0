/*
 * A settings screen that lists favorite emojis, one per row, and lets the user reorder them by
 * long-press dragging, remove one by tapping it, or clear them all. The comma-separated favEmoji
 * setting is split into the in-memory emojis list by reloadRows, which also lays out the row
 * indices that the adapter, click handler and drag callback all read. Drags only swap list entries
 * and set the changed flag; removals and clears write back at once. saveIfChanged joins the list
 * back into the setting and posts favEmojisChanged, and it runs again when the fragment is
 * destroyed so reorders are kept.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.EmptyTextCell;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextDetailCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.CellView;
import org.telegram.ui.Components.LayoutHelper;

public class FavEmojisActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate
{
	
	/**
	 * Row view for one emoji: the drawable is centered, with an optional one-pixel bottom divider
	 * drawn inside the horizontal padding.
	 */
	private class EmojiImageView extends ImageView
	{
		
		private boolean showDivider;
		
		public EmojiImageView(Context context)
		{
			super(context);
		}
		
		public void setShowDivider(boolean value)
		{
			showDivider = value;
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			if (showDivider)
			{
				canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.dividerPaint);
			}
		}
		
		/**
		 * Takes the full offered width but a fixed 49dp height, whatever the height spec asks for.
		 */
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(49.0F));
		}
		
	}
	
	/**
	 * Maps adapter positions to rows using the index fields set by reloadRows. View types are 0
	 * for emoji, 1 for shadow separator, 2 for info text, 3 for empty-list text and 4 for the
	 * clear action.
	 */
	private class EmojiAdapter extends RecyclerListView.SelectionAdapter
	{
		
		@Override
		public int getItemCount()
		{
			return rowCount;
		}
		
		/**
		 * Takes the adapter position, not the view type, so only emoji rows and the clear row
		 * react to taps.
		 */
		@Override
		public boolean isEnabled(RecyclerView.ViewHolder holder)
		{
			int type = holder.getAdapterPosition();
			return type == clearRow || type >= startRow && type < endRow;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			switch (holder.getItemViewType())
			{
			// Adapter positions are offset by startRow into the list; with startRow 2, position 4
			// shows emojis.get(2).
			case 0:
				((EmojiImageView) holder.itemView).setImageDrawable(Emoji.getEmojiBigDrawable(emojis.get(position - startRow)));
				((EmojiImageView) holder.itemView).setShowDivider(true);
				break;
			case 2:
				TextInfoCell infoCell = (TextInfoCell) holder.itemView;
				if (position == infoRow)
				{
					infoCell.setText(LocaleController.getString("FavReorderInfo", R.string.FavReorderInfo));
				}
				break;
			case 3:
				EmptyTextCell SettingsEmptyCell = (EmptyTextCell) holder.itemView;
				if (position == emptyRow)
				{
					SettingsEmptyCell.setText(LocaleController.getString("ListEmpty", R.string.ListEmpty));
				}
				break;
			case 4:
				TextDetailCell textDetailCell = (TextDetailCell) holder.itemView;
				if (position == clearRow)
				{
					textDetailCell.setText(LocaleController.getString("FavEmojisClear", R.string.FavEmojisClear), false);
				}
				break;
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view;
			switch (viewType)
			{
			case 0:
				view = new EmojiImageView(getParentActivity());
				((EmojiImageView) view).setScaleType(ImageView.ScaleType.CENTER);
				view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
				break;
			case 1:
				view = new ShadowCell(getParentActivity());
				break;
			case 2:
				view = new TextInfoCell(getParentActivity());
				view.setBackgroundDrawable(Theme.getThemedDrawable(getParentActivity(), R.drawable.greydivider_bottom, "windowBackgroundGrayShadow"));
				break;
			case 3:
				view = new EmptyTextCell(getParentActivity());
				view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
				break;
			case 4:
			default:
				view = new TextDetailCell(getParentActivity());
				view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
				break;
			}
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new RecyclerListView.Holder(view);
		}
		
		@Override
		public int getItemViewType(int position)
		{
			if (position >= startRow && position < endRow)
			{
				return 0;
			}
			if (position == startSeparatorRow || position == endSeparatorRow)
			{
				return 1;
			}
			
			if (position == infoRow)
			{
				return 2;
			}
			
			if (position == emptyRow)
			{
				return 3;
			}
			
			if (position == clearRow)
			{
				return 4;
			}
			
			return 0;
		}
		
		/**
		 * Both arguments are adapter positions and are turned into list indices by subtracting
		 * startRow. ItemTouchHelper calls this once for each step of a drag, between the dragged
		 * row and its neighbour, so a chain of adjacent swaps moves one emoji along. With startRow
		 * 2, moving from position 3 to 4 swaps emojis[1] and emojis[2]. Only the changed flag is
		 * set here; saving waits for saveIfChanged.
		 */
		public void swapElements(int startIndex, int endIndex)
		{
			if (startIndex != endIndex)
			{
				changed = true;
			}
			startIndex -= startRow;
			endIndex -= startRow;
			
			String temp = emojis.get(startIndex);
			emojis.set(startIndex, emojis.get(endIndex));
			emojis.set(endIndex, temp);
			
			notifyItemMoved(startIndex + startRow, endIndex + startRow);
		}
	}
	
	/**
	 * Drag handling for the list: long-press dragging up or down moves emoji rows only, and
	 * swiping is turned off.
	 */
	public class TouchHelperCallback extends ItemTouchHelper.Callback
	{
		
		public static final float ALPHA_FULL = 1.0f;
		
		@Override
		public boolean isLongPressDragEnabled()
		{
			return true;
		}
		
		/**
		 * Refusing targets of another view type keeps a dragged emoji from crossing the info,
		 * separator or clear rows, so swapElements only ever gets two emoji positions.
		 */
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
		{
			if (source.getItemViewType() != target.getItemViewType())
			{
				return false;
			}
			adapter.swapElements(source.getAdapterPosition(), target.getAdapterPosition());
			return true;
		}
		
		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
		{
		
		}
		
		/**
		 * When a drag starts, pending list click callbacks are cancelled so the long press does
		 * not also open the remove dialog, and the row is shown as pressed until clearView.
		 */
		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
		{
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
			{
				listView.cancelClickRunnables(false);
				viewHolder.itemView.setPressed(true);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}
		
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
		{
			super.clearView(recyclerView, viewHolder);
			viewHolder.itemView.setPressed(false);
		}
		
		@Override
		public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
		{
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
		
		/**
		 * The variable holds the view type, not a position: only type 0 rows get up/down drag
		 * flags, and no row gets swipe flags, which is why onSwiped does nothing.
		 */
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
		{
			int position = viewHolder.getItemViewType();
			if (position != 0)
			{
				return makeMovementFlags(0, 0);
			}
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}
	}
	
	/**
	 * Fixed 65dp-high cell with an optional bottom divider line, built with a null context.
	 */
	private class DividerView extends CellView
	{
		
		private boolean showBottomLine;
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			if (showBottomLine)
			{
				canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.dividerPaint);
			}
		}
		
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = AndroidUtilities.dp(65.0F);
			setMeasuredDimension(w, h);
		}
		
		protected DividerView() {
			super(null);
		}
	}
	
	/**
	 * Favorites in display order, one string per emoji; filled from the setting when reloadRows is
	 * called with initial true.
	 */
	private ArrayList<String> emojis = new ArrayList<>();
	private RecyclerListView listView;
	private EmojiAdapter adapter;
	/**
	 * Row layout fields are rebuilt by reloadRows. endRow is exclusive, and startRow and endRow
	 * are -1 when the list is empty, so range checks fail for every position.
	 */
	private int rowCount;
	private int infoRow;
	private int startRow;
	private int endRow;
	private int startSeparatorRow;
	private int endSeparatorRow;
	private int emptyRow;
	private int clearRow;
	
	/**
	 * Set by any reorder, removal or clear; saveIfChanged clears it after writing, so repeated
	 * calls do not rewrite or renotify.
	 */
	private boolean changed;
	
	/**
	 * index is the tapped adapter position, so startRow is subtracted before removing. The change
	 * is saved at once and the rows are rebuilt from the in-memory list without rereading the
	 * setting.
	 */
	private void onRemoveConfirmed(int index, DialogInterface dialogInterface, int i)
	{
		emojis.remove(index - startRow);
		changed = true;
		saveIfChanged();
		reloadRows(false);
	}
	
	/**
	 * Empties the list and saves an empty string; reloadRows then switches to the empty-list
	 * layout.
	 */
	private void onClearConfirmed(DialogInterface dialog, int which)
	{
		emojis.clear();
		changed = true;
		saveIfChanged();
		reloadRows(false);
	}
	
	/**
	 * Disabled views are ignored, so only rows that the adapter's isEnabled marks as enabled open
	 * a dialog. The lambda captures the tapped position, which is why it stays valid until the
	 * user confirms.
	 */
	private void onRowClick(View view, int index)
	{
		if (!view.isEnabled())
		{
			return;
		}
		if (index >= startRow && index < endRow)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
			builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
			builder.setMessage(LocaleController.getString("FavEmojiRemove", R.string.FavEmojiRemove));
			builder.setPositiveButton(LocaleController.getString("OK", R.string.OK).toUpperCase(), (dialogInterface, i) -> onRemoveConfirmed(index, dialogInterface, i));
			builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
			showDialog(builder.create());
		}
		else if (index == clearRow)
		{
			if (getParentActivity() == null)
			{
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
			builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
			builder.setMessage(LocaleController.getString("FavEmojisClearAlert", R.string.FavEmojisClearAlert));
			builder.setPositiveButton(LocaleController.getString("Clear", R.string.Clear), (dialogInterface, i) -> onClearConfirmed(dialogInterface, i));
			builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, i) -> dialogInterface.dismiss());
			showDialog(builder.create());
		}
	}
	
	private boolean stickerMode;
	
	public FavEmojisActivity(Bundle args)
	{
		super(args);
	}
	
	/**
	 * Builds the full-screen list and attaches the drag helper to it. The rows were already
	 * computed in onFragmentCreate, so the adapter has its counts as soon as it is set.
	 */
	@Override
	public View createView(Context context)
	{
		actionBar.setBackButtonImage(R.drawable.ic_ab_back);
		actionBar.setAllowOverlayTitle(true);
		actionBar.setTitle(LocaleController.getString("FavEmojisReorder", R.string.FavEmojisReorder));
		
		actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuListener()
		{
			@Override
			public void onItemClick(int id)
			{
				// -1 is the action bar id for the back button.
				if (id == -1)
				{
					finishFragment();
				}
			}
		});
		
		adapter = new EmojiAdapter();
		
		fragmentView = new FrameLayout(context);
		
		fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
		FrameLayout frameLayout = (FrameLayout) fragmentView;
		
		listView = new RecyclerListView(context);
		listView.setFocusable(true);
		listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		listView.setVerticalScrollbarPosition(LocaleController.isRTL ? RecyclerView.SCROLLBAR_POSITION_LEFT : RecyclerView.SCROLLBAR_POSITION_RIGHT);
		ItemTouchHelper touchHelper = new ItemTouchHelper(new TouchHelperCallback());
		touchHelper.attachToRecyclerView(listView);
		frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1.0F));
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((view, position) -> {
			onRowClick(view, position);
		});
		
		return fragmentView;
	}
	
	/**
	 * configLoaded rereads the stored setting and replaces the in-memory order. emojiLoaded only
	 * rebinds the rows so the emoji drawables are drawn again once they are available.
	 */
	@Override
	public void didReceivedNotification(int id, int account, Object... args)
	{
		if (id == NotificationCenter.configLoaded)
		{
			reloadRows(true);
		}
		else if (id == NotificationCenter.emojiLoaded)
		{
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Registers the theme colour keys used by the cells, background, action bar, selector and
	 * divider paint, so the screen is recoloured when the theme changes.
	 */
	@Override
	public ArrayList<ThemeDescription> getThemeDescriptions()
	{
		ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
		
		themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_CELLBACKGROUNDCOLOR, new Class[] { DividerView.class, EmojiImageView.class, TextDetailCell.class, EmptyTextCell.class }, null, null, null, "windowBackgroundWhite"));
		themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"));
		themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"));
		themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_LISTGLOWCOLOR, null, null, null, null, "actionBarDefault"));
		themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"));
		themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"));
		themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"));
		
		themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_SELECTOR, null, null, null, null, "listSelectorSDK21"));
		
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { View.class }, Theme.dividerPaint, null, null, "divider"));
		
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { TextDetailCell.class }, new String[] { "textView" }, null, null, null, "windowBackgroundWhiteBlackText"));
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { TextDetailCell.class }, new String[] { "valueTextView" }, null, null, null, "windowBackgroundWhiteValueText"));
		
		themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[] { ShadowCell.class }, null, null, null, "windowBackgroundGrayShadow"));
		themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUNDFILTER, new Class[] { TextInfoCell.class }, null, null, null, "windowBackgroundGrayShadow"));
		
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { TextInfoCell.class }, new String[] { "textView" }, null, null, null, "windowBackgroundWhiteGrayText4"));
		
		themeDescriptions.add(new ThemeDescription(listView, 0, new Class[] { EmptyTextCell.class }, new String[] { "textView" }, null, null, null, "windowBackgroundWhiteGrayText5"));
		return themeDescriptions;
	}
	
	/**
	 * Observers are registered here and removed in onFragmentDestroy, the first for the current
	 * account and the second on the global instance. Rows are loaded before createView runs;
	 * adapter is still null then, so reloadRows skips its notify.
	 */
	@Override
	public boolean onFragmentCreate()
	{
		super.onFragmentCreate();
		
		stickerMode = arguments.getBoolean("sticker", false);
		
		NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.configLoaded);
		NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.emojiLoaded);
		
		reloadRows(true);
		
		return true;
	}
	
	/**
	 * Saving on destroy keeps drag reorders, which only set the changed flag.
	 */
	@Override
	public void onFragmentDestroy()
	{
		super.onFragmentDestroy();
		NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.configLoaded);
		NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.emojiLoaded);
		saveIfChanged();
	}
	
	/**
	 * Joins entries with commas, adding a separator only before entries after the first, so
	 * ["a","b"] becomes "a,b" and an empty list becomes an empty string. The value is stored both
	 * in the static field and in the settings store, and listeners are then told through
	 * favEmojisChanged.
	 */
	private void saveIfChanged()
	{
		if (!changed)
		{
			return;
		}
		changed = false;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < emojis.size(); i++)
		{
			if (stringBuilder.length() != 0)
			{
				stringBuilder.append(",");
			}
			stringBuilder.append(emojis.get(i));
		}
		TelegraphSettings.putString2("fav_emoji", TelegraphSettings.favEmoji = stringBuilder.toString());
		NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.favEmojisChanged);
	}
	
	/**
	 * With initial true the list is rebuilt from the setting; otherwise the current list is kept
	 * and only the row indices are recomputed. Three emojis give info 0, separator 1, emoji rows 2
	 * to 4 (endRow 5), end separator 5, clear 6 and rowCount 7. An empty list gives info 0,
	 * separator 1, empty text 2, end separator 3 and rowCount 4.
	 */
	private void reloadRows(boolean initial)
	{
		if (initial)
		{
			emojis.clear();
			String config = TelegraphSettings.favEmoji;
			// An empty string is skipped because splitting it would yield one empty entry, which
			// would become a blank emoji row.
			if (config.length() > 0)
			{
				String[] emojiAry = config.split(",");
				emojis.addAll(Arrays.asList(emojiAry));
			}
		}
		
		rowCount = 0;
		infoRow = rowCount++;
		startSeparatorRow = rowCount++;
		if (!emojis.isEmpty())
		{
			startRow = rowCount;
			endRow = startRow + emojis.size();
			rowCount += emojis.size();
			endSeparatorRow = rowCount++;
			clearRow = rowCount++;
			emptyRow = -1;
		}
		else
		{
			startRow = -1;
			endRow = -1;
			emptyRow = rowCount++;
			endSeparatorRow = rowCount++;
		}
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
}
