package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The item sheet the settings screens get from AlertDialogFactory: a BottomSheet whose items,
 * icons, checked item and listener the callers set through these static helpers.
 */
public class ActionBarPopupWindow extends BottomSheet {

    public ActionBarPopupWindow(Context context, boolean needFocus) {
        super(context, needFocus);
    }

    public static void setItems(BottomSheet popup, CharSequence[] items) {
        // The arrays are assigned to the sheet's fields as they are. Icons are matched to items by
        // index.
        popup.items = items;
    }

    public static void setItemIcons(BottomSheet popup, int[] icons) {
        popup.itemIcons = icons;
    }

    public static void setItemListener(BottomSheet popup, DialogInterface.OnClickListener listener) {
        popup.onClickListener = listener;
    }

    public static void setSelectedIndex(BottomSheet popup, int index) {
        // The sheet marks the row at this index as checked.
        popup.setCheckedItem(index);
    }

    /** false keeps the sheet open after an item is tapped. */
    public static void setAutoDismiss(BottomSheet popup, boolean value) {
        popup.dismissOnItemClick = value;
    }

    public static void setShowSeparators(BottomSheet popup, boolean value) {
        popup.showItemDividers = value;
    }
}
