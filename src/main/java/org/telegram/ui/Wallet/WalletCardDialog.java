/*
 * Full-screen dialog that lifts a wallet card out of its slot and flies it to the screen center
 * while a backdrop, an action button and a balance caption fade in. The constructor builds every
 * view and reads the user and card data once. animateProgress drives one progress value toward 1
 * or back to 0, and each frame goes through applyFrame, which turns progress into the card's
 * scale, rotation, pivot and translation and the other views' alpha. dismiss plays the reverse
 * animation when it can, and dismissInternal performs the one-time teardown.
 */
package org.telegram.ui.Wallet;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.math.BigDecimal;
import java.util.Locale;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.WalletConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ProgressAnimatorListener;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.CardSlotView;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.IconSpan;
import org.telegram.ui.Components.PendingTasks;
import org.telegram.ui.SheetState;
import org.telegram.ui.Stories.recorder.ActionButton;
import org.telegram.ui.Stories.recorder.FancyTextUtils;
import blur.BlurController;
import render.ContentProvider;
import blursource.BlurSource;
import blurtarget.ViewInvalidator;
import app.ui.theme.ThemeColorStyle;
import layout.LayoutHelper;
import layout.ScaleOnPress;
import ads.StyledFrameLayout;

public final class WalletCardDialog extends Dialog {
    public static final int DEFAULT_FLAGS;
    public final WalletCardView actions;
    public final BlurController animator;
    public final WalletBackdropView backdrop;
    public final TextView balanceText;
    public final RectF buttonBounds = new RectF();
    public final RectF cardBounds = new RectF();
    public final StickerCardHost card;
    public final SheetState sheet;
    public final WalletSheetLayout container;
    public final RectF rect;
    /**
     * Screen coordinates of the card inside the source slot, captured once in the constructor; the
     * opening flight starts from here.
     */
    public final RectF startRect;
    public final StyledFrameLayout button;
    public final Paint paint;
    public final BaseFragment fragment;
    public final CardSlotView sourceView;
    public final BlurSource holder;
    public final int[] location;
    /**
     * At most one of these three is true: isSelf for the current account's own card, canSend for
     * another user when sending is enabled, and hasUser for another user otherwise.
     */
    public final boolean isSelf;
    public final boolean canSend;
    public final boolean hasUser;
    /**
     * Open fraction, 0 closed to 1 fully open; only animateProgress changes it, and applyFrame
     * turns it into view state.
     */
    public float progress;
    public float translation;
    /**
     * dismissing is set when closing starts and dismissed once teardown has run; together they
     * make repeated dismiss and dismissInternal calls do nothing.
     */
    public boolean dismissed;
    public boolean dismissing;
    /**
     * True only while animating toward 1, which switches applyFrame's card motion to the spring
     * curve.
     */
    public boolean expanding;
    /**
     * Set on the first open so that a later animateProgress(1) is ignored.
     */
    public boolean opened;
    /**
     * Gyroscope tilt strength, multiplied by the eased progress in applyFrame so it reaches full
     * strength only when the dialog is open.
     */
    public float tilt;
    /**
     * System bar insets from the latest dispatch, also applied as the container's padding.
     */
    public Insets windowInsets;
    /**
     * Blurred snapshot that updateTextColor samples; cleared on teardown.
     */
    public Bitmap blurBitmap;
    /**
     * Posted once to the UI thread after teardown, and only if the activity still exists.
     */
    public Runnable onDismissed;
    public ValueAnimator openAnimator;
    public ValueAnimator dismissAnimator;

    static {
        DEFAULT_FLAGS = 0;
    }

    public WalletCardDialog(
            BaseFragment fragment,
            CardSlotView sourceView,
            TLRPC.User user,
            TL_wallet.card cardInfo
    ) {
        super(fragment.getParentActivity(), R.style.TransparentDialog);

        startRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        rect = new RectF();
        holder = new BlurSource();
        windowInsets = Insets.NONE;
        sheet = new SheetState();
        location = new int[2];
        this.fragment = fragment;
        this.sourceView = sourceView;
        // The card is self when its user id equals the current account's id; a null user is never
        // self.
        boolean self = user != null
                && user.id == AccountConstants.getInstance(fragment.getCurrentAccount()).getClientUserId();
        this.isSelf = self;
        // Sending requires another user and the sendEnabled flag in the account's current wallet
        // config.
        boolean send = user != null
                && !self
                && ((WalletConfig) AccountHolder.getInstance(fragment.getCurrentAccount()).walletState.config.value).sendEnabled;

        this.canSend = send;
        // Because hasUser excludes both other cases, hasActions() is true exactly when user is
        // non-null.
        this.hasUser = user != null && !self && !send;
        int[] loc = new int[2];
        // Converts the slot's card rect to screen coordinates: a cardRect at (10, 20) in a slot
        // placed at (0, 500) on screen becomes (10, 520).
        sourceView.getLocationOnScreen(loc);
        startRect.set(sourceView.cardRect);
        startRect.offset(loc[0], loc[1]);

        AndroidUtilities.prepareWindow(getWindow());
        container = new WalletSheetLayout(this, getContext());
        backdrop = new WalletBackdropView(this, getContext());
        // The backdrop, card, button and caption all start invisible, and applyFrame fades them in
        // from progress.
        backdrop.setAlpha(0.0f);
        container.addView(backdrop, LayoutHelper.createFrame(-1, -1));
        container.setClipChildren(false);
        container.setClipToPadding(false);
        // Taps on the container outside the child views close the dialog through the animated
        // dismiss.
        container.setOnClickListener(v -> dismiss());
        // Keeps content inside the system bars by turning their insets into padding, then consumes
        // the insets so children do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> {
            windowInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
            );
            v.setPadding(
                    windowInsets.left,
                    windowInsets.top,
                    windowInsets.right,
                    windowInsets.bottom
            );
            return WindowInsetsCompat.CONSUMED;
        });
        card = new StickerCardHost(getContext());
        card.setDiamondOnCard(true);

        int account = fragment.getCurrentAccount();
        // Locale.ROOT makes upper-casing independent of the device locale, avoiding locale rules
        // such as Turkish dotted I.
        card.setCardHolder(
                UserObject.getUserName(user).toUpperCase(Locale.ROOT)
        );
        // The number line stays unset when the card has no address.
        if (!TextUtils.isEmpty(cardInfo.address)) {
            card.setCardNumber(
                    StickerCardHost.formatCardNumber(
                            cardInfo.address.toUpperCase(Locale.ROOT)
                    )
            );
        }
        card.setBalance(account, cardInfo.balance);
        CharSequence balance = WalletController.getInstance(account).formatFiatBalance(
                cardInfo.balance,
                false
        );
        // The fiat balance replaces the value view's text only when formatting produced text.
        if (!TextUtils.isEmpty(balance)) {
            card.balanceValueView.setText(balance, false);
        }
        card.setCardOnClickListener(new CardDialogClickListener(this, fragment, cardInfo, 0));
        // An empty listener makes the card consume its own taps, so they are not taken as taps on
        // the backdrop.
        card.setOnClickListener(v -> {
        });
        card.setAlpha(0.0f);
        container.addView(
                card,
                LayoutHelper.createFrame(-2, -2)
        );
        actions = new WalletCardView(
                fragment,
                card,
                null,
                cardInfo
        );
        container.addView(
                actions,
                LayoutHelper.createFrame(-1, -1)
        );
        // A single BlurSource fills all three roles; the button background below is drawn from it,
        // and dismissInternal detaches its source.
        animator = new BlurController(
                holder,
                holder,
                holder
        );
        animator.invalidator = new ViewInvalidator(container);
        animator.rootView = container;
        button = new StyledFrameLayout(getContext());
        ContentProvider provider = animator.createBackground(
                button,
                new ThemeColorStyle(
                        fragment.getResourceProvider(),
                        Theme.key_sheetBackground
                ),
                false
        );
        // An 8 dp inset and 22 dp corners shape the blurred pill inside the button's 60 dp high
        // frame.
        provider.setInset(AndroidUtilities.dp(8));
        provider.setCornerRadius(AndroidUtilities.dp(22));
        button.setBackground(provider);
        ScaleOnPress.apply(button, 0.02f, 1.2f);
        ActionButton textView = new ActionButton(
                getContext(),
                true,
                fragment.getResourceProvider()
        );
        textView.setUseWrapContent(true);
        textView.setPadding(
                AndroidUtilities.dp(16),
                0,
                AndroidUtilities.dp(16),
                0
        );
        textView.setRoundRadius(19);
        // The label is chosen in order: own card, then sendable card, otherwise the help text.
        // With a null user the button is hidden anyway.
        String cta = LocaleController.getString(
                self
                        ? R.string.WalletOpenMyMoney
                        : send
                        ? R.string.WalletSendMoney
                        : R.string.HowDoesItWork,
                null
        );
        if (!send) {
            textView.setText(cta, false);
        } else {
            // The first character is a placeholder that the gram icon span covers, and the two
            // spaces separate the icon from the label.
            SpannableStringBuilder text = new SpannableStringBuilder("G  ").append(cta);
            IconSpan grams = new IconSpan(
                    R.drawable.mini_gram_24,
                    0
            );
            grams.setSize(AndroidUtilities.dp(20));
            grams.color = 0xFFFFFFFF;
            text.setSpan(grams, 0, 1, 33);
            textView.setText(text, false);
        }
        textView.setStateListAnimator(null);
        button.addView(textView, LayoutHelper.createGravityFrame(-2, -1, Gravity.CENTER));
        button.setContentDescription(cta);
        button.setOnClickListener(new CardDialogClickListener(this, fragment, cardInfo, 1));
        button.setAlpha(0.0f);
        // Visible only when there is a user, since hasActions() is equivalent to user != null.
        button.setVisibility(hasActions() ? View.VISIBLE : View.GONE);
        container.addView(
                button,
                LayoutHelper.createGravityFrame(-2, 60, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
        );
        balanceText = new TextView(getContext());
        balanceText.setTextSize(14);
        balanceText.setTypeface(AndroidUtilities.getBoldTypeface());
        balanceText.setGravity(Gravity.CENTER);
        // Extra spacing is 18 dp minus the font's own line height, so lines sit about 18 dp apart.
        balanceText.setLineSpacing(
                AndroidUtilities.dp(18)
                        - balanceText.getPaint().getFontMetricsInt(null),
                1
        );
        // Runs before any blur bitmap exists, so the first color comes from the theme fallback.
        updateTextColor();
        balanceText.setAlpha(0.0f);
        if (self) {
            balanceText.setText(
                    LocaleController.getString(
                            R.string.WalletPublicBalanceNote,
                            null
                    )
            );
        }
        else if (user != null) {
            // For another user, the caption states their gram holdings. The formatted balance is
            // parsed as a BigDecimal only to test for zero, which selects the "owns no grams"
            // wording. Spaces in the plural amount become non-breaking so the number and unit stay
            // on one line.
            String userName = UserObject.getFirstName(user, true);
            balanceText.setText(
                    FancyTextUtils.cutInFancyHalfText(
                            new BigDecimal(WalletController.formatAmount(
                                    cardInfo.balance,
                                    false
                            )).signum() == 0
                                    ? LocaleController.formatString(
                                    null,
                                    null,
                                    R.string.WalletProfileOwnsNoGrams,
                                    new Object[]{userName}
                            )
                                    : LocaleController.formatString(
                                    null,
                                    null,
                                    R.string.WalletProfileOwnsGrams,
                                    new Object[]{
                                            userName,
                                            WalletController.formatPlural(
                                                            "Grams",
                                                            StickerCardHost.formatGramsValue(cardInfo.balance).toString(),
                                                            R.string.Grams_other
                                                    )
                                                    .toString()
                                                    .replace(' ', '\u00a0')
                                    }
                            ),
                            balanceText.getPaint()
                    )
            );
        }
        // Hidden for a null user, in which case no caption text was set.
        balanceText.setVisibility(user == null ? View.GONE : View.VISIBLE);
        container.addView(
                balanceText,
                LayoutHelper.createGravityFrame(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL)
        );
    }

    /**
     * Animates progress from its current value to the target, so an interrupted animation
     * continues from where it stopped; opening takes 650 ms and anything else 380 ms.
     */
    public final void animateProgress(float value) {
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        // Opening happens only once: a repeat request for 1 after opening returns here, after any
        // running animation has already been cancelled.
        if (value == 1.0f && opened) {
            return;
        }
        if (value == 1.0f) {
            opened = true;
        }
        // Only an opening run uses the spring curve; closing follows the eased curve straight
        // back.
        expanding = value == 1.0f;
        // The card renders through a hardware layer while it is transformed every frame, and
        // dismissInternal returns it to no layer.
        card.setLayerType(
                View.LAYER_TYPE_HARDWARE,
                null
        );
        openAnimator = ValueAnimator.ofFloat(progress, value);
        openAnimator.setDuration(value == 1.0f ? 650L : 380L);
        com.applovin.impl.adview.com2_2.x(openAnimator);
        openAnimator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            applyFrame();
        });
        openAnimator.addListener(
                new ProgressAnimatorListener(
                        this,
                        value,
                        5
                )
        );
        openAnimator.start();
    }

    /**
     * Maps progress to every view's visual state by setting only absolute values, so the same
     * progress always produces the same frame.
     */
    public final void applyFrame() {
        // opacity covers the first 40% of progress: progress 0.2 gives 0.5 before easing, and it
        // stays 1 from 0.4 on.
        float opacity = Math.max(
                0.0f,
                Math.min(1.0f, progress / 0.4f)
        );
        opacity = EaseInterpolators.EASE_OUT.getInterpolation(opacity);
        // The card's own motion waits until progress 0.3 and then spans the rest, so progress 0.65
        // gives 0.5.
        float adjustedProgress = Math.max(
                0.0f,
                Math.min(1.0f, (progress - 0.3f) / 0.7f)
        );
        float progressDamped = EaseInterpolators.EASE_IN_OUT.getInterpolation(adjustedProgress);
        // card movement; springs past the target while opening
        float motion = progressDamped;
        if (expanding) {
            // Step response of an underdamped spring with natural frequency 10 and damping ratio
            // 0.75 (7.5 = 0.75·10, omega = 10·sqrt(1 − 0.75²)). It starts at 0, peaks near 1.028
            // at adjustedProgress ≈ 0.475, and reaches about 0.9993 at 1.
            float stiffness = (float) Math.sqrt(0.4375);
            float omega = 10.0f * stiffness;
            float decay = -7.5f;
            float spring = 1.0f - (
                    (float) Math.exp(decay * adjustedProgress)
                            * (
                            (float) Math.cos(omega * adjustedProgress)
                                    - (decay / omega)
                                    * (float) Math.sin(omega * adjustedProgress)
                    )
            );
            motion = spring;
        }

        StickerCardHost targetView = card;
        float cardWidth = targetView.getWidth();
        float cardHeight = targetView.getHeight();
        RectF source = startRect;
        // The start scale compares slot width with card height because the card begins rotated by
        // −90°. A 120 px slot and a 200 px card give 0.6, limited to the range 0.2..1.
        float sourceScale = Math.max(
                0.2f,
                Math.min(
                        1.0f,
                        source.width()
                                / Math.max(1.0f, cardHeight)
                )
        );
        float currentScale = AndroidUtilities.lerp(
                sourceScale,
                1.0f,
                motion
        );
        float startCenterY = source.centerY() - location[1];
        float targetScale = sourceScale * cardWidth;
        float targetHalfWidth = targetScale / 2.0f;
        float startCenterX = source.centerX() - location[0];
        float halfWidth = cardWidth / 2.0f;
        float halfHeight = cardHeight / 2.0f;
        float targetCenterX = targetView.getLeft()
                + halfWidth;
        float targetCenterY = targetView.getTop()
                + halfHeight;
        float currentCenterX = AndroidUtilities.lerp(
                startCenterX,
                targetCenterX,
                motion
        );
        // The start Y slides with opacity from half a scaled card width above the slot center to
        // half a width below it, pushing the card out of the slot. With a 100 px scaled width it
        // moves from center − 50 to center + 50, largely before the flight toward the target
        // begins.
        float currentCenterY = AndroidUtilities.lerp(
                targetScale * opacity
                        + (startCenterY - targetHalfWidth),
                targetCenterY,
                motion
        );
        // Rotation runs from −90° at motion 0 to 0° at motion 1, with an X tilt of up to 35° that
        // fades the same way. During the spring overshoot, motion exceeds 1 and the angle briefly
        // passes beyond 0.
        float motionTilt = 1.0f - motion;
        float angle = motionTilt * -90.0f;
        float cosine = (float) Math.cos(
                Math.toRadians(angle)
        );
        float sine = (float) Math.sin(
                Math.toRadians(angle)
        );
        float offsetX = startCenterX - currentCenterX;
        float offsetY = startCenterY - currentCenterY;
        // Rotates the offset from the current center back to the slot center into the card's local
        // frame and removes the scale. This gives a pivot that anchors the transform on the slot,
        // and the pivot then blends to the card center as progressDamped reaches 1.
        float pivotLocalX = (cosine * offsetX + sine * offsetY)
                / currentScale
                + halfWidth;
        float pivotLocalY = (-sine * offsetX + cosine * offsetY)
                / currentScale
                + halfHeight;
        float pivotX = AndroidUtilities.lerp(
                pivotLocalX,
                halfWidth,
                progressDamped
        );
        float pivotY = AndroidUtilities.lerp(
                pivotLocalY,
                halfHeight,
                progressDamped
        );
        // These translations place the pivot at the current center. The rotated pivot offset added
        // below compensates for View transforms being applied around the pivot.
        float translateX = currentCenterX
                - targetView.getLeft()
                - pivotX;
        float translateY = currentCenterY
                - targetView.getTop()
                - pivotY;

        targetView.setPivotX(pivotX);
        targetView.setPivotY(pivotY);
        targetView.setScaleX(currentScale);
        targetView.setScaleY(currentScale);
        targetView.setRotation(angle);
        targetView.setRotationX(motionTilt * 35.0f);
        targetView.setTranslationX(
                (
                        cosine * (pivotX - halfWidth)
                                - sine * (pivotY - halfHeight)
                ) * currentScale
                        + translateX
        );
        targetView.setTranslationY(
                (
                        cosine * (pivotY - halfHeight)
                                + sine * (pivotX - halfWidth)
                ) * currentScale
                        + translateY
        );
        // The card is fully opaque for any progress above 0 and hidden only at exactly 0.
        targetView.setAlpha(
                progress > 0.0f ? 1.0f : 0.0f
        );
        targetView.setUseGyroscope(tilt * progressDamped);

        // Shrinks from the start center's Y to 0 as the eased progress completes, and is never
        // negative.
        translation = Math.max(0.0f, startCenterY * (1.0f - progressDamped));
        // The slot's eject effect follows the fast opacity phase, so it completes by progress 0.4.
        sourceView.setEjectProgress(opacity);

        // The backdrop fades linearly with raw progress, while the other views use the delayed,
        // eased curve and appear only after progress 0.3.
        backdrop.setAlpha(progress);
        actions.setAlpha(progressDamped);
        button.setAlpha(progressDamped);
        balanceText.setAlpha(progressDamped);

        // The caption settles 8 dp downward into place, and the button rises 16 dp while scaling
        // from 0.8 to 1.
        balanceText.setTranslationY(
                -AndroidUtilities.dp(8)
                        * (1.0f - progressDamped)
        );
        button.setTranslationY(
                AndroidUtilities.dp(16)
                        * (1.0f - progressDamped)
        );
        button.setScaleX(
                AndroidUtilities.lerp(
                        0.8f,
                        1.0f,
                        progressDamped
                )
        );
        button.setScaleY(
                AndroidUtilities.lerp(
                        0.8f,
                        1.0f,
                        progressDamped
                )
        );
        container.invalidate();
    }

    public final boolean hasActions() {
        return canSend || hasUser || isSelf;
    }

    /**
     * Sets white or black caption text at 41% alpha by sampling the blurred snapshot at the
     * caption's center: luminance under 0.5 gives white. When there is no usable bitmap or the
     * container is not laid out, the theme's darkness decides.
     */
    public final void updateTextColor() {
        boolean fallbackLightText = Theme.currentTheme.isDark();
        Bitmap blurredImage = blurBitmap;
        TextView text = balanceText;
        boolean blurredResult = fallbackLightText;
        if (blurredImage != null && !blurredImage.isRecycled() && container.getWidth() > 0 && container.getHeight() > 0) {
            // Maps the caption's center from container pixels to bitmap pixels: a center at 540 in
            // a 1080 px container on a 108 px bitmap samples column 54.
            int x = (int) ((text.getLeft() + text.getRight()) / 2.0f / container.getWidth() * blurredImage.getWidth());
            x = Utilities.clamp(
                    x,
                    blurredImage.getWidth() - 1,
                    0
            );
            int y = (int) ((text.getTop() + text.getBottom()) / 2.0f / container.getHeight() * blurredImage.getHeight());
            y = Utilities.clamp(
                    y,
                    blurredImage.getHeight() - 1,
                    0
            );
            blurredResult = AndroidUtilities.luminance(blurredImage.getPixel(x, y)) < 0.5f;
        }

        text.setTextColor(
                Theme.multAlpha(
                        0.41f,
                        blurredResult ? 0xFFFFFFFF : 0xFF000000
                )
        );
    }

    @Override
    public final void dismiss() {
        // Repeated calls during or after closing do nothing.
        if (dismissed || dismissing) {
            return;
        }
        dismissing = true;
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        // The button is disabled so its action cannot fire while the card flies back.
        button.setEnabled(false);
        // The reverse animation runs only when the views are attached and the dialog is at least
        // partly open; otherwise teardown runs at once.
        if (container.isAttachedToWindow() && progress != 0.0f) {
            animateProgress(0.0f);
        } else {
            dismissInternal();
        }
    }

    /**
     * One-time teardown that restores the slot and card, closes the window, and releases the
     * actions view and the blur source.
     */
    public final void dismissInternal() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        card.setLayerType(View.LAYER_TYPE_NONE, null);
        sourceView.setEjectProgress(0.0f);
        super.dismiss();
        actions.release();
        holder.setSource(null);
        blurBitmap = null;
        // onDismissed is cleared before posting so it runs at most once, and it is skipped when
        // the host activity is gone.
        if (onDismissed != null && fragment.getParentActivity() != null) {
            Runnable callback = onDismissed;
            onDismissed = null;
            AndroidUtilities.runOnUIThread(callback);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The dialog animates itself through progress, so the window's own enter and exit
        // animations are turned off.
        window.setWindowAnimations(
                R.style.DialogNoAnimation
        );
        setContentView(
                container,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.FILL;
        // Window dimming is removed, and the backdrop view fades in instead.
        params.dimAmount = 0.0f;
        params.flags = (params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                | 0x80030100;
        window.setAttributes(params);
        // Transparent system bars let content draw under them, and the insets listener then pads
        // the content back inside.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        container.setSystemUiVisibility(0x700);
        // Bar icons are dark on a light theme and light on a dark one.
        AndroidUtilities.setLightStatusBar(container, !Theme.currentTheme.isDark());
        AndroidUtilities.setLightNavigationBar(window, !Theme.currentTheme.isDark());
    }

    @Override
    public final void show() {
        // Nothing is shown when AndroidUtilities reports that the context cannot show a dialog.
        if (!AndroidUtilities.isSafeToShow(getContext())) {
            return;
        }
        PendingTasks.schedule(new CardDialogTask(this, 6));
        super.show();
        // Insets are requested after the window is shown, so the listener sets padding from the
        // actual system bars.
        ViewCompat.requestApplyInsets(container);
    }
}
