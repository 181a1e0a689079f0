package org.telegram.ui.Stories.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/**
 * A dark rounded tooltip with an arrow on one side (direction 0 left, 1 top, 2 right, 3 bottom).
 * The arrow's tip is the joint: a fraction of the inner width plus pixels from the left padding;
 * the bubble sits against the arrow's side of the view.
 */
public class HintView extends View {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bubble = new RectF();
    /**
     * A single instance, so that removeCallbacks cancels a timed hide posted earlier.
     */
    private final Runnable hideRunnable = this::hide;

    private int direction;
    private float jointFraction = .5f, jointPx;
    private boolean multiline, closeButton, shown;
    private int padLeft, padTop, padRight, padBottom;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private float rounding = AndroidUtilities.dp(8);
    private long duration = 3500;
    private int maxWidthPx = -1;
    private CharSequence text = "";
    private StaticLayout layout;

    public HintView(Context context, int direction) {
        super(context);
        this.direction = direction;
        textPaint.setTextSize(AndroidUtilities.dp(14));
        textPaint.setColor(0xffffffff);
        bubblePaint.setColor(0xcc000000);
        closePaint.setColor(0xffffffff);
        closePaint.setStrokeWidth(AndroidUtilities.dp(1.5f));
        closePaint.setStrokeCap(Paint.Cap.ROUND);
        // Default inner padding in dp: 11 left and right, 6 top, 7 bottom.
        setInnerPadding(11, 6, 11, 7);
        // Starts transparent and gone; show() fades it in.
        setAlpha(0f);
        setVisibility(GONE);
    }

    /** The widest line when the text is broken at the space nearest its middle, so it reads as two even lines. */
    public static int cutInFancyHalf(CharSequence text, TextPaint paint) {
        if (text == null) {
            return 0;
        }
        String s = text.toString();
        // Example: "ab cd efg" has mid 4. Its spaces at 2 and 5 are 2 and 1 away, so the break is
        // at 5 and the result is the wider of "ab cd" and "efg". On a tie, the earlier space is
        // kept.
        int mid = s.length() / 2, best = -1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ' && (best < 0 || Math.abs(i - mid) < Math.abs(best - mid))) {
                best = i;
            }
        }
        // No space: the whole text is measured as one line.
        if (best < 0) {
            return (int) Math.ceil(paint.measureText(s));
        }
        return (int) Math.ceil(Math.max(paint.measureText(s, 0, best), paint.measureText(s, best + 1, s.length())));
    }

    public HintView setMultilineText(boolean multiline) {
        this.multiline = multiline;
        // Dropping the cached layout makes onDraw rebuild it with the new setting.
        layout = null;
        return this;
    }

    public HintView setInnerPadding(int left, int top, int right, int bottom) {
        padLeft = AndroidUtilities.dp(left);
        padTop = AndroidUtilities.dp(top);
        padRight = AndroidUtilities.dp(right);
        padBottom = AndroidUtilities.dp(bottom);
        return this;
    }

    public HintView setCloseButton(boolean closeButton) {
        this.closeButton = closeButton;
        return this;
    }

    public HintView setTextAlign(Layout.Alignment align) {
        textAlign = align;
        layout = null;
        return this;
    }

    public HintView setRounding(float roundingDp) {
        rounding = AndroidUtilities.dp(roundingDp);
        return this;
    }

    /** How long a shown hint stays before it hides itself; -1: until hide(). */
    public HintView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public HintView setMaxWidthPx(int maxWidthPx) {
        this.maxWidthPx = maxWidthPx;
        layout = null;
        return this;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public HintView setText(CharSequence text) {
        this.text = text == null ? "" : text;
        layout = null;
        invalidate();
        return this;
    }

    public HintView setDirection(int direction) {
        this.direction = direction;
        invalidate();
        return this;
    }

    public HintView setJointPx(float fraction, float px) {
        jointFraction = fraction;
        jointPx = px;
        invalidate();
        return this;
    }

    public boolean shown() {
        return shown;
    }

    public void show() {
        shown = true;
        // A pending hide from an earlier show is cancelled, so the new duration counts from now.
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        // Stops a running fade-out. Its end action also checks shown, so a late end leaves the
        // view visible.
        animate().cancel();
        animate().alpha(1f).setDuration(200).start();
        // Any negative duration keeps the hint until hide() is called, not only -1.
        if (duration >= 0) {
            postDelayed(hideRunnable, duration);
        }
    }

    public void hide() {
        shown = false;
        removeCallbacks(hideRunnable);
        animate().cancel();
        animate().alpha(0f).setDuration(150).withEndAction(() -> {
            // show() may have run during the fade; in that case the view stays visible.
            if (!shown) {
                setVisibility(GONE);
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch inside the bubble of a hint with a close button is consumed, and it closes
        // on release. Every other touch passes through.
        if (shown && closeButton && bubble.contains(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inner = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing is drawn until the view has a positive inner width.
        if (inner <= 0) {
            return;
        }
        int closeSize = closeButton ? AndroidUtilities.dp(18) : 0;
        // Example: inner 300px, side padding 44px and no close button leave 256px, further capped
        // by maxWidthPx when that is positive.
        int maxText = inner - padLeft - padRight - closeSize;
        if (maxWidthPx > 0) {
            maxText = Math.min(maxText, maxWidthPx);
        }
        if (maxText <= 0) {
            return;
        }
        // Rebuilt whenever the available width changes, such as on a resize.
        if (layout == null || layout.getWidth() != maxText) {
            // Single-line text has its newlines turned into spaces and is then cut to one line.
            CharSequence shownText = multiline ? text : text.toString().replace('\n', ' ');
            layout = StaticLayout.Builder.obtain(shownText, 0, shownText.length(), textPaint, maxText)
                    .setAlignment(textAlign).setMaxLines(multiline ? Integer.MAX_VALUE : 1).build();
        }
        // The widest line, so the bubble fits short text instead of spanning maxText.
        float textWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        float arrow = AndroidUtilities.dp(7);
        float w = textWidth + padLeft + padRight + closeSize;
        float h = layout.getHeight() + padTop + padBottom;
        // Example: left padding 0, inner 400, fraction .5 and jointPx 10 give 210. The same value
        // serves as x for the top and bottom arrows and as y for the left and right ones.
        float joint = getPaddingLeft() + jointFraction * inner + jointPx;
        boolean vertical = direction == 1 || direction == 3;
        float left, top;
        if (vertical) {
            // Centred on the joint but kept inside the padded width. Example: inner 400, w 100 and
            // joint 20 give left 0 rather than -30.
            left = Math.max(getPaddingLeft(), Math.min(getPaddingLeft() + inner - w, joint - w / 2f));
            // The arrow takes 7dp at the top edge or the bottom edge.
            top = direction == 1 ? arrow : getHeight() - arrow - h;
        } else {
            left = direction == 0 ? getPaddingLeft() + arrow : getPaddingLeft() + inner - arrow - w;
            top = Math.max(0, Math.min(getHeight() - h, joint - h / 2f));
        }
        bubble.set(left, top, left + w, top + h);
        path.rewind();
        path.addRoundRect(bubble, rounding, rounding, Path.Direction.CW);
        if (direction == 1) {
            // The arrow's base starts 1px inside the bubble, so no seam shows where the two meet.
            path.moveTo(joint - arrow, top + 1);
            path.lineTo(joint, 0);
            path.lineTo(joint + arrow, top + 1);
        } else if (direction == 3) {
            path.moveTo(joint - arrow, top + h - 1);
            path.lineTo(joint, getHeight());
            path.lineTo(joint + arrow, top + h - 1);
        } else if (direction == 0) {
            path.moveTo(left + 1, joint - arrow);
            // The tip of the left arrow touches the left padding edge.
            path.lineTo(getPaddingLeft(), joint);
            path.lineTo(left + 1, joint + arrow);
        } else {
            path.moveTo(left + w - 1, joint - arrow);
            path.lineTo(left + w + arrow, joint);
            path.lineTo(left + w - 1, joint + arrow);
        }
        path.close();
        canvas.drawPath(path, bubblePaint);
        canvas.save();
        // The layout is maxText wide; its lines are moved back to the bubble's left edge.
        float shift = textAlign == Layout.Alignment.ALIGN_NORMAL ? 0 : textAlign == Layout.Alignment.ALIGN_CENTER ? (maxText - textWidth) / 2f : maxText - textWidth;
        // Example: centred, with maxText 200 and textWidth 120, the shift is 40.
        canvas.translate(left + padLeft - shift, top + padTop);
        layout.draw(canvas);
        canvas.restore();
        if (closeButton) {
            // An 8dp cross, centred in the close area next to the right padding.
            float cx = left + w - padRight - closeSize / 2f, cy = top + h / 2f, r = AndroidUtilities.dp(4);
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, closePaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, closePaint);
        }
    }
}
