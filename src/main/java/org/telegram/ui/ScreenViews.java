package org.telegram.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

// The parts the simple screens share (those answering useSimpleActionBar() with true): the back
// arrow and title of their action bar, the view they show (a list, a scrolling list or a form) and its rows.
public class ScreenViews {

    // The back arrow closes the screen.
    public static void actionBar(BaseFragment fragment, CharSequence title) {
        // The same back-arrow handling as the other screens: -1 closes the fragment.
        fragment.simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        fragment.simpleActionBar.setTitle(title);
        fragment.simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    fragment.finishFragment();
                }
            }
        });
    }

    // The screen's view: a gray frame filled by the list returned.
    static RecyclerListView listView(BaseFragment fragment, Context context) {
        // Every builder here sets fragmentView, so a screen calls exactly one of them. The caller
        // sets the adapter.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragment.fragmentView = frameLayout;
        RecyclerListView listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.LEFT | Gravity.TOP));
        return listView;
    }

    // A white row as wide as the list.
    static RecyclerListView.Holder row(View cell) {
        // Layout params are set here, so the row spans the list width and wraps its height.
        cell.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerListView.Holder(cell);
    }

    // The screen's view: a white scrolling view over the vertical list returned.
    static LinearLayout scrollList(BaseFragment fragment, Context context) {
        // The scroll view does not fill the viewport, so a short list leaves white space below it.
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        fragment.fragmentView = scroll;
        return list;
    }

    // A row of the scrolling list with the message's text.
    static void addMessageRow(LinearLayout list, MessageObject message) {
        TextView row = new TextView(list.getContext());
        row.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), AndroidUtilities.dp(12));
        // A message with no owner or no text gives an empty row.
        row.setText(message.messageOwner != null && message.messageOwner.message != null ? message.messageOwner.message : "");
        list.addView(row, LayoutHelper.createLinear(-1, -2));
    }

    // The screen's view: a white vertical form.
    static LinearLayout form(BaseFragment fragment, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        fragment.fragmentView = layout;
        return layout;
    }

    // The form's Save button.
    static void addSaveButton(LinearLayout layout, View.OnClickListener onSave) {
        TextView saveButton = new TextView(layout.getContext());
        // toUpperCase() uses the device's default locale.
        saveButton.setText(LocaleController.getString(R.string.Save, null).toUpperCase());
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        saveButton.setOnClickListener(onSave);
        layout.addView(saveButton, LayoutHelper.createLinear(-1, -2));
    }
}
