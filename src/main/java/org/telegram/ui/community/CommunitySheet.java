/*
 * Shows a community's linked chats in a bottom sheet over a fragment and lets the user add or
 * remove them on this sheet. The constructor builds a root view holding a pager and starts load.
 * Only after the full chat arrives does createPages build the info page and its search, and, when
 * the user may act on the chat, the add-chats page, its search and the dialogs request that fills
 * it. chatFull.linked_peers is the list both pages work from: applyItems shows it, applyList and
 * isLinked exclude its chats, and removePeer and onAddChatItemClick change it and refresh the
 * lists built from it.
 */
package org.telegram.ui.community;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_communities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.NavigationLayout;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.InputFieldView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Stories.recorder.ActionButton;

/**
 * The community sheet: a community (a chat that groups chats) opened over a screen. It asks the
 * server for the community's full info and shows its info page: the community's avatar and title,
 * its search, the chats it holds, and a button that adds a chat where the user may add one: then
 * its second page lists the account's chats that are not in the community yet. Its pending
 * requests page is not in this build.
 */
public class CommunitySheet extends BottomSheet {

    public final BaseFragment parentFragment;
    public final NavigationLayout navigation;
    public final ResourcesProvider resourcesProvider;
    public final long communityId;
    public TLRPC.Chat chat;
    public TLRPC.ChatFull chatFull;
    /** Opened to pick chats only: the add-chats page closes the sheet on back. */
    public boolean pressedPointer;

    public final CommunityPagerView pager;
    /**
     * listPage and the views below it stay null until createPages runs after the full chat
     * arrives; handleError uses a null listPage to tell that nothing is shown yet.
     */
    public CommunityInfoPageView listPage;
    /**
     * Stays null when the user may not add chats, and onActionButtonClick relies on that to choose
     * between paging and closing.
     */
    public AddChatsPageView addChatsPage;
    public CommunitySearchList dataLoader;
    public UItemListView resultsView;
    public CommunitySearchContainer headerContainer;
    public CommunitySearchContainer searchContainer;
    /**
     * amountLayout and addressText are the search inputs of the info page and the add-chats page,
     * wired to a CommunityTextWatcher of kind 0 and of kind 1.
     */
    public InputFieldView amountLayout;
    public InputFieldView addressText;
    public ActionButton actionButton;
    public ActionButton okButton;
    public View footer;
    /** The chats of the account's dialogs, which the add-chats page offers. */
    public final ArrayList<TLRPC.Chat> addableChats = new ArrayList<>();
    public String searchText;
    /**
     * query filters the add-chats page's search in applyList, while searchText filters the info
     * page's search in CommunitySearchList.
     */
    public String query;
    public Insets systemInsets = Insets.NONE;
    public Insets barInsets = Insets.NONE;
    public PendingRequestsAdapter lottieBounds;
    public final ArrayList<UItem> suggestedItems = new ArrayList<>();
    /** Where the pages' lists start under their header. */
    public final android.graphics.Rect headerRect = new android.graphics.Rect();
    private final FrameLayout root;
    private boolean allowNestedScroll = true;

    public CommunitySheet(BaseFragment parentFragment, long communityId) {
        super(parentFragment.getParentActivity(), true, parentFragment.getResourceProvider());
        this.parentFragment = parentFragment;
        this.navigation = parentFragment.getParentLayout();
        this.resourcesProvider = parentFragment.getResourceProvider();
        this.communityId = communityId;
        // currentAccount is inherited from BottomSheet and must be set before load below sends its
        // request with it.
        this.currentAccount = parentFragment.getCurrentAccount();
        setApplyTopPadding(false);
        setApplyBottomPadding(false);

        Context context = getContext();
        root = new FrameLayout(context);
        root.setBackgroundColor(org.telegram.ui.ActionBar.Theme.getColor(org.telegram.ui.ActionBar.Theme.key_windowBackgroundWhite, resourcesProvider));
        pager = new CommunityPagerView(this, context);
        // The height is 80% of the display height, converted from pixels to dp by dividing by
        // density: on a 2000px tall screen at density 2.5 that is 2000 * 0.8 / 2.5 = 640dp.
        root.addView(pager, LayoutHelper.createFrame(-1, (int) (AndroidUtilities.displaySize.y * 0.8f / AndroidUtilities.density)));
        containerView = root;
        // Until load answers, the sheet shows only the empty pager.
        load();
    }

    /** Asks the server for the community and its full info; the info page shows once it answers. */
    private void load() {
        TLRPC.TL_messages_getFullChat req = new TLRPC.TL_messages_getFullChat();
        req.chat_id = (int) communityId;
        // The answer is moved to the UI thread before any field is set or any view is built.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // An error, or an answer of another type, goes to handleError; listPage is still null
            // at this point, so the sheet closes.
            if (error != null || !(response instanceof TLRPC.TL_messages_chatFull)) {
                handleError(this, error);
                return;
            }
            TLRPC.TL_messages_chatFull res = (TLRPC.TL_messages_chatFull) response;
            MessagesController controller = MessagesController.getInstance(currentAccount);
            // Users and chats are stored first, so the getChat below and the pages' later lookups
            // find them.
            controller.putUsers(res.users, false);
            controller.putChats(res.chats, false);
            chat = controller.getChat(communityId);
            chatFull = res.full_chat;
            // A chat missing from the cache also closes the sheet, and is reported as
            // CHAT_ID_INVALID, since error is always null on this path.
            if (chat == null) {
                handleError(this, error);
                return;
            }
            createPages();
        }));
    }

    private void createPages() {
        Context context = getContext();
        dataLoader = new CommunitySearchList(this, context);
        headerContainer = new CommunitySearchContainer(context);
        // The search header starts hidden, with no animation.
        headerContainer.setVisible(false, false);
        amountLayout = new InputFieldView(context, resourcesProvider);
        listPage = new CommunityInfoPageView(this, context);
        pager.addView(listPage, LayoutHelper.createFrame(-1, -1));
        // Each search container is paired with the list it covers and the results list it shows.
        headerContainer.list = listPage.listView;
        headerContainer.results = dataLoader;
        amountLayout.editText.addTextChangedListener(new CommunityTextWatcher(this, 0));
        // where the user may add chats (the rule of the info page's button), the add-chats page follows
        if (ChatObject.canUserDoAction(27, chat)) {
            resultsView = new UItemListView(context, currentAccount, 0, false, new CommunityLoadCallback(this, 0), new CommunityListCallbacks(this, 1), null, resourcesProvider);
            resultsView.addOnScrollListener(new CommunityScrollListener(this));
            footer = new View(context);
            addressText = new InputFieldView(context, resourcesProvider);
            addressText.editText.addTextChangedListener(new CommunityTextWatcher(this, 1));
            searchContainer = new CommunitySearchContainer(context);
            addChatsPage = new AddChatsPageView(this, context);
            searchContainer.list = addChatsPage.listView;
            searchContainer.results = resultsView;
            searchContainer.setVisible(false, false);
            pager.addView(addChatsPage, LayoutHelper.createFrame(-1, -1));
            // Requested only when the add-chats page exists, because onListLoaded updates that
            // page's list without a null check.
            loadAddableChats();
        }
        // Window insets reach the sheet through a CommunityListCallbacks of kind 0, and
        // requestApplyInsets asks for a first pass now that the pages exist.
        ViewCompat.setOnApplyWindowInsetsListener(root, new CommunityListCallbacks(this, 0));
        ViewCompat.requestApplyInsets(root);
    }

    /** Asks the server for the account's dialogs; their chats are what the add-chats page offers. */
    private void loadAddableChats() {
        TLRPC.TL_messages_getDialogs req = new TLRPC.TL_messages_getDialogs();
        req.offset_peer = new TLRPC.TL_inputPeerEmpty();
        // Only the first 100 dialogs from the start of the list are requested, so chats beyond
        // them are never offered.
        req.limit = 100;
        // An answer that is not messages_Dialogs is passed on as a null list along with the error.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() ->
            new CommunityLoadCallback(this, 2).run(response instanceof TLRPC.messages_Dialogs ? ((TLRPC.messages_Dialogs) response).chats : null, error)));
    }

    /** The rows of the info page: the community's chats, then the users (bots) it holds. */
    public static void applyItems(CommunitySheet sheet, ArrayList<UItem> items) {
        // A 104dp spacer always comes first, even before the community's info has loaded.
        items.add(UItem.asSpace(0, AndroidUtilities.dp(56 + 48)));
        if (sheet.chatFull == null || sheet.chatFull.linked_peers == null) {
            return;
        }
        // The count covers every linked peer, including those whose user or chat is not cached and
        // so gets no row below.
        items.add(UItem.asText(1, LocaleController.formatPluralString(sheet.chatFull.linked_peers.size(), "CommunityWithChats")));
        MessagesController controller = MessagesController.getInstance(sheet.currentAccount);
        for (TL_communities.CommunityPeer peer : sheet.chatFull.linked_peers) {
            TLRPC.Peer p = peer.peer;
            // A user peer is looked up as a user; otherwise chat_id, when it is set, or else
            // channel_id names the chat.
            Object userOrChat = p.user_id != 0 ? controller.getUser(p.user_id) : controller.getChat(p.chat_id != 0 ? p.chat_id : p.channel_id);
            if (userOrChat != null) {
                items.add(UItem.asChat((org.telegram.tgnet.TLObject) userOrChat));
            }
        }
    }

    /** A request of the sheet failed: says why, and closes the sheet when it has nothing to show. */
    public static void handleError(CommunitySheet sheet, TLRPC.TL_error error) {
        // A null error, as on the missing-chat path of load, is shown as CHAT_ID_INVALID.
        String text = error != null ? error.text : "CHAT_ID_INVALID";
        Toast.makeText(sheet.getContext(), LocaleController.getString(org.telegram.messenger.R.string.ErrorOccurred, null) + "\n" + text, Toast.LENGTH_SHORT).show();
        // Once the info page exists, a failure only shows the toast, so later errors do not close
        // a sheet that already has content.
        if (sheet.listPage == null) {
            sheet.dismiss();
        }
    }

    /** A toggle of the sheet was answered: a failure says why. */
    public static void onToggleResult(CommunitySheet sheet, boolean enabled, TLRPC.TL_error error) {
        if (error != null) {
            handleError(sheet, error);
        }
    }

    /** The action button of the info page: opens the add-chats page where the user may add chats, else closes. */
    public static void onActionButtonClick(CommunitySheet sheet) {
        if (sheet.addChatsPage != null) {
            // Position 1 is the add-chats page, which createPages adds to the pager right after
            // the info page.
            sheet.pager.scrollToPosition(1);
        } else {
            sheet.dismiss();
        }
    }

    /**
     * Takes a chat (or bot) out of the community's list shown here. The server stand-in has no
     * request for it, so the change stays on this sheet.
     */
    public static void removePeer(CommunitySheet sheet, long peerId) {
        if (sheet.chatFull == null || sheet.chatFull.linked_peers == null) {
            return;
        }
        // Walks backwards so that removing an entry does not skip the one after it; every match is
        // removed, not only the first.
        for (int i = sheet.chatFull.linked_peers.size() - 1; i >= 0; i--) {
            TLRPC.Peer p = sheet.chatFull.linked_peers.get(i).peer;
            // Users compare by their positive id and chats by their negated id: chat_id 42 becomes
            // -42, so peerId must follow the same sign rule.
            long id = p.user_id != 0 ? p.user_id : -(long) (p.chat_id != 0 ? p.chat_id : p.channel_id);
            if (id == peerId) {
                sheet.chatFull.linked_peers.remove(i);
            }
        }
        sheet.listPage.listView.adapter.update(true);
    }

    /** A chat (or bot) of the community tapped: its chat opens over the screen that opened the sheet. */
    public void onCommunityItemClick(UItem item, View view) {
        android.os.Bundle args = new android.os.Bundle();
        // Only chats and users open a chat; any other row object does nothing and keeps the sheet
        // open.
        if (item.object instanceof TLRPC.Chat) {
            args.putLong("chat_id", ((TLRPC.Chat) item.object).id);
        } else if (item.object instanceof TLRPC.User) {
            args.putLong("user_id", ((TLRPC.User) item.object).id);
        } else {
            return;
        }
        parentFragment.presentFragment(new org.telegram.ui.ChatActivity(args));
        dismiss();
    }

    // The info page hands its long press to showItemMenu, so no tap reaches this in this build.
    public void onListItemClick(UItem item) {
    }

    /**
     * A chat of the add-chats page tapped: it joins the community's list on this sheet (the server
     * stand-in has no request for it, as for removePeer) and leaves the page's list.
     */
    public void onAddChatItemClick(UItem item) {
        // Rows that are not chats, and taps made before the full chat has loaded, are ignored.
        if (!(item.object instanceof TLRPC.Chat) || chatFull == null) {
            return;
        }
        TLRPC.Chat added = (TLRPC.Chat) item.object;
        TL_communities.CommunityPeer peer = new TL_communities.CommunityPeer();
        // Channels are stored under channel_id and other chats under chat_id, which is how
        // isLinked and applyItems read them back.
        if (ChatObject.isChannel(added)) {
            peer.peer = new TLRPC.TL_peerChannel();
            peer.peer.channel_id = added.id;
        } else {
            peer.peer = new TLRPC.TL_peerChat();
            peer.peer.chat_id = added.id;
        }
        if (chatFull.linked_peers == null) {
            chatFull.linked_peers = new ArrayList<>();
        }
        chatFull.linked_peers.add(peer);
        // All three lists are rebuilt: the info page gains the chat, and applyList now leaves it
        // out of the add-chats page and its search results.
        listPage.listView.adapter.update(true);
        addChatsPage.listView.adapter.update(true);
        resultsView.adapter.update(true);
    }

    /** The rows of the add-chats page: the account's chats not in the community yet; its search's results (search) those whose title holds the search text. */
    public void applyList(ArrayList<UItem> items, boolean search) {
        items.add(UItem.asSpace(0, AndroidUtilities.dp(56 + 48)));
        // Outside search, or with no query, the filter is empty and every title matches.
        String q = search && query != null ? query.toLowerCase() : "";
        for (TLRPC.Chat c : addableChats) {
            // The community itself, chats that are already linked and chats with no title are left
            // out.
            if (c.id != communityId && !isLinked(c.id) && c.title != null && c.title.toLowerCase().contains(q)) {
                items.add(UItem.asChat(c));
            }
        }
    }

    private boolean isLinked(long chatId) {
        // A null linked list counts as nothing linked, but chatFull itself must be non-null.
        for (int i = 0; chatFull.linked_peers != null && i < chatFull.linked_peers.size(); i++) {
            TLRPC.Peer p = chatFull.linked_peers.get(i).peer;
            // User peers never match, so a user and a chat that share an id are not confused.
            if (p.user_id == 0 && (p.chat_id != 0 ? p.chat_id : p.channel_id) == chatId) {
                return true;
            }
        }
        return false;
    }

    /** The account's chats came (loadAddableChats): the add-chats page lists them; a failure says why. */
    public void onListLoaded(ArrayList list, TLRPC.TL_error error) {
        // A null list that comes with no error still goes to handleError and is shown as
        // CHAT_ID_INVALID.
        if (error != null || list == null) {
            handleError(this, error);
            return;
        }
        // Chats are cached before they are listed, so later lookups by id find them.
        MessagesController.getInstance(currentAccount).putChats(list, false);
        addableChats.clear();
        // The list is replaced rather than merged, so a second load does not duplicate chats.
        addableChats.addAll(list);
        addChatsPage.listView.adapter.update(true);
    }

    /** Back closes the search of the page that shows, else the sheet. */
    @Override
    public void onBackPressed() {
        // Position 0 is the info page with headerContainer; any other position uses
        // searchContainer, which is null when the add-chats page was not built.
        boolean first = pager.getCurrentPosition() == 0;
        CommunitySearchContainer search = first ? headerContainer : searchContainer;
        // Any progress above 0 counts as an open search, so a back press during the search's
        // opening animation also goes to the search rather than the sheet.
        if (search != null && search.progress > 0) {
            new CommunityActionRunnable(this, first ? 1 : 0).run();
        } else {
            super.onBackPressed();
        }
    }

    public static int getAddChatsAccount(CommunitySheet sheet) {
        return sheet.currentAccount;
    }

    // The add-chats page's list, action bar, icons, selector, title and button take the sheet's colours.
    public static ResourcesProvider getAddChatsResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    public static ResourcesProvider getAddChatsActionBarResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    public static ResourcesProvider getAddChatsIconsResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    public static ResourcesProvider getAddChatsSelectorResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    public static ResourcesProvider getAddChatsTitleResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    public static ResourcesProvider getAddChatsButtonResources(CommunitySheet sheet) {
        return sheet.resourcesProvider;
    }

    /** The sheet has no tab strip (its pages change by their buttons): a page change redraws the sheet's container. */
    public static View getTabsView(CommunitySheet sheet) {
        return sheet.containerView;
    }

    public static View getContainerView(CommunitySheet sheet) {
        return sheet.containerView;
    }

    /** While searching, the list does not hand its scroll to the sheet. */
    public void setAllowNestedScroll(boolean allow) {
        allowNestedScroll = allow;
    }
}
