/*
 * Inflates a native ad row, using the right-aligned layout in RTL locales and the left-aligned one
 * otherwise. It then lets callers restyle the title, description, sponsored label and logo to
 * match the chat-list theme. applyLogoMargin sets the logo's side margin and then runs applyTheme
 * and applyTypeface. Each step catches its own exceptions, so a view that is missing or of another
 * type skips that step without stopping the next.
 */
package org.telegram.advertisement.list;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.ilmili.telegraph.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.hf0;
import org.telegram.ui.ActionBar.Theme;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);

        // Passing true attaches the inflated views as children of this frame, which every later
        // findViewById call depends on.
        LayoutInflater.from(context).inflate(LocaleController.isRTL ? R.layout.native_ad_right : R.layout.native_ad_left, this, true);
    }

    private void applyTypeface() {
        try {
            Typeface typeface = Theme.b6;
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
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Theme.getColor("chats_unreadCounterMuted"));
            } else if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Theme.getColor("chats_unreadCounterMuted"));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(Theme.getColor("chats_unreadCounterMuted"));
            }
            // Redraws the label so a background colour changed in place shows at once.
            btn.invalidate();
        } catch (Exception e) {
            //intentionally empty
        }
    }

    public void applyLogoMargin() {
        try {
            View logoVew = findViewById(R.id.tapsell_nativead_logo);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoVew.getLayoutParams();
            // The margin is hf0.Y converted from dp to pixels for the current screen density.
            int margin = AndroidUtilities.dp(hf0.Y);
            if (LocaleController.isRTL) {
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.leftMargin = margin;
            }
            // Setting the params back requests a new layout; changing the returned object alone
            // would not move the logo.
            logoVew.setLayoutParams(layoutParams);
        } catch (Exception e) {
            //intentionally empty
        }
        // Theme and typeface are applied even if the margin step threw, since these calls sit
        // outside its try block.
        applyTheme();
        applyTypeface();
    }

}
