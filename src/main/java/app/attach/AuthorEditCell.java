/*
 * Holds a single edit field, hinted with the article-author string, inside a page cell. The field
 * is styled from the theme, and the owner page's text selection is drawn beneath it. During
 * drawing, the owner's TextSelectionHelper paints selection for each layout block that
 * fillTextLayoutBlocks reports, and then the children are drawn on top. saveText converts the
 * field's text to rich text and stores it in the page view's editedTexts map under the row's
 * stableKey, or removes that entry when the text is empty. Both drawing and saving cast owner to
 * PageCellDelegate.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import java.util.ArrayList;
import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R$string;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.Cells.TextLayoutBlock;
import org.telegram.ui.Cells.TextLayoutBlockProvider;
import org.telegram.ui.Cells.TextSelectionHelper;
import app.host.TaggedWrapper;
import app.layout.ViewLayoutParams;

public final class AuthorEditCell extends CellBase implements TextLayoutBlockProvider, ThemedColorKeys {
    /**
     * Scratch list reused on every draw to collect text layout blocks; it is cleared before each
     * fill so blocks from an earlier frame are never painted.
     */
    public final ArrayList cellRows;
    public final ResourcesProvider resourceProvider;
    public final PageEditText editor;
    /**
     * Set true only while DeferredTask moves this cell's cursor with setSelection, and reset to
     * false right after that call.
     */
    public boolean updating;
    /**
     * Null until assigned. While it is null, dispatchDraw draws no selection and saveText stores
     * nothing; otherwise both cast it to PageCellDelegate.
     */
    public CellDelegate owner;

    public AuthorEditCell(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        this.cellRows = new ArrayList();
        this.resourceProvider = resourcesProvider;
        setCellPadding(AndroidUtilities.dp(16.0f), AndroidUtilities.dp(1.0f), AndroidUtilities.dp(16.0f), AndroidUtilities.dp(8.0f));
        PageEditText editText = new PageEditText(context, resourcesProvider);
        this.editor = editText;
        editText.setPadding(AndroidUtilities.dp(2.0f), AndroidUtilities.dp(1.0f), AndroidUtilities.dp(2.0f), AndroidUtilities.dp(1.0f));
        // Newlines are disallowed, so the author text stays on one line.
        editText.setAllowNewlines(false);
        editText.setInputType(147457);
        editText.setGravity(8388659);
        // Text size is two below the shared font size, but never under 8: fontSize 16 gives 14,
        // and fontSize 9 gives 8 instead of 7.
        editText.setTextSize(1, (float) Math.max(8, SharedConfig.fontSize - 2));
        editText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf", true));
        editText.setTextColorKey(Theme.key_editorText);
        editText.setAccentHint(true);
        editText.setHint(LocaleController.getString(R$string.ArticleHintAuthor, null));
        editText.setListener(new TaggedWrapper(this, 21));
        editText.setDelegate(new androidx.media3.common.lpt6(this, 28));
        addView(editText, ViewLayoutParams.create(-1, -2, 51));
        // Colors are applied at once so the field is themed before its first draw.
        updateColors();
    }

    @Override
    public final void addColorKeys(HashSet hashSet) {
        // Reports the single theme key this cell reads, so color tracking covers it.
        hashSet.add(Theme.key_editorText);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Selection drawing is skipped entirely when there is no owner or the page view returns no
        // helper.
        TextSelectionHelper ab = null;
        if (this.owner != null) {
            ab = ((PageCellDelegate) owner).pageView.getTextSelectionHelper();
        }
        if (ab != null) {
            // Blocks are rebuilt on every frame because the editor's layout and position can
            // change between draws.
            this.cellRows.clear();
            fillTextLayoutBlocks(this.cellRows);
            for (int i = 0; i < this.cellRows.size(); i++) {
                TextLayoutBlock rVar = (TextLayoutBlock) this.cellRows.get(i);
                canvas.save();
                // Translating to the block origin lets the helper draw in layout coordinates;
                // index i tells the helper which block it is drawing.
                canvas.translate((float) rVar.getX(), (float) rVar.getY());
                ab.drawSelection(canvas, this, i);
                canvas.restore();
            }
        }
        // Children are drawn after the selection so the text sits over the highlight.
        super.dispatchDraw(canvas);
    }

    public final void saveText() {
        // Needs both an owner and a bound row; with either missing, nothing is saved or removed.
        if (this.owner != null && ((CellBase) this).row != null) {
            long stableKey = ((CellBase) this).row.stableKey;
            TL_iv.RichText buildRichText = RichTextSpans.toRichText(this.editor.getText());
            InstantPageView pageView2 = ((PageCellDelegate) this.owner).pageView;
            // A null or textEmpty result removes any stored entry instead of storing an empty
            // value.
            if (buildRichText == null || (buildRichText instanceof TL_iv.textEmpty)) {
                pageView2.editedTexts.remove(Long.valueOf(stableKey));
            } else {
                pageView2.editedTexts.put(stableKey, buildRichText);
            }
        }
    }

    public PageBlockRow getRow() {
        return ((CellBase) this).row;
    }

    @Override
    public final void fillTextLayoutBlocks(ArrayList arrayList) {
        Layout layout = this.editor.getLayout();
        if (layout != null) {
            // Adds one block whose origin is the editor's left and top plus its padding, which is
            // where its text starts inside this cell. No block is added until the editor has a
            // layout.
            arrayList.add(new EditTextLayoutBlock(layout, this.editor.getLeft() + this.editor.getPaddingLeft(), this.editor.getTop() + this.editor.getPaddingTop(), 0));
        }
    }

    @Override
    public final void updateColors() {
        PageEditText editText = this.editor;
        editText.updateColors();
        int i = Theme.key_editorText;
        ResourcesProvider resourcesProvider = this.resourceProvider;
        editText.setTextColor(Theme.getColor(i, resourcesProvider));
        // The hint uses the same text color at half alpha.
        editText.setHintTextColor(Theme.multAlpha(0.5f, Theme.getColor(i, resourcesProvider)));
    }
}
