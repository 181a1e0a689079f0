package org.telegram.ui.Cells;

import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.GraphDrawerMenuController;
import org.telegram.messenger.R;

// An item of the main menu in its editor: the item's name, its parent folder, a settings and a remove button.
public class MenuItemCell extends EditableItemCell {

    private GraphDrawerMenuController.MainMenuItem item;

    public MenuItemCell(Context context) {
        // Built with an icon, so imageView is never null in this class.
        super(context, true);
    }

    // The value line names the folder the item sits in, if any.
    public void setItem(GraphDrawerMenuController.MainMenuItem item, boolean divider) {
        this.item = item;
        textView.setText(getTitle(item));
        valueTextView.setText(item.parent != null ? getTitle(item.parent) : "");
        // Type 4 items get the folder icon. Resource 0 clears the icon left over from a reused
        // row.
        imageView.setImageResource(item.type == 4 ? R.drawable.menu_folder : 0);
        // Items with show set to false stay in the list but are drawn at half opacity.
        setAlpha(item.show ? 1f : 0.5f);
        needDivider = divider;
        invalidate();
    }

    public GraphDrawerMenuController.MainMenuItem getItem() {
        return item;
    }

    // Built-in items (type 0) and the two default folders are stored by key; the others by the name the user gave.
    public static CharSequence getTitle(GraphDrawerMenuController.MainMenuItem item) {
        // A null name is treated as empty, because a switch on a null String would throw.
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
        // An empty name falls back to a default title only for types 1 and 2; an empty name of any
        // other type shows as empty.
        if (name.isEmpty() && item.type == 1) {
            return LocaleController.getString("MainMenuItem1", R.string.MainMenuItem1);
        } else if (name.isEmpty() && item.type == 2) {
            return LocaleController.getString("MainMenuItem2", R.string.MainMenuItem2);
        }
        // Any other name is shown exactly as stored.
        return name;
    }
}
