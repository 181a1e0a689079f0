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
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// An item of the main menu in its editor: the item's name, its parent folder, a settings and a remove button.
public class MenuItemCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final ImageView imageView;
    public final ImageView settingsButton;
    public final ImageView removeButton;
    private GraphDrawerMenuController.MainMenuItem item;
    private boolean needDivider;

    public MenuItemCell(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageView, LayoutHelper.createFrame(24, 24, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 21, 0, 21, 0));
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : 64, 10, LocaleController.isRTL ? 64 : 100, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 100 : 64, 35, LocaleController.isRTL ? 64 : 100, 0));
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

    // The value line names the folder the item sits in, if any.
    public void setItem(GraphDrawerMenuController.MainMenuItem item, boolean divider) {
        this.item = item;
        textView.setText(getTitle(item));
        valueTextView.setText(item.parent != null ? getTitle(item.parent) : "");
        imageView.setImageResource(item.type == 4 ? R.drawable.menu_folder : 0);
        setAlpha(item.show ? 1f : 0.5f);
        needDivider = divider;
        invalidate();
    }

    public GraphDrawerMenuController.MainMenuItem getItem() {
        return item;
    }

    // Built-in items (type 0) and the two default folders are stored by key; the others by the name the user gave.
    public static CharSequence getTitle(GraphDrawerMenuController.MainMenuItem item) {
        String name = item.name == null ? "" : item.name;
        switch (name) {
            case "settings_telegraph":
                return LocaleController.getString("TelegraphSettings", R.string.TelegraphSettings);
            case "telegraph-folder1":
                return LocaleController.getString("MainMenuFolder1", R.string.MainMenuFolder1);
            case "telegraph-folder2":
                return LocaleController.getString("MainMenuFolder2", R.string.MainMenuFolder2);
            case "categories":
                return LocaleController.getString("DialogCategories", R.string.DialogCategories);
            case "favorite_messages":
                return LocaleController.getString("FavoriteMessages", R.string.FavoriteMessages);
            case "contact_changes":
                return LocaleController.getString("ContactChanges", R.string.ContactChanges);
            case "download_manager":
                return LocaleController.getString("DownloadManager", R.string.DownloadManager);
        }
        if (name.isEmpty() && item.type == 1) {
            return LocaleController.getString("MainMenuItem1", R.string.MainMenuItem1);
        } else if (name.isEmpty() && item.type == 2) {
            return LocaleController.getString("MainMenuItem2", R.string.MainMenuItem2);
        }
        return name;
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
