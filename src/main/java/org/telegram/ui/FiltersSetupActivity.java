package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The tabs editor: which dialog categories show as tabs. Mode 1 edits the main page tabs, mode 2
 * the tabs of the forward dialog; a tap switches the category's tab and stores it at once.
 */
public class FiltersSetupActivity extends BaseFragment {
    private final int mode;
    private final ArrayList<DialogCategoryStore.Category> categories = new ArrayList<>();
    // Ids of the categories that are in this mode's tabs.
    private final ArrayList<Integer> inTabs = new ArrayList<>();
    private RecyclerListView.SelectionAdapter adapter;

    public FiltersSetupActivity(int mode) {
        super(null);
        this.mode = mode;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    private void loadCategories() {
        DialogCategoryStore store = DialogCategoryStore.getInstance(currentAccount);
        categories.clear();
        // All categories, whatever their tab state, in the store's order. List positions index
        // into this list.
        categories.addAll(store.getCategories(false, false, 0, 0));
        // getCategories with inTabs 1 or 2 returns the categories outside that mode's tabs.
        ArrayList<Integer> outside = new ArrayList<>();
        // Mode 2 asks about the forward tabs; any other mode, 1 included, asks about the main
        // tabs.
        for (DialogCategoryStore.Category category : store.getCategories(false, false, mode == 2 ? 2 : 1, 0)) {
            outside.add(category.id);
        }
        inTabs.clear();
        // inTabs is whatever of categories is not outside. For example, categories 1, 2 and 3 with
        // 2 outside give inTabs 1 and 3.
        for (DialogCategoryStore.Category category : categories) {
            if (!outside.contains(category.id)) {
                inTabs.add(category.id);
            }
        }
    }

    /**
     * Only type 0 rows are enabled, so position indexes categories. The info row shown for an
     * empty list isn't tappable.
     */
    private void toggle(View view, int position) {
        DialogCategoryStore.Category category = categories.get(position);
        // inTab is the new state, the opposite of what the row showed.
        boolean inTab = !inTabs.contains(category.id);
        if (inTab) {
            inTabs.add(category.id);
        } else {
            // Integer.valueOf makes this remove the id itself rather than the element at index id.
            inTabs.remove(Integer.valueOf(category.id));
        }
        // The choice is stored at once, along with the row's position.
        DialogCategoryStore.getInstance(currentAccount).setCategoryTab(category.id, mode, inTab, position);
        // The cell is updated in place rather than rebinding the row.
        if (view instanceof TextCheckCell) {
            ((TextCheckCell) view).setChecked(inTab);
        }
    }

    @Override
    public View createView(Context context) {
        // Categories and tab states are reloaded each time the view is built.
        loadCategories();
        ScreenViews.actionBar(this, LocaleController.getString(mode == 2 ? R.string.ForwardSection : R.string.TabsHeader, null));
        simpleActionBar.setSubtitle(LocaleController.getString(R.string.TabsEdit, null));

        RecyclerListView listView = ScreenViews.listView(this, context);
        listView.setAdapter(adapter = new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return holder.getItemViewType() == 0;
            }

            @Override
            public int getItemCount() {
                // With no categories the list shows one info row.
                return categories.isEmpty() ? 1 : categories.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 is the single info row of an empty list; type 0 is a category switch.
                return categories.isEmpty() ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                if (viewType == 0) {
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
                } else {
                    view = new TextInfoPrivacyCell(context);
                }
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new RecyclerListView.Holder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder.getItemViewType() == 0) {
                    // Every row but the last gets a divider.
                    DialogCategoryStore.Category category = categories.get(position);
                    ((TextCheckCell) holder.itemView).setTextAndCheck(category.name, inTabs.contains(category.id), position != categories.size() - 1);
                } else {
                    ((TextInfoPrivacyCell) holder.itemView).setText(LocaleController.getString(R.string.DialogCategoriesEmpty, null));
                }
            }
        });
        listView.setOnItemClickListener((RecyclerListView.OnItemClickListener) this::toggle);
        return fragmentView;
    }
}
