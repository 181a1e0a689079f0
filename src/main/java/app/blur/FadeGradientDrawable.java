/*
 * Draws wrapped content faded out over a band offset pixels tall: a positive offset fades the top
 * edge, and a negative one fades the bottom. The frame from ContentProvider.getFrame picks one of
 * three paths. A solid color is drawn as a gradient of that color, with no content. On API 28 and
 * later, a bitmap is drawn through a ComposeShader that masks it with a black gradient. Anything
 * else is drawn into an alpha layer and then cut with a DST_IN mask rectangle. setOffset builds
 * the unit gradient and its base matrix and drops cached shaders; draw adds the bounds translation
 * on each call.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.ThemedColorKeys;

import render.ContentProvider;
import l5.BitmapSource;
import l5.ColorSource;
import l5.PathFrame;

public final class FadeGradientDrawable extends Drawable implements ThemedColorKeys {

  private final ContentProvider drawable;

  public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * gradientMatrix maps the unit gradient onto the band at the origin; drawMatrix is that plus the
   * bounds translation, rebuilt on every draw.
   */
  public final Matrix gradientMatrix = new Matrix();
  public final Matrix drawMatrix = new Matrix();
  public final Matrix bitmapMatrix = new Matrix();

  public LinearGradient blackGradient;

  public BitmapShader bitmapShader;
  public Bitmap bitmap;

  /**
   * Color the current maskGradient was built for; the bitmap path stores opaque black here.
   */
  public int cachedColor;
  public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public int offset;
  public boolean flipped;
  public boolean disabled;
  public @Nullable LinearGradient maskGradient;

  public ComposeShader composeShader;
  public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public FadeGradientDrawable (ContentProvider drawable) {
    this.drawable = drawable;
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    bitmapPaint.setFilterBitmap(true);
    // offset starts at 0 and flipped at false, so this first call passes the early return and
    // builds blackGradient.
    setOffset(AndroidUtilities.dp(40f), false);
    // Forwarding the callbacks lets the content's invalidations and scheduled runnables reach
    // whatever hosts this drawable.
    drawable.setCallback(new Drawable.Callback() {
      @Override
      public void invalidateDrawable (Drawable who) {
        FadeGradientDrawable.this.invalidateSelf();
      }

      @Override
      public void scheduleDrawable (Drawable who, Runnable what, long when) {
        FadeGradientDrawable.this.scheduleSelf(what, when);
      }

      @Override
      public void unscheduleDrawable (Drawable who, Runnable what) {
        FadeGradientDrawable.this.unscheduleSelf(what);
      }
    });
  }

  @Override
  public void addColorKeys (HashSet set) {
  }

  public void setOffset (int offset, boolean flipped) {
    if (this.offset == offset && this.flipped == flipped) {
      return;
    }
    this.offset = offset;
    this.flipped = flipped;
    blackGradient = createFadeGradient(0xff000000, flipped);
    maskPaint.setShader(blackGradient);
    // Dropping maskGradient makes the next draw rebuild it with the new flipped value.
    gradientPaint.setShader(null);
    maskGradient = null;
    Matrix m = gradientMatrix;
    m.reset();
    // Worked: offset 40 stretches the 0..1 gradient over y 0..40; offset -40 maps y 0..1 to 40..0
    // after the translate, so opacity grows toward y 0 instead.
    m.setScale(1, offset);
    if (offset < 0) {
      m.postTranslate(0, -offset);
    }
    blackGradient.setLocalMatrix(m);
  }

  /**
   * Stops are evenly spaced because positions is null; without flip, opaque black gives alphas 0,
   * 96, 176, 232 and 255 from y 0 to 1, and clamping holds the last alpha beyond the band.
   */
  public static LinearGradient createFadeGradient (int color, boolean flipped) {
    final int alpha = Color.alpha(color);
    if (flipped) {
      return new LinearGradient(0, 0, 0, 1,
        new int[] {
          ColorUtils.setAlphaComponent(color, 0),
          ColorUtils.setAlphaComponent(color, alpha * 96 / 285),
          ColorUtils.setAlphaComponent(color, alpha * 176 / 285),
          ColorUtils.setAlphaComponent(color, alpha * 232 / 285),
        },
        null, Shader.TileMode.CLAMP
      );
    } else {
      return new LinearGradient(0, 0, 0, 1,
        new int[] {
          ColorUtils.setAlphaComponent(color, 0),
          ColorUtils.setAlphaComponent(color, alpha * 96 / 255),
          ColorUtils.setAlphaComponent(color, alpha * 176 / 255),
          ColorUtils.setAlphaComponent(color, alpha * 232 / 255),
          ColorUtils.setAlphaComponent(color, alpha * 255 / 255)
        }, null, Shader.TileMode.CLAMP
      );
    }
  }

  @Override
  public void draw (Canvas c) {
    Rect bounds = getBounds();
    // Nothing shows at zero alpha or with empty bounds, so all three paths are skipped.
    if (bounds.isEmpty() || alpha == 0) {
      return;
    }
    PathFrame component = ContentProvider.getFrame(drawable.source);
    if (!disabled && component instanceof ColorSource) {
      final int currentColor = ((ColorSource) component).color;
      // The gradient is rebuilt only when the color changes or setOffset has cleared it.
      if (cachedColor != currentColor || maskGradient == null) {
        maskGradient = createFadeGradient(currentColor, flipped);
        this.cachedColor = currentColor;
        gradientPaint.setShader(maskGradient);
      }
      // With a negative offset the band starts offset pixels above the bottom: height 200 and
      // offset -40 give 160.
      int topOffset = offset < 0 ? bounds.height() + offset : 0;
      Matrix m = drawMatrix;
      Matrix source = gradientMatrix;
      m.set(source);
      m.postTranslate(bounds.left, bounds.top + topOffset);
      maskGradient.setLocalMatrix(m);
      gradientPaint.setAlpha(alpha);
      c.drawRect(bounds, gradientPaint);
    } else if (!disabled && component instanceof BitmapSource && Build.VERSION.SDK_INT >= 28) {
      BitmapSource fileComponent = (BitmapSource) component;
      Bitmap bitmap = fileComponent.bitmap;
      if (bitmap == null) {
        return;
      }
      boolean maskChanged = false;
      // The color path may have left a colored gradient here, so the bitmap path swaps in the
      // opaque-black one, letting the mask alpha run the full 0 to 255.
      if (cachedColor != 0xff000000 || maskGradient == null) {
        maskChanged = true;
        maskGradient = createFadeGradient(0xff000000, flipped);
        cachedColor = 0xff000000;
      }
      if (bitmapShader == null || this.bitmap != bitmap) {
        this.bitmap = bitmap;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // setFilterMode exists only from API 33; earlier versions keep the shader's default
        // filtering.
        if (Build.VERSION.SDK_INT >= 33) {
          bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
        }
        maskChanged = true;
      }
      Paint bitmapPaint = this.bitmapPaint;
      // The ComposeShader holds both shaders, so it is rebuilt whenever either one was replaced.
      if (maskChanged || composeShader == null) {
        composeShader = new ComposeShader(bitmapShader, maskGradient, PorterDuff.Mode.DST_IN);
        bitmapPaint.setShader(composeShader);
      }
      int topOffset = offset < 0 ? bounds.height() + offset : 0;
      Matrix m = drawMatrix;
      Matrix source = gradientMatrix;
      m.set(source);
      m.postTranslate(bounds.left, bounds.top + topOffset);
      maskGradient.setLocalMatrix(m);
      Matrix bitmapMatrix = this.bitmapMatrix;
      m = fileComponent.matrix;
      bitmapMatrix.set(m);
      // The frame's own matrix places the bitmap, and subtracting the provider's offsets shifts it
      // to match.
      bitmapMatrix.postTranslate(-drawable.offsetX, -drawable.offsetY);
      bitmapShader.setLocalMatrix(bitmapMatrix);
      bitmapPaint.setAlpha(alpha);
      c.drawRect(bounds, bitmapPaint);
    } else {
      // Fallback: the content is drawn into an alpha layer, then a DST_IN rectangle keeps it only
      // as far as the black gradient is opaque.
      int saveLayerFlags = c.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, alpha);
      int topOffset = offset < 0 ? bounds.height() + offset : 0;
      drawable.draw(c);
      c.translate(bounds.left, bounds.top + topOffset);
      // After the translate, y from -topOffset to height - topOffset covers exactly the bounds,
      // with the band starting at topOffset.
      c.drawRect(0, -topOffset, bounds.width(), bounds.height() - topOffset, maskPaint);
      c.restoreToCount(saveLayerFlags);
    }
  }

  @Override
  public void onBoundsChange (Rect bounds) {
    super.onBoundsChange(bounds);
    // Forwarded so the content always fills the same bounds as this drawable.
    drawable.setBounds(bounds);
  }

  @Override
  public void updateColors () {
    try {
      drawable.updateColors();
      invalidateSelf();
    } catch (Exception e) {
      FileLog.e(e);
    }
  }

  /**
   * Applied by each path, as the layer alpha, the gradient paint's alpha or the bitmap paint's
   * alpha.
   */
  public int alpha = 0xff;

  @Override
  public void setAlpha (int alpha) {
    this.alpha = alpha;
  }

  public int getAlpha () {
    return alpha;
  }

  @Override
  public void setColorFilter (@Nullable ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity () {
    return PixelFormat.UNKNOWN;
  }
}
