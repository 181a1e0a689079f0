package org.telegram.ui.community;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_communities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.NavigationLayout;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.InputFieldView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.SwipeablePager;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Stories.recorder.ActionButton;

/**
 * The community sheet: a community (a chat that groups chats) opened over a screen. It asks the
 * server for the community's full info and shows its info page: the community's avatar and title,
 * its search, the chats it holds, and a button that adds a chat where the user may add one.
 * Its other pages (adding chats, pending requests) are not in this build.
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

    public final SwipeablePager pager;
    public CommunityInfoPageView listPage;
    public AddChatsPageView addChatsPage;
    public CommunitySearchList dataLoader;
    public CommunitySearchList resultsView;
    public CommunitySearchContainer headerContainer;
    public CommunitySearchContainer searchContainer;
    public InputFieldView amountLayout;
    public InputFieldView addressText;
    public ActionButton actionButton;
    public String searchText;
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
        this.currentAccount = parentFragment.getCurrentAccount();
        setApplyTopPadding(false);
        setApplyBottomPadding(false);

        Context context = getContext();
        root = new FrameLayout(context);
        root.setBackgroundColor(org.telegram.ui.ActionBar.Theme.getColor(org.telegram.ui.ActionBar.Theme.key_windowBackgroundWhite, resourcesProvider));
        pager = new SwipeablePager(context, resourcesProvider);
        root.addView(pager, LayoutHelper.createFrame(-1, (int) (AndroidUtilities.displaySize.y * 0.8f / AndroidUtilities.density)));
        containerView = root;
        load();
    }

    /** Asks the server for the community and its full info; the info page shows once it answers. */
    private void load() {
        TLRPC.TL_messages_getFullChat req = new TLRPC.TL_messages_getFullChat();
        req.chat_id = (int) communityId;
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error != null || !(response instanceof TLRPC.TL_messages_chatFull)) {
                handleError(this, error);
                return;
            }
            TLRPC.TL_messages_chatFull res = (TLRPC.TL_messages_chatFull) response;
            MessagesController controller = MessagesController.getInstance(currentAccount);
            controller.putUsers(res.users, false);
            controller.putChats(res.chats, false);
            chat = controller.getChat(communityId);
            chatFull = res.full_chat;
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
        headerContainer.setVisible(false, false);
        amountLayout = new InputFieldView(context, resourcesProvider);
        listPage = new CommunityInfoPageView(this, context);
        pager.addView(listPage, LayoutHelper.createFrame(-1, -1));
        ViewCompat.setOnApplyWindowInsetsListener(root, new CommunityListCallbacks(this, 0));
        ViewCompat.requestApplyInsets(root);
    }

    /** The rows of the info page: the community's chats, then the users (bots) it holds. */
    public static void applyItems(CommunitySheet sheet, ArrayList<UItem> items) {
        items.add(UItem.asSpace(0, AndroidUtilities.dp(56 + 48)));
        if (sheet.chatFull == null || sheet.chatFull.linked_peers == null) {
            return;
        }
        items.add(UItem.asText(1, LocaleController.formatPluralString(sheet.chatFull.linked_peers.size(), "CommunityWithChats")));
        MessagesController controller = MessagesController.getInstance(sheet.currentAccount);
        for (TL_communities.CommunityPeer peer : sheet.chatFull.linked_peers) {
            TLRPC.Peer p = peer.peer;
            Object userOrChat = p.user_id != 0 ? controller.getUser(p.user_id) : controller.getChat(p.chat_id != 0 ? p.chat_id : p.channel_id);
            if (userOrChat != null) {
                items.add(UItem.asChat((org.telegram.tgnet.TLObject) userOrChat));
            }
        }
    }

    /** A request of the sheet failed: says why, and closes the sheet when it has nothing to show. */
    public static void handleError(CommunitySheet sheet, TLRPC.TL_error error) {
        String text = error != null ? error.text : "CHAT_ID_INVALID";
        Toast.makeText(sheet.getContext(), LocaleController.getString(org.telegram.messenger.R.string.ErrorOccurred, null) + "\n" + text, Toast.LENGTH_SHORT).show();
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
        for (int i = sheet.chatFull.linked_peers.size() - 1; i >= 0; i--) {
            TLRPC.Peer p = sheet.chatFull.linked_peers.get(i).peer;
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

    // The add-chats page (its list and search) is not in this build: nothing calls these.
    public void onAddChatItemClick(UItem item) {
    }

    public void applyList(ArrayList<UItem> items, boolean chats) {
    }

    public void onListLoaded(ArrayList list, TLRPC.TL_error error) {
    }

    public static View getContainerView(CommunitySheet sheet) {
        return sheet.containerView;
    }

    /** While searching, the list does not hand its scroll to the sheet. */
    public void setAllowNestedScroll(boolean allow) {
        allowNestedScroll = allow;
    }
}
