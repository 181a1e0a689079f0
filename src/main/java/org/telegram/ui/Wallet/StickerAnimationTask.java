/*
 * Advances every sticker animation on the wallet card by one frame and then queues itself again
 * for the next frame while anything is still moving. All state lives on the WalletCardView, so the
 * task only reads and writes that view's fields. The work runs in a fixed order. First it restores
 * saved placement once per sticker and steps that sticker's springs, with extra handling for
 * states 1, 4 and 5. Then, outside preview mode, it updates the drag-hint tooltips and wiggle.
 * After that it updates the confetti and ripple particles and the selection progress. Last come
 * the trash springs and the card tilt, derived from the card-level springs the sticker impacts
 * pushed earlier in the same frame.
 */
package org.telegram.ui.Wallet;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

import androidx.core.app.nul_2;
import org.json.JSONObject;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.AnimationMath;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.Stories.recorder.HintView;

/**
 * Per-frame tick: restores saved sticker placement, steps each sticker's springs,
 * drives the drag hints, the card tilt and the selection progress, and reschedules
 * itself via {@code postOnAnimation} while motion remains.
 */
public final class StickerAnimationTask implements Runnable {
    /**
     * The task keeps no state of its own, so the same instance can be passed to postOnAnimation
     * again on every frame.
     */
    public final WalletCardView view;
    public StickerAnimationTask(WalletCardView view) { this.view = view; }

    @Override
    public final void run() {
        WalletCardView v = view;
        boolean preview = v.previewMode;
        SpringAnimator iconFrameAnim = v.iconFrameAnim;
        SpringAnimator settleAnim = v.settleAnim;
        SpringAnimator hoverAnim = v.hoverAnim;
        SpringAnimator flipAnim = v.flipAnim;
        StickerCardHost cardHost = v.cardHost;
        LinkedHashMap<String, NftStickerRenderer> stickers = v.stickersByAddress;
        ArrayList<ConfettiParticle> particles = v.sparkles;
        ArrayList<SparkParticle> burstRipples = v.bursts;
        // Returning here skips rescheduling, which ends the loop. lastFrameTime keeps its old
        // value, so a later restart gets a dt capped at 0.032 s.
        if (v.released || !v.isAttachedToWindow()) return;
        long now = SystemClock.uptimeMillis();
        // The first frame after an idle stop uses 1/60 s, because lastFrameTime is 0 then.
        // Otherwise dt is the elapsed time in seconds, capped so a stall cannot overshoot the
        // springs. For example, 16 ms gives 0.016, while 120 ms gives 0.032.
        float dt = v.lastFrameTime == 0 ? 1 / 60f : Math.min(0.032f, (now - v.lastFrameTime) / 1000f);
        v.lastFrameTime = now;
        // frontWidth and frontHeight come from this call and are used below to turn saved
        // fractions into pixels. If it fails, the frame is dropped without rescheduling.
        if (!v.updateFrontMetrics()) return;
        boolean animating = false;

        for (NftStickerRenderer sticker : stickers.values()) {
            boolean wasRevealed = sticker.revealed;
            SpringAnimator flashSpring = sticker.flashSpring;
            SpringAnimator tiltSpring = sticker.tiltSpring;
            String address = sticker.address;
            SpringAnimator pulseSpring = sticker.pulseSpring;
            ImageReceiver receiver = sticker.lottieReceiver;
            SpringAnimator popSpring = sticker.popSpring;
            SpringAnimator bounceSpring = sticker.bounceSpring;
            SpringAnimator spinSpring = sticker.spinSpring;
            SpringAnimator dipSpring = sticker.dipSpring;
            // The revealed flag makes this restore step run only once for each sticker.
            if (!wasRevealed) {
                sticker.revealed = true;
                // Preview mode ignores stored placement entirely.
                String saved = preview ? null : v.prefs.getString(address, null);
                // When a card is present, its coordinates decide the placement. The saved JSON
                // only supplies the "q" flag, which stays false if parsing fails.
                if (v.walletCard != null) {
                    TL_wallet.cardSticker cs = v.findCardSticker(address);
                    if (cs != null) {
                        boolean quiet = false;
                        if (saved != null) { try { quiet = new JSONObject(saved).optBoolean("q"); } catch (Exception ignore) {} }
                        v.placeStickerFromCoordinates(sticker, cs.coordinates, quiet);
                    }
                } else if (saved != null) {
                    try {
                        // Saved keys are "s" for scale (default 1), "r" for rotation (default 0),
                        // "q", and "x"/"y" as fractions of the front face. getDouble throws when x
                        // or y is missing, and that leaves the block after s, r and q have already
                        // been applied.
                        JSONObject state = new JSONObject(saved);
                        dipSpring.reset((float) state.optDouble("s", 1.0));
                        tiltSpring.reset((float) state.optDouble("r", 0));
                        sticker.hovered = state.optBoolean("q");
                        // Example: x = 0.25 on a 400 px wide face puts the centre at 100 px.
                        float cx = (float) state.getDouble("x") * v.frontWidth;
                        float cy = (float) state.getDouble("y") * v.frontHeight;
                        float scl = dipSpring.target;
                        spinSpring.reset(cx);
                        bounceSpring.reset(cy);
                        dipSpring.reset(scl);
                        // State 2 is the same resting state that a landing sticker reaches in the
                        // state-1 branch, so the flight branches below skip this sticker.
                        sticker.animationState = 2;
                        // Each restored sticker gets a larger orderCounter value than the one
                        // before. spawnCounter is only assigned when the sticker has none yet.
                        sticker.lastUpdateTime = ++v.orderCounter;
                        flashSpring.reset(1f);
                        if (sticker.lastFrameTime == 0) sticker.lastFrameTime = ++v.spawnCounter;
                        // The sticker matching the stored style key starts fully selected with
                        // progress 1, so the selection-progress step further down does nothing for
                        // it.
                        if (address.equals(v.styleKey)) {
                            v.selectedSticker = sticker;
                            v.previousSticker = sticker;
                            v.selectionProgress = 1f;
                            v.updateStickerShader();
                        }
                    } catch (Exception ignore) {}
                }
            }
            if (sticker.isAnimating()) sticker.renderStickerBitmap();
            // A single spring still in motion is enough to keep the frame loop alive.
            for (SpringAnimator spring : sticker.allSprings) {
                animating |= spring.step(dt);
            }

            // State 1 is a sticker landing toward its target. Its visible position is the base
            // springs plus the drift and settle offsets.
            if (sticker.animationState == 1) {
                float sx = spinSpring.value + sticker.driftSpring.value;
                float sy = bounceSpring.value + sticker.settleSpring.value;
                float tgX = spinSpring.target, tgY = bounceSpring.target;
                float distToTarget = Utilities.dist(sx, sy, tgX, tgY);
                // The first threshold is crossed while still up to dp(24) away with pulse below
                // 0.36. The pressed flag makes sure only one ripple is spawned per landing.
                if (!sticker.pressed && pulseSpring.value < 0.36f && distToTarget < dp(24)) {
                    sticker.pressed = true;
                    float rx = spinSpring.target, ry = bounceSpring.target;
                    SparkParticle spark = new SparkParticle();
                    spark.x = rx;
                    spark.y = ry;
                    burstRipples.add(spark);
                }
                // The impact happens at a tighter threshold, within dp(12) with pulse below 0.22.
                // The highlighted flag makes it fire once. liftSpring jumps to 1 and then springs
                // back to 0.
                if (!sticker.highlighted && pulseSpring.value < 0.22f && distToTarget < dp(12)) {
                    sticker.highlighted = true;
                    SpringAnimator lift = sticker.liftSpring;
                    lift.reset(1f);
                    lift.target = 0;
                    boolean gift = sticker.locked;
                    // Locked stickers hit harder, with a stiffer and bouncier flip plus a bigger
                    // push. Example: a target at the right edge gives (1 - 0.5) * 2 * 3.4 = 3.4
                    // added to hover velocity, while a centred target adds 0.
                    float springDamping = gift ? 0.38f : 0.85f;
                    flipAnim.stiffness = gift ? 420f : 260f;
                    flipAnim.damping = springDamping;
                    flipAnim.velocity -= gift ? 0.75f : 0.28f;
                    float shake = gift ? 3.4f : 1.4f;
                    hoverAnim.velocity += (tgX / v.frontWidth - 0.5f) * 2f * shake;
                    settleAnim.velocity += (tgY / v.frontHeight - 0.5f) * 2f * shake;
                    if (gift) {
                        Random rng = new Random();
                        int count = 14;
                        // The 14 chips are spread around a circle. The base angle for chip i is
                        // i/14 of a full turn, so chip 7 starts at π. Speeds range from dp(265) to
                        // dp(445).
                        for (int i = 0; i < count; i++) {
                            ConfettiParticle chip = new ConfettiParticle();
                            float angle = AnimationMath.randomSpread(rng, 0.35f, (float) (i / (float) count * Math.PI * 2));
                            float speed = dp(265) + rng.nextFloat() * dp(180);
                            chip.x = tgX;
                            chip.y = tgY;
                            chip.vx = (float) Math.cos(angle) * speed;
                            chip.vy = (float) Math.sin(angle) * speed;
                            chip.size = dp(0.8f) + rng.nextFloat() * dp(1.1f);
                            chip.life = AnimationMath.randomSpread(rng, 0.35f, 0.7f);
                            chip.angle = rng.nextFloat() * 360f;
                            particles.add(chip);
                        }
                    }
                    // A style waiting for this sticker is applied when the sticker hits, then
                    // cleared so it is applied only once.
                    if (address.equals(v.pendingStyleKey)) {
                        v.setSelected(sticker, false);
                        v.pendingStyleKey = null;
                    }
                }
                // Once the wobble falls below 0.30, the pop gets a single downward kick and a
                // keyboard-tap haptic.
                if (!sticker.selected && sticker.wobbleSpring.value < 0.30f) {
                    sticker.selected = true;
                    popSpring.velocity -= 1.4f;
                    v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                }
                // The sticker is treated as settled within 0.5 px, with the pop within 0.004 of 1
                // and pop velocity under 0.02. The position springs are then snapped exactly onto
                // their targets.
                if (sticker.selected && distToTarget < 0.5f && Math.abs(popSpring.value - 1) < 0.004f && Math.abs(popSpring.velocity) < 0.02f) {
                    sticker.animationState = 2;
                    spinSpring.reset(spinSpring.target);
                    bounceSpring.reset(bounceSpring.target);
                }
                animating = true;

            } else if (sticker.animationState == 4) {
                // State 4 flies the sticker into a screen slot. offsetX holds progress from 0 to
                // 1, stepped at the rate stored in glowAlpha. arc eases that progress out:
                // progress 0.5 gives arc 0.75.
                float flyT = sticker.offsetX;
                float nextT = AnimationMath.approach(dt, sticker.glowAlpha, flyT, 1f);
                sticker.offsetX = nextT;
                float arc = 1f - (1f - nextT) * (1f - nextT);
                NftItemView view = v.findViewFor(sticker);
                // pulseT reaches 1 halfway through the flight, so the view's scale change from
                // baseAlpha happens in the first half. Without a view the shrink stays at 1.
                float pulseT = Utilities.clamp01(nextT / 0.5f);
                float shrink = view != null ? AndroidUtilities.lerp(sticker.baseAlpha, 1f, nul_2.A(pulseT, 2f, 3f, pulseT * pulseT)) : 1f;
                if (view != null) {
                    view.setScaleX(shrink);
                    view.setScaleY(shrink);
                }

                RectF dest = v.getStickerScreenRect(sticker);
                if (dest == null) {
                    // Without a destination rect, only the scale moves: it runs from the start
                    // scale kept in rotation down to 0 at arc 1.
                    popSpring.reset((1f - arc) * sticker.rotation);
                } else {
                    // arcShape is 0 at both ends and peaks at 1 when arc is 0.5. The start point
                    // is (offsetY, alpha). The hop height is 28% of the straight-line distance,
                    // capped at dp(90), so 200 px of travel gives a 56 px lift.
                    float arcShape = (float) Math.sin(arc * Math.PI);
                    float lift = Math.min(dp(90), Utilities.dist(dest.centerX(), dest.centerY(), sticker.offsetY, sticker.alpha) * 0.28f);
                    spinSpring.reset(AndroidUtilities.lerp(sticker.offsetY, dest.centerX(), arc));
                    // The vertical offset (1 - arc) * 2 * arc * lift equals half the lift at arc
                    // 0.5 and is zero at both ends.
                    bounceSpring.reset(AndroidUtilities.lerp(sticker.alpha, dest.centerY(), arc) - (1f - arc) * 2f * arc * lift);
                    // Dividing by shrink accounts for the scale applied to the slot view. Example:
                    // a 100 px rect at shrink 0.8 gives 125 px.
                    float targetWidth = dest.width() / shrink;
                    float stickerLocal = v.getStickerScale(sticker) * targetWidth / v.getBaseSize();
                    float sSx = AndroidUtilities.lerp(sticker.rotation, stickerLocal, arc);
                    float sScl = nul_2.y(arcShape, 0.05f, 1f, sSx);
                    popSpring.reset(sScl * AndroidUtilities.lerp(1f, shrink, arc));
                    pulseSpring.reset(0.8f * arcShape);

                    // pressScale holds the starting angle. Adding the normalized opposite angle,
                    // scaled by arc, turns the sticker back to the normalized zero angle by the
                    // end of the flight.
                    float turnStart = sticker.pressScale;
                    float nudge = WalletCardView.normalizeAngle(-turnStart);
                    tiltSpring.reset(turnStart + nudge * arc);

                    // The trail stays fully visible until arc reaches 0.35, then fades linearly to
                    // 0 at arc 0.75. Example: arc 0.55 gives 0.5.
                    float trailAlpha = Utilities.clamp01(1f - (arc - 0.35f) / 0.4f);
                    flashSpring.reset(trailAlpha);
                }
                // On arrival the sticker is reset, and its slot view plays a 70 ms squash to 0.955
                // before ScaleEndAction runs.
                if (nextT >= 1f) {
                    v.resetSticker(sticker);
                    if (view != null) {
                        view.animate().scaleX(0.955f).scaleY(0.955f).setDuration(70).setInterpolator(null)
                                .withEndAction(new ScaleEndAction(view, 1)).start();
                    }
                }
                animating = true;

            } else if (sticker.animationState == 5) {
                // A dissipating sticker is reset once its pop scale drops below 0.03.
                if (popSpring.value < 0.03f) v.resetSticker(sticker);
                animating = true;
            }

            // locateActive turns on while the sticker animates and turns off only at state 0.
            // Every other state leaves it unchanged.
            if (sticker.isAnimating()) sticker.locateActive = true;
            else if (sticker.animationState == 0) sticker.locateActive = false;
            // Once the lottie has passed frame 2, hasBackdrop stays set. The animation is stopped
            // only when it wraps back below frame 2 with no shake target, unless loopForever
            // applies. loopForever holds while the sticker is dismissing, still has no backdrop,
            // and is resting in state 2.
            if (receiver.isLottieRunning()) {
                RLottieDrawable rl = receiver.getLottieAnimation();
                int frame = rl == null ? 0 : rl.getCurrentFrame();
                if (frame >= 2) sticker.hasBackdrop = true;
                boolean loopForever = sticker.dismissing && !sticker.hasBackdrop && sticker.animationState == 2;
                if (sticker.shakeSpring.target == 0 && !loopForever && rl != null && frame < 2) {
                    receiver.stopAnimation();
                    receiver.setAllowStartLottieAnimation(false);
                    sticker.dismissing = false;
                }
                animating = true;
            }
        }

        SpringAnimator hintIntensitySpring = v.wiggleAlphaAnim;
        SpringAnimator pathAlphaSpring = v.glowAnim;
        // Preview mode skips hints, wiggle and tooltips completely.
        if (!preview) {
            boolean hintStale = v.showHint;
            NftStickerRenderer hintSticker = v.focusedSticker;
            if (hintStale) {
                NftItemView hintView;
                // The current focus is kept only if it is resting, is a gift, and has a fully
                // visible view. Otherwise the search below picks a new one.
                if (hintSticker == null || hintSticker.animationState != 0
                        || (hintView = v.findViewFor(v.focusedSticker)) == null
                        || !v.isViewFullyVisible(hintView) || !WalletCardView.isGiftSticker(v.focusedSticker)) {
                    hintSticker = null;
                    int count = v.cardViews.size();
                    float bestY = 0;
                    float bestX = 0;
                    // The search picks the topmost fully visible resting gift. Tops within 1 px
                    // count as a tie, broken by the smaller left edge. Example: tops 100 and 100.5
                    // with lefts 40 and 20 picks the second.
                    for (int i = 0; i < count; i++) {
                        NftStickerRenderer sticker = stickers.get(v.cardViews.get(i).item.address);
                        if (sticker != null && sticker.animationState == 0 && WalletCardView.isGiftSticker(sticker)
                                && v.cardViews.get(i).isAttachedToWindow() && v.isViewFullyVisible(v.cardViews.get(i))) {
                            RectF rect = v.getStickerScreenRect(sticker);
                            if (rect != null && (hintSticker == null || rect.top < bestY - 1
                                    || Math.abs(rect.top - bestY) <= 1 && rect.left < bestX)) {
                                bestY = rect.top;
                                bestX = rect.left;
                                hintSticker = sticker;
                            }
                        }
                    }
                }
                // Changing focus clears the previous wiggle view and restarts the wiggle phase.
                if (hintSticker != null && hintSticker != v.focusedSticker) {
                    v.focusedSticker = hintSticker;
                    v.focusedView = null;
                    v.wigglePhase = 0;
                }
            }
            NftStickerRenderer focused = v.focusedSticker;
            NftItemView focusedView = focused == null ? null : v.findViewFor(focused);
            boolean hintVisible = hintStale && focused != null && focused.animationState == 0
                    && WalletCardView.isGiftSticker(focused) && focusedView != null
                    && v.isViewFullyVisible(focusedView) && !v.menuOpen && !v.menuShown;
            if (focused != null && (hintVisible || v.hintOnTrash)) {
                focused.renderStickerBitmap();
                // The free spot is searched only once, after the outline bitmap exists. It stays
                // in place until the hints fade out below.
                if (v.stickerPosition == null && focused.outlineBitmap != null) {
                    v.stickerPosition = v.findFreeSpot(focused, v.frontWidth * 0.6f, v.frontHeight * 0.68f, true);
                    focused.hovered = false;
                }
            }
            hintIntensitySpring.target = hintVisible ? 1f : 0;
            pathAlphaSpring.target = (hintVisible || v.hintOnTrash) && v.stickerPosition != null
                    && WalletCardView.buildOutlinePath(focused) != null ? 1f : 0;
            // The non-short-circuit | makes both springs step every frame.
            boolean dragHintActive = hintIntensitySpring.step(dt) | pathAlphaSpring.step(dt);
            boolean animatingPointer = hintIntensitySpring.value > 0.002f || pathAlphaSpring.value > 0.002f;
            if (animatingPointer) v.wigglePhase += dt;
            else {
                v.wigglePhase = 0;
                // stickerPosition is cleared only after both hint springs fade below 0.002 and
                // neither hint flag is set. The next hint then searches again.
                if (!v.showHint && !v.hintOnTrash) v.stickerPosition = null;
            }
            NftItemView activeWiggle = null;
            if (focused != null && focused.animationState == 0
                    && focused.stickerBitmap != null && hintIntensitySpring.value > 0.002f) {
                // The wiggle repeats every 2 seconds of phase. Its strongest offset, scaled by
                // intensity, must reach 0.003 for the view to count as wiggling.
                float[] offsets = v.computeWiggle(v.wigglePhase % 2f);
                float peak = Math.max(offsets[0], Math.max(offsets[1], offsets[2])) * Utilities.clamp01(hintIntensitySpring.value);
                activeWiggle = peak >= 0.003f ? focusedView : null;
            }
            NftItemView priorActive = v.focusedView;
            // A view that no longer wiggles gets its image alpha back to 1. The active one's image
            // is hidden each frame. The alpha checks skip redundant setAlpha calls.
            if (priorActive != null && priorActive != activeWiggle) {
                if (priorActive.imageView.getAlpha() != 1f) priorActive.imageView.setAlpha(1f);
                priorActive.invalidate();
            }
            v.focusedView = activeWiggle;
            if (activeWiggle != null) {
                if (activeWiggle.imageView.getAlpha() != 0f) activeWiggle.imageView.setAlpha(0f);
                activeWiggle.invalidate();
            }
            // The label appears only once intensity passes 0.5.
            boolean showHintLabel = hintVisible && hintIntensitySpring.value > 0.5f;
            NftItemView focusedTarget = showHintLabel ? focusedView : null;
            RectF focusedFace = v.strokeBounds;
            // The label lets the hint-finished path skip placing both tooltips in the same frame.
            hints:
            if (v.getParent() instanceof ViewGroup) {
                RectF focusedRect = focusedTarget == null ? null : v.getStickerScreenRect(v.focusedSticker);
                if (focusedRect != null) {
                    if (v.tooltipTop == null) v.tooltipTop = v.createHint(R.string.WalletGiftDragHint, true);
                    else if (v.hintReset && !v.tooltipTop.shown()) {
                        v.hintReset = false;
                        v.hintOnTrash = false;
                        v.showHint = false;
                        if (v.tooltipTop != null && v.tooltipTop.shown()) v.tooltipTop.hide();
                        if (!preview) AccountHolder.getGlobalPrefs().edit().putBoolean("walletcardstickerhint", true).apply();
                        v.scheduleInvalidate();
                        break hints;
                    }
                    // The tooltip is anchored dp(4) below the top edge of the sticker's screen
                    // rect, at its horizontal centre.
                    WalletCardView.placeHint(v.tooltipTop, focusedRect.centerX(), focusedRect.top + dp(4));
                    if (!v.tooltipTop.shown()) v.tooltipTop.show();
                    v.hintReset = true;

                } else {
                    v.hintReset = false;
                    if (v.tooltipTop != null && v.tooltipTop.shown()) v.tooltipTop.hide();
                }
                // The bottom tooltip needs the trash hint, a path alpha above half, an active
                // tgHost, and a successful outline update.
                if (v.hintOnTrash && pathAlphaSpring.value > 0.5f && v.tgHost != null &&
                        v.tgHost.isActive() && v.updateOutlinePath()) {
                    if (v.tooltipBottom == null) v.tooltipBottom = v.createHint(R.string.WalletGiftDragHere, false);
                    // focusedFace is the view's shared strokeBounds rect, so these bounds
                    // overwrite it on every frame.
                    v.pathOutline.computeBounds(focusedFace, true);
                    float[] anchorPoint = v.mapToFrontFace(focusedFace.centerX(), focusedFace.top);
                    // This estimates the tooltip's top edge by assuming 56 dp of height plus a 2
                    // dp gap above the outline.
                    float tooltipY = anchorPoint[1] - dp(2) - dp(56);
                    // not enough room above the outline: show the tooltip below it
                    if (tooltipY < AndroidUtilities.statusBarHeight + ActionBar.getCurrentActionBarHeight()) {
                        float[] bottomPoint = v.mapToFrontFace(focusedFace.centerX(), focusedFace.bottom);
                        HintView bottom = v.tooltipBottom;
                        WalletCardView.setHintDirection(bottom, 1);
                        bottom.setJointPx(0f, bottomPoint[0] - bottom.getPaddingLeft());
                        bottom.setTranslationY(bottomPoint[1] + dp(2));
                        bottom.invalidate();
                    } else WalletCardView.placeHint(v.tooltipBottom, anchorPoint[0], anchorPoint[1] - dp(2));
                    if (!v.tooltipBottom.shown()) v.tooltipBottom.show();
                } else if (v.tooltipBottom != null && v.tooltipBottom.shown()) v.tooltipBottom.hide();
            }
            animating |= dragHintActive | animatingPointer;
        }

        // Iterating backwards keeps remove(i) from skipping entries. Velocity decays by
        // exp(-2.4·dt), about 0.961 per 1/60 s, and each chip spins at 90 degrees per second.
        for (int i = particles.size() - 1; i >= 0; i--) {
            ConfettiParticle confetti = particles.get(i);
            confetti.age += dt;
            float drag = (float) Math.exp(-2.4f * dt);
            confetti.vx *= drag;
            confetti.vy *= drag;
            confetti.x += confetti.vx * dt;
            confetti.y += confetti.vy * dt;
            confetti.angle += dt * 90f;
            if (confetti.age >= confetti.life) particles.remove(i);
        }
        animating |= !particles.isEmpty();

        // Ripples expire after 0.42 s. While any remain, the frame loop is kept alive by the check
        // at the end.
        for (int i = burstRipples.size() - 1; i >= 0; i--) {
            if ((burstRipples.get(i).age += dt) > 0.42f) burstRipples.remove(i);
        }

        if (v.selectionProgress < 1) {
            // Touch-started selections advance at a rate of 0.45, others at 1.2, until progress
            // reaches 1.
            v.selectionProgress = AnimationMath.approach(dt, v.fromTouch ? 0.45f : 1.2f, v.selectionProgress, 1f);
            v.updateStickerShader();
            animating = true;
        }

        boolean hasDissipating = false;
        for (NftStickerRenderer sticker : stickers.values()) {
            if (sticker.animationState == 5) hasDissipating = true;
        }
        SpringAnimator trashHoverSpring = v.trashRevealAnim;
        // && binds tighter than ||. While dragging, the reveal stays at 1 only if its target was
        // already above 0. A dissipating sticker or a trash action forces it to 1 regardless.
        trashHoverSpring.target = (v.dragging && v.trashEnabled && trashHoverSpring.target > 0 || hasDissipating || v.trashed) ? 1f : 0f;
        SpringAnimator trashActiveSpring = v.trashHoverAnim;
        trashActiveSpring.target = (v.overTrash || hasDissipating || v.trashed) ? 1f : 0f;
        // A trash action plays icon frames 0 to 66 at 60 frames per second, about 1.1 s, then
        // resets to frame 0. Otherwise hovering over trash eases the icon toward frame 28.
        if (v.trashed) {
            iconFrameAnim.reset(Math.min(66f, iconFrameAnim.value + dt * 60f));
            if (iconFrameAnim.value >= 66f) {
                v.trashed = false;
                iconFrameAnim.reset(0f);
            }
            animating = true;
        } else {
            iconFrameAnim.target = v.overTrash ? 28f : 0;
            animating |= iconFrameAnim.step(dt);
        }

        // The single | makes both trash springs step even when the first reports motion.
        animating |= trashHoverSpring.step(dt) | trashActiveSpring.step(dt);
        animating |= flipAnim.step(dt);
        animating |= hoverAnim.step(dt);
        animating |= settleAnim.step(dt);

        cardHost.setStickerImpact(flipAnim.value);
        // Spring values are clamped to [-1, 1], so tilt targets stay within ±10.
        float rotId = Math.max(-1f, Math.min(1f, hoverAnim.value));
        float rtYf = Math.max(-1f, Math.min(1f, settleAnim.value));
        // tilt direction signs are derived once from the projected card corners
        if (cardHost.signX == 0) {
            CardGeometry.BannerViewState state = new CardGeometry.BannerViewState();
            float[] score = new float[8];
            // score receives four projected x,y corner pairs. Comparing the two diagonals of that
            // projection decides each axis's sign.
            state.projectCorners(1000, 600, 0, 5, false, score);
            double diagA = Math.hypot(score[2] - score[4], score[3] - score[5]);
            double diagB = Math.hypot(score[0] - score[6], score[1] - score[7]);
            cardHost.signY = diagA < diagB ? 1 : -1;
            state.projectCorners(1000, 600, 5, 0, false, score);
            diagA = Math.hypot(score[4] - score[6], score[5] - score[7]);
            diagB = Math.hypot(score[0] - score[2], score[1] - score[3]);
            cardHost.signX = diagA < diagB ? 1 : -1;
        }

        // The X tilt comes from the vertical settle spring and the Y tilt from the horizontal
        // hover spring. Example: settle 0.5 with signX -1 gives -5.
        float nextX = cardHost.signX * rtYf * 10f;
        float nextY = cardHost.signY * rotId * 10f;
        CardState cs = cardHost.cardState;
        // applyTilt is called only when a target actually changed.
        if (cs.tiltTargetX != nextX || cs.tiltTargetY != nextY) {
            cs.tiltTargetX = nextX;
            cs.tiltTargetY = nextY;
            cs.applyTilt(cs.cardTiltX, cs.cardTiltY);
        }

        // The host's resulting rotations are copied to the view for use outside this task.
        v.tiltX = cardHost.getCardRotationX();
        v.tiltY = cardHost.getCardRotationY();

        for (NftItemView nftView : v.cardViews) {
            NftStickerRenderer sticker = stickers.get(nftView.item.address);
            if (sticker != null) {
                // Resting stickers, in state 0, pass alpha 0. Every other state passes 1.
                float alpha = sticker.animationState == 0 ? 0 : 1f;
                nftView.setSelectionState(sticker.locateActive, true, alpha);
            }
        }
        v.invalidate();
        v.stickerLayer.invalidate();
        v.frontLayer.invalidate();
        // The loop continues while anything animates, ripples remain, or the menu is shown.
        // Clearing lastFrameTime makes the next start use a 1/60 s step.
        if (animating || !burstRipples.isEmpty() || v.menuShown) v.postOnAnimation(this);
        else v.lastFrameTime = 0;
    }
}
