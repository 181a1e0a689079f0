/*
 * Shows a bitmap scaled to fit a drawing area above a 48dp bar and lets one finger draw strokes on
 * a transparent layer with the bitmap's pixel size. Touches arrive through onTouch in this view's
 * coordinates and are mapped back through the drawing view's zoom (set by setTransform) and the
 * fit matrix into image pixels. They build a Path while the finger is down, which is burnt into
 * the layer on release. The painted flag set there decides whether showDismissAlert asks before
 * closing. getBitmap returns only the layer, getBackBitmap only the image, saveAs writes both
 * merged, and shutdown recycles the layer.
 */
package org.telegram.ui.Components.Paint.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.IPhotoPaintView;
import org.telegram.ui.Components.LayoutHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain paint view: the image fitted above a bar with cancel and done, and touch strokes drawn
 * over it in one colour on a layer of the image's size.
 */
public class PhotoPaintView extends FrameLayout implements IPhotoPaintView {

    public static final int STROKE_COLOR = 0xffff3b30;

    private final Activity activity;
    private final Bitmap bitmap;
    /**
     * Holds the finished strokes in image pixels; it starts transparent and is drawn over the
     * image, so bitmap itself is never changed.
     */
    private final Bitmap paintingBitmap;
    private final Canvas paintingCanvas;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger, in image coordinates, shown live while drawing is true and
     * copied into the layer on release.
     */
    private final Path path = new Path();
    private final Matrix imageMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    private final View drawingView;
    private final TextView cancelView;
    private final Runnable onInit;
    private Runnable onDoneButtonClickedListener;
    private boolean painted;
    private boolean drawing;

    public PhotoPaintView(Context context, Activity activity, int currentAccount, Bitmap bitmap, Bitmap originalBitmap, int originalRotation, ArrayList<VideoEditedInfo.MediaEntity> entities, Object cropState, int mode, boolean editingMode, Runnable onInit, Object resourcesProvider) {
        super(context);
        this.activity = activity;
        this.bitmap = bitmap;
        this.onInit = onInit;
        paintingBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        paintingCanvas = new Canvas(paintingBitmap);
        strokePaint.setColor(STROKE_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Width is in image pixels, so it scales with the fit: a 1080×1920 image gives 36, and any
        // image under 120 px on its short side gets the floor of 4.
        strokePaint.setStrokeWidth(Math.max(4, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 30f));

        drawingView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Recomputed on every draw because the view's size may have changed; the image,
                // then the saved strokes, then the live stroke are drawn under the same matrix.
                updateImageMatrix();
                canvas.save();
                canvas.concat(imageMatrix);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(paintingBitmap, 0, 0, null);
                if (drawing) {
                    canvas.drawPath(path, strokePaint);
                }
                canvas.restore();
            }
        };
        // The 48dp bottom margin leaves room for the bar with the cancel and save buttons below
        // it.
        addView(drawingView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 0, 0, 48));

        cancelView = new TextView(context);
        cancelView.setText(LocaleController.getString("Cancel", R.string.Cancel));
        cancelView.setTextColor(0xffffffff);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        addView(cancelView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 48, Gravity.BOTTOM | Gravity.LEFT));

        TextView doneView = new TextView(context);
        doneView.setText(LocaleController.getString("Save", R.string.Save));
        doneView.setTextColor(0xffffffff);
        doneView.setGravity(Gravity.CENTER);
        doneView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        doneView.setOnClickListener(v -> {
            if (onDoneButtonClickedListener != null) {
                onDoneButtonClickedListener.run();
            }
        });
        addView(doneView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 48, Gravity.BOTTOM | Gravity.RIGHT));
    }

    // the image fitted and centred in the drawing view; strokes are in image coordinates
    private void updateImageMatrix() {
        // A 1080×1800 view and a 2160×1440 image give s = min(0.5, 1.25) = 0.5, a 1080×720 picture
        // moved down by (1800 − 720) / 2 = 540.
        float s = Math.min(drawingView.getWidth() / (float) bitmap.getWidth(), drawingView.getHeight() / (float) bitmap.getHeight());
        imageMatrix.setScale(s, s);
        imageMatrix.postTranslate((drawingView.getWidth() - bitmap.getWidth() * s) / 2, (drawingView.getHeight() - bitmap.getHeight() * s) / 2);
    }

    public void onCloseClicked() {
    }

    public void onSaveClicked() {
    }

    public boolean onToggleSendAsSticker() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getCancelView() {
        return cancelView;
    }

    @Override
    public void init() {
        if (onInit != null) {
            onInit.run();
        }
    }

    @Override
    public void onResume() {
        drawingView.invalidate();
    }

    @Override
    public void shutdown() {
        // Later draws or getBitmap would use a recycled bitmap, so this has to be the last call.
        paintingBitmap.recycle();
    }

    // The event is in this view's coordinates; it is taken back through the drawing view's zoom
    // and the fit to the image's own.
    @Override
    public boolean onTouch(MotionEvent event) {
        point[0] = event.getX() - drawingView.getLeft();
        point[1] = event.getY() - drawingView.getTop();
        updateImageMatrix();
        Matrix matrix = new Matrix(drawingView.getMatrix());
        // preConcat makes the chain image → fit → zoom, and its inverse runs it backwards: with no
        // zoom and the fit above, a touch at (540, 900) lands on image pixel (1080, 720).
        matrix.preConcat(imageMatrix);
        matrix.invert(inverse);
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards any earlier path, so only one stroke is ever pending.
                path.reset();
                path.moveTo(point[0], point[1]);
                drawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    path.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    path.lineTo(point[0], point[1]);
                    // Only a stroke that ends with the finger lifting is kept, and it marks the
                    // view as painted.
                    paintingCanvas.drawPath(path, strokePaint);
                    painted = true;
                }
                drawing = false;
                break;
            default:
                // a cancel (a second finger took over) drops the stroke
                drawing = false;
                break;
        }
        drawingView.invalidate();
        // Every event is consumed so the view keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void setTransform(float scale, float translationX, float translationY, float imageWidth, float imageHeight) {
        // Zoom and pan move the drawing view itself; onTouch reads them back through its matrix,
        // so strokes stay on the image pixels under the finger.
        drawingView.setScaleX(scale);
        drawingView.setScaleY(scale);
        drawingView.setTranslationX(translationX);
        drawingView.setTranslationY(translationY);
    }

    @Override
    public void updateZoom(boolean zoomedOut) {
    }

    @Override
    public void setCropState(int cropLeft, int cropTop, int cropWidth, int cropHeight, int orientation) {
    }

    @Override
    public void setOnDoneButtonClickedListener(Runnable listener) {
        onDoneButtonClickedListener = listener;
    }

    // Unpainted, it closes at once; otherwise it asks first.
    @Override
    public void showDismissAlert(BaseFragment fragment, Runnable onDismiss) {
        // With no parent activity a dialog cannot be built, so it closes without asking.
        if (!painted || fragment.getParentActivity() == null) {
            onDismiss.run();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
        builder.setMessage(LocaleController.getString("PaintDiscard", R.string.PaintDiscard));
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> onDismiss.run());
        // Cancel only closes the dialog and leaves the painting open.
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        fragment.showDialog(builder.create());
    }

    @Override
    public Bitmap getBitmap(ArrayList<VideoEditedInfo.MediaEntity> entities, Bitmap[] thumbRef) {
        // Only the stroke layer, transparent where nothing was drawn, as a new immutable copy the
        // caller owns.
        return paintingBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public Bitmap getBackBitmap() {
        // A separate immutable copy of the unpainted image.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public List getMasks() {
        return null;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public int getLcm() {
        return 0;
    }

    // The image with its strokes, into the media folder.
    @Override
    public void saveAs(int format) {
        // format indexes both arrays, so 0 writes WebP, 1 PNG and 2 JPEG; no other value fits
        // them.
        Bitmap.CompressFormat[] formats = {Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG};
        String[] extensions = {".webp", ".png", ".jpg"};
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(paintingBitmap, 0, 0, null);
        // The name holds the current time in milliseconds, so each save writes a new file.
        File file = new File(ImageLoader.getInstance().getMediaDir(), "paint_" + System.currentTimeMillis() + extensions[format]);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            result.compress(formats[format], 87, stream);
        } catch (Exception e) {
            FileLog.e(e);
        }
        // The merged bitmap is recycled whether or not writing succeeded; failures are only
        // logged.
        result.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
