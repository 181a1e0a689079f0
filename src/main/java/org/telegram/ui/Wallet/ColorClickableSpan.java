/*
 * A clickable text span that draws in a themed color without an underline and runs an optional
 * Runnable when tapped. The color is looked up through the resources provider on every draw, so a
 * theme change appears at the next redraw. A null action leaves the span colored but inert.
 */
package org.telegram.ui.Wallet;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;

public final class ColorClickableSpan extends ClickableSpan {
    public final int colorKey;
    public final ResourcesProvider resourcesProvider;
    public final Runnable onClick;

    public ColorClickableSpan(int colorKey, ResourcesProvider resourcesProvider, Runnable onClick) {
        this.colorKey = colorKey;
        this.resourcesProvider = resourcesProvider;
        this.onClick = onClick;
    }

    @Override public final void onClick(View widget) {
        if (onClick != null) {
            onClick.run();
        }
    }

    @Override public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Theme.getColor(colorKey, resourcesProvider));
    }
}
