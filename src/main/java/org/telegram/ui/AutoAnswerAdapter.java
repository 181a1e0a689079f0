package org.telegram.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Rows of the auto answer screen: the enable switch, a shadow, the message header, the message
 * editor and a closing shadow.
 */
public class AutoAnswerAdapter extends SettingsListAdapter<TelegraphSettingsAutoAnswerActivity> {

    // The numbers of the rows that SettingsListAdapter.createHolder makes; 7 is this list's own.
    private static final int TYPE_CHECK = 3;
    private static final int TYPE_SHADOW = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EDITOR = 7;

    public AutoAnswerAdapter(TelegraphSettingsAutoAnswerActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int getItemCount() {
        // The count comes from the activity's row numbering.
        return activity.rowCount;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only the enable switch acts as a clickable row.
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
        // Every other position, including both shadows, is a shadow row.
        return TYPE_SHADOW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The editor row starts as an empty vertical layout. The activity's single editor is moved
        // into it at bind time.
        if (viewType == TYPE_EDITOR) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            return holder(layout, true);
        }
        return createHolder(context, viewType);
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
                // The editor belongs to the activity and outlives the holders. Binding to the
                // layout that already holds it does nothing.
                if (editor != null && editor.getParent() != layout) {
                    // A view can have only one parent, so the editor is taken from its old row
                    // before addView.
                    if (editor.getParent() instanceof ViewGroup) {
                        ((ViewGroup) editor.getParent()).removeView(editor);
                    }
                    layout.removeAllViews();
                    layout.addView(editor, LayoutHelper.createLinear(-1, -2));
                    // Showing the stored text is no edit, so it is not saved again on close.
                    boolean changed = activity.textChanged;
                    // The stored text fills only an empty editor, so text typed before a rebind is
                    // kept.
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
