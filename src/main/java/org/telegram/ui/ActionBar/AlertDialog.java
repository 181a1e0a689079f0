package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/**
 * A dialog in the middle of the window: a title, a message, a list of items (a tap tells
 * onClickListener the index, single-choice lists mark the checked one), a custom view or a
 * progress spinner (progressStyle 3), and up to three buttons.
 */
public class AlertDialog extends Dialog {

    /** Collects what the dialog shows and makes it. */
    public static class Builder {

        // The dialog being built (under the names the callers read it by).
        public final AlertDialog alertDialog;
        /**
         * dialog and params are the same object as alertDialog.
         */
        public final AlertDialog dialog;
        public final AlertDialog params;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, ResourcesProvider resourcesProvider) {
            // progressStyle 0 gives the normal dialog with no spinner or progress bar.
            alertDialog = new AlertDialog(context, 0);
            dialog = alertDialog;
            params = alertDialog;
        }

        public Context getContext() {
            return alertDialog.getContext();
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.positiveButtonText = text;
            alertDialog.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.negativeButtonText = text;
            alertDialog.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.neutralButtonText = text;
            alertDialog.neutralButtonListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            alertDialog.items = items;
            alertDialog.onClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, int[] icons, DialogInterface.OnClickListener listener) {
            alertDialog.items = items;
            alertDialog.itemIcons = icons;
            alertDialog.onClickListener = listener;
            return this;
        }

        public Builder setItemsWithIcons(CharSequence[] items, int[] icons, DialogInterface.OnClickListener listener) {
            return setItems(items, icons, listener);
        }

        /** A list with one item marked as checked; a tap tells the listener and closes. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            alertDialog.items = items;
            alertDialog.checkedItem = checkedItem;
            alertDialog.onClickListener = listener;
            return this;
        }

        public Builder setView(View view) {
            alertDialog.customView = view;
            return this;
        }

        public Builder setApplyTopPadding(boolean value) {
            return this;
        }

        public Builder setApplyBottomPadding(boolean value) {
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            alertDialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            alertDialog.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog create() {
            return alertDialog;
        }

        public AlertDialog show() {
            alertDialog.show();
            return alertDialog;
        }
    }

    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public int[] itemIcons;
    /**
     * -1 gives a plain list. Any index of 0 or more adds a mark to every row and fills the one at
     * that index.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onClickListener;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnClickListener neutralButtonListener;
    public View customView;
    // Closes the dialog; callers may run it to close from elsewhere.
    public final Runnable dismissRunnable = this::dismiss;
    /**
     * 3 shows only a spinner, 2 adds a line progress bar under the body, and other values add
     * neither.
     */
    protected final int progressStyle;
    private final ArrayList<TextView> itemViews = new ArrayList<>();
    private final ArrayList<int[]> itemColors = new ArrayList<>();
    private final TextView[] buttons = new TextView[3];
    private TextView messageTextView;
    private ProgressBar lineProgressView;
    private TextView lineProgressViewPercent;
    private int currentProgress;

    public AlertDialog(Context context, int progressStyle) {
        super(context);
        this.progressStyle = progressStyle;
        // Must run before any content is set, which happens in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public AlertDialog(Context context, int progressStyle, ResourcesProvider resourcesProvider) {
        this(context, progressStyle);
    }

    /**
     * The views are built from the fields once, when the dialog is first created. After that, only
     * setMessage, setProgress and setItemColor change what is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the rounded corners of layout show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is min(340dp, screen width - 32dp). At density 2 on a 720px-wide screen
            // that is min(680, 656) = 656px. The spinner dialog wraps its content instead.
            params.width = progressStyle == 3 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.min(AndroidUtilities.dp(340), context.getResources().getDisplayMetrics().widthPixels - AndroidUtilities.dp(32));
            window.setAttributes(params);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(10), Theme.getColor("dialogBackground")));
        // For progressStyle 3 this padding is replaced just below.
        layout.setPadding(0, AndroidUtilities.dp(progressStyle == 3 ? 20 : 22), 0, AndroidUtilities.dp(8));

        if (progressStyle == 3) {
            ProgressBar progressBar = new ProgressBar(context);
            layout.setPadding(AndroidUtilities.dp(20), AndroidUtilities.dp(20), AndroidUtilities.dp(20), AndroidUtilities.dp(20));
            layout.addView(progressBar, new LinearLayout.LayoutParams(AndroidUtilities.dp(48), AndroidUtilities.dp(48)));
            setContentView(layout);
            // Style 3 returns here, so its title, message, items, custom view and buttons are
            // never shown.
            return;
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Theme.getColor("dialogTextBlack"));
            titleView.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), AndroidUtilities.dp(12));
            layout.addView(titleView);
        }
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        if (message != null) {
            messageTextView = new TextView(context);
            messageTextView.setText(message);
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageTextView.setTextColor(Theme.getColor("dialogTextBlack"));
            messageTextView.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), AndroidUtilities.dp(12));
            body.addView(messageTextView);
        }
        if (items != null) {
            itemViews.clear();
            for (int a = 0; a < items.length; a++) {
                // A null item gets no row but keeps a null slot, so itemViews indices match items
                // indices for setItemColor.
                if (items[a] == null) {
                    itemViews.add(null);
                    continue;
                }
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
                row.setBackground(Theme.getSelectorBackground(false));
                // Icons are per item. A shorter array or a 0 entry means that row has no icon.
                if (itemIcons != null && a < itemIcons.length && itemIcons[a] != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(itemIcons[a]);
                    icon.setColorFilter(new PorterDuffColorFilter(Theme.getColor("dialogIcon"), PorterDuff.Mode.SRC_IN));
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AndroidUtilities.dp(24), AndroidUtilities.dp(24));
                    iconParams.rightMargin = AndroidUtilities.dp(20);
                    row.addView(icon, iconParams);
                }
                TextView text = new TextView(context);
                text.setText(items[a]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text.setTextColor(Theme.getColor("dialogTextBlack"));
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                if (checkedItem >= 0) {
                    TextView mark = new TextView(context);
                    mark.setText(a == checkedItem ? "\u25C9" : "\u25CB");
                    mark.setTextColor(Theme.getColor(a == checkedItem ? "dialogRadioBackgroundChecked" : "dialogTextGray"));
                    mark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    // Inserted at index 0, so the mark comes before the icon and the text.
                    row.addView(mark, 0, new LinearLayout.LayoutParams(AndroidUtilities.dp(40), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                final int index = a;
                row.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        // The listener gets the position in items, with null items counted.
                        onClickListener.onClick(this, index);
                    }
                    // Every item tap closes the dialog after the listener runs, checked list or
                    // not.
                    dismiss();
                });
                body.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(48)));
                itemViews.add(text);
            }
            // Colours set before the views existed are applied now.
            for (int[] color : itemColors) {
                applyItemColor(color[0], color[1]);
            }
        }
        if (customView != null) {
            // A view that still has a parent would make addView throw, so it is taken from its old
            // parent first.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            body.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (progressStyle == 2) {
            lineProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            lineProgressView.setMax(100);
            lineProgressView.setProgress(currentProgress);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(4));
            barParams.leftMargin = barParams.rightMargin = AndroidUtilities.dp(24);
            body.addView(lineProgressView, barParams);
            lineProgressViewPercent = new TextView(context);
            lineProgressViewPercent.setText(currentProgress + "%");
            lineProgressViewPercent.setTextColor(Theme.getColor("dialogTextGray"));
            lineProgressViewPercent.setPadding(AndroidUtilities.dp(24), AndroidUtilities.dp(8), AndroidUtilities.dp(24), AndroidUtilities.dp(8));
            body.addView(lineProgressViewPercent);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(body);
        // Height 0 with weight 1, so the scroll view gets the height left after the title and
        // buttons.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (positiveButtonText != null || negativeButtonText != null || neutralButtonText != null) {
            FrameLayout buttonsLayout = new FrameLayout(context);
            buttonsLayout.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), 0);
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.HORIZONTAL);
            if (neutralButtonText != null) {
                // The neutral button sits at the start edge, and negative then positive sit at the
                // end edge.
                buttonsLayout.addView(createButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(36), Gravity.START));
            }
            if (negativeButtonText != null) {
                right.addView(createButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(36)));
            }
            if (positiveButtonText != null) {
                right.addView(createButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(36)));
            }
            buttonsLayout.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
            layout.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }

    private TextView createButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        TextView button = new TextView(getContext());
        // Labels are upper-cased. The text is never null here because a button is only made for
        // non-null text.
        button.setText(text.toString().toUpperCase());
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(AndroidUtilities.dp(64));
        button.setPadding(AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        button.setTextColor(Theme.getColor("dialogButton"));
        button.setBackground(Theme.createSelectorDrawable(Theme.getColor("dialogButtonSelector"), 1, -1));
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            // Every button tap closes the dialog after the listener runs.
            dismiss();
        });
        // BUTTON_POSITIVE (-1), NEGATIVE (-2) and NEUTRAL (-3) go to slots 0, 1 and 2.
        buttons[-which - 1] = button;
        return button;
    }

    /** The button of which (DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL), once shown. */
    public View getButton(int which) {
        // Returns null for any other value, or until onCreate has made that button.
        return which < 0 && which >= -3 ? buttons[-which - 1] : null;
    }

    /** Sets the text and listener of button which (BUTTON_POSITIVE, NEGATIVE or NEUTRAL) before showing. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Other values are ignored. This only takes effect if called before the dialog is first
        // created.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveButtonText = text;
            positiveButtonListener = listener;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            negativeButtonText = text;
            negativeButtonListener = listener;
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            neutralButtonText = text;
            neutralButtonListener = listener;
        }
    }

    /** The percent (0..100) of a line progress dialog (progressStyle 2). */
    public void setProgress(int progress) {
        // Not clamped. It is stored so that a value set before showing is used when the bar is
        // built.
        currentProgress = progress;
        if (lineProgressView != null) {
            lineProgressView.setProgress(progress);
            // The percent view is always made together with the bar, so it is non-null here.
            lineProgressViewPercent.setText(progress + "%");
        }
    }

    public void setView(View view) {
        // Only takes effect if called before the dialog is first created.
        customView = view;
    }

    public void setMessage(CharSequence text) {
        message = text;
        if (messageTextView != null) {
            messageTextView.setText(text);
        }
    }

    @Override
    public void setTitle(CharSequence value) {
        // Only stored. A dialog already created keeps the title it was built with.
        title = value;
    }

    /** Colours item index (e.g. a red "Delete"); may be called before or after the dialog shows. */
    public void setItemColor(int index, int textColor, int iconColor) {
        // Kept in itemColors so onCreate can apply it. Calls for the same index add up, and the
        // last one wins.
        itemColors.add(new int[]{index, textColor});
        applyItemColor(index, textColor);
    }

    private void applyItemColor(int index, int textColor) {
        // Indices out of range or on null items are ignored. Before creation itemViews is empty,
        // so nothing changes yet.
        if (index >= 0 && index < itemViews.size() && itemViews.get(index) != null) {
            itemViews.get(index).setTextColor(textColor);
        }
    }
}
