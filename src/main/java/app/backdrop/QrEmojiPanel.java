/*
 * Builds a grid of emoji sections with a tab strip above it: preset documents first, then recently
 * applied or used animated emoji, then every set from getStickerSets(5) reduced to its animated
 * documents. rebuildSections recomputes the section list and each section's starting adapter
 * position, then refreshes the adapter and the tabs. It runs at construction, on attach, and on
 * matching sticker or emoji notifications while attached. scrollToSection and findSectionIndex map
 * between tabs and grid positions through those stored positions. The constructor and the adapter
 * field cast this to QrEmojiPanelContainer, so only that subclass can be built without a
 * ClassCastException.
 */
package app.backdrop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import layout.LayoutHelper;
import listeners.ItemClickHandler;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ListUtils;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaDataController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.RecyclerAnimationScrollHelper;
import org.telegram.ui.Stories.recorder.StickerSetCallback;
import org.telegram.ui.web.PostedRunnable;

public abstract class QrEmojiPanel extends FrameLayout implements NotificationCenterDelegate {

    // Document ids of the preset emoji grid.
    public static final long[] presetDocumentIds = {
            5449505950283078474L,
            5420315771991497307L,
            5373141891321699086L,
            5373026167722876724L,
            5435957248314579621L,
            5440354006335495210L,
            5436040291507247633L,
            5445284980978621387L,
            5442983582882601962L,
            5409008750893734809L,
            5371017798065592581L,
            5472030678633684592L,
            5467583879948803288L,
            5471952986970267163L,
            5415696465945173620L,
            5397915559037785261L,
            5283020991981693429L,
            5283051451889756068L,
            5282816560128336499L,
            5465449362807070392L,
            5470012829983580233L,
    };

    public static final android.graphics.PorterDuffColorFilter whiteColorFilter =
            new android.graphics.PorterDuffColorFilter(0xffffffff, android.graphics.PorterDuff.Mode.SRC_IN);

    /**
     * The white filter is set only for the draw and then removed, so the drawable is not left
     * tinted for its other users.
     */
    public static void drawWithWhiteFilter(android.graphics.Canvas canvas, android.graphics.drawable.Drawable drawable) {
        boolean textColor = isTextColorEmoji(drawable);
        if (textColor) drawable.setColorFilter(whiteColorFilter);
        drawable.draw(canvas);
        if (textColor) drawable.setColorFilter(null);
    }

    public static boolean isTextColorEmoji(android.graphics.drawable.Drawable drawable) {
        return drawable instanceof org.telegram.ui.Components.AnimatedEmojiDrawable
                && org.telegram.messenger.MessageObject
                .isTextColorEmoji(((org.telegram.ui.Components.AnimatedEmojiDrawable) drawable).getDocument());
    }

    /**
     * Built during field initialisation, before the constructor body runs.
     */
    public final ItemAdapter adapter = new ItemAdapter((QrEmojiPanelContainer) this);
    public final ScrollableListView recycler;
    private final GridLayoutManager layoutManager;
    public final RecyclerAnimationScrollHelper scrollHelper;
    public final BannerAdListener2 tabs;
    public final OwnerRef ownerRef;
    public final int currentAccount;
    public final boolean isPremium;
    /**
     * Null until loadAppliedEmojiIds first parses the preference; after that the parsed list is
     * reused.
     */
    public ArrayList<Long> appliedEmojiIds;

    /**
     * Ordered as presets, recent, then packs; each entry's position is its first adapter position.
     */
    public final ArrayList<RefreshCallback> sections = new ArrayList();
    /**
     * Starts at 7 and is recomputed in onSizeChanged. It also sets the recent section's limit and
     * the distance at which scrollToSection jumps instead of animating.
     */
    public int spanCount = 7;
    public int headerColor = 0x99ffffff;
    public boolean scrolling;
    public boolean pendingUpdate;

    /**
     * The RestrictedEmoji set, once it is available; while it is null, presets show as empty
     * placeholders unless showPlaceholders is set.
     */
    public TLRPC.TL_messages_stickerSet stickerSet;
    /**
     * Ensures the RestrictedEmoji set is requested at most once per panel.
     */
    public boolean restrictedSetRequested;
    public boolean showPlaceholders;
    /**
     * Total item count across all sections as computed by the last rebuild.
     */
    public int contentHeight;
    /**
     * Ids whose document fetch has already been started, so each missing preset is fetched only
     * once.
     */
    public final HashSet<Long> pendingFetchIds = new HashSet();
    public final HashSet<Long> shownDocumentIds = new HashSet();

    public static void scrollToSection(QrEmojiPanelContainer panel, int index) {
        RecyclerAnimationScrollHelper helper = panel.scrollHelper;
        ArrayList<RefreshCallback> sections = panel.sections;
        if (index < 0 || index >= sections.size()) return;
        panel.scrolling = true;
        panel.tabs.selectTab(index, true);
        int position = sections.get(index).position;
        int first = ((QrEmojiPanel) panel).layoutManager.findFirstVisibleItemPosition();
        // Jumps without animation when the target is not laid out and more than spanCount * 9
        // items away (63 with 7 columns), or when animations are disabled. Otherwise it
        // smooth-scrolls, because a long smooth scroll would pass through many rows.
        if (((QrEmojiPanel) panel).layoutManager.findViewByPosition(position) == null && Math.abs(position - first) > panel.spanCount * 9 || !org.telegram.messenger.PasscodeManager.shouldAnimate()) {
            panel.recycler.stopScroll();
            // The direction hint is 0 when the target lies below the first visible item, and 1
            // when it lies at or above it.
            helper.setScrollDirection(first < position ? 0 : 1);
            helper.scrollToPosition(position, 0, false, true);
        } else {
            RecyclerView.SmoothScroller scroller = new SectionSmoothScroller(panel.getContext());
            scroller.setTargetPosition(sections.get(index).position);
            ((QrEmojiPanel) panel).layoutManager.startSmoothScroll(scroller);
        }
    }

    public QrEmojiPanel(Context context, int accountId, OwnerRef ownerRef) {
        super(context);
        QrEmojiPanelContainer container = (QrEmojiPanelContainer) this;
        currentAccount = accountId;
        this.ownerRef = ownerRef;
        isPremium = AccountConstants.getInstance(currentAccount).isPremium();

        recycler = new ScrollableListView(context);
        layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new CommandProgram(container));
        recycler.setLayoutManager(layoutManager);
        scrollHelper = new RecyclerAnimationScrollHelper(recycler, layoutManager);
        scrollHelper.setAnimationCallback(new PendingAnimationTask(container));
        recycler.setAdapter(adapter);
        recycler.setSelectorDrawableColor(0);
        recycler.setOnItemClickListener(new ItemClickHandler(ownerRef, 19));
        recycler.setItemAnimator(null);
        recycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recycler.setVerticalScrollBarEnabled(false);
        recycler.setClipToPadding(false);
        recycler.addOnScrollListener(new MosaicAnimationListener(container));
        addView(recycler, LayoutHelper.createFrame(-1.0F, -1));
        tabs = new BannerAdListener2(container, context);
        addView(tabs, LayoutHelper.createFrameWithGravity(-1, 36, Gravity.TOP));
        // Runs last because it calls tabs.setSections and selectTab, which need the tabs created
        // just above.
        rebuildSections();
    }

    public ScrollableListView getGrid() {
        return recycler;
    }

    public BannerAdListener2 getTabs() {
        return tabs;
    }

    public final ArrayList<Long> loadAppliedEmojiIds() {
        if (appliedEmojiIds == null) {
            appliedEmojiIds = new ArrayList();
            // Parses a comma-separated list of ids; for example "12,,abc,34" yields [12, 34],
            // because empty or unparsable parts are skipped.
            for (String part : AccountHolder.getInstance(currentAccount).preferences.getString("qrAppliedEmoji", "").split(",")) {
                try {
                    if (!part.isEmpty()) appliedEmojiIds.add(Long.parseLong(part));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return appliedEmojiIds;
    }

    /**
     * Returns the adapter position of the child whose decorated top is highest but not above the
     * top padding. Children scrolled partly under the padding are ignored. It falls back to 0 when
     * no child qualifies.
     */
    public final int getFirstVisiblePosition() {
        ScrollableListView grid = recycler;
        int top = grid.getPaddingTop();
        int best = RecyclerView.NO_POSITION;
        int bestTop = Integer.MAX_VALUE;
        for (int index = 0; index < grid.getChildCount(); ++index) {
            View child = grid.getChildAt(index);
            int childTop = layoutManager.getDecoratedTop(child);
            if (childTop < top || childTop >= bestTop) continue;
            int position = grid.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                best = position;
                bestTop = childTop;
            }
        }
        if (best == RecyclerView.NO_POSITION) {
            return 0;
        }
        return best;
    }

    @Override public final void didReceivedNotification(int id, int account, Object... args) {
        // stickersDidLoad for any type other than 5 is ignored. emojiLoaded, or a stickersDidLoad
        // without an Integer first argument, always rebuilds.
        if (id == NotificationCenter.stickersDidLoad && args.length > 0 && args[0] instanceof Integer && (int) args[0] != 5) {
            return;
        }
        rebuildSections();
    }

    public final void rebuildSections() {
        int account = currentAccount;
        MediaDataController dataController = MediaDataController.getInstance(account);
        int count = 0;
        sections.clear();
        ArrayList<RefreshCallback> packSections = new ArrayList();
        // Only documents with the application/x-tgsticker MIME type are kept. Sets missing their
        // metadata or documents are skipped, and sets with no animated documents add no section.
        for (TLRPC.TL_messages_stickerSet set : dataController.getStickerSets(5)) {
            if (set == null || set.set == null || set.documents == null) continue;
            ArrayList<TLRPC.Document> animated = new ArrayList();
            for (TLRPC.Document document : set.documents) {
                if (document != null && "application/x-tgsticker".equals(document.mime_type)) animated.add(document);
            }
            if (!animated.isEmpty())
                packSections.add(new RefreshCallback(2, set.set.title, animated));
        }
        if (stickerSet == null && !restrictedSetRequested) {
            restrictedSetRequested = true;
            TLRPC.TL_inputStickerSetShortName input = new TLRPC.TL_inputStickerSetShortName();
            input.short_name = "RestrictedEmoji";
            // The result is used only when the call returns a non-empty cached set right away; the
            // StickerSetCallback is passed for when it does not.
            TLRPC.TL_messages_stickerSet cached = MediaDataController.getInstance(account).getStickerSet(input, null, false, true, new StickerSetCallback(this, 18));
            if (cached != null && cached.documents != null && !cached.documents.isEmpty()) stickerSet = cached;
        }
        ArrayList<TLRPC.Document> presetDocuments = new ArrayList(presetDocumentIds.length);
        shownDocumentIds.clear();
        // Before the set arrives, each preset slot gets a TL_documentEmpty. The grid keeps its
        // size and shownDocumentIds stays empty.
        if (stickerSet == null && !showPlaceholders) {
            for (int index = 0; index < presetDocumentIds.length; ++index) {
                presetDocuments.add(new TLRPC.TL_documentEmpty());
            }
        } else {
            HashMap<Long, TLRPC.Document> documentMap = new HashMap();
            if (stickerSet != null && stickerSet.documents != null) {
                for (TLRPC.Document document : stickerSet.documents) {
                    if (document != null) documentMap.put(document.id, document);
                }
            }
            // The first document of the snowflake pack may take the fifth preset's place.
            long snowflakeId = 0;
            if (stickerSet != null && stickerSet.packs != null) {
                for (TLRPC.TL_stickerPack pack : stickerSet.packs) {
                    if (pack == null || pack.emoticon == null || !pack.emoticon.replace("\uFE0F", "").equals("❄"))
                        continue;
                    if (pack.documents != null && !pack.documents.isEmpty()) {
                        snowflakeId = pack.documents.get(0);
                        break;
                    }
                }
            }
            for (int index = 0; index < presetDocumentIds.length; ++index) {
                // The snowflake document replaces index 4 only when that document is present in
                // the loaded set's own document map.
                long documentId = index == 4 && snowflakeId != 0 && documentMap.containsKey(snowflakeId) ? snowflakeId : presetDocumentIds[index];
                TLRPC.Document document = documentMap.get(documentId);
                if (document == null) {
                    document = org.telegram.ui.Components.AnimatedEmojiDrawable.findDocument(account, documentId);
                }
                if (document != null) {
                    presetDocuments.add(document);
                    shownDocumentIds.add(document.id);
                } else if (pendingFetchIds.add(documentId)) {
                    org.telegram.ui.Components.AnimatedEmojiDrawable.getDocumentFetcher(account).fetchDocument(documentId, new DocumentFetchCallback(this));
                }
            }
        }
        if (!presetDocuments.isEmpty())
            sections.add(new RefreshCallback(0, LocaleController.getString(R.string.QrEmojiPresets, null), presetDocuments));
        ArrayList<TLRPC.Document> recentDocuments = new ArrayList();
        HashSet<Long> seenIds = new HashSet();
        // Caps the recent section at three rows, for example 21 items with 7 columns.
        int limit = spanCount * 3;
        for (long customId : loadAppliedEmojiIds()) {
            if (recentDocuments.size() >= limit) break;
            TLRPC.Document document = null;
            // Reuses the preset document object when an applied id matches one already resolved
            // above, before asking AnimatedEmojiDrawable.
            for (TLRPC.Document present : presetDocuments) {
                if (present.id == customId) {
                    document = present;
                    break;
                }
            }
            if (document == null) {
                document = org.telegram.ui.Components.AnimatedEmojiDrawable.findDocument(account, customId);
            }
            // seenIds removes duplicates across both the applied list and the recent-emoji list.
            // Non-animated documents are dropped.
            if (document != null && "application/x-tgsticker".equals(document.mime_type) && seenIds.add(document.id))
                recentDocuments.add(document);
        }
        for (int index = 0; index < org.telegram.messenger.Emoji.recentEmoji.size() && recentDocuments.size() < limit; ++index) {
            String emoji = org.telegram.messenger.Emoji.recentEmoji.get(index);
            if (emoji == null || !emoji.startsWith("animated_")) continue;
            try {
                // Skips the 9-character "animated_" prefix to read the document id; an id that
                // cannot be parsed is ignored.
                long id = Long.parseLong(emoji.substring(9));
                TLRPC.Document document = org.telegram.ui.Components.AnimatedEmojiDrawable.findDocument(account, id);
                if (document != null && "application/x-tgsticker".equals(document.mime_type) && seenIds.add(document.id))
                    recentDocuments.add(document);
            } catch (NumberFormatException ignored) {
            }
        }
        if (!recentDocuments.isEmpty())
            sections.add(new RefreshCallback(1, LocaleController.getString(R.string.RecentlyUsed, null), recentDocuments));
        sections.addAll(packSections);
        // Each section's position is the running total before it. The total is then advanced by
        // ListUtils.sumWithSize from the header flag (1 when the section has a title) and the
        // section's documents.
        for (RefreshCallback section : sections) {
            section.position = count;
            count = ListUtils.sumWithSize(section.title != null ? 1 : 0, count, section.documents);
        }
        contentHeight = count;
        adapter.notifyDataSetChanged();
        tabs.setSections(sections);
        // Keeps the selected tab in step with the grid's current scroll position after the content
        // changes.
        tabs.selectTab(findSectionIndex(getFirstVisiblePosition()), false);
    }

    /**
     * Returns the last section that starts at or before position. For example, with starts [0, 22,
     * 44], position 30 gives 1. It returns 0 when no section matches or the list is empty.
     */
    public final int findSectionIndex(int position) {
        for (int i = sections.size() - 1; i >= 0; i--) {
            if (sections.get(i).position <= position) return i;
        }
        return 0;
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.stickersDidLoad);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.emojiLoaded);
        // Rebuilds on attach because notifications are not received while detached.
        rebuildSections();
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.stickersDidLoad);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.emojiLoaded);
    }

    @Override public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int available = width - recycler.getPaddingLeft() - recycler.getPaddingRight();
        // At least 5 columns, each about 46dp wide. For example, 1080px of usable width at 3x
        // density (138px per column) gives 7.
        int count = Math.max(5, available / AndroidUtilities.dp(46.0F));
        if (count != spanCount) {
            spanCount = count;
            layoutManager.setSpanCount(count);
            post(new PostedRunnable(this, 20));
        }
    }

    /**
     * Only header views that are already bound are recoloured here.
     */
    public void setHeaderColor(int color) {
        if (headerColor == color) return;
        headerColor = color;
        for (int index = 0; index < recycler.getChildCount(); ++index) {
            View child = recycler.getChildAt(index);
            if (child instanceof SectionHeaderView) {
                ((SectionHeaderView) child).titleView.setTextColor(color);
            }
        }
    }
}
