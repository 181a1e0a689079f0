package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FavoritesController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import java.util.ArrayList;

/** The bookmarked messages of one chat (dialogId), or of all chats (0): their texts, newest first. */
public class FavoriteMessagesActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private final long dialogId;
    private LinearLayout list;

    public FavoriteMessagesActivity(long dialogId) {
        super(null);
        this.dialogId = dialogId;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.MESSAGES_LOADED);
        if (dialogId != 0) {
            FavoritesController.getInstance(currentAccount).requestDialogFavorites(dialogId, 0, 100, classGuid);
        } else {
            FavoritesController.getInstance(currentAccount).requestFavorites(0, 100, classGuid);
        }
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.MESSAGES_LOADED);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.FavoriteMessages, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        fragmentView = scroll;
        return fragmentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.MESSAGES_LOADED && (Integer) args[0] == classGuid && list != null) {
            for (MessageObject message : (ArrayList<MessageObject>) args[1]) {
                TextView row = new TextView(list.getContext());
                row.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), AndroidUtilities.dp(12));
                row.setText(message.messageOwner != null && message.messageOwner.message != null ? message.messageOwner.message : "");
                list.addView(row, LayoutHelper.createLinear(-1, -2));
            }
        }
    }
}
