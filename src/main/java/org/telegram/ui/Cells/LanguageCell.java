package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A language in the language list: its own name, its English name under it, a check when it is in use.
public class LanguageCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final TextView checkImage;
    private boolean needDivider;

    // dialog: the cell stands in a dialog rather than a list.
    public LanguageCell(Context context, boolean dialog) {
        super(context);
        // In a dialog the title uses the dialog text colour. The English name stays grey in both
        // cases.
        textView = CellViews.text(context, 16, Theme.getColor(dialog ? Theme.key_blackText : Theme.key_windowBackgroundWhiteBlackText));
        // The 71dp on the end side leaves room for the check mark.
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 71 : 21, 10, LocaleController.isRTL ? 21 : 71, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 71 : 21, 35, LocaleController.isRTL ? 21 : 71, 0));
        checkImage = CellViews.text(context, 18, Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader));
        // The check is a text glyph, not an image, so it takes the accent colour set above.
        checkImage.setText("\u2713");
        checkImage.setVisibility(GONE);
        addView(checkImage, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 23, 0, 23, 0));
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    // desc, when given, replaces the language's own name.
    public void setLanguage(LocaleController.LocaleInfo language, String desc, boolean divider) {
        textView.setText(desc != null ? desc : language.name);
        // The English name still shows when desc replaces the title.
        valueTextView.setText(language.nameEnglish);
        needDivider = divider;
        invalidate();
    }

    public void setLanguageSelected(boolean selected) {
        // GONE when not selected; the text margins are fixed, so nothing else moves.
        checkImage.setVisibility(selected ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
