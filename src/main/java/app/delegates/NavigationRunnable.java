/*
 * Runs one of five account-scoped actions for a dialog id, chosen by mode: forwarding to Fm.a,
 * removing a recent search entry, sending a /privacy command message, opening a topic screen, or
 * opening a privacy or chat settings screen. The two constructors differ only in parameter order
 * and store the same fields. The modes that open a screen push onto LaunchActivity's last fragment
 * and do nothing when there is none.
 */
package app.delegates;

import android.os.Bundle;

import com.inmobi.media.Fm;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.ChatHelper;
import org.telegram.messenger.MessageParams;
import org.telegram.messenger.MessageSender;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.DialogsSearchAdapter;
import org.telegram.ui.ChannelActivity;
import org.telegram.ui.ChatEditActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PrivacyControlActivity;
import org.telegram.ui.TopicFragment;

public final class NavigationRunnable implements java.lang.Runnable {
    public final int mode;
    public final int account;
    public final long dialogId;

    public NavigationRunnable(int account, long dialogId, int mode) {
        this.mode = mode;
        this.account = account;
        this.dialogId = dialogId;
    }

    public NavigationRunnable(long dialogId, int account, int mode) {
        this.mode = mode;
        this.dialogId = dialogId;
        this.account = account;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: Fm.a(dialogId, account); return;
            case 1: DialogsSearchAdapter.removeRecentSearch(account, dialogId); return;
            case 2: {
                // The message text is always /privacy; only dialogId and account vary from call to
                // call.
                MessageSender.getInstance(account).send(MessageParams.create("/privacy",
                        dialogId, null, null, null,
                        false, null, null, null, true,
                        0, 0, null, false
                ));
                return;
            }
            case 3: {
                BaseFragment lastFragment = LaunchActivity.getLastFragment();
                if (lastFragment != null) {
                    lastFragment.presentFragment(TopicFragment.of(dialogId, account));
                }
                return;
            }
            default: {
                BaseFragment lastFragment2 = LaunchActivity.getLastFragment();
                if (lastFragment2 != null) {
                    // A non-negative id opens PrivacyControlActivity with the fixed arguments 10
                    // and false. A negative id is looked up as a chat by its negation, for example
                    // -1234 gives chat 1234.
                    if (dialogId >= 0) {
                        lastFragment2.presentFragment(new PrivacyControlActivity(10, false));
                    } else {
                        AccountHolder accountHolder = AccountHolder.getInstance(account);
                        TLRPC.Chat chat = accountHolder.getChat(-dialogId);
                        // A channel opens ChannelActivity. Any other chat opens ChatEditActivity
                        // with chat_id and type 3, with the account's chat info attached before it
                        // is presented.
                        if (ChatHelper.isChannel(chat)) {
                            lastFragment2.presentFragment(new ChannelActivity(-dialogId));
                        } else {
                            Bundle args2 = new Bundle();
                            args2.putLong("chat_id", -dialogId);
                            args2.putInt("type", 3);
                            ChatEditActivity chatActivity = new ChatEditActivity(args2);
                            chatActivity.setInfo(AccountHolder.getInstance(account).getChatInfo(-dialogId));
                            lastFragment2.presentFragment(chatActivity);
                        }
                    }
                }
            }
        }
    }
}
