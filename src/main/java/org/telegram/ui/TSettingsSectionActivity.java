/*
 * Builds a centered column with a one-shot animation, a title, an explanation and a Create
 * Passcode button, with the texts picked by kind. Tapping the button calls openSetup, which swaps
 * this screen for the passcode setup of the same feature, and the back button closes the screen.
 * Kinds 21 and 22 select the hidden section and hidden accounts; every other value, not only 20,
 * gets the lock chats texts and setup.
 */
package org.telegram.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieImageView;

/**
 * Shown in place of a lock screen while no passcode is set: says what the lock does and offers to
 * create one. kind 20 locks chats, 21 the hidden section, 22 hidden accounts.
 */
public class TSettingsSectionActivity extends BaseFragment {

    public final int kind;

    public TSettingsSectionActivity(int kind) {
        super(null);
        this.kind = kind;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setCastShadows(false);
        actionBar.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));
        actionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id of the back button set above; no other id is acted on.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        int title;
        int info;
        if (kind == 21) {
            title = R.string.HiddenSection;
            info = R.string.HiddenSectionIntro;
        } else if (kind == 22) {
            title = R.string.HiddenAccounts;
            info = R.string.HiddenAccountsIntro;
        } else {
            title = R.string.LockChatsSection;
            info = R.string.LockChatsIntro;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Theme.getColor(null, Theme.keyWindowBackgroundWhite, false));

        RLottieImageView imageView = new RLottieImageView(context);
        // The animation is 160 by 160 to match its layout size and plays once, since auto repeat
        // is off.
        imageView.setAnimation(R.raw.tsv_setup_intro, 160, 160);
        imageView.setAutoRepeat(false);
        imageView.playAnimation();
        // LayoutHelper takes width, height, gravity, then left, top, right and bottom margins; the
        // 32 top margin spaces the animation from the action bar.
        layout.addView(imageView, LayoutHelper.createLinear(160, 160, Gravity.CENTER_HORIZONTAL, 0, 32, 0, 0));

        TextView titleView = new TextView(context);
        titleView.setText(LocaleController.getString(title, null));
        titleView.setTextColor(Theme.getColor(null, Theme.keyWindowBackgroundWhiteBlackText, false));
        titleView.setTypeface(AndroidUtilities.getBoldTypeface());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // -2 is wrap content, and the 32 side margins keep long localized titles wrapping inside
        // the screen.
        layout.addView(titleView, LayoutHelper.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 32, 24, 32, 0));

        TextView infoView = new TextView(context);
        infoView.setText(LocaleController.getString(info, null));
        infoView.setTextColor(Theme.getColor(null, Theme.keySubtitle, false));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(infoView, LayoutHelper.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 32, 16, 32, 0));

        TextView button = new TextView(context);
        button.setText(LocaleController.getString(R.string.CreatePasscode, null));
        button.setTextColor(0xffffffff);
        button.setTypeface(AndroidUtilities.getBoldTypeface());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        button.setGravity(Gravity.CENTER);
        button.setBackground(Theme.createRoundDrawable(AndroidUtilities.dp(6.0f), Theme.getColor(null, Theme.keyFloatingBackground, false)));
        button.setOnClickListener(v -> openSetup());
        // -1 stretches the button to the full width less its 32 side margins, at a fixed height of
        // 48.
        layout.addView(button, LayoutHelper.createLinear(-1, 48, Gravity.CENTER_HORIZONTAL, 32, 32, 32, 0));
        fragmentView = layout;
        return fragmentView;
    }

    /** Opens the setup of a new digit passcode in place of this screen. */
    public void openSetup() {
        BaseFragment fragment;
        // Same kind mapping as the texts in createView, so the button always opens the setup that
        // matches the texts shown.
        if (kind == 21) {
            fragment = new TSettingsHiddenSectionActivity(1, 0);
        } else if (kind == 22) {
            fragment = new TSettingsHiddenAccountsActivity(1, 0);
        } else {
            fragment = new TSettingsLockChatsActivity(1, 0);
        }
        // The true flag removes this screen once the setup shows, so leaving the setup does not
        // return to this intro.
        presentFragment(fragment, true);
    }
}
