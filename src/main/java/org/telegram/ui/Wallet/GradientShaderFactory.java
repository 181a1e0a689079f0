/*
 * Supplies a ShapeDrawable with a vertical linear gradient from the top color to the bottom color
 * of a GradientColors.
 */
package org.telegram.ui.Wallet;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import org.telegram.ui.Components.GradientColors;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

    public final GradientColors colors;

    public GradientShaderFactory(GradientColors colors) {
        super();
        this.colors = colors;
    }

    @Override
    public Shader resize(int width, int height) {
        // The shader is rebuilt on each resize so it spans the new height; CLAMP repeats the edge
        // colors outside it.
        return new LinearGradient(0f, 0f, 0f, height, colors.top, colors.bottom, Shader.TileMode.CLAMP);
    }
}
