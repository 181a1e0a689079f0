package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A download queue in the queues list: its name, "Default" for the default queue, a settings and a remove button.
public class DownloadQueueCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final ImageView settingsButton;
    public final ImageView removeButton;
    private DownloadQueueManager.QueueConfig queue;
    private boolean needDivider;

    public DownloadQueueCell(Context context) {
        super(context);
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : 21, 10, LocaleController.isRTL ? 21 : 100, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : 21, 35, LocaleController.isRTL ? 21 : 100, 0));
        settingsButton = button(context, R.drawable.msg_settings, 48);
        removeButton = button(context, R.drawable.msg_delete, 0);
        setWillNotDraw(false);
    }

    private ImageView button(Context context, int icon, int offset) {
        ImageView button = new ImageView(context);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(icon);
        addView(button, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, offset, 0, offset, 0));
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setQueue(DownloadQueueManager.QueueConfig queue, boolean divider) {
        this.queue = queue;
        textView.setText(queue.name);
        needDivider = divider;
        invalidate();
    }

    public DownloadQueueManager.QueueConfig getQueue() {
        return queue;
    }

    public void setRemovable(boolean removable) {
        removeButton.setVisibility(removable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDefault(boolean isDefault) {
        valueTextView.setText(isDefault ? LocaleController.getString(R.string.Default, null) : "");
    }

    public void setOnSettingsClick(View.OnClickListener listener) {
        settingsButton.setOnClickListener(listener);
    }

    public void setOnRemoveClick(View.OnClickListener listener) {
        removeButton.setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
