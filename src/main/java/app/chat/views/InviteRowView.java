/*
 * Builds one row for a pending member request: a round avatar, a small badge, a title, a subtitle,
 * a notice that starts hidden, and Decline and Add buttons. Clicks on the small image, the
 * subtitle and both buttons go through ActionClickListener to callback, carrying peerId or
 * requestId. On API 31 and later, drawChild records a scaled, dimmed copy of the avatar into
 * renderer on every draw. The badge background is built from that renderer, and onLayout positions
 * it in the recording's coordinates. Colors come from theme and are reapplied by updateColors, and
 * for the Decline text by dispatchDraw when s7.b changes.
 */
package app.chat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import blur.BlurDrawableFactory;
import render.ContentProvider;
import layout.LayoutHelper;
import render.BlurRenderer;
import render.ColorSource;
import app.ui.theme.AdaptiveStyle;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.utils.m_2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.c7;
import org.telegram.ui.ActionBar.h7;
import org.telegram.ui.ActionBar.o7;
import org.telegram.ui.ActionBar.s7;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.rq;
import org.telegram.ui.Stories.recorder.com1_2;
import org.telegram.ui.s_2;

public final class InviteRowView extends FrameLayout implements c7 {

    public static final int defaultFlag = 0;

    public final TextView titleView;
    public final TextView badge;
    public final TextView subtitleView;
    public final TextView pendingView;
    public final ContentProvider backgroundDrawable;
    public final rq iconDrawable;
    public final BackupImageView acceptButton;
    public final com1_2 declineButton;
    public final BackupImageView avatar;
    public final h7 theme;
    /**
     * Last s7.b value seen by dispatchDraw; starting at the current value means the first draw
     * does not redo the Decline color already set in the constructor.
     */
    public int cachedTheme = s7.b;
    /**
     * Null below API 31; drawChild also checks for null before it records anything.
     */
    public final BlurRenderer renderer;

    /**
     * Passed to the handler by clicks on the small image and the subtitle (actions 0 and 1).
     */
    public long peerId;
    public final int mode;
    /**
     * When true, dispatchDraw draws a one-pixel line along the bottom edge, starting P(76) from
     * the left.
     */
    public boolean drawDivider;
    /**
     * Passed to the callback's g by Decline (with false) and by Add (with true).
     */
    public long requestId;

    /**
     * While null, every click on the row is a no-op; a non-null value is cast to w in
     * ActionClickListener.
     */
    public RowCallback callback;

    public InviteRowView(Context context, h7 resourcesProvider, int mode) {
        super(context);
        this.theme = resourcesProvider;
        this.mode = mode;
        BlurDrawableFactory blur;
        // Only API 31 and later get a live BlurRenderer; older devices give the factory the same
        // black ColorSource for all three inputs, so the badge background holds no avatar content.
        if (Build.VERSION.SDK_INT >= 31) {
            renderer = new BlurRenderer(null);
            // The P(7) passed here is the same value later used as the badge background's radius.
            renderer.configure(AndroidUtilities.P(7), m_2.a());
            renderer.active = true;
            blur = new BlurDrawableFactory(renderer, renderer, renderer);
        } else {
            renderer = null;
            ColorSource fill = new ColorSource();
            fill.setColor(Color.BLACK);
            blur = new BlurDrawableFactory(fill, fill, fill);
        }

        FrameLayout frameLayout = new FrameLayout(context);
        avatar = new BackupImageView(context);
        // A radius of half the side makes the 52 by 52 avatar a circle.
        avatar.setRoundRadius(AndroidUtilities.P(52) / 2);
        addView(avatar, LayoutHelper.createFrame(52, 52, Gravity.TOP | Gravity.LEFT, 11, 9, 0, 0));
        iconDrawable = new rq(R.drawable.mini_user_channels_10, 0);
        iconDrawable.h = AndroidUtilities.P(2);
        badge = new TextView(context);
        badge.setTypeface(AndroidUtilities.r());
        badge.setVisibility(GONE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(AndroidUtilities.P(1), 0, AndroidUtilities.P(5), 0);
        frameLayout.addView(badge, LayoutHelper.createFrameWithGravity(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.BOTTOM));
        addView(frameLayout, LayoutHelper.createFrameInset(52, 48, 11, 48, 0, 0, 14.33f));


        ContentProvider drawDrawable;
        // The badge background is drawn from the blur factory's sources; it is kept in
        // backgroundDrawable so onLayout can position it.
        drawDrawable = blur.create(badge, null, false);
        AdaptiveStyle builder = new AdaptiveStyle(theme);
        builder.modifier = new com.pgl.ssdk.aux_2(8);
        builder.setBackgroundColors(0x60FFFFFF, 0x50FFFFFF);
        builder.setStrokeColors(0x24000000, 0x24000000);
        builder.setTextColors(0, 0);
        builder.offsetX = 0;
        builder.offsetY = 0;
        builder.strokeWidth = AndroidUtilities.R(0.43f);
        builder.secondaryStrokeWidth = AndroidUtilities.R(0.43f);
        drawDrawable.setStyle(builder);
        drawDrawable.setRadius(AndroidUtilities.P(7));
        backgroundDrawable = drawDrawable;
        badge.setBackground(drawDrawable);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setClipChildren(false);
        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.r());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        linearLayout.addView(titleView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 1.33f));


        acceptButton = new BackupImageView(context);
        acceptButton.setRoundRadius(AndroidUtilities.P(8));
        // Action 0 forwards peerId, exactly like the subtitle's action 1.
        acceptButton.setOnClickListener(new ActionClickListener(this, 0));
        // Left 75 matches the text column's left margin below, so the image lines up with the
        // text.
        addView(acceptButton, LayoutHelper.createFrame(16, 16, Gravity.TOP | Gravity.LEFT, 75, 35, 0, 0));


        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setOnClickListener(new ActionClickListener(this, 1));


        // Adds the subtitle to the layout and creates the pending label
        pendingView = s_2.j(linearLayout, subtitleView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 0, 1.33f), context);

        pendingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        pendingView.setBackground(Theme.l0(AndroidUtilities.P(12), Theme.Q1(0.14f, Theme.J0(Theme.L7, theme))));
        // s7.k receives the pending label's background with s7.K(0.14f, Theme.L7), the same key
        // and 0.14f factor used to build that background.
        s7.k(pendingView, pendingView.getBackground(), s7.K(0.14f, Theme.L7), null, theme);
        pendingView.setPadding(AndroidUtilities.P(4), AndroidUtilities.P(1), AndroidUtilities.P(8), AndroidUtilities.P(1.66f));
        pendingView.setSingleLine(true);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("* ");
        // The span runs from 0 to 1, covering only the '*' placeholder; the following space
        // separates it from the localized text.
        stringBuilder.setSpan(new rq(R.drawable.mini_ephemeral_hidden_14, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(LocaleController.N0(R.string.CommunityPendingRequestOnlyVisibleToMembers, null));
        pendingView.setText(stringBuilder);
        // Starts GONE, so it takes no room in the column until made visible.
        pendingView.setVisibility(View.GONE);
        linearLayout.addView(pendingView, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 7, 0, 1.33f));

        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setClipChildren(false);

        declineButton = new com1_2(context, true, theme);
        declineButton.setUseWrapContent(true);
        declineButton.setPadding(AndroidUtilities.P(15), 0, AndroidUtilities.P(15), 0);
        declineButton.setRound();
        declineButton.setNeutral();
        declineButton.setColor(Theme.Q1(0.14f, Theme.J0(Theme.H7, theme)));
        declineButton.setTextColor(Theme.K0(null, Theme.O7, false));
        // The pressed-color setup runs only when the button already has a background; the same
        // drawable is set back before s7.k receives it.
        if (declineButton.getBackground() != null) {
            Drawable background = declineButton.getBackground();
            o7 pressedColor = s7.K(0.14f, Theme.H7);
            declineButton.setBackground(background);
            s7.k(declineButton, background, pressedColor, null, theme);
        }
        declineButton.setText(LocaleController.N0(R.string.Decline, null), false);
        declineButton.setOnClickListener(new ActionClickListener(this, 2));
        // Decline keeps 4 on its right and Add keeps 4 on its left, giving 8 between them; both
        // have weight 0, so they wrap their text.
        buttonsLayout.addView(declineButton, LayoutHelper.createLinearWeighted(ViewGroup.LayoutParams.WRAP_CONTENT, 30, Gravity.CENTER_VERTICAL, 0, 0, 4, 0, 0f));

        com1_2 addButton = new com1_2(context, true, theme);
        addButton.setUseWrapContent(true);
        addButton.setPadding(AndroidUtilities.P(15), 0, AndroidUtilities.P(15), 0);
        addButton.setRound();
        addButton.setText(LocaleController.N0(R.string.Add, null), false);
        // Action 3 reaches ActionClickListener's default branch and calls g with requestId and
        // true, while Decline's action 2 passes false.
        addButton.setOnClickListener(new ActionClickListener(this, 3));
        buttonsLayout.addView(addButton, LayoutHelper.createLinearWeighted(ViewGroup.LayoutParams.WRAP_CONTENT, 30, Gravity.CENTER_VERTICAL, 4, 0, 0, 0, 0f));
        linearLayout.addView(buttonsLayout, LayoutHelper.createLinearWithGravity(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY, 0, 10, 0, 0));
        // The column starts 75 from the left, past the avatar's 11 margin plus its 52 width, and
        // leaves 13 at the bottom.
        addView(linearLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP, 75, 0, 0, 13));
        // Applies the first text colors; it must come after all three text views exist.
        updateColors();
    }

    @Override
    public final void addColorKeys(HashSet<Integer> colorKeys) {
        // Only O7 is reported, the key whose color dispatchDraw reapplies to the Decline text.
        colorKeys.add(Theme.O7);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Checked on every draw; when s7.b differs from the cached value, the Decline text color
        // is read again and the new value is cached, so the work runs once per change.
        int currentTheme = s7.b;
        if (cachedTheme != currentTheme) {
            cachedTheme = currentTheme;
            try {
                if (declineButton != null) {
                    declineButton.setTextColor(Theme.K0(null, Theme.O7, false));
                }
            } catch (Exception e) {
                // A failure while recoloring is logged and drawing goes on.
                FileLog.e(e);
            }
        }
        if (drawDivider) {
            canvas.drawLine(AndroidUtilities.P(76), getHeight() - 1, getMeasuredWidth(), getHeight() - 1, Theme.z0);
        }
        // Children draw after the divider, so they cover it wherever they overlap.
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Recording happens only for the avatar child, and only when a renderer exists on API 31
        // and later.
        if (Build.VERSION.SDK_INT >= 31) {
            if (renderer != null) {
                if (child == avatar) {
                    // Records a slightly enlarged, dimmed copy of the avatar for the blurred badge background
                    final View view = avatar;
                    final int padding = AndroidUtilities.P(9);
                    final int baseX = view.getLeft() - padding;
                    final int baseY = view.getTop() - padding;
                    // The recorded square is the avatar plus P(9) on each side: with P(9)=p and
                    // P(52)=a, size is a + 2p, and the translate below moves the padded top-left
                    // corner (avatar left minus p, top minus p) to (0,0).
                    final int size = AndroidUtilities.P(52) + padding * 2;
                    Canvas blurredCanvas = renderer.beginRecording(
                            size,
                            size
                    );
                    blurredCanvas.translate(-baseX, -baseY);
                    blurredCanvas.drawColor(
                            Theme.J0(Theme.l7, theme)
                    );
                    blurredCanvas.save();
                    // Enlarges the avatar by 1.125 around (size/2, size/2) of the translated
                    // canvas; restore undoes this before the dim layer.
                    blurredCanvas.scale(
                            1.125f,
                            1.125f,
                            size / 2f,
                            size / 2f
                    );
                    // super.drawChild draws the avatar into the recording with its usual
                    // transform; the visible draw still happens at the return below.
                    super.drawChild(blurredCanvas, child, drawingTime);
                    blurredCanvas.restore();
                    // Drawn after restore, so the dim overlay covers the whole recording at its
                    // normal scale.
                    blurredCanvas.drawColor(0x20000000);
                    renderer.endRecording();
                }
            }
        }
        // Every child, the avatar included, is still drawn normally on the real canvas.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // badge.getLeft() is relative to its own frame; the added P(9) equals the padding
        // drawChild subtracts from the avatar's left when it opens the recording.
        int badgeLeft = AndroidUtilities.P(9) + badge.getLeft();
        // A fixed top offset of P(48), not read from the laid-out views.
        int badgeTop = AndroidUtilities.P(48);
        backgroundDrawable.setPosition(badgeLeft, badgeTop);
    }

    @Override
    public final void updateColors() {
        // The title uses O7, and the subtitle and pending label share H7; the Decline text color
        // is handled in dispatchDraw.
        titleView.setTextColor(Theme.J0(Theme.O7, theme));
        subtitleView.setTextColor(Theme.J0(Theme.H7, theme));
        pendingView.setTextColor(Theme.J0(Theme.H7, theme));
    }
}
