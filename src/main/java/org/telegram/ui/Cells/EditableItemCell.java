package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// The row that CategoryCell, MenuItemCell and DownloadQueueCell share: an icon (rows built withIcon), the name
// and a value line under it, a settings and a remove button at the end, and the divider under the row.
public class EditableItemCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    // Null in rows built without an icon.
    public final ImageView imageView;
    public final ImageView settingsButton;
    public final ImageView removeButton;
    protected boolean needDivider;

    protected EditableItemCell(Context context, boolean withIcon) {
        super(context);
        imageView = withIcon ? new ImageView(context) : null;
        if (withIcon) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            addView(imageView, LayoutHelper.createFrame(24, 24, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        }
        // With an icon, the text starts at 64dp, clearing the 21dp margin and the 24dp icon.
        // Without one, it starts at the icon's own 21dp inset.
        int textInset = withIcon ? 64 : 21;
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        // 100dp on the end side keeps the text clear of the two 48dp buttons (96dp).
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : textInset, 10, LocaleController.isRTL ? textInset : 100, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : textInset, 35, LocaleController.isRTL ? textInset : 100, 0));
        // The settings button sits 48dp in from the end, so it lies right next to the remove
        // button at the edge.
        settingsButton = button(context, R.drawable.msg_settings, 48, R.string.Settings);
        removeButton = button(context, R.drawable.msg_delete, 0, R.string.Delete);
        // Lets onDraw run so that the divider is drawn.
        setWillNotDraw(false);
    }

    /**
     * offset is the margin from the end edge. It is set on both sides, so it holds when RTL moves
     * the button to the left.
     */
    private ImageView button(Context context, int icon, int offset, int description) {
        ImageView button = new ImageView(context);
        // The buttons show only an icon, so this text is what accessibility services read out.
        button.setContentDescription(LocaleController.getString(description, null));
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(icon);
        addView(button, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, offset, 0, offset, 0));
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 64dp whatever the parent offers, plus one pixel for the divider.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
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
