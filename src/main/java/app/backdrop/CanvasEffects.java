package app.backdrop;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

/**
 * Canvas effects that depend on the Android version: the screen's corner radius, a blurred render
 * node (API 31+) and clipping a path out.
 */
public final class CanvasEffects {

    /** The radius of the screen's top-left corner, 0 where the system does not tell it. */
    public static float cornerRadius(View view) {
        // getRoundedCorner exists from API 31 on. The root insets are null while the view is not
        // attached.
        if (Build.VERSION.SDK_INT >= 31) {
            WindowInsets insets = view.getRootWindowInsets();
            RoundedCorner corner = insets != null ? insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT) : null;
            if (corner != null) {
                return corner.getRadius();
            }
        }
        return 0f;
    }

    public static boolean supportsBlur() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /**
     * A non-RenderNode object, an API below 29, or a node with nothing recorded gives false.
     */
    public static boolean isRenderNodeValid(Object node) {
        return Build.VERSION.SDK_INT >= 29 && node instanceof RenderNode && ((RenderNode) node).hasDisplayList();
    }

    /** alpha 0..1 maps to a blur radius of 0..40 px. */
    public static void setBlurRadius(Object node, float alpha) {
        if (Build.VERSION.SDK_INT >= 31 && node instanceof RenderNode) {
            // Never 0: alpha 0 gives 0.1 px and alpha 0.5 gives 20 px.
            float radius = Math.max(0.1f, 40f * alpha);
            ((RenderNode) node).setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
        }
    }

    public static void drawBlurNode(Canvas canvas, Object node) {
        // Skipped on a software canvas, which cannot draw a render node.
        if (Build.VERSION.SDK_INT >= 29 && node instanceof RenderNode && canvas.isHardwareAccelerated()) {
            canvas.drawRenderNode((RenderNode) node);
        }
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        // clipOutPath exists from API 26 on. Earlier APIs get the same clip from clipPath with
        // DIFFERENCE.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, android.graphics.Region.Op.DIFFERENCE);
        }
    }
}
