/*
 * Turns the response to one of several network requests into follow-up work, using the integer
 * type to decide how to cast the untyped owner and argument and which handler runs. Some branches
 * pass the result straight to another class, while others post a task to the UI thread. The
 * participants branch sends a second request whose callback carries on with lists built here. Only
 * the conference call branch, the progress branch and the default branch pass the error along.
 */
package org.telegram.messenger.voip;

import java.util.ArrayList;
import java.util.Iterator;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatHelper;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.Vector;
import org.telegram.tgnet.tl.TL_phone;
import org.telegram.ui.Components.ParticipantsLoader;
import org.telegram.ui.Components.ParticipantsResultTask;
import org.telegram.ui.Components.ParticipantsRequestCallback;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ChatListHost;
import org.telegram.ui.ContactsSearchTask;

import common.ColorClickableSpan;
import common.PendingRequestHolder;
import common.ChatActivityHost;

/**
 * Response handler shared by several requests; {@code type} selects which handler runs.
 */
public final class MultiRequestCallback implements RequestDelegate {
    /**
     * Selects the branch in run. The owner and argument must be of the classes that branch casts
     * to, or the cast throws ClassCastException when the response arrives.
     */
    public final int type;
    public final Object owner;
    /**
     * Its meaning depends on the branch: a value passed through, the chat id to leave out of the
     * peer list, or the user id placed last in the participant list.
     */
    public final long id;
    public final Object argument;

    /**
     * Takes the argument before the id. It sets the same four fields as the other constructor, so
     * either parameter order builds an equivalent callback.
     */
    public MultiRequestCallback(Object owner, Object argument, long id, int type) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
        this.id = id;
    }

    @Override
    public final void run(TLObject tLObject, TLRPC.TL_error tL_error) {
        int requestType = this.type;
        long id = this.id;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (requestType) {
            case 0:
                // Reads the fields directly and passes both the response and the error through,
                // with the argument cast to the Runnable the conference call expects.
                ConferenceCall.processResponse(this.id, (Runnable) this.argument, (ConferenceCall) this.owner, tLObject, tL_error);
                return;
            case 1:
                AccountHolder accountHolder = (AccountHolder) owner;
                org.telegram.ui.Components.Premium.boosts.BoostsHost boostsHost = (org.telegram.ui.Components.Premium.boosts.BoostsHost) argument;
                // Any other response object ends this branch with nothing stored or posted.
                if (tLObject instanceof TLRPC.TL_contacts_found) {
                    TLRPC.TL_contacts_found tL_contacts_found = (TLRPC.TL_contacts_found) tLObject;
                    // Every found chat is stored in the account, including the ones the loop below
                    // leaves out of the peer list.
                    accountHolder.putChats(tL_contacts_found.chats, false);
                    ArrayList peers = new ArrayList();
                    for (int index = 0; index < tL_contacts_found.chats.size(); index++) {
                        TLRPC.Chat chat = tL_contacts_found.chats.get(index);
                        TLRPC.InputPeer inputPeer = AccountHolder.getInputPeer(chat);
                        // Drops the chat whose id equals the stored id, and any chat that
                        // ChatHelper.isSelectable rejects. For example, found chats 4, 9 and 12
                        // with id 9 give at most the peers for 4 and 12.
                        if (chat.id != id && ChatHelper.isSelectable(chat)) {
                            peers.add(inputPeer);
                        }
                    }
                    // The filtered peers go to the UI thread task, built with its type code 8.
                    AndroidUtilities.runOnUIThread(new org.telegram.ui.Components.Paint.Views.SelectedPeersTask(boostsHost, peers, 8));
                    return;
                }
                return;
            case 2:
                final ParticipantsLoader participantsLoader = (ParticipantsLoader) owner;
                final TLRPC.Chat targetChat = (TLRPC.Chat) argument;
                final int account = participantsLoader.currentAccount;
                // A boxed zero is the date recorded for users that arrived without a read date and
                // for the id user appended at the end.
                Integer noDate = 0;
                // A response that is not a Vector ends the branch, and no follow-up request is
                // sent.
                if (tLObject instanceof Vector) {
                    // userIds and dates are parallel lists. Every add to one is matched by an add
                    // to the other, so index i in both describes the same user.
                    final ArrayList userIds = new ArrayList();
                    final ArrayList dates = new ArrayList();
                    Iterator iterator = ((Vector) tLObject).objects.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next instanceof Long) {
                            Long l = (Long) next;
                            // Entries equal to id are skipped here and added once at the end, so
                            // that user appears exactly once and always last.
                            if (id != l.longValue()) {
                                userIds.add(l);
                                dates.add(noDate);
                            }
                        } else if (next instanceof TLRPC.TL_readParticipantDate) {
                            TLRPC.TL_readParticipantDate tL_readParticipantDate = (TLRPC.TL_readParticipantDate) next;
                            long userId = tL_readParticipantDate.user_id;
                            int readDate = tL_readParticipantDate.date;
                            if (id != userId) {
                                userIds.add(Long.valueOf(userId));
                                dates.add(Integer.valueOf(readDate));
                            }
                        }
                    }
                    // Example: objects [5L, read date for user 7 at 100, 3L] with id 3 give
                    // userIds [5, 7, 3] and dates [0, 100, 0].
                    userIds.add(Long.valueOf(id));
                    dates.add(noDate);
                    // participants starts empty, and the same list object is handed to the result
                    // task and to the follow-up callback, so both work on one list.
                    final ArrayList participants = new ArrayList();
                    final ParticipantsResultTask participantsResultTask = new ParticipantsResultTask(participantsLoader, participants, 11);
                    // A channel gets a participants request with the recent filter, starting at
                    // offset 0 and capped by the account's fetch limit. Any other chat fetches the
                    // full chat instead, and the callback learns which request it answers from
                    // type 0 or 1.
                    if (ChatHelper.isChannel(targetChat)) {
                        TLRPC.TL_channels_getParticipants tL_channels_getParticipants = new TLRPC.TL_channels_getParticipants();
                        tL_channels_getParticipants.limit = AccountHolder.getInstance(account).participantsFetchLimit;
                        tL_channels_getParticipants.offset = 0;
                        tL_channels_getParticipants.filter = new TLRPC.TL_channelParticipantsRecent();
                        tL_channels_getParticipants.channel = AccountHolder.getInstance(account).getInputChannel(targetChat.id);
                        ConnectionsManager.getInstance(account).sendRequest(tL_channels_getParticipants, new ParticipantsRequestCallback(participantsLoader, userIds, participants, dates, participantsResultTask, 0));
                        return;
                    }
                    TLRPC.TL_messages_getFullChat tL_messages_getFullChat = new TLRPC.TL_messages_getFullChat();
                    tL_messages_getFullChat.chat_id = targetChat.id;
                    ConnectionsManager.getInstance(account).sendRequest(tL_messages_getFullChat, new ParticipantsRequestCallback(participantsLoader, userIds, participants, dates, participantsResultTask, 1));
                    return;
                }
                return;
            case 3:
                AccountHolder contactsHolder = (AccountHolder) owner;
                ChatListHost chatListHost = (ChatListHost) argument;
                String tag = LaunchActivity.currentTag;
                // The raw response and id are posted unchanged to the UI thread. This branch does
                // no checking of the response itself.
                AndroidUtilities.runOnUIThread(new ContactsSearchTask(tLObject, contactsHolder, this.id, chatListHost, 3));
                return;
            case 4:
                org.telegram.ui.Stories.StoryHost storyHost = (org.telegram.ui.Stories.StoryHost) owner;
                int[] sources = (int[]) argument;
                int storyAccount = storyHost.currentAccount;
                // Users and chats from the response are stored before the listener check, so they
                // are kept even when no listener is set.
                if (tLObject instanceof TL_phone.groupParticipants) {
                    TL_phone.groupParticipants groupparticipants = (TL_phone.groupParticipants) tLObject;
                    AccountHolder.getInstance(storyAccount).putUsers(groupparticipants.users, false);
                    AccountHolder.getInstance(storyAccount).putChats(groupparticipants.chats, false);
                    // Without a media listener, storing the users and chats is the only effect of
                    // this branch.
                    if (storyHost.mediaListener != null) {
                        AccountConstants.getInstance(storyAccount).refresh();
                        ArrayList requested = new ArrayList();
                        // For each requested source in order, the first participant with that
                        // source is taken. Unmatched sources are dropped, so the array can be
                        // shorter than sources. Example: sources [10, 20, 30] with participants
                        // for 30 and 10 give entries for 10, then 30.
                        for (int source : sources) {
                            Iterator participantIterator = groupparticipants.participants.iterator();
                            while (participantIterator.hasNext()) {
                                TLRPC.GroupCallParticipant groupCallParticipant = (TLRPC.GroupCallParticipant) participantIterator.next();
                                if (groupCallParticipant.source == source) {
                                    requested.add(new VoIPService.RequestedParticipant(groupCallParticipant, source));
                                    break;
                                }
                            }
                        }
                        storyHost.mediaListener.onMediaDescriptionAvailable(id, (VoIPService.RequestedParticipant[]) requested.toArray(new VoIPService.RequestedParticipant[0]));
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ChatActivityHost chatActivityHost = (ChatActivityHost) owner;
                // The progress argument, response, id and error all go to the UI-thread task.
                AndroidUtilities.runOnUIThread(new org.telegram.messenger.voip.QrGrid(chatActivityHost, (Browser.Progress) argument, tLObject, this.id, tL_error));
                return;
            case 6:
                PendingRequestHolder pendingRequestHolder = (PendingRequestHolder) owner;
                ResultCallback resultCallback = (ResultCallback) argument;
                // The holder, response, id and callback go to the UI-thread task with its code 18.
                // The error is not passed.
                AndroidUtilities.runOnUIThread(new com.tiktok.appevents.aux_2(pendingRequestHolder, tLObject, this.id, resultCallback, 18));
                return;
            default:
                ColorClickableSpan colorClickableSpan = (ColorClickableSpan) owner;
                AccountHolder spanAccountHolder = (AccountHolder) argument;
                // Dereferences the owner, so a null span throws here rather than inside the posted
                // task.
                colorClickableSpan.getClass();
                AndroidUtilities.runOnUIThread(new org.telegram.messenger.voip.QrGrid(colorClickableSpan, tLObject, spanAccountHolder, tL_error, this.id));
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor, with id and argument swapped in the parameter
     * list.
     */
    public MultiRequestCallback(Object owner, long id, Object argument, int type) {
        this.type = type;
        this.owner = owner;
        this.id = id;
        this.argument = argument;
    }
}
