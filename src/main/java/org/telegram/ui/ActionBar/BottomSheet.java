package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/**
 * A sheet at the bottom of the window. It shows a title, a message, a list of items (with icons,
 * one of them maybe checked) and/or a custom view; a subclass may put its own containerView.
 * A tap on an item tells onClickListener the item's index and closes the sheet.
 */
public class BottomSheet extends Dialog {

    /** One row of a sheet: an optional icon and a text; type 1 is a button with centred text. */
    public static class BottomSheetCell extends FrameLayout {

        private final TextView textView;
        private final ImageView imageView;
        private final ImageView checkView;
        private final int type;

        public BottomSheetCell(Context context, int type) {
            this(context, type, null);
        }

        public BottomSheetCell(Context context, int type, ResourcesProvider resourcesProvider) {
            super(context);
            this.type = type;
            setBackground(Theme.getSelectorBackground(false));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogIcon"), PorterDuff.Mode.SRC_IN));
            imageView.setVisibility(GONE);
            addView(imageView, new LayoutParams(AndroidUtilities.dp(24), AndroidUtilities.dp(24), Gravity.CENTER_VERTICAL | Gravity.START));

            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // A type 1 cell is a button: 14dp bold text, centred across the whole row.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, type == 1 ? 14 : 16);
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            if (type == 1) {
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
            }

            checkView = new ImageView(context);
            checkView.setScaleType(ImageView.ScaleType.CENTER);
            checkView.setImageResource(android.R.drawable.checkbox_on_background);
            checkView.setVisibility(GONE);
            addView(checkView, new LayoutParams(AndroidUtilities.dp(24), AndroidUtilities.dp(24), Gravity.CENTER_VERTICAL | Gravity.END));
            setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Every row is exactly 48dp high, whatever height the parent offers. Only the width
            // spec is passed through.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48), MeasureSpec.EXACTLY));
        }

        public void setTextAndIcon(CharSequence text, int icon) {
            textView.setText(text);
            // An icon of 0 means no icon.
            if (icon != 0) {
                imageView.setImageResource(icon);
                imageView.setVisibility(VISIBLE);
                LayoutParams params = (LayoutParams) textView.getLayoutParams();
                // Moves the text past the 24dp icon to 51dp from the padded start. A type 1 cell
                // keeps 0 because its text is centred.
                params.setMarginStart(AndroidUtilities.dp(type == 1 ? 0 : 51));
                textView.setLayoutParams(params);
            } else {
                imageView.setVisibility(GONE);
            }
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        public void setIconColor(int color) {
            imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        public void setChecked(boolean checked) {
            checkView.setVisibility(checked ? VISIBLE : GONE);
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

    /** Collects what the sheet shows and makes it. */
    public static class Builder {

        private final BottomSheet bottomSheet;

        public Builder(Context context) {
            this(context, false);
        }

        public Builder(Context context, boolean needFocus) {
            // The builder writes straight into one sheet, so create() and show() always return
            // that same instance.
            bottomSheet = new BottomSheet(context, needFocus);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener onClickListener) {
            bottomSheet.items = items;
            bottomSheet.onClickListener = onClickListener;
            return this;
        }

        public Builder setItems(CharSequence[] items, int[] icons, DialogInterface.OnClickListener onClickListener) {
            bottomSheet.items = items;
            bottomSheet.itemIcons = icons;
            bottomSheet.onClickListener = onClickListener;
            return this;
        }

        public Builder setItemsWithIcons(CharSequence[] items, int[] icons, DialogInterface.OnClickListener onClickListener) {
            return setItems(items, icons, onClickListener);
        }

        /** Items with the one at checkedItem marked; a tap tells the listener and closes. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener onClickListener) {
            bottomSheet.items = items;
            bottomSheet.checkedItem = checkedItem;
            bottomSheet.onClickListener = onClickListener;
            return this;
        }

        public Builder setView(View view) {
            return setCustomView(view);
        }

        public Builder setTitle(CharSequence title) {
            bottomSheet.title = title;
            return this;
        }

        /**
         * big is not used; the title looks the same either way.
         */
        public Builder setTitle(CharSequence title, boolean big) {
            return setTitle(title);
        }

        public Builder setMessage(CharSequence message) {
            bottomSheet.message = message;
            return this;
        }

        public Builder setCustomView(View view) {
            bottomSheet.customView = view;
            return this;
        }

        public Builder setApplyTopPadding(boolean value) {
            bottomSheet.applyTopPadding = value;
            return this;
        }

        public Builder setApplyBottomPadding(boolean value) {
            bottomSheet.applyBottomPadding = value;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Set on the dialog at once, not stored for later.
            bottomSheet.setOnDismissListener(listener);
            return this;
        }

        public BottomSheet create() {
            return bottomSheet;
        }

        public BottomSheet show() {
            bottomSheet.show();
            return bottomSheet;
        }
    }

    public ViewGroup containerView;
    /**
     * Read once when the sheet is made, like the screen's account.
     */
    public int currentAccount = org.telegram.messenger.UserConfig.selectedAccount;
    // Subclasses draw it behind their containerView.
    protected android.graphics.drawable.Drawable shadowDrawable;
    // True when the sheet's window covers the status bar too.
    protected boolean isFullscreen;
    public int backgroundPaddingLeft;
    public int backgroundPaddingTop;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public int[] itemIcons;
    public DialogInterface.OnClickListener onClickListener;
    /**
     * -1 marks no item as checked.
     */
    public int checkedItem = -1;
    public boolean dismissOnItemClick = true;
    public boolean showItemDividers;
    public boolean dismissDialogByButtons = true;
    protected View customView;
    protected boolean applyTopPadding = true;
    protected boolean applyBottomPadding = true;
    protected boolean fullWidth = true;
    protected boolean titleMultiline;
    protected boolean dimEnabled = true;
    private boolean dismissed;
    protected final ArrayList<BottomSheetCell> itemViews = new ArrayList<>();
    // Colours asked for before the rows exist: {index, text colour, icon colour}.
    private final ArrayList<int[]> itemColors = new ArrayList<>();

    public BottomSheet(Context context, boolean needFocus, ResourcesProvider resourcesProvider) {
        this(context, needFocus);
    }

    public BottomSheet(Context context, boolean needFocus) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        backgroundPaddingLeft = 0;
        // Used as the top padding of the built content while applyTopPadding is true.
        backgroundPaddingTop = AndroidUtilities.dp(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Window settings are read here, in Dialog.onCreate, which runs once. So setDimEnabled
            // and setFullWidth must come before the first show.
            if (!dimEnabled) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // With full width off, the sheet is at most 480dp wide. At density 3 on a 1080 px
            // screen, dp(480) = 1440, so 1080 px is used; at density 2 the sheet is 960 px.
            params.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : Math.min(AndroidUtilities.dp(480), getContext().getResources().getDisplayMetrics().widthPixels);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // A subclass's own containerView is used as it is. Otherwise the content is built from
        // title, message, items and custom view as they stand now, and setters called after the
        // first show do not change what is shown.
        if (containerView == null) {
            containerView = buildContent();
        }
        // A view can have only one parent, and setContentView would fail on a view still attached
        // elsewhere.
        if (containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        setContentView(containerView);
    }

    /** The sheet made from title, message, items and custom view. */
    private ViewGroup buildContent() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, applyTopPadding ? backgroundPaddingTop : 0, 0, applyBottomPadding ? AndroidUtilities.dp(8) : 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Theme.getColor("dialogBackground"));
        float r = AndroidUtilities.dp(12);
        // Radii run top-left, top-right, bottom-right, bottom-left, two values each. Only the top
        // corners are rounded (12dp), because the sheet sits on the bottom edge.
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        layout.setBackground(background);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Theme.getColor("dialogTextBlack"));
            if (!titleMultiline) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), AndroidUtilities.dp(12));
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            messageView.setTextColor(Theme.getColor("dialogTextGray"));
            messageView.setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), AndroidUtilities.dp(12));
            layout.addView(messageView);
        }
        if (items != null) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            // Emptied first, so itemViews holds exactly one entry per item of this build.
            itemViews.clear();
            for (int a = 0; a < items.length; a++) {
                // A null item gets no row but keeps a null place, so the index of every later row
                // still equals its index in items. That index is what onClickListener receives.
                if (items[a] == null) {
                    itemViews.add(null);
                    continue;
                }
                BottomSheetCell cell = new BottomSheetCell(context, 0);
                // When icons is shorter than items, the items past its end get no icon.
                cell.setTextAndIcon(items[a], itemIcons != null && a < itemIcons.length ? itemIcons[a] : 0);
                cell.setChecked(a == checkedItem);
                final int index = a;
                cell.setOnClickListener(v -> onItemClick(index));
                list.addView(cell);
                // A 1 px line (not dp) goes after each row except the last.
                if (showItemDividers && a != items.length - 1) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Theme.getColor("divider"));
                    list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                itemViews.add(cell);
            }
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(list);
            layout.addView(scrollView);
            // Colours asked for before the rows existed are applied now, in the order they were
            // asked, so a later call for the same index wins.
            for (int[] color : itemColors) {
                applyItemColor(color[0], color[1], color[2]);
            }
        }
        if (customView != null) {
            // Taken from an old parent first, as with containerView.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            // A view that scrolls by itself, or a plain View that is not a group, is added without
            // a ScrollView around it.
            if (customView instanceof ViewGroup && !(customView instanceof ScrollView || customView instanceof android.widget.AbsListView || customView instanceof androidx.recyclerview.widget.RecyclerView)) {
                // a tall custom view scrolls, as the item list does
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                layout.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return layout;
    }

    /** Whether a swipe down may close the sheet (subclasses with their own scrolling say no). */
    protected boolean canDismissWithSwipe() {
        return true;
    }

    /**
     * The listener runs while the sheet still shows; it closes only afterwards, and only if
     * dismissOnItemClick is set.
     */
    protected void onItemClick(int index) {
        if (onClickListener != null) {
            onClickListener.onClick(this, index);
        }
        if (dismissOnItemClick) {
            dismiss();
        }
    }

    /**
     * These setters only store values. Once the content is built, the rows shown do not change.
     */
    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public void setItems(CharSequence[] items, int[] icons, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemIcons = icons;
        this.onClickListener = listener;
    }

    public void setItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        this.onClickListener = listener;
    }

    public void setItems(CharSequence[] items, int[] icons) {
        this.items = items;
        this.itemIcons = icons;
    }

    public void setItemIcons(int[] icons) {
        itemIcons = icons;
    }

    public void setItemClickListener(DialogInterface.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Rows already built are updated at once. Before the build, the index is only stored for it.
     */
    public void setCheckedItem(int index) {
        checkedItem = index;
        for (int a = 0; a < itemViews.size(); a++) {
            if (itemViews.get(a) != null) {
                itemViews.get(a).setChecked(a == index);
            }
        }
    }

    public void setDismissOnItemClick(boolean value) {
        dismissOnItemClick = value;
    }

    public void setDismissDialogByButtons(boolean value) {
        dismissDialogByButtons = value;
    }

    public void setShowDividers(boolean value) {
        showItemDividers = value;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public View getCustomView() {
        return customView;
    }

    public void setTitleText(CharSequence value) {
        title = value;
    }

    public void setTitle(CharSequence value) {
        title = value;
    }

    public void setTitle(CharSequence value, boolean big) {
        title = value;
    }

    public void setTitleMultiline(boolean value) {
        titleMultiline = value;
    }

    public void setMessageText(CharSequence value) {
        message = value;
    }

    public void setApplyTopPadding(boolean value) {
        applyTopPadding = value;
    }

    public void setApplyBottomPadding(boolean value) {
        applyBottomPadding = value;
    }

    public void setFullWidth(boolean value) {
        fullWidth = value;
    }

    /** false: the window behind the sheet is not darkened. */
    public void setDimEnabled(boolean value) {
        dimEnabled = value;
    }

    @Override
    public void show() {
        // Reset on every show, so a sheet shown again no longer reports itself as dismissed.
        dismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissOnTouchOutside(boolean value) {
        setCanceledOnTouchOutside(value);
    }

    /** Colours item index (e.g. a red "Reset"); may be called before or after the sheet shows. */
    public void setItemColor(int index, int textColor, int iconColor) {
        // Recorded so the colour also reaches rows built later. Rows that already exist are
        // coloured at once.
        itemColors.add(new int[]{index, textColor, iconColor});
        applyItemColor(index, textColor, iconColor);
    }

    public void setItemColorKey(int index, int textKey, int iconKey) {
        setItemColor(index, Theme.getColor(textKey), Theme.getColor(iconKey));
    }

    private void applyItemColor(int index, int textColor, int iconColor) {
        // An index out of range, or one whose item was null, is ignored.
        if (index >= 0 && index < itemViews.size() && itemViews.get(index) != null) {
            itemViews.get(index).setTextColor(textColor);
            itemViews.get(index).setIconColor(iconColor);
        }
    }

    public ArrayList<BottomSheetCell> getItemViews() {
        return itemViews;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }
}
