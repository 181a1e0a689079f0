package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// An explanation under a section, in small grey text on the grey list background.
public class TextInfoCell extends FrameLayout {

    public final TextView textView;
    private final ResourcesProvider resourcesProvider;

    public TextInfoCell(Context context) {
        this(context, null);
    }

    public TextInfoCell(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        // The provider is kept so that setTextColor resolves keys against the same one as the
        // constructor; null is passed on as is.
        this.resourcesProvider = resourcesProvider;
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText, resourcesProvider));
        // The height wraps the text, with 10dp above and 17dp below, so the cell grows with every
        // line.
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 21, 10, 21, 17));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    // key: a Theme colour key.
    public void setTextColor(int key) {
        textView.setTextColor(Theme.getColor(key, resourcesProvider));
    }
}
