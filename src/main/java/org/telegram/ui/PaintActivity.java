/*
 * Hosts a PhotoPaintView over a caller-supplied bitmap, adds pinch-zoom and pan on top of the
 * paint view's own touch handling, and turns the edit into a MediaController.PhotoEntry handed to
 * a SaveCallback. handleTouch sends single-finger gestures that start inside the paint view to it.
 * A second finger cancels that gesture and starts a pinch that changes scale and translation
 * directly. On release the transform is pulled back to scale 1 to 3 and to the translation bounds
 * from updateBounds through animateTo. onDraw interpolates toward the target during the animation
 * and commits it afterwards. saveImage writes the bitmaps as PNG files, fills the entry, calls
 * back, recycles the bitmaps and closes the fragment.
 */
package org.telegram.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.Paint.Views.PhotoPaintView;
import org.telegram.ui.Components.LayoutHelper;

public class PaintActivity extends BaseFragment {

    /**
     * Called at most once, from saveImage, just before the fragment finishes; the entry carries
     * file paths, not bitmaps.
     */
    public interface SaveCallback {
        void onSave(MediaController.PhotoEntry photoEntry);
    }

    /**
     * Fed single-finger moves only, and cleared whenever a pinch starts.
     */
    private VelocityTracker velocityTracker;

    private boolean isEditingMode;
    /**
     * Flipped by onToggleSendAsSticker and copied into the saved entry's asSticker flag.
     */
    private boolean sendAsSticker;

    /**
     * Committed zoom, with 1 meaning unzoomed; a pinch may push it outside 1 to 3, and release
     * animates it back.
     */
    private float scale = 1.0f;
    /**
     * Translation limits from updateBounds, each symmetric around zero and zero on an axis where
     * the scaled bitmap fits the viewport.
     */
    private float minTranslateX;
    private float maxTranslateX;
    private float minTranslateY;

    private float maxTranslateY;
    /**
     * Offsets of the paint view from the viewport centre, as passed to setTransform.
     */
    private float translationY;
    private float translationX;

    /**
     * Pinch baseline taken when the second finger lands; the scale is startScale times the current
     * finger distance over this one.
     */
    private float startPinchDistance;
    private float pinchCenterX;
    private float pinchCenterY;
    private float startScale;

    /**
     * Previous pinch centre, used to get each move's pan delta.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Translation rebased at every pinch move so the new scale can be applied around the new pinch
     * centre.
     */
    private float savedTranslationX;
    private float savedTranslationY;

    private boolean isPinching;
    /**
     * Non-null exactly while a zoom animation runs; onDraw interpolates only in that case.
     */
    private AnimatorSet zoomAnimator;
    private float animationProgress;
    /**
     * Non-zero while an animated target is still waiting to be committed; handleTouch ignores
     * touches during that time.
     */
    private long animationStartTime;

    private Paint paint;

    private float targetScale;
    private float targetTranslationX;
    private float targetTranslationY;

    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    // 0 - idle, 1 - touches go to the paint view, 2 - pinch took over from the paint view
    private int touchMode;
    /**
     * Reused for each hit test so no Rect is allocated per touch-down.
     */
    private Rect hitRect = new Rect();

    private SaveCallback saveCallback;
    private org.telegram.ui.Components.IPhotoPaintView paintView;
    private Bitmap originalBitmap;

    private CharSequence caption;
    private String imagePath;

    /**
     * When true, the paint view is built with mode 2 instead of 1 and gets setCropState after
     * creation.
     */
    private boolean isMediaMode;

    /**
     * The bitmap is recycled by this fragment when it is destroyed, and by saveImage when
     * imagePath is non-null, so the caller must not keep using it.
     */
    public PaintActivity(Bitmap originalBitmap, String imagePath, CharSequence caption, SaveCallback saveCallback) {
        this.originalBitmap = originalBitmap;
        this.imagePath = imagePath;
        this.caption = caption;
        this.saveCallback = saveCallback;
    }

    /**
     * Passed as an empty callback to the PhotoPaintView constructor.
     */
    private static void noOp() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // paintView is created in createView, so this relies on createView having run first.
        paintView.onResume();
    }

    @Override
    public boolean onFragmentCreate() {
        // Returning false stops the fragment from opening when there is no bitmap to edit.
        return originalBitmap != null;
    }

    @Override
    public void onFragmentDestroy() {
        // The paint view is shut down before the bitmap it was built from is recycled; the
        // isRecycled check covers saveImage having recycled it already.
        paintView.shutdown();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        super.onFragmentDestroy();
    }

    private void animateTo(float newScale, float newTx, float newTy) {
        animateToWithDuration(newScale, newTx, newTy, 250);
    }

    private void animateToWithDuration(float newScale, float newTx, float newTy, int duration) {
        // When the target equals the current state, no animator is made and animationStartTime
        // stays as it was, so nothing is committed later.
        if (scale == newScale && translationX == newTx && translationY == newTy) return;

        targetScale = newScale;
        targetTranslationX = newTx;
        targetTranslationY = newTy;
        animationStartTime = System.currentTimeMillis();

        animationProgress = 0.0f;
        zoomAnimator = new AnimatorSet();
        // The animator sets the "animationValue" property by name through setAnimationValue, which
        // stores the progress and redraws.
        zoomAnimator.playTogether(ObjectAnimator.ofFloat(this, "animationValue", 0.0f, 1.0f));
        zoomAnimator.setInterpolator(interpolator);
        zoomAnimator.setDuration(duration);
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animator makes the next onDraw take its commit branch and copy the
                // targets into the live fields.
                zoomAnimator = null;
                fragmentView.invalidate();
            }
        });
        zoomAnimator.start();
    }

    @Override
    public View createView(Context context) {
        actionBar.setAddToContainer(false);
        // Swipe-back is off so horizontal drags reach the zoom and paint handling instead of
        // closing the fragment.
        swipeBackEnabled = false;

        fragmentView = new FrameLayout(context) {

            private float drawScale;
            private float drawTranslationX;
            private float drawTranslationY;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return handleTouch(event);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Blends each value from the committed state toward the target, for example scale
                // 3.5, target 3 and progress 0.5 give 3.25; invalidate keeps frames coming until
                // the animation ends.
                if (zoomAnimator != null) {
                    drawScale = scale + (targetScale - scale) * animationProgress;
                    drawTranslationX = translationX + (targetTranslationX - translationX) * animationProgress;
                    drawTranslationY = translationY + (targetTranslationY - translationY) * animationProgress;

                    if (targetScale == 1.0f && scale == 1.0f) {
                        float currentTranslationX = translationX;
                    }
                    invalidate();
                } else {
                    // Runs once after an animation ends, committing the target and refreshing the
                    // bounds for the new scale.
                    if (animationStartTime != 0) {
                        translationX = targetTranslationX;
                        translationY = targetTranslationY;
                        scale = targetScale;
                        animationStartTime = 0;
                        updateBounds(scale);
                    }
                    drawScale = scale;
                    drawTranslationX = translationX;
                    drawTranslationY = translationY;
                }
                // The animated transform reaches the paint view only here; live pinch moves set it
                // directly in handleTouch.
                paintView.setTransform(drawScale, drawTranslationX, drawTranslationY, 0, 0);
            }
        };
        // Setting a background also lets the layout's onDraw run, which is where the zoom
        // transform is applied.
        fragmentView.setBackgroundColor(0xff000000);

        // The same bitmap is passed in both bitmap positions.
        paintView = new PhotoPaintView(context, getParentActivity(), currentAccount, originalBitmap, originalBitmap, 0, null, null, isMediaMode ? 2 : 1, isEditingMode, PaintActivity::noOp, null) {

            // Opened from the OK button of the save dialog; the tapped index (0 WEBP, 1 PNG, 2
            // JPEG) is passed on as is.
            private void showFormatChooser(DialogInterface dialog, int which) {
                CharSequence[] formats = {
                    "WEBP",
                    "PNG",
                    "JPEG"
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this.getParentActivity());
                builder.setItems(formats, this::onFormatSelected);
                PaintActivity.this.showDialog(builder.create());
            }

            private void onFormatSelected(DialogInterface dialog, int which) {
                // paintView is the outer field and is this same anonymous view.
                paintView.saveAs(which);
            }
            
            @Override
            public void onCloseClicked() {
                PaintActivity.this.finishFragment();
            }

            @Override
            public void onSaveClicked() {
                // Without a parent activity no dialog can be built, so the tap is ignored.
                if (PaintActivity.this.getParentActivity() == null) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(PaintActivity.this.getParentActivity());
                builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                builder.setMessage(LocaleController.getString("PaintSave", R.string.PaintSave));
                builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), this::showFormatChooser);
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                PaintActivity.this.showDialog(builder.create());
            }

            @Override
            public boolean onToggleSendAsSticker() {
                sendAsSticker = !sendAsSticker;

                Toast.makeText(PaintActivity.this.getParentActivity(), sendAsSticker ? LocaleController.getString("SendAsSticker", R.string.SendAsSticker) : LocaleController.getString("SendAsPhoto", R.string.SendAsPhoto), Toast.LENGTH_SHORT).show();
                // The returned value is the new state, shown to the user as a toast first.
                return sendAsSticker;
            }
        };

        if (isMediaMode) {
            paintView.setCropState(-1, -1, 0, 0, 0);
        }

        ((FrameLayout) fragmentView).addView(paintView.getView(), LayoutHelper.createFrame(-1, -1.0f));

        // Done builds and delivers the entry; cancel asks for confirmation before closing.
        paintView.setOnDoneButtonClickedListener(() -> saveImage());

        paintView.getCancelView().setOnClickListener(v -> {
            paintView.showDismissAlert(this, this::finishFragment);
        });

        // Called after the view is added and its listeners are set.
        paintView.init();

        // Kept across repeated createView calls rather than obtained again.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();

        return fragmentView;
    }

    @Keep
    public float getAnimationValue() {
        return animationProgress;
    }

    @Keep
    public void setAnimationValue(float value) {
        animationProgress = value;
        fragmentView.invalidate();
    }

    private int getViewportWidth() {
        return fragmentView.getWidth();
    }

    /**
     * Unlike the width, this comes from the display height minus the action bar and 88dp, not from
     * the layout's measured height.
     */
    private int getViewportHeight() {
        return org.telegram.messenger.AndroidUtilities.displaySize.y - (org.telegram.messenger.AndroidUtilities.dp(88.0f) + (ActionBar.getCurrentActionBarHeight())) ;
    }

    /**
     * Each limit is half the amount by which the scaled bitmap overflows the viewport. For
     * example, a 1000x800 bitmap at scale 2 is 2000x1600; in a 1080x1500 viewport that gives X
     * limits of ±460 and Y limits of ±50, using integer division.
     */
    private void updateBounds(float scale) {
        int scaledWidth = (int) (originalBitmap.getWidth() * scale);
        int scaledHeight = (int) (originalBitmap.getHeight() * scale);
        int viewWidth = getViewportWidth();
        int viewHeight = getViewportHeight();

        int maxOffsetX = (scaledWidth - viewWidth) / 2;
        int maxOffsetY = (scaledHeight - viewHeight) / 2;

        if (maxOffsetX > 0) {
            minTranslateX = -maxOffsetX;
            maxTranslateX = maxOffsetX;
        } else {
            minTranslateX = 0;
            maxTranslateX = 0;
        }

        if (maxOffsetY > 0) {
            minTranslateY = -maxOffsetY;
            maxTranslateY = maxOffsetY;
        } else {
            minTranslateY = 0;
            maxTranslateY = 0;
        }

        if (paintView != null) {
            // Passes true while the scale is at most 1.1.
            paintView.updateZoom(scale <= 1.1f);
        }
    }

    /**
     * Keeps the current scale and animates only the translation to the nearest value inside the
     * bounds for that scale.
     */
    private void snapToBounds() {
        float targetTx = translationX;
        float targetTy = translationY;

        updateBounds(scale);
        if (translationX < minTranslateX) {
            targetTx = minTranslateX;
        } else if (translationX > maxTranslateX) {
            targetTx = maxTranslateX;
        }
        if (translationY < minTranslateY) {
            targetTy = minTranslateY;
        } else if (translationY > maxTranslateY) {
            targetTy = maxTranslateY;
        }
        animateTo(scale, targetTx, targetTy);
    }

    private boolean handleTouch(MotionEvent event) {
        // While a commit is pending, a new one-finger touch-down is consumed and ignored. A second
        // finger instead freezes the animation where it is, so the pinch starts from what is on
        // screen.
        if (animationStartTime != 0 && (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
            if (event.getPointerCount() < 2) return true;
            finishZoomAnimation();
        }
        // Reached only when the pending state could not be cleared, for example when the animation
        // has ended but onDraw has not yet committed.
        if (animationStartTime != 0) return false;

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.getPointerCount() == 2) {
                // If the first finger was drawing, the paint view gets ACTION_CANCEL so it stops
                // tracking it; mode 2 then keeps later events of this gesture away from the paint
                // view.
                if (touchMode == 1) {
                    MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    paintView.onTouch(cancelEvent);
                    cancelEvent.recycle();
                    touchMode = 2;
                }
                startPinchDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                startScale = scale;
                pinchCenterX = (event.getX(0) + event.getX(1)) / 2.0f;
                pinchCenterY = (event.getY(0) + event.getY(1)) / 2.0f;
                savedTranslationX = translationX;
                savedTranslationY = translationY;
                isPinching = true;
                lastTouchX = pinchCenterX;
                lastTouchY = pinchCenterY;

                if (velocityTracker != null) velocityTracker.clear();
            } else if (event.getPointerCount() == 1 && touchMode == 0) {
                View view = paintView.getView();
                view.getHitRect(hitRect);
                if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                    MotionEvent localEvent = MotionEvent.obtain(event);
                    localEvent.offsetLocation(-view.getX(), -view.getY());
                    paintView.onTouch(localEvent);
                    localEvent.recycle();

                    touchMode = 1;
                    return true;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Keeps the content point under the fingers fixed while zooming. With a 1000px-wide
            // viewport, a pinch centre at x=600 (100 right of centre), translation 0 and the
            // distance doubling from scale 1, translationX becomes 100 - (100 - 0) * 2 = -100.
            if (event.getPointerCount() == 2 && isPinching) {
                float centerX = (event.getX(0) + event.getX(1)) / 2.0f;
                float centerY = (event.getY(0) + event.getY(1)) / 2.0f;

                float dx = lastTouchX - centerX;
                float dy = lastTouchY - centerY;
                lastTouchX = centerX;
                lastTouchY = centerY;

                // panning beyond the bounds is slowed down
                if (translationX < minTranslateX || translationX > maxTranslateX) dx /= 3.0f;
                if (translationY < minTranslateY || translationY > maxTranslateY) dy /= 3.0f;

                // Undoes the scale ratio around the old pinch centre and subtracts the pan delta,
                // giving a translation that the new ratio below can be applied to.
                savedTranslationX = pinchCenterX - getViewportWidth() / 2f - (pinchCenterX - getViewportWidth() / 2f - translationX) / (scale / startScale) - dx;
                savedTranslationY = pinchCenterY - getViewportHeight() / 2f - (pinchCenterY - getViewportHeight() / 2f - translationY) / (scale / startScale) - dy;

                pinchCenterX = centerX;
                pinchCenterY = centerY;

                float dist = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                scale = startScale * (dist / startPinchDistance);
                translationX = pinchCenterX - getViewportWidth() / 2f - (pinchCenterX - getViewportWidth() / 2f - savedTranslationX) * (scale / startScale);
                translationY = pinchCenterY - getViewportHeight() / 2f - (pinchCenterY - getViewportHeight() / 2f - savedTranslationY) * (scale / startScale);
                // Applied at once instead of waiting for onDraw; the refreshed bounds are what the
                // next move's overscroll check uses.
                paintView.setTransform(scale, translationX, translationY, 0, 0);
                updateBounds(scale);
                fragmentView.invalidate();
            } else if (event.getPointerCount() == 1) {
                // In mode 2, after one pinch finger lifts, single-finger moves are no longer
                // forwarded and only update velocity and the last position.
                if (touchMode == 1 && paintView != null) {
                    View view = paintView.getView();
                    MotionEvent localEvent = MotionEvent.obtain(event);
                    localEvent.offsetLocation(-view.getX(), -view.getY());
                    paintView.onTouch(localEvent);
                    localEvent.recycle();
                    return true;
                }

                if (velocityTracker != null) velocityTracker.addMovement(event);

                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Ends a drawing gesture by forwarding the release to the paint view and returning to
            // idle.
            if (touchMode == 1) {
                if (paintView != null) {
                    View view = paintView.getView();
                    MotionEvent localEvent = MotionEvent.obtain(event);
                    localEvent.offsetLocation(-view.getX(), -view.getY());
                    paintView.onTouch(localEvent);
                    localEvent.recycle();
                }

                touchMode = 0;
                return true;
            }

            touchMode = 0;
            // ACTION_POINTER_UP also lands here, so lifting either pinch finger ends the pinch and
            // settles the transform.
            if (isPinching) {
                // Below scale 1 the view returns to scale 1, centred; the bounds are refreshed for
                // that scale first.
                if (scale < 1.0f) {
                    updateBounds(1.0f);
                    animateTo(1.0f, 0, 0);
                } else if (scale > 3.0f) {
                    float maxScale = 3.0f;
                    // Uses the same pinch formula at scale 3 to find the translation that keeps
                    // the pinch centre fixed, then clamps it to the bounds for scale 3 before
                    // animating.
                    float overshootTx = pinchCenterX - getViewportWidth() / 2f - (pinchCenterX - getViewportWidth() / 2f - savedTranslationX) * (maxScale / startScale);
                    float overshootTy = pinchCenterY - getViewportHeight() / 2f - (pinchCenterY - getViewportHeight() / 2f - savedTranslationY) * (maxScale / startScale);

                    float targetTx = overshootTx;
                    float targetTy = overshootTy;

                    updateBounds(maxScale);

                    if (targetTx < minTranslateX) {
                        targetTx = minTranslateX;
                    } else if (targetTx > maxTranslateX) {
                        targetTx = maxTranslateX;
                    }

                    if (targetTy < minTranslateY) {
                        targetTy = minTranslateY;
                    } else if (targetTy > maxTranslateY) {
                        targetTy = maxTranslateY;
                    }
                    animateTo(maxScale, targetTx, targetTy);
                } else {
                    // Within the 1 to 3 range, only the translation is clamped, at the current
                    // scale.
                    snapToBounds();

                    float targetTx = translationX;
                    float targetTy = translationY;
                    updateBounds(scale);

                    if (translationX < minTranslateX) {
                        targetTx = minTranslateX;
                    } else if (translationX > maxTranslateX) {
                        targetTx = maxTranslateX;
                    }
                    if (translationY < minTranslateY) {
                        targetTy = minTranslateY;
                    } else if (translationY > maxTranslateY) {
                        targetTy = maxTranslateY;
                    }
                    animateTo(scale, targetTx, targetTy);
                }
                isPinching = false;
            }
        }
        return false;
    }

    private void finishZoomAnimation() {
        // With no animator running, nothing is frozen and the pending state is left for onDraw to
        // commit.
        if (zoomAnimator == null) return;
        // Values are computed before cancel, since cancelling ends the animator. Resetting
        // animationStartTime stops onDraw from jumping to the target. For example, scale 1, target
        // 3 and progress 0.5 freeze at scale 2.
        float finalScale = scale + (targetScale - scale) * animationProgress;
        float finalTx = translationX + (targetTranslationX - translationX) * animationProgress;
        float finalTy = translationY + (targetTranslationY - translationY) * animationProgress;

        zoomAnimator.cancel();
        scale = finalScale;
        translationX = finalTx;
        translationY = finalTy;
        animationStartTime = 0;
        updateBounds(scale);
        fragmentView.invalidate();
    }

    private void saveImage() {
        // Without a callback there is nothing to deliver, so the editor just closes.
        if (saveCallback == null) {
            finishFragment();
            return;
        }

        ArrayList<VideoEditedInfo.MediaEntity> mediaEntities = new ArrayList<>();
        Bitmap[] thumbRef = new Bitmap[1];
        Bitmap thumb = paintView.getBitmap(mediaEntities, thumbRef);
        List masks = paintView.getMasks();
        boolean isVideo = paintView.isVideo();
        // If no rendered bitmap comes back, nothing is written and the fragment stays open.
        if (thumb == null) return;

        Bitmap originalBitmapCopy;
        String originalPath;
        // A known source path is reused as is. Otherwise the paint view's back bitmap is written
        // as a PNG at photo size and its attach path is used instead.
        if (imagePath != null) {
            originalPath = imagePath;
            originalBitmapCopy = originalBitmap;
        } else {
            originalBitmapCopy = paintView.getBackBitmap();
            TLRPC.PhotoSize origPhotoSize = ImageLoader.scaleAndSaveImage(originalBitmapCopy, Bitmap.CompressFormat.PNG, org.telegram.messenger.AndroidUtilities.getPhotoSize(), org.telegram.messenger.AndroidUtilities.getPhotoSize(), 87, false, 101, 101);
            originalPath = FileLoader.getInstance(currentAccount).getPathToAttach(origPhotoSize, true).toString();
        }
        if (originalBitmapCopy == null) return;
        
        MediaController.PhotoEntry photoEntry = new MediaController.PhotoEntry(0, 0, Calendar.getInstance().getTimeInMillis(), originalPath, 0, false, 0, 0, 0);
        TLRPC.PhotoSize size = ImageLoader.scaleAndSaveImage(thumb, Bitmap.CompressFormat.PNG, org.telegram.messenger.AndroidUtilities.getPhotoSize(), org.telegram.messenger.AndroidUtilities.getPhotoSize(), 87, false, 101, 101);
        photoEntry.caption = caption == null ? "" : caption.toString();
        photoEntry.asSticker = sendAsSticker;
        // The masks are copied into a new list so the entry does not share the paint view's list.
        photoEntry.masks = masks == null ? null : new ArrayList<>(masks);
        photoEntry.thumbPath = FileLoader.getInstance(currentAccount).getPathToAttach(size, true).toString();
        photoEntry.mediaEntities = mediaEntities.isEmpty() ? null : mediaEntities;
        photoEntry.lcm = paintView.getLcm();
        // A separate paint thumbnail is written only when there are media entities and a second
        // bitmap came back; otherwise it reuses the main thumbnail path.
        if (photoEntry.mediaEntities != null && thumbRef[0] != null) {
            TLRPC.PhotoSize size2 = ImageLoader.scaleAndSaveImage(thumbRef[0], Bitmap.CompressFormat.PNG, org.telegram.messenger.AndroidUtilities.getPhotoSize(), org.telegram.messenger.AndroidUtilities.getPhotoSize(), 87, false, 101, 101);
            photoEntry.paintThumbPath = FileLoader.getInstance(currentAccount).getPathToAttach(size2, true).toString();
        } else {
            photoEntry.paintThumbPath = photoEntry.thumbPath;
        }
        if (isVideo) {
            photoEntry.isVideo = true;
        }

        Bitmap paintedImage = (thumbRef[0] != null ? thumbRef[0] : thumb);
        // With a masked segment, the paint path gets the plain source bitmap. Otherwise it gets
        // the source with the painted image drawn over it, at photo size.
        if (hasMaskedSegment(mediaEntities)) {
            TLRPC.PhotoSize maskedSize = ImageLoader.scaleAndSaveImage(originalBitmapCopy, Bitmap.CompressFormat.PNG, org.telegram.messenger.AndroidUtilities.getPhotoSize(), org.telegram.messenger.AndroidUtilities.getPhotoSize(), 87, false, 101, 101);
            photoEntry.paintPath = FileLoader.getInstance(currentAccount).getPathToAttach(maskedSize, true).toString();
        } else {
            photoEntry.paintPath = new File(FileLoader.getDirectory(4), SharedConfig.getLastLocalId() + "_temp.png").getAbsolutePath();
            saveBitmapToFile(photoEntry.paintPath, null, originalBitmapCopy, paintedImage, org.telegram.messenger.AndroidUtilities.getPhotoSize(), false);
        }

        // A second composite, capped at 512px on its longer side, is saved for the full paint
        // path.
        photoEntry.fullPaintPath = new File(FileLoader.getDirectory(4), SharedConfig.getLastLocalId() + "_temp.png").getAbsolutePath();
        saveBitmapToFile(photoEntry.fullPaintPath, null, originalBitmapCopy, paintedImage, 512, false);

        saveCallback.onSave(photoEntry);
        // These are recycled after the callback because the entry only holds file paths. When
        // imagePath was given, this recycles originalBitmap itself.
        if (!originalBitmapCopy.isRecycled()) originalBitmapCopy.recycle();
        if (!thumb.isRecycled()) thumb.recycle();
        if (thumbRef[0] != null && !thumbRef[0].isRecycled()) thumbRef[0].recycle();

        finishFragment();
    }

    /**
     * Returns true at the first entity whose type is 0 and whose subType has bit 1 set; null or
     * empty lists give false.
     */
    private boolean hasMaskedSegment(ArrayList<VideoEditedInfo.MediaEntity> entities) {
        boolean hasMasked = false;
        if (entities != null) {
            final int count = entities.size();
            for (int i = 0; i < count; ++i) {
                VideoEditedInfo.MediaEntity entity = entities.get(i);
                if (entity.type == 0 && ((entity.subType & 1) != 0)) {
                    hasMasked = true;
                    break;
                }
            }
        }
        return hasMasked;
    }

    /**
     * When no bitmap is passed it decodes one from originalPath and recycles it afterwards. Both
     * layers are stretched to the same rectangle, and drawOnTop reverses which one is drawn last.
     */
    private void saveBitmapToFile(String path, String originalPath, Bitmap originalBitmapCopy, Bitmap thumbBitmap, float maxSize, boolean drawOnTop) {
        try {
            boolean recycleOriginal = false;
            if (originalBitmapCopy == null) {
                originalBitmapCopy = BitmapFactory.decodeFile(originalPath);
                recycleOriginal = true;
            }

            int width = originalBitmapCopy.getWidth();
            int height = originalBitmapCopy.getHeight();
            float scale = 1;
            // Shrinks so the longer side equals maxSize. For example, 2000x1000 with maxSize 512
            // gives a ratio of 3.906, so the output is 512x256 after integer truncation.
            if (width > maxSize || height > maxSize) {
                scale = Math.max(width, height) / maxSize;
                height /= scale;
                width /= scale;
            }

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Rect rect = new Rect(0, 0, width, height);
            if (drawOnTop) {
                canvas.drawBitmap(thumbBitmap, null, rect, paint);
                canvas.drawBitmap(originalBitmapCopy, null, rect, paint);
            } else {
                canvas.drawBitmap(originalBitmapCopy, null, rect, paint);
                canvas.drawBitmap(thumbBitmap, null, rect, paint);
            }

            FileOutputStream stream = new FileOutputStream(path);
            result.compress(Bitmap.CompressFormat.PNG, maxSize == 512 ? 83 : 87, stream);
            try {
                stream.close();
            } catch (Exception e) {
                FileLog.e(e);
            }
            if (recycleOriginal) {
                originalBitmapCopy.recycle();
            }
            result.recycle();
        } catch (Throwable e) {
            FileLog.e(e);
        }
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (paintView != null) {
            // Results are passed on to the paint view only once it has been created.
            paintView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getFragmentName() {
        return "PaintActivity";
    }

    @Override
    public boolean onBackPressed() {
        // Shows the same dismiss alert as the cancel button, with finishFragment as its confirm
        // action.
        paintView.showDismissAlert(this, this::finishFragment);
        return false;
    }
}
