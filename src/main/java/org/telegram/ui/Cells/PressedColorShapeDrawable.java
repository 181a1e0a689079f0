/*
 * Fills a shape with one of two colours, using the pressed colour whenever the drawable state
 * contains state_pressed. setColors stores both colours and repaints at once in the current state.
 * onStateChange changes the paint only when the pressed flag actually flips.
 */
package org.telegram.ui.Cells;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/** A shape filled with one colour, and with another while its view is pressed. */
public class PressedColorShapeDrawable extends ShapeDrawable {

    private int color;
    private int pressedColor;
    private boolean pressed;

    public PressedColorShapeDrawable(Shape shape, int color, int pressedColor) {
        super(shape);
        setColors(color, pressedColor);
    }

    /** Sets both fill colours (after a theme change) and shows the one of the current state. */
    public void setColors(int color, int pressedColor) {
        this.color = color;
        this.pressedColor = pressedColor;
        getPaint().setColor(pressed ? pressedColor : color);
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // A view passes its drawable state only to a drawable that reports itself stateful, so
        // without this the pressed colour would never show.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        boolean isPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                isPressed = true;
                break;
            }
        }
        // The pressed flag did not flip, so the paint stays as it is and only the superclass's
        // change is reported.
        if (isPressed == pressed) {
            return changed;
        }
        pressed = isPressed;
        getPaint().setColor(pressed ? pressedColor : color);
        // True tells the caller to redraw with the new paint colour.
        return true;
    }
}
