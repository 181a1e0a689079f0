/*
 * Runs the block editor under Robolectric with native graphics and checks what it produces: the
 * rich message built from its rows, table merging and splitting, undo, and focusing a row that has
 * no view yet. Each test builds a fresh activity and page through open. Every change is followed
 * by idling the main looper, so queued work finishes before the asserts run.
 */
package app.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.tgnet.tl.TL_iv;

import java.io.FileOutputStream;
import java.util.ArrayList;

import pageeditor.TableActionRunnable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPageTest {

    /**
     * Counts onContentChanged calls during a test; the first test only checks that it grew.
     */
    private int contentChanges;

    private InstantPageView open(Activity activity) {
        InstantPageView page = new InstantPageView(activity, null, new InstantPageView.Delegate() {
            @Override
            public void onContentChanged() {
                contentChanges++;
            }

            @Override
            public void onHistoryChanged() {
            }
        });
        // The page is attached to the activity and then given no blocks; the tests still find a
        // paragraph row at index 0, which they type into.
        activity.setContentView(page);
        page.setBlocks(new ArrayList<>());
        // Runs the tasks queued on the main looper, so the views exist when open returns.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Builds a bordered 2x2 table whose cells read r0c0, r0c1, r1c0 and r1c1, so merged text shows
     * which cells were joined.
     */
    private static TL_iv.pageBlockTable table2x2() {
        TL_iv.pageBlockTable table = new TL_iv.pageBlockTable();
        table.bordered = true;
        for (int r = 0; r < 2; r++) {
            TL_iv.pageTableRow row = new TL_iv.pageTableRow();
            for (int c = 0; c < 2; c++) {
                TL_iv.pageTableCell cell = TableModel.emptyCell();
                TableModel.setText(cell, "r" + r + "c" + c);
                row.cells.add(cell);
            }
            table.rows.add(row);
        }
        return table;
    }

    // The editor takes typed text with a bold word and a link, a 2x2 table with its top row merged
    // and a formula, shows them, and gives the rich message; undo takes the last step back.
    @Test
    public void editorMakesRichMessageAndUndoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstantPageView page = open(activity);

        BlockView paragraph = (BlockView) page.findViewForRow(page.rows.get(0));
        paragraph.editText.beginEditing();
        paragraph.editText.append("Hello world site");
        Editable text = paragraph.editText.getText();
        // Marks characters 0 to 5, "Hello", with style 1; the first run of the message is later
        // asserted to be bold.
        RichTextSpans.setStyle(text, 0, 5, 1, true, paragraph.row.block);
        // "Hello world " is 12 characters long, so 12 to 16 is "site"; the span is exclusive at
        // both ends, so the "!" appended next stays outside the link.
        text.setSpan(RichTextSpans.createUrlSpan("https://example.com/"), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paragraph.editText.append("!");

        // The table becomes row 1, after the paragraph.
        page.insertBlockRow(null, table2x2(), 0, 0, false, false);
        ShadowLooper.idleMainLooper();
        PageTableView table = (PageTableView) page.findViewForRow(page.rows.get(1));
        table.selectRange(table.model.cellGrid[0][0], table.model.cellGrid[0][1]);
        // Runs action 2 on the top row; the asserts below expect one cell spanning two columns,
        // holding both texts joined by a newline.
        new TableActionRunnable(page, table, 2).run();

        // The paragraph is nested (level 1, depth 2) before the formula comes.
        page.rows.get(0).level = 1;
        page.rows.get(0).depth = 2;
        TL_iv.pageBlockMath formula = new TL_iv.pageBlockMath();
        formula.source = "E=mc^2";
        // The formula becomes the third block of the message.
        page.insertBlockRow(null, formula, 0, 0, false, false);
        ShadowLooper.idleMainLooper();

        TL_iv.RichMessage message = page.getMessageSource().buildMessage();
        assertEquals(3, message.blocks.size());
        // The paragraph text comes back as a concatenation of runs, with the bold "Hello" at index
        // 0 and the link at index 2.
        TL_iv.textConcat runs = (TL_iv.textConcat) message.blocks.get(0).text;
        assertTrue(runs.texts.get(0) instanceof TL_iv.textBold);
        assertEquals("https://example.com/", ((TL_iv.textUrl) runs.texts.get(2)).url);
        TL_iv.pageBlockTable shownTable = (TL_iv.pageBlockTable) message.blocks.get(1);
        assertEquals(1, shownTable.rows.get(0).cells.size());
        assertEquals(2, shownTable.rows.get(0).cells.get(0).colspan);
        assertEquals("r0c0\nr0c1", RichTextSpans.getPlainText(shownTable.rows.get(0).cells.get(0).text));
        assertEquals("E=mc^2", ((TL_iv.pageBlockMath) message.blocks.get(2)).source);

        // The page is measured exactly at 480x800 and drawn into a bitmap, which is written to
        // target/editor-page.png; nothing asserts on the image.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/editor-page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Undo takes the formula back out; the merged table and the nested paragraph stay.
        page.undoManager.undo();
        ShadowLooper.idleMainLooper();
        TL_iv.RichMessage undone = page.getMessageSource().buildMessage();
        // Two blocks remain: the paragraph, and the table with its single merged top cell.
        assertEquals(2, undone.blocks.size());
        assertEquals(1, ((TL_iv.pageBlockTable) undone.blocks.get(1)).rows.get(0).cells.size());
        // The table row still has a view after the undo.
        assertNotNull(page.findViewForRow(page.rows.get(1)));
        assertEquals(1, page.rows.get(0).level);
        assertEquals(2, page.rows.get(0).depth);
        assertTrue(contentChanges > 0);
    }

    // The table actions: a selection that is not a whole rectangle is not merged and stays selected;
    // a merged cell splits back into single cells.
    @Test
    public void tableActionsMergeOnlyRectanglesAndSplit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstantPageView page = open(activity);
        TL_iv.pageBlockTable block = table2x2();
        // A third empty cell in each row makes the table 2x3, with six cells.
        block.rows.get(0).cells.add(TableModel.emptyCell());
        block.rows.get(1).cells.add(TableModel.emptyCell());
        page.insertBlockRow(null, block, 0, 0, false, false);
        ShadowLooper.idleMainLooper();
        PageTableView table = (PageTableView) page.findViewForRow(page.rows.get(1));
        TableModel model = table.model;

        // Three cells in an L shape are not a rectangle, so action 2 must leave six cells with all
        // three still selected.
        table.selectedCells.add(model.cellGrid[0][0]);
        table.selectedCells.add(model.cellGrid[0][1]);
        table.selectedCells.add(model.cellGrid[1][0]);
        new TableActionRunnable(page, table, 2).run();
        assertEquals(3, table.selectedCells.size());
        assertEquals(6, table.model.cells.size());

        table.selectedCells.clear();
        // selectRange from the top-left cell to grid position [1][1] selects the 2x2 block of four
        // cells.
        table.selectRange(model.cellGrid[0][0], model.cellGrid[1][1]);
        assertEquals(4, table.selectedCells.size());
        new TableActionRunnable(page, table, 2).run();
        // After the merge, cellGrid[1][1] points at the single merged cell, and 6 - 4 + 1 = 3
        // cells remain.
        TL_iv.pageTableCell merged = table.model.cellGrid[1][1];
        assertEquals(2, merged.rowspan);
        assertEquals(2, merged.colspan);
        assertEquals(3, table.model.cells.size());

        table.selectedCells.clear();
        table.selectedCells.add(merged);
        // Action 3 on the merged cell brings back six cells; the former merged cell keeps all four
        // texts and its rowspan drops to 0, while grid position [1][1] belongs to row 1 again.
        new TableActionRunnable(page, table, 3).run();
        assertEquals(6, table.model.cells.size());
        assertEquals(0, merged.rowspan);
        assertEquals("r0c0\nr0c1\nr1c0\nr1c1", TableModel.textOf(merged));
        assertEquals(1, table.model.rowOf(table.model.cellGrid[1][1]));
    }

    // Focusing a row that is off-screen scrolls to it and puts the caret in its text.
    @Test
    public void focusRowReachesRowOffScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstantPageView page = open(activity);
        PageBlockRow last = null;
        // Sixty empty paragraphs push the last one so far down that it has no view yet.
        for (int i = 0; i < 60; i++) {
            TL_iv.pageBlockParagraph paragraph = new TL_iv.pageBlockParagraph();
            paragraph.text = new TL_iv.textEmpty();
            last = page.insertBlockRow(null, paragraph, 0, 0, false, false);
        }
        ShadowLooper.idleMainLooper();
        assertNull(page.findViewForRow(last));

        // focusRow must bring the row into view before its text field can take focus, and idling
        // the looper lets that finish.
        page.focusRow(last);
        ShadowLooper.idleMainLooper();
        assertTrue(((BlockView) page.findViewForRow(last)).editText.isFocused());
    }
}
