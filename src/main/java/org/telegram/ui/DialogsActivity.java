/*
 * Builds a checkable list of the current account's dialogs and hands the checked ids back.
 * onFragmentCreate filters the controller's dialogs once into pickableIds, and dialogIds is the
 * visible subset that the adapter reads directly. showCategory refills dialogIds from pickableIds.
 * Taps toggle ids in one DialogsSelector that is never cleared on a category switch, so picks made
 * under one category stay picked under another. The check-mark item passes a copy of the selection
 * to the delegate, and nothing happens on that tap until a delegate is set.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;

import org.telegram.messenger.DialogCategoryStore;
import org.telegram.messenger.DialogObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.DialogsSelector;
import org.telegram.ui.Cells.CheckBoxCell;
import org.telegram.ui.Components.CategoryPickerSheet;
import org.telegram.ui.Components.DialogActionsSheet;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The chat list in its picking form (arguments "onlySelect"/"multiSelect"): the account's dialogs,
 * without those in "exceptDialogs" or, with "onlyDialogs", just those; the check mark hands the
 * picked ids to the delegate, which closes the screen.
 */
public class DialogsActivity extends BaseFragment {

    public interface DialogsActivityDelegate {
        void didSelectDialogs(DialogsActivity fragment, ArrayList<Long> dids, CharSequence message, boolean param);
    }

    /**
     * Receives the picked ids. While it is null, the check-mark item does nothing.
     */
    private DialogsActivityDelegate delegate;
    /**
     * Rows in the order the adapter shows them. Every change to it must be followed by
     * notifyDataSetChanged, because the adapter reads this list directly for its count and
     * bindings.
     */
    private final ArrayList<Long> dialogIds = new ArrayList<>();
    // every dialog that can be picked; dialogIds shows those of the chosen category
    private final ArrayList<Long> pickableIds = new ArrayList<>();
    private RecyclerListView listView;
    /**
     * Holds picks by dialog id, not by row, so they survive showCategory reordering or hiding
     * rows.
     */
    private final DialogsSelector selected = new DialogsSelector();

    public DialogsActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(DialogsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onFragmentCreate() {
        // Each argument is optional. A missing bundle or key gives null, and contains treats null
        // as "matches nothing".
        long[] except = arguments != null ? arguments.getLongArray("exceptDialogs") : null;
        long[] only = arguments != null ? arguments.getLongArray("onlyDialogs") : null;
        for (TLRPC.Dialog dialog : getMessagesController().allDialogs) {
            // Reads as except-hit OR (only given AND not in it). For example, except {5} with no
            // "onlyDialogs" keeps every dialog but 5. With only {5, 7}, it keeps just 5 and 7, in
            // allDialogs order and only if they are loaded.
            if (contains(except, dialog.id) || only != null && !contains(only, dialog.id)) {
                continue;
            }
            dialogIds.add(dialog.id);
        }
        // A snapshot taken before any category filter, so that showCategory can always rebuild
        // from the full set.
        pickableIds.addAll(dialogIds);
        return super.onFragmentCreate();
    }

    /**
     * Linear scan. A null array yields false.
     */
    private static boolean contains(long[] ids, long id) {
        if (ids != null) {
            for (long l : ids) {
                if (l == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * User dialogs are looked up by their id as is, and chats by the negated id (a dialog -42 asks
     * for chat 42). If the object is not loaded, the raw id is shown instead, for example "-42".
     */
    private String getDialogName(long did) {
        if (DialogObject.isUserDialog(did)) {
            TLRPC.User user = getMessagesController().getUser(did);
            return user != null ? UserObject.getUserName(user) : String.valueOf(did);
        }
        TLRPC.Chat chat = getMessagesController().getChat(-did);
        return chat != null ? chat.title : String.valueOf(did);
    }

    /** Shows the category's dialogs (id -2: all of them). */
    private void showCategory(DialogCategoryStore.Category category) {
        // Rebuilds from pickableIds rather than filtering the current rows, so switching from one
        // category to another does not shrink the list cumulatively, and the original order is
        // kept.
        dialogIds.clear();
        for (Long did : pickableIds) {
            if (category.id == -2 || category.dialogIds.contains(did)) {
                dialogIds.add(did);
            }
        }
        // The sheet can only be opened after createView, but the check keeps the method callable
        // before the list exists.
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("DialogCategoriesAddDialog", R.string.DialogCategoriesAddDialog));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button set above. 1 and 2 are the menu items added below.
                if (id == -1) {
                    finishFragment();
                } else if (id == 1 && delegate != null && selected.hasSelectedDialogs()) {
                    // Hands over a copy of all picked ids, including ones hidden by the current
                    // category. The message is null and the flag is false.
                    delegate.didSelectDialogs(DialogsActivity.this, selected.getSelectedDialogsCopy(), null, false);
                } else if (id == 2) {
                    // the categories button (forward settings): the list shows the picked category's dialogs
                    CategoryPickerSheet sheet = new CategoryPickerSheet(DialogsActivity.this, context, false, true, false, true, true, 0);
                    // Each pick replaces the visible rows. The selection itself is untouched.
                    sheet.setDelegate(category -> showCategory(category));
                    showDialog(sheet);
                }
            }
        });
        actionBar.createMenu().addItem(1, R.drawable.msg_markread, LocaleController.getString("OK", R.string.OK));
        // Read once when the view is built. A later change of the setting shows only after the
        // view is recreated.
        if (TelegraphSettings.mfCategoryButton) {
            actionBar.createMenu().addItem(2, R.drawable.menu_categories, LocaleController.getString("DialogCategories", R.string.DialogCategories));
        }

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        fragmentView = layout;

        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                // Bound to the filtered list, not to pickableIds.
                return dialogIds.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new CheckBoxCell(context, 1);
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new RecyclerListView.Holder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The check state comes from the selector, so a recycled cell shows the correct
                // mark. The fourth argument is false only for the last row.
                long did = dialogIds.get(position);
                ((CheckBoxCell) holder.itemView).setTextAndCheck(getDialogName(did), null, selected.contains(did), position != dialogIds.size() - 1, false);
            }
        });
        listView.setOnItemClickListener((view, position) -> {
            // Only toggles the selection. The check mark is not rebound here, and the row view is
            // passed along to the selector.
            selected.addOrRemoveSelectedDialog(dialogIds.get(position), view);
        });
        // A long press previews the chat with its actions (open, pin, read, clear, delete, mute,
        // favourite, category, hide).
        listView.setOnItemLongClickListener((view, position) -> {
            long did = dialogIds.get(position);
            Bundle args = new Bundle();
            // For a user the key carries the dialog id. For a chat it carries the negated id:
            // dialog -123 becomes chat_id 123.
            if (DialogObject.isUserDialog(did)) {
                args.putLong("user_id", did);
            } else {
                args.putLong("chat_id", -did);
            }
            showDialog(new DialogActionsSheet(context, this, did, 0, args));
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        layout.addView(listView, LayoutHelper.createFrame(-1, -1.0f));
        return fragmentView;
    }
}
