/*
 * Holds one captured area: its bounds snapped to a 16-pixel grid, the node the capture is recorded
 * into, and the layers that blur it, chosen by the renderer's flags. With effect support, a glass
 * layer (scale 4, 6dp blur plus the post effect) and a blur layer (scale 8, 38.34dp) are both
 * built. Without it, glassLayer is null and a single blur layer uses 40dp at scale 8, or 16 when
 * the renderer is single-node and wide. The post effect is chained onto node 0 in single-node
 * mode, and set on node 1 of a one-pass layer otherwise.
 */
package app.blur;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.support.v4.media.session.f;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.utils.RenderEffects;

public final class BlurRegion {
  public final Rect bounds = new Rect();
  /**
   * Content hash from the last capture, or -1 when the listener marked the capture invalid.
   */
  public long contentHash;

  public final RenderNode node;

  public final BlurLayer blurLayer;
  public final BlurLayer glassLayer;

  public BlurRegion (BlurRenderer renderer) {
    this.node = f.c();

    if (renderer.supportsEffects) {
      if (renderer.singleNode)  {
        // Intermediate glass layer
        this.glassLayer = new BlurLayer(renderer, "glass", 0, true);
        this.glassLayer.scaleX = 4;
        this.glassLayer.scaleY = 4;
        this.glassLayer.setBlurWithEffect(AndroidUtilities.dpf(6f), RenderEffects.postBlurEffect());

        // Final blur layer
        this.blurLayer = new BlurLayer(renderer, "blur", 0, false);
        this.blurLayer.scaleX = 8;
        this.blurLayer.scaleY = 8;
        this.blurLayer.setBlurRadius(AndroidUtilities.dpf(38.34f));
      } else {
        this.glassLayer = new BlurLayer(renderer, "glass", 1, true);
        this.glassLayer.scaleX = 4;
        this.glassLayer.scaleY = 4;
        this.glassLayer.setBlurRadius(AndroidUtilities.dpf(6f));
        this.glassLayer.setSecondEffect(RenderEffects.postBlurEffect());

        this.blurLayer = new BlurLayer(renderer, "blur", 0, false);
        this.blurLayer.scaleX = 8;
        this.blurLayer.scaleY = 8;
        this.blurLayer.setBlurRadius(AndroidUtilities.dpf(38.34f));
      }
    } else {
      this.glassLayer = null;
      if (renderer.singleNode) {
        // Final blur layer, both passes (intermediate) are in the same layer
        this.blurLayer = new BlurLayer(renderer, "blur", 0, false);
        this.blurLayer.scaleX = this.blurLayer.scaleY = renderer.wideBlur ? 16 : 8;
        this.blurLayer.setBlurWithEffect(AndroidUtilities.dpf(40f), RenderEffects.postBlurEffect());
      } else {
        this.blurLayer = new BlurLayer(renderer, "blur", 1, false);
        this.blurLayer.scaleX = this.blurLayer.scaleY = 8;
        this.blurLayer.setBlurRadius(AndroidUtilities.dpf(40f));
        this.blurLayer.setSecondEffect(RenderEffects.postBlurEffect());
      }
    }
  }

  /**
   * Left and top drop to the 16-pixel grid line below, and right and bottom rise to the one above:
   * left 37.5 becomes 32, right 100 becomes 112, and an already aligned right of 96 still grows to
   * 112.
   */
  public static void snapBounds (BlurRegion region, RectF rect) {
    region.bounds.left = Math.round(rect.left - (rect.left % 16));
    region.bounds.top = Math.round(rect.top - (rect.top % 16));
    region.bounds.right = Math.round(rect.right + (16 - (rect.right % 16)));
    region.bounds.bottom = Math.round(rect.bottom + (16 - (rect.bottom % 16)));
  }
}
