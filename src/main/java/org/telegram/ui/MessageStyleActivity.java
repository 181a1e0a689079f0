package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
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
        ScreenViews.actionBar(this, LocaleController.getString(mode == 0 ? R.string.MessageBubbleStyle : R.string.MessageCheckStyle, null));

        RecyclerListView listView = ScreenViews.listView(this, context);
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
                return ScreenViews.row(new TextCheckCell(context));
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
