/*
 * Packs a target object, five untyped argument slots and one flag into a Runnable, then routes
 * them to one of four handlers by type. The meaning of each slot depends on the type, and run
 * casts each slot back to what that handler expects, so a constructor and its type must agree.
 * Types 0 to 2 call static methods; type 3 and any other value fall into inline handling of an
 * accepted join request, which updates the host's importer lists, the list adapter, the header, a
 * toast and a menu item.
 */
package com.tiktok.appevents;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Business.BusinessUserUpdater;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.AvatarToast;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.PickerDialog;
import org.telegram.ui.Components.TypefaceSpan;
import org.telegram.ui.PasswordSettingsFragment;

import requests.MosaicAnimationListener;
import requests.TransitionHost;

// Runs one of several deferred callbacks, selected by type.
public final class DispatchTask implements Runnable {
    /**
     * The fields are set once in a constructor and only read in run; what each slot holds depends
     * on type.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean flag;
    /**
     * Selects the branch in run: 0, 1 and 2 are handled directly, and every other value takes the
     * default branch.
     */
    public final int type;

    /**
     * Takes the type as a parameter, unlike the other two constructors, which fix it at 1 or 3.
     */
    public DispatchTask(Object target, Object first, boolean flag, Object second, Serializable third, String fourth, Object fifth, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The slots are not passed in order: second goes in as the JSONObject and third as
                // the event type, matching the argument order of dispatchEvent.
                TTAppEventLogger.dispatchEvent((TTAppEventLogger) target, (TTAppEvent) first, (TTAppEvent.TTAppEventType) third, (String) fourth, (JSONObject) second, (String) fifth, flag);
                return;
            case 1:
                BusinessUserUpdater.processUserUpdate((BusinessUserUpdater) target, (TLRPC.TL_error) first, (TLObject) second, (int[]) third, (ArrayList) fourth, flag, (TLRPC.User) fifth);
                return;
            case 2:
                // Here third must be a byte array, which fits the Serializable parameter of the
                // general constructor.
                PasswordSettingsFragment.handlePasswordResult((PasswordSettingsFragment) target, (TLRPC.TL_error) first, flag, (TLObject) second, (byte[]) third, (String) fourth, (TL_account.passwordInputSettings) fifth);
                return;
            // Built by the constructor that sets type 3, but any type above 2 lands here as well.
            default:
                TransitionHost transitionHost = (TransitionHost) target;
                TLRPC.TL_error error = (TLRPC.TL_error) first;
                TLObject response = (TLObject) second;
                TLRPC.TL_chatInviteImporter importer = (TLRPC.TL_chatInviteImporter) third;
                TLRPC.User user = (TLRPC.User) fourth;
                TLRPC.TL_messages_hideChatJoinRequest request = (TLRPC.TL_messages_hideChatJoinRequest) fifth;
                // Account, importer list and fragment are read from the host when the task runs,
                // not when it is built.
                int account = transitionHost.bannerAdListener;
                ArrayList importers = transitionHost.spoilersSuppressed;
                BaseFragment baseFragment = transitionHost.clipRect;
                // With no fragment, or a fragment no longer attached to an activity, the task does
                // nothing.
                if (baseFragment != null) {
                    if (baseFragment.getParentActivity() != null) {
                        if (error == null) {
                            // A successful response must be a TL_updates, or this cast throws.
                            TLRPC.Updates updates = (TLRPC.TL_updates) response;
                            // Only the first returned chat is reloaded; an empty list skips the
                            // reload.
                            if (!updates.chats.isEmpty()) {
                                TLRPC.Chat chat = updates.chats.get(0);
                                AccountHolder.getInstance(account).reloadChat(0, chat.id, true);
                            }
                            // Linear search for the first importer with the same user id, leaving
                            // -1 when none matches.
                            int index = 0;
                            while (true) {
                                if (index >= importers.size()) {
                                    index = -1;
                                    break;
                                } else if (((TLRPC.TL_chatInviteImporter) importers.get(index)).user_id == importer.user_id) {
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            // A miss leaves the list untouched, so a duplicate or stale result
                            // does no harm.
                            if (index >= 0) {
                                importers.remove(index);
                            }
                            MosaicAnimationListener mosaicAnimationListener = transitionHost.cardRect;
                            TransitionHost listHost = mosaicAnimationListener.gradientBackground;
                            int position = 0;
                            while (true) {
                                // The same search, run on the list behind the adapter.
                                if (position >= listHost.spoilers.size()) {
                                    position = -1;
                                    break;
                                } else if (((TLRPC.TL_chatInviteImporter) listHost.spoilers.get(position)).user_id == importer.user_id) {
                                    break;
                                } else {
                                    position++;
                                }
                            }
                            if (position >= 0) {
                                listHost.spoilers.remove(position);
                                // Adapter rows sit one below list entries unless shifted is set;
                                // for example, removing the entry at position 2 notifies row 3, or
                                // row 2 when shifted.
                                int itemPosition = position + 1;
                                if (listHost.shifted) {
                                    itemPosition--;
                                }
                                mosaicAnimationListener.notifyItemRemoved(itemPosition);
                                // Once the list is empty, row 1 is also reported as removed.
                                if (listHost.spoilers.isEmpty()) {
                                    mosaicAnimationListener.notifyItemRemoved(1);
                                }
                            }
                            // Redraws the header from the host's current title.
                            transitionHost.updateHeader(transitionHost.title, false, true);
                            // The toast is shown only when flag is set, and only while the
                            // fragment still has an activity.
                            if (flag && baseFragment.getParentActivity() != null) {
                                AvatarToast avatarToast = new AvatarToast(baseFragment.getParentActivity(), baseFragment.getResourceProvider());
                                avatarToast.imageView.setRoundRadius(org.telegram.messenger.AndroidUtilities.dp(15.0f));
                                avatarToast.imageView.setForUserOrChat(user, new AvatarDrawable(user));
                                String userName = UserObject.getUserName(user, true);
                                // Channels and groups use different localized messages; each
                                // includes the user's name.
                                String message = transitionHost.host ? LocaleController.getString("HasBeenAddedToChannel", null, org.telegram.messenger.R.string.HasBeenAddedToChannel, userName) : LocaleController.getString("HasBeenAddedToGroup", null, org.telegram.messenger.R.string.HasBeenAddedToGroup, userName);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
                                // Finds where the name sits in the message so that only that part
                                // is drawn in the accent color.
                                int indexOf = message.indexOf(userName);
                                spannableStringBuilder.setSpan(new TypefaceSpan(org.telegram.messenger.AndroidUtilities.getAccentColor()), indexOf, userName.length() + indexOf, 18);
                                avatarToast.textView.setText(spannableStringBuilder);
                                // With no importers left, the bulletin attaches to the fragment;
                                // otherwise it attaches to the host's container.
                                if (importers.isEmpty()) {
                                    BulletinFactory.createForFragment(baseFragment, avatarToast, 2750).show();
                                } else {
                                    BulletinFactory.createForContainer(transitionHost.clipPath, avatarToast, 2750).show();
                                }
                            }
                            ActionBarMenu actionBarMenu = baseFragment.getActionBar().getMenu();
                            // A non-empty title ends the task here, so the menu item is left as it
                            // is.
                            if (!TextUtils.isEmpty(transitionHost.title)) {
                                return;
                            }
                            if (transitionHost.diamondAnimation) {
                                // 8 and 0 are View.GONE and View.VISIBLE, so the first menu item
                                // hides once no importers remain.
                                actionBarMenu.getItem(0).setVisibility(importers.isEmpty() ? 8 : 0);
                                return;
                            }
                            return;
                        }
                        // Any error goes to the error dialog together with the original request.
                        PickerDialog.showError(account, error, baseFragment, request);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Fixes type 1 and fills the slots in the order processUserUpdate takes them.
     */
    public DispatchTask(BusinessUserUpdater target, TLRPC.TL_error first, TLObject second, int[] third, ArrayList fourth, boolean flag, TLRPC.User fifth) {
        this.type = 1;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
    }

    /**
     * Fixes type 3; here the fourth slot holds the user and third the importer, as the default
     * branch of run reads them.
     */
    public DispatchTask(TransitionHost target, TLRPC.TL_error first, TLObject second, TLRPC.TL_chatInviteImporter third, boolean flag, TLRPC.User fourth,
            TLRPC.TL_messages_hideChatJoinRequest fifth) {
        this.type = 3;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
