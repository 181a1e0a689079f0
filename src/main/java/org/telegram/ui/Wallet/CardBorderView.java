/*
 * Draws a wallet card's particles, face and layered border from a renderer and tilt values reached
 * through a shared CardState. onDraw scales the canvas into fixed card units. It then asks the
 * renderer for particles and, unless the card is hidden, its face. Next it strokes three nested
 * rounded borders whose gradient is aimed along a light direction that turns with tilt, then a rim
 * shine whose left or right side brightens with tiltY. Nothing is drawn beyond particles when the
 * renderer is null.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public final class CardBorderView extends View {
    public final CardState state;

    public CardBorderView(CardState state, Context context) {
        super(context);
        this.state = state;
    }

    /**
     * Only used together with a non-hidden card to choose the highlighted particle mode.
     */
    public boolean highlighted;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save count is restored at the end so the scale does not leak into later drawing on
        // this canvas.
        int clipSave = canvas.save();
        // Drawing is done in a fixed 336 x 205 card coordinate space.
        canvas.scale(getWidth() / 336.0f, getHeight() / 205.0f);
        if (state.renderer != null) {
            state.renderer.drawParticles(canvas, !state.hidden && highlighted);
        }
        if (state.renderer != null && !state.hidden) {
            state.renderer.drawCardFace(canvas);
        }
        if (state.renderer != null) {
            RectF rect = state.renderer.tempRect;
            Paint borderPaint = state.renderer.strokePaint;
            // Light direction follows the card tilt.
            double lightAngle = Math.toRadians(state.renderer.tiltY * 3.6 - state.renderer.tiltX * 3.2) + -2.0420352248333655;
            float lightX = (float) Math.cos(lightAngle);
            float lightY = (float) Math.sin(lightAngle);
            // Projecting the card's width and height onto the light direction lets the gradient
            // span the card corner to corner; with lightX 1 and lightY 0 this gives 336, so the
            // gradient runs from x 0 to x 336.
            float bandLength = 336.0f * Math.abs(lightX) + 205.0f * Math.abs(lightY);
            float bandHalf = bandLength * 0.5f;
            float centerX = 168.0f;
            float centerY = 102.5f;
            for (int i = 0; i < 3; i++) {
                // Pass 0 is the outermost ring, with the darkest base and strongest white mix;
                // inner passes get lighter bases and weaker highlights.
                float darken = i == 0 ? 0.66f : i == 1 ? 0.8f : 0.92f;
                float highlight = i == 0 ? 0.4f : i == 1 ? 0.24f : 0.1f;
                int darkBase = Color.rgb(
                        Math.round(Color.red(state.renderer.backgroundColor) * darken),
                        Math.round(Color.green(state.renderer.backgroundColor) * darken),
                        Math.round(Color.blue(state.renderer.backgroundColor) * darken)
                );
                int midColor = ColorUtils.blendARGB(state.renderer.backgroundColor, state.renderer.accentColor, 0.45f);
                int lightEdge = ColorUtils.blendARGB(state.renderer.accentColor, Color.WHITE, highlight);

                borderPaint.setShader(new LinearGradient(
                        centerX - lightX * bandHalf,
                        centerY - lightY * bandHalf,
                        centerX + lightX * bandHalf,
                        centerY + lightY * bandHalf,
                        new int[]{darkBase, darkBase, midColor, lightEdge, lightEdge},
                        new float[]{0f, 0.32f, 0.53f, 0.76f, 1f},
                        Shader.TileMode.CLAMP
                ));
                float inset = i == 0 ? 0.30f : i == 1 ? 0.88f : 1.47f;
                borderPaint.setStrokeWidth(i == 0 ? 0.60f : i == 1 ? 1.00f : 0.43f);
                rect.set(inset, inset, 336.0f - inset, 205.0f - inset);
                // Subtracting the inset from the radius keeps the rings concentric; pass 1 gives a
                // rect from 0.88 to 335.12 and a radius of 24.32.
                float borderRadius = 25.2f - inset;
                canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
            }

            float shineRight = WalletCardRenderer.clamp01((float) Math.sin(Math.toRadians(state.renderer.tiltY)) * 1.7f);
            // The left value uses the negated sine, so a positive tiltY feeds the right rim and a
            // negative one the left; for tiltY 10 the right factor is about 0.295.
            float shineLeft = WalletCardRenderer.clamp01(-(float) Math.sin(Math.toRadians(state.renderer.tiltY)) * 1.7f);
            int warmRim = ColorUtils.blendARGB(state.renderer.accentColor, Color.WHITE, 0.38f);
            borderPaint.setShader(new LinearGradient(
                    0f,
                    centerY,
                    336.0f,
                    centerY,
                    new int[]{
                            WalletCardRenderer.withAlphaFraction(shineLeft * 0.80f, warmRim),
                            WalletCardRenderer.withAlphaFraction(shineLeft * 0.38f, warmRim),
                            WalletCardRenderer.withAlphaFraction(0f, warmRim),
                            WalletCardRenderer.withAlphaFraction(0f, warmRim),
                            WalletCardRenderer.withAlphaFraction(0.38f * shineRight, warmRim),
                            WalletCardRenderer.withAlphaFraction(shineRight * 0.80f, warmRim)
                    },
                    new float[]{0f, 0.15f, 0.34f, 0.66f, 0.85f, 1f},
                    Shader.TileMode.CLAMP
            ));
            borderPaint.setStrokeWidth(1.05f);
            // Inset 0.95 with radius 24.25 matches the 25.2 outer radius minus the inset, like the
            // rings above.
            rect.set(0.95f, 0.95f, 335.05f, 204.05f);
            canvas.drawRoundRect(rect, 24.25f, 24.25f, borderPaint);
            // The paint belongs to the renderer, so its shader is cleared rather than left
            // pointing at this gradient.
            borderPaint.setShader(null);
        }
        canvas.restoreToCount(clipSave);
    }
}
