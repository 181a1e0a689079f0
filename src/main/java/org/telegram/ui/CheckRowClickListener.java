package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Cells.CheckBoxCell;

/**
 * A box of the hub's backup sheets (17 the public one, 18 the user one): the box's tag is its
 * index in the shared choice array, which a tap flips.
 */
public class CheckRowClickListener implements View.OnClickListener {
    public final boolean[] checked;
    public final int mode;

    public CheckRowClickListener(boolean[] checked, int mode) {
        this.checked = checked;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only modes 17 and 18 react; any other mode ignores the tap.
        switch (mode) {
            case 17:
            case 18: {
                // The tag must be an Integer within checked's bounds, or this throws.
                int index = (Integer) view.getTag();
                // checked is the caller's array, so the flip is seen by whoever holds it.
                checked[index] = !checked[index];
                ((CheckBoxCell) view).setChecked(checked[index], true);
                break;
            }
        }
    }
}
