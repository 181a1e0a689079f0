/*
 * A fixed-height row that shows an avatar and a title and subtitle, with an "AD" label stacked
 * above a boost button on the trailing side. Every placement mirrors for right-to-left locales.
 * The views and the `boost` field are public, so a binder fills them in.
 * `setOnBoostButtonClickListener` wires the button through ActionClickListener kind 0, which hands
 * the boost payload to the callback only while `boost` is non-null.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gl.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.GraphSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResultCallback;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

public final class BoostAdView extends RelativeLayout {

    public final AvatarDrawable avatar;
    public final BackupImageView avatarView;
    public final TextView adLabel;
    public final TextView boostButton;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Null until a binder sets it. While it is null, button clicks report nothing.
     */
    public CommandProgram boost;

    public BoostAdView(Context context) {
        super(context);

        final boolean rtl = LocaleController.isRTL;

        final FrameLayout buttonWrap = new FrameLayout(getContext());
        // The id lets the text column be placed against this wrap with RIGHT_OF or LEFT_OF.
        buttonWrap.setId(R.id.button);
        // The rtl ternaries swap the two horizontal values, so the wrap's spacing mirrors in
        // right-to-left layouts.
        final RelativeLayout.LayoutParams buttonWrapParams = LayoutHelper.createRelative(
                -2,
                -1,
                rtl ? 15 : 0,
                2,
                rtl ? 0 : 15,
                3,
                15
        );
        // The wrap sits at the right edge in left-to-right layouts and at the left edge in
        // right-to-left ones.
        buttonWrapParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(buttonWrap, buttonWrapParams);

        /*
         * Ad
         */
        adLabel = new TextView(getContext());
        adLabel.setText("AD");
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setTextColor(Theme.getColor(null, Theme.colorButtonText, false));
        adLabel.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
        adLabel.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(4), Theme.getColor(null, Theme.colorAdLabelBackground, false)));
        // The label is pinned to the top center and the button to the bottom center of the same
        // frame, so they stack.
        buttonWrap.addView(adLabel, LayoutHelper.createFrame(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        /*
         * Boost button
         */
        boostButton = new TextView(getContext());
        boostButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        boostButton.setGravity(Gravity.CENTER);
        boostButton.setText(LocaleController.getString(R.string.BoostBtn, null));
        boostButton.setTextColor(Theme.getColor(null, Theme.colorButtonText, false));
        final int buttonRadius = AndroidUtilities.dp(12);
        final int buttonBgColor = Theme.getColor(null, Theme.colorButton, false);
        // The pressed and ripple states share one colour, blended from the button colour. The idle
        // background uses the plain button colour.
        final int buttonRippleBgColor = Theme.blendColors(Theme.getColor(null, Theme.colorButton, false), Theme.multAlpha(0.25F, -1));
        boostButton.setBackground(Theme.createRoundRectSelector(
                buttonRadius,
                buttonRadius,
                buttonRadius,
                buttonRadius,
                buttonBgColor,
                buttonRippleBgColor,
                buttonRippleBgColor)
        );
        boostButton.setPadding(AndroidUtilities.dp(15), 0, AndroidUtilities.dp(15), 0);
        buttonWrap.addView(boostButton, LayoutHelper.createFrame(-2, 25, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        /*
         * Avatar
         */
        avatar = new AvatarDrawable();

        avatarView = new BackupImageView(getContext());
        // The avatar's offset includes `GraphSettings.paddingOffset`, and so does the text
        // column's, so both shift together.
        final RelativeLayout.LayoutParams avatarParams = LayoutHelper.createRelative(
                32,
                32,
                !rtl ? 11 + GraphSettings.paddingOffset : 0,
                0,
                rtl ? 11 + GraphSettings.paddingOffset : 0,
                0,
                15
        );
        // The avatar sits at the leading edge: left in left-to-right layouts, right in
        // right-to-left ones.
        avatarParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        addView(avatarView, avatarParams);
        avatarView.setRoundRadius(AndroidUtilities.dp(GraphSettings.avatarCornerRadius));
        avatar.setRoundRadius(AndroidUtilities.dp(GraphSettings.avatarCornerRadius));

        final LinearLayout textWrap = new LinearLayout(getContext());
        textWrap.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams textWrapParams = LayoutHelper.createRelative(
                -1,
                -2,
                rtl ? 5 : (67 + GraphSettings.paddingOffset),
                0,
                rtl ? (67 + GraphSettings.paddingOffset) : 5,
                0,
                15
        );
        // The text column ends at the button wrap's inner edge, so long titles stop before the
        // label and button instead of running under them.
        textWrapParams.addRule(rtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.button);
        addView(textWrap, textWrapParams);

        titleView = new TextView(getContext());
        // Single-line text keeps each label within the row's fixed height.
        titleView.setSingleLine();
        titleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        titleView.setTextColor(Theme.getColor(null, Theme.colorTitleText, false));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(AndroidUtilities.getTypeface());
        textWrap.addView(titleView, LayoutHelper.createLinear(-1, -2));

        subtitleView = new TextView(getContext());
        subtitleView.setSingleLine();
        subtitleView.setTextColor(Theme.getColor(null, Theme.colorSubtitleText, false));
        subtitleView.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        textWrap.addView(subtitleView, LayoutHelper.createLinear(-1, -2));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Typefaces are applied again on every attach, so a view built earlier picks up the
        // current typeface.
        titleView.setTypeface(AndroidUtilities.getTypeface());
        subtitleView.setTypeface(AndroidUtilities.getTypeface());
        boostButton.setTypeface(AndroidUtilities.getTypeface());
        adLabel.setTypeface(AndroidUtilities.getTypeface());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly dp(51), the 32 dp avatar plus 19, whatever the parent
        // asks for. The width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(32 + 19), MeasureSpec.EXACTLY));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Moving the background hotspot on down and move events starts the ripple under the
        // finger.
        if (getBackground() != null && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE)) {
            getBackground().setHotspot(ev.getX(), ev.getY());
        }
        if (boostButton.getVisibility() == VISIBLE) {
            boostButton.getHitRect(hitRect);
            // A touch inside the visible boost button returns true here, so the row's own click
            // handling is skipped for it.
            if (AndroidUtilities.isTouchInside(this, (int) ev.getX(), (int) ev.getY(), boostButton)) {
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * A single rect, filled again on each touch while the button is visible.
     */
    public final Rect hitRect = new Rect();

    /**
     * Each call replaces the button's listener.
     */
    public void setOnBoostButtonClickListener(final ResultCallback callback) {
        boostButton.setOnClickListener(new ActionClickListener(this, callback, 0));
    }
}
