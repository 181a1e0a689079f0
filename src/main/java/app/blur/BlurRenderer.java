/*
 * Keeps a reusable list of BlurRegions plus combined nodes that place each region's final blurred
 * node at its bounds. setRegions and setRegionsFromState set count and snap the bounds, adding
 * regions as needed but never removing any. captureAndRecord asks the CaptureListener for a hash
 * per region and re-records changed regions into their node at 1/downscale. It then runs those
 * regions through their glass and blur layers, and rebuilds the combined nodes when the layout
 * hash changes. drawNodes draws one combined node, while drawRegions draws each region's node
 * itself; both map a which value to a blur id, which getNode resolves to a layer node.
 */
package app.blur;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.support.v4.media.session.f;

import java.util.ArrayList;

import org.telegram.messenger.MediaDataController;
import org.telegram.messenger.FeatureFlags;

import capture.CaptureListener;
import k5.RegionState;

public final class BlurRenderer {

  // Converts a blur radius to the equivalent radius at the given downscale, never below 1
  public static float toBlurRadius (float dp, float scale) {
    // Worked: 40 with scale 8 gives 40 * 0.57735 + 0.5 = 23.594, which divided by 8 is 2.949, and
    // (2.949 - 0.5) / 0.57735 is about 4.24.
    float blurRadius = (dp > 0) ? dp * 0.57735f + 0.5f : 0f;
    blurRadius /= scale;
    return Math.max(1f, (blurRadius > 0.5f) ? (blurRadius - 0.5f) / 0.57735f : 0f);
  }

  public final int downscale;
  public final boolean supportsEffects;
  public final boolean singleNode;
  public final boolean wideBlur;
  /**
   * Set by drawRegions when a region node it draws has no display list yet.
   */
  public boolean needsRedraw;

  public final RenderNode[] nodes;

  public BlurRenderer () {
    this(false);
  }

  public BlurRenderer (boolean wide) {
    this.supportsEffects = (FeatureFlags.isEnabled(0x00040000));
    // singleNode is always true here, so without effect support drawNodes and drawRegions skip the
    // which switch and use blur id 0.
    this.singleNode = true;
    // Content is pre-shrunk by 8 only when neither effects nor wide mode apply; otherwise the
    // capture keeps full size.
    this.downscale = !this.supportsEffects && !wide ? 8 : 1;
    this.wideBlur = wide;

    // Two combined nodes with effect support, for blur ids 0 and 1, and one otherwise.
    this.nodes = new RenderNode[supportsEffects ? 2 : 1];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = f.c();
    }
  }

  public void drawNodes (Canvas c, int which) {
    // RenderNodes can be drawn only on a hardware-accelerated canvas, so a software canvas is
    // rejected up front.
    if (!c.isHardwareAccelerated()) {
      throw new IllegalStateException();
    }

    int blurId = 0;
    if (supportsEffects || !singleNode) {
      // With effect support, -2 and -4 pick id 0, -3 picks 1, and any other value draws nothing.
      switch (which) {
        case -2: {
          blurId = supportsEffects ? 0 : 1;
          break;
        }
        case -4: {
          blurId = 0;
          break;
        }
        case -3: {
          blurId = 1;
          break;
        }
        default: {
          return;
        }
      }
    }
    c.drawRenderNode(nodes[blurId]);
  }

  public void drawRegions (Canvas c, int which) {
    int blurId = 0;
    if (supportsEffects || !singleNode) {
      switch (which) {
        case -2: {
          blurId = supportsEffects ? 0 : 1;
          break;
        }
        case -4: {
          // Unlike drawNodes, -4 maps here to id 3, which getNode resolves to the glass layer's
          // first up node.
          blurId = 3;
          break;
        }
        case -3: {
          blurId = 1;
          break;
        }
        default: {
          return;
        }
      }
    }

    for (int i = 0; i < count; i++) {
      BlurRegion region = regions.get(i);

      if (!c.quickReject(region.bounds.left, region.bounds.top, region.bounds.right, region.bounds.bottom)) {
        c.save();
        c.translate(region.bounds.left, region.bounds.top);
        RenderNode node = getNode( blurId, i);
        // A node without a display list draws nothing, so needsRedraw records that this pass was
        // incomplete.
        if (!node.hasDisplayList()) {
          needsRedraw = true;
        }
        c.drawRenderNode(node);
        c.restore();
      }
    }
  }

  /**
   * With a glass layer, id 3 gives its first up node, id 0 its last, and any other id the blur
   * layer's first up node. Otherwise the id is clamped to the blur layer's up array, so id 3 on a
   * two-node layer picks index 1.
   */
  public RenderNode getNode (int blurId, int i) {
    BlurRegion region = regions.get(i);

    if (supportsEffects) {
      if (region.glassLayer != null) {
        return blurId == 3 ? region.glassLayer.upNodes[0] : blurId == 0 ? region.glassLayer.upNodes[region.glassLayer.upNodes.length - 1] : region.blurLayer.upNodes[0];
      }
    }

    return region.blurLayer.upNodes[Math.min(blurId, region.blurLayer.upNodes.length - 1)];
  }


  public final ArrayList<BlurRegion> regions = new ArrayList<>();

  /**
   * Active region count; regions may hold more entries, which are kept for reuse and skipped
   * everywhere.
   */
  public int count;

  public int currentIndex;

  /**
   * Non-null only while one region is being recorded, so a nested capture throws instead of
   * corrupting the recording.
   */
  public Rect activeBounds;

  public long lastHash;

  public final RectF tempRect = new RectF();

  public final HashAccumulator hasher = new HashAccumulator();

  public void captureAndRecord (CaptureListener captureListener, int width, int height) {
    int changed = 0;

    for (int i = 0; i < count; i++) {
      BlurRegion region = regions.get(i);
      Rect bounds = region.bounds;

      final RectF tempRect = this.tempRect;
      tempRect.set(bounds);

      long newHash;
      final HashAccumulator acc = this.hasher;
      acc.hash = 0;
      acc.invalid = false;
      captureListener.captureCalculateHash(acc, tempRect);
      // An invalid capture maps to -1 and always re-records, because the invalid flag alone
      // satisfies the test below.
      newHash = acc.invalid ? -1 : acc.hash;

      if (acc.invalid || region.contentHash != newHash || !region.node.hasDisplayList()) {
        region.contentHash = newHash;
      } else {
        continue;
      }

      if (activeBounds != null) {
        throw new IllegalStateException();
      }

      final BlurRegion region2;
      Rect bounds2;

      region2 = regions.get(i);
      bounds2 = region2.bounds;

      this.activeBounds = bounds2;
      this.currentIndex = i;

      // Snapped bounds are multiples of 16, so dividing by 8 is exact: a region 1088 wide becomes
      // 136.
      int w = bounds2.width() / this.downscale, h = bounds2.height() / this.downscale;

      region.node.setPosition(0, 0, w, h);

      RecordingCanvas recordingCanvas = region.node.beginRecording(w ,h);

      float scale = 1f / this.downscale;
      // Scaling by 1/downscale and shifting by the region's top-left lets the listener draw in
      // full-size coordinates while the result lands in the small node at 0,0.
      recordingCanvas.scale(scale, scale);
      recordingCanvas.save();
      recordingCanvas.translate(-bounds.left, -bounds.top);

      captureListener.capture(recordingCanvas, tempRect);

      recordingCanvas.restore();

      if (this.activeBounds == null) {
        throw new IllegalStateException();
      }

      BlurRegion blurRegion = regions.get(this.currentIndex);
      blurRegion.node.endRecording();
      BlurLayer layer = blurRegion.blurLayer;
      BlurLayer glassLayer = blurRegion.glassLayer;

      if (glassLayer != null) {
        // With a glass layer, the blur layer reads the glass result instead of the raw capture,
        // stacking its blur on top.
        glassLayer.recordBlur(blurRegion.node);
        layer.recordBlur(glassLayer.upNodes[0]);
      } else {
        layer.recordBlur(blurRegion.node);
      }

      this.activeBounds = null;
      changed++;
    }

    // The combined nodes are rebuilt only if the layout hash or a display list differs.
    {
      // The hash covers size, count, each combined node's id and, per node, every region's bounds
      // and final node id, so replaced layer nodes also trigger a rebuild.
      long newHash = 0;

      newHash = MediaDataController.calcHash(newHash, width);
      newHash = MediaDataController.calcHash(newHash, height);
      newHash = MediaDataController.calcHash(newHash, count);

      boolean isDirty = false;
      for (int j = 0; j < this.nodes.length; j++) {
        RenderNode node = this.nodes[j];

        newHash = MediaDataController.calcHash(newHash, node.getUniqueId());

        for (int i = 0; i < count; i++) {
          final BlurRegion region = regions.get(i);
          final RenderNode n = getNode( j, i);
          final Rect bounds = region.bounds;
          newHash = MediaDataController.calcHash(newHash, bounds.left);
          newHash = MediaDataController.calcHash(newHash, bounds.top);
          newHash = MediaDataController.calcHash(newHash, bounds.right);
          newHash = MediaDataController.calcHash(newHash, bounds.bottom);
          newHash = MediaDataController.calcHash(newHash, n.getUniqueId());
        }

        isDirty |= !node.hasDisplayList();
      }

      if (lastHash != newHash || isDirty) {
        lastHash = newHash;
      } else {
        return;
      }

      for (int j = 0; j < this.nodes.length; j++) {
        RenderNode node = this.nodes[j];
        node.setPosition(0, 0, width, height);
        Canvas c = node.beginRecording(width, height);
        for (int i = 0; i < count; i++) {
          BlurRegion region = regions.get(i);
          c.save();
          c.translate(region.bounds.left, region.bounds.top);
          // Combined node j shows blur id j for every region, placed at the region's bounds.
          c.drawRenderNode(getNode( j, i));
          c.restore();
        }
        node.endRecording();
      }
    }
  }

  public void scroll (float x, float y) {
    for (int i = 0; i < count; i++) {
      BlurRegion region = regions.get(i);
      region.blurLayer.scroll(x, y);
      if (region.glassLayer != null) {
        region.glassLayer.scroll(x, y);
      }
    }
  }

  /**
   * rects must have at least count entries; regions past count keep their old bounds and nodes.
   */
  public void setRegions (int count, ArrayList<RectF> rects) {
    this.count = count;

    while (this.count > regions.size()) {
      regions.add(new BlurRegion(this));
    }

    for (int i = 0; i < this.count; i++) {
      BlurRegion.snapBounds(regions.get(i), rects.get(i));
    }
  }

  public void setRegionsFromState (RegionState state) {
    this.count = state.count;

    while (this.count > regions.size()) {
      regions.add(new BlurRegion(this));
    }

    for (int i = 0; i < this.count; i++) {
      BlurRegion.snapBounds(regions.get(i), state.getRect(i));
    }
  }
}
