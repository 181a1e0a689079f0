package ir.ilmili.telegraph.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.spotlight.SpotlightRadius;
import ir.ilmili.telegraph.spotlight.prefs.TutorialPreferences;
import ir.ilmili.telegraph.spotlight.shape.NormalLineAnimDrawable;
import shapes.AnimLine;
import shapes.SpotlightTarget;
import targets.ViewTarget;

/**
 * A full-window mask with a round hole over a target view, a line from the hole to a heading and
 * a subheading. It is added to the activity's decor view by {@link Builder#show()}, and goes away
 * on a touch or the back key (as configured), remembering its usage id as shown.
 */
public class SpotlightView extends FrameLayout {

    public SpotlightTarget target;
    public SpotlightRadius circleShape;
    /**
     * The hole radius when no circle shape is set; also passed to the shape's updateRadius.
     */
    public int padding = 20;
    public int extraPadding;
    /**
     * ARGB: black at alpha 0x70, about 44% opaque.
     */
    public int maskColor = 0x70000000;
    public long fadeInDuration = 400L;
    public boolean revealAnimationEnabled = true;
    public long revealAnimationDuration = 400L;
    public boolean animateLine = true;
    public long lineAnimationDuration = 300L;
    public int lineColor = 0xffeb273f;
    public int headingTextSize = 24;
    public int headingPadding = 24;
    public int headingColor = 0xffeb273f;
    public CharSequence headingText;
    public int subHeadingTextSize = 24;
    public int subHeadingColor = 0xffffffff;
    public CharSequence subHeadingText;
    public Typeface typeface;
    public boolean dismissOnTouch;
    public boolean dismissOnBackPress;
    public boolean dismissAfterShown;
    public boolean takesFocus = true;
    public String shownKey;
    public TutorialPreferences prefs;
    public SpotlightListener listener;
    /**
     * On the main looper; destroy() clears everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;
    public boolean shown;
    public boolean dismissed;
    /** Radius of the growing reveal circle while it runs, -1 once the view is fully shown. */
    public float revealRadius = -1f;

    public TextView headingTv;
    public TextView subHeadingTv;
    public NormalLineAnimDrawable lineDrawable;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path maskPath = new Path();
    public final Path revealPath = new Path();

    public SpotlightView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the mask is drawn there.
        setWillNotDraw(false);
    }

    /** Makes the preferences and the two text views, before the view is shown. */
    public void prepare(Activity activity) {
        prefs = new TutorialPreferences(activity);
        headingTv = new TextView(activity);
        subHeadingTv = new TextView(activity);
        for (TextView tv : new TextView[]{headingTv, subHeadingTv}) {
            // The texts start invisible and fade in after the line.
            tv.setAlpha(0f);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCircleShape(SpotlightRadius shape) {
        circleShape = shape;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public void setSubHeadingTvText(CharSequence text) {
        // Also kept in the field, because applyTexts sets the text again at show time.
        subHeadingText = text;
        if (subHeadingTv != null) {
            subHeadingTv.setText(text);
        }
    }

    /** The centre of the hole in this view's coordinates. */
    public Point holeCenter() {
        Point c = target.getCenter();
        int[] own = new int[2];
        // The target centre is taken as window coordinates; subtracting this view's window
        // position moves it into view coordinates.
        getLocationInWindow(own);
        return new Point(c.x - own[0], c.y - own[1]);
    }

    /** Starts the enter animation: the mask reveals or fades in, then the line and the texts. */
    public void show(Activity activity) {
        // A spotlight hidden or destroyed before its delayed start never shows.
        if (dismissed) {
            return;
        }
        applyTexts();
        setVisibility(View.VISIBLE);
        if (revealAnimationEnabled) {
            // The mask grows as a circle out of the hole's centre until it covers the view.
            Point c = holeCenter();
            // Distance to the farthest corner, so the final circle covers the whole view. A centre
            // of (100,300) in 1080x1920 gives hypot(980,1620) ≈ 1893.
            float full = (float) Math.hypot(Math.max(c.x, getWidth() - c.x), Math.max(c.y, getHeight() - c.y));
            ValueAnimator reveal = ValueAnimator.ofFloat(0f, full);
            reveal.setDuration(revealAnimationDuration);
            reveal.addUpdateListener(animation -> {
                revealRadius = (float) animation.getAnimatedValue();
                invalidate();
            });
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // -1 turns clipping off in onDraw, so the full mask is drawn.
                    revealRadius = -1f;
                    invalidate();
                    showLineAndTexts();
                }
            });
            // Set before start, so the first frame draws no mask rather than the whole one.
            revealRadius = 0f;
            reveal.start();
        } else {
            // Without the reveal, the whole view fades in over fadeInDuration.
            setAlpha(0f);
            animate().alpha(1f).setDuration(fadeInDuration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showLineAndTexts();
                }
            }).start();
        }
    }

    /**
     * Needs prepare() to have run, because the text views are made there.
     */
    public void applyTexts() {
        headingTv.setText(headingText);
        headingTv.setTextColor(headingColor);
        headingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingTextSize);
        subHeadingTv.setText(subHeadingText);
        subHeadingTv.setTextColor(subHeadingColor);
        subHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, subHeadingTextSize);
        if (typeface != null) {
            headingTv.setTypeface(typeface);
            subHeadingTv.setTypeface(typeface);
        }
        arcPaint.setColor(lineColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        // At least 2 pixels, and 2 dp on denser screens.
        arcPaint.setStrokeWidth(Math.max(2f, getResources().getDisplayMetrics().density * 2f));
    }

    /**
     * The texts go below the hole when it is in the upper half, above it otherwise; the line runs
     * from the hole's edge to the texts.
     */
    public void showLineAndTexts() {
        // May still run when the reveal ends after hide(); it then does nothing.
        if (dismissed || target == null) {
            return;
        }
        Point c = holeCenter();
        int radius = circleShape != null ? circleShape.radius : padding;
        // If the hole is in the upper half, the texts go below it.
        boolean below = c.y < getHeight() / 2;
        int gap = headingPadding + extraPadding;
        // The line starts at the hole's edge, one radius from its centre.
        float lineStartY = below ? c.y + radius : c.y - radius;
        float lineEndY = below ? lineStartY + gap : lineStartY - gap;
        // Measured now so that both heights are known for placing the texts above the hole.
        headingTv.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        subHeadingTv.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Above the hole, the texts end where the line ends: top = line end minus both heights.
        float headingTop = below ? lineEndY : lineEndY - headingTv.getMeasuredHeight() - subHeadingTv.getMeasuredHeight();
        headingTv.setTranslationY(headingTop);
        // The subheading sits directly under the heading.
        subHeadingTv.setTranslationY(headingTop + headingTv.getMeasuredHeight());
        lineDrawable = new NormalLineAnimDrawable(lineColor, arcPaint.getStrokeWidth());
        // The callback and verifyDrawable let the drawable's invalidations redraw this view.
        lineDrawable.setCallback(this);
        lineDrawable.setBounds(0, 0, getWidth(), getHeight());
        lineDrawable.lines.add(new AnimLine(c.x, lineStartY, c.x, lineEndY));
        // The texts fade in and shown is set only when the line is complete; dismissAfterShown
        // waits for this.
        lineDrawable.animationListener = animator -> {
            headingTv.animate().alpha(1f).setDuration(fadeInDuration).start();
            subHeadingTv.animate().alpha(1f).setDuration(fadeInDuration).start();
            shown = true;
        };
        if (animateLine) {
            lineDrawable.playAnim(lineAnimationDuration);
        } else {
            // Without animation the line jumps to its end state and the listener runs at once with
            // a null animator.
            lineDrawable.currentLine = lineDrawable.lines.get(0);
            lineDrawable.factor = 1f;
            lineDrawable.animationListener.onAnimationEnd(null);
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        // Without this, invalidations from lineDrawable would be ignored.
        return who == lineDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null) {
            return;
        }
        Point c = holeCenter();
        int radius = circleShape != null ? circleShape.radius : padding;
        maskPath.rewind();
        // The even-odd fill leaves the circle inside the rectangle unpainted, which makes the
        // hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(c.x, c.y, radius, Path.Direction.CW);
        maskPaint.setColor(maskColor);
        // During the reveal the mask is clipped to the growing circle.
        if (revealRadius >= 0f) {
            canvas.save();
            revealPath.rewind();
            revealPath.addCircle(c.x, c.y, revealRadius, Path.Direction.CW);
            canvas.clipPath(revealPath);
            canvas.drawPath(maskPath, maskPaint);
            canvas.restore();
        } else {
            canvas.drawPath(maskPath, maskPaint);
        }
        // The ring is drawn outside the reveal clip, so it shows from the first frame.
        canvas.drawCircle(c.x, c.y, radius, arcPaint);
        if (lineDrawable != null) {
            lineDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissOnTouch && (!dismissAfterShown || shown)) {
            hide();
        }
        // Consumes every touch, so nothing under the mask receives it.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on the key release only; the press goes on to super.
        if (dismissOnBackPress && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Fades out and goes away; the usage id is remembered as shown and the listener told. */
    public void hide() {
        if (dismissed) {
            return;
        }
        // Set first, so a second hide() or a touch during the fade does nothing.
        dismissed = true;
        if (prefs != null) {
            // Marked as shown on dismissal, so Builder.show() skips this id next time.
            prefs.setDisplayed(shownKey);
        }
        // Stops a fade-in that is still running before fading out.
        animate().cancel();
        animate().alpha(0f).setDuration(fadeInDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeSelf();
            }
        }).start();
        if (listener != null) {
            // Told at once, before the fade-out ends.
            listener.onUserClicked(shownKey);
        }
    }

    /** Goes away at once, without telling the listener. */
    public void destroy() {
        dismissed = true;
        animate().cancel();
        // Drops the delayed start posted by Builder.show() if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        removeSelf();
    }

    public void removeSelf() {
        // Does nothing when the view has no parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Sets up a spotlight over a target view; show() attaches it to the activity's window unless
     * its usage id was shown before.
     */
    public static class Builder {
        public final Activity activity;
        public final SpotlightView spotlightView;

        /**
         * The view and its text views exist from here on, so setters such as setSubHeadingTvText
         * can reach them.
         */
        public Builder(Activity activity) {
            this.activity = activity;
            spotlightView = new SpotlightView(activity);
            spotlightView.prepare(activity);
        }

        public Builder introAnimationDuration(long value) {
            spotlightView.revealAnimationDuration = value;
            return this;
        }

        public Builder enableRevealAnimation(boolean value) {
            spotlightView.revealAnimationEnabled = value;
            return this;
        }

        public Builder fadeinTextDuration(long value) {
            spotlightView.fadeInDuration = value;
            return this;
        }

        public Builder headingTvColor(int color) {
            spotlightView.headingColor = color;
            return this;
        }

        public Builder headingTvSize(int size) {
            spotlightView.headingTextSize = size;
            return this;
        }

        public Builder headingTvText(CharSequence text) {
            spotlightView.headingText = text;
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            spotlightView.subHeadingColor = color;
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            spotlightView.subHeadingTextSize = size;
            return this;
        }

        public Builder subHeadingTvText(CharSequence text) {
            spotlightView.setSubHeadingTvText(text);
            return this;
        }

        public Builder maskColor(int color) {
            spotlightView.maskColor = color;
            return this;
        }

        /**
         * Must be set before show(), which reads its centre at once.
         */
        public Builder target(View view) {
            spotlightView.target = new ViewTarget(view);
            return this;
        }

        public Builder lineAnimDuration(long value) {
            spotlightView.lineAnimationDuration = value;
            return this;
        }

        public Builder lineAndArcColor(int color) {
            spotlightView.lineColor = color;
            return this;
        }

        public Builder dismissOnTouch(boolean value) {
            spotlightView.dismissOnTouch = value;
            return this;
        }

        public Builder dismissOnBackPress(boolean value) {
            spotlightView.dismissOnBackPress = value;
            return this;
        }

        public Builder enableDismissAfterShown(boolean value) {
            spotlightView.dismissAfterShown = value;
            return this;
        }

        public Builder usageId(String id) {
            spotlightView.shownKey = id;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            spotlightView.listener = listener;
            return this;
        }

        /**
         * Sizes the hole from the target, then, unless the usage id was shown before, attaches the
         * view to the decor view and starts it 100 ms later.
         */
        public SpotlightView show() {
            SpotlightView view = spotlightView;
            SpotlightRadius shape = new SpotlightRadius();
            shape.target = view.target;
            shape.center = view.target.getCenter();
            shape.updateRadius(view.padding);
            view.setCircleShape(shape);
            // Focus lets the back key reach dispatchKeyEvent.
            if (view.takesFocus) {
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
                view.requestFocus();
            }
            // For an id shown before, the view is returned without being attached and never
            // appears.
            if (view.prefs.isDisplayed(view.shownKey)) {
                return view;
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Covers the whole window, above the activity's content.
            decorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setReady(true);
            // Started 100 ms later so the view has a size before the reveal measures it.
            view.handler.postDelayed(() -> {
                view.requestFocus();
                view.show(activity);
            }, 100L);
            return view;
        }
    }
}
