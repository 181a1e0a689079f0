/*
 * Draws a gram transfer as a card inside a host view and animates it between pending, completed,
 * failed and incoming states. bind() turns a transfer action and its status into text blocks,
 * status colors, badge text and loading or completion effects; it must run before draw(), which
 * reads those blocks and the transfer. draw() renders the layers in order: tilted rotating
 * gradient, diamond animation and particles, amount, name and address, loading stroke, corner
 * status badge with shimmer, pending clock and comment or spoilers. All cards share one
 * TiltParallaxController; a card keeps it listening while it is drawn and reads its offsets for
 * parallax. Press and drag state flows through computeAnchorAngle() and updateOverlayTilt() into
 * an optional overlay view, and springBack(), reset() and cancelFlash() unwind the animations.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.core.app.ScaleMath;
import androidx.core.graphics.ColorUtils;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.attach.HighlightSpanWrapper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.WalletActionCell;
import org.telegram.ui.Wallet.StickerCardHost;
import org.telegram.ui.Components.AnimatedFloat;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.Components.ScaleMotion;
import org.telegram.ui.Components.TextBlock;
import org.telegram.ui.Components.TextStyleParams;
import org.telegram.ui.Components.TextStyleSpan;
import org.telegram.ui.Components.spoilers.SpoilerEffect;
import org.telegram.ui.Gifts.RibbonDrawable;
import org.telegram.ui.PendingCallback;

/**
 * Holds the state for one card but is not a View: every animation calls host.invalidate(), and
 * draw() paints in the host's coordinates, where the card box is CARD_WIDTH_DP by CARD_HEIGHT_DP
 * from the origin.
 */
public final class TransferCard {
    private static final float CARD_WIDTH_DP = 206f;
    private static final float CARD_HEIGHT_DP = 140f;
    private static final float CARD_CORNER_DP = 16f;
    /**
     * Converts tilt offsets into angle units, added to the overlay angle in computeAnchorAngle()
     * and to anchorTilt.
     */
    private static final float PARALLAX_INTENSITY = 0.14f;
    /**
     * Revolution periods of the pending clock's hands: the longer hand turns once every 2 s, the
     * shorter once every 24 s.
     */
    private static final long RING_ROTATE_HAND_DURATION = 2000L;
    private static final long RING_ROTATE_FULL_DURATION = 24000L;
    private static final float AMOUNT_TEXT_SIZE = 16f;

    /**
     * Read by draw() for the comment encryption flags, so commentText must only be drawn after
     * bind() has set it.
     */
    public TLRPC.TL_messageActionGramTransfer transfer;
    public boolean sent;

    public final HighlightSpanWrapper spanWrapper;
    public GradientStrokeLoader loadingDrawable;
    public final Drawable gradientBackground;
    public final TiltParallaxController tiltParallax;
    public final RLottieDrawable diamondAnimation;
    public final AnimatedFloat hiddenProgress;
    public final StickerCardHost host;
    public final ScaleMotion scaleMotion;

    public TextBlock amountText;
    public TextBlock addressTextBlock;
    public TextBlock nameText;
    public TextBlock commentText;
    /**
     * Spoiler effects currently covering the comment; bind() moves them into spoilerStack so
     * SpoilerEffect.addSpoilers can reuse them.
     */
    public final ArrayList<SpoilerEffect> spoilers = new ArrayList<>();
    public final Stack<SpoilerEffect> spoilerStack = new Stack<>();
    public final RectF cardRect = new RectF();
    /**
     * Rounded outline inset for the loading stroke; the loading drawable holds this same Path
     * through usePath(), so draw() rebuilds it before each loading draw.
     */
    public final RectF clipRect = new RectF();
    public final Path clipPath = new Path();
    public final Path cardPath = new Path();
    public final ShineEffect shine = new ShineEffect();
    public final Rect lottieBounds = new Rect();

    public boolean loading;
    public boolean failed;
    public boolean incomingReceived;
    public TransformableLoginCardContainer overlayView;

    public boolean dragging;
    /**
     * -1 means no pointer is pressing the card; any other value freezes the overlay anchor in
     * updateOverlayTilt().
     */
    public int pressedPointer = -1;
    public boolean revealed;
    public ValueAnimator returnAnimator;
    public float tiltDelta;
    public float scaleDelta;
    public float anchorAngle;
    public float anchorTilt;
    public float rotationDeg;
    public float offsetX;
    public float offsetY;

    /**
     * 0 means no earlier sample, so the next computeAnchorAngle() only stores the time and does
     * not integrate.
     */
    public long lastUpdateTime;
    public long sparkleStart;

    /**
     * Recomputed in every draw() and also used as the name text color.
     */
    public int amountColor = 0xFF5DE3FF;

    public final Paint shineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Armed whenever the badge is not fully shown, so exactly one shine pass follows each time it
     * becomes fully visible; shimmerStartTime 0 means no pass is scheduled.
     */
    public boolean shimmerPending;
    public long shimmerStartTime;
    private static final long SHIMMER_DELAY_MS = 500;
    private static final long SHIMMER_DURATION_MS = 600;
    private static final float SHIMMER_WIDTH_DP = 10f;

    /**
     * Extra spin in radians, kept within one turn and added to the idle rotation; angleVelocity
     * relaxes toward the loading speed and decayVelocity is a separate impulse that fades out.
     */
    public float angleOffset;
    public float decayVelocity;
    public float angleVelocity;
    public boolean loadingStarted;
    /**
     * When nonzero, draw() delays disappear() until LOADING_SHOW_MIN_MS has passed since this time
     * and loading is off.
     */
    public long loadingDisappearStart;
    public boolean loadingDisappearing;
    private static final long LOADING_SHOW_MIN_MS = 600;
    public WalletActionCell cellHost;
    public boolean spoilersSuppressed;

    public final AnimatedFloat loadingFade;
    public final AnimatedFloat colorProgress;
    /**
     * The badge color blends from previousColor to currentColor as colorProgress rises;
     * displayColor is the last blended color drawn, and currentColor 0 means bind() has not run
     * yet.
     */
    public int previousColor;
    public int currentColor;
    public int displayColor;
    public final StatusBadgeDrawable arrowBadge;
    public long loadingStartTime;
    public boolean forcePlainComment;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path arrowPath = new Path();
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * cardScale follows the press spring, bounceScale the completion bounce; bounceProgress feeds
     * the squash transform and is only reset here.
     */
    public float cardScale = 1f;
    public float bounceScale = 1f;
    public float bounceProgress;
    public final ResourcesProvider resourcesTheme;
    public final AnimatedFloat flashProgress;
    public ValueAnimator flashAnimator;
    public PendingCallback pendingCallback;
    public SpringAnimation scaleSpring;
    public SpringAnimation bounceSpring;
    public SpringAnimation settleSpring;

    /**
     * The host supplies resources, context, attach events and invalidation for everything the card
     * animates.
     */
    public TransferCard(StickerCardHost host, ResourcesProvider rp) {
        this.host = host;
        resourcesTheme = rp;

        // mutate() gives this card its own drawable state, so state changes do not reach other
        // users of the same resource.
        gradientBackground = host.getResources().getDrawable(R.drawable.wallet_action_card_gradient).mutate();

        // one sensor-driven tilt controller is shared by all cards
        Context context = host.getContext();
        if (TiltParallaxController.instance == null) {
            // Created once for all cards from the application context, so the shared instance does
            // not depend on the first host's context.
            TiltParallaxController.instance = new TiltParallaxController(context.getApplicationContext());
        }
        tiltParallax = TiltParallaxController.instance;

        diamondAnimation = new RLottieDrawable(R.raw.wallet_diamond_white, AndroidUtilities.dp(42), AndroidUtilities.dp(42), false, null);
        diamondAnimation.setMasterParent(host);
        // The diamond plays once; draw() starts it again only after loadingStarted has been
        // cleared.
        diamondAnimation.setAutoRepeat(0);
        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing loadingStarted makes the next visible draw restart the diamond from
                // frame 0 after the view is attached again.
                loadingStarted = false;
                diamondAnimation.stop();
            }
        });

        // Wrapped with CharacterStyle.wrap in bind() to style the currency text on both sides of
        // the number.
        spanWrapper = new HighlightSpanWrapper(this, 4);

        ringPaint.setColor(0xFF66E6FF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AndroidUtilities.dpf(1));

        // Starts at 1, meaning hidden (not revealed); it fades over 180 ms and setRevealed(true)
        // forces it to 0.
        hiddenProgress = new AnimatedFloat(1f, host::invalidate, 0, 180, EaseInterpolators.EASE_OUT);
        loadingFade = new AnimatedFloat(host::invalidate, 0, 320, EaseInterpolators.EASE_OUT);
        colorProgress = new AnimatedFloat(host::invalidate, 0, 320, EaseInterpolators.EASE_OUT);
        // Corner ribbon that shows the status text; a textColor of -1 is the int form of opaque
        // white.
        arrowBadge = new StatusBadgeDrawable(host, host);
        arrowBadge.textColor = -1;
        // Ribbon outline; it clips both the diagonal stripe gradient and the shimmer band to the
        // badge shape.
        RibbonDrawable.fillRibbonPath(arrowPath, 1.0f, false);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(AndroidUtilities.dpf(4));
        arrowPaint.setPathEffect(new CornerPathEffect(AndroidUtilities.dp(2.33f)));
        // Diagonal gradient across 48 dp, drawn over the ribbon only while the green sent color is
        // shown or fading out.
        arrowPaint.setShader(new LinearGradient(0, 0, AndroidUtilities.dp(48), AndroidUtilities.dp(48),
            new int[]{0x00FFFFFF, Theme.multAlpha(0.35f, 0x00FFFFFF), 0x00FFFFFF},
            new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));


        // A band 2 * SHIMMER_WIDTH_DP wide, centered on x = 0 and clear at both ends; draw()
        // slides it across the ribbon.
        shineStrokePaint.setShader(new LinearGradient(
            -AndroidUtilities.dp(SHIMMER_WIDTH_DP), 0, AndroidUtilities.dp(SHIMMER_WIDTH_DP), 0,
            new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF},
            new float[]{0f, 0.5f, 1f},
            Shader.TileMode.CLAMP));

        // Supplies the press scale factor multiplied into the squash transform.
        scaleMotion = new ScaleMotion(host);
        scaleMotion.listener = () -> host.invalidate();

        flashProgress = new AnimatedFloat(1f, host::invalidate, 0, 400, EaseInterpolators.EASE_OUT);
    }

    public static int cardWidth() {
        return AndroidUtilities.dp(CARD_WIDTH_DP);
    }

    /**
     * The spring is built once from the current cardScale; later calls only move its target.
     * Damping 0.55 lets it overshoot. reset() cancels and drops it, so the next call starts again
     * from 1.
     */
    public final void animateCardScale(float target) {
        if (scaleSpring == null) {
            scaleSpring = new SpringAnimation(new FloatValueHolder(cardScale));
            scaleSpring.setSpring(new SpringForce(target)
                .setDampingRatio(0.55f)
                .setStiffness(280f));
            scaleSpring.setMinimumVisibleChange(0.001f);
            scaleSpring.addUpdateListener((animation, value, velocity) -> {
                cardScale = value;
                host.invalidate();
            });
        }
        scaleSpring.animateToFinalPosition(target);
    }

    /**
     * Every call starts a new spring from the current bounceScale with velocity -3, so the scale
     * first dips below its value and then settles at 1 with overshoot. Haptic feedback only fires
     * when the host is shown.
     */
    public final void animateBounce() {
        if (host.isShown()) {
            AndroidUtilities.performHapticFeedback(host);
        }
        if (bounceSpring != null) {
            bounceSpring.cancel();
        }
        bounceSpring = new SpringAnimation(new FloatValueHolder(bounceScale));
        bounceSpring.setSpring(new SpringForce(1f)
            .setDampingRatio(0.55f)
            .setStiffness(280f));
        bounceSpring.setMinimumVisibleChange(0.001f);
        bounceSpring.setStartVelocity(-3f);
        bounceSpring.addUpdateListener((animation, value, velocity) -> {
            bounceScale = value;
            host.invalidate();
        });
        bounceSpring.start();
    }

    /**
     * Shifts down by up to 4 dp and squashes by bounceProgress, scaling by the press and bounce
     * factors around the card's horizontal center (offset by cx) and 70 dp down, half the card
     * height.
     */
    public final void applyBounceTransform(Canvas canvas, float cx, float cy) {
        canvas.translate(0, AndroidUtilities.dp(4) * bounceProgress);
        float sx = ScaleMath.bounceScaleX(bounceProgress, 0.012f, 1f, scaleMotion.getScale(0.025f) * bounceScale);
        float sy = ScaleMath.bounceScaleY(bounceProgress, 0.04f, 1f, scaleMotion.getScale(0.025f) * bounceScale);
        canvas.scale(sx, sy,
            AndroidUtilities.dp(CARD_WIDTH_DP) / 2f + cx,
            cy + AndroidUtilities.dp(70));
    }

    /**
     * The outer save() is balanced by the restore() at the end, so the bounce transform applies to
     * every layer below.
     */
    public final void draw(Canvas canvas) {
        canvas.save();
        // The same factors applyBounceTransform uses, kept here to map the diamond center into the
        // overlay's parent coordinates.
        var sx = ScaleMath.bounceScaleX(bounceProgress, 0.012f, 1f, scaleMotion.getScale(0.025f) * bounceScale);
        var sy = ScaleMath.bounceScaleY(bounceProgress, 0.04f, 1f, scaleMotion.getScale(0.025f) * bounceScale);
        var shift = AndroidUtilities.dp(4) * bounceProgress;
        applyBounceTransform(canvas,  0, 0);

        // A 4 dp inset on each side: with the 206 x 140 dp box the card spans (4, 4) to (202, 136)
        // dp.
        float cardInset = AndroidUtilities.dp(4);
        float cardLeft = cardInset;
        float cardTop = cardInset;
        float cardRight = AndroidUtilities.dp(CARD_WIDTH_DP) - cardInset;
        float cardBottom = AndroidUtilities.dp(CARD_HEIGHT_DP) - cardInset;

        var bounds = cardRect;
        bounds.set(cardLeft, cardTop, cardRight, cardBottom);

        // Only a card that is on screen and actually visible keeps the shared sensor on; it stamps
        // its last draw time per host and, on first registration, clears the old reading and
        // schedules idleCheck 250 ms later.
        if (!canvas.quickReject(bounds, Canvas.EdgeType.AA)) {
            // keep the tilt sensor listening while a visible card is being drawn
            Handler handler = tiltParallax.handler;
            Sensor sensor = tiltParallax.sensor;
            if (sensor != null && host.isAttachedToWindow() && host.isShown() && host.getWindowVisibility() == View.VISIBLE) {
                tiltParallax.lastDrawTimes.put(host, SystemClock.uptimeMillis());
                if (!tiltParallax.listening) {
                    tiltParallax.hasReading = false;
                    tiltParallax.listening = tiltParallax.sensorManager.registerListener(tiltParallax, sensor, SensorManager.SENSOR_DELAY_GAME, handler);
                    if (tiltParallax.listening) {
                        handler.postDelayed(tiltParallax.idleCheck, 250);
                    }
                }
            }
        }
        var path = cardPath;
        path.rewind();
        // The same rounded path clips the background and later the shine particles.
        path.addRoundRect(bounds, AndroidUtilities.dp(CARD_CORNER_DP), AndroidUtilities.dp(CARD_CORNER_DP), Path.Direction.CW);

        canvas.save();
        canvas.clipPath(path);
        // Moves the background center up to 10 dp horizontally and 8 dp vertically with the tilt
        // offsets for parallax.
        canvas.translate(
            bounds.centerX() + AndroidUtilities.dp(10) * tiltParallax.offsetX,
            bounds.centerY() + AndroidUtilities.dp(8) * tiltParallax.offsetY);

        // Adds loading time to rotationDeg before it is used for this frame's rotation.
        updateRotation();
        canvas.rotate(14f * tiltParallax.offsetX + 6f * tiltParallax.offsetY + rotationDeg);
        // Half the card diagonal plus 16 dp, so the rotated background covers the card at any
        // angle.
        var radius = (float) Math.hypot(bounds.width(), bounds.height()) / 2 + AndroidUtilities.dp(16);
        var d = gradientBackground;
        // Scales the drawable so its shorter side equals radius; bounds from -scaled to +scaled
        // double each side around the origin. Example: intrinsic 100 x 200 and radius 150 give
        // scale 1.5 and bounds (-150, -300, 150, 300). Math.max(1, ...) avoids dividing by zero or
        // a negative size when there is no intrinsic size.
        var scale = radius / Math.min(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()));
        var scaledCx = (int) Math.ceil(Math.max(1, d.getIntrinsicWidth()) * scale);
        var scaledCy = (int) Math.ceil(Math.max(1, d.getIntrinsicHeight()) * scale);
        var fp = flashProgress.set(1f);
        d.setBounds(-scaledCx, -scaledCy, scaledCx, scaledCy);
        d.draw(canvas);
        amountColor = fp >= 1f ? 0xFF5DE3FF :
            ColorUtils.blendARGB(0xFF5DE3FF, 0xFF5DE3FF, fp);
        canvas.restore();

        // the diamond moves from the top towards the card center while the card is pressed
        int ds = AndroidUtilities.dp(42);
        float half = ds / 2f;
        int dLeft = Math.round(cardRect.centerX() - half);
        float lift = Math.max(0f, Math.min(1f, (cardScale - 1f) / 2f));
        float restTop = cardRect.top + AndroidUtilities.dp(8);
        int dTop = Math.round((cardRect.centerY() - half - restTop) * lift + restTop);
        int dRight = dLeft + ds;
        int dBottom = ds + dTop;

        var db = diamondAnimation;
        db.setBounds(dLeft, dTop, dRight, dBottom);

        // True when the diamond lies fully outside the clip; a culled diamond is neither started
        // nor drawn.
        boolean lottieCulled = canvas.quickReject(dLeft, dTop, dRight, dBottom, Canvas.EdgeType.AA);
        lottieBounds.set(db.getBounds());
        // Particles are centered on the diamond and clipped to the card, and the card keeps
        // invalidating while any remain.
        if (shine.hasParticles()) {
            canvas.save();
            canvas.clipPath(path);
            canvas.translate(lottieBounds.exactCenterX(), lottieBounds.exactCenterY());
            shine.drawParticles(canvas);
            canvas.restore();
            host.postInvalidateOnAnimation();
        }

        // Runs before the overlay is placed so it receives this frame's angle and tilt.
        updateOverlayTilt();
        if (overlayView != null) {
            var centerX = AndroidUtilities.dp(CARD_WIDTH_DP) / 2f;
            // Applies the squash scale to the diamond center around the same pivot as
            // applyBounceTransform, then adds setOffset's offset and subtracts half the diamond
            // size to get the overlay's top-left corner.
            var li = (lottieBounds.exactCenterX() - AndroidUtilities.dp(CARD_WIDTH_DP) / 2f) * sx + centerX;
            var centerY = shift + AndroidUtilities.dp(70);
            var lriY = ((lottieBounds.exactCenterY() - AndroidUtilities.dp(70)) * sy + centerY);
            overlayView.setTranslationX(offsetX + li - half);
            overlayView.setTranslationY(offsetY + lriY - half);
            overlayView.setScaleX(cardScale * sx);
            overlayView.setScaleY(cardScale * sy);
        }

        // While the overlay shows the diamond, the drawable is stopped and loadingStarted cleared,
        // so it replays from progress 0 once the overlay hides and the diamond is on screen again.
        boolean overlayActive = (!lottieCulled && overlayView != null) && overlayView.showing;
        if (overlayActive) {
            db.stop();
            loadingStarted = false;
        } else if (!loadingStarted && !lottieCulled) {
            loadingStarted = true;
            db.setProgress(0);
            db.start();
        }
        // Skipped while the overlay draws the diamond or the card is revealed.
        if (!overlayActive && !revealed) {
            db.draw(canvas);
        }

        if (amountText != null) {
            // Scales the amount down uniformly when it is wider than the card minus 16 dp: 182 dp
            // of room and a 200 dp amount give about 0.91. It is centered 55 dp below the card top
            // plus half its height.
            float amountWidth = amountText.getWidth();
            float maxWidth = cardRect.width() - AndroidUtilities.dp(16);
            float widthScale = amountWidth > maxWidth ? maxWidth / amountWidth : 1f;
            float centerX = cardRect.centerX();
            float centerY = cardRect.top + AndroidUtilities.dp(55) + amountText.getHeight() / 2f;
            canvas.save();
            canvas.scale(widthScale, widthScale, centerX, centerY);
            amountText.draw(centerX - amountWidth / 2f, centerY, 1f, -1, canvas);
            canvas.restore();
        }

        if (addressTextBlock != null) {
            // The address ends 7 dp above the card bottom, and the name is centered 4 dp above the
            // address top.
            float ax = (AndroidUtilities.dp(CARD_WIDTH_DP) - addressTextBlock.getWidth()) / 2f;
            float ay = cardRect.bottom - AndroidUtilities.dp(7) - addressTextBlock.getHeight();

            if (nameText != null) {
                nameText.draw((AndroidUtilities.dp(CARD_WIDTH_DP) - nameText.getWidth()) / 2f, ay - AndroidUtilities.dp(4) - nameText.getHeight() / 2f, 1f, amountColor, canvas);
            }
            // A faint white copy 1 dp lower goes first, then the address in its main color on top.
            addressTextBlock.draw(ax, ay + AndroidUtilities.dp(1), 1f, 0x0FFFFFFF, canvas);
            int addrColor = fp >= 1f ? 0xFF0145D0 : ColorUtils.blendARGB(0xFF0145D0, 0xFF0145D0, fp);
            addressTextBlock.draw(ax, ay, 1f, addrColor, canvas);
        }

        var ldr = loadingDrawable;
        // The loading stroke is drawn until it has fully disappeared.
        if (ldr != null && !ldr.isDisappeared()) {
            if (loadingDisappearStart != 0 && !loading && !loadingDisappearing && SystemClock.elapsedRealtime() - loadingDisappearStart >= LOADING_SHOW_MIN_MS) {
                loadingDrawable.disappear();
                loadingDisappearing = true;
            }
            // Insets by half the stroke so the stroke stays inside the card, and shrinks the
            // corner radius by the same amount to keep the curves concentric: a 2 dp stroke gives
            // a 1 dp inset and a 15 dp radius, never below 0.
            var sw = loadingDrawable.strokePaint.getStrokeWidth();
            var inset = sw / 2f;
            var rect = clipRect;
            rect.set(cardRect);
            rect.inset(inset, inset);
            var cornerRadius = Math.max(0, AndroidUtilities.dp(CARD_CORNER_DP) - inset);
            var clip = clipPath;
            clip.rewind();
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            loadingDrawable.setBounds(cardRect);
            loadingDrawable.draw(canvas);
            // Clears the deferral once the stroke is gone.
            if (loadingDisappearStart != 0 && loadingDrawable.isDisappeared()) {
                loadingDisappearStart = 0;
            }
        }
        // A flash counts as running for its first 1000 ms of play time.
        boolean flashAnimation = flashAnimator != null && flashAnimator.getCurrentPlayTime() < 1000L;
        // The badge target is 1 only when nothing is loading, arriving or flashing; loadingFade
        // animates toward it and becomes the reveal amount a.
        float a = !loading && !incomingReceived && !flashAnimation ? 1f : 0f;
        a = loadingFade.set(a);
        if (!loading && !incomingReceived && !flashAnimation) {
            int targetColor;
            // After a finished color transition, the failed color is read from the theme again
            // each frame, so theme changes show up.
            if (failed && colorProgress.get() >= 1) {
                currentColor = Theme.getColor(Theme.key_statusFailed, resourcesTheme);
            }
            final float tp = colorProgress.set(1f);
            if (tp >= 1f) {
                targetColor = currentColor;
            } else {
                targetColor = ColorUtils.blendARGB(previousColor, currentColor, tp);
            }
            displayColor = targetColor;
            arrowBadge.setRibbonColor(targetColor);
            // A 48 dp square that overhangs the card's top-right corner by 2 dp on each side.
            arrowBadge.setBounds((int) cardRect.right - AndroidUtilities.dp(46), (int) cardRect.top - AndroidUtilities.dp(2), (int) cardRect.right + AndroidUtilities.dp(2), (int) cardRect.top + AndroidUtilities.dp(46));
            canvas.save();
            if (a < 1f) {
                // reveal the corner badge along its diagonal
                float cx = arrowBadge.getBounds().exactCenterX();
                float cy = arrowBadge.getBounds().exactCenterY();
                // Clips to a band along the badge diagonal whose half-width is 48 * sqrt(0.5) * a
                // dp, about 34 dp (the full half-diagonal) at a = 1 and 17 dp at a = 0.5. It
                // rotates back before drawing so only the clip is diagonal.
                float halfReveal = (float) AndroidUtilities.dp(48) * (float) Math.sqrt(0.5) * a;
                canvas.rotate(45f, cx, cy);
                canvas.clipRect(cx - halfReveal, cy - AndroidUtilities.dp(48), halfReveal + cx, AndroidUtilities.dp(48) + cy);
                canvas.rotate(-45f, cx, cy);
            }
            arrowBadge.draw(canvas);
            // Stripe opacity follows tp while the color moves to green, follows 1 - tp while it
            // leaves green, and is 0 otherwise.
            float af = tp;
            if (currentColor != 0xFF15BE00) {
                af = previousColor == 0xFF15BE00 ? (1f - tp) : 0f;
            }
            var ribbonPath = arrowPath;

            if (af > 0f) {
                Rect r = arrowBadge.getBounds();
                canvas.save();
                // Moves to the badge's top-left 48 dp box, where the ribbon path starts.
                canvas.translate(r.right - AndroidUtilities.dp(48), r.top);
                canvas.clipPath(ribbonPath);
                arrowPaint.setAlpha((int) (af * 255));
                canvas.drawPath(ribbonPath, arrowPaint);
                canvas.restore();
            }

            // The shine only runs once the badge is fully shown and its fade has finished.
            if (!(a < 1f) && !loadingFade.isInProgress()) {
                // one shine pass over the badge shortly after it is fully shown
                long now = SystemClock.elapsedRealtime();
                if (shimmerPending) {
                    shimmerPending = false;
                    // Starts the pass 500 ms later, with a delayed invalidate so a frame arrives
                    // at that time even if nothing else redraws.
                    shimmerStartTime = now + SHIMMER_DELAY_MS;
                    host.postInvalidateDelayed(SHIMMER_DELAY_MS);
                }
                if (shimmerStartTime != 0 && now >= shimmerStartTime) {
                    float elapsed = (now - shimmerStartTime) / (float) SHIMMER_DURATION_MS;
                    if (elapsed >= 1f) {
                        shimmerStartTime = 0;
                    } else {
                        Rect r = arrowBadge.getBounds();
                        canvas.save();
                        canvas.translate(r.right - AndroidUtilities.dp(48), r.top);
                        canvas.clipPath(ribbonPath);
                        canvas.rotate(45f);
                        float sw = AndroidUtilities.dp(SHIMMER_WIDTH_DP);
                        // In the ribbon's rotated space the band travels the 48 dp diagonal plus
                        // its own width on both ends over 600 ms; halfway through it sits at -sw +
                        // travel / 2.
                        float travel = (AndroidUtilities.dp(48) * (float) Math.sqrt(2)) + 2 * sw;
                        canvas.translate(-sw + travel * elapsed, 0);
                        canvas.drawRect(-sw, -AndroidUtilities.dp(48), sw, AndroidUtilities.dp(48), shineStrokePaint);
                        canvas.restore();
                        host.postInvalidateOnAnimation();
                    }
                }
            } else {
                // Arms a fresh pass for the next time the badge is fully shown.
                shimmerPending = true;
                shimmerStartTime = 0;
            }
            canvas.restore();
        }

        float h = revealed ? 0f : 1f;
        h = hiddenProgress.set(h);
        // The clock shows for a sent, unrevealed card while the badge is not fully in. Its alpha
        // is (1 - a) * h * 255, so a = 0.25 and h = 1 give 191.
        if (sent && !revealed && a < 1f && h > 0f) {
            // clock icon shown while an outgoing transfer is pending
            int ringAlpha = Math.round((1f - a) * h * 255);
            ringPaint.setAlpha(ringAlpha);
            // Centered 15.5 dp in from the card's top-right corner.
            float cx = cardRect.right - AndroidUtilities.dpf(15.5f);
            float cy = cardRect.top + AndroidUtilities.dpf(15.5f);
            canvas.drawCircle(cx, cy, AndroidUtilities.dpf(5), ringPaint);

            // Both hands are timed from sparkleStart. At 3000 ms the 4 dp upward hand is at 180
            // degrees and the 2.5 dp sideways hand at 45 degrees; the second rotate is relative to
            // the first.
            long elapsed = SystemClock.elapsedRealtime() - sparkleStart;
            float hourAngle = (elapsed % RING_ROTATE_HAND_DURATION) / (float) RING_ROTATE_HAND_DURATION * 360f;
            float minuteAngle = (elapsed % RING_ROTATE_FULL_DURATION) / (float) RING_ROTATE_FULL_DURATION * 360f;
            canvas.save();
            canvas.rotate(hourAngle, cx, cy);
            canvas.drawLine(cx, cy, cx, cy - AndroidUtilities.dpf(4), ringPaint);
            canvas.rotate(minuteAngle - hourAngle, cx, cy);
            canvas.drawLine(cx, cy, cx + AndroidUtilities.dpf(2.5f), cy, ringPaint);
            canvas.restore();

            host.postInvalidateOnAnimation();
        }

        if (commentText != null) {
            int commentColor = Theme.isDark(resourcesTheme) ? Theme.getColor(Theme.key_commentText, resourcesTheme) : 0xFFFFFFFF;
            // Reads as (not encrypted and not preparing) or forced plain. Otherwise only the
            // spoiler effects are drawn, at the comment's place 143 dp down, just below the card's
            // 140 dp box.
            if (!transfer.comment_encrypted && !transfer.comment_encrypted_preparing || forcePlainComment) {
                commentText.draw((AndroidUtilities.dp(CARD_WIDTH_DP) - commentText.getWidth()) / 2f, AndroidUtilities.dp(143), 1f, commentColor, canvas);
            } else {
                canvas.save();
                canvas.translate((AndroidUtilities.dp(CARD_WIDTH_DP) - commentText.getWidth()) / 2f, AndroidUtilities.dp(143));
                for (int i = 0, n = spoilers.size(); i < n; i++) {
                    spoilers.get(i).setColor(commentColor);
                    spoilers.get(i).draw(canvas);
                }
                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * Created once per card; usePath(clipPath) makes its outline follow the path that draw()
     * rebuilds.
     */
    public final void ensureLoadingDrawable() {
        if (loadingDrawable != null) {
            return;
        }
        loadingDrawable = new GradientStrokeLoader(this, resourcesTheme);
        loadingDrawable.setColors(0x004BD5F9, Theme.multAlpha(0.125f, 0xFF4BD5F9), 0x004BD5F9, Theme.multAlpha(0.75f, 0xFF4BD5F9));
        loadingDrawable.strokePaint.setStrokeWidth(AndroidUtilities.dpf(2));
        loadingDrawable.setGradientScale(2f);
        loadingDrawable.usePath(clipPath);
        loadingDrawable.setAppearByGradient(true);
    }

    /**
     * Does nothing without a running flash. The field is cleared and the listeners removed before
     * cancel(), so no end listener runs; the badge is forced fully shown, and a shine is dropped
     * if its fade was still moving. The pending callback runs through runDelayed after 1 ms, not
     * inside this call.
     */
    public final void cancelFlash() {
        var fa = flashAnimator;
        if (fa != null) {
            flashAnimator = null;
            fa.removeAllListeners();
            fa.cancel();
            if (loadingFade.isInProgress()) {
                shimmerPending = false;
                shimmerStartTime = 0;
            }
            loadingFade.force(1f);
            decayVelocity = 0;
            shine.particles.clear();
            var callback = pendingCallback;
            pendingCallback = null;
            host.invalidate();
            if (callback != null) {
                AndroidUtilities.runDelayed(1, callback);
            }
        }
    }

    /**
     * Each call advances the spin state by the time since the previous call, so extra calls only
     * add small steps.
     */
    public final float computeAnchorAngle() {
        var now = SystemClock.uptimeMillis();
        if (lastUpdateTime != 0) {
            // The step is capped at 0.1 s, so a long pause cannot make the angle jump.
            float dt = Math.min(0.1f, (now - lastUpdateTime) / 1000f);
            // spin velocity eases towards the loading speed (or to rest), the extra impulse decays separately
            float targetSpeed = loading ? 1.7883515f : 0f;
            // The velocity relaxes exponentially toward the target speed with a 0.2 s time
            // constant. The offset adds the exact integral target * dt + (v - target) * 0.2 * (1 -
            // e^(-dt/0.2)), wrapped to one turn of 2π.
            float stopDecay = (float) Math.exp(-dt / 0.2f);
            float velocity = angleVelocity;
            angleOffset = ((1f - stopDecay) * ((velocity - targetSpeed) * 0.2f) + (dt * targetSpeed + angleOffset)) % 6.2831855f;
            angleVelocity = (velocity - targetSpeed) * stopDecay + targetSpeed;
            // The impulse decays with a 0.75 s time constant; an impulse of 18 adds 0.75 * 18 =
            // 13.5 radians in total, and it snaps to 0 once it falls below 0.001.
            float decay = (float) Math.exp(-dt / 0.75f);
            float impulse = decayVelocity;
            angleOffset = ((1f - decay) * (0.75f * impulse) + angleOffset) % 6.2831855f;
            decayVelocity = impulse * decay;
            if (decayVelocity < 0.001f) {
                decayVelocity = 0;
            }
        }
        lastUpdateTime = now;

        // The idle spin comes from the uptime clock, so it continues after pauses; the offset and
        // the tilt term are added on top.
        float idle = (float) (now / 1000.0 * 0.5961171984672546 % 6.283185307179586) + angleOffset;
        return tiltParallax.offsetX * PARALLAX_INTENSITY + idle;
    }

    /**
     * Revealing drops the hidden fade to 0 at once; hiding again while loading restarts the
     * clock's time base. The overlay is transparent while revealed.
     */
    public final void setRevealed(boolean value) {
        if (value) {
            hiddenProgress.force(0);
        } else if (revealed && loading) {
            sparkleStart = SystemClock.elapsedRealtime();
        }
        revealed = value;
        var ol = overlayView;
        if (ol != null) {
            ol.setAlpha(value ? 0 : 1);
        }
        host.invalidate();
    }

    public final void springBack() {
        pressedPointer = -1;
        var parent = host.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // IEEEremainder gives the signed gap of at most half a turn: with an anchor of 6.2 and a
        // live angle of 0.1 the gap is about -0.18, not 6.1.
        var remAngle = (float) Math.IEEEremainder(anchorAngle - computeAnchorAngle(), Math.PI * 2);
        var remTilt = (float) Math.IEEEremainder(anchorTilt - tiltParallax.offsetY * PARALLAX_INTENSITY, Math.PI * 2);
        // Set for the whole animation so updateOverlayTilt() does not overwrite the anchor; it is
        // cleared on the final frame.
        dragging = true;

        returnAnimator = ValueAnimator.ofFloat(0, 1);
        returnAnimator.setDuration(350);
        returnAnimator.setInterpolator(EaseInterpolators.EASE_OUT);
        returnAnimator.addUpdateListener(animation -> {
            var p = (float) animation.getAnimatedValue();
            // The anchor follows the live angle plus the shrinking gap, so at p = 1 it equals the
            // live value.
            anchorAngle = computeAnchorAngle() + remAngle * (1 - p);
            anchorTilt = tiltParallax.offsetY * PARALLAX_INTENSITY + remTilt * (1 - p);
            if (p >= 1f) {
                dragging = false;
            }
            updateOverlayTilt();
            host.invalidate();
        });
        returnAnimator.start();
        animateCardScale(1);
    }

    /**
     * setRevealed(false) runs first and hiddenProgress is then forced to 1, so the reset is
     * instant. Dropping the springs means the next press builds them again from a scale of 1.
     */
    public final void reset() {
        setRevealed(false);
        hiddenProgress.force(1);
        if (pressedPointer != -1 && host.getParent() != null) {
            host.getParent().requestDisallowInterceptTouchEvent(false);
        }
        pressedPointer = -1;
        if (returnAnimator != null) {
            returnAnimator.cancel();
            returnAnimator = null;
        }
        if (scaleSpring != null) {
            scaleSpring.cancel();
            scaleSpring = null;
        }
        dragging = false;
        cardScale = 1f;
        anchorTilt = 0;
        lastUpdateTime = 0;
        decayVelocity = 0;
        angleVelocity = 0;
        angleOffset = 0;
        shine.particles.clear();
        var ol = overlayView;
        if (ol != null) {
            ol.setScaleX(1);
            ol.setScaleY(1);
        }
    }

    /**
     * Cancels the settle spring and clears the squash, invalidating the parent as well.
     */
    public final void resetBounce() {
        if (settleSpring != null) {
            settleSpring.cancel();
            settleSpring = null;
        }
        bounceProgress = 0;
        host.invalidate();
        if (host.getParent() instanceof View) {
            ((View) host.getParent()).invalidate();
        }
    }

    /**
     * fullReset clears every running animation; animateIncomingArrival hides the badge for a
     * received transfer. status matters only when transferSent is true: 1 is loading, 2 failed,
     * and 0 right after loading counts as completion.
     */
    public final void bind(boolean transferSent, TLRPC.TL_messageActionGramTransfer t, String name, int status, boolean fullReset, boolean animateIncomingArrival) {
        if (fullReset) {
            cancelFlash();
            shimmerPending = false;
            shimmerStartTime = 0;
            loading = false;
            reset();
            if (bounceSpring != null) {
                bounceSpring.cancel();
                bounceSpring = null;
            }
            bounceScale = 1f;
            host.invalidate();
            if (host.getParent() instanceof View) {
                ((View) host.getParent()).invalidate();
            }
            resetBounce();
            rotationDeg = 0f;
            loadingStartTime = 0;
            diamondAnimation.stop();
            loadingStarted = false;
        }
        sent = transferSent;
        transfer = t;
        incomingReceived = animateIncomingArrival && !transferSent;
        if (incomingReceived) {
            loadingFade.force(0);
            shimmerPending = false;
            shimmerStartTime = 0;
        } else if (fullReset) {
            loadingFade.force(1);
            shimmerPending = false;
            shimmerStartTime = 0;
        }
        forcePlainComment = false;
        boolean isFailed = transferSent && status == 2;
        boolean isLoading = transferSent && status == 1;
        var prevLoading = loading;
        // The completion effects need the old loading flag, so they run before loading is updated.
        // computeAnchorAngle() first integrates up to now, so the impulse of 18 does not apply to
        // the stale gap.
        if (prevLoading && transferSent && status == 0) {
            // the pending transfer just completed
            animateBounce();
            computeAnchorAngle();
            decayVelocity = 18f;
            shine.spawnSparkRing();
            host.invalidate();
        }
        if (isLoading) {
            if (!prevLoading) {
                sparkleStart = SystemClock.elapsedRealtime();
            }
            loadingFade.force(0);
            shimmerPending = false;
            shimmerStartTime = 0;
        } else if (isFailed) {
            loadingFade.force(1);
            shimmerPending = false;
            shimmerStartTime = 0;
        }
        // Adds rotation time under the old loading state before the flag and loadingStartTime
        // change.
        updateRotation();
        loading = isLoading;
        loadingStartTime = isLoading ? SystemClock.elapsedRealtime() : 0;
        if (isLoading) {
            ensureLoadingDrawable();
            loadingDrawable.setSingleCycleDuration(0);
            // A new loading phase revives a stroke that is fading or gone.
            if (loadingDrawable.isDisappearing() || loadingDrawable.isDisappeared()) {
                loadingDrawable.reset();
                loadingDrawable.resetDisappear();
            }
            host.invalidate();
        } else if (loadingDrawable != null && loadingDisappearStart == 0 && !loadingDrawable.isDisappearing() && !loadingDrawable.isDisappeared()) {
            loadingDrawable.disappear();
            host.invalidate();
        }
        int targetColor;
        if (isFailed) {
            targetColor = Theme.getColor(Theme.key_statusFailed, resourcesTheme);
        } else if (transferSent) {
            targetColor = 0xFF15BE00;
        } else {
            targetColor = 0xFF4BB9FE;
        }
        boolean transferFailed = isFailed;
        failed = transferFailed;
        // The first bind sets the color without animation. Later changes blend from displayColor,
        // which may itself be mid-blend, so there is no jump.
        if (currentColor == 0) {
            displayColor = targetColor;
            currentColor = targetColor;
            previousColor = targetColor;
        } else if (targetColor != currentColor) {
            previousColor = displayColor;
            currentColor = targetColor;
            colorProgress.force(0);
            host.invalidate();
        }

        var badgeText = transferFailed ? LocaleController.getString(R.string.WalletTransferStatusFailed, null) : (transferSent ? LocaleController.getString(R.string.WalletTransferStatusSent, null) : LocaleController.getString(R.string.WalletTransferStatusReceived, null));
        if (isLoading) {
            arrowBadge.setLoadingText(10, badgeText, true);
        } else {
            arrowBadge.setText(10, badgeText);
        }
        // Spans from shrinkFraction are removed and 0.75 is applied again from the first '.' after
        // the sign is inserted, so indices include the sign: for "–1.5" the span covers ".5".
        var amountStr = WalletController.formatAmount(Math.abs(t.amount), false);
        var amount = WalletController.shrinkFraction(amountStr, 0.75f);
        for (RelativeSizeSpan s : amount.getSpans(0, amount.length(), RelativeSizeSpan.class)) {
            amount.removeSpan(s);
        }
        amount.insert(0, sent ? "\u2013" : "+");
        int dotIdx = amount.toString().indexOf('.');
        if (dotIdx >= 0) {
            amount.setSpan(new RelativeSizeSpan(0.75f), dotIdx, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // marks the numeric part so the currency text around it can be styled separately
        Object gramsMarker = new Object();
        amount.setSpan(gramsMarker, 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amount = WalletController.withCurrency("Grams", amount, R.string.Grams_other);
        var spannable = new SpannableStringBuilder(amount);
        int gramStart = spannable.getSpanStart(gramsMarker);
        int gramEnd = spannable.getSpanEnd(gramsMarker);
        spannable.removeSpan(gramsMarker);
        var textSpan = spanWrapper;
        // Each range gets its own wrapper because setting one span object twice would only move
        // it.
        if (gramStart > 0)
            spannable.setSpan(CharacterStyle.wrap(textSpan), 0, gramStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (gramEnd >= 0 && gramEnd < spannable.length())
            spannable.setSpan(CharacterStyle.wrap(textSpan), gramEnd, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        var boldTf = AndroidUtilities.getBoldTypeface();
        amountText = new TextBlock(spannable, AMOUNT_TEXT_SIZE, boldTf);
        // Locale.US keeps uppercasing independent of the device locale.
        var formattedAddr = StickerCardHost.formatAddress(StickerCardHost.normalizeAddress(t.peer_address.toUpperCase(Locale.US)));
        var mono = AndroidUtilities.getTypeface("fonts/rmono.ttf", true);
        addressTextBlock = new TextBlock("", 9.3f, mono);
        // The address may wrap to at most 2 lines.
        addressTextBlock.setMaxLines(2);
        addressTextBlock.setText(formattedAddr);

        if (!TextUtils.isEmpty(name)) {
            var seriousTf = Typeface.create(AndroidUtilities.getTypeface("fonts/rmono.ttf", true), Typeface.BOLD);
            nameText = new TextBlock("", 10f, seriousTf);
            var maxWidthPx = AndroidUtilities.dp(CARD_WIDTH_DP) - AndroidUtilities.dp(24);
            // The name is measured with nameText's own paint so the ellipsis matches the drawn
            // width: the card width minus 24 dp.
            CharSequence nameStr = TextUtils.ellipsize(AndroidUtilities.prepareDisplayText(name.toUpperCase(Locale.US)), nameText.paint, maxWidthPx, TextUtils.TruncateAt.END);
            nameText.setText(nameStr);
        } else {
            nameText = null;
        }
        // Old spoilers go back to the pool before new ones are built.
        spoilerStack.addAll(spoilers);
        spoilers.clear();
        if (TextUtils.isEmpty(t.comment)) {
            commentText = null;
        } else {
            commentText = new TextBlock("", 12f, null);
            commentText.setMaxLines(Integer.MAX_VALUE);
            commentText.alignCenter();
            commentText.setMaxWidth(AndroidUtilities.dp(184));

            if (!t.comment_encrypted && !t.comment_encrypted_preparing || forcePlainComment) {
                commentText.setText(Emoji.replaceEmoji(t.comment, commentText.paint.getFontMetricsInt(), false));
            } else {
                // encrypted comment: placeholder text covered by spoilers
                var fake = new StringBuilder(25);
                for (int i = 0; i < 25; i++) {
                    fake.append("a");
                }
                var spoilerText = fake.toString();
                var ss = new SpannableStringBuilder(spoilerText);
                var tp = new TextStyleParams(0);
                tp.flags |= 0x100;
                ss.setSpan(new TextStyleSpan(tp, 0), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentText.setText(ss);
                SpoilerEffect.addSpoilers(host, commentText.layout, spoilerStack, spoilers);
                setSpoilersSuppressed(spoilersSuppressed);
            }
        }
    }

    /**
     * Stores the flag so spoilers created by later binds get it too.
     */
    public final void setSpoilersSuppressed(boolean suppressed) {
        spoilersSuppressed = suppressed;
        for (int i = 0, n = spoilers.size(); i < n; i++) {
            spoilers.get(i).setSuppressUpdates(suppressed);
        }
    }

    /**
     * Parent-space offset added to the overlay translation in draw().
     */
    public final void setOffset(float dx, float dy) {
        offsetX = dx;
        offsetY = dy;
    }

    /**
     * Outside a press or drag the anchor follows the live angle and tilt; during one it stays
     * frozen at the value springBack() animates.
     */
    public final void updateOverlayTilt() {
        if (overlayView == null) {
            return;
        }
        if (pressedPointer == -1 && !dragging) {
            anchorAngle = computeAnchorAngle();
            anchorTilt = tiltParallax.offsetY * PARALLAX_INTENSITY;
        }
        var dg = pressedPointer != -1 || dragging || cardScale > 1.001f;
        var ol = overlayView;
        var angle = anchorAngle;
        var tilt = anchorTilt;
        // The overlay animates while pressed, loading or whenever any spin term is nonzero.
        var animate = dg || loading || angleOffset != 0 || angleVelocity != 0 || decayVelocity != 0;
        ol.angle = angle;
        ol.tilt = tilt;
        ol.animating = animate;
        ol.interacting = dg;
    }

    /**
     * Adds 360 degrees per 4000 ms since the last call (1000 ms adds 90) and moves
     * loadingStartTime forward so each call counts only new time.
     */
    public final void updateRotation() {
        if (loading && loadingStartTime != 0) {
            long now = SystemClock.elapsedRealtime();
            rotationDeg = (rotationDeg + (now - loadingStartTime) * 360f / 4000f) % 360f;
            loadingStartTime = now;
        }
    }
}
