/*
 * Hosts a CheckBoxBase inside a plain View that takes whatever width its parent offers and a fixed
 * height of P(24), drawing the box as a centered P(20) square. Attaching and detaching set the
 * box's l field to true and false, so it follows the view's window state.
 */
package app.attach;

import static org.telegram.messenger.y_2.P;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.ActionBar.l7;
import org.telegram.ui.Components.CheckBoxBase;

public final class CheckBoxView extends View {
    private final CheckBoxBase checkBox;

    public CheckBoxView(Context context, h7 provider) {
        super(context);
        checkBox = new CheckBoxBase(20, this, provider);
        checkBox.i(l7.en, l7.H6, l7.s8);
        checkBox.e(10);
        checkBox.l(true);
        checkBox.j(P(5.0F));
    }

    public final void setChecked(boolean checked, boolean animated) {
        checkBox.g(-1, checked, animated);
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkBox.l = true;
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        checkBox.l = false;
    }

    @Override public final void onMeasure(int widthSpec, int heightSpec) {
        // The spec size is used whatever its mode, so the width is exactly what the parent passed.
        int width = MeasureSpec.getSize(widthSpec);
        int height = P(24.0F);
        setMeasuredDimension(width, height);
    }

    @Override public final void onDraw(final Canvas canvas) {
        int size = P(20.0F);
        // For example, a width of 300 and a size of 60 give x = 120; integer division drops any
        // odd leftover pixel.
        int x = (getWidth() - size) / 2;
        int y = (getHeight() - size) / 2;
        checkBox.f(x, y, size, size);
        checkBox.b(canvas);
    }
}
