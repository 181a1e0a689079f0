/*
 * A dialog for editing a DialogCategoryStore.Category, with a name field, an icon button, and Save
 * and Cancel buttons. The chosen icon is held in iconIndex until save copies the name and icon
 * onto the category object and writes it to the store of the selected account. Icon indexes are
 * one-based into MessagesController.filterIcons, with 0 meaning none, and the same index picks the
 * drawable from DialogCategoryStore.categoryIcons.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.ilmili.telegraph.R;

import java.util.Arrays;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;

/**
 * Name and icon of a chat category. A category with id -1 is new and is added to the store on
 * save; any other is renamed in place. The listener gets the saved category.
 */
public class CategoryEditAlert extends AlertDialog {

    public interface OnSaveListener {
        void onSave(DialogCategoryStore.Category category);
    }

    private final DialogCategoryStore.Category category;
    private final EditTextBoldCursor nameField;
    private final ImageView iconView;
    /**
     * One-based icon position; 0 shows the default categories_0 drawable.
     */
    private int iconIndex;
    private OnSaveListener onSaveListener;

    public CategoryEditAlert(Context context, DialogCategoryStore.Category category) {
        super(context, 0);
        this.category = category;
        iconIndex = category.iconIndex;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        nameField = new EditTextBoldCursor(context);
        nameField.setSingleLine();
        nameField.setText(category.name);
        nameField.setTextColor(Theme.getColor("dialogTextBlack"));
        nameField.setHint(LocaleController.getString("MainMenuItemName", R.string.MainMenuItemName));
        layout.addView(nameField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 20, 0, 20, 10));

        // The category's icon; a tap opens the icon picker's grid.
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(8), Theme.getColor("dialogButtonSelector")));
        iconView.setContentDescription(LocaleController.getString("DialogCategoriesIcon", R.string.DialogCategoriesIcon));
        iconView.setOnClickListener(v -> {
            // The picker gets the current icon's name, or null when iconIndex does not map into
            // filterIcons; for example, index 3 passes filterIcons[2].
            IconPickerSheet sheet = new IconPickerSheet(context, iconIndex > 0 && iconIndex <= MessagesController.filterIcons.length ? MessagesController.filterIcons[iconIndex - 1] : null);
            // The picked name is mapped back to a one-based index. A name not in filterIcons gives
            // indexOf -1, so the index becomes 0 and the default icon shows.
            sheet.setListener(name -> selectIcon(Arrays.asList(MessagesController.filterIcons).indexOf(name) + 1));
            sheet.show();
        });
        layout.addView(iconView, LayoutHelper.createLinear(44, 44, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0));
        // Shows the category's current icon right away.
        selectIcon(iconIndex);

        // An id of -1 picks the Add title; any other id picks the Edit title.
        setTitle(LocaleController.getString(category.id == -1 ? "DialogCategoriesAdd" : "DialogCategoriesEdit",
                category.id == -1 ? R.string.DialogCategoriesAdd : R.string.DialogCategoriesEdit));
        setView(layout);
        setButton(DialogInterface.BUTTON_POSITIVE, LocaleController.getString("Save", R.string.Save), (dialog, which) -> save());
        setButton(DialogInterface.BUTTON_NEGATIVE, LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> dialog.dismiss());
    }

    public void setOnSaveListener(OnSaveListener listener) {
        onSaveListener = listener;
    }

    private void selectIcon(int index) {
        iconIndex = index;
        // Index 0, or any index not below the length of categoryIcons, shows categories_0.
        iconView.setImageResource(index > 0 && index < DialogCategoryStore.categoryIcons.length ? DialogCategoryStore.categoryIcons[index] : R.drawable.categories_0);
    }

    /** An empty name saves nothing. */
    private void save() {
        // Trimming makes a name of only spaces count as empty.
        String name = nameField.getText() != null ? nameField.getText().toString().trim() : "";
        if (name.isEmpty()) {
            return;
        }
        // The passed object is changed in place, so the caller's reference already holds the new
        // name and icon before the listener runs.
        category.name = name;
        category.iconIndex = iconIndex;
        DialogCategoryStore store = DialogCategoryStore.getInstance(UserConfig.selectedAccount);
        // A new category is added as a whole object; an existing one is updated by id with only
        // its name and icon.
        if (category.id == -1) {
            store.addCategory(category);
        } else {
            store.updateCategory(category.id, name, iconIndex);
        }
        // The listener runs only after a non-empty name has been saved.
        if (onSaveListener != null) {
            onSaveListener.onSave(category);
        }
    }
}
