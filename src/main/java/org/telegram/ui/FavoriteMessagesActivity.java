package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.FavoritesController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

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
        // The observer is registered before requesting, so a reply posted during the request call
        // is still seen. onFragmentDestroy removes it.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.MESSAGES_LOADED);
        // dialogId 0 asks for the bookmarks of all chats; any other value asks for that one chat
        // only.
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
        ScreenViews.actionBar(this, LocaleController.getString(R.string.FavoriteMessages, null));
        list = ScreenViews.scrollList(this, context);
        return fragmentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didReceivedNotification(int id, int account, Object... args) {
        // classGuid picks out this screen's replies from those of other screens on the account.
        // list is null until createView, and messages arriving before then are dropped.
        if (id == NotificationCenter.MESSAGES_LOADED && (Integer) args[0] == classGuid && list != null) {
            for (MessageObject message : (ArrayList<MessageObject>) args[1]) {
                // Rows are appended in the order the reply lists them. A later reply adds more
                // rows below, and nothing is cleared.
                ScreenViews.addMessageRow(list, message);
            }
        }
    }
}
