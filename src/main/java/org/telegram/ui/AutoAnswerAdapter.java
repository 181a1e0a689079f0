package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Rows of the auto answer screen: the enable switch, a shadow, the message header, the message
 * editor and a closing shadow.
 */
public class AutoAnswerAdapter extends RecyclerListView.SelectionAdapter {

    private static final int TYPE_CHECK = 0;
    private static final int TYPE_SHADOW = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_EDITOR = 3;

    private final TelegraphSettingsAutoAnswerActivity activity;
    private final Context context;

    public AutoAnswerAdapter(TelegraphSettingsAutoAnswerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return holder.getItemViewType() == TYPE_CHECK;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == activity.enableRow) {
            return TYPE_CHECK;
        } else if (position == activity.messageTitleRow) {
            return TYPE_HEADER;
        } else if (position == activity.messageRow) {
            return TYPE_EDITOR;
        }
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_CHECK:
                view = new TextCheckCell(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
                break;
            case TYPE_HEADER:
                view = new HeaderCell2(context);
                view.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
                break;
            case TYPE_EDITOR: {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(Theme.getColor(null, Theme.key_windowBackgroundWhite, false));
                view = layout;
                break;
            }
            default:
                view = new ShadowCell(context);
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_CHECK:
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString(R.string.AutoAnswerSection, null),
                        activity.getTSettingsUser().autoAnswerEnabled, false);
                break;
            case TYPE_HEADER:
                ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.AutoAnswerMessage, null));
                break;
            case TYPE_EDITOR: {
                LinearLayout layout = (LinearLayout) holder.itemView;
                AnswerEditText editor = activity.answerEdit;
                if (editor != null && editor.getParent() != layout) {
                    if (editor.getParent() instanceof ViewGroup) {
                        ((ViewGroup) editor.getParent()).removeView(editor);
                    }
                    layout.removeAllViews();
                    layout.addView(editor, LayoutHelper.createLinear(-1, -2));
                    // Showing the stored text is no edit, so it is not saved again on close.
                    boolean changed = activity.textChanged;
                    if (activity.answerText != null && editor.getText().length() == 0) {
                        editor.setText(activity.answerText);
                    }
                    activity.textChanged = changed;
                }
                break;
            }
        }
    }
}
