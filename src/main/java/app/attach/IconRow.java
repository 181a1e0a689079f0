/*
 * Draws a horizontal row for a SelectionOption showing its icon, its title and its first value,
 * with the height fixed at 48dp. All colors come from theme key O7 through the resources provider.
 * addColorKeys reports that key, and updateColors applies it, including once at the end of
 * construction.
 */
package app.attach;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.HashSet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.c7;

public final class IconRow
      extends LinearLayout
          implements c7 {

        public final Theme.ResourcesProvider theme;
        private final TextView textView;
        private final TextView textView2;
        public final ImageView icon;

        public IconRow(Context context, SelectionOption inputSelectionList, Theme.ResourcesProvider resourcesProvider) {
          super(context);
          theme = resourcesProvider;
          setOrientation(HORIZONTAL);

          icon = new ImageView(context);
          icon.setScaleType(ImageView.ScaleType.CENTER);
          addView(icon, LayoutUtils.ViewLayoutParams.create(42, 42, 19, 0, 0, 0, 0));
          textView = new TextView(context);
          textView.setTextSize(1, 16);
          textView2 = new TextView(context);
          textView2.setTextSize(1, 16);
          textView2.setGravity(5);
          addView(textView, LayoutUtils.ViewLayoutParams.create(-2, -2, 19, 8, 0, 0, 0));
          addView(new Space(context), LayoutUtils.ViewLayoutParams.createWeighted(0, 1, -2, 119));
          addView(textView2, LayoutUtils.ViewLayoutParams.create(-2, -2, 21, 8, 0, 0, 0));

          icon.setImageResource(inputSelectionList.iconRes);
          textView.setText(inputSelectionList.title);
          // Only the first value is shown; an empty values list throws IndexOutOfBoundsException.
          textView2.setText((CharSequence) inputSelectionList.values.get(0));

          updateColors();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          // Height is forced to exactly 48dp whatever the parent allows; the width spec passes
          // through unchanged.
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48), MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void addColorKeys(HashSet<Integer> hashSet) {
          // O7 is the only key updateColors reads.
          hashSet.add(Theme.O7);
        }

        @Override
        public void updateColors() {
          // Icon and title get the O7 color directly; the value text gets it passed through
          // Theme.Q1 with 0.75.
          PorterDuffColorFilter cf = new PorterDuffColorFilter(
                  Theme.J0(Theme.O7, theme),
                  PorterDuff.Mode.SRC_IN);

          icon.setColorFilter(cf);
          textView.setTextColor(Theme.J0(Theme.O7, theme));
          textView2.setTextColor(Theme.Q1(0.75f, Theme.J0(Theme.O7, theme)));
        }
      }
