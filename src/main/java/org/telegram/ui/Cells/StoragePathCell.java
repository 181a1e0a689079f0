package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A choice in a list of storage folders: a radio button and the folder's path.
public class StoragePathCell extends FrameLayout {

    public final TextView textView;
    public final RadioButton radioButton;

    public StoragePathCell(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        radioButton = new RadioButton(context);
        // The button takes no clicks or focus, so taps go to the row and only setValue changes the
        // checked state.
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 14, 0, 14, 0));
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        // The 60dp start margin leaves room for the radio button on the start side, and the
        // margins swap in RTL.
        addView(textView, LayoutHelper.createFrame(-1, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 21 : 60, 0, LocaleController.isRTL ? 60 : 21, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 50dp, and the text fills it, as its frame uses match parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50), MeasureSpec.EXACTLY));
    }

    // The radio button's colours when off and when on.
    public void setColors(int color, int checkedColor) {
        // The first matching state set wins, so the checked entry must come before the empty
        // catch-all one.
        radioButton.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, color}));
    }

    public void setValue(String path, boolean checked) {
        textView.setText(path);
        radioButton.setChecked(checked);
    }
}
