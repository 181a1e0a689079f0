package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/**
 * The bar at the top of a screen: a back button, a title with an optional subtitle and a menu of
 * items on the right. A search item of the menu, when opened, puts its field in place of the title.
 */
public class ActionBar extends LinearLayout {

    /** The listener form used by anonymous classes of the screens. */
    public static abstract class ActionBarMenuOnItemClick extends org.telegram.ui.ActionBar.ActionBarMenuOnItemClick {
    }

    /**
     * Another subclass of the same listener base; either can be passed to
     * setActionBarMenuOnItemClick.
     */
    public static abstract class ActionBarMenuListener extends org.telegram.ui.ActionBar.ActionBarMenuOnItemClick {
    }

    /** The listener form used by lambdas. */
    public interface OnItemClick {
        void onItemClick(int id);
    }

    /**
     * The back button sends id -1.
     */
    public org.telegram.ui.ActionBar.ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    protected ImageView backButtonImageView;
    protected FrameLayout titleContainer;
    protected TextView titleTextView;
    protected TextView subtitleTextView;
    protected ActionBarMenu menu;
    /**
     * Non-null exactly while a search field is shown in the title; isSearchFieldVisible and
     * closeSearch read it.
     */
    private ActionBarMenuItem searchItemOpen;
    private boolean occupyStatusBar;
    private boolean addToContainer = true;
    private boolean castShadows = true;
    private boolean allowOverlayTitle;
    private int itemsColor;
    private int itemsBackgroundColor;

    /** The height of an action bar without the status bar. */
    public static int getCurrentActionBarHeight() {
        // A fixed 56dp for every bar; the Raw variant returns the same value.
        return AndroidUtilities.dp(56);
    }

    public static int getCurrentActionBarHeightRaw() {
        return getCurrentActionBarHeight();
    }

    public ActionBar(Context context, ResourcesProvider resourcesProvider) {
        this(context);
    }

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Colours are read once here. A later theme change reaches the bar only through
        // setItemsColor and setItemsBackgroundColor.
        itemsColor = Theme.getColor("actionBarDefaultIcon");
        itemsBackgroundColor = Theme.getColor("actionBarDefaultSelector");

        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setVisibility(GONE);
        backButtonImageView.setBackground(Theme.createSelectorDrawable(itemsBackgroundColor, 2, -1));
        backButtonImageView.setContentDescription("Back");
        // With a search open, back closes the search instead of reaching the listener.
        backButtonImageView.setOnClickListener(v -> {
            if (isSearchFieldVisible()) {
                closeSearch(true);
            } else if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.onItemClick(-1);
            }
        });
        // 54dp wide and as tall as the bar. It starts GONE, so the title begins at the left edge
        // until an image is set.
        addView(backButtonImageView, new LayoutParams(AndroidUtilities.dp(54), getCurrentActionBarHeight()));

        titleContainer = new FrameLayout(context);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        titleTextView.setTextColor(Theme.getColor("actionBarDefaultTitle"));
        titleLayout.addView(titleTextView);
        subtitleTextView = new TextView(context);
        subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleTextView.setSingleLine(true);
        subtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleTextView.setTextColor(Theme.getColor("actionBarDefaultSubtitle"));
        subtitleTextView.setVisibility(GONE);
        titleLayout.addView(subtitleTextView);
        titleContainer.addView(titleLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A 16dp left inset while there is no back button; setBackButtonImage widens it to 18dp.
        titleContainer.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(8), 0);
        // a title moved left (translationX) shows whole in the padding beside the back button
        titleContainer.setClipToPadding(false);
        titleContainer.setClipChildren(false);
        // Width 0 with weight 1: the title takes whatever the back button and the menu leave.
        addView(titleContainer, new LayoutParams(0, getCurrentActionBarHeight(), 1f));
    }

    /** A view added with a frame's params: in the row at its horizontal gravity's side of the title, by its vertical gravity and margins. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof FrameLayout.LayoutParams) {
            // The row has no horizontal gravity, so a frame's horizontal gravity picks the slot
            // instead. Only the vertical part is kept, and the margins are copied over.
            int gravity = ((FrameLayout.LayoutParams) params).gravity;
            params = new LayoutParams((FrameLayout.LayoutParams) params);
            ((LayoutParams) params).gravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // RIGHT or END puts the child just after the title, anything else just before it.
            // Example: RIGHT|TOP gives a top-aligned child between the title and the menu.
            index = indexOfChild(titleContainer) + ((gravity & Gravity.RIGHT) == Gravity.RIGHT ? 1 : 0);
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The status bar height becomes top padding, so the children sit below it.
        int top = occupyStatusBar ? AndroidUtilities.statusBarHeight : 0;
        // Padding is set only when it differs, so a measure pass does not keep asking for another
        // layout.
        if (getPaddingTop() != top) {
            setPadding(0, top, 0, 0);
        }
        // The height is forced whatever the parent offers. Example: with a 24dp status bar the bar
        // is exactly 80dp tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getCurrentActionBarHeight() + top, MeasureSpec.EXACTLY));
    }

    public void setActionBarMenuOnItemClick(org.telegram.ui.ActionBar.ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public void setActionBarMenuOnItemClick(OnItemClick listener) {
        actionBarMenuOnItemClick = listener == null ? null : new org.telegram.ui.ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                listener.onItemClick(id);
            }
        };
    }

    public org.telegram.ui.ActionBar.ActionBarMenuOnItemClick getActionBarMenuOnItemClick() {
        return actionBarMenuOnItemClick;
    }

    public void setBackButtonImage(int resource) {
        backButtonImageView.setImageResource(resource);
        // SRC_IN paints the icon's shape in itemsColor. setBackButtonDrawable neither tints the
        // drawable nor changes the padding.
        backButtonImageView.setColorFilter(new PorterDuffColorFilter(itemsColor, PorterDuff.Mode.SRC_IN));
        backButtonImageView.setVisibility(VISIBLE);
        titleContainer.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(8), 0);
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButtonImageView.setImageDrawable(drawable);
        // A null drawable hides the button.
        backButtonImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public ImageView getBackButton() {
        return backButtonImageView;
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public String getTitle() {
        // Null when the title has no text.
        return titleTextView.getText() == null ? null : titleTextView.getText().toString();
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setSubtitle(CharSequence value) {
        subtitleTextView.setText(value);
        // Hidden on null or empty text, so the title is centred alone.
        subtitleTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    public TextView getSubtitleTextView() {
        return subtitleTextView;
    }

    public void setTitleColor(int color, boolean actionMode) {
        titleTextView.setTextColor(color);
    }

    public void setSubtitleColor(int color, boolean actionMode) {
        subtitleTextView.setTextColor(color);
    }

    /** The colour of the back button and the menu icons. */
    public void setItemsColor(int color, boolean actionMode) {
        // Colours asked for in action mode are dropped: nothing is changed or stored.
        if (actionMode) {
            return;
        }
        itemsColor = color;
        backButtonImageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        if (menu != null) {
            menu.setIconColor(color);
        }
    }

    public int getItemsColor() {
        return itemsColor;
    }

    public void setItemsBackgroundColor(int color, boolean actionMode) {
        if (actionMode) {
            return;
        }
        itemsBackgroundColor = color;
        // The selector is rebuilt with the new colour, as the constructor does.
        backButtonImageView.setBackground(Theme.createSelectorDrawable(color, 2, -1));
    }

    public int getItemsBackgroundColor() {
        return itemsBackgroundColor;
    }

    public void setOccupyStatusBar(boolean value) {
        occupyStatusBar = value;
        // onMeasure applies the new top padding and height on the next layout.
        requestLayout();
    }

    public boolean getOccupyStatusBar() {
        return occupyStatusBar;
    }

    /** False: the screen places the bar itself, the layout does not put it above the view. */
    public void setAddToContainer(boolean value) {
        // Only stored here; ActionBarLayout.showFragment reads it.
        addToContainer = value;
    }

    public boolean getAddToContainer() {
        return addToContainer;
    }

    public void setCastShadows(boolean value) {
        castShadows = value;
        // The shadow comes from a 2dp elevation; false removes it.
        setElevation(value ? AndroidUtilities.dp(2) : 0);
    }

    public boolean getCastShadows() {
        return castShadows;
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    /** The menu at the right end, made on first use. */
    public ActionBarMenu createMenu() {
        // One menu per bar; later calls, getActionBarMenu included, return the same one.
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            // Its params are LinearLayout ones, so the addView override appends it at the row's
            // end, after anything placed beside the title.
            addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getCurrentActionBarHeight()));
        }
        return menu;
    }

    public ActionBarMenu getActionBarMenu() {
        return createMenu();
    }

    void onItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    /** Shows the field of item in place of the title (or the title again when it closes). */
    void onSearchFieldVisibilityChanged(ActionBarMenuItem item, boolean visible) {
        // The title layout must stay child 0 of titleContainer: the constructor adds it first and
        // the field comes after it.
        EditText field = item.getSearchField();
        if (visible) {
            searchItemOpen = item;
            // The field moves only if it sits elsewhere. A view can have just one parent, so it is
            // taken from the old one first.
            if (field.getParent() != titleContainer) {
                if (field.getParent() instanceof ViewGroup) {
                    ((ViewGroup) field.getParent()).removeView(field);
                }
                titleContainer.addView(field, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
            }
            field.setVisibility(VISIBLE);
            // INVISIBLE keeps the title's space, so the container does not change size while
            // searching.
            titleContainer.getChildAt(0).setVisibility(INVISIBLE);
            // The back button shows during a search when it has an image, since back closes the
            // search.
            if (backButtonImageView.getDrawable() != null) {
                backButtonImageView.setVisibility(VISIBLE);
            }
        } else {
            searchItemOpen = null;
            field.setVisibility(GONE);
            titleContainer.getChildAt(0).setVisibility(VISIBLE);
        }
        if (menu != null) {
            for (int a = 0; a < menu.getChildCount(); a++) {
                View child = menu.getChildAt(a);
                // Every other menu item hides while this search is open and returns when it
                // closes. The search item itself gives its place to the field.
                if (child != item && child instanceof ActionBarMenuItem) {
                    ((ActionBarMenuItem) child).setHiddenBySearch(visible);
                }
            }
        }
        item.setVisibility(visible ? GONE : VISIBLE);
    }

    public boolean isSearchFieldVisible() {
        return searchItemOpen != null;
    }

    /** Opens the search item of the menu; false when the menu has none. */
    public boolean openSearch(boolean showKeyboard, boolean animated) {
        ActionBarMenuItem item = menu != null ? menu.getSearchItem() : null;
        if (item == null) {
            return false;
        }
        // Only a closed field is toggled, since toggling an open one would close it. animated is
        // not used.
        if (!item.isSearchFieldOpen()) {
            item.toggleSearch(showKeyboard);
        }
        return true;
    }

    public void openSearchField(String text, boolean animated) {
        // The text is set only when a search item exists.
        if (openSearch(false, animated)) {
            setSearchFieldText(text);
        }
    }

    public void closeSearch(boolean animated) {
        // Does nothing when no search is open.
        if (searchItemOpen != null) {
            searchItemOpen.toggleSearch(false);
        }
    }

    public void setSearchFieldText(String text) {
        // With no open search, the text goes to the menu's search item, whose field may still be
        // closed.
        ActionBarMenuItem item = searchItemOpen != null ? searchItemOpen : menu != null ? menu.getSearchItem() : null;
        if (item != null) {
            item.setSearchFieldText(text, false);
        }
    }

    public void closeMenus() {
        if (menu != null) {
            // Does nothing until a menu exists.
            menu.closeSubMenus();
        }
    }
}
