package ir.ilmili.telegraph.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pattern.PatternDisplayMode;

/**
 * A grid of dots to draw an unlock pattern on. A finger joins dots; lifting it reports the pattern
 * to the listener. The pattern reads back as the 1-based numbers of its dots joined by "-".
 */
public class PatternView extends View {

    public interface OnPatternDetectedListener {
        void onPatternDetected();
    }

    /**
     * Opaque red for a wrong pattern, unless error stealth mode hides it.
     */
    private static final int WRONG_COLOR = 0xffe53935;

    private final int rows;
    private final int columns;
    private int dotColor;
    private int pathColor;
    private int selectedColor;
    /**
     * Cell indices, 0-based, row by row (row * columns + column). Each index appears at most once.
     */
    private final ArrayList<Integer> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    private boolean tactileFeedback = true;
    private boolean stealthMode;
    private boolean errorStealthMode;
    private boolean drawing;
    private float touchX;
    private float touchY;
    private OnPatternDetectedListener listener;

    public PatternView(Context context, int dotColor, int pathColor, int selectedColor, int rows, int columns) {
        super(context);
        this.dotColor = dotColor;
        this.pathColor = pathColor;
        this.selectedColor = selectedColor;
        // Fewer than two rows or columns are raised to two.
        this.rows = Math.max(2, rows);
        this.columns = Math.max(2, columns);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColors(int dotColor, int pathColor, int selectedColor) {
        this.dotColor = dotColor;
        this.pathColor = pathColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /** In stealth mode the path and the joined dots are not drawn. */
    public void setInStealthMode(boolean stealth) {
        stealthMode = stealth;
        invalidate();
    }

    /** In error stealth mode a wrong pattern is not marked in red. */
    public void setInErrorStealthMode(boolean stealth) {
        errorStealthMode = stealth;
        invalidate();
    }

    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(PatternDisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public List<Integer> getPattern() {
        // A copy, so callers cannot change the drawn pattern.
        return new ArrayList<>(pattern);
    }

    public String getPatternString() {
        // Locale.US keeps ASCII digits whatever the device locale, e.g. "1-5-9".
        return getLocalizedPatternString(Locale.US);
    }

    /** The pattern string with its numbers written in the digits of locale. */
    public String getLocalizedPatternString(Locale locale) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.size(); i++) {
            if (i > 0) {
                sb.append('-');
            }
            // Formatting with locale gives that locale's digits, e.g. Arabic-Indic digits for an
            // Arabic locale.
            sb.append(String.format(locale, "%d", pattern.get(i) + 1));
        }
        return sb.toString();
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        displayMode = PatternDisplayMode.Correct;
        invalidate();
    }

    // A height that the parent leaves open (a scrolling screen) follows the width: a square grid.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec), size = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the parent's height; AT_MOST caps the square at it, so a width of 600 with
        // at most 400 gives 400.
        setMeasuredDimension(width, mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(width, size) : width);
    }

    private float cellWidth() {
        // Padding is removed before dividing. Too much padding makes this zero or negative, which
        // cellAt rejects.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
    }

    private float centerX(int cell) {
        return getPaddingLeft() + cellWidth() * (cell % columns + 0.5f);
    }

    private float centerY(int cell) {
        // Integer division picks the row: with 3 columns, cell 7 is in row 2, column 1.
        return getPaddingTop() + cellHeight() * (cell / columns + 0.5f);
    }

    private int cellAt(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        if (w <= 0 || h <= 0) {
            return -1;
        }
        // The cast truncates toward zero, so a touch just inside the left padding still gives
        // column 0; the radius check below then rejects it.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (column < 0 || column >= columns || row < 0 || row >= rows) {
            return -1;
        }
        int cell = row * columns + column;
        // Only the inner part of a cell catches the finger, so passing near a dot does not join it.
        float radius = Math.min(w, h) * 0.35f;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        return dx * dx + dy * dy <= radius * radius ? cell : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh pattern and clears a wrong display.
                clearPattern();
                drawing = true;
                addCell(cellAt(touchX, touchY));
                // Keeps a scrolling parent from taking the gesture as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // A fast move can skip cells between samples; only cells under the finger are
                    // added.
                    addCell(cellAt(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // A touch that joined no dot is not reported.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture throws the pattern away without telling the listener.
                clearPattern();
                break;
        }
        invalidate();
        // Consumes every event while enabled, so MOVE and UP keep arriving.
        return true;
    }

    private void addCell(int cell) {
        // Each dot joins only once, and a miss (-1) is ignored.
        if (cell < 0 || pattern.contains(cell)) {
            return;
        }
        pattern.add(cell);
        if (tactileFeedback) {
            // FLAG_IGNORE_GLOBAL_SETTING gives feedback even when the system haptic setting is
            // off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A wrong pattern shows even in stealth mode, unless error stealth mode hides it too.
        boolean wrong = displayMode == PatternDisplayMode.Wrong && !errorStealthMode;
        boolean showPath = !stealthMode || wrong;
        // The dot radius is 8% of the smaller cell side and is also the path's stroke width.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.08f;
        int activeColor = wrong ? WRONG_COLOR : selectedColor;
        if (showPath && !pattern.isEmpty()) {
            path.reset();
            for (int i = 0; i < pattern.size(); i++) {
                int cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell), centerY(cell));
                } else {
                    path.lineTo(centerX(cell), centerY(cell));
                }
            }
            // While the finger is down, the path runs on to it.
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius);
            paint.setColor(wrong ? WRONG_COLOR : pathColor);
            // Set after setColor, because setColor replaces the alpha.
            paint.setAlpha(120);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int cell = 0; cell < rows * columns; cell++) {
            boolean selected = showPath && pattern.contains(cell);
            paint.setColor(selected ? activeColor : dotColor);
            paint.setAlpha(selected ? 255 : 160);
            // Joined dots are drawn 1.6 times larger and fully opaque.
            canvas.drawCircle(centerX(cell), centerY(cell), selected ? radius * 1.6f : radius, paint);
        }
    }
}
