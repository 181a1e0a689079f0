/*
 * A FrameLayout that becomes one of several unrelated views, picked by the constructor used. Each
 * constructor sets mode and fills three Object slots with that mode's helpers, and the overridden
 * measure, draw, child-draw and touch methods switch on mode and cast those slots back. Modes 0, 4
 * and 5 build child views in their constructors and otherwise keep default FrameLayout behaviour.
 * Modes 1, 2, 3, 6, 7, 8 and 9 add custom drawing. Mode 1 ties a FactorState animation,
 * updateTextWidth, onDraw and dispatchTouchEvent together through a RectF that onDraw writes and
 * touch handling reads. Mode 6 relies on onMeasure building a clip path before draw uses it.
 */
package app.chat.views;

import widgets.LinearLayoutFactory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import search.SearchEditText;

import style.GlassStyles;

import org.telegram.messenger.R;
import org.telegram.messenger.TextViewHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.SelectableCell;
import org.telegram.ui.Components.AnimatedFloat;
import org.telegram.ui.Components.AvatarsImageView;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CloseProgressDrawable2;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.Paint.Views.TextEntityView;
import org.telegram.ui.Components.Paint.Views.EntityContainerView;
import org.telegram.ui.Components.ThemedEditText;
import org.telegram.ui.Components.d1_2;
import org.telegram.ui.Components.SearchTextWatcher;
import org.telegram.ui.Components.SearchSheet;
import org.telegram.ui.Components.r_2;
import org.telegram.ui.Components.StackedAvatarsView;
import org.telegram.ui.Components.AvatarsPanel;
import org.telegram.ui.Stories.recorder.SegmentsInfo;
import org.telegram.ui.GlassFragment;

import layout.LayoutHelper;
import factor.FactorObserver;
import factor.FactorState;
import glass.GlassDrawable;
import preview.PreviewStack;

/**
 * Frame layout whose layout and drawing depend on the constructor used; {@link #mode} selects the behaviour.
 */
public final class MultiModeView extends FrameLayout implements FactorObserver
{
    /**
     * Fixed at construction. Every switch below depends on it, and each slot must hold the type
     * that this mode's constructor stored, or the casts throw ClassCastException.
     */
    public final int mode;
    /**
     * Per mode: 0 avatar image view, 1 glass drawable, 2 and 9 paint, 3 and 8 rect, 4 clear
     * button, 5 stacked avatars view, 6 clip path, 7 animated x offset.
     */
    public final Object primary;
    /**
     * Per mode: 0 name text view, 1 width animation state, 2 and 9 resources provider, 3 badge
     * fill paint, 4 search field, 5 label text view, 6 bounds rect, 7 animated y offset, 8 segment
     * paint.
     */
    public final Object secondary;
    /**
     * Per mode: 0 status text view, 1 hit rect for the glass pill, 2 selectable cell, 3 text
     * paint, 4 search sheet, 5 avatars panel, 6 and 7 entity container, 8 segments info, 9 preview
     * stack.
     */
    public final Object tertiary;

    /**
     * Mode 0 builds a 46dp avatar with a 23dp radius, which makes it a circle. A name line sits at
     * 7dp and a status line at 30.33dp from the top, both 80dp from the left so they clear the
     * avatar.
     */
    public MultiModeView(final Context context, final boolean withBadge, final ResourcesProvider resourceProvider) {
        super(context);
        this.mode = 0;
        this.primary = new BackupImageView(context);
        ((BackupImageView)this.primary).setRoundRadius(AndroidUtilities.dp(23.0f));
        this.addView((View)this.primary, LayoutHelper.createFrame(46, 46.0f, 19, 21.0f, 6.0f, 0.0f, 6.0f));
        if (withBadge) {
            // The optional pill is anchored bottom-left at 48.66dp, so it overlaps the avatar's
            // lower right edge.
            this.addView((View)new PillView(context, resourceProvider), LayoutHelper.createFrameWithFloatSize(22.66f, 22.66f, 83, 48.66f, 0.0f, 0.0f, 3.6599998f));
        }
        this.secondary = new TextView(context);
        TextViewHelper.setTextSize((TextView)this.secondary, 1, 16.0f);
        ThemeDescription.setTextColor((TextView)this.secondary, Theme.key_nameText, resourceProvider);
        ((TextView)this.secondary).setSingleLine(true);
        ((TextView)this.secondary).setEllipsize(TextUtils.TruncateAt.END);
        this.addView((View)this.secondary, LayoutHelper.createFrame(-1, -2.0f, 51, 80.0f, 7.0f, 0.0f, 0.0f));
        this.tertiary = new TextView(context);
        ((TextView)this.tertiary).setTextSize(1, 14.0f);
        ThemeDescription.setTextColor((TextView)this.tertiary, Theme.key_secondaryText, resourceProvider);
        ((TextView)this.tertiary).setSingleLine(true);
        ((TextView)this.tertiary).setEllipsize(TextUtils.TruncateAt.END);
        this.addView((View)this.tertiary, LayoutHelper.createFrame(-1, -2.0f, 51, 80.0f, 30.33f, 0.0f, 0.0f));
    }
    
    public MultiModeView(final Context context, final Paint paint, final TextPaint tertiary) {
        super(context);
        this.mode = 3;
        // Without this, FrameLayout skips onDraw, and mode 3 draws its badge only in onDraw.
        this.setWillNotDraw(false);
        this.secondary = paint;
        this.tertiary = tertiary;
        this.primary = new RectF();
    }
    
    /**
     * Mode 1 draws a glass pill whose width follows the text width set through updateTextWidth.
     */
    public MultiModeView(final GlassFragment fragment, final Context context) {
        super(context);
        this.mode = 1;
        // Passes this view as observer, so each animation step arrives in onFactorChanged.
        this.secondary = new FactorState(0, (FactorObserver)this, EaseInterpolators.DEFAULT, 350L, 0.0f);
        this.tertiary = new RectF();
        this.setWillNotDraw(false);
        final GlassDrawable glassDrawable = fragment.getBaseSimpleGlass().factory.create((View)this, null, false);
        glassDrawable.applyStyle(GlassStyles.resolve(GlassFragment.getGlassStyle(fragment)));
        // This 6dp inset matches the 6dp that onDraw adds around the pill rect when setting the
        // drawable's bounds.
        glassDrawable.setInset(AndroidUtilities.dp(6.0f));
        glassDrawable.setCornerRadius(AndroidUtilities.dp(19.0f));
        this.primary = glassDrawable;
    }

    /**
     * Mode 2 only adds a selection ring, drawn in dispatchDraw whenever the cell is selected.
     */
    public MultiModeView(final SelectableCell tertiary, final Context context, final ResourcesProvider resourceProvider) {
        super(context);
        this.mode = 2;
        this.tertiary = tertiary;
        this.secondary = resourceProvider;
        final Paint primary = new Paint(1);
        this.primary = primary;
    }

    /**
     * Mode 9 draws a rounded backdrop behind each child once the preview stack holds more than one
     * item.
     */
    public MultiModeView(final PreviewStack tertiary, final Context context, final ResourcesProvider resourceProvider) {
        super(context);
        this.mode = 9;
        this.tertiary = tertiary;
        this.secondary = resourceProvider;
        this.primary = new Paint(1);
    }

    /**
     * The mode comes from the caller. Mode 7 gets two animated offsets for drawChild. Any other
     * value gets a path and rect, which onMeasure and draw use only when the mode is 6.
     */
    public MultiModeView(final EntityContainerView tertiary, final Context context, int mode) {
        super(context);
        this.mode = mode;
        switch (mode) {
            case 7: {
                this.tertiary = tertiary;
                // Both animations run over 350 ms with the default easing and ease the text view's
                // drawn x and y toward its actual position.
                this.primary = new AnimatedFloat((View)this, 0L, 350L, EaseInterpolators.DEFAULT);
                this.secondary = new AnimatedFloat((View)this, 0L, 350L, EaseInterpolators.DEFAULT);
                break;
            }
            default: {
                this.tertiary = tertiary;
                this.primary = new Path();
                this.secondary = new RectF();
            }
        }
    }
    
    /**
     * Mode 4 builds a search bar: a 36dp rounded background, a search icon at the left, a clear
     * button at the right, and an edit field between them.
     */
    public MultiModeView(final SearchSheet tertiary, final Context context) {
        super(context);
        this.mode = 4;
        this.tertiary = tertiary;
        final View background = new View(context);
        background.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(18.0f), Theme.getThemeColor(null, Theme.key_searchBackground, false)));
        this.addView(background, LayoutHelper.createFrame(-1, 36.0f, 51, 14.0f, 11.0f, 14.0f, 0.0f));
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.smiles_inputsearch);
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getThemeColor(null, Theme.key_searchIcon, false), PorterDuff.Mode.MULTIPLY));
        this.addView((View)imageView, LayoutHelper.createFrame(36, 36.0f, 51, 16.0f, 11.0f, 0.0f, 0.0f));
        this.primary = new ImageView(context);
        ((ImageView)this.primary).setScaleType(ImageView.ScaleType.CENTER);
        final CloseProgressDrawable2 clearDrawable = new CloseProgressDrawable2();
        ((ImageView)this.primary).setImageDrawable(clearDrawable);
        clearDrawable.setSide(AndroidUtilities.dp(7.0f));
        ((View)this.primary).setScaleX(0.1f);
        ((View)this.primary).setScaleY(0.1f);
        ((View)this.primary).setAlpha(0.0f);
        ((ImageView)this.primary).setColorFilter(new PorterDuffColorFilter(Theme.getThemeColor(null, Theme.key_searchIcon, false), PorterDuff.Mode.MULTIPLY));
        this.addView((View)this.primary, LayoutHelper.createFrame(36, 36.0f, 53, 14.0f, 11.0f, 14.0f, 0.0f));
        ((View)this.primary).setOnClickListener(new r_2(this, 7));
        ((EditTextBoldCursor)(this.secondary = new SearchEditText(3, context, this))).setTextSize(1, 16.0f);
        ((TextView)this.secondary).setHintTextColor(Theme.getThemeColor(null, Theme.key_searchHint, false));
        ((ThemedEditText)this.secondary).setTextColor(Theme.getThemeColor(null, Theme.key_searchText, false));
        ((View)this.secondary).setBackground(null);
        ((View)this.secondary).setPadding(0, 0, 0, 0);
        ((TextView)this.secondary).setMaxLines(1);
        ((TextView)this.secondary).setLines(1);
        ((TextView)this.secondary).setSingleLine(true);
        ((TextView)this.secondary).setImeOptions(268435459);
        ((TextView)this.secondary).setHint(LocaleController.getString(R.string.Search, null));
        ((EditTextBoldCursor)this.secondary).setCursorColor(Theme.getThemeColor(null, Theme.key_searchCursor, false));
        ((EditTextBoldCursor)this.secondary).setCursorSize(AndroidUtilities.dp(20.0f));
        ((EditTextBoldCursor)this.secondary).setCursorWidth(1.5f);
        // The field's 54dp left and 46dp right margins keep it between the search icon and the
        // clear button.
        this.addView((View)this.secondary, LayoutHelper.createFrame(-1, 40.0f, 51, 54.0f, 9.0f, 46.0f, 0.0f));
        ((EditTextBoldCursor)this.secondary).addTextChangedListener(new SearchTextWatcher(this));
        ((TextView)this.secondary).setOnEditorActionListener(new d1_2(this, 1));
        // light navigation bar when the sheet background is bright
        AndroidUtilities.setLightNavigationBar(tertiary.container, AndroidUtilities.computeBrightness(tertiary.getThemedColor(Theme.key_sheetBackground)) > 0.721f);
    }
    
    /**
     * Mode 5 lays the stacked avatars and a bold label side by side in a layout centred
     * horizontally.
     */
    public MultiModeView(final AvatarsPanel tertiary, final Context context) {
        super(context);
        this.mode = 5;
        this.tertiary = tertiary;
        this.primary = new StackedAvatarsView(this, context);
        final ViewGroup linearLayout = LinearLayoutFactory.create(0, context);
        this.addView((View)linearLayout, LayoutHelper.createFrameWithGravity(-2, -1, 1));
        ((TextView)(this.secondary = new TextView(context))).setTextSize(1, 14.0f);
        ((TextView)this.secondary).setTypeface(AndroidUtilities.getBoldTypeface());
        linearLayout.addView((View)this.primary, LayoutHelper.createLinear(-2, -1));
        linearLayout.addView((View)this.secondary, LayoutHelper.createLinearWithGravity(-2, -2, 16));
        // Adds 8dp above and below the row's content.
        this.setPadding(0, AndroidUtilities.dp(8.0f), 0, AndroidUtilities.dp(8.0f));
        ((AvatarsImageView)this.primary).commitTransition(false);
    }

    /**
     * Mode 8 draws a row of progress-style segment bars over its children.
     */
    public MultiModeView(final SegmentsInfo tertiary, final Context context) {
        super(context);
        this.mode = 8;
        this.tertiary = tertiary;
        this.primary = new RectF();
        this.secondary = new Paint(1);
    }
    
    @Override
    public void dispatchDraw(final Canvas canvas) {
        switch (this.mode) {
            case 2: {
                final Paint primary = (Paint)this.primary;
                // The ring has a 16dp radius around the view centre. It is drawn before the
                // children, so they paint over it.
                if (((SelectableCell)this.tertiary).selected) {
                    primary.setStyle(Paint.Style.STROKE);
                    primary.setStrokeWidth(AndroidUtilities.dp(1.33f));
                    primary.setColor(Theme.getColor(Theme.key_selectionStroke, (ResourcesProvider)this.secondary));
                    canvas.drawCircle(super.getWidth() / 2.0f, super.getHeight() / 2.0f, AndroidUtilities.dp(16.0f), primary);
                }
                super.dispatchDraw(canvas);
                return;
            }
            case 8: {
                final RectF rectF = (RectF)this.primary;
                // Children are drawn first so the segment bars end up on top of them.
                super.dispatchDraw(canvas);
                final Paint paint = (Paint)this.secondary;
                paint.setColor(-1);
                // The width left after 5dp side margins and 2dp gaps between segments is split
                // evenly. For example, at 1x density with width 300 and 3 segments, the width is
                // (300 - 10 - 4) / 3 ≈ 95.33. With a count of 0 the loop below draws nothing.
                final float segmentWidth = (super.getWidth() - AndroidUtilities.dpFloat(5.0f) * 2.0f - AndroidUtilities.dpFloat((((SegmentsInfo)this.tertiary).segmentCount - 1) * 2)) / ((SegmentsInfo)this.tertiary).segmentCount;
                float x = AndroidUtilities.dpFloat(5.0f);
                for (int i = 0; i < ((SegmentsInfo)this.tertiary).segmentCount; ++i) {
                    // Each bar is a 2dp-high strip from 8dp to 10dp down.
                    rectF.set(x, (float)AndroidUtilities.dpFloat(8.0f), x + segmentWidth, (float)AndroidUtilities.dpFloat(10.0f));
                    int alpha;
                    if (i < ((SegmentsInfo)this.tertiary).segmentCount - 1) {
                        alpha = 255;
                    }
                    else {
                        // Only the last segment is drawn at alpha 133; all earlier ones are fully
                        // opaque.
                        alpha = 133;
                    }
                    paint.setAlpha(alpha);
                    canvas.drawRoundRect(rectF, (float)AndroidUtilities.dpFloat(1.0f), (float)AndroidUtilities.dpFloat(1.0f), paint);
                    // Steps past the bar and its 2dp gap, so at 1x density the second bar starts
                    // at 5 + 95.33 + 2 = 102.33.
                    x += AndroidUtilities.dpFloat(2.0f) + segmentWidth;
                }
                return;
            }
            default: {
                super.dispatchDraw(canvas);
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        switch (this.mode) {
            default: {
                return super.dispatchTouchEvent(motionEvent);
            }
            case 1: {
                // A down event (action 0) outside the pill rect is rejected by returning false,
                // and other actions pass through. The rect is written only in onDraw, so before
                // the first draw it is empty and every down is rejected.
                return (motionEvent.getAction() != 0 || ((RectF)this.tertiary).contains(motionEvent.getX(), motionEvent.getY())) && super.dispatchTouchEvent(motionEvent);
            }
        }
    }
    
    @Override
    public void draw(final Canvas canvas) {
        switch (this.mode) {
            default: {
                super.draw(canvas);
                return;
            }
            // Clips everything, background included, to the rounded path that onMeasure builds, so
            // mode 6 must be measured before it draws.
            case 6: {
                canvas.save();
                canvas.clipPath((Path)this.primary);
                super.draw(canvas);
                canvas.restore();
                return;
            }
        }
    }
    
    @Override
    public boolean drawChild(final Canvas canvas, final View view, final long drawingTime) {
        switch (this.mode) {
            default: {
                return super.drawChild(canvas, view, drawingTime);
            }
            case 9: {
                final Paint primary = (Paint)this.primary;
                // With a single item no backdrop is drawn. Otherwise the child's bounds are grown
                // by 1.66dp on each side and filled with a 13dp corner radius behind the child.
                if (((PreviewStack)this.tertiary).count > 1) {
                    primary.setColor(Theme.getColor(Theme.key_stackBackground, (ResourcesProvider)this.secondary));
                    // This shared scratch rect can be overwritten elsewhere, so it is filled and
                    // used within this call only.
                    final RectF rect = AndroidUtilities.tempRect;
                    rect.set(view.getX(), view.getY(), view.getX() + (float)view.getWidth(), view.getY() + (float)view.getHeight());
                    rect.inset((float)(-AndroidUtilities.dp(1.66f)), (float)(-AndroidUtilities.dp(1.66f)));
                    canvas.drawRoundRect(rect, (float)AndroidUtilities.dp(13.0f), (float)AndroidUtilities.dp(13.0f), primary);
                }
                return super.drawChild(canvas, view, drawingTime);
            }
            case 7: {
                final TextEntityView f = ((EntityContainerView)this.tertiary).textView;
                // Only the container's text view is drawn by hand, through drawTo, at the animated
                // offset; returning true skips its normal drawing. Other children draw as usual.
                if (view == f) {
                    canvas.save();
                    canvas.translate(((AnimatedFloat)this.primary).set(view.getX()), ((AnimatedFloat)this.secondary).set(view.getY()));
                    f.drawTo(canvas);
                    canvas.restore();
                    return true;
                }
                return super.drawChild(canvas, view, drawingTime);
            }
        }
    }
    
    @Override
    public void onDraw(final Canvas canvas) {
        switch (this.mode) {
            default: {
                super.onDraw(canvas);
                return;
            }
            // Draws a pill badge holding the text "500" at the top right. The x shift puts the
            // text's right end 8dp from the view's right edge.
            case 3: {
                super.onDraw(canvas);
                final Paint paint = (Paint)this.secondary;
                paint.setColor(Theme.getThemeColor(null, Theme.key_badgeBackground, false));
                canvas.save();
                canvas.translate(this.getMeasuredWidth() - ((TextPaint)this.tertiary).measureText("500") - AndroidUtilities.dp(8.0f), (float)AndroidUtilities.dpFloat(7.0f));
                final RectF rectF = (RectF)this.primary;
                rectF.set(0.0f, 0.0f, ((TextPaint)this.tertiary).measureText("500"), ((TextPaint)this.tertiary).getTextSize());
                // The rect is padded 6dp sideways and 3dp vertically. With a radius of half the
                // text size plus 3dp, the ends are fully round: text size 30 at 1x gives height 36
                // and radius 18.
                rectF.inset((float)(-AndroidUtilities.dp(6.0f)), (float)(-AndroidUtilities.dp(3.0f)));
                final float radius = ((TextPaint)this.tertiary).getTextSize() / 2.0f + AndroidUtilities.dp(3.0f);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                // The baseline sits 2dp above the bottom of the text-size box, inside the pill.
                canvas.drawText("500", 0.0f, ((TextPaint)this.tertiary).getTextSize() - AndroidUtilities.dpFloat(2.0f), (Paint)this.tertiary);
                canvas.restore();
                return;
            }
            case 1: {
                // The animated width is capped at the view width minus 24dp. For example, a
                // 400-wide view with a width value of 132 gives a pill from 134 to 266, 38dp high
                // and centred vertically.
                final float width = Math.min(((FactorState)this.secondary).value, (float)(this.getWidth() - AndroidUtilities.dp(24.0f)));
                final float centerX = this.getWidth() / 2.0f;
                final float centerY = this.getHeight() / 2.0f;
                final RectF rectF2 = (RectF)this.tertiary;
                final float halfWidth = width / 2.0f;
                // The rect stored here is also the hit area that dispatchTouchEvent checks on down
                // events.
                rectF2.set(centerX - halfWidth, centerY - AndroidUtilities.dp(38.0f) / 2.0f, centerX + halfWidth, centerY + AndroidUtilities.dp(38.0f) / 2.0f);
                final int inset = AndroidUtilities.dp(6.0f);
                ((GlassDrawable)this.primary).setBounds((int)rectF2.left - inset, (int)rectF2.top - inset, (int)rectF2.right + inset, (int)rectF2.bottom + inset);
                ((GlassDrawable)this.primary).draw(canvas);
                return;
            }
        }
    }
    
    @Override
    public void onFactorChangeFinished(final int id, final float value, final FactorState factorState) {
    }
    
    @Override
    public void onFactorChanged(final int id, final float value, final float fraction, final FactorState factorState) {
        // Redraws on each animation step so onDraw picks up the new width value.
        this.invalidate();
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        switch (this.mode) {
            default: {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The path is rewound on each measure so the rounded rectangles don't pile up across
            // layouts, and it always matches the measured size with a 10dp radius.
            case 6: {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                final Path path = (Path)this.primary;
                path.rewind();
                final RectF rectF = (RectF)this.secondary;
                rectF.set(0.0f, 0.0f, (float)this.getMeasuredWidth(), (float)this.getMeasuredHeight());
                path.addRoundRect(rectF, (float)AndroidUtilities.dp(10.0f), (float)AndroidUtilities.dp(10.0f), Path.Direction.CW);
                final TextEntityView f = ((EntityContainerView)this.tertiary).textView;
                if (f != null) {
                    // Keeps 32dp of horizontal room inside the clip for the container's text view,
                    // when one exists.
                    f.setMaxWidth(this.getMeasuredWidth() - AndroidUtilities.dp(32.0f));
                }
                return;
            }
        }
    }
    
    /**
     * Only valid in mode 1, since it casts secondary to FactorState. The target width is the
     * text's measured width plus 32dp, so null text gives 32dp.
     */
    public void updateTextWidth(final TextView textView, final boolean animated) {
        final FactorState factorState = (FactorState)this.secondary;
        final CharSequence text = textView.getText();
        float measureText;
        if (text != null) {
            measureText = textView.getPaint().measureText(text, 0, text.length());
        }
        else {
            measureText = 0.0f;
        }
        final float width = measureText + AndroidUtilities.dp(32.0f);
        // The width animates only when requested and a positive width is already shown. The first
        // call, or any call with animated false, jumps straight to the new width.
        if (animated && factorState.value > 0.0f) {
            factorState.animateTo(width);
        }
        else {
            factorState.setValue(width);
            // Redraws right away so the jump shows without waiting for an animation step.
            this.invalidate();
        }
    }
}
