package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/**
 * A one-line text view drawn by its AnimatedTextDrawable. The text changes at once (no
 * cross-fade); the width it measures to is the drawn text's.
 */
public class AnimatedTextView extends View {

    public static class AnimatedTextDrawable extends Drawable {
        public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private CharSequence text = "";
        private int gravity = Gravity.LEFT;

        public void setText(CharSequence text) {
            // null is kept as empty text.
            this.text = text == null ? "" : text;
            invalidateSelf();
        }

        public CharSequence getText() {
            return text;
        }

        public float getCurrentWidth() {
            return paint.measureText(text, 0, text.length());
        }

        public int getHeight() {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            return fm.descent - fm.ascent;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float width = getCurrentWidth();
            float x = b.left;
            // Only the horizontal part of gravity counts; the line is always centred vertically.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x = b.centerX() - width / 2f;
            } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x = b.right - width;
            }
            // The baseline that centres the line. Ascent is negative, so centre 50, ascent -30 and
            // descent 8 give height 38 and y = 50 - 19 + 30 = 61.
            float y = b.centerY() - getHeight() / 2f - paint.getFontMetricsInt().ascent;
            canvas.drawText(text, 0, text.length(), x, y, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private final AnimatedTextDrawable drawable = new AnimatedTextDrawable();

    public AnimatedTextView(Context context) {
        this(context, false, false, false, false, false);
    }

    /**
     * The flags are taken and not used: the text never animates, whatever is passed.
     */
    public AnimatedTextView(Context context, boolean animationEnabled, boolean includeFontPadding, boolean ellipsizeLastLine, boolean canvasBufferEnabled, boolean rtlEnabled) {
        super(context);
        drawable.setCallback(this);
    }

    public AnimatedTextDrawable getDrawable() {
        return drawable;
    }

    public TextPaint getPaint() {
        return drawable.paint;
    }

    public void setText(CharSequence text) {
        setText(text, false);
    }

    public void setText(CharSequence text, boolean animated) {
        // The same text changes nothing. New text may change the width, so layout is asked for.
        if (!TextUtils.equals(text, drawable.getText())) {
            drawable.setText(text);
            requestLayout();
            invalidate();
        }
    }

    public CharSequence getText() {
        return drawable.getText();
    }

    /**
     * Size and typeface change the width, so they ask for layout; a colour change only redraws.
     */
    public void setTextSize(float sizePx) {
        drawable.paint.setTextSize(sizePx);
        requestLayout();
    }

    public void setTextColor(int color) {
        drawable.paint.setColor(color);
        invalidate();
    }

    public void setTypeface(android.graphics.Typeface typeface) {
        drawable.paint.setTypeface(typeface);
        requestLayout();
    }

    public void setGravity(int gravity) {
        drawable.setGravity(gravity);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(drawable.getCurrentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = drawable.getHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the parent's limits; the height is never under 1dp.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(Math.max(height, AndroidUtilities.dp(1)), heightMeasureSpec));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the drawable's invalidateSelf redraw this view.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds follow the view's size and padding on every draw.
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }
}
