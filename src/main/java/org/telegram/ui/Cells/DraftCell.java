package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DraftStore;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

// A saved draft in the drafts list: its name, the start of its text and an options button.
public class DraftCell extends FrameLayout {

    public final TextView textView;
    public final TextView valueTextView;
    public final ImageView imageView;
    public final ImageView optionsButton;
    private DraftStore.Draft draft;
    private boolean needDivider;

    // withOptions: the row has the options button.
    public DraftCell(Context context, boolean withOptions) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.msg_edit);
        addView(imageView, LayoutHelper.createFrame(40, 40, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 12, 0, 12, 0));
        textView = CellViews.text(context, 16, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        // The text starts 68dp in, past the icon (12 + 40 + 12 = 64dp). The 48dp on the end side
        // matches the width of the options button.
        addView(textView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 48 : 68, 10, LocaleController.isRTL ? 68 : 48, 0));
        valueTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(valueTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 48 : 68, 35, LocaleController.isRTL ? 68 : 48, 0));
        optionsButton = new ImageView(context);
        optionsButton.setScaleType(ImageView.ScaleType.CENTER);
        optionsButton.setImageResource(R.drawable.ic_ab_other);
        // Without options the button is GONE, but the text margins stay the same either way.
        optionsButton.setVisibility(withOptions ? VISIBLE : GONE);
        addView(optionsButton, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL));
        // Lets onDraw run so that the divider is drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 64dp tall, plus one pixel when a divider is drawn under the row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setDraft(DraftStore.Draft draft, boolean divider) {
        this.draft = draft;
        textView.setText(draft.name);
        // Newlines become spaces, so the draft shows as one run of text; a null value shows
        // nothing.
        valueTextView.setText(draft.value == null ? "" : draft.value.replace('\n', ' '));
        needDivider = divider;
        invalidate();
    }

    public DraftStore.Draft getDraft() {
        return draft;
    }

    /**
     * The listener receives the options button as its view.
     */
    public void setOnOptionsClick(View.OnClickListener listener) {
        optionsButton.setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
