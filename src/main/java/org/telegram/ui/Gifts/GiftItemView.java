package org.telegram.ui.Gifts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CellView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A grid cell of one gift: a rounded card (drawn by drawContent on the content's background) with
 * the gift's sticker in the middle. The selection state draws a ring around the card.
 */
public class GiftItemView extends FrameLayout {

    public final int currentAccount;
    public final ResourcesProvider resourcesProvider;
    public final FrameLayout contentView;
    public final BackupImageView imageView;

    /**
     * These paints and the rect are reused on every draw to avoid allocating in onDraw.
     */
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TL_stars.SavedStarGift gift;
    public boolean unique;
    public boolean selected;
    public float selectionProgress;
    public float baseScale = 1f;
    private ValueAnimator baseScaleAnimator;

    public GiftItemView(Context context, int currentAccount, ResourcesProvider resourcesProvider) {
        super(context);
        this.currentAccount = currentAccount;
        this.resourcesProvider = resourcesProvider;
        selectionPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2dp wide; drawContent insets it by half this width so it stays inside the
        // card's edge.
        selectionPaint.setStrokeWidth(AndroidUtilities.dp(2));

        contentView = new FrameLayout(context);
        CellView background = new CellView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The background passes no bottom offset, so the card fills the whole background
                // view.
                drawContent(this, canvas, getWidth(), getHeight(), 0);
            }
        };
        // The background must stay the first child: setGift and setSelectionState invalidate
        // getChildAt(0) to repaint the card.
        contentView.addView(background, LayoutHelper.createFrame(-1, -1));
        imageView = new BackupImageView(context);
        contentView.addView(imageView, LayoutHelper.createFrame(80, 80, Gravity.CENTER));
        // A 3dp margin on each side keeps room between neighbouring cards in the grid.
        addView(contentView, LayoutHelper.createFrame(-1, -1, Gravity.FILL, 3, 3, 3, 3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square cell: as tall as the grid makes it wide.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    /** Draws the card behind the sticker; bottomOffset is room kept free at the card's bottom. */
    public void drawContent(CellView cellView, Canvas canvas, float width, float height, float bottomOffset) {
        int color = Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider);
        // Only unique gifts take their card colour from a backdrop attribute. If several are
        // present, the last one wins.
        if (unique && gift != null && gift.gift != null) {
            for (TL_stars.StarGiftAttribute attribute : gift.gift.attributes) {
                if (attribute instanceof TL_stars.starGiftAttributeBackdrop) {
                    // The alpha is forced opaque. For example, a center_color of 0x3366cc gives
                    // 0xff3366cc.
                    color = 0xff000000 | ((TL_stars.starGiftAttributeBackdrop) attribute).center_color;
                }
            }
        }
        cardPaint.setColor(color);
        float r = AndroidUtilities.dp(11);
        // The rect is reset on every draw because the ring step below insets it in place.
        rect.set(0, 0, width, height - bottomOffset);
        canvas.drawRoundRect(rect, r, r, cardPaint);
        if (selectionProgress > 0) {
            float inset = selectionPaint.getStrokeWidth() / 2f;
            // Insetting by half the stroke puts the ring's outer edge on the card's edge. The
            // radius shrinks by the same amount so the corners stay concentric.
            rect.inset(inset, inset);
            selectionPaint.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader, resourcesProvider));
            // Progress above 1 is clamped to full alpha. For example, 0.5 gives alpha 127.
            selectionPaint.setAlpha((int) (255 * Math.min(1f, selectionProgress)));
            canvas.drawRoundRect(rect, r - inset, r - inset, selectionPaint);
        }
    }

    public void setGift(TL_stars.SavedStarGift gift, boolean unique, boolean animated) {
        this.gift = gift;
        this.unique = unique;
        TLRPC.Document document = gift == null || gift.gift == null ? null : gift.gift.getDocument();
        // With no gift, or a gift without an inner gift, the image gets a null document and no
        // parent object.
        imageView.getImageReceiver().setImage(ImageLocation.getForDocument(document), "80_80", null, null, gift == null ? null : gift.gift, 1);
        // Repaints the card, since uniqueness and the backdrop colour may have changed.
        contentView.getChildAt(0).invalidate();
    }

    /** progress: how far the selection ring is shown, 0..1; without animation it jumps to the end. */
    public void setSelectionState(boolean selected, boolean animated, float progress) {
        this.selected = selected;
        selectionProgress = progress;
        contentView.getChildAt(0).invalidate();
    }

    /**
     * Takes over a scale the cell was shown at (the caller resets its own), drawn on top of the
     * view's own scale and eased back to 1 in 150 ms, so the cell returns to its size without a jump.
     */
    public void setBaseScale(float scale) {
        if (baseScaleAnimator != null) {
            // Cancels a running ease so two animators never write baseScale at once.
            baseScaleAnimator.cancel();
        }
        baseScale = scale;
        invalidate();
        // A scale of 1 needs no easing and starts no animator.
        if (scale != 1f) {
            baseScaleAnimator = ValueAnimator.ofFloat(scale, 1f);
            baseScaleAnimator.addUpdateListener(a -> {
                baseScale = (float) a.getAnimatedValue();
                invalidate();
            });
            baseScaleAnimator.setDuration(150);
            baseScaleAnimator.start();
        }
    }

    /** Ends a press that is under way, without a click or a long press. */
    public void cancelPress() {
        cancelLongPress();
        setPressed(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At scale 1 the save, scale and restore are skipped.
        if (baseScale == 1f) {
            super.dispatchDraw(canvas);
        } else {
            canvas.save();
            // Scales about the centre so the card grows or shrinks in place.
            canvas.scale(baseScale, baseScale, getWidth() / 2f, getHeight() / 2f);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }
}
