/*
 * Owns one single-line PageEditText that edits the caption text of the block in the host's current
 * row. refreshText copies the block's caption into the field and syncCaptionText writes the field
 * back, each after ensureCaption has filled missing caption parts. Parents size and place the
 * field with measureCaptionHeight and layoutCaption. collectLayouts, hitTestText and drawCaption
 * all work in coordinates offset by the field's position plus its padding.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

import java.util.ArrayList;

import input.InputListener;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ColorEntry;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.TextSelectionHelper;

/**
 * Single-line caption editor shown under a block.
 */
public final class CaptionEditor {

    public final PageEditText editText;
    public boolean isFocusedCaption;
    public final ResourcesProvider parentFragment;
    public final BlockHost pageHost;

    public CaptionEditor(Context context, ResourcesProvider fragment, BlockHost host) {
        parentFragment = fragment;
        pageHost = host;
        editText = new PageEditText(context, fragment);
        editText.setPadding(
                AndroidUtilities.dp(2.0f),
                AndroidUtilities.dp(4.0f),
                AndroidUtilities.dp(2.0f),
                AndroidUtilities.dp(2.0f));
        // Newlines are disabled so the caption stays on one line.
        editText.setAllowNewlines(false);
        editText.setInputType(147457);
        editText.setGravity(8388659);
        // Text size is the shared font size minus 2 but never below 8; e.g. 16 gives 14 and 9
        // gives 8.
        editText.setTextSize(1, Math.max(8, SharedConfig.fontSize - 2));
        editText.setHint(LocaleController.getString(R.string.AddCaption, null));
        editText.setListener(new InputListener(this, host, false, 21));
        editText.setDelegate(new FieldDelegate(this, host, 0));
        applyStyle();
    }

    /**
     * Sets the text color to the caption text key at half alpha, and a second color slot to the
     * same key at 0.35 alpha.
     */
    public final void applyStyle() {
        PageEditText editText = this.editText;
        editText.updateColors();
        int key = Theme.key_captionText;
        ResourcesProvider fragment = this.parentFragment;
        Theme.getColor(key, fragment);
        ThemeDescription.applyTextColor(editText, ThemeDescription.alphaColor(0.5f, key), fragment);
        ColorEntry kt = ThemeDescription.alphaColor(0.35f, key);
        ThemeDescription.applyColor(editText,
                1,
                kt.colorKey,
                -1,
                2,
                kt.alpha,
                fragment);
    }

    /**
     * Fills in a missing caption, caption text and credit with empty values so callers can read
     * caption.text without null checks; a null block is ignored.
     */
    public static void ensureCaption(TL_iv.PageBlock pageBlock) {
        if (pageBlock == null) return;
        TL_iv.PageCaption pageCaption = pageBlock.caption;
        if (pageCaption == null) pageCaption = new TL_iv.PageCaption();
        pageBlock.caption = pageCaption;
        if (pageCaption.text == null) pageCaption.text = new TL_iv.textEmpty();
        if (pageBlock.caption.credit == null) pageBlock.caption.credit = new TL_iv.textEmpty();
    }

    public final void refreshText() {
        PageBlockRow row = pageHost.getRow();
        if (row == null || row.block == null) return;
        ensureCaption((TL_iv.PageBlock) row.block);
        TL_iv.RichText text = ((TL_iv.PageBlock) row.block).caption.text;
        String plainText = RichTextSpans.getPlainText(text);
        String currentText = String.valueOf(editText.getText());
        // Skipping when the plain text already matches avoids replacing the field's content on
        // every refresh.
        if (currentText.equals(plainText)) return;
        editText.setTextSilently(RichTextSpans.toSpannable(text, null, true));
        editText.invalidateEffects();
    }

    /* ── Drawing ────────────────────────────────────────────────── */

    public final void drawCaption(Canvas canvas) {
        BlockHost host = pageHost;
        TextSelectionHelper helper = host.getTextSelectionHelper();
        // Nothing is drawn until a selection helper exists and the field has a layout. The canvas
        // is shifted to the text origin so the helper draws in layout coordinates.
        if (helper == null || editText.getLayout() == null) return;
        canvas.save();
        canvas.translate(editText.getLeft() + editText.getPaddingLeft(), editText.getTop() + editText.getPaddingTop());
        helper.draw(canvas, host.getSelectableView(), 0);
        canvas.restore();
    }

    public final void collectLayouts(ArrayList list) {
        Layout layout = editText.getLayout();
        if (layout == null) return;
        list.add(new LayoutEntry(
                this,
                layout,
                editText.getLeft() + editText.getPaddingLeft(),
                editText.getTop() + editText.getPaddingTop()));
    }

    /**
     * True when the point, moved into layout coordinates, lies within the text's horizontal extent
     * on its line. E.g. with origin (20,10), point (50,15) tests x 30 on the line at y 5. Points
     * above, below, or in blank space beside a short line miss.
     */
    public final boolean hitTestText(int x, int y) {
        PageEditText editText = this.editText;
        Layout layout = editText.getLayout();
        if (layout == null) return false;
        int x2 = x - (editText.getLeft() + editText.getPaddingLeft());
        int y2 = y - (editText.getTop() + editText.getPaddingTop());
        if (y2 < 0 || y2 >= layout.getHeight()) return false;
        int line = layout.getLineForVertical(y2);
        if (line < 0 || line >= layout.getLineCount()) return false;
        float lineStart = layout.getLineLeft(line);
        return x2 >= lineStart && x2 <= layout.getLineRight(line);
    }

    /* ── Layout ──────────────────────────────────────────────────── */

    public final void layoutCaption(int backgroundTop, int left, int right, int top) {
        PageEditText editText = this.editText;
        int contentLeft = backgroundTop + AndroidUtilities.dp(16.0f);
        int contentRight = Math.max(contentLeft, right - left - AndroidUtilities.dp(16.0f));
        int bottom = top + editText.getMeasuredHeight();
        editText.layout(contentLeft, top, contentRight, bottom);
    }

    /**
     * Width is backgroundRight minus widthSpec, backgroundLeft and 32dp, floored at 0. E.g. with
     * 16dp = 32px: 1000 - 0 - 40 - 64 = 896. The resulting measured height is returned.
     */
    public final int measureCaptionHeight(int widthSpec, int backgroundLeft, int backgroundRight) {
        int contentLeft = backgroundLeft;
        int contentRight = Math.max(0, backgroundRight - widthSpec - contentLeft - AndroidUtilities.dp(16.0f) * 2);
        int width = View.MeasureSpec.makeMeasureSpec(contentRight, View.MeasureSpec.EXACTLY);
        int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
        editText.measure(width, spec);
        return editText.getMeasuredHeight();
    }

    /**
     * Writes the field's current text back into the row block's caption as rich text, creating the
     * caption first if it is missing.
     */
    public final void syncCaptionText() {
        PageBlockRow row = pageHost.getRow();
        if (row == null || row.block == null) return;
        ensureCaption((TL_iv.PageBlock) row.block);
        ((TL_iv.PageBlock) row.block).caption.text = RichTextSpans.toRichText(editText.getText());
    }
}
