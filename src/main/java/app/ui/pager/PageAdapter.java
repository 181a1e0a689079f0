/*
 * Supplies pages to a pager for several unrelated screens, and the integer kind picks which branch
 * of every switch runs. The pager asks getItemCount for the page count and getItemViewType to map
 * a position to a view type. It then calls createView to build a page for a type and bindView to
 * fill it, while getItemId and getPageTitle give ids and tab labels. The real types of the two
 * Object fields depend on the kind and are recovered by casts, so an object that does not match
 * the kind fails with a ClassCastException inside one of these callbacks.
 */
package app.ui.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ChatDelegateLambda;
import org.telegram.ui.ChatPageView;
import org.telegram.ui.ChatSearchPageView;
import org.telegram.ui.Components.LanguageNames;
import org.telegram.ui.Components.PagerAdapter;
import org.telegram.ui.Components.Premium.boosts.BoostsExtraSheet;
import org.telegram.ui.Components.Premium.boosts.BoostsMainSheet;
import org.telegram.ui.Components.PreviewListsContainer;
import org.telegram.ui.FragmentHolder;
import org.telegram.ui.FragmentPageFrame;
import org.telegram.ui.FrameClickLambda;
import org.telegram.ui.PageClickLambda;
import org.telegram.ui.PagedFragment;
import org.telegram.ui.Stories.StoriesList;
import org.telegram.ui.TabPageView;
import org.telegram.ui.TabPagesHost;
import org.telegram.ui.ThisChatSearchView;

import chat.ChatActivityHost;
import chat.FragmentView;
import layout.LayoutHelper;

public final class PageAdapter extends PagerAdapter {
    // Selects which pager this adapter serves.
    public final int kind;
    /**
     * The owner of the pages, cast per kind to PreviewListsContainer, ChatActivity,
     * BoostsExtraSheet, TabPagesHost, PagedFragment or ChatActivityHost.
     */
    public final Object source;
    /**
     * Holds the Context from the first constructor, or the BoostsMainSheet from the kind-2
     * constructor; createView and bindView cast it back according to kind.
     */
    public final Object data;

    /**
     * The Context is stored in data, so kind 2 is served by the other constructor, since its
     * createView reads data as a BoostsMainSheet.
     */
    public PageAdapter(int kind, Context context, Object source) {
        this.kind = kind;
        this.source = source;
        this.data = context;
    }

    @Override
    public int getItemCount() {
        switch (this.kind) {
            case 0:
                // One general page plus one page per language list, so three language lists give
                // four pages.
                return ((PreviewListsContainer) this.source).languageLists.size() + 1;
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 2;
            case 4:
                return 5;
            case 5:
                return 2;
            case 6:
                ((PagedFragment) this.source).getClass();
                return 4;
            default:
                ChatActivityHost host = (ChatActivityHost) this.source;
                // The center page is always counted, plus one for each side that exists: with only
                // a right side the count is 2, and with both sides it is 3.
                int count = (host.hasSide(false) ? 1 : 0) + 1;
                return (host.hasSide(true) ? 1 : 0) + count;
        }
    }

    @Override
    public void bindView(int viewType, int position, View view) {
        switch (this.kind) {
            case 0:
                PreviewListsContainer page = (PreviewListsContainer) this.source;
                PreviewsPageView pageView = (PreviewsPageView) view;
                // View type 0 shows the general list; any other type indexes languageLists one
                // lower, so type 2 shows the second language list.
                StoriesList reactionsTabSource = (viewType == 0) ? page.generalList : (StoriesList) page.languageLists.get(viewType - 1);
                // The list is asked to load before it is handed to the page, so a reused page
                // works on the list it now shows.
                reactionsTabSource.load(null);
                pageView.setList(reactionsTabSource);
                pageView.setVisibleHeight(page.visibleHeight);
                return;
            case 1:
                // Only ChatPageView pages carry a hosted chat, so other pages are skipped, and the
                // current hashtag is pushed again on every bind.
                if (view instanceof ChatPageView) {
                    ((ChatPageView) view).hostedChat.updateSearchingHashtag(((ChatActivity) this.source).searchingHashtag);
                }
                // Insets are requested again so that the newly bound page receives the window
                // insets.
                ViewCompat.requestApplyInsets(view);
                return;
            case 2:
            case 3:
                return;
            case 4:
                ((TabPageView) view).bind(position);
                return;
            case 5:
                return;
            case 6:
                PagedFragment topicsFragment = (PagedFragment) this.source;
                BaseFragment baseFragment = null;
                // Holders are cached per view type, so each page fragment is built once by
                // createPage and reused when its page is bound again.
                FragmentHolder holder = (FragmentHolder) topicsFragment.holders.get(viewType);
                if (holder != null) {
                    baseFragment = holder.fragment;
                } else {
                    baseFragment = topicsFragment.createPage(viewType);
                    holder = new FragmentHolder(baseFragment);
                    topicsFragment.holders.put(viewType, holder);
                }
                // The created flag limits onFragmentCreate to one call per holder, even though
                // bindView runs on every rebind.
                if (!holder.created) {
                    baseFragment.onFragmentCreate();
                    holder.created = true;
                }
                baseFragment.setParentLayout(topicsFragment.getParentLayout());
                baseFragment.setSimpleMenuOverlayHost(topicsFragment);
                // The fragment view and its title overlay are set up only when the fragment has no
                // view yet; later binds reuse the existing view.
                if (baseFragment.getFragmentView() == null) {
                    baseFragment.performCreateView((Context) this.data);
                    baseFragment.setTitleOverlayText(topicsFragment.overlayTitle, topicsFragment.overlayTitleRes, topicsFragment.overlayAction);
                }
                ((FrameLayout) view).removeAllViews();
                View fragmentView = baseFragment.getFragmentView();
                // An Android view can have only one parent, so the fragment view is detached from
                // any earlier frame before it is added here.
                AndroidUtilities.removeFromParent(fragmentView);
                // The themed page background is applied only when the fragment neither reports its
                // own background nor already has one set.
                if (!baseFragment.hasOwnBackground() && fragmentView.getBackground() == null) {
                    ThemeDescription.applyBackground(Theme.key_pageBackground, fragmentView, null);
                }
                FrameLayout frameLayout2 = (FrameLayout) view;
                frameLayout2.addView(fragmentView, LayoutHelper.createFrame(-1.0f, -1));
                // When the action bar asks to be added to the container, it is moved into the same
                // frame after the content, so it draws on top.
                if (baseFragment.getActionBar() != null && baseFragment.getActionBar().addToContainer) {
                    AndroidUtilities.removeFromParent(baseFragment.getActionBar());
                    frameLayout2.addView(baseFragment.getActionBar());
                }
                ViewCompat.requestApplyInsets((FrameLayout) view);
                // Once the page is attached, the host refreshes its system bar colors and is told
                // that the pages changed.
                topicsFragment.checkSystemBarColors();
                topicsFragment.onPagesUpdated();
                break;
            default:
                ChatActivityHost chatActivityHost = (ChatActivityHost) this.source;
                // View type 0 is the left side and view type 2 the right side, as in createView;
                // the center (type 1) leaves the view unchanged.
                if (viewType == 0) {
                    ChatActivityHost.prepareSide(chatActivityHost, false);
                    ChatActivityHost chatActivityHost2 = chatActivityHost.leftHost;
                    // prepareSide can leave leftHost null; the frame is then left as it was.
                    if (chatActivityHost2 == null) return;
                    FragmentView view2 = chatActivityHost2.contentView;
                    ((FrameLayout) view).removeAllViews();
                    AndroidUtilities.removeFromParent(view2);
                    ((FrameLayout) view).addView(view2);
                    return;
                } else if (viewType != 2) return;
                ChatActivityHost.prepareSide(chatActivityHost, true);
                ChatActivityHost chatActivityHost3 = chatActivityHost.rightHost;
                // As on the left, a rightHost still missing after prepareSide leaves the frame
                // untouched.
                if (chatActivityHost3 == null) return;
                FragmentView view2 = chatActivityHost3.contentView;
                ((FrameLayout) view).removeAllViews();
                AndroidUtilities.removeFromParent(view2);
                ((FrameLayout) view).addView(view2);
        }
    }

    @Override
    public View createView(int viewType) {
        View view;
        switch (this.kind) {
            case 0:
                return new PreviewsPageView((PreviewListsContainer) this.source, (Context) this.data);
            case 1:
                Context context = (Context) this.data;
                ChatActivity profileActivity = (ChatActivity) this.source;
                // Type 0 is the in-chat search page. Types 1 and 2 equal the positions, because
                // getItemViewType returns the position for kind 1, and they become embedded search
                // pages whose searchType is that type.
                if (viewType == 0) {
                    view = new ThisChatSearchView(profileActivity, context);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("chatMode", 7);
                    args.putInt("searchType", viewType);
                    args.putString("searchHashtag", profileActivity.searchingHashtag);
                    ChatSearchPageView chatActivity = new ChatSearchPageView(context, profileActivity.getParentLayout(), args, 0);
                    chatActivity.isStandalone = false;
                    // The embedded chat is linked to the owning ChatActivity's wallpaper source,
                    // theme delegate and the activity itself.
                    chatActivity.embeddedChat.navbarContentSourceWallpaper.parent = profileActivity.navbarContentSourceWallpaper;
                    chatActivity.embeddedChat.parentThemeDelegate = profileActivity.themeDelegate;
                    chatActivity.embeddedChat.parentChatActivity = profileActivity;
                    chatActivity.embeddedChat.chatActivityDelegate = new ChatDelegateLambda(this, 11);
                    view = chatActivity;
                }
                return view;
            case 2:
                // The kind-2 constructor stores the main sheet in data and the extra sheet in
                // source, so page 0 shows the main sheet's container and page 1 shows the extra
                // sheet's.
                if (viewType == 0) {
                    return ((BoostsMainSheet) this.data).getContainerView();
                } else {
                    return ((BoostsExtraSheet) this.source).getContainerView();
                }
            case 3:
                // Kinds 3 and 5 use empty clickable frames, which bindView leaves unchanged.
                FrameLayout frameLayout = new FrameLayout((Context) this.data);
                frameLayout.setOnClickListener(new FrameClickLambda(this, 10));
                return frameLayout;
            case 4:
                return new TabPageView((TabPagesHost) this.source, (Context) this.data);
            case 5:
                FrameLayout frameLayout2 = new FrameLayout((Context) this.data);
                frameLayout2.setOnClickListener(new PageClickLambda(this, 6));
                return frameLayout2;
            case 6:
                // An empty frame; bindView fills it with the cached fragment's view.
                return new FragmentPageFrame((Context) this.data, 0);
            default:
                ChatActivityHost chatActivityHost = (ChatActivityHost) this.source;
                FragmentView view2 = null;
                // Type 1 wraps the host's own content view, while types 0 and 2 need the side host
                // that prepareSide sets up; a missing side host or an unknown type yields null
                // instead of a page.
                if (viewType == 0) {
                    ChatActivityHost.prepareSide(chatActivityHost, false);
                    ChatActivityHost chatActivityHost2 = chatActivityHost.leftHost;
                    if (chatActivityHost2 == null) return null;
                    view2 = chatActivityHost2.contentView;
                } else if (viewType == 1) {
                    view2 = chatActivityHost.contentView;
                } else if (viewType == 2) {
                    ChatActivityHost.prepareSide(chatActivityHost, true);
                    ChatActivityHost chatActivityHost3 = chatActivityHost.rightHost;
                    if (chatActivityHost3 == null) return null;
                    view2 = chatActivityHost3.contentView;
                } else {
                    return null;
                }
                // The content view is detached first because an earlier createView or bindView may
                // have left it inside another frame.
                AndroidUtilities.removeFromParent(view2);
                FrameLayout frameLayout3 = new FrameLayout((Context) this.data);
                frameLayout3.addView(view2, LayoutHelper.createFrameGravity(-1, -1, 119));
                return frameLayout3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 1:
            case 2:
                return position;
            case 4:
                return position == 0 ? 0 : 1;
            case 7:
                // Shifts positions so that the center is always type 1: with a left side,
                // positions 0, 1 and 2 give types 0, 1 and 2; without one, position 0 gives 1 and
                // position 1 gives 2.
                return position - (((ChatActivityHost) this.source).hasSide(false) ? 1 : 0) + 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemId(int position) {
        switch (this.kind) {
            case 0:
                if (position != 0) {
                    // Language pages use the hash of their language code as their id, so a page
                    // keeps its id when the language lists are reordered.
                    return ((StoriesList) ((PreviewListsContainer) this.source).languageLists.get(position - 1)).langCode.hashCode();
                }
                // position is 0 here
            case 1:
            default:
                return position;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (this.kind) {
            case 0:
                if (position == 0) {
                    return LocaleController.getString(R.string.ProfileBotLanguageGeneral, null);
                }
                String language = LanguageNames.getDisplayName(((StoriesList) ((PreviewListsContainer) this.source).languageLists.get(position - 1)).langCode, null, null);
                if (language != null) {
                    // Uppercases only the first character, so a display name such as "english"
                    // becomes "English"; when no display name is found, the title is null.
                    return language.substring(0, 1).toUpperCase() + language.substring(1);
                }
                return null;
            case 1:
                // Position 0, and any position other than 1 and 2, gets the this-chat title.
                return position == 1 ? LocaleController.getString(R.string.SearchMyMessages, null) : position == 2 ? LocaleController.getString(R.string.SearchPublicPosts, null) : LocaleController.getString(R.string.SearchThisChat, null);
            default:
                return super.getPageTitle(position);
        }
    }

    private final void skipBind(int viewType, int position, View view) {
    }

    private final void ignoreBind(int viewType, int position, View view) {
    }

    private final void noOpBind(int viewType, int position, View view) {
    }

    /**
     * Builds the two-page sheet pager; no Context is kept, because kind 2 only reuses each sheet's
     * existing container view.
     */
    public PageAdapter(BoostsMainSheet mainSheet, BoostsExtraSheet extraSheet) {
        this.kind = 2;
        this.data = mainSheet;
        this.source = extraSheet;
    }
}
