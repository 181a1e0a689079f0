/*
 * Bundles three deferred actions behind one Runnable, chosen by mode: forwarding to pk.b, closing
 * a sheet and opening a topic screen, or building and sending a request that launches a prepaid
 * giveaway. The general constructor stores untyped target, argument and extra objects, and run()
 * casts them differently for each mode. The five-argument constructor fixes mode 2 and binds a
 * GiveawaySheet with its prepaid giveaway and a stars giveaway. In mode 2 the sheet's selections
 * are read when run() executes, and the reply goes to callbacks built from the same values.
 */
package app.delegates;

import android.content.Context;
import android.os.Bundle;

import com.inmobi.media.ok;
import com.inmobi.media.pk;

import java.util.ArrayList;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.RequestResultCallback;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.Premium.boosts.BoostsCallback;
import org.telegram.ui.Components.Premium.boosts.GiveawayDates;
import org.telegram.ui.Components.Premium.boosts.GiveawayLaunchCallback;
import org.telegram.ui.Components.Premium.boosts.GiveawaySheet;
import org.telegram.ui.Components.Premium.boosts.cells.GiveawayCell;
import org.telegram.ui.Components.SheetLayout;
import org.telegram.ui.DialogTopicActivity;

import kotlin.jvm.functions.Function1;

public final class GiveawayRunnable implements Runnable {
    public final int mode;
    /**
     * Type depends on mode: a Context for 0, a SheetLayout for 1, and a GiveawaySheet otherwise.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;
    /**
     * Meaning depends on mode. In mode 1 the two ids become the dialog_id and topic_id bundle
     * entries; in modes 0 and 2 they go unchanged to pk.b or to GiveawayLaunchCallback.
     */
    public final long firstId;
    public final long secondId;

    /**
     * Always sets mode 2, so run() takes the giveaway launch branch.
     */
    public GiveawayRunnable(long firstId, long secondId, TL_stories.PrepaidGiveaway prepaidGiveaway, TL_stories.TL_prepaidStarsGiveaway starsGiveaway, GiveawaySheet sheet) {
        this.mode = 2;
        this.target = sheet;
        this.argument = prepaidGiveaway;
        this.extra = starsGiveaway;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    /**
     * The caller chooses mode, and the three objects must match the casts run() applies for that
     * mode, otherwise run() throws ClassCastException.
     */
    public GiveawayRunnable(Object target, long firstId, long secondId, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.firstId = firstId;
        this.secondId = secondId;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: pk.b((Context) target, firstId, secondId, (ok) argument, (Function1) extra); return;
            case 1: {
                SheetLayout sheetLayout = (SheetLayout) target;
                BaseFragment fragment = (BaseFragment) argument;
                ResourcesProvider rp = (ResourcesProvider) extra;

                // Dismisses the sheet before the new screen is pushed. The two ids reach
                // DialogTopicActivity only through the bundle keys below.
                sheetLayout.dismiss();
                Bundle args = new Bundle();
                args.putLong("dialog_id", firstId);
                args.putLong("topic_id", secondId);
                fragment.presentFragment(new DialogTopicActivity(args, rp));
                return;
            }
            default: {
                GiveawaySheet sheet = (GiveawaySheet) target;
                TL_stories.PrepaidGiveaway prepaidGiveaway = (TL_stories.PrepaidGiveaway) argument;
                TL_stories.TL_prepaidStarsGiveaway starsGiveaway = (TL_stories.TL_prepaidStarsGiveaway) extra;

                // This value becomes until_date in the payment purpose; GiveawayDates.toUntilDate
                // derives it from sheet.displayColor.
                int onlyNewSubscribers = GiveawayDates.toUntilDate(sheet.displayColor);
                // Only participantsType 1 makes only_new_subscribers true; any other value leaves
                // it false.
                boolean newSubscribersOnly = sheet.participantsType == 1;
                int cellType = GiveawayCell.viewType;
                // The button enters its loading state before the request is built or sent.
                sheet.actionButton.setLoading(true);

                // Snapshots of the sheet's selections at run time. TLRPC.Chat entries in
                // selectedPeers become additional peers, and each selectedCountries entry is cast
                // to TL_help_country.
                ArrayList<Object> objects1 = sheet.selectedPeers;
                ArrayList<Object> objects2 = sheet.selectedCountries;
                TLRPC.Chat channel = sheet.currentChat;
                // sheet.sent feeds winners_are_visible, sheet.loadingDisappearing decides whether
                // the extra flag bits are set, and sheet.loadingDisappearStart becomes
                // prize_description.
                boolean winnersVisible = sheet.sent;
                boolean withDescription = sheet.loadingDisappearing;

                int quantity = prepaidGiveaway.quantity;
                String quantity2 = sheet.loadingDisappearStart;
                // Both callbacks are handed to RequestResultCallback, together with accountHolder
                // and the constant 6, when the request is sent.
                GiveawayLaunchCallback callback = new GiveawayLaunchCallback(firstId, secondId, prepaidGiveaway, starsGiveaway, sheet);

                BoostsCallback callback2 = new BoostsCallback(sheet, 5);

                // Both singletons are looked up for AccountConstants.currentAccount as it stands
                // when run() executes, not when the runnable was built.
                final AccountHolder accountHolder = AccountHolder.getInstance(AccountConstants.currentAccount);
                final ConnectionsManager connectionsManager = ConnectionsManager.getInstance(AccountConstants.currentAccount);

                final TLRPC.InputStorePaymentPurpose purpose;
                // The runtime class of prepaidGiveaway chooses the purpose subtype. Both known
                // branches fill the same common fields; any other subclass makes run() return
                // without sending anything.
                if (prepaidGiveaway instanceof TL_stories.TL_prepaidGiveaway) {
                    TLRPC.TL_inputStorePaymentPremiumGiveaway giveaway = new TLRPC.TL_inputStorePaymentPremiumGiveaway();
                    purpose = giveaway;
                    giveaway.only_new_subscribers = newSubscribersOnly;
                    giveaway.winners_are_visible = winnersVisible;
                    giveaway.prize_description = quantity2;
                    giveaway.until_date = onlyNewSubscribers;
                    // Worked example: flags gains at least the bits of 6 (binary 00110). OR-ing 22
                    // (binary 10110) when withDescription is true adds only bit 16, because 22
                    // already contains 6's bits.
                    giveaway.flags |= 6;

                    if (withDescription) {
                        giveaway.flags |= 22;
                    }
                    // random_id comes from the wall clock in milliseconds.
                    giveaway.random_id = System.currentTimeMillis();

                    // additional_peers is replaced with a fresh list, so only the chats appended
                    // below end up in it. countries_iso2 is appended to without being created
                    // here.
                    giveaway.additional_peers = new ArrayList<>();
                    // Negating the channel id forms its peer id; each extra chat below uses the
                    // same negation.
                    giveaway.boost_peer = accountHolder.getInputPeer(-channel.id);
                    giveaway.currency = "";

                    // Add countries
                    int N = objects2.size();
                    // Every entry must be a TL_help_country, or the cast throws. An empty
                    // selection adds no countries.
                    for (int i = 0; i < N; ++i) {
                        TLRPC.TL_help_country country = (TLRPC.TL_help_country) objects2.get(i);
                        giveaway.countries_iso2.add(country.iso2);
                    }
                    // Add channels
                    N = objects1.size();
                    for (int i = 0; i < N; ++i) {
                        final TLObject object = (TLObject) objects1.get(i);
                        // Entries in selectedPeers that are not a TLRPC.Chat are skipped.
                        if (object instanceof TLRPC.Chat) {
                            TLRPC.Chat chat = (TLRPC.Chat) object;
                            giveaway.additional_peers.add(accountHolder.getInputPeer(-chat.id));
                        }
                    }
                } else if (prepaidGiveaway instanceof TL_stories.TL_prepaidStarsGiveaway) {
                    TLRPC.TL_inputStorePaymentStarsGiveaway giveaway = new TLRPC.TL_inputStorePaymentStarsGiveaway();
                    purpose = giveaway;
                    giveaway.only_new_subscribers = newSubscribersOnly;
                    giveaway.winners_are_visible = winnersVisible;
                    giveaway.prize_description = quantity2;
                    giveaway.until_date = onlyNewSubscribers;
                    giveaway.flags |= 6;
                    if (withDescription) {
                        giveaway.flags |= 22;
                    }

                    giveaway.random_id = System.currentTimeMillis();
                    giveaway.additional_peers = new ArrayList<>();
                    giveaway.boost_peer = accountHolder.getInputPeer(-channel.id);
                    giveaway.currency = "";
                    // Only the stars purpose carries a star count, and its users field copies the
                    // prepaid giveaway's quantity.
                    giveaway.stars = ((TL_stories.TL_prepaidStarsGiveaway) prepaidGiveaway).stars;
                    giveaway.users = prepaidGiveaway.quantity;

                    // Add countries
                    final int N = objects2.size();
                    for (int i = 0; i < N; ++i) {
                        TLRPC.TL_help_country country = (TLRPC.TL_help_country) objects2.get(i);
                        giveaway.countries_iso2.add(country.iso2);
                    }
                    // Add channels
                    final int peersCount = objects1.size();
                    for (int i = 0; i < peersCount; ++i) {
                        final TLObject object = (TLObject) objects1.get(i);
                        if (object instanceof TLRPC.Chat) {
                            TLRPC.Chat chat = (TLRPC.Chat) object;
                            giveaway.additional_peers.add(accountHolder.getInputPeer(-chat.id));
                        }
                    }
                } else {
                    // Neither known subclass matched, so no request is built or sent.
                    return;
                }

                // The launch request names the prepaid giveaway by id, targets the same channel
                // peer as boost_peer and carries the purpose built above.
                TLRPC.TL_payments_launchPrepaidGiveaway giveaway = new TLRPC.TL_payments_launchPrepaidGiveaway();
                giveaway.giveaway_id = prepaidGiveaway.id;
                giveaway.peer = accountHolder.getInputPeer(-channel.id);
                giveaway.purpose = purpose;

                connectionsManager.sendRequest(giveaway, new RequestResultCallback(callback2, accountHolder, callback, 6));
            }
        }
    }
}
