package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.RLottieDrawable;

/**
 * Draws an image at the coordinates its view gives: the image file when the file loader has it in
 * its cache (a document not there yet is loaded, then shown), else the thumb drawable (an avatar's
 * letters).
 */
public class ImageReceiver implements NotificationCenter.NotificationCenterDelegate {

    public interface ImageReceiverDelegate {
        void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb, boolean memCache);
    }

    private final View parentView;
    /**
     * This defaults to the account selected when the receiver is made. Set it before setImage,
     * because observers and loads use it.
     */
    private int currentAccount = UserConfig.selectedAccount;
    private float imageX, imageY, imageW, imageH;
    private int roundRadius;
    private Drawable thumb;
    private Drawable image;
    private TLObject attach;
    private ImageReceiverDelegate delegate;
    private boolean allowStartLottieAnimation = true;
    /**
     * Kept here and applied to the animation each time it is started.
     */
    private int autoRepeat = 1;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public ImageReceiver() {
        this(null);
    }

    public ImageReceiver(View parentView) {
        this.parentView = parentView;
    }

    public void setCurrentAccount(int account) {
        currentAccount = account;
    }

    public void setDelegate(ImageReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
    }

    public void setImageCoords(float x, float y, float width, float height) {
        imageX = x;
        imageY = y;
        imageW = width;
        imageH = height;
    }

    public boolean onAttachedToWindow() {
        // True when an image is already loaded.
        return image != null;
    }

    public void onDetachedFromWindow() {
    }

    /** A user's or chat's photo, with its avatar letters while the photo is not there. */
    public void setForUserOrChat(TLObject peer, Drawable avatarDrawable) {
        ImageLocation location = null;
        if (peer instanceof org.telegram.tgnet.TLRPC.User) {
            location = ImageLocation.getForUser((org.telegram.tgnet.TLRPC.User) peer, 1);
        } else if (peer instanceof org.telegram.tgnet.TLRPC.Chat) {
            location = ImageLocation.getForChat((org.telegram.tgnet.TLRPC.Chat) peer, 1);
        }
        // Shown in the "50_50" filter, with the peer as the load's parent.
        setImage(location, "50_50", avatarDrawable, null, peer, 0);
    }

    public void setImage(ImageLocation location, String filter, Drawable thumb, String ext, Object parent, int cacheType) {
        this.thumb = thumb;
        // The observer for a previous image is dropped first, so that file finishing later no
        // longer replaces this one.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoaded);
        // A photo size is taken before a document.
        attach = location == null ? null : location.photoSize != null ? location.photoSize : location.document;
        // A cached file shows at once. Otherwise image stays null and the thumb is drawn.
        show();
        // a document not in the cache yet is loaded (from the path it was sent from), then shown
        if (image == null && attach instanceof TLRPC.Document) {
            NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileLoaded);
            FileLoader.getInstance(currentAccount).loadFile(location.document, parent, 0, cacheType);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Only the file this receiver waits for is handled; args[0] is the loaded file's name, and
        // other files are ignored.
        if (attach != null && FileLoader.getAttachFileName(attach).equals(args[0])) {
            NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoaded);
            show();
        }
    }

    private void show() {
        // image is cleared first, so a failed read falls back to the thumb.
        image = null;
        if (attach != null) {
            File file = FileLoader.getInstance(currentAccount).getPathToAttach(attach, true);
            // read as a stream: under the host (Robolectric) decodeFile fails as it closes its descriptor
            try (FileInputStream in = new FileInputStream(file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    image = new BitmapDrawable(ApplicationLoader.applicationContext.getResources(), bitmap);
                }
            } catch (IOException ignored) {
                // not in the cache yet
            }
        }
        if (delegate != null) {
            // set is true when the file's image is shown and thumb when only the thumb is;
            // memCache is always false.
            delegate.didSetImage(this, image != null, image == null, false);
        }
        if (parentView != null) {
            // The view is invalidated so it redraws with the new drawable.
            parentView.invalidate();
        }
    }

    /** The loaded image's bitmap; null while there is none (or it is an animation). */
    public Bitmap getBitmap() {
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    public RLottieDrawable getLottieAnimation() {
        return image instanceof RLottieDrawable ? (RLottieDrawable) image : null;
    }

    public boolean isLottieRunning() {
        RLottieDrawable lottie = getLottieAnimation();
        return lottie != null && lottie.isRunning();
    }

    public void setAllowStartLottieAnimation(boolean allow) {
        allowStartLottieAnimation = allow;
    }

    public void setAutoRepeat(int repeat) {
        autoRepeat = repeat;
        RLottieDrawable lottie = getLottieAnimation();
        if (lottie != null) {
            lottie.setAutoRepeat(repeat);
        }
    }

    public void startAnimation() {
        RLottieDrawable lottie = getLottieAnimation();
        if (lottie != null && allowStartLottieAnimation) {
            // The stored repeat count is applied again on every start.
            lottie.setAutoRepeat(autoRepeat);
            lottie.start();
        }
    }

    public void stopAnimation() {
        RLottieDrawable lottie = getLottieAnimation();
        if (lottie != null) {
            lottie.stop();
        }
    }

    public boolean draw(Canvas canvas) {
        Drawable drawable = image != null ? image : thumb;
        // Nothing is drawn, and false is returned, without a drawable or while either side is zero
        // or negative.
        if (drawable == null || imageW <= 0 || imageH <= 0) {
            return false;
        }
        // Bounds are truncated to whole pixels.
        drawable.setBounds((int) imageX, (int) imageY, (int) (imageX + imageW), (int) (imageY + imageH));
        // Avatar letters are not clipped; every other drawable is clipped to the rounded
        // rectangle.
        boolean clip = roundRadius > 0 && !(drawable instanceof AvatarDrawable);
        if (clip) {
            // save and restore keep the clip limited to this image.
            canvas.save();
            rect.set(imageX, imageY, imageX + imageW, imageY + imageH);
            clipPath.reset();
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        drawable.draw(canvas);
        if (clip) {
            canvas.restore();
        }
        return true;
    }
}
