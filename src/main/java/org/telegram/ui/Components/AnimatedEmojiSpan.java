package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import org.telegram.tgnet.TLRPC;

// A custom emoji in text: the emoji document it shows in place of its alt characters. The emoji
// animations are not in this tree, so it draws the alt characters it covers.
public class AnimatedEmojiSpan extends ReplacementSpan {

    public final long documentId;
    public TLRPC.Document document;
    public int cacheType;
    private final Paint.FontMetricsInt fontMetrics;

    public AnimatedEmojiSpan(long documentId, Paint.FontMetricsInt fontMetrics) {
        this.documentId = documentId;
        this.fontMetrics = fontMetrics;
    }

    /**
     * document must not be null: its id is read at once.
     */
    public AnimatedEmojiSpan(TLRPC.Document document, Paint.FontMetricsInt fontMetrics) {
        this(document.id, fontMetrics);
        this.document = document;
    }

    /**
     * A set document's id wins over the one given at construction.
     */
    public long getDocumentId() {
        return document != null ? document.id : documentId;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The given metrics set the line's height, so the span keeps the height of the emoji line.
        if (fm != null && fontMetrics != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        // The width is the alt characters', rounded up: 17.2px becomes 18.
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }
}
