/*
 * Provides one FrameLayout whose drawing, touch handling, layout and measuring are switched on the
 * variant number fixed at construction; each override falls back to plain FrameLayout behaviour
 * for variants it does not list. The two-argument constructor takes any variant, while the
 * icon-and-text constructor fixes 19 and the context-only one fixes 23 with 11dp padding. Variant
 * 13 arranges children in wrapping rows, and its onMeasure and onLayout walk the children with the
 * same rules so the measured height matches where the rows are placed.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.TextViewFactory;

import org.telegram.ui.Components.LayoutHelper;

public final class StyledFrameLayout extends FrameLayout {

    // Selects the drawing, layout, measuring and touch behaviour of this container
    public final int variant;

    /**
     * The variant is final, so each instance keeps one behaviour for its lifetime; this
     * constructor adds no children.
     */
    public StyledFrameLayout(Context context, int type) {
        super(context);
        variant = type;
    }

    private final void placeholderLayout(int left, int top, int right, int bottom, boolean hasContent) {

    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // Variants 14, 20 and unlisted ones draw children normally; only 29 adds anything.
        switch (this.variant) {
            case 14:
                super.dispatchDraw(canvas);
                break;
            case 20:
                super.dispatchDraw(canvas);
                break;
            // Variant 29 paints the theme shadow across the top at its intrinsic height before the
            // children, so children appear over it.
            case 29:
                int h = Theme.shadowDrawable.getIntrinsicHeight();
                Theme.shadowDrawable.setBounds(0, 0, this.getMeasuredWidth(), h);
                Theme.shadowDrawable.draw(canvas);
                super.dispatchDraw(canvas);
                break;
            default:
                super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (this.variant) {
            // Variant 8 returns false without dispatching, so neither this view nor its children
            // handle any touch, and the parent sees the event as unhandled.
            case 8:
                return false;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        switch (this.variant) {
            // Variant 0 paints Theme.backgroundDrawable over its full measured size after the
            // default onDraw; children, drawn later in dispatchDraw, appear over it.
            case 0:
                super.onDraw(canvas);

                int actionBarWidth = getMeasuredWidth();
                int actionBarHeight = getMeasuredHeight();
                // A zero width or height leaves nothing to cover, so the background is skipped.
                if (actionBarWidth == 0 || actionBarHeight == 0)
                    break;

                Drawable drawable = Theme.backgroundDrawable;
                drawable.setBounds(0, 0, actionBarWidth, actionBarHeight);
                drawable.draw(canvas);
                break;
            // Variants 2 and 22 draw the same thing without calling super.onDraw: the theme shadow
            // in a top strip of its intrinsic height, and dividerPaint filling everything below
            // it.
            case 2:
                int h = Theme.shadowDrawable.getIntrinsicHeight();
                Theme.shadowDrawable.setBounds(0, 0, getMeasuredWidth(), h);
                Theme.shadowDrawable.draw(canvas);
                canvas.drawRect(0, h, getMeasuredWidth(), getMeasuredHeight(), Theme.dividerPaint);
                break;
            case 22:
                h = Theme.shadowDrawable.getIntrinsicHeight();
                Theme.shadowDrawable.setBounds(0, 0, getMeasuredWidth(), h);
                Theme.shadowDrawable.draw(canvas);
                canvas.drawRect(0, h, getMeasuredWidth(), getMeasuredHeight(), Theme.dividerPaint);
                break;
            // Variant 28 adds a one-pixel line along the top edge with Theme.topLinePaint.
            case 28:
                super.onDraw(canvas);
                canvas.drawRect(0, 0, getMeasuredWidth(), 1, Theme.topLinePaint);
                break;
            default:
                super.onDraw(canvas);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (this.variant) {
            // Variant 12 asks its parent not to intercept and claims every touch itself, so events
            // go to this view's onTouchEvent and not to its children.
            case 12:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                return super.onInterceptTouchEvent(ev);

        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        switch (this.variant) {
            // Variant 1 positions no children; with its measure case also skipping them, children
            // are never sized or placed.
            case 1:
                break;
            case 10:

                super.onLayout(changed, l, t, r, b);
                if (((this.getParent())) instanceof View) {
                    // Variant 10 lays out normally, then shrinks uniformly to fit the parent's
                    // height without ever enlarging; e.g. a 500px-tall view in a 400px parent gets
                    // scale 0.8, while a 300px one stays at 1.
                    float scale = Math.min(((View) (this.getParent())).getHeight() / ((float) getHeight()), 1f);

                    setPivotX(getWidth() / 2f);
                    // Pivot is the horizontal centre; vertically it is the centre when the gravity
                    // is exactly CENTER and the top edge otherwise. The layout params must be
                    // FrameLayout.LayoutParams for this cast.
                    setPivotY(((LayoutParams) getLayoutParams()).gravity == Gravity.CENTER ? getHeight() / 2f : 0);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                break;
            // Variant 13 flows visible children left to right in rows; cl is the next x and ct the
            // current row's y.
            case 13:
                int cl = 0;
                int ct = 0;

                int count = this.getChildCount();
                for (int a = 0; a < count; a++) {
                    if (this.getChildAt(a).getVisibility() == GONE)
                        continue;
                    // A child that would pass the right edge starts a new row at x 0, with the row
                    // offset advanced by AlertDialogFactory.accumulateOffset from 8.0F and this
                    // child's height.
                    if (this.getChildAt(a).getMeasuredWidth() + cl > this.getMeasuredWidth()) {
                        cl = 0;
                        ct = AlertDialogFactory.accumulateOffset(8.0F, this.getChildAt(a).getMeasuredHeight(), ct);
                    }
                    this.getChildAt(a).layout(cl, ct, cl + this.getChildAt(a).getMeasuredWidth(), ct + this.getChildAt(a).getMeasuredHeight());
                    // The next x is advanced by accumulateOffset from 16.0F and this child's
                    // width.
                    cl = AlertDialogFactory.accumulateOffset(16.0F, this.getChildAt(a).getMeasuredWidth(), cl);
                }
                break;
            default:
                super.onLayout(changed, l, t, r, b);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        switch (this.variant) {
            case 0:
                // Variant 0 caps the width at 530dp while keeping the parent's mode; e.g. offered
                // 1200px at density 2, the 1060px cap is used, while a 900px offer passes through.
                int maxWidth = AndroidUtilities.dp(530.0F);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                int widthSpecMeasure = widthMeasureSpec;
                if (maxWidth > 0 && maxWidth < widthSize) {
                    widthSpecMeasure = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
                }
                super.onMeasure(widthSpecMeasure, heightMeasureSpec);
                break;
            // Variant 1 reports exactly the offered sizes and does not measure children.
            case 1:
                this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                break;
            // Variant 3 takes the offered width exactly and a fixed 58dp height.
            case 3:
                super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(58.0F), MeasureSpec.EXACTLY));
                break;
            case 4:
                // Variant 4 raises the height to at least 60dp, keeping the parent's mode; e.g. an
                // offered 40dp becomes 60dp, while 80dp stays.
                int h = Math.max(MeasureSpec.getSize(heightMeasureSpec), AndroidUtilities.dp(60.0F));
                h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec));
                super.onMeasure(widthMeasureSpec, h);
                break;
            // Variants 5, 6, 7 and 25 measure exactly like the default.
            case 5:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            case 6:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                break;
            case 7:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            case 13:
                // Children are measured first against an exact width, so the offered width equals
                // getMeasuredWidth and this pass wraps at the same points as onLayout.
                super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);

                int cl = 0;
                int ct = 0;
                int totalHeight = 0;

                int count = this.getChildCount();
                for (int a = 0; a < count; a++) {
                    if (this.getChildAt(a).getVisibility() == GONE)
                        continue;
                    if (this.getChildAt(a).getMeasuredWidth() + cl > MeasureSpec.getSize(widthMeasureSpec)) {
                        cl = 0;
                        ct = AlertDialogFactory.accumulateOffset(8.0F, this.getChildAt(a).getMeasuredHeight(), ct);
                    }
                    cl = AlertDialogFactory.accumulateOffset(16.0F, this.getChildAt(a).getMeasuredWidth(), cl);
                    // Height ends at the bottom of the last visible child; with no visible
                    // children it stays 0.
                    totalHeight = ct + this.getChildAt(a).getMeasuredHeight();
                }
                // Keeps the width from super.onMeasure and replaces only the height.
                this.setMeasuredDimension(this.getMeasuredWidth(), totalHeight);
                break;
            // Variants 15 and 27 turn any height mode into EXACTLY at the offered size; e.g.
            // AT_MOST 300px becomes exactly 300px.
            case 15:
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
                break;
            // Variant 16 takes the width exactly and fixes the height at 120dp.
            case 16:
                super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(120.0F), MeasureSpec.EXACTLY));
                break;
            // Variant 18 forces only the width to EXACTLY.
            case 18:
                super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
                break;
            case 21:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Variant 21 moves the vertical pivot to the bottom edge after each measure, so
                // scaling anchors to the bottom.
                setPivotY(getMeasuredHeight());
                break;
            case 24:
                // Variant 24 builds its height spec through TextViewFactory.makeHeightSpec from
                // 36.0F, the offered height and EXACTLY.
                super.onMeasure(widthMeasureSpec, TextViewFactory.makeHeightSpec(36.0F, MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
                break;
            case 25:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            case 27:

                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (this.variant) {
            // Variant 9 never consumes touches itself, so unhandled events return to the parent.
            case 9:
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public StyledFrameLayout(Context context, int imageResource, String text) {
        super(context);
        // Variant 19: a leading 24dp icon and a text line filling the row, both tinted with
        // Theme.keyColorNameInBubbleSelected.
        this.variant = 19;

        // 7dp of vertical padding around the row.
        setPadding(0, AndroidUtilities.dp(7.0F), 0, AndroidUtilities.dp(7.0F));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResource);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        int keyText = Theme.keyColorNameInBubbleSelected;
        ThemeDescription.setImageTint(imageView, keyText, null, PorterDuff.Mode.MULTIPLY);
        // The icon sits on the leading side, 22 from the edge; the text below keeps a 61 leading
        // margin, clearing the icon's 22 + 24 = 46.
        this.addView(imageView, LayoutHelper.createFrame(24, 24.0F, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 0.0F : 22.0F, 0.0F, LocaleController.isRTL ? 22.0F : 0.0F, 0.0F));

        TextView textView = new TextView(context);
        ThemeDescription.setTextColor(textView, keyText, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Text gravity follows the layout direction: right in RTL, left otherwise.
        textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        textView.setText(text);
        this.addView(textView, LayoutHelper.createFrame(-1, -2.0F, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 0.0F : 61.0F, 0.0F, LocaleController.isRTL ? 61.0F : 0.0F, 0.0F));
    }

    public StyledFrameLayout(Context context) {
        super(context);
        // Variant 23 only pads all four sides by 11dp; every override uses its default behaviour.
        this.variant = 23;
        setPadding(AndroidUtilities.dp(11.0F), AndroidUtilities.dp(11.0F), AndroidUtilities.dp(11.0F), AndroidUtilities.dp(11.0F));
    }
}
