/*
 * Restyles a native ad row to match the chat-list theme, working on its title, description,
 * sponsored label and logo views, which it finds by id. The constructor inflates nothing, so those
 * lookups find views only once children with those ids have been added to this frame.
 * applyLogoMargin is the public entry point. It sets the logo's side margin and then calls
 * applyTheme and applyTypeface. Each step has its own try block, so a missing view or one of
 * another type ends only that step.
 */
package org.telegram.advertisement.list;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.ilmili.telegraph.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.hf0;
import org.telegram.ui.ActionBar.Theme;

public class NativeAdPlainView extends FrameLayout {

    public NativeAdPlainView(Context context) {
        super(context);
    }

    private void applyTypeface() {
        try {
            Typeface typeface = Theme.b6;
            // Falls back to Typeface.DEFAULT when Theme.b6 is null, so setTypeface always receives
            // a non-null face.
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            ((TextView) findViewById(R.id.tapsell_nativead_title)).setTypeface(typeface);
            ((TextView) findViewById(R.id.tapsell_nativead_description)).setTypeface(typeface);
            ((TextView) findViewById(R.id.tapsell_nativead_sponsored)).setTypeface(typeface);
        } catch (Exception e) {
            //intentionally empty
        }
    }

    public void applyTheme() {
        try {
            ((TextView) findViewById(R.id.tapsell_nativead_title)).setTextColor(Theme.getColor("chats_name"));
            ((TextView) findViewById(R.id.tapsell_nativead_description)).setTextColor(Theme.getColor("chats_message"));
            TextView btn = (TextView) findViewById(R.id.tapsell_nativead_sponsored);
            btn.setTextColor(Theme.getColor("chats_unreadCounterText"));
            Drawable drawable = btn.getBackground();
            // The sponsored label's background can be one of several drawable kinds, so each kind
            // is tinted through its own setter. Any other background type keeps its current
            // colour.
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Theme.getColor("chats_unreadCounterMuted"));
            } else if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Theme.getColor("chats_unreadCounterMuted"));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(Theme.getColor("chats_unreadCounterMuted"));
            }
            btn.invalidate();
        } catch (Exception e) {
            //intentionally empty
        }
    }

    public void applyLogoMargin() {
        try {
            View logoVew = findViewById(R.id.tapsell_nativead_logo);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoVew.getLayoutParams();
            int margin = AndroidUtilities.dp(hf0.Y);
            // The margin goes on the side that matches the text direction: right in RTL, left
            // otherwise. The opposite margin is left as the layout set it.
            if (LocaleController.isRTL) {
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.leftMargin = margin;
            }
            logoVew.setLayoutParams(layoutParams);
        } catch (Exception e) {
            //intentionally empty
        }
        applyTheme();
        applyTypeface();
    }

}
