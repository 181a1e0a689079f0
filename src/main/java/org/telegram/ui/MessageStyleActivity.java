package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Picks the message bubble style (mode 0) or the check mark style (mode 1) of the chat section;
 * a tap stores the style, applies it the way the section's reset does and closes the screen.
 */
public class MessageStyleActivity extends BaseFragment {
    // Number of styles offered: bubble styles 0-2 (1 is the rounder bubble), check styles 0-2.
    private static final int STYLE_COUNT = 3;

    private final int mode;

    public MessageStyleActivity(int mode) {
        super(null);
        this.mode = mode;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    private int current() {
        return mode == 0 ? TelegraphSettings.bubbleStyle : TelegraphSettings.checkStyle;
    }

    private void select(int style) {
        if (mode == 0) {
            TelegraphSettings.bubbleStyle = style;
            TelegraphSettings.putInt2("bubble_style", style);
            Theme.applyBubbleStyle();
            Theme.updateBubbleDrawables();
        } else {
            TelegraphSettings.checkStyle = style;
            TelegraphSettings.putInt2("check_style", style);
            Theme.applyCheckStyle(ApplicationLoader.applicationContext);
        }
        Theme.reloadChatResources(false, false);
        Theme.reloadChatDrawables();
    }

    @Override
    public View createView(Context context) {
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(mode == 0 ? R.string.MessageBubbleStyle : R.string.MessageCheckStyle, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = frameLayout;
        RecyclerListView listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.LEFT | Gravity.TOP));
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                return STYLE_COUNT;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextCheckCell cell = new TextCheckCell(context);
                cell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new RecyclerListView.Holder(cell);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String name = position == 0 ? LocaleController.getString(R.string.Default, null) : String.valueOf(position + 1);
                ((TextCheckCell) holder.itemView).setTextAndCheck(name, position == current(), position != STYLE_COUNT - 1);
            }
        });
        listView.setOnItemClickListener((RecyclerListView.OnItemClickListener) (view, position) -> {
            select(position);
            if (parentLayout != null) {
                parentLayout.rebuildFragments(false, false);
            }
            finishFragment();
        });
        return fragmentView;
    }
}
