/*
 * Two drawing paths share createRenderEffect. drawBackdropEffect works in one call: it redraws
 * display-list commands into an offscreen node, applies the effect to it and paints the result
 * into a clipped region of the Canvas held in the QrBuffer. The filter path is split into steps.
 * createFilterCanvas starts recording into a node kept in WidgetFilterState, and the caller draws
 * onto the canvas it returns. drawFilterNode must then end that recording and paint the node onto
 * state.canvas, which the caller has to set, because createFilterCanvas never sets it.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

import app.core.EffectParams;
import app.qrcode.QrBuffer;
import android.graphics.BlendMode;

/**
 * Static helpers that build RenderEffect chains from EffectParams and draw them through
 * RenderNodes, recording at device pixels and drawing back at 1/density.
 */
public abstract class WidgetEffects {

    /**
     * Draws nothing in three cases: the params give no effect, the Matrix in slotB can't be
     * inverted, or clipRect is empty. It rewinds and reuses renderer.clipPath, so any path the
     * renderer held there is lost. CLAMP tiling repeats edge pixels, so blur near the bounds
     * doesn't fade to transparent.
     */
    public static void drawBackdropEffect(VectorCommandRenderer renderer, QrBuffer qrBuffer, DisplayList displayList,
                                          int startCommandIndex, EffectParams params, RectF clipRect,
                                          float[] outerRadii, WidgetRenderResources resources, float density) {
        RenderEffect renderEffect = createRenderEffect(params, density, Shader.TileMode.CLAMP);
        Matrix inverseMatrix = new Matrix();
        if (renderEffect == null ||
                !((Matrix) qrBuffer.slotB).invert(inverseMatrix) ||
                clipRect.isEmpty()) {
            return;
        }
        RenderNode backdropNode = new RenderNode("widget-backdrop");
        // Floor for the start edges and ceil for the end edges, so the node covers every device
        // pixel the clip touches; for example, left 10.3 and right 50.2 at density 2 give 20 and
        // 101.
        int left = (int) Math.floor(clipRect.left * density);
        int top = (int) Math.floor(clipRect.top * density);
        int right = (int) Math.ceil(clipRect.right * density);
        int bottom = (int) Math.ceil(clipRect.bottom * density);
        backdropNode.setPosition(left, top, right, bottom);
        Canvas recordingCanvas = backdropNode.beginRecording();
        // Shifts so the node's local origin sits at its left/top, scales to device pixels, then
        // applies the inverse of the slotB matrix, so the commands are drawn through that inverse.
        recordingCanvas.translate((float) -left, (float) -top);
        recordingCanvas.scale(density, density);
        recordingCanvas.concat(inverseMatrix);
        renderer.drawCommands(recordingCanvas, displayList, startCommandIndex, resources, density, false);
        backdropNode.endRecording();
        backdropNode.setRenderEffect(renderEffect);

        Canvas target = (Canvas) qrBuffer.slotA;
        target.save();
        Path clipPath = renderer.clipPath;
        clipPath.rewind();
        if (outerRadii == null) {
            clipPath.addRect(clipRect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(clipRect, outerRadii, Path.Direction.CW);
        }
        target.clipPath(clipPath);
        // Clears only inside the clip path, so the effected backdrop replaces what was already
        // drawn there instead of blending with it.
        target.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float inverseDensity = 1f / density;
        // The node was recorded at device pixels, so scaling by 1/density maps it back to the
        // target's units; the save/restore pair removes this scale and the clip afterwards.
        target.scale(inverseDensity, inverseDensity);
        target.drawRenderNode(backdropNode);
        target.restore();
    }

    /**
     * Returns null and leaves state untouched when the params give no effect; drawFilterNode must
     * not follow in that case. DECAL tiling makes pixels outside the node read as transparent.
     */
    public static Canvas createFilterCanvas(WidgetFilterState state, RectF clipRect,
                                            EffectParams params, float density) {
        RenderEffect renderEffect = createRenderEffect(params, density, Shader.TileMode.DECAL);
        if (renderEffect == null) {
            return null;
        }
        RenderNode filterNode = new RenderNode("widget-filter");
        // The bounds are widened by one device pixel on every side beyond floor and ceil; for
        // example, left 10.3 at density 2 gives offsetX 19, and right 50.2 gives 102.
        state.offsetX = (int) Math.floor(clipRect.left * density) - 1;
        state.offsetY = (int) Math.floor(clipRect.top * density) - 1;
        int right = (int) Math.ceil(clipRect.right * density) + 1;
        int bottom = (int) Math.ceil(clipRect.bottom * density) + 1;
        filterNode.setPosition(state.offsetX, state.offsetY, right, bottom);
        filterNode.setRenderEffect(renderEffect);
        state.node = filterNode;
        // The recording stays open on return, and the translate-then-scale lets the caller draw in
        // clipRect's units.
        Canvas canvas = filterNode.beginRecording();
        canvas.translate((float) -state.offsetX, (float) -state.offsetY);
        canvas.scale(density, density);
        return canvas;
    }

    /**
     * Effects are chained in array order, each new one taking the previous as its input, so the
     * first entry acts on the content first. Unknown type codes are skipped, and an empty types
     * array returns null. values must be at least as long as types, and colors, offsetsX and
     * offsetsY are read only for type 9.
     */
    public static RenderEffect createRenderEffect(EffectParams params, float density, Shader.TileMode tileMode) {
        RenderEffect current = null;
        for (int i = 0; i < ((int[])params.types).length; i++) {
            float p1 = ((float[])params.values)[i];
            switch (((int[])params.types)[i]) {
                case 0: {
                    // blur radius to sigma
                    float radius = p1 * density;
                    // A radius of 0.5 or less adds no blur at all. For example, a value of 4 at
                    // density 2 gives radius 8, and sigma is 7.5 / 0.57735, about 12.99.
                    float sigma = radius > 0.5f ? (radius - 0.5f) / 0.57735f : 0f;
                    if (sigma > 0f) {
                        if (current == null) {
                            current = RenderEffect.createBlurEffect(sigma, sigma, tileMode);
                        } else {
                            current = RenderEffect.createBlurEffect(sigma, sigma, current, tileMode);
                        }
                    }
                    break;
                }
                case 1: {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Scales red, green and blue by the value and leaves alpha as it is: 0.5
                    // halves each color channel, and 1 changes nothing.
                    colorMatrix.setScale(p1, p1, p1, 1f);
                    if (current == null) {
                        current = RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(colorMatrix));
                    } else {
                        current = RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(colorMatrix), current);
                    }
                    break;
                }
                case 9: {
                    if (current == null) {
                        // A zero offset acts as an identity effect, so the content itself can
                        // serve as input when this entry comes first.
                        current = RenderEffect.createOffsetEffect(0f, 0f);
                    }
                    // SRC_IN keeps the input's alpha but replaces its color with the given color,
                    // which gives a solid silhouette; that silhouette is then shifted by the
                    // offsets, scaled to device pixels.
                    RenderEffect coloredInput = RenderEffect.createColorFilterEffect(
                            new PorterDuffColorFilter(((int[])params.colors)[i], PorterDuff.Mode.SRC_IN), current);
                    RenderEffect offsetInput = RenderEffect.createOffsetEffect(
                            ((float[])params.offsetsX)[i] * density,
                            ((float[])params.offsetsY)[i] * density, coloredInput);
                    // Uses half the value as the radius and always DECAL tiling, whatever tileMode
                    // was passed; for example, a value of 8 at density 2 gives radius 8.
                    float radius = p1 / 2f * density;
                    float sigma = radius > 0.5f ? (radius - 0.5f) / 0.57735f : 0f;
                    if (sigma > 0f) {
                        offsetInput = RenderEffect.createBlurEffect(sigma, sigma, offsetInput, Shader.TileMode.DECAL);
                    }
                    // createBlendModeEffect takes the destination first, so the content in current
                    // is drawn over the shifted silhouette and the silhouette ends up underneath.
                    current = RenderEffect.createBlendModeEffect(offsetInput, current, BlendMode.SRC_OVER);
                    break;
                }
            }
        }
        return current;
    }

    public static void drawFilterNode(WidgetFilterState state, float density) {
        // Expects the node started by createFilterCanvas; ending its recording here is what makes
        // the caller's drawing appear.
        RenderNode node = (RenderNode) state.node;
        node.endRecording();
        state.canvas.save();
        float inverseDensity = 1f / density;
        state.canvas.scale(inverseDensity, inverseDensity);
        state.canvas.drawRenderNode(node);
        state.canvas.restore();
    }
}
