package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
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
        // Uses queue 1 when no queue is given.
        queue = DownloadQueueManager.getQueue(getArguments() != null ? getArguments().getInt("queue_id", 1) : 1);
        ScreenViews.actionBar(this, LocaleController.getString(R.string.DownloadManagerQueueSetting, null));

        LinearLayout layout = ScreenViews.form(this, context);
        // An unknown queue gets an empty form with no save button, so save never runs with a null
        // queue.
        if (queue == null) {
            return fragmentView;
        }

        nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setText(queue.name);
        layout.addView(nameField, LayoutHelper.createLinear(-1, -2));

        scheduleBox = new CheckBox(context);
        scheduleBox.setText(LocaleController.getString(R.string.DownloadManagerSchedule, null));
        scheduleBox.setChecked(queue.schedule);
        layout.addView(scheduleBox, LayoutHelper.createLinear(-1, -2));

        ScreenViews.addSaveButton(layout, v -> save());
        return fragmentView;
    }

    private void save() {
        String name = nameField.getText().toString().trim();
        // The name is trimmed, and a blank name keeps the old one.
        if (!TextUtils.isEmpty(name)) {
            queue.name = name;
        }
        queue.schedule = scheduleBox.isChecked();
        // saveQueue and scheduleAlarms both get the edited queue, so a schedule that was switched
        // off reaches the alarms too; the screen closes only after both.
        DownloadQueueManager.saveQueue(queue);
        DownloadQueueManager.scheduleAlarms(ApplicationLoader.applicationContext, queue);
        finishFragment();
    }
}
