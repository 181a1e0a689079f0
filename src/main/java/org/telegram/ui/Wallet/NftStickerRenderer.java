/*
 * Holds the drawing state for one NFT gift sticker on a wallet card: transform values, interaction
 * flags, fourteen spring animators, and two image receivers that load the gift's animated sticker
 * and its pattern. The constructor reads the gift's attributes, starts both image loads with a
 * shared delegate, and attaches the receivers at once if the card is already in a window.
 * renderStickerBitmap copies the current sticker frame into a fixed 288x288 bitmap. On the first
 * frame it calls computeOutline, which snapshots the pixels and posts outline work to a background
 * queue shared by all renderers. Every path of renderStickerBitmap returns outlineBitmap.
 */
package org.telegram.ui.Wallet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import org.telegram.messenger.DispatchQueue;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.camera.PixelProcessingRunnable;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Business.LottieImageReceiver;
import org.telegram.ui.Components.RLottieDrawable;

public final class NftStickerRenderer {

    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scale;
    public float alpha;

    public boolean hovered;
    public boolean selected;
    public boolean locked;
    public boolean pressed;
    public boolean locateActive;

    public boolean revealed;
    public boolean dismissing;
    public boolean highlighted;

    public boolean hasBackdrop;

    public final WalletCardView ownerView;
    public final String address;

    public TL_wallet.nftItem item;
    public TL_stars.starGiftAttributeBackdrop backdrop;

    public final LottieImageReceiver lottieReceiver;
    public final ImageReceiver patternReceiver;

    public Bitmap stickerBitmap;
    public Bitmap outlineBitmap;
    public Bitmap lastSourceBitmap;
    public Canvas stickerCanvas;
    /**
     * Starts at -2, not a real frame. Together with the null stickerBitmap, this makes the first
     * render with a loaded image always redraw.
     */
    public int lastFrameIndex = -2;

    /**
     * The three pixel arrays are each 288*288 = 82944 ints and edgeBuffer holds one 288-pixel row.
     * All are allocated together on the first computeOutline call and reused afterwards.
     */
    public int[] sourcePixels;
    public int[] resultPixels;
    public int[] outlineAlpha;
    public int[] edgeBuffer;
    /**
     * outlineReady is set when a job is posted. After that, new frames only set outlineDirty
     * instead of posting again.
     */
    public boolean outlineReady;
    public boolean outlineDirty;
    public Bitmap maskBitmap;
    public Path clipPath;

    public final SpringAnimator spinSpring = new SpringAnimator(0, 900, 0.86f);
    public final SpringAnimator bounceSpring = new SpringAnimator(0, 900, 0.86f);
    public final SpringAnimator popSpring = new SpringAnimator(1, 420, 0.78f);
    public final SpringAnimator fadeSpring = new SpringAnimator(1, 700, 0.9f);
    public final SpringAnimator tiltSpring = new SpringAnimator(0, 700, 0.9f);
    public final SpringAnimator pulseSpring = new SpringAnimator(0, 380, 0.82f);
    public final SpringAnimator wobbleSpring = new SpringAnimator(0, 30, 1f);
    public final SpringAnimator shakeSpring = new SpringAnimator(0, 520, 0.62f);
    public final SpringAnimator flashSpring = new SpringAnimator(0, 300, 1f);
    public final SpringAnimator dipSpring = new SpringAnimator(0, 150, 0.82f);
    public final SpringAnimator settleSpring = new SpringAnimator(0, 150, 0.82f);
    public final SpringAnimator liftSpring = new SpringAnimator(0, 240, 1f);
    public final SpringAnimator driftSpring = new SpringAnimator(0, 700, 1f);
    public final SpringAnimator sinkSpring = new SpringAnimator(1, 260, 1f);
    /**
     * Lists the fourteen springs declared above, in declaration order, in one array.
     */
    public final SpringAnimator[] allSprings = {
            spinSpring, bounceSpring, popSpring, fadeSpring, tiltSpring, pulseSpring,
            wobbleSpring, shakeSpring, flashSpring, dipSpring, settleSpring,
            liftSpring, driftSpring, sinkSpring
    };

    public long lastFrameTime;
    public boolean flipped;
    public int animationState;
    public float baseScale = 1f, baseAlpha = 1f;
    public long lastUpdateTime;
    public float pressScale;
    public float glowAlpha;

    public NftStickerRenderer(TL_wallet.nftItem nft, WalletCardView walletCardView) {
        this.item = nft;
        this.address = nft.address;
        this.ownerView = walletCardView;
        BaseFragment fragment = walletCardView.parentFragment;
        // The sticker receiver is bound to the card view and gets this renderer as well; the
        // pattern receiver draws into the card's frontLayer.
        lottieReceiver = new LottieImageReceiver(walletCardView, 5, this);
        patternReceiver = new ImageReceiver(walletCardView.frontLayer);

        // If several backdrop attributes exist, the last one wins. Each pattern attribute starts
        // its own first-frame load on the same receiver.
        for (TL_stars.StarGiftAttribute attr : nft.gift.attributes) {
            if (attr instanceof TL_stars.starGiftAttributeBackdrop) {
                backdrop = (TL_stars.starGiftAttributeBackdrop) attr;
            }
            if (attr instanceof TL_stars.starGiftAttributePattern) {
                patternReceiver.setImage(ImageLocation.getForDocument(((TL_stars.starGiftAttributePattern) attr).document), "60_60_firstframe", null, null, nft.gift, 1);
            }
        }

        // One delegate instance serves both receivers.
        ImageLoadDelegate delegate = new ImageLoadDelegate(this, 5);

        lottieReceiver.setDelegate(delegate);
        patternReceiver.setDelegate(delegate);
        lottieReceiver.setCurrentAccount(fragment.getCurrentAccount());
        patternReceiver.setCurrentAccount(fragment.getCurrentAccount());
        // The Lottie animation does not start by itself once loaded.
        lottieReceiver.setAllowStartLottieAnimation(false);
        lottieReceiver.setAutoRepeat(1);
        lottieReceiver.setImage(ImageLocation.getForDocument(nft.gift.getDocument()), "120_120_nolimit", null, null, nft.gift, 1);
        // The receivers are attached here only when the view is already in a window; otherwise
        // they are left unattached at construction.
        if (walletCardView.isAttachedToWindow()) {
            lottieReceiver.onAttachedToWindow();
            patternReceiver.onAttachedToWindow();
        }
    }

    // Redraws the sticker only when the source bitmap or lottie frame has changed.
    public Bitmap renderStickerBitmap() {
        WalletCardView walletCardView = this.ownerView;
        RectF rectF = walletCardView.tmpRect;
        LottieImageReceiver receiver = this.lottieReceiver;
        Bitmap image = receiver.getBitmap();
        // With no usable frame yet, the previous outline is returned unchanged, which is null
        // before any outline exists.
        if (image == null || image.isRecycled()) {
            return this.outlineBitmap;
        }
        RLottieDrawable drawable = receiver.getLottieAnimation();
        int frameIndex = drawable == null ? 0 : drawable.getCurrentFrame();
        Bitmap bitmap = this.stickerBitmap;
        // This is the cache hit. The same source bitmap and frame index mean the sticker canvas
        // already holds this frame.
        if (bitmap != null && this.lastSourceBitmap == image && this.lastFrameIndex == frameIndex) {
            return this.outlineBitmap;
        }
        // The source and frame are recorded before drawing, so the next call with the same pair
        // returns early.
        this.lastSourceBitmap = image;
        this.lastFrameIndex = frameIndex;

        if (bitmap == null) {
            // The bitmap is allocated once at 288x288 ARGB and reused for every later frame.
            this.stickerBitmap = Bitmap.createBitmap(288, 288, Bitmap.Config.ARGB_8888);
            this.stickerCanvas = new Canvas(this.stickerBitmap);
        }
        // The bitmap is cleared to transparent first, so pixels from the previous frame don't show
        // through transparent parts of the new one.
        this.stickerBitmap.eraseColor(0);
        // The source is scaled into the 268x268 box from 10 to 278, leaving a 10-pixel transparent
        // margin on every side of the 288-pixel bitmap.
        rectF.set(10, 10, 278, 278);
        this.stickerCanvas.drawBitmap(image, null, rectF, walletCardView.auxPaint);

        // Only the first frame triggers computeOutline. For example, frame 0 posts a job, and
        // frames 1, 2 and later only set outlineDirty while outlineReady stays true.
        if (this.outlineReady) {
            this.outlineDirty = true;
        } else {
            computeOutline();
        }

        return this.outlineBitmap;
    }

    public boolean isAnimating() {
        // States 1 and 2 count as animating; every other value does not.
        return animationState == 1 || animationState == 2;
    }

    // Snapshots the sticker pixels and builds the outline on a background queue.
    public void computeOutline() {
        // The arrays are sized to the fixed 288x288 sticker bitmap, so they never need resizing.
        if (sourcePixels == null) {
            sourcePixels = new int[288 * 288];
            resultPixels = new int[288 * 288];
            outlineAlpha = new int[288 * 288];
            edgeBuffer = new int[288];
        }
        // The copy uses a row stride of 288, matching the bitmap width, so sourcePixels holds the
        // whole frame row by row.
        stickerBitmap.getPixels(sourcePixels, 0, 288, 0, 0, 288, 288);
        // These flags are set before posting, so renderStickerBitmap marks later frames dirty
        // instead of posting a second job.
        outlineReady = true;
        outlineDirty = false;

        // A mask is requested only while maskBitmap is still null.
        boolean generateMask = maskBitmap == null;
        // The queue is created on first use and kept in a static field, so all renderers post to
        // the same background thread.
        if (ShadeLookup.queue == null) {
            ShadeLookup.queue = new DispatchQueue("walletStickerOutline");
        }
        ShadeLookup.queue.postRunnable(new PixelProcessingRunnable(this, sourcePixels, resultPixels, outlineAlpha, edgeBuffer, generateMask, 2));
    }
}
