/*
 * Builds a native ad row filled with fixed localized strings rather than ad content. The
 * constructor inflates the direction-specific layout, sets the title and description texts, hides
 * the sponsored label and draws a red circle as the logo. It then calls applyLogoMargin, which
 * sets the logo's side margin and runs applyTheme and applyTypeface. Each styling step swallows
 * its own exceptions, so a failure in one does not stop the others.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.ilmili.telegraph.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.hf0;
import org.telegram.ui.ActionBar.Theme;

public class NativeAdWithTextView extends FrameLayout {

    public NativeAdWithTextView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(LocaleController.isRTL ? R.layout.native_ad_right : R.layout.native_ad_left, this, true);
        ((TextView) findViewById(R.id.tapsell_nativead_title)).setText(LocaleController.getString("GraphAdvertisement", R.string.GraphAdvertisement));
        ((TextView) findViewById(R.id.tapsell_nativead_description)).setText(LocaleController.getString("NoResult", R.string.NoResult));
        ((TextView) findViewById(R.id.tapsell_nativead_sponsored)).setVisibility(GONE);
        ((ImageView) findViewById(R.id.tapsell_nativead_logo)).setImageDrawable(Theme.createCircleDrawable(AndroidUtilities.dp(52), Theme.getColor("avatar_backgroundRed")));
        // Must come after inflation, because every styling step finds its views by id among the
        // inflated children.
        applyLogoMargin();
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
            // Whichever of the three drawable kinds backs the label is tinted with the muted
            // counter colour. Any other background is left unchanged.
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
            if (LocaleController.isRTL) {
                // In RTL the margin goes on the right side and leftMargin keeps the value the
                // layout gave it. The reverse holds for left-to-right text.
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
