package org.telegram.ui.Cells;

import android.content.Context;

import org.telegram.messenger.DialogCategoryStore;

// A category in the categories list: its icon, name and chat count, a settings and a remove button.
public class CategoryCell extends EditableItemCell {

    private DialogCategoryStore.Category item;

    public CategoryCell(Context context) {
        super(context, true);
    }

    // The value line counts the category's chats.
    public void setCategory(DialogCategoryStore.Category category, boolean divider) {
        this.item = category;
        textView.setText(category.name);
        // A category with no id list shows an empty value rather than 0.
        valueTextView.setText(category.dialogIds != null ? String.valueOf(category.dialogIds.size()) : "");
        int icon = category.getIconResId();
        // An icon id of 0 leaves the image view as it was.
        if (icon != 0) {
            imageView.setImageResource(icon);
        }
        needDivider = divider;
        // Redraws so that a change of divider shows.
        invalidate();
    }

    public DialogCategoryStore.Category getCategory() {
        return item;
    }
}
