/*
 * A centred vertical pair of text views for a list with no results. The large title is left for
 * the caller to fill, and the smaller gray line is preset to the NoResult string. Both take their
 * colours from the given resources provider. A progress view passed in is only hidden; it is not
 * added here.
 */
package org.telegram.ui.Components;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

// What a list shows in its place when nothing matches: a title and a line saying there is no result.
public class EmptyView extends LinearLayout {

    public final TextView emptyTitle;
    public final TextView emptySubtitle;

    // progressView, when given, starts hidden; type names the caller's kind of list.
    public EmptyView(Context context, View progressView, int type, ResourcesProvider resourcesProvider) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        emptyTitle = new TextView(context);
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        emptyTitle.setGravity(Gravity.CENTER);
        emptyTitle.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        addView(emptyTitle, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        emptySubtitle = new TextView(context);
        emptySubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        emptySubtitle.setGravity(Gravity.CENTER);
        emptySubtitle.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText, resourcesProvider));
        emptySubtitle.setText(LocaleController.getString(R.string.NoResult, null));
        // 8 dp gap below the title.
        addView(emptySubtitle, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 8, 0, 0));
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
    }

    public void setAnimateLayoutChange(boolean animate) {
        // A new LayoutTransition animates children as they appear or hide; null turns that off.
        setLayoutTransition(animate ? new LayoutTransition() : null);
    }
}
