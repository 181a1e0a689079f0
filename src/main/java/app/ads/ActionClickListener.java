/*
 * Dispatches one click to one of many behaviours, chosen by an integer kind fixed when the
 * listener is built. Each case casts `target` and `argument` to the types it expects, so the kind
 * must match the objects passed to the constructor, or the cast fails when the click happens. Some
 * cases do their work here: dialog buttons, filter tabs, menu items, boost reassignment, gift
 * selection and clipboard paste. The others forward to a handler on the owning class, sometimes
 * with the clicked view. The listener itself never changes after construction; all state it reads
 * or writes lives in the target and argument objects.
 */
package app.ads;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.attach.ArticleView;

import callbacks.ErrorAction;

import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.inmobi.media.hl;

import java.util.ArrayList;
import java.util.HashSet;

import org.telegram.messenger.Analytics;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MediaItem;
import org.telegram.messenger.PeerUtils;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.video.VideoAds;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuButton;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.DialogButton;
import org.telegram.ui.ActionBar.FilterListener;
import org.telegram.ui.ActionBar.FilterTab;
import org.telegram.ui.ActionBar.ItemsCallback;
import org.telegram.ui.ActionBar.MenuItemDelegate;
import org.telegram.ui.ActionBar.MenuPopupContainer;
import org.telegram.ui.Adapters.LayerRecord;
import org.telegram.ui.Business.PendingQuery;
import org.telegram.ui.Business.ResultAction;
import org.telegram.ui.Cells.InputCell;
import org.telegram.ui.Cells.InputField;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.Paint.Views.DismissAction;
import org.telegram.ui.Components.Paint.Views.GridItem;
import org.telegram.ui.Components.Paint.Views.ItemGridView;
import org.telegram.ui.Components.Paint.Views.SelectAction;
import org.telegram.ui.Components.Premium.boosts.BoostSheet;
import org.telegram.ui.Components.Premium.boosts.ChatRemoveDelegate;
import org.telegram.ui.Components.Premium.boosts.EmptyAdListener;
import org.telegram.ui.Components.Premium.boosts.FrameInfo;
import org.telegram.ui.Components.Premium.boosts.HardwareLayers;
import org.telegram.ui.Components.Premium.boosts.UserSelectorSheet;
import org.telegram.ui.Components.UpdateAction;
import org.telegram.ui.Gifts.AnimationEndDispatcher;
import org.telegram.ui.Gifts.CardOverlayView;
import org.telegram.ui.Gifts.GiftItem;
import org.telegram.ui.Gifts.GiftOptionHolder;
import org.telegram.ui.Gifts.GiftPickerSheet;
import org.telegram.ui.Gifts.GradientStrokeLoader;
import org.telegram.ui.ItemSelectedCallback;
import org.telegram.ui.OptionsFragment;
import org.telegram.ui.Stories.recorder.ActionButton;
import org.telegram.ui.Stories.recorder.GiftCodePreview;
import org.telegram.ui.Stories.recorder.MediaPickerHolder;
import org.telegram.ui.Stories.recorder.PasteCallback;
import org.telegram.ui.TopicFragment;

import popup.ActionPopup;

import sheets.PickerSheet;

import stars.CaptureHolder;
import stars.SwitchState;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch case. Values 0 to 28 have their own case; any other value, negative
     * included, runs the default link-editor paste branch.
     */
    public final int kind;
    /**
     * The object the click acts on. Each case casts it to its own expected type.
     */
    public final Object target;
    /**
     * Extra object for the case, such as a callback, a context, a model item or a button. Each
     * case casts it to its own expected type.
     */
    public final Object argument;

    /**
     * The parameter order is (target, argument, kind), unlike the field order. For example,
     * BoostAdView passes (this, callback, 0).
     */
    public ActionClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BoostAdView boostAd = (BoostAdView) this.target;
                ResultCallback listener = (ResultCallback) this.argument;
                CommandProgram boost = boostAd.boost;
                // Does nothing unless both a boost program and a listener are present. The
                // listener gets the payload first, and only then is the analytics event logged.
                if (boost != null && listener != null) {
                    listener.onResult(boost.payload);
                    Bundle bundle = new Bundle();
                    // The "" + concatenation stores the recommendation id as a string whatever its
                    // numeric type. `boostAd.boost` is the same object as the local `boost`.
                    bundle.putString("rec_id", "" + boostAd.boost.recommendationId);
                    Analytics.getInstance().logEvent("rec_chats_boost", bundle);
                }
                return;
            }
            case 1: {
                ActionBarPopupWindow popup = (ActionPopup) this.target;
                Runnable action = (Runnable) this.argument;
                // The action runs while the popup is still showing; the popup is dismissed only
                // after the action returns.
                action.run();
                popup.dismiss();
                return;
            }
            case 2:
                // Forwards to ArticleView's static handler, passing the context and the clicked
                // view.
                ArticleView.onButtonClick((ArticleView) this.target, (Context) this.argument, view);
                return;
            case 3:
                hl.a((hl) this.target, (Image) this.argument, view);
                return;
            case 4:
                // Forwards to VideoAds' close handler with the close drawable and the clicked
                // view.
                VideoAds.onCloseClick((VideoAds) this.target, (VideoAds.CloseDrawable) this.argument, view);
                return;
            case 5:
                // Forwards to VideoAds' sponsored-message handler with the sponsored message and
                // the clicked view.
                VideoAds.onSponsoredClick((VideoAds) this.target, (TLRPC.TL_sponsoredMessage) this.argument, view);
                return;
            case 6: {
                ActionBarMenuButton button = (ActionBarMenuButton) this.target;
                FilterTab cell = (FilterTab) this.argument;
                // `indexOf` returns -1 when the tab's filter is not in the button's list. In that
                // case, unless -1 is already selected, `selectedIndex` becomes -1.
                int indexOf = button.filters.indexOf(cell.getFilter());
                // Tapping a tab that is not selected only switches the selection. The delete path
                // is reached only when the tapped tab is already the selected one.
                if (button.selectedIndex != indexOf) {
                    button.selectedIndex = indexOf;
                    button.updateSelection();
                } else if (cell.getFilter().deletable) {
                    // the first tap marks the tab, the second one deletes it
                    if (!cell.state.selectedForDelete) {
                        cell.setSelectedForDelete(true);
                    } else {
                        LayerRecord filter = cell.getFilter();
                        // The filter is read before deletion so that the same object can be
                        // reported to the listener afterwards. With no listener, the filter is
                        // still deleted and nobody is told.
                        button.deleteFilter(filter);
                        FilterListener menu = button.filterListener;
                        if (menu != null) {
                            menu.onFilterDeleted(filter);
                            // The listener hears about the deletion first and then receives the
                            // updated filter state. It is read again through the button field,
                            // which holds the same non-null listener.
                            button.filterListener.onFiltersChanged(button.filterState);
                        }
                    }
                }
                return;
            }
            case 7: {
                MenuPopupContainer container = (MenuPopupContainer) this.target;
                ActionBarMenuButton button = (ActionBarMenuButton) this.argument;
                // When the button has a popup and the container closes on click, a tap that
                // arrives while the popup is already closing returns early. This stops the item
                // click from being dispatched twice. `closing` is set before `startClose` so that
                // re-entry is blocked at once.
                if (button.hasPopup() && container.closeOnClick) {
                    if (button.closing) {
                        return;
                    }
                    button.closing = true;
                    button.startClose();
                }
                // The clicked view's tag must hold the Integer item id. The parent menu takes
                // priority, and the menu delegate is used only when there is no parent menu.
                ActionBarMenu menu = button.parentMenu;
                if (menu != null) {
                    menu.onItemClick((Integer) view.getTag());
                } else {
                    MenuItemDelegate dropdown = button.menuDelegate;
                    if (dropdown != null) {
                        dropdown.onItemClick((Integer) view.getTag());
                    }
                }
                return;
            }
            case 8: {
                ActionBarDialog dialog = (ActionBarDialog) this.target;
                // A disabled button skips both the callback and the dismissal. An enabled one runs
                // the positive callback with -1 before dismissing.
                if (!((DialogButton) this.argument).disabled) {
                    ActionBarCallback callback = dialog.positiveListener;
                    if (callback != null) {
                        callback.onClick(dialog, -1);
                    }
                    if (dialog.dismissOnClick) {
                        dialog.dismiss();
                    }
                }
                return;
            }
            case 9: {
                ActionBarDialog dialog = (ActionBarDialog) this.target;
                // The negative button reports -2, like the dismiss and cancel buttons below. It
                // closes with `cancel()` rather than `dismiss()`.
                if (!((DialogButton) this.argument).disabled) {
                    ActionBarCallback callback = dialog.negativeListener;
                    if (callback != null) {
                        callback.onClick(dialog, -2);
                    }
                    if (dialog.dismissOnClick) {
                        dialog.cancel();
                    }
                }
                return;
            }
            case 10: {
                ActionBarDialog dialog = (ActionBarDialog) this.target;
                // The dismiss button reports -2 and closes with `dismiss()`. Both steps are
                // skipped while the button is disabled.
                if (!((DialogButton) this.argument).disabled) {
                    ActionBarCallback callback = dialog.dismissListener;
                    if (callback != null) {
                        callback.onClick(dialog, -2);
                    }
                    if (dialog.dismissOnClick) {
                        dialog.dismiss();
                    }
                }
                return;
            }
            case 11: {
                ActionBarDialog dialog = (ActionBarDialog) this.target;
                // The cancel button reports -2 and closes with `cancel()`. Both steps are skipped
                // while the button is disabled.
                if (!((DialogButton) this.argument).disabled) {
                    ActionBarCallback callback = dialog.cancelListener;
                    if (callback != null) {
                        callback.onClick(dialog, -2);
                    }
                    if (dialog.dismissOnClick) {
                        dialog.cancel();
                    }
                }
                return;
            }
            case 12: {
                TL_account.TL_businessChatLink link = (TL_account.TL_businessChatLink) this.target;
                TopicFragment fragment = (TopicFragment) this.argument;
                // The link text is copied first, and the confirmation bulletin is then shown on
                // the given fragment.
                AndroidUtilities.addToClipboard(link.link);
                BulletinBuilder.of(fragment).createCopyBulletin(false).show();
                return;
            }
            case 13:
                // Forwards to PendingQuery's static handler with the connected bot.
                PendingQuery.onConnectedBotClick((PendingQuery) this.target, (TL_account.TL_connectedBot) this.argument);
                return;
            case 14: {
                OptionsFragment page = (OptionsFragment) this.target;
                Context context = (Context) this.argument;
                // With `showPicker` set, a picker sheet opens, listing the page's option items.
                // Its select and dismiss actions are wired back to the page before `show()`.
                // Otherwise `onDone` runs if it is set, and nothing happens if it is null.
                if (page.showPicker) {
                    PickerSheet builder = new PickerSheet(context, page.resourcesProvider);
                    builder.setItems(page.options.items, 2);
                    builder.selectListener = new SelectAction(page);
                    builder.dismissListener = new DismissAction(page, 0);
                    builder.show();
                } else {
                    Runnable action = page.onDone;
                    if (action != null) {
                        action.run();
                    }
                }
                return;
            }
            case 15: {
                ItemGridView editor = (ItemGridView) this.target;
                ItemSelectedCallback callback = (ItemSelectedCallback) this.argument;
                GridItem[] items = editor.items;
                // Uses the last touch coordinates stored on the editor, not the clicked view.
                // Nothing happens when the item array is null or empty, when the grid is null, or
                // when no item lies under the touch point.
                if (items != null && items.length != 0 && editor.grid != null) {
                    GridItem item = editor.findItemAt(editor.touchX, editor.touchY);
                    if (item != null) {
                        callback.onItemSelected(item);
                    }
                }
                return;
            }
            case 16:
                // Forwards to the premium feature sheet's static handler with the context.
                org.telegram.ui.Components.Premium.PremiumFeatureSheet.onButtonClick((org.telegram.ui.Components.Premium.PremiumFeatureSheet) this.target, (Context) this.argument);
                return;
            case 17: {
                HardwareLayers owner = (HardwareLayers) this.target;
                TLRPC.Chat chat = (TLRPC.Chat) this.argument;
                ActionButton button = owner.applyButton;
                ArrayList boosts = owner.selectedBoosts;
                // Nothing happens with an empty selection or while a request is already loading,
                // which prevents duplicate requests. The loading flag is set before the request is
                // sent.
                if (!boosts.isEmpty() && !button.isLoading()) {
                    button.setLoading(true);
                    ArrayList slots = new ArrayList();
                    HashSet peers = new HashSet();
                    int size = boosts.size();
                    int index = 0;
                    while (index < size) {
                        Object item = boosts.get(index);
                        index++;
                        TL_stories.TL_myBoost boost = (TL_stories.TL_myBoost) item;
                        // Slots go into a list that keeps order and duplicates, while peer ids go
                        // into a set. For example, three boosts in slots 1, 2 and 3 from two peers
                        // give slots [1, 2, 3] and two peer ids.
                        slots.add(Integer.valueOf(boost.slot));
                        peers.add(PeerUtils.getPeerId(boost.peer));
                    }
                    // Sends the slot list for `chat.id`. The success action receives the owner,
                    // the chat, the slots and the peer set; failures go to the error action.
                    // Nothing here clears the loading flag.
                    EmptyAdListener.reassignBoosts(
                            chat.id,
                            slots,
                            new ResultAction(owner, chat, slots, peers, 7),
                            new ErrorAction(owner, 15));
                }
                return;
            }
            case 18: {
                UserSelectorSheet owner = (UserSelectorSheet) this.target;
                ArrayList ids = (ArrayList) this.argument;
                HashSet selected = owner.selectedIds;
                int size = ids.size();
                int index = 0;
                while (index < size) {
                    Object item = ids.get(index);
                    index++;
                    Long id = (Long) item;
                    // Each id is removed from both the selected and the initial sets. Removing an
                    // id the HashSet does not hold leaves it unchanged.
                    selected.remove(id);
                    owner.initialIds.remove(id);
                }
                // After the removals, the list, the spans built from the remaining selection, the
                // items and the check state are refreshed in that order.
                owner.updateList();
                owner.spansView.updateSpans(true, selected, new FrameInfo(owner, 5), null);
                owner.updateItems(true, true);
                owner.updateCheckState();
                return;
            }
            case 19:
                UserSelectorSheet.onUserClick(
                        (UserSelectorSheet) this.target, (TLRPC.User) this.argument, view);
                return;
            case 20: {
                org.telegram.ui.Components.Premium.boosts.cells.ChatCell cell =
                        (org.telegram.ui.Components.Premium.boosts.cells.ChatCell) this.target;
                TLRPC.Chat chat = (TLRPC.Chat) this.argument;
                org.telegram.ui.Components.Premium.boosts.cells.ChatCellDelegate adapter = cell.delegate;
                // Only a cell with a delegate removes anything. The delegate is read as a
                // ChatRemoveDelegate whose sheet holds the chat selection, and the rows are
                // rebuilt after the removal.
                if (adapter != null) {
                    BoostSheet model = ((ChatRemoveDelegate) adapter).sheet;
                    model.selectedChats.remove(chat);
                    model.updateRows(true, true);
                }
                return;
            }
            case 21:
                ((GiftCodePreview) this.target)
                        .showGiftCode((TLRPC.TL_payments_checkedGiftCode) this.argument);
                return;
            case 22:
                ((GiftCodePreview) this.target)
                        .showChat((TLRPC.Chat) this.argument);
                return;
            case 23:
                // Forwards to the auction gifts sheet's static handler with the acquired gift.
                org.telegram.ui.Gifts.AuctionGiftsSheet.onGiftClick((org.telegram.ui.Gifts.AuctionGiftsSheet) this.target,
                        (TL_stars.TL_StarGiftAuctionAcquiredGift) this.argument);
                return;
            case 24: {
                BaseFragment fragment = (CardOverlayView) this.target;
                GiftItem item = (GiftItem) this.argument;
                // Only gifts with a positive price open the CaptureHolder fragment. A gift with
                // price 0 does nothing.
                if (item.price > 0L) {
                    fragment.presentFragment(new CaptureHolder());
                }
                return;
            }
            case 25:
                GradientStrokeLoader.onItemClick(
                        (GradientStrokeLoader) this.target,
                        (AnimationEndDispatcher) this.argument);
                return;
            case 26: {
                GiftPickerSheet panel = (GiftPickerSheet) this.target;
                ItemsCallback callback = (ItemsCallback) this.argument;
                HashSet ids = panel.selectedIds;
                // An empty selection does nothing and leaves the panel open. Otherwise the
                // callback gets the matched gifts and then the panel is dismissed.
                if (!ids.isEmpty()) {
                    ArrayList result = new ArrayList();
                    // The result follows the HashSet's iteration order, not the gift list order.
                    // Ids that match no gift add nothing.
                    for (Long id : (HashSet<Long>) ids) {
                        long idValue = id;
                        ArrayList gifts = panel.giftsView.gifts;
                        int size = gifts.size();
                        int index = 0;
                        // a selected id matches either the gift's message id or its saved id
                        while (true) {
                            TL_stars.SavedStarGift gift;
                            if (index < size) {
                                Object item = gifts.get(index);
                                index++;
                                gift = (TL_stars.SavedStarGift) item;
                                int msgId = gift.msg_id;
                                // A gift matches when its `saved_id` equals the id, or when its
                                // `msg_id` is nonzero and equals the id. For example, with id 7
                                // and gifts [msg_id 0, saved_id 9] and [msg_id 7, saved_id 0], the
                                // first is skipped and the second is added. The search stops at
                                // the first match.
                                if ((msgId == 0 || msgId != idValue) && gift.saved_id != idValue) {
                                    continue;
                                }
                            } else {
                                gift = null;
                            }
                            if (gift != null) {
                                result.add(gift);
                            }
                            break;
                        }
                    }
                    callback.accept(result);
                    panel.dismiss();
                }
                return;
            }
            case 27: {
                GiftOptionHolder holder = (GiftOptionHolder) this.target;
                UpdateAction action = (UpdateAction) this.argument;
                SwitchState editor = holder.parent.switchState;
                // XOR with true flips `enabled`. The action then runs against the new value,
                // before the switch redraws.
                editor.enabled ^= true;
                action.run();
                editor.update(true);
                return;
            }
            case 28: {
                MediaPickerHolder holder = (MediaPickerHolder) this.target;
                // Selects the media item with `false`, then refreshes the adapter so the change
                // shows.
                holder.select((MediaItem) this.argument, false);
                holder.adapter.refresh();
                return;
            }
            default: {
                org.telegram.ui.Stories.recorder.LinkEditView editor = (org.telegram.ui.Stories.recorder.LinkEditView) this.target;
                PasteCallback callback = (PasteCallback) this.argument;
                InputCell input = editor.inputCell;
                // "clipboard" is the system clipboard service name.
                ClipboardManager clipboard = (ClipboardManager) editor.getContext().getSystemService("clipboard");
                CharSequence text;
                try {
                    // An empty clipboard or any other failure is caught and logged, and leaves the
                    // text null. Only the first clip item is read.
                    text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(editor.getContext());
                } catch (Exception e) {
                    FileLog.e(e);
                    text = null;
                }
                if (text != null) {
                    input.editText.setText(text.toString());
                    InputField field = input.editText;
                    // Selecting all of the pasted text means the next keystroke replaces it.
                    field.setSelection(0, field.getText().length());
                }
                // The callback runs whether or not anything was pasted.
                callback.run();
                return;
            }
        }
    }
}
