/*
 * Turns one source RenderNode into a blurred copy through a chain of nodes. recordBlur wraps the
 * source in contentNode and draws it, shrunk by scaleX and scaleY, into each down node. It then
 * brings the result back to full size: through scale properties on the down nodes when the up and
 * down arrays are one array, or by recording separate up nodes otherwise. The blur and any extra
 * RenderEffect sit on down nodes 0 and 1, and their radii use scaleX and scaleY as they are at the
 * call, so the scales must be set first. When the owner uses wide blur, scroll moves the content
 * and the up nodes in opposite directions by sub-step offsets.
 */
package app.blur;

import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.support.v4.media.session.f;

import org.telegram.messenger.MediaDataController;

public final class BlurLayer {
  public final BlurRenderer owner;

  /**
   * Both arrays hold passes + 1 nodes; upNodes is the same array as downNodes when passes is 0 and
   * glass is false.
   */
  public final RenderNode[] upNodes, downNodes;
  public final RenderNode contentNode;

  public final boolean shared;

  /**
   * Hash of the source id and sizes from the last recording; it is 0 until the first recordBlur.
   */
  public long lastHash;

  /** Horizontal downscale factor of the blur. */
  public int scaleX;
  /** Vertical downscale factor of the blur. */
  public int scaleY;

  /** Horizontal scroll offset, wrapped to the horizontal scale factor. */
  public float scrollX;
  /** Vertical scroll offset, wrapped to the vertical scale factor. */
  public float scrollY;

  public BlurLayer (BlurRenderer owner, String label, int passes, boolean glass) {
    this.owner = owner;

    this.contentNode = f.c();

    final int totalDownNodes = passes + 1;
    this.downNodes = new RenderNode[totalDownNodes];
    for (int i = 0; i < totalDownNodes; i++) {
      f.k();
      this.downNodes[i] = f.d(label + "_down_" + passes);
    }

    if (passes > 0 || glass) {
      upNodes = new RenderNode[totalDownNodes];
      for (int i = 0; i < totalDownNodes; i++) {
        upNodes[i] = f.c();
      }
    } else {
      upNodes = downNodes;
    }

    this.shared = upNodes == downNodes;

    this.scaleX = this.scaleY = 1;
  }

  public void scroll (float x, float y) {
    // Java's % keeps the dividend's sign, so offsets stay between -scale and scale; with scaleX 8,
    // scrollX 6 and x 5 the result is 11 % 8 = 3, and any scale below 2 pins the offset to 0.
    scrollX = scaleX >= 2 ? (scrollX + x) % scaleX : 0f;
    scrollY = scaleY >= 2 ? (scrollY + y) % scaleY : 0f;

    if (owner.wideBlur) {
      contentNode.setTranslationX(scrollX);
      contentNode.setTranslationY(scrollY);

      // Up nodes move back by the same amount, offsetting the content shift so the downsampling
      // grid slides under the content.
      for (RenderNode node : upNodes) {
        node.setTranslationX(-scrollX);
        node.setTranslationY(-scrollY);
      }
    }
  }

  public void recordBlur (RenderNode source) {
    int targetWidth = source.getWidth();
    int targetHeight = source.getHeight();

    // Worked: a source 100 wide with downscale 1 and scaleX 8 gives w = round(12.5) = 13, sx =
    // 0.13 and sx2 about 7.69, so scaling up restores exactly targetWidth * downscale.
    int w = Math.round((float) (targetWidth * owner.downscale) / this.scaleX);
    int h = Math.round((float) (targetHeight * owner.downscale) / this.scaleY);

    float sx = (float) w / targetWidth;
    float sy = (float) h / targetHeight;

    float sx2 = (float) (targetWidth * owner.downscale) / w;
    float sy2 = (float) (targetHeight * owner.downscale) / h;

    long newHash = 0;
    newHash = MediaDataController.calcHash(newHash, source.getUniqueId());
    newHash = MediaDataController.calcHash(newHash, w);
    newHash = MediaDataController.calcHash(newHash, h);
    newHash = MediaDataController.calcHash(newHash, targetWidth);
    newHash = MediaDataController.calcHash(newHash, targetHeight);

    // Re-recording is forced when any node has no display list, as on the first call.
    boolean isDirty = !contentNode.hasDisplayList();

    isDirty |= !downNodes[0].hasDisplayList();

    for (int i = 0; i < downNodes.length; i++) {
      isDirty |= !downNodes[i].hasDisplayList();
      if (!this.shared) {
        isDirty |= !upNodes[i].hasDisplayList();
      }
    }

    if (lastHash != newHash || isDirty) {
      lastHash = newHash;
    } else {
      return;
    }

    contentNode.setPosition(0, 0, targetWidth, targetHeight);
    Canvas canvas = contentNode.beginRecording(targetWidth, targetHeight);
    canvas.drawRenderNode(source);
    contentNode.endRecording();

    downNodes[0].setPosition(0, 0, w, h);
    canvas = downNodes[0].beginRecording(w, h);
    canvas.scale(sx, sy);
    canvas.drawRenderNode(contentNode);
    downNodes[0].endRecording();

    // Node 0 draws the shrunk content and carries the blur effect; every later down node draws
    // node 0, so its own effect applies on top of node 0's blurred output.
    for (int i = 0; i < downNodes.length; i++) {
      downNodes[i].setPosition(0, 0, w, h);
      canvas = downNodes[i].beginRecording(w, h);
      if (i > 0) {
        canvas.drawRenderNode(downNodes[0]);
      } else {
        canvas.scale(sx, sy);
        canvas.drawRenderNode(contentNode);
      }
      downNodes[i].endRecording();

      if (this.shared) {
        // Pivot 0 makes the stretch grow from the top-left corner, which is where separate up
        // nodes are recorded.
        downNodes[i].setScaleX(sx2);
        downNodes[i].setScaleY(sy2);
        downNodes[i].setPivotX(0);
        downNodes[i].setPivotY(0);
      } else {
        upNodes[i].setPosition(0, 0, targetWidth, targetHeight);
        canvas = upNodes[i].beginRecording(targetWidth, targetHeight);
        canvas.scale(sx2, sy2);
        canvas.drawRenderNode(downNodes[i]);
        upNodes[i].endRecording();
      }
    }
  }

  public void setBlurRadius (float radiusDp) {
    RenderEffect blurEffect = RenderEffect.createBlurEffect(
      BlurRenderer.toBlurRadius(radiusDp, scaleX),
      BlurRenderer.toBlurRadius(radiusDp, scaleY),
      Shader.TileMode.CLAMP
    );

    downNodes[0].setRenderEffect(blurEffect);
  }

  /**
   * Needs passes of at least 1, since index 1 exists only then.
   */
  public void setSecondEffect (RenderEffect effect) {
    downNodes[1].setRenderEffect(effect);
  }

  /**
   * Puts the blur and the given effect in one chain on node 0, which lets a zero-pass layer do
   * what node 0 and node 1 do together in a one-pass layer.
   */
  public void setBlurWithEffect (float radiusDp, RenderEffect effect) {
    RenderEffect blurEffect = RenderEffect.createBlurEffect(
      BlurRenderer.toBlurRadius(radiusDp, scaleX),
      BlurRenderer.toBlurRadius(radiusDp, scaleY),
      Shader.TileMode.CLAMP
    );

    downNodes[0].setRenderEffect(
      RenderEffect.createChainEffect(blurEffect, effect)
    );
  }
}
