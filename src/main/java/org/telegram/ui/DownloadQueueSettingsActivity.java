package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The settings of one download queue (argument queue_id): its name and whether it runs on its
 * schedule; Save stores the queue and arms its alarms.
 */
public class DownloadQueueSettingsActivity extends BaseFragment {
    private DownloadQueueManager.QueueConfig queue;
    private EditText nameField;
    private CheckBox scheduleBox;

    public DownloadQueueSettingsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public View createView(Context context) {
        queue = DownloadQueueManager.getQueue(getArguments() != null ? getArguments().getInt("queue_id", 1) : 1);
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.DownloadManagerQueueSetting, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        fragmentView = layout;
        if (queue == null) {
            return fragmentView;
        }

        nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setText(queue.name);
        layout.addView(nameField, LayoutHelper.createLinear(-1, -2));

        scheduleBox = new CheckBox(context);
        scheduleBox.setText(LocaleController.getString(R.string.DownloadManagerStatus, null));
        scheduleBox.setChecked(queue.schedule);
        layout.addView(scheduleBox, LayoutHelper.createLinear(-1, -2));

        TextView saveButton = new TextView(context);
        saveButton.setText(LocaleController.getString(R.string.Save, null).toUpperCase());
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        saveButton.setOnClickListener(v -> save());
        layout.addView(saveButton, LayoutHelper.createLinear(-1, -2));
        return fragmentView;
    }

    private void save() {
        String name = nameField.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            queue.name = name;
        }
        queue.schedule = scheduleBox.isChecked();
        DownloadQueueManager.saveQueue(queue);
        DownloadQueueManager.scheduleAlarms(ApplicationLoader.applicationContext, queue);
        finishFragment();
    }
}
