package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A user's profile (argument user_id): the profile screen of the full program is not in this
 * tree; this one shows the user's name, username and phone as the account knows them.
 */
public class ProfileActivity extends BaseFragment {

    public ProfileActivity(Bundle args) {
        super(args);
    }

    /**
     * The preloader is ignored.
     */
    public ProfileActivity(Bundle args, Object sharedMediaPreloader) {
        super(args);
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public View createView(Context context) {
        // With no arguments the id is 0. A null user then gives an empty title and no rows.
        TLRPC.User user = getMessagesController().getUser(getArguments() != null ? getArguments().getLong("user_id") : 0);
        simpleActionBar.setBackButtonImage(org.telegram.messenger.R.drawable.ic_ab_back);
        simpleActionBar.setTitle(user != null ? UserObject.getUserName(user) : "");
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        fragmentView = layout;
        if (user != null) {
            // The name, then "@" plus the username, then "+" plus the phone. For example, username
            // "alice" shows "@alice". Null entries are skipped by the check below.
            for (String line : new String[]{UserObject.getUserName(user), user.username != null ? "@" + user.username : null, user.phone != null ? "+" + user.phone : null}) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                TextView row = new TextView(context);
                row.setText(line);
                row.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), AndroidUtilities.dp(12));
                layout.addView(row, LayoutHelper.createLinear(-1, -2));
            }
        }
        return fragmentView;
    }
}
