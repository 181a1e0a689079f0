package app.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.tgnet.tl.TL_iv;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextEditorTest {

    // Typed text with a bold word and a link, and a formula, become the rich text of a message and
    // show on screen.
    @Test
    public void typedBoldLinkAndFormulaBecomeRichText() throws Exception {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.append("Hello world site");
        Editable text = field.getText();
        TL_iv.pageBlockParagraph paragraph = new TL_iv.pageBlockParagraph();
        // Style 1 over 0..5 marks "Hello" bold, as the textBold check below expects.
        RichTextSpans.setStyle(text, 0, 5, 1, true, paragraph);
        // 12..16 covers "site", the link's text.
        text.setSpan(RichTextSpans.createUrlSpan("https://example.com/"), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        paragraph.text = RichTextSpans.toRichText(text);
        TL_iv.textConcat concat = (TL_iv.textConcat) paragraph.text;
        // Three runs: the bold word, the plain text between, and the link.
        assertEquals(3, concat.texts.size());
        TL_iv.textBold bold = (TL_iv.textBold) concat.texts.get(0);
        assertEquals("Hello", ((TL_iv.textPlain) bold.text).text);
        assertEquals(" world ", ((TL_iv.textPlain) concat.texts.get(1)).text);
        TL_iv.textUrl link = (TL_iv.textUrl) concat.texts.get(2);
        assertEquals("https://example.com/", link.url);
        assertEquals("site", ((TL_iv.textPlain) link.text).text);

        TL_iv.textMath formula = new TL_iv.textMath();
        formula.source = "x^2+\\frac{1}{2}";
        // A formula that lays out becomes exactly one bitmap span.
        Spanned shown = RichTextSpans.toSpannable(formula, paragraph, false);
        BitmapSpan[] math = shown.getSpans(0, shown.length(), BitmapSpan.class);
        assertEquals(1, math.length);
        assertTrue(math[0].width > 0 && math[0].ascent > 0);
        // Reading the span back gives the same source, so the round trip keeps the formula.
        assertEquals(formula.source, ((TL_iv.textMath) RichTextSpans.toRichText(shown)).source);

        TL_iv.RichMessage message = new TL_iv.RichMessage();
        message.blocks.add(paragraph);
        TL_iv.pageBlockParagraph mathBlock = new TL_iv.pageBlockParagraph();
        mathBlock.text = RichTextSpans.toRichText(shown);
        message.blocks.add(mathBlock);
        // Plain text drops styling and links but keeps every character.
        assertEquals("Hello world site", RichTextSpans.getPlainText(message.blocks.get(0).text));

        // The read back text shows the bold word, the link and the formula.
        field.setText(RichTextSpans.toSpannable(paragraph.text, paragraph, false));
        field.append(" ");
        field.append(shown);
        field.setTextColor(Color.BLACK);
        field.setBackgroundColor(Color.WHITE);
        // Sized 480x200 to match the bitmap drawn into below.
        field.measure(480 | 0x40000000, 200 | 0x40000000);
        field.layout(0, 0, 480, 200);
        Bitmap bitmap = Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888);
        field.draw(new Canvas(bitmap));
        // Needs a target directory under the working directory, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/rich-text.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // A formula that can't be laid out keeps its source as text; an empty one gives no picture.
    @Test
    public void formulaErrorsFallBackToSource() {
        // An empty source gives no picture at all.
        assertNull(LatexBitmap.render("", 40, true));
        // An unknown command cannot be laid out, so no span is made.
        assertNull(BitmapSpan.create(0, "\\nosuchcommand", 40));
        TL_iv.textMath broken = new TL_iv.textMath();
        broken.source = "\\nosuchcommand";
        Spanned shown = RichTextSpans.toSpannable(broken, null, false);
        // The fallback shows the raw source as text with no bitmap span.
        assertEquals("\\nosuchcommand", shown.toString());
        assertEquals(0, shown.getSpans(0, shown.length(), BitmapSpan.class).length);
        LatexBitmap ok = LatexBitmap.render("a_1", 40, true);
        assertNotNull(ok);
        // A subscript reaches below the baseline, so depth is positive.
        assertTrue(ok.depth > 0);
    }
}
