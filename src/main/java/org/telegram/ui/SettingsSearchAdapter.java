/*
 * Feeds the hub's search list from two sources: a recents list restored from global preferences at
 * construction, and a results list rebuilt by search() from the fixed ACTIONS table. query decides
 * which one is shown, and every position method checks it. In recents mode a header takes position
 * 0 and the entries are shifted by one. Each recent or result wraps an Action that supplies the
 * title and section shown in its row.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The hub's settings search. With an empty query it shows the recent entries under a header
 * (the hub keeps entries in order and saves them to "settingsSearchRecent2"); otherwise the rows
 * whose title or section title holds every typed word.
 */
public class SettingsSearchAdapter extends RecyclerListView.SelectionAdapter {
    /** Every searchable row: the hub's own rows, then rows of the sections. */
    public static final SearchEntry.Action[] ACTIONS = new SearchEntry.Action[]{
            new SearchEntry.Action(100, R.string.GeneralSection),
            new SearchEntry.Action(200, R.string.DialogsSection),
            new SearchEntry.Action(300, R.string.ChatSection),
            new SearchEntry.Action(400, R.string.ForwardSection),
            new SearchEntry.Action(500, R.string.ProfileSection),
            new SearchEntry.Action(600, R.string.ContactsSection),
            new SearchEntry.Action(700, R.string.MainMenuSection),
            new SearchEntry.Action(800, R.string.StorageSection),
            new SearchEntry.Action(900, R.string.DraftsSection),
            new SearchEntry.Action(1000, R.string.NotificationSection),
            new SearchEntry.Action(1100, R.string.ToastNotificationsSection),
            new SearchEntry.Action(1200, R.string.FavoriteMessagesSection),
            new SearchEntry.Action(1300, R.string.ContactChangesSection),
            new SearchEntry.Action(1400, R.string.SpecialContactSection),
            new SearchEntry.Action(1500, R.string.MultiAccountSection),
            new SearchEntry.Action(1600, R.string.AutoAnswerSection),
            new SearchEntry.Action(1700, R.string.PasscodeLock),
            new SearchEntry.Action(1800, R.string.LockChatsSection),
            new SearchEntry.Action(1900, R.string.HiddenSection),
            new SearchEntry.Action(2000, R.string.HiddenAccounts),
            new SearchEntry.Action(2200, R.string.AdBlocker),
            new SearchEntry.Action(2300, R.string.TimeLineSection),
            new SearchEntry.Action(3, R.string.DisableSecretRequests),
            new SearchEntry.Action(106, R.string.AnimationType),
            new SearchEntry.Action(201, R.string.MainPageIcons),
            new SearchEntry.Action(206, R.string.TabsDefault),
            new SearchEntry.Action(207, R.string.TabsDisplayStyle),
            new SearchEntry.Action(208, R.string.TabsTabStyle),
            new SearchEntry.Action(209, R.string.TabsTabWidth),
            new SearchEntry.Action(217, R.string.TabsHeight),
            new SearchEntry.Action(220, R.string.TabsBadgeType),
            new SearchEntry.Action(230, R.string.ChatPreview),
            new SearchEntry.Action(236, R.string.TabsBadgeSize),
            new SearchEntry.Action(311, R.string.ChatBarsCount),
            new SearchEntry.Action(313, R.string.ChatBarsDialogTypes),
            new SearchEntry.Action(314, R.string.ChatBarsDialogStatus),
            new SearchEntry.Action(315, R.string.ChatBarsHeight),
            new SearchEntry.Action(319, R.string.ShortMessagesLines),
            new SearchEntry.Action(320, R.string.ShortMessagesButtonType),
            new SearchEntry.Action(332, R.string.MessageDirectOperations),
            new SearchEntry.Action(333, R.string.MessageDirectOperationsOut),
            new SearchEntry.Action(335, R.string.DirectSaveButton),
            new SearchEntry.Action(350, R.string.SendAlert),
            new SearchEntry.Action(351, R.string.VoiceChanger),
            new SearchEntry.Action(356, R.string.PhotosQuality),
            new SearchEntry.Action(358, R.string.MessageBeautifier),
            new SearchEntry.Action(382, R.string.RoundVideoQuality),
            new SearchEntry.Action(385, R.string.ShortMessagesDialogTypes),
            new SearchEntry.Action(407, R.string.TabsDefault),
            new SearchEntry.Action(408, R.string.TabsTabStyle),
            new SearchEntry.Action(409, R.string.TabsTabWidth),
            new SearchEntry.Action(802, R.string.TelegramDir),
            new SearchEntry.Action(1203, R.string.FavoriteMessagesButton),
            new SearchEntry.Action(2307, R.string.HashtagsPlusSortType),
    };

    private final Context context;
    /** The recent entries, newest first. */
    public final ArrayList<SearchEntry> entries = new ArrayList<>();
    /**
     * Rows of the current query in ACTIONS order; each result's order is its index in this list.
     */
    public final ArrayList<SearchEntry> results = new ArrayList<>();
    public boolean notificationsPaused;
    /**
     * Null, or the trimmed lower-case text; null or empty means the recents are shown.
     */
    public String query;

    public SettingsSearchAdapter(TelegraphSettingsActivity fragment, Context context) {
        this.context = context;
        // A string set has no order, so each saved string is parsed against ACTIONS and the list
        // is sorted by order afterwards. Strings that don't parse are dropped.
        Set<String> saved = AccountHolder.getGlobalPrefs().getStringSet("settingsSearchRecent2", null);
        if (saved != null) {
            for (String s : saved) {
                SearchEntry entry = SearchEntry.parse(s, ACTIONS);
                if (entry != null) entries.add(entry);
            }
            Collections.sort(entries, (a, b) -> Integer.compare(a.order, b.order));
        }
    }

    /** Finds the rows holding every word of the query; an empty query shows the recents again. */
    public void search(String text) {
        // Trimming makes an all-blank query count as empty, so "   " brings back the recents.
        // Lower-casing with Locale.ROOT keeps the matching the same in every device locale.
        query = text == null ? null : text.trim().toLowerCase(Locale.ROOT);
        results.clear();
        if (query != null && !query.isEmpty()) {
            // Words can come in any order and match anywhere, even across title and section. For a
            // row titled "Tab width" in a section "Dialogs", the haystack is "tab width dialogs",
            // so "dial wid" matches and "wide" does not.
            String[] words = query.split("\\s+");
            // Results keep the ACTIONS order, and rows that share a title, such as TabsDefault
            // under 206 and 407, are both listed.
            for (SearchEntry.Action action : ACTIONS) {
                String section = action.getSectionTitle();
                String haystack = (action.getTitle() + " " + (section == null ? "" : section)).toLowerCase(Locale.ROOT);
                boolean found = true;
                for (String word : words) {
                    if (!haystack.contains(word)) {
                        found = false;
                        break;
                    }
                }
                if (found) results.add(new SearchEntry(action, results.size()));
            }
        }
        // Notifies even for an empty query, because leaving a search must show the recents again.
        notifyDataSetChanged();
    }

    public boolean isShowingRecent() {
        return query == null || query.isEmpty();
    }

    /** Empties the recent list, in memory and in storage. */
    public void clearRecent() {
        entries.clear();
        // commit writes synchronously, so the removal is stored before the list redraws.
        AccountHolder.getGlobalPrefs().edit().remove("settingsSearchRecent2").commit();
        notifyDataSetChanged();
    }

    /** The entry at an adapter position, or null for the recents header. */
    public SearchEntry getEntry(int position) {
        // In recents mode position 0 is the header and position p maps to entry p-1. Positions out
        // of range give null instead of throwing.
        if (isShowingRecent()) {
            return position > 0 && position <= entries.size() ? entries.get(position - 1) : null;
        }
        return position >= 0 && position < results.size() ? results.get(position) : null;
    }

    @Override
    public int getItemCount() {
        if (isShowingRecent()) {
            // The header never shows alone: with no recents the list is empty.
            return entries.isEmpty() ? 0 : entries.size() + 1;
        }
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowingRecent() && position == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only entry rows (type 1) can be clicked, never the header.
        return holder.getItemViewType() == 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is only ever the recents header; every entry row, recent or result, uses
        // TextSettingsCell.
        View view = viewType == 0 ? new HeaderCell2(context) : new TextSettingsCell(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            ((HeaderCell2) holder.itemView).setText(LocaleController.getString(R.string.SettingsRecent, null));
            return;
        }
        SearchEntry entry = getEntry(position);
        if (entry == null) return;
        // A row without a section shows an empty value. The last row gets no divider: with two
        // recents the count is 3, so position 2 is drawn without one.
        String section = entry.action.getSectionTitle();
        ((TextSettingsCell) holder.itemView).setTextAndValue(entry.action.getTitle(), section == null ? "" : section, position != getItemCount() - 1);
    }
}
