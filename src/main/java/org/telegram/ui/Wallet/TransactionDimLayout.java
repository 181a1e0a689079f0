/*
 * Root layout of a WalletPagerDialog. It sizes the pager above an optional footer and paints the
 * sheet as a rounded rectangle whose top follows the empty space above the pages' content,
 * clipping the pages to it. The top found during drawing is kept in topY, which is used to dismiss
 * on touches above the sheet and to place the top bulletin container.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AnimatedFloat;
import org.telegram.ui.Components.EaseInterpolators;

public final class TransactionDimLayout extends FrameLayout {
    public final WalletPagerDialog owner;
    public final AnimatedFloat expandAnimation = new AnimatedFloat(this, 250L, EaseInterpolators.EASE_OUT);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public float topY;

    public TransactionDimLayout(WalletPagerDialog owner, Context context) {
        super(context);
        this.owner = owner;
        setWillNotDraw(false);
        backgroundPaint.setColor(owner.getThemedColor(Theme.key_dialogBackground));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The footer is measured at full width with unbounded height, and the pager gets what
        // remains, never below zero. With height 1000 and a 120px footer, the pager is measured at
        // 880.
        int footerHeight = 0;
        View footer = owner.footerView;
        if (footer != null) {
            footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            footerHeight = owner.footerView.getMeasuredHeight();
        }

        owner.pager.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Math.max(0, height - footerHeight), MeasureSpec.EXACTLY)
        );

        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // topY comes from the latest draw. A press above it dismisses the dialog and consumes the
        // event without passing it to the children.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < topY) {
            owner.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        int bg = owner.navBarColor != null ? owner.navBarColor : owner.getThemedColor(Theme.key_dialogBackground);
        backgroundPaint.setColor(bg);

        View[] pages = owner.pager.getViewPages();
        topY = 0;
        for (int i = 0; i < pages.length; i++) {
            View page = pages[i];
            if (page == null) {
                continue;
            }
            // Each page adds its empty space above its content, weighted by how close it is to
            // unshifted. A page at translation 0 with a 400px gap adds 400, and one shifted half
            // its width adds 200, so the top blends during swipes. Math.max(1, ...) avoids
            // dividing by zero on unmeasured pages.
            float position = Math.abs(page.getTranslationX() / Math.max(1, page.getMeasuredWidth()));
            float offset = Utilities.clamp(1 - position, 1, 0);
            topY += offset * (
                (page instanceof WalletMarker marker)
                    ? Math.max(0, ((WalletPageView) marker).getHeight() - ((WalletPageView) marker).contentView.getMeasuredHeight())
                    : 0
            );

            if (page.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (page instanceof WalletMarker marker) {

            }
        }

        // Once the top reaches the status bar height, expandAnimation runs toward 1 and pulls the
        // top from the status bar height toward 0. Otherwise it eases back to 0 and the top keeps
        // its computed value.
        float expand = expandAnimation.set(topY <= AndroidUtilities.statusBarHeight ? 1f : 0f);
        topY = Math.max(AndroidUtilities.statusBarHeight, topY) - expand * AndroidUtilities.statusBarHeight;
        int top = AndroidUtilities.dp(8f);
        float radius = AndroidUtilities.lerp(expand, AndroidUtilities.dp(14f), 0);

        RectF rect = AndroidUtilities.rectTmp;
        // The bottom edge sits 8dp below the view, so only the top corners show as rounded.
        rect.set(
            WalletPagerDialog.getBackgroundLeft(owner),
            topY,
            getWidth() - WalletPagerDialog.getBackgroundPaddingLeft(owner),
            getHeight() + top
        );

        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

        if (owner.topBulletinContainer != null) {

            var nconsts = WalletPagerDialog.getContainerOf(owner);

            // The bulletin is translated so its bottom meets the sheet top, but never higher than
            // the status bar height plus 56dp plus its own height.
            float current = nconsts.getY() + topY + WalletPagerDialog.getBackgroundTop(owner);
            float minimal = AndroidUtilities.statusBarHeight + AndroidUtilities.dp(56f) + owner.topBulletinContainer.getHeight();
            owner.topBulletinContainer.setTranslationY(
                Math.max(
                    current,
                    minimal
                ) - owner.topBulletinContainer.getBottom()
            );
        }

        canvas.save();

        Path clip = clipPath;
        clip.rewind();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
