package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/**
 * An icon of an action bar menu. It may hold a drop-down menu of sub-items, or be a search item
 * whose field replaces the title while open.
 */
public class ActionBarMenuItem extends FrameLayout {

    /** Told when the search of an item opens, closes or its text changes. */
    public static class ActionBarMenuItemSearchListener {
        public void onSearchExpand() {
        }

        public boolean canCollapseSearch() {
            return true;
        }

        public void onSearchCollapse() {
        }

        public void onTextChanged(EditText editText) {
        }

        public void onSearchPressed(EditText editText) {
        }
    }

    private final ActionBarMenu parentMenu;
    // The id told to the bar's listener on a tap (set by ActionBarMenu.addItem).
    int id;
    private final ImageView iconView;
    private int iconColor;
    private final ArrayList<ActionBarMenuSubItem> subItems = new ArrayList<>();
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;
    private boolean isSearchField;
    private EditText searchField;
    private boolean searchFieldOpen;
    private boolean hiddenBySearch;
    /**
     * Holds the visibility from before the search hid this item, so that closing the search
     * restores it.
     */
    private int visibilityBeforeSearch = VISIBLE;
    private ActionBarMenuItemSearchListener listener;

    public ActionBarMenuItem(Context context, ActionBarMenu menu, int backgroundColor, int iconColor) {
        super(context);
        parentMenu = menu;
        this.iconColor = iconColor;
        // A background colour of 0 leaves the item without a selector background.
        if (backgroundColor != 0) {
            setBackground(Theme.createSelectorDrawable(backgroundColor, 2, -1));
        }
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Items with a menu get their tap handling from ActionBarMenu.addItem. Items without one
        // handle their own search and sub-menu taps.
        if (menu == null) {
            setOnClickListener(v -> {
                if (isSearchField) {
                    toggleSearch(true);
                } else if (hasSubMenu()) {
                    toggleSubMenu();
                }
            });
        }
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public ImageView getIconView() {
        return iconView;
    }

    void setIconColor(int color) {
        iconColor = color;
        iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    void setHiddenBySearch(boolean hidden) {
        // A repeated call with the same value returns here. Otherwise visibilityBeforeSearch would
        // be overwritten with GONE and the item would stay hidden.
        if (hiddenBySearch == hidden) {
            return;
        }
        hiddenBySearch = hidden;
        if (hidden) {
            visibilityBeforeSearch = getVisibility();
            setVisibility(GONE);
        } else {
            setVisibility(visibilityBeforeSearch);
        }
    }

    // the drop-down menu

    public ActionBarMenuSubItem addSubItem(int id, CharSequence text) {
        return addSubItem(id, 0, text);
    }

    public ActionBarMenuSubItem addSubItem(int id, int icon, CharSequence text) {
        ActionBarMenuSubItem cell = new ActionBarMenuSubItem(getContext());
        cell.setTextAndIcon(text, icon);
        cell.setTag(id);
        // The lambda uses the captured id, not the tag. The popup is closed before the bar's
        // listener is told.
        cell.setOnClickListener(v -> {
            closeSubMenu();
            if (parentMenu != null) {
                parentMenu.onSubItemClick(id);
            }
        });
        subItems.add(cell);
        // popupLayout is built from subItems on the first open. Items added after that are put
        // into it here.
        if (popupLayout != null) {
            popupLayout.addView(cell);
        }
        return cell;
    }

    public boolean hasSubMenu() {
        return !subItems.isEmpty();
    }

    public void toggleSubMenu() {
        // A tap while the menu is showing closes it instead.
        if (popupWindow != null && popupWindow.isShowing()) {
            closeSubMenu();
            return;
        }
        if (popupLayout == null) {
            popupLayout = new LinearLayout(getContext());
            popupLayout.setOrientation(LinearLayout.VERTICAL);
            popupLayout.setPadding(0, AndroidUtilities.dp(8), 0, AndroidUtilities.dp(8));
            popupLayout.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(6), Theme.getColor("actionBarDefaultSubmenuBackground")));
            for (ActionBarMenuSubItem cell : subItems) {
                popupLayout.addView(cell);
            }
            // Focusable, so the popup takes key input and the back key closes it.
            popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup needs a background drawable for outside touches to dismiss it. Because it
            // is transparent, the round rect of popupLayout is the only visible shape.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setElevation(AndroidUtilities.dp(4));
        }
        try {
            // The y offset of minus the item's height puts the popup's top at the item's top, so
            // the menu covers the item. END aligns it to the item's end edge.
            popupWindow.showAsDropDown(this, 0, -getMeasuredHeight(), Gravity.END);
        } catch (Exception ignore) {
            // not attached to a window
        }
    }

    public void closeSubMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isSubMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    // the search

    public ActionBarMenuItem setIsSearchField(boolean value) {
        isSearchField = value;
        // The field is built only once. Setting the flag back to false keeps the field.
        if (value && searchField == null) {
            searchField = new EditText(getContext());
            searchField.setSingleLine(true);
            searchField.setBackground(null);
            searchField.setPadding(0, 0, 0, 0);
            searchField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            searchField.setTextColor(Theme.getColor("actionBarDefaultSearch"));
            searchField.setHintTextColor(Theme.getColor("actionBarDefaultSearchPlaceholder"));
            searchField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
            searchField.setVisibility(GONE);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Changes are reported only while open. toggleSearch clears the open flag
                    // before it empties the text, so that clearing is never reported.
                    if (listener != null && searchFieldOpen) {
                        listener.onTextChanged(searchField);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            searchField.setOnEditorActionListener((v, actionId, event) -> {
                // Fires for the IME search action or a hardware Enter. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    AndroidUtilities.hideKeyboard(searchField);
                    if (listener != null) {
                        listener.onSearchPressed(searchField);
                    }
                }
                return false;
            });
        }
        return this;
    }

    public ActionBarMenuItem prepareSearch() {
        return setIsSearchField(true);
    }

    public boolean isSearchField() {
        return isSearchField;
    }

    public ActionBarMenuItem setSearchListener(ActionBarMenuItemSearchListener listener) {
        this.listener = listener;
        return this;
    }

    public EditText getSearchField() {
        return searchField;
    }

    public void setSearchFieldHint(CharSequence hint) {
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    public void setSearchFieldText(CharSequence text, boolean animated) {
        if (searchField != null) {
            searchField.setText(text);
            if (text != null) {
                // Puts the cursor after the new text.
                searchField.setSelection(text.length());
            }
        }
    }

    public boolean isSearchFieldOpen() {
        return searchFieldOpen;
    }

    /** Opens the search (with the keyboard if asked) or closes it, clearing the text. */
    public boolean toggleSearch(boolean openKeyboard) {
        if (searchField == null) {
            return false;
        }
        ActionBar actionBar = parentMenu != null ? parentMenu.parentActionBar : null;
        if (searchFieldOpen) {
            // The listener can veto closing. The field then stays open with its text.
            if (listener != null && !listener.canCollapseSearch()) {
                return false;
            }
            // The flag must be cleared before setText(""), otherwise the emptying would reach
            // listener.onTextChanged.
            searchFieldOpen = false;
            searchField.setText("");
            AndroidUtilities.hideKeyboard(searchField);
            if (actionBar != null) {
                actionBar.onSearchFieldVisibilityChanged(this, false);
            }
            if (listener != null) {
                listener.onSearchCollapse();
            }
            return false;
        }
        searchFieldOpen = true;
        if (actionBar != null) {
            actionBar.onSearchFieldVisibilityChanged(this, true);
        }
        if (listener != null) {
            listener.onSearchExpand();
        }
        // Focus comes before showSoftInput, which needs a focused view to show the keyboard.
        searchField.requestFocus();
        if (openKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }
}
