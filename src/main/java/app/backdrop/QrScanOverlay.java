/*
 * Draws a full-screen QR camera overlay that grows out of an anchor rectangle and shows a dimmed
 * viewfinder, corner markers, a hint, and round capture, torch and optional gallery buttons.
 * animateProgress drives the raw progress value, and dispatchDraw eases it to move the clip from
 * cropRect to the full view and cross-fade the collapsed pill with the scanner UI. Touches are
 * swallowed, and they only act once progress has reached 1 and nothing has been captured. Decode
 * work runs on a private HandlerThread through decodeHandler, and the static decodeBitmap returns
 * text accepted by a TextAcceptor plus normalized corners. freezeFrame and dismiss are one-way
 * exits, and both release the camera.
 */
package app.backdrop;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FeatureFlags;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.ShadowDrawer;
import org.telegram.messenger.TextAcceptor;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.camera.CameraSessionWrapper;
import org.telegram.messenger.camera.CameraView;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.CameraIconDrawable;
import org.telegram.ui.ActionBar.NavigationLayout;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.Paint.Views.AnimEndListener;
import org.telegram.ui.Components.Premium.boosts.RefreshTask;
import org.telegram.ui.DefaultTextAcceptor;
import org.telegram.ui.Stories.GalleryClickListener;
import org.telegram.ui.Stories.recorder.UpdateListener;
import org.telegram.ui.Wallet.SettleRetry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.telegram.ui.Components.LayoutHelper;
import scanner.ScanResult;

/**
 * Extends FrameLayout so the CameraView can be a child that super.dispatchDraw renders inside the
 * animated clip and scale. Every piece of overlay chrome is painted after the children, so it sits
 * on top of the preview.
 */
public final class QrScanOverlay extends FrameLayout {

    /**
     * ENTER_INTERPOLATOR is applied to progress directly while opening. EXIT_INTERPOLATOR is
     * applied mirrored, as 1 - f(1 - progress), once captured is set.
     */
    public static final EaseInterpolators ENTER_INTERPOLATOR = new EaseInterpolators(0.05, 0.7, 0.1, 1.0);
    public static final EaseInterpolators EXIT_INTERPOLATOR = new EaseInterpolators(0.3, 0.0, 0.1, 1.0);

    /**
     * Anchor rectangle in this view's coordinates. It is the start shape of the grow animation,
     * and its half height gives the starting clip corner, so a square crop starts as a circle.
     */
    public final RectF cropRect = new RectF();
    /**
     * Scratch rectangle rewritten every frame with the interpolated clip bounds.
     */
    public final RectF animRect = new RectF();
    /**
     * If this rectangle is still empty at layout time, onLayout fills it with a 40dp square in the
     * action bar area.
     */
    public final RectF scanButtonRect = new RectF();
    /**
     * Positioned by onLayout: right of centre when a gallery action exists, otherwise centred.
     */
    public final RectF flashButtonRect = new RectF();
    public final RectF galleryButtonRect = new RectF();
    /**
     * Square viewfinder set in onLayout. It is the hole in the outside dim and the anchor for the
     * four corner markers.
     */
    public final RectF frameRect = new RectF();
    /**
     * Texture view bounds in this view's coordinates, used to map normalized corner points to
     * pixels.
     */
    public final RectF previewRect = new RectF();
    public final Path clipPath = new Path();
    /**
     * Shared scratch path used by drawBackdrop, the outside dim and the detection strokes. Each
     * user rewinds it first, and the even-odd user restores WINDING afterwards.
     */
    public final Path framePath = new Path();
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ShadowDrawer shadowDrawer = new ShadowDrawer(3);
    public final CameraIconDrawable cameraIcon = new CameraIconDrawable(true);
    public final Drawable scanIcon;
    public final Drawable flashIcon;
    public final Drawable galleryIcon;
    public final TextPaint hintTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Final clip corner radius at full progress, read from the window's decor view.
     */
    public final float cornerRadius;
    public final Handler decodeHandler;
    public final HandlerThread decodeThread = new HandlerThread("QrScan");
    /**
     * Screen rectangle of the texture view captured in freezeFrame. The half-size snapshot is
     * stretched back over it.
     */
    public final RectF bitmapRect = new RectF();
    public final Paint snapshotPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Maps the blurred bitmap's pixel space onto bitmapRect so the blur shader lines up with the
     * frozen preview.
     */
    public final Matrix shaderMatrix = new Matrix();
    public final Paint cornerBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF fullRect = new RectF();
    public final RefreshTask refreshTask = new RefreshTask(this, 14);
    public final OverlayHost host;

    /**
     * Raw animation value: 0 is collapsed into cropRect and 1 is full screen. It changes linearly,
     * and easing is applied only through getInterpolatedProgress.
     */
    public float progress;
    /**
     * Eased 0..1 visibility of the detected-code strokes. The static frame markers fade by the
     * same amount in the opposite direction.
     */
    public float cornersProgress;
    public CameraView cameraView;
    public ValueAnimator animator;
    public StaticLayout hintLayout;

    public Object blurRenderNode;
    public Bitmap snapshot;
    public Bitmap blurredSnapshot;
    public BitmapShader blurShader;

    public Bitmap cornerBitmap;

    public BarcodeDetector barcodeDetector;
    public QRCodeReader qrReader;

    public Runnable galleryAction;
    public TextAcceptor acceptCallback = new DefaultTextAcceptor(8);
    public String buttonLabel;
    /**
     * Which button is held: -1 none, 0 scan, 1 flash, 2 gallery.
     */
    public int pressedButton = -1;

    /**
     * These press scales and the torch glow are moved toward their targets a step per frame by
     * approach.
     */
    public float scanScale = 1f;
    public float flashScale = 1f;
    public float galleryScale = 1f;
    public float flashGlow;
    public boolean flashOn;
    /**
     * One-way latches. captured blocks touches and a second freezeFrame. dismissed blocks
     * freezeFrame and a second dismiss.
     */
    public boolean captured;
    public boolean dismissed;
    /**
     * Corner points normalized to the preview size (0..1), as decodeBitmap produces them. Strokes
     * need at least three points.
     */
    public PointF[] corners;
    public volatile boolean decoding;
    public boolean scanPending;
    public Bitmap cachedFrame;
    /**
     * When true, the collapsed pill backdrop and its icon or label are never drawn.
     */
    public boolean plainButton;

    public QrScanOverlay(Activity context, RectF cropRect, RectF scanButtonRect, OverlayHost host) {
        super(context);
        this.host = host;
        // The rectangles are copied into the final fields, so later changes by the caller do not
        // move the overlay.
        this.cropRect.set(cropRect);
        this.scanButtonRect.set(scanButtonRect);
        this.setWillNotDraw(false);
        scanIcon = getTintedDrawable(R.drawable.msg_qr_scan, context);
        flashIcon = getTintedDrawable(R.drawable.qr_flashlight, context);
        galleryIcon = getTintedDrawable(R.drawable.qr_gallery, context);
        cameraIcon.setPrimaryColor(Color.WHITE);
        cameraIcon.setSecondaryColor(Color.WHITE);
        hintTextPaint.setColor(Color.WHITE);
        hintTextPaint.setTextSize(AndroidUtilities.dp(22f));
        hintTextPaint.setTypeface(AndroidUtilities.getBoldTypeface());
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setStrokeJoin(Paint.Join.ROUND);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(AndroidUtilities.dp(4f));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setColor(0xffffde07);
        pathPaint.setStrokeWidth(AndroidUtilities.dp(6f));
        // Corner radius comes from the activity's decor view, falling back to this view when no
        // activity is found in the context chain.
        Activity decorActivity = AndroidUtilities.findActivity(getContext());
        cornerRadius = CanvasEffects.cornerRadius(decorActivity != null ? decorActivity.getWindow().getDecorView() : this);
        // The thread must be started before getLooper, or no looper exists for the Handler to bind
        // to.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decodeHandler.post(new StepRunnable(this, 2));
        invalidate();
        // Opens from progress 0 to 1. The full distance means the whole 390 ms is used.
        animateProgress(1f, 390L, new StepRunnable(this, 3));
    }

    public static boolean isBlurSupported() {
        // Both the platform check and the feature flag must pass. The result decides between live
        // blur, snapshot blur and the darker flat tint.
        return CanvasEffects.supportsBlur() && FeatureFlags.isEnabled(256);
    }

    public static boolean checkStoragePermission(Activity activity) {
        // Returns true only when permission is already granted. Otherwise it starts an
        // asynchronous request with code 4 and returns false, so the caller has to try again after
        // the permission result arrives.
        if (activity == null) {
            return false;
        }
        // On API 33 and above only READ_MEDIA_IMAGES is checked, although video access is
        // requested alongside it.
        if (Build.VERSION.SDK_INT >= 33) {
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 4);
                return false;
            }
        } else if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            return false;
        }
        return true;
    }

    /**
     * Looks for an accepted code in the bitmap, using the barcode detector when it is operational
     * and the fallback reader otherwise. Corner points are normalized to the bitmap size.
     */
    public static ScanResult decodeBitmap(Bitmap bitmap, BarcodeDetector detector, QRCodeReader qrReader, TextAcceptor accept) {
        // Both dimensions are kept so that every corner point can be divided into the 0..1 range.
        int decodeWidth = bitmap.getWidth();
        int decodeHeight = bitmap.getHeight();
        // A detector that exists but is not operational sends control to the zxing branch. When
        // neither is usable the method returns null.
        if (detector != null && detector.isOperational()) {
            SparseArray<Barcode> barcodes = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
            int i = 0;
            // Barcodes are tried in order and the first accepted one wins. Text that is null,
            // empty after trimming, rejected, or whose acceptor throws counts as rejected.
            while (barcodes != null && i < barcodes.size()) {
                Barcode barcode = barcodes.valueAt(i);
                String text = barcode.rawValue != null ? barcode.rawValue.trim() : null;
                boolean valid = false;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        valid = Boolean.TRUE.equals(accept.accept(text));
                    } catch (Throwable e) {
                        FileLog.e(e);
                    }
                }
                if (valid) {
                    int len = barcode.cornerPoints != null ? barcode.cornerPoints.length : 0;
                    PointF[] points = new PointF[len];
                    for (int j = 0; j < len; j++) {
                        Point pt = barcode.cornerPoints[j];
                        // Normalization example: point (320, 240) in a 640x480 bitmap becomes
                        // (0.5, 0.5).
                        points[j] = new PointF((float) pt.x / decodeWidth, (float) pt.y / decodeHeight);
                    }
                    return new ScanResult(text, points, false, 24);
                }
                i++;
            }
        } else if (qrReader != null) {
            // zxing reads packed ARGB ints, so the whole bitmap is copied. A 1280x720 frame takes
            // 921600 ints.
            int[] pixels = new int[decodeWidth * decodeHeight];
            bitmap.getPixels(pixels, 0, decodeWidth, 0, 0, decodeWidth, decodeHeight);
            try {
                // QRCodeReader.decode throws when no code is found. The outer catch turns that
                // into a null result.
                Result zxingResult = qrReader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(decodeWidth, decodeHeight, pixels))));
                String rawText = zxingResult.getText();
                String text = rawText != null ? rawText.trim() : null;
                boolean valid = false;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        valid = Boolean.TRUE.equals(accept.accept(text));
                    } catch (Throwable e) {
                        FileLog.e(e);
                    }
                }
                if (valid) {
                    ResultPoint[] resultPoints = zxingResult.getResultPoints();
                    // Corners are kept only when exactly four points come back. Any other count
                    // yields an empty array, so dispatchDraw draws no detection strokes for that
                    // result.
                    int len = resultPoints != null && resultPoints.length == 4 ? 4 : 0;
                    PointF[] points = new PointF[len];
                    for (int j = 0; j < len; j++) {
                        ResultPoint pt = resultPoints[j];
                        points[j] = new PointF(pt.getX() / decodeWidth, pt.getY() / decodeHeight);
                    }
                    return new ScanResult(text, points, false, 24);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static boolean isTouchNear(RectF rect, float x, float y) {
        // Hit test with 8dp of slop on every side, edges inclusive. At density 2 a 112px button
        // accepts touches across 144px.
        float extra = AndroidUtilities.dp(8f);
        return x >= rect.left - extra && x <= rect.right + extra && y >= rect.top - extra && y <= rect.bottom + extra;
    }

    public static QrScanOverlay showOverlay(BaseFragment fragment, View anchor, TextAcceptor accept, ResultCallback onResult, Runnable onDismiss) {
        // Returns null when there is no overlay container or the fragment has no activity, and
        // adds nothing in that case.
        NavigationLayout parentLayout = fragment.getParentLayout();
        FrameLayout overlayContainer = parentLayout != null ? parentLayout.getOverlayContainerView() : null;
        if (overlayContainer == null || fragment.getParentActivity() == null) {
            return null;
        }
        int[] parentXY = new int[2];
        int[] anchorXY = new int[2];
        overlayContainer.getLocationInWindow(parentXY);
        anchor.getLocationInWindow(anchorXY);
        // The crop is a square of the anchor's shorter side, centred on the anchor, in container
        // coordinates. Example: anchor 120x40 at window (200, 300) with the container at (0, 80)
        // gives size 40, centre (260, 240), rect (240, 220, 280, 260).
        float cropSize = Math.min(anchor.getWidth(), anchor.getHeight());
        float cropX = (anchorXY[0] - parentXY[0]) + anchor.getWidth() / 2f;
        float cropY = (anchorXY[1] - parentXY[1]) + anchor.getHeight() / 2f;
        RectF cropRect = new RectF(cropX - cropSize / 2f, cropY - cropSize / 2f, cropX + cropSize / 2f, cropY + cropSize / 2f);
        ScanResult host = new ScanResult(onResult, onDismiss, false, 23);
        // The empty scan button rectangle makes onLayout place the capture button in the action
        // bar area.
        QrScanOverlay overlay = new QrScanOverlay(fragment.getParentActivity(), cropRect, new RectF(), host);
        overlay.setPlainButton(true);
        overlay.setAccept(accept);
        overlay.setOnGallery(new GalleryClickListener(fragment, overlay, accept, onResult, 12));
        overlayContainer.addView(overlay, LayoutHelper.createFrame(-1f, -1));
        return overlay;
    }

    public static Drawable getTintedDrawable(int drawableRes, Context context) {
        // mutate gives this drawable its own state, so the white SRC_IN tint does not change other
        // drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * Runs the action once the fragment is on top and no transition is running,
     * checking again every 50 ms for up to 40 attempts.
     */
    public static void runWhenReady(BaseFragment fragment, int attempt, Runnable action) {
        // A finished fragment drops the action entirely.
        if (fragment.isFinished) {
            return;
        }
        NavigationLayout parentLayout = fragment.getParentLayout();
        // With no parent layout the action runs at once. Otherwise it waits while the fragment is
        // not on top or a transition runs, and after attempt 40 it runs regardless of state.
        if (parentLayout != null && (parentLayout.getLastFragment() != fragment || ((ActionBarLayout) parentLayout).isInTransition())
                && attempt < 40) {
            AndroidUtilities.runDelayed(50L, new SettleRetry(fragment, attempt, action, 4));
            return;
        }
        action.run();
    }

    public void setAccept(TextAcceptor accept) {
        this.acceptCallback = accept;
    }

    public void setButtonLabel(@Nullable String value) {
        this.buttonLabel = value;
        labelPaint.setTypeface(AndroidUtilities.getBoldTypeface());
        labelPaint.setColor(Color.WHITE);
        invalidate();
    }

    public void setOnGallery(@Nullable Runnable listener) {
        galleryAction = listener;
        // A layout pass is needed because onLayout centres the flash button only when no gallery
        // action exists.
        requestLayout();
        invalidate();
    }

    public void setPlainButton(boolean value) {
        plainButton = value;
        invalidate();
    }

    public final void animateProgress(float target, long dur, Runnable onEnd) {
        // Cancelling first keeps two animators from writing progress at once. The new one starts
        // from wherever progress currently is.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.addUpdateListener(new UpdateListener(this, 12));
        animator.addListener(new AnimEndListener(this, onEnd));
        // Duration scales with the remaining distance. Going from 0.4 to 1 with dur 390 gives 234
        // ms, so an interrupted animation keeps the same speed.
        animator.setDuration((long) (Math.abs(target - progress) * dur));
        // Linear on purpose: easing is applied later by getInterpolatedProgress, and a second
        // curve here would stack on it.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public final void drawBackdrop(float cornerRadius, float alpha, Canvas canvas, RectF rect, boolean fast) {
        if (alpha <= 0f) {
            return;
        }
        // Tuning value read as a percent and clamped. 40 gives 0.4 * 255 = 102. It becomes the
        // alpha of a white wash over the backdrop.
        int dimAlpha = (int) (Utilities.clamp01(Tuning.values[3] / 100f) * 255f);
        // Live blur of the camera preview when the render node is available, otherwise the frozen blurred frame or a flat tint
        boolean canBlur = fast && cameraView != null && canvas.isHardwareAccelerated() && isBlurSupported();
        // Three tiers are tried: live blur of the camera render node, then the frozen blurred
        // snapshot, then a flat tint. If the node is not valid yet, control falls through to the
        // lower tiers for this frame.
        if (canBlur) {
            if (blurRenderNode == null) {
                // The render node is fetched lazily from the camera view. The invalidate asks for
                // another frame in case the node only becomes valid later.
                blurRenderNode = cameraView.getBlurRenderNode();
                invalidate();
            }
            if (CanvasEffects.isRenderNodeValid(blurRenderNode)) {
                framePath.rewind();
                framePath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(framePath);
                canvas.save();
                // Translating to the camera view origin lines the blurred preview up with the live
                // one under it, while the rounded clip limits it to rect.
                canvas.translate(cameraView.getLeft(), cameraView.getTop());
                CanvasEffects.setBlurRadius(blurRenderNode, alpha);
                CanvasEffects.drawBlurNode(canvas, blurRenderNode);
                canvas.restore();
                dimPaint.setColor((dimAlpha << 24) | 0xffffff);
                dimPaint.setAlpha((int) (dimAlpha * alpha));
                canvas.drawRect(rect, dimPaint);
                BackdropRenderer.drawTopStrip(canvas, rect, alpha);
                canvas.restore();
                shadowDrawer.drawRoundedBackdrop(cornerRadius, alpha, 0, canvas, rect);
                // Returning early skips the shared shadow call at the end, because this branch has
                // already drawn its own shadow.
                return;
            }
        }
        if (fast && blurredSnapshot != null) {
            blurPaint.setAlpha((int) (255 * alpha));
            // blurPaint carries the shader set up in freezeFrame, so the round rect shows the
            // matching part of the blurred still.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, blurPaint);
            dimPaint.setColor((dimAlpha << 24) | 0xffffff);
            dimPaint.setAlpha((int) (dimAlpha * alpha));
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, dimPaint);
            BackdropRenderer.drawShaderRect(canvas, rect, cornerRadius, alpha);
        } else {
            // The base is lighter when blur is supported (0x29 alpha) than when it is not (0x80
            // alpha). With dimAlpha 0 the white layer is transparent, and the composite is just
            // the base.
            int base = isBlurSupported() ? 0x29000000 : 0x80000000;
            dimPaint.setColor(ColorUtils.compositeColors((dimAlpha << 24) | 0xffffff, base));
            // The composite's own alpha is scaled by the fade, so at alpha 0.5 a 0x80 base draws
            // at 64.
            dimPaint.setAlpha((int) (Color.alpha(dimPaint.getColor()) * alpha));
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, dimPaint);
            BackdropRenderer.drawShaderRect(canvas, rect, cornerRadius, alpha);
        }
        shadowDrawer.drawRoundedBackdrop(cornerRadius, alpha, 0, canvas, rect);
    }

    public final void freezeFrame() {
        // A no-op after a capture or a dismiss, so repeated taps cannot snapshot twice.
        if (captured || dismissed) {
            return;
        }
        captured = true;
        decoding = false;
        Matrix mat = this.shaderMatrix;
        RectF toScreen = this.bitmapRect;
        CameraView cameraView = this.cameraView;
        // A snapshot is taken only when the camera view is at least half visible. Otherwise the
        // overlay collapses without a still frame.
        if (cameraView != null && cameraView.getAlpha() >= 0.5f) {
            TextureView textureView = cameraView.getTextureView();
            if (textureView != null && textureView.isAvailable() && textureView.getWidth() > 0 && textureView.getHeight() > 0) {
                try {
                    // The snapshot is half size to limit the copy: 1080x1920 becomes 540x960.
                    // bitmapRect keeps full size, so the draw scales it back up.
                    snapshot = textureView.getBitmap(Math.max(1, textureView.getWidth() / 2), Math.max(1, textureView.getHeight() / 2));
                } catch (Throwable e) {
                    FileLog.e(e);
                    snapshot = null;
                }
                if (snapshot != null) {
                    toScreen.set(cameraView.getLeft() + textureView.getLeft(), cameraView.getTop() + textureView.getTop(), cameraView.getLeft() + textureView.getRight(), cameraView.getTop() + textureView.getBottom());
                    if (isBlurSupported()) {
                        // Downscaled a further 8 times before the stack blur, so 540x960 becomes
                        // 67x120. The minimum of 1 keeps tiny textures valid.
                        blurredSnapshot = Bitmap.createScaledBitmap(snapshot, Math.max(1, snapshot.getWidth() / 8), Math.max(1, snapshot.getHeight() / 8), true);
                        Utilities.stackBlurBitmap(blurredSnapshot, 6);
                        blurShader = new BitmapShader(blurredSnapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        // Scale is screen size over blurred size, for example 1080 / 67 ≈ 16.1
                        // horizontally. It is then shifted to the texture view's screen position.
                        mat.setScale(toScreen.width() / blurredSnapshot.getWidth(), toScreen.height() / blurredSnapshot.getHeight());
                        mat.postTranslate(toScreen.left, toScreen.top);
                        blurShader.setLocalMatrix(mat);
                        blurPaint.setShader(blurShader);
                    }
                }
            }
        }
        // The camera is released only after getBitmap, because the snapshot reads from its
        // texture.
        releaseCamera();
        // Collapses toward 0 while captured makes the mirrored exit curve apply.
        animateProgress(0, 330, new StepRunnable(this, 0));
    }

    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        decoding = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        releaseCamera();
        // Pending decode work is dropped before the final step is queued, so that step runs last
        // on the decode thread.
        decodeHandler.removeCallbacksAndMessages(null);
        decodeHandler.post(new StepRunnable(this, 1));
    }

    public final void releaseCamera() {
        CameraView cameraView = this.cameraView;
        if (cameraView == null) {
            return;
        }
        // The field is cleared before destroy, so draws and touches after this point see no
        // camera.
        this.cameraView = null;
        blurRenderNode = null;
        CameraSessionWrapper cameraSession = cameraView.getCameraSession();
        // The torch is switched off only if this overlay turned it on.
        if (flashOn && cameraSession != null) {
            cameraSession.setCurrentFlashMode("off");
        }
        cameraView.animate().cancel();
        cameraView.destroy(true, null);
        removeView(cameraView);
    }

    public final float getInterpolatedProgress() {
        // While captured the exit curve is mirrored: progress 0.5 gives 1 - EXIT(0.5). While
        // opening, progress is clamped before easing.
        return captured ? 1f - EXIT_INTERPOLATOR.getInterpolation(1f - progress) : ENTER_INTERPOLATOR.getInterpolation(Utilities.clamp01(progress));
    }

    /**
     * Draws each frame in layers. Background and children go inside the clip and the grow scale.
     * Viewfinder chrome and buttons fade in after about 15% progress. The collapsed pill is drawn
     * last, outside the clip, and fades out by 35% progress.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        float p = getInterpolatedProgress();
        float cropHalfW = cropRect.width() / 2f;
        float cropHalfH = cropRect.height() / 2f;
        float cropCx = cropRect.centerX();
        float cropCy = cropRect.centerY();
        // The clip edges lerp from cropRect to the view bounds. At p 0.5, a crop (240, 220, 280,
        // 260) in a 1080x1920 view gives (120, 110, 680, 1090).
        float left = AndroidUtilities.lerp(cropCx - cropHalfW, 0, p);
        float top = AndroidUtilities.lerp(cropCy - cropHalfH, 0, p);
        float right = AndroidUtilities.lerp(cropCx + cropHalfW, getWidth(), p);
        float bottom = AndroidUtilities.lerp(cropCy + cropHalfH, getHeight(), p);
        RectF toScreen = this.animRect;
        toScreen.set(left, top, right, bottom);
        float clipCorner = AndroidUtilities.lerp(cropRect.height() / 2f, cornerRadius, getInterpolatedProgress());
        int saveCount = canvas.save();
        // Clipping is skipped at full progress, so the open state costs no path clip.
        if (progress < 1f) {
            clipPath.rewind();
            clipPath.addRoundRect(toScreen, clipCorner, clipCorner, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        float uiAlpha = 1f - Utilities.clamp01(getInterpolatedProgress() / 0.35f);
        // Opaque black fills the clip by p 0.3, which hides the screen behind while the camera
        // starts.
        float bgAlpha = Utilities.clamp01(getInterpolatedProgress() / 0.3f);
        if (bgAlpha > 0f) {
            dimPaint.setColor(0xff000000);
            dimPaint.setAlpha((int) (bgAlpha * 255f));
            canvas.drawRect(toScreen, dimPaint);
        }
        int vw = getWidth();
        int vh = getHeight();
        if (progress < 1f && vw > 0 && vh > 0) {
            // Children are drawn at full size and scaled to cover animRect, using the larger ratio
            // around its centre. A 560x980 rect in 1080x1920 gives max(0.519, 0.510) = 0.519.
            float scale = Math.max(toScreen.width() / vw, toScreen.height() / vh);
            canvas.translate(toScreen.centerX(), toScreen.centerY());
            canvas.scale(scale, scale);
            canvas.translate(-vw / 2f, -vh / 2f);
        }
        super.dispatchDraw(canvas);
        if (snapshot != null) {
            // The frozen frame fades over p 0.15 to 0.6, so it fades out during the collapse.
            float t = Utilities.clamp01((getInterpolatedProgress() - 0.15f) / 0.45f);
            snapshotPaint.setAlpha((int) (255 * t));
            canvas.drawBitmap(snapshot, null, bitmapRect, snapshotPaint);
        }
        float uiAlphaPost = Utilities.clamp01((getInterpolatedProgress() - 0.15f) / 0.45f);
        if (uiAlphaPost > 0f) {
            float r = AndroidUtilities.dp(14f);
            dimPaint.setColor(0x40000000);
            dimPaint.setAlpha((int) (0x40 * uiAlphaPost));
            // API 29 and above can draw the frame hole directly. Older versions use an even-odd
            // path, then reset the fill type because framePath is shared.
            if (Build.VERSION.SDK_INT >= 29) {
                float w = getWidth();
                float h = getHeight();
                fullRect.set(0f, 0f, w, h);
                canvas.drawDoubleRoundRect(fullRect, 0f, 0f, frameRect, r, r, dimPaint);
            } else {
                framePath.rewind();
                framePath.setFillType(Path.FillType.EVEN_ODD);
                framePath.addRect(0f, 0f, getWidth(), getHeight(), Path.Direction.CW);
                framePath.addRoundRect(frameRect, r, r, Path.Direction.CW);
                canvas.drawPath(framePath, dimPaint);
                framePath.setFillType(Path.FillType.WINDING);
            }
            RectF rectF = frameRect;
            float markerAlpha = (1f - cornersProgress) * uiAlphaPost;
            // Below about 1/255 the markers are invisible, so the bitmap draw is skipped.
            if (!(markerAlpha <= 0.004f)) {
                float markerSize = AndroidUtilities.dp(28f);
                // Padding of half the stroke plus 1 keeps the round caps inside the bitmap. A 4dp
                // stroke at density 2 gives a pad of 5, and a 56px marker gives a 66px bitmap.
                float markerPad = (int) Math.ceil(cornerPaint.getStrokeWidth() / 2f) + 1;
                // One corner marker is rendered once and mirrored onto all four corners of the frame
                if (cornerBitmap == null) {
                    // The bitmap is built once on first use and kept for later frames. Its path is
                    // an L with a quadratic corner of radius r.
                    int bumpSize = (int) Math.ceil(markerSize);
                    int bmpSize = bumpSize + (int) (markerPad * 2f);
                    cornerBitmap = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888);
                    Path bumpPath = new Path();
                    bumpPath.moveTo(markerPad, markerPad + markerSize);
                    bumpPath.lineTo(markerPad, markerPad + r);
                    bumpPath.quadTo(markerPad, markerPad, markerPad + r, markerPad);
                    bumpPath.lineTo(markerPad + markerSize, markerPad);
                    Paint opaque = new Paint(cornerPaint);
                    opaque.setAlpha(255);
                    new Canvas(cornerBitmap).drawPath(bumpPath, opaque);
                    cornerBitmap.prepareToDraw();
                }
                int a = (int) (markerAlpha * 255f);
                cornerBitmapPaint.setAlpha(a);
                for (int corner = 0; corner < 4; corner++) {
                    // Corner 0 is top-left, 1 top-right, 2 bottom-right, 3 bottom-left. Negative
                    // scales mirror the single top-left marker.
                    boolean flipX = corner == 1 || corner == 2;
                    boolean flipY = corner >= 2;
                    canvas.save();
                    canvas.translate(flipX ? rectF.right : rectF.left, flipY ? rectF.bottom : rectF.top);
                    float scaleX = flipX ? -1f : 1f;
                    float scaleY = flipY ? -1f : 1f;
                    canvas.scale(scaleX, scaleY);
                    // Offsetting by the pad puts the path origin exactly on the frame corner.
                    canvas.drawBitmap(cornerBitmap, -markerPad, -markerPad, cornerBitmapPaint);
                    canvas.restore();
                }
            }
            if (hintLayout != null) {
                canvas.save();
                // The hint is centred horizontally and sits 36dp above the frame.
                canvas.translate(getWidth() / 2f - hintLayout.getWidth() / 2f, rectF.top - AndroidUtilities.dp(36f) - hintLayout.getHeight());
                hintTextPaint.setAlpha((int) (uiAlphaPost * 255f));
                hintLayout.draw(canvas);
                canvas.restore();
            }
            // Eases toward 1 while corners exist and toward 0 when they are cleared, which fades
            // the strokes and markers in opposite directions.
            float detectionAlpha = approach(cornersProgress, corners != null ? 1f : 0f);
            cornersProgress = detectionAlpha;
            if (corners != null && corners.length >= 3 && cameraView != null && !(detectionAlpha <= 0f)) {
                View innerView = cameraView.getTextureView();
                float finderLeft = cameraView.getLeft() + innerView.getLeft();
                float finderTop = cameraView.getTop() + innerView.getTop();
                float finderRight = cameraView.getLeft() + innerView.getRight();
                float finderBottom = cameraView.getTop() + innerView.getBottom();
                RectF finder = this.previewRect;
                finder.set(finderLeft, finderTop, finderRight, finderBottom);
                // Only up to four corners are used, and their centroid becomes the pivot of the
                // pop-in scale.
                int cornerCount = Math.min(4, corners.length);
                float sumCx = 0f;
                float sumCy = 0f;
                for (int corner = 0; corner < cornerCount; corner++) {
                    PointF pt = corners[corner];
                    sumCx += pt.x;
                    sumCy += pt.y;
                }
                float mapCx = finder.left + finder.width() * (sumCx / cornerCount);
                float mapCy = finder.top + finder.height() * (sumCy / cornerCount);
                framePath.rewind();
                // Short strokes from each detected corner towards its two neighbours
                for (int i = 0; i < cornerCount; i++) {
                    PointF prev = corners[(i + cornerCount - 1) % cornerCount];
                    PointF tip = corners[i];
                    PointF next = corners[(i + 1) % cornerCount];
                    float tipX = finder.left + finder.width() * tip.x;
                    float tipY = finder.top + finder.height() * tip.y;
                    float prevX = finder.left + finder.width() * prev.x;
                    float prevY = finder.top + finder.height() * prev.y;
                    float nextX = finder.left + finder.width() * next.x;
                    float nextY = finder.top + finder.height() * next.y;
                    // Each stroke covers 18% of the way to each neighbour. With the tip at (100,
                    // 100) and the next corner at (300, 100), the stroke ends at (136, 100).
                    float startX = tipX + 0.18f * (prevX - tipX);
                    float startY = tipY + 0.18f * (prevY - tipY);
                    float endX = tipX + 0.18f * (nextX - tipX);
                    float endY = tipY + 0.18f * (nextY - tipY);
                    framePath.moveTo(startX, startY);
                    framePath.lineTo(tipX, tipY);
                    framePath.lineTo(endX, endY);
                }
                canvas.save();
                // The stroke shape grows from 0.5x to 1.1x about the centroid as it fades in.
                float appear = AndroidUtilities.lerp(0.5f, 1.1f, cornersProgress);
                canvas.scale(appear, appear, mapCx, mapCy);
                float strokeAlpha = cornersProgress * 255f * uiAlphaPost;
                pathPaint.setAlpha((int) strokeAlpha);
                canvas.drawPath(framePath, pathPaint);
                canvas.restore();
            }
            // Held buttons shrink to 0.88. approach keeps invalidating until each value snaps to
            // its target.
            scanScale = approach(scanScale, pressedButton == 0 ? 0.88f : 1f);
            flashScale = approach(flashScale, pressedButton == 1 ? 0.88f : 1f);
            galleryScale = approach(galleryScale, pressedButton == 2 ? 0.88f : 1f);
            flashGlow = approach(flashGlow, flashOn ? 1f : 0f);
            float scanDrawScale = scanScale;
            // A null icon makes drawButton draw the camera icon instead.
            drawButton(canvas, scanButtonRect, scanDrawScale, uiAlphaPost, null);
            float flashDrawScale = flashScale;
            Drawable flashDrawable = flashIcon;
            drawButton(canvas, flashButtonRect, flashDrawScale, uiAlphaPost, flashDrawable);
            if (galleryAction != null) {
                float galleryDrawScale = galleryScale;
                Drawable galleryDrawable = galleryIcon;
                drawButton(canvas, galleryButtonRect, galleryDrawScale, uiAlphaPost, galleryDrawable);
            }
        }
        // Restoring removes the clip and the grow scale, so the pill is drawn in plain view
        // coordinates over animRect.
        canvas.restoreToCount(saveCount);
        if (uiAlpha > 0f && !plainButton) {
            drawBackdrop(clipCorner, uiAlpha, canvas, toScreen, false);
            if (buttonLabel != null) {
                int iconSize = (int) (AndroidUtilities.dp(20f) * 1f);
                float pillBroomGap = (float) AndroidUtilities.dp(10f);
                float pillBroomIconGap = (float) AndroidUtilities.dp(12f);
                // With a label, the icon centre sits 22dp from the pill's left edge and the text
                // starts 38dp in (6 + 20 + 12).
                float broomX = toScreen.left + (pillBroomGap + pillBroomIconGap) * 1f;
                scanIcon.setBounds((int) (broomX - iconSize / 2f), (int) (toScreen.centerY() - iconSize / 2f), (int) (broomX + iconSize / 2f), (int) (toScreen.centerY() + iconSize / 2f));
                scanIcon.setAlpha((int) (uiAlpha * 255f));
                scanIcon.draw(canvas);

                labelPaint.setTextSize(AndroidUtilities.dp(14f) * 1f);
                labelPaint.setAlpha((int) (uiAlpha * 255f));
                Paint.FontMetrics fm = labelPaint.getFontMetrics();
                // Subtracting half of ascent plus descent centres the glyphs vertically on the
                // pill's middle.
                float textY = toScreen.centerY() - (fm.ascent + fm.descent) / 2f;
                float pillTextSize2 = (float) AndroidUtilities.dp(6f);
                float pillTextIconGap = (float) AndroidUtilities.dp(12f);
                float pillTextSize = (float) AndroidUtilities.dp(20f);
                canvas.drawText(buttonLabel, toScreen.left + (pillTextSize2 + pillTextSize + pillTextIconGap) * 1f, textY, labelPaint);
            } else {
                int camSize = (int) (AndroidUtilities.dp(22f) * 1f);
                scanIcon.setBounds((int) (toScreen.centerX() - camSize / 2f), (int) (toScreen.centerY() - camSize / 2f),
                        (int) (toScreen.centerX() + camSize / 2f), (int) (toScreen.centerY() + camSize / 2f));
                scanIcon.setAlpha((int) (uiAlpha * 255f));
                scanIcon.draw(canvas);
            }
        }
    }

    public final float approach(float value, float target) {
        // Snaps to the target within 0.005. Otherwise it moves 30% of the gap per call: 1 toward
        // 0.88 gives 0.964, then 0.9388.
        if (Math.abs(value - target) < 0.005f) {
            return target;
        }
        float result = value + (target - value) * 0.3f;
        // Called during drawing, so this invalidate keeps requesting frames until the value
        // settles.
        invalidate();
        return result;
    }

    public final void drawButton(Canvas canvas, RectF rect, float scale, float uiAlpha, Drawable icon) {
        canvas.save();
        // Press feedback scales the whole button about its centre. r of half the height makes the
        // backdrop a circle.
        canvas.scale(scale, scale, rect.centerX(), rect.centerY());
        float r = rect.height() / 2f;
        drawBackdrop(r, uiAlpha, canvas, rect, true);
        if (icon == flashIcon && flashGlow > 0f) {
            dimPaint.setColor(Color.WHITE);
            // Torch glow is a white fill whose alpha reaches 102 (40%) at full glow.
            dimPaint.setAlpha((int) (flashGlow * 102f * uiAlpha));
            canvas.drawRoundRect(rect, r, r, dimPaint);
        }
        if (icon != null) {
            int iconSize = AndroidUtilities.dp(28f);
            icon.setBounds((int) (rect.centerX() - iconSize / 2f), (int) (rect.centerY() - iconSize / 2f),
                    (int) (rect.centerX() + iconSize / 2f), (int) (rect.centerY() + iconSize / 2f));
            icon.setAlpha((int) (uiAlpha * 255f));
            icon.draw(canvas);
        } else {
            cameraIcon.setAlpha((int) (uiAlpha * 255f));
            canvas.save();
            float camSize = AndroidUtilities.dp(24f);
            // The camera icon is drawn at the origin after translating, so its 24dp box is centred
            // in the button.
            canvas.translate(rect.centerX() - camSize / 2f, rect.centerY() - camSize / 2f);
            cameraIcon.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is consumed. Nothing reacts until the overlay is fully open and no capture
        // has started.
        if (progress < 1f || captured) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit testing order is scan, flash, gallery, so scan wins where slop areas
                // overlap. Gallery is only tested when an action is set.
                pressedButton = isTouchNear(scanButtonRect, x, y) ? 0 : isTouchNear(flashButtonRect, x, y) ? 1 : galleryAction != null && isTouchNear(galleryButtonRect, x, y) ? 2 : -1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (pressedButton == 0) {
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    freezeFrame();
                } else if (pressedButton == 1) {
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    // The torch only toggles when a camera session exists, so flashOn stays
                    // matched to the hardware.
                    CameraSessionWrapper session = cameraView != null ? cameraView.getCameraSession() : null;
                    if (session != null) {
                        flashOn = !flashOn;
                        session.setCurrentFlashMode(flashOn ? "torch" : "off");
                        invalidate();
                    }
                } else if (pressedButton == 2 && galleryAction != null) {
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    galleryAction.run();
                } else if (cameraView != null) {
                    // A tap that lands on no button focuses the camera at that point.
                    cameraView.focusToPoint((int) x, (int) y);
                }
                pressedButton = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedButton = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging out of the pressed button's slop area cancels the press, so the later
                // up event does nothing but may focus.
                if ((pressedButton == 0 && !isTouchNear(scanButtonRect, x, y)) || (pressedButton == 1 && !isTouchNear(flashButtonRect, x, y)) || (pressedButton == 2 && !isTouchNear(galleryButtonRect, x, y))) {
                    pressedButton = -1;
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The frame is 66% of the shorter side, centred 20dp above the middle. A 1080x1920 view
        // gives a 712.8px square.
        float frameSize = Math.min(width, height) * 0.66f;
        float frameCy = height / 2f - AndroidUtilities.dp(20f);
        float halfFrame = frameSize / 2f;
        frameRect.set(width / 2f - halfFrame, frameCy - halfFrame, width / 2f + halfFrame, frameCy + halfFrame);
        float buttonSize = AndroidUtilities.dp(56f);
        float buttonR = buttonSize / 2f;
        // 56dp buttons sit 64dp below the frame. Gallery and flash are placed 35dp plus a radius
        // on either side of centre.
        float buttonY = frameRect.bottom + AndroidUtilities.dp(64f);
        float scanCenterX = galleryAction != null ? width / 2f + AndroidUtilities.dp(35f) + buttonR : width / 2f;
        flashButtonRect.set(scanCenterX - buttonR, buttonY, scanCenterX + buttonR, buttonY + buttonSize);
        float galleryCenterX = width / 2f - AndroidUtilities.dp(35f) - buttonR;
        galleryButtonRect.set(galleryCenterX - buttonR, buttonY, galleryCenterX + buttonR, buttonY + buttonSize);
        String label = LocaleController.getString(R.string.ScanQrCode, null);
        int maxHintWidth = com.google.android.gms.measurement.internal.aux_2.c(72.0F, width, 1);
        // The hint is re-laid out on every layout pass, so width changes rewrap it.
        hintLayout = new StaticLayout(label, hintTextPaint, maxHintWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        RectF mapRect = scanButtonRect;
        if (mapRect.isEmpty()) {
            String[] table = StringTable.entries;
            int rootVisibleTop = AndroidUtilities.statusBarHeight;
            // Walk up to the root to find this view's offset, then place the button in the action bar area
            View current = this;
            // Sums each view's top and subtracts parent scroll, which gives this view's offset
            // from the root.
            int accumulatedTop = 0;
            while (true) {
                accumulatedTop += current.getTop();
                if (!(current.getParent() instanceof View parent)) {
                    break;
                }
                accumulatedTop -= parent.getScrollY();
                current = parent;
            }
            // The inset is how much of the status bar overlaps this view. With a 72px status bar
            // and the view at offset 0 it is 72, and it never goes below 0.
            float topInset = Math.max(0, rootVisibleTop - accumulatedTop);
            float rootCenterY = ActionBar.getCurrentActionBarHeight() / 2f + topInset;
            // The fallback button is 40dp square, 9dp from the left, and vertically centred in the
            // action bar below the inset.
            mapRect.set(AndroidUtilities.dp(9f), rootCenterY - AndroidUtilities.dp(20f),
                    AndroidUtilities.dp(49f), rootCenterY + AndroidUtilities.dp(20f));
        }
    }
}
