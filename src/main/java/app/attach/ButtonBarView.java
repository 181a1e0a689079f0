/*
 * Shows a row of page buttons in a horizontal scroll view. A round add button is pinned to the
 * right while there are one to seven buttons, and a wide add text button takes their place when
 * there are none. rebuildButtons reads the host block, recreates one ItemInfo per button, toggles
 * those three views and requests layout. onMeasure then splits the available width among the items
 * and sizes the cell from the first item's height. Both methods use the same limit of eight
 * buttons, so the reserved right margin and the add button's visibility stay in step.
 */
package app.attach;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import callbacks.RefreshRunnable;
import layout.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ThemedColorKeys;

public final class ButtonBarView extends CellBase implements ThemedColorKeys {

    public final ResourcesProvider theme;
    public ButtonBarDelegate callback;

    public final HorizontalScrollView scrollView;
    public final LinearLayout buttonsLayout;
    public final TextView addText;
    public final ThemedIconView addButton;
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this, 8);

    /**
     * Holds the ItemInfo views in the same order as the children of buttonsLayout; onMeasure reads
     * and sets their widths through this list.
     */
    public final ArrayList buttons = new ArrayList();
    /**
     * Colors applied at the last repaint in updateColors; both start at 0, so the first call
     * repaints unless both theme colors are 0.
     */
    public int lastBackColor, lastTextColor;

    public final int mode;


    public ButtonBarView(Context context, int i, ResourcesProvider res) {
        super(context);
        mode = i;
        theme = res;

        setCellPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(4), AndroidUtilities.dp(16), AndroidUtilities.dp(4));

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);

        buttonsLayout = new LinearLayout(context);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content horizontally, so it can grow wider than the scroll view and be
        // scrolled.
        scrollView.addView(buttonsLayout, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        addView(scrollView, LayoutHelper.createFrame(-1, -1, 23));


        ThemedIconView iconView = new ThemedIconView(context, R.drawable.msg_add, res);
        iconView.cornerRadius = 19;
        iconView.updateColors();
        addButton = iconView;
        addButton.setSelected(true);
        addButton.setContentDescription(LocaleController.getString(R.string.Add, null));
        // Both click targets use one listener class, told apart by the codes 0 and 1.
        addButton.setOnClickListener(new ButtonBarClickListener(this, 0));
        addView(addButton, LayoutHelper.createFrame(38, 38, 21));


        addText = new TextView(context);
        addText.setText(LocaleController.getString(R.string.RichEditorAddButton, null));
        addText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addText.setTypeface(AndroidUtilities.getTypeface());
        addText.setGravity(Gravity.CENTER);
        addText.setCompoundDrawablePadding(AndroidUtilities.dp(7));
        addText.setPadding(AndroidUtilities.dp(15), 0, AndroidUtilities.dp(15), 0);
        addText.setOnClickListener(new ButtonBarClickListener(this, 1));
        addView(addText, LayoutHelper.createFrame(-2, 38, Gravity.CENTER));

        int textColor = Theme.getColor(Theme.key_buttonText, theme);
        // The resting fill is the background blended with the text color at 10% alpha, and the
        // pressed fill is the text color at 16%; updateColors recomputes the same pair.
        int backColor = Theme.blendColors(Theme.getColor(Theme.key_background, theme), Theme.withAlpha(0.1f, textColor));
        ThemeDescription.setTextColor(addText, Theme.key_buttonText, theme);
        addText.setBackground(Theme.createRoundedSelector(backColor, Theme.withAlpha(0.16f, textColor), AndroidUtilities.dp(19), AndroidUtilities.dp(19)));

        // mutate gives this view its own drawable state, so tinting the icon does not recolor
        // other users of the same resource.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.msg_add).mutate();
        ThemeDescription.setDrawableColor(this, drawable, Theme.key_buttonText, theme, PorterDuff.Mode.SRC_IN);
        addText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Tests a point in screen coordinates against the view's on-screen rectangle, edges included;
     * a view that is not VISIBLE never matches.
     */
    public static boolean hitTest(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) return false;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return x >= loc[0] && x <= loc[0] + view.getWidth()
            && y >= loc[1] && y <= loc[1] + view.getHeight();
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        int w = MeasureSpec.getSize(wSpec);
        int count = buttons.size();
        // Leaves room on the right for the add button exactly when rebuildButtons shows it, which
        // is for one to seven buttons.
        int scrollRight = (count > 0 && count < 8) ? AndroidUtilities.dp(45) : 0;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // Layout params are reassigned only on change, because setLayoutParams requests another
        // layout pass.
        if (lp.rightMargin != scrollRight) {
            lp.rightMargin = scrollRight;
            scrollView.setLayoutParams(lp);
        }

        if (count > 0) {
            int avail = Math.max(0, w - getPaddingLeft() - getPaddingRight() - scrollRight);
            int n = buttons.size();
            if (n != 0) {
                int gap = AndroidUtilities.dp(7);
                // Gaps of 7 dp sit between neighbours, matching the left margin rebuildButtons
                // gives each item after the first.
                int usable = Math.max(0, avail - gap * (n - 1));
                int[] widths = new int[n];
                int totalWidth = 0;
                for (int i = 0; i < n; i++) {
                    ItemInfo item = (ItemInfo) buttons.get(i);
                    int iw = item.content.getPreferredWidth();
                    // Every preferred width is raised to at least 34 dp.
                    iw = Math.max(AndroidUtilities.dp(34), iw);
                    widths[i] = iw;
                    totalWidth += iw;
                }

                if (totalWidth <= usable) {
                    // Spread the free width evenly over the buttons that are not wider than their share
                    boolean[] clamped = new boolean[n];
                    int free = n;
                    // Keeps pulling out buttons wider than an equal share of what is left, until a
                    // pass clamps none. Example with usable 300 and widths 50, 200, 40: a share of
                    // 100 clamps the 200 and leaves 100 for two. A share of 50 then clamps
                    // nothing, so the other two become 50 and 50, giving 50, 200, 50.
                    for (boolean moved = true; moved && free > 0; ) {
                        int base = usable / free;
                        moved = false;
                        for (int i = 0; i < n; i++) {
                            if (!clamped[i] && widths[i] > base) {
                                clamped[i] = true;
                                usable -= widths[i];
                                free--;
                                moved = true;
                            }
                        }
                    }
                    if (free > 0) {
                        int base = usable / free;
                        // Pixels that do not divide evenly go one each to the first unclamped
                        // buttons, so 101 over two gives 51 and 50.
                        int remainder = usable - base * free;
                        for (int i = 0; i < n; i++) {
                            if (!clamped[i]) {
                                widths[i] = base + (remainder > 0 ? 1 : 0);
                                remainder--;
                            }
                        }
                    }
                } else {
                    // Shrink the buttons toward their minimum widths, in proportion to how much each can give
                    int shrinkable = 0;
                    for (int i = 0; i < n; i++) {
                        ItemInfo item = (ItemInfo) buttons.get(i);
                        int min = Math.max(AndroidUtilities.dp(34), item.content.getMinWidth());
                        shrinkable += widths[i] - min;
                    }
                    // When no button is above its minimum, all buttons drop to their minimums and
                    // the row may overflow, which the scroll view lets the user scroll.
                    if (shrinkable <= 0) {
                        for (int i = 0; i < n; i++) {
                            ItemInfo item = (ItemInfo) buttons.get(i);
                            int min = Math.max(AndroidUtilities.dp(34), item.content.getMinWidth());
                            widths[i] = min;
                        }
                    } else {
                        // Each button gives up part of the overflow in proportion to its slack
                        // above its minimum. Example with widths 100 and 60, minimums 40 and
                        // usable 120: the overflow is 40 and the slack is 60 and 20, so the first
                        // button loses 30 and the second 10, giving 70 and 50.
                        int shrink = Math.min(totalWidth - usable, shrinkable);
                        int done = 0;
                        for (int i = 0; i < n; i++) {
                            ItemInfo item = (ItemInfo) buttons.get(i);
                            int min = Math.max(AndroidUtilities.dp(34), item.content.getMinWidth());
                            int weight = widths[i] - min;
                            // The product is computed as a long so it cannot overflow int before
                            // the division; the last button takes what rounding left over, capped
                            // at its slack.
                            int take = i == n - 1 ? shrink - done : (int) ((long) shrink * weight / shrinkable);
                            take = Math.min(take, weight);
                            widths[i] -= take;
                            done += take;
                        }
                    }
                }

                for (int i = 0; i < n; i++) {
                    ItemInfo item = (ItemInfo) buttons.get(i);
                    // The final width is stored on the item's content and copied into its layout
                    // params, again only when it differs.
                    item.content.width = Math.max(AndroidUtilities.dp(34), widths[i]);
                    LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) item.getLayoutParams();
                    if (plp != null) {
                        if (plp.width != item.content.width) {
                            plp.width = item.content.width;
                            item.setLayoutParams(plp);
                        }
                    }
                }
            }
        }

        // Height comes from the first item alone plus 8 dp; with no buttons it is derived from the
        // configured font size used by the add text.
        int h = count > 0
            ? ((ItemInfo) buttons.get(0)).content.getContentHeight() + AndroidUtilities.dp(8)
            : AndroidUtilities.dp(SharedConfig.fontSize + 18) + AndroidUtilities.dp(8);

        h += getPaddingTop() + getPaddingBottom();

        // Children are measured with exact specs for the computed size, and then that size is
        // recorded.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        );
        setMeasuredDimension(w, h);
    }

    public final void rebuildButtons() {
        int i;
        buttonsLayout.removeAllViews();
        buttons.clear();

        int n = 0;
        // Only a pageBlockButtonRow host block supplies buttons; any other block, or a missing
        // host, yields an empty row.
        TL_iv.pageBlockButtonRow row = host != null && host.block instanceof TL_iv.pageBlockButtonRow
            ? (TL_iv.pageBlockButtonRow) host.block : null;
        if (row != null && row.buttons != null) {
            n = row.buttons.size();
        }
        for (i = 0; i < n; i++) {
            ItemInfo item = new ItemInfo(this, getContext(), row.buttons.get(i), i);
            buttons.add(item);
            buttonsLayout.addView(item, LayoutHelper.createLinear(-2, -1, Gravity.CENTER_VERTICAL, i == 0 ? 0 : 7, 0, 0, 0));
        }
        // Eight or more buttons hide the add button, matching the margin rule in onMeasure.
        boolean valid = n < 8;
        scrollView.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        addText.setVisibility(n == 0 ? View.VISIBLE : View.GONE);
        addButton.setVisibility(n > 0 && valid ? View.VISIBLE : View.GONE);
        // The new item count changes widths and margins, so a fresh measure pass is needed.
        requestLayout();
    }

    @Override
    public void updateColors() {
        // The add button refreshes on every call; the rest runs only when a color has changed.
        addButton.updateColors();
        int textColor = Theme.getColor(Theme.key_buttonText, theme);
        int backColor = Theme.getColor(Theme.key_background, theme);
        if (textColor != lastTextColor || backColor != lastBackColor) {
            lastTextColor = textColor;
            lastBackColor = backColor;

            Drawable d = addText.getBackground();
            // Updates the existing selector's normal and pressed colors in place, using the same
            // blend as the constructor.
            Theme.setSelectorDrawableColor(d, Theme.blendColors(backColor, Theme.withAlpha(0.1f, textColor)), false);
            Theme.setSelectorDrawableColor(d, Theme.withAlpha(0.16f, textColor), true);
            addText.invalidate();

            // Any pending post is removed first, so a burst of color changes leads to a single
            // delayed run.
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 100);
            // Only a GlowDrawable background is recolored; any exception is logged and does not
            // stop the update.
            try {
                if (getBackground() instanceof GlowDrawable) {
                    GlowDrawable drawable = (GlowDrawable) getBackground();
                    drawable.setColor(Theme.getColor(Theme.key_background, theme));
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
    }

    @Override
    public final void addColorKeys(HashSet set) {
        set.add(Theme.key_background);
    }
}
