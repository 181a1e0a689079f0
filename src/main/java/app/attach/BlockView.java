package app.attach;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

/**
 * The view of a text block of the page (a paragraph, heading or the like) with its field, or of a
 * formula block, shown as the laid out formula over its source.
 */
public final class BlockView extends FrameLayout implements EditorListener {

    public final InstantPageView page;
    public final PageEditText editText;
    public final TextView formulaView;
    public PageBlockRow row;

    public BlockView(Context context, InstantPageView page, ResourcesProvider resourcesProvider) {
        super(context);
        this.page = page;
        editText = new PageEditText(context, resourcesProvider);
        // Field text follows the app font size. The formula image uses that size plus 8.
        editText.setTextSize(SharedConfig.fontSize);
        editText.setPadding(AndroidUtilities.dp(14), AndroidUtilities.dp(4), AndroidUtilities.dp(14), AndroidUtilities.dp(4));
        editText.setListener(this);
        formulaView = new TextView(context);
        formulaView.setPadding(AndroidUtilities.dp(14), AndroidUtilities.dp(6), AndroidUtilities.dp(14), AndroidUtilities.dp(6));
        formulaView.setTextColor(Theme.getColor(Theme.key_editorText, resourcesProvider));
        formulaView.setVisibility(View.GONE);
        // A formula shows above the field that edits its source.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(formulaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PageBlockRow getRow() {
        return row;
    }

    public PageEditText getEditText() {
        return editText;
    }

    public void bind(PageBlockRow row) {
        this.row = row;
        TL_iv.PageBlock block = row.block;
        boolean formula = block instanceof TL_iv.pageBlockMath;
        if (formula) {
            // The formula shows laid out; its field, under it, edits the source.
            String source = ((TL_iv.pageBlockMath) block).source;
            // A null source is edited as empty text.
            editText.setTextSilently(source != null ? source : "");
            editText.setTypeface(Typeface.MONOSPACE);
            // Formulas are edited as monospace LaTeX source.
            editText.setHint("LaTeX");
            // The formula is drawn from the source right after the field is filled.
            updateFormula();
        } else {
            // Titles and headers are bold. Every other text block uses the default face.
            editText.setTypeface(block instanceof TL_iv.pageBlockTitle || block instanceof TL_iv.pageBlockHeader ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            editText.setTextSilently(RichTextSpans.toSpannable(block.text, block, false));
            // Hides a formula view left over from an earlier bind of this view.
            formulaView.setVisibility(View.GONE);
        }
        // The lock is applied after the text on every bind, for both kinds of block.
        editText.setLocked(row.locked);
    }

    private void updateFormula() {
        String source = ((TL_iv.pageBlockMath) row.block).source;
        // A single space carries the bitmap span, so the formula shows as one image character.
        SpannableStringBuilder shown = new SpannableStringBuilder(" ");
        BitmapSpan span = BitmapSpan.create(formulaView.getCurrentTextColor(), source, AndroidUtilities.dp(SharedConfig.fontSize + 8));
        if (span != null) {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            shown.setSpan(span, 0, 1, 33);
            formulaView.setText(shown);
        } else {
            // When no image could be made, the raw source is shown as text.
            formulaView.setText(source);
        }
        formulaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextEdited(Editable s) {
        // Edits that come before the first bind are dropped.
        if (row == null) {
            return;
        }
        if (row.block instanceof TL_iv.pageBlockMath) {
            ((TL_iv.pageBlockMath) row.block).source = s.toString();
            updateFormula();
        } else {
            // Non-formula blocks keep their spans by converting back to rich text.
            row.block.text = RichTextSpans.toRichText(s);
        }
        // The page is told only after the block holds the new text.
        page.onBlockEdited();
    }
}
